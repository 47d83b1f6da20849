/*
 * Shows a non-cancelable "logging in" dialog for an account, waits two seconds, then runs one
 * login request picked by loginType through one of two controller classes picked by
 * Constants.usePrimaryApi. onCreate loads the layout, binds the widgets in initView and only then
 * starts the flow, because the callbacks and the switch-account listener use those widgets. On
 * success the logging layout is swapped for the success layout showing the returned user name. On
 * failure, or when switch-account is tapped, the dialog is dismissed through DialogManager and the
 * login dialog is reopened. For token logins (any loginType other than 1 or 2) the saved user is
 * deleted first and the login fields are left blank.
 */
package com.evbenia.layout.agreement;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbenia.layout.account.UserInfoDao;
import com.evbenia.layout.base.BaseWindowDialog;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.function.ActionCallBack;
import com.evbenia.layout.constant.Constants;
import com.evbenia.layout.manager.DialogManager;
import com.evbenia.layout.request.LoginController;
import com.evbenia.layout.request.LoginController2;
import com.raldanor.resloader.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录过程的loggingdialog
 */
public class LoginingDialog extends BaseWindowDialog {

    /**
     * Loaded by name in onCreate; initView finds every widget inside it, so it must be set before
     * initView runs.
     */
    private View contentView;
    private LinearLayout successLayout, loggingLayout;
    private TextView accountText, nicknameText;
    private ImageView switchAccountView;
    private String userName, password, encryptedPassword, displayAccount;//对应的用户名和密码
    private int loginType;// 登录方式，1、2 以外为 token 登录
    private String accessToken, refreshToken;
    /**
     * Passed back to every reopened login dialog and used by the password login. The alternate
     * flow also uses it for the refresh-token login.
     */
    private String appId;

    /**
     * Each login type reads only some of these values: type 1 uses userName, password and appId;
     * type 2 uses userName and encryptedPassword; other types use the tokens and userName. Turning
     * off cancel and outside-touch means the dialog only closes through the flow's own callbacks
     * or the switch-account button.
     */
    public LoginingDialog(Context context, int loginType, String userName, String password, String encryptedPassword, String accessToken, String refreshToken, String displayAccount, String appId) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.loginType = loginType;
        this.appId = appId;
        this.userName = userName;
        this.password = password;
        this.encryptedPassword = encryptedPassword;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.displayAccount = displayAccount;
    }

    private void startLoginFlow() {
        final LoginController loginController = new LoginController(mContext);
        // Timer runs its task on a background thread. This Handler is created on the thread that
        // calls onCreate, so posting to it starts the request on that thread's looper rather than
        // on the timer thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Exact values 1 and 2 pick password and code login; any other int, including 0 or
                // negatives, falls through to token login.
                if (loginType == 1) {
                    loginController.loginByPassword(userName, password, appId, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            //登录失败
                            if (result != 1) {
                                // On failure the plain password, not the encrypted one, is handed
                                // back, so the reopened login form is prefilled with what the user
                                // typed.
                                DialogManager.getInstance().dismissLogining();
                                DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                            } else {
                                // Hiding the switch button stops the user from cancelling after
                                // success, since an invisible view gets no clicks. This branch
                                // swaps layouts but does not dismiss the dialog.
                                switchAccountView.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                // The cast assumes the controller delivers a UserInfo whenever
                                // result is 1.
                                UserInfo userInfo = (UserInfo) obj;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                } else if (loginType == 2) {
                    loginController.loginByCode(userName, encryptedPassword, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            //登录失败
                            if (result != 1) {
                                DialogManager.getInstance().dismissLogining();
                                DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                            } else {
                                switchAccountView.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) obj;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                } else {
                    loginController.loginByToken(accessToken, refreshToken, userName, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            //登录失败
                            if (result != 1) {
                                // A failed token login deletes the saved entry for userName and
                                // reopens login with empty account and password, so the stale
                                // token is not offered again.
                                UserInfoDao userInfoDao = new UserInfoDao(mContext);
                                userInfoDao.deleteUser(userName, 4);
                                userInfoDao.closeDatabase();
                                DialogManager.getInstance().dismissLogining();
                                DialogManager.getInstance().showLogin(mContext, "", "", appId);
                            } else {
                                switchAccountView.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) obj;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                }
            }
        };
        // The 2000 ms delay keeps the logging screen visible and gives the user a window to tap
        // switch-account before any request is sent. The message what value 1 is not read by
        // handleMessage.
        final Timer loginTimer = new Timer();
        loginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 2000);
        // The listener is set right away, so it also works during the two-second wait and while a
        // request is in flight.
        switchAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginTimer != null) {
                    // Cancelling the timer only stops a login that has not started yet; a request
                    // already sent is stopped by the controller's cancelTasks call below.
                    loginTimer.cancel();
                }
                if (loginController != null) {
                    loginController.cancelTasks();
                }
                DialogManager.getInstance().dismissLogining();
                // Types 1 and 2 take the same path: reopen login prefilled with userName and
                // password.
                if (loginType == 1) {
                    DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                } else if (loginType == 2) {
                    DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                } else {
                    // Leaving a token login deletes the saved user the same way a token failure
                    // does.
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    userInfoDao.deleteUser(userName, 4);
                    userInfoDao.closeDatabase();
                    DialogManager.getInstance().showLogin(mContext, "", "", appId);
                }
            }
        });
    }

    /**
     * Mirrors startLoginFlow but uses LoginController2. Type 2 calls loginByAccount, and the token
     * path sends only refreshToken with appId and userName; the accessToken is not used here.
     * Cancelling goes through cancelTask.
     */
    private void startAlternateLoginFlow() {
        final LoginController2 loginController2 = new LoginController2(mContext);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (loginType == 1) {
                    loginController2.loginByPassword(userName, password, appId, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            //登录失败
                            if (result != 1) {
                                DialogManager.getInstance().dismissLogining();
                                DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                            } else {
                                switchAccountView.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) obj;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                } else if (loginType == 2) {
                    loginController2.loginByAccount(userName, encryptedPassword, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            //登录失败
                            if (result != 1) {
                                DialogManager.getInstance().dismissLogining();
                                DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                            } else {
                                switchAccountView.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) obj;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                } else {
                    // Failure handling matches the primary flow: delete the saved user, then
                    // reopen login blank.
                    loginController2.loginByRefreshToken(refreshToken, appId, userName, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            //登录失败
                            if (result != 1) {
                                UserInfoDao userInfoDao = new UserInfoDao(mContext);
                                userInfoDao.deleteUser(userName, 4);
                                userInfoDao.closeDatabase();
                                DialogManager.getInstance().dismissLogining();
                                DialogManager.getInstance().showLogin(mContext, "", "", appId);
                            } else {
                                switchAccountView.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo userInfo = (UserInfo) obj;
                                nicknameText.setText(userInfo.getUserName());
                            }
                        }
                    });
                }
            }
        };
        final Timer loginTimer = new Timer();
        loginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 2000);
        switchAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginTimer != null) {
                    loginTimer.cancel();
                }
                if (loginController2 != null) {
                    loginController2.cancelTask();
                }
                DialogManager.getInstance().dismissLogining();
                if (loginType == 1) {
                    DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                } else if (loginType == 2) {
                    DialogManager.getInstance().showLogin(mContext, userName, password, appId);
                } else {
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    userInfoDao.deleteUser(userName, 4);
                    userInfoDao.closeDatabase();
                    DialogManager.getInstance().showLogin(mContext, "", "", appId);
                }
            }
        });
    }

    /**
     * Widgets are looked up by resource name through ReflectResource, not R ids. The visibility
     * calls put the dialog in its starting state: logging layout and switch button shown, success
     * layout hidden.
     */
    private void initView() {
        loggingLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_logining_layout_logining");
        successLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_logining_layout_success");
        accountText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_logining_tv_login_account");
        switchAccountView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_logining_img_switch_account");
        nicknameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "evbenia_logining_tv_login_nickname");
        accountText.setText(displayAccount);
        switchAccountView.setVisibility(View.VISIBLE);
        loggingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_dialog_logining");
        setContentView(contentView);
        initView();
        // The same flag also selects the register controller in RegistDialog.
        if (Constants.usePrimaryApi) {
            startLoginFlow();
        } else {
            startAlternateLoginFlow();
        }
    }

    @Override
    public void show() {
        super.show();
        try {
            // Setting the window animation style to 0 turns off enter and exit animations. Any
            // Throwable, for example from a missing window, is swallowed so show() itself does not
            // fail.
            getWindow().setWindowAnimations(0);
        } catch (Throwable e) {
        }

    }
}
