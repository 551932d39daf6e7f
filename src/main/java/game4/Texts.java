package game4;

/** Hidden texts: no value is set for them. */
public class Texts {
    public static String cancel;
    public static String mapHint;
    public static String next;
}
