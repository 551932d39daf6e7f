package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

/**
 * The token entry of the canvas (its submit, retry and dialog actions and the loop's deferred check):
 * a licence check, which stays in force and lets nothing pass.
 */
public class Constants {
    public static int DIALOG_ACTION;
    public static int closeAction;
    public static int dismissAction;
    public static int openAction;
    public static int retryAction;
    public static void close() {}
    public static void open() {}
    public static void retry() {}
    public static void update() {}
}
