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
    /** Starts the task on the cell newCell, in the mode newMode and for the zone newZone it is given. */
    public void configure(int newCell, int newMode, int newZone) {
        init();
        cell = newCell;
        mode = newMode;
        zone = newZone;
    }
    protected void tick() {}
}
