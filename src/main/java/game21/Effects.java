package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Effects {
    public static void attach(int p0, Unit p1, int p2) {}
    public static void spawn(int p0, int p1, int p2, int p3) {}
    public static void spawnFlipped(int p0, int p1, int p2, int p3, byte p4) {}
    public static void spawnFlipped(short p0, int p1, int p2, int p3, byte p4) {}
}
