/*
 * Builds a JsEnginePool from a context, version info and flags string. It wires in two static
 * loader callbacks, one named for local loading and one for remote.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcjf;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class JsEngineHolder {
  /**
   * Static, so every holder passes the same two callback instances to its pool.
   */
  public static final ValueReceiver<JsEngine> localLoader = new LocalLoaderCallback();
  public static final ValueReceiver<JsEngine> remoteLoader = new RemoteLoaderCallback();
  public final JsEnginePool engine;

  public JsEngineHolder(Context context, zzcjf versionInfo, String flags) {
    this.engine = new JsEnginePool(context, versionInfo, flags, localLoader, remoteLoader);
  }
}
