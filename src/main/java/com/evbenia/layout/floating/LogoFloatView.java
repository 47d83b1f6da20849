/*
 * Implements a draggable floating logo that snaps to the nearest horizontal screen edge, later
 * fades into a half-hidden docked icon, and opens the user center when tapped. createView measures
 * the screen width, inflates the layout and binds the icon, the two notification dots and the
 * content container. checkPosition and onAttachedToWindow pick the edge from the view's x position
 * and show the dot on the inward side when PointManager reports one. A Timer paired with a Handler
 * performs the delayed docking. The stop, restore and detach hooks cancel that timer, reset the
 * icon and alpha, or clear the PointManager callback.
 */
package com.evbenia.layout.floating;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.base.BaseFloatView;
import com.evbenia.layout.callback.function.PointCallBack;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.manager.PointManager;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.raldanor.resloader.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends BaseFloatView {
    private View contentView;
    private ImageView leftPoint, rightPoint;
    private ImageView floatIcon;
    private RelativeLayout contentLayout;
    /** 0: 未贴边, 1: 左侧隐藏, 2: 右侧隐藏 */
    private int dockState;

    /**
     * Full display width in pixels, filled in createView; the half-way mark screenWidth / 2
     * decides which edge the view belongs to.
     */
    private int screenWidth;
    /**
     * Milliseconds before the idle view docks; createView sets it to 5000 each time it runs.
     */
    public long hideDelay;
    /**
     * At most one pending hide task; it is replaced on each restart and nulled when cancelled.
     */
    public Timer timer;

    /**
     * 浮标
     * @param context An Activity context to use.
     */
    public LogoFloatView(Context context) {
        super(context);
        dockState = 0;
        // An application context is rejected because createView and the click handler look up an
        // Activity window from this context.
        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext())){
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
        }
    }

    @Override
    public View createView() {
        hideDelay = 5000L;
        // The Activity's display width is tried first; the metrics fallback below runs for
        // non-Activity contexts or when that width comes back as zero.
        if(mBaseContext instanceof Activity){
            screenWidth = ((Activity)mBaseContext).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        }
        if(screenWidth <= 0){
            DisplayMetrics outMetrics = null;
            // An Application context reads resource display metrics, while any other context
            // resolves an Activity through DeviceInfoUtil and queries its display.
            if(mBaseContext instanceof Application){
                outMetrics = mBaseContext.getApplicationContext().getResources().getDisplayMetrics();
            }else{
                outMetrics = new DisplayMetrics();
                DeviceInfoUtil.getActivity(mBaseContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            }
            screenWidth = outMetrics.widthPixels;
        }
        contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("evbenia_floatview_logo");
        bindViews(contentView);
        initListener();
        return contentView;
    }

    /**
     * 绑定view
     * @param contentView 父view
     */
    private void bindViews(View contentView) {
        leftPoint = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "evbenia_logo_img_point_left");
        rightPoint = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "evbenia_logo_img_point_right");
        floatIcon = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "evbenia_logo_tv_float_view");
        floatIcon.setBackgroundDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("evbenia_ic_float"));
        floatIcon.setVisibility(View.VISIBLE);

        contentLayout = (RelativeLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "evbenia_logo_layout_content");
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setAlpha(1.0f);
    }
    /** 重新开始隐藏计数器 */
    private void restartHideTimer() {
        // The Handler is bound to the thread calling restartHideTimer, normally the UI thread, so
        // the docking work below runs there even though the TimerTask fires on the Timer's own
        // background thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int[] location = new int[2];
                LogoFloatView.this.getLocationOnScreen(location);
                // With screenWidth 1080, an x of 8 when leftBound is 0 docks left (8 <= 10), an x
                // of 600 docks right (600 > 540), and an x of 300 leaves the view undocked.
                if (location[0] <= leftBound + 10) {
                    dockState = 1;
                    floatIcon.setBackgroundDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("evbenia_ic_float_hide_left"));
                    contentLayout.setAlpha(0.6f);
                    moveToX(0);
                } else if(location[0] > screenWidth / 2){
                    dockState = 2;
                    floatIcon.setBackgroundDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("evbenia_ic_float_hide_right"));
                    contentLayout.setAlpha(0.6f);
                    moveToX(screenWidth);
                }
            }
        };

        // Cancelling first keeps a single pending hide, so repeated drags push the docking back by
        // the full delay instead of stacking tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        timer = new Timer();
        // A one-shot schedule, so the view docks once per restart.
        timer.schedule(task, hideDelay);
    }

    private void initListener() {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = null;
                // The first visible dot wins, in the order gift, then HD, then message, and that
                // dot picks the page the user center opens on.
                if(PointManager.getInstance().isFirstPointVisible()) {
                    args = new Bundle();
                    args.putString("JUMP_TO", "GiftHomeFragment");
                }else if(PointManager.getInstance().isSecondPointVisible()) {
                    args = new Bundle();
                    args.putString("JUMP_TO", "HDHomeFragment");
                }else if(PointManager.getInstance().isThirdPointVisible()) {
                    args = new Bundle();
                    args.putString("JUMP_TO", "MessageHomeFragment");
                }
                // args stays null when no dot is visible, leaving the user center on its default
                // page.
                PluginLauncher.startUserCenter(DeviceInfoUtil.getActivity(mBaseContext), args);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting the timer here makes a newly shown logo dock itself if the user never touches
        // it.
        restartHideTimer();
    }

    @Override
    public void onRestore() {
        super.onRestore();
        // Without logged-in user info the view keeps its current docked appearance.
        if(SessionManager.getUserInfo() == null){
            return;
        }
        // Returns the view to the undocked state with the normal icon and full opacity.
        dockState = 0;
        floatIcon.setBackgroundDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("evbenia_ic_float"));
        contentLayout.setAlpha(1.0f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels the pending hide so the handler cannot move a view that is no longer
        // running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        dockState = 0;
        floatIcon.setBackgroundDrawable(ReflectResource.getInstance(mBaseContext).getDrawable("evbenia_ic_float"));
        contentLayout.setAlpha(1.0f);
    }

    @Override
    public void checkPosition() {
        super.checkPosition();
        int[] location = new int[2];
        LogoFloatView.this.getLocationOnScreen(location);
        // Right half: with screenWidth 1080 and x 700, the view snaps to x 1080 and the dot
        // appears on its left, facing the screen centre.
        if (location[0] > screenWidth / 2) {
            moveToX(screenWidth);
            if(PointManager.getInstance().isPointVisible()){
                leftPoint.setVisibility(View.VISIBLE);
            }else{
                leftPoint.setVisibility(View.INVISIBLE);
            }
            rightPoint.setVisibility(View.INVISIBLE);
        } else {
            moveToX(0);
            if(PointManager.getInstance().isPointVisible()){
                leftPoint.setVisibility(View.INVISIBLE);
                rightPoint.setVisibility(View.VISIBLE);
            }else{
                leftPoint.setVisibility(View.INVISIBLE);
                rightPoint.setVisibility(View.INVISIBLE);
            }
        }
        // Each drag release restarts the idle countdown.
        restartHideTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // layoutParams.x is used when available, otherwise the last recorded x, to choose the same
        // inward-facing dot as checkPosition.
        if ((layoutParams != null ? layoutParams.x : lastX) > screenWidth / 2) {
            if(PointManager.getInstance().isPointVisible()){
                leftPoint.setVisibility(View.VISIBLE);
            }else{
                leftPoint.setVisibility(View.INVISIBLE);
            }
            rightPoint.setVisibility(View.INVISIBLE);
        } else {
            if(PointManager.getInstance().isPointVisible()){
                leftPoint.setVisibility(View.INVISIBLE);
                rightPoint.setVisibility(View.VISIBLE);
            }else{
                leftPoint.setVisibility(View.INVISIBLE);
                rightPoint.setVisibility(View.INVISIBLE);
            }
        }
        // The callback is registered on attach and cleared on detach, so PointManager only reaches
        // a view that is in the window.
        PointManager.getInstance().setMainPointCallBack(new PointCallBack() {
            @Override
            public void show(Object dataObj) {
                // Visibility changes must happen on the UI thread; off it, the update is posted
                // through the Activity, and nothing happens when the context is not an Activity.
                if (CheckUtil2.isMainThread()) {
                    if ((layoutParams != null ? layoutParams.x : lastX) > screenWidth / 2) {
                        leftPoint.setVisibility(View.VISIBLE);
                        rightPoint.setVisibility(View.INVISIBLE);
                    } else {
                        leftPoint.setVisibility(View.INVISIBLE);
                        rightPoint.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mBaseContext instanceof Activity) {
                        ((Activity) mBaseContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ((layoutParams != null ? layoutParams.x : lastX) > screenWidth / 2) {
                                    leftPoint.setVisibility(View.VISIBLE);
                                    rightPoint.setVisibility(View.INVISIBLE);
                                } else {
                                    leftPoint.setVisibility(View.INVISIBLE);
                                    rightPoint.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void hide(Object dataObj) {
                // Hiding clears both dots whichever edge the view is on.
                leftPoint.setVisibility(View.INVISIBLE);
                rightPoint.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the callback stops PointManager from holding and updating a detached view.
        PointManager.getInstance().setMainPointCallBack(null);
    }
}
