/*
 * Shows the exit confirmation dialog with an advert image. onCreate inflates the layout through
 * ReflectResource, binds the buttons and the image, then asks NoticeAction for carousel data. The
 * callback takes the first Carousel to set the advert image and its link. Tapping exit tears down
 * the shared managers, notifies the host's exit callback and ends the process, while cancel and
 * close only dismiss the dialog through DialogManager. Detaching from the window cancels the
 * pending carousel request.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.bean.Carousel;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.manager.CallbackManager;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.PluginActivityRegistry;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.manager.TaskManager;
import com.evbenia.layout.request.NoticeAction;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

public class ExitDialog extends BaseNothingDialog implements
        View.OnClickListener {

    private View contentView;

    // 退出界面按钮与广告图片
    private TextView exitButton;
    private TextView cancelButton;
    private ImageView adImage;
    private ImageView closeButton;

    /**
     * Created in onCreate and kept so onDetachedFromWindow can cancel its request if the dialog
     * goes away before the carousel data arrives.
     */
    private NoticeAction carouselLoader;

    /**
     * Handles the NoticeAction result and reads adImage and imageLoader, so both must be set
     * before any result comes back.
     */
    private ActionCallBack actionCallback;

    // 广告链接
    private String adLink;

    // 图片加载框架
    private ImageLoader imageLoader;

    public ExitDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    /**
     * 打开广告链接地址
     */
    private void openUrl(String url) {
        // Any failure is caught and turned into a short toast instead of a crash, for example when
        // no installed activity can handle the VIEW intent.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
                    .getString("evbenia_java_dialog_notice_tip"), mContext);
        }
    }

    /**
     * 初始化回调函数
     */
    private void initCallBack() {
        actionCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int actionType, Object bean) {
                // Only action type 1 is handled and any other type is ignored. A null bean or an
                // empty list leaves the default link from initData in place and shows no image.
                switch (actionType) {
                    case 1:
                        if (bean == null) {
                            return;
                        }
                        // The bean is assumed to be an ArrayList of Carousel, and another type
                        // would throw ClassCastException here.
                        @SuppressWarnings("unchecked")
                        ArrayList<Carousel> carousels = (ArrayList<Carousel>) bean;
                        // 只取第一张图片显示
                        if (carousels != null && carousels.size() > 0) {
                            Carousel carousel = carousels.get(0);

                            // 设置广告链接
                            adLink = carousel.getCarousel_link();

                            // 图片需要点击事件，可设置背景图片边框
                            adImage.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_ic_ad_bg"));

                            imageLoader.loadImage(carousel.getCarousel_image(), adImage, true);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 默认广告链接地址
        adLink = "https://m.portal.example";
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Relies on initView having run first, because these fields are null until then.
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 初始化ui对象
     */
    private void initView() {
        // Views are found by resource name inside contentView, so onCreate must set contentView
        // before this runs.
        exitButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "evbenia_exit_btn_exit");
        cancelButton = (TextView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "evbenia_exit_btn_cancel");
        adImage = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "evbenia_exit_img_advert");
        closeButton = (ImageView) ReflectResource.getInstance(mContext)
                .getWidgetView(contentView, "evbenia_exit_iv_close");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are told apart by comparing the view id with the ids of the four bound widgets,
        // and an id matching none of them does nothing.
        if (id == exitButton.getId()) {
            // 退出游戏
            TaskManager.getInstance().cancelAll();
            // 是否请求浮标权限重置
            HXGame.setIsRequestFloatPermission(false);
            // 移除所有浮标
            FloatWindowManager.getInstance().removeAllViews();
            // 关闭插件Activity
            PluginActivityRegistry.getInstance().finishAllActivities();
            // Clears both the current and the saved user info together with the other managers
            // before shutdown.
            SessionManager.setUserInfo((UserInfo) null);
            SessionManager.setSavedUserInfo(null);
            PointManager.getInstance().reset();
            CallbackRegistry.getInstance().reset();
            // The exit callback is optional and skipped when null. It is read and invoked before
            // CallbackManager.reset is called, so the host is notified first.
            if (CallbackManager.getInstance().getExitCallBack() != null) {
                CallbackManager.getInstance().getExitCallBack().onExit();
            }
            CallbackManager.getInstance().reset();
            DialogManager.getInstance().dismissAll();
            // System.exit(0) follows killProcess as a second way to end the process, so nothing
            // after the exit branch is expected to run.
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else if (id == cancelButton.getId()) {
            // 取消
            DialogManager.getInstance().dismissExit();
        } else if (id == adImage.getId()) {
            // 广告图片
            openUrl(adLink); // 打开广告链接地址
        } else if (id == closeButton.getId()) {
            // 关闭
            DialogManager.getInstance().dismissExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_exit_game");
        setContentView(contentView);
        // initData runs first so adLink holds a default before any tap. initView must precede
        // initListener, and initCallBack must precede getNotice so that a non-null callback is
        // passed.
        initData();
        initView();
        initListener();
        initCallBack();

        // 初始化图片加载框架
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        // 加载退出广告图片
        carouselLoader = new NoticeAction(mContext);
        // Requests carousel data with the argument "0". Only results that arrive with action type
        // 1 are used.
        carouselLoader.getNotice("0", actionCallback);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guarded so that detaching does not fail when onCreate never created the loader.
        if (carouselLoader != null) {
            carouselLoader.cancelTask();
        }
    }
}
