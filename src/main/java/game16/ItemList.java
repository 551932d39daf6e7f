package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ItemList {
    public void addElement(String item) {
        items.addElement(item);
    }
    public String elementAt(int index) {
        return (String) items.elementAt(index);
    }
    public int size() {
        return items.size();
    }
    private final Vector items = new Vector();
}
