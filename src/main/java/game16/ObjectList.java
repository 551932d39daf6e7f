package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ObjectList {
    public int elementAt(int p0) { return 0; }
    public Object firstElement() { return null; }
    public int size() { return 0; }
}
