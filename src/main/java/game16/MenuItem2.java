package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class MenuItem2 {
    public int actionId;
    public int listener;
    public String[] options;
    public int payload;
    public String text;
    public MenuItem2(String p0, Object p1, int p2, Integer p3) {
    }
    public void fireAction() {}
}
