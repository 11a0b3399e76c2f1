#!/usr/bin/env bash
# Turns the project's AAR dependencies into something javac/kotlinc/Robolectric can use:
#   1. unpack each target/aars/*.aar into target/aar/<name>/
#   2. extract classes.jar (+ libs/*.jar) of each AAR into target/classes
#   3. patch library res for Debian's aapt v1 (API 29 framework)
#   4. aapt package -> target/resources.ap_ + R.java for the app and every library package
#   5. javac the R classes into target/classes (before kotlinc/javac run)
# Usage: android-res.sh <basedir> <build-dir> <java.home> <app-package> [extra R packages, colon separated]
set -euo pipefail
BASEDIR=$1; TARGET=$2; JHOME=$3; APP_PKG=$4; OWN_PKGS=${5:-}
AARS=$TARGET/aars; AAR=$TARGET/aar; GEN=$TARGET/generated-sources/r; CLASSES=$TARGET/classes
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }
JAR=$JHOME/bin/jar; JAVAC=$JHOME/bin/javac
[ -x "$JAR" ] || { JAR=$JHOME/../bin/jar; JAVAC=$JHOME/../bin/javac; }

# unzip is on Debian images as a rule; the JDK's jar works too (one JVM per archive: ~25 s slower)
if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }; else x() { (cd "$2" && "$JAR" xf "$1"); }; fi

# up to date? (stamp is newer than every input and the outputs are still there)
STAMP=$TARGET/android-res.stamp
if [ -f "$STAMP" ] && [ -f "$TARGET/resources.ap_" ] && [ -f "$CLASSES/${APP_PKG//.//}/R.class" ] && \
   [ -z "$(find "$BASEDIR/pom.xml" "$0" "$BASEDIR/src/main/res" "$BASEDIR/stubs/res" "$BASEDIR/src/main/AndroidManifest.xml" \
            "$BASEDIR/src/main/assets" "$AARS" "$TARGET/aars-test" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi
T0=$(date +%s)
rm -rf "$AAR" "$GEN"; mkdir -p "$AAR" "$GEN" "$CLASSES" "$TARGET/test-classes"
# test-scope AARs (androidx.test:monitor ...): classes only, into target/test-classes
for f in "$TARGET"/aars-test/*.aar; do
  [ -f "$f" ] || continue
  d=$AAR/test-$(basename "$f" .aar); mkdir -p "$d"; x "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$TARGET/test-classes"; done
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] && echo "warning: test AAR $(basename "$f") has res/, not compiled" >&2
done
rm -f "$TARGET"/test-classes/META-INF/MANIFEST.MF
S_ARGS=(); PKGS=()
for f in "$AARS"/*.aar; do
  n=$(basename "$f" .aar); d=$AAR/$n; mkdir -p "$d"
  x "$f" "$d"
  # library classes -> target/classes (both kotlinc and javac see the output dir on their class path)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && x "$j" "$CLASSES"
  done
  rm -f "$CLASSES"/META-INF/MANIFEST.MF
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)
  # a library needs an R class if it has res/ or a non-empty R.txt (old AARs' R holds their deps' ids)
  if [ -n "$pkg" ] && { [ -d "$d/res" ] || [ -s "$d/R.txt" ]; }; then PKGS+=("$pkg"); fi
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
done
T1=$(date +%s)

# --- res pre-processing for aapt v1 + API 29 framework-res ---------------------------------
# (a) drop resource dirs qualified for API 30+ (they reference android:* ids unknown to API 29)
find "$AAR" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
     -regex '.*/res/[^/]*-v(3[0-9]|[4-9][0-9])' -prune -exec rm -rf {} +
# (b) values: aapt2-only syntax
find "$AAR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s/<id\s+name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;                       # <id name=x/>  -> <item type="id">
  s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/<attr name="$1"/g;               # no format= on android:* attrs
  s/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/<attr name="$1"/g;
  s/<attr\s+name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g; # API 31 attr -> local attr, same R field name
  s/<dimen\s+name="([^"]+)">\s*([-0-9.]+%p?)\s*<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g; # fraction dimens
'
# (c) <macro> (aapt2-only, material >= 1.7): inline every @macro/name, drop the definitions
export MACROS=$TARGET/res-macros.tsv
find "$AAR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0ne \
  'while (/<macro\s+name="([^"]+)"\s*>\s*(.*?)\s*<\/macro>/gs) { print "$1\t$2\n" }' > "$MACROS"
if [ -s "$MACROS" ]; then
  grep -rlZ --include='*.xml' -e '<macro' -e '@macro/' "$AAR" | xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open(my $m, "<", $ENV{MACROS}) or die; while (<$m>) { chomp; my ($k, $v) = split /\t/, $_, 2; $M{$k} = $v } }
    s/[ \t]*<macro\s+name="[^"]+"\s*>.*?<\/macro>\s*\n?//gs;
    for my $i (1..5) { last unless s/\@macro\/([A-Za-z0-9_.]+)/exists $M{$1} ? $M{$1} : die("undefined macro $1\n")/ge }'
fi
# (d) layouts etc.: aapt v1 wants an id declared (@+id) before it is referenced (@id)
find "$AAR" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'

# --- aapt -----------------------------------------------------------------------------------
EXTRA=$(IFS=:; echo "${PKGS[*]}")${OWN_PKGS:+:$OWN_PKGS}
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" -S "$BASEDIR/stubs/res" "${S_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$TARGET/resources.ap_"
{ set +x; } 2>/dev/null
T2=$(date +%s)
# --- compile the R classes now, so kotlinc reads them as classes instead of parsing ~90 MB of Java
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*\*.*?\*/}{}gs'
find "$GEN" -name '*.java' > "$TARGET/r-sources.txt"
"$JAVAC" -nowarn -encoding UTF-8 -proc:none --release 17 -d "$CLASSES" @"$TARGET/r-sources.txt"
touch "$STAMP"
echo "android-res: $(ls "$AARS"/*.aar | wc -l) AARs, ${#PKGS[@]} R packages, $(stat -c%s "$TARGET/resources.ap_") bytes resources.ap_;" \
     "unpack+patch $((T1-T0))s, aapt $((T2-T1))s, javac R $(( $(date +%s)-T2 ))s"
