package com.hfd.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A modal spinner with a title and a message. */
public class PublicProgressDialog extends ProgressDialog {
    public PublicProgressDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
        setCancelable(false);
    }
}
