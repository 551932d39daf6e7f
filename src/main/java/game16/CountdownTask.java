package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class CountdownTask implements Runnable {
    public CountdownTask(int p0) {
    }
    public void run() {}
}
