package game4;

public class Texts {
    public static int cancel;
    public static int mapHint;
    public static int next;
}
