/*
 * Holds one local notification's title, content and time as plain strings; nothing here parses or
 * range-checks them.
 */
package com.branelin.sdk.push;

import com.base.IPublic;

/**
 * A local notification as the game gives it: date yyyyMMdd, hour and minute as strings.
 */
public class BranelinSDKLocalMsg implements IPublic {
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;

    public BranelinSDKLocalMsg(String title, String content, String date, String hour, String min) {
        this.title = title;
        this.content = content;
        this.date = date;
        this.hour = hour;
        this.min = min;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    /**
     * Only hour and minute can be changed after construction; title, content and date stay as
     * given.
     */
    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
