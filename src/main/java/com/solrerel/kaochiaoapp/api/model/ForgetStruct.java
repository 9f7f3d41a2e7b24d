/*
 * Holds the account, password and verification code for a forgotten-password request.
 */
package com.solrerel.kaochiaoapp.api.model;

public class ForgetStruct {

    // 帳號
    public String Account;

    // 密碼
    public String Password;

    // 驗證碼
    public String ValidateCode;
}
