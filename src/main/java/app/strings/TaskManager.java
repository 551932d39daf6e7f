package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class TaskManager {
    public static Object current;
    public static void names(String p0) {
        
    }
}
