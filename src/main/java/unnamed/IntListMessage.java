/*
 * Lite message with an optional int value, whose presence is tracked by a bit, and a repeated list
 * of longs held as a PackedLongList. A default instance is built and registered when the class
 * loads; newBuilder and dispatch hand it out or build from it. The static helpers change a message
 * in place: setValue sets the presence bit, and addAllItems first swaps a frozen list for a
 * mutable copy.
 */
package unnamed;

import java.util.List;

public final class IntListMessage extends LiteMessage {

    private static final IntListMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Bit 0 records whether value was set; hasValue reads it, so a value set to 0 still counts as
     * present.
     */
    private int bitField;
    private ProtoList items;
    private int value;

    static {
        IntListMessage defaultInstance = new IntListMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(IntListMessage.class, defaultInstance);
    }

    public IntListMessage() {
        // Starts on the shared empty list; addAllItems replaces it with a mutable one before the
        // first add.
        items = PackedLongList.EMPTY;
    }

    public static void setValue(IntListMessage message, int value) {
        message.bitField |= 1;
        message.value = value;
    }

    public static void addAllItems(IntListMessage message, List list) {
        ProtoList items = message.items;
        // Copy into a larger mutable list when the current one is frozen
        if (!((BaseProtoList) items).mutable) {
            // Doubles the current size for the new list's capacity, e.g. 5 frozen items give a
            // mutable list with capacity 10 that then receives the added elements.
            int capacity = items.size() << 1;
            items = ((PackedLongList) items).withCapacity(capacity);
            message.items = items;
        }
        MessageSupport.addAll(list, items);
    }

    public static IntListMessageBuilder newBuilder() {
        return (IntListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dispatch(int methodToInvoke) {
        Object result;

        // methodToInvoke is 1-based while the ordinals table is indexed from 0, so one is
        // subtracted before the lookup picks a case.
        switch (IntListMessageMethodMap.ordinals[methodToInvoke - 1]) {
            case 1:
                result = new IntListMessage();
                break;
            case 2:
                result = new IntListMessageBuilder(DEFAULT_INSTANCE);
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
                // Double-checked lazy creation: the volatile PARSER is re-read inside the class
                // lock, so concurrent callers create and share one parser.
                if (parser == null) {
                    synchronized (IntListMessage.class) {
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

    public final int getItemCount() {
        return items.size();
    }

    /**
     * Reads a primitive long without boxing; index is expected in 0 to getItemCount() minus 1.
     */
    public final long getItem(int index) {
        return ((PackedLongList) items).getLong(index);
    }

    public final int getValue() {
        return value;
    }

    /**
     * Returns the backing list object itself, which may be the shared empty list.
     */
    public final List getItemList() {
        return items;
    }

    public final boolean hasValue() {
        return (bitField & 1) != 0;
    }
}
