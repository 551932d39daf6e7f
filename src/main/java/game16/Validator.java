package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Validator {
    /** A special cell (a portal), which the settings take as they are. */
    public static boolean isKnown(short p0) {
        return GameData2.isPortal(p0);
    }
    /** A cell of the map the route can reach. */
    public static boolean isValid(int p0) {
        return GameData2.hasCell(p0);
    }
    public static boolean isValid(short p0) {
        return GameData2.hasCell(p0);
    }
}
