package app.strings;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A unit on the map: the local player, other players and the creatures the server places. It keeps
 * its position, the spot it walks to, its animation frame and its slots and entries; each frame it
 * steps toward its goal (update) and draws itself when on screen (draw).
 */
public class Unit extends Actor {
    /** The id the server knows the unit by. */
    public int id;
    private static Unit localPlayer;
    public int animFrame;
    public int goalX = -1;
    public int goalY = -1;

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
    public long buildTime;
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
    /** One frame: a step toward the goal, and the next animation frame while walking. */
    public void update() {
        if (goalX < 0 && goalY < 0) {
            return;
        }
        int step = defaultSpeed > 0 ? defaultSpeed : 1;
        boolean moved = false;
        if (goalX >= 0 && posX != goalX) {
            posX += Math.abs(goalX - posX) <= step ? goalX - posX : (goalX > posX ? step : -step);
            direction = goalX > posX ? 1 : -1;
            moved = true;
        }
        if (goalY >= 0 && posY != goalY) {
            posY += Math.abs(goalY - posY) <= step ? goalY - posY : (goalY > posY ? step : -step);
            moved = true;
        }
        if (moved) {
            animFrame++;
        } else {
            goalX = -1;
            goalY = -1;
        }
    }

    /** Draws the unit as a plain box (its art is not in the suite). */
    public void draw(ScaledGraphics g) {
        if (!isOnScreen()) {
            return;
        }
        g.setColor(selected ? 0xFFFF00 : 0xFFFFFF);
        g.drawRect(posX - Assets.cameraX - width / 2, posY - Assets.cameraY - height, width, height);
    }

    /** True while the unit's box lies within the view. */
    public boolean isOnScreen() {
        int x = posX - Assets.cameraX;
        int y = posY - Assets.cameraY;
        return x + width >= 0 && x - width <= MainCanvas.screenWidth && y + height >= 0 && y - height <= MainCanvas.screenHeight;
    }

    /** A hit from x, y: the unit faces it and, when the attacker is aggressive, loses health. */
    public void applyDamage(int x, int y, boolean aggressive, int kind) {
        facing = x < posX ? -1 : 1;
        if (aggressive && health2 > 0) {
            health2--;
        }
    }

    public void checkTimer() {
        if (turnTimer > 0) {
            turnTimer--;
        }
    }

    public void clearState() {
        state = 0;
        attackTarget = null;
        selected = false;
        goalX = -1;
        goalY = -1;
    }

    /** The local player, made once; the server's data fills it in. */
    public static Unit getLocalPlayer() {
        if (localPlayer == null) {
            localPlayer = new Unit();
        }
        return localPlayer;
    }

    public static Unit current() {
        return getLocalPlayer();
    }

    /** The job of the local player with that slot, or null. */
    public static FrameInfo findById(int id) {
        Vector list = getLocalPlayer().entries;
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof FrameInfo && ((FrameInfo) o).slot == id) {
                return (FrameInfo) o;
            }
        }
        return null;
    }

    /** The entry (sprite) of this unit whose definition has the id, or null. */
    public Sprite3 findEntry(int id) {
        if (entries == null) {
            return null;
        }
        for (int i = 0; i < entries.size(); i++) {
            Object o = entries.elementAt(i);
            if (o instanceof Sprite3 && ((Sprite3) o).def != null && ((Sprite3) o).def.id == id) {
                return (Sprite3) o;
            }
        }
        return null;
    }

    /** Picks the nearest live unit of another team as the attack target. */
    public void findNearbyTargets() {
        Unit best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < World.units.size(); i++) {
            Unit u = (Unit) World.units.elementAt(i);
            if (u == this || u.teamId == teamId || u.health2 <= 0) {
                continue;
            }
            int d = Math.abs(u.posX - posX) + Math.abs(u.posY - posY);
            if (d < bestDistance) {
                bestDistance = d;
                best = u;
            }
        }
        attackTarget = best;
    }

    /** The index of the slot holding the item, or -1. */
    public int findSlotIndex(int itemId) {
        if (slots == null) {
            return -1;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].source != null && slots[i].source.id == itemId) {
                return i;
            }
        }
        return -1;
    }

    public void releaseSlot(int index) {
        if (slots != null && index >= 0 && index < slots.length) {
            slots[index] = null;
        }
    }

    /** The icon frame set of that id. */
    public static TileGrid getIcon(byte id) {
        if (Assets.frameSets == null || id < 0 || id >= Assets.frameSets.length) {
            return null;
        }
        return Assets.frameSets[id];
    }

    /** Shows the image over the unit for the given frames. */
    public void init(Object image, int frames) {
        followAnim = image;
        frameStep = frames;
    }

    public static void moveTo(int x, int y) {
        walkTo(x, y);
    }

    /** Sends the local player walking to x, y. */
    public static void walkTo(int x, int y) {
        Unit me = getLocalPlayer();
        me.goalX = x;
        me.goalY = y;
    }

    public static boolean overlapsPlayer(Unit unit) {
        Unit me = getLocalPlayer();
        return unit != null && Math.abs(unit.posX - me.posX) * 2 < unit.width + me.width
                && Math.abs(unit.posY - me.posY) * 2 < unit.height + me.height;
    }

    public static boolean playerIsPresent() {
        return localPlayer != null && localPlayer.active;
    }
}
