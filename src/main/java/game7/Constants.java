package game7;

/** The event number of GameLoader's notice prompt, which the canvas handles (stripped data, no values). */
public final class Constants {
    public static int spriteSheet;

    private Constants() {
    }
}
