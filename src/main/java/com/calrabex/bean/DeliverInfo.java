/*
 * Holds a list of delivery steps, each a time text and a status text, with no sorting or parsing
 * done here.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * Delivery progress of an order (memberorder/search_deliver).
 */
public class DeliverInfo {
    /**
     * Null until set. The entries keep whatever order the list passed to the setter had.
     */
    private List<DeliverInfoBean> deliver_info;

    public List<DeliverInfoBean> getDeliver_info() {
        return deliver_info;
    }

    public void setDeliver_info(List<DeliverInfoBean> deliver_info) {
        this.deliver_info = deliver_info;
    }

    /**
     * One delivery step. time is text, so comparing the order of steps needs parsing first.
     */
    public static class DeliverInfoBean {
        private String time;
        private String status;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
