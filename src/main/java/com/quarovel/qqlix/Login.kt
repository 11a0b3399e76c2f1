package com.quarovel.qqlix

import android.app.Activity
import com.hfd.common.dialog.PublicTextDialog
import com.hfd.common.login.SignIn
import com.hfd.common.myinterface.PublicTextDialogInterface

/** Runs block for a signed-in user; anyone else is asked to sign in first, and block runs after. */
fun isLoginForAi(activity: Activity, block: () -> Unit) {
    if (SignIn.isSignedIn(activity)) {
        block()
        return
    }
    PublicTextDialog(activity, "登录", "登录后即可与TA聊天", object : PublicTextDialogInterface {
        override fun enterClick() {
            SignIn.signIn(activity) { block() }
        }

        override fun cancleClick() {}
    }).show()
}
