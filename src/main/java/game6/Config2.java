package game6;

public class Config2 {
    public static boolean isValid(int p0) {
        return false;
    }
    public static boolean isValid(short p0) {
        return false;
    }
    public static boolean isValidSeed(short p0) {
        return false;
    }
}
