/*
 * Applies slide transitions to activity changes through overridePendingTransition, so callers
 * invoke these right after startActivity or finish.
 */
package com.renmeza.studentsqd.util;

import android.app.Activity;

import com.renmeza.studentsqd.R;

/**
 * Animation 管理类
 *
 */
public class AnimationUtils extends android.view.animation.AnimationUtils {

    /**
     * 位移动画
     *
     * @param context
     */
    public static void openActivity(Activity context) {
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }
    /**
     * Uses the reverse pair of animations when an activity closes.
     */
    public static void closeActivity(Activity context) {
        context.overridePendingTransition(R.anim.activity_from_left_in, R.anim.activity_to_right_out);

    }
}
