package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Progress {
    public int pathIndex;
    public int[] steps;
    public int step;
}
