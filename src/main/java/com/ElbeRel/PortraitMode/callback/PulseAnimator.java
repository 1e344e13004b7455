/*
 * Runs an endless pulse on a view through YoYo. A shared animating flag is set when the animation
 * starts and cleared when it is cancelled or ends, so callers can test whether a pulse is running.
 */
package com.ElbeRel.PortraitMode.callback;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PulseAnimator {

    private static PulseAnimator instance;
    public boolean animating;

    private PulseAnimator() {
    }

    public static PulseAnimator getInstance() {
        if (instance == null) {
            instance = new PulseAnimator();
        }
        return instance;
    }

    /**
     * Each 1000 ms pass plays forward, then in reverse, and never stops by itself. The callback
     * therefore runs only after the animation is cancelled or ended from outside. A cancel also
     * triggers onAnimationEnd, so animating is cleared and the callback gets null.
     */
    public void playPulse(View view, ResultCallback callback) {
        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeatMode(ValueAnimator.REVERSE)
                .repeat(ValueAnimator.INFINITE)
                .withListener(new PulseListener(callback))
                .playOn(view);
    }

    private class PulseListener implements Animator.AnimatorListener {

        private ResultCallback callback;

        public PulseListener(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            PulseAnimator.this.animating = false;
            // With a null callback, the end only resets the flag.
            if (callback != null)
                callback.onResult(null);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            PulseAnimator.this.animating = true;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            PulseAnimator.this.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}
