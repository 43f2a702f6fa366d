/*
 * Hands the given IBinder and the IOnMediaContentChangedListener descriptor string to
 * BinderProxyBase, and adds no methods of its own.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class MediaContentChangedListenerProxy extends BinderProxyBase implements IInterface {
    public MediaContentChangedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.IOnMediaContentChangedListener");
    }
}
