/*
 * Models a response made of a string code, a string message and a data payload holding two
 * separate lists: commons entries with an id, a description and a photo string, and vipInfos
 * entries with name, type, status, duration, count and two prices. It is a plain mutable holder
 * with no logic. Every field stays null until its setter runs, and no setter validates, copies or
 * defaults its value.
 */
package com.selvatro.sample.ui.my.beans;

import java.util.List;

public class VipAndLightBean {

    /**
     * code is a String, not a number, so any check against a status value has to be a string
     * comparison.
     */
    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Nothing here links a CommonsBean to a VipInfosBean, whether by id or by list position; the
     * two lists are independent.
     */
    public static class DataBean {
        /**
         * Either list is null until set, so callers must check before iterating or reading its
         * size.
         */
        private List<CommonsBean> commons;
        private List<VipInfosBean> vipInfos;

        public List<CommonsBean> getCommons() {
            return commons;
        }

        public void setCommons(List<CommonsBean> commons) {
            this.commons = commons;
        }

        public List<VipInfosBean> getVipInfos() {
            return vipInfos;
        }

        public void setVipInfos(List<VipInfosBean> vipInfos) {
            this.vipInfos = vipInfos;
        }

        public static class VipInfosBean {
            private String createTime;
            /**
             * id is a boxed Integer and may be null; unboxing it into an int throws a
             * NullPointerException.
             */
            private Integer id;
            /**
             * vipCount and vipDuration are held as strings, so any arithmetic on them needs
             * parsing first, and that parsing can fail on non-numeric text.
             */
            private String vipCount;
            private String vipDuration;
            private String vipName;
            /**
             * vipPrice and vipSalePrice are boxed Doubles, so either may be null, and
             * auto-unboxing a null throws; nothing enforces any relation between the two.
             */
            private Double vipPrice;
            private Double vipSalePrice;
            private String vipStatus;
            private String vipType;

            public String getVipCount() {
                return vipCount;
            }

            public void setVipCount(String vipCount) {
                this.vipCount = vipCount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getVipDuration() {
                return vipDuration;
            }

            public void setVipDuration(String vipDuration) {
                this.vipDuration = vipDuration;
            }

            public String getVipName() {
                return vipName;
            }

            public void setVipName(String vipName) {
                this.vipName = vipName;
            }

            public Double getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(Double vipPrice) {
                this.vipPrice = vipPrice;
            }

            public Double getVipSalePrice() {
                return vipSalePrice;
            }

            public void setVipSalePrice(Double vipSalePrice) {
                this.vipSalePrice = vipSalePrice;
            }

            public String getVipStatus() {
                return vipStatus;
            }

            public void setVipStatus(String vipStatus) {
                this.vipStatus = vipStatus;
            }

            public String getVipType() {
                return vipType;
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }
        }

        /**
         * CommonsBean reuses the name id for its own Integer field, with the same null risk on
         * unboxing.
         */
        public static class CommonsBean {
            private Integer id;
            private String vipDescribe;
            private String vipShowPhoto;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getVipDescribe() {
                return vipDescribe;
            }

            public void setVipDescribe(String vipDescribe) {
                this.vipDescribe = vipDescribe;
            }

            public String getVipShowPhoto() {
                return vipShowPhoto;
            }

            public void setVipShowPhoto(String vipShowPhoto) {
                this.vipShowPhoto = vipShowPhoto;
            }
        }
    }
}
