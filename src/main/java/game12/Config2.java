package game12;

import java.util.Hashtable;

public class Config2 {
    public static Hashtable imageCache = new Hashtable();

    /** A count the settings take: none (0, the default) or more. */
    public static boolean isValidLives(int value) {
        return value >= 0;
    }

    /** A delay the settings take: none (0, the default) or more. */
    public static boolean isValidTickDelay(int value) {
        return value >= 0;
    }
}
