package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class AntiTamper {
    public static void sleepFor(long p0) {
        try {
            Thread.sleep(p0);
        } catch (InterruptedException e) {
        }
    }
}
