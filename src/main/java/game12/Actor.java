package game12;

import java.util.Vector;

public class Actor {
    public TargetInfo info;
    /** The player of this device, set when the game state arrives. */
    public static Actor localPlayer;
    public static boolean flagBk;
    public static boolean flagC;
    public static int maxAllies;
    public static boolean flagD;
    public static int maxEnemies;
    public static boolean flagE;
    public static int endIndex;
    public static boolean canPlace;
    public static boolean flagBd;
    public static boolean flagBb;
    public static int initialDepth;
    public static boolean flagBc;
    public static int levelCount;
    public static boolean flagBe;
    public static int depthLimit;
    public static boolean drawPaths;
    public static int debugFlags;
    public static boolean flagBg;
    public static boolean cheatMode;
    public static boolean flagBj;
    public static boolean flagBa;
    public static boolean debugRender;
    public static boolean flagW;
    public static boolean debugMode;
    public static boolean debugDraw;
    public static boolean bossMode;
    public static boolean flagU;
    public static boolean flagV;
    public static boolean flagX;
    public static boolean flagBo;
    public static boolean flagBp;
    public static boolean flagR;
    public static boolean flagBq;
    public static boolean debugEnabled;
    public static boolean flagBi;
    public static boolean mapObject;
    public static boolean flagBn;
    public static boolean flagQ;
    public String displayName;
    public int facing;
    public int posX;
    public int posY;
    public static int[] headerBytes;
    public int actionState;
    public Clock clock;
    public int elevation;
    public int state;
    public int attackTarget;
    public int health;
    public int stance2;
    public static boolean autoMode;
    public static boolean followMode;
    public Track[] objectList;
    public Object effect;
    public boolean selected;
    public Creature targetCreature;
    public Actor followTarget;
    public UnitType classInfo;
    public Vector ability = new Vector();
    public static int[][][] frameLayout;
    public int expireTime;
    public int lastRegenTime;
    public int level;
    public int totalValue;
    public int gainedExp;
    public int stage;
    public Sprite2 sprite2;
    public static Actor sprite;
    public static boolean flyFallback;
    public TextBubble speechBubble;
    public int actionCode;
    public Track[] slots;
    public int stance;
    public int energy;
    public int baseX;
    public int lastFrame;
    public int damage;
    public int idleTicks;
    public Sprite3 battle;
    public static boolean autoTravel;
    public static int waitCount;

    /** The player of this device, made on first use. */
    public static Actor getLocalPlayer() {
        if (localPlayer == null) {
            localPlayer = new Player();
        }
        return localPlayer;
    }

    public static Actor current() {
        return getLocalPlayer();
    }

    /** A hit: as takeDamage. */
    public void applyHit(int damage, int drain, boolean alternate, short width) {
        takeDamage(damage, drain, alternate, width);
    }

    /**
     * Walks the local player to a position: the path goes out as
     * position steps, across and then up or down, and the player stands there.
     */
    public static void moveTo(int x, int y) {
        Actor me = getLocalPlayer();
        int stepsX = Math.abs(x - me.posX) / constants[35];
        int stepsY = Math.abs(y - me.posY) / constants[17];
        int stepX = me.posX;
        int stepY = me.posY;
        if (stepsY < constants[15]) {
            NetSender.sendPosition(me.posX, stepY = y - constants[34]);
            stepsY = constants[15];
        }
        for (int i = constants[0]; i < stepsX; i++) {
            stepX += x > me.posX ? 50 : -50;
            NetSender.sendPosition(stepX, stepY);
        }
        NetSender.sendPosition(x, stepY);
        for (int i = constants[0]; i < stepsY; i++) {
            stepY += y > me.posY ? 10 : -10;
            NetSender.sendPosition(x, stepY);
        }
        NetSender.sendPosition(x, y);
        me.posX = x;
        me.posY = y;
    }

    /** How many of the local player's items are of that type. */
    public static int countOfType(int type) {
        int count = 0;
        if (localPlayer != null && localPlayer.slots != null) {
            for (int i = 0; i < localPlayer.slots.length; i++) {
                Track slot = localPlayer.slots[i];
                if (slot != null && slot.template != null && slot.template.typeId == type) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A hit takes the health and energy it names off the actor, neither going below nothing. */
    public void takeDamage(int damage, int drain, boolean alternate, int width) {
        health -= damage;
        energy -= drain;
        if (health < 0) {
            health = 0;
        }
        if (energy < 0) {
            energy = 0;
        }
    }

    public void updateAttackTargets() {
    }

    public void checkPendingState() {
    }

    /** The kind of the local player's first item of that type, or null. */
    public static UnitType findUnitByType(int type) {
        if (localPlayer == null || localPlayer.slots == null) {
            return null;
        }
        for (int i = 0; i < localPlayer.slots.length; i++) {
            Track slot = localPlayer.slots[i];
            if (slot != null && slot.template != null && slot.template.typeId == type) {
                return slot.template;
            }
        }
        return null;
    }

    // The player class's constant table (hidden values).
    private static int[] constants;

    /** The board of the slot's kind: one for kind 0, another for the rest (indices of the table). */
    public static Board getTemplate(byte kind) {
        try {
            return World.boards[kind == 0 ? constants[75] : constants[13]];
        } catch (Exception e) {
            return null;
        }
    }

    /** The carried record of the kind (its category), or null. */
    public static ItemInfo findById(int category) {
        for (int i = 0; i < carriedItems.size(); i++) {
            ItemInfo info = (ItemInfo) carriedItems.elementAt(i);
            if (info != null && info.category == category) {
                return info;
            }
        }
        return null;
    }

    /** Uses the first of the actor's items of that kind whose level the player has. */
    public void activateSkill(int typeId) {
        if (objectList == null) {
            return;
        }
        for (int i = 0; i < objectList.length; i++) {
            Track item = objectList[i];
            if (item != null && item.template != null && item.template.typeId == typeId && item.template.level <= localPlayer.level) {
                NetSender.sendUse(item.index);
                return;
            }
        }
    }

    /** Whether the actor stands within the part of the map shown. */
    public static boolean isInView(Actor actor) {
        return actor != null && actor.posX >= World.viewX && actor.posX <= World.viewX + World.viewWidth
                && actor.posY >= World.viewY && actor.posY <= World.viewY + World.viewHeight;
    }

    /** Plays the effect of that id on the actor so many times (SpriteEffect.addOwned), as a skill shows its effect. */
    public void init(int effectId, int repeats) {
        SpriteEffect.addOwned(effectId, this, repeats);
    }
    public static Object mount;
    public static int hitPoints;
    public static int localTeam;
    public static Vector carriedItems = new Vector();
    public static int mapId;
    public static boolean useAltFont;
    public static int tokenCount;
    public static int direction;
    public static int baseRow;

    /** The player lets go of the crate it claimed (sprite). */
    public static void releaseImage() {
        sprite = null;
    }

    /** The local player's first slot holding an item of that type, or -1. */
    public static int findSlotOfType(int type) {
        if (localPlayer != null && localPlayer.slots != null) {
            for (int i = 0; i < localPlayer.slots.length; i++) {
                Track slot = localPlayer.slots[i];
                if (slot != null && slot.template != null && slot.template.typeId == type) {
                    return i;
                }
            }
        }
        return -1;
    }
    public int id;
    public int width;

    /** Puts the camera over the local player again (AssetTable.updateScroll). */
    public static void camYOffset() {
        AssetTable.updateScroll();
    }
}
