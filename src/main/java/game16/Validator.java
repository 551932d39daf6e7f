package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Validator {
    public static boolean isKnown(short p0) { return false; }
    public static boolean isValid(int p0) { return false; }
    public static boolean isValid(short p0) { return false; }
}
