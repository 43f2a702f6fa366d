/*
 * Builds the message-info factory that the schema factory keeps. It makes a two-entry composite:
 * GeneratedMessageInfoFactory in slot 0, and in slot 1 the descriptor-based factory, looked up by
 * reflection, or DEFAULT_FACTORY when that lookup fails.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

/**
 * The factory list puts GeneratedMessageInfoFactory first, then the descriptor-based factory if present,
 * or else DEFAULT_FACTORY.
 */
public final class ManifestSchemaFactory implements SchemaFactory {
    public static final MessageInfoFactory DEFAULT_FACTORY = new DefaultMessageInfoFactory();
    public final MessageInfoFactory messageInfoFactory;

    public ManifestSchemaFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        MessageInfoFactory[] factories = new MessageInfoFactory[2];
        factories[0] = GeneratedMessageInfoFactory.INSTANCE;
        MessageInfoFactory descriptorFactory;
        try {
            // The static getInstance is called with no arguments on no object. A missing class or
            // method, or any exception it raises, sends slot 1 to DEFAULT_FACTORY.
            descriptorFactory = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            descriptorFactory = DEFAULT_FACTORY;
        }
        factories[1] = descriptorFactory;
        CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory(factories);
        Charset charset = Internal.UTF_8;
        this.messageInfoFactory = composite;
    }
}
