/*
 * Checks its inputs and initializes flags when it is constructed. The first initialize call starts
 * an InitClientTask with a new MediationAdapterCreator and keeps the resulting client. Later calls
 * return at once because the client is already set.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class MobileAdsInitializer {
    public final Context context;
    public final AdsInitOptions options;
    public AdsInitClient client;

    public MobileAdsInitializer(Context context, AdsInitOptions options) {
        // Fails on API levels below 21 before the null checks run.
        Checks.checkState(Build.VERSION.SDK_INT >= 21, "Android version must be Lollipop or higher");
        if (context == null) throw new NullPointerException("null reference");
        if (options == null) throw new NullPointerException("null reference");
        this.context = context;
        this.options = options;
        // Flags are initialized with the context before any client exists.
        AdFlags.initialize(context);
    }

    public final void initialize() {
        if (client != null) {
            return;
        }
        MediationAdapterCreator adapterCreator = new MediationAdapterCreator();
        this.client = (AdsInitClient) new InitClientTask(
                this.context,
                adapterCreator,
                this.options
        ).execute(this.context, false);
    }
}
