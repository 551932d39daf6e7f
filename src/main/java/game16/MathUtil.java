package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class MathUtil {
    public static int abs(int p0) {
        return p0 < 0 ? -p0 : p0;
    }
    public static int distance(int p0, int p1, int p2, int p3) {
        int dx = p2 - p0;
        int dy = p3 - p1;
        int r = 0;
        int v = dx * dx + dy * dy;
        // integer square root
        int bit = 1 << 30;
        while (bit > v) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (v >= r + bit) {
                v -= r + bit;
                r = (r >> 1) + bit;
            } else {
                r >>= 1;
            }
            bit >>= 2;
        }
        return r;
    }
    public static int randomRange(int p0, byte p1) {
        return p0 + TrigTable.randomInt(Math.max(1, p1 - p0 + 1));
    }
}
