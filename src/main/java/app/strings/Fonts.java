package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Fonts {
    public static BitmapFont font;
    public static BitmapFont fontBold;
    public static BitmapFont fontFixed;
    public static Fonts fontItalic;
    public static BitmapFont fontOutline;
    public void drawText(ScaledGraphics p0, String p1, int p2, int p3, int p4) {
        
    }
    public int stringWidth(String p0) {
        return 0;
    }
}
