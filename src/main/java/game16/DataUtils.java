package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class DataUtils {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
    public static int arcTangent2(int y, int x) {
        // angle in degrees of (x, y), found by walking the sine table
        int best = 0;
        long bestErr = Long.MAX_VALUE;
        for (int a = 0; a < 360; a++) {
            long err = (long) y * cos(a) - (long) x * sin(a);
            if (err < 0) {
                err = -err;
            }
            if (err < bestErr && (long) x * cos(a) + (long) y * sin(a) >= 0) {
                bestErr = err;
                best = a;
            }
        }
        return best;
    }
    public static int cos(int angle) {
        return TrigTable.cosScaled(angle, 1024);
    }
    public static int normalizeAngle(int angle) {
        int a = angle % 360;
        return a < 0 ? a + 360 : a;
    }
    public static int sin(int angle) {
        return TrigTable.sinScaled(angle, 1024);
    }
}
