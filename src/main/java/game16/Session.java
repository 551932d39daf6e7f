package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class Session {
    public int blinkTimer;
    public int defaultFrame;
    public int detail;
    public int healthCount;
    public int label;
    public int pendingCount;
}
