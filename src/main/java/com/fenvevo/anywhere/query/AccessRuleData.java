/*
 * Holds one access-rule row as seven strings and splits its start and end times into hour, minute
 * and second parts on demand. Every field passes through text() in the constructor, so no getter
 * returns null or a value with surrounding spaces.
 */
package com.fenvevo.anywhere.query;

/**
 * 一条访问规则: 规则 ID, 用户 ID, 用户名, 起止时间 (HH:MM:SS, 空串表示不限), IP, 掩码.
 */
public class AccessRuleData {
    private String ruleId;

    private String userId;

    private String userName;

    private String startTime;

    private String endTime;

    private String ip;

    private String mask;

    public AccessRuleData(String ruleId, String userId, String userName, String startTime, String endTime, String ip,
            String mask) {
        this.ruleId = text(ruleId);
        this.userId = text(userId);
        this.userName = text(userName);
        this.startTime = text(startTime);
        this.endTime = text(endTime);
        this.ip = text(ip);
        this.mask = text(mask);
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    /** 时间的第 index 段 (0 时, 1 分, 2 秒) */
    private static String part(String time, int index) {
        // Splitting on ":" turns "08:30" into hour "08", minute "30" and, past the end, second "".
        // An empty time splits into a single empty part, so every part is "".
        String[] parts = time.split(":");
        return index < parts.length ? parts[index].trim() : "";
    }

    public String get_RULEID() {
        return ruleId;
    }

    public String get_USERID() {
        return userId;
    }

    public String get_USENAME() {
        return userName;
    }

    public String get_START_TIME() {
        return startTime;
    }

    public String get_START_TIME_H() {
        return part(startTime, 0);
    }

    public String get_START_TIME_M() {
        return part(startTime, 1);
    }

    public String get_START_TIME_S() {
        return part(startTime, 2);
    }

    public String get_END_TIME() {
        return endTime;
    }

    public String get_END_TIME_H() {
        return part(endTime, 0);
    }

    public String get_END_TIME_M() {
        return part(endTime, 1);
    }

    public String get_END_TIME_S() {
        return part(endTime, 2);
    }

    public String get_IP() {
        return ip;
    }

    public String get_MASK() {
        return mask;
    }
}
