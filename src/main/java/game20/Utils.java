package game20;

/** Drawing helpers. */
public final class Utils {
    private Utils() {
    }

    /** Takes back any translation and opens the clip to the whole screen. */
    public static void resetGraphics(ScaledGraphics g) {
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }
}
