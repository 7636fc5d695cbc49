package com.app.model;

import java.io.Serializable;

/** What a share is about: the game and where it was shared from. */
public class ShareParmes implements Serializable {
    public int game_id;
    public String share_source;
}
