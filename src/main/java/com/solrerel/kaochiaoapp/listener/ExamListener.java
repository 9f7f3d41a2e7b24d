package com.solrerel.kaochiaoapp.listener;

public interface ExamListener {
    /**
     * Receives the id of the chosen question as a long.
     */
    void itemClick(long questionId);
}
