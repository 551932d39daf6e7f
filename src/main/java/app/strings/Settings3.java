package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Settings3 {
    public static int boardHeight;
    public static int boardWidth;
    public static int columnCount;
    public static int rowCount;
    public static boolean vibrationEnabled;
}
