/*
 * Shows a four-page vertical pager (account, gift, HD, message) in a transparent window, with a
 * tab column beside it and a shared text-input bar. onCreate runs initView, initData, initFragment
 * and initListener in that order, then autoDump, which may switch page after a delay based on the
 * JUMP_TO intent extra. Singleton managers (PointManager, OfflineRewardManager, CallbackRegistry)
 * drive badge and tab visibility through callbacks posted to the UI thread, and receive keyboard,
 * send and activity-result events from this class. The settingInfos list works as a stack of input
 * modes that page changes and the set/cancel methods push, pop and re-apply.
 */
package com.evbenia.layout.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.base.BaseActivity;
import com.evbenia.layout.base.BaseFragment;
import com.evbenia.layout.adapter.FragmentTabAdapter;
import com.evbenia.layout.bean.InputSettingInfo;
import com.evbenia.layout.bean.MessageInfoBean;
import com.evbenia.layout.bean.ScreenType;
import com.evbenia.layout.callback.InputListener;
import com.evbenia.layout.callback.WebPicSelectCallBack;
import com.evbenia.layout.callback.function.OfflineRewardCallBack;
import com.evbenia.layout.callback.function.PointCallBack;
import com.evbenia.layout.fragment.AccountHomeFragmentFactory;
import com.evbenia.layout.gift.GiftInfoController;
import com.evbenia.layout.event.EventHomePage;
import com.evbenia.layout.message.MessageInfoFragment;
import com.evbenia.layout.message.MessagePage;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.OfflineRewardManager;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.util.SoftKeyBoardListener;
import com.evbenia.layout.util.AndroidBug5497Workaround;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.VerticalViewPager;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * Handles every tab, root, input-bar and send click in one onClick, branching on view id, and
 * forwards permission results to all hosted fragments.
 */
public class UserCenter$TransPluginActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Intent extra key; its string value is compared against the four TAG_DUMP_* values below to
     * pick a startup destination.
     */
    public static final String TAG_DUMP = "JUMP_TO";
    public static final String TAG_DUMP_MESSAGE_INFO = "MessageInfoFragment";
    /**
     * Extra key for the serializable MessageInfoBean that is read only when the JUMP_TO value is
     * TAG_DUMP_MESSAGE_INFO.
     */
    public static final String TAG_DUMP_MESSAGE_INFO_DATA = "MessageInfoFragment_data";
    public static final String TAG_DUMP_HD_HOME = "HDHomeFragment";
    public static final String TAG_DUMP_GIFT_HOME = "GiftHomeFragment";
    public static final String TAG_DUMP_MESSAGE_HOME = "MessageHomeFragment";
    private RelativeLayout mLayoutInput;
    private EditText mEtInput;
    private TextView mTvSend;
    private RelativeLayout mLayoutAccount;
    private TextView mTvImageAccount;
    private TextView mTvAccount;
    private RelativeLayout mLayoutGift;
    private TextView mTvImageGift;
    private TextView mTvGift;
    private ImageView mImgPointGift;
    private RelativeLayout mLayoutHD;
    private TextView mTvImageHD;
    private TextView mTvHD;
    private ImageView mImgPointHD;
    private RelativeLayout mLayoutMsg;
    private TextView mTvImageMsg;
    private TextView mTvMsg;
    private ImageView mImgPointMsg;
    private VerticalViewPager mVerticalViewPager;
    private View mRootView;
    private View mValidView;
    private View mContentView;
    /**
     * Created in initListener; until then the input-setting methods skip their listener changes
     * and only touch settingInfos.
     */
    public AndroidBug5497Workaround mAndroidBug5497Workaround;
    private FragmentTabAdapter mFragmentViewPagerAdapter;
    /**
     * List order fixes the mapping used everywhere: index 0 account, 1 gift, 2 HD, 3 message,
     * matching pager positions and the mIndex cases.
     */
    private ArrayList<Fragment> mFragments;
    private AccountHomeFragmentFactory mAccountMainFragment;
    private GiftInfoController mGiftMainFragment;
    private EventHomePage mHdMainFragment;
    private MessagePage mMessageMainFragment;
    /**
     * Index last applied by setIndexSelected; starts at 0 to match the pager's first page and
     * selects which fragment receives child-fragment navigation.
     */
    private int mIndex = 0;
    /**
     * Stack of input modes; the last entry is the one restoreInputSetting re-applies, and initData
     * seeds it with a mode-0 base entry.
     */
    public ArrayList<InputSettingInfo> settingInfos;
    public SoftKeyBoardListener mSoftKeyBoardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("evbenia_background_transparent"));
        mContentView = ReflectResource.getInstance(this).getLayoutView("evbenia_activity_user_center");
        setContentView(mContentView);
        // Order matters: initView finds the pager and tabs that initFragment and initListener use,
        // and initData runs before initListener, so its setNomalInputSetting call finds the
        // listener fields still null and only seeds the list.
        initView();
        initData();
        initFragment();
        initListener();
        // Runs last because the jump posts work on the pager and calls into fragments that only
        // exist after initFragment.
        autoDump();
    }

    private void autoDump() {
        // Without the extra the activity simply stays on page 0.
        if (!getIntent().hasExtra(TAG_DUMP))
            return;
        String dumpTag = getIntent().getStringExtra(TAG_DUMP);
        // A tag matching none of the four constants leaves the page unchanged.
        if (dumpTag.equals(TAG_DUMP_MESSAGE_INFO)) {
            //消息详情
            MessageInfoBean messageInfoBean = (MessageInfoBean) getIntent().getSerializableExtra(TAG_DUMP_MESSAGE_INFO_DATA);
            autoDumpToMessageInfoFragment(messageInfoBean);
        } else if (dumpTag.equals(TAG_DUMP_HD_HOME)) {
            //活动首页
            autoDumpToHDHomeFragment();
        } else if (dumpTag.equals(TAG_DUMP_GIFT_HOME)) {
            //礼包首页
            autoDumpToGiftHomeFragment();
        } else if (dumpTag.equals(TAG_DUMP_MESSAGE_HOME)) {
            //消息首页
            autoDumpToMessageHomeFragment();
        }
    }

    private void autoDumpToMessageHomeFragment() {
        // The click is posted on the pager and runs on the UI thread 500 ms later, after onCreate
        // has finished setting the adapter and listeners.
        mVerticalViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickMsg();
            }
        }, 500);
    }

    private void autoDumpToGiftHomeFragment() {
        mVerticalViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickGift();
            }
        }, 500);
    }

    /**
     * Unlike the other jumps, this one leads to clickHD, which launches a web page rather than
     * switching pager page.
     */
    private void autoDumpToHDHomeFragment() {
        mVerticalViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickHD();
            }
        }, 500);
    }

    private void autoDumpToMessageInfoFragment(final MessageInfoBean messageInfoBean) {
        mVerticalViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // clickMsg runs first so mIndex becomes 3, which makes goChildFragmentForword
                // route the detail fragment into the MessagePage.
                clickMsg();
                MessageInfoFragment messageInfoFragment = new MessageInfoFragment(messageInfoBean);
                goChildFragmentForword(messageInfoFragment);
            }
        }, 500);
    }

    private void initView() {
        mValidView = ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_all_content");
        mRootView = ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_decor_view");
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Raw display size in pixels, used to find the shorter side whatever the orientation.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mValidView.getLayoutParams();
        // Content height is set to the shorter display side; for example a 1920x1080 display gives
        // 1080 in full screen or in the portrait branch.
        if (AppConstants.isFullScreen) {
            if (height > width)
                params.height = width;
            else
                params.height = height;
        } else {
            // Looks up the platform status bar height by name; if the id is not found, the height
            // stays 0 and nothing is subtracted.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                // 根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // Only the non-full-screen landscape case subtracts the status bar: 1920x1080 with a
            // 72 px bar gives 1080 - 72 = 1008.
            if (AppConstants.screenType == ScreenType.SCREEN_LAND) {
                if (height > width)
                    params.height = width - statusBarHeight;
                else
                    params.height = height - statusBarHeight;
            } else {
                if (height > width)
                    params.height = width;
                else
                    params.height = height;
            }
        }
        mValidView.setLayoutParams(params);

        mVerticalViewPager = (VerticalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_view_pager_user_center");
        // A limit of 4 with four pages keeps every page's fragment alive while another is shown.
        mVerticalViewPager.setOffscreenPageLimit(4);
        mLayoutInput = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_input");
        mEtInput = (EditText) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_et_msg_detail_input");
        mTvSend = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_tv_msg_detail_send");
        mLayoutAccount = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_tab_account");
        mTvImageAccount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_img_account");
        mTvAccount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_tv_account");
        mLayoutGift = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_tab_gift");
        mTvImageGift = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_img_gift");
        mTvGift = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_tv_gift");
        mImgPointGift = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_img_point_gift");
        mLayoutHD = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_tab_huodong");
        mTvImageHD = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_img_huodong");
        mTvHD = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_tv_huodong");
        mImgPointHD = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_img_point_huodong");
        mLayoutMsg = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_layout_tab_msg");
        mTvImageMsg = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_img_msg");
        mTvMsg = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_tv_msg");
        mImgPointMsg = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "evbenia_user_img_point_msg");
        // Sets each badge's initial state from PointManager; the callbacks registered in
        // initListener keep them in step afterwards.
        if (PointManager.getInstance().isFirstPointVisible())
            mImgPointGift.setVisibility(View.VISIBLE);
        else
            mImgPointGift.setVisibility(View.GONE);
        if (PointManager.getInstance().isSecondPointVisible())
            mImgPointHD.setVisibility(View.VISIBLE);
        else
            mImgPointHD.setVisibility(View.GONE);
        if (PointManager.getInstance().isThirdPointVisible())
            mImgPointMsg.setVisibility(View.VISIBLE);
        else
            mImgPointMsg.setVisibility(View.GONE);

        // The HD tab is shown only while an offline reward is reported available; the callback set
        // in initListener updates it later.
        if (OfflineRewardManager.getInstance().isOfflineRewardAvailable().booleanValue())
            mLayoutHD.setVisibility(View.VISIBLE);
        else
            mLayoutHD.setVisibility(View.GONE);
    }

    private void initData() {
        settingInfos = new ArrayList<>();
        // Base entry of mode 0, so the stack is never empty after startup and restoreInputSetting
        // has a default.
        settingInfos.add(new InputSettingInfo(0));
        setNomalInputSetting();
    }

    private void initFragment() {
        mAccountMainFragment = new AccountHomeFragmentFactory();
        mGiftMainFragment = new GiftInfoController();
        mHdMainFragment = new EventHomePage();
        mMessageMainFragment = new MessagePage();
        mFragments = new ArrayList<>();
        mFragments.add(mAccountMainFragment);
        mFragments.add(mGiftMainFragment);
        mFragments.add(mHdMainFragment);
        mFragments.add(mMessageMainFragment);
        mFragmentViewPagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        ArrayList<String> titles = new ArrayList<>();
        // Titles list is empty; only the fragments drive the pager.
        mFragmentViewPagerAdapter.setFragmentsAndTitles(mFragments, titles);
        mVerticalViewPager.setAdapter(mFragmentViewPagerAdapter);
    }

    private void initListener() {
        // From here on, setWebInputSetting, setFeedbackInputSetting, setNomalInputSetting and
        // restoreInputSetting actually toggle these two helpers.
        mAndroidBug5497Workaround = new AndroidBug5497Workaround(this);
        mSoftKeyBoardListener = new SoftKeyBoardListener(this);
        mSoftKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The "other" input listener takes precedence; the plain input listener gets the
                // event only when no other listener is registered, so at most one receives it.
                if (CallbackRegistry.getInstance().getOtherInputListener() != null)
                    CallbackRegistry.getInstance().getOtherInputListener().keyBoardShow(height);
                else if (CallbackRegistry.getInstance().getInputListener() != null)
                    CallbackRegistry.getInstance().getInputListener().keyBoardShow(height);
            }

            @Override
            public void keyBoardHide(int height) {
                // The input bar is hidden first, whichever listener then receives the hide event.
                hideInputView();
                if (CallbackRegistry.getInstance().getOtherInputListener() != null)
                    CallbackRegistry.getInstance().getOtherInputListener().keyBoardHide(height);
                else if (CallbackRegistry.getInstance().getInputListener() != null)
                    CallbackRegistry.getInstance().getInputListener().keyBoardHide(height);
            }
        });
        PointManager.getInstance().setFirstPointCallBack(new PointCallBack() {
            @Override
            public void show(Object obj) {
                // Visibility changes go through runOnUiThread, so a manager calling from any
                // thread still updates the view on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgPointGift.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void hide(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgPointGift.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Same pattern for the HD tab badge.
        PointManager.getInstance().setSecondPointCallBack(new PointCallBack() {
            @Override
            public void show(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgPointHD.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void hide(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgPointHD.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Same pattern for the message tab badge.
        PointManager.getInstance().setThirdPointCallBack(new PointCallBack() {
            @Override
            public void show(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgPointMsg.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void hide(Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgPointMsg.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Shows or hides the whole HD tab, not only a badge, as reward availability changes.
        OfflineRewardManager.getInstance().setOfflineRewardCallBack(new OfflineRewardCallBack() {
            @Override
            public void show() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutHD.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void hide() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutHD.setVisibility(View.GONE);
                    }
                });
            }
        });
        // All these views share the onClick handler above, which tells them apart by id.
        mLayoutInput.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mLayoutAccount.setOnClickListener(this);
        mLayoutGift.setOnClickListener(this);
        mLayoutHD.setOnClickListener(this);
        mLayoutMsg.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 re-applies the top of the input-mode stack; pages 1 and 3 switch to
                // normal input without touching the stack.
                if (position == 0) {
                    restoreInputSetting();
                    // performClick reaches onClick, then clickAccount, then setIndexSelected(0);
                    // because the pager is already on that page, setCurrentItem causes no second
                    // selection event.
                    mLayoutAccount.performClick();
                    // Calls release on the page's main fragment once it is selected.
                    mAccountMainFragment.release();
                    return;
                }
                if (position == 1) {
                    setNomalInputSetting();
                    mLayoutGift.performClick();
                    mGiftMainFragment.release();
                    return;
                }
                // Position 2 leaves input settings, tab states and mIndex as they were.
                if (position == 2) {
                    return;
                }
                if (position == 3) {
                    setNomalInputSetting();
                    mLayoutMsg.performClick();
                    mMessageMainFragment.release();
                    return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Matches the initial mIndex of 0.
        mVerticalViewPager.setCurrentItem(0);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // A tap on the root view outside the content closes the activity unless the current page's
        // fragment reports it is not outside-cancelable.
        if (viewId == mRootView.getId()) {
            // The bound check guards the list lookup; the current fragment is then cast to
            // BaseFragment to ask isOutsideCancelable.
            if (mVerticalViewPager.getCurrentItem() < mFragments.size()
                    && !((BaseFragment) mFragments.get(mVerticalViewPager.getCurrentItem())).isOutsideCancelable())
                return;
            cancelActivity();
            return;
        } else if (viewId == mLayoutAccount.getId()) {
            clickAccount();
            return;
        } else if (viewId == mLayoutGift.getId()) {
            clickGift();
            return;
        } else if (viewId == mLayoutHD.getId()) {
            clickHD();
            return;
        } else if (viewId == mLayoutMsg.getId()) {
            clickMsg();
            return;
        } else if (viewId == mTvSend.getId()) {
            // Input is trimmed, so whitespace-only text counts as empty and shows the hint toast
            // instead of sending.
            String content = mEtInput.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                if (CallbackRegistry.getInstance().getOtherInputListener() != null)
                    CallbackRegistry.getInstance().getOtherInputListener().send(content);
                else if (CallbackRegistry.getInstance().getInputListener() != null)
                    CallbackRegistry.getInstance().getInputListener().send(content);
                return;
            } else {
                ToastUtil.showShortToast(ReflectResource.getInstance(this).getString("evbenia_layout_hint_input_content"), this);
                return;
            }
        } else if (viewId == mLayoutInput.getId()) {
            // A tap on the input bar's own layout dismisses the bar and the keyboard.
            hideInputView();
            return;
        }
    }

    public void showInputView(boolean clear) {
        // Pass true to start with an empty field, false to keep the previous draft text.
        if (clear)
            mEtInput.setText("");
        mLayoutInput.setVisibility(View.VISIBLE);
        DeviceInfoUtil.showSoftInput2(this, mContentView);
    }

    public void clearInput() {
        mEtInput.setText("");
    }

    public void hideInputView() {
        // The keyboard is hidden via the edit text while the bar is visible, otherwise via the
        // content view, and the bar is then gone.
        if (mLayoutInput.getVisibility() == View.VISIBLE) {
            DeviceInfoUtil.hideSoftInput(this, mEtInput);
            mLayoutInput.setVisibility(View.GONE);
        } else
            DeviceInfoUtil.hideSoftInput(this, mContentView);
    }

    public void goChildFragmentForword(Fragment fragment) {
        // Sends the fragment into the current page's main fragment; HD (2) does nothing and any
        // other value falls back to the account page.
        switch (mIndex) {
            case 0:
                ((AccountHomeFragmentFactory) mFragments.get(0)).goForword(fragment);
                break;
            case 1:
                ((GiftInfoController) mFragments.get(1)).goForword(fragment);
                break;
            case 2:
                break;
            case 3:
                ((MessagePage) mFragments.get(3)).goForword(fragment);
                break;
            default:
                ((AccountHomeFragmentFactory) mFragments.get(0)).goForword(fragment);
                break;
        }
    }

    public void goChildFragmentBack() {
        // Same dispatch by mIndex as goChildFragmentForword, calling goBack on the current page's
        // main fragment.
        switch (mIndex) {
            case 0:
                ((AccountHomeFragmentFactory) mFragments.get(0)).goBack();
                break;
            case 1:
                ((GiftInfoController) mFragments.get(1)).goBack();
                break;
            case 2:
                break;
            case 3:
                ((MessagePage) mFragments.get(3)).goBack();
                break;
            default:
                ((AccountHomeFragmentFactory) mFragments.get(0)).goBack();
                break;
        }
    }

    private void clickAccount() {
        // Disables the account tab's three views and enables the other tabs' views, then moves to
        // page 0; clickGift and clickMsg follow the same pattern for their tabs.
        mTvImageAccount.setEnabled(false);
        mTvAccount.setEnabled(false);
        mLayoutAccount.setEnabled(false);
        mTvImageGift.setEnabled(true);
        mTvGift.setEnabled(true);
        mLayoutGift.setEnabled(true);
        mTvImageHD.setEnabled(true);
        mTvHD.setEnabled(true);
        mLayoutHD.setEnabled(true);
        mTvImageMsg.setEnabled(true);
        mTvMsg.setEnabled(true);
        mLayoutMsg.setEnabled(true);
        setIndexSelected(0);
    }

    private void clickGift() {
        mTvImageAccount.setEnabled(true);
        mTvAccount.setEnabled(true);
        mLayoutAccount.setEnabled(true);
        mTvImageGift.setEnabled(false);
        mTvGift.setEnabled(false);
        mLayoutGift.setEnabled(false);
        mTvImageHD.setEnabled(true);
        mTvHD.setEnabled(true);
        mLayoutHD.setEnabled(true);
        mTvImageMsg.setEnabled(true);
        mTvMsg.setEnabled(true);
        mLayoutMsg.setEnabled(true);
        setIndexSelected(1);
    }

    private void clickHD() {
        // Opens the offline-reward web page; tab states, mIndex and the pager page stay unchanged.
        PluginLauncher.startOfflineRewardWeb(this);
    }

    private void clickMsg() {
        mTvImageAccount.setEnabled(true);
        mTvAccount.setEnabled(true);
        mLayoutAccount.setEnabled(true);
        mTvImageGift.setEnabled(true);
        mTvGift.setEnabled(true);
        mLayoutGift.setEnabled(true);
        mTvImageHD.setEnabled(true);
        mTvHD.setEnabled(true);
        mLayoutHD.setEnabled(true);
        mTvImageMsg.setEnabled(false);
        mTvMsg.setEnabled(false);
        mLayoutMsg.setEnabled(false);
        setIndexSelected(3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every hosted fragment gets the result, whichever one made the request, so each must
        // check the request code itself.
        for (Fragment fragment : mFragments)
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setIndexSelected(int index) {
        // Repeated selection of the current index returns early, which also stops the
        // onPageSelected → performClick → setIndexSelected chain from looping.
        if (mIndex == index)
            return;
        mIndex = index;
        mVerticalViewPager.setCurrentItem(mIndex);
    }

    @Override
    public void onBackPressed() {
        cancelActivity();
    }

    private void cancelActivity() {
        // Fragments are asked in list order; the first whose handleBackPressed returns true
        // consumes the event and the activity stays open.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).handleBackPressed())
                    return;
            }
        }
        this.finish();
        // Platform animation ids are looked up by name; getIdentifier returns 0 when a name is not
        // found, and a 0 id means no animation for that side.
        this.overridePendingTransition(Resources.getSystem().getIdentifier
                ("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier
                ("slide_out_left", "anim", "android"));
    }

    public void goForwordAndClose(Fragment fragment) {
        switch (mIndex) {
            case 0:
                ((AccountHomeFragmentFactory) mFragments.get(0)).goForwordAndClose(fragment);
                break;
            case 1:
                ((GiftInfoController) mFragments.get(1)).goForwordAndClose(fragment);
                break;
            case 2:
                break;
            case 3:
                ((MessagePage) mFragments.get(3)).goForwordAndClose(fragment);
                break;
            default:
                ((AccountHomeFragmentFactory) mFragments.get(0)).goForwordAndClose(fragment);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // The web picture callback takes precedence; the change-head callback gets the result only
        // when no web picture callback is registered.
        if (CallbackRegistry.getInstance().getWebPicSelectCallBack() != null)
            CallbackRegistry.getInstance().getWebPicSelectCallBack().onActivityResult(requestCode, resultCode, i);
        else if (CallbackRegistry.getInstance().getChangeHeadCallBack() != null)
            CallbackRegistry.getInstance().getChangeHeadCallBack().onActivityResult(requestCode, resultCode, i);
    }

    /**
     * Web mode: the keyboard listener is switched off and the layout helper is disabled then
     * enabled again, then mode 1 is pushed.
     */
    public void setWebInputSetting() {
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.disable();
            mAndroidBug5497Workaround.disable();
            mAndroidBug5497Workaround.enable();
        }
        // The mode is pushed even when the helpers do not exist yet, so the stack still records
        // it.
        settingInfos.add(new InputSettingInfo(1));
    }

    public void cancelWebInputSetting() {
        // Pops the top entry whatever mode it holds, so calls must pair with an earlier push; the
        // new top is then applied, for example [0, 1, 2] becomes [0, 1] and web mode is restored.
        settingInfos.remove(settingInfos.size() - 1);
        restoreInputSetting();
    }

    public void setFeedbackInputSetting() {
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.disable();
            mAndroidBug5497Workaround.disable();
            mAndroidBug5497Workaround.enable();
            mSoftKeyBoardListener.enable();
        }
        // Feedback mode differs from web mode only in also enabling the keyboard listener; mode 2
        // is pushed.
        settingInfos.add(new InputSettingInfo(2));
    }

    public void cancelFeedbackInputSetting() {
        settingInfos.remove(settingInfos.size() - 1);
        restoreInputSetting();
    }

    /**
     * Turns both helpers off without changing the stack, so a later restoreInputSetting can bring
     * back the pushed mode.
     */
    public void setNomalInputSetting() {
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.disable();
            mAndroidBug5497Workaround.disable();
        }
    }

    // Re-applies the most recently pushed input setting: 0 normal, 1 web, 2 feedback
    public void restoreInputSetting() {
        if (mAndroidBug5497Workaround != null && mSoftKeyBoardListener != null) {
            // An emptied stack is reseeded with mode 0 before reading, so the lookup below always
            // has an entry.
            if (settingInfos.size() <= 0)
                settingInfos.add(new InputSettingInfo(0));
            int currentInputSetting = 0;
            // Both branches read the last entry, since with one element index 0 is also the top.
            if (settingInfos.size() == 1)
                currentInputSetting = settingInfos.get(0).getCurrentInputSetting();
            else
                currentInputSetting = settingInfos.get(settingInfos.size() - 1).getCurrentInputSetting();
            // Mode 1 leaves only the layout helper active; mode 2 also enables the keyboard
            // listener; any other value, including 0, turns both off.
            if (currentInputSetting == 1) {
                mSoftKeyBoardListener.disable();
                mAndroidBug5497Workaround.disable();
                mAndroidBug5497Workaround.enable();
            } else if (currentInputSetting == 2) {
                mSoftKeyBoardListener.disable();
                mAndroidBug5497Workaround.disable();
                mAndroidBug5497Workaround.enable();
                mSoftKeyBoardListener.enable();
            } else {
                mSoftKeyBoardListener.disable();
                mAndroidBug5497Workaround.disable();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard and clears the input listeners, badge callbacks and web picture
        // callback that the singletons hold, so they are not called after this activity is
        // destroyed.
        DeviceInfoUtil.hideSoftInput(this, mContentView);
        CallbackRegistry.getInstance().setInputListener((InputListener) null);
        CallbackRegistry.getInstance().setOtherInputListener(null);
        PointManager.getInstance().setFirstPointCallBack(null);
        PointManager.getInstance().setSecondPointCallBack(null);
        PointManager.getInstance().setThirdPointCallBack(null);
        CallbackRegistry.getInstance().setWebPicSelectCallBack((WebPicSelectCallBack) null);
    }
}
