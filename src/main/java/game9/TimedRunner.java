package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class TimedRunner implements Runnable {
    public void run() { }
    public TimedRunner(Message a0) { }
    public TimedRunner() { }
}
