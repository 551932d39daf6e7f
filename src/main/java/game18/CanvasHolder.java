package game18;

/** The one game canvas (set when it is made). */
public final class CanvasHolder {
    public static BaseCanvas canvas;

    private CanvasHolder() {
    }

}
