package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ItemList {
    public int addElement(String p0) { return 0; }
    public int elementAt(int p0) { return 0; }
    public int size() { return 0; }
}
