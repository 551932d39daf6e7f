package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameState {
    public static Dialog activeDialog;
    public static boolean[] bullets;
    public static boolean compactLayout;
    public static MapScene currentScreen;
    public static int frameCounter;
    public static int frameTime;
    public static boolean[] keysDown;
    public static boolean menuOpen;
    public static MapScene menuState;
    public static GameSettings options;
    public static boolean pointerDown;
    public static boolean pointerPressed;
    public static int screenHeight;
    public static int screenWidth;
    public static void clearPressed() {
        pointerPressed = false;
        pointerDown = false;
    }
    public static void drawWorld(ScaledGraphics p0) {}
    public static boolean inRegion(int p0, int p1, int p2, int p3) {
        return GameScreen.isPointerInRect(p0, p1, p2, p3);
    }
    public static boolean pointerInRect(int p0, int p1, int p2, int p3) {
        return GameScreen.isPointerInRect(p0, p1, p2, p3);
    }
    public static void resetKeys() {
        if (keysDown != null) {
            for (int i = 0; i < keysDown.length; i++) {
                keysDown[i] = false;
            }
        }
        if (bullets != null) {
            for (int i = 0; i < bullets.length; i++) {
                bullets[i] = false;
            }
        }
    }
}
