/*
 * Wraps the details of one user's skill, with its identifiers, name, pictures, prices, level and
 * status, plus the owner's nickname and head photo for display. Fields are read through getters
 * only; boxed ids can be null, while the primitive fields fall back to 0 when the answer leaves
 * them out.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/skill/getUserSkillInfo.
 */
public class FunctionDetailBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boxed Integer, so an absent id reads as null, unlike skillId below.
         */
        private Integer id;
        /**
         * A primitive int, so a missing value reads as 0.
         */
        private int skillId;
        /**
         * Boxed, so a missing owner id stays null.
         */
        private Long userId;
        private String skillName;
        private String skillPhoto;
        /**
         * Both prices are doubles, so they read 0.0 when absent and carry binary rounding in
         * arithmetic.
         */
        private double skillPrice;
        private double skillPriceTime;
        private String skillLevel;
        private String skillExplian;
        /**
         * A list of picture strings kept apart from skillPhoto; it may be null when the answer has
         * none.
         */
        private List<String> skillPhontos;
        /**
         * Kept as text; any status check has to compare strings.
         */
        private String status;
        private String nickName;
        private String headPhoto;

        public Integer getId() {
            return id;
        }

        public int getSkillId() {
            return skillId;
        }

        public Long getUserId() {
            return userId;
        }

        public String getSkillName() {
            return skillName;
        }

        public String getSkillPhoto() {
            return skillPhoto;
        }

        public double getSkillPrice() {
            return skillPrice;
        }

        public double getSkillPriceTime() {
            return skillPriceTime;
        }

        public String getSkillLevel() {
            return skillLevel;
        }

        public String getSkillExplian() {
            return skillExplian;
        }

        public List<String> getSkillPhontos() {
            return skillPhontos;
        }

        public String getStatus() {
            return status;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }
    }
}
