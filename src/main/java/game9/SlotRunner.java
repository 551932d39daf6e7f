package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class SlotRunner implements Runnable {
    public void run() { }
    public SlotRunner(Message a0) { }
    public SlotRunner() { }
}
