package com.hfd.common.model;

/** Promote settings from getPromote: the entry picture and whether the entry and the page show. */
public class PromoteWebData {
    public int entranceSwitch;
    public int mediaSwitch;
    public String photo;
    public String putLink;
}
