package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Screen2 extends BaseTask {
    public int areaId;
    public int defaultFrame;
    public short nodeId;
    public boolean pixelTable;
    public boolean clock;
    public int targetNode;
    public void start(int a0, int a1, int a2) { }
}
