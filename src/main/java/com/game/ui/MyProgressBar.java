/*
 * A horizontal bar with two number displays that runs in one of two modes, chosen when it is
 * built. With withTimer set, render counts down: every half second of wall-clock time it adds 0.5
 * to passTime, shrinks the fill by scaling it in x, reports the percent left to the listeners,
 * blinks between the normal and warning drawables once under warnTime, and calls the timeout task
 * on each tick after the time has run out. Without a timer, callers advance it through addPercent,
 * and render only sets the fill from percent and calls the timeout task at 100. render must be
 * called every frame once the bar is started, and reset brings back the starting values.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.welnetia.scence.MyTimeout;

public class MyProgressBar extends Group {
    /**
     * srcTotalTime is the base total that reset brings back; totalTime can grow through addTime.
     */
    private float totalTime, srcTotalTime;
    private float passTime = 0;
    private float percent = 0;
    /**
     * withTimer picks countdown mode; render does nothing while bStart is false.
     */
    private boolean bStart, withTimer;
    /**
     * Wall-clock time in milliseconds of the last half-second tick.
     */
    private long delaTime = 0;
    private TextureRegionDrawable time, warn;
    private MyTimeout timeoutTask;
    private MyImage Trtime, TrRemain, Trwarn;
    private float warnTime;
    private PerChangeListener perListener, warnListener;
    /**
     * Tick counter; its parity decides which drawable the fill shows during the warning phase.
     */
    int swap = 0;

    private MyNumberCombination numComTotalTime;
    private MyNumberCombination numComRemainTime;


    public MyProgressBar(float x, float y, float w, float h, TextureRegion bg, TextureRegion time,
                         TextureRegion warn, int totalTime, int warnTime,
                         MyTimeout timeoutTask, boolean withTimer) {
        setPosition(x, y);
        setSize(w, h);
        this.withTimer = withTimer;
        this.timeoutTask = timeoutTask;

        if (bg != null) {
            Trtime = new MyImage(bg);
            Trtime.setSize(w, h);
            addActor(Trtime);
        }
        if (time != null) {
            TrRemain = new MyImage(time);
            // The fill is inset 3 pixels on each side of the background, and its x scale shows the
            // current share.
            TrRemain.setX(3);
            TrRemain.setSize(w - 6, h);
            addActor(TrRemain);

            // Count-up mode starts empty; countdown mode starts full at scale 1.
            if (!withTimer) TrRemain.setScaleX(0);

            this.time = new TextureRegionDrawable(time);
        }
        if (warn != null) {
            Trwarn = new MyImage(warn);
            Trwarn.setX(3);
            Trwarn.setSize(w - 6, h);
            this.warn = new TextureRegionDrawable(warn);
        }
        this.totalTime = srcTotalTime = totalTime * 1f;
        this.warnTime = warnTime;

        numComTotalTime = new MyNumberCombination(totalTime, Assets.Arnumber, 6, 40, 0, 40, h, false);

        if (withTimer) {
            numComRemainTime = new MyNumberCombination(totalTime, Assets.Arnumber, 6, 0, 0, 40, h, false);
        } else {
            numComRemainTime = new MyNumberCombination((int) passTime, Assets.Arnumber, 6, 0, 0, 40, h, false);
        }
        // The second number is moved to x 120 inside the bar.
        numComRemainTime.setX(120);
        addActor(numComTotalTime);
        addActor(numComRemainTime);
    }

    public void setTimeoutListener(MyTimeout timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    public void setPerChangeListener(PerChangeListener listener) {
        perListener = listener;
    }

    public void setWarnListener(PerChangeListener listener) {
        warnListener = listener;
    }

    public void render(SpriteBatch batch) {
        if (bStart == true) {
            if (withTimer) {
                // Ticks follow wall-clock milliseconds rather than frame time, and there is at
                // most one per render call, so a gap longer than 500 ms between renders still adds
                // only 0.5.
                if (System.currentTimeMillis() > delaTime + 500) {
                    delaTime = System.currentTimeMillis();
                    passTime += 0.5f;
                    ++swap;
                    // Example: with totalTime 30, after 20 ticks passTime is 10, so percent is (30
                    // - 10) * 100 / 30 ≈ 66.7, the display shows 20 and the fill is scaled to
                    // 0.667.
                    if (totalTime - passTime >= 0) {
                        percent = (totalTime - passTime) * 100 / totalTime;
                        numComRemainTime.setNumber((int) (totalTime - passTime));
                        TrRemain.setScaleX(percent / 100);
                        if (perListener != null) perListener.perChangeTask(percent);

                        // With warnTime 5, the warning starts once less than 5 remains, and the
                        // drawable switches on every tick, so it blinks once per second.
                        if (totalTime - passTime < warnTime) {
                            if (warnListener != null) warnListener.perChangeTask(percent);

                            if (warn != null) {
                                if (swap % 2 == 0)
                                    TrRemain.setDrawable(warn);
                                else
                                    TrRemain.setDrawable(time);
                            }
                        }
                    } else {
                        // Reached once passTime is greater than totalTime; it runs again on every
                        // tick until the bar is stopped, and percent keeps its last value.
                        if (timeoutTask != null) timeoutTask.timoutTaskRunnable(this, percent);
                    }
                }
            } else {
                // The fill is capped at full width, while percent itself can go above 100 through
                // addPercent.
                TrRemain.setScaleX((percent / 100 > 1) ? 1 : percent / 100);
                if (percent >= 100) {
                    if (timeoutTask != null) timeoutTask.timoutTaskRunnable(this, percent);
                }
            }
        }
    }

    public void setStart(boolean ret) {
        bStart = ret;
        // Starting resets the tick clock, so the first half second is counted from now.
        if (ret)
            delaTime = System.currentTimeMillis();
    }

    public void stop() {
        bStart = false;
    }

    public void start() {
        setStart(true);
    }

    public MyProgressBar reset() {
        bStart = false;
        totalTime = srcTotalTime;
        passTime = 0;
        percent = 0;
        delaTime = 0;
        // Brings back the normal drawable in case reset comes during the blink.
        TrRemain.setDrawable(time);
        TrRemain.setScaleX(withTimer ? 1 : 0);

        numComTotalTime.setNumber((int) totalTime);
        if (withTimer) {
            numComRemainTime.setNumber((int) totalTime);
        } else {
            numComRemainTime.setNumber((int) passTime);
        }
        return this;
    }

    public boolean getStart() {
        return bStart;
    }

    public float getRemainTime() {
        return totalTime - passTime;
    }

    public void addTime(float t) {
        // Extends the countdown; percent is worked out from the new total on the next tick, so the
        // fill grows then.
        totalTime += t;
        numComTotalTime.setNumber((int) totalTime);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float p) {
        this.percent = p;
    }

    public void addPercent(int pGap) {
        // Count-up step: passTime rises by pGap and percent becomes its share of totalTime, so 15
        // of 30 gives 50; the fill changes on the next render.
        passTime += pGap;

        numComRemainTime.setNumber((int) passTime);
        setPercent(passTime * 100 / totalTime);
    }

    public void setTotalTime(float t) {
        // This also replaces the base that reset brings back, but leaves passTime and percent as
        // they are.
        srcTotalTime = t;
        totalTime = t;
        numComTotalTime.setNumber((int) totalTime);
    }

    public interface PerChangeListener {
        public void perChangeTask(float p);
    }
}
