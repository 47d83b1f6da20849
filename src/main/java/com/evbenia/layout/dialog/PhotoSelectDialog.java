/*
 * Shows a bottom sheet offering camera, gallery or cancel, and reports the choice as 0, 1 or 2 to
 * the supplied callback before asking DialogManager to dismiss the photo chooser. show pins the
 * window full width at the bottom and plays an enter animation. dismiss plays an exit animation
 * and closes the window only when it ends. contentView is created in onCreate, which the first
 * super.show() triggers, so show and dismiss depend on the dialog having been shown.
 */
package com.evbenia.layout.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evbenia.layout.base.BaseNothingDialog;
import com.evbenia.layout.callback.function.ChoosePhotoFromCallBack;
import com.evbenia.layout.manager.DialogManager;
import com.raldanor.resloader.ReflectResource;

/**
 * 类名: PhotoSelectDialog.java
 * 描述: 拍照选择弹出框，利用Dialog模拟popupWindow窗口效果，而不是简单dialog
 * 类型: java
 */

public class PhotoSelectDialog extends BaseNothingDialog {
    /*全局变量*/
    private View contentView;
    private LinearLayout llCamera;
    private LinearLayout llGallery;
    private LinearLayout llCancel;

    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;

    public PhotoSelectDialog(Context context, ChoosePhotoFromCallBack choosePhotoFromCallBack) {
        super(context);

        this.mChoosePhotoFromCallBack = choosePhotoFromCallBack;

        // The title must be removed before any content is set, hence the constructor. The
        // transparent background leaves only the layout's own drawing visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it runs onCreate, which creates the
        // contentView animated next.
        super.show();
        Animation showAnimation = ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_photo_dialog_in");
        contentView.setAnimation(showAnimation);
        //设置Dialog永远在底部！=popup
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // An offset equal to the display height pushes the window down to the bottom edge, giving
        // the pop-up look.
        layoutParams.y = window.getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window.
        onWindowAttributesChanged(layoutParams);
    }

    /**
     * Closes at once, with no animation; the exit animation's end listener uses this path.
     */
    private void dismissDirectly() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // The real close is delayed until the exit animation finishes, so the sheet can slide out
        // first.
        Animation closeAnimation = ReflectResource.getInstance(mContext).getAnim(mContext, "evbenia_anim_photo_dialog_out");
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissDirectly();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(closeAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_select_photo");
        setContentView(contentView);

        llCamera = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_photo_ll_camera");
        llGallery = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_photo_ll_gallery");
        llCancel = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_photo_ll_cancel");

        // All three rows get the same pressed-state background from the resource loader.
        llCamera.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_personal_info_press"));
        llGallery.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_personal_info_press"));
        llCancel.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_personal_info_press"));

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is tolerated; the chooser is still dismissed.
                if (mChoosePhotoFromCallBack != null)
                    mChoosePhotoFromCallBack.onChooseResult(0);
                DialogManager.getInstance().dismissPhotoChooser();
            }
        });
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChoosePhotoFromCallBack != null)
                    mChoosePhotoFromCallBack.onChooseResult(1);
                DialogManager.getInstance().dismissPhotoChooser();
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChoosePhotoFromCallBack != null)
                    mChoosePhotoFromCallBack.onChooseResult(2);
                DialogManager.getInstance().dismissPhotoChooser();
            }
        });
    }
}
