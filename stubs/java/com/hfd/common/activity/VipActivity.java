package com.hfd.common.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hfd.common.CApplication;
import com.hfd.common.util.ToastUtil;

/**
 * STAND-IN for the VIP page and its billing service, which can't be had here: it offers VIP and
 * every purchase comes back unpaid, so VIP is never granted through it.
 */
public class VipActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView offer = new TextView(this);
        offer.setText("开通会员，畅聊不限次数");
        Button buy = new Button(this);
        buy.setText("立即开通");
        buy.setOnClickListener(v -> ToastUtil.showShortToast("支付未完成"));
        root.addView(offer);
        root.addView(buy);
        setContentView(root);
    }

    @Override
    public void finish() {
        CApplication.getInstance().isVipBack = true;
        super.finish();
    }
}
