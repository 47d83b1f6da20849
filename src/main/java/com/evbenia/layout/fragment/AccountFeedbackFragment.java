/*
 * Collects a feedback report (a chosen problem type, a description, an email, optional server and
 * role names, and up to five pictures) and submits it. Widgets are looked up by resource name, the
 * problem types appear in a dropdown popup, and pictures come from the camera or a content picker,
 * whose results arrive through a callback registered with CallbackRegistry. Submitting validates
 * the form, uploads each picture that has no URL yet one at a time, writes each returned URL back
 * into the shared picture list, and then runs commit again to send the report. A successful submit
 * replaces this screen with the feedback list, and pending tasks are cancelled when the fragment
 * is destroyed.
 */
package com.evbenia.layout.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.FeedbackOptionAdapter;
import com.evbenia.layout.adapter.FeedbackPicAdapter;
import com.evbenia.layout.base.BaseLoadingFragment;
import com.evbenia.layout.bean.FeedbackInfo;
import com.evbenia.layout.bean.PictrueInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.ChangeHeadCallBack;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.callback.function.ChoosePhotoFromCallBack;
import com.evbenia.layout.manager.CallbackRegistry;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.FeedbackImageAction;
import com.evbenia.layout.request.FeedbackUploader;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.DisplayUtil;
import com.evbenia.layout.util.FilePathUtil;
import com.evbenia.layout.util.PhotoUtils;
import com.evbenia.layout.util.StorageUtils;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.resloader.ReflectResource;

import java.io.File;
import java.util.ArrayList;

public class AccountFeedbackFragment extends BaseLoadingFragment {

    private ImageView backButton;
    private ImageView serviceButton;
    private CheckBox typeCheckBox;
    private TextView textCountView;
    private EditText problemEditText;
    private EditText emailEditText;
    private EditText serviceEditText;
    private EditText roleNameEditText;
    private GridView pictureGridView;
    private TextView commitButton;

    /**
     * Inflated on its own rather than found in mContentView; it holds the option list and becomes
     * the content of optionsPopup.
     */
    private View popupView;
    private ListView feedbackListView;
    private PopupWindow optionsPopup;
    private FeedbackOptionAdapter feedbackAdapter;

    private FeedbackPicAdapter pictureAdapter;
    /**
     * Backs the picture grid. It starts with one empty entry that acts as the add slot, and new
     * pictures are inserted at index 1, so the newest appears right after the slot.
     */
    private ArrayList<PictrueInfo> pictureList;
    private UserInfo userInfo;
    /**
     * Stays null until the user picks an option, and commit refuses to submit while it is null.
     */
    private FeedbackInfo selectedFeedback;

    /**
     * Only the latest upload is kept; the upload callback reads its getPath() to find which list
     * entry gets the returned URL.
     */
    private FeedbackImageAction uploadTask;
    private FeedbackUploader submitTask;

    private ActionCallBack submitCallBack;
    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
    private File file;
    /**
     * Holds the capture target path between starting the camera and the result callback, and is
     * cleared after each handled result.
     */
    private String photoPath;

    /**
     * With this constructor userInfo stays null, so the service button uses its built-in URL and
     * the feedback list opened after a submit gets null.
     */
    public AccountFeedbackFragment() {
    }

    public AccountFeedbackFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String getLayoutName() {
        return "evbenia_fragment_account_feedback";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class must inflate mContentView first, because every widget lookup in initView
        // searches it.
        super.onCreateView(inflater, container, savedInstanceState);
        // The order matters: initData needs the list and grid views from initView. The grid
        // listener reads mChoosePhotoFromCallBack only when clicked, so it can be set later in
        // initCallBack.
        initView();
        initData();
        initListener();
        initCallBack();
        return mContentView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Views are found by resource name through ReflectResource rather than by generated ids,
        // so a renamed layout id shows up only as a failed lookup or cast at runtime.
        backButton = (ImageView) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_img_back");
        serviceButton = (ImageView) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_img_service");
        typeCheckBox = (CheckBox) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_cb_type");
        textCountView = (TextView) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_tv_text_sum");
        problemEditText = (EditText) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_et_problem_content");
        emailEditText = (EditText) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_et_email");
        serviceEditText = (EditText) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_et_service");
        roleNameEditText = (EditText) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_et_role_name");
        pictureGridView = (GridView) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_feedback_list_pic");
        commitButton = (TextView) ReflectResource
                .getInstance(getActivity()).getWidgetView(mContentView, "evbenia_view_err_nomal_retry");
        popupView = ReflectResource
                .getInstance(getActivity()).getLayoutView( "evbenia_pop_options_feedback");
        feedbackListView = (ListView) ReflectResource
                .getInstance(getActivity()).getWidgetView(popupView, "evbenia_feedback_acc_list");
        // Puts the first focus on the back button instead of an input field, so no text field
        // starts out focused.
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        backButton.requestFocus();
        backButton.requestFocusFromTouch();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The five problem types are fixed here. Their type codes "1" to "5" go to the server
        // through selectedFeedback.getType(), and only the labels come from string resources.
        ArrayList<FeedbackInfo> feedbackList = new ArrayList<>();
        FeedbackInfo feedbackInfo1 = new FeedbackInfo("1",
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_feedback_question_1"));
        FeedbackInfo feedbackInfo2 = new FeedbackInfo("2",
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_feedback_question_2"));
        FeedbackInfo feedbackInfo3 = new FeedbackInfo("3",
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_feedback_question_3"));
        FeedbackInfo feedbackInfo4 = new FeedbackInfo("4",
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_feedback_question_4"));
        FeedbackInfo feedbackInfo5 = new FeedbackInfo("5",
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_feedback_question_5"));
        feedbackList.add(feedbackInfo1);
        feedbackList.add(feedbackInfo2);
        feedbackList.add(feedbackInfo3);
        feedbackList.add(feedbackInfo4);
        feedbackList.add(feedbackInfo5);
        feedbackAdapter = new FeedbackOptionAdapter(getActivity(), feedbackList);
        feedbackListView.setAdapter(feedbackAdapter);
        pictureList = new ArrayList<>();
        // The empty PictrueInfo is the add slot: the grid click handler opens the photo chooser
        // only for an entry with neither a local path nor a URL.
        pictureList.add(new PictrueInfo());
        pictureAdapter = new FeedbackPicAdapter(getActivity(), pictureList);
        pictureGridView.setAdapter(pictureAdapter);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Falls back to the built-in support page when no user is known or the user has no
                // customer service URL.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getCustomerServiceUrl())) {
                    url = "https://support.example/chat?_type=wpa&qidian=true";
                } else {
                    url = userInfo.getCustomerServiceUrl();
                }
                WebFragment2 fragment2 = new WebFragment2(url);
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentForword(fragment2);
            }
        });

        typeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox toggles the popup: a click while it is showing plays the hide
                // animation, and any other click opens it.
                if (optionsPopup != null && optionsPopup.isShowing()) {
                    hideOptionsPopup();
                } else {
                    showOptionsPopup();
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        //显示问题描述字数
        problemEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 300. Nothing here stops input past that count.
                textCountView.setText(problemEditText.getText().length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        feedbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen option's label replaces the checkbox text, and the text colour
                // changes from the placeholder colour to black.
                selectedFeedback = feedbackAdapter.getFeedback(position);
                typeCheckBox.setTextColor(ReflectResource.getInstance(getActivity()).getColor("evbenia_black_313333"));
                typeCheckBox.setText(selectedFeedback.getContent());
                hideOptionsPopup();
            }
        });

        pictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the soft keyboard first so the photo chooser dialog is not covered by it.
                DeviceInfoUtil.hideSoftInput(getActivity(), mContentView);
                PictrueInfo info = (PictrueInfo) pictureAdapter.getItem(position);
                // Only the empty add slot opens the chooser; a click on an existing picture does
                // nothing.
                if (TextUtils.isEmpty(info.getLocalPath()) && TextUtils.isEmpty(info.getUrl())) {
                    DialogManager.getInstance().showPhotoChooser(getContext(), mChoosePhotoFromCallBack);
                }
            }
        });
    }

    /**
     * 初始化回调
     */
    private void initCallBack() {
        mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int result) {
                // Result 0 takes a new picture with the camera, and 1 opens a picker for an
                // existing image; any other value is ignored.
                if (result == 0) {//拍照
                    requestCameraAndTakePhoto();
                } else if (1 == result) {//从相册选择
                    takePhoto();
                }
            }
        };

        // Registered globally rather than through this fragment's onActivityResult. The request
        // code is not checked: a result whose intent carries a data URI is treated as a picked
        // file, and any other OK result as the camera capture into photoPath.
        CallbackRegistry.getInstance().setChangeHeadCallBack(new ChangeHeadCallBack() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            String path;
                            if (data != null && data.getData() != null) {
                                // 从相册中选择的照片
                                path = FilePathUtil.getFilePathByUri(getActivity(), data.getData());
                                // A path that cannot be resolved from the URI ends in a generic
                                // failure toast. A duplicate or missing file ends in its own
                                // toast, and nothing is added in either case.
                                if (!TextUtils.isEmpty(path)) {
                                    for (PictrueInfo info : pictureList) {
                                        if (info != null && path.equals(info.getLocalPath())) {
                                            // 重复选择照片
                                            path = ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_select_pic_fail_repeat");
                                            ToastUtil.showShortToast(path, getActivity());
                                            photoPath = null;
                                            return;
                                        }
                                    }
                                    File file = new File(path);
                                    if (!file.exists()) {
                                        path = ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_select_pic_fail_noexsit");
                                        ToastUtil.showShortToast(path, getActivity());
                                        photoPath = null;
                                        return;
                                    }
                                    // The inserted entry has a local path and no URL yet, so the
                                    // next commit uploads it.
                                    pictureList.add(1, new PictrueInfo(FilePathUtil.getFilePathByUri(getActivity(), data.getData()), null));
                                } else {
                                    path = ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_select_pic_fail");
                                    ToastUtil.showShortToast(path, getActivity());
                                    photoPath = null;
                                    return;
                                }
                            } else {
                                // 拍的照片
                                if (!TextUtils.isEmpty(photoPath)) {
                                    File file = new File(photoPath);
                                    if (!file.exists()) {
                                        path = ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_select_pic_fail_noexsit");
                                        ToastUtil.showShortToast(path, getActivity());
                                        photoPath = null;
                                        return;
                                    }
                                } else {
                                    path = ReflectResource.getInstance(getActivity()).getString("evbenia_java_control_feedback_select_pic_fail");
                                    ToastUtil.showShortToast(path, getActivity());
                                    // This path leaves photoPath as it is, since it is already
                                    // empty here.
                                    return;
                                }
                                pictureList.add(1, new PictrueInfo(String.valueOf(photoPath), null));
                            }
                            // Caps the list at five entries by dropping index 0, which is the add
                            // slot while it is still there. Example: after four pictures the list
                            // is [slot, d, c, b, a]. A fifth gives six entries, the slot is
                            // removed, and [e, d, c, b, a] remains with no slot left to click.
                            if (pictureList.size() > 5) {
                                pictureList.remove(0);
                            }
                            pictureAdapter.notifyDataSetChanged();
                            photoPath = null;
                        }
                    }
                }
        );
        submitCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int actionAction, Object object) {
                // Code 1 is success. The global result callback is cleared before leaving so that
                // it no longer points at this fragment, and the feedback list replaces this screen
                // instead of being stacked on top.
                if (actionAction == 1) {
                    CallbackRegistry.getInstance().setChangeHeadCallBack(null);
                    FeedbackListFragment fragment2 = new FeedbackListFragment(userInfo);
                    ((UserCenter$TransPluginActivity) getActivity()).goForwordAndClose(fragment2);
                } else {
                    // Loading was shown by commit, so every failure must hide it; a String payload
                    // is shown as the server's message, and anything else gets a generic failure
                    // text.
                    hideLoading();
                    if (object instanceof String) {
                        ToastUtil.showShortToast((String) object, getActivity());
                    } else {
                        ToastUtil.showShortToast(ReflectResource.getInstance(getActivity()).
                                        getString("evbenia_java_control_feedback_upload_fail"),
                                getActivity());
                    }
                }
            }
        };
    }

    /**
     * 显示选项
     */
    private void showOptionsPopup() {
        // The checkbox stays unchecked while the popup is open and is set back to checked on
        // dismiss, so its checked state tracks whether the popup is closed.
        typeCheckBox.setChecked(false);
        // The popup is built once and reused. Its width is fixed from the checkbox width at first
        // show, minus 10 px, and its height is 160 dp.
        if (optionsPopup == null) {
            optionsPopup = new PopupWindow(popupView, typeCheckBox.getWidth() - 10,
                    DisplayUtil.dpToPx(getActivity(), 160.0F), true);
            optionsPopup.setOutsideTouchable(true);
            optionsPopup.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("evbenia_background_transparent"));
            optionsPopup.setFocusable(true);
            optionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeCheckBox.setChecked(true);
                }
            });
        }
        optionsPopup.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "evbenia_anim_pop_show"));
        optionsPopup.showAsDropDown(typeCheckBox, 0, 8);
    }

    /**
     * Dismissal waits for the hide animation to end. If the popup was never created, the call does
     * nothing.
     */
    private void hideOptionsPopup() {
        if (optionsPopup != null) {
            Animation animation = ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "evbenia_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    optionsPopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            optionsPopup.getContentView().startAnimation(animation);
        }
    }

    /**
     * Uploads pictureList (the parameter, a list of copies built by commit) in index order, one at
     * a time, and each success starts the next. Once index passes the end, commit runs again.
     * Because every URL was written onto the fragment's own list, that second commit finds nothing
     * left to upload and submits.
     */
    private void uploadPictures(final ArrayList<PictrueInfo> pictureList, final int index) {
        if (index >= pictureList.size()) {
            commit();
        } else {
            ActionCallBack uploadCallBack = new ActionCallBack() {
                @Override
                public void onActionResult(int actionAction, Object object) {
                    if (actionAction == 1) {
                        String url = (String) object;
                        // The parameter shadows the field, so the outer list is named explicitly.
                        // The URL must land on the fragment's entry, matched by local path,
                        // because the entries being uploaded are copies.
                        for (int i = 0; i < AccountFeedbackFragment.this.pictureList.size(); i++) {
                            if (uploadTask.getPath().equals(AccountFeedbackFragment.this.pictureList.get(i).getLocalPath())) {
                                AccountFeedbackFragment.this.pictureList.get(i).setUrl(url);
                                break;
                            }
                        }
                        // Example with two new pictures: index 0 uploads a, its entry gets a URL,
                        // index 1 uploads b, and index 2 is not less than size 2, so commit runs.
                        uploadPictures(pictureList, index + 1);
                    } else {
                        // On failure the chain stops, and index is the zero-based position of the
                        // failing picture. Pictures already uploaded keep their URLs, so a retry
                        // only uploads the rest.
                        hideLoading();
                        String message = String.format(ReflectResource.
                                getInstance(getContext()).getString("evbenia_java_control_feedback_commit_loading"),
                                String.valueOf(index));
                        ToastUtil.showShortToast(message, getActivity());
                    }
                }
            };
            // Cancels any earlier upload so that only one runs and uploadTask.getPath() refers to
            // the picture this callback belongs to.
            if (uploadTask != null) {
                uploadTask.cancelTask();
            }
            uploadTask = new FeedbackImageAction(getContext());
            uploadTask.uploadFeedbackImage(pictureList.get(index).getLocalPath(), uploadCallBack);
        }
    }

    /**
     * Runs from the commit button and again at the end of uploadPictures. Each check therefore
     * also calls hideLoading, since the second call happens while loading is shown.
     */
    private void commit() {
        String message;
        if (selectedFeedback == null) {
            message = ReflectResource.getInstance(getContext()).getString("evbenia_java_control_feedback_commit_error_2");
            ToastUtil.showShortToast(message, getActivity());
            hideLoading();
            return;
        }
        String content = problemEditText.getText().toString();
        // The length counts UTF-16 chars of the raw text, spaces included, so ten spaces pass.
        if (content.length() < 10) {
            // 最少输入10个字
            message = ReflectResource.getInstance(getContext()).getString("evbenia_java_control_feedback_commit_error_3");
            ToastUtil.showShortToast(message, getActivity());
            hideLoading();
            return;
        }
        String email = emailEditText.getText().toString();
        if (!CheckUtil2.isValidEmail(email)) {
            message = ReflectResource.getInstance(getContext()).getString("evbenia_java_control_feedback_commit_error_4");
            ToastUtil.showShortToast(message, getActivity());
            hideLoading();
            return;
        }
        showLoading(ReflectResource.
                getInstance(getContext()).getString("evbenia_java_control_feedback_commit_loading"));
        // Pictures are split by state. An entry with a local path and no URL still needs
        // uploading, one with a URL is ready to send, and the add slot has no local path, so it is
        // skipped.
        ArrayList<PictrueInfo> uploadPictrueList = new ArrayList<>();
        ArrayList<PictrueInfo> existPictrueList = new ArrayList<>();
        for (PictrueInfo info : pictureList) {
            if (!TextUtils.isEmpty(info.getLocalPath())) {
                if (TextUtils.isEmpty(info.getUrl())) {
                    uploadPictrueList.add(new PictrueInfo(info.getLocalPath(), null));
                } else {
                    existPictrueList.add(new PictrueInfo(info.getLocalPath(), info.getUrl()));
                }
            }
        }
        // Submitting waits until the upload list is empty. A first call with new pictures only
        // starts the upload chain, which calls commit again when it finishes.
        if (uploadPictrueList.size() > 0) {
            uploadPictures(uploadPictrueList, 0);
        } else {
            // A submit still pending from an earlier tap is cancelled, so only the newest request
            // can reach submitCallBack.
            if (submitTask != null) {
                submitTask.cancelPendingRequest();
            }
            submitTask = new FeedbackUploader(getContext());
            // The service and role name fields are trimmed, but the email is sent as validated,
            // without trimming.
            submitTask.upload(selectedFeedback.getType(), content, existPictrueList,
                    serviceEditText.getText().toString().trim(),
                    roleNameEditText.getText().toString().trim(),
                    email, submitCallBack);
        }
    }
    /**
     * Despite its name this does not use the camera: it opens a system chooser for openable image
     * content with request code 1, and the result arrives through the callback that checks for a
     * data URI.
     */
    private void takePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 1);
    }

    public void requestCameraAndTakePhoto() {
        // The runtime check applies only when both the device and the app target API 23 or later.
        // Without the grant it asks with code 1895, and onRequestPermissionsResult calls this
        // method again once the grant arrives.
        if (Build.VERSION.SDK_INT >= 23 && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
            String[] permissions = {Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1895);
                return;
            }
        } else if (!cameraIsCanUse()) {
            ToastUtil.showShortToast(ReflectResource.
                    getInstance(getContext()).getString("evbenia_java_dialog_camera_permission"), getActivity());
            return;
        }
        // The file name comes from the current time in milliseconds, which keeps successive
        // captures apart. photoPath is set before launching so the result callback knows where the
        // image was written.
        file = new File(StorageUtils.getImageSavePath(getContext()), System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        PhotoUtils.takePhoto(getActivity(), 2, file);
    }

    /**
     * Returns false if opening the camera or copying its parameters back throws. A camera that did
     * open is always released, so the probe does not keep the device busy.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight work so that its callbacks do not run against a fragment that is
        // already gone.
        if (uploadTask != null) {
            uploadTask.cancelTask();
            uploadTask = null;
        }
        if (submitTask != null) {
            submitTask.cancelPendingRequest();
            submitTask = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1895) {
            // The same API level condition as in requestCameraAndTakePhoto. Only the first result
            // is checked, since exactly one permission was requested.
            if (Build.VERSION.SDK_INT >= 23 && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCameraAndTakePhoto();
                } else {
                    ToastUtil.showShortToast(ReflectResource.
                            getInstance(getContext()).getString("evbenia_java_dialog_camera_permission"), getActivity());
                }
            }
        }
    }
}
