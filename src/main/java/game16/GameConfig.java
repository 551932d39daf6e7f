package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameConfig {
    public static int exp;
    public static boolean flagA;
    public static int gold;
    public static int seed;
    public static boolean containsItem(boolean p0) { return false; }
    public static boolean containsItem(int p0) { return false; }
}
