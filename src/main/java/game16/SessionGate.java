package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

/** The activation gate the loop polls and the level screen arms: it keeps refusing. */
public class SessionGate {
    public static void startDelayedCheck() {}
    public static void update() {}
}
