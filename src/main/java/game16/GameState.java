package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameState {
    public static boolean compactLayout;
    public static int frameTime;
    public static boolean[] keysDown;
    public static boolean menuOpen;
    public static MapScene menuState;
    public static GameSettings options;
    public static boolean inRegion(int x, int y, int width, int height) {
        return GameScreen.isPointerInRect(x, y, width, height);
    }
}
