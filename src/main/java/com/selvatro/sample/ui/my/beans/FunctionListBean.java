/*
 * Holds the parsed skill list answer: a list of entries, each a skill with its ids, name, photo,
 * example photos and status. There are only getters, so the fields are set by whatever
 * deserialises the response.
 */
package com.selvatro.sample.ui.my.beans;

import com.selvatro.sample.base.BaseResponse;

import java.util.List;

/**
 * Answer of diandian/user/skill/list.
 */
public class FunctionListBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Boxed, so it stays null when the answer leaves it out, while the primitive skillId falls
         * back to 0.
         */
        private Integer id;
        private int skillId;
        private String skillName;
        private String skillPhoto;
        private List<String> skillExamplePhotos;
        private String status;

        public Integer getId() {
            return id;
        }

        public int getSkillId() {
            return skillId;
        }

        public String getSkillName() {
            return skillName;
        }

        public String getSkillPhoto() {
            return skillPhoto;
        }

        public List<String> getSkillExamplePhotos() {
            return skillExamplePhotos;
        }

        public String getStatus() {
            return status;
        }
    }
}
