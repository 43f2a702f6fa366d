package unnamed;

import com.google.android.gms.internal.ads.zzces;

public final class ViewSetter implements ListenerAction {
    public final zzces view;

    @Override
    public final void accept(Object obj) {
        ((AdEventTarget) obj).setView(this.view);
    }

    public ViewSetter(zzces zzcesVar) {
        this.view = zzcesVar;
    }
}
