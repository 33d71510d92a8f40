/*
 * Holds a local notification's fields in private fields, each with a getter and a setter. The
 * strings start empty, the two ints start at 0, and no setter checks its input.
 */
package com.tencent.msdk.api;

/**
 * 本地推送消息
 */
public class LocalMessage {
    private int type;
    private int action_type;
    private String title = "";
    private String content = "";
    /**
     * The date, hour and minute are kept as strings; nothing in this class parses them or checks
     * their range.
     */
    private String date = "";
    private String hour = "";
    private String min = "";

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAction_type() { return action_type; }
    public void setAction_type(int action_type) { this.action_type = action_type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getHour() { return hour; }
    public void setHour(String hour) { this.hour = hour; }
    public String getMin() { return min; }
    public void setMin(String min) { this.min = min; }
}
