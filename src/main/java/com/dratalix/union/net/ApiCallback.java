/*
 * Turns the raw response body handed to HttpClient.Callback.onSuccess into a typed data object, or
 * into an ApiError. It parses the JSON envelope, builds an instance of the given DataParser class,
 * fills it from the "data" object and passes it to onData. Server error codes, parse errors and
 * network failures all go to onError.
 */
package com.dratalix.union.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 回调, 将 Callback 的 onSuccess 转为 data 回调
 */
public abstract class ApiCallback<T extends ApiCallback.DataParser> implements HttpClient.Callback {

    /**
     * Must name a class with an accessible no-argument constructor, because onSuccess creates it
     * through newInstance.
     */
    private Class<T> dataClass;

    public ApiCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    protected abstract void onData(T data);

    protected abstract void onError(ApiError error);

    @Override
    public final void onFailure(ApiError error) {
        onError(error);
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            // A missing or non-integer "code" throws JSONException, which the outer catch reports
            // as -2.
            int code = resultJson.getInt("code");
            if (code == 1) {
                T data = dataClass.newInstance();
                JSONObject dataJson = resultJson.optJSONObject("data");
                if (dataJson == null) {
                    // An absent or non-object "data" becomes an empty object, so parse never
                    // receives null.
                    dataJson = new JSONObject();
                }
                data.parse(dataJson);
                try {
                    // Caught separately so that an exception thrown by the subclass is only
                    // printed and does not also trigger onError with -3.
                    onData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ApiError error = new ApiError();
                error.setCode(code);
                error.setMessage(resultJson.optString("msg"));
                onError(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiError error = new ApiError();
            // Malformed JSON gives -2; any other failure, such as newInstance or parse throwing,
            // gives -3.
            if (e instanceof JSONException) {
                error.setCode(-2);    //返回数据格式不正确
            } else {
                error.setCode(-3);    //成功回调处理出现异常
            }
            onError(error);
        }
    }

    public interface DataParser {
        void parse(JSONObject dataJson);
    }

}
