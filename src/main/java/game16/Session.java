package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Session extends BaseTask {
    public int blinkTimer;
    public boolean clock;
    public int defaultFrame;
    public int detail;
    public short healthCount;
    public int label;
    public int pendingCount;
    public boolean pixelTable;
    /** Starts the task on the cell p0, in the mode p1, for the zone p2. */
    public void configure(int p0, int p1, int p2) {
        init();
        cell = p0;
        mode = p1;
        zone = p2;
    }
    protected void tick() {}
}
