/*
 * Action that casts the listener it is given to AdEventTarget and hands it the stored zzces view.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzces;

public final class ViewSetter implements ListenerAction {
    public final zzces view;

    @Override
    public final void accept(Object listener) {
        ((AdEventTarget) listener).setView(this.view);
    }

    public ViewSetter(zzces view) {
        this.view = view;
    }
}
