/*
 * Builds a set of TranslateAnimations that all move by the same offset over one second, each
 * starting later than the one before. allocate must be called first: count starts at 0, so
 * createAnimations makes nothing without it.
 */
package com.welritia.game_util;

import android.view.animation.TranslateAnimation;

public class SlideAnimator {
    public TranslateAnimation[] animations;
    public int startDelay=150;
    public int delayStep=80;
    public int count=0;
    
    
    public void allocate(int paramInt){
        this.animations = new TranslateAnimation[paramInt];
        this.count = paramInt;
    }

    public void createAnimations(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
        for (int i = 0; ; i++) {
            if (i >= this.count)
                return;
            this.animations[i] = new TranslateAnimation(0.0F, paramFloat2 - paramFloat1, 0.0F, paramFloat4 - paramFloat3);
            this.animations[i].setFillAfter(false);
            this.animations[i].setDuration(1000L);
            this.animations[i].setStartOffset(this.startDelay);
            // startDelay is never reset, so offsets run 150, 230, 310 and so on, and a second call
            // continues from the last value.
            this.startDelay += this.delayStep;
        }
    }

   
}
