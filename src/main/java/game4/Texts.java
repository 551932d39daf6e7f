package game4;

/** Hidden texts: the values were stripped and stay unset. */
public class Texts {
    public static String cancel;
    public static String mapHint;
    public static String next;
}
