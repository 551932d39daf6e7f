package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class DataUtils {
    public static int abs(int p0) { return 0; }
    public static int arcTangent2(int p0, int p1) { return 0; }
    public static int cos(int p0) { return 0; }
    public static int normalizeAngle(int p0) { return 0; }
    public static int sin(int p0) { return 0; }
}
