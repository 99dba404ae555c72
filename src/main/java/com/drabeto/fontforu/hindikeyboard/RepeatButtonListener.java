/*
 * Turns press-and-hold into repeated clicks. A press fires the click listener at once, then after
 * initialInterval milliseconds it fires every normalInterval milliseconds until the finger lifts
 * or the gesture is cancelled. A single self-rescheduling runnable on a private handler does the
 * repeating, and downView holds the pressed view for it.
 */
package com.drabeto.fontforu.hindikeyboard;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatButtonListener implements View.OnTouchListener {

    private final int normalInterval;
    private final View.OnClickListener clickListener;

    private Handler handler = new Handler();
    private int initialInterval;
    private View downView;
    private Runnable handlerRunnable = new Runnable() {

        @Override
        public void run() {
            // Reschedules itself before clicking, so the chain keeps going until a removeCallbacks
            // call stops it; with intervals of 400 and 100 ms, clicks come at 0, 400, 500 and 600
            // ms.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }

    };

    public RepeatButtonListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialInterval < 0 || normalInterval < 0)
            throw new IllegalArgumentException("negative interval");

        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any chain still pending, so a new press never runs two chains at once.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                this.downView = view;
                clickListener.onClick(view);
                // Returning true consumes the down event, so the view keeps receiving the up or
                // cancel event that stops the repeat.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                this.downView = null;
                return true;
        }
        return false;

    }
}
