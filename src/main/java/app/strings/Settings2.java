package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Settings2 {
    public static Vector[] bullets;
    public static Object currentPath;
    public static Object currentScreen;
    public static int dirtyFlag;
    public static boolean enabled;
    public static int[] enemies;
    public static boolean hasBullets;
    public static Settings2 instance;
    public static boolean pendingNotice;
    public static boolean refreshEnabled;
    public static int[] selectedIds;
    public static int selectedValue;
    public static Object selection;
    public boolean vibrate;
    public static void advance() {
        
    }
    public static int availableCount() {
        return 0;
    }
    public static void clearActions() {
        
    }
    public static int currentValue() {
        return 0;
    }
    public static int getSlotCount() {
        return 0;
    }
    public static boolean hasItemAt(int p0) {
        return false;
    }
    public static boolean isIgnored(String p0) {
        return false;
    }
    public static boolean isSelected(int p0) {
        return false;
    }
    public static Post itemAt(int p0) {
        return null;
    }
    public static void setName(String p0) {
        
    }
    public static boolean shouldPick(Item3 p0) {
        return false;
    }
    public static String[] split(String p0, String p1) {
        return null;
    }
}
