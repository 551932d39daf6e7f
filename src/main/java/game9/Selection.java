package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Selection {
    public static Unit3 target;
    public static Unit3 hoverTarget;
    public static SyncVector candidates = new SyncVector();
    public static SyncVector selected = new SyncVector();
    public static boolean hasSelection() { return false; }
    public static void clear() { }
}
