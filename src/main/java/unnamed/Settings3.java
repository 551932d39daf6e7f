package unnamed;

public class Settings3 {
    public static int fifthValue;
    public static int sixthValue;
    public static boolean stayAfterClear;
    public static boolean teamMode;
    public static String toDisplayString() { return null; }
}
