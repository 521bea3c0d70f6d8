/*
 * Moves an ADView sideways with the finger and, on release, animates it to one of two resting
 * spots. ACTION_DOWN records where the touch began and sets ADView.tapped. Any ACTION_MOVE clears
 * tapped and lays the view out under the finger. ACTION_UP picks the target from tapped, paused
 * and the drag direction. Opening sets paused and calls ADView.scheduleLogoRestore. Closing clears
 * paused, resets the arrow alpha and calls scheduleDisplayTimer.
 */
package com.bravator.sdk.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.bravator.sdk.protocol.cmd.CmdUtil;

/**
 * Drags the ad sideways and snaps it on release. When open, the left edge is at width - minOffset.
 * When closed, it is at width - logoOffset, so only the handle shows. Every event is consumed.
 */
final class SlideTouchListener implements View.OnTouchListener {
    /**
     * startX is the touch x inside the view and downRawX the screen x, both taken at ACTION_DOWN.
     * ACTION_MOVE uses startX; ACTION_UP compares against downRawX.
     */
    private int startX;
    private int downRawX;
    private int width;
    private ADView view;

    /**
     * Subtracted from the view width to give the open left edge, minX.
     */
    private final int minOffset;

    SlideTouchListener(ADView adView, int minOffset) {
        this.view = adView;
        this.minOffset = minOffset;
        this.startX = 0;
        this.downRawX = 0;
        this.width = this.view.getWidth();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int currentX = (int) event.getRawX();
        // Read again on every event, since the width taken in the constructor can be 0 before
        // layout.
        this.width = this.view.getWidth();
        StringBuilder ActionX = new StringBuilder();
        ActionX.append("view width:");
        ActionX.append(this.width);
        CmdUtil.noOp();
        // E.g. width 480 and minOffset 300 put the open left edge at 180, with the right edge at
        // 480.
        int minX = this.width - this.minOffset;
        int maxX = this.width;
        StringBuilder NewX = new StringBuilder();
        NewX.append("parent's left x12:");
        NewX.append(String.valueOf(0));
        CmdUtil.noOp();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A press notifies ADView and refreshes the remaining time before the gesture is
                // treated as a tap.
                ADView.onLogoPressed(this.view);
                this.view.updateRemainTime();
                CmdUtil.noOp();
                this.view.tapped = true;
                this.startX = (int) event.getX();
                this.downRawX = (int) event.getRawX();
                StringBuilder NewX2 = new StringBuilder();
                NewX2.append("In Down:");
                NewX2.append(this.startX);
                NewX2.append(" rawX");
                NewX2.append(this.downRawX);
                CmdUtil.noOp();
                StringBuilder NewX3 = new StringBuilder();
                NewX3.append("left:");
                NewX3.append(view.getLeft());
                CmdUtil.noOp();
                break;
            }
            case MotionEvent.ACTION_UP: {
                CmdUtil.noOp();
                int left = view.getLeft();
                int closedLeft = this.width - this.view.logoOffset;
                // E.g. width 480 and logoOffset 40 give a closed left edge of 440, with the right
                // edge at 440 plus the view's width.
                int right = closedLeft + view.getWidth();
                // Set to the closed left edge on every release, whichever branch runs below.
                this.view.dragOffset = closedLeft;
                // A tap on a view that is already open (paused) is ignored, so the view stays
                // where it is.
                if (!this.view.tapped || !this.view.paused) {
                    if (this.view.tapped) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("dektax:");
                        sb2.append(left - minX);
                        CmdUtil.noOp();
                        // The animation starts at left - minX and ends at 0, so after layout jumps
                        // to minX the view seems to slide from its old place. E.g. left 440 and
                        // minX 180 start it 260 px to the right.
                        Animation translateAnimation = new TranslateAnimation((float) (left - minX), 0.0F, 0.0F, 0.0F);

                        translateAnimation.setDuration(100L);
                        view.startAnimation(translateAnimation);
                        view.layout(minX, view.getTop(), maxX, view.getTop() + view.getHeight());
                        this.view.paused = true;
                        ADView.scheduleLogoRestore(this.view);
                    } else if (currentX > this.downRawX) {
                        Animation translateAnimation = new TranslateAnimation((float) (left - closedLeft), 0.0F, 0.0F, 0.0F);

                        translateAnimation.setDuration(200L);
                        view.startAnimation(translateAnimation);
                        view.layout(closedLeft, view.getTop(), right, view.getTop() + view.getHeight());
                        this.view.paused = false;
                        this.view.resetArrowAlpha();
                        this.view.scheduleDisplayTimer();
                    } else {
                        Animation translateAnimation = new TranslateAnimation((float) ((left - minX) - 5), 0.0F, 0.0F, 0.0F);

                        translateAnimation.setDuration(200L);
                        view.startAnimation(translateAnimation);
                        view.layout(minX, view.getTop(), maxX, view.getTop() + view.getHeight());
                        this.view.paused = true;
                        ADView.scheduleLogoRestore(this.view);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                StringBuilder sb = new StringBuilder();
                sb.append("in move x:");
                sb.append(currentX);
                sb.append(" min :");
                sb.append(minX);
                CmdUtil.noOp();
                // Clamping the screen x keeps newLeft at or above minX - startX, so a drag cannot
                // pull the view further left than that.
                if (currentX < minX) {
                    currentX = minX;
                }
                // Any move turns the gesture into a drag, so ACTION_UP decides by direction rather
                // than by the tap rule.
                this.view.tapped = false;
                int newLeft = currentX - this.startX;
                int newRight = newLeft + view.getWidth();
                view.layout(newLeft, view.getTop(), newRight, view.getTop() + view.getHeight());
                StringBuilder NewX1 = new StringBuilder();
                NewX1.append("In Move left:");
                NewX1.append(newLeft);
                NewX1.append(" right:");
                NewX1.append(newRight);
                CmdUtil.noOp();
                break;
            }
            default:
                break;
        }

        // Consuming ACTION_DOWN is what makes the later MOVE and UP events of the gesture reach
        // this listener.
        return true;
    }
}
