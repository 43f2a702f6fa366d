// Stand-ins for the Google Mobile Ads SDK's bundled copy of protobuf-lite (not part of this
// build), as MessageBuilder, ReadOnlyStringIterator and zh4 name it. The SDK is not rebuilt: these
// keep only the members called.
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

interface ProtoFactoryProvider {}

// MessageInfoFactory, under its shrunk name.
interface ei4 {}
final class DefaultMessageInfoFactory implements ei4 {}

final class ProtoMessageFactory implements ei4 {
    static final ProtoMessageFactory INSTANCE = new ProtoMessageFactory();
}

final class ComposedMessageInfoFactory implements ei4 {
    ComposedMessageInfoFactory(ei4[] factories) {}
}

// protobuf's Internal.UTF_8.
final class ProtoUtil {
    static final Charset CHARSET = StandardCharsets.UTF_8;
}
