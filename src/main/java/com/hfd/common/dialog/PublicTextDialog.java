/*
 * A modal two-button dialog. Its texts are set in onCreate, after setContentView, so a subclass
 * that calls super.onCreate first can then relabel the buttons, as RewardDialog does. Each button
 * dismisses the dialog before calling the listener.
 */
package com.hfd.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hfd.common.R;
import com.hfd.common.myinterface.PublicTextDialogInterface;

/** A title, a text and two buttons; either button closes the dialog after telling the listener. */
public class PublicTextDialog extends Dialog {
    private final String title;
    private final String content;
    private final PublicTextDialogInterface listener;

    public PublicTextDialog(Context context, String title, String content, PublicTextDialogInterface listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_public_text);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        // A null or empty title hides the title view, leaving only the content and the buttons.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        findViewById(R.id.tv_enter).setOnClickListener(v -> {
            // Dismissing first means a listener that opens another screen or dialog does so with
            // this one already closed. The listener must not be null.
            dismiss();
            listener.enterClick();
        });
        findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            // The cancel button behaves like enter, but calls cancleClick.
            dismiss();
            listener.cancleClick();
        });
    }
}
