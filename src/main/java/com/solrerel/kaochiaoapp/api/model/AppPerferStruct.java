/*
 * Holds an account's app preferences: the maximum message count, a language code and whether
 * notifications are received. The fields are public and are also mirrored by getters.
 */
package com.solrerel.kaochiaoapp.api.model;

public class AppPerferStruct {

    public int appPerferID;
    public String account;
    public int maxMessageCount;
    public int language;
    public boolean receiveNotify;

    public int getMaxMessageCount() {
        return maxMessageCount;
    }

    public int getLanguage() {
        return language;
    }

    public boolean getReceiveNotify() {
        return receiveNotify;
    }
}
