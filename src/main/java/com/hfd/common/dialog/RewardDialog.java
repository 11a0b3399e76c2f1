package com.hfd.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.hfd.common.R;
import com.hfd.common.myinterface.PublicTextDialogInterface;

/** Shown when the free quota is used up: enter opens VIP, cancle plays a reward video. */
public class RewardDialog extends PublicTextDialog {
    public RewardDialog(Context context, PublicTextDialogInterface listener) {
        super(context, "免费次数已用完", "开通会员畅聊不限次数，或观看一段视频获得 3 次使用机会", listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_enter)).setText("开通会员");
        ((TextView) findViewById(R.id.tv_cancle)).setText("观看视频");
    }
}
