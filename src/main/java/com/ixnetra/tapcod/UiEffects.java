/*
 * Static helpers for view animations: a fade-and-rise entrance, staggered across a group's direct
 * children, and an endlessly repeating vertical bob with a slight alpha dip.
 */
package com.ixnetra.tapcod;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class UiEffects {
    private UiEffects() {
    }

    public static void animateEntrance(View root) {
        // A plain view animates itself; for a ViewGroup only its direct children animate, and the
        // group keeps its current alpha and position.
        if (!(root instanceof ViewGroup)) {
            root.setAlpha(0f);
            root.setTranslationY(32f);
            root.animate().alpha(1f).translationY(0f).setDuration(380)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            return;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationY(36f);
            // The start delay grows by 55 ms per index, so the third child (i = 2) begins after
            // 110 ms.
            child.animate().alpha(1f).translationY(0f).setStartDelay(i * 55L).setDuration(420)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    public static void floatView(View view, float distance, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, distance, 0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, view.getAlpha(), view.getAlpha() * 0.82f, view.getAlpha()));
        // The keyframes begin and end at the same values, so each restart of a duration-long cycle
        // has no visible jump.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }
}
