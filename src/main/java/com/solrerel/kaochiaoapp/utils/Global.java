/*
 * Holds app-wide constants: string keys, integer openType codes, a static HomeActivity reference
 * and two size values, all read through the class without instances.
 */
package com.solrerel.kaochiaoapp.utils;

public class Global {



    public static final String isLogin = "isLogin";
    public static final String accountType = "accountType";
    public static final String account = "account";
    public static final String password = "password";
    public static final String userData = "userData";
    public static final String language = "language";
    public static final String lastForgetPassWord = "lastForgetPassWord";
    public static final String maxMessageCount = "maxMessageCount";
    public static final String receiveNotify = "receiveNotify";
    public static final String openType = "opentype";
    public static final String campusID = "campusID";
    /**
     * Integer codes 0 to 3 tell course, school, activity and question apart; each must stay
     * distinct.
     */
    public static final int openType_course = 0;
    public static final int openType_school = 1;
    public static final int openType_activity = 2;
    public static final int openType_question = 3;



    /**
     * Mutable static reference, null until some other code assigns it.
     */
    public static com.solrerel.kaochiaoapp.activity.home.HomeActivity HomeActivity;
    public static int toolBarHeight = 190;
    public static int btnSize = 80;

}
