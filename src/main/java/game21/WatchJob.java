package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class WatchJob implements Runnable {
    public WatchJob(PlayerSlot p0) {
    }
    public void run() {}
}
