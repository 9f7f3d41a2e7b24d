/*
 * Query for the pushed notices of an account, paged by skip and take.
 */
package com.solrerel.kaochiaoapp.api.model;

public class NoticePushQueryAttr {

    public String account;
    public int skip;
    public int take;
}
