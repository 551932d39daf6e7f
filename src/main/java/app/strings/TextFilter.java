package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class TextFilter {
    public static boolean isSuppressed(String p0) {
        return false;
    }
}
