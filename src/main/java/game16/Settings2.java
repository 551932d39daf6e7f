package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Settings2 {
    public BaseTask activeTask;
    public int configEnabled;
    public int configState;
    public int configValue;
    public static Object currentDialog;
    public static boolean currentScreen;
    public static boolean effectsDisabled;
    public int extraFirstValue;
    public int[] extraSecondValue;
    public int[] extraThirdValue;
    public int[] fifthValue;
    public int[] firstValue;
    public int fourthValue;
    public static int modeEnabled;
    public static int optionCount;
    public static boolean optionEnabled;
    public static int optionMode;
    public static long optionStartTime;
    public static int optionTotal;
    public int[] optionValues;
    public int optionsEnabled;
    public static int overrideHeight;
    public static boolean overrideHeightEnabled;
    public static int overrideWidth;
    public static boolean overrideWidthEnabled;
    public int[] resetValue;
    public int secondConfigValue;
    public int secondValue;
    public static int sizeX;
    public static int sizeY;
    public static Object spriteSheet;
    public int stepDelay;
    public int[] thirdValue;
    public static int countItems() { return 0; }
    public static Post findItem(int p0) { return null; }
    public Post getPost(int p0) { return null; }
    public static void logMessage(String p0) {}
    public static void names2(String p0) {}
    public static void names(String p0) {}
    public static void selectFourthMode() {}
    public static void selectSecondMode() {}
    public static void showMessage(String p0) {}
    public static void showNotice(String p0) {}
}
