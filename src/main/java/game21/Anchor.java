package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Anchor {
    public static int CENTER;
    public static int LEFT_CENTER;
    public static int TOP_CENTER;
}
