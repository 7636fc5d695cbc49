package lib.common.image.transform;

/**
 * 圆角类型：哪些角做圆角，CornerTransformation 按它裁剪
 */
public enum ImageTransform {
    ALL(true, true, true, true),
    TOP(true, true, false, false),
    BOTTOM(false, false, true, true),
    LEFT(true, false, false, true),
    RIGHT(false, true, true, false),
    TOP_LEFT(true, false, false, false),
    TOP_RIGHT(false, true, false, false),
    BOTTOM_RIGHT(false, false, true, false),
    BOTTOM_LEFT(false, false, false, true);

    private final boolean[] corners;

    ImageTransform(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        this.corners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    /**
     * The x/y radius pairs of the four corners (top-left, top-right, bottom-right, bottom-left),
     * as Path.addRoundRect takes them; 0 for a corner that stays square.
     */
    public float[] radii(float radius) {
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            float r = corners[i] ? radius : 0;
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        return radii;
    }
}
