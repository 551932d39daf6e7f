package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Selection {
    public static Sprite5 marker;
    public static SyncVector sources = new SyncVector();
    public static SyncVector targets = new SyncVector();
    /** The menu's step is done: the marked sprite and the chosen sources and targets are let go. */
    public static void reset() {
        marker = null;
        sources.removeAllElements();
        targets.removeAllElements();
    }
}
