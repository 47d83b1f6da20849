/*
 * Turns a TextView into a verification-code button that counts down in seconds. starRun disables
 * the view and calls run, which is also the Runnable it posts to itself every 1000 ms. Each tick,
 * computeTime applies the running style and takes one off msecond, and the text shows the count
 * followed by loadingText. When msecond reaches zero, stopRun restores the idle style, resets
 * msecond to 60, shows loadingOverText and enables the view again. Strings, colors and drawables
 * are looked up by name through ReflectResource.
 */
package com.evbenia.layout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class TimeTextView extends TextView implements Runnable
{
    /**
     * Holds the context exactly as passed in, which may be a ProxyContextImpl; every
     * ReflectResource lookup goes through this one rather than the unwrapped context given to
     * super.
     */
    private Context mContext;

    private Drawable runDrawable = null; //计时时唯一背景
    private Drawable endDrawable = null; //计时结束唯一背景
    private int runTextColor = 0; //计时时唯一颜色
    private int endTextColor = 0; //计时结束唯一颜色
    /**
     * Counts the ticks left. The first tick subtracts one before drawing, so with 60 the text
     * reads 59s at once and stopRun runs 59 seconds after starRun.
     */
    private long msecond = 60; //定时间内运行次数
    private boolean run = false; //是否在运行
    private String loadingText = "s"; //倒计时字样s 秒
    private String loadingOverText = "重新获取"; //text设置
    /**
     * Set only by starRun and never cleared in this class, so it stays true after the countdown
     * ends.
     */
    private boolean isRequestCode = false; //TRUE 已经点击获取验证了 FALSE 还没有点击获取验证码
    /**
     * When false, ticks and stopRun leave colors and background alone, and only the text and
     * enabled state change.
     */
    public boolean isRefreshCanvas = true; //是否要刷新显示状态的请

    public TimeTextView(Context context, AttributeSet attrs)
    {
        // The view itself is built on the base context of a ProxyContextImpl, while mContext keeps
        // the original for resource lookups.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        if (Boolean.FALSE)
        {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        // 获取倒计时完文本信息
        loadingOverText = ReflectResource.getInstance(this.mContext).getString("evbenia_java_view_get_code");
        //设置背景图片
        setBackgroundDrawable(ReflectResource.getInstance(this.mContext).getDrawable("evbenia_background_login_button_nomal"));
        //设置颜色
        setTextColor(ReflectResource.getInstance(this.mContext).getColor("evbenia_yellow_5d3218"));
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        // Same setup as the two-argument constructor.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
        if (Boolean.FALSE)
        {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        // 获取倒计时完文本信息
        loadingOverText = ReflectResource.getInstance(this.mContext).getString("evbenia_java_view_get_code");
        //设置背景图片
        setBackgroundDrawable(ReflectResource.getInstance(this.mContext).getDrawable("evbenia_background_login_button_nomal"));
        //设置颜色
        setTextColor(ReflectResource.getInstance(this.mContext).getColor("evbenia_yellow_5d3218"));
    }

    public TimeTextView(Context context)
    {
        // Same setup as the two-argument constructor.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        if (Boolean.FALSE)
        {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        // 获取倒计时完文本信息
        loadingOverText = ReflectResource.getInstance(this.mContext).getString("evbenia_java_view_get_code");
        //设置背景图片
        setBackgroundDrawable(ReflectResource.getInstance(this.mContext).getDrawable("evbenia_background_login_button_nomal"));
        //设置颜色
        setTextColor(ReflectResource.getInstance(this.mContext).getColor("evbenia_yellow_5d3218"));
    }

    /**
     * Applies the running style on every tick. The custom color and drawable are used only when
     * both are set, with color 0 counting as unset; otherwise the gray background and white text
     * are used.
     */
    private void computeTime()
    {
        if (isRefreshCanvas)
        {
            if (runTextColor != 0 && runDrawable != null)
            {
                setTextColor(runTextColor);
                setBackgroundDrawable(runDrawable);
            }
            else
            {
                setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_login_button_gray"));
                setTextColor(ReflectResource.getInstance(mContext).getColor("evbenia_white"));
            }
        }
        msecond = msecond - 1;
    }
    
    public boolean isRequestCode()
    {
        return isRequestCode;
    }

    public boolean isRun()
    {
        return run;
    }

    @Override
    public void run()
    {
        if (run)
        {
            computeTime();
            // With 60 ticks, the call that brings msecond from 1 to 0 skips setText and goes
            // straight to stopRun.
            if (msecond != 0)
            {
                setText(msecond+loadingText);
                // Posting this same Runnable gives one tick per second on the view's message
                // queue; since starRun calls run directly, the first tick happens at once.
                postDelayed(this, 1000);
            }
            else
            {
                removeCallbacks(this);
                stopRun();
            }
        }
        else
        {
            // A callback that arrives after stopRun has cleared run only removes any queued
            // repeat.
            removeCallbacks(this);
        }
    }

    /**
     * 设置结束时,背景资源
     * @param endDrawable
     */
    public void setEndDrawable(Drawable endDrawable)
    {
        this.endDrawable = endDrawable;
    }

    /**
     * 设置结束时,文字颜色
     * @param endTextColor
     */
    public void setEndTextColor(int endTextColor)
    {
        this.endTextColor = endTextColor;
    }

    public void setIsRefreshCanvas(boolean isRefreshCanvas)
    {
        this.isRefreshCanvas = isRefreshCanvas;
    }

    /**
     * 设置倒计时结束后文本显示的text
     * @param loadingOverText
     */
    public void setLoadingOverText(String loadingOverText)
    {
        this.loadingOverText = loadingOverText;
    }

    public void setLoadingText(String loadingText)
    {
        this.loadingText = loadingText;
    }

    /**
     * 设置开始时.背景资源
     * @param runDrawable
     */
    public void setRunDrawable(Drawable runDrawable)
    {
        this.runDrawable = runDrawable;
    }

    public void setRunTextColor(int runTextColor)
    {
        this.runTextColor = runTextColor;
    }

    /**
     * stopRun sets this back to 60, so it must be called again before each starRun to get a
     * different length.
     */
    public void setTimes(long msecond)
    {
        this.msecond = msecond;
    }

    /**
     * 开始倒计时
     */
    public void starRun()
    {
        run = true; //设置状态为running
        isRequestCode = true;
        setEnabled(false);
        run();
    }

    /**
     * 结束倒计时
     */
    public void stopRun()
    {
        // For the end color and drawable, both must be set or neither is used, the same rule as
        // computeTime. The fallback style matches what the constructors apply.
        if (isRefreshCanvas)
        {
            if (endTextColor != 0 && endDrawable != null)
            {
                setTextColor(endTextColor);
                setBackgroundDrawable(endDrawable);
            }
            else
            {
                setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_login_button_nomal"));
                setTextColor(ReflectResource.getInstance(mContext).getColor("evbenia_yellow_5d3218"));
            }
        }
        //重新赋值 60秒
        msecond = 60;
        //修改运行状态
        run = false;
        //改变按钮显示文字
        setText(loadingOverText);
        //可以点击
        setEnabled(true);
    }
}
