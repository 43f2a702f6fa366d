package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

/**
 * The factory list puts ProtoMessageFactory first, then the descriptor-based factory if present,
 * or else DEFAULT_FACTORY.
 */
public final class zh4 implements ProtoFactoryProvider {
    public static final ei4 DEFAULT_FACTORY = new DefaultMessageInfoFactory();
    public final ei4 messageInfoFactory;

    public zh4() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        ei4[] factories = new ei4[2];
        factories[0] = ProtoMessageFactory.INSTANCE;
        ei4 descriptorFactory;
        try {
            // The class is loaded by reflection, so this runs without the full protobuf runtime.
            // Any failure to load or call it falls back to DEFAULT_FACTORY.
            descriptorFactory = (ei4) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            descriptorFactory = DEFAULT_FACTORY;
        }
        factories[1] = descriptorFactory;
        ComposedMessageInfoFactory composite = new ComposedMessageInfoFactory(factories);
        Charset charset = ProtoUtil.CHARSET;
        this.messageInfoFactory = composite;
    }
}
