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
    public static boolean inRegion(int p0, int p1, int p2, int p3) {
        return GameScreen.isPointerInRect(p0, p1, p2, p3);
    }
}
