/*
 * Lite message with two string fields, both empty by default. Like IntListMessage, it registers a
 * default instance when the class loads and answers framework requests through dispatch: a new
 * instance, a builder, message info, the default instance, a lazily created shared parser, or a
 * constant byte.
 */
package unnamed;

public final class StringPairMessage extends LiteMessage {

    private static final StringPairMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField;
    private String first;
    private String second;

    static {
        StringPairMessage defaultInstance = new StringPairMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(StringPairMessage.class, defaultInstance);
    }

    public StringPairMessage() {
        // Fields start as empty strings rather than null, so a fresh instance's getters return "".
        first = "";
        second = "";
    }

    @Override
    public final Object dispatch(int methodToInvoke) {
        Object result;

        // methodToInvoke counts from 1, so it is shifted down by one to index the ordinals table
        // that picks the case.
        switch (StringPairMessageMethodMap.ordinals[methodToInvoke - 1]) {
            case 1:
                result = new StringPairMessage();
                break;
            case 2:
                result = new StringPairMessageBuilder(DEFAULT_INSTANCE);
                break;
            case 3:
                Object[] objects = new Object[]{"", "", ""};
                result = new MessageInfo(DEFAULT_INSTANCE, "", objects);
                break;
            case 4:
                result = DEFAULT_INSTANCE;
                break;
            case 5:
                MessageParser parser = PARSER;
                // Double-checked lazy creation: PARSER is volatile and re-read under the class
                // lock, so racing callers end up with one shared parser.
                if (parser == null) {
                    synchronized (StringPairMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultMessageParser(12);
                        }
                    }
                }

                return parser;
            case 6:
                result = (byte) 1;
                break;
            default:
                throw null;
        }

        return result;
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }
}
