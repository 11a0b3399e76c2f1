/*
 * Shows a swipeable gallery of character images for one gender at a time and opens a chat with the
 * character on the current page. initView binds the views, initData loads the male images into
 * dataList and attaches an adapter that reads that list, and a page listener records the selected
 * index in position. The two gender buttons swap dataList's contents and refresh the adapter. The
 * start button maps gender plus position to a titled entry in ChatListDataPool and opens
 * ChatActivity with it unless the stored teenager flag is set, while the chat-list button opens
 * ChatListActivity with the current gender. initData needs viewPager from initView, and the gender
 * handlers need characterAdapter from initData.
 */
package com.quarovel.qqlix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hfd.common.base.BaseFragment;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.quarovel.qqlix.R;
import com.quarovel.qqlix.activity.ChatActivity;
import com.quarovel.qqlix.activity.ChatListActivity;
import com.quarovel.qqlix.model.ChatListData;
import com.quarovel.qqlix.model.ChatListDataPool;

import java.util.ArrayList;
import java.util.List;

public class NewChatListFragment extends BaseFragment {
    private ViewPager viewPager;

    private ImageView ivChatList;
    private View ivStartChat;
    private LinearLayout rlRoot;
    /**
     * 1 selects the male images and titles, 0 the female ones; it starts at 1 to match the male
     * list loaded in initData and the click guards on the gender buttons.
     */
    private int gender = 1;
    private PagerAdapter characterAdapter;
    /**
     * Resource ids the adapter reads on every getCount and instantiateItem call; updateDataList
     * refills this same list in place, so the adapter always sees the current gender.
     */
    private List<Integer> dataList = new ArrayList<>();

    private ImageView radioBoy;
    private ImageView radioGirl;
    /**
     * Index of the selected page, written by onPageSelected and read when starting a chat; 0
     * matches the first page shown before any swipe.
     */
    private int position;

    /**
     * Both arrays hold 14 entries, matching toChatActivity's cases 0 to 13, so the stored page
     * index stays in range after a gender switch.
     */
    private final int[] ivCharacterFemale = {
            R.mipmap.vp_character_girl_1,
            R.mipmap.vp_character_girl_2,
            R.mipmap.vp_character_girl_3,
            R.mipmap.vp_character_girl_4,
            R.mipmap.vp_character_girl_5,
            R.mipmap.vp_character_girl_6,
            R.mipmap.vp_character_girl_7,
            R.mipmap.vp_character_girl_8,
            R.mipmap.vp_character_girl_9,
            R.mipmap.vp_character_girl_10,
            R.mipmap.vp_character_girl_11,
            R.mipmap.vp_character_girl_12,
            R.mipmap.vp_character_girl_13,
            R.mipmap.vp_character_girl_14
    };

    private final int[] ivCharacterMale = {
            R.mipmap.vp_character_boy_1,
            R.mipmap.vp_character_boy_2,
            R.mipmap.vp_character_boy_3,
            R.mipmap.vp_character_boy_4,
            R.mipmap.vp_character_boy_5,
            R.mipmap.vp_character_boy_6,
            R.mipmap.vp_character_boy_7,
            R.mipmap.vp_character_boy_8,
            R.mipmap.vp_character_boy_9,
            R.mipmap.vp_character_boy_10,
            R.mipmap.vp_character_boy_11,
            R.mipmap.vp_character_boy_12,
            R.mipmap.vp_character_boy_13,
            R.mipmap.vp_character_boy_14
    };

    @Override
    protected int setLayout() {
        return R.layout.fragment_new_list_chat;
    }

    @Override
    protected void initView() {
        viewPager = fvbi(R.id.vp);
        rlRoot = fvbi(R.id.rl_root);
        ivChatList = fvbi(R.id.iv_to_chat_list);
        ivStartChat = fvbi(R.id.iv_start_chat);
        radioBoy = fvbi(R.id.iv_boyfriend_radio);
        radioGirl = fvbi(R.id.iv_girlfriend_radio);
    }

    @Override
    protected void initData() {
        // Fills dataList before the adapter exists, so its first getCount already returns 14.
        updateDataList(ivCharacterMale);
        characterAdapter = new PagerAdapter() {

            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page; with the
            // default unchanged result, the old gender's ImageViews would stay on screen.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView built from dataList, with no view reuse, so
                // rebuilt pages show the current gender's images.
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(dataList.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key object is the same ImageView that instantiateItem added, so it can be
                // removed directly.
                container.removeView((View) object);
            }
        };
        viewPager.setAdapter(characterAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Qualified with the outer class because the parameter shadows the field.
                NewChatListFragment.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initClick() {
        ivStartChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ivStartChat", "gender: " + gender + "    position:" + position);
                toChatActivity(gender, position);
            }
        });
        ivChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current gender under the "gender" key, together with
                // ChatListActivity, to the inherited toClass helper.
                Bundle bundle = new Bundle();
                bundle.putInt("gender", gender);
                toClass(ChatListActivity.class, bundle);
            }
        });
        radioBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap on the gender already selected, so the list isn't cleared and the
                // pages aren't rebuilt for nothing.
                if (gender == 1) {
                    return;
                }
                gender = 1;
                radioBoy.setImageResource(R.mipmap.icon_gender_male_select);
                radioGirl.setImageResource(R.mipmap.icon_gender_female_normal);
                // The contents must be swapped before notifyDataSetChanged, because the rebuild
                // reads dataList right away.
                updateDataList(ivCharacterMale);
                characterAdapter.notifyDataSetChanged();
            }
        });
        radioGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the male handler, with 0 standing for female.
                if (gender == 0) {
                    return;
                }
                gender = 0;
                radioBoy.setImageResource(R.mipmap.icon_gender_male_normal);
                radioGirl.setImageResource(R.mipmap.icon_gender_female_select);
                updateDataList(ivCharacterFemale);
                characterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the ids into the shared list instead of replacing it, which keeps the adapter's
     * reference valid; an empty array would leave zero pages.
     */
    private void updateDataList(int[] ivCharacter) {
        dataList.clear();
        for (int i : ivCharacter) {
            dataList.add(i);
        }
    }

    /**
     * Maps gender and page index to a fixed character title, looks up that entry in
     * ChatListDataPool and hands it to ChatActivity. For example, gender 0 on page 3 looks up
     * 御姐女友; an index outside 0 to 13 matches no case and leaves chatListData null.
     */
    private void toChatActivity(int gender, int position) {
        ChatListData chatListData = null;
        switch (position) {
            case 0: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("控制欲男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("元气女友");
                }
                break;
            }
            case 1: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("忠诚男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("学霸女友");
                }
                break;
            }
            case 2: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("运动男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("撒娇女友");
                }
                break;
            }
            case 3: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("霸道男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("御姐女友");
                }
                break;
            }
            case 4: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("温柔男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("文艺女友");
                }
                break;
            }
            case 5: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("傲娇男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("可爱女友");
                }
                break;
            }
            case 6: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("幽默男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("高冷女友");
                }
                break;
            }
            case 7: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("高冷男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("甜美女友");
                }
                break;
            }
            case 8: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("贴心男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("知性女友");
                }
                break;
            }
            case 9: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("学霸男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("活泼女友");
                }
                break;
            }
            case 10: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("冰山男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("千金女友");
                }
                break;
            }
            case 11: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("奶狗男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("猫系女友");
                }
                break;
            }
            case 12: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("腹黑男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("腼腆女友");
                }
                break;
            }
            case 13: {
                if (gender == 1) {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("稳重男友");
                } else {
                    chatListData = ChatListDataPool.INSTANCE.getByTitle("运动女友");
                }
                break;
            }
        }
        // The entry travels as a Gson JSON string under the "DATA" extra.
        Intent intent = new Intent(requireActivity(), ChatActivity.class);
        intent.putExtra("DATA", new Gson().toJson(chatListData));
        // Reads the stored teenager flag, defaulting to false when it is absent; the cast assumes
        // a Boolean is stored under that key.
        boolean teenager = (boolean) SPUtils.getParam("teenager", false);
        // When the flag is set, a long toast is shown and ChatActivity is not started.
        if (teenager) {
            ToastUtil.showLongToast("未成年人禁止使用");
        } else {
            requireActivity().startActivity(intent);
        }

    }

}
