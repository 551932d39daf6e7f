package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class RetryScheduler {
    public static void scheduleDelayedCheck() { }
    public static void runIfDue() { }
}
