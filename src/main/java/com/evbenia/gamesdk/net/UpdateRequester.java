/*
 * Sends the hot-fix and forced-update checks to the server as signed form posts and parses the
 * replies. Each check builds its parameter list, adds the API level, PID and a seconds timestamp,
 * then appends a flag computed by sign over everything added so far. HttpToolkit posts the list
 * and converts the reply body to resultType. PID and PKEY are read from HXOSConstants at call
 * time.
 */
package com.evbenia.gamesdk.net;

import android.os.Build;

import com.evbenia.gamesdk.constants.HXOSConstants;
import com.evbenia.gamesdk.model.bean.ResultWrapper;
import com.raldanor.phone.Md5Util;
import com.raldanor.net28.PuddingException;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 更新检查请求
 */
public class UpdateRequester {

    public UpdateRequester() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 检查热更新
     *
     * @param resultType 接口返回的Data对应格式
     */
    public static Object checkHotFix(Class<?> resultType, String superver, String sdkver, String usuperver, String usdkver, String deepchannel) throws PuddingException {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        list.add(new BasicNameValuePair("superver", superver));
        list.add(new BasicNameValuePair("sdkver", sdkver));
        list.add(new BasicNameValuePair("usuperver", usuperver));
        list.add(new BasicNameValuePair("usdkver", usdkver));
        list.add(new BasicNameValuePair("deepchannel", deepchannel));
        list.add(new BasicNameValuePair("pid", HXOSConstants.PID));
        list.add(new BasicNameValuePair("time", timestamp()));
        // flag is added after signing, so it is not part of the signed text; sign sorts the list
        // in place, leaving flag last.
        list.add(new BasicNameValuePair("flag", sign(list, HXOSConstants.PKEY)));
        String data = HttpToolkit.doPost(HXOSConstants.HOT_FIX_URL, list);
        Object result = (ResultWrapper) HttpToolkit.dataSwitch(data, resultType);
        return result;
    }

    /**
     * 检查强制更新
     */
    public static Object checkEnforceUpdate(Class<?> resultType, String version, String channel) throws PuddingException {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        list.add(new BasicNameValuePair("version", version));
        list.add(new BasicNameValuePair("channel", channel));
        list.add(new BasicNameValuePair("pid", HXOSConstants.PID));
        list.add(new BasicNameValuePair("time", timestamp()));
        // Sorted by name, the signed text is
        // "androidVersion=<api>&channel=<c>&pid=<p>&time=<t>&version=<v>&key=<pKey>", then hashed
        // with MD5.
        list.add(new BasicNameValuePair("flag", sign(list, HXOSConstants.PKEY)));
        String data = HttpToolkit.doPost(HXOSConstants.ENFORCE_URL, list);
        Object result = (ResultWrapper) HttpToolkit.dataSwitch(data, resultType);
        return result;
    }

    public static String timestamp() {
        // Milliseconds cut to the first 10 digits, which equals whole seconds while the value has
        // 13 digits.
        String timestamp = System.currentTimeMillis() + "";
        if (timestamp.length() >= 10) {
            timestamp = timestamp.substring(0, 10);
        }
        return timestamp;
    }

    /**
     * 参数签名
     *
     * @param paramList 参数列表，按参数名排序
     * @param pKey      签名key
     */
    public static String sign(ArrayList<NameValuePair> paramList, String pKey) {
        // Sorting mutates the caller's list; String.compareTo orders by character code, so
        // uppercase names would sort before lowercase ones.
        Collections.sort(paramList, new Comparator<NameValuePair>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }

        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paramList.size(); i++) {
            // Each pair ends with "&", so the key pair follows directly without a separator check.
            builder.append(paramList.get(i).getName() + "=" + paramList.get(i).getValue() + "&");
        }
        builder.append("key=" + pKey);
        return Md5Util.MD5(builder.toString());
    }

}
