package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class GameScreen implements Callback {
    public static int bannerHeight;
    public static int bgType;
    public static int cellHeight;
    public static int cellWidth;
    public static int centerY;
    public static MenuScreen chatPanel;
    public static Widget currentPopup;
    public static MenuScreen3 currentScene;
    public static Widget dialogScreen;
    public static FrameRenderer effectsManager;
    public static Unit4[] entries;
    public static int escapeTest;
    public static int frameCounter;
    public static int frameTick;
    public static int frameTime;
    public static boolean hasPointerEvents;
    public static GameScreen instance;
    public static boolean isDragging;
    public static boolean isLowMemory;
    public static boolean isPaused;
    public static boolean isPointerDown;
    public static boolean isPointerHeld;
    public static boolean isRunning;
    public static boolean isSimpleMode;
    public static boolean[] keyEnabled;
    public static boolean[] keyLatched;
    public static boolean[][] keyPressed;
    public static boolean largeLayout;
    public static long lastSyncTime;
    public static long lastTickTime;
    public static Image[] loadingImages;
    public static MenuScreen3 mainMenu;
    public static BookmarkScreen mapScreen;
    public static AnimatedEffect nameInput;
    public static int nextTick;
    public static int pauseTimer;
    public static int pendingState;
    public static SyncVector players;
    public static boolean pointerActive;
    public static boolean pointerEnabled;
    public static boolean pointerPressed;
    public static int pointerStartX;
    public static int pointerStartY;
    public static boolean pointerTapped;
    public static int pointerX;
    public static int pointerY;
    public static boolean pressed;
    public static int screenHeight;
    public static BookmarkScreen screenTransition;
    public static int screenWidth;
    public static boolean showMapFrame;
    public static int soundMode;
    public static int titleX;
    public static boolean touchEnabled;
    public static SyncVector units;
    public static void clearDisabledKeys() {}
    public static void clearInputs() {}
    public static void clearKeys() {}
    public static void drawBackground(ScaledGraphics p0) {}
    public static void drawBanner(int p0, int p1, ScaledGraphics p2, boolean p3) {}
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }
    public static World getTransition() { return null; }
    public void handle(int p0, Object p1) {}
    public static void initScreens() {}
    public static boolean isPointerInBox(int p0, int p1, int p2, int p3) { return false; }
    public static boolean isPointerInRegion(int p0, int p1, int p2, int p3) { return false; }
    public static Image loadImage(String p0) { return null; }
    public static void loadLevel(int p0, int p1, int p2) {}
    public void resetGame() {}
    public void resumeGame() {}
    public static void sendPlatformInfo(int p0) {}
    public static void setBackgroundType(int p0) {}
    public static void setSoundVolume(int p0) {}
    public static void showConfirmDialog(String p0) {}
    public static void showDialogWithAction(String p0, UiElement p1) {}
    public static void showDialogWithActions(String p0, UiElement p1, UiElement p2) {}
    public static void showDialogWithData(String p0, int p1, Object p2) {}
    public static void showMainMenu() {}
    public static void showMessage(String p0) {}
    public static void showTextDialog(String p0) {}
    public void startThread() {}
}
