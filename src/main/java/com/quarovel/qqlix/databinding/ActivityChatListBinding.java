/*
 * Wraps an inflated root view, finding its RecyclerView once at bind time and holding a ChatListVM
 * that the caller sets; bind is the static factory BaseMvvMActivity calls by reflection.
 */
package com.quarovel.qqlix.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarovel.qqlix.R;
import com.quarovel.qqlix.vm.ChatListVM;

/** Binding of activity_chat_list: the character list and its view model. */
public class ActivityChatListBinding {
    public final View root;
    public final RecyclerView rv;
    private ChatListVM mVm;

    private ActivityChatListBinding(View root) {
        this.root = root;
        // Left null if the root has no view with this id.
        rv = root.findViewById(R.id.rv);
    }

    public static ActivityChatListBinding bind(View root) {
        return new ActivityChatListBinding(root);
    }

    public ChatListVM getVm() {
        // Null until setVm is called.
        return mVm;
    }

    public void setVm(ChatListVM vm) {
        mVm = vm;
    }
}
