package game20;

/** The time-unit texts Piece shows; their values are hidden, so they are null. */
public final class Texts {
    public static String notAvailable;
    public static String months;
    public static String weeks;
    public static String days;
    public static String hours;
    public static String minutes;

    private Texts() {
    }
}
