package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Tutorial {
    public static void complete() {
        
    }
    public static boolean isConfirmed() {
        return false;
    }
    public static boolean needsRepeat() {
        return false;
    }
}
