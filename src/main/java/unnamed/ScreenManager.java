package unnamed;

import java.util.Vector;

public class ScreenManager {
    public static Vector names(String a0) { return null; }
}
