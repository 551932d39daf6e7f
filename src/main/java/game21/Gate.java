package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Gate {
    public void pickUp(int p0) {}
    public static void refresh() {}
    public void sendItem(int p0, int p1) {}
}
