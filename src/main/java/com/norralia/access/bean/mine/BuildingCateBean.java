package com.norralia.access.bean.mine;

import java.util.List;

/**
 * One page of house categories (communities, buildings, rooms or units).
 */
public class BuildingCateBean {

    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public static class DataListBean {

        private int cate_id;
        private String name;

        public int getCate_id() {
            return cate_id;
        }

        public String getName() {
            return name;
        }
    }
}
