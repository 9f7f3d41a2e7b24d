package com.solrerel.kaochiaoapp.bean;

import java.util.List;

/**
 * One page of Notice/GetExamList: item1 is the total number of exams, item2 the exams of the
 * page.
 */
public class ExamBean {
    private int item1;
    private List<Item2DTO> item2;

    public int getItem1() {
        return item1;
    }

    public List<Item2DTO> getItem2() {
        return item2;
    }

    /**
     * An exam of the list, read with the fields of CourceExamInfoStruct.
     */
    public static class Item2DTO extends CourceExamInfoStruct {
    }
}
