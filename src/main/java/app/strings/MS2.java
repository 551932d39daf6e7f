package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class MS2 {
    public static Object buffer;
    public static int scrollOffset;
    public static int viewHeight;
    public static byte getBoardHeight() {
        return 0;
    }
    public static byte getBoardWidth() {
        return 0;
    }
    public static MS2 getInstance() {
        return null;
    }
    public void refresh() {
        
    }
    public static void setActive(boolean p0) {
        
    }
    public static void setBoard(byte p0, int p1, int p2) {
        
    }
}
