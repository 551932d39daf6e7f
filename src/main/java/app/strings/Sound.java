package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Sound {
    public static void spawnOnUnit(int p0, Unit p1, int p2) {
        
    }
    public static void spawnPositioned(int p0, int p1, int p2, int p3) {
        
    }
    public static void spawnWithDirection(short p0, int p1, int p2, int p3, byte p4) {
        
    }
}
