package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Panel {
    public static int bottom;
    public static Object content;
    public static int style;
    public static void setEnabled(boolean p0) {
        
    }
}
