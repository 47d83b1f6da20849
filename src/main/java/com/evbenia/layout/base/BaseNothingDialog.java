/*
 * AlertDialog base that rejects the application context and keeps the given context for
 * subclasses. The constructor builds a title-less dialog that cannot be cancelled, and show then
 * reapplies the window settings.
 */
package com.evbenia.layout.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

public abstract class BaseNothingDialog extends AlertDialog {
    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        // A context equal to its own getApplicationContext is refused with an
        // IllegalArgumentException before any window setup runs.
        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can\'t be ApplicationContext!!!");
        }

        this.mContext = context;
        this.requestWindowFeature(1);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Attributes are changed after super.show so they apply to the window already on screen: fully
     * opaque, with half dimming behind it.
     */
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1.0F;
        lp.dimAmount = 0.5F;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(2);
        this.getWindow().clearFlags(131080);
        this.getWindow().setSoftInputMode(4);
    }
}
