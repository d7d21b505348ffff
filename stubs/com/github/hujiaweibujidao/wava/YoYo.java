// Stand-in for the wava animation library (not served by any registry): YoYo.with(technique)
// .duration(ms).playOn(view) starts the technique's animation on the view and gives a YoYoString
// that can stop it.
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.view.View;

public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques mTechnique;
        private long mDuration = 1000;

        private AnimationComposer(Techniques technique) {
            mTechnique = technique;
        }

        public AnimationComposer duration(long duration) {
            mDuration = duration;
            return this;
        }

        public YoYoString playOn(View target) {
            Animator animator = mTechnique.createAnimator(target);
            animator.setDuration(mDuration);
            animator.start();
            return new YoYoString(animator, target);
        }
    }

    /** A running animation and the view it plays on. */
    public static class YoYoString {
        private final Animator mAnimator;
        private final View mTarget;

        private YoYoString(Animator animator, View target) {
            mAnimator = animator;
            mTarget = target;
        }

        /** Stops the animation; with reset the view goes back to its resting place. */
        public void stop(boolean reset) {
            mAnimator.cancel();
            if (reset) {
                mTarget.setTranslationX(0f);
                mTarget.setAlpha(1f);
            }
        }
    }
}
