/*
 * Holds fields for changing an account's details: the account, a file string, an email and a
 * password.
 */
package com.solrerel.kaochiaoapp.api.model;

public class ModifyAccountInfoAttr {

    public String account;
    public String file;
    public String email;
    public String password;
}
