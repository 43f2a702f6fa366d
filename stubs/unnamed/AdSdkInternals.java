// Stand-ins for the Google Mobile Ads SDK's internals (not part of this build) that the signal,
// dependency-injection, initialisation, parcel, binder and crypto fragments name (BundleAppender,
// ConsentBundleWriter, InspectorBundleFiller, BundledSignalsProvider, the *Factory/*Provider
// classes, InfoCallable, MobileAdsInitializer, IAdLoaderService, the parcel creators,
// MediaContentChangedListenerProxy, AesCtrTagCipher, CipherThreadLocal, ...). The SDK is not
// rebuilt: these keep only the members called; calls that need the SDK's own logic throw
// UnsupportedOperationException.
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzces;
import com.google.android.gms.internal.ads.zzcjf;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.security.GeneralSecurityException;
import java.util.Set;

import javax.crypto.Cipher;
import javax.inject.Provider;


// Writes a signal into the ad request Bundle it is given.
interface ConsentWriter {
    void write(Object bundle);
}

interface SignalProvider<T> {
    ListenableFuture<T> getSignals();
}

// Stand-in for Dagger's Factory.
interface ValueProvider {
    Object get();
}

interface ContextSupplier {
    Context getContext();
}

final class ContextHolder {
    ContextHolder(Context context) {}
}

interface Dependency<T> {}
interface EventReceiver {}

// Stand-in for Dagger's SetFactory.
interface SetProviderFactory<T> extends Provider<Set<T>> {
    Set<T> get();
}

final class EventReceiverSet {
    EventReceiverSet(Set set) {}
}

final class ResultHolder {
    Object value;
    Object result;
}

final class SnapshotSource {
    Object first;
    Object second;
    Object third;
}

final class SnapshotState {
    Object first;
    Object second;
    Object third;
}

final class StringTaskResult {
    StringTaskResult(ListenableFuture<String> task, ListeningExecutorService executor) {}
}

// Stand-in for Play services' Preconditions.
final class Checks {
    static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}

final class FailureResult {
    FailureResult(Object value) {}
}

final class IdentifierClient {
    static final class Info {}
}

final class IdentifierSignal {
    IdentifierSignal(IdentifierClient.Info info, Object extra) {}
}

interface ListenerAction {
    void accept(Object listener);
}

interface AdEventTarget {
    void setView(zzces view);
}

final class AdEnvironmentSource {
    Context context;
    zzcjf versionInfo;
}

abstract class PackageChecker {
    static PackageChecker forContext(Context context) { throw new UnsupportedOperationException("ad SDK not included"); }

    abstract boolean isInstantApp();
}

final class AdServices {
    static AdServices INSTANCE;
    AdUtils utils;
}

final class AdUtils {
    static boolean isSupported(Context context) { throw new UnsupportedOperationException("ad SDK not included"); }
}

final class AdSettings {
    static boolean isEnabled() { throw new UnsupportedOperationException("ad SDK not included"); }
}

final class AdEnvironmentInfo {
    AdEnvironmentInfo(boolean instantApp, boolean supported, String version, boolean enabled, int targetSdk, int remoteModuleVersion, int localModuleVersion) {}
}

interface AdsInitOptions {}
interface AdsInitClient {}

final class AdFlags {
    static void initialize(Context context) {}
}

final class MediationAdapterCreator {}

final class InitClientTask {
    InitClientTask(Context context, MediationAdapterCreator adapterCreator, AdsInitOptions options) {}

    Object execute(Context context, boolean remote) { throw new UnsupportedOperationException("ad SDK not included"); }
}

interface IAdLoader {}
interface RemoteObjectWrapper {}
interface AdLoaderCallback {}

// A client-side binder proxy for the interface named by descriptor.
class BinderProxyBase implements IInterface {
    final IBinder remote;
    final String descriptor;

    BinderProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public IBinder asBinder() {
        return remote;
    }
}

// Stand-ins for the SDK's copy of Tink.
interface TagAead {
    byte[] computeTag(byte[] data) throws GeneralSecurityException;
}

interface AesCtrPrimitive {
    byte[] computeTag(byte[] data, int tagSize) throws GeneralSecurityException;
}

final class AeadRegistry {
    static final AeadRegistry instance = new AeadRegistry();

    Object createCipher(String transformation) throws GeneralSecurityException {
        return Cipher.getInstance(transformation);
    }
}
