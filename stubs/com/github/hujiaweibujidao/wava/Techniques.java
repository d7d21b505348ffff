// Stand-in for the wava animation library (not served by any registry): the one technique the app
// plays, a bounce in from the left, built with android.animation.
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
    BounceInLeft {
        @Override
        Animator createAnimator(View target) {
            // Starts fully off the left edge, overshoots to the right and settles with two smaller
            // bounces, fading in during the first part of the move.
            float start = -(target.getLeft() + target.getWidth());
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, start, 25f, -10f, 5f, 0f),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f, 1f, 1f, 1f));
            return set;
        }
    };

    abstract Animator createAnimator(View target);
}
