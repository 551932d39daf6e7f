package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class AutoSell {
    public static AutoSell getInstance() { return null; }
    public void start() {}
}
