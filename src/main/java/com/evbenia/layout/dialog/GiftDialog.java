/*
 * Displays a gift code passed to the constructor and copies it to the clipboard on request.
 * onCreate inflates the layout, binds and styles the views and attaches the copy listener. It
 * writes the code last, because codeText is null until initView runs. The dialog closes on a back
 * press or on a touch outside it.
 */
package com.evbenia.layout.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

public class GiftDialog extends BaseNothingDialog implements View.OnClickListener {

    // 礼包码界面根布局
    private RelativeLayout bodyLayout;
    // 礼包码显示
    private TextView codeText;
    // 复制礼包按钮
    private TextView copyButton;

    // 礼包码
    private String giftCode;
    private View mContentView;

    public GiftDialog(Context context, String giftCode) {
        super(context);
        this.giftCode = giftCode;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // String concatenation turns a null code into the text "null" instead of throwing.
        codeText.setText("" + giftCode);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        copyButton.setOnClickListener(this);
    }

    /**
     * 初始化ui对象
     */
    private void initView() {
        // bodyLayout is looked up only so that its bordered background can be set below.
        bodyLayout = (RelativeLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "evbenia_gift_rlay_gift_main_get_getbody");
        codeText = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "evbenia_gift_et_gift_main_get_code");
        copyButton = (TextView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "evbenia_gift_tv_gift_main_get_copy");

        bodyLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext())
                .getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
        copyButton.setBackgroundDrawable(ReflectResource.getInstance(getContext())
                .getDrawable("evbenia_background_login_button_nomal"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the copy button has this listener attached, so any other id falls through without
        // effect.
        if (id == copyButton.getId()) {
            // 复制礼包码
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // "giftcode" is the clip label, and the clip text is the raw giftCode.
            ClipData clip = ClipData.newPlainText("giftcode", giftCode);
            // When no clipboard service is returned, nothing is copied and no success toast is
            // shown.
            if (cmb != null) {
                cmb.setPrimaryClip(clip);

                ToastUtil.showShortToast(ReflectResource.getInstance(mContext)
                        .getString("evbenia_java_dialog_gift_success"), getContext());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_gift_get");
        // The root view's background is replaced before setContentView attaches it.
        mContentView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_default"));
        setContentView(mContentView);
        initView();
        initListener();
        initData();
    }
}
