package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Replacement for LitePal (not served): the calls this app makes, on SQLite. Each model class is
 * a table of its own name, created on first use, with a column per field and the row id.
 * Conditions are SQL with ? placeholders followed by their values.
 */
public final class LitePal {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    private LitePal() {
    }

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        db = null;
        tables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // The file is always named litepal.db in this stub, whereas LitePal takes the database
        // name and version from litepal.xml.
        if (db == null) db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        return db;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(table(modelClass), conditions.length == 0 ? null : conditions[0], args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** The table of a model class, created with its columns when first asked for. */
    public static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName().toLowerCase();
        if (tables.add(name)) {
            // Tables here come from each class on first use and, being created only if absent,
            // never gain columns for fields added later; LitePal instead maps the classes listed
            // in litepal.xml and upgrades their tables when the configured version rises.
            StringBuilder sql = new StringBuilder("create table if not exists " + name + " (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " text"
                        : t == float.class || t == double.class || t == Float.class || t == Double.class ? " real" : " integer");
            }
            getDatabase().execSQL(sql.append(")").toString());
        }
        return name;
    }

    public static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> T read(Cursor c, Class<T> modelClass) throws ReflectiveOperationException {
        T item = modelClass.getDeclaredConstructor().newInstance();
        for (Field f : fields(modelClass)) {
            int i = c.getColumnIndexOrThrow(f.getName());
            Class<?> t = f.getType();
            if (c.isNull(i)) continue;
            if (t == String.class) f.set(item, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
            else if (t == boolean.class || t == Boolean.class) f.set(item, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(item, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(item, c.getDouble(i));
        }
        ((LitePalSupport) item).assignBaseObjId(c.getLong(c.getColumnIndexOrThrow("id")));
        return item;
    }

    public static ContentValues values(Object item) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(item.getClass())) {
                Object v = f.get(item);
                if (v == null) cv.putNull(f.getName());
                else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number) cv.put(f.getName(), v instanceof Float || v instanceof Double
                        ? (Double) ((Number) v).doubleValue() : (Long) ((Number) v).longValue());
                else cv.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }
}
