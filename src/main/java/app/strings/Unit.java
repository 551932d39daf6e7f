package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Unit {
    public boolean active;
    public static boolean activeFlag;
    public Object ai;
    public static boolean aimed;
    public Creature2 animator;
    public int armor;
    public Unit attackTarget;
    public int baseHeight;
    public int baseHeight2;
    public int baseWidth;
    public Movement battleState;
    public Sprite3 board;
    public Object buildTime;
    public long creationTime;
    public Unit deathEffect;
    public static boolean debug;
    public static boolean debugDraw;
    public static boolean debugFlag;
    public static boolean debugMode;
    public static boolean debugMode2;
    public int defaultSlot;
    public static int defaultSpeed;
    public static boolean devMode;
    public int direction;
    public int effectFrame2;
    public static boolean enableBa;
    public static boolean enableBb;
    public static boolean enableBc;
    public static boolean enableBd;
    public static boolean enableBe;
    public static boolean enableBg;
    public static boolean enableBi;
    public static boolean enableBl;
    public static boolean enableBm;
    public static boolean enableBn;
    public static boolean enableBo;
    public static boolean enableBp;
    public static boolean enableBq;
    public static boolean enableC;
    public static boolean enableD;
    public static boolean enableK;
    public static boolean enableQ;
    public static boolean enableR;
    public static boolean enableT;
    public static boolean enableU;
    public static boolean enableV;
    public static boolean enableW;
    public static boolean enableX;
    public static boolean enableZ;
    public int energy;
    public Vector entries;
    public long experience;
    public int facing;
    public Object followAnim;
    public int frameStep;
    public static int[][][] frameTable;
    public int gridX;
    public int health2;
    public int height;
    public int hitPoints;
    public Post[] inventory;
    public Post[] items2;
    public int level;
    public static int limitDf;
    public static int limitO;
    public static int limitP;
    public static int limitQ;
    public int maxHealth2;
    public int maxMana;
    public static int[] modelBase;
    public String name;
    public Sprite3 nextState;
    public int opCode;
    public static int pendingCount;
    public int posX;
    public int posY;
    public Object roster;
    public boolean selected;
    public Marker2 selectedMarker;
    public static int sizeDe;
    public static int sizeG;
    public Post[] slots;
    public Movement sound;
    public int startMs;
    public int state;
    public Movement status;
    public int stockCount;
    public int targetLane;
    public int teamId;
    public Movement topEffect;
    public Vector trackL;
    public int turnTimer;
    public static boolean tutorial;
    public String unitName;
    public int version;
    public boolean visible2;
    public int width;
    public void applyDamage(int p0, int p1, boolean p2, short p3) {
        
    }
    public void checkTimer() {
        
    }
    public void clearState() {
        
    }
    public static Unit current() {
        return null;
    }
    public static FrameInfo findById(int p0) {
        return null;
    }
    public Sprite3 findEntry(int p0) {
        return null;
    }
    public void findNearbyTargets() {
        
    }
    public int findSlotIndex(int p0) {
        return 0;
    }
    public static TileGrid getIcon(byte p0) {
        return null;
    }
    public static Unit getLocalPlayer() {
        return null;
    }
    public void init(Object p0, int p1) {
        
    }
    public static void moveTo(int p0, int p1) {
        
    }
    public static boolean overlapsPlayer(Unit p0) {
        return false;
    }
    public static boolean playerIsPresent() {
        return false;
    }
    public void releaseSlot(int p0) {
        
    }
    public static void walkTo(int p0, int p1) {
        
    }
}
