package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class FlagToggle {
    public static boolean toggle(boolean a0, String a1, String a2) { return false; }
}
