/*
 * Query parameters for campus messages: the account, an unread filter, skip and take paging, and
 * title and body keywords.
 */
package com.solrerel.kaochiaoapp.api.model;

public class CampusMessageQueryAttr {

    public String account;
    public boolean IsUnread;
    public int skip;
    public int take;
    public String titleKeyWord;
    public String keyWord;
}
