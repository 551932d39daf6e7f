package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class DebugLog {
    /** The connection's debug lines: as SessionManager.showStatus, the build keeps no trace of them. */
    public static void print(String p0) {
    }
}
