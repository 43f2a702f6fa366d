/*
 * Shared factory that ignores its URI and map arguments and returns a new one-element array
 * holding a new ContainerExtractor.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class SingleExtractorFactory implements ExtractorFactory {
    public static final SingleExtractorFactory INSTANCE = new SingleExtractorFactory();

    @Override
    public final MediaExtractor[] createExtractors(Uri uri, Map map) {
        int i = ExtractorUtil.SDK_INT;
        return newExtractors();
    }

    /**
     * Each call allocates a new extractor, so callers never share instances.
     */
    public final MediaExtractor[] newExtractors() {
        ExtractorFactory factory = ContainerExtractor.FACTORY;
        return new MediaExtractor[]{new ContainerExtractor()};
    }
}
