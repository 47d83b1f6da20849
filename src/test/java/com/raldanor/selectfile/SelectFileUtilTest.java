package com.raldanor.selectfile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evbenia.test.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** L4: a photo taken with the camera, then one picked from the gallery and cropped, reach the SelectFileCallback. */
@RunWith(SdkTestRunner.class)
public class SelectFileUtilTest {

	/** The host's media store: each inserted image gets a file in the pictures folder. */
	public static class MediaProvider extends ContentProvider {
		final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add("/sdcard/Pictures/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ".jpg");
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
			cursor.addRow(new Object[]{paths.get((int) ContentUris.parseId(uri) - 1)});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoThenCroppedGalleryPhoto() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_0007");
		Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		for (Intent app : new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE), new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*")}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "com.android.gallery3d";
			info.activityInfo.name = app.getAction();
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, info);
		}
		final List<String> results = new ArrayList<>();
		SelectFileUtil select = new SelectFileUtil(activity);
		select.setSelectPhoto(new SelectFileCallback() {
			@Override
			public void succeed(String filePath, Uri uri) {
				results.add(filePath + " " + uri);
			}

			@Override
			public void failure(int failureCode, String errorInfo) {
				results.add(failureCode + " " + errorInfo);
			}
		});
		ShadowActivity host = shadowOf(activity);

		// camera: the player grants the camera permission asked for, takes a photo
		select.openCamera(new File(activity.getCacheDir(), "a.jpg"));
		ShadowActivity.IntentForResult ask = host.getNextStartedActivityForResult();
		host.grantPermissions(Manifest.permission.CAMERA);
		host.receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
		ShadowActivity.IntentForResult camera = host.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		host.receiveResult(camera.intent, Activity.RESULT_OK, null);

		// gallery with crop: the player picks a photo and crops it
		host.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		select.setCrop(true).openPhoto(new File(activity.getCacheDir(), "b.jpg"));
		host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
		assertEquals(400, crop.intent.getIntExtra("outputX", 0));
		host.receiveResult(crop.intent, Activity.RESULT_OK, null);

		assertEquals(Arrays.asList(media.paths.get(1) + " " + camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				media.paths.get(2) + " " + crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), results);
	}
}
