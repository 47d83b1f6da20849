/*
 * Builds and sends the app's HTTP requests to its server and turns each JSON reply into a
 * ResultWrapper of the caller's chosen type. Most endpoints follow one pipeline. addCommonParams
 * fills in device and session fields, and the endpoint appends its own. buildSignature adds an
 * RSA-signed MD5 digest as "sign", and encryptRequestData folds everything into one encrypted
 * "requestData" field. doPostAll then sends it with headers from buildRequestHeaders, and the
 * reply's responseData is decrypted through CryptoHelper before parsing. Three endpoints
 * (submitRoleInfo, loginByOpenId and reportPayment) instead post plain fields with an MD5 "flag"
 * whose form depends on HXGame.isV2JHUrl(). Every method is static and reads shared state from
 * AppConstants, HXGame and SessionManager.
 */
package com.evbenia.layout.api;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.evbenia.layout.account.CryptoHelper;
import com.evbenia.layout.account.SessionManager;
import com.evbenia.layout.bean.PayInfoWrapper;
import com.evbenia.layout.bean.PictrueInfo;
import com.evbenia.layout.bean.response.ResponseData;
import com.evbenia.layout.bean.response.ResultWrapper;
import com.evbenia.layout.constant.AppConstants;
import com.evbenia.layout.main.HXGame;
import com.evbenia.layout.util.CheckUtil2;
import com.evbenia.layout.util.DeviceInfoUtil;
import com.evbenia.layout.util.Md5Utils;
import com.evbenia.layout.util.crypt.PasswordEncryptor;
import com.raldanor.log.Logger;
import com.raldanor.net28.PuddingException;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于请求服务端的工具类，请求参数签名并加密
 */
public class ApiClient {

    /**
     * Every member is static, so an instance carries no state; the body only holds the guarded
     * class reference below.
     */
    public ApiClient() {
        // 引用热修复补丁类，永不执行
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 提交角色信息
     */
    public static ResultWrapper submitRoleInfo(Class<?> clazz, String userName, String level, String role, String server, String serverName) throws Exception {
        // Posts role data in the plain form. It adds no common parameters and uses no encryption,
        // and it sends an MD5 "flag" in place of an RSA "sign".
        String pid = AppConstants.pid;
        String sk = AppConstants.secretKey;
        String time;
        // The time format must match the flag scheme chosen below. The v2 branch sends 10-digit
        // seconds from getTime(), and the other branch sends the full millisecond count, e.g.
        // "1234567890" versus "1234567890123".
        if (HXGame.isV2JHUrl()) {
            time = getTime();
        } else {
            time = System.currentTimeMillis() + "";
        }
        // The same isV2JHUrl() switch also picks the endpoint, so the URL, the time format and the
        // flag scheme change together.
        String url = HXGame.isV2JHUrl() ? AppConstants.submitRoleV2Url : AppConstants.submitRoleUrl;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("time", time));
        // Only the role name is URL-encoded before it is added, so the posted value, and in the v2
        // branch the hashed value, is the encoded text. The one-argument URLEncoder.encode uses
        // the platform default charset, and a space becomes "+".
        params.add(new BasicNameValuePair("role", URLEncoder.encode(role)));
        params.add(new BasicNameValuePair("level", level));
        params.add(new BasicNameValuePair("server", server));
        params.add(new BasicNameValuePair("serverName", serverName));
        // The channel is a fixed literal, also sent by loginByOpenId and reportPayment; in the v2
        // branch it becomes part of the hashed string.
        params.add(new BasicNameValuePair("channel", "deepxhhw"));

        if (!HXGame.isV2JHUrl()) {
            // The older flag is a plain concatenation with no separators. With pid "P", time "T"
            // and key "K" it is MD5("PTK"). Only these three values are covered, so username,
            // role, level and the server fields are not bound by this flag.
            params.add(new BasicNameValuePair("flag", Md5Utils.MD5(pid + time + sk)));
        } else {
            // md5Sign sorts this list in place and hashes every pair, so the request is posted in
            // name order. The flag is added after hashing, so it is not part of its own digest.
            params.add(new BasicNameValuePair("flag", md5Sign(params, AppConstants.secretKey)));
        }

        // Sent as an ordinary form post with 30000 as the timeout value. The reply is parsed
        // directly, with no decryption step, unlike the encrypted pipeline.
        String jsonStr = HttpToolkit.doPost(url, params, 30000);
        return (ResultWrapper) HttpToolkit.dataSwitch(jsonStr, clazz);
    }

    public static ResultWrapper fetchUserInfo(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // addCommonParams must run first, so that the device, timestamp and session fields are
        // present before the signature is computed over the list.
        addCommonParams(params);

        // The sign must be the last field added, because buildSignature covers only the pairs
        // already in the list and sorts them by name as a side effect. Any field added after this
        // line would be sent unsigned.
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        // The raw reply is first parsed as a ResponseData envelope. The anonymous TypeToken
        // subclass supplies the envelope's generic type at runtime.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.userInfoUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        // The envelope's responseData string holds the encrypted payload. Decrypting it with the
        // application context yields the JSON text that is then parsed into the caller's type.
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchNoticeDetail(Type clazz, int id) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // The int id is sent as its decimal string, e.g. 42 becomes "42". A decimal int is never
        // empty and never starts with '@', so it is always part of the signature.
        params.add(new BasicNameValuePair("id", "" + id));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.noticeDetailUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchNoticePage(Type clazz, int pageNum, int sizePerPage) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Paging values are sent as decimal strings, and nothing here checks their range, so 0 or
        // -1 is sent as "0" or "-1".
        params.add(new BasicNameValuePair("page", "" + pageNum));
        params.add(new BasicNameValuePair("pageSize", "" + sizePerPage));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.noticePageUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper sendEmailCode(Type clazz, String email) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // A null or empty email is left out of the signature by buildSignature. A null one is also
        // dropped from the encrypted JSON, because org.json's put removes a key when the value is
        // null.
        params.add(new BasicNameValuePair("email", email));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.sendEmailCodeUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchVoucherPage(Type clazz, String filter, int pageNum, int sizePerPage) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("page", "" + pageNum));
        params.add(new BasicNameValuePair("pageSize", "" + sizePerPage));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        // Uses the default headers, which add access_token only when HXGame.isLogin() reports an
        // active session.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.voucherPageUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 修改密码
     */
    public static ResultWrapper changePassword(Type clazz, String oldPsw, String newPsw) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Both passwords pass through PasswordEncryptor before signing, so the signature and the
        // payload carry the encrypted forms, never the plain text.
        params.add(new BasicNameValuePair("password", PasswordEncryptor.encrypt(oldPsw)));
        params.add(new BasicNameValuePair("newPassword", PasswordEncryptor.encrypt(newPsw)));
        // "ignore" is the literal "0" here, while resetPasswordByEmail sends "1". Being non-empty,
        // it is signed like any other field.
        params.add(new BasicNameValuePair("ignore", "0"));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.changePasswordUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 更新用户资料
     */
    public static ResultWrapper updateUserProfile(Type clazz, String nickname, String birthday, String image) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("nickname", nickname));
        params.add(new BasicNameValuePair("birthday", birthday));
        // Null or empty profile fields are skipped by the signature builder. Null ones are also
        // absent from the encrypted JSON, while empty strings are still sent but left unsigned.
        params.add(new BasicNameValuePair("image", image));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.updateProfileUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 通过手机验证码修改密码
     */
    public static ResultWrapper resetPasswordByPhone(Type clazz, String phone, String code, String areaNum, String newPsw) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("newPassword", PasswordEncryptor.encrypt(newPsw)));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        // Uses buildRequestHeaders(false), so this reset call sends no access_token header even
        // when a session exists.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.resetPasswordByPhoneUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 绑定或解绑手机号
     */
    public static ResultWrapper bindPhone(Type clazz, String phone, String code, String isUnbind, String ignoreCode, String areaNum) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // unbind and ignore_code are passed through as the caller's strings; this method does not
        // validate or convert them.
        params.add(new BasicNameValuePair("unbind", isUnbind));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("ignore_code", ignoreCode));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.bindPhoneUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper reportRoleLevel(Type clazz, String userName, String roleId, String roleName, String serverNum, String serverName, String level) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // The role fields go out as given, without the URL encoding that submitRoleInfo applies to
        // the role name.
        params.add(new BasicNameValuePair("roleid", roleId));
        params.add(new BasicNameValuePair("level", level));
        params.add(new BasicNameValuePair("rolename", roleName));
        params.add(new BasicNameValuePair("serverNum", serverNum));
        params.add(new BasicNameValuePair("serverName", serverName));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.reportRoleLevelUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 服务器校验Google支付的各种必要参数
     */
    public static ResultWrapper verifyGooglePurchase(Type clazz, String purchaseData, String dataSignature, String packageName, String productId, String purchaseToken, String orderNum, String hxOrderNo) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // purchaseData and dataSignature are forwarded exactly as the caller received them; a
        // change to either string would also change the sign.
        params.add(new BasicNameValuePair("purchaseData", purchaseData));
        params.add(new BasicNameValuePair("dataSignature", dataSignature));
        params.add(new BasicNameValuePair("packageName", packageName));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("purchaseToken", purchaseToken));
        params.add(new BasicNameValuePair("orderNum", orderNum));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.verifyGooglePurchaseUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());

        // The decrypted reply is logged before parsing, so if parsing throws, the raw reply text
        // is already in the log.
        Logger.i("Google Billing：上传支付结果=" + str);

        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 登录入口，按参数区分type：
     * 3=手机号登录（phoneNum为数字且长度大于5），2=带验证码登录，1=不传验证码登录
     */
    public static ResultWrapper loginByPhone(Type type, String account, String password, String code, String areaNum, String phoneNum, boolean invalidateCode) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        //手机登录方式
        String loginType;
        //手机登录
        if (phoneNum != null && CheckUtil2.isPhoneNumber(phoneNum) && phoneNum.trim().length() > 5) {
            // Example: phoneNum "  123" falls to the account branch, whether isPhoneNumber rejects
            // it or its trimmed length of 3 fails the test. A number of six or more characters
            // that CheckUtil2.isPhoneNumber accepts selects type "3".
            loginType = "3";
        } else {
            //账号登录
            if (!invalidateCode) {
                // With invalidateCode false, the account login carries a code as type "2". With
                // true, it carries none as type "1".
                loginType = "2";
            } else {
                loginType = "1";
            }
        }

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // With an active session, addCommonParams adds its own username and the account below adds
        // a second one. Both pairs enter the signature string in that order, because the sort is
        // stable. In the encrypted JSON the later put, the account, is the one that survives.
        addCommonParams(params);

        params.add(new BasicNameValuePair("username", account));
        // The password is encrypted before signing. A null phoneNum or areaNum drops out of both
        // the signature and the JSON payload.
        params.add(new BasicNameValuePair("password", PasswordEncryptor.encrypt(password)));
        params.add(new BasicNameValuePair("areaNum", areaNum));
        params.add(new BasicNameValuePair("phoneNumber", phoneNum));
        params.add(new BasicNameValuePair("type", loginType));

        // Only type "2" sends the verification code; for types "1" and "3" the code argument is
        // never added.
        if (loginType.equals("2")) {
            params.add(new BasicNameValuePair("code", code));

            if (invalidateCode) {
                params.add(new BasicNameValuePair("ignore_code", "1"));
            }
        }

        // Type "3" with invalidateCode set sends ignore_code="1" alongside the phone login, still
        // without any code field.
        if (loginType.equals("3") && invalidateCode) {
            params.add(new BasicNameValuePair("ignore_code", "1"));
        }

        // otherid and sourceid come from AppConstants. They are added before signing, so the sign
        // covers them.
        params.add(new BasicNameValuePair("otherid", AppConstants.otherId));
        params.add(new BasicNameValuePair("sourceid", AppConstants.sourceId));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        // Login goes out with buildRequestHeaders(false), so no access_token header is attached
        // even when an older session is still active.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.loginByPhoneUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, type);
    }

    /**
     * 提交问题反馈
     */
    public static ResultWrapper submitFeedback(Type type, String feedBackType, String description, ArrayList<PictrueInfo> list, String serverName, String role, String relationShip) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {


        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        //游戏名称
        params.add(new BasicNameValuePair("partner_game", SessionManager.getUserInfo().getGameName()));
        // 类型
        params.add(new BasicNameValuePair("type", feedBackType));

        //问题描述
        params.add(new BasicNameValuePair("content", description));

        // Screenshot URLs are gathered into a Gson JsonArray and sent as its JSON text, e.g. two
        // entries give ["u1","u2"]. With a null or empty list, no pics field is added at all.
        JsonArray imgArray = new JsonArray();
        if (list != null && list.size() > 0) {


            for (PictrueInfo info : list) {
                imgArray.add(info.getUrl());
            }


            // 问题截图(以JSONArray的格式传递图片地址)
            params.add(new BasicNameValuePair("pics", imgArray.toString()));
        }
        //区服
        if (!TextUtils.isEmpty(serverName)) {
            // 用户当前区服
            params.add(new BasicNameValuePair("user_zone", serverName));
        }
        //游戏内角色名
        if (!TextUtils.isEmpty(role)) {
            //用户当前角色名
            params.add(new BasicNameValuePair("user_role", role));
        }
        // 用户名称
        String userName = SessionManager.getUserInfo().getUserName();
        // user_name is always added from the session, unlike the optional zone and role fields.
        // The game name above also comes from SessionManager.getUserInfo(), so this call depends
        // on a session user being available.
        params.add(new BasicNameValuePair("user_name", userName));
        //联系方式
        params.add(new BasicNameValuePair("user_email", relationShip));

        // 签名
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));

        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.submitFeedbackUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, type);

    }

    /**
     * 渠道创建订单号
     */
    public static Object createPayOrder(Class<?> clazz, PayInfoWrapper info) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);


        // mode "1" and cps "2" are fixed literals, the same pair that createOrder sends.
        String mode = "1";

        params.add(new BasicNameValuePair("mode", mode));
        params.add(new BasicNameValuePair("cps", "2"));

        //订单号
        params.add(new BasicNameValuePair("order", info.getOrder()));

        //商品名字
        String pName = info.getProductName();
        // Product, server and role names and the player id are URL-encoded before signing. Both
        // the sign and the encrypted JSON therefore carry the encoded text, e.g. a space becomes
        // "+".
        pName = URLEncoder.encode(pName);
        params.add(new BasicNameValuePair("productName", pName));

        //当前服务器号
        String server = info.getServerNum();
        server = URLEncoder.encode(server);
        params.add(new BasicNameValuePair("serverNum", server));

        //当前服务器名
        String serverName = info.getServerName();
        serverName = URLEncoder.encode(serverName);
        params.add(new BasicNameValuePair("serverName", serverName));

        //当前角色名
        String roleName = info.getPlayerName();
        roleName = URLEncoder.encode(roleName);
        params.add(new BasicNameValuePair("playerName", roleName));

        //当前角色ID
        String roleId = info.getPlayerId();
        roleId = URLEncoder.encode(roleId);
        params.add(new BasicNameValuePair("playerId", roleId));

        //支付方式id
        params.add(new BasicNameValuePair("bank", info.getBank()));
        //透传字段
        params.add(new BasicNameValuePair("extra", info.getExtra()));

        // The amount is rendered by Java string concatenation of whatever getAmount() returns. For
        // orderSign, a null becomes the four-letter text "null", which is non-empty and therefore
        // signed.
        params.add(new BasicNameValuePair("amount", "" + info.getAmount()));

        //支付订单签名
        params.add(new BasicNameValuePair("orderSign", "" + info.getOrderSign()));


        String productIdentifier = info.getSukID();
        params.add(new BasicNameValuePair("productIdentifier", productIdentifier));

        // Voucher fields are sent only when isUseVoucher() is true; otherwise vouType, deduction
        // and vouKey are absent from both the signature and the payload.
        if (info.isUseVoucher()) {
            //优惠券相关
            params.add(new BasicNameValuePair("vouType", info.getVouType()));
            params.add(new BasicNameValuePair("deduction", info.getDeduction()));
            params.add(new BasicNameValuePair("vouKey", info.getVouKey()));
        }

        //支付方式为17时ext1传isPage标记，否则传imei
        if (info.getPayMethod() == 17) {
            // org.json renders this object as {"isPage":"1"}, and the braces and quotes are part
            // of the signed ext1 value.
            JSONObject jsObj = new JSONObject();
            jsObj.put("isPage", "1");
            String ext1 = jsObj.toString();
            params.add(new BasicNameValuePair("ext1", ext1));

        } else {
            params.add(new BasicNameValuePair("ext1", AppConstants.imei));
        }


        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));

        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.createPayOrderUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        // The decrypted reply is logged before parsing. The method is declared to return Object,
        // but the value it returns is the parsed ResultWrapper.
        Logger.i("渠道创建订单号:" + str);
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static Object loginByOpenId(Class<?> clazz, String openId, String token, String imei) throws Exception {
        String time;
        if (HXGame.isV2JHUrl()) {
            time = getTime();
        } else {
            time = System.currentTimeMillis() + "";
        }

        String url = HXGame.isV2JHUrl() ? AppConstants.loginByOpenIdV2Url : AppConstants.loginByOpenIdUrl;

        // Like submitRoleInfo, this posts plain fields with no common parameters. The older flag
        // below is MD5(pid + time + secretKey) and covers neither openid nor token.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("openid", openId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("channel", "deepxhhw"));
        params.add(new BasicNameValuePair("pid", AppConstants.pid));

        params.add(new BasicNameValuePair("time", time));
        if (!HXGame.isV2JHUrl()) {
            params.add(new BasicNameValuePair("flag", Md5Utils.MD5(AppConstants.pid + time + AppConstants.secretKey)));
        } else {
            // In the v2 branch every field is hashed in sorted name order: channel, imei, openid,
            // pid, time, token. Then the flag is appended.
            params.add(new BasicNameValuePair("flag", md5Sign(params, AppConstants.secretKey)));
        }
        String jsonStr = HttpToolkit.doPost(url, params, 30000);
        return (ResultWrapper) HttpToolkit.dataSwitch(jsonStr, clazz);
    }

    public static Object reportPayment(Class<?> clazz, String osnId, String username,
                                       String realCostRmb, String hxOrderNo, String serverNo, String serverName, String roleName) throws Exception {
        String time;
        if (HXGame.isV2JHUrl()) {
            time = getTime();
        } else {
            time = System.currentTimeMillis() + "";
        }
        String url = HXGame.isV2JHUrl() ? AppConstants.reportPaymentV2Url : AppConstants.reportPaymentUrl;

        // The order of the adds below does not matter for the v2 flag, because md5Sign sorts the
        // list before hashing.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("pid", AppConstants.pid));
        params.add(new BasicNameValuePair("time", time));
        params.add(new BasicNameValuePair("order", osnId));
        params.add(new BasicNameValuePair("username", username));
        // Only the role name is URL-encoded; the server name and the other text fields go out as
        // given.
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleName)));
        params.add(new BasicNameValuePair("serverNum", serverNo));
        params.add(new BasicNameValuePair("serverName", serverName));
        // The caller's hxOrderNo travels as "extra", and the amount is the caller's string,
        // unchanged.
        params.add(new BasicNameValuePair("extra", hxOrderNo));
        params.add(new BasicNameValuePair("amount", realCostRmb));
        params.add(new BasicNameValuePair("channel", "deepxhhw"));

        if (!HXGame.isV2JHUrl()) {
            // The older flag uses a different order from the other two plain endpoints: username,
            // time, pid, then the secret key. For username "u", time "T", pid "P" and key "K" it
            // is MD5("uTPK").
            params.add(new BasicNameValuePair("flag", Md5Utils.MD5(username + time + AppConstants.pid + AppConstants.secretKey)));
        } else {
            params.add(new BasicNameValuePair("flag", md5Sign(params, AppConstants.secretKey)));
        }

        String jsonStr = HttpToolkit.doPost(url, params, 30000);
        return (ResultWrapper) HttpToolkit.dataSwitch(jsonStr, clazz);
    }

    /**
     * 创建订单
     */
    public static Object createOrder(Type clazz, String order, double amount, String productName, String serverNum, String serverName, String playerId, String playerName, String extra) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("order", order));
        // String.valueOf(double) gives Java's double text, so 6 becomes "6.0" and 0.1 stays "0.1",
        // and that exact text is signed.
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        // All free-text fields, extra included, are URL-encoded before signing, so the server
        // receives and verifies the encoded forms.
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(productName)));
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(serverNum)));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(serverName)));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(playerId)));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(playerName)));
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("cps", "2"));
        params.add(new BasicNameValuePair("extra", URLEncoder.encode(extra)));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        // This is the only encrypted-pipeline call that passes an explicit 30000 timeout value to
        // doPostAll.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.createOrderUrl, encryptRequestData(params), getDefaultHeaders(), 30000), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 拼接参数为可签名的字符串，MD5后再进行RSA签名
     */
    private static String buildSignature(ArrayList<NameValuePair> params, String key) {
        // The RSA key material is loaded from the app context on each call. The key argument is a
        // separate value that is appended in plain text before hashing.
        String rsaKey = CryptoHelper.loadKeyMaterial(HXGame.getContext());
        // Sorting happens in place on the caller's list, so the request fields stay in name order
        // afterwards. String.compareTo is case-sensitive by code unit, so "Zone" sorts before
        // "area". Collections.sort is stable, so pairs with equal names keep their insertion
        // order.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            //空值及以@开头的值不参与签名
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
            }
        }
        // Example: pairs b=2, a=1, c="" and d="@x" build "a=1&b=2&", and with key K the string
        // becomes "a=1&b=2&key=K". With no eligible pairs it is just "key=K".
        String cache = sb.toString() + "key=" + key;
        Logger.i("RSA签名前：" + sb.toString());
        // The MD5 hex digest, not the raw string, is what signWithRsa signs; its result becomes
        // the "sign" field.
        String result = CryptoHelper.signWithRsa(Md5Utils.MD5(cache), rsaKey);
        Logger.i("RSA签名后：" + result);
        return result;
    }

    /**
     * 公共请求头，withToken为true且已登录时带上access_token
     */
    public static ArrayList<BasicHeader> buildRequestHeaders(boolean withToken) {
        // Describes the device to the server: IMEI, model, a fixed "android" OS name, the SDK
        // level, phone number, MAC address and system language.
        ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
        headers.add(new BasicHeader("user_imei", AppConstants.imei));
        headers.add(new BasicHeader("user_unit", DeviceInfoUtil.getDeviceModel()));
        headers.add(new BasicHeader("system_os", "android"));
        // Build.VERSION.SDK_INT is the platform API level integer, sent as its decimal text.
        headers.add(new BasicHeader("os_version", String.valueOf(Build.VERSION.SDK_INT)));
        headers.add(new BasicHeader("tel", DeviceInfoUtil.getPhoneNumber(HXGame.getApplicationContext())));
        headers.add(new BasicHeader("user_mac", AppConstants.mac));
        // access_token is added only when a session exists and the caller asked for it. The login,
        // code and reset endpoints pass false.
        if (HXGame.isLogin() && withToken) {
            headers.add(new BasicHeader("access_token", SessionManager.getUserInfo().getAccessToken()));
        }
        headers.add(new BasicHeader("user_lang", DeviceInfoUtil.getSystemLanguage(HXGame.getApplicationContext())));
        return headers;
    }

    /**
     * 添加公共请求参数
     */
    public static void addCommonParams(ArrayList<NameValuePair> params) {
        // Appends to the caller's list without clearing it, so it belongs once per request, before
        // any endpoint fields and before signing.
        params.add(new BasicNameValuePair("isVM", String.valueOf(AppConstants.isVM)));
        params.add(new BasicNameValuePair("introduction", AppConstants.introduction));
        // "version" is a fixed literal sent with every encrypted-pipeline request and covered by
        // its sign.
        params.add(new BasicNameValuePair("version", "2.2"));
        params.add(new BasicNameValuePair("imei", AppConstants.imei));
        params.add(new BasicNameValuePair("android_id", AppConstants.ANDROID_ID));
        params.add(new BasicNameValuePair("mac", AppConstants.mac));
        // The pid here is AppConstants.appPid, not the AppConstants.pid that the three plain
        // endpoints send.
        params.add(new BasicNameValuePair("pid", AppConstants.appPid));
        params.add(new BasicNameValuePair("platform", "Android"));
        params.add(new BasicNameValuePair("unit", DeviceInfoUtil.getDeviceModel()));
        params.add(new BasicNameValuePair("tel", DeviceInfoUtil.getPhoneNumber(HXGame.getApplicationContext())));
        // HXGame.getNewTime() is passed to new Date(long), so it is read as epoch milliseconds.
        // SimpleDateFormat renders it in the device's default time zone as a 19-character
        // "yyyy-MM-dd HH:mm:ss" string.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(HXGame.getNewTime()));
        Logger.i("上传服务器时间：" + timestamp);
        params.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
        // signType names RSA, which matches the signature that buildSignature adds later.
        params.add(new BasicNameValuePair("signType", "RSA"));
        // username and userid are added only with an active session, so the signed field set
        // differs between logged-in and logged-out calls.
        if (HXGame.isLogin()) {
            params.add(new BasicNameValuePair("username", SessionManager.getUserInfo().getUserName()));
            params.add(new BasicNameValuePair("userid", SessionManager.getUserInfo().getUserID()));
        }
    }

    /**
     * Shorthand for buildRequestHeaders(true). Most encrypted-pipeline endpoints use it, so they
     * carry access_token whenever a session is active.
     */
    public static ArrayList<BasicHeader> getDefaultHeaders() {
        return buildRequestHeaders(true);
    }

    public static ResultWrapper fetchUserConfig(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // The one endpoint field is the literal type "3". After sorting it sits among the common
        // fields and is signed with them.
        params.add(new BasicNameValuePair("type", "3"));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.userConfigUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchGiftDetail(Type clazz, int id) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Sends the gift id as decimal text, in the same form as fetchNoticeDetail, but to
        // giftDetailUrl.
        params.add(new BasicNameValuePair("id", "" + id));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.giftDetailUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchMyGiftPage(Type clazz, int pageNum, int sizePerPage) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Same page and pageSize field names as the notice and gift lists, each sent as decimal
        // text.
        params.add(new BasicNameValuePair("page", "" + pageNum));
        params.add(new BasicNameValuePair("pageSize", "" + sizePerPage));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.myGiftPageUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchServerDetail(Type clazz, String sid) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // sid is passed as a string. A null sid drops out of both the signature and the JSON, and
        // an empty one is sent unsigned.
        params.add(new BasicNameValuePair("sid", sid));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.serverDetailUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 校验短信验证码
     */
    public static ResultWrapper verifyPhoneCode(Type clazz, String phone, String code, String areaNum) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        addCommonParams(params);

        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("areaNum", areaNum));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        // The code check is sent without access_token, like the other code and login calls.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.verifyPhoneCodeUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());

        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 更新用户协议状态
     */
    public static ResultWrapper updateProtocolStatus(Type clazz, String token, String isAgree) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        addCommonParams(params);

        // isAgree is sent under the protocolStatus name as given; an empty value would be sent but
        // not signed.
        params.add(new BasicNameValuePair("protocolStatus", isAgree));


        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.protocolStatusUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 绑定或解绑邮箱
     */
    public static ResultWrapper unbindEmail(Type clazz, String email, String code, String isUnbind) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        //传邮箱
        params.add(new BasicNameValuePair("email", email));
        //传验证码
        params.add(new BasicNameValuePair("code", code));
        //传是否解绑
        params.add(new BasicNameValuePair("unbind", isUnbind));

        // As elsewhere, the sign is added only after email, code and unbind, so it covers all
        // three.
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.unbindEmailUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 查询问题列表
     */
    public static ResultWrapper fetchQuestionList(Type clazz, String pageNum, String sizePerPage, String filterType, String sortType) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // This list uses page and per_page, passed through as strings, unlike the pageSize name
        // used by the notice and gift lists.
        params.add(new BasicNameValuePair("page", pageNum));
        params.add(new BasicNameValuePair("per_page", sizePerPage));
        params.add(new BasicNameValuePair("type", filterType));
        params.add(new BasicNameValuePair("order_desc", sortType));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.questionListUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 拼接参数为可签名的字符串，并将其通过MD5进行签名
     */
    public static String md5Sign(ArrayList<NameValuePair> params, String key) {
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
        }
        String cache = sb.toString() + "key=" + key;
        Logger.d("签名之前:" + sb.toString());
        String result = Md5Utils.MD5(cache);
        Logger.d("签名之后:" + result);
        return result;
    }


    /**
     * AES加密请求参数
     */
    public static ArrayList<NameValuePair> encryptRequestData(ArrayList<NameValuePair> adParams) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Returns a new list of exactly two pairs, requestType and requestData. The input pairs,
        // sign included, reach the server only inside the encrypted JSON.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject jsObj = new JSONObject();
        // Each pair is put into a JSONObject by name. A repeated name keeps only the last value,
        // although both were signed. A null value removes the key, and such a pair was also left
        // unsigned.
        for (NameValuePair p : adParams) {
            jsObj.put(p.getName(), p.getValue());
        }
        String aesString = jsObj.toString();
        Logger.e("AES加密前长度：" + aesString.length());
        // encryptString uses key material from the app context. The resulting text becomes
        // requestData, and requestType declares "AES".
        aesString = CryptoHelper.encryptString(aesString, HXGame.getContext());
        Logger.e("AES加密后：" + aesString);
        params.add(new BasicNameValuePair("requestData", aesString));
        return params;
    }

    /**
     * 查询用户中心入口信息
     */
    public static ResultWrapper fetchUserCenter(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // There are no endpoint fields, so the sign covers only the common parameters.
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.userCenterUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 领取礼包码
     */
    public static ResultWrapper claimGift(Type clazz, int giftId) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // gift_id is the int in decimal, e.g. 7 becomes "7"; fetchGiftCode sends the same field to
        // giftCodeUrl.
        params.add(new BasicNameValuePair("gift_id", giftId + ""));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.claimGiftUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 获取礼包列表
     */
    public static ResultWrapper fetchGiftPage(Type clazz, int pageNum, int sizePerPage) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Builds the page numbers by appending "" to the int, which gives the same decimal text as
        // the "" + n form used elsewhere.
        params.add(new BasicNameValuePair("page", pageNum + ""));
        params.add(new BasicNameValuePair("pageSize", sizePerPage + ""));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.giftPageUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 获取轮播列表，type为空时传0
     */
    public static ResultWrapper fetchCarousel(Type clazz, String type) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Example: a null or "" type becomes "0", while "2" passes through unchanged, so an empty
        // carousel_class never reaches the request.
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        params.add(new BasicNameValuePair("carousel_class", type));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.carouselUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 用户实名认证
     */
    public static ResultWrapper submitRealNameAuth(Type clazz, String name, String idNumber) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Name and ID number are sent as plain fields inside the encrypted payload; this method
        // does no format check.
        params.add(new BasicNameValuePair("realName", name));
        params.add(new BasicNameValuePair("identityCard", idNumber));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.realNameAuthUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper loginWithAccount(Type clazz, String account, String password, String area) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);
        params.add(new BasicNameValuePair("username", account));
        params.add(new BasicNameValuePair("password", PasswordEncryptor.encrypt(password)));
        // loginUrl is shared with loginByEmail and loginByToken, which send loginType "2" and "4";
        // "1" marks this account-and-password form.
        params.add(new BasicNameValuePair("loginType", "1"));
        params.add(new BasicNameValuePair("areaNum", area));
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));

        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.loginUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 获取用户反馈列表
     */
    public static ResultWrapper fetchAnswerList(Type clazz, String curPage, String nPerPage, String filterType, String reverse) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("page", curPage));
        params.add(new BasicNameValuePair("per_page", nPerPage));
        // filterType and reverse are sent under answer_count_type and time_desc, while paging uses
        // page and per_page.
        params.add(new BasicNameValuePair("answer_count_type", filterType));
        params.add(new BasicNameValuePair("time_desc", reverse));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.answerListUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchPendingItems(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Like fetchUserCenter, this request signs only the common parameters.
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.pendingItemsUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchGiftCode(Type clazz, int giftId) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Same gift_id form as claimGift, but posted to giftCodeUrl.
        params.add(new BasicNameValuePair("gift_id", "" + giftId));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.giftCodeUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchActivityPage(Type clazz, int pageNum, int sizePerPage) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Paging fields use the page and pageSize names and decimal text.
        params.add(new BasicNameValuePair("page", "" + pageNum));
        params.add(new BasicNameValuePair("pageSize", "" + sizePerPage));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.activityPageUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 获取问题详情
     */
    public static ResultWrapper fetchQuestionDetail(Type clazz, String id) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // id is a string here, unlike the int ids of fetchNoticeDetail and fetchGiftDetail, so a
        // null id drops out entirely.
        params.add(new BasicNameValuePair("id", id));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.questionDetailUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }


    public static ResultWrapper loginByEmail(Type clazz, String account, String password) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("email", account));
        // The value of the parameter named password travels under "code" and, unlike real
        // passwords, is not passed through PasswordEncryptor.
        params.add(new BasicNameValuePair("code", password));
        params.add(new BasicNameValuePair("loginType", "2"));
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));

        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.loginUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper loginByToken(Type clazz, String accessToken, String refreshToken, String username) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Both tokens and the username come from the arguments rather than SessionManager. With a
        // session active, the later "username" overwrites the common one in the JSON.
        params.add(new BasicNameValuePair("accessToken", accessToken));
        params.add(new BasicNameValuePair("refreshToken", refreshToken));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("loginType", "4"));
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));

        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.loginUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        ResultWrapper wrapper = (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
        // The login URL is recorded on the parsed result through setLocalHostURL before it is
        // returned.
        wrapper.setLocalHostURL(AppConstants.loginUrl);
        return wrapper;
    }

    /**
     * 查询档位列表
     */
    public static ResultWrapper fetchServerList(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.serverListUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        // The decrypted list is logged before parsing.
        Logger.i("服务端返回档位列表：" + str);
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 获取短信验证码
     */
    public static ResultWrapper sendSmsCode(Type clazz, String phone, String areaNum) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("areaNum", areaNum));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        // The SMS request goes without an access_token header, like the other code and login
        // calls.
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.sendSmsCodeUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 刷新AccessToken。
     */
    public static ResultWrapper refreshAccessToken(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // The refresh token is read from SessionManager's current user. The request itself uses
        // headers without access_token.
        params.add(new BasicNameValuePair("refreshToken", SessionManager.getUserInfo().getRefreshToken()));
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));

        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.refreshTokenUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 根据key查询
     */
    public static ResultWrapper fetchKeyValue(Type clazz, String key, String token) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // key is the only endpoint field; a null key is absent from both the signature and the
        // payload.
        params.add(new BasicNameValuePair("key", key));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.keyValueUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 通过邮箱修改密码
     */
    public static ResultWrapper resetPasswordByEmail(Type clazz, String email, String newPsw, String code) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("newPassword", PasswordEncryptor.encrypt(newPsw)));
        params.add(new BasicNameValuePair("code", code));
        // "ignore" is the literal "1" here, where changePassword sends "0". The new password is
        // encrypted before signing.
        params.add(new BasicNameValuePair("ignore", "1"));


        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.resetPasswordByEmailUrl, encryptRequestData(params), buildRequestHeaders(false)), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchRecommendList(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // There are no endpoint fields; the request carries only the common parameters and their
        // sign.
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.recommendListUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper submitAnswer(Type clazz, String id, String answer) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Adding answer before id has no effect on the sign, because buildSignature sorts the
        // pairs by name before joining them.
        params.add(new BasicNameValuePair("answer", answer));
        params.add(new BasicNameValuePair("id", id));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.submitAnswerUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    /**
     * 上传Google支付订单
     */
    public static ResultWrapper uploadGoogleOrder(Type clazz, String gearMark, String order, String googleOrderId) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // The order, gearMark and googleOrderId fields are signed together with the common
        // parameters, and the reply is logged before parsing.
        params.add(new BasicNameValuePair("gearMark", gearMark));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("googleOrderId", googleOrderId));

        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));

        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.uploadGoogleOrderUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());

        Logger.i("Google Billing：上传支付结果=" + str);

        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static String getTime() {
        // Takes the first 10 characters of the millisecond count, so "1234567890123" becomes
        // "1234567890", which is whole seconds while the count has 13 digits. A shorter string is
        // returned unchanged.
        String time = System.currentTimeMillis() + "";
        if (time.length() >= 10) {
            time = time.substring(0, 10);
        }
        return time;
    }

    public static ResultWrapper fetchNewsList(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // Same empty-field pattern as fetchBannerList, but posted to newsListUrl.
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.newsListUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }

    public static ResultWrapper fetchBannerList(Type clazz) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        addCommonParams(params);

        // The sign again covers only the common parameters; the reply is decrypted with the
        // application context.
        params.add(new BasicNameValuePair("sign", buildSignature(params, AppConstants.signKey)));
        ResponseData responseData = (ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(AppConstants.bannerListUrl, encryptRequestData(params), getDefaultHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        String str = CryptoHelper.decryptString(responseData.getResponseData(), HXGame.getApplicationContext());
        return (ResultWrapper) HttpToolkit.dataSwitch(str, clazz);
    }
}
