package com.tordabex.easytouch2.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Animators for the panel keys. A sub-panel's keys fly out of the key that opened it and fold back
 * into it; the main keys grow in place. Durations are left to the AnimatorSet that plays them.
 */
public class AnimatorUtils {

    /**
     * The item grows and fades in where it stands.
     */
    public static Animator createShowMainMenuItemAnimator(View item) {
        return ObjectAnimator.ofPropertyValuesHolder(item,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
    }

    /**
     * The item moves from the centre of from to its own place, growing and fading in.
     */
    public static Animator createShowMenuItemAnimator(View from, View item) {
        int[] delta = getCenterDelta(item, from);
        return ObjectAnimator.ofPropertyValuesHolder(item,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, delta[0], 0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, delta[1], 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
    }

    /**
     * The item moves from its place into the centre of to, shrinking and fading out. At the end
     * its translation is reset, so the next show starts from its own place.
     */
    public static Animator createHideMenuItemAnimator(View to, View item) {
        int[] delta = getCenterDelta(item, to);
        final View target = item;
        Animator anim = ObjectAnimator.ofPropertyValuesHolder(item,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, delta[0]),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, delta[1]),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setTranslationX(0f);
                target.setTranslationY(0f);
            }
        });
        return anim;
    }

    /**
     * Offset from the centre of item to the centre of other on screen, from the views' laid-out
     * places (their own translation and scale are left out).
     */
    private static int[] getCenterDelta(View item, View other) {
        int[] a = getLaidOutCenterOnScreen(item);
        int[] b = getLaidOutCenterOnScreen(other);
        return new int[] {b[0] - a[0], b[1] - a[1]};
    }

    private static int[] getLaidOutCenterOnScreen(View view) {
        int[] location = new int[2];
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            parent.getLocationOnScreen(location);
            location[0] -= parent.getScrollX();
            location[1] -= parent.getScrollY();
        }
        location[0] += view.getLeft() + view.getWidth() / 2;
        location[1] += view.getTop() + view.getHeight() / 2;
        return location;
    }
}
