/*
 * Handles a JS engine's request to reload. Under the pool's lock it starts a reload only when the
 * pool's reload state is 0, moving that state to 2. It then unregisters the listener held in
 * listenerRef from the /requestReload message.
 */
package unnamed;

import java.util.Map;

public final class JsReloadListener implements GmsgListener {
    public final JsEnginePool enginePool;
    public final JsEngine engine;
    public final ListenerRef listenerRef;

    @Override
    public final void handle(Object host, Map map) {
        JsEngineView view = (JsEngineView) host;
        synchronized (enginePool.lock) {
            AdLog.debug("JS Engine is requesting an update");
            if (enginePool.reloadState == 0) {
                AdLog.debug("Starting reload.");
                enginePool.reloadState = 2;
                enginePool.reload(null);
            }
            // This runs whatever the state was, so the handler is removed even when no new reload
            // was started.
            engine.unregisterHandler("/requestReload", (GmsgListener) listenerRef.value);
        }
    }

    public JsReloadListener(JsEnginePool enginePool, JsEngine engine, ListenerRef listenerRef) {
        this.enginePool = enginePool;
        this.engine = engine;
        this.listenerRef = listenerRef;
    }
}
