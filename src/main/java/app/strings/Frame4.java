package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Frame4 {
    public static void drawBorder(int p0, int p1, int p2, int p3, ScaledGraphics p4) {
        
    }
    public static void drawBox(int p0, int p1, int p2, int p3, ScaledGraphics p4) {
        
    }
    public static void drawBoxNorm(int p0, int p1, int p2, int p3, ScaledGraphics p4) {
        
    }
}
