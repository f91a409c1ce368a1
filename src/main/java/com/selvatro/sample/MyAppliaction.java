/*
 * Keeps the application instance in a static field so code without a Context can reach it, and
 * holds the community lists that several screens read and fill. instance is set in onCreate, so
 * getInstance and getContext return null or fail before the application is created. The lists are
 * handed out as they are, so a change made through one getter is seen by every screen that reads
 * them later.
 */
package com.selvatro.sample;

import android.app.Application;
import android.content.Context;

import com.selvatro.sample.ui.community.bean.ClassificationBean;
import com.selvatro.sample.ui.login.beans.InterestSelectMoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the context for utils, and the community lists the screens share.
 */
public class MyAppliaction extends Application {
    /**
     * Assigned only in onCreate; null until the system creates the application.
     */
    private static MyAppliaction instance;
    /** The communities users pick interests from. */
    private final List<InterestSelectMoreBean> classificationList = new ArrayList<>();
    /** The logged-in user's interest communities. */
    private final List<InterestSelectMoreBean> myInterestCommunity = new ArrayList<>();
    /** The community types, as the server gave them. */
    private List<ClassificationBean.DataBean> classificationListFormServer = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyAppliaction getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Returns the application context rather than the application itself.
        return instance.getApplicationContext();
    }

    /**
     * Returns the live list, not a copy; callers add to and clear it in place.
     */
    public List<InterestSelectMoreBean> getClassificationList() {
        return classificationList;
    }

    /**
     * The same live list on every call, so screens share one selection.
     */
    public List<InterestSelectMoreBean> getMyInterestCommunity() {
        return myInterestCommunity;
    }

    public List<ClassificationBean.DataBean> getClassificationListFormServer() {
        return classificationListFormServer;
    }

    public void setClassificationListFormServer(List<ClassificationBean.DataBean> list) {
        // Replaces the reference: lists taken from the getter earlier still point to the old
        // contents.
        classificationListFormServer = list;
    }
}
