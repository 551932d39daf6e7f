package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameState {
    public int activeDialog;
    public int[] bullets;
    public int compactLayout;
    public MapScene currentScreen;
    public static int frameCounter;
    public static int frameTime;
    public static boolean[] keysDown;
    public static boolean menuOpen;
    public static MapScene menuState;
    public int options;
    public boolean pointerDown;
    public int pointerPressed;
    public int screenHeight;
    public int screenWidth;
    public static int clearPressed() { return 0; }
    public static void drawWorld(ScaledGraphics p0) {}
    public static boolean inRegion(int p0, int p1, int p2, int p3) { return false; }
    public Object pointerInRect(int p0, int p1, int p2, int p3) { return null; }
    public static int resetKeys() { return 0; }
}
