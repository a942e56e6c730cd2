/*
 * Gson targets for the notice list and notice detail replies.
 */
package com.norralia.access.bean.home;

import java.util.List;

/**
 * One page of notices; DataListBean is also the reply of a single notice.
 */
public class NoticeListBean {

    /**
     * Gson leaves this null when the reply has no data_list, so callers get null rather than an
     * empty list.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    /**
     * Static so Gson can create entries without an outer instance.
     */
    public static class DataListBean {

        private int not_id;
        private String title;
        private String content;
        private String image;
        private String create_time;

        public int getNot_id() {
            return not_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
