/*
 * Reports the result of a change: a success flag with a failure or success message, readable as
 * public fields or through the capitalized getters.
 */
package com.solrerel.kaochiaoapp.bean;

public class ModifyResult {
    public boolean isSuccess;
    public String exceptionMessage;
    public String successMessage;

    public boolean GetIsSuccess() {
        return isSuccess;
    }

    public String GetExceptionMessage() {
        return exceptionMessage;
    }

    public String GetSuccessMessage() {
        return successMessage;
    }
}
