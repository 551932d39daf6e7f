package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class StatusMonitor extends BaseTask {
    public static boolean fullscreenMode;
    public static boolean started;
    public static boolean alerted;
    public static boolean approached;
    public static boolean blocked;
    public static boolean cleared;
    public static boolean requested;
    public static boolean overdue;
    public static boolean holding;
    public static boolean syncPending;
    public static boolean roundActive;
    public static boolean reviewNeeded;
    public static void dispatchNearest() { }
    public static boolean hasTypeRequest() { return false; }
    public static boolean hasNoCandidate() { return false; }
    public static boolean isOverdue() { return false; }
    public static String ratingLabel() { return null; }
    public static String findForeignName() { return null; }
    public static boolean isInBand() { return false; }
    public static boolean isPriorityZone() { return false; }
    public static int getTimeField(int a0) { return 0; }
    public static int getWeekday() { return 0; }
    public static int isqrtDistance(int a0, int a1, int a2, int a3) { return 0; }
}
