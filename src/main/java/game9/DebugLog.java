package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class DebugLog {
    public static void noOp(String a0) { }
}
