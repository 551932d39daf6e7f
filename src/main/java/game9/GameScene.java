package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GameScene {
    public static SyncVector groundItems = new SyncVector();
    public static void selectNpc(int a0, int a1, int a2) { }
    public static Unit findNpc(int a0) { return null; }
}
