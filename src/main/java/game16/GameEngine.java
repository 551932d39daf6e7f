package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameEngine {
    public static Analytics profile;
    public static int saveCount;
    public static void names(String p0) {}
    public static String[] split(String p0, String p1) { return null; }
}
