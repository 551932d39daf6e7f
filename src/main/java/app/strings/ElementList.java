package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class ElementList {
    public void addElement(Grade p0) {
        
    }
    public Grade elementAt(int p0) {
        return null;
    }
    public int size() {
        return 0;
    }
}
