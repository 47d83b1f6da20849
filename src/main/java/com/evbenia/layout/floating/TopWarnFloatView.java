/*
 * Shows a swipe-to-dismiss banner pinned to the top centre of the screen, filled from a
 * TopContentInfo. createView builds the close callback first and then the TopWarnView that
 * receives it; the constructor fills that view and, for a positive id, makes a tap open the
 * matching message page. Dragging upward past a third of the banner height, or triggering the
 * close callback, asks FloatWindowManager to remove the banner. Enter and exit animations run on
 * attach and detach.
 */
package com.evbenia.layout.floating;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.evbenia.layout.base.BaseFloatView;
import com.evbenia.layout.bean.MessageInfoBean;
import com.evbenia.layout.bean.TopContentInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.manager.FloatWindowManager;
import com.evbenia.layout.manager.PluginLauncher;
import com.evbenia.layout.util.ArithmeticUtil;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.widget.TopWarnView;
import com.raldanor.resloader.ReflectResource;

/**
 * 顶部提醒View
 */
public class TopWarnFloatView extends BaseFloatView {
    /**
     * Banner height in dp; checkPosition uses a third of it as the upward-swipe dismissal
     * distance.
     */
    public static int heightDp = 35;

    private TopWarnView warnView;
    private ActionCallBack closeCallBack;
    private TopContentInfo contentInfo;

    public TopWarnFloatView(Context context, TopContentInfo data) {
        super(context);
        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext())){
            throw new IllegalArgumentException("TopWarnFloatView of Context can't be ApplicationContext!!!");
        }
        this.contentInfo = data;
        // warnView is dereferenced here, so it must already have been created by createView before
        // this line runs.
        this.warnView.setDrawContent(this.contentInfo.getTopContent());
        // Ids of zero or below make a banner that only displays text.
        if(this.contentInfo.getId() > 0){
            this.warnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("JUMP_TO", "MessageInfoFragment");
                    MessageInfoBean bean = new MessageInfoBean();
                    // The long id is narrowed to int for MessageInfoBean.
                    bean.setId((int)TopWarnFloatView.this.contentInfo.getId());
                    bundle.putSerializable("MessageInfoFragment_data", bean);
                    PluginLauncher.startUserCenter(DeviceInfoUtil.getActivity(mBaseContext), bundle);
                }
            });
        }
    }

    private void initCallBack() {
        closeCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObj) {
                FloatWindowManager.getInstance().removeTopContent();
            }
        };
    }

    @Override
    public View createView() {
        // The callback must exist before TopWarnView is built, or the view would receive a null
        // close callback.
        initCallBack();
        warnView = new TopWarnView(mBaseContext, "", closeCallBack);
        return warnView;
    }

    @Override
    public void checkPosition() {
        super.checkPosition();
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // At a density of 3, 35 dp is 105 px and a third is 35 px, so lifting the finger more than
        // 35 px above the touch-down point dismisses the banner.
        if(lastY < downY && (downY - lastY) > ArithmeticUtil.div(DisplayUtil.dpToPx(HXGame.getApplicationContext(), heightDp), 3.0)){
            FloatWindowManager.getInstance().removeTopContent();
        }else{
            // Shorter or downward drags snap the banner back to its current window y.
            moveToY(this.layoutParams.y);
        }
    }

    @Override
    protected void resetPosition() {
        // Re-centres horizontally at the top, whatever x the drag left.
        this.layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        this.layoutParams.x = 0;
        // WindowManager can only update a view that is attached, so an unattached banner just
        // keeps the new params for later.
        if (null != this.getParent()) {
            this.windowManager.updateViewLayout(this, this.layoutParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "evbenia_anim_topwarn_enter"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "evbenia_anim_topwarn_exit"));
    }
}
