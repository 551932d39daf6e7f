package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class Analytics {
    public static boolean enabled;
    public static void names(String p0) {}
}
