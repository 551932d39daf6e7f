package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class Unit {
    public int actionCode;
    public int actionState;
    public boolean active2;
    public boolean active3;
    public int animFrame;
    public int animFrame3;
    public int attackCooldown;
    public static int[][][] attackTable;
    public int baseHeight;
    public int baseWidth;
    public Sprite5 battle;
    public TextBubble bubble;
    public Object cellData;
    public Sprite5 clock;
    public Actor currentAnim;
    public SpriteData currentSequence;
    public static boolean debugDraw;
    public static boolean debugDraw2;
    public static boolean debugMode;
    public static int[] defaultBytes;
    public static Object defaultTuning;
    public int direction;
    public long endTime;
    public int energy;
    public int energy2;
    public Unit entity;
    public int entityId;
    public int facing;
    public int faction;
    public static boolean fallbackEnabled;
    public static int firstActionPart;
    public int gridY;
    public int health;
    public int iD;
    public int id;
    public static int intervalSetting;
    public Post[] inventory;
    public SyncVector inventory2;
    public static boolean isDrawn;
    public Post[] itemSlots;
    public Sprite2 jumpTarget;
    public static boolean keepScreenOn;
    public int lastTickTime;
    public int level;
    public static int levelSetting;
    public int mana;
    public SyncVector markers;
    public int maxHealth;
    public int maxMana;
    public int maxValue;
    public int minWait;
    public Object model;
    public String name;
    public static int[][][] offsets;
    public Player party;
    public static int pendingCount;
    public int posX;
    public int posY;
    public int priority;
    public static int radiusSetting;
    public static int rangeSetting;
    public int rank;
    public static int secondActionPart;
    public static boolean soundOn;
    public static boolean soundOnStart;
    public Sprite5 sprite;
    public long startTime;
    public int state;
    public UnitType stateInfo;
    public SyncVector steering;
    public int targetLimit;
    public Unit targetUnit;
    public static int thirdActionPart;
    public int totalExp;
    public int version;
    public static SpriteData walkSprite;
    public Post[] weapons;
    public int x;
    public int y;
    /**
     * Uses the player's first item of the kind (a potion when health or mana runs low): its slot goes out through
     * the item use (PacketSender.sendCommand20).
     */
    public void useItemOfCategory(int category) {
        Post[] items = Player.getLocalPlayer().items;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].info != null && items[i].info.category == category) {
                PacketSender.getInstance().sendCommand20(i);
                return;
            }
        }
    }
    /** The effect of a skill the unit used (its index in the world's effect table) plays on it for the duration
     *  (Effect.spawnTimed). */
    public void castEffect(int effectIndex, int duration) {
        Effect.spawnTimed(effectIndex, this, duration);
    }
    /** Does nothing, as updateMoveTargets: the tracker's target is not switched. */
    public void checkSwitchTarget() {}
    /** How many of the player's item slots hold an item of the kind. */
    public static int countMatchingSlots(int kind) {
        Unit player = getInstance();
        int n = 0;
        for (int i = 0; player.itemSlots != null && i < player.itemSlots.length; i++) {
            Post item = player.itemSlots[i];
            if (item != null && item.info != null && item.info.kind == kind) {
                n++;
            }
        }
        return n;
    }
    public String describe() {
        return name;
    }
    /** The player's marker with that id. */
    public static CellInfo findById(int id) {
        SyncVector list = getInstance().markers;
        for (int i = 0; list != null && i < list.size(); i++) {
            CellInfo cell = (CellInfo) list.elementAt(i);
            if (cell != null && cell.row == id) {
                return cell;
            }
        }
        return null;
    }
    public static Unit findByEntityId(int entityId) {
        for (int i = 0; World.units != null && i < World.units.size(); i++) {
            Unit e = (Unit) World.units.elementAt(i);
            if (e != null && e.entityId == entityId) {
                return e;
            }
        }
        return null;
    }
    /** The index of the first item slot holding an item of the type, or -1. */
    public int findSlotByType(int typeId) {
        for (int i = 0; itemSlots != null && i < itemSlots.length; i++) {
            if (itemSlots[i] != null && itemSlots[i].info != null && itemSlots[i].info.typeId == typeId) {
                return i;
            }
        }
        return -1;
    }
    public static Unit getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }
    public static Unit getPlayer() {
        return getInstance();
    }
    /**
     * The fallback tiles of the slot's kind: kind 0 takes one entry of the world's tile maps, any other kind
     * another (indices of the player class's hidden table); any failure gives null.
     */
    public static TileMap getTile(byte kind) {
        try {
            if (kind == 0) {
                return World.tileMaps[constants[75]];
            } else {
                return World.tileMaps[constants[13]];
            }
        } catch (Exception e) {
            return null;
        }
    }
    /** The player class's constant table (hidden values). */
    private static int[] constants;
    public static boolean isInView() {
        return isInView(getInstance());
    }
    public static boolean isInView(Unit unit) {
        return unit != null && unit.posX >= World.viewX && unit.posX < World.viewX + World.viewWidth
                && unit.posY >= World.viewY && unit.posY < World.viewY + World.viewHeight;
    }
    /**
     * Walks the player to x, y: the positions on the way are sent in steps of 50 along x, then
     * of 10 along y; the player's own position is set once all are sent.
     */
    public static void moveTo(int targetX, int targetY) {
        Unit player = getInstance();
        PacketSender sender = PacketSender.getInstance();
        int x = player.posX;
        int y = player.posY;
        int stepsX = Math.abs(targetX - player.posX) / 50;
        int stepsY = Math.abs(targetY - player.posY) / 10;
        for (int i = 0; i < stepsX; i++) {
            x += targetX > player.posX ? 50 : -50;
            sender.sendPosition(x, y);
        }
        sender.sendPosition(targetX, y);
        for (int i = 0; i < stepsY; i++) {
            y += targetY > player.posY ? 10 : -10;
            sender.sendPosition(targetX, y);
        }
        sender.sendPosition(targetX, targetY);
        player.posX = targetX;
        player.posY = targetY;
    }
    public void paint(ScaledGraphics g) {}
    /** A new game: the player is made again when next asked for. */
    public static void resetStatics() {
        instance = null;
    }
    /**
     * A hit: the damage comes off the unit's health and the second amount off its mana; a unit other than the
     * player keeps its full health, and neither goes below nothing.
     */
    public void showDamage(int damage, int manaLoss, boolean p2, int p3) {
        health -= damage;
        mana -= manaLoss;
        if (this != instance) {
            health = maxHealth;
        }
        if (health < 0) {
            health = 0;
        }
        if (mana < 0) {
            mana = 0;
        }
    }
    public void updateMoveTargets() {}
    public void updateState() {}
    private static Unit instance;
}
