/*
 * Two-button confirmation dialog whose title, message and button labels come from the exit string
 * resources. The cancel button closes it through DialogManager.dismissConfirm. The confirm button
 * runs whatever listener the caller passed in, so confirming closes the dialog only if that
 * listener does so itself.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.manager.DialogManager;
import com.raldanor.resloader.ReflectResource;

public class NormalDialog extends BaseNothingDialog {

    private View contentView;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;
    private TextView titleView;
    /**
     * This class's own context field, set from the constructor argument and used for every
     * resource lookup here.
     */
    private Context mContext;
    private View.OnClickListener clickListener;

    public NormalDialog(Context context, View.OnClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.clickListener = clickListener;
    }

    private void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissConfirm();
            }
        });
        // The caller's listener is attached as given, so a null listener leaves the confirm button
        // with no click action.
        confirmButton.setOnClickListener(clickListener);

    }

    /**
     * 初始化ui对象
     */
    private void initView() {
        // The lookups search the layout inflated in onCreate, so initView must run after
        // contentView is set.
        titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_title");
        messageView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_message");
        cancelButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_negativeButton");
        confirmButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_nomal_positiveButton");

        titleView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_exit_title_lable"));
        messageView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_exit_msg_lable"));
        confirmButton.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_exit_ok_lable"));
        cancelButton.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_dialog_exit_cancel_lable"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_normal");
        setContentView(contentView);
        // initView must come before initListener, since the listeners are attached to the buttons
        // found there.
        initView();
        initListener();
    }
}
