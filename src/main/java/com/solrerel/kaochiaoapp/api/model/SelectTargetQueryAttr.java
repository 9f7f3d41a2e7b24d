/*
 * Target selection query with an account, a keyword, a course ID and a campus ID, where both IDs
 * are strings.
 */
package com.solrerel.kaochiaoapp.api.model;

public class SelectTargetQueryAttr {

    /// 帳號
    public String account;

    /// 查詢關鍵字
    public String keyWord;

    // 課程ID
    public String courceID;

    // 分校ID
    public String campusID;
}
