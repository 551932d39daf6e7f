package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class StatusText {
    public static void show(String p0) {}
}
