package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Console {
    public static Task activeTask;
    public static boolean autoMode;
    public static boolean confirmed;
    public static AutoPilot controller;
    public static int coordX;
    public static int coordY;
    public static Object current;
    public static int[] customValues;
    public static boolean customValuesEnabled;
    public static short[] extraCodes;
    public static int fifthGameSetting;
    public static int firstExtraSetting;
    public static int firstGameSetting;
    public static int firstThreshold;
    public static int fourthGameSetting;
    public static int gameSettingsState;
    public static short[] itemCodes;
    public static int lastRunDay;
    public static long minFrameMs;
    public static boolean optionEnabled;
    public static Object pending;
    public static boolean quiet;
    public static boolean scheduleArmed;
    public static boolean scheduleEnabled;
    public static int scheduleHour;
    public static int scheduleMinute;
    public static String scheduleTarget;
    public static int secondExtraSetting;
    public static int secondGameSetting;
    public static int secondThreshold;
    public static Task selection;
    public static SceneStep service;
    public static Object spriteSheet;
    public static int thirdExtraSetting;
    public static int thirdGameSetting;
    public static boolean thresholdEnabled;
    public static int thresholdState;
    public static int waypointIndex;
    public static Vector[] waypointX;
    public static Vector[] waypointY;
    public static boolean waypointsVisible;
    public static boolean check(String p0) {
        return false;
    }
    public static int countItems() {
        return 0;
    }
    public static int credits() {
        return 0;
    }
    public static int dayFor(int p0, int p1) {
        return 0;
    }
    public static Post findPost(int p0) {
        return null;
    }
    public static Post findUnit(int p0) {
        return null;
    }
    public static void flush() {
        
    }
    public static boolean isPaused() {
        return false;
    }
    public static void names(String p0) {
        
    }
    public static void openDefaults() {
        
    }
    public static void openExtras() {
        
    }
    public static int pendingCount() {
        return 0;
    }
    public static void print(String p0) {
        
    }
    public static void saveSettings(String p0) {
        
    }
    public static void showMessage(String p0) {
        
    }
    public static String[] split(String p0, String p1) {
        return null;
    }
}
