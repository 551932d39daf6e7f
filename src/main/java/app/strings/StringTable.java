package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class StringTable {
    public static String accountText;
    public static int addLabel;
    public static int backLabel;
    public static int bottomLabel;
    public static int buttonLabel;
    public static int cancelLabel;
    public static int cancelText;
    public static int confirmText;
    public static int daysUnit;
    public static String defaultLabel;
    public static int eventLabel;
    public static int exitLabel;
    public static String formTitle;
    public static String hintLabel;
    public static int hoursUnit;
    public static int[] infoLabels;
    public static String[] labels;
    public static int languageId;
    public static String[] levelDetails;
    public static String levelText;
    public static String levelTitle;
    public static String[] levelTitles;
    public static String[] listItems;
    public static String listTitle;
    public static int loginText;
    public static int[] menuRows;
    public static int middleItemLabel;
    public static int minutesUnit;
    public static int monthsUnit;
    public static String newAccountText;
    public static String notEnoughUnits;
    public static String okLabel;
    public static String openText;
    public static String placeholder;
    public static String playText;
    public static int primaryLabel;
    public static int[] reportLabels;
    public static int selectText;
    public static String selectedMessage;
    public static int topItemLabel;
    public static int weeksUnit;
    public static void setMode(int p0) {
        
    }
}
