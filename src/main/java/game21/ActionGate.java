package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class ActionGate {
    public static boolean isHeld() { return false; }
    public static boolean isReady() { return false; }
    public static void release() {}
}
