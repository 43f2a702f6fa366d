package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager$d;

public class FragmentTransitionRunnable implements Runnable {

    public final FragmentTransitionHelper.Callback callback;
    public final Fragment fragment;
    public final TransitionSignal transition;

    public FragmentTransitionRunnable(FragmentTransitionHelper.Callback callbackParam, Fragment fragmentParam, TransitionSignal transitionParam) {
        this.callback = callbackParam;
        this.fragment = fragmentParam;
        this.transition = transitionParam;
    }

    @Override
    public void run() {
        // The callback is cast to FragmentManager$d before calling a, so any other Callback
        // implementation fails here with ClassCastException.
        FragmentTransitionHelper.Callback callbackObj = this.callback;
        Fragment fragmentObj = this.fragment;
        TransitionSignal transitionObj = this.transition;
        ((FragmentManager$d) callbackObj).a(fragmentObj, transitionObj);
    }
}
