package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Palette {
    public int maxState;
    public int symbolCount;
    public int tableSize;
}
