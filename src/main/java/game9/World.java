package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class World extends GameMenu {
    public static Message game;
    public static Message[] selectedUnits;
    public static Image normalBackground;
    public static Image pressedBackground;
    public static FrameSet3[] animations;
    public static PartSet[] partSets;
    public static SyncVector creatureList;
    public static SyncVector units;
    public static SyncVector party;
    public static SyncVector monsters;
    public static int[] skillEffects;
    public static SyncVector npcs;
    public static boolean highlightMode;
    public static int viewHeight;
    public static int[] rowOffsets;
    public static int scrollX;
    public static int worldId;
    public static SyncVector items;
    public static SyncVector actors;
    public static int viewX;
    public static int originX;
    public static int viewY;
    public static SyncVector entities;
    public static SyncVector creatures;
    public static SyncVector pending;
    public static int[] views;
    public static boolean connected;
    public static Image missileSheet;
    public static int viewWidth;
    public static int viewBottom;
    public static int cameraX;
    public static SyncVector effects;
    public static SyncVector particles;
    public static SyncVector messages;
    public static int currentTarget;
    public static GameMenu gameScreen;
    public static boolean inputLocked;
    public static int cameraY;
    public static int scrollOffset;
    public static Image backdrop;
    public static SyncVector pendingEvents;
    public static Image arrowLeftImage;
    public static Image arrowRightImage;
    public static Image tabImage;
    public static Message[] pendingUnits;
    public static int elapsed;
    public static int selectedIndex;
    public static int selectedUnitIndex;
    public static RecordType[] types;
    public static boolean running;
    public static int[] levelExp;
    public static boolean inputOpen;
    public static int cursor;
    public static Image mapOverlay;
    public static int regionIndex;
    public static boolean daytime;
    public static SyncVector entity;
    public static int startCol;
    public static int endCol;
    public static int startRow;
    public static int endRow;
    public static int[] viewTable;
    public static int originY;
    public static int width;
    public static int scrollTicks;
    public static int height;
    public static Board[] boards;
    public static SyncVector enemies;
    public static Message[] selected;
    public static long[] bullets;
    public static int[] widthsA;
    public static int[] offsetsA;
    public static int[] widthsB;
    public static int[] offsetsB;
    public static int[] widthsC;
    public static int[] offsetsC;
    public static Message focusedUnit;
    public static int fxCount;
    public static int[] typeSpecialOffsetX;
    public static int[] typeSpecialOffsetY;
    public static int[] specialTypeOffsetX;
    public static int[] specialTypeOffsetY;
    public static int[] typeOneOffsetX;
    public static int[] typeOneOffsetY;
    public static int[] tileCodes;
    public static FrameSet[] effect;
    public static boolean suppressed;
    public static Image firstEffectSheet;
    public static Image secondEffectSheet;
    public static Image thirdEffectSheet;
    public static Image fourthEffectSheet;
    public static Image fifthEffectSheet;
    public static Image sixthEffectSheet;
    public static Message[] slotUnits;
    public static World getScreen() { return null; }
    public static void advanceTurn() { }
    public static byte currentKind() { return (byte) 0; }
    public static Unit findUnit(int a0) { return null; }
    public static Controller getController() { return null; }
    public static Unit3 unitAt(int a0) { return null; }
    public static View currentView() { return null; }
    public static void applyAnimation(int a0, int a1, int a2) { }
    public static World getInstance() { return null; }
    public static void updateUnits(int a0, int a1, int a2) { }
    public static void setFlag(boolean a0) { }
    public static void setMode(int a0, int a1, int a2) { }
    public static void sendCommand(int a0, int a1, int a2) { }
    public static GameMenu currentScene() { return null; }
    public static int countEntities() { return 0; }
    public static void sortEntities() { }
    public static Session getSession() { return null; }
    public static void clearMap() { }
    public static void clearEntities() { }
    public static void setLoading(boolean a0) { }
    public static void refresh() { }
    public static boolean isBusy() { return false; }
    public static void paintOverlay(ScaledGraphics a0) { }
    public static GameMenu getLoadingScreen() { return null; }
    public static Player findPlayer(int a0) { return null; }
    public static void refreshView() { }
    public static GameMenu currentScreen() { return null; }
    public static Message findMessage(int a0) { return null; }
    public static void navigate(int a0, int a1) { }
    public static Status getStatus() { return null; }
    public static View view() { return null; }
    public static void walkTo(int a0, int a1, int a2) { }
    public static void requestEntry(int a0, int a1, int a2) { }
    public static void setLayout(int a0, int a1) { }
    public static View viewManager() { return null; }
    public void sendChat(String a0, String a1) { }
    public void closeInput() { }
    public void handleAction(int a0, Object a1) { }
    public void closePanel() { }
    public void invoke(int a0, Object a1) { }
}
