package game12;

import java.util.Vector;

public class Selection {
    public static Vector items;

    public static boolean isActive() {
        return false;
    }
}
