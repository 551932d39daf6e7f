package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class PeriodicTicker implements Runnable {
    public PeriodicTicker(Post p0) {
    }
    public void run() {}
}
