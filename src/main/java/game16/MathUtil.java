package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class MathUtil {
    public static int abs(int p0) { return 0; }
    public static int distance(int p0, int p1, int p2, int p3) { return 0; }
    public static int randomRange(int p0, byte p1) { return 0; }
}
