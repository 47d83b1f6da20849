/*
 * Wraps the HXGame layer behind the HXOS-facing API and translates between the two sets of
 * callbacks and data models. auth gathers HXOSApi settings into a string map for HXGame.auth.
 * login and pay copy fields between UserInfo and HXOSUserInfo, or between HXOSPayParams and
 * PayOrderInfo, then relay each HXGame callback to the matching HXOS callback. The user getters
 * read HXGame's current UserInfo on every call and return an empty string when there is none. pay
 * compares the order's username with that current user, so a login has to finish before a payment
 * can go through.
 */
package com.evbenia.bridgexhhw;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evbenia.gamesdk.api.HXOSApi;
import com.evbenia.gamesdk.callback.HXOSExitCallBack;
import com.evbenia.gamesdk.callback.HXOSInitCallBack;
import com.evbenia.gamesdk.callback.HXOSLoginCallBack;
import com.evbenia.gamesdk.callback.HXOSLogoutCallBack;
import com.evbenia.gamesdk.callback.HXOSPayCallBack;
import com.evbenia.gamesdk.model.params.HXOSPayParams;
import com.evbenia.gamesdk.model.params.HXOSUserInfo;
import com.evbenia.layout.bean.PayOrderInfo;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.callback.AuthCallBack;
import com.evbenia.layout.callback.ExitCallBack;
import com.evbenia.layout.callback.LoginCallBack;
import com.evbenia.layout.callback.PayCallBack;
import com.evbenia.layout.main.HXGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;

public class DKPSDK {

    /**
     * Shared instance, created on the first getInstance call and never reset by this class.
     */
    private static DKPSDK instance = null;

    public DKPSDK() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Builds the instance on first use and returns the same object on later calls; the constructor
     * is public, so other instances can still be made directly.
     */
    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    public void auth(Context mContext, final HXOSInitCallBack authCallBack) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // Numeric settings become strings by concatenating with "", so an int 1 is stored as "1".
        mHashMap.put("Screentype", HXOSApi.getScreenType() + "");
        mHashMap.put("FullScreen", HXOSApi.getFullScreen() + "");
        mHashMap.put("Switch", HXOSApi.getAccountSwitch() + "");
        mHashMap.put("Pid", HXOSApi.getPId());
        mHashMap.put("PKey", HXOSApi.getPKey());
        mHashMap.put("Introduction", HXOSApi.getIntroduction());
        mHashMap.put("SourceId", HXOSApi.getSourceId());
        mHashMap.put("Other", HXOSApi.getOther());
        mHashMap.put("ResApkPath", HXOSApi.getFixResDir(mContext));
        mHashMap.put("DeepChannel", HXOSApi.getDeepChannel());
        mHashMap.put("ChannelKey", HXOSApi.getNextChannel());
        // The cast requires mContext to be an Activity, and any other Context throws
        // ClassCastException here; both auth results are relayed to authCallBack unchanged.
        HXGame.auth((Activity) mContext, mHashMap, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                authCallBack.onAuthSuccess();
            }

            @Override
            public void onAuthFailed() {
                authCallBack.onAuthFailed();
            }
        });
    }

    /**
     * Counterpart of showFloatView; DKPAppLife calls it from onPause.
     */
    public void closeFloatView(Activity activity) {
        HXGame.closeSdkFloatWindow(activity);
    }

    public void exit(Context mContext, final HXOSExitCallBack mTMExitCallBack) {
        HXGame.exit(mContext, new ExitCallBack() {
            @Override
            public void onExit() {
                mTMExitCallBack.onExit();
            }
        });
    }

    public String getFixSDKVersion() {
        return HXGame.getFixSDKVersion();
    }

    public String getGameId() {
        // Fetches fresh user info on every call instead of caching it, so the value follows
        // HXGame's current login state.
        UserInfo info = HXGame.getUserInfo();
        return info == null ? "" : info.getGameId();
    }

    public String getSDKVersion() {
        return HXGame.getSDKVersion();
    }

    public String getToken() {
        UserInfo info = HXGame.getUserInfo();
        return info == null ? "" : info.getToken();
    }

    public String getUserId() {
        UserInfo info = HXGame.getUserInfo();
        return info == null ? "" : info.getUserID();
    }

    public String getUserName() {
        UserInfo info = HXGame.getUserInfo();
        return info == null ? "" : info.getUserName();
    }

    /**
     * Auth status is read from HXGame's init flag and is not tracked in this class.
     */
    public boolean isAuthed() {
        return HXGame.isInited();
    }

    public boolean isLogin() {
        return HXGame.isLogin();
    }

    /**
     * Performs the same HXGame.login call and field mapping as login, so a change to one usually
     * needs the same change in the other.
     */
    public void loginDefault(Activity activity, final HXOSLoginCallBack loginCallBack) {
        HXGame.login((Activity) activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                HXOSUserInfo uUserInfo = new HXOSUserInfo();
                uUserInfo.setUserId(userInfo.getUserID());
                uUserInfo.setUserName(userInfo.getUserName());
                uUserInfo.setToken(userInfo.getToken());
                uUserInfo.setAccount(userInfo.getAccount());
                uUserInfo.setGameId(userInfo.getGameId());
                uUserInfo.setGameName(userInfo.getGameName());
                // Game token and tele have no source in UserInfo, so both are set to empty
                // strings.
                uUserInfo.setGameToken("");
                uUserInfo.setTele("");
                loginCallBack.onLoginSuccess(uUserInfo);
            }

            @Override
            public void onLoginCancel() {
                // HXGame's cancel and fail map to the HXOS onLoginCanceled and onLoginFailed
                // callbacks.
                loginCallBack.onLoginCanceled();
            }

            @Override
            public void onLoginFail() {
                loginCallBack.onLoginFailed();
            }
        });
    }

    public void login(Activity activity, final HXOSLoginCallBack loginCallBack) {
        HXGame.login((Activity) activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(final UserInfo userInfo) {
                HXOSUserInfo uUserInfo = new HXOSUserInfo();
                uUserInfo.setUserId(userInfo.getUserID());
                uUserInfo.setUserName(userInfo.getUserName());
                uUserInfo.setToken(userInfo.getToken());
                uUserInfo.setAccount(userInfo.getAccount());
                uUserInfo.setGameId(userInfo.getGameId());
                uUserInfo.setGameName(userInfo.getGameName());
                uUserInfo.setGameToken("");
                uUserInfo.setTele("");
                loginCallBack.onLoginSuccess(uUserInfo);
            }

            @Override
            public void onLoginCancel() {
                loginCallBack.onLoginCanceled();
            }

            @Override
            public void onLoginFail() {
                loginCallBack.onLoginFailed();
            }
        });
    }

    public void logoutAccount() {
        HXGame.logoutAccount();
    }

    public void pay(Activity activity, final HXOSPayParams payParams, final HXOSPayCallBack payCallBack) {
        // payParams.getUsername() must not be null because equals is called on it. When HXGame has
        // no user info, getUserName returns "", so any non-empty order username is refused.
        if (!payParams.getUsername().equals(getUserName())) {
            Toast.makeText((Activity) activity, "UserName Error!", Toast.LENGTH_SHORT).show();
            // A mismatch is reported as a cancel, not a failure, and only when a callback was
            // supplied.
            if (payCallBack != null) {
                payCallBack.onPayCancel();
            }
            return;
        }
        // Fields are copied one to one; rolenid becomes the player id and the game server id
        // becomes the server number.
        PayOrderInfo uPayParams = new PayOrderInfo();
        uPayParams.setUserName(payParams.getUsername());
        uPayParams.setAmount(payParams.getAmount());
        uPayParams.setOrder(payParams.getOrderid());
        uPayParams.setPlayerId(payParams.getRolenid());
        uPayParams.setPlayerName(payParams.getRolename());
        uPayParams.setProductName(payParams.getProductname());
        uPayParams.setServerNum(payParams.getGameServerId());
        uPayParams.setServerName(payParams.getGameServerName());
        uPayParams.setGearMark(payParams.getGearMark());
        uPayParams.setExtra(payParams.getExtra());
        // Once the order reaches HXGame, payCallBack must be non-null, since each relay calls it
        // directly without checking.
        HXGame.pay((Activity) activity, uPayParams, new PayCallBack() {
            @Override
            public void onPayChecking() {
                payCallBack.onPayChecking();
            }

            @Override
            public void onPaySuccess() {
                payCallBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                payCallBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                payCallBack.onPayCancel();
            }
        });
    }

    /**
     * The caller's callback is not given to HXGame directly. It is stored in DKPCallBackManager,
     * and HXGame is registered with the callback held by DKPDeepCallBackManager.
     */
    public void registerLogoutCallBack(HXOSLogoutCallBack amxLogoutCallBack) {
        DKPCallBackManager.getIncetance().setYDLogoutCallBack(amxLogoutCallBack);
        HXGame.registerLogoutCallBack(DKPDeepCallBackManager.getIncetance().getLogoutAccountCallBack());
    }

    public void setUserGameRole(Context mContext, String userName, String zoneId, String zoneName, String roleName, String roleId, int roleLevel) {
        // HXGame takes the role fields in a different order, with role before zone, and takes the
        // level as a string, so level 30 is sent as "30".
        HXGame.submitUserGameRole(mContext, userName, roleId, roleName, zoneId, zoneName, "" + roleLevel);
    }

    public void showFloatView(Activity activity) {
        HXGame.showSdkFloatWindow(activity);
    }

}
