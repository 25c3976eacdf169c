package com.belvoro.sound.manager;

/**
 * Number of days the app has been used, counted by MyApplication at start.
 */
public class ActivityStats {

    private static final ActivityStats INSTANCE = new ActivityStats();

    private int activityDays;

    public static ActivityStats getInstance() {
        return INSTANCE;
    }

    public void setActivityDays(int activityDays) {
        this.activityDays = activityDays;
    }

    public int getActivityDays() {
        return activityDays;
    }

    public int getActiveDays() {
        return activityDays;
    }
}
