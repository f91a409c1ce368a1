/*
 * Holds one page of the order list: a total page count and a list of orders. Each order carries
 * its codes, status pair, amounts, buyer and seller ids, the user skill it was made on, and the
 * seller and buyer as nested user objects. The nested types are static and read-only, filled only
 * by deserialisation. OrderDetailBean.DataBean extends ListBean, so any field added here also
 * appears in the detail answer.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/order/getSkillOrderList.
 */
public class OrderListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive, so an answer without it reads as 0 pages.
         */
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Also the base of OrderDetailBean.DataBean, so changes here change both answers.
         */
        public static class ListBean {
            private String orderCode;
            private String orderStatus;
            private String orderSubStatus;
            private String goodsServiceTime;
            /**
             * Kept as text, as the answer gives it, not as a number.
             */
            private String buyCount;
            /**
             * Boxed, so a missing goods id is null rather than 0.
             */
            private Integer goodsId;
            /**
             * A primitive double: a missing sum reads as 0.0, not null.
             */
            private double orderSum;
            /**
             * Buyer and seller ids are boxed Longs and may be null, unlike the primitive amounts.
             */
            private Long buyerId;
            private Long sellerId;
            private String skillName;
            private String remark;
            private String createTime;
            /**
             * Nested objects stay null when the answer omits them, so callers must check before
             * reading their fields.
             */
            private UserSkillBean userSkill;
            private UserBean seller;
            private UserBean buyer;

            public String getOrderCode() {
                return orderCode;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getOrderSubStatus() {
                return orderSubStatus;
            }

            public String getGoodsServiceTime() {
                return goodsServiceTime;
            }

            public String getBuyCount() {
                return buyCount;
            }

            public Integer getGoodsId() {
                return goodsId;
            }

            public double getOrderSum() {
                return orderSum;
            }

            public Long getBuyerId() {
                return buyerId;
            }

            public Long getSellerId() {
                return sellerId;
            }

            public String getSkillName() {
                return skillName;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreateTime() {
                return createTime;
            }

            public UserSkillBean getUserSkill() {
                return userSkill;
            }

            public UserBean getSeller() {
                return seller;
            }

            public UserBean getBuyer() {
                return buyer;
            }

            public static class UserSkillBean {
                private Integer id;
                private Integer skillId;
                private String skillName;
                /**
                 * Price and time are primitive doubles and read as 0.0 when absent.
                 */
                private double skillPrice;
                private double skillPriceTime;

                public Integer getId() {
                    return id;
                }

                public Integer getSkillId() {
                    return skillId;
                }

                public String getSkillName() {
                    return skillName;
                }

                public double getSkillPrice() {
                    return skillPrice;
                }

                public double getSkillPriceTime() {
                    return skillPriceTime;
                }
            }

            /**
             * The same three fields as ImUserInfoBean.DataBean, but a separate type, so the two
             * can't be used in place of each other.
             */
            public static class UserBean {
                private Long userId;
                private String headPhoto;
                private String nickName;

                public Long getUserId() {
                    return userId;
                }

                public String getHeadPhoto() {
                    return headPhoto;
                }

                public String getNickName() {
                    return nickName;
                }
            }
        }
    }
}
