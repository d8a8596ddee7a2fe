/*
 * Sends form-encoded POST requests over HttpURLConnection. postRequest and postSigned run
 * synchronously on the calling thread, while postWithFallback hands off to sendAsync, which works
 * on a new thread. sendAsync fills common parameters, adds a signature over the sorted non-empty
 * parameters plus a secret and posts to the first server in its list. After a host, connection or
 * timeout failure it drops that server and retries with the next. The result reaches the Callback
 * as onSuccess with the raw body only when the JSON "code" is 1; every other outcome goes to
 * onFailure with an ApiError.
 */
package com.dratalix.union.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dratalix.union.config.ChannelConfig;
import com.dratalix.union.config.CommonParams;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.util.Logger;
import com.dratalix.union.util.SignUtil;
import com.dratalix.union.util.ToastUtil;
import com.dratalix.union.status.StatusCodes;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求Http
 */
public class HttpClient {

    /**
     * Callbacks from sendAsync run on its worker thread, except the offline and empty-server-list
     * failures, which are delivered synchronously on the caller's thread.
     */
    public interface Callback {

        void onSuccess(String result);

        void onFailure(ApiError error);
    }

    /**
     * 直接用URL地址进行post请求
     */
    public static String postRequest(String urlPath, String body, boolean format) {
        // Returns the whole response body with line breaks removed. An IOException propagates
        // unchecked through sneakyThrow.
        String jsonString = null;
        HttpURLConnection urlConn = null;
        InputStreamReader in = null;
        try {
            Logger.debug("url: " + urlPath + " body:" + body);
            URL url = new URL(urlPath);
            urlConn = (HttpURLConnection) url.openConnection();
            // 设置从主机读取数据超时为6秒
            urlConn.setReadTimeout(6000);
            // 设置连接超时为6秒
            urlConn.setConnectTimeout(6000);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            urlConn.setDoInput(true);

            // 设定请求的方法为"POST"，默认是GET
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod("POST");

            // 设定消息的类型和字符集
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("Charset", "utf-8");
            DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the body must be ASCII, as
            // URL-encoded output from buildQuery is.
            dos.writeBytes(body);
            dos.flush();
            dos.close();

            Logger.debug("http state code : " + urlConn.getResponseCode());

            // URL返回的输入流
            in = new InputStreamReader(urlConn.getInputStream());
            // BufferedReader 包装一下
            BufferedReader buff = new BufferedReader(in);

            final StringBuffer sb = new StringBuffer();
            String line;

            while ((line = buff.readLine()) != null) {
                sb.append(line);
            }
            jsonString = sb.toString();

            Logger.debug("result: " + jsonString);
        } catch (IOException e) {
            // Rethrows the checked IOException unchanged, without a throws clause.
            throw sneakyThrow(e);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonString;
    }

    /**
     * Adds "sign" to the caller's map, so the map is modified. A null map sends an empty body with
     * no signature.
     */
    public static String postSigned(String url, Map<String, String> params) {

        String content = "";
        if (null != params) {

            String signParamStr = buildSignString(params);
            String signOriginalStr = signParamStr + ChannelConfig.getConfigValue("SQ_INNER_CHANNEL_APP_KEY");
            String sign = SignUtil.sign(signOriginalStr);
            Logger.debug("signOriginalStr: " + signParamStr);
            Logger.debug("sign: " + sign);
            params.put("sign", sign);
            content = buildQuery(params, "UTF-8");
        }
        return HttpClient.postRequest(url, content, true);

    }

    /**
     * Pairs with an empty name or value are dropped; for example {a=1, b="", c=x y} with UTF-8
     * gives "a=1&c=x+y".
     */
    public static String buildQuery(Map<String, String> params, String charset) {
        StringBuilder query = new StringBuilder();

        try {
            for (String name : params.keySet()) {
                String value = params.get(name);
                Logger.debug(name + "=" + value);

                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    String encodedName = URLEncoder.encode(name, charset);
                    String encodedValue = URLEncoder.encode(value, charset);

                    if (query.length() > 0) {
                        query.append("&");
                    }

                    query.append(encodedName).append("=").append(encodedValue);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        return query.toString();
    }

    public static void postWithFallback(String api, List<String> serverList, Map<String, String> params, Callback callback) {
        // Passes a copy of the server list because sendAsync removes failed servers from it, so
        // the caller's list is left unchanged.
        sendAsync(api, new ArrayList<>(serverList), params, true, true, callback);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable() {
        // Needs UnionManager's application to be set, because it reads the connectivity service
        // from it.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                UnionManager.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * 拼接待签名的参数字符串
     *
     * @return 最终拼接的string
     */
    private static String buildSignString(Map<String, String> params) {

        // Signing depends on keys in ascending order, so maps that are not already TreeMaps are
        // copied into one.
        if (!(params instanceof TreeMap)) {
            params = new TreeMap<>(params);
        }

        String content = "";
        for (String name : params.keySet()) {
            String value = params.get(name);
            // Empty values and any existing "sign" are skipped, so re-signing the same map on a
            // retry gives the same result; for example {b=2, a=1, sign=x, c=""} gives "a=1&b=2".
            if (!TextUtils.isEmpty(value) && !name.equals("sign")) {
                content += "&" + (name + "=" + value);
            }
        }

        if (content.startsWith("&")) {
            content = content.substring(1);
        }

        return content;
    }

    /**
     * 异步请求Api
     *
     * @param api    Api 请求地址
     * @param params 参数列表
     */
    private static void sendAsync(final String api, final List<String> serverList, final Map<String, String> params, final boolean isRequestParam, final boolean showToast, final Callback callback) {
        // Offline: the failure with code -1 is reported at once on the caller's thread, and a
        // toast is shown when requested.
        if (!isNetworkAvailable()) {
            if (callback != null) {
                callback.onFailure(new ApiError(-1, StatusCodes.getMessage(-1)));
            }
            if (showToast) {
                ToastUtil.showError(StatusCodes.getMessage(-1));
            }
            return;
        }

        // An empty or null list fails with -4, with no toast and no thread started.
        if (serverList == null || serverList.size() <= 0) {
            if (callback != null) {
                callback.onFailure(new ApiError(-4, StatusCodes.getMessage(-4)));
            }
            return;
        }

        // 开启线程异步请求
        new Thread() {

            @Override
            public void run() {
                String url = (TextUtils.isEmpty(api) ? "" : api);
                // Always uses the head of the list; a fallback removes that head before calling
                // again.
                url = serverList.get(0) + url;
                String urlStr = "";
                Integer httpCode = null;
                // Stays -3 unless a 200 response is parsed, so any failure before that is reported
                // as -3.
                int apiRepCode = -3;
                String returnMsg = "网络错误!";

                String responseStr = null;
                InputStreamReader in = null;
                HttpURLConnection urlConn = null;
                Exception exception = null;
                try {
                    if (params != null) {
                        if (isRequestParam) {
                            // Fills the shared map in place, so a retry fills it again and
                            // re-signs it.
                            CommonParams.fillRequestParams(params);
                        } else {
                            CommonParams.fillAppParams(params);
                        }
                        String signParamStr = buildSignString(params);
                        // Unlike postSigned, this signature uses CommonParams.getAppSecret rather
                        // than the channel config key.
                        String signOriginalStr = signParamStr + CommonParams.getAppSecret();
                        String sign = SignUtil.sign(signOriginalStr);
                        Logger.debug("signOriginalStr: " + signParamStr);
                        Logger.debug("sign: " + sign);
                        // The signature goes into the same map, so it is also URL-encoded into the
                        // body by the next line.
                        params.put("sign", sign);
                        urlStr = buildQuery(params, "UTF-8");
                    }

                    Logger.debug("url: " + url + urlStr);
                    URL requestUrl = new URL(url);


                    urlConn = (HttpURLConnection) requestUrl
                            .openConnection();
                    // 设置从主机读取数据超时为6秒
                    urlConn.setReadTimeout(6000);
                    // 设置连接超时为6秒
                    urlConn.setConnectTimeout(6000);
                    urlConn.setDoInput(true);
                    urlConn.setDoOutput(true);// 设置是否向HttpURLConnection输出，
                    // 如果是post请求，参数要放在http正文内，因此需要设为true, 默认情况下是false
                    urlConn.setRequestMethod("POST");// 设定请求的方法为"POST"，默认是GET
                    urlConn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");// 设定消息的类型，服务器端解析使用标识
                    urlConn.setRequestProperty("Charset", "utf-8");// 设定请求的字符编译格式

                    DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                    dos.writeBytes(urlStr);//传送参数
                    dos.flush();
                    dos.close();

                    // 获取响应状态码
                    httpCode = urlConn.getResponseCode();
                    Logger.debug("http state code : " + httpCode);
                    Logger.info("url: " + url + urlStr);
                    // 当正确响应时处理数据
                    if (httpCode != 200) {
                        returnMsg = "网络错误!";
                    } else {
                        // URL返回的输入流
                        in = new InputStreamReader(urlConn.getInputStream());
                        // BufferedReader 包装一下
                        BufferedReader buff = new BufferedReader(in);

                        final StringBuffer sb = new StringBuffer();
                        String line;

                        while ((line = buff.readLine()) != null) {
                            sb.append(line);
                        }
                        responseStr = sb.toString();
                        Logger.debug("result: " + responseStr);
                        Logger.info("urlresult: " + responseStr);
                        JSONObject responseJson = new JSONObject(responseStr);
                        // A body without an integer "code" throws JSONException here, which is
                        // caught below.
                        apiRepCode = responseJson.getInt("code");
                        // Cleared on success, so the toast step below never shows a message for
                        // code 1.
                        returnMsg = null;
                        if (apiRepCode != 1) {
                            returnMsg = responseJson.optString("msg");
                        }
                    }
                } catch (Exception e) {
                    returnMsg = "网络错误!";
                    exception = e;
                } finally {
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only network-level exceptions cause a retry; JSON errors and non-200 statuses
                // without an exception fail immediately.
                boolean doFallback = false;
                if (exception != null) {
                    doFallback = (httpCode != null && httpCode != 200)
                            || exception instanceof UnknownHostException
                            || exception instanceof ConnectException
                            || exception instanceof SocketTimeoutException;
                    if (exception instanceof JSONException) {
                        returnMsg = "JSON解析错误";
                    } else if (exception instanceof SocketTimeoutException) {
                        returnMsg = "网络连接超时!";
                    } else {
                        exception.printStackTrace();
                    }
                }

                if (doFallback && serverList.size() > 1) {
                    // Modifies the list copied in postWithFallback. The recursive call checks the
                    // network again and starts a new thread, so each server gets a fresh attempt
                    // and the callback fires only once, from the final attempt.
                    serverList.remove(0);
                    String newUrl = serverList.get(0) + (TextUtils.isEmpty(api) ? "" : api);
                    Logger.warn("请求Api失败,切换到备用域名: " + newUrl);
                    sendAsync(api, serverList, params, isRequestParam, showToast, callback);
                    return;
                }

                boolean success = apiRepCode == 1;
                try {
                    if (callback != null) {
                        if (success) {
                            callback.onSuccess(responseStr);
                        } else {
                            // The ApiError message comes from the code lookup, not from the
                            // server's "msg", which is used only for the toast.
                            String msg = StatusCodes.getMessage(apiRepCode);
                            callback.onFailure(new ApiError(httpCode, apiRepCode, msg));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the callback are logged and swallowed, so the toast
                    // step still runs.
                    e.printStackTrace();
                    Logger.debug("callback回调中发生异常: " + e.getMessage());
                }

                // For example, a body {"code":5,"msg":"x"} calls onFailure with code 5 and shows
                // the toast "x", while a timeout shows the timeout text.
                if (apiRepCode != 1 && showToast) {
                    ToastUtil.show(returnMsg);
                }

            }
        }.start();

    }

    // 不声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure removes the cast to T at runtime, so any Throwable is thrown as is.
        // The caller's "throw" only satisfies the compiler, because this method never returns.
        throw (T) thrown;
    }

}
