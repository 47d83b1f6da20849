/*
 * Gets an image from the gallery or camera, shrinks it, and can pass it to the system crop screen,
 * with matching Activity and Fragment overloads. A typical flow first starts a picker or camera
 * intent with getPhoto, pickPhoto or takePhoto. The result handler then calls onPhotoFromCamera or
 * onPhotoFromPick, which load a bounded bitmap through getLocalImage and write it as JPEG through
 * compressImage. They then either launch photoZoom or report RESULT_OK back under the same request
 * code. Only file paths pass between steps: the caller's pathStr and a sibling file named pathStr
 * plus "temp.jpg".
 */
package com.evbenia.layout.widget.Bitmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class PhotoUtil {

    public PhotoUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * @param activity
     * @param data
     * @return Bitmap
     * ##确定图片图片
     */
    public static Bitmap checkImage(Activity activity, Intent data) {
        Bitmap checkedBitmap = null;
        // Any failure while resolving or decoding, such as a null Intent, a missing cache
        // directory or a query with no path, is swallowed and yields null.
        try {
            Uri selectedImage;
            String url;
            selectedImage = data.getData();
            url = getRealPathFromURI(activity, selectedImage);
            String outPath = activity.getExternalCacheDir().getAbsolutePath();
            // When the resolved path contains the app's external cache directory path, everything
            // before that directory is dropped. Paths outside the cache are used as they are.
            if (url.indexOf(outPath) != -1) {
                url = url.substring(url.indexOf(outPath), url.length());
            }
            // 800 by 800 is the bound given to the loader, and getLocalImage also scales the width
            // down to 800.
            checkedBitmap = getLocalImage(new File(url), 800, 800);
        } catch (Exception e) {
        }
        return checkedBitmap;
    }


    /**
     * @param fragment
     * @param data
     * @return Bitmap
     * ##确定图片
     */
    public static Bitmap checkImage(Fragment fragment, Intent data) {
        Bitmap checkedBitmap = null;
        try {
            Uri selectedImage;
            String url;
            selectedImage = data.getData();
            url = getRealPathFromURI(fragment.getActivity(), selectedImage);
            String outPath = fragment.getActivity().getExternalCacheDir().getAbsolutePath();
            // Same as the Activity overload, but using the fragment's host activity; a detached
            // fragment makes getActivity() null, which is caught, so the result is null.
            if (url.indexOf(outPath) != -1) {
                url = url.substring(url.indexOf(outPath), url.length());
            }
            checkedBitmap = getLocalImage(new File(url), 800, 800);
        } catch (Exception e) {
        }
        return checkedBitmap;
    }


    public static File compressImage(File file) {
        // Default limit of 200 KB (204800 bytes).
        return compressImage(file, 200 * 1024);
    }

    //压缩图片(质量压缩)
    public static File compressImage(File image, long maxSize) {

        String image_path = image.getAbsolutePath();
        long beginSize = image.length();

        // A non-positive limit is rejected with null before any decoding.
        if (maxSize <= 0) {
            return null;
        }

        Log.e("csl_photocompress", "图片上传: " + beginSize / 1024 + "kb");

        // Files at or above the limit are re-encoded into a new file; smaller files are returned
        // unchanged as the same File object.
        if (beginSize >= maxSize) {
            Log.e("csl_photocompress", "图片过大, 开始压缩");

            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
                // This first decode only fills the bounds, and its result is not used below: the
                // sample factor comes from the byte-size ratio. For example, 800 KB against a 200
                // KB limit gives sqrt(4) = 2, which halves both sides, while any ratio under 4
                // truncates to 1 and keeps full resolution.
                BitmapFactory.decodeFile(image_path, options);
                // inSampleSize表示缩略图大小为原始图片大小的几分之一，若该值为3，则取出的缩略图的宽和高都是原始图片的1/3，图片大小就为原始大小的1/9
                options.inSampleSize = (int) Math.sqrt(((float) beginSize / maxSize));
                // 设置为false,解析一张适合的大图到内存中
                options.inJustDecodeBounds = false;
                // Null here means the file could not be decoded as an image.
                Bitmap bitmap = BitmapFactory.decodeFile(image_path, options);
                if (bitmap == null) {
                    return null;
                }

                File new_image = null;
                try {
                    // The new file is created in the default temporary directory under a random
                    // UUID name.
                    new_image = File.createTempFile(UUID.randomUUID().toString(), "png");
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

                try {
                    FileOutputStream outputStream = new FileOutputStream(new_image);
                    // It is written as JPEG at quality 50 whatever the source format; a write
                    // failure is only printed, and the file is still returned.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("csl", "压缩成功:" + new_image.length() / 1024 + "kb");
                //此时压缩已经完成
                if (!bitmap.isRecycled()) {
                    // The bitmap is recycled here because only the file leaves this method.
                    bitmap.recycle();
                }
                return new_image;
            }

        } else {
            Log.e("cls", "图片大小无需压缩:" + image.length() / 1024 + "kb");
            return image;
        }
    }

    /**
     * 按质量压缩
     *
     * @param bm
     * @param file
     * @param quality
     */
    public static void compressImage(Bitmap bm, File file, int quality) {
        // A null bitmap, for example from a failed getLocalImage, leaves the target file
        // untouched.
        if (bm == null) {
            return;
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // Stream errors are printed and swallowed, so callers cannot tell whether the file
            // holds a complete image.
            OutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static Bitmap getLocalImage(File file, int width, int heigh) {
        if (file.exists()) {
            try {
                Bitmap bitMap = BitmapCreate.bitmapFromFile(file.getPath(), width, heigh);
                int imgWidth = bitMap.getWidth();
                int imgHeigh = bitMap.getHeight();
                // Only the width is checked. For example, a 1600x1200 bitmap with width 800 gives
                // h = 1200*800/1600 = 600 and a scale of 0.5 on both axes, which keeps the aspect
                // ratio; an image narrower than width is returned even if taller than heigh.
                if (imgWidth > width) {
                    int w;
                    int h;
                    w = width;
                    h = imgHeigh * w / imgWidth;
                    float scaleWidth = ((float) w) / imgWidth;
                    float scaleHeight = ((float) h) / imgHeigh;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap bitMapNew = Bitmap.createBitmap(bitMap, 0, 0, imgWidth,
                            imgHeigh, matrix, true);
                    return bitMapNew;
                } else {
                    return bitMap;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } catch (Error e) {
                System.gc();
                return null;
            }
        }
        // A missing file also yields null.
        return null;
    }

    /**
     * @param activity
     * @param code1
     * @return boolean
     * ##获取图片
     */
    public static boolean getPhoto(final Activity activity, final int code1, final int code2, final File tempFile) {
        // Item index 0 is the gallery and index 1 is the camera, and onClick branches on that
        // index.
        final String[] items = new String[]{"相册", "拍照"};
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Camera results come back under code1, with the photo written to
                        // tempFile. Gallery results come under code2, with the chosen image in the
                        // result Intent's data, which checkImage reads.
                        if (arg1 == 1) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//拍照
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));// 指定调用相机拍照后照片的储存路径
                            activity.startActivityForResult(intent, code1);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//相册
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            // The content picker offers only JPEG images.
                            intent.setType("image/jpeg");
                            activity.startActivityForResult(intent, code2);
                        }
                    }
                }).create();
        alertDialog.show();
        // Returns true as soon as the dialog is shown, before the user chooses anything.
        return true;
    }

    /**
     * 处理URI地址
     *
     * @param contentUri
     * @return
     */
    public static String getRealPathFromURI(Activity activity, Uri contentUri) {
        String pathArray = contentUri.toString();
        String[] proj = {MediaStore.Images.Media.DATA};
        // The query must return at least one row, because the DATA column of the first row is read
        // without checking moveToFirst.
        Cursor cursor = activity.managedQuery(contentUri, proj, null,
                null, null);
        if (cursor == null) {
            throw new NullPointerException("reader file field");
        }
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            pathArray = cursor.getString(column_index);
            // The managed cursor is closed here only on API levels below 14; Build.VERSION.SDK is
            // a string, hence the parse.
            if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                cursor.close();
            }
        }
        return pathArray;
    }

    //拍照
    public static String onPhotoFromCamera(Activity activity, int PICK, String pathStr, int x, int y, int wh, boolean needCropPic) {
        // The compressed copy goes to the full path with "temp.jpg" appended, so "/a/b.jpg" gives
        // "/a/b.jpgtemp.jpg".
        String pathStr2 = pathStr + "temp.jpg";
        try {
            // The captured photo is bounded to 1000 by 1000 and re-encoded at quality 30.
            Bitmap bmp = PhotoUtil.getLocalImage(new File(pathStr), 1000, 1000);
            PhotoUtil.compressImage(bmp, new File(pathStr2), 30);
            // With cropping, the crop screen reads the temp copy and writes back over the original
            // path, which becomes the returned path. The crop result arrives later under PICK.
            if (needCropPic) {
                PhotoUtil.photoZoom(
                        activity,
                        Uri.fromFile(new File(pathStr + "temp.jpg")),
                        Uri.fromFile(new File(pathStr)), PICK, x, y, wh);
                pathStr2 = pathStr;
            } else {
                // Without cropping, a RESULT_OK with an empty Intent is sent to this activity
                // under PICK, so its result handler runs again; it must tell this second delivery
                // apart from the camera's.
                activity.createPendingResult(PICK, new Intent(), 0).send(Activity.RESULT_OK);
            }

        } catch (Exception e) {

        }
        // Exceptions are swallowed, and the path is still returned even if nothing was written.
        return pathStr2;
    }

    //拍照
    public static String onPhotoFromCamera(Fragment fragment, int PICK, String pathStr, int x, int y, int wh, boolean needCropPic) {
        String pathStr2 = pathStr + "temp.jpg";
        try {
            Bitmap bmp = PhotoUtil.getLocalImage(new File(pathStr), 1000, 1000);
            PhotoUtil.compressImage(bmp, new File(pathStr2), 30);
            if (needCropPic) {
                PhotoUtil.photoZoom(
                        fragment,
                        Uri.fromFile(new File(pathStr + "temp.jpg")),
                        Uri.fromFile(new File(pathStr)), PICK, x, y, wh);
                pathStr2 = pathStr;
            } else {
                // Here onActivityResult is called directly and finishes before this method
                // returns, so that nested call runs before the caller has received the returned
                // path.
                fragment.onActivityResult(PICK, Activity.RESULT_OK, new Intent());
            }

        } catch (Exception e) {

        }
        return pathStr2;
    }

    //从相册选取
    public static void onPhotoFromPick(Activity activity, int CHOOSE, String pathStr, Intent data, int x, int y, int wh, boolean needCropPic) {
        try {
            // checkImage returns null on any failure; compressImage then writes nothing, but the
            // crop screen or the RESULT_OK notice still follows.
            Bitmap b = PhotoUtil.checkImage(activity, data);
            if (needCropPic) {
                compressImage(b, new File(pathStr + "temp.jpg"), 30);
                PhotoUtil.photoZoom(
                        activity,
                        Uri.fromFile(new File(pathStr + "temp.jpg")),
                        Uri.fromFile(new File(pathStr)), CHOOSE, x, y, wh);
            } else {
                // Without cropping, the reduced image is written straight to pathStr and the
                // result is reported under CHOOSE.
                compressImage(b, new File(pathStr), 30);
                activity.createPendingResult(CHOOSE, new Intent(), 0).send(Activity.RESULT_OK);
            }

        } catch (Exception e) {
        }
    }

    public static void onPhotoFromPick(Fragment fragment, int CHOOSE, String pathStr, Intent data, int x, int y, int wh, boolean needCropPic) {
        try {
            Bitmap b = PhotoUtil.checkImage(fragment, data);
            if (needCropPic) {
                compressImage(b, new File(pathStr + "temp.jpg"), 30);
                PhotoUtil.photoZoom(
                        fragment,
                        Uri.fromFile(new File(pathStr + "temp.jpg")),
                        Uri.fromFile(new File(pathStr)), CHOOSE, x, y, wh);
            } else {
                compressImage(b, new File(pathStr), 30);
                // The fragment variant delivers the result by calling onActivityResult directly
                // rather than through a pending intent.
                fragment.onActivityResult(CHOOSE, Activity.RESULT_OK, new Intent());
            }

        } catch (Exception e) {
        }
    }

    /**
     * @param path
     * @param width
     * @param heigh
     * @return File
     * ##压缩图片
     */
    public static File onPhotoZoom(String path, int width,
                                   int heigh, int quality) {
        // Reduces the file in place: it is loaded within width and heigh, then overwritten as JPEG
        // at the given quality. If loading fails, the file is left as it was.
        File file = new File(path);
        Bitmap bitmap = getLocalImage(file, width, heigh);
        compressImage(bitmap, file, quality);
        return file;
    }

    public static void photoZoom(Activity activity, Uri path, Uri path2,
                                 int code, int x, int y, int wh) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(path, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (y > 0) {
            intent.putExtra("aspectX", x);
            intent.putExtra("aspectY", y);
        }
        // scale is requested only for a square ratio, where x equals y.
        intent.putExtra("scale", x == y);
        intent.putExtra("output", path2);
        // With return-data false, the cropped image is written to path2 instead of being returned
        // in the result Intent.
        intent.putExtra("return-data", false);

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, code);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param fragment
     */
    public static void photoZoom(Fragment fragment, Uri path, Uri path2,
                                 int code, int x, int y, int wh) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(path, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (y > 0) {
            intent.putExtra("aspectX", x);
            intent.putExtra("aspectY", y);
        }
        intent.putExtra("scale", x == y);
        intent.putExtra("output", path2);
        intent.putExtra("return-data", false);

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Starting from the fragment delivers the crop result to the fragment's own
        // onActivityResult under code.
        fragment.startActivityForResult(intent, code);
    }

    public static boolean pickPhoto(Activity activity, final int PICK,
                                    File tempFile) {
        // Opens the external image collection; the chosen image's URI comes back as the result
        // Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PICK);
        return true;
    }

    /**
     * @param fragment
     *                 ##选取图片
     */
    public static boolean pickPhoto(Fragment fragment, final int PICK, File file) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, PICK);
        return true;
    }

    public static boolean takePhoto(Activity activity, final int PICK, File file) {
        try {
            Intent intent = null;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is told to write the photo to file, which onPhotoFromCamera later reads
            // through pathStr.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, PICK);
        } catch (Exception e) {

            // If the camera cannot be started, for example when no app handles the capture intent,
            // a toast shows text looked up by resource name. True is returned either way.
            ToastUtil.showToast(activity, ReflectResource.getInstance(activity).getString("evbenia_java_dialog_camera_open_fail"), Toast.LENGTH_SHORT);
        }
        return true;
    }

    public static boolean takePhoto(Fragment fragment, final int PICK, File file) {
        try {
            Intent intent = null;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            fragment.startActivityForResult(intent, PICK);
        } catch (Exception e) {

            // Same fallback, resolving the text through the fragment's context.
            ToastUtil.showToast(fragment.getActivity(), ReflectResource.getInstance(fragment.getContext()).getString("evbenia_java_dialog_camera_open_fail"), Toast.LENGTH_SHORT);
        }
        return true;
    }
}
