/*
 * Holds one owner and a list of tenant entries, each kept in its own static nested Serializable
 * bean, so the whole object can go through Java serialization. Its structure matches
 * HomeMemberBean, with tenant in place of family. Its nested classes are separate types from
 * HomeMemberBean's, so the two cannot be assigned to each other. The accessors only store and
 * return values; unset Strings read as null and unset ints as 0.
 */
package com.norralia.access.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeTenantBean implements Serializable {

    private OwnerBean owner;
    /**
     * Stays null until setTenant is called. getTenant returns this same list object, not a copy.
     */
    private List<TenantBean> tenant;

    public OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public List<TenantBean> getTenant() {
        return tenant;
    }

    public void setTenant(List<TenantBean> tenant) {
        this.tenant = tenant;
    }


    /**
     * Has the same fields as HomeMemberBean.FamilyBean but is a separate type, so code handling
     * both lists needs two versions or a shared conversion.
     */
    public static class TenantBean implements Serializable {

        private String user_type;
        private int build_id;
        /**
         * is_main and is_default are plain ints, so any value is stored as given. Readers decide
         * which values count as set.
         */
        private int is_main;
        private int is_default;
        private String user_truename;
        private String user_login;

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public int getBuild_id() {
            return build_id;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public int getIs_main() {
            return is_main;
        }

        public void setIs_main(int is_main) {
            this.is_main = is_main;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public String getUser_truename() {
            return user_truename;
        }

        public void setUser_truename(String user_truename) {
            this.user_truename = user_truename;
        }

        public String getUser_login() {
            return user_login;
        }

        public void setUser_login(String user_login) {
            this.user_login = user_login;
        }
    }

    /**
     * Has the same fields as HomeMemberBean.OwnerBean but is a distinct class. Because it is
     * static, it serializes without an outer instance.
     */
    public static class OwnerBean implements Serializable {

        private String building;
        private String cate_id;
        private String user_login;
        private String user_truename;
        private int uid;
        private int is_main;
        private String path_name;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getUser_login() {
            return user_login;
        }

        public void setUser_login(String user_login) {
            this.user_login = user_login;
        }

        public String getUser_truename() {
            return user_truename;
        }

        public void setUser_truename(String user_truename) {
            this.user_truename = user_truename;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getIs_main() {
            return is_main;
        }

        public void setIs_main(int is_main) {
            this.is_main = is_main;
        }

        public String getPath_name() {
            return path_name;
        }

        public void setPath_name(String path_name) {
            this.path_name = path_name;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }
    }
}
