package com.belvoro.sound.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the app's tab fragments.
 */
public class BaseFragment extends Fragment {

    /** True when there is no activity left to touch: null, finishing or destroyed. */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public boolean isActivityInvalid(Activity activity) {
        return isActivityDestroyed(activity);
    }
}
