package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

public class FragmentSavedStateProvider implements StateRegistry.SavedStateProvider {
    public FragmentSavedStateProvider(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    public final FragmentActivity activity;

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        FragmentActivity fragmentActivity = this.activity;
        // repeat until no fragment is left above the CREATED state
        while (FragmentActivity.markState(fragmentActivity.getSupportFragmentManager(), Lifecycle.State.CREATED)) {
        }
        // Lifecycle observers receive ON_STOP before the fragment state is captured.
        this.activity.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        Parcelable parcelable = this.activity.mFragments.mHost.mFragmentManager.saveAllState();
        // If the manager returns no state, the bundle is returned empty with no fragments key.
        if (parcelable != null) {
            bundle.putParcelable("android:support:fragments", parcelable);
        }
        return bundle;
    }
}
