package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class RouteTracker {
    public static RouteTracker getInstance() { return null; }
    public void record(byte a0, int a1, int a2) { }
}
