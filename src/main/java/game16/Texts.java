package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Texts {
    public static String dayText;
    public static String emptyText;
    public static String hourText;
    public String legendText;
    public String middleCommand;
    public static String minuteText;
    public static String monthText;
    public String rightCommand;
    public static String weekText;
}
