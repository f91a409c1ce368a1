/*
 * Holds a user-detail response: a status code and message as strings, plus a DataBean payload with
 * profile flags, counters, photo strings, goal ids, base-data entries, skill entries and community
 * entries. Each class here is a mutable holder with only getters and setters. There is no
 * validation, and the only defaults are two counters that start at 0. Every class implements
 * Serializable, so a whole response graph can be written with Java serialization. UserSkillsBean
 * elements are the rows that UserFunctionAdapter renders, and it splits skillPriceTime at 24 into
 * hour or day form.
 */
package com.selvatro.sample.ui.home.bean;

import com.selvatro.sample.ui.community.bean.CommunityBean;

import java.io.Serializable;
import java.util.List;

/**
 * code is kept as a String, so the sample's 200 must be compared as the text "200", not as a
 * number.
 */
public class UserDetailBean implements Serializable {


    /**
     * code : 200
     * msg : 获取用户数据成功
     */

    private String code;
    /**
     * The payload stays null until setData is called, so callers must null-check it.
     */
    private DataBean data;
    /**
     * Human-readable status text. The sample pairs a success message with code 200.
     */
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
     * Profile of one user. Most flags, such as gender, isVip and status, are Strings, so tests
     * must compare text like "1", not numbers. Nothing here restricts their values.
     */
    public static class DataBean implements Serializable {
        /**
         * age : 28
         * birthday : 29
         * collectCount : 0
         * collectStatus : 0
         * distance : 0
         * education : 本科
         * favoriteStatus : 0
         * gender : 1
         * hasExposure : 0
         * hasQualified : 1
         * isVip : 1
         * matchFriendCount : 0
         * remark : 我家
         * status : 1
         * userBaseDatas : [{"favoriteContent":"游戏,游戏组队","favoriteTypeId":100001}]
         * userGoalIds : [1,14]
         * userId : 64539
         * userJob : cccv
         * userSig : 100
         * vipDays : 100
         * vipLevel : 0
         * wechartOpenid : vv
         * wechartUnionid : vvv
         */

        private String age;
        private String birthday;
        private String city;
        /**
         * Starts at 0, so the getter returns 0 rather than null until a setter replaces it. The
         * setter itself still accepts null.
         */
        private Integer collectCount = 0;
        private String collectStatus;
        /**
         * A boxed Double that is null when unset, so unboxing it directly throws
         * NullPointerException.
         */
        private Double distance;
        private String education;
        private String favoriteStatus;
        private String gender;
        private String hasExposure;
        private String hasQualified;
        private String headPhoto;
        private String isVip;
        /**
         * Has the same 0 default as collectCount.
         */
        private Integer matchFriendCount = 0;
        private String mobile;
        private String nickName;
        /**
         * Free text here. Unlike GoalInfoBean's remark in InteresAdapter, nothing in this class
         * parses it as JSON.
         */
        private String remark;
        private String status;
        /**
         * A boxed Long that is null until set. Compare it with equals rather than ==, because
         * values outside the small Long cache are distinct objects.
         */
        private Long userId;
        private String userJob;
        private String userSig;
        private String vipDays;
        private String vipLevel;
        private String wechartOpenid;
        private String wechartUnionid;
        /**
         * Each entry pairs a content string with a type id. The sample shows content holding two
         * items separated by a comma, alongside type id 100001.
         */
        private List<UserBaseDatasBean> userBaseDatas;
        /**
         * Kept as plain strings. The getter returns the stored list itself, so changes a caller
         * makes show through the bean.
         */
        private List<String> userDetailPhotoes;
        /**
         * Integer ids such as the sample's [1,14]. The field is null until set, not an empty list.
         */
        private List<Integer> userGoalIds;
        /**
         * Its elements are the rows that UserFunctionAdapter renders.
         */
        private List<UserSkillsBean> userSkills;
        /**
         * Uses CommunityBean's nested Community class. Serializing a DataBean with a non-null list
         * succeeds only if Community and the list implementation are Serializable too.
         */
        private List<CommunityBean.DataBean.Community> communityEntityList;


        /**
         * 是否吸烟喝酒
         */
        private String isSmokerorDrinker;
        /**
         * 星座
         */
        private String constellation;
        private String friendsGender;

        /**
         * Paired with likedCommunityType below. The two are stored independently, and nothing here
         * keeps them in step.
         */
        private String oldLikedCommunityType;

        public String getOldLikedCommunityType() {
            return oldLikedCommunityType;
        }

        public void setOldLikedCommunityType(String oldLikedCommunityType) {
            this.oldLikedCommunityType = oldLikedCommunityType;
        }

        private String likedCommunityType;

        public String getLikedCommunityType() {
            return likedCommunityType;
        }

        public void setLikedCommunityType(String likedCommunityType) {
            this.likedCommunityType = likedCommunityType;
        }

        public String getFriendsGender() {
            return friendsGender;
        }

        /**
         * Returns the stored list reference, not a copy, like every list getter in this class.
         */
        public List<CommunityBean.DataBean.Community> getCommunityEntityList() {
            return communityEntityList;
        }

        /**
         * Stores the caller's list as is, so later changes to that list affect this bean.
         */
        public void setCommunityEntityList(List<CommunityBean.DataBean.Community> communityEntityList) {
            this.communityEntityList = communityEntityList;
        }

        public void setFriendsGender(String friendsGender) {
            this.friendsGender = friendsGender;
        }

        public String getIsSmokerorDrinker() {
            return isSmokerorDrinker;
        }

        public void setIsSmokerorDrinker(String isSmokerorDrinker) {
            this.isSmokerorDrinker = isSmokerorDrinker;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }

        public String getVipDays() {
            return vipDays;
        }

        public void setVipDays(String vipDays) {
            this.vipDays = vipDays;
        }

        public String getFavoriteStatus() {
            return favoriteStatus;
        }

        public void setFavoriteStatus(String favoriteStatus) {
            this.favoriteStatus = favoriteStatus;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Integer getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(Integer collectCount) {
            this.collectCount = collectCount;
        }

        public String getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(String collectStatus) {
            this.collectStatus = collectStatus;
        }

        public Double getDistance() {
            return distance;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHasExposure() {
            return hasExposure;
        }

        public void setHasExposure(String hasExposure) {
            this.hasExposure = hasExposure;
        }

        public String getHasQualified() {
            return hasQualified;
        }

        public void setHasQualified(String hasQualified) {
            this.hasQualified = hasQualified;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public Integer getMatchFriendCount() {
            return matchFriendCount;
        }

        public void setMatchFriendCount(Integer matchFriendCount) {
            this.matchFriendCount = matchFriendCount;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public String getUserJob() {
            return userJob;
        }

        public void setUserJob(String userJob) {
            this.userJob = userJob;
        }

        public String getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
        }

        public String getWechartOpenid() {
            return wechartOpenid;
        }

        public void setWechartOpenid(String wechartOpenid) {
            this.wechartOpenid = wechartOpenid;
        }

        public String getWechartUnionid() {
            return wechartUnionid;
        }

        public void setWechartUnionid(String wechartUnionid) {
            this.wechartUnionid = wechartUnionid;
        }

        public List<UserBaseDatasBean> getUserBaseDatas() {
            return userBaseDatas;
        }

        public void setUserBaseDatas(List<UserBaseDatasBean> userBaseDatas) {
            this.userBaseDatas = userBaseDatas;
        }

        public List<String> getUserDetailPhotoes() {
            return userDetailPhotoes;
        }

        public void setUserDetailPhotoes(List<String> userDetailPhotoes) {
            this.userDetailPhotoes = userDetailPhotoes;
        }

        public List<Integer> getUserGoalIds() {
            return userGoalIds;
        }

        public void setUserGoalIds(List<Integer> userGoalIds) {
            this.userGoalIds = userGoalIds;
        }

        public List<UserSkillsBean> getUserSkills() {
            return userSkills;
        }

        /**
         * Replacing this list does not refresh an adapter already showing the old one. The new
         * list has to be handed to the adapter separately.
         */
        public void setUserSkills(List<UserSkillsBean> userSkills) {
            this.userSkills = userSkills;
        }

        /**
         * One base-data entry. Both fields are null until set, and favoriteTypeId is boxed.
         */
        public static class UserBaseDatasBean implements Serializable {


            /**
             * favoriteContent : 游戏,游戏组队
             * favoriteTypeId : 100001
             */

            private String favoriteContent;
            private Integer favoriteTypeId;

            public String getFavoriteContent() {
                return favoriteContent;
            }

            public void setFavoriteContent(String favoriteContent) {
                this.favoriteContent = favoriteContent;
            }

            public Integer getFavoriteTypeId() {
                return favoriteTypeId;
            }

            public void setFavoriteTypeId(Integer favoriteTypeId) {
                this.favoriteTypeId = favoriteTypeId;
            }
        }

        /**
         * One offered skill. skillPrice and skillPriceTime are boxed Doubles, and
         * UserFunctionAdapter unboxes skillPriceTime, so that field must be set before the skill
         * is shown.
         */
        public static class UserSkillsBean implements Serializable {
            /**
             * id : 60
             * skillExplian : 请问拉萨
             * skillId : 22
             * skillPrice : 58
             * skillPriceTime : 24
             */

            private Integer id;
            private String skillExplian;
            private String skillHeadPhoto;
            /**
             * Separate from id: the sample has id 60 with skillId 22, so the two must not be
             * swapped.
             */
            private Integer skillId;
            private String skillName;
            /**
             * A price amount held as a Double. The sample's 58 arrives as 58.0 and is passed to
             * NumberUtils.tranDecimals2 for display.
             */
            private Double skillPrice;
            /**
             * UserFunctionAdapter compares this against 24. The sample's 24 falls in the day form
             * as 24 / 24 = 1.0 before formatting, while 12 would stay in the hour form.
             */
            private Double skillPriceTime;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getSkillExplian() {
                return skillExplian;
            }

            public void setSkillExplian(String skillExplian) {
                this.skillExplian = skillExplian;
            }

            public String getSkillHeadPhoto() {
                return skillHeadPhoto;
            }

            public void setSkillHeadPhoto(String skillHeadPhoto) {
                this.skillHeadPhoto = skillHeadPhoto;
            }

            public String getSkillName() {
                return skillName;
            }

            public void setSkillName(String skillName) {
                this.skillName = skillName;
            }

            public Double getSkillPrice() {
                return skillPrice;
            }

            public void setSkillPrice(Double skillPrice) {
                this.skillPrice = skillPrice;
            }

            public Double getSkillPriceTime() {
                return skillPriceTime;
            }

            public void setSkillPriceTime(Double skillPriceTime) {
                this.skillPriceTime = skillPriceTime;
            }

            public Integer getSkillId() {
                return skillId;
            }

            public void setSkillId(Integer skillId) {
                this.skillId = skillId;
            }


        }
    }
}
