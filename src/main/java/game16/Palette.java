package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Palette {
    public static int maxState;
    public static int symbolCount;
    public static int tableSize;
}
