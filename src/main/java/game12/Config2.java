package game12;

public class Config2 {
    public static Hashtable imageCache;

    public static void isValidLives(int p0) {
    }

    public static void isValidTickDelay(short p0) {
    }

    public static void isValidLives(short p0) {
    }
}
