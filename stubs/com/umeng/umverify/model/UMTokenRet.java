/*
 * Stand-in for Umeng one-key login's UMTokenRet (com.umeng.umverify.model), which no registry
 * here serves: the code and token of a token result, read from its JSON.
 */
package com.umeng.umverify.model;

public class UMTokenRet {

    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
