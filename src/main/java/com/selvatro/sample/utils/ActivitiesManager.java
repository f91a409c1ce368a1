/*
 * One shared list of open activities. Entries are added and removed only when callers use
 * addActivity and removeActivity. The finish methods loop over a copy, so a removeActivity during
 * the loop cannot disturb the iteration.
 */
package com.selvatro.sample.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, in the order they were opened, so that some or all can be finished.
 */
public class ActivitiesManager {
    private static final ActivitiesManager INSTANCE = new ActivitiesManager();
    /**
     * Kept in the order added, so the last entry counts as the top. A duplicate is stored twice,
     * and remove drops only the first match.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivitiesManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Only an exact class match is finished; subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Whether the last opened activity still open is of this class.
     */
    public Boolean isActivityTop(Class<?> cls, Context context) {
        // False when the list is empty.
        return !activities.isEmpty() && activities.get(activities.size() - 1).getClass().equals(cls);
    }
}
