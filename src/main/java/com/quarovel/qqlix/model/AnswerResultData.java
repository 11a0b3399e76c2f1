/*
 * Holds an answer's position and result type as nullable Integers, so an unset field reads as null
 * rather than 0.
 */
package com.quarovel.qqlix.model;

public class AnswerResultData {
    private Integer position;
    private Integer resultType;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setResultType(Integer resultType) {
        this.resultType = resultType;
    }
}
