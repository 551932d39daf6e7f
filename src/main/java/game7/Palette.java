package game7;

/** The anchor the flashing actors are drawn at (hidden, no value). */
public final class Palette {
    public static int anchor;

    private Palette() {
    }
}
