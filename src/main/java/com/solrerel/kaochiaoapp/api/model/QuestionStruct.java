/*
 * Holds one question entry with its ID, type, title, answer text and display flag. Only the ID,
 * title and answer can be read through getters.
 */
package com.solrerel.kaochiaoapp.api.model;

public class QuestionStruct {

    // 問題序號
    private int questionID;

    // 問題類別
    private int questionType;

    // 問題
    private String questionTitle;

    // 答案
    private String questionContent;

    // 儲存是否呈現
    private boolean isShow;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public int getQuestionID() {
        return questionID;
    }
}
