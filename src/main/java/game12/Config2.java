package game12;

import java.util.Hashtable;

public class Config2 {
    public static Hashtable imageCache;

    public static boolean isValidLives(int p0) {
        return false;
    }

    public static int isValidTickDelay(short p0) {
        return 0;
    }

    public static void isValidLives(short p0) {
    }
}
