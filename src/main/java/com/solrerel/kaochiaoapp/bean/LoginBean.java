/*
 * Carries the outcome of a login: isSuccess and exceptionMessage report whether it worked, and the
 * rest describes the signed-in account and its campus. Most fields have only getters, so they get
 * values by reflection; email and isSendAll can also be set.
 */
package com.solrerel.kaochiaoapp.bean;

public class LoginBean {
    private int userID;
    private String account;
    private String avatarPath;
    private String userName;
    private Integer accountType;
    private int campusID;
    private String campusName;
    private boolean isSuccess;
    private String exceptionMessage;
    private String campusPhone;
    private String campusAddress;
    private String email;
    private boolean isSendAll;
    private int status;

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSendAll() {
        return isSendAll;
    }

    public void setSendAll(boolean sendAll) {
        isSendAll = sendAll;
    }

    public String getAccount() {
        return this.account;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Returns the boxed Integer, which is null if the account type was never filled; unboxing it
     * then throws NullPointerException.
     */
    public Integer getAccountType() {
        return this.accountType;
    }

    public String getUserName() {
        return this.userName;
    }


    public int getCampusID() {
        return this.campusID;
    }

    public String getCampusName() {
        return this.campusName;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String exceptionMessage() {
        return exceptionMessage;
    }

    public String getCampusPhone() {
        return campusPhone;
    }

    public String getCampusAddress() {
        return campusAddress;
    }

    /**
     * Returns an empty string for both a null and an empty email, so callers need only one check.
     */
    public String getEmail() {
        if (email != null && !email.isEmpty()) {
            return email;
        }
        return "";
    }

    public int getUserID() {
        return userID;
    }
}
