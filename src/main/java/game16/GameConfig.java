package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameConfig {
    public static int exp;
    public static boolean flagA;
    public static int gold;
    public static int seed;
    public static boolean containsItem(String p0) { return false; }
}
