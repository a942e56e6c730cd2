/*
 * Holds one page of house binding applications as read from a reply. data_list has one
 * DataListBean per application, each with its parent build name, its own build name, a status code
 * and a creation time kept as a string.
 */
package com.norralia.access.bean.mine;

import java.util.List;

/**
 * One page of the user's house binding applications.
 */
public class ApplyListBean {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public static class DataListBean {

        private String build_name_parent;
        private String build_name;
        /**
         * 0 under review, 1 approved, anything else refused.
         */
        private int status;
        private String create_time;

        public String getBuild_name_parent() {
            return build_name_parent;
        }

        public String getBuild_name() {
            return build_name;
        }

        public int getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
