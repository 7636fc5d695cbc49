/*
 * Holds a month's sign-in details: cumulative and missing day counts, the month length, per-day
 * entries with their rewards, description lines, today's status, a title and the make-up cost.
 * Every field has a plain getter and setter, and nothing is derived or checked, so the counts are
 * kept exactly as set. Lists stay null until set and are returned by reference.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SignCumulativeInfoB;
import com.app.model.protocol.bean.SignDayInfoB;

import java.util.List;

/**
 * No method here checks the counts against each other; for example, missing_day is never compared
 * with month_max_day.
 */
public class SignDetailsInfoP extends BaseProtocol {
    private int cumulative_sign_in_day; // 累计签到天数
    private SignCumulativeInfoB cumulative_sign_in_prize_info; // 累计签到奖励信息
    private int missing_day; // 缺签天数
    private int month_max_day;  //当前每月天数
    /**
     * Returned by getSign_in_date_info without copying, so edits by a caller change this object's
     * entries.
     */
    private List<SignDayInfoB> sign_in_date_info; // 签到日期和奖励信息
    private List<String> sign_in_description; // 签到描述
    /**
     * Stored raw; unlike SignBoxP, this class has no helper that turns the value into a label or
     * flag.
     */
    private int sign_in_status; // 今天签到状态
    private String sign_in_title; // 签到标题
    /**
     * Held as a single int; this class never multiplies it by missing_day or builds any total.
     */
    private int supplement_sign_in_diamond; // 补签所需钻石

    public int getCumulative_sign_in_day() {
        return cumulative_sign_in_day;
    }

    public SignCumulativeInfoB getCumulative_sign_in_prize_info() {
        return cumulative_sign_in_prize_info;
    }

    public int getMissing_day() {
        return missing_day;
    }

    public int getMonth_max_day() {
        return month_max_day;
    }

    public List<SignDayInfoB> getSign_in_date_info() {
        return sign_in_date_info;
    }

    public List<String> getSign_in_description() {
        return sign_in_description;
    }

    public int getSign_in_status() {
        return sign_in_status;
    }

    public String getSign_in_title() {
        return sign_in_title;
    }

    public int getSupplement_sign_in_diamond() {
        return supplement_sign_in_diamond;
    }

    public void setCumulative_sign_in_day(int cumulative_sign_in_day) {
        this.cumulative_sign_in_day = cumulative_sign_in_day;
    }

    public void setCumulative_sign_in_prize_info(SignCumulativeInfoB cumulative_sign_in_prize_info) {
        this.cumulative_sign_in_prize_info = cumulative_sign_in_prize_info;
    }

    public void setMissing_day(int missing_day) {
        this.missing_day = missing_day;
    }

    public void setMonth_max_day(int month_max_day) {
        this.month_max_day = month_max_day;
    }

    public void setSign_in_date_info(List<SignDayInfoB> sign_in_date_info) {
        this.sign_in_date_info = sign_in_date_info;
    }

    public void setSign_in_description(List<String> sign_in_description) {
        this.sign_in_description = sign_in_description;
    }

    public void setSign_in_status(int sign_in_status) {
        this.sign_in_status = sign_in_status;
    }

    public void setSign_in_title(String sign_in_title) {
        this.sign_in_title = sign_in_title;
    }

    public void setSupplement_sign_in_diamond(int supplement_sign_in_diamond) {
        this.supplement_sign_in_diamond = supplement_sign_in_diamond;
    }
}
