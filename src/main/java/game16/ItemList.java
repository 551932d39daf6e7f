package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ItemList {
    public void addElement(String p0) {}
    public String elementAt(int p0) { return null; }
    public int size() { return 0; }
}
