package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class Grid {
    public int[][] lookupTable;
}
