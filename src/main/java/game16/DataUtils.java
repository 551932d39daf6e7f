package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class DataUtils {
    public int abs(int p0) { return 0; }
    public int arcTangent2(int p0, int p1) { return 0; }
    public int cos(int p0) { return 0; }
    public int normalizeAngle(int p0) { return 0; }
    public int sin(int p0) { return 0; }
}
