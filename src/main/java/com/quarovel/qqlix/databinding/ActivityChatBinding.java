/*
 * Looks up the chat layout's views once, from the root. setVm must follow setLifecycleOwner. It
 * gives seven views a click id each, from 1 to 7 in array order, and links edtContent with
 * vm.inputStr through a LiveData observer and a TextWatcher. _internalCallbackOnClick turns each
 * id into its ChatVM call, so the array order and the switch must change together.
 */
package com.quarovel.qqlix.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.quarovel.qqlix.R;
import com.quarovel.qqlix.generated.callback.OnClickListener;
import com.quarovel.qqlix.vm.ChatVM;

/**
 * Binding of activity_chat: the views the chat reads, each click handed to the view model through
 * generated.callback.OnClickListener, and the input field kept equal to vm.inputStr both ways.
 */
public class ActivityChatBinding implements OnClickListener.Listener {
    public final RelativeLayout main;
    public final ImageView ivBack;
    public final TextView title;
    public final ImageView avatarSmall;
    public final ImageView ivSettings;
    public final ImageView ivStartWeb;
    public final WebView webView;
    public final RecyclerView rvList;
    public final LinearLayout llInspiration;
    public final RecyclerView rvReply;
    public final LinearLayout llBottomDialog;
    public final LinearLayout llReset;
    public final ImageView ivMicKeyboard;
    public final EditText edtContent;
    public final TextView tvHoldToSpeak;
    public final ImageView ivReplyIcon;
    public final ImageView ivResetIcon;
    public final TextView ivSend;
    private LifecycleOwner lifecycleOwner;
    private ChatVM mVm;

    private ActivityChatBinding(View root) {
        // The layout's root must be a RelativeLayout, or this cast throws.
        main = (RelativeLayout) root;
        ivBack = root.findViewById(R.id.iv_back);
        title = root.findViewById(R.id.title);
        avatarSmall = root.findViewById(R.id.avatar_small);
        ivSettings = root.findViewById(R.id.iv_settings);
        ivStartWeb = root.findViewById(R.id.iv_start_web);
        webView = root.findViewById(R.id.web_view);
        rvList = root.findViewById(R.id.rv_list);
        llInspiration = root.findViewById(R.id.ll_inspiration);
        rvReply = root.findViewById(R.id.rv_reply);
        llBottomDialog = root.findViewById(R.id.ll_bottom_dialog);
        llReset = root.findViewById(R.id.ll_reset);
        ivMicKeyboard = root.findViewById(R.id.iv_mic_keyboard);
        edtContent = root.findViewById(R.id.edt_content);
        tvHoldToSpeak = root.findViewById(R.id.tv_hold_to_speak);
        ivReplyIcon = root.findViewById(R.id.iv_reply_icon);
        ivResetIcon = root.findViewById(R.id.iv_reset_icon);
        ivSend = root.findViewById(R.id.iv_send);
    }

    public static ActivityChatBinding bind(View root) {
        return new ActivityChatBinding(root);
    }

    /**
     * Must be called before setVm, which uses this owner for the inputStr observer.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    public ChatVM getVm() {
        return mVm;
    }

    /**
     * Call it once: each call adds another observer and another text watcher.
     */
    public void setVm(ChatVM vm) {
        mVm = vm;
        View[] clickable = {ivBack, ivSettings, ivSend, ivReplyIcon, ivResetIcon, ivMicKeyboard, tvHoldToSpeak};
        for (int i = 0; i < clickable.length; i++) {
            // The id is the index plus one. For example, ivSend at index 2 gets id 3, and the
            // switch below sends id 3 to onClickSend.
            clickable[i].setOnClickListener(new OnClickListener(this, i + 1));
        }
        vm.getInputStr().observe(lifecycleOwner, text -> {
            // Skips equal text, so a change that came from typing is not written back into the
            // field.
            if (!text.equals(edtContent.getText().toString())) edtContent.setText(text);
        });
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pushes only real differences, which stops the observer and the watcher from
                // updating each other forever. It runs on the main thread, as setValue needs.
                if (!s.toString().equals(vm.getInputStr().getValue())) vm.getInputStr().setValue(s.toString());
            }
        });
    }

    @Override
    public void _internalCallbackOnClick(int id, View v) {
        // The ids match the clickable array: 1 ivBack, 2 ivSettings, 3 ivSend, 4 ivReplyIcon, 5
        // ivResetIcon, 6 ivMicKeyboard and 7 tvHoldToSpeak.
        switch (id) {
            case 1:
                mVm.onClickBack();
                break;
            case 2:
                mVm.onClickSettings();
                break;
            case 3:
                mVm.onClickSend();
                break;
            case 4:
                mVm.onClickInspirationDialogShow();
                break;
            case 5:
                mVm.onClickResetDialogShow();
                break;
            case 6:
                mVm.onTouchMicKeyboard();
                break;
            case 7:
                mVm.voiceMessageDialogShow();
                break;
        }
    }
}
