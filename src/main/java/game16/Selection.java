package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Selection {
    public static Sprite5 marker;
    public static SyncVector sources;
    public static SyncVector targets;
    public static void reset() {}
}
