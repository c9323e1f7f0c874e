package app.common.types;

/**
 * Posted on the EventBus when a tool card's state changes: type names the card, data carries its
 * new value, if any.
 */
public final class CardUpdateEvent {
    public final int type;
    public final Object data;

    public CardUpdateEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
