package game14;

/** Texts the dialogs show; stripped from the build, so they stand with no values. */
public final class Texts {
    public static String confirmLabel;
    public static String notEnoughUnits;
}
