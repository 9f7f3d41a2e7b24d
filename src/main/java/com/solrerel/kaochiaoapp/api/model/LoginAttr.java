/*
 * Holds the account and password for a login request, as public fields.
 */
package com.solrerel.kaochiaoapp.api.model;

public class LoginAttr {

    // 帳號
    public String Account;

    // 密碼
    public String Password;
}
