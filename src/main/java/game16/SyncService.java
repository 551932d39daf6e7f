package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class SyncService {
    /** Drops the tasks' shared selection. */
    public static void prepare() {
        BaseTask.clearState();
    }
    /** Switches the automatic play on or off. */
    public static void start(boolean p0) {
        Analytics.enabled = p0;
    }
}
