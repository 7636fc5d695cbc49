/*
 * Carries one boolean flag through EventBus; FindPlayFragment acts on it only when the flag is
 * false.
 */
package com.app.yuewangame.game.event;

public class GameRefreshEvent {
    private boolean enabled;

    public GameRefreshEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
