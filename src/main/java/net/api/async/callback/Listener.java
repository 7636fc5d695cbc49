package net.api.async.callback;

/**
 * Handed to AppApi.submitWithListener, which nothing calls yet.
 */
public interface Listener {
}
