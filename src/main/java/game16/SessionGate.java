package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class SessionGate {
    public static void startDelayedCheck() {}
    public static void update() {}
}
