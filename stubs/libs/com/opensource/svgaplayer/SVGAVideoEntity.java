// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer; not served): a parsed animation (its frame count and rate only).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int frames;
    private final int fps;

    public SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }

    public int getFrames() {
        return frames;
    }

    public int getFPS() {
        return fps;
    }
}
