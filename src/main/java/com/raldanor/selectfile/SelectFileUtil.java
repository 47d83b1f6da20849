/*
 * Wraps a headless fragment attached to the given activity. It forwards crop settings, a target
 * file, a callback and requests to open the camera or gallery. The constructor finds or attaches
 * the fragment, so every later call goes straight to it. The setters return this for chaining.
 */
package com.raldanor.selectfile;

import android.app.Activity;
import android.app.FragmentManager;

import java.io.File;

public class SelectFileUtil {
    /**
     * The fragment is found by tag, so several instances built for the same activity share one
     * fragment and its settings.
     */
    private SelectFileFragment selectFileFragment;
    private static final String TAG = "SelectFileUtil";

    /**
     * Failure codes run from 301 to 308, one for each reason.
     */
    public static final int NOT_CAMERA_PERMISSION = 301;   //相机权限未开启
    public static final int NOT_SDCARD_PERMISSION = 302;   //SD卡权限未开启
    public static final int NOT_FILE_PATH = 303;   //未找到图片路径
    public static final int NOT_OPEN_CAMERA = 304;   //无法打开摄像头
    public static final int NOT_OPEN_PHOTO = 305;   //无法打开相册
    public static final int NOT_OPEN_CROP = 306;   //无法打开裁剪
    public static final int NEED_INPUT_FILE_PATH = 307;   //需要传入文件路径
    public static final int CANCEL_SELECT = 308;   //取消选择

    public SelectFileUtil(Activity activity) {
        selectFileFragment = getPhotoFragment(activity);
    }

    /**
     * 选择文件回调
     *
     * @param photoCallback SelectFileCallback
     */
    public void setSelectPhoto(SelectFileCallback photoCallback) {
        selectFileFragment.setSelectFileCallback(photoCallback);
    }

    private SelectFileFragment getPhotoFragment(Activity activity) {
        SelectFileFragment selectPhotoFragment = findPhotoFragment(activity);
        // The fragment is reused when it is already attached, which avoids adding a second one
        // with the same tag.
        boolean isNewInstance = selectPhotoFragment == null;
        if (isNewInstance) {
            selectPhotoFragment = new SelectFileFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(selectPhotoFragment, TAG)
                    .commitAllowingStateLoss();
            // Commits run later by default. Executing them now attaches the fragment before any
            // open call and lets the next lookup by tag find it.
            fragmentManager.executePendingTransactions();
        }
        return selectPhotoFragment;
    }

    private SelectFileFragment findPhotoFragment(Activity activity) {
        return (SelectFileFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * 设置是否裁剪，裁剪宽高为 400x400
     *
     * @param crop 是否裁剪
     */
    public SelectFileUtil setCrop(boolean crop) {
        // For example, setCrop(true) becomes a 400x400 output with a 1:1 aspect ratio.
        return setCrop(crop, 400, 400);
    }

    /**
     * 设置是否裁剪，宽高比例为 1:1
     *
     * @param crop 是否裁剪
     * @param outX 裁剪宽
     * @param outY 裁剪高
     */
    public SelectFileUtil setCrop(boolean crop, int outX, int outY) {
        // The aspect ratio is fixed at 1:1 whatever outX and outY are.
        selectFileFragment.setCrop(crop, outX, outY, 1, 1);
        return this;
    }

    /**
     * 设置是否裁剪
     *
     * @param crop 是否裁剪
     * @param outX 裁剪宽
     * @param outY 裁剪高
     * @param aspectX x比例
     * @param aspectY y比例
     */
    public SelectFileUtil setCrop(boolean crop, int outX, int outY, int aspectX, int aspectY) {
        selectFileFragment.setCrop(crop, outX, outY, aspectX, aspectY);
        return this;
    }

    public SelectFileUtil openCamera(File file) {
        // The file must be set before the camera opens so the fragment has it when the camera
        // starts.
        selectFileFragment.setFile(file);
        selectFileFragment.openCamera();
        return this;
    }

    public SelectFileUtil openPhoto(File file) {
        selectFileFragment.setFile(file);
        selectFileFragment.openPhoto();
        return this;
    }
    /**
     * 保存图片时是否删除已存在的图片
     */
    public SelectFileUtil deleteExistPhoto(boolean isDeleteExistPhoto) {
        // Only stores the flag on the fragment, so it must be called before an open call to affect
        // that selection.
        selectFileFragment.deleteExistPhoto(isDeleteExistPhoto);
        return this;
    }

    /**
     * This overload leaves the fragment's file untouched.
     */
    public SelectFileUtil openPhoto() {
        selectFileFragment.openPhoto();
        return this;
    }


}
