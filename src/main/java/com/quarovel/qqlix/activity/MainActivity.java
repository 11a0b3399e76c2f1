/*
 * Hosts the app's four-tab main screen. setData builds one fragment per tab, hands them to the
 * bottom navigation bar and registers a tab-click handler. On each selection the handler recolours
 * the bar's container, requests an interstitial ad and shows it once loaded, and refreshes the
 * message list on the third tab. setData also stores this activity in a static field so other code
 * can reach it. On the "test" channel it opens a dialog of device values that can be copied to the
 * clipboard.
 */
package com.quarovel.qqlix.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.IntersititialAdListener;
import com.hfd.common.ad.util.InterstitialAdUtil;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.dialog.PublicTextDialog;
import com.hfd.common.myinterface.PublicTextDialogInterface;
import com.hfd.common.util.ToastUtil;
import com.next.easynavigation.view.EasyNavigationBar;
import com.quarovel.qqlix.R;
import com.quarovel.qqlix.fragment.FMFragment;
import com.quarovel.qqlix.fragment.MessageFragment;
import com.quarovel.qqlix.fragment.MineFragment;
import com.quarovel.qqlix.fragment.NewChatListFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private MessageFragment messageFragment;
    public EasyNavigationBar navigationBar;
    private View navContainer;
    /**
     * Set only in setData, so getInstance returns null until that has run and afterwards returns
     * the most recent instance that ran it.
     */
    private static MainActivity mainActivityNew;

    public static  MainActivity getInstance(){
        return  mainActivityNew;
    }

    /**
     * tabText, normalIcon, selectIcon and fragments are matched by index: entry i of each belongs
     * to tab i, so all four need the same length and order.
     */
    private final String[] tabText = {"首页", "FM", "消息", "我的"};
    private final int[] normalIcon = {R.mipmap.icon_first_normal_bg, R.mipmap.icon_second_normal_bg, R.mipmap.icon_third_normal_bg, R.mipmap.icon_fourth_normal_bg};
    private final int[] selectIcon = {R.mipmap.icon_first_select_bg, R.mipmap.icon_second_select_bg, R.mipmap.icon_third_select_bg, R.mipmap.icon_fourth_select_bg};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_main_new;
    }

    @Override
    protected void setView() {
        navigationBar = fvbi(R.id.navigationBar);
        // Looks up a view inside the library's own layout by the library's resource id; the click
        // handler recolours it, so a failed lookup would fail at the first tab click.
        navContainer = navigationBar.findViewById(com.next.easynavigation.R.id.rl_container);
    }

    @Override
    protected void setClick() {


    }

    @Override
    protected void setData() {
        mainActivityNew=this;
        // Kept in a field because it is also the fragment added at index 2, and the handler calls
        // refreshList on it when that tab is chosen.
        messageFragment = new MessageFragment();
        fragments.add(new NewChatListFragment());
        fragments.add(new FMFragment());
        fragments.add(messageFragment);
        fragments.add(new MineFragment());
        navigationBar.titleItems(tabText)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .selectIconItems(selectIcon)
                .normalIconItems(normalIcon)
                .canScroll(false)//是否能滑动.
                .smoothScroll(true)
                .lineHeight(0)
                .msgPointLeft(-10)
                .msgPointTop(-10)
                .msgPointTextSize(9)
                .msgPointSize(18)
                .setMsgPointColor(Color.parseColor("#FF8787"))
                .mode(0)
                .selectTextColor(Color.parseColor("#F6500E"))
                .normalTextColor(Color.parseColor("#B9B8B7"))
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        // Positions 0 and 1 give the container a white background, and positions 2
                        // and 3 give it black; for example, choosing position 2 sets black and
                        // then refreshes the message list.
                        if (position == 0 || position == 1) {
                            navContainer.setBackgroundColor(Color.parseColor("#FFffff"));
                        }
                        else if(position==2 || position==3){
                            navContainer.setBackgroundColor(Color.parseColor("#FF000000"));
                        }


                        // A new ad request is made on every tab selection, and the ad is shown as
                        // soon as it loads; close and load-failure callbacks do nothing.
                        InterstitialAdUtil.getInstance().loadAd(MainActivity.this, "插屏", new IntersititialAdListener() {
                            @Override
                            public void adLoaded() {
                                InterstitialAdUtil.getInstance().showInterstitialFullAd();
                            }

                            @Override
                            public void adClose() {

                            }

                            @Override
                            public void adLoadFail() {

                            }
                        });
                        if(position == 2){
                            messageFragment.refreshList();
                        }

                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                }).build();


        // The dialog appears only when the channel string equals "test" exactly.
        if(CApplication.getInstance().channel.equals("test")){
            showOaidInfo();
        }

    }

    private void showOaidInfo(){
        // Joins the oaid value, the isNature flag and the device status into one string, which the
        // dialog shows and its confirm button copies.
        String content = "oaid:"+CApplication.getInstance().oaid+"\n"
                +"isNature:"+CApplication.getInstance().isNature+",\n是否风险:"+CApplication.getInstance().getAliyunDeviceStatus();
        new PublicTextDialog(mContext,"oaid",content, new PublicTextDialogInterface() {
            @Override
            public void enterClick() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", content));
                ToastUtil.showShortToast("已复制");
            }

            @Override
            public void cancleClick() {

            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Hands the back press to exitWithTips instead of the default back handling.
        exitWithTips();
    }

    @Override
    protected String getPlacementId() {
        // This method and the two below read their values under the same key, so a change to the
        // key must be made in all three.
        return CApplication.getInstance().getPlacementId("热启动开屏1");
    }

    @Override
    protected String getScenarioId() {
        return CApplication.getInstance().getSceneId("热启动开屏1");
    }

    @Override
    protected boolean isShowAd() {
        return CApplication.getInstance().isShowAd("热启动开屏1");
    }
}
