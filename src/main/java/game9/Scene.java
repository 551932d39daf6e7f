package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Scene {
    public static int viewHeight;
    public static Image backdrop;
    public static int scrollOffset;
    public static byte nextNode() { return (byte) 0; }
    public static byte nextRoute() { return (byte) 0; }
    public static void enterRoute(byte a0, int a1, int a2) { }
    public static Outbox getOutbox() { return null; }
    public static void setActive(boolean a0) { }
}
