/*
 * Handles a click message from a web view. It first passes the message map and the web view
 * reference to AdUrlUtil.notifyIfScFlagged, then reads the URL stored under key "u". It has
 * AdUrlUtil build the click URL as a future and, when that future completes, runs a
 * FutureCallbackRunner on the shared static executor, pairing the future with a ClickMessenger for
 * the same host.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.Map;

public final class UrlClickListener implements GmsgListener {
    public final WebViewRef webView;

    public UrlClickListener(WebViewRef webViewRef) {
        this.webView = webViewRef;
    }

    @Override
    public final void handle(Object host, Map map) {
        final WebViewHost webViewHost;
        WebViewRef webViewRef = this.webView;
        // host must be a WebViewHost; any other type throws ClassCastException.
        webViewHost = (WebViewHost) host;
        AdUrlUtil.notifyIfScFlagged(map, webViewRef);
        String url = (String) map.get("u");
        // A missing "u" entry logs a warning and returns. The notify call has already run by then,
        // and nothing else is built or scheduled.
        if (url == null) {
            Logger.warn("URL missing from click GMSG.");
            return;
        }
        final ListenableFuture buildClickUrl = AdUrlUtil.buildClickUrl(webViewHost, url);
        ClickMessenger clickMessenger = new ClickMessenger(webViewHost);
        ListeningExecutorService executor = ExecutorsHolder.executor;
        buildClickUrl.addListener(new FutureCallbackRunner<>(buildClickUrl, clickMessenger), executor);
    }
}
