package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class GcTask implements Runnable {
    public GcTask(int p0) {
    }
    public void run() {}
}
