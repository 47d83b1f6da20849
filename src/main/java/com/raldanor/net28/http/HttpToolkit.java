/*
 * Sends blocking HTTP GET and form-encoded POST requests through HttpURLConnection and returns the
 * response body as one string, and uses Gson to turn such strings into objects. Each request
 * method without a timeout argument calls its timed overload up to three times and ignores each
 * failure. After the third failure it throws PuddingException with TIMEOUT_ERROR, so callers see
 * every kind of failure, including a non-200 status, as a timeout. The timed overloads open a
 * connection, set headers, write the body for POST, read the body only on HTTP 200, and then
 * disconnect. Parameter values pass through encodeUTF8 before being joined as name=value pairs.
 */
package com.raldanor.net28.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.raldanor.log.Logger;
import com.raldanor.net28.PuddingException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HttpToolkit {
    /**
     * Used as both the connect timeout and the read timeout in milliseconds: 15 * 1000 = 15000, so
     * each phase of one attempt may wait 15 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * GET 请求
     */
    public static String doGet(String url) throws PuddingException {
        // Counts failed attempts and stops at 3, so with the default timeout a dead server can
        // block the caller for three full connect-or-read waits.
        int i = 0;
        while (i < 3) {
            try {
                // The first success returns straight out of the loop; any exception, including the
                // "HTTP code" one for a non-200 reply, is caught and counts as one try.
                return doGet(url, DEFAULT_TIMEOUT);
            } catch (Exception e) {
                i++;
            }
        }
        // Reached only after three failures; the cause of the last failure is not passed on.
        throw new PuddingException(PuddingException.TIMEOUT_ERROR);
    }

    /**
     * GET 请求
     */
    public static String doGet(String urlStr, int timeout) throws Exception {
        // Logging is guarded so that an error while logging cannot stop the request.
        try {
            Logger.i("Get请求地址：   " + urlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer response = new StringBuffer();
        URL url = new URL(urlStr);
        HttpURLConnection conn;
        conn = (HttpURLConnection) url.openConnection();

        // 设置输入流
        conn.setDoInput(true);
        // 设置是否向httpUrlConnection输出
        conn.setDoOutput(false);
        // 设置是否使用缓存
        conn.setUseCaches(false);
        // 设置超时时间
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        // 设置此方法，http post不能缺省
        conn.setRequestMethod("GET");

        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        // getResponseCode sends the request and blocks until the status line arrives or the read
        // timeout expires.
        int code = conn.getResponseCode();
        // Only 200 is accepted; other 2xx codes such as 204 also take the error branch and are
        // retried by the wrapper.
        if (HttpURLConnection.HTTP_OK == code) {
            BufferedReader reader;

            // The reader uses the platform default charset, not the value of the Charset request
            // header.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;

            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } else {
            conn.disconnect();
            throw new Exception("HTTP " + code);
        }
        conn.disconnect();
        String result = response.toString();
        Logger.i("  post请求返回：   " + result);
        return result;
    }

    /**
     * POST 请求
     */
    public static String doPost(String address, List<com.raldanor.net28.http.NameValuePair> params)
                    throws PuddingException {
        // Same three-attempt retry as the GET wrapper, with the default timeout.
        int i = 0;
        while (i < 3) {
            try {
                return doPost(address, params, DEFAULT_TIMEOUT);
            } catch (Exception e) {
                i++;
            }
        }
        throw new PuddingException(PuddingException.TIMEOUT_ERROR);
    }

    /**
     * POST 请求
     */
    public static String doPost(String address, List<com.raldanor.net28.http.NameValuePair> params,
                    int timeout) throws Exception {
        try {
            if (null != params) {
                StringBuffer paramBuffer = new StringBuffer();
                paramBuffer.append(address);
                for (int i = 0; i < params.size(); i++) {
                    if (i == 0) {
                        paramBuffer.append("?" + params.get(i).getName() + "="
                                        + encodeUTF8(params.get(i).getValue()));
                    } else {
                        paramBuffer.append("&" + params.get(i).getName() + "="
                                        + encodeUTF8(params.get(i).getValue()));
                    }
                }
                try {
                    Logger.i("  post请求拼接地址：   " + paramBuffer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Logger.i("  post请求拼接地址：   " + address);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StringBuffer response = new StringBuffer();
            // The connection targets the plain address; the parameters travel in the request body,
            // not the URL.
            URL url = new URL(address);
            HttpURLConnection conn;
            conn = (HttpURLConnection) url.openConnection();

            StringBuffer paramBuffer = new StringBuffer();
            // Builds the body from the same pairs without the leading "?", for example
            // "a=1&b=x+y". Null or empty params give an empty body.
            for (int i = 0; params != null && i < params.size(); i++) {
                if (i == 0) {
                    paramBuffer.append(params.get(i).getName());
                    paramBuffer.append("=");
                    paramBuffer.append(encodeUTF8(params.get(i).getValue()));
                } else {
                    paramBuffer.append("&");
                    paramBuffer.append(params.get(i).getName());
                    paramBuffer.append("=");
                    paramBuffer.append(encodeUTF8(params.get(i).getValue()));
                }
            }
            // getBytes uses the platform default charset. The values are already percent-encoded,
            // but the names are appended as they are.
            byte[] b = paramBuffer.toString().getBytes();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Content-Length is set only when at least one pair exists; an empty body is sent
            // without this header.
            if (params != null && params.size() > 0) {
                conn.setRequestProperty("Content-Length", String.valueOf(b.length));
            }
            // All setRequestProperty calls must come before this point, because opening the output
            // stream connects, and changing headers after that throws IllegalStateException.
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(b);
            outputStream.flush();
            outputStream.close();

            int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                BufferedReader reader;

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            } else {
                conn.disconnect();
                throw new Exception("HTTP " + code);
            }
            conn.disconnect();
            String result = response.toString();
            Logger.i("  post请求返回：   " + result);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new UnsupportedEncodingException(PuddingException.TIMEOUT_ERROR);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException(PuddingException.TIMEOUT_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(PuddingException.TIMEOUT_ERROR);
        }
    }

    /**
     * POST 请求
     */
    public static String doPostAll(String address, List<com.raldanor.net28.http.NameValuePair> params,
                    ArrayList<BasicHeader> heads) throws PuddingException {
        // Same three-attempt retry as doPost, with the caller's extra headers passed through on
        // every try.
        int i = 0;
        while (i < 3) {
            try {
                return doPostAll(address, params, heads, DEFAULT_TIMEOUT);
            } catch (Exception e) {
                i++;
            }
        }
        throw new PuddingException(PuddingException.TIMEOUT_ERROR);
    }

    /**
     * POST 请求
     */
    public static String doPostAll(String address, List<com.raldanor.net28.http.NameValuePair> params,
                    ArrayList<BasicHeader> heads, int timeout) throws Exception {
        try {
            if (null != params) {
                StringBuffer paramBuffer = new StringBuffer();
                paramBuffer.append(address);
                for (int i = 0; i < params.size(); i++) {
                    if (i == 0) {
                        paramBuffer.append("?" + params.get(i).getName() + "="
                                        + encodeUTF8(params.get(i).getValue()));
                    } else {
                        paramBuffer.append("&" + params.get(i).getName() + "="
                                        + encodeUTF8(params.get(i).getValue()));
                    }
                }
                try {
                    Logger.i("  post请求拼接地址：   " + paramBuffer.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Logger.i("  post请求拼接地址：   " + address);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StringBuffer response = new StringBuffer();
            URL url = new URL(address);
            HttpURLConnection conn;
            conn = (HttpURLConnection) url.openConnection();

            StringBuffer paramBuffer = new StringBuffer();
            for (int i = 0; params != null && i < params.size(); i++) {
                if (i == 0) {
                    paramBuffer.append(params.get(i).getName());
                    paramBuffer.append("=");
                    paramBuffer.append(encodeUTF8(params.get(i).getValue()));
                } else {
                    paramBuffer.append("&");
                    paramBuffer.append(params.get(i).getName());
                    paramBuffer.append("=");
                    paramBuffer.append(encodeUTF8(params.get(i).getValue()));
                }
            }
            byte[] b = paramBuffer.toString().getBytes();

            // 设置输入流

            conn.setDoInput(true);
            // 设置是否向httpUrlConnection输出
            conn.setDoOutput(true);
            // 设置是否使用缓存
            conn.setUseCaches(false);
            // 设置超时时间

            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            // 设置此方法，http post不能缺省

            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            if (params != null && params.size() > 0) {
                conn.setRequestProperty("Content-Length", String.valueOf(b.length));
            }

            // Caller headers are applied after the defaults, so one with the same name, such as
            // Content-Type, replaces the value set above. A null heads list throws
            // NullPointerException here, which the catch below turns into a generic exception.
            // These headers must also be set before getOutputStream.
            for (BasicHeader basicHeader : heads) {
                conn.setRequestProperty(basicHeader.getName(), basicHeader.getValue());
            }

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(b);
            outputStream.flush();
            outputStream.close();

            int code = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code) {
                BufferedReader reader;

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            } else {
                conn.disconnect();
                throw new Exception("HTTP " + code);
            }
            conn.disconnect();
            String result = response.toString();
            Logger.i("  post请求返回：   " + result);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new UnsupportedEncodingException(PuddingException.TIMEOUT_ERROR);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException(PuddingException.TIMEOUT_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(PuddingException.TIMEOUT_ERROR);
        }
    }

    /**
     * url encode
     */
    public static String encodeUTF8(String value) throws UnsupportedEncodingException {
        // TextUtils.isEmpty is true for both null and "", so either value yields an empty string
        // and the pair is sent as "name=".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // URLEncoder applies form encoding: a space becomes "+" and reserved characters become
        // %XX, so "a b&c" becomes "a+b%26c".
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * 将Json 转换为实体类
     */
    public static Object dataSwitch(String data, Class<?> clazz) {
        // A new Gson instance is created on each call; no parser state is shared between calls.
        Gson gson = new Gson();

        try {
            // On success this returns the parsed object. If parsing throws, the raw input string
            // is returned instead, so callers must check the result type with instanceof rather
            // than cast blindly.
            Object object = gson.fromJson(data, clazz);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }

    }

    /**
     * 将Json 转换为实体类
     */
    public static Object dataSwitch(String data, Type type) {
        // This overload takes a Type rather than a Class, which lets callers describe generic
        // targets such as a parameterized list.
        Gson gson = new Gson();

        try {
            // On failure it falls back to returning the raw string, just as the Class overload
            // does.
            Object object = gson.fromJson(data, type);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }

    }

}
