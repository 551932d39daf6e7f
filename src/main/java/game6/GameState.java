package game6;

import java.util.Vector;
import javax.microedition.lcdui.Displayable;

public class GameState {
    public static DialogScreen activeDialog;
    public static int centerX;
    public static ScrollMenu dialogBox;
    public static boolean dragged;
    public static int hazardLevel;
    public static Displayable instance;
    public static boolean[] keyLatched;
    public static int layoutMode;
    public static MainMenu mainScreen;
    public static int messageTimer;
    public static boolean mirrored;
    public static boolean pointerEnabled;
    public static boolean pointerHeld;
    public static int pointerY;
    public static int screenHeight;
    public static int screenWidth;
    public static java.util.Vector unitList;
    public static int applyEvent(int p0, int p1, int p2) {
        return 0;
    }
    public static void clearKeys() {
    }
    public static void loadLayout(byte p0) {
    }
    public static void loadLayout(int p0) {
    }
    public static boolean pointerInScreen(int p0, int p1, int p2, int p3) {
        return false;
    }
    public static void showMainMenu() {
    }
    public static int showOptions(String p0, Button p1, Button p2) {
        return 0;
    }
    public static void showVersion(int p0) {
    }
}
