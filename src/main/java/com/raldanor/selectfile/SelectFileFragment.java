/*
 * Drives image selection for a host screen: openCamera and openPhoto first check permissions, then
 * start a camera capture or gallery pick, and onActivityResult routes each returned request code
 * to cameraHandle, photoHandle or cropHandle. When setCrop enables cropping, a camera or gallery
 * result goes on to cropImage, which starts a crop activity that writes into imageUri, and the
 * crop result is handled by cropHandle. The fields imageFile, imagePath and imageUri are shared
 * across these steps: openCamera or cropImage fill them, and the handlers read them to report a
 * result. setFile must be called before openCamera or a cropped gallery pick, because both need a
 * target file. Outcomes are reported through selectFileCallback, when one is set, as succeed with
 * a path and Uri or as failure with a code and message.
 */
package com.raldanor.selectfile;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Invisible fragment that starts the camera, gallery and crop activities
 * and reports their results through a SelectFileCallback.
 */
public class SelectFileFragment extends Fragment implements  ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these three to choose
     * the handler for a result.
     */
    private static final int REQUEST_CODE_CAMERA_IMG = 1001;
    private static final int REQUEST_CODE_STORAGE_PICTURE = 1002;
    private static final int REQUEST_CODE_CROP = 1003;
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult matches them to retry
     * openCamera or openPhoto.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 2001;
    private static final int PERMISSION_SD_CARD_REQUEST_CODE = 2002;


    /**
     * Target file from setFile; openCamera stops with a failure while it is null, and below
     * Android 10 the output Uri is built from it.
     */
    private File imageFile;
    private String imagePath;
    private boolean isCrop = false;
    /**
     * Output Uri for the camera or crop activity; setFile resets it to null so the next openCamera
     * or cropImage creates a fresh one.
     */
    private Uri imageUri;
    /**
     * Crop defaults are a 400 by 400 output at a 1:1 aspect ratio, and setCrop replaces them.
     */
    private int outputX = 400, outputY = 400, aspectX = 1, aspectY = 1;
    /**
     * When true, openCamera and a cropped gallery pick delete the existing imageFile before a new
     * image is written.
     */
    private boolean isDeleteExistPhoto = true;
    private SelectFileCallback selectFileCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    /**
     * 是否裁剪图片
     * @param isCrop 是否裁剪
     * @param outputX 裁剪宽
     * @param outputY 裁剪高
     * @param aspectX x比例
     * @param aspectY y比例
     */
    public void setCrop(boolean isCrop, int outputX, int outputY, int aspectX, int aspectY) {
        // Values are stored as given and are only read when cropImage builds its intent; no range
        // check is made here.
        this.isCrop = isCrop;
        this.outputX = outputX;
        this.outputY = outputY;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    /**
     * 设置存储文件
     *
     * @param file 保存图片的文件
     */
    public void setFile(File file) {
        // file must not be null, since getAbsolutePath is called on it at once. Clearing imageUri
        // makes cropImage build a new output Uri for this file instead of reusing an earlier one.
        this.imageFile = file;
        this.imagePath = file.getAbsolutePath();
        this.imageUri = null;
    }

    /**
     * 保存图片时是否删除已存在的图片
     */
    public void deleteExistPhoto(boolean isDeleteExistPhoto) {
        this.isDeleteExistPhoto = isDeleteExistPhoto;
    }

    /**
     * 删除已存在的照片
     *
     * @param file 要删除的文件
     */
    private void deleteExistPhoto(File file) {
        // Only a regular file is removed, so a directory or a path that does not exist yet is left
        // alone; the boolean result of delete is ignored.
        if (isDeleteExistPhoto && file != null && file.isFile()) {
            file.delete();
        }
    }

    public void setSelectFileCallback(SelectFileCallback selectFileCallback) {
        this.selectFileCallback = selectFileCallback;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a back press, is reported as a cancel,
        // whichever request it answers.
        if (resultCode == Activity.RESULT_OK) {
            // 通知相册更新图片
            updatePhotos();
            // The scan above uses the imagePath held at this moment, before any handler runs.
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_IMG:
                    cameraHandle();
                    break;
                case REQUEST_CODE_STORAGE_PICTURE:
                    photoHandle(data);
                    break;
                case REQUEST_CODE_CROP:
                    cropHandle();
                    break;
                default:
                    break;
            }
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(SelectFileUtil.CANCEL_SELECT, "取消选择");
            }
        }
    }

    /**
     * 相机回调处理
     */
    private void cameraHandle() {
        // With cropping on, the captured photo at imageUri is both the crop input and the crop
        // output, and the success callback comes later from cropHandle.
        if (isCrop) {
            cropImage();
        } else {
            // imagePath can be empty when UriTool cannot resolve the Uri created in openCamera.
            if (TextUtils.isEmpty(imagePath) || imageUri == null) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(SelectFileUtil.NOT_FILE_PATH, "找不到文件路径");
                    return;
                }
            }
            if (selectFileCallback != null) {
                selectFileCallback.succeed(imagePath, imageUri);
            }
        }
    }

    /**
     * 相册回调处理
     *
     * @param data 相册返回的数据
     */
    private void photoHandle(Intent data) {
        if (data != null && data.getData() != null) {
            // path is resolved from the picked content Uri but is only used when not cropping; the
            // crop branch passes the Uri itself.
            String path = UriTool.getFilePathByUri(getActivity(), data.getData());
            if (isCrop) {
                // Cropping needs a destination: imagePath comes from setFile or an earlier
                // capture, and without it the crop activity is not started.
                if (imagePath == null) {
                    if (selectFileCallback != null) {
                        selectFileCallback.failure(SelectFileUtil.NOT_FILE_PATH, "找不到文件路径");
                    }
                } else {
                    deleteExistPhoto(imageFile);
                    cropImage(data.getData());
                }
            } else {
                if (TextUtils.isEmpty(path)) {
                    if (selectFileCallback != null) {
                        selectFileCallback.failure(SelectFileUtil.NOT_FILE_PATH, "找不到文件路径");
                        return;
                    }
                }
                if (selectFileCallback != null) {
                    selectFileCallback.succeed(path, data.getData());
                }
            }
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(SelectFileUtil.NOT_FILE_PATH, "找不到文件路径");
            }
        }
    }

    /**
     * 裁剪回调
     */
    private void cropHandle() {

        // The path and Uri were fixed before the crop activity started, so success reports those
        // saved values rather than anything in the result Intent.
        if (!TextUtils.isEmpty(imagePath) && imageUri != null) {
            if (selectFileCallback != null) {
                selectFileCallback.succeed(imagePath, imageUri);
            }
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(SelectFileUtil.NOT_FILE_PATH, "找不到文件路径");
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImage() {
        // On the camera path, imageUri is not null here, so the captured image is both the source
        // and the output.
        cropImage(imageUri);
    }

    /**
     * uri is the image to crop and imageUri is the output. A new output is made only when imageUri
     * is null, for example after setFile: a new MediaStore entry on Android 10 and later, a file
     * Uri on imageFile below that.
     */
    private void cropImage(Uri uri) {
        if (imageUri == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageUri = getUriQ();
            } else {
                // Android 7.0 及以上放开 file:// Uri 的限制
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                }
                imageUri = Uri.fromFile(imageFile);
            }
            // imagePath is recomputed from the new output Uri, so cropHandle and updatePhotos see
            // the crop's destination.
            imagePath = UriTool.getFilePathByUri(getActivity(), imageUri);
        }

        // The crop is requested by an action string that is not a public SDK constant; whether any
        // app handles it is checked below.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cropIntent.putExtra("crop", "true");
        // aspectX 和 aspectY 是宽高的比例
        cropIntent.putExtra("aspectX", aspectX);
        cropIntent.putExtra("aspectY", aspectY);
        //  outputX 和 outputY 是裁剪图片宽高
        cropIntent.putExtra("outputX", outputX);
        cropIntent.putExtra("outputY", outputY);
        cropIntent.putExtra("scale", true);
        // With return-data false, no bitmap comes back in the result Intent; the crop is expected
        // in the EXTRA_OUTPUT Uri.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
                .toString());

        cropIntent.putExtra("noFaceDetection", true); // no face detection
        cropIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 没有可处理裁剪的应用
        if (cropIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            if (selectFileCallback != null) {
                selectFileCallback.failure(SelectFileUtil.NOT_OPEN_CROP, "无法打开裁剪");
            }
            return;
        }
        // Each activity that can take the crop intent is granted write access to imageUri
        // beforehand, so whichever one runs can store the result there.
        List<ResolveInfo> resInfoList = getActivity().getPackageManager()
                .queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int k = 0; k < resInfoList.size(); k++) {
            String packageName = resInfoList.get(k).activityInfo.packageName;
            getActivity().grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The result returns with REQUEST_CODE_CROP and ends in cropHandle.
        startActivityForResult(cropIntent, REQUEST_CODE_CROP);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both branches act only when runtime permissions apply, meaning API 23 or later with a
        // target SDK of 23 or later, the same condition under which the check methods call
        // requestPermissions. Only the first grant result is examined: CAMERA for the camera,
        // READ_EXTERNAL_STORAGE for storage.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // On a grant the original request is retried; openCamera checks the permission
                // again, which now passes.
                openCamera();
            } else {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(SelectFileUtil.NOT_CAMERA_PERMISSION,
                            "相机权限未开启，请手动打开相机权限");
                }
            }
        } else if (requestCode == PERMISSION_SD_CARD_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                openPhoto();
            } else {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(SelectFileUtil.NOT_SDCARD_PERMISSION,
                            "SD卡权限未开启，请手动打开SD卡权限");
                }
            }
        }
    }

    /**
     * 打开相机
     */
    protected void openCamera() {
        // A true result means a permission request is pending or a failure was already reported,
        // so the camera is only started later from onRequestPermissionsResult.
        if (checkCameraPermission()) return;
        if (imageFile == null) {
            if (selectFileCallback != null) {
                selectFileCallback.failure(SelectFileUtil.NEED_INPUT_FILE_PATH, "请传入文件路径");
            }
            return;
        }
        // The old photo is removed before the capture app writes the new one.
        deleteExistPhoto(imageFile);

        // Android 10 and later get a new MediaStore image entry instead of a file Uri, so here
        // imageFile only serves the null check and the delete above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {     //适配android 10
            imageUri = getUriQ();
        } else {
            // Android 7.0 及以上放开 file:// Uri 的限制
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            imageUri = Uri.fromFile(imageFile);
        }
        // The path later reported by cameraHandle and scanned by updatePhotos is derived from the
        // output Uri, not taken from imageFile.
        imagePath = UriTool.getFilePathByUri(getActivity(), imageUri);
        Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // set the image file
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the capture app read and write access to imageUri on Android 7.0 and later.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (captureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(captureIntent, REQUEST_CODE_CAMERA_IMG);
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(SelectFileUtil.NOT_OPEN_CAMERA, "无法打开摄像头");
            }
        }
    }

    /**
     * 打开相册
     */
    protected void openPhoto() {
        if (checkSdCardPermission()) return;
        // Picks from the external images collection, and a chooser lets the user pick among the
        // apps that handle it.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (photoPickerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Image Chooser"), REQUEST_CODE_STORAGE_PICTURE);
        } else {
            if (selectFileCallback != null) {
                selectFileCallback.failure(SelectFileUtil.NOT_OPEN_PHOTO, "无法打开相册");
            }
        }
    }

    /**
     * 检查sd卡权限
     */
    private boolean checkSdCardPermission() {
        // When runtime permissions apply, both storage permissions are requested, but only
        // READ_EXTERNAL_STORAGE decides whether to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_SD_CARD_REQUEST_CODE);
                return true;
            }
        } else {
            // Before runtime permissions, only the install-time grant of READ_EXTERNAL_STORAGE is
            // checked.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(SelectFileUtil.NOT_SDCARD_PERMISSION,
                            "SD卡权限未开启，请手动打开SD卡权限");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查相机权限
     */
    private boolean checkCameraPermission() {
        // When runtime permissions apply, a missing CAMERA grant triggers a request and the result
        // arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.CAMERA
            };
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_CAMERA_REQUEST_CODE);
                return true;
            }
        } else {
            // Without runtime permissions, camera access is tested by actually opening the camera.
            if (!cameraIsCanUse()) {
                if (selectFileCallback != null) {
                    selectFileCallback.failure(SelectFileUtil.NOT_CAMERA_PERMISSION,
                            "相机权限未开启，请手动打开相机权限");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断相机是否可用
     *
     * @return 相机能打开并设置参数时为 true
     */
    public boolean cameraIsCanUse() {
        // The test opens the camera and writes its own parameters back; any exception on the way
        // marks the camera unusable.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released whenever it was opened, so the probe does not hold it when the
        // capture app starts next.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * 通知相册更新图片
     */
    private void updatePhotos() {
        // Scans the image so it appears in the gallery; the scan is started with no completion
        // listener, so nothing waits for it.
        if (imagePath != null) {
            MediaScannerConnection.scanFile(getActivity(), new String[]{
                            imagePath},
                    null, null);
        }
    }

    public Uri getUriQ() {
        ContentValues values = new ContentValues();
        // The display name takes the current time in milliseconds; the returned Uri is the new row
        // from insert, which may be null if the provider returns none.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMAGE_" + System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver contentResolver =   getActivity().getApplicationContext().getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }
}
