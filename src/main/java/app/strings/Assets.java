package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Assets extends MenuScreen4 {
    public static Image attackSheet;
    public static Object backBuffer;
    public static int backgroundOffset;
    public static Image baseImage;
    public static Image buttonHighlight;
    public static Image buttonNormal;
    public static int cameraX;
    public static int cameraY;
    public static Image castSheet;
    public static int[] categoryWeights;
    public int completed;
    public static boolean connected;
    public static Vector creatureList;
    public static Vector creatures;
    public static int currentPlayer;
    public static Post currentSquad;
    public static Post[] currentUnits;
    public static Image deathSheet;
    public static Mesh[] effect;
    public static Movement[] effects;
    public static Vector entries;
    public static boolean flipped;
    public static Object[] frameImages;
    public static TileGrid[] frameSets;
    public static Image frameTiles;
    public static GradeInfo[] gradeInfos;
    public static int heroRank;
    public static boolean hintsEnabled;
    public static Image hitSheet;
    public static Image idleSheet;
    public static byte inputDown;
    public static byte inputLeft;
    public static byte inputRight;
    public static byte inputUp;
    public static Vector items;
    public static int left;
    public static Image mapOverlay;
    public static Vector markers;
    public static Vector objects;
    public static int[] ownBoardMaxDamage;
    public static int[] ownBoardMinDamage;
    public static int panelHeight;
    public static int panelWidth;
    public static Vector peers;
    public static int playerHitFlag;
    public static int playerHitTimer;
    public int playerId;
    public static Vector players;
    public static Image projectileSheet;
    public static int[] readyMaxDamage;
    public static int[] readyMinDamage;
    public int requested;
    public static int scrollOffset;
    public static int scrollX;
    public static Image selectedImage;
    public static int[] specialMaxDamage;
    public static int[] specialMinDamage;
    public static Vector sprites;
    public static MenuScreen4 startScene;
    public static TileGrid[] tileGrids;
    public static int top;
    public static Post[] units;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static Image walkSheet;
    public static int worldMaxX;
    public static int worldMaxY;
    public static int worldMinX;
    public static void addUnit(int p0, int p1, int p2) {
        
    }
    public static void advance() {
        
    }
    public static void applyEncoded(int p0, int p1, int p2) {
        
    }
    public static void applyState(int p0, int p1, int p2) {
        
    }
    public static void clearSelection(byte p0) {
        
    }
    public static Assets events() {
        return null;
    }
    public static Unit findObject(int p0) {
        return null;
    }
    public static Unit findUnit(int p0) {
        return null;
    }
    public static byte getColorTable() {
        return 0;
    }
    public static byte getDefaultFrame() {
        return 0;
    }
    public static Consumer getHandler() {
        return null;
    }
    public static Assets getInstance() {
        return null;
    }
    public static MenuScreen4 getMenuScreen() {
        return null;
    }
    public static MenuScreen3 getNavigator() {
        return null;
    }
    public static Assets getRenderer() {
        return null;
    }
    public static Consumer getRootListener() {
        return null;
    }
    public static int nearestIndex() {
        return 0;
    }
    public static byte peekByte() {
        return 0;
    }
    public void post(int p0, Object[] p1) {
        
    }
    public static void prepareFrame() {
        
    }
    public static MapScene rebuildLists() {
        return null;
    }
    public void reset() {
        
    }
    public static void select(int p0, int p1, int p2) {
        
    }
    public static void setCoords(int p0, int p1, int p2) {
        
    }
    public static void setSize(int p0, int p1) {
        
    }
    public static void setSmooth(boolean p0) {
        
    }
    public static void sortDrawables() {
        
    }
    public static void spawn(int p0, int p1, int p2) {
        
    }
    public static Sprite3 spriteAt(int p0) {
        return null;
    }
}
