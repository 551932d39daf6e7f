package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class SyncService {
    public static void prepare() {}
    public static void start(boolean p0) {}
}
