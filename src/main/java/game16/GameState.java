package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class GameState {
    public int activeDialog;
    public int[] bullets;
    public int compactLayout;
    public Object currentScreen;
    public int options;
    public int[] pointerDown;
    public int pointerPressed;
    public int screenHeight;
    public int[] screenWidth;
    public int clearPressed() { return 0; }
    public Object pointerInRect(int p0, int p1, int p2, int p3) { return null; }
    public int resetKeys() { return 0; }
}
