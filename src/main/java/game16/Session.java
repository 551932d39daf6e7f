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
    public void configure(int p0, int p1, int p2) {}
    protected void tick() {}
}
