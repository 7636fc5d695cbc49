package base.core.listener;

/**
 * Told about a gift sent from the gift panel that the router opens (JsBridgeController.sendGift).
 */
public interface GiftListener {
}
