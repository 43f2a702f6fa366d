package unnamed;

import androidx.fragment.app.Fragment;
import androidx.core.os.CancellationSignal;

public class FragmentTransitionRunnable implements Runnable {

    public final FragmentTransitionHelper.Callback callback;
    public final Fragment fragment;
    public final CancellationSignal transition;

    public FragmentTransitionRunnable(FragmentTransitionHelper.Callback callbackParam, Fragment fragmentParam, CancellationSignal transitionParam) {
        this.callback = callbackParam;
        this.fragment = fragmentParam;
        this.transition = transitionParam;
    }

    @Override
    public void run() {
        FragmentTransitionHelper.Callback callbackObj = this.callback;
        Fragment fragmentObj = this.fragment;
        CancellationSignal transitionObj = this.transition;
        callbackObj.onComplete(fragmentObj, transitionObj);
    }
}
