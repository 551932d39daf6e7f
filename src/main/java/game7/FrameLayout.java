package game7;

/** The frame layout of the map borders: sprite, x and y of each corner (hidden data). */
public final class FrameLayout {
    public static int[][][] frameTable;

    private FrameLayout() {
    }
}
