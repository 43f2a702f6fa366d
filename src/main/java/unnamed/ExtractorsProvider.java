/*
 * Supplies media extractors through a shared instance; each call returns a new one-element array
 * holding a fresh DefaultExtractor, whatever URI and map are passed.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class ExtractorsProvider implements ExtractorFactory {
    public static final ExtractorsProvider INSTANCE = new ExtractorsProvider();

    @Override
    public final MediaExtractor[] createExtractors(Uri uri, Map map) {
        int settingValue = ExtractorSettings.value;
        return createDefaultExtractors();
    }

    public final MediaExtractor[] createDefaultExtractors() {
        ExtractorFactory factory = DefaultExtractor.EXTRACTOR_FACTORY;
        return new MediaExtractor[]{new DefaultExtractor()};
    }
}
