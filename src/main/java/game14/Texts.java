package game14;

/** Texts the dialogs show; they are hidden, so they hold no values. */
public final class Texts {
    public static String confirmLabel;
    public static String notEnoughUnits;
}
