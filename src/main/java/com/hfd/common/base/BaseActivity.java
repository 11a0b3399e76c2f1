package com.hfd.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.hfd.common.CApplication;
import com.hfd.common.ad.util.SplashAdUtil;
import com.hfd.common.util.ToastUtil;

/**
 * Base of every screen: setLayout gives the content view, then setView looks the views up,
 * setData fills them and setClick wires the listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    private long lastBackTime;

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(setLayout());
        setView();
        setData();
        setClick();
    }

    /** A hot start: the app comes back from the background onto this screen, whose splash ad may show. */
    @Override
    protected void onStart() {
        super.onStart();
        CApplication app = CApplication.getInstance();
        if (app.startedScreens++ == 0 && app.inBackground && isShowAd()) {
            SplashAdUtil.getInstance().loadAd(this, getPlacementId(), getScenarioId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CApplication app = CApplication.getInstance();
        app.inBackground = --app.startedScreens == 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fvbi(@IdRes int id) {
        return (T) findViewById(id);
    }

    /** The first back press only warns; a second one within two seconds closes the screen. */
    protected void exitWithTips() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastUtil.showShortToast("再按一次退出程序");
        } else {
            finish();
        }
    }

    /** Hot-start splash ad of this screen: placement, scenario and whether it shows. */
    protected String getPlacementId() {
        return "";
    }

    protected String getScenarioId() {
        return "";
    }

    protected boolean isShowAd() {
        return false;
    }
}
