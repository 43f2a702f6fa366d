// Stand-ins for the Google Mobile Ads SDK's internals (not part of this build) that the click and
// GMSG handling fragments (AdUrlUtil, UrlClickListener, JsEngineHolder, JsReloadListener) and the
// signal futures name: GMSG listeners, the web view host, config flags, the URL helpers, and the
// functions and executors that go with Guava's futures. The SDK is not rebuilt: these keep only the
// members called and do nothing; calls that would need the SDK to produce a value throw
// UnsupportedOperationException.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.ads.zzalu;
import com.google.android.gms.internal.ads.zzcjf;
import com.google.common.base.Function;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.Map;
import java.util.concurrent.Future;


// A GMSG ("google message") handler: called with the host and the message's parameters.
interface GmsgListener<T> {
    void handle(T host, Map<String, String> params);
}

// The SDK's GMSG handlers: here they ignore the message.
abstract class IgnoringGmsgListener<T> implements GmsgListener<T> {
    public void handle(T host, Map<String, String> params) {}
}

final class ClickGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class CloseGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class ContentGmsgListener extends IgnoringGmsgListener<Object> {}
final class MediaGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class MraidGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class VideoGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class NativeClickGmsgListener extends IgnoringGmsgListener<NativeAdHost> {}
final class NativeCloseGmsgListener extends IgnoringGmsgListener<NativeAdHost> {}
final class TouchGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class LoadGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class RenderGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class AuthGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class ErrorGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
final class LogGmsgListener extends IgnoringGmsgListener<WebViewHost> {}
interface NativeAdHost {}
final class OpenUrlHandler {}

interface WebViewRef {
    void dispatchScEvent();
}

interface WebViewHost {
    UrlParameterAppender getUrlParameterAppender();
    Context getContext();
    View getHostView();
    Activity getHostActivity();
    ListenableFuture<?> getLoadFuture();
}

interface UrlParameterAppender {
    boolean shouldAppend(Uri uri);
    Uri appendParameters(Uri uri, Context context, View view, Activity activity) throws zzalu;
}

final class ClickMessenger {
    ClickMessenger(WebViewHost host) {}
}

interface ConfigFlag<T> {
    T getValue();
}

final class ConfigFlags {
    static ConfigFlag<Boolean> SC_EVENT_ENABLED;
    static ConfigFlag<Boolean> AEID_PLACEHOLDER_ENABLED;
    static ConfigFlag<String> AEID_PLACEHOLDER;
}

final class ExperimentFlags {
    static ConfigFlag<Long> URL_RESOLUTION_MODE;
}

final class AdConfig {
    static AdConfig instance;
    FlagReader flagReader;

    interface FlagReader {
        <T> T read(ConfigFlag<T> flag);
    }
}

final class AdServiceRegistry {
    static AdServiceRegistry instance;
    AeidTracker aeidTracker;

    interface AeidTracker {
        boolean isEnabled(Context context);
        String getAeid(Context context);
        void logEvent(Context context, String event, String aeid, Bundle params);
    }
}

// URL helpers of the SDK. Nothing here shows what o2 does to the url, so it keeps its short name.
final class UrlHelper {
    static String o2(String url, Context context) { throw new UnsupportedOperationException("ad SDK not included"); }

    // The url with the query parameter name=value appended.
    static Uri appendQueryParameter(String url, String name, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build();
    }
}

// The SDK's shared background executors.
final class ExecutorsHolder {
    static ListeningExecutorService defaultExecutor;
    static ListeningExecutorService executor;
}

// Maps a failure to null, so the chain goes on.
final class ThrowableFallback implements Function<Throwable, Object> {
    static final ThrowableFallback INSTANCE = new ThrowableFallback();

    public Object apply(Throwable throwable) {
        return null;
    }
}

// Whatever the input, gives the url.
final class UrlTransform implements Function<Object, String> {
    final String url;

    UrlTransform(String url) {
        this.url = url;
    }

    public String apply(Object input) {
        return url;
    }
}

// On a failure, gives the url.
final class UrlFallback implements Function<Throwable, String> {
    final String url;

    UrlFallback(String url) {
        this.url = url;
    }

    public String apply(Throwable throwable) {
        return url;
    }
}

// Stand-in for Guava's Futures.CallbackListener, which Guava keeps private.
final class FutureCallbackRunner<V> implements Runnable {
    FutureCallbackRunner(Future<V> future, ClickMessenger callback) {}

    public void run() {}
}

interface ValueReceiver<T> {}

interface JsEngine {
    void unregisterHandler(String path, GmsgListener listener);
}

interface JsEngineView {}
final class LocalLoaderCallback implements ValueReceiver<JsEngine> {}
final class RemoteLoaderCallback implements ValueReceiver<JsEngine> {}

final class JsEnginePool {
    final Object lock = new Object();
    int reloadState;

    JsEnginePool(Context context, zzcjf versionInfo, String flags, ValueReceiver<JsEngine> localLoader, ValueReceiver<JsEngine> remoteLoader) {}

    void reload(Object engine) {}
}

final class ListenerRef {
    Object value;
}

final class AdLog {
    static void debug(String message) {
        Log.d("Ads", message);
    }
}
