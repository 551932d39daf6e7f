package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class MathUtil {
    public static int absValue(int p0) {
        return 0;
    }
    public static int randomRange(int p0, int p1) {
        return 0;
    }
    public static void recenter(ScaledGraphics p0) {
        
    }
}
