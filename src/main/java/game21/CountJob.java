package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class CountJob implements Runnable {
    public CountJob(int p0) {
    }
    public void run() {}
}
