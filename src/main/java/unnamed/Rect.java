package unnamed;

/**
 * Four-int bounding box.
 */
public final class Rect {
    public int top, left, width, height;
}
