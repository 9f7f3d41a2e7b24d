/*
 * Links an account and a user info ID to an app key, a device type and a login flag.
 */
package com.solrerel.kaochiaoapp.api.model;

public class UserAppKeyStruct {

    public long userAppKeyID;
    public long userInfoID;
    public String account;
    public String appKey;
    public int deviceType;
    public Boolean isLogin;
}
