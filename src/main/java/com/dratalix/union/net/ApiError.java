/*
 * Holds the error reported to callbacks: an optional HTTP status, an API code, a message and a
 * cause, which getMessage reduces to one display string.
 */
package com.dratalix.union.net;

import android.text.TextUtils;

import com.dratalix.union.status.StatusCodes;

public class ApiError {

    private Integer httpCode;    //Http 状态码

    private Integer code;

    private String message;

    private Throwable exception;

    public ApiError() {
    }

    public ApiError(Integer httpCode, Integer code, String message) {
        this.httpCode = httpCode;
        this.code = code;
        this.message = message;
    }

    public ApiError(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Precedence is an explicit message, then text looked up for the code, then the cause's
     * message, then a fixed fallback; for code -4 with HTTP status 502 this returns the looked-up
     * text followed by "(httpCode:502)".
     */
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else if (code != null) {
            if (code == -4 && httpCode != null) {
                return StatusCodes.getMessage(code) + "(httpCode:" + httpCode + ")";
            }
            return StatusCodes.getMessage(code);
        } else if (exception != null) {
            return exception.getMessage();
        } else {
            return "未知错误";
        }
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
