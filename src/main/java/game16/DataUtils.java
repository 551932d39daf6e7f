package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class DataUtils {
    public static int abs(int p0) {
        return p0 < 0 ? -p0 : p0;
    }
    public static int arcTangent2(int p0, int p1) {
        // angle in degrees of (p1, p0), found by walking the sine table
        int best = 0;
        long bestErr = Long.MAX_VALUE;
        for (int a = 0; a < 360; a++) {
            long err = (long) p0 * cos(a) - (long) p1 * sin(a);
            if (err < 0) {
                err = -err;
            }
            if (err < bestErr && (long) p1 * cos(a) + (long) p0 * sin(a) >= 0) {
                bestErr = err;
                best = a;
            }
        }
        return best;
    }
    public static int cos(int angle) {
        return TrigTable.cosScaled(angle, 1024);
    }
    public static int normalizeAngle(int p0) {
        int a = p0 % 360;
        return a < 0 ? a + 360 : a;
    }
    public static int sin(int angle) {
        return TrigTable.sinScaled(angle, 1024);
    }
}
