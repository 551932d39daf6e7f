package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class World {
    public static boolean bannerBlocked;
    public static int cash;
    public static int[] colOffsets;
    public static int[] colTable;
    public static Vector creatures;
    public static int endVisibleCol;
    public static int endVisibleRow;
    public static int firstVisibleCol;
    public static int firstVisibleRow;
    public static Post focusUnit;
    public static Vector groundItems;
    public static int maxCol;
    public static int maxRow;
    public static Vector members;
    public static int minCol;
    public static int minRow;
    public static int parallaxOrigin;
    public static Object pendingItem;
    public int pendingState;
    public static Vector playerList;
    public static Vector players;
    public static int px;
    public static int[] rowOffsets;
    public static int[] rowTable;
    public static boolean running;
    public static int scrollX;
    public static Post[] selectedUnits;
    public static int selectedVotes;
    public int selectionState;
    public static int[] sizeTable;
    public static Vector units;
    public static int viewHeight;
    public static int[] weightTable;
    public static int countItems(int p0) {
        return 0;
    }
    public static Unit findUnitById(int p0) {
        return null;
    }
    public static Unit getLocalPlayer() {
        return null;
    }
    public static World getRenderer() {
        return null;
    }
    public static void moveTo(int p0, int p1) {
        
    }
    public static void postAction(int p0, int p1, int p2) {
        
    }
    public static void releaseImages() {
        
    }
    public void resetShift() {
        
    }
    public static void setEnabled(boolean p0) {
        
    }
    public static void setMode(int p0, int p1, int p2) {
        
    }
}
