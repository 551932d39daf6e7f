package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class IdParser {
    public static int[] parseIds(String p0) { return null; }
}
