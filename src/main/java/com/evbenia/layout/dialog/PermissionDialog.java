/*
 * Shows a confirmation dialog about permissions with a title, a message and two text buttons, all
 * found by name in a shared normal-dialog layout. onCreate inflates that layout, then initView
 * fills in the texts and initListener wires the buttons. initView must run first because the
 * listeners are set on the button fields it assigns. Cancel closes the dialog through
 * DialogManager, while confirm runs only the caller's listener.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.manager.DialogManager;
import com.raldanor.resloader.ReflectResource;

public class PermissionDialog extends BaseNothingDialog {

    private String msg;
    private Context context;
    private View contentView;
    /**
     * Set unchanged as the confirm button's handler; the dialog does not close itself on confirm,
     * so this listener must dismiss it if needed.
     */
    private View.OnClickListener confirmListener;
    private TextView message;

    private TextView negativeButton;
    private TextView positiveButton;
    private TextView titleView;

    public PermissionDialog(Context context, String msg, View.OnClickListener confirmListener) {
        super(context);
        this.context = context;
        this.msg = msg;
        this.confirmListener = confirmListener;
    }

    /**
     * Needs initView to have assigned the button fields, otherwise these calls hit null
     * references.
     */
    private void initListener() {
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogManager.getInstance().dismissPermission();
            }
        });
        this.positiveButton.setOnClickListener(this.confirmListener);
    }

    private void initView() {
        this.titleView = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.contentView, "evbenia_nomal_title");
        this.message = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.contentView, "evbenia_nomal_message");
        this.negativeButton = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.contentView, "evbenia_nomal_negativeButton");
        this.positiveButton = (TextView) ReflectResource.getInstance(this.context).getWidgetView(this.contentView, "evbenia_nomal_positiveButton");
        this.titleView.setText(ReflectResource.getInstance(this.context).getString("evbenia_java_dialog_permission_title"));
        // A null or empty msg falls back to the default permission message string.
        if (TextUtils.isEmpty(this.msg)) {
            this.message.setText(ReflectResource.getInstance(this.context).getString("evbenia_java_dialog_permission_msg"));
        } else {
            this.message.setText(this.msg);
        }
        this.positiveButton.setText(ReflectResource.getInstance(this.context).getString("evbenia_java_dialog_permission_ok"));
        this.negativeButton.setText(ReflectResource.getInstance(this.context).getString("evbenia_java_dialog_permission_cancel"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = ReflectResource.getInstance(this.context).getLayoutView("evbenia_dialog_normal");
        setContentView(this.contentView);
        initView();
        initListener();
    }
}
