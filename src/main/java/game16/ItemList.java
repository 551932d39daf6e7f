package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ItemList {
    public void addElement(String p0) {
        items.addElement(p0);
    }
    public String elementAt(int p0) {
        return (String) items.elementAt(p0);
    }
    public int size() {
        return items.size();
    }
    private final Vector items = new Vector();
}
