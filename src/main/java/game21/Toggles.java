package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Toggles {
    public static boolean flip(boolean p0, String p1, String p2) { return false; }
}
