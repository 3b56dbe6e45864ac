/*
 * Models a three-level region tree in which provinces hold cities and cities hold areas. Each node
 * carries a display label and a value code. The label, value and children shape repeats at the
 * first two levels, while areas are leaves with no children list. Every level has its own status
 * flag, so a picker can mark the chosen node at each depth independently.
 */
package com.calrabex.bean;

import java.util.List;

/**
 * A province of the region.json asset, with its cities and areas.
 * status is the picker's own highlight flag and never comes from the file.
 */
public class AddressBean {
    private String label;
    //地区编号
    private String value;
    private List<CityBean> children;
    /**
     * Nothing in the class clears it. Whoever sets it on one province must reset the others if
     * only one is to stay marked.
     */
    private boolean status;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * It is a static nested class, so it can be created without a province instance.
     */
    public static class CityBean {
        private String label;
        private String value;
        /**
         * Null when a city entry has no children key.
         */
        private List<AreaBean> children;
        private boolean status;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public void setChildren(List<AreaBean> children) {
            this.children = children;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public static class AreaBean {
            private String label;
            private String value;
            /**
             * Works like the province and city flags but applies only to this leaf, so marking an
             * area does not mark its city.
             */
            private boolean status;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
