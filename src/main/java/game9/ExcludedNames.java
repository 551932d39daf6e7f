package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class ExcludedNames {
    public static boolean contains(String a0) { return false; }
}
