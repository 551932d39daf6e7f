package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class DebugLog {
    public static void print(String p0) {}
}
