/*
 * Models one page of the points history as a more-pages flag plus ScoreLog entries. Each entry
 * carries a direction flag, a point count and three texts. Direction and amount are separate
 * fields, so showing a signed change means combining pl_status with pl_points.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of the points log (Memberpoints/pointslog).
 */
public class ScoreLogList {
    //是否还有下一页
    private boolean hasmore;
    /**
     * Null until set, and returned without copying.
     */
    private List<ScoreLog> log_list;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<ScoreLog> getLog_list() {
        return log_list;
    }

    public void setLog_list(List<ScoreLog> log_list) {
        this.log_list = log_list;
    }

    public static class ScoreLog {
        //true 增加 / false 减少
        private boolean pl_status;
        /**
         * An int that reads 0 when never set, which looks the same as a change of zero points.
         */
        private int pl_points;
        private String pl_desc;
        /**
         * stagetext and addtimetext arrive as finished text, so this class does no date or stage
         * formatting.
         */
        private String stagetext;
        private String addtimetext;

        public boolean isPl_status() {
            return pl_status;
        }

        public void setPl_status(boolean pl_status) {
            this.pl_status = pl_status;
        }

        public int getPl_points() {
            return pl_points;
        }

        public void setPl_points(int pl_points) {
            this.pl_points = pl_points;
        }

        public String getPl_desc() {
            return pl_desc;
        }

        public void setPl_desc(String pl_desc) {
            this.pl_desc = pl_desc;
        }

        public String getStagetext() {
            return stagetext;
        }

        public void setStagetext(String stagetext) {
            this.stagetext = stagetext;
        }

        public String getAddtimetext() {
            return addtimetext;
        }

        public void setAddtimetext(String addtimetext) {
            this.addtimetext = addtimetext;
        }
    }
}
