/*
 * Gathers a snapshot of the ad runtime environment on whichever thread runs the callable. The
 * snapshot holds instant-app status, platform support, the version string, a settings flag, the
 * app's target SDK, and the remote and local versions of the ads dynamite module. All of it is
 * packed into one AdEnvironmentInfo.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.concurrent.Callable;

public final class InfoCallable implements Callable {
    public final AdEnvironmentSource input;

    @Override
    public final Object call() {
        AdEnvironmentSource input = this.input;
        boolean instantApp = PackageChecker.forContext(input.context).isInstantApp();
        AdUtils utils = AdServices.INSTANCE.utils;
        boolean supported = AdUtils.isSupported(input.context);
        String version = input.versionInfo.version;
        boolean enabled = AdSettings.isEnabled();
        ApplicationInfo applicationInfo = input.context.getApplicationInfo();
        // A missing ApplicationInfo reports target SDK 0 instead of failing.
        int targetSdk = applicationInfo == null ? 0 : applicationInfo.targetSdkVersion;
        // Both lookups query the same dynamite module. Their results are passed in remote-then-local order
        // to match the AdEnvironmentInfo arguments.
        int remoteModuleVersion = DynamiteModule.getRemoteVersion(input.context, "com.google.android.gms.ads.dynamite");
        int localModuleVersion = DynamiteModule.getLocalVersion(input.context, "com.google.android.gms.ads.dynamite");
        return new AdEnvironmentInfo(instantApp, supported, version, enabled, targetSdk, remoteModuleVersion, localModuleVersion);
    }

    public InfoCallable(AdEnvironmentSource source) {
        this.input = source;
    }
}
