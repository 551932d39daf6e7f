package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Texts {
    public static String dayText;
    public static String emptyText;
    public static String hourText;
    public static String legendText;
    public static String middleCommand;
    public static String minuteText;
    public static String monthText;
    public static String rightCommand;
    public static String weekText;
}
