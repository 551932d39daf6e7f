package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Gate {
    public static boolean isPending() { return false; }
    public static boolean isConfirmed() { return false; }
    public static void reset() { }
}
