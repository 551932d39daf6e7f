package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class IntListParser {
    public static int[] parseIds(String p0) {
        return null;
    }
}
