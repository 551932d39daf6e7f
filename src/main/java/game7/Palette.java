package game7;

/** The anchor the flashing actors are drawn at (stripped data, no value). */
public final class Palette {
    public static int anchor;

    private Palette() {
    }
}
