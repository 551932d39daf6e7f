package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class LayoutTables {
    public static int[] layerColors;
    public static int[][] transitionTable;
}
