package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameRenderer {
    public static void drawSpriteFrame(ScaledGraphics p0, int p1, int p2, int p3, int p4, int p5) {}
}
