package com.solrerel.kaochiaoapp.listener;

public interface ExamListener {
    /**
     * Receives the id of the chosen exam as a long.
     */
    void itemClick(long examId);
}
