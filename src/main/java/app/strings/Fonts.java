package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Fonts {
    public static int font;
    public static int fontBold;
    public static int fontFixed;
    public static Fonts fontItalic;
    public static int fontOutline;
    public void drawText(Graphics2 p0, String p1, int p2, int p3, int p4) {
        
    }
    public int stringWidth(String p0) {
        return 0;
    }
}
