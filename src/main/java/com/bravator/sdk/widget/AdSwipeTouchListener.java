/*
 * Lets the user drag the touched view sideways, or tap it, to park it at the right edge. A down
 * marks a possible tap, a move clears that mark and lays the view out under the finger, and an up
 * either hides the view or snaps it back to its rest position. After the up, the ad view is asked
 * to schedule a restore or a refresh. The tap flag and hidden state live in the shared ADView
 * fields logoTapped and logoHidden.
 */
package com.bravator.sdk.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.bravator.sdk.ads.AdDebugConfig;

final class AdSwipeTouchListener implements View.OnTouchListener {
    /**
     * Screen x at the last down; the release compares against it to choose between the rest and
     * hidden positions.
     */
    private int downRawX;
    /**
     * Touch x inside the view at the last down, so that a drag keeps the finger at the same spot
     * on the view.
     */
    private int downX;
    private ADView adView;
    /**
     * Width in pixels of the strip left on screen when hidden.
     */
    private final int margin;
    private int viewWidth;

    AdSwipeTouchListener(ADView adView, int margin) {
        this.adView = adView;
        this.margin = margin;
        this.downX = 0;
        this.downRawX = 0;
        this.viewWidth = adView.getWidth();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getRawX();
        // Read again on each event, because the width taken in the constructor is 0 if it ran
        // before layout.
        this.viewWidth = this.adView.getWidth();
        ADView.adManager.logTagged("testview", "view width:" + this.viewWidth);
        // Hidden bounds; e.g. a width of 480 and a margin of 20 give 460 to 480.
        int minX = this.viewWidth - this.margin;
        int maxX = this.viewWidth;
        int rollLeft = 0;
        ADView.adManager.logTagged("wqxy", "parent's left x12:" + rollLeft);
        TranslateAnimation animation;
        switch (action) {
            // ACTION_DOWN cancels the scheduled refresh and sets logoTapped. The flag stays true
            // only if no move follows, which makes the gesture a tap.
            case MotionEvent.ACTION_DOWN:
                this.adView.onLogoPressed();
                this.adView.recordShowTime();
                ADView.adManager.logTagged("wqxy", "in down");
                this.adView.logoTapped = true;
                this.downX = (int) event.getX();
                this.downRawX = (int) event.getRawX();
                ADView.adManager.logTagged("wqxy", "In Down:" + this.downX + " rawX" + this.downRawX);
                ADView.adManager.logTagged("testview", "left:" + view.getLeft());
                break;
            case MotionEvent.ACTION_UP:
                ADView.adManager.logTagged("wqxy", "in up");
                int currentLeft = view.getLeft();
                // Rest position; e.g. a width of 480 and a logoRightOffset of 60 put the left edge
                // at 420.
                int restLeft = this.viewWidth - this.adView.logoRightOffset;
                int restRight = restLeft + view.getWidth();
                this.adView.logoStartX = restLeft;
                // A tap on a view that is already hidden does nothing; a tap on a shown view hides
                // it, and a drag snaps by where it is released.
                if (!this.adView.logoTapped || !this.adView.logoHidden) {
                    if (this.adView.logoTapped) {
                        if (AdDebugConfig.enabled) {
                            ADView.adManager.logTagged("wqxy", "dektax:" + (currentLeft - minX));
                        }
                        // The view is laid out at its final bounds and animated from its old
                        // offset to 0, so it appears to slide; e.g. left 420 with minX 460 starts
                        // 40 pixels to the left.
                        animation = new TranslateAnimation((float) (currentLeft - minX), 0.0f, 0.0f, 0.0f);
                        animation.setDuration(100);
                        view.startAnimation(animation);
                        view.layout(minX, view.getTop(), maxX, view.getTop() + view.getHeight());
                        this.adView.logoHidden = true;
                        this.adView.scheduleLogoRestore();
                    } else {
                        // A release to the right of the down point returns the view to rest,
                        // resets the image alpha and schedules a refresh; any other release hides
                        // it.
                        if (x > this.downRawX) {
                            animation = new TranslateAnimation((float) (currentLeft - restLeft), 0.0f, 0.0f, 0.0f);
                            animation.setDuration(200);
                            view.startAnimation(animation);
                            view.layout(restLeft, view.getTop(), restRight, view.getTop() + view.getHeight());
                            this.adView.logoHidden = false;
                            this.adView.resetImageAlpha();
                            this.adView.scheduleRefresh();
                        } else {
                            // Starts 5 pixels further left than the plain offset, so the slide
                            // into the hidden bounds is 5 pixels longer.
                            animation = new TranslateAnimation((float) (currentLeft - minX - 5), 0.0f, 0.0f, 0.0f);
                            animation.setDuration(200);
                            view.startAnimation(animation);
                            view.layout(minX, view.getTop(), maxX, view.getTop() + view.getHeight());
                            this.adView.logoHidden = true;
                            this.adView.scheduleLogoRestore();
                        }
                    }
                }
                break;
            // ACTION_MOVE clears logoTapped to mark a drag. x is clamped to at least minX, and the
            // left edge is x minus the touch offset inside the view.
            case MotionEvent.ACTION_MOVE:
                ADView.adManager.logTagged("wqxymove", "in move x:" + x + " min :" + minX);
                int newX = x < minX ? minX : x;
                this.adView.logoTapped = false;
                // E.g. raw x 300, minX 460 and downX 10 clamp to 460 and put the left edge at 450.
                int finalLeft = newX - this.downX;
                int finalRight = finalLeft + view.getWidth();
                view.layout(finalLeft, view.getTop(), finalRight, view.getTop() + view.getHeight());
                ADView.adManager.logTagged("wqxymove", "In Move left:" + finalLeft + " right:" + finalRight);
                break;
        }
        // Returning true consumes every event, so the view's own onTouchEvent does not run.
        return true;
    }
}
