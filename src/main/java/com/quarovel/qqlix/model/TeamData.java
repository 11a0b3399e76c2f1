/*
 * Pairs an int res value and a type string with a mutable selected flag. The constructor sets all
 * three, and isSelect and setSelect follow the bean naming used for a boolean property.
 */
package com.quarovel.qqlix.model;

public class TeamData {
    private String type;
    private int res;
    private boolean isSelect;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public TeamData(int res, boolean isSelect, String type) {
        this.res = res;
        this.isSelect = isSelect;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
