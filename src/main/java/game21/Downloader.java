package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Downloader implements Runnable {
    public Downloader(int p0, boolean p1) {
    }
    public void run() {}
}
