package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class SendJob implements Runnable {
    public SendJob(PlayerSlot p0) {
    }
    public void run() {}
}
