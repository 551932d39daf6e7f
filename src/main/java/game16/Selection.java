package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Selection {
    public static Sprite5 marker;
    public static SyncVector sources = new SyncVector();
    public static SyncVector targets = new SyncVector();
    public static void reset() {}
}
