/*
 * Pairs a favorite type id with its content text; both are set once in the constructor and only
 * read through getters afterwards.
 */
package com.selvatro.sample.ui.login.beans;

/**
 * Request item sent as userBaseDatas to diandian/user/info/update.
 */
public class FavoriteBean {
    private int favoriteTypeId;
    private String favoriteContent;

    public FavoriteBean(int favoriteTypeId, String favoriteContent) {
        this.favoriteTypeId = favoriteTypeId;
        this.favoriteContent = favoriteContent;
    }

    public int getFavoriteTypeId() {
        return favoriteTypeId;
    }

    public String getFavoriteContent() {
        return favoriteContent;
    }
}
