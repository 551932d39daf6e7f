package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Lobby {
    public static Lobby instance;
    public static Object selection;
    public static void reset() { }
    public void reload() { }
    public void close() { }
}
