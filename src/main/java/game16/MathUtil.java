package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class MathUtil {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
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
    public static int randomRange(int min, byte max) {
        return min + TrigTable.randomInt(Math.max(1, max - min + 1));
    }
}
