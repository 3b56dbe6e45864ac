/*
 * Holds a sign-in result as mutable data: a SignBean with the streak count, a list of
 * DaysWeeksBean entries for the week, and the member's point total. Methods only store or return
 * fields, so unset ints read 0 and references null.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * Sign-in streak, this week's strip and the member's points (Memberpoints/signin).
 */
public class PointSignResult {
    /**
     * Null until set; read days through it only after a null check.
     */
    private SignBean sign;
    private List<DaysWeeksBean> days_weeks;
    //积分
    private int point;

    public SignBean getSign() {
        return sign;
    }

    public void setSign(SignBean sign) {
        this.sign = sign;
    }

    public List<DaysWeeksBean> getDays_weeks() {
        return days_weeks;
    }

    public void setDays_weeks(List<DaysWeeksBean> days_weeks) {
        this.days_weeks = days_weeks;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public static class SignBean {
        //连续签到天数
        private int days;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }

    /**
     * One day in the strip: date is text, signed is an int rather than a boolean, and points is
     * that day's value, kept apart from the outer point total.
     */
    public static class DaysWeeksBean {
        private String date;
        //1 已签到
        private int signed;
        private int points;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getSigned() {
            return signed;
        }

        public void setSigned(int signed) {
            this.signed = signed;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }
}
