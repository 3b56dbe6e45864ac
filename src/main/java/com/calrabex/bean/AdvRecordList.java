/*
 * Holds one page of share-claim records plus the total count and the page size, from which a
 * caller can derive the page count. For example, count 45 with limit 20 rounds up to 3 pages.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * One page of share claims (Advertising/get_advertising_list).
 */
public class AdvRecordList {
    private List<AdvRecord> list;
    //总条数
    private int count;
    //每页条数
    private int limit;

    public List<AdvRecord> getList() {
        return list;
    }

    public void setList(List<AdvRecord> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Reads 0 when the key is absent, so check it before dividing count by it.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public static class AdvRecord {
        //秒
        private int addtime;
        private String status;

        /**
         * Given in seconds, so multiply by 1000 for a millisecond-based Date; for example, 60
         * becomes 60000 ms.
         */
        public int getAddtime() {
            return addtime;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        /**
         * Free text with no codes defined in this class; it is shown or compared as given.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
