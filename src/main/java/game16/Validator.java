package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Validator {
    /** A special cell (a portal), which the settings take as they are. */
    public static boolean isKnown(short cell) {
        return GameData2.isPortal(cell);
    }
    /** A cell of the map the route can reach. */
    public static boolean isValid(int cell) {
        return GameData2.hasCell(cell);
    }
    public static boolean isValid(short cell) {
        return GameData2.hasCell(cell);
    }
}
