package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class MainCanvas extends InputRenderer {
    public static KeyController activeDialog;
    public static int backgroundId;
    public static int canvasHeight;
    public static int canvasWidth;
    public static int combinedValue;
    public static MenuScreen4 current;
    public static MenuScreen4 currentScene;
    public static long currentTick;
    public static BorderRenderer effects;
    public static int firstValue;
    public static boolean flagEnabled;
    public static int fourthValue;
    public static int frameCounter;
    public static int frameReady;
    public static int frameTime;
    public static boolean gameStarted;
    public static int halfHeight;
    public static int halfWidth;
    public static MenuScreen4 homeScreen;
    public static SingleLineDialog inputScreen;
    public static MainCanvas instance;
    public static boolean isPaused;
    public static boolean isShaking;
    public static boolean[] keyHeld;
    public static boolean keyLocked;
    public static boolean[] keyPressedFlags;
    public static long lastSecondTick;
    public static int layoutMode;
    public static MenuScreen4 levelScreen;
    public static boolean lowMemory;
    public static MenuScreen4 menuScreen;
    public static Vector names;
    public static PageListView overlayStack;
    public static boolean pointerDown;
    public static boolean pointerHeld;
    public static boolean pointerMoved;
    public static int pointerX;
    public static int pointerY;
    public static MenuScreen4 popup;
    public static int pressX;
    public static int pressY;
    public static int screenHeight;
    public static int screenMode;
    public static int screenWidth;
    public static int secondValue;
    public static String selectedName;
    public static boolean settingsActive;
    public static boolean settingsEnabled;
    public static int sourceMode;
    public static int spriteHeight;
    public static Image[] spriteImages;
    public static int spriteWidth;
    public static int thirdValue;
    public static int timeRemaining;
    public static boolean touchEnabled;
    public static boolean touchLeftSide;
    public static boolean vibrationOn;
    public static void applySource() {
        
    }
    public static void applyTheme(int p0) {
        
    }
    public static void clearDialogs() {
        
    }
    public static void clearKeyStates() {
        
    }
    public static void clearTouchFlags() {
        
    }
    public static int combineValues(int p0, int p1) {
        return 0;
    }
    public static void drawHud(int p0, int p1, ScaledGraphics p2, boolean p3) {
        
    }
    public static void getInstance() {
        
    }
    public static void initScreens() {
        
    }
    public static boolean isInPlayArea(int p0, int p1) {
        return false;
    }
    public static boolean isPointerInRectBoth(int p0, int p1, int p2, int p3) {
        return false;
    }
    public static boolean isPointerInside(int p0, int p1, int p2, int p3) {
        return false;
    }
    public static Image loadImage(String p0) {
        return null;
    }
    public static void loadLevelLayout(int p0) {
        
    }
    public static void openLink(String p0, ScreenItem p1) {
        
    }
    public static void paintBackground(ScaledGraphics p0) {
        
    }
    public void pauseGame() {
        
    }
    public static void reportScore(int p0) {
        
    }
    public static void resetDialogs() {
        
    }
    public void resetGame() {
        
    }
    public static void resetState() {
        
    }
    public static void saveSource() {
        
    }
    public static void showDialogWithAction(String p0, ScreenItem p1) {
        
    }
    public static void showInfoDialog(String p0) {
        
    }
    public static void showMainMenu() {
        
    }
    public static void showMessage(String p0) {
        
    }
    public static void showTextPage(String p0) {
        
    }
}
