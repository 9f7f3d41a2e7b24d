/*
 * Roll-call query parameters: the member account, a campus ID and a date given as a string.
 */
package com.solrerel.kaochiaoapp.api.model;

public class RollCallQueryAttr {

    /// 查詢會員
    public String account;

    /// 查詢分校ID
    public long campusID;

    /// 查詢日期
    public String queryDate;
}
