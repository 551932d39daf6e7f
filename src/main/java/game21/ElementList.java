package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class ElementList {
    public void addElement(String p0) {}
    public void elementAt(int p0) {}
    public int size() { return 0; }
}
