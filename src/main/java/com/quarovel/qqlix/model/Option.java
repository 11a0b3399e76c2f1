/*
 * Holds one answer choice entirely as strings: its option text, a message, the question number it
 * belongs to, and the isSelect and isResult flags. Because the flags are strings rather than
 * booleans, callers compare their text values, and the class itself neither checks nor converts
 * any of them.
 */
package com.quarovel.qqlix.model;

public class Option {
    private String option;
    private String isSelect;
    private String isResult;
    private String optionMessage;
    private String questionNum;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getIsResult() {
        return isResult;
    }

    public void setIsResult(String isResult) {
        this.isResult = isResult;
    }

    public String getOptionMessage() {
        return optionMessage;
    }

    public void setOptionMessage(String optionMessage) {
        this.optionMessage = optionMessage;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }
}
