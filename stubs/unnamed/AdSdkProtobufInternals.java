// Stand-ins for the Google Mobile Ads SDK's bundled copy of protobuf-lite (not part of this
// build), as MessageBuilder, ReadOnlyStringIterator and ManifestSchemaFactory name it. The SDK is
// not rebuilt: these keep only the members called.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;


// GeneratedMessageLite.Builder: starts from a message's default instance.
abstract class LiteBuilder<M, B extends LiteBuilder<M, B>> {
    final M defaultInstance;

    LiteBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}

final class LiteMessage {
    private static final LiteMessage DEFAULT_INSTANCE = new LiteMessage();
    static LiteMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}

interface LiteMessageView {}
final class BuilderMarker {}

final class ReadOnlyStringList {
    List<String> list;
}

// protobuf's SchemaFactory and MessageInfoFactory types, which are package-private in
// com.google.protobuf and so cannot be used from here.
interface SchemaFactory {}

interface MessageInfoFactory {}
final class DefaultMessageInfoFactory implements MessageInfoFactory {}

final class GeneratedMessageInfoFactory implements MessageInfoFactory {
    static final GeneratedMessageInfoFactory INSTANCE = new GeneratedMessageInfoFactory();
}

final class CompositeMessageInfoFactory implements MessageInfoFactory {
    CompositeMessageInfoFactory(MessageInfoFactory[] factories) {}
}

// protobuf's Internal.UTF_8.
final class Internal {
    static final Charset UTF_8 = StandardCharsets.UTF_8;
}
