package game7;

/** The event number of GameLoader's notice prompt, which the canvas handles (hidden, no value). */
public final class Constants {
    public static int spriteSheet;

    private Constants() {
    }
}
