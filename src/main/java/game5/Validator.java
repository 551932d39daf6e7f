package game5;

public class Validator {
    // ---- members its callers use
    public static boolean isValid(int arg0) { return false; }
    public static boolean isAllowed(short arg0) { return false; }
    public static boolean isValid(short arg0) { return false; }
}
