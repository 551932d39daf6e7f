package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class NodeActionTask implements Runnable {
    public void run() { }
    public NodeActionTask(int a0) { }
    public NodeActionTask() { }
}
