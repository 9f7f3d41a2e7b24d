/*
 * Holds two flags for a campus query: whether to fetch the primary campus and the activation
 * status.
 */
package com.solrerel.kaochiaoapp.api.model;

public class CampusQueryAttr {

    // 是否要取得主要分校
    public boolean isPrimary;

    // 是否已激活
    public boolean activationStatus;
}
