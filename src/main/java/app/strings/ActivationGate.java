package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ActivationGate {
    public static void start5() {
        
    }
    public static void storeKey(String p0) {
        
    }
}
