package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class SessionGate {
    public int startDelayedCheck() { return 0; }
    public static void update() {}
}
