/*
 * Shows toasts with a custom layout on the main thread, reusing one Toast across calls. showToast
 * computes a 24dp bottom offset on the calling thread and posts the work to a main-looper Handler.
 * The first call inflates the layout through ReflectResource and creates the Toast. Later calls
 * set new text, duration and gravity on that same Toast and show it again.
 */
package com.evbenia.layout.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class ToastUtil
{
    /**
     * Bound to the main looper, so the toast is built and shown on the UI thread whatever thread
     * calls showToast.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all calls; it keeps the view and context from the first call that created it.
     */
    private static Toast currentToast = null;
    /**
     * Guards currentToast for the posted runnables.
     */
    private static Object toastLock = new Object();
    /**
     * Build.VERSION.SDK is the API level as a string, parsed once when the class loads.
     */
    private static int sdkLevel = Integer.parseInt(Build.VERSION.SDK);

    public ToastUtil()
    {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void showToast(final Context context, final String msg, final int duration)
    {
        // Computed before posting, from the caller's context density.
        final int offsetPx = DisplayUtil.dpToPx(context, 24f);
        handler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void run()
            {
                synchronized (toastLock) {
                    if (currentToast != null) {
                        //cancel previous one
                        if (sdkLevel <= 14) {  // Android 4.0
                            // Only at API 14 or lower is the previous toast cancelled before being
                            // shown again.
                            currentToast.cancel();
                        }
                        ((TextView) ReflectResource.getInstance(context).getWidgetView(currentToast.getView(), "evbenia_pay_toast_message_tv"))
                                .setText(msg);
                        currentToast.setDuration(duration);
                        currentToast.setGravity(Gravity.BOTTOM, 0, offsetPx);
                        currentToast.show();
                    }
                    else {
                        //first time to show toast
                        currentToast = new Toast(context);
                        // The layout and its message TextView are looked up by resource name at
                        // runtime through ReflectResource.
                        View view = ReflectResource.getInstance(context).getLayoutView("evbenia_toast_bg_layout");
                        ((TextView) ReflectResource.getInstance(context).getWidgetView(view, "evbenia_pay_toast_message_tv"))
                                .setText(msg);
                        currentToast.setView(view);
                        currentToast.setDuration(duration);
                        currentToast.setGravity(Gravity.BOTTOM, 0, offsetPx);
                        currentToast.show();
                    }
                }
            }
        });
    }

    public static void showShortToast(String msg, Context context)
    {
        // The argument order differs from showToast: the message comes first, then the context.
        showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
