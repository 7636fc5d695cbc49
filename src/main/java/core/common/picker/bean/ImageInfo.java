package core.common.picker.bean;

import java.io.Serializable;

/**
 * A picture for the picker and preview screens: its path or address, and its id on the server
 * (0 for a picture not uploaded).
 */
public class ImageInfo implements Serializable {
    public String path;
    public int id;

    public ImageInfo(String path) {
        this.path = path;
    }

    public ImageInfo(String path, int id) {
        this.path = path;
        this.id = id;
    }
}
