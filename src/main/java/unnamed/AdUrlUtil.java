/*
 * Holds shared gmsg listener instances and builds the click URL that an ad web view should open.
 * buildClickUrl parses the URL and lets the host's parameter appender add to it. It then adds the
 * aeid, either by replacing a configured placeholder or by appending an fbs_aeid query parameter.
 * Finally, depending on an experiment flag, it either returns the URL at once or waits on the
 * host's load future before transforming it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzalu;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Map;

public final class AdUrlUtil {
    /**
     * Each listener is created once when the class loads and is shared by every caller that reads
     * these fields.
     */
    public static final GmsgListener<WebViewHost> clickAdapter = new ClickGmsgListener();

    public static final GmsgListener<WebViewHost> closeAdapter = new CloseGmsgListener();

    public static final GmsgListener<Object> contentAdapter = new ContentGmsgListener();

    public static final GmsgListener<WebViewHost> mediaAdapter = new MediaGmsgListener();

    public static final GmsgListener<WebViewHost> mraidAdapter = new MraidGmsgListener();

    public static final GmsgListener<WebViewHost> videoAdapter = new VideoGmsgListener();

    public static final GmsgListener<NativeAdHost> nativeClickAdapter = new NativeClickGmsgListener();

    public static final GmsgListener<NativeAdHost> nativeCloseAdapter = new NativeCloseGmsgListener();

    public static final GmsgListener<WebViewHost> touchAdapter = new TouchGmsgListener();

    public static final OpenUrlHandler openUrlHandler = new OpenUrlHandler();
    public static final GmsgListener<WebViewHost> loadAdapter = new LoadGmsgListener();
    public static final GmsgListener<WebViewHost> renderAdapter = new RenderGmsgListener();
    public static final GmsgListener<WebViewHost> authAdapter = new AuthGmsgListener();
    public static final GmsgListener<WebViewHost> errorAdapter = new ErrorGmsgListener();
    public static final GmsgListener<WebViewHost> logAdapter = new LogGmsgListener();

    /**
     * Dispatches only when all of these hold: the config flag is true, the map holds "sc" with
     * value "1", and webViewRef is not null. The ref is checked last.
     */
    public static void notifyIfScFlagged(Map<String, String> map, WebViewRef webViewRef) {
        if (AdConfig.instance.flagReader.read(ConfigFlags.SC_EVENT_ENABLED).booleanValue() && map.containsKey("sc") && map.get("sc").equals("1") && webViewRef != null) {
            webViewRef.dispatchScEvent();
        }
    }

    /**
     * clickUrl must be non-null. It is parsed and used in the warning, so a null value fails
     * before any appending.
     */
    public static ListenableFuture<String> buildClickUrl(WebViewHost webViewHost, String clickUrl) {
        Uri uri = Uri.parse(clickUrl);
        try {
            UrlParameterAppender appender = webViewHost.getUrlParameterAppender();
            // The appender is optional; with none, or when it declines this uri, the parsed URL
            // goes on unchanged.
            if (appender != null && appender.shouldAppend(uri)) {
                uri = appender.appendParameters(uri, webViewHost.getContext(), webViewHost.getHostView(), webViewHost.getHostActivity());
            }
        } catch (zzalu unused) {
            // If appending throws, the uri from before the attempt is kept and only a warning is
            // logged.
            Logger.warn(clickUrl.length() != 0 ? "Unable to append parameter to URL: ".concat(clickUrl) : new String("Unable to append parameter to URL: "));
        }
        Context context = webViewHost.getContext();
        AdServiceRegistry registry = AdServiceRegistry.instance;
        String url;
        // With the tracker disabled, or with no aeid for this context, the URL is left as the
        // appender produced it.
        if (!registry.aeidTracker.isEnabled(context)) {
            url = uri.toString();
        } else {
            String aeid = registry.aeidTracker.getAeid(context);
            if (aeid == null) {
                url = uri.toString();
            } else {
                ConfigFlag<String> parameterName = ConfigFlags.AEID_PLACEHOLDER;
                AdConfig config = AdConfig.instance;
                String placeholder = config.flagReader.read(parameterName);
                url = uri.toString();
                // With placeholder mode on, String.replace swaps every occurrence of the
                // placeholder for the aeid. The "_ac" event is logged before the swap.
                if (config.flagReader.read(ConfigFlags.AEID_PLACEHOLDER_ENABLED).booleanValue() && url.contains(placeholder)) {
                    registry.aeidTracker.logEvent(context, "_ac", aeid, null);
                    url = UrlHelper.o2(url, context).replace(placeholder, aeid);
                } else if (TextUtils.isEmpty(uri.getQueryParameter("fbs_aeid"))) {
                    url = UrlHelper.appendQueryParameter(UrlHelper.o2(url, context), "fbs_aeid", aeid).toString();
                    registry.aeidTracker.logEvent(context, "_ac", aeid, null);
                }
            }
        }
        long longValue = ExperimentFlags.URL_RESOLUTION_MODE.getValue().longValue();
        // Only a mode in the range 1 to 214106404 takes the async path. For example, 0, any
        // negative value or 214106405 falls through to an already-completed future holding url.
        if (longValue > 0L && longValue <= 214106404L) {
            // Failures of the load future go to ThrowableFallback first. The result then passes
            // through UrlTransform(url), and any failure from that goes to UrlFallback(url). All
            // three steps run on the default executor.
            return Futures.catching(Futures.transform(Futures.catching(FluentFuture.from(webViewHost.getLoadFuture()), Throwable.class, ThrowableFallback.INSTANCE, ExecutorsHolder.defaultExecutor), new UrlTransform(url), ExecutorsHolder.defaultExecutor), Throwable.class, new UrlFallback(url), ExecutorsHolder.defaultExecutor);
        }
        return Futures.immediateFuture(url);
    }
}
