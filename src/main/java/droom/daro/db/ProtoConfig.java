/*
 * A lite protocol-buffer message whose generic operations are all routed through dynamicMethod,
 * which picks a result by the ordinal of the requested operation. One default instance is built in
 * the static initializer and registered with GeneratedMessageLite. That instance is the template
 * for the message info and for the lazily created parser cached in PARSER.
 */
package droom.daro.db;

public final class ProtoConfig extends GeneratedMessageLite<ProtoConfig, ProtoConfigBuilder>
        implements MessageLite {

    @Override
    public final Object dynamicMethod(
            final MethodToInvoke methodToInvoke,
            final Object arg0,
            final Object arg1) {
        // Ordinals without a case, such as 1 or any value above 6, reach the default branch, where
        // throw null raises a NullPointerException.
        switch (methodToInvoke.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[] {
                                "",
                                "",
                                ConfigMode.internalGetVerifier(),
                                ""
                        });
            }
            case 3: {
                return new ProtoConfig();
            }
            case 4: {
                return new ProtoConfigBuilder(null);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Double-checked locking: the volatile field is read once without the lock, then
                // re-read under the class lock, so concurrent callers create and publish at most
                // one ParserImpl.
                final MessageParser<ProtoConfig> parser = PARSER;
                if (parser == null) {
                    MessageParser<ProtoConfig> parser2;
                    synchronized (ProtoConfig.class) {
                        parser2 = PARSER;
                        if (parser2 == null) {
                            parser2 = new ParserImpl(DEFAULT_INSTANCE);
                            PARSER = parser2;
                        }
                    }
                    return parser2;
                }
                return parser;
            }
            default: {
                throw null;
            }
        }
    }

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    private NestedConfig config_;

    /**
     * Each new instance, the default one included, starts with 1000.
     */
    private int timeoutMillis_ = 1000;

    /**
     * Bit map field.
     */
    private int bitField;

    /**
     * Default instance.
     */
    private static final ProtoConfig DEFAULT_INSTANCE;

    public static ProtoConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        final ProtoConfig defaultInstance = new ProtoConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProtoConfig.class, defaultInstance);
    }

    /**
     * Parser.
     */
    private static volatile MessageParser<ProtoConfig> PARSER;
}
