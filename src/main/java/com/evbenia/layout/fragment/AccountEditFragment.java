/*
 * Lets the user edit a profile's nickname and birthday and replace the avatar, then submits the
 * changes. onCreateView copies the incoming profile into a fresh UserInfo, binds the widgets,
 * wires the listeners and displays the values, in that order. Tapping the avatar opens a
 * camera-or-album chooser, and results come back through the ChangeHeadCallBack registered in
 * CallbackRegistry: a picked image is cropped under request code 100, and the crop result loads
 * headBitmap. On commit, a non-null headBitmap is uploaded first and the returned string becomes
 * the avatar in the profile submission; otherwise the profile is submitted with the existing
 * avatar.
 */
package com.evbenia.layout.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.request.HeadImageAction;
import com.evbenia.layout.request.UserMsgSetter;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.ChangeHeadCallBack;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.ChoosePhotoFromCallBack;
import com.evbenia.layout.callback.function.SelectDataCallBack;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.util.PhotoUtils;
import com.evbenia.layout.util.StorageUtils;
import com.evbenia.layout.util.ToastUtil;
import com.evbenia.layout.widget.CircleImageView;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;

import java.io.File;

/**
 * One onClick handles the birthday label, the back button, the avatar and the commit button,
 * dispatching on the view id.
 */
public class AccountEditFragment extends Fragment implements View.OnClickListener{
	private View mContentView;
	private ImageLoader imageLoader;
	private RelativeLayout titleLayout;
	
	private TextView birthdayText;
	
	private EditText nicknameEdit;
	
	private EditText realNameEdit;
	
	private ImageView backButton;
	
	private CircleImageView headImage;
	
	private TextView commitButton;
	
	private UserInfo userInfo;
	
	/**
	 * Stays null until a crop result (request 100) arrives; when non-null, the next commit uploads
	 * it before saving the profile.
	 */
	private Bitmap headBitmap;
	
	private UserMsgSetter userInfoUpdater;
	
	private HeadImageAction headUploader;
	
	private SelectDataCallBack birthdayCallBack;
	
	private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
	
	/**
	 * Set before the camera or album is launched and read back when the result arrives, so it must
	 * survive between the two calls.
	 */
	private String photoPath;
	
	private File file;
	
	/**
	 * userInfo is never null here because onCreateView creates it first; blank nickname or
	 * birthday values leave the widgets as laid out. The default head drawable is set before the
	 * loader is asked for the remote avatar.
	 */
	private void showUserInfo() {
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		if(userInfo!=null){
			if(userInfo.getNikeName()!=null && userInfo.getNikeName().trim().length()>0){
				nicknameEdit.setText(userInfo.getNikeName());
			}
			if(userInfo.getBirthday()!=null && userInfo.getBirthday().trim().length()>0){
				birthdayText.setText(userInfo.getBirthday());
			}
		}
    	headImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_account_main_default_head"));
    	imageLoader.loadImage(userInfo.getAvatarPicture(), headImage, true);
	}
	
	private void initListener() {
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// Accepts only values that split into at least three dash-separated parts, e.g.
		// "1990-5-12" gives 3 parts. Both the label and userInfo are updated, and commit validates
		// userInfo rather than the label.
		birthdayCallBack = new SelectDataCallBack() {
			@Override
			public void onSelectDataResult(String select) {
				if(select != null && select.split("-").length >=3){
					birthdayText.setText(select);
					userInfo.setBirthday(select);
				}
			}
		};
		
		// 0 starts the camera, 1 the album; any other choice is ignored.
		mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
			@Override
			public void onChooseResult(int which) {
				if(which == 0){
					takePhotoFromCamera();
				}else if(1 == which){
					pickPhotoFromAlbum();
				}
			}
		};
		
		// Registered globally, and cleared again on back, after a successful save and in
		// onDestroy.
		CallbackRegistry.getInstance().setChangeHeadCallBack(new ChangeHeadCallBack() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Cancelled or failed results are ignored, leaving the current avatar unchanged.
				if(resultCode == Activity.RESULT_OK){
					switch (requestCode) {
						case 1://选择相册
							// The picked image is cropped into photoPath, and the crop comes back
							// as request 100, handled below.
							Intent startPhotoCuttingIntent = PhotoUtils.buildCropIntent(data.getData(),photoPath,200,200,200,200);
							getActivity().startActivityForResult(startPhotoCuttingIntent, 100);
							break;
						case 2://相机
							// photoPath is replaced by the path onPhotoFromCamera returns; the
							// same 100 code is passed so the result lands in the crop case.
							photoPath = PhotoUtils.onPhotoFromCamera(getActivity(), 100, photoPath,200,200,1,true);
							break;
						case 100:
							// Reads the file at photoPath; from here on, a commit uploads the
							// image.
							headBitmap = PhotoUtils.getLocalImage(new File(photoPath), 1000, 1000);
							headImage.setImageBitmap(headBitmap);
							break;
					}
				}
			}
		});
		
		// Code 1 means the upload succeeded, and obj is cast to String and sent as the avatar
		// value. Any other code only restores the button and progress dialog, without a message.
		headUploadCallBack = new ActionCallBack(){
			@Override
			public void onActionResult(int code, Object obj) {
				if(code == 1){
					final String headString = (String) obj;
					userInfoUpdater = new UserMsgSetter(getContext());
					userInfoUpdater.submitUserMsg(userInfoCallBack, userInfo.getNikeName(), userInfo.getBirthday(), headString);
				}else{
					commitButton.setEnabled(true);
					DialogManager.getInstance().dismissProgress();
				}
			}
		};
		
		// The button and progress dialog are restored before the activity check, so they are reset
		// even if the fragment has been detached. On success, any registered view is refreshed and
		// the fragment navigates back; on failure, obj is shown as the toast text.
		userInfoCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object obj) {
				commitButton.setEnabled(true);
				DialogManager.getInstance().dismissProgress();
				if (getActivity() == null) {
					return;
				}
				if(code == 1){
					if(CallbackRegistry.getInstance().getUpdateUserMsgCallback()!=null){
						CallbackRegistry.getInstance().getUpdateUserMsgCallback().refreshView(null);
					}
					ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_fragment_edit_user_success"), getActivity());
					CallbackRegistry.getInstance().setChangeHeadCallBack(null);
					((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
				}else{
					ToastUtil.showShortToast((String)obj, getActivity());
				}
			}
		};
		nicknameEdit.setFilters(new InputFilter[] {new SpecialCharInputFilter()});
		
	}
	
	// Rejects input once the resulting nickname would exceed 20 length units
	class SpecialCharInputFilter implements InputFilter
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Rebuilds the text as it would read after this edit. Example: dest "abc", dstart 1,
			// dend 2, source "xy" gives "a" + "xy" + "c" = "axyc". The whole source is used and
			// start is ignored.
			String str = "";
			if(end > 0){
				if(dstart == 0){
					str = source.toString() + dest.toString();
				}else{
					str = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend, dest.toString().length());
				}
			}else if(end == 0){
				// A deletion at the front keeps only the text after dend.
				if(dstart == 0){
					str = dest.toString().substring(dend, dest.toString().length());
				}else{
					str = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend, dest.toString().length());
				}
			}
            int len = getByteLength(str);
            // Returning "" drops the edit and null keeps it. Ten non-ASCII chars make 20 units and
            // pass, while an eleventh makes 22 and is refused; 21 ASCII chars are also refused.
            if (len > 20) {
                return "";
            }
            return null;
        }
    }

    // ASCII characters count as one unit, all others as two
    public static int getByteLength(String text) {
        // Counts per UTF-16 char, so "ab中" gives 1 + 1 + 2 = 4, and an empty string gives 0.
        int bytesCount = 0;
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            if (c < 128) {
                bytesCount += 1;
            } else {
                bytesCount += 2;
            }
        }
        return bytesCount;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must be non-null because it is dereferenced directly. Values are copied
		// field by field into a new UserInfo, so edits do not touch the argument object.
		mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_account_edit");
		userInfo = new UserInfo();
		UserInfo userInfo2 = (UserInfo) getArguments().getSerializable("usercenter_to_usereditview_bundle");
		UserInfo userInfo3 = null;
		if (savedInstanceState != null) {
			userInfo3 = (UserInfo) savedInstanceState.getSerializable("usercenter_to_usereditview_bundle_in");
		}
		// Saved state is used only when the arguments lack the profile; if the arguments have it,
		// they win.
		if(userInfo2==null && userInfo3 !=null){
			userInfo2 = userInfo3;
		}
		if(userInfo2!=null){
			userInfo.setNikeName(userInfo2.getNikeName());
			userInfo.setBirthday(userInfo2.getBirthday());
			userInfo.setAvatarPicture(userInfo2.getAvatarPicture());
		}
		// initView must run first because initListener and showUserInfo dereference the bound
		// widgets.
		initView();
		initListener();
		showUserInfo();
		return mContentView;
	}

	private void initView() {
		titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_accedit_rlay_account_main_edit_titlebody");
		nicknameEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_accedit_et_account_main_edit_ninkname");
		realNameEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, 
				"evbenia_accedit_et_account_main_edit_reallyname");
		birthdayText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, 
				"evbenia_accedit_tv_account_main_edit_birthday");
		backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_accedit_img_account_main_edit_back");
		headImage = (CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_accedit_iv_account_main_edit_head");
		commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,
				"evbenia_accedit_tv_account_main_edit_commit");
		titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_title"));
		commitButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_login_button_nomal"));
		backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_background_user_center_back"));
		realNameEdit.setHint(ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_edit_nickname_hint"));
		backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("evbenia_ic_back"));
	}
	
	/**
	 * On M and later with target SDK 23 or higher, a missing CAMERA permission triggers request
	 * 1895 and an early return; onRequestPermissionsResult calls back here once it is granted.
	 * Older setups probe the camera instead. Request code 2 matches the camera case of the result
	 * callback.
	 */
	public void takePhotoFromCamera(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= 23){
			String[] permissions = new String[]{Manifest.permission.CAMERA};
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				this.requestPermissions(permissions,1895);
				return;
			}
		} else {
			if(!cameraIsCanUse()) {
				ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_dialog_camera_permission"), getActivity());
				return;
			}
		}
		file = new File(StorageUtils.getImageSavePath(getContext()), System.currentTimeMillis() + ".jpg");
		photoPath = file.getAbsolutePath();
		PhotoUtils.takePhoto(getActivity(), 2, file);
	}
	
	/**
	 * Request code 1 matches the album case; the file path becomes the crop destination later.
	 */
	public void pickPhotoFromAlbum(){
		file = new File(StorageUtils.getImageSavePath(getContext()), System.currentTimeMillis() + ".jpg");			
		photoPath = file.getAbsolutePath();
		PhotoUtils.pickPhoto(getActivity(), 1, file);
	}
	
	/**
	 * Opens the camera and sets its own parameters back; any exception means unusable. An opened
	 * camera is released, and a failing release still returns the probe result.
	 */
	public boolean cameraIsCanUse() { 
        boolean isCanUse = true; 
        Camera mCamera = null; 
        try {
            mCamera = Camera.open();
            Camera.Parameters mparam = mCamera.getParameters();
            mCamera.setParameters(mparam);
        } catch (Exception e) {
            isCanUse = false;
        }
        try {
            if (mCamera != null) {
                mCamera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return isCanUse;
        }

        return isCanUse;
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == birthdayText.getId()){
			// The stored birthday replaces this default only if it has at least 8 trimmed
			// characters.
			String defBirthday = "1960-1-1";
			if(userInfo!=null && userInfo.getBirthday()!=null && userInfo.getBirthday().trim().length()>=8){
				defBirthday = userInfo.getBirthday();
			}
			DialogManager.getInstance().showSelectData(getContext(),defBirthday,birthdayCallBack);
		}else if(id == backButton.getId()){
			// Clearing the head callback first stops later activity results reaching this fragment
			// after it leaves.
			CallbackRegistry.getInstance().setChangeHeadCallBack(null);
			((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
		}else if(id == headImage.getId()){
			DialogManager.getInstance().showPhotoChooser(getContext(),mChoosePhotoFromCallBack);
		}else if(id == commitButton.getId()){
			String nick = nicknameEdit.getText().toString();
			// The nickname must be non-blank and the birthday at least 8 trimmed characters;
			// "1990-1-1" is exactly 8 and passes.
			if(nick==null || nick.trim().length()==0){
				ToastUtil.showShortToast(ReflectResource.getInstance(
						getContext()).getString("evbenia_java_fragment_edit_user_nick"), getActivity());
				return;
			}
			if(userInfo.getBirthday()==null || userInfo.getBirthday().trim().length()<8){
				ToastUtil.showShortToast(ReflectResource.getInstance(
						getContext()).getString("evbenia_java_fragment_edit_user_birthday"), getActivity());
				return;
			}
			userInfo.setNikeName(nick);
			// Disabled until one of the ActionCallBacks re-enables it, which prevents a second
			// submit while one is pending.
			commitButton.setEnabled(false);
			DialogManager.getInstance().showProgress(getActivity(), ReflectResource.getInstance(
					getContext()).getString("evbenia_java_fragment_edit_user_ing"));
			if(headBitmap!=null){
				headUploader = new HeadImageAction(getContext());
				headUploader.uploadHeadImage(headBitmap, headUploadCallBack);
			}else{
				userInfoUpdater = new UserMsgSetter(getContext());
				userInfoUpdater.submitUserMsg(userInfoCallBack, userInfo.getNikeName(),
						userInfo.getBirthday(), userInfo.getAvatarPicture());
			}
		}
	}

	/**
	 * Assigned in initListener, which must run before any commit click.
	 */
	private ActionCallBack userInfoCallBack,headUploadCallBack;

	@Override
	public void onDestroy() {
		super.onDestroy();
		CallbackRegistry.getInstance().setChangeHeadCallBack(null);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request 1895 is handled; a grant retries takePhotoFromCamera, which then passes its
		// permission check.
		if(requestCode == 1895){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					takePhotoFromCamera();
				else
					ToastUtil.showShortToast(ReflectResource.getInstance(getContext()).getString("evbenia_java_dialog_camera_permission"), getActivity());	
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The nickname in userInfo changes only on commit, so uncommitted nickname edits are not
		// part of this saved copy, while a picked birthday is.
		outState.putSerializable("usercenter_to_usereditview_bundle_in", userInfo);
		super.onSaveInstanceState(outState);
	}
}
