/*
 * Server answer that carries a list of albums beside the base error and time fields.
 */
package com.app.model.protocol;

import java.util.List;

public class AlbumP extends BaseProtocol {
    private List<com.app.model.protocol.bean.AlbumB> albums;

    public List<com.app.model.protocol.bean.AlbumB> getAlbums() { return albums; }
    public void setAlbums(List<com.app.model.protocol.bean.AlbumB> albums) { this.albums = albums; }
}
