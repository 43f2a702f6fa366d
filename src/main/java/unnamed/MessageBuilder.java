/*
 * Builder for LiteMessage; both constructors start from LiteMessage's default instance.
 */
package unnamed;

public final class MessageBuilder extends LiteBuilder<LiteMessage, MessageBuilder> implements LiteMessageView {
    public MessageBuilder() {
        super(LiteMessage.defaultInstance());
    }

    public MessageBuilder(BuilderMarker marker) {
        super(LiteMessage.defaultInstance());
    }
}
