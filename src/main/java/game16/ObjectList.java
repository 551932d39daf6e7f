package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ObjectList {
    public Object elementAt(int p0) { return null; }
    public int size() { return 0; }
}
