/*
 * Binder interface whose one method creates an ad loader and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdLoaderService extends IInterface {
    IAdLoader createAdLoader(RemoteObjectWrapper contextWrapper, MediationAdapterCreator adapterCreator, int clientVersion, AdLoaderCallback callback) throws RemoteException;
}
