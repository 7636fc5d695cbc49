package com.app.widget;

/**
 * Listens to a widget whose state is set through ApiController.setWidgetState.
 */
public interface WidgetListener {
}
