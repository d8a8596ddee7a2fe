/*
 * Stores privacy-policy consent as one boolean preference, which reads false until
 * markPolicyAgreed saves true.
 */
package com.dratalix.union.config;

import com.dratalix.union.util.PrefsHelper;

/**
 * 用于处理协议相关的变量
 */
public class PolicyState{
    /**
     * 是否同意过隐私协议
     */
    public static Boolean isPolicyAgreed(){
        return PrefsHelper.getBoolean("IS_AGREED_POLICY", false);
    }

    /**
     * 同意隐私协议
     */
    public static void markPolicyAgreed(){
        PrefsHelper.putBoolean("IS_AGREED_POLICY", true);
    }
}
