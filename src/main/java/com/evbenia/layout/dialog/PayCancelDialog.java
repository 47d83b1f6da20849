/*
 * Shows a confirm dialog about cancelling a payment, built from the shared evbenia_dialog_normal
 * layout and string resources that ReflectResource looks up by name. onCreate inflates the layout,
 * binds the title, the message and the two buttons, then sends their clicks to onClick. Both
 * buttons close the dialog through DialogManager.dismissPayCancel. Only the negative button
 * reports back, with code 1, to the ActionCallBack given at construction.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.raldanor.resloader.ReflectResource;

public class PayCancelDialog extends BaseNothingDialog implements View.OnClickListener
{
    private ActionCallBack resultCallBack;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View contentView;
    /**
     * Chooses which message string initView shows; it must be settled before onCreate runs, since
     * the text is applied only once there.
     */
    private boolean wechatMode = false;
    public PayCancelDialog(Context context, ActionCallBack resultCallBack)
    {
        super(context);
        wechatMode = false;
        this.resultCallBack = resultCallBack;
    }
    /**
     * Whatever wechatPayMode holds, this constructor ends with wechatMode true, so initView shows
     * the WeChat variant of the message.
     */
    public PayCancelDialog(Context context, ActionCallBack resultCallBack, boolean wechatPayMode)
    {
        super(context);
        wechatMode = false;
        this.resultCallBack = resultCallBack;
        wechatMode = true;
    }

    /**
     * Needs initView to have run first, because until then both button fields are null.
     */
    private void initListener()
    {
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    private void initView()
    {
        titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_title");
        messageView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_message");
        negativeButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_negativeButton");
        positiveButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_positiveButton");
        if(wechatMode){
            titleView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pay_cancel_title"));
            messageView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pay_cancel_msg_wechat"));
        }else {
            titleView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pay_cancel_title"));
            messageView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pay_cancel_msg"));
        }
        // The negative button carries the _ok string and the positive one the _cancel string;
        // onClick acts on the buttons, not on their labels.
        negativeButton.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pay_cancel_ok"));
        positiveButton.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_pay_cancel_cancel"));
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Matches by view id, so the two buttons need distinct ids in the layout or the first
        // branch would catch both.
        if (id == negativeButton.getId())
        {
            DialogManager.getInstance().dismissPayCancel();
            if (resultCallBack != null)
            {
                // Reports 1 with no payload; a null callback is allowed and is simply skipped.
                resultCallBack.onActionResult(1, null);
            }
        } else if (id == positiveButton.getId())
        {
            DialogManager.getInstance().dismissPayCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_normal");
        initView();
        initListener();
        setContentView(contentView);
    }
}
