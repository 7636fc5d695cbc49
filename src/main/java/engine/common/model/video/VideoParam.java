package engine.common.model.video;

import com.app.model.form.Form;

/** A video to play: its address (or file) and its size. */
public class VideoParam extends Form {
    private String url;
    private int width;
    private int height;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }
}
