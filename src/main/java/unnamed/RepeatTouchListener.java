/*
 * Turns a press-and-hold into repeated clicks on the main thread: a down fires one click at once
 * and schedules the repeat runnable, which reschedules itself on every run until an up or cancel
 * removes it. The view's pressed state and the helper view's visibility follow the same down and
 * up events.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the click as soon as the view is pressed, again after initialDelay ms, and then every
 * repeatDelay ms until the finger lifts. shownWhilePressed (the editor's guide grid) is visible
 * while the view is held.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    public final int initialDelay;
    public final int repeatDelay;
    public final View shownWhilePressed;
    public final View.OnClickListener clickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set on each down so the repeat runnable clicks the view that is being held.
     */
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Rescheduling on every run spaces the ticks by repeatDelay; e.g. 400 and 100 give
            // clicks at 0, 400, 500, 600 ms while held.
            handler.postDelayed(this, repeatDelay);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialDelay, int repeatDelay, View shownWhilePressed, View.OnClickListener clickListener) {
        this.initialDelay = initialDelay;
        this.repeatDelay = repeatDelay;
        this.shownWhilePressed = shownWhilePressed;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any repeat left from an earlier press so two chains never run at once.
                handler.removeCallbacks(repeat);
                touchedView = view;
                view.setPressed(true);
                shownWhilePressed.setVisibility(View.VISIBLE);
                clickListener.onClick(view);
                handler.postDelayed(repeat, initialDelay);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                shownWhilePressed.setVisibility(View.GONE);
                return true;
        }
        return false;
    }
}
