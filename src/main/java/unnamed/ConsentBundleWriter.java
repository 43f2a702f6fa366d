package unnamed;

import android.os.Bundle;

public final class ConsentBundleWriter implements ConsentWriter {
    public final String consentString;
    public final String fcConsent;
    public final Bundle iabConsentInfo;

    public ConsentBundleWriter(String consentString, String fcConsent, Bundle iabConsentInfo) {
        this.consentString = consentString;
        this.fcConsent = fcConsent;
        this.iabConsentInfo = iabConsentInfo;
    }

    @Override
    public final void write(Object target) {
        // target must be a Bundle. The three values go in under fixed keys, and null values are
        // stored as null entries.
        Bundle bundle = (Bundle) target;
        bundle.putString("consent_string", this.consentString);
        bundle.putString("fc_consent", this.fcConsent);
        bundle.putBundle("iab_consent_info", this.iabConsentInfo);
    }
}
