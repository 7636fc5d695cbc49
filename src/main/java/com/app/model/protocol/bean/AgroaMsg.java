package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A message sent to everyone in a room's channel, as JSON: action says what happened.
 */
public class AgroaMsg implements Serializable {
    public String action;
    public LiveSeatB seatInfo;

    public enum ActionType {
        /** A seat changed: someone went on or off it. */
        MODIFYRSEAT("modifyrseat");

        private final String velue;

        ActionType(String velue) {
            this.velue = velue;
        }

        public String getVelue() {
            return velue;
        }
    }
}
