package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Filter {
    public static boolean shouldTrigger(Creature p0) {
        return false;
    }
}
