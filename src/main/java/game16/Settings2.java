package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Settings2 {
    public static BaseTask activeTask;
    public static boolean configEnabled;
    public static int configState;
    public static int configValue;
    public static Object currentDialog;
    public static Object currentScreen;
    public static boolean effectsDisabled;
    public static int extraFirstValue;
    public static int extraSecondValue;
    public static int extraThirdValue;
    public static int fifthValue;
    public static int firstValue;
    public static int fourthValue;
    public static boolean modeEnabled;
    public static long optionCount;
    public static boolean optionEnabled;
    public static int optionMode;
    public static long optionStartTime;
    public static long optionTotal;
    public static int[] optionValues;
    public static boolean optionsEnabled;
    public static int overrideHeight;
    public static boolean overrideHeightEnabled;
    public static int overrideWidth;
    public static boolean overrideWidthEnabled;
    public static int resetValue;
    public static int secondConfigValue;
    public static int secondValue;
    public static int sizeX;
    public static int sizeY;
    public static Object spriteSheet;
    public static long stepDelay;
    public static int thirdValue;
    public static int countItems() {
        int n = 0;
        Post[] slots = Unit.getInstance().itemSlots;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null) {
                n++;
            }
        }
        return n;
    }
    public static Post findItem(int typeId) {
        Post[] slots = Unit.getInstance().itemSlots;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.typeId == typeId) {
                return slots[i];
            }
        }
        return null;
    }
    public static Post getPost(int typeId) {
        Post[] slots = Unit.getInstance().itemSlots;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.typeId == typeId) {
                return slots[i];
            }
        }
        return null;
    }
    public static void logMessage(String line) {
        Analytics.log(line);
    }
    /** Do nothing: the options form's two other modes. */
    public static void selectFourthMode() {}
    public static void selectSecondMode() {}
    public static void showMessage(String message) {
        Analytics.showMessage(message);
    }
    public static void showNotice(String line) {
        Analytics.log(line);
    }
}
