package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Bot {
    public static BaseTask currentTask;
    public static boolean lowHealthMode;
    public static boolean stopped;
    public static boolean waiting;
}
