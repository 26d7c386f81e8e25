/*
 * Holds two plain integers, one for the previous day and one for today, filled either by the
 * two-argument constructor or by setters after the empty constructor.
 */
package com.cytabex.yuanpuapp.ui.sfgx;

/**
 * Descrption:包含昨日与今日数值的实体类
 */

public class SfgjBean {
    private int lastday;
    private int today;

    public SfgjBean() {
    }

    public SfgjBean(int lastday, int today) {
        this.lastday = lastday;
        this.today = today;
    }

    public int getLastday() {
        return lastday;
    }

    public void setLastday(int lastday) {
        this.lastday = lastday;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }
}
