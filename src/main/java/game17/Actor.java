package game17;

import java.util.Enumeration;

/**
 * Actor is a RenderPanel that keeps its state in fields. Every static field here is a single value
 * shared by all actors, so setting one through any instance changes it for all of them.
 */
public class Actor extends RenderPanel {
    /**
     * Short fields such as fallSpeed, armor and attack hold only -32768 to 32767. An int cast into
     * one of them wraps, for example 40000 becomes -25536.
     */
    public short fallSpeed;
    private static String nameText;
    private SyncVector currentAnim;
    private int frameStep;
    public long startTime;
    public int remainingTime;
    public static int limit;
    public int bonusDamage;
    public int boardWidth;
    private static short lastSoundId;
    public Unit carried;
    public int state;
    public static boolean flags;
    public int actorId;
    public int forceY;
    private int cycleIndex;
    /**
     * team is a byte and holds -128 to 127.
     */
    public byte team;
    public static boolean hasYield;
    public boolean attacking;
    private int lungeX2;
    private long cachedTime;
    public static boolean fastPath;
    public static boolean fastMode;
    public int aimTarget;
    public short dashStep;
    public String name;
    private int[] frameDelays;
    public short armor;
    public int level2;
    public int posY2;
    public int columns;
    public int healthMax;
    public FrameSet activeDialog;
    public Unit aiState;
    int skillLevel;
    public boolean aggressive;
    public static boolean debugMode;
    private int flagCheck;
    public Layer[] baseLayers;
    public static int tertiaryIndex;
    private long accumTime;
    private short animFrame2;
    /**
     * alive, dead, visible and the other boolean fields have no initializer, so a new actor starts
     * with all of them false until code sets them.
     */
    public boolean alive;
    public static boolean soundEnabled;
    public short bootSlot;
    public short knockback;
    public int healthCurrent;
    private static Registry registry;
    public Mesh mesh;
    public int level;
    private boolean dying;
    public static boolean dyingAll;
    public static int maxLevel2;
    private int distMoved;
    public int forceX;
    private int orientationDelta;
    public static boolean musicEnabled;
    private long lastAttackTime;
    private long lastSound;
    private int offsetY;
    private int offsetIndexY;
    private int tickIndex;
    private int animationSet;
    private int targetX;
    public static boolean paused;
    private int animIndex;
    private int remainingHits;
    private int healTotal;
    private int actionIndex;
    private int dirIndexY;
    /**
     * Arrays and object references such as slots, followers, inventory and the Layer arrays start
     * null, so they must be assigned before they are indexed or dereferenced.
     */
    public Unit2[] slots;
    private int dirIndexX;
    private int animFrame;
    public Actor[] followers;
    public FrameGroup animSet2;
    private int dirIndexZ;
    private int hitChance;
    private int defaultTimer3;
    public int height;
    private int offsetX2;
    public boolean dirty;
    public int gridRow;
    public static boolean gameOver;
    public Layer[] overlayLayers;
    public int forceX2;
    public int elapsedTime;
    private AnimationClip queuedAnim;
    private static String titleText;
    public boolean moving;
    private boolean pendingRemoval;
    public static boolean showNames;
    public short nextFrame;
    private static int guardValue;
    public short auxIcon;
    int cooldownUntil;
    public boolean charging;
    private int sfxVolume;
    public SyncVector spawnTimer;
    private static String statusText;
    public Layer[] shadowLayers;
    public static DataRecord gameState;
    /**
     * This initializer runs on every construction and reads index 0 of the shared constants array.
     * That array must therefore hold at least one element before the first Actor is built. Each
     * actor keeps the value that was current when it was created, so later writes to constants[0]
     * do not reach existing actors.
     */
    private int phase = Actor.constants[0];
    private static boolean loaded;
    public int animBase;
    public int elapsedTime2;
    private static int tickCounter2;
    private int comboCount;
    public short agility;
    public static boolean showHealthBars;
    public long endTime;
    public static boolean showShadows;
    private int mainIndex;
    public boolean dead;
    public Layer[] effectLayers;
    public static boolean autoAttack;
    public FrameGroup animSet;
    public int drawY;
    public Actor otherActor;
    private int sliceOffset;
    private int offsetIndexX;
    public static boolean autoPickup;
    private int tickCounter;
    public short armorSlot;
    private int idleTicks2;
    public SyncVector eventQueue;
    public int attackBase;
    public static boolean nightMode;
    public static byte[] buffer;
    private int capeFrame;
    static int[] constants;
    private int frameBase;
    private int stepCounter;
    private int walkTimer;
    private int runTimer;
    public static int instanceCount;
    private short[] frameOffsets;
    public int posX;
    public int catchTimer;
    public int gridRow2;
    public int moveIndex;
    private int jumpTimer;
    private static String descriptionText;
    public byte maskLevel;
    public short hairSlot;
    public StringRecord skin;
    public short direction3;
    public short pendingFrame;
    private int fallTimer;
    private int hurtTimer;
    public int hitIndex;
    public int moveIndex2;
    private static String promptText;
    private int stunTimer;
    public static boolean rainActive;
    private int blinkTimer;
    public int anchorIndex;
    public boolean animating;
    private int flashTimer;
    private int fadeTimer;
    public int targetY;
    public FrameSet[] frameSets;
    public int volume2;
    public int facing2;
    public int weaponSlot;
    public SyncVector attackers;
    private int respawnTimer;
    public static boolean snowActive;
    private int regenTimer;
    private boolean stunned;
    private static String captionText;
    public boolean blocked;
    public static boolean fogActive;
    private static String messageText;
    public static int activeCount;
    public byte stance;
    public Marker2 nearestEnemy;
    private int poisonTimer;
    public int level3;
    public short bodySlot;
    public int regenRate;
    public int actorSize;
    public static int spawnCount;
    public int forceY2;
    public int gameMode;
    public int defaultTimer2;
    private int burnTimer;
    public int direction4;
    private int freezeTimer;
    public boolean ambientSoundEnabled;
    public FrameGroup owner;
    public boolean flinching;
    public int blockWidth;
    private static Palette[] palettes;
    public int idleCounter2;
    public static boolean hardMode;
    public int dirTimer2;
    private boolean hovering;
    public SyncVector spawnQueue;
    public static boolean easyMode;
    public int idleCounter;
    public long lastRegenTime;
    public int commandState;
    private int shieldTimer;
    public int cameraY;
    public short weaponFrame;
    public int attackCount;
    private AnimationClip idleAnim;
    public static boolean tutorialActive;
    private int speedTimer;
    public static boolean cheatsEnabled;
    /**
     * frameTable is one static table shared by every actor. Its inner arrays can differ in length,
     * so each level's length has to be checked separately.
     */
    public static int[][][] frameTable;
    private int waitTimer;
    private byte direction2;
    public int attackOffset;
    public Layer[] extraLayers;
    private int turnTimer;
    private boolean jumping;
    public boolean fastSpawn;
    public int defaultTimer;
    public int bonusDamage2;
    public ChatBubble bubble;
    public static boolean godMode;
    public short shieldSlot;
    private int emoteTimer;
    private long lastHitTime;
    private byte moveMode;
    public static boolean noClip;
    public Unit companion;
    private SyncVector effects;
    public Actor otherActor2;
    private int chatTimer;
    public SyncVector pendingEvents;
    private int lootTimer;
    private int castTimer;
    private int chargeTimer;
    public static int nextActorId;
    private int dodgeTimer;
    private static String hintText;
    public static boolean freezeAll;
    public static int globalTick;
    private int blockTimer;
    public boolean shielded;
    private byte hitFlash;
    private int parryTimer;
    public int attackDelay;
    public static boolean slowMotion;
    private int comboTimer;
    public int[] drawOrder;
    public static boolean replayMode;
    public int experience;
    private long lastStepTime;
    private boolean falling;
    private int despawnTimer;
    private int[][] songData;
    public static int globalSeed;
    public static int viewRange;
    public short helmetSlot;
    private int lastFrame;
    public short gloveSlot;
    public short[] statValues;
    private short animFrame3;
    public Actor secondaryActor;
    private int prevFrame;
    public short ringSlot;
    public short amuletSlot;
    private static String footerText;
    public static boolean demoMode;
    private static String headerText;
    public int gold;
    public short beltSlot;
    public SyncVector syncQueue;
    public int manaCurrent;
    public short cloakSlot;
    private byte[] frameData;
    public int manaMax;
    public int spawnX;
    private int frameCount;
    public int spawnY;
    public static boolean splitScreen;
    private int frameLimit;
    public FrameSet headModel;
    public short idleFrame;
    private static String tooltipText;
    public int homeX;
    public long lastMoveTime;
    public int homeY;
    private int layerIndex;
    public Blinker blinker;
    private short auxStat;
    public short walkFrame;
    public boolean selected;
    private int spriteIndex;
    public static boolean pvpEnabled;
    private int paletteIndex;
    public short runFrame;
    private static Actor localPlayer;
    private byte blinkPhase;
    private int shadowOffset;
    public int scoreValue;
    public int killCount;
    public static boolean spectating;
    public static boolean editorMode;
    public static boolean mapLoaded;
    public String title;
    private AnimationClip deathAnim;
    public long lastAiTime;
    public static boolean cameraLocked;
    public static boolean inputLocked;
    public long timestamp;
    public int deathCount;

    public static int sharedCounter;
    public PointerTracker animation;
    private byte frameIndex6;
    private boolean mirrored;
    private int frameE;
    private int animRow;
    public Unit2[] equipmentModels;
    public SyncVector animQueue;
    public short armorBonus;
    private int diagonalOffset;
    public SyncVector owner2;
    public short hatSlot;
    public byte direction;
    public byte variant;
    public Unit2[] items3;
    private int animationFrame;
    public Blinker clock2;
    private int frameIndex4;
    public Unit2[] equipment;
    public Tile2 sprite;
    private int frameCol;
    private int frameStep2;
    private int offsetX;
    public short baseX2;
    public int animCounter;
    private int offsetY2;
    private int baseHeight;
    private int speed;
    public int bonusIndex;
    private int hiddenY;
    private short actionPoints;
    private int[][] frameTable2;
    public int posY;
    private int dirCounter;
    public String label;
    private short[] animFrameTable;
    private int cycleIndex2;
    private int gapX;
    public int facing;
    private long lastTick;
    private int animStep;
    private int baseX;
    public static boolean paused2;
    public int width;
    public static boolean debugMode2;
    public static boolean debugDraw;
    private int frameFlags;
    public short firstFrame;
    private int baseY;
    // compared with itself as an always-false guard
    private static int opaqueGuard;
    public short animState;
    private Model lastTarget;

    /**
     * Every initial value is read from the static constants table, so that table must be filled
     * before the first Actor is built; if it is null, this constructor throws.
     */
    public Actor() {
        animStep = constants[0];
        posX = constants[1];
        posY = constants[1];
        state = constants[2];
        facing = constants[3];
        drawOrder = new int[constants[4]];
        new SyncVector();
        label = "";
        width = constants[5];
        height = constants[6];
        columns = constants[7];
        attackOffset = constants[8];
        flinching = constants[3] != 0;
        blocked = constants[0] != 0;
        charging = constants[0] != 0;
        mirrored = constants[0] != 0;
        animating = constants[0] != 0;
        owner2 = new SyncVector();
        eventQueue = new SyncVector();
        animQueue = new SyncVector();
        effects = new SyncVector();
        dirty = constants[3] != 0;
        slots = new Unit2[constants[2]];
        equipment = new Unit2[constants[2]];
        attackers = new SyncVector();
        defaultTimer = constants[9];
        gridRow = constants[9];
        lastTick = 0L;
        spawnQueue = new SyncVector();
        currentAnim = new SyncVector();
        actionIndex = constants[0];
        lastAiTime = System.currentTimeMillis();
        lastFrame = constants[0];
        accumTime = 0L;
        controlled = constants[0] != 0;
        pendingFrame = (short) constants[10];
        nextFrame = (short) constants[10];
        speed = constants[10];
        bonusIndex = constants[10];
        headModel = null;
        lastTarget = null;
        owner = null;
        animation = null;
        baseHeight = constants[0];
        offsetX = constants[0];
        hiddenY = constants[0];
        frameFlags = constants[0];
        offsetY2 = constants[0];
        frameIndex4 = constants[0];
        cycleIndex2 = constants[0];
        baseX = constants[0];
        frameStep2 = constants[0];

        frameDelays = new int[constants[4]];
        frameDelays[constants[0]] = constants[11];
        frameDelays[constants[3]] = constants[12];
        frameDelays[constants[13]] = constants[14];
        frameDelays[constants[15]] = constants[16];
        baseX2 = (short) constants[10];
        animState = (short) constants[10];
        hairSlot = (short) constants[10];
        agility = (short) constants[10];
        armor = (short) constants[10];
        actionPoints = (short) constants[10];
        auxIcon = (short) constants[10];
        armorSlot = (short) constants[10];
        offsetY = (short) constants[10];
        hatSlot = (short) constants[10];
        bootSlot = (short) constants[10];

        direction2 = (byte) constants[0];
        animFrameTable = new short[constants[17]];
        animFrameTable[constants[0]] = (short) constants[13];
        animFrameTable[constants[3]] = (short) constants[13];
        animFrameTable[constants[13]] = (short) constants[15];
        animFrameTable[constants[15]] = (short) constants[15];
        animFrameTable[constants[4]] = (short) constants[4];
        animFrameTable[constants[2]] = (short) constants[4];
        animFrameTable[constants[18]] = (short) constants[2];
        animFrameTable[constants[19]] = (short) constants[2];
        animFrameTable[constants[20]] = (short) constants[18];
        animFrameTable[constants[21]] = (short) constants[18];

        gapX = constants[0];
        diagonalOffset = constants[0];
        frameIndex6 = (byte) constants[13];
        // Rows have different lengths, and advanceFrame2 wraps frameCol by the length of the
        // selected row, so each row's length sets that animation's cycle length.
        frameTable2 = new int[constants[18]][];

        frameTable2[constants[0]] = new int[constants[13]];
        frameTable2[constants[0]][constants[0]] = constants[22];
        frameTable2[constants[0]][constants[3]] = constants[23];

        frameTable2[constants[3]] = new int[constants[18]];
        frameTable2[constants[3]][constants[0]] = constants[24];
        frameTable2[constants[3]][constants[3]] = constants[24];
        frameTable2[constants[3]][constants[13]] = constants[25];
        frameTable2[constants[3]][constants[15]] = constants[25];
        frameTable2[constants[3]][constants[4]] = constants[26];
        frameTable2[constants[3]][constants[2]] = constants[26];

        frameTable2[constants[13]] = new int[constants[3]];
        frameTable2[constants[13]][constants[0]] = constants[27];

        frameTable2[constants[15]] = new int[constants[3]];
        frameTable2[constants[15]][constants[0]] = constants[28];

        frameTable2[constants[4]] = new int[constants[3]];
        frameTable2[constants[4]][constants[0]] = constants[29];

        frameTable2[constants[2]] = new int[constants[18]];
        frameTable2[constants[2]][constants[0]] = constants[22];
        frameTable2[constants[2]][constants[3]] = constants[22];
        frameTable2[constants[2]][constants[13]] = constants[22];
        frameTable2[constants[2]][constants[15]] = constants[23];
        frameTable2[constants[2]][constants[4]] = constants[23];
        frameTable2[constants[2]][constants[2]] = constants[23];

        // This replaces the state value set near the top, so a new Actor starts with state equal
        // to constants[18].
        state = constants[18];
    }

    /**
     * Picks the frame list that matches state and returns the entry at mountCycle, shifted by
     * frameBase whole strides. It returns constants[0] when there is no sprite group for armor or
     * the group is disabled.
     */
    private byte computeFrame() {
        if (opaqueGuard != opaqueGuard) {
        }
        Layer g;
        if ((g = getCachedSprite(armor, constants[3] != 0)) != null) {
            if (g.enabled) {
                if (state != constants[3] && state != constants[18]) {
                    if (state == constants[13] || state == constants[17]) {
                        this.frameData = g.moveFrames;

                    } else if (state == constants[4]) {
                        this.frameData = g.hitFrames;

                    } else if (state == constants[15]) {
                        this.frameData = g.attackFrames;

                    } else {
                        this.frameData = g.idleFrames;
                    }

                } else {
                    this.frameData = g.idleFrames;
                }

                // Only the upper end is clamped: an offset at or past the end uses an index
                // derived from the length instead of wrapping. A negative mountCycle is not
                // handled here.
                int mountFrame = this.frameData[(mountCycle >= frameData.length) ?
                        (frameData.length - constants[3]) :
                        mountCycle];
                // The sum is narrowed to byte, so results outside the byte range wrap, and callers
                // that use the result as an index see that wrapped value.
                return (byte) (mountFrame + frameBase * g.frameStride);
            }
        }
        return (byte) constants[0];
    }

    /**
     * The vertical bob from animCounter applies only in the two states checked here, and only
     * while animCounter is at most constants[3].
     */
    private void drawFrame(ScaledGraphics graphics, int x, int y, int scale) {
        if (opaqueGuard != opaqueGuard) {
        }
        Layer g;
        int yShift = constants[0];
        if ((state == constants[3] || state == constants[18])
                && animCounter <= constants[3]) {
            yShift = animCounter * scale;
        }
        if ((g = getCachedSprite(hairSlot, constants[0] != 0)) != null) {
            g.drawPrimary(graphics, x + getFrameOffset(),
                    y + yShift - getMoveDirection(),
                    (state == constants[3] || state == constants[18])
                            ? computeDrawY()
                            : (constants[2] + hairFrame * constants[41]),
                    (this.facing == constants[3])
                            ? constants[0]
                            : constants[13]);
            // This takes the same position, row and mirror arguments as drawPrimary, so the two
            // layers stay aligned; change both calls together.
            g.drawSecondary(graphics, x + getFrameOffset(),
                    y + yShift - getMoveDirection(),
                    (state == constants[3] || state == constants[18])
                            ? computeDrawY()
                            : (constants[2] + hairFrame * constants[41]),
                    (this.facing == constants[3])
                            ? constants[0]
                            : constants[13]);

        }
    }

    /**
     * While isLocal, each tick before clock2.duration has passed sets flashOn and returns without
     * calling setFrameSet, so frames do not advance during that wait.
     */
    public final void update(FrameSet frames, int delta) {
        if (opaqueGuard != opaqueGuard) {
        }
        long current = System.currentTimeMillis();
        if (isLocal) {
            if (current - clock2.lastChangeTime < clock2.duration) {
                clock2.flashOn = constants[3] != 0;
                return;
            } else {
                clock2.lastChangeTime = current;
                // Time is consumed in steps of clock2.offsetY. A negative result is replaced by
                // constants[0] rather than kept.
                remainingTime -= clock2.offsetY;

                if (remainingTime < 0) {
                    remainingTime = constants[0];
                }
            }
        }
        setFrameSet(frames, delta);
    }

    /**
     * Returns a new array on each call, so callers may change it. Keys that match none of the
     * three cases also give null.
     */
    public final int[] getColors() {
        if (opaqueGuard != opaqueGuard) {
        }
        int[] colorMap = null;
        int bonusIndex2 = constants[10];
        if (isLocal) {
            // equipmentModels is not set by the constructor, so it must be assigned before
            // getColors runs on an actor in water.
            if (equipmentModels[constants[53]] != null) {
                bonusIndex2 = equipmentModels[constants[53]].tile.kind;
            }
        } else {
            bonusIndex2 = pendingFrame;
        }
        // constants[10] is the value the constructor gives pendingFrame, so a fresh actor out of
        // water has no tint.
        if (bonusIndex2 == constants[10]) {
            return null;

        }
        if (bonusIndex2 == constants[99]) {
            if (charging || blocked || animating) {
                colorMap = new int[constants[4]];
                // In every map, the last entry repeats the second entry's value.
                colorMap[constants[0]] = constants[103];
                colorMap[constants[3]] = constants[104];
                colorMap[constants[13]] = constants[105];
                colorMap[constants[15]] = constants[104];
            } else {
                colorMap = new int[constants[4]];
                colorMap[constants[0]] = constants[100];
                colorMap[constants[3]] = constants[101];
                colorMap[constants[13]] = constants[102];
                colorMap[constants[15]] = constants[101];
            }
        } else if (bonusIndex2 == constants[106]) {
            if (charging || blocked || animating) {
                colorMap = new int[constants[4]];
                colorMap[constants[0]] = constants[110];
                colorMap[constants[3]] = constants[111];
                colorMap[constants[13]] = constants[112];
                colorMap[constants[15]] = constants[111];
            } else {
                colorMap = new int[constants[4]];
                colorMap[constants[0]] = constants[107];
                colorMap[constants[3]] = constants[108];
                colorMap[constants[13]] = constants[109];
                colorMap[constants[15]] = constants[108];
            }
        } else if (bonusIndex2 == constants[113]) {
            if (charging || blocked || animating) {
                colorMap = new int[constants[4]];
                colorMap[constants[0]] = constants[117];
                colorMap[constants[3]] = constants[118];
                colorMap[constants[13]] = constants[119];
                colorMap[constants[15]] = constants[118];
            } else {
                colorMap = new int[constants[4]];
                colorMap[constants[0]] = constants[114];
                colorMap[constants[3]] = constants[115];
                colorMap[constants[13]] = constants[116];
                colorMap[constants[15]] = constants[115];
            }
        }
        return colorMap;
    }

    /**
     * Runs only when armor is negative, animating is set and frameTable2 exists; otherwise
     * frameCol is left unchanged.
     */
    private void advanceFrame2() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (armor >= 0) {
            return;
        }
        if (!animating) {
            return;
        }
        if (frameTable2 == null) {
            return;
        }
        // The increment happens before the state branch, and some branches then overwrite
        // frameCol.
        frameCol += constants[3];
        // attacking takes precedence over every state value.
        if (attacking) {
            animRow = constants[2];
        } else if (state == constants[3] || state == constants[18]) {
            animRow = constants[0];
            // This reads the global frame counter, so all actors in these states toggle together.
            // A non-negative animState overrides the toggle with animCounter.
            frameCol = (GameCanvas.frameCounter % constants[37] > constants[53])
                    ? constants[3] : constants[0];
            if (animState >= 0) {
                frameCol = animCounter;
            }
            baseY = frameCol;
        } else if (state == constants[13]
                || state == constants[17]) {
            animRow = constants[3];
            // The row is split into constants[15] equal groups, and baseY records which group
            // frameCol is in. The integer division drops any remainder, and those extra columns
            // fall into the last group.
            int group = this.frameTable2[animRow].length / constants[15];
            if (frameCol < group) {
                baseY = constants[0];
            } else if (frameCol < group << constants[3]) {
                baseY = constants[3];
            } else {
                baseY = constants[13];
            }
        } else if (state == constants[15]) {
            animRow = constants[13];
        } else if (state == constants[4]) {
            animRow = constants[15];
        } else if (state == constants[48]) {
            animRow = constants[4];
        }
        // The wrap check uses the row chosen on this call, so a switch to a shorter row resets
        // frameCol right away.
        if (frameCol > this.frameTable2[animRow].length - constants[3]) {
            frameCol = constants[0];
        }
    }

    public final void clearCache() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The image reference is cleared before the sprite is dropped, so any other holder of this
        // Tile2 also loses its cached image.
        if (isLocal && sprite != null) {
            sprite.cachedImage = null;
            sprite = null;
        }
    }

    public final void drawAt(ScaledGraphics graphics, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
        }
        int[] frames;
        // A null table draws nothing. Otherwise the table must have an entry at each of the four
        // indices used below.
        if ((frames = buildTypeTable()) == null) {
            return;
        }
        // The phase comes from the shared frame counter, so every actor cycles the same frame at
        // the same time. Each phase also applies its own small position offset.
        int col = GameCanvas.frameCounter % constants[54];
        if (col > constants[21]) {
            SpriteCache.drawSpriteAt(graphics, frames[constants[0]], x, y,
                    constants[0], constants[80]);
        } else if (col > constants[18]) {
            SpriteCache.drawSpriteAt(graphics, frames[constants[3]], x, y + constants[13],
                    constants[0], constants[80]);
        } else if (col > constants[15]) {
            SpriteCache.drawSpriteAt(graphics, frames[constants[13]], x - constants[13], y + constants[3],
                    constants[0], constants[80]);
        } else {
            SpriteCache.drawSpriteAt(graphics, frames[constants[15]], x - constants[13], y,
                    constants[0], constants[80]);
        }
    }

    private int getFrameOffsetX() {
        if (opaqueGuard != opaqueGuard) {
        }
        Layer g;
        // computeFrame fetches the same sprite group again. Its byte result is used as an index
        // here, so indexTable must cover every value it can return.
        if (armor >= 0 && (g = getCachedSprite(armor, constants[3] != 0)) != null
                && g.enabled) {
            return g.baseIndex + g.indexTable[computeFrame()];
        }
        // With no usable armor group, any of these three flags gives a fixed constants[53] offset.
        if (charging || blocked || animating) {
            return constants[53];
        }
        return constants[0];
    }

    private int offsetByBase(int offset) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each animationFrame step moves the offset by constants[41].
        return offset + animationFrame * constants[41];
    }

    private int getRowOffset() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (blocked || charging || animating) {
            if (state == constants[3] || state == constants[18]) {
                return animCounter + frameE * constants[41];
            }
            // animFrame must stay within animFrameTable, which the constructor sizes to
            // constants[17].
            return animFrameTable[animFrame] + frameE * constants[41];
        }

        return animCounter + frameE * constants[41];
    }

    /**
     * This matches other.actorId against each unit's uid, not against any type field. Every
     * element of World.units must be a Unit4, or the cast throws.
     */
    private static boolean hasSameType(Actor other) {
        if (opaqueGuard != opaqueGuard) {
        }
        for (int i = constants[0]; i < World.units.size(); i++) {
            Unit4 u = (Unit4) World.units.elementAt(i);
            if (other.actorId == u.uid) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    private int addBlendOffset(int offset) {
        if (opaqueGuard != opaqueGuard) {
        }
        // blend is a signed byte, so a negative blend moves the offset backwards.
        return offset + this.armorFrame * constants[41];
    }

    private Controller controller;
    private int frame;
    public int faceSlot;
    private static short sharedCode;
    public int health;
    public boolean removed;
    public Unit2[] buffs;

    /**
     * Builds a table only for five state codes and returns null for every other state. In water
     * the table is chosen by the tile typeId of one equipment slot; otherwise it is chosen by
     * nextFrame. An id that matches no branch also yields null. Each call allocates a new array,
     * so callers never share one.
     */
    private int[] buildTypeTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Table is only built for a small set of state codes
        if (state != constants[18]
                && state != constants[3]
                && state != constants[13]
                && state != constants[17]
                && state != constants[7])
            return null;
        int[] out = null;
        if (isLocal) {
            Unit2 itm = equipmentModels[constants[54]];
            if (itm != null && itm.tile.typeId == constants[290]) {
                int[] t = new int[constants[2]];
                t[constants[0]] = constants[291];
                t[constants[3]] = constants[292];
                t[constants[13]] = constants[293];
                t[constants[15]] = constants[294];
                t[constants[4]] = constants[295];
                out = t;
            } else if (itm != null && itm.tile.typeId == constants[296]) {
                int[] t = new int[constants[2]];
                t[constants[0]] = constants[297];
                t[constants[3]] = constants[298];
                t[constants[13]] = constants[299];
                t[constants[15]] = constants[300];
                t[constants[4]] = constants[301];
                out = t;
            } else if (itm != null && itm.tile.typeId == constants[251]) {
                int[] t = new int[constants[2]];
                t[constants[0]] = constants[302];
                t[constants[3]] = constants[303];
                t[constants[13]] = constants[304];
                t[constants[15]] = constants[305];
                t[constants[4]] = constants[306];
                out = t;
            }
        } else {
            short tid = nextFrame;
            if (tid == constants[10]) return null;
            if (tid == constants[290]) {
                int[] t = new int[constants[2]];
                t[constants[0]] = constants[291];
                t[constants[3]] = constants[292];
                t[constants[13]] = constants[293];
                t[constants[15]] = constants[294];
                t[constants[4]] = constants[295];
                out = t;
            } else if (tid == constants[296]) {
                int[] t = new int[constants[2]];
                t[constants[0]] = constants[297];
                t[constants[3]] = constants[298];
                t[constants[13]] = constants[299];
                t[constants[15]] = constants[300];
                t[constants[4]] = constants[301];
                out = t;
            } else if (tid == constants[251]) {
                int[] t = new int[constants[2]];
                t[constants[0]] = constants[302];
                t[constants[3]] = constants[303];
                t[constants[13]] = constants[304];
                t[constants[15]] = constants[305];
                t[constants[4]] = constants[306];
                out = t;
            }
        }
        return out;
    }

    /**
     * Look up an active buff on the player (by tile typeId).
     */
    public static Unit2 findBuff(int typeId) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Scans the player's buffs, not this actor's. Null slots are skipped, and on duplicate
        // typeIds only the first match is returned.
        Unit2[] list = Actor.getInstance().buffs;
        for (int i = constants[0]; i < list.length; i++) {
            Unit2 b;
            if ((b = list[i]) != null && b.tile.typeId == typeId) return b;
        }
        return null;
    }

    public final void drawHealthBar(ScaledGraphics g, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Scales health to the bar width by integer division, so the result truncates toward zero.
        // For example, health 30 with experience 120 gives a quarter of the width. An experience
        // of zero throws ArithmeticException.
        int fill = health * constants[86] / experience;
        // Outside the two states that force an empty bar, a small minimum fill is kept so a living
        // actor's bar never reads as empty.
        if (state != constants[2] && state != constants[48] && fill < constants[13]) {
            fill = constants[13];
        } else if (state == constants[2] || state == constants[48]) {
            fill = constants[0];
        }
        if (fill > constants[86]) fill = constants[86];
        // Draws the background first, then the fill, then the outline, so the outline stays
        // visible on top of both.
        g.setColor(constants[87]);
        g.fillRect(x, y, constants[86], constants[4]);
        g.setColor(resolveStanceFrame());
        g.fillRect(x, y, fill, constants[4]);
        g.setColor(constants[0]);
        g.drawRect(x, y, constants[86], constants[4]);
    }

    private int computeDrawY() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The cooldownA term is added in every branch. Only the table branch reads animFrameTable,
        // so frame must be a valid index there.
        if (!animating && !charging && !blocked) {
            return animCounter + hairFrame * constants[41];
        }
        // Other states take their offset from the per-frame table
        if (state != constants[3] && state != constants[18]) {
            return animFrameTable[frame] + hairFrame * constants[41];
        }
        return animCounter + hairFrame * constants[41];
    }

    public final boolean canAttack(Actor target) {
        if (opaqueGuard != opaqueGuard) {
        }
        // A removed target is never attackable.
        if (target != null && target.removed) return constants[0] != 0;

        // If the target is null or the player has no clock2, the result is always false.
        if (target != null && Actor.getInstance().clock2 != null
                && Actor.getInstance().clock2.owner.aggressive != constants[13]
                && Actor.getInstance().clock2.owner.aggressive != constants[15]
                && (Actor.getInstance().clock2.owner.aggressive != constants[4]
                        || target.state == constants[48] || target.state == constants[2])) {
            // If any team rule breaks out of this block, the link test below is skipped and only
            // the target's state decides. Otherwise the player and target must be linked through
            // defaultTimer or gridRow, where a negative value means no link.
            check: {
                boolean anyOpposed =
                        Actor.getInstance().team == constants[19] && (target.team == constants[18] || target.team == constants[4] || target.team == constants[2])
                                || Actor.getInstance().team == constants[18] && (target.team == constants[19] || target.team == constants[4] || target.team == constants[2])
                                || Actor.getInstance().team == constants[4] && (target.team == constants[19] || target.team == constants[2] || target.team == constants[18])
                                || Actor.getInstance().team == constants[2] && (target.team == constants[19] || target.team == constants[4] || target.team == constants[18]);
                if (anyOpposed) {
                    Actor.getInstance();
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                if (target.team == constants[15]) {
                    Actor.getInstance();
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                if (Actor.getInstance().team == constants[15]) {
                    Actor.getInstance();
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                if (Actor.getInstance().team == constants[3] && target.team == constants[3]) {
                    Actor.getInstance();
                    if (!Actor.hasSameType(target) && !isBlockedType()) break check;
                }
                if ((Actor.getInstance().defaultTimer < 0 || Actor.getInstance().defaultTimer != target.actorId)
                        && (Actor.getInstance().gridRow < 0 || Actor.getInstance().gridRow != target.actorId || isBlockedType())
                        && (target.gridRow < 0 || target.gridRow != Actor.getInstance().actorId || isBlockedType()))
                    return constants[0] != 0;
            }
            // The two states excluded here are the same ones that drawHealthBar shows as an empty
            // bar.
            if (target.state != constants[48] && target.state != constants[2])
                return constants[3] != 0;
            return constants[0] != 0;
        }
        return constants[0] != 0;
    }

    public final void updateLayer() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A faceSlot of zero selects one armorBonus, and any other value selects the other.
        if (faceSlot == 0) {
            armorBonus = (short) constants[17];
        } else {
            armorBonus = (short) constants[3];
        }
    }
	private LightPoint effect;
	private int hairFrame;
	public int attackPower;
	private static short defaultSlot;
	public Profile profile;
	public int maxMana;
	private long lastAttackTime2;
	private int[] frameTypes;
	public int animTick;
	private FrameGroup attachGroup;
	private FrameGroup hitGroup;
	public static boolean paused3;
	public Point3 waypoint;
	private boolean grounded;
	public static int difficulty;
	private long lastAiTimeCheck;
	private int offsetTimerX;
	public static boolean pendingRevive;
	private int lungeX;
	private int boostTicks;
	private int frameIndex2;
	private int cycleCounter;
	private int frameIndex;
	private LightPoint composite;
	private boolean afflicted;
	public static boolean autoMana;
	private int stepIndex;
	private static boolean muted;
	private static int baseIndex;
	public static boolean autoRevive;
	public long respawnTime;
	private int actionFrameIndex;
	private int idleTicks;
	private int frameIndex3;
	public static boolean reversed;
	private int lungeY2;
	private int attackY;
	public int lastPosX;
	public int playerRank;
	public boolean attackReady;
	private int armorFrame;
	private int lastDirY;
	public static int manaThreshold;
	private int lastX2;
	public int frameRate;
	public int velocityY;
	public static boolean introDone2;
	private boolean blinking;
	public static boolean exiting;
	public int regenHealth;
	public static boolean autoSkill;
	private byte stunTicks;
	private boolean isIdle;
	public boolean recentlyHit;
	private int afflictedTicks;
	private int agilityFrame;
	public static int maxLevel;
	private int phaseCounter;
	public boolean frozen;
	private int offsetTimerY;
	public static boolean cached;
	private boolean isReadyFlag;
	public static int reviveTargetId;
	public short[] jumpFrames;
	public Actor currentTarget;
	private int lastTileX;
	public int velocityX;
	private int constants2;
	private int lungeY;
	public int mana;
	private int baseFrame;
	public FrameSet frameSet;
	private int attackX;
	private int fallTicks;
	public static boolean introDone;
	private LightPoint secondaryEffect;
	public long spawnTime;
	public Room targetRoom;

	/**
	 * Per-frame update. It advances layer animations, syncs position, moves the companion and
	 * carried units, runs the automatic helpers, updates health and mana, then steps the movement
	 * state machine chosen by facing2.
	 */
	public void update() {
		Layer layer1;
		// The frame index is advanced and wrapped to constants[0] before the array is read. A
		// negative slot id or a missing layer or frame table leaves the previous frame value in
		// place.
		if (actionPoints >= 0
				&& (layer1 = getCachedSprite(actionPoints, constants[0] != 0)) != null && layer1.frameTable != null) {
			actionFrameIndex += constants[3];
			if (actionFrameIndex > layer1.frameTable.length - constants[3]) {
				actionFrameIndex = constants[0];
			}
			animFrame2 = layer1.frameTable[actionFrameIndex];
		}

		Layer layer2;
		if (auxIcon >= 0
				&& (layer2 = getCachedSprite(auxIcon, constants[0] != 0)) != null && layer2.frameTable != null) {
			frameIndex += constants[3];
			if (frameIndex > layer2.frameTable.length - constants[3]) {
				frameIndex = constants[0];
			}
			frameIndex2 = layer2.frameTable[frameIndex];
		}

		Layer layer3;
		if (bootSlot >= 0
				&& (layer3 = getCachedSprite(bootSlot, constants[0] != 0)) != null && layer3.frameTable != null) {
			frameIndex3 += constants[3];
			if (frameIndex3 > layer3.frameTable.length - constants[3]) {
				frameIndex3 = constants[0];
			}
			animFrame = layer3.frameTable[frameIndex3];
		}

		lastTileX = posX;
		lastDirY = posY;
		Layer layer4;
		// The armour cycle only steps every constants[15] frames and only for animated layers. The
		// modulo keeps animStep inside cycle.length.
		if (GameCanvas.frameCounter % constants[15] == 0
				&& (layer4 = getCachedSprite(armor, constants[3] != 0)) != null && layer4.animated) {
			animStep = (animStep + constants[3]) % layer4.cycle.length;
		}

		// Losing the item in equipment slot constants[17] also drops the carried unit.
		if (equipmentModels != null
				&& equipmentModels[constants[17]] == null && carried != null) {
			carried = null;
		}

		if (offsetY >= 0) {
			idleTicks = (idleTicks + constants[3]) % constants[17];
		}

		if (weaponSlot >= 0) {
			frame = (frame + constants[3]) % constants[21];
		}

		if (hatSlot >= 0) {
			tickCounter = (tickCounter + constants[3]) % constants[17];
		}

		if (agility >= 0) {
			agilityFrame = (agilityFrame + constants[3]) % constants[17];
		}

		if (baseX2 >= 0) {
			baseFrame = (baseFrame + constants[3]) % constants[17];
		}

		if (hairSlot >= 0) {
			hairFrame = (hairFrame + constants[3]) % constants[17];
		}

		if (animState >= 0) {
			frameIndex4 = (frameIndex4 + constants[3]) % constants[17];
		}

		// Report the position to the server once the player has moved
		if (controlled && health > 0) {
			int deltaX = absDiff(lastPosX, posX);
			int deltaY = absDiff(posY2, posY);
			// A position packet is only due when the actor moved since the last send and at least
			// 250 ms have passed, unless Settings2.instantSync bypasses the wait.
			if ((deltaX > 0 || deltaY > 0)
					&& (System.currentTimeMillis() - lastAttackTime2 >= 250L || Settings2.instantSync)) {
				muted = constants[3] != 0;
			}

			// muted works as a pending-send flag. It is cleared before sending, and the throttle
			// time and last sent position are updated even when introDone suppresses the packet.
			// This keeps the 250 ms spacing either way.
			if (muted) {
				muted = constants[0] != 0;
				if (!introDone) {
					PacketSender.getInstance().sendPosition(posX, posY);
				}

				lastAttackTime2 = System.currentTimeMillis();
				lastPosX = posX;
				posY2 = posY;
			}
		}

		if (armor <= 0) {
			armorFrame = constants[0];
			bonusDamage2 = constants[0];
		}

		if (companion != null) {
			if (companion != null) {
				companion.scratch = this;
			}

			if (companion.getAnimation() != null
					&& companion.getAnimation().kind == constants[3]) {
				if (Unit
						.distance(companion.posX, companion.posY,
								posX, posY) > Unit.animSets[companion.type].y
								+ constants[33]) {
					companion.homeX = posX
							+ (constants[15] - GameCanvas.frameCounter % constants[18])
							* constants[18];
					companion.homeY = posY - constants[34];
					int dx = companion.homeX - companion.posX;
					int dy = companion.homeY - companion.posY;
					if (dx > constants[35] || dx < constants[36]) {
						companion.posX += dx / constants[17];
					}

					if (dy > constants[35] || dy < constants[36]) {
						companion.posY += dy / constants[17];
					}
				}

				companion.updateAi();
			} else {
				if (companion.state != constants[15]) {
					if (facing == constants[10]) {
						companion.homeX = posX + constants[37];
						companion.homeY = posY;
						companion.facing2 = facing;
						companion.posY = posY - constants[37];
					} else {
						companion.homeX = posX - constants[37];
						companion.homeY = posY;
						companion.facing2 = facing;
						companion.posY = posY - constants[37];
					}

					int dx = companion.homeX - companion.posX;
					int dy = companion.homeY - companion.posY;
					if (dx <= constants[35] && dx >= constants[36]) {
						companion.posX += dx;
					} else {
						companion.posX += dx / constants[17];
					}

					if (dy > constants[35] || dy < constants[36]) {
						companion.posY += dy / constants[17];
					}
				}

				companion.updateAi();
			}
		}

		if (carried != null) {
			if (carried != null && carried.type >= constants[38]) {
				if (carried != null) {
					carried.scratch = this;
				}

				if (carried.type == constants[39]
						|| carried.type == constants[40]
						|| carried.getAnimation() != null
						&& carried.getAnimation().kind == constants[3]) {
					if (carried.state != constants[15]) {
						carried.homeX = posX
								+ (constants[15] - GameCanvas.frameCounter % constants[18])
								* constants[18];
						carried.homeY = posY - constants[34];
					}

					carried.updateAi();
				} else {
					if (carried.state != constants[15]) {
						if (facing == constants[10]) {
							carried.homeX = posX + constants[37];
							carried.homeY = posY;
							carried.facing2 = facing;
							carried.posY = posY - constants[37];
						} else {
							carried.homeX = posX - constants[37];
							carried.homeY = posY;
							carried.facing2 = facing;
							carried.posY = posY - constants[37];
						}

						int dx = carried.homeX - carried.posX;
						int dy = carried.homeY - carried.posY;
						if (dx <= constants[35] && dx >= constants[36]) {
							carried.posX += dx;
						} else {
							carried.posX += dx / constants[17];
						}

						if (dy > constants[35] || dy < constants[36]) {
							carried.posY += dy / constants[17];
						}
					}

					carried.updateAi();
				}
			} else if (carried.type == constants[39]
					|| carried.type == constants[40]
					|| carried.getAnimation() != null
					&& carried.getAnimation().kind == constants[3]) {
				if (carried.state != constants[15]) {
					carried.homeX = posX
							+ (constants[15] - GameCanvas.frameCounter % constants[18])
							* constants[18];
					carried.homeY = posY - constants[34];
					int dx = carried.homeX - carried.posX;
					int dy = carried.homeY - carried.posY;
					if (dx > constants[35] || dx < constants[36]) {
						carried.posX += dx / constants[17];
					}

					if (dy > constants[35] || dy < constants[36]) {
						carried.posY += dy / constants[17];
					}
				}

				carried.updateAi();
			} else {
				if (carried.state != constants[15]) {
					if (facing == constants[10]) {
						carried.homeX = posX + constants[37];
						carried.homeY = posY;
						carried.facing2 = facing;
						carried.posY = posY - constants[37];
					} else {
						carried.homeX = posX - constants[37];
						carried.homeY = posY;
						carried.facing2 = facing;
						carried.posY = posY - constants[37];
					}

					int dx = carried.homeX - carried.posX;
					int dy = carried.homeY - carried.posY;
					if (dx <= constants[35] && dx >= constants[36]) {
						carried.posX += dx;
					} else {
						carried.posX += dx / constants[17];
					}

					if (dy > constants[35] || dy < constants[36]) {
						carried.posY += dy / constants[17];
					}
				}

				carried.updateAi();
			}
		}

		afflicted = constants[0] != 0;
		if (cameraY > 0 && GameCanvas.frameCounter % constants[13] == 0) {
			cameraY -= constants[3];
			if (cameraY == constants[41] || cameraY == constants[34]) {
				cameraY = (byte) constants[0];
			}
		}

		// Clocks of these two types advance the animation twice this frame, once here and once
		// below.
		if (clock2 != null
				&& (clock2.owner.kind == constants[42]
				|| clock2.owner.kind == constants[43])) {
			updateAnimation();
		}

		updateAnimation();
		if (carried != null) {
			carried.updateAi();
		}

		if (companion != null) {
			companion.updateAi();
		}

		if (animation != null) {
			animation.follow();
		}

		// If several effects of type constants[44] exist, the last one in the list sets lastFrame.
		if (slots[constants[4]] != null
				&& slots[constants[4]].effects != null) {
			for (int i = constants[0]; i < slots[constants[4]].effects
					.size(); i++) {
				Tile tile1;
				if ((tile1 = (Tile) slots[constants[4]].effects
						.elementAt(i)).info.type == constants[44]) {
					lastFrame = tile1.value;
				}
			}
		}

		// Charging ends once lastFrame falls below constants[45], the same bound used to start it.
		if (charging && lastFrame < constants[45]) {
			charging = constants[0] != 0;
		}

		if (charging) {
			if (slots[constants[4]].tile.kind == constants[46]
					&& slots[constants[4]].grade >= constants[13]) {
				if (frameTypes[constants[3]] == constants[12]) {
					int currentFacing = facing;
					lungeY -= constants[2];
				}

				Sprite sprite1;
				Sprite sprite2;
				if (facing != constants[3]) {
					sprite1 = new Sprite(lungeX - constants[4], lungeY,
							constants[0]);
					sprite2 = new Sprite(lungeX - constants[3], lungeY,
							constants[0]);
				} else {
					sprite1 = new Sprite(lungeX + constants[4], lungeY,
							constants[0]);
					sprite2 = new Sprite(lungeX + constants[3], lungeY,
							constants[0]);
				}

				if (facing2 != constants[3]
						|| facing2 != constants[18]) {
					effects.addElement(sprite1);
					effects.addElement(sprite2);
				}
			}

			// Each effect sprite ages one step per frame and is dropped once its age reaches
			// constants[18].
			for (int i = constants[0]; i < effects.size(); i++) {
				Sprite sprite1;
				(sprite1 = (Sprite) effects.elementAt(i)).advance();
				if (sprite1.frame >= constants[18]) {
					effects.removeElementAt(i);
					i--;
				}
			}
		} else if (blocked) {
			if (slots[constants[4]].tile.kind == constants[47]
					&& slots[constants[4]].grade >= constants[13]) {
				Sprite sprite1;
				Sprite sprite2;
				if (facing != constants[3]) {
					sprite1 = new Sprite(lungeX, lungeY, constants[3]);
					sprite2 = new Sprite(lungeX2, lungeY2, constants[3]);
				} else {
					sprite1 = new Sprite(lungeX, lungeY, constants[3]);
					sprite2 = new Sprite(lungeX2, lungeY2, constants[3]);
				}

				if ((facing2 == constants[13] || facing2 == constants[17])
						&& GameCanvas.frameCounter % constants[15] == 0) {
					effects.addElement(sprite1);
					effects.addElement(sprite2);
				}
			}

			for (int i = constants[0]; i < effects.size(); i++) {
				Sprite sprite1;
				(sprite1 = (Sprite) effects.elementAt(i)).advance();
				if (sprite1.frame >= constants[18]) {
					effects.removeElementAt(i);
					i--;
				}
			}
		} else {
			for (int i = constants[0]; i < effects.size(); i++) {
				Sprite sprite1;
				(sprite1 = (Sprite) effects.elementAt(i)).advance();
				if (sprite1.frame >= constants[18]) {
					effects.removeElementAt(i);
					i--;
				}
			}
		}

		// Automatic health recovery when health drops below the threshold
		if (controlled
				&& cached
				&& Settings2.openMenu == null
				&& health < experience * maxLevel / constants[33]
				&& System.currentTimeMillis() - lastAiTime > 2000L
				&& facing2 != constants[48]
				&& facing2 != constants[2]
				&& health > 0) {
			// With no queued animations, only a buff whose template level equals maxLevel triggers
			// the recovery.
			if (animQueue.size() == 0) {
				for (int i = constants[0]; i < buffs.length; i++) {
					Unit2 unit1;
					if ((unit1 = buffs[i]) != null
							&& unit1.tile.tileType == constants[8]
							&& unit1.tile.level == maxLevel) {
						World.clearTargets();
						World.refreshView();
						lastAiTime = System.currentTimeMillis();
						break;
					}
				}
			} else {
				for (int i = constants[0]; i < animQueue.size()
						&& ((Animation2) getInstance().animQueue
						.elementAt(i)).data.kind != constants[49]; i++) {
					if (i == animQueue.size() - constants[3]) {
						World.clearTargets();
						World.refreshView();
						lastAiTime = System.currentTimeMillis();
					}
				}
			}
		}

		// Auto-use runs every constants[17] frames. baseIndex is static and remembers the last level
		// sent, so the same level is not resent while a kind-0 animation is queued.
		if (controlled
				&& (introDone2 || Settings2.isAutoEnabled())
				&& GameCanvas.frameCounter % constants[17] == 0
				&& !World.locked
				&& facing2 != constants[48]
				&& facing2 != constants[2]
				&& health > 0) {
			int autoLevel = Settings2.getAutoLevel();
			int kindZeroQueued = constants[0];

			for (int i2 = constants[0]; i2 < animQueue.size(); i2++) {
				if (((Animation2) animQueue.elementAt(i2)).data.kind == 0) {
					kindZeroQueued = constants[3];
					break;
				}
			}

			if (kindZeroQueued == 0 || autoLevel > baseIndex) {
				for (int i2 = constants[0]; i2 < buffs.length; i2++) {
					Unit2 unit1;
					if ((unit1 = buffs[i2]) != null
							&& unit1.tile.tileType == constants[30]
							&& unit1.tile.level == autoLevel) {
						// The buff array index is sent, not the template, so the order of buffs
						// must match the server's.
						PacketSender.getInstance().sendByte20(i2);
						baseIndex = autoLevel;
						break;
					}
				}
			}
		}

		// Skills already running in animQueue, matched by skillId, are skipped. At most one skill
		// fires per call, and calls are at least 500 ms apart.
		if (controlled
				&& autoSkill
				&& !TileMap.paused
				&& Settings2.openMenu == null
				&& getInstance().facing2 != constants[48]
				&& getInstance().facing2 != constants[2]
				&& health > 0
				&& System.currentTimeMillis() - lastAttackTime > 500L) {
			for (int i = constants[0]; i < owner2.size(); i++) {
				int skillRunning = constants[0];
				Blinker blinker;
				if (((blinker = (Blinker) owner2
						.elementAt(i)).owner.kind < constants[50]
						|| blinker.owner.kind > constants[51])
						&& blinker.owner.kind != constants[18]
						&& blinker.owner.kind != constants[52]
						&& blinker != null
						&& blinker.owner.aggressive == constants[13]
						&& !blinker.isFlashing()) {
					for (int i2 = constants[0]; i2 < animQueue.size(); i2++) {
						Animation2 animation1;
						if ((animation1 = (Animation2) animQueue
								.elementAt(i2)) != null
								&& animation1.data.skillId == blinker.owner.id) {
							skillRunning = constants[3];
							break;
						}
					}

					if (skillRunning == 0) {
						World.clearTargets().useSkill(blinker,
								constants[3] != 0, constants[0] != 0);
						PacketSender.getInstance().sendRequestO();
						resetState();
						lastAttackTime = System.currentTimeMillis();
						break;
					}
				}
			}
		}

		if (controlled
				&& autoMana
				&& Settings2.openMenu == null
				&& mana < maxMana * manaThreshold / constants[33]
				&& GameCanvas.frameCounter % constants[4] == 0
				&& facing2 != constants[48]
				&& facing2 != constants[2]
				&& health > 0) {
			World.clearTargets();
			World.resetBoard();
		}

		// Revive needs a target that is dead, in state constants[48]/constants[2], or flagged by
		// pendingRevive.
		Actor targetActor;
		if (controlled
				&& autoRevive
				&& targetRoom.duration == constants[18]
				&& reviveTargetId > 0
				&& getInstance().facing2 != constants[48]
				&& getInstance().facing2 != constants[2]
				&& (targetActor = World.findActor(reviveTargetId)) != null
				&& (targetActor.health <= 0
				|| targetActor.facing2 == constants[48]
				|| targetActor.facing2 == constants[2] || pendingRevive)) {
			for (int i = constants[0]; i < owner2.size(); i++) {
				Blinker blinker;
				if ((blinker = (Blinker) getInstance().owner2
						.elementAt(i)) != null
						&& blinker.owner.aggressive == constants[4]) {
					// Only the first blinker with targetMode constants[4] is used. If the target is
					// outside its width/height range, the footer notice is shown instead and the
					// loop stops.
					if (TrigMath.abs(posX - targetActor.posX) < blinker
							.getWidth()
							&& TrigMath.abs(posY - targetActor.posY) < blinker
							.getHeight()) {
						getInstance().clock2 = blinker;
						World.clearTargets().spawnAt(reviveTargetId);
						// Clearing pendingRevive after the cast stops the same revive from firing
						// again next frame.
						pendingRevive = constants[0] != 0;
						resetState();
						break;
					}

					Notifier.enqueueStyled(StringConstants.footerText,
							constants[37], BitmapFont.iFont);
					break;
				}
			}
		}

		if (health > 0) {
			for (int i = constants[0]; i < animQueue.size(); i++) {
				Animation2 animation1;
				if ((animation1 = (Animation2) animQueue.elementAt(i)).data.kind == 0
						|| animation1.data.kind == constants[53]) {
					if (GameCanvas.devMode) {
						health += animation1.amount;
						mana += animation1.amount;
					}
				} else if (animation1.data.kind != constants[4]
						&& animation1.data.kind != constants[49]) {
					if (animation1.data.kind == constants[54]) {
						if (GameCanvas.devMode) {
							// The damage step never kills: health is floored at constants[3].
							health -= experience * constants[15]
									/ constants[33];
							if (health <= 0) {
								health = constants[3];
							}
						}
					} else if (animation1.data.kind == constants[19]) {
						afflicted = constants[3] != 0;
					} else if (animation1.data.kind == constants[3]) {
						health = health;
					}
				} else if (GameCanvas.devMode) {
					health += animation1.amount;
				}
			}

			if (afflicted) {
				afflictedTicks += constants[3];
			} else {
				afflictedTicks = constants[0];
			}

			if (regenHealth > 0 && GameCanvas.cheatFlag) {
				health += regenHealth;
			}

			if (regenRate > 0 && GameCanvas.cheatFlag) {
				mana += regenRate;
			}

			// Clamps run after all additions, so health never ends a frame above experience and
			// mana never above maxMana.
			if (health > experience) {
				health = experience;
			}

			if (mana > maxMana) {
				mana = maxMana;
			}
		}

		// Keep the camera centred on this actor
		if (blinking) {
			// The view is offset by zoom times facing, so it leads in the direction the actor
			// faces.
			World.viewX = posX - World.viewOffsetX
					+ World.zoom * facing;
			World.viewY = posY - World.viewOffsetY;
		}

		// cycleCounter wraps at constants[33].
		cycleCounter = (cycleCounter + constants[3]) % constants[33];
		if (controlled) {
			if (currentTarget != null
					&& (currentTarget.isDead()
					|| !World.actors.contains(currentTarget))) {
				currentTarget = null;
			}

			// posX is kept between constants[17] and pixelWidth - constants[17], and horizontal
			// velocity is zeroed at either edge.
			if (posX < constants[17]) {
				velocityX = constants[0];
				posX = constants[17];
			} else if (posX > TileMap.pixelWidth
					- constants[17]) {
				posX = TileMap.pixelWidth - constants[17];
				velocityX = constants[0];
			}

			// Game over is handled once. introDone is set here, so this branch and later position
			// sends are skipped on following frames. The early return leaves the rest of this
			// update undone.
			if (!introDone && isInsideZone()) {
				muted = constants[3] != 0;
				PacketSender.getInstance().sendRequestHz();
				exiting = constants[3] != 0;
				introDone = constants[3] != 0;
				GameCanvas.resetSession();
				GameCanvas.clearKeyStates();
				return;
			}

			if (recentlyHit) {
				// recentlyHit clears itself 2000 ms after lastAiTimeCheck.
				if (System.currentTimeMillis() - lastAiTimeCheck < 2000L) {
					recentlyHit = (constants[3] & 1) != 0;
				} else {
					recentlyHit = (constants[0] & 1) != 0;
				}
			}

			if (frozen) {
				waypoint = null;
			}

			if (hasLocalPlayerEffect()) {
				velocityX = constants[0];
				velocityY = constants[0];
				waypoint = null;
			}

			// The visible actor walks toward the waypoint and drops it once it is within the
			// tolerance on the approach side.
			if (waypoint != null
					&& (facing2 == constants[3] || facing2 == constants[13])) {
				facing2 = constants[13];
				if (posX - waypoint.x > 0) {
					facing = constants[10];
					if (posX - waypoint.x <= constants[17]) {
						waypoint = null;
					}
				} else {
					facing = constants[3];
					if (posX - waypoint.x >= constants[55]) {
						waypoint = null;
					}
				}

				if (waypoint != null) {
					velocityX = getHeight() * facing;
					velocityY = constants[0];
				}
			}

			if (Settings2.openMenu == null) {
				updateTarget();
			}

			// Leaving the two states constants[3]/constants[18] arms isReadyFlag. After 500 ms back in
			// one of them, muted is raised, which forces one position send on the next update,
			// because the send check runs earlier in this method.
			if (facing2 != constants[3]
					&& facing2 != constants[18]) {
				lastRegenTime = System.currentTimeMillis();
				isReadyFlag = constants[3] != 0;
			} else if (System.currentTimeMillis() - lastRegenTime
					> 500L && isReadyFlag) {
				muted = constants[3] != 0;
				isReadyFlag = constants[0] != 0;
				lastRegenTime = System.currentTimeMillis();
			}
		} else {
			if (GameCanvas.frameCounter % constants[37] == 0
					&& startTime >= 0) {
				for (int i = constants[0]; i < World.actors.size(); i++) {
					Actor actor1 = null;

					try {
						actor1 = (Actor) World.actors.elementAt(i);
					} catch (Exception e1) {
					}

					if (actor1 != null) {
						actor1.equals(this);
					}
				}
			}

			// Remote actors follow the queued path points
			if (facing2 == constants[3]
					|| facing2 == constants[18]) {
				int i = constants[0];
				if (waypoint != null) {
					// Within constants[4] on both axes the remote actor snaps onto the waypoint. The
					// ground bit then decides whether it lands or starts falling.
					if (absValue(waypoint.x - posX)
							< constants[4]
							&& absValue(waypoint.y - posY)
							< constants[4]) {
						posX = waypoint.x;
						posY = waypoint.y;
						waypoint = null;
						if ((TileMap.tileAt2(posX, posY) & constants[13])
								== constants[13]) {
							resetTimer();
							GameCanvas.getInstance().queueTouch(
									constants[10],
									posX - constants[56], posY);
							GameCanvas.getInstance().queueTouch(
									constants[3],
									posX - constants[20], posY);
						} else {
							facing2 = constants[4];
							velocityY = constants[0];
						}

						i = constants[3];
					} else if (posY == waypoint.y) {
						if (posX != waypoint.x) {
							// Off the waypoint row, x moves part of the way toward the target each
							// frame instead of jumping.
							posX = (posX + waypoint.x) / constants[13];
							animCounter = GameCanvas.frameCounter % constants[2]
									+ constants[13];
						}
					} else if (posY < waypoint.y) {
						animCounter = constants[53];
						posX = (posX + waypoint.x) / constants[13];
						if (velocityY < 0) {
							velocityY = constants[0];
						}

						posY += velocityY;
						if ((TileMap.tileAt2(posX, posY)
								& constants[13])
								== constants[13]) {
							GameCanvas.getInstance().queueTouch(
									constants[10],
									posX - constants[56], posY);
							GameCanvas.getInstance().queueTouch(
									constants[3],
									posX - constants[20], posY);
						}

						// Falling speed grows by constants[3] per frame. Past constants[8], y also
						// closes part of the gap to the waypoint.
						velocityY += constants[3];
						if (velocityY > constants[8]) {
							posY = (posY + waypoint.y)
									/ constants[13];
						}
					} else {
						animCounter = constants[19];
						posX = (posX + waypoint.x) / constants[13];
						posY = (posY + waypoint.y)
								/ constants[13];
					}
				} else {
					i = constants[3];
				}

				// When more than constants[2] path points are queued, the actor jumps straight to
				// the last one, the queue is emptied and update returns early. The stun, state
				// switch, teleport and frame loading below are skipped for this frame.
				if (i != 0 && currentAnim.size() > 0) {
					if (currentAnim.size() > constants[2]) {
						waypoint = (Point3) currentAnim
								.lastElement();
						currentAnim
								.removeElementAt(constants[0]);
						posX = waypoint.x;
						posY = waypoint.y;
						currentAnim.removeAllElements();
						facing2 = constants[18];
						waypoint = null;
						return;
					}

					waypoint = (Point3) currentAnim
							.firstElement();
					currentAnim
							.removeElementAt(constants[0]);
					// moveType picks the state. constants[15] also gets an upward launch, and
					// unknown types snap straight to the point.
					if (waypoint.moveType == constants[13]) {
						facing2 = constants[13];
						if (posX - waypoint.x > 0) {
							facing = constants[10];
						} else if (posX - waypoint.x < 0) {
							facing = constants[3];
						}

						velocityX = constants[2] * facing;
						velocityY = constants[0];
					} else if (waypoint.moveType == constants[15]) {
						facing2 = constants[15];
						GameCanvas.getInstance().queueTouch(
								constants[10],
								posX - constants[56], posY);
						GameCanvas.getInstance().queueTouch(
								constants[3],
								posX - constants[20], posY);
						if (posX - waypoint.x > 0) {
							facing = constants[10];
						} else if (posX - waypoint.x < 0) {
							facing = constants[3];
						}

						velocityX = absValue(posX - waypoint.x)
								/ constants[21] * facing;
						velocityY = constants[55];
					} else if (waypoint.moveType == constants[4]) {
						facing2 = constants[4];
						if (posX - waypoint.x > 0) {
							facing = constants[10];
						} else if (posX - waypoint.x < 0) {
							facing = constants[3];
						}

						velocityX = absValue(posX - waypoint.x)
								/ constants[21] * facing;
						velocityY = constants[0];
					} else {
						posX = waypoint.x;
						posY = waypoint.y;
						waypoint = null;
					}
				}

				if (facing2 == constants[18]) {
					if (animCounter >= constants[20]
							&& animCounter <= constants[7]) {
						animCounter += constants[3];
						animTick += constants[3];
						if (animCounter > constants[7]) {
							animCounter = constants[20];
						}

						if (animTick > constants[2]) {
							animCounter = constants[0];
						}
					}

					if (animCounter <= constants[3]) {
						animTick += constants[3];
						if (animTick > constants[18]) {
							animCounter = constants[0];
						} else {
							animCounter = constants[3];
						}

						if (animTick > constants[17]) {
							animTick = constants[0];
						}
					}
				}

				attackX = posX;
				attackY = posY;
				// Charge and fast-move checks wait 7000 ms after lastMoveTime.
				if (System.currentTimeMillis() - lastMoveTime
						> 7000L) {
					if (!charging && isSprinting()
							&& lastFrame >= constants[45]) {
						charging = constants[3] != 0;
						AnimatedEffect2.attachRepeating(constants[34],
								this, constants[3]);
					}

					if (blocked && isMovingFast()) {
						blocked = constants[0] != 0;
						attacking = constants[3] != 0;
					}
				}
			}
		}

		// While stunned, the state switch is skipped entirely and animCounter is held at
		// constants[57].
		if (stunTicks > 0) {
			animCounter = constants[57];
			stunTicks -= constants[3];
		} else {
			switch (facing2) {
				case 1:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					if (charging) {
						if (facing == constants[3]) {
							lungeX = posX + constants[57]
									+ constants[4];
							lungeY = posY - constants[52];
						} else {
							lungeX = posX - constants[1]
									- constants[4];
							lungeY = posY - constants[52];
						}
					}

					for (int i = constants[0]; i < effects.size(); i++) {
						Sprite sprite1;
						(sprite1 = (Sprite) effects.elementAt(i)).advance();
						if (sprite1.frame >= constants[18]) {
							effects.removeElementAt(i);
							i--;
						}
					}

					dying = constants[0] != 0;
					grounded = constants[0] != 0;
					velocityX = constants[0];
					velocityY = constants[0];
					animTick += constants[3];
					attackX = posX;
					attackY = posY;
					// The idle animation loops animTick and alternates animCounter by the
					// remainder modulo constants[52].
					if (animTick > constants[41]) {
						animTick = constants[0];
					}

					if (animTick % constants[52]
							< constants[2]) {
						animCounter = constants[0];
					} else {
						animCounter = constants[3];
					}

					fixTiles();
					if (System.currentTimeMillis() - lastMoveTime
							> 7000L) {
						if (!charging && isSprinting()
								&& lastFrame >= constants[45]) {
							charging = constants[3] != 0;
							AnimatedEffect2.attachRepeating(
									constants[34], this,
									constants[3]);
						}

						if (blocked && isMovingFast()) {
							blocked = constants[0] != 0;
							attacking = constants[3] != 0;
						}
					}
					break;
				case 2:
					if (blocked) {
						boostTicks += constants[3];
						if (slots[constants[4]].tile.kind == constants[58]
								&& slots[constants[4]].grade >= constants[4]) {
							isIdle = constants[3] != 0;
						}

						if (boostTicks > constants[37]) {
							isIdle = constants[0] != 0;
						}
					}

					if (charging) {
						if (facing == constants[3]) {
							if (frameTypes[stepIndex] == constants[12]) {
								lungeX = posX + constants[57]
										+ constants[4];
								lungeY = posY - constants[59];
							} else {
								lungeX = posX + constants[57]
										+ constants[4];
								lungeY = posY - constants[8];
							}
						} else if (frameTypes[stepIndex] == constants[12]) {
							lungeX = posX - constants[1]
									- constants[4];
							lungeY = posY - constants[59];
						} else {
							lungeX = posX - constants[1]
									- constants[4];
							lungeY = posY - constants[8];
						}
					} else if (blocked) {
						if (facing == constants[3]) {
							lungeX = posX + constants[52];
							lungeX2 = posX - constants[60];
							lungeY = posY;
							lungeY2 = posY;
						} else {
							lungeX = posX - constants[30];
							lungeX2 = posX + constants[60];
							lungeY = posY;
							lungeY2 = posY;
						}
					}

					int startDistance = constants[0];
					// Only the remote actor records its starting distance to the waypoint, for the
					// overshoot check below.
					if (!controlled && waypoint != null) {
						startDistance = absValue(posX - waypoint.x);
					}

					animTick += constants[3];
					if (animTick >= constants[17]) {
						animTick = constants[0];
						comboCount = constants[0];
					}

					animCounter = (animTick >> constants[3])
							+ constants[13];
					// On tiles carrying flag constants[61], horizontal speed is shifted right by
					// constants[3], which slows movement there.
					if ((TileMap.tileAt2(posX, posY
							- constants[3]) & constants[61])
							== constants[61]) {
						posX += velocityX >> constants[3];
					} else {
						posX += velocityX;
					}

					// In World.mode other than constants[3], hitting a wall stops the actor and
					// aligns its leading edge with the tile boundary. In that mode the actor
					// instead switches to state constants[15] and gains upward velocity.
					if (facing == constants[3]) {
						if (World.mode != constants[3]) {
							if (TileMap.hasTileFlag(posX + flagCheck, posY
									- frameRate, constants[4])) {
								if (controlled) {
									velocityX = constants[0];
									// floorToTile on the leading edge, minus flagCheck, puts the
									// body's front exactly on the blocking tile's edge.
									posX = TileMap
											.floorToTile(posX
													+ flagCheck)
											- flagCheck;
								} else {
									resetState2();
								}
							}
						} else if (TileMap.hasTileFlag(posX + flagCheck, posY
								- frameRate, constants[4])) {
							if (controlled) {
								facing2 = constants[15];
								if (facing2 == constants[15]) {
									velocityY -= constants[17];
								}
							} else {
								resetState2();
							}
						}
					} else if (World.mode != constants[3]) {
						if (TileMap.hasTileFlag(posX - flagCheck
								- constants[3], posY
								- frameRate, constants[20])) {
							if (controlled) {
								velocityX = constants[0];
								// Facing the other way, tileSize is added so the body sits on the
								// far side of the blocking tile.
								posX = TileMap.floorToTile(posX
										- flagCheck
										- constants[3])
										+ TileMap.tileSize
										+ flagCheck;
							} else {
								resetState2();
							}
						}
					} else if (TileMap.hasTileFlag(posX - flagCheck
							- constants[3], posY
							- frameRate, constants[20])) {
						if (controlled) {
							facing2 = constants[15];
							if (facing2 == constants[15]) {
								velocityY -= constants[17];
							}
						} else {
							resetState2();
						}
					}

					if (!attackReady && isSprinting()) {
						attackReady = constants[3] != 0;
						attacking = constants[0] != 0;
					}

					if (!blocked && isMovingFast()) {
						blocked = constants[3] != 0;
						attacking = constants[0] != 0;
					}

					// Charging starts from the larger of |dx| and |dy| since attackX/attackY were
					// recorded. The limit is constants[62] for the visible actor and constants[63]
					// otherwise. Both counters are reset afterwards, so each check starts from
					// zero.
					if (!charging && isSprinting()
							&& lastFrame >= constants[45]) {
						dirIndexZ = TrigMath.abs(posX - attackX);
						dirCounter = TrigMath.abs(posY - attackY);
						dirIndexZ = dirIndexZ > dirCounter ?
								dirIndexZ : dirCounter;
						if (controlled && dirIndexZ > constants[62]
								|| !controlled && dirIndexZ > constants[63]) {
							charging = constants[3] != 0;
							AnimatedEffect2.attachRepeating(constants[34],
									this, constants[3]);
						}

						dirIndexZ = dirCounter = constants[0];
					}

					// Only the visible actor has friction. Velocity moves one step toward zero
					// each frame, and at zero the timer and combo are reset.
					if (controlled) {
						if (velocityX > 0) {
							velocityX -= constants[3];
						} else if (velocityX < 0) {
							velocityX += constants[3];
						} else {
							resetTimer();
							comboCount = constants[0];
						}
					}

					// Start falling once there is no ground under the actor
					if ((TileMap
							.tileAt2(posX, posY)
							& constants[13])
							!= constants[13]) {
						if (controlled) {
							if (posX - lastPosX != 0
									|| posY - posY2 != 0) {
								if (controlled) {
									animCounter = constants[19];
									facing2 = constants[4];
									velocityX = constants[15]
											* facing;
									fallTicks = constants[0];
								}
							}
						} else {
							resetState2();
						}
					}

					// startDistance holds the distance to the waypoint before this frame's step. If the
					// remote actor ended up farther away, it overshot and its state is reset.
					if (!controlled && waypoint != null
							&& absValue(posX - waypoint.x) > startDistance) {
						resetState2();
					}

					// Normal walking queues a touch behind the actor. While blocked or
					// attackReady, an effect spawns every constants[2] frames instead.
					if (!blocked && !attackReady) {
						GameCanvas.getInstance().queueTouch(
								facing,
								posX - (facing << constants[15]),
								posY);
					} else if (GameCanvas.frameCounter % constants[2] == 0) {
						AnimatedEffect2.spawnMirroredAt(constants[64],
								posX - (facing << constants[2]),
								posY, constants[0],
								(byte) facing);
					}

					fixTiles();
					int effectX = posX - (facing << constants[4]);
					int effectY = posY;
					// The stance effect needs grade constants[4] or higher and appears every
					// constants[20] frames.
					if (charging
							&& slots[constants[4]].grade >= constants[4]
							&& getStance() > 0
							&& GameCanvas.frameCounter % constants[20] == 0) {
						if (getStance() == constants[3]) {
							AnimatedEffect2.spawnAt(constants[65],
									effectX, effectY, constants[13]);
						} else if (getStance() == constants[13]) {
							AnimatedEffect2.spawnAt(constants[66],
									effectX, effectY, constants[13]);
						} else if (getStance() == constants[15]) {
							AnimatedEffect2.spawnAt(constants[67],
									effectX, effectY, constants[13]);
						}
					}
					break;
				case 3:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					if (charging) {
						if (facing == constants[3]) {
							lungeX = posX + constants[57]
									+ constants[4];
							lungeY = posY - constants[41];
						} else {
							lungeX = posX - constants[68]
									- constants[4];
							lungeY = posY - constants[41];
						}
					}

					updatePhysics();
					break;
				case 4:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					if (charging) {
						if (facing == constants[3]) {
							lungeX = posX + constants[57]
									+ constants[4];
							lungeY = posY - constants[59];
						} else {
							lungeX = posX - constants[1];
							lungeY = posY - constants[37];
						}
					}

					updateMovement2();
					break;
				case 5:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					stepMovement();
					break;
				case 6:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					if (animCounter == constants[57]
							&& stunTicks <= 0) {
						animCounter = constants[0];
					}
					break;
				case 7:
				case 8:
				default:
					break;
				case 9:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					updateAnimation2();
					break;
				case 10:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					updateMovement();
					break;
				case 11:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					updateMovement3();
					break;
				case 12:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					walkStep();
					break;
				case 13:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
					break;
				case 14:
					isIdle = constants[0] != 0;
					boostTicks = constants[0];
			}
		}

		// A pending setTarget request is consumed and both fields are zeroed, so it is applied
		// once. Either field alone being non-zero is enough to trigger it.
		if (direction3 != 0 || knockback != 0) {
			setTarget(direction3, knockback);
			direction3 = (short) constants[0];
			knockback = (short) constants[0];
		}

		// Teleport: wait a few frames, then move to the stored target position
		if (jumpFrames != null) {
			if (jumpFrames[constants[0]]
					== 0) {
				jumpFrames[constants[0]] += constants[3];
				AnimatedEffect2.attachRepeating(constants[34],
						this, constants[3]);
			} else if (jumpFrames[constants[0]] < constants[17]) {
				jumpFrames[constants[0]] += constants[3];
			} else {
				posX = jumpFrames[constants[3]];
				posY = jumpFrames[constants[13]];
				jumpFrames = null;
				AnimatedEffect2.attachRepeating(constants[34],
						this, constants[3]);
				if (controlled) {
					lastPosX = posX;
					posY2 = posY;
					// After landing the frame set is chosen by ground contact: without the ground
					// bit the actor starts falling in state constants[4].
					if ((TileMap.tileAt2(posX, posY)
							& constants[13])
							!= constants[13]) {
						facing2 = constants[4];
						getInstance().setFrameSet(
								World.spellSlots[constants[69]],
								constants[3]);
					} else {
						getInstance().setFrameSet(
								World.spellSlots[constants[69]],
								constants[0]);
					}
				}
			}
		}

		// A remote actor with no queued path and no waypoint is snapped to forceX/forceY. Both
		// must be non-zero, so a force position with a zero coordinate on either axis is never
		// applied.
		if (!controlled && currentAnim.size() == 0
				&& forceX != 0 && forceY != 0
				&& waypoint == null) {
			if (forceX != posX) {
				posX = forceX;
			}

			if (forceY != posY) {
				posY = forceY;
			}

			if (health > 0) {
				facing2 = constants[18];
			}
		}

		// idleCounter wraps back to constants[0] after passing constants[2].
		idleCounter += constants[3];
		if (idleCounter > constants[2]) {
			idleCounter = constants[0];
		}

		loadFrameData();
		removeFinished((byte) constants[0], facing2);
		// This runs after applyState, so while armor is positive attackReady, blocked and charging
		// never stay set from one frame to the next.
		if (armor > 0) {
			attackReady = constants[0] != 0;
			blocked = constants[0] != 0;
			charging = constants[0] != 0;
		}

		advanceFrame2();
		updateMountOffsets();
	}

	/**
	 * Thresholds are tested from the highest down, so the first match wins. Below constants[312] the
	 * tier is constants[0].
	 */
	public static int getDifficultyTier() {
		if (difficulty >= constants[327]) {
			return constants[4];
		} else if (difficulty >= constants[328]) {
			return constants[15];
		} else if (difficulty >= constants[329]) {
			return constants[13];
		} else {
			return difficulty >= constants[312] ?
					constants[3] : constants[0];
		}
	}

	public final boolean isAlive() {
		return alive;
	}

	/**
	 * Switching frame sets resets every per-animation counter and drops the cached light effects,
	 * so nothing carries over from the previous set.
	 */
	public void setFrameSet(FrameSet frameSet, int animationSet) {
		this.frameSet = frameSet;
		this.animationSet = animationSet;
		constants2 = constants[0];
		int i = constants[0];
		offsetTimerY = i;
		offsetTimerX = i;
		dirCounter = i;
		dirIndexX = i;
		stepCounter = i;
		dirIndexZ = i;
		dirIndexY = i;
		skillLevel = i;
		phaseCounter = i;
		composite = null;
		secondaryEffect = null;
		effect = null;
	}

	/**
	 * Any exception, such as a null board table or an index out of range, yields null, so callers
	 * must check for it. An argument of 0 selects entry constants[75] and any other value selects
	 * entry constants[13].
	 */
	public static Board getBoard(int i) {
		try {
			if (i == 0) {
				return World.boards[constants[75]];
			} else {
				return World.boards[constants[13]];
			}
		} catch (Exception e1) {
			return null;
		}
	}

    public boolean active;

    private static int opaqueInt;
    private static String firstText;
    private static String secondText;
    private static String fourthText;
    private static String fifthText;
    private static String sixthText;
    private static String seventhText;
    private static String eighthText;
    private static String debugLabel;
    private static String ninthText;
    private static String tenthText;
    private static String encodedConstants;

    static {
        initTexts();
        initConstants();
    }

    private static void initTexts() {
        if (opaqueInt != opaqueInt) {
        }
        firstText = decodeString(new byte[] {});
        secondText = decodeString(new byte[] {});
        fourthText = decodeString(new byte[] {});
        fifthText = decodeString(new byte[] {});
        debugLabel = decodeString(new byte[] {});
        ninthText = decodeString(new byte[] {});
        sixthText = decodeString(new byte[] {});
        seventhText = decodeString(new byte[] {});
        eighthText = decodeString(new byte[] {});
        tenthText = decodeString(new byte[] {});

        // Encoded string data, filled one byte at a time.
        byte[] encoded = new byte[1568];
        encoded[0] = -92; encoded[1] = -115; encoded[2] = -88; encoded[3] = -49; encoded[4] = 11; encoded[5] = 120; encoded[6] = -27; encoded[7] = -33;
        encoded[8] = -33; encoded[9] = 7; encoded[10] = -62; encoded[11] = -119; encoded[12] = 87; encoded[13] = 62; encoded[14] = -77; encoded[15] = -100;
        encoded[16] = 116; encoded[17] = 93; encoded[18] = 88; encoded[19] = 27; encoded[20] = 59; encoded[21] = 40; encoded[22] = -75; encoded[23] = -79;
        encoded[24] = -113; encoded[25] = 55; encoded[26] = 18; encoded[27] = 68; encoded[28] = -89; encoded[29] = -18; encoded[30] = -125; encoded[31] = -42;
        encoded[32] = 4; encoded[33] = 45; encoded[34] = 8; encoded[35] = 63; encoded[36] = 40; encoded[37] = 25; encoded[38] = -118; encoded[39] = -104;
        encoded[40] = -6; encoded[41] = -33; encoded[42] = 39; encoded[43] = -123; encoded[44] = -78; encoded[45] = 31; encoded[46] = -108; encoded[47] = -6;
        encoded[48] = 25; encoded[49] = -68; encoded[50] = 125; encoded[51] = -66; encoded[52] = -101; encoded[53] = -120; encoded[54] = 31; encoded[55] = -91;
        encoded[56] = -38; encoded[57] = -105; encoded[58] = -78; encoded[59] = -2; encoded[60] = -126; encoded[61] = 21; encoded[62] = 35; encoded[63] = 107;
        encoded[64] = -28; encoded[65] = -49; encoded[66] = -24; encoded[67] = -113; encoded[68] = 69; encoded[69] = -122; encoded[70] = -101; encoded[71] = 55;
        encoded[72] = 31; encoded[73] = -57; encoded[74] = -121; encoded[75] = 52; encoded[76] = 23; encoded[77] = 96; encoded[78] = 52; encoded[79] = -59;
        encoded[80] = -76; encoded[81] = -99; encoded[82] = -104; encoded[83] = -43; encoded[84] = 123; encoded[85] = 104; encoded[86] = -11; encoded[87] = -63;
        encoded[88] = -49; encoded[89] = -9; encoded[90] = -46; encoded[91] = -97; encoded[92] = 103; encoded[93] = 46; encoded[94] = -61; encoded[95] = -109;
        encoded[96] = 68; encoded[97] = 109; encoded[98] = 72; encoded[99] = -28; encoded[100] = 43; encoded[101] = 24; encoded[102] = -110; encoded[103] = 84;
        encoded[104] = 68; encoded[105] = 39; encoded[106] = 34; encoded[107] = 99; encoded[108] = -14; encoded[109] = -28; encoded[110] = -109; encoded[111] = -5;
        encoded[112] = 1; encoded[113] = 120; encoded[114] = 21; encoded[115] = 63; encoded[116] = -37; encoded[117] = -67; encoded[118] = -102; encoded[119] = 123;
        encoded[120] = -81; encoded[121] = 87; encoded[122] = 127; encoded[123] = -5; encoded[124] = -44; encoded[125] = -50; encoded[126] = 99; encoded[127] = 54;
        encoded[128] = -23; encoded[129] = -93; encoded[130] = 40; encoded[131] = 79; encoded[132] = -128; encoded[133] = -59; encoded[134] = -42; encoded[135] = 119;
        encoded[136] = 95; encoded[137] = -118; encoded[138] = 7; encoded[139] = -92; encoded[140] = -41; encoded[141] = -66; encoded[142] = 51; encoded[143] = 13;
        encoded[144] = -12; encoded[145] = -35; encoded[146] = -40; encoded[147] = -12; encoded[148] = -69; encoded[149] = -88; encoded[150] = 53; encoded[151] = 42;
        encoded[152] = 15; encoded[153] = -73; encoded[154] = -110; encoded[155] = -72; encoded[156] = 39; encoded[157] = 110; encoded[158] = 3; encoded[159] = 7;
        encoded[160] = -124; encoded[161] = -83; encoded[162] = -120; encoded[163] = -35; encoded[164] = -88; encoded[165] = -103; encoded[166] = 10; encoded[167] = 24;
        encoded[168] = 122; encoded[169] = 38; encoded[170] = -89; encoded[171] = 38; encoded[172] = 119; encoded[173] = 94; encoded[174] = -45; encoded[175] = -81;
        encoded[176] = 84; encoded[177] = 125; encoded[178] = -72; encoded[179] = 58; encoded[180] = -49; encoded[181] = 8; encoded[182] = -107; encoded[183] = -25;
        encoded[184] = 101; encoded[185] = 23; encoded[186] = 50; encoded[187] = -124; encoded[188] = -115; encoded[189] = 14; encoded[190] = -93; encoded[191] = -21;
        encoded[192] = 66; encoded[193] = 77; encoded[194] = 104; encoded[195] = 15; encoded[196] = 126; encoded[197] = 56; encoded[198] = -91; encoded[199] = -73;
        encoded[200] = 68; encoded[201] = 71; encoded[202] = 2; encoded[203] = -76; encoded[204] = 81; encoded[205] = -2; encoded[206] = 115; encoded[207] = -36;
        encoded[208] = -7; encoded[209] = 73; encoded[210] = 24; encoded[211] = 95; encoded[212] = -6; encoded[213] = -42; encoded[214] = -78; encoded[215] = 71;
        encoded[216] = 79; encoded[217] = 117; encoded[218] = 94; encoded[219] = -28; encoded[220] = -25; encoded[221] = -82; encoded[222] = 49; encoded[223] = 11;
        encoded[224] = -60; encoded[225] = -19; encoded[226] = -33; encoded[227] = 111; encoded[228] = -85; encoded[229] = -104; encoded[230] = 74; encoded[231] = 23;
        encoded[232] = 127; encoded[233] = -89; encoded[234] = 106; encoded[235] = 20; encoded[236] = 55; encoded[237] = -98; encoded[238] = 96; encoded[239] = 123;
        encoded[240] = -108; encoded[241] = -67; encoded[242] = -12; encoded[243] = -65; encoded[244] = 91; encoded[245] = 72; encoded[246] = -64; encoded[247] = -28;
        encoded[248] = 110; encoded[249] = 18; encoded[250] = -77; encoded[251] = 123; encoded[252] = 70; encoded[253] = -109; encoded[254] = 41; encoded[255] = 110;
        encoded[256] = 101; encoded[257] = -56; encoded[258] = -23; encoded[259] = 10; encoded[260] = -52; encoded[261] = 69; encoded[262] = 93; encoded[263] = -9;
        encoded[264] = -33; encoded[265] = 7; encoded[266] = -11; encoded[267] = 116; encoded[268] = 87; encoded[269] = 61; encoded[270] = 116; encoded[271] = 32;
        encoded[272] = 116; encoded[273] = 93; encoded[274] = 88; encoded[275] = 10; encoded[276] = 59; encoded[277] = 40; encoded[278] = -75; encoded[279] = -82;
        encoded[280] = -113; encoded[281] = 55; encoded[282] = 18; encoded[283] = 100; encoded[284] = -89; encoded[285] = -18; encoded[286] = -125; encoded[287] = 13;
        encoded[288] = -102; encoded[289] = 45; encoded[290] = 8; encoded[291] = 47; encoded[292] = -125; encoded[293] = -40; encoded[294] = 69; encoded[295] = 87;
        encoded[296] = 55; encoded[297] = 103; encoded[298] = 98; encoded[299] = -44; encoded[300] = 99; encoded[301] = -34; encoded[302] = 83; encoded[303] = 59;
        encoded[304] = -85; encoded[305] = -3; encoded[306] = 56; encoded[307] = 127; encoded[308] = 5; encoded[309] = -120; encoded[310] = 21; encoded[311] = 103;
        encoded[312] = 70; encoded[313] = -105; encoded[314] = -78; encoded[315] = 4; encoded[316] = -19; encoded[317] = -114; encoded[318] = 35; encoded[319] = 75;
        encoded[320] = -28; encoded[321] = -51; encoded[322] = -24; encoded[323] = -121; encoded[324] = 75; encoded[325] = -123; encoded[326] = -26; encoded[327] = -12;
        encoded[328] = 94; encoded[329] = 2; encoded[330] = -61; encoded[331] = 11; encoded[332] = 84; encoded[333] = -93; encoded[334] = 48; encoded[335] = -98;
        encoded[336] = 117; encoded[337] = -40; encoded[338] = -39; encoded[339] = 26; encoded[340] = -67; encoded[341] = 85; encoded[342] = 54; encoded[343] = 4;
        encoded[344] = -114; encoded[345] = 50; encoded[346] = -109; encoded[347] = 91; encoded[348] = 58; encoded[349] = 46; encoded[350] = -61; encoded[351] = -117;
        encoded[352] = 97; encoded[353] = 109; encoded[354] = 72; encoded[355] = -17; encoded[356] = 65; encoded[357] = 24; encoded[358] = -123; encoded[359] = -107;
        encoded[360] = -30; encoded[361] = 39; encoded[362] = 34; encoded[363] = -108; encoded[364] = 81; encoded[365] = 30; encoded[366] = -109; encoded[367] = -5;
        encoded[368] = 121; encoded[369] = 61; encoded[370] = 120; encoded[371] = 63; encoded[372] = -70; encoded[373] = -56; encoded[374] = 85; encoded[375] = -94;
        encoded[376] = 121; encoded[377] = 87; encoded[378] = 114; encoded[379] = 57; encoded[380] = 126; encoded[381] = -50; encoded[382] = 99; encoded[383] = 48;
        encoded[384] = 124; encoded[385] = 13; encoded[386] = 40; encoded[387] = 72; encoded[388] = 50; encoded[389] = -8; encoded[390] = 101; encoded[391] = 114;
        encoded[392] = -75; encoded[393] = -121; encoded[394] = 66; encoded[395] = -12; encoded[396] = -23; encoded[397] = -66; encoded[398] = -12; encoded[399] = -38;
        encoded[400] = 57; encoded[401] = -100; encoded[402] = -99; encoded[403] = 94; encoded[404] = -69; encoded[405] = -88; encoded[406] = 61; encoded[407] = 89;
        encoded[408] = 15; encoded[409] = -73; encoded[410] = -102; encoded[411] = -9; encoded[412] = 39; encoded[413] = 110; encoded[414] = 123; encoded[415] = 123;
        encoded[416] = -124; encoded[417] = -83; encoded[418] = -128; encoded[419] = -51; encoded[420] = 107; encoded[421] = 88; encoded[422] = -51; encoded[423] = -12;
        encoded[424] = 63; encoded[425] = -25; encoded[426] = -22; encoded[427] = -120; encoded[428] = 119; encoded[429] = 94; encoded[430] = -85; encoded[431] = -124;
        encoded[432] = 84; encoded[433] = 125; encoded[434] = -80; encoded[435] = -104; encoded[436] = 27; encoded[437] = 8; encoded[438] = -99; encoded[439] = -63;
        encoded[440] = -17; encoded[441] = 23; encoded[442] = 58; encoded[443] = 95; encoded[444] = 71; encoded[445] = 14; encoded[446] = -37; encoded[447] = -45;
        encoded[448] = 100; encoded[449] = 77; encoded[450] = 111; encoded[451] = -51; encoded[452] = 39; encoded[453] = 56; encoded[454] = -91; encoded[455] = -79;
        encoded[456] = 122; encoded[457] = 71; encoded[458] = 2; encoded[459] = 78; encoded[460] = 115; encoded[461] = -2; encoded[462] = 115; encoded[463] = -63;
        encoded[464] = 91; encoded[465] = 29; encoded[466] = 24; encoded[467] = 86; encoded[468] = 56; encoded[469] = 59; encoded[470] = 117; encoded[471] = 71;
        encoded[472] = 86; encoded[473] = -78; encoded[474] = -4; encoded[475] = -28; encoded[476] = -25; encoded[477] = -73; encoded[478] = -124; encoded[479] = -70;
        encoded[480] = -60; encoded[481] = -19; encoded[482] = -49; encoded[483] = -83; encoded[484] = 70; encoded[485] = -104; encoded[486] = 5; encoded[487] = 17;
        encoded[488] = -117; encoded[489] = -89; encoded[490] = -94; encoded[491] = -18; encoded[492] = -84; encoded[493] = -98; encoded[494] = 19; encoded[495] = 97;
        encoded[496] = -22; encoded[497] = -67; encoded[498] = -8; encoded[499] = -74; encoded[500] = -104; encoded[501] = -123; encoded[502] = -43; encoded[503] = 39;
        encoded[504] = 54; encoded[505] = 18; encoded[506] = -90; encoded[507] = 68; encoded[508] = 7; encoded[509] = 87; encoded[510] = 36; encoded[511] = 96;
        encoded[512] = -92; encoded[513] = -115; encoded[514] = -81; encoded[515] = 13; encoded[516] = -27; encoded[517] = 120; encoded[518] = -27; encoded[519] = -15;
        encoded[520] = 86; encoded[521] = 7; encoded[522] = -62; encoded[523] = -114; encoded[524] = -49; encoded[525] = 62; encoded[526] = -77; encoded[527] = -127;
        encoded[528] = 15; encoded[529] = 93; encoded[530] = 88; encoded[531] = 22; encoded[532] = -8; encoded[533] = -8; encoded[534] = -75; encoded[535] = -121;
        encoded[536] = -106; encoded[537] = -14; encoded[538] = 65; encoded[539] = -92; encoded[540] = -89; encoded[541] = -9; encoded[542] = 68; encoded[543] = 125;
        encoded[544] = 4; encoded[545] = 111; encoded[546] = -123; encoded[547] = -19; encoded[548] = 96; encoded[549] = -26; encoded[550] = -46; encoded[551] = 87;
        encoded[552] = 76; encoded[553] = -91; encoded[554] = -43; encoded[555] = 75; encoded[556] = -9; encoded[557] = -34; encoded[558] = -107; encoded[559] = -69;
        encoded[560] = 25; encoded[561] = -68; encoded[562] = 56; encoded[563] = -70; encoded[564] = 92; encoded[565] = -120; encoded[566] = 21; encoded[567] = 103;
        encoded[568] = 111; encoded[569] = -109; encoded[570] = -16; encoded[571] = 71; encoded[572] = -57; encoded[573] = -114; encoded[574] = 39; encoded[575] = -82;
        encoded[576] = 100; encoded[577] = -51; encoded[578] = -24; encoded[579] = -117; encoded[580] = -120; encoded[581] = 71; encoded[582] = 37; encoded[583] = 55;
        encoded[584] = 27; encoded[585] = -72; encoded[586] = -126; encoded[587] = 52; encoded[588] = 19; encoded[589] = -64; encoded[590] = -13; encoded[591] = 91;
        encoded[592] = -76; encoded[593] = 103; encoded[594] = -104; encoded[595] = -33; encoded[596] = 119; encoded[597] = -54; encoded[598] = -11; encoded[599] = -57;
        encoded[600] = -53; encoded[601] = -107; encoded[602] = -46; encoded[603] = 100; encoded[604] = 99; encoded[605] = -115; encoded[606] = -61; encoded[607] = -117;
        encoded[608] = 72; encoded[609] = -119; encoded[610] = 72; encoded[611] = -17; encoded[612] = 39; encoded[613] = -123; encoded[614] = -123; encoded[615] = -105;
        encoded[616] = -5; encoded[617] = -30; encoded[618] = -102; encoded[619] = -108; encoded[620] = -73; encoded[621] = 2; encoded[622] = 84; encoded[623] = 84;
        encoded[624] = 20; encoded[625] = 61; encoded[626] = 107; encoded[627] = 109; encoded[628] = -37; encoded[629] = -56; encoded[630] = 89; encoded[631] = -53;
        encoded[632] = -22; encoded[633] = -106; encoded[634] = 55; encoded[635] = -121; encoded[636] = -62; encoded[637] = 15; encoded[638] = -92; encoded[639] = -25;
        encoded[640] = -23; encoded[641] = 76; encoded[642] = 109; encoded[643] = -114; encoded[644] = 72; encoded[645] = 57; encoded[646] = -86; encoded[647] = -66;
        encoded[648] = 95; encoded[649] = -121; encoded[650] = 75; encoded[651] = 12; encoded[652] = -41; encoded[653] = -66; encoded[654] = 75; encoded[655] = 10;
        encoded[656] = -12; encoded[657] = -35; encoded[658] = -48; encoded[659] = -113; encoded[660] = -69; encoded[661] = -88; encoded[662] = 61; encoded[663] = 51;
        encoded[664] = 15; encoded[665] = -73; encoded[666] = -106; encoded[667] = -44; encoded[668] = 39; encoded[669] = 110; encoded[670] = 3; encoded[671] = 123;
        encoded[672] = -124; encoded[673] = -83; encoded[674] = -116; encoded[675] = 109; encoded[676] = -128; encoded[677] = 88; encoded[678] = -59; encoded[679] = -45;
        encoded[680] = 125; encoded[681] = 75; encoded[682] = -30; encoded[683] = 84; encoded[684] = 125; encoded[685] = -100; encoded[687] = -69;
        encoded[688] = 84; encoded[689] = 123; encoded[690] = -2; encoded[691] = 16; encoded[692] = 27; encoded[693] = 8; encoded[694] = -97; encoded[695] = 37;
        encoded[696] = 81; encoded[697] = 23; encoded[698] = 50; encoded[699] = 124; encoded[700] = 72; encoded[701] = 14; encoded[702] = -93; encoded[703] = -13;
        encoded[704] = 108; encoded[705] = 77; encoded[706] = 104; encoded[707] = 7; encoded[708] = -60; encoded[709] = 56; encoded[710] = -91; encoded[711] = -113;
        encoded[712] = -115; encoded[713] = 71; encoded[714] = 2; encoded[715] = 76; encoded[716] = -96; encoded[717] = -2; encoded[718] = 115; encoded[719] = -61;
        encoded[720] = 42; encoded[721] = 29; encoded[722] = 24; encoded[723] = 87; encoded[724] = -122; encoded[725] = -24; encoded[726] = 117; encoded[727] = 127;
        encoded[728] = 77; encoded[729] = 119; encoded[730] = 82; encoded[731] = 28; encoded[732] = -20; encoded[733] = -82; encoded[734] = 67; encoded[735] = 19;
        encoded[736] = -57; encoded[737] = -19; encoded[738] = -56; encoded[739] = 103; encoded[740] = -89; encoded[741] = -104; encoded[742] = 5; encoded[743] = 47;
        encoded[744] = 82; encoded[745] = -89; encoded[746] = -94; encoded[747] = -20; encoded[748] = 21; encoded[749] = -98; encoded[750] = 19; encoded[751] = 99;
        encoded[752] = -114; encoded[753] = -67; encoded[754] = -8; encoded[755] = -73; encoded[756] = 60; encoded[757] = 72; encoded[758] = -43; encoded[759] = 31;
        encoded[760] = 42; encoded[761] = -41; encoded[762] = -14; encoded[763] = -65; encoded[764] = 66; encoded[765] = -113; encoded[766] = -29; encoded[767] = -85;
        encoded[768] = -84; encoded[769] = -78; encoded[770] = -88; encoded[771] = -49; encoded[772] = 3; encoded[773] = 28; encoded[774] = -27; encoded[775] = -9;
        encoded[776] = -57; encoded[777] = 60; encoded[778] = -62; encoded[779] = 116; encoded[780] = 95; encoded[781] = 86; encoded[782] = -77; encoded[783] = -101;
        encoded[784] = 122; encoded[785] = 31; encoded[786] = 44; encoded[787] = 31; encoded[788] = 59; encoded[789] = 82; encoded[790] = 123; encoded[791] = 82;
        encoded[792] = -113; encoded[793] = 55; encoded[794] = 20; encoded[795] = -102; encoded[796] = -9; encoded[797] = -18; encoded[798] = -125; encoded[799] = -47;
        encoded[800] = -58; encoded[801] = 126; encoded[802] = 8; encoded[803] = 47; encoded[804] = -29; encoded[805] = -75; encoded[806] = 69; encoded[807] = 87;
        encoded[808] = -89; encoded[809] = 94; encoded[810] = 98; encoded[811] = -44; encoded[812] = -16; encoded[813] = -68; encoded[814] = 83; encoded[815] = 59;
        encoded[816] = -44; encoded[817] = 39; encoded[818] = 56; encoded[819] = 127; encoded[820] = -101; encoded[821] = 34; encoded[822] = 21; encoded[823] = 103;
        encoded[824] = 111; encoded[825] = 5; encoded[826] = -78; encoded[827] = 4; encoded[828] = -57; encoded[829] = 11; encoded[830] = 35; encoded[831] = 107;
        encoded[832] = -25; encoded[833] = 46; encoded[834] = -24; encoded[835] = -113; encoded[836] = 74; encoded[837] = 61; encoded[838] = 37; encoded[839] = 55;
        encoded[840] = 28; encoded[841] = 5; encoded[842] = 53; encoded[843] = 52; encoded[844] = 23; encoded[845] = 125; encoded[846] = 52; encoded[847] = -1;
        encoded[848] = -76; encoded[849] = -99; encoded[850] = -98; encoded[851] = -39; encoded[852] = 123; encoded[853] = 104; encoded[854] = -5; encoded[855] = -25;
        encoded[856] = -49; encoded[857] = -9; encoded[858] = -48; encoded[859] = -93; encoded[860] = 103; encoded[861] = 46; encoded[862] = -60; encoded[863] = -75;
        encoded[864] = 68; encoded[865] = 109; encoded[866] = 77; encoded[867] = 42; encoded[868] = -43; encoded[869] = 24; encoded[870] = -123; encoded[871] = -109;
        encoded[872] = -67; encoded[873] = -93; encoded[874] = 34; encoded[875] = -108; encoded[876] = -68; encoded[877] = 78; encoded[878] = -109; encoded[879] = -5;
        encoded[880] = 27; encoded[881] = 120; encoded[882] = -30; encoded[883] = 63; encoded[884] = -37; encoded[885] = -77; encoded[886] = -102; encoded[887] = 120;
        encoded[888] = -22; encoded[889] = -106; encoded[890] = 55; encoded[891] = -121; encoded[892] = -62; encoded[893] = 15; encoded[894] = -92; encoded[895] = -27;
        encoded[896] = 36; encoded[897] = 13; encoded[898] = 40; encoded[899] = 32; encoded[900] = 72; encoded[901] = 57; encoded[902] = -86; encoded[903] = -72;
        encoded[904] = 26; encoded[905] = 70; encoded[906] = 7; encoded[907] = -65; encoded[908] = -41; encoded[909] = -66; encoded[910] = 51; encoded[911] = 96;
        encoded[912] = -12; encoded[913] = -35; encoded[914] = -40; encoded[915] = 93; encoded[916] = 50; encoded[917] = -88; encoded[918] = 53; encoded[919] = 6;
        encoded[920] = -16; encoded[921] = -73; encoded[922] = -110; encoded[923] = 37; encoded[924] = 97; encoded[925] = -9; encoded[926] = 3; encoded[927] = 75;
        encoded[928] = -121; encoded[929] = -17; encoded[930] = -17; encoded[931] = 106; encoded[932] = -84; encoded[933] = 101; encoded[934] = 6; encoded[935] = 20;
        encoded[936] = 126; encoded[937] = 34; encoded[938] = -75; encoded[939] = 84; encoded[940] = 119; encoded[941] = 93; encoded[942] = 20; encoded[943] = 19;
        encoded[944] = 84; encoded[945] = 125; encoded[946] = -65; encoded[947] = 58; encoded[948] = -63; encoded[949] = 8; encoded[950] = -107; encoded[951] = -27;
        encoded[952] = -6; encoded[953] = 23; encoded[954] = 50; encoded[955] = 122; encoded[956] = -106; encoded[957] = 14; encoded[958] = -93; encoded[959] = -18;
        encoded[960] = 66; encoded[961] = 77; encoded[962] = 104; encoded[963] = 10; encoded[964] = 8; encoded[965] = -50; encoded[966] = 106; encoded[967] = 120;
        encoded[968] = -38; encoded[969] = -122; encoded[970] = 71; encoded[971] = -9; encoded[972] = -46; encoded[973] = 50; encoded[974] = 115; encoded[975] = -37;
        encoded[976] = 56; encoded[977] = -117; encoded[978] = 24; encoded[979] = 95; encoded[980] = -10; encoded[981] = 84; encoded[982] = -70; encoded[983] = -120;
        encoded[984] = 10; encoded[985] = -74; encoded[986] = 23; encoded[987] = -89; encoded[988] = -94; encoded[989] = 93; encoded[990] = 67; encoded[991] = 11;
        encoded[992] = -53; encoded[993] = -88; encoded[994] = 89; encoded[995] = 111; encoded[996] = -85; encoded[997] = -29; encoded[998] = -54; encoded[999] = -76;
        encoded[1000] = 127; encoded[1001] = -89; encoded[1002] = -85; encoded[1003] = -8; encoded[1004] = 55; encoded[1005] = -98; encoded[1006] = 104; encoded[1007] = 73;
        encoded[1008] = -108; encoded[1009] = -67; encoded[1010] = -15; encoded[1011] = 125; encoded[1012] = -76; encoded[1013] = 72; encoded[1014] = -43; encoded[1015] = 32;
        encoded[1016] = 106; encoded[1017] = 82; encoded[1018] = -73; encoded[1019] = 7; encoded[1020] = 66; encoded[1021] = -113; encoded[1022] = 36; encoded[1023] = 106;
        encoded[1024] = 105; encoded[1025] = -33; encoded[1026] = -88; encoded[1027] = -49; encoded[1028] = 3; encoded[1029] = -61; encoded[1030] = -27; encoded[1031] = -9;
        encoded[1032] = -57; encoded[1033] = 103; encoded[1034] = -62; encoded[1035] = 116; encoded[1036] = 88; encoded[1037] = 64; encoded[1038] = -77; encoded[1039] = -101;
        encoded[1040] = 127; encoded[1041] = -102; encoded[1042] = 88; encoded[1043] = 31; encoded[1044] = 50; encoded[1045] = 22; encoded[1046] = 18; encoded[1047] = -121;
        encoded[1048] = -113; encoded[1049] = 55; encoded[1050] = -15; encoded[1051] = -92; encoded[1052] = -89; encoded[1053] = -18; encoded[1054] = 69; encoded[1055] = 80;
        encoded[1056] = 4; encoded[1057] = 45; encoded[1058] = 15; encoded[1059] = -100; encoded[1060] = -21; encoded[1061] = -40; encoded[1062] = 68; encoded[1063] = -107;
        encoded[1064] = 34; encoded[1065] = 103; encoded[1066] = 98; encoded[1067] = -43; encoded[1068] = -78; encoded[1069] = 50; encoded[1070] = 83; encoded[1071] = 59;
        encoded[1072] = -41; encoded[1073] = -72; encoded[1074] = 66; encoded[1075] = 127; encoded[1076] = -101; encoded[1077] = -10; encoded[1078] = 49; encoded[1079] = 103;
        encoded[1080] = 111; encoded[1081] = -107; encoded[1082] = -97; encoded[1083] = 4; encoded[1084] = -57; encoded[1085] = -109; encoded[1086] = 77; encoded[1087] = 107;
        encoded[1088] = -28; encoded[1089] = -56; encoded[1090] = -83; encoded[1091] = 9; encoded[1092] = 75; encoded[1093] = -72; encoded[1094] = 41; encoded[1095] = -92;
        encoded[1096] = 31; encoded[1097] = -57; encoded[1098] = -123; encoded[1099] = -9; encoded[1100] = 23; encoded[1101] = 126; encoded[1102] = -10; encoded[1103] = -98;
        encoded[1104] = 61; encoded[1105] = -99; encoded[1106] = -104; encoded[1107] = -40; encoded[1108] = -72; encoded[1109] = -118; encoded[1110] = -11; encoded[1111] = -57;
        encoded[1112] = -42; encoded[1113] = -57; encoded[1114] = -46; encoded[1115] = 100; encoded[1116] = 110; encoded[1117] = 84; encoded[1118] = -61; encoded[1119] = -117;
        encoded[1120] = 77; encoded[1121] = 47; encoded[1122] = 45; encoded[1123] = -17; encoded[1124] = 43; encoded[1125] = 97; encoded[1126] = 75; encoded[1127] = 88;
        encoded[1128] = -1; encoded[1129] = 39; encoded[1130] = 42; encoded[1131] = 63; encoded[1132] = -73; encoded[1133] = 30; encoded[1134] = -22; encoded[1135] = -36;
        encoded[1136] = 20; encoded[1137] = 61; encoded[1138] = 119; encoded[1139] = 66; encoded[1140] = -37; encoded[1141] = -56; encoded[1142] = 92; encoded[1143] = 101;
        encoded[1144] = 7; encoded[1145] = 87; encoded[1146] = 114; encoded[1147] = -60; encoded[1148] = -63; encoded[1149] = 35; encoded[1150] = 99; encoded[1151] = 43;
        encoded[1152] = 39; encoded[1153] = 79; encoded[1154] = 69; encoded[1155] = 79; encoded[1156] = -117; encoded[1157] = -121; encoded[1158] = -85; encoded[1159] = -87;
        encoded[1160] = 95; encoded[1161] = -121; encoded[1162] = 65; encoded[1163] = -54; encoded[1164] = -128; encoded[1165] = -66; encoded[1166] = 51; encoded[1167] = 28;
        encoded[1168] = 54; encoded[1169] = -119; encoded[1170] = -40; encoded[1171] = -97; encoded[1172] = -70; encoded[1173] = -106; encoded[1174] = -114; encoded[1175] = 7;
        encoded[1176] = 15; encoded[1177] = -76; encoded[1178] = -48; encoded[1179] = 98; encoded[1180] = 39; encoded[1181] = 110; encoded[1182] = 3; encoded[1183] = -115;
        encoded[1184] = 24; encoded[1185] = -83; encoded[1186] = -120; encoded[1187] = -85; encoded[1188] = -88; encoded[1189] = -75; encoded[1190] = -59; encoded[1191] = -41;
        encoded[1192] = 59; encoded[1193] = 34; encoded[1194] = 85; encoded[1195] = 84; encoded[1196] = 119; encoded[1197] = 66; encoded[1198] = 20; encoded[1199] = 2;
        encoded[1200] = 84; encoded[1201] = 125; encoded[1202] = -68; encoded[1203] = 58; encoded[1204] = -14; encoded[1205] = 8; encoded[1206] = -107; encoded[1207] = -30;
        encoded[1208] = -64; encoded[1209] = 23; encoded[1210] = 50; encoded[1211] = 121; encoded[1212] = 102; encoded[1213] = 14; encoded[1214] = -93; encoded[1215] = -16;
        encoded[1216] = 73; encoded[1217] = 77; encoded[1218] = 104; encoded[1219] = 8; encoded[1220] = -86; encoded[1221] = 56; encoded[1222] = -91; encoded[1223] = -78;
        encoded[1224] = -35; encoded[1225] = -49; encoded[1226] = 2; encoded[1227] = -76; encoded[1228] = -100; encoded[1229] = 60; encoded[1230] = -115; encoded[1231] = -37;
        encoded[1232] = 52; encoded[1233] = 26; encoded[1234] = 94; encoded[1235] = -47; encoded[1236] = -5; encoded[1237] = -24; encoded[1238] = 120; encoded[1239] = -123;
        encoded[1240] = -33; encoded[1241] = 119; encoded[1242] = 82; encoded[1243] = 25; encoded[1244] = -95; encoded[1245] = 77; encoded[1246] = 67; encoded[1247] = 11;
        encoded[1248] = -53; encoded[1249] = -81; encoded[1250] = -87; encoded[1251] = 111; encoded[1252] = -85; encoded[1253] = -29; encoded[1254] = -53; encoded[1255] = -80;
        encoded[1256] = 127; encoded[1257] = -89; encoded[1258] = -91; encoded[1259] = 42; encoded[1260] = -100; encoded[1261] = -98; encoded[1262] = 19; encoded[1263] = 97;
        encoded[1264] = -89; encoded[1265] = -67; encoded[1266] = -8; encoded[1267] = -71; encoded[1268] = 6; encoded[1269] = 72; encoded[1270] = -43; encoded[1271] = 33;
        encoded[1272] = 26; encoded[1273] = -41; encoded[1274] = -14; encoded[1275] = -66; encoded[1276] = -38; encoded[1277] = 78; encoded[1278] = -29; encoded[1279] = -79;
        encoded[1280] = -29; encoded[1281] = -115; encoded[1282] = -88; encoded[1283] = -55; encoded[1284] = 71; encoded[1285] = 120; encoded[1286] = -27; encoded[1287] = -16;
        encoded[1288] = -99; encoded[1289] = -35; encoded[1290] = -62; encoded[1291] = 116; encoded[1292] = 94; encoded[1293] = -29; encoded[1294] = 89; encoded[1295] = -101;
        encoded[1296] = 116; encoded[1297] = 85; encoded[1298] = -113; encoded[1299] = 31; encoded[1300] = 59; encoded[1301] = 80; encoded[1302] = -63; encoded[1303] = -121;
        encoded[1304] = -113; encoded[1305] = 60; encoded[1306] = 80; encoded[1307] = -53; encoded[1308] = -89; encoded[1309] = -18; encoded[1310] = -6; encoded[1311] = 14;
        encoded[1312] = -99; encoded[1313] = 45; encoded[1314] = 8; encoded[1315] = 36; encoded[1316] = 40; encoded[1317] = 63; encoded[1318] = 69; encoded[1319] = 87;
        encoded[1320] = -92; encoded[1321] = -94; encoded[1322] = -33; encoded[1323] = -44; encoded[1324] = -9; encoded[1325] = -59; encoded[1326] = -108; encoded[1327] = -104;
        encoded[1328] = -44; encoded[1329] = -3; encoded[1330] = 55; encoded[1331] = -70; encoded[1332] = 125; encoded[1333] = -120; encoded[1334] = 21; encoded[1335] = 102;
        encoded[1336] = 45; encoded[1337] = 60; encoded[1338] = -78; encoded[1339] = 4; encoded[1340] = -51; encoded[1341] = 76; encoded[1342] = -56; encoded[1343] = 107;
        encoded[1344] = -28; encoded[1345] = -53; encoded[1346] = -82; encoded[1347] = 23; encoded[1348] = 75; encoded[1349] = -72; encoded[1350] = 47; encoded[1351] = -11;
        encoded[1352] = -76; encoded[1353] = -57; encoded[1354] = -126; encoded[1355] = -50; encoded[1356] = 81; encoded[1357] = -108; encoded[1358] = -13; encoded[1359] = 91;
        encoded[1360] = -70; encoded[1361] = -33; encoded[1362] = 5; encoded[1363] = -33; encoded[1364] = 123; encoded[1365] = 23; encoded[1366] = 59; encoded[1367] = 29;
        encoded[1368] = -49; encoded[1369] = -9; encoded[1370] = -44; encoded[1371] = 90; encoded[1372] = -47; encoded[1373] = 46; encoded[1374] = -61; encoded[1375] = -111;
        encoded[1376] = -122; encoded[1377] = -40; encoded[1378] = 72; encoded[1379] = -17; encoded[1380] = 37; encoded[1381] = 38; encoded[1382] = 25; encoded[1383] = -105;
        encoded[1384] = -1; encoded[1385] = 33; encoded[1386] = 96; encoded[1387] = -7; encoded[1388] = -73; encoded[1389] = 30; encoded[1390] = -23; encoded[1391] = 61;
        encoded[1392] = -118; encoded[1393] = 61; encoded[1394] = 120; encoded[1395] = 57; encoded[1396] = 25; encoded[1397] = 59; encoded[1398] = 85; encoded[1399] = -89;
        encoded[1400] = -87; encoded[1401] = -107; encoded[1402] = -4; encoded[1403] = -60; encoded[1404] = -121; encoded[1405] = -48; encoded[1406] = -91; encoded[1407] = -70;
        encoded[1408] = 36; encoded[1409] = 13; encoded[1410] = 34; encoded[1411] = -115; encoded[1412] = 123; encoded[1413] = -8; encoded[1414] = 101; encoded[1415] = 113;
        encoded[1416] = 29; encoded[1417] = 52; encoded[1418] = 66; encoded[1419] = -12; encoded[1420] = -41; encoded[1421] = -62; encoded[1422] = 51; encoded[1423] = 27;
        encoded[1424] = -12; encoded[1425] = 76; encoded[1426] = -40; encoded[1427] = -97; encoded[1428] = -69; encoded[1429] = -106; encoded[1430] = -98; encoded[1431] = 7;
        encoded[1432] = 15; encoded[1433] = -73; encoded[1434] = 114; encoded[1435] = 36; encoded[1436] = 39; encoded[1437] = 110; encoded[1438] = -59; encoded[1439] = -15;
        encoded[1440] = -124; encoded[1441] = -83; encoded[1442] = -120; encoded[1443] = 106; encoded[1444] = -29; encoded[1445] = 88; encoded[1446] = -59; encoded[1447] = -41;
        encoded[1448] = 122; encoded[1449] = 110; encoded[1450] = -30; encoded[1451] = 84; encoded[1452] = 119; encoded[1453] = -125; encoded[1454] = 41; encoded[1455] = -69;
        encoded[1456] = 84; encoded[1457] = 125; encoded[1458] = -3; encoded[1459] = 117; encoded[1460] = 27; encoded[1461] = 8; encoded[1462] = -107; encoded[1463] = -105;
        encoded[1464] = -17; encoded[1465] = 23; encoded[1466] = 50; encoded[1467] = 28; encoded[1468] = 71; encoded[1469] = 14; encoded[1470] = -89; encoded[1471] = -21;
        encoded[1472] = 100; encoded[1473] = 77; encoded[1474] = 110; encoded[1475] = 15; encoded[1476] = -53; encoded[1477] = 56; encoded[1478] = -91; encoded[1479] = -30;
        encoded[1480] = -97; encoded[1481] = 71; encoded[1482] = 2; encoded[1483] = 59; encoded[1484] = -105; encoded[1485] = -2; encoded[1486] = 115; encoded[1487] = -80;
        encoded[1488] = 52; encoded[1489] = 29; encoded[1490] = 24; encoded[1491] = -99; encoded[1492] = 112; encoded[1493] = -24; encoded[1494] = 117; encoded[1495] = 71;
        encoded[1496] = -94; encoded[1497] = 119; encoded[1498] = 82; encoded[1499] = -28; encoded[1500] = -95; encoded[1501] = 62; encoded[1502] = 67; encoded[1503] = 11;
        encoded[1504] = -60; encoded[1505] = -64; encoded[1506] = -56; encoded[1507] = 111; encoded[1508] = -36; encoded[1509] = -90; encoded[1510] = -91; encoded[1511] = 23;
        encoded[1512] = 127; encoded[1513] = -96; encoded[1514] = -25; encoded[1515] = 112; encoded[1516] = 55; encoded[1517] = -98; encoded[1518] = 21; encoded[1519] = 19;
        encoded[1520] = -108; encoded[1521] = -67; encoded[1522] = -11; encoded[1523] = 125; encoded[1524] = -125; encoded[1525] = 72; encoded[1526] = -43; encoded[1527] = 39;
        encoded[1528] = 17; encoded[1529] = -41; encoded[1530] = -14; encoded[1531] = 68; encoded[1532] = -48; encoded[1533] = -109; encoded[1534] = 32; encoded[1535] = 110;
        encoded[1536] = 101; encoded[1537] = -56; encoded[1538] = -23; encoded[1539] = 10; encoded[1540] = -40; encoded[1541] = 120; encoded[1542] = -27; encoded[1543] = -9;
        encoded[1544] = -18; encoded[1545] = 7; encoded[1546] = -62; encoded[1547] = 116; encoded[1548] = 113; encoded[1549] = 62; encoded[1550] = -77; encoded[1551] = -101;
        encoded[1552] = 89; encoded[1553] = 93; encoded[1554] = 88; encoded[1555] = 31; encoded[1556] = 92; encoded[1557] = 40; encoded[1558] = -75; encoded[1559] = -121;
        encoded[1560] = -93; encoded[1561] = 55; encoded[1562] = 18; encoded[1563] = -92; encoded[1564] = -30; encoded[1565] = 36; encoded[1566] = 57; encoded[1567] = -10;
        encodedConstants = decodeString(encoded);
    }
    public Unit nearestProjectile;
    public int burst;
    private int turnSpeed;
    public static boolean hasTarget;
    public String displayName;
    
    public final void drawCreature(ScaledGraphics g, int x, int y, int turn) {
    	if (opaqueGuard != opaqueGuard) {
    	}
        Layer f;        
        
        if ((f = getCachedSprite(hairSlot, constants[0] != 0)) != null) {
            if (GameCanvas.frameCounter % constants[18] == 0) {
                int frameSpan;
                if ((frameSpan = f.frames.size() / constants[41]) == 0) {
                	frameSpan = constants[3];
                }
                this.turnSpeed = (byte)((this.turnSpeed + constants[3]) % frameSpan);
            }
            f.drawBase(g, x, y, scaleByTurn(turn), constants[0]);
            f.drawTop(g, x, y, scaleByTurn(turn), constants[0]);
        }
    }
    
    public final void loadStats(short[] attrs) {
    	if (opaqueGuard != opaqueGuard) {
    	}        
        this.hairSlot = attrs[constants[0]];
        this.baseX2 = attrs[constants[3]];        
        this.agility = attrs[constants[13]];        
        this.hatSlot = attrs[constants[15]];
        this.animState = attrs[constants[4]];
        this.actionPoints = attrs[constants[2]];
        this.armor = attrs[constants[18]];
        this.auxIcon = attrs[constants[19]];
        this.armorSlot = attrs[constants[20]];
        this.offsetY = attrs[constants[21]];
        this.direction2 = (byte)constants[0];
        
        if (this.actionPoints > constants[330]) {
            this.direction2 = (byte)(this.actionPoints - constants[330]);
            this.actionPoints = (short)constants[10];
        }
                
        StringBuilder sb = new StringBuilder(ninthText);
        sb.append(this.actorId);
        sb.append(sixthText);
        sb.append(this.displayName);
        sb.append(seventhText);
        sb.append(attrs[constants[0]]);
        sb.append(",");
        sb.append(attrs[constants[3]]);
        sb.append(",");
        sb.append(attrs[constants[13]]);
        sb.append(",");
        sb.append(attrs[constants[15]]);
        sb.append(",");
        sb.append(attrs[constants[4]]);
        sb.append(",");
        sb.append(attrs[constants[2]]);
        sb.append(",");
        sb.append(attrs[constants[18]]);
        sb.append(",");
        sb.append(attrs[constants[19]]);
        sb.append(",");
        sb.append(attrs[constants[20]]);
        sb.append(",");
        sb.append(attrs[constants[21]]);
        sb.append(eighthText);
        sb.append(this.baseX2);
        sb.append("/");
        sb.append(this.hairSlot);
        sb.append("/");
        sb.append(this.armorSlot);
        sb.append(tenthText);
        sb.append(this.bootSlot);
    }
    
    public final void refreshSelection() {
    	if (opaqueGuard != opaqueGuard) {
    	}
         
        if (this.currentTarget != null && this.currentTarget.removed) {
            this.currentTarget = null;
        }
        
        if (getInstance().activeDialog != null || getInstance().animation != null) {
            return;
        }
        
        // Collect everything selectable on screen; k ends up just past the current selection
        this.attackers.removeAllElements();
        int k = constants[0];
        int left = World.cameraX + constants[17];
        int right = World.cameraX + GameCanvas.screenWidth - constants[17];
        int top = World.cameraY + constants[17];
        int bottom = World.cameraY + World.viewHeight;
        
        if (world.mode != constants[15] && world.cellCode != constants[308]) {
            for (int i = constants[0]; i < World.markers.size(); ++i) {
                final Marker2 marker;
                if (!(left <= (marker = (Marker2)World.markers.elementAt(i)).originX) || !(marker.originX <= right) || !(top <= marker.originY) || !(marker.originY <= bottom)) {
                    continue;
                }
                this.attackers.addElement(marker);
                if (this.nearestEnemy == null || !marker.equals(this.nearestEnemy)) {
                    continue;
                }
                k = this.attackers.size();
            }
            for (int i = constants[0]; i < World.units.size(); ++i) {
                final Unit unit;
                if ((((unit = (Unit)World.units.elementAt(i)).type != constants[228] || getInstance().team != constants[4]) && (unit.type != constants[310] || getInstance().team != constants[2]) && (unit.type != constants[78] || getInstance().team != constants[4]) && (unit.type != constants[309] || getInstance().team != constants[4]) && (unit.type != constants[79] || getInstance().team != constants[2]) && (unit.type != constants[311] || getInstance().team != constants[2]) && (unit.type != constants[312] || getInstance().team != constants[4]) && (unit.type != constants[313] || getInstance().team != constants[2]) && (unit.type != constants[314] || getInstance().team != constants[18]) && (unit.type != constants[315] || unit.state != constants[20] || unit.isOnScreen()) && unit.state != constants[3] && unit.state != 0) && left <= unit.posX && unit.posX <= right && top <= unit.posY && unit.posY <= bottom) {
                    this.attackers.addElement(unit);
                    if (this.nearestProjectile == null || !unit.equals(this.nearestProjectile)) {
                        continue;
                    }
                    k = this.attackers.size();
                }
            }
            for (int i = constants[0]; i < World.tiles.size(); ++i) {
                final Actor actor;
                if ((actor = (Tile2)World.tiles.elementAt(i)).state == constants[52] || !(left <= actor.posX) || !(actor.posX <= right) || !(top <= actor.posY) || !(actor.posY <= bottom)) {
                    continue;
                }
                this.attackers.addElement(actor);
                if (this.sprite == null || !actor.equals(this.sprite)) {
                    continue;
                }
                k = this.attackers.size();
            }
            for (int i = constants[0]; i < World.actors.size(); ++i) {
                final Actor actor;
                if ((actor = (Actor)World.actors.elementAt(i)).removed || actor.state == constants[52] || actor.dead || !(left <= actor.posX) || !(actor.posX <= right) || !(top <= actor.posY) || !(actor.posY <= bottom)) {
                    continue;
                }
                this.attackers.addElement(actor);
                if (this.currentTarget == null || !actor.equals(this.currentTarget)) {
                    continue;
                }
                k = this.attackers.size();
            }
            if (this.attackers.size() <= 0) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[0] != 0);
                return;
            }
            if (k >= this.attackers.size()) {
                k = constants[0];
            }
            if (this.attackers.elementAt(k) instanceof Unit) {
                this.nearestProjectile = (Unit)this.attackers.elementAt(k);
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Tile2) {
                this.nearestProjectile = null;
                clearCache();
                this.sprite = (Tile2)this.attackers.elementAt(k);
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Actor) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = (Actor)this.attackers.elementAt(k);
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Marker2) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = (Marker2)this.attackers.elementAt(k);
                Actor.hasTarget = (constants[3] != 0);
            }
        }
        else {
            if (world.cellCode != constants[78] && world.cellCode != constants[317]) {
                for (int i = constants[0]; i < World.actors.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor)World.actors.elementAt(i)).removed || actor.state == constants[52] || actor.dead || !(left <= actor.posX) || !(actor.posX <= right) || !(top <= actor.posY) || !(actor.posY <= bottom)) {
                        continue;
                    }
                    if (world.cellCode != constants[308]) {
                        if (actor.team == getInstance().team || actor.state == constants[48] || actor.state == constants[2]) {
                            continue;
                        }
                        this.attackers.addElement(actor);
                        if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                            k = this.attackers.size();
                        }
                    }
                    else if (Actor.localPlayer.team == 0) {
                        this.attackers.addElement(actor);
                        if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                            k = this.attackers.size();
                        }
                    }
                    else if (Actor.localPlayer.aiState.mode == constants[18]) { 
                        if (Actor.localPlayer.team == actor.team) {
                            if (actor.state == constants[48] || actor.state == constants[2]) {
                                this.attackers.addElement(actor);
                                if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                                    k = this.attackers.size();
                                }
                            }
                        }
                        else if ((Actor.localPlayer.team != constants[4] || actor.team == constants[2] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[2] || actor.team == constants[4] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[18] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[19] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[18]) && actor.state != constants[48] && actor.state != constants[2]) {
                            this.attackers.addElement(actor);
                            if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                                k = this.attackers.size();
                            }
                        }
                    }
                    else {
                        if ((Actor.localPlayer.team != constants[4] || actor.team == constants[2] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[2] || actor.team == constants[4] || actor.team == constants[18] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[18] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19]) && (Actor.localPlayer.team != constants[19] || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[18]) && actor.state != constants[48] && actor.state != constants[2]) {
                            this.attackers.addElement(actor);
                            if (this.currentTarget != null && actor.equals(this.currentTarget)) {
                                k = this.attackers.size();
                            }
                        }
                    }
                }
            }
            else {
                for (int i = constants[0]; i < World.actors.size(); ++i) {
                    final Actor actor;
                    if ((actor = (Actor)World.actors.elementAt(i)).removed || actor.state == constants[52] || actor.dead || !(left <= actor.posX) || !(actor.posX <= right) || !(top <= actor.posY) || !(actor.posY <= bottom)) {
                        continue;
                    }
                    this.attackers.addElement(actor);
                    if (this.currentTarget == null || !actor.equals(this.currentTarget)) {
                        continue;
                    }
                    k = this.attackers.size();
                }
            }
            for (int i = constants[0]; i < World.markers.size(); ++i) {
                final Marker2 marker2;
                if (!(left <= (marker2 = (Marker2)World.markers.elementAt(i)).originX) || !(marker2.originX <= right) || !(top <= marker2.originY) || !(marker2.originY <= bottom)) {
                    continue;
                }
                this.attackers.addElement(marker2);
                if (this.nearestEnemy == null || !marker2.equals(this.nearestEnemy)) {
                    continue;
                }
                k = this.attackers.size();
            }
            for (int i = constants[0]; i < World.units.size(); ++i) {
                final Unit unit2;
                if ((((unit2 = (Unit)World.units.elementAt(i)).type != constants[228] || getInstance().team != constants[4]) && (unit2.type != constants[78] || getInstance().team != constants[4]) && (unit2.type != constants[309] || getInstance().team != constants[4]) && (unit2.type != constants[310] || getInstance().team != constants[2]) && (unit2.type != constants[79] || getInstance().team != constants[2]) && (unit2.type != constants[311] || getInstance().team != constants[2]) && (unit2.type != constants[312] || getInstance().team != constants[4]) && (unit2.type != constants[313] || getInstance().team != constants[2]) && (unit2.type != constants[314] || getInstance().team != constants[18]) && (unit2.type != constants[315] || unit2.state != constants[20] || unit2.isOnScreen()) && unit2.state != constants[3] && unit2.state != 0) && left <= unit2.posX && unit2.posX <= right && top <= unit2.posY && unit2.posY <= bottom) {
                    this.attackers.addElement(unit2);
                    if (this.nearestProjectile == null || !unit2.equals(this.nearestProjectile)) {
                        continue;
                    }
                    k = this.attackers.size();
                }
            }
            for (int i = constants[0]; i < World.tiles.size(); ++i) {
                final Actor actor2;
                if ((actor2 = (Tile2)World.tiles.elementAt(i)).state == constants[52] || !(left <= actor2.posX) || !(actor2.posX <= right) || !(top <= actor2.posY) || !(actor2.posY <= bottom)) {
                    continue;
                }
                this.attackers.addElement(actor2);
                if (this.sprite == null || !actor2.equals(this.sprite)) {
                    continue;
                }
                k = this.attackers.size();
            }
            if (this.attackers.size() <= 0) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[0] != 0);
                return;
            }
            if (k >= this.attackers.size()) {
                k = constants[0];
            }
            if (this.attackers.elementAt(k) instanceof Actor && !(this.attackers.elementAt(k) instanceof Tile2)) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = (Actor)this.attackers.elementAt(k);
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Tile2) {
                this.nearestProjectile = null;
                clearCache();
                this.sprite = (Tile2)this.attackers.elementAt(k);
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Unit) {
                this.nearestProjectile = (Unit)this.attackers.elementAt(k);
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = null;
                Actor.hasTarget = (constants[3] != 0);
            }
            else if (this.attackers.elementAt(k) instanceof Marker2) {
                this.nearestProjectile = null;
                clearCache();
                this.currentTarget = null;
                this.nearestEnemy = (Marker2)this.attackers.elementAt(k);
                Actor.hasTarget = (constants[3] != 0);
            }
        }        
    }
    
    public final void drawOverlay(ScaledGraphics g, int x, int y, int turn) {
    	if (opaqueGuard != opaqueGuard) {
    	}
        Layer f;        
        
        if ((f = getCachedSprite(this.agility, constants[0] != 0)) != null) {
            if (GameCanvas.frameCounter % constants[18] == 0) {
                int frameSpan;
                if ((frameSpan = f.frames.size() / constants[41]) == 0) {
                	frameSpan = constants[3];
                }
                this.animationFrame = (byte)((this.animationFrame + constants[3]) % frameSpan);
            }
            f.drawBase(g, x, y, offsetByBase(turn), constants[0]);
            f.drawTop(g, x, y, offsetByBase(turn), constants[0]);
        }
    }
    
    public static boolean isMoving(int x, int y) {
    	if (opaqueGuard != opaqueGuard) {
    	}     	
        if (isPaused()) {
            return constants[0] != 0;
        }
        final Actor instance = getInstance();
        if (x == constants[10]) {
            x = instance.posX;
        }
        if (y == constants[10]) {
            y = instance.posY;
        }
        if (x == instance.posX && y == instance.posY) {
            return constants[0] != 0;
        }
        int stepX = instance.posX;
        int targetY = (world.hasTileFlag(x, y - constants[53], constants[61]) ? (world.snapToTile(y) - constants[1]) : y);
        // Send intermediate positions 50 apart on the way to the target
        if (x > stepX) {
            while (true) {
                stepX += 50;
                if (stepX >= x) {
                    break;
                }
                int stepY = world.findFreeY(stepX, targetY);
                PacketSender.getInstance().sendPosition(stepX, stepY);
            }
        }
        else {
            while (true) {
                stepX -= 50;
                if (stepX <= x) {
                    break;
                }
                int stepY = world.findFreeY(stepX, targetY);
                PacketSender.getInstance().sendPosition(stepX, stepY);
            }
        }
        PacketSender.getInstance().sendPosition(x, y);
        AppController.sleepFor(5L);
        PacketSender.getInstance().sendPosition(x, y);

        instance.lastAttackTime2 = System.currentTimeMillis();
        instance.boardWidth = x;
        instance.posX = x;
        instance.posY2 = y;
        instance.posY = y;
        return constants[3] != 0;
    }
    
    public final boolean removeEffect(int tileId) {
    	if (opaqueGuard != opaqueGuard) {
    	}     	
        if (this.buffs == null) {
             return constants[0] != 0;
        }
        for (int i = constants[0]; i < this.buffs.length; ++i) {
            if (this.buffs[i] != null && this.buffs[i].tile.id == tileId && this.buffs[i].tile.requiredLevel <= localPlayer.level) {
                PacketSender.getInstance().sendByte83(i);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }
    
    private boolean isInsideZone() {
    	if (opaqueGuard != opaqueGuard) {
    	}
        for (int size = world.events.size(), i = constants[0]; i < size; i = (byte)(i + constants[3])) {
            ShortRect r;
            if (posX >= (r = (ShortRect)world.events.elementAt(i)).x && posX <= r.width && posY >= r.y && posY <= r.height) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }
    
    private static String decodeString(byte[] block) {
    	if (opaqueGuard != opaqueGuard) {
    	} 	
        final int rawLen = block.length - 2;         
        byte[] plain = new byte[rawLen];
        byte[] salt = new byte[]{};

        for (int i = 0; i < rawLen; i++) {
            plain[i] = (byte)((((block[i] & 0xff) ^ ((i * 13) & 0xff) ^ (salt[((i * 7) + 3) & 0xf] & 0xff)) - (salt[i & 0xf] & 0xff)) & 0xff);
        }

        int hash = 0;

        for (int i = 0; i < rawLen; i++) {
            hash = ((hash * 31) + (plain[i] & 0xff)) & 0xffff;
        }

        int checksumLo = ((block[rawLen] & 0xff) << 8)
                       | (block[rawLen + 1] & 0xff);

        if (hash != checksumLo) {
        	return "";
        }

        try {
            return new String(plain, 0, rawLen, "UTF-8");
        }
        catch (Exception ex) {
        	return "";
        }
    }
    private static boolean isBlockedType()
    {
      // TileMap.tapped is compared against a fixed list of table entries. Both possible results
      // also come from the table.
      if (opaqueCheck!=opaqueCheck){ }  return ((TileMap.cellCode == Actor.constants[3]) || (TileMap.cellCode == Actor.constants[75]) || (TileMap.cellCode == Actor.constants[51]) || (TileMap.cellCode == Actor.constants[17]) || (TileMap.cellCode == Actor.constants[49]) || (TileMap.cellCode == Actor.constants[5]) || (TileMap.cellCode == Actor.constants[6]) || (TileMap.cellCode == Actor.constants[69]) || (TileMap.cellCode == Actor.constants[326]) || (TileMap.cellCode == Actor.constants[146]))?(Actor.constants[3]!=0):(Actor.constants[0]!=0);
    }
    private void updateMovement()
    {
       if (opaqueCheck!=opaqueCheck){
       } if (((posY+Actor.constants[4])>=TileMap.pixelHeight))
        {
          // Past the bottom of the map, movement ends and both speeds are cleared.
          resetTimer();
          stateTimer2 = (yOff = Actor.constants[0]);
          return;
        }
       // The ground test under the actor runs only when posY is an exact multiple of constants[1].
       if ((((posY%Actor.constants[1])==0)&&((TileMap.tileAt2(posX,posY)&Actor.constants[13])==Actor.constants[13])))
        {
          if ((isLocal))
          {
            stateTimer2 = (yOff = Actor.constants[0]);
            animState = (short) (jumpMode = Actor.constants[0]);
            resetTimer();
            return;
          }
          resetState2();
          animCounter = Actor.constants[0];
          GameCanvas.getInstance().queueTouch(Actor.constants[10],(posX-Actor.constants[56]),posY);
          GameCanvas.getInstance().queueTouch(Actor.constants[3],(posX-Actor.constants[20]),posY);
          return;
        }
       animCounter = Actor.constants[53];
       posX+=stateTimer2;
       // Clamp the horizontal step so the actor does not pass its target
       if ((isLocal==false)&&(vel!=null))
        {
          // Remaining distance to the target. posX has already moved by this frame's step, so the
          // clamp limits the next step, not this one.
          int position = vel.x-posX;
          if ((position>0))
          {
            // With the target to the right, the step may not overshoot it and may not point away.
            // posX 100, target 105, step 8 gives 5.
            if ((stateTimer2>position))
              stateTimer2=position;
            if ((stateTimer2<0))
              stateTimer2 = position;
          }
          else if ((position<0))
          {
            // Mirror case for a target to the left: the step is held between the distance and
            // zero.
            if ((stateTimer2<position))
              stateTimer2 = position;
            if ((stateTimer2>0))
              stateTimer2 = position;
          }
          else
          {
            // On the target the step becomes 0, so the actor stops.
            stateTimer2 = position;
          }
        }
       // Vertical speed is applied before it grows, so the increase takes effect on the next call.
       posY+=yOff;
       // Speed grows by constants[3] per call until it reaches constants[37], which caps the fall
       // rate.
       if ((yOff<Actor.constants[37]))
        {
          yOff+=Actor.constants[3];
        }
       if ((dir == Actor.constants[3]))
        {
          // Facing one way, the edge at posX+pose is tested against the tile ahead. On contact
          // posX snaps so that edge meets the tile boundary, and the horizontal step is zeroed.
          if ((((TileMap.tileAt2((posX+columns),(posY-Actor.constants[3]))&Actor.constants[4])==Actor.constants[4])&&(posX<=(TileMap.floorToTile((posX+columns))+Actor.constants[53]))))
          {
            posX = (TileMap.floorToTile((posX+columns))-columns);
            stateTimer2 = Actor.constants[0];
          }
        }
        else
        {
          // Same test for the other facing, using the edge at posX-pose.
          if ((((TileMap.tileAt2((posX-columns),(posY-Actor.constants[3]))&Actor.constants[20])==Actor.constants[20])&&(posX>=(TileMap.floorToTile((posX-columns))+Actor.constants[53]))))
          {
            posX = ((TileMap.floorToTile(((posX+Actor.constants[1])-columns))+columns));
            stateTimer2 = Actor.constants[0];
          }
        }
       // Landing needs a fall faster than constants[4]. bounceOff must be 0 or no lower than the
       // snapped foot row, so a nonzero bounceOff ignores floors above it.
       if (((yOff>Actor.constants[4])&&((bounceOff == 0)||(bounceOff <= TileMap.snapToTile(posY+Actor.constants[15])))&&((TileMap.tileAt2(posX,posY+Actor.constants[15])&Actor.constants[13])==Actor.constants[13])))
        {
          if ((isLocal))
          {
            bounceOff = Actor.constants[0];
            stateTimer2 = (yOff = Actor.constants[0]);
            animState = (short) (jumpMode = Actor.constants[0]);
            // Feet snap to the tile top, so the actor never rests partway into the floor.
            posY = TileMap.floorToTile((posY+Actor.constants[15]));
            resetTimer();
            GameCanvas.getInstance().queueTouch(Actor.constants[10],(posX-Actor.constants[56]),posY);
            GameCanvas.getInstance().queueTouch(Actor.constants[3],(posX-Actor.constants[20]),posY);
            return;
          }
          resetState2();
          posY = TileMap.floorToTile((posY+Actor.constants[15]));
          animCounter = Actor.constants[0];
          GameCanvas.getInstance().queueTouch(Actor.constants[10],(posX-Actor.constants[56]),posY);
          GameCanvas.getInstance().queueTouch(Actor.constants[3],(posX-Actor.constants[20]),posY);
          return;
        }
       if ((jumpMode == Actor.constants[3]))
        {
          if ((yOff==Actor.constants[15]))
          {
            animCounter = Actor.constants[7];
          }
          else if ((yOff==Actor.constants[13]))
          {
            animCounter = Actor.constants[20];
          }
          else if ((yOff==Actor.constants[3]))
          {
            animCounter = Actor.constants[21];
          }
          else if ((yOff==0))
          {
            animCounter = Actor.constants[17];
          }
        }
        else
        {
          animCounter = Actor.constants[53];
        }
       if ((((yOff>Actor.constants[18])&&TileMap.hasTileFlag(posX,posY,Actor.constants[61]))&&((posY%TileMap.tileSize)>Actor.constants[20])))
       {
          posY = (TileMap.snapToTile(posY)+Actor.constants[20]);
          state = Actor.constants[17];
          stateTimer2 = (dir << Actor.constants[3]);
          yOff = (yOff >> Actor.constants[13]);
          posY = TileMap.snapToTile(posY)+Actor.constants[53];
       }
       if (!(isLocal))
        {
          if (((TileMap.tileAt2(posX, posY + Actor.constants[3]) & Actor.constants[13]) == Actor.constants[13]))
          {
            animCounter = Actor.constants[0];
          }
          // Once the actor has dropped below the target's y, its state is reset.
          if ((vel != null)&&(posY > vel.y))
          {
            resetState2();
          }
        }
    }
    public final void setFrame(int frame)
    {
      if (opaqueCheck!=opaqueCheck){
      } currentFrameIndex = Actor.constants[0];
      frameGroup = World.effect[frame];
    }
    public final void loadState(DataPacket mess)
    {
      if (opaqueCheck!=opaqueCheck){
      } try{
        readStats(mess);
      Actor.getInstance().bonusDamage = mess.getInput().readShort();
      Actor.getInstance().regenRate = mess.getInput().readShort();
      int slot = mess.getInput().readUnsignedByte();
      // The item leaves its old effects slot before moving to the slot read next, so it is held in
      // only one array.
      Unit2 item = slots[slot];
      item.state = Actor.constants[15];
      slots[slot] = null;
      item.slot = mess.getInput().readUnsignedByte();
      buffs[item.slot] = item;
      // Emptying slot constants[4] also clears all four stance flags.
      if ((slot == Actor.constants[4]))
      {
        int off = Actor.constants[0];
        blocking2 = off != 0;
        blocked = off != 0;
        charging = off != 0;
        animating = off != 0;
      }
      // Clearing loadFx before reload() is part of the required order.
      GameData.loadFx = Actor.constants[0] != 0;
      GameData.getGameState().reload();
      return;
      }
      catch(Exception ex){
        return;
      }
    }
    /**
     * Stackable items add their count, others add one each. Empty slots are skipped, and with no
     * match the result stays at constants[0].
     */
    public static int countOfType(int type)
    {
      if (opaqueCheck!=opaqueCheck){
      } Unit2[] fx = Actor.getInstance().buffs;
      int strength = Actor.constants[0];
      for (int index = Actor.constants[0]; index < fx.length; index++)
      {
        if ((fx[index] != null)&&(fx[index].tile.type == type))
        {
          if ((fx[index].tile.stackable))
          {
            strength+=fx[index].stackCount;
          }
          else
          {
            strength++;
          }
        }
      }
      return strength;
    }
    private void resetTimer()
    {
      if (opaqueCheck!=opaqueCheck){
      } walkTimer = Actor.constants[0];
      state = Actor.constants[3];
      // Wall-clock time of the reset, for code timing from lastUpdate.
      lastUpdate = System.currentTimeMillis();
    }
    /**
     * Linear scan that returns the first match, or null. Every element is cast to Blinker, so
     * instances must hold only Blinker objects.
     */
    public Blinker findById(int id)
    {
      if (opaqueCheck!=opaqueCheck){
      } for (int index = Actor.constants[0]; index < owner2.size(); index++)
      {
        Blinker actor = (Blinker)owner2.elementAt(index);
        if ((actor.owner.id == id))
        {
          return actor;
        }
      }
      return null;
    }
    public final boolean isReady()
    {
      if (opaqueCheck!=opaqueCheck){
      } return loaded;
    }
    private void drawSprite2(ScaledGraphics g)
    {
      if (opaqueCheck!=opaqueCheck){
      } Layer part = getCachedSprite(animState,(Actor.constants[0]!=0));
      int strength = Actor.constants[0];
      // These branches read effectSlots[constants[4]] without a null test. blocked and charging
      // therefore require that slot to be filled, or drawing throws.
      if ((blocked))
      {
        if ((slots[Actor.constants[4]].tile.type == Actor.constants[58]))
        {
          // While standing or in state constants[18] with a low animCounter, the sprite is nudged
          // vertically by animCounter shifted by constants[3].
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          if ((part!=null))
            part.drawFront(g,((posX+getFrameOffset())),((posY-Actor.constants[21])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
        if ((slots[Actor.constants[4]].tile.type == Actor.constants[47]))
        {
          int eff = Actor.constants[13];
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          if ((dir== Actor.constants[3]))
          {
            eff = Actor.constants[73];
          }
          if ((part!=null))
            part.drawFront(g,(((posX+eff)+getFrameOffset())),((posY-Actor.constants[53])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
      }
      else if ((charging))
      {
        if ((slots[Actor.constants[4]].tile.type == Actor.constants[77]))
        {
          int eff = Actor.constants[13];
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          if ((dir== Actor.constants[3]))
          {
            eff = Actor.constants[73];
          }
          if ((part!=null))
            part.drawFront(g,(((posX+eff)+getFrameOffset())),((posY-Actor.constants[52])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
        else if ((slots[Actor.constants[4]].tile.type == Actor.constants[46]))
        {
          if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
          {
            strength = (animCounter<<Actor.constants[3]);
          }
          int eff = Actor.constants[13];
          if ((dir== Actor.constants[3]))
          {
            eff = Actor.constants[73];
          }
          if ((part!=null))
            part.drawFront(g,(((posX+eff)+getFrameOffset())),((posY-Actor.constants[52])+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
      }
      else if ((animating))
      {
        int eff = Actor.constants[139];
        if ((((state == Actor.constants[3])||(state == Actor.constants[18]))&&(animCounter <= Actor.constants[3])))
        {
          // This branch uses animCounter unshifted, so its bob is smaller than the other branches.
          strength = animCounter;
        }
        if ((dir== Actor.constants[3]))
        {
          eff = Actor.constants[4];
        }
        if ((part!=null))
          part.drawFront(g,(((posX+eff)+getFrameOffset())),(((posY-Actor.constants[30])+baseY)+strength-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
      } else {
          // With no stance flag set, the per-actor draw offsets apply.
          if ((part!=null))
            part.drawFront(g,(((posX+drawOffsetX)+getFrameOffset())),((posY-drawOffsetY)-getMoveDirection()),getAnimOffset(),((dir== Actor.constants[3])?Actor.constants[0]:Actor.constants[13]));
        }
    }
    private void fixTiles()
    {
      if (opaqueCheck!=opaqueCheck){
      } if ((GameCanvas.lowMemory))
        return;
      if (TileMap.hasTileFlag(posX,(posY+Actor.constants[3]),Actor.constants[318]))
      {
        // The marker is placed at both the foot tile and the tile above.
        TileMap.setTileBit(posX,(posY+Actor.constants[3]),Actor.constants[319]);
        TileMap.setTileBit(posX,(posY-Actor.constants[13]),Actor.constants[319]);
      }
      // Markers on the columns to the left and right are removed, so only the current column keeps
      // one.
      if (TileMap.hasTileFlag((posX-TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]))
      {
        TileMap.clearTileBit((posX-TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]);
        TileMap.clearTileBit((posX-TileMap.tileSize),(posY-Actor.constants[13]),Actor.constants[319]);
      }
      if (TileMap.hasTileFlag((posX+TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]))
      {
        TileMap.clearTileBit((posX+TileMap.tileSize),(posY+Actor.constants[3]),Actor.constants[319]);
        TileMap.clearTileBit((posX+TileMap.tileSize),(posY-Actor.constants[13]),Actor.constants[319]);
      }
    }
    private static void markTargets(Unit2 mod, int limit)
    {
      if (opaqueCheck!=opaqueCheck){
      } int count = Actor.constants[0];
      if ((mod == null) || (mod.effects == null))
      {
        return;
      }
      for (int index = Actor.constants[0]; index < mod.effects.size(); index++)
      {
        Tile tile = (Tile)mod.effects.elementAt(index);
        // Every rank is reset first, so marks from earlier calls never persist.
        tile.rank = (byte)Actor.constants[0];
        if ((tile.info.kind == Actor.constants[13]))
        {
          // Kind constants[13] is marked only for the first `limit` such tiles in list order. The
          // other kinds depend only on mod.level.
          if ((count < limit))
          {
            tile.rank = (byte)Actor.constants[3];
            count++;
          }
        }
        else if (((tile.info.kind == Actor.constants[15])&&(mod.level >= Actor.constants[4])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[4])&&(mod.level >= Actor.constants[20])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[2])&&(mod.level >= Actor.constants[53])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[18])&&(mod.level >= Actor.constants[48])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
        else if (((tile.info.kind == Actor.constants[19])&&(mod.level >= Actor.constants[8])))
        {
          tile.rank = (byte)Actor.constants[3];
        }
      }
    }
    private int[] getPaletteOverride()
    {
      if (opaqueCheck!=opaqueCheck){
      } int[] trans = null;
      if ((blocked))
      {
        int[] colors = new int[Actor.constants[53]];
        colors[Actor.constants[0]] = Actor.constants[91];
        colors[Actor.constants[3]] = Actor.constants[91];
        colors[Actor.constants[13]] = Actor.constants[92];
        colors[Actor.constants[15]] = Actor.constants[92];
        colors[Actor.constants[4]] = Actor.constants[93];
        colors[Actor.constants[2]] = Actor.constants[93];
        colors[Actor.constants[18]] = Actor.constants[94];
        colors[Actor.constants[19]] = Actor.constants[94];
        colors[Actor.constants[20]] = Actor.constants[91];
        colors[Actor.constants[21]] = Actor.constants[91];
        colors[Actor.constants[17]] = Actor.constants[92];
        colors[Actor.constants[7]] = Actor.constants[92];
        trans = colors;
      }
      return trans;
    }
    public final String getDisplayName()
    {
      if (opaqueCheck!=opaqueCheck){
      } Actor me = getInstance();
      // The debug label replaces the name only for the local instance.
      if (((Navigator.debug && (me != null))&&(this == me)))
      {
        return Actor.debugLabel;
      }
      return name;
    }
    // Unpacks the constant table: every four chars of the encoded string form one int
    private static void initConstants()
    {
      if (opaqueCheck!=opaqueCheck){
      } String vector = Actor.encodedConstants;
      int count = vector.length()/4;
      // Every other method indexes this table, so this must run before any of them.
      Actor.constants = new int[count];
      for (int index = 0; index < count; index++)
      {
        // Each int is packed big-endian from four chars: chars 0x00, 0x00, 0x01, 0x2C give 300. A
        // char above 0xFF would overlap the neighbouring byte, and trailing chars beyond a
        // multiple of four are dropped.
        Actor.constants[index] =
            (((((vector.charAt((index*4)) << 24) |
                (vector.charAt(((index*4)+1)) << 16)) |
               (vector.charAt(((index*4)+2)) << 8)) |
              (vector.charAt(((index*4)+3)))));
      }
    }
    public final void drawNameTag(ScaledGraphics g)
    {
      if (opaqueCheck!=opaqueCheck){
      } if ((!this.isInView()))
      {
        return;
      }
      // The two branches differ only in the vertical offset. The actor in pop gets its own tag
      // height.
      if (((Actor.getInstance().pop == null)||(!Actor.getInstance().pop.equals(this))))
      {
        BitmapFont.titleFont.drawString(g,this.getDisplayName(),posX,((posY-height)-BitmapFont.baseFont.getLineHeight())-Actor.constants[2],Actor.constants[13],BitmapFont.outlineFont);
      }
      else if (((Actor.getInstance().pop!=null)&&Actor.getInstance().pop.equals(this)))
      {
        BitmapFont.titleFont.drawString(g,this.getDisplayName(),posX,((posY-height)-BitmapFont.baseFont.getLineHeight())-Actor.constants[17],Actor.constants[13],BitmapFont.outlineFont);
      }
    }
    /**
     * Integer.MIN_VALUE has no positive counterpart and comes back negative.
     */
    private static int absValue(int val)
    {
      if (opaqueCheck!=opaqueCheck){
      } return (val > 0)?val:-val;
    }
    private void drawTile(ScaledGraphics g)
    {
      if (opaqueCheck!=opaqueCheck){
      } int strength = Actor.constants[13];
      if ((dir == Actor.constants[3]))
      {
        strength = Actor.constants[0];
      }
      // The flip argument comes from dir, as in the other draw paths.
      SpriteCache.drawSpriteAt(g,frameTable2[animRow][frameCol],posX,posY,strength,Actor.constants[80]);
    }
    /**
     * Clears the static flags and the blast reference, then restarts PeriodicReporter.
     */
    public static void resetStatics()
    {
      if (opaqueCheck!=opaqueCheck){
      } Actor.flair = (Actor.constants[0]!=0);
      Actor.dyingAll = (Actor.constants[0]!=0);
      Actor.blast = null;
      PeriodicReporter.restart();
    }
    private int offsetIndex(int idx)
    {
      if (opaqueCheck!=opaqueCheck){
      } return idx+(swayFrame*Actor.constants[41]);
    }
    public final void drawOverlay2(ScaledGraphics g, int spriteId, int offset, int c)
    {
      if (opaqueCheck!=opaqueCheck){
      } Layer part = null;
      if (((part = getCachedSprite(apparel, (Actor.constants[0]!=0))) != null))
      {
        // Sway advances only every constants[18] frames, independent of the caller's rate.
        if (((GameCanvas.frameCounter%Actor.constants[18]) == 0))
        {
          int frame = part.parts.length/Actor.constants[41];
          // A sprite with fewer parts than one group would give a modulo by zero, so the group
          // count is at least constants[3].
          if ((frame == 0))
          {
            frame = Actor.constants[3];
          }
          // Wraps within the available groups. The byte cast limits the stored value to the byte
          // range.
          swayFrame = (byte)((swayFrame+Actor.constants[3])%frame);
        }
        part.drawBack(g,spriteId,offset,offsetIndex(c),Actor.constants[0]);
        part.drawFront(g,spriteId,offset,offsetIndex(c),Actor.constants[0]);
      }
    }
      private FrameGroup baseFrameGroup;
      public long lastUpdate;
      public Point3 bounds;
      public Unit2[] itemSlots;
      public Point4 vel;
      private int drawOffsetY;
      public static boolean fast;
      private static int opaqueCheck;
      private int swayFrame;
      public static boolean flair;
      public Unit2[] spareItems;
      public short apparel;
      private int bounceOff;
      private int drawOffsetX;
      public int currentFrameIndex;
      public int yOff;
      public static int attackSpeed;
      public static boolean chargeMode;
      public FrameGroup frameGroup;
      public int stateTimer2;
      public int dir;
      public boolean blocking2;
      private static Actor blast;
      private int jumpMode;
      public int hurt;
	public Blinker savedClock;
	private EffectQueue particles;
	private int crouch;

	private boolean hidden;
	private static int sentinel;


	public short attackBonus;
	private long lastUpdateTime;
	private int lockTimer;
	private int attackCooldown;
	public static boolean hasWide;
	public static boolean finished;

	private int frameIndex5;

	private int pitch;
	private int verticalSpeed;

	private int frameIndexForState() {
		// Every branch adds damageTaken * constants[41]; animFrameTable is read only when one of
		// these flags is set and state is neither constants[3] nor constants[18], so aiPhase must
		// then index inside animFrameTable.
		if (blocked || charging || animating || armor >= 0) {
			if (state != constants[3] && state != constants[18]) {
				return animFrameTable[frame]
						+ (frameBase * constants[41]);
			} else {
				return animCounter
						+ (frameBase * constants[41]);
			}
		} else {
			return animCounter
					+ (frameBase * constants[41]);
		}
	}

	public final void resetAll() {
		attackBonus = (short) constants[52];
		updateLayer();
		resetFrame();
	}

	public final void resetState() {
		// Runs at most once per 500 ms; lastSound is only refreshed when the body runs. clock2 and
		// clock2.owner must be non-null here.
		if (System.currentTimeMillis() - lastSound > 500L) {
			if (clock2.owner.aggressive != constants[3] && savedClock != null) {
				clock2 = savedClock;
				PacketSender.getInstance().sendMessageString75(
						clock2.owner.title);
			}
			// When active, this can restore savedClock and send a second time in the same pass.
			if (active) {
				if (savedClock != null) {
					clock2 = savedClock;
					PacketSender.getInstance().sendMessageString75(
							clock2.owner.title);
				}
			} else {
				if (World.worldState != constants[3]) {
					savedClock = clock2;
				}
			}
			lastSound = System.currentTimeMillis();
		}
	}

	private static int absDiff(int val1, int val2) {
		// The difference is taken in int, so operands more than Integer.MAX_VALUE apart wrap
		// before abs.
		return MathUtil.abs(val1 - val2);
	}

	public static boolean isOnScreen(Actor character) {
		int visLeft = World.viewLeft;
		int visRight = World.viewLeft + GameCanvas.screenWidth;
		int visTop = World.viewTop + constants[17];
		int visBottom = World.viewTop + World.viewHeight;

		// Bounds are inclusive, and the top edge is inset by constants[17] from viewTop.
		if (character.state != constants[52]
				&& !character.dead
				&& visLeft <= character.posX
				&& character.posX <= visRight
				&& visTop <= character.posY
				&& character.posY <= visBottom) {
			return constants[3] != 0;
		}
		return constants[0] != 0;
	}

	private void updateAnimation2() {
		posX += velocityX * facing;
		posY += verticalSpeed;
		verticalSpeed += constants[3];
		if (attackCount == 0) {
			animCounter = constants[19];
		} else {
			animCounter = constants[68];
		}
		if (flinching) {
			if (verticalSpeed == constants[72]) {
				animCounter = constants[20];
			} else if (verticalSpeed == constants[73]) {
				animCounter = constants[21];
			} else if (verticalSpeed == constants[10]) {
				animCounter = constants[17];
			} else if (verticalSpeed == 0) {
				animCounter = constants[7];
			}
		}

		// Landing is detected by an exact hit on zero, so it depends on the per-call constants[3]
		// increment reaching zero.
		if (verticalSpeed == 0) {

			state = constants[18];
			Point3 firstFrame;
			// currentAnim must hold at least one element, and its first element must be a Point3.
			firstFrame = ((Point3) currentAnim.firstElement());
			firstFrame.z = constants[4];

			attackCount = constants[0];
			velocityY = constants[3];
		}
	}

	public final void drawHealthBar(ScaledGraphics ctx, int x, int y, int off) {
		Layer hatSprite;
		if ((hatSprite = getCachedSprite(hatSlot, constants[0] != 0)) != null) {
			// animStep advances only on frames where frameCounter is a multiple of constants[18],
			// which sets the cycle speed.
			if (GameCanvas.frameCounter % constants[18] == 0) {
				int cycleLen;
				// A frame count below constants[41] makes cycleLen zero; it falls back to
				// constants[3] so the modulo below never divides by zero.
				if ((cycleLen = hatSprite.frames.size() / constants[41]) == 0) {
					cycleLen = constants[3];
				}
				animStep = (byte) ((animStep + constants[3]) % cycleLen);
			}
			hatSprite.draw(ctx, x, y, offsetByAnimStep(off), constants[0]);
		}
	}

	public final int resolveStanceFrame() {
		int result = 0;
		// aiState must be non-null; any duration outside the three listed pairs maps to
		// constants[120].
		if (aiState.duration == constants[3]
				|| aiState.duration == constants[13]) {
			result = constants[123];
		} else if (aiState.duration == constants[15]
				|| aiState.duration == constants[4]) {
			result = constants[122];
		} else if (aiState.duration == constants[2]
				|| aiState.duration == constants[18]) {
			result = constants[121];
		} else {
			result = constants[120];
		}
		return result;
	}

	private int offsetByAnimStep(int baseOffset) {
		return baseOffset + (animStep * constants[41]);
	}

	private int indexWithStride(int baseIndex) {
		return baseIndex + (frameIndex5 * constants[41]);
	}

	public final boolean hasLiveTarget() {
		boolean targetAlive = constants[0] != 0;
		// A non-negative armor always yields constants[0] != 0 without reading slots.
		if (armor >= 0) {
			targetAlive = constants[0] != 0;
		} else if (slots != null && this.slots[constants[4]] != null
				&& this.slots[constants[4]].tile != null
				&& this.slots[constants[4]].tile.kind != constants[46]
				&& this.slots[constants[4]].tile.kind != constants[77]
				&& this.slots[constants[4]].tile.kind != constants[58]
				&& this.slots[constants[4]].tile.kind != constants[47]) {
			targetAlive = constants[3] != 0;
		}
		return targetAlive;
	}

	public static boolean hasLocalPlayerEffect() {
		Actor player = localPlayer;
		if (player == null) {
			return constants[0] != 0;
		}
		// A dead player yields constants[3] != 0 without scanning the queue.
		if (player.dead) {
			return constants[3] != 0;
		}
		if (player.animQueue == null) {
			return constants[0] != 0;
		}
		for (int i = constants[0]; i < player.animQueue.size(); i++) {
			// Every element of animQueue must be a Placement or the cast throws.
			Placement effect = (Placement) player.animQueue.elementAt(i);
			if (effect != null
					&& effect.template != null
					&& (effect.template.kind == constants[18] || effect.template.kind == constants[30])) {
				return constants[3] != 0;
			}
		}
		return constants[0] != 0;
	}

	private void updateMovement3() {

		this.posY += this.velocityY;
		// velocityY grows only every constants[13]th frame and stops growing once it reaches
		// constants[37].
		if (this.velocityY < constants[37]) {
			if (GameCanvas.frameCounter % constants[13] == 0) {
				this.velocityY += constants[3];
			}
		}
		this.animCounter = constants[19];
		// Falling past the map bottom sets health to zero and returns before any tile checks.
		if (this.posY >= TileMap.pixelHeight) {
			this.health = constants[0];
			this.state = constants[2];
			return;
		}
		if (TileMap.hasTileFlag(this.posX, this.posY, constants[13])) {
			this.resetTimer();
			this.attackCount = this.velocityY = constants[0];
			this.velocityX = constants[0];
			this.crouch = constants[0];
			// Landing zeroes all motion and snaps posY to the tile floor.
			this.posY = TileMap.floorToTile(this.posY);
		} else if (TileMap.hasTileFlag(this.posX, this.posY, constants[71])) {
			this.health = constants[0];
			this.state = constants[2];
		}
	}

	private void updatePhysics() {

		if (World.worldState == constants[3]) {
			if (this.facing == constants[3]) {
				this.velocityX = constants[2];
			} else {
				this.velocityX = constants[74];
			}
		}
		if (this.hasLiveTarget()) {
			this.animating = constants[3] != 0;
			this.attacking = constants[0] != 0;
		}
		if (this.isMovingFast()) {
			this.blocked = constants[3] != 0;
			this.attacking = constants[0] != 0;
		}

		this.posX += this.velocityX;
		this.posY += this.velocityY;
		// Hitting the top of the map pins posY at constants[0] and replaces velocityY with
		// constants[10] before gravity is added.
		if (this.posY < 0) {
			this.posY = constants[0];
			this.velocityY = constants[10];
		}
		this.velocityY += constants[3];
		if (!this.isLocal && this.bounds != null) {
			int dx;
			// The move for this tick was applied above, so this clamp shapes the next tick:
			// velocityX is limited so it never overshoots bounds.x and never points away from it.
			// With bounds.x 100 and posX 90, dx is 10, so a velocityX of 15 or of -3 both become
			// 10; when dx is 0, velocityX becomes 0.
			if ((dx = this.bounds.x - this.posX) > 0) {
				if (this.velocityX > dx) {
					this.velocityX = dx;
				}
				if (this.velocityX < 0) {
					this.velocityX = dx;
				}
			} else if (dx < 0) {
				if (this.velocityX < dx) {
					this.velocityX = dx;
				}
				if (this.velocityX > 0) {
					this.velocityX = dx;
				}
			} else {
				this.velocityX = dx;
			}
		}
		if (this.attackCount == 0) {
			this.animCounter = constants[19];
		} else {
			this.animCounter = constants[68];
		}
		if (this.flinching) {
			if (this.velocityY == constants[72]) {
				this.animCounter = constants[20];
			} else if (this.velocityY == constants[73]) {
				this.animCounter = constants[21];
			} else if (this.velocityY == constants[10]) {
				this.animCounter = constants[17];
			} else if (this.velocityY == 0) {
				this.animCounter = constants[7];
			}
		}

		if (this.facing == constants[3]) {
			// The wall probe looks one constants[3] above the feet at the leading edge, columns
			// away from posX; on a hit posX snaps so that edge sits on the tile boundary and
			// horizontal motion stops.
			if ((TileMap.tileAt2(this.posX + this.columns, this.posY
					- constants[3]) & constants[4]) == constants[4]
					&& this.posX <= TileMap.floorToTile(this.posX
							+ this.columns)
							+ constants[53]) {
				this.posX = TileMap.floorToTile(this.posX + this.columns)
						- this.columns;
				this.velocityX = constants[0];
			}
		} else {
			if ((TileMap.tileAt2(this.posX - this.columns, this.posY
					- constants[3]) & constants[20]) == constants[20]
					&& this.posX >= TileMap.floorToTile(this.posX
							- this.columns)
							+ constants[53]) {
				this.posX = TileMap.floorToTile(this.posX + constants[1]
						- this.columns)
						+ this.columns;
				this.velocityX = constants[0];
			}
		}
		if (this.velocityY == 0) {
			if (this.isLocal) {
				this.lockTimer = this.posY;
				this.state = constants[4];
				this.attackCount = constants[0];
				if (this.flinching) {
					this.crouch = constants[3];
				} else {
					this.crouch = constants[0];
				}
				this.velocityY = constants[3];
			} else {
				this.resetState2();
			}
		}
		// finished guards this branch so the request and flag resets happen once; the early return
		// skips the cooldown, ceiling and bounds checks for this tick.
		if (this.isLocal && !finished && this.isInsideZone()) {
			finished = constants[3] != 0;
			muted = constants[3] != 0;
			PacketSender.getInstance().sendRequestHz();
			exiting = constants[3] != 0;
			GameCanvas.clearHeldKeys();
			GameCanvas.clearKeyStates();
			return;
		} else if (this.attackCooldown < 0) {
			this.attackCooldown += constants[3];
		}
		// posY > height keeps the ceiling probe at posY - height inside the map.
		if (this.posY > this.height
				&& TileMap.hasTileFlag(this.posX, this.posY - this.height,
						constants[70])) {
			if (this.isLocal) {
				this.state = constants[4];
				this.attackCount = constants[0];
				this.crouch = constants[0];
				this.velocityY = constants[3];
			} else {
				this.resetState2();
			}
		}
		if (!this.isLocal && this.bounds != null && this.posY < this.bounds.y) {
			this.resetState2();
		}
	}

	public final void resetState3() {
		// health is restored from experience and remainingTime from facing2.
		this.health = this.experience;
		this.remainingTime = this.facing2;
		this.resetTimer();
		int zero = constants[0];
		this.attackCooldown = zero;
		this.crouch = zero;
		this.attackCount = zero;
		AnimatedEffect2.attachRepeating(constants[37], this, constants[13]);
		World.gameState().upItem = null;
	}

	public final void refreshEquipment() {

		// Each group of three slots shares one priority, which starts at constants[13] and drops
		// by one per empty slot in the group, so two empty weapon slots give weaponPrio
		// constants[13] - 2.
		int weaponPrio = constants[13];
		int shieldPrio = constants[13];
		int armorPrio = constants[13];
		if (this.equipmentModels[constants[0]] == null) {
			weaponPrio--;
		}
		if (this.equipmentModels[constants[18]] == null) {
			weaponPrio--;
		}
		if (this.equipmentModels[constants[2]] == null) {
			weaponPrio--;
		}
		Actor.markTargets(this.equipmentModels[constants[0]], weaponPrio);
		Actor.markTargets(this.equipmentModels[constants[18]],
				weaponPrio);
		Actor.markTargets(this.equipmentModels[constants[2]],
				weaponPrio);
		if (this.equipmentModels[constants[13]] == null) {
			shieldPrio--;
		}
		if (this.equipmentModels[constants[20]] == null) {
			shieldPrio--;
		}
		if (this.equipmentModels[constants[19]] == null) {
			shieldPrio--;
		}
		Actor.markTargets(this.equipmentModels[constants[13]], shieldPrio);
		Actor.markTargets(this.equipmentModels[constants[20]], shieldPrio);
		Actor.markTargets(this.equipmentModels[constants[19]], shieldPrio);
		if (this.equipmentModels[constants[4]] == null) {
			armorPrio--;
		}
		if (this.equipmentModels[constants[15]] == null) {
			armorPrio--;
		}
		if (this.equipmentModels[constants[21]] == null) {
			armorPrio--;
		}
		// Tiles with blendMode constants[13] in slot constants[3] get rank constants[3] only while
		// stackCount matches getStance(), otherwise rank constants[0].
		if (equipmentModels[constants[3]] != null) {
			if (equipmentModels[constants[3]].stackCount == this
					.getStance()) {
				if (equipmentModels[constants[3]].effects != null) {
					for (int i = constants[0]; i < equipmentModels[constants[3]].effects
							.size(); i++) {
						Tile anim;
						if ((anim = (Tile) equipmentModels[constants[3]].effects
								.elementAt(i)).info.blendMode == constants[13]) {
							anim.rank = (byte) constants[3];
						}
					}
				}
			} else {
				if (equipmentModels[constants[3]].effects != null) {
					for (int i = constants[0]; i < equipmentModels[constants[3]].effects
							.size(); i++) {
						Tile anim;
						if ((anim = (Tile) equipmentModels[constants[3]].effects
								.elementAt(i)).info.blendMode == constants[13]) {
							anim.rank = (byte) constants[0];
						}
					}
				}
			}
		}
		Actor.markTargets(this.equipmentModels[constants[4]], armorPrio);
		Actor.markTargets(this.equipmentModels[constants[15]], armorPrio);
		Actor.markTargets(this.equipmentModels[constants[21]], armorPrio);
	}

	private void drawLayer(ScaledGraphics graphics, int baseX, int baseY,
			int clipRect, Layer layer) {
		int offsetY = constants[0];
		// In these two states an animCounter of at most constants[3] is shifted left by
		// constants[3] for the vertical offset; the animating branch below uses it unshifted.
		if (this.state == constants[3] || this.state == constants[18]) {
			if (this.animCounter <= constants[3]) {
				offsetY = this.animCounter << constants[3];
			}
		}
		if (layer != null) {
			if (this.animating) {
				int offset = constants[73];
				if (this.facing == constants[3]) {
					offset = constants[13];
				}
				if (this.state == constants[3]
						|| this.state == constants[18]) {
					if (this.animCounter <= constants[3]) {
						offsetY = this.animCounter;
					}
				}
				// In the frame argument the addition binds to the else branch only: states
				// constants[3] and constants[18] use getDrawOffset(), any other state uses
				// constants[2] + animIndex * constants[41]. Only this branch adds the horizontal
				// offset and this.baseY.
				layer.draw(graphics, baseX + this.getFrameOffset() + offset,
						baseY + offsetY - this.getFrameOffsetX()
								+ this.baseY - this.getMoveDirection(),
						this.state == constants[3]
								|| this.state == constants[18] ? this
								.getDrawOffset() : constants[2]
								+ (this.animIndex * constants[41]),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else if (this.charging) {
				layer.draw(graphics, baseX + this.getFrameOffset(), baseY
						+ offsetY - this.getFrameOffsetX()
						- this.getMoveDirection(),
						this.state == constants[3]
								|| this.state == constants[18] ? this
										.getDrawOffset() : constants[2]
										+ (this.animIndex * constants[41]),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else if (this.blocked) {
				layer.draw(graphics, baseX + this.getFrameOffset(), baseY
						+ offsetY - this.getFrameOffsetX()
						- this.getMoveDirection(),
						this.state == constants[3]
								|| this.state == constants[18] ? this
										.getDrawOffset() : constants[2]
										+ (this.animIndex * constants[41]),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else if (this.armor >= 0) {
				// This branch ignores offsetY and adds diagonalOffset instead.
				layer.draw(graphics, baseX + this.getFrameOffset()
						+ this.diagonalOffset, baseY - this.getMoveDirection()
						- this.getFrameOffsetX(), this.getDrawOffset(),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else {
				layer.draw(graphics, baseX + this.getFrameOffset(), baseY
						- this.getMoveDirection(), this.getDrawOffset(),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			}
		}
	}

	public final void clearFlag() {
		this.attackBonus = (short) constants[52];
	}
	private static int guard;

	/**
	 * Resolves offsetX and hiddenY for this actor and returns a value, in two stages. First it
	 * tries a configured entry keyed by bodySlot and tile kind from one of three tables. The table
	 * depends on state and mirrored: townTable when state == constants[15], villageTable when not
	 * mirrored, cityTable otherwise. If there is no such entry, it falls back to a hard-coded
	 * switch on bodySlot, followed by a shared adjustment for the tile kind. Every path assigns
	 * both offsets before it returns, so callers can read them right after the call. The method
	 * needs slots[constants[4]] and its tile to be non-null, because every path reads tile.kind.
	 */
	private int resolveFrame2() {
		if (guard != guard) {}
		// Both offsets start at constants[0] before anything that can throw. If a later lookup
		// fails, for example on a null slot or a bad cast, the fields are left at constants[0] and
		// keep no value from an earlier call.
		offsetX = hiddenY = constants[0];
		// This lookup runs before the branch is chosen, so bodySlot must be a valid, non-negative
		// index into World.pendingAllies even on the paths that never use the frame. A null
		// element is allowed and only changes what a configured entry returns.
		Board frame = World.boards[bodySlot];
		// The state test comes first. When state equals constants[15], the town table and switch
		// are used whatever mirrored holds. mirrored only decides between village and city when
		// the state differs.
		if (state == constants[15])	{
			CacheEntry root = null;
			CacheEntry prop = null;
			// a configured entry for this slot and tile kind takes precedence over the defaults below
			if ((root = (CacheEntry) CacheEntry.townTable.get(String.valueOf(bodySlot))) != null) {
				// Keys in both levels are decimal strings: bodySlot 23 is looked up as "23", and
				// the tile kind is turned to text the same way. A table holding numeric keys would
				// never match. Entries must be CacheEntry instances, or the cast throws
				// ClassCastException. A root with no child for this tile kind falls through to the
				// switch below, as if no root had been found.
				if ((prop = (CacheEntry) root.children.get(String.valueOf(slots[constants[4]].tile.kind))) != null) {
					offsetX = prop.posX;
					hiddenY = prop.posY;
					// The offsets always come from the child entry (prop). The returned value
					// never does: it comes from the pending frame when one exists and from the
					// root entry otherwise.
					if (frame != null) {
						// frameIndex6 is a byte, so a negative value or one at or beyond
						// parts.length throws here. It must be kept in range whenever a configured
						// entry can match.
						return frame.cells[frameIndex6].value;
					} else {
						// With no pending frame, the root's level is returned. The same root gives
						// the same value for every tile kind it lists.
						return root.level;
					}
				}
			}
			// The value returned by this fallback depends only on bodySlot. For each case label,
			// the village and city switches below return the same constants index as this one. For
			// example, 11 returns constants[250], 113 returns constants[46] and any unlisted slot
			// returns constants[80]. Only the base offsets and the tile adjustment differ between
			// the three switches.
			switch (bodySlot) {
				// Slot 2 returns constants[80], the same as default, but its base offsets
				// (constants[0], constants[72]) differ from default's (constants[13],
				// constants[74]). Dropping this case would move the drawing without changing the
				// returned value.
				case 2: {
					offsetX = constants[0];
					hiddenY = constants[72];
					// The shared tile adjustment. Kinds constants[46] and constants[77] keep the
					// base offsets untouched. Kind constants[58] moves offsetX down by
					// constants[13] and hiddenY up by constants[3]. Kind constants[47] moves
					// offsetX down by constants[19] and hiddenY down by constants[3]. Any other
					// kind keeps the base. Worked through for slot 25 on a constants[58] tile:
					// offsetX = constants[15] − constants[13] and hiddenY = constants[139] +
					// constants[3]. The else-if means that if constants[58] and constants[47] ever
					// held the same number, only the first adjustment would apply.
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
				case 11: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[250];
				}
				case 112: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[257];
				}
				case 23: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[251];
				}
				case 24: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[252];
				}
				case 25: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[253];
				}
				case 26: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[254];
				}
				case 27: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[255];
				}
				case 28: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[256];
				}
				// Slot 113 returns constants[46], the same element this block compares tile kinds
				// against. Changing that entry changes both the returned value and which tiles
				// skip the adjustment.
				case 113: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[46];
				}
				case 124: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[258];
				}
				case 125: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[259];
				}
				case 126: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[260];
				}
				case 127: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[261];
				}
				case 137: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[262];
				}
				case 138: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[263];
				}
				// Slot 139 uses the same base offsets as default but returns constants[264]
				// instead of constants[80]. Its base offsetX is constants[13], so on a
				// constants[58] tile offsetX ends at constants[13] − constants[13] = 0. The same
				// happens for slot 160 and for default.
				case 139: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[264];
				}
				case 140: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[265];
				}
				case 146: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[266];
				}
				case 147: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[267];
				}
				case 148: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[268];
				}
				case 149: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[269];
				}
				case 150: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[270];
				}
				case 151: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[271];
				}
				case 152: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[272];
				}
				case 153: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[273];
				}
				case 158: {
					offsetX = constants[73];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[274];
				}
				case 159: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[275];
				}
				case 160: {
					offsetX = constants[13];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[276];
				}
				case 161: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[277];
				}
				case 162: {
					offsetX = constants[74];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[278];
				}
				case 163: {
					offsetX = constants[72];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[279];
				}
				case 179: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[280];
				}
				case 182: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[281];
				}
				case 185: {
					offsetX = constants[139];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[282];
				}
				case 188: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[283];
				}
				case 205: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[284];
				}
				case 210: {
					offsetX = constants[0];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[285];
				}
				case 211: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[286];
				}
				case 212: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[287];
				}
				case 213: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[288];
				}
				case 214: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[289];
				}
				// Any bodySlot without its own case, including negative values that got past the
				// pendingAllies lookup, ends here.
				default: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
			}
		} else if (!mirrored) {
			CacheEntry root = null;
			CacheEntry prop = null;
			// Same two-level lookup as the town branch, but against villageTable. A bodySlot
			// configured only in townTable or cityTable gets no configured offsets here and falls
			// through to the village switch.
			if ((root = (CacheEntry) CacheEntry.villageTable.get(String.valueOf(bodySlot))) != null) {
				if ((prop = (CacheEntry) root.children.get(String.valueOf(slots[constants[4]].tile.kind))) != null) {
					offsetX = prop.posX;
					hiddenY = prop.posY;
					if (frame != null) {
						return frame.cells[frameIndex6].value;
					} else {
						return root.level;
					}
				}
			}
			// Return values match the town switch label for label. The base offsets are separate
			// values and do not follow the town ones.
			switch (bodySlot) {
				// Base offsets and return value match default exactly (constants[10],
				// constants[72], constants[80]), so removing this case would change nothing in
				// this branch.
				case 2: {
					offsetX = constants[10];
					hiddenY = constants[72];
					// This adjustment is not the town one. Kind constants[58] changes only
					// hiddenY, and kind constants[47] subtracts constants[2] from offsetX instead
					// of constants[19]. Worked through for slot 25 on a constants[58] tile:
					// offsetX stays constants[3] and hiddenY = constants[73] + constants[3].
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
				case 11: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[250];
				}
				// Slot 113 here also returns constants[46], the index compared against tile kinds
				// below. Keep both uses in mind when changing that entry.
				case 113: {
					offsetX = constants[72];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[46];
				}
				case 23: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[251];
				}
				case 24: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[252];
				}
				case 25: {
					offsetX = constants[3];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[253];
				}
				case 26: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[254];
				}
				case 27: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[255];
				}
				case 28: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[256];
				}
				case 112: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[257];
				}
				case 124: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[258];
				}
				case 125: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[259];
				}
				case 126: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[260];
				}
				case 127: {
					offsetX = constants[72];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[261];
				}
				case 137: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[262];
				}
				case 138: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[263];
				}
				case 139: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[264];
				}
				case 140: {
					offsetX = constants[3];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[265];
				}
				case 146: {
					offsetX = constants[10];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[266];
				}
				case 147: {
					offsetX = constants[139];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[267];
				}
				case 148: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[268];
				}
				case 149: {
					offsetX = constants[139];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[269];
				}
				case 150: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[270];
				}
				case 151: {
					offsetX = constants[139];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[271];
				}
				case 152: {
					offsetX = constants[10];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[272];
				}
				case 153: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[273];
				}
				case 158: {
					offsetX = constants[139];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[274];
				}
				case 159: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[275];
				}
				// Both base offsets are constants[0], the same value the method starts with. The
				// explicit assignment keeps this case independent of that first reset.
				case 160: {
					offsetX = constants[0];
					hiddenY = constants[0];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[276];
				}
				case 161: {
					offsetX = constants[3];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[277];
				}
				case 162: {
					offsetX = constants[140];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[278];
				}
				case 163: {
					offsetX = constants[74];
					hiddenY = constants[0];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[279];
				}
				case 179: {
					offsetX = constants[3];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[280];
				}
				case 182: {
					offsetX = constants[3];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[281];
				}
				// The base offsetX here is the only read of constants[197] in this method, so that
				// entry has no other effect on the result.
				case 185: {
					offsetX = constants[197];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[282];
				}
				case 188: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[283];
				}
				case 205: {
					offsetX = constants[73];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[284];
				}
				case 210: {
					offsetX = constants[73];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[285];
				}
				case 211: {
					offsetX = constants[72];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[286];
				}
				case 212: {
					offsetX = constants[139];
					hiddenY = constants[0];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[287];
				}
				case 213: {
					offsetX = constants[0];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[288];
				}
				case 214: {
					offsetX = constants[10];
					hiddenY = constants[10];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[289];
				}
				default: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[2];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
			}
		} else {
			// Reached only when state differs from constants[15] and mirrored is true.
			CacheEntry root = null;
			CacheEntry prop = null;
			// Same lookup shape again, against cityTable. The three tables are consulted
			// independently and never fall back to each other.
			if ((root = (CacheEntry) CacheEntry.cityTable.get(String.valueOf(bodySlot))) != null) {
				if ((prop = (CacheEntry) root.children.get(String.valueOf(slots[constants[4]].tile.kind))) != null) {
					offsetX = prop.posX;
					hiddenY = prop.posY;
					if (frame != null) {
						return frame.cells[frameIndex6].value;
					} else {
						return root.level;
					}
				}
			}
			// Every case here has the same base offsets, tile adjustment and return value as the
			// town switch, except slot 2. A change to one of the two switches has to be copied to
			// the other to keep town and city in step.
			switch (bodySlot) {
				// Unlike town slot 2, this case matches default exactly (constants[13],
				// constants[74], constants[80]). On a constants[58] tile, offsetX therefore ends
				// at 0, as it does for default.
				case 2: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
				case 11: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[250];
				}
				// Returns constants[46], as slot 113 does in the other two switches.
				case 113: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[46];
				}
				case 23: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[251];
				}
				case 24: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[252];
				}
				case 25: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[253];
				}
				case 26: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[254];
				}
				case 27: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[255];
				}
				case 28: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[256];
				}
				case 112: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[257];
				}
				case 124: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[258];
				}
				case 125: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[259];
				}
				case 126: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[260];
				}
				case 127: {
					offsetX = constants[10];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[261];
				}
				case 137: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[262];
				}
				case 138: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[263];
				}
				case 139: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[264];
				}
				case 140: {
					offsetX = constants[15];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[265];
				}
				case 146: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[266];
				}
				case 147: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[267];
				}
				case 148: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[268];
				}
				case 149: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[269];
				}
				case 150: {
					offsetX = constants[0];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[270];
				}
				case 151: {
					offsetX = constants[73];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[271];
				}
				case 152: {
					offsetX = constants[3];
					hiddenY = constants[139];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[272];
				}
				case 153: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[273];
				}
				case 158: {
					offsetX = constants[73];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[274];
				}
				case 159: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[275];
				}
				case 160: {
					offsetX = constants[13];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[276];
				}
				case 161: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[277];
				}
				case 162: {
					offsetX = constants[74];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[278];
				}
				case 163: {
					offsetX = constants[72];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[279];
				}
				case 179: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[280];
				}
				case 182: {
					offsetX = constants[15];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[281];
				}
				case 185: {
					offsetX = constants[139];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[282];
				}
				case 188: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[283];
				}
				case 205: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[284];
				}
				case 210: {
					offsetX = constants[0];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[285];
				}
				case 211: {
					offsetX = constants[10];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[286];
				}
				case 212: {
					offsetX = constants[73];
					hiddenY = constants[73];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[287];
				}
				case 213: {
					offsetX = constants[0];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[288];
				}
				case 214: {
					offsetX = constants[3];
					hiddenY = constants[72];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[289];
				}
				// Same as the town default, so any bodySlot not listed resolves identically in
				// town and city.
				default: {
					offsetX = constants[13];
					hiddenY = constants[74];
					if (slots[constants[4]].tile.kind != constants[46] && slots[constants[4]].tile.kind != constants[77]) {
						if (slots[constants[4]].tile.kind == constants[58]) {
							offsetX -= constants[13];
							hiddenY += constants[3];
						} else if (slots[constants[4]].tile.kind == constants[47]) {
							offsetX -= constants[19];
							hiddenY -= constants[3];
						}
					}
					return constants[80];
				}
			}
		}
	}
	public Tile2 tile;
	private int[] path;
	private int comboStep;
	private int bonusValue;
	public Unit2[] gear;
	public short headSprite;
	private static ObjectMap cacheRegistry;
	public short bodySprite;
	private int guardY;
	public IndexedSlot[] hitsplats;
	private int weaponId;
	public short shieldSprite;
	private int frameB;
	public short helmetSprite;
	public int hitMaxTimer;
	public short legsSprite;
	private int frameCursor;
	private int deathTimer;
	public long createdTime;

	/**
	 * Returns the cached Layer for a sprite id, creating and registering it on first use and
	 * reloading it if it has not loaded. It returns null when the id equals constants[10] or
	 * sprites are disabled.
	 */
	private static Layer getCachedSprite(short spriteId, boolean flag) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (spriteId == Actor.constants[10] || GameState.spritesDisabled) {
			return null;
		}

		// The key is only the decimal id, so the flag passed on the first request for an id is the
		// one the Layer is built with. Later flags do not create a separate entry.
		Layer cached = (Layer) Actor.cacheRegistry.get(String.valueOf(spriteId));
		if (cached == null) {
			cached = new Layer(spriteId, flag);
			Actor.cacheRegistry.put(String.valueOf(spriteId), cached);
			cached.lastUsed = System.currentTimeMillis();
			new StringBuilder(Actor.firstText).append(spriteId).append(Actor.secondText).append(flag);
		} else {
			cached.lastUsed = System.currentTimeMillis();
			if (!cached.loaded) {
				new StringBuilder(Actor.fourthText).append(spriteId).append(Actor.secondText).append(flag).append(Actor.fifthText);
				cached.load();
			}
		}
		return cached;
	}

	/**
	 * Returns null when no dialog is active. Otherwise animationSet zero selects altFrames and any
	 * other value selects frames.
	 */
	private Bounds[] getAnimationFrames() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (activeDialog == null) {
			return null;
		}
		return animationSet == 0 ? activeDialog.altFrames : activeDialog.frames;
	}

	/**
	 * Applies damage and time loss, clamps both, shows floating text above the actor, and
	 * optionally spawns a hit effect chosen by hitType.
	 */
	public final void showHitsplat(int damage, int timeLoss, boolean showEffect, int hitType) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		health -= damage;
		remainingTime -= timeLoss;

		if (!isLocal) {
			health = hitMaxTimer;
		}

		if (health < 0) {
			health = Actor.constants[0];
		}
		if (remainingTime < 0) {
			remainingTime = Actor.constants[0];
		}
		// This runs after the clamps above, so it sees the clamped value. In the states set by
		// setTarget and by arrival in stepMovement, health stays as clamped; in any other state a
		// non-positive health becomes constants[3].
		if (health <= 0 && state != Actor.constants[48] && state != Actor.constants[2]) {
			health = Actor.constants[3];
		}

		// Text is drawn at posY - height, above the actor. Zero or negative damage shows empty
		// text whose style depends on isLocal, and positive damage shows the amount, e.g. 25 shows
		// "-25".
		if (damage <= 0) {
			if (isLocal) {
				World.spawnText("", posX, posY - height, Actor.constants[0], Actor.constants[73], Actor.constants[19]);
			} else {
				World.spawnText("", posX, posY - height, Actor.constants[0], Actor.constants[73], Actor.constants[4]);
			}
		} else {
			World.spawnText(new StringBuilder("-").append(damage).toString(), posX, posY - height, Actor.constants[0], Actor.constants[73], Actor.constants[0]);
		}

		if (damage > 0) {
			phase = (byte) Actor.constants[4];
		}

		// Health, time and text are already applied at this point, so a false showEffect skips
		// only the effect.
		if (!showEffect) {
			return;
		}

		if (hitType == Actor.constants[182]) {
			AnimatedEffect2.spawnAt(Actor.constants[6], posX, posY - attackOffset, Actor.constants[3]);
		} else if (hitType == Actor.constants[321]) {
			AnimatedEffect2.spawnAt(Actor.constants[322], posX, posY, Actor.constants[3]);
		} else if (hitType == Actor.constants[323]) {
			// The camera fields are set before the effect is spawned on this actor.
			World.cameraMode = Actor.constants[3];
			World.cameraFlag = Actor.constants[0];
			AnimatedEffect2.attachRepeating(Actor.constants[324], this, Actor.constants[13]);
		} else if (hitType == Actor.constants[325]) {
			AnimatedEffect2.attachRepeating(Actor.constants[324], this, Actor.constants[3]);
		}
	}

	/**
	 * The comparisons are strict, so an actor exactly on an edge counts as in view. The bottom
	 * edge reaches constants[41] further than the view height.
	 */
	public final boolean isInView() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (posX < World.viewX) {
			return Actor.constants[0] != 0;
		}
		if (posX > World.viewX + World.viewWidth) {
			return Actor.constants[0] != 0;
		}
		if (posY < World.viewY) {
			return Actor.constants[0] != 0;
		}
		return posY > World.viewY + World.viewHeight + Actor.constants[41] ? Actor.constants[0] != 0 : Actor.constants[3] != 0;
	}

	/**
	 * Animating is checked after blocked, so it overrides the blocked result. When blocked,
	 * slots[constants[4]] and its tile must be non-null, because unlike isMovingFast this reads
	 * them unchecked.
	 */
	private int getMoveDirection() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		int dir = Actor.constants[0];

		if (blocked) {
			if (slots[Actor.constants[4]].tile.typeId == Actor.constants[58]) {
				dir = Actor.constants[4];
			} else {
				dir = Actor.constants[18];
			}
		}
		if (animating) {
			dir = Actor.constants[13];

			if (state == Actor.constants[15]) {
				dir = Actor.constants[4];
			}
		}
		return dir;
	}

	/**
	 * When the actor is idle, or in state constants[3] or constants[18], the offset follows
	 * animCounter. Otherwise bonusTick must be a valid index into animFrameTable.
	 */
	private int getAnimOffset() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (!blocked && !charging && !animating && armor < 0) {
			return animCounter + frameB * Actor.constants[41];
		}

		if (state == Actor.constants[3] || state == Actor.constants[18]) {
			return animCounter + frameB * Actor.constants[41];
		}

		return animFrameTable[frame] + frameB * Actor.constants[41];
	}

	/**
	 * Reads two unsigned bytes (0 to 255): a source index into buffs and a target index into
	 * items3. The unit moves to the target, or, if the target is occupied, its height is added to
	 * the unit already there.
	 */
	public final void readPackedItems(DataPacket m) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		try {
			int slotA = m.getInput().readUnsignedByte();
			int slotB = m.getInput().readUnsignedByte();

			// An empty source slot skips the move, but the screen below is still cleared and
			// refreshed.
			Unit2 unit = buffs[slotA];
			if (unit != null) {
				if (unit.tile.category == Actor.constants[8]) {
					World.typeACount -= unit.height;
				}
				if (unit.tile.category == Actor.constants[49]) {
					World.typeBCount -= unit.height;
				}

				// The source slot is cleared before placement, so the unit ends up in only one
				// array. When it is merged, the unit object is no longer referenced from buffs.
				buffs[slotA] = null;

				if (items3[slotB] == null) {
					// width records the slot the unit now occupies.
					unit.width = slotB;
					unit.state = Actor.constants[4];
					items3[slotB] = unit;
				} else {
					items3[slotB].height += unit.height;
				}
			}

			MenuScreen5 menu = World.getScreen();
			World.getScreen().upItem = null;
			menu.leftItem = null;
			World.getScreen().refresh();
		} catch (Exception e) {
		}
	}

	private int scaleByTurn(int i) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		return i + turnSpeed * Actor.constants[41];
	}

	/**
	 * Starts movement toward a target. Resetting attackCount restarts the vertical arc in
	 * stepMovement. In water, gridRow of every actor in World.actors is reset, this one included.
	 */
	private void setTarget(short targetX, short targetY) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (isLocal) {
			Actor.exiting = Actor.constants[3] != 0;
			for (int i = Actor.constants[0]; i < World.actors.size(); i++) {
				((Actor) World.actors.elementAt(i)).gridRow = Actor.constants[9];
			}
		}
		state = Actor.constants[2];
		this.targetX = targetX;
		this.targetY = targetY;
		attackCount = Actor.constants[0];
		health = Actor.constants[0];
		defaultTimer = Actor.constants[9];
		gridRow = Actor.constants[9];
	}

	/**
	 * Draws one of four frames from buildTypeTable, chosen by the frame time modulo constants[54].
	 * The thresholds are tested from the top, so the first one tick exceeds wins.
	 */
	private void drawEquipment(ScaledGraphics graphics, int x, int y) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		int[] frames = buildTypeTable();
		if (frames == null) {
			return;
		}
		final int flipMode = facing == Actor.constants[3] ? Actor.constants[18] : Actor.constants[2];
		final int variant = facing == Actor.constants[10] ? Actor.constants[63] : Actor.constants[307];
		int tick = GameTimer.frameTime % Actor.constants[54];
		if (tick > Actor.constants[21]) {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constants[0]], x, y, flipMode, variant);
		} else if (tick > Actor.constants[18]) {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constants[3]], x, y, flipMode, variant);
		} else if (tick > Actor.constants[15]) {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constants[13]], x, y, flipMode, variant);
		} else {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constants[15]], x, y, flipMode, variant);
		}
	}

	/**
	 * Linear scan that returns the first item whose kind matches. It skips null entries and
	 * returns null when there is no match.
	 */
	public static ItemInfo findByGroup(int groupId) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		for (int i = Actor.constants[0]; i < Actor.getInstance().spawnQueue.size(); i++) {
			ItemInfo item = (ItemInfo) Actor.getInstance().spawnQueue.elementAt(i);
			if (item != null && item.kind == groupId) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Each call moves x by a truncated fraction of the remaining gap. Once the gap is below the
	 * divisor, the step becomes zero, and the snap test uses that same bound for x, so x never
	 * stalls short of the target. For example, a gap of 10 with a divisor of 3 moves 3.
	 */
	private void stepMovement() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		attackCount += Actor.constants[3];
		posX += (targetX - posX) / Actor.constants[4];
		// For the first constants[19] steps, y follows a rising offset of attackCount -
		// constants[17], an arc. After that it eases like x.
		if (attackCount > Actor.constants[19]) {
			posY += (targetY - posY) / Actor.constants[4];
		} else {
			posY += (attackCount - Actor.constants[17]);
		}
		if (TrigMath.abs(targetX - posX) < Actor.constants[4] && TrigMath.abs(targetY - posY) < Actor.constants[17]) {
			posX = targetX;
			posY = targetY;
			state = Actor.constants[48];
			setActiveSlot(Actor.constants[34]);
			if (isLocal) {
				World.getScreen().onEnter();
			}
		}
		animCounter = Actor.constants[57];
	}

	/**
	 * When sprite is null, nothing is drawn. The branches are exclusive, so animating takes
	 * priority over charging, then blocked, then armor.
	 */
	private void drawModel(ScaledGraphics graphics, int x, int y, int z, Layer sprite) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		int yOffset = Actor.constants[0];
		if ((state == Actor.constants[3] || state == Actor.constants[18]) && animCounter <= Actor.constants[3]) {
			yOffset = animCounter << Actor.constants[3];
		}

		if (sprite == null) {
			return;
		}

		if (animating) {
			int xOffset = Actor.constants[73];
			if (facing == Actor.constants[3]) {
				xOffset = Actor.constants[13];
			}
			// In the animating branch this replaces the shifted offset above with the unshifted
			// animCounter.
			if ((state == Actor.constants[3] || state == Actor.constants[18]) && animCounter <= Actor.constants[3]) {
				yOffset = animCounter;
			}
			sprite.draw(graphics, x + getFrameOffset() + xOffset, y + yOffset - getFrameOffsetX() + baseY - getMoveDirection(),
					state != Actor.constants[3] && state != Actor.constants[18] ? Actor.constants[2] + animIndex * Actor.constants[41] : getDrawOffset(),
							facing == Actor.constants[3] ? Actor.constants[0] : Actor.constants[13]);
			return;
		} else if (charging) {
			sprite.draw(graphics, x + getFrameOffset(), y + yOffset - getFrameOffsetX() - getMoveDirection(),
					state != Actor.constants[3] && state != Actor.constants[18] ? Actor.constants[2] + animIndex * Actor.constants[41] : getDrawOffset(),
							facing == Actor.constants[3] ? Actor.constants[0] : Actor.constants[13]);
			return;
		} else if (blocked) {
			sprite.draw(graphics, x + getFrameOffset(), y + yOffset - getFrameOffsetX() - getMoveDirection(),
					state != Actor.constants[3] && state != Actor.constants[18] ? Actor.constants[2] + animIndex * Actor.constants[41] : getDrawOffset(),
							facing == Actor.constants[3] ? Actor.constants[0] : Actor.constants[13]);
			return;
		} else if (armor >= 0) {
			sprite.draw(graphics, x + getFrameOffset() + diagonalOffset, y - getMoveDirection() - getFrameOffsetX(), getDrawOffset(),
					facing == Actor.constants[3] ? Actor.constants[0] : Actor.constants[13]);
			return;
		} else {
			sprite.draw(graphics, x + getFrameOffset(), y - getMoveDirection(), getDrawOffset(),
					facing == Actor.constants[3] ? Actor.constants[0] : Actor.constants[13]);
		}
	}

	/**
	 * This touches only the actor from getInstance. It resets its frame and skin and removes buffs
	 * in three categories, then resets tile animations.
	 */
	public static void clearAllActors() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		Actor.getInstance().setFrame(Actor.constants[57]);
		Actor.getInstance().skin = null;
		for (int i = Actor.constants[0]; i < Actor.getInstance().buffs.length; i++) {
			if (Actor.getInstance().buffs[i] != null) {
				if (Actor.getInstance().buffs[i].tile.category == Actor.constants[60] || Actor.getInstance().buffs[i].tile.category == Actor.constants[68]
						|| Actor.getInstance().buffs[i].tile.category == Actor.constants[1]) {
					Actor.getInstance().buffs[i] = null;
				}
			}
		}
		Tile2.resetAnimations();
	}

	/**
	 * The lookup key is the decimal typeId of slots[constants[4]], and that slot and its tile must
	 * be non-null.
	 */
	public final void loadFrameData() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		frameTable2 = (int[][]) LevelLoader.spawnLayer.get(String.valueOf(slots[Actor.constants[4]].tile.typeId));
	}

	public final void setOffsets(short dashValue, short knockValue) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		dashStep = dashValue;
		knockback = knockValue;
	}

	/**
	 * Returns false when armor >= 0 or the slot or its tile is missing. It returns true only for
	 * two type ids.
	 */
	public final boolean isMovingFast() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (armor >= 0) {
			return Actor.constants[0] != 0;
		}
		if (slots == null || slots[Actor.constants[4]] == null || slots[Actor.constants[4]].tile == null) {
			return Actor.constants[0] != 0;
		}
		if (slots[Actor.constants[4]].tile.typeId == Actor.constants[58] || slots[Actor.constants[4]].tile.typeId == Actor.constants[47]) {
			return Actor.constants[3] != 0;
		}
		return Actor.constants[0] != 0;
	}

	/**
	 * Skipped in the states set by setTarget and stepMovement. A dialog ends when its projectile
	 * reports state 0 or its frames run out. The first clear runs before the second check, so that
	 * check sees a null dialog.
	 */
	private void updateAnimation() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (state == Actor.constants[48] || state == Actor.constants[2]) {
			return;
		}

		if (activeDialog != null && nearestProjectile != null && nearestProjectile.state == 0) {
			if (!isLocal) {
				if ((TileMap.tileAt2(posX, posY) & Actor.constants[13]) == Actor.constants[13]) {
					resetTimer();
				} else {
					state = Actor.constants[18];
				}
			}

			frameCursor = Actor.constants[0];
			activeDialog = null;
			owner = null;
			lastTarget = null;
			headModel = null;
			int zero = Actor.constants[0];
			guardY = zero;
			hitIndex = zero;
			skillLevel = zero;
			nearestProjectile = null;
			hitsplats = null;
			animation = null;
		}

		if (activeDialog != null && animation == null) {
			// activeDialog is non-null here, so getAnimationFrames cannot return null.
			if (frameCursor >= getAnimationFrames().length) {
				if (!isLocal) {
					if ((TileMap.tileAt2(posX, posY) & Actor.constants[13]) == Actor.constants[13]) {
						resetTimer();
					} else {
						state = Actor.constants[18];
					}
				}

				frameCursor = Actor.constants[0];
				activeDialog = null;
				owner = null;
				lastTarget = null;
				headModel = null;
				int zero = Actor.constants[0];
				guardY = zero;
				hitIndex = zero;
				skillLevel = zero;
				animation = null;
			}
		}

		Bounds[] frames;
		if ((frames = getAnimationFrames()) != null) {
			if (isLocal && clock2.owner.aggressive == Actor.constants[13]) {
				// This fires only when the cursor equals the point exactly. For example, 10 frames
				// and a divisor of 3 give 10 - 3 = 7. When isLocal and frames are present,
				// clock2.owner must be non-null.
				if (frameCursor == frames.length - frames.length / Actor.constants[15]) {
					PacketSender.getInstance().sendRequestO();
					resetState();
				}
				return;
			} else if (nearestProjectile != null || (!isLocal && currentTarget != null) || (isLocal && currentTarget != null && canAttack(currentTarget))) {
				if (animation == null) {
					if (frameCursor == frames.length - frames.length / Actor.constants[15]) {
						advanceFrame();
						if (isLocal) {
							resetState();
						}
					}
				}
			}
		}
	}

	public final boolean isSprinting() {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (armor >= 0) {
			return Actor.constants[0] != 0;
		}
		if (slots == null || slots[Actor.constants[4]] == null || slots[Actor.constants[4]].tile == null) {
			return Actor.constants[0] != 0;
		}
		if (slots[Actor.constants[4]].tile.typeId == Actor.constants[46] || slots[Actor.constants[4]].tile.typeId == Actor.constants[77]) {
			return Actor.constants[3] != 0;
		}
		return Actor.constants[0] != 0;
	}

	/**
	 * The reads must follow the packet layout: byte, int, int. readByte is signed, so the rank
	 * ranges from -128 to 127. If a read fails, the fields read before it keep their new values.
	 */
	public final void readStats(DataPacket m) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		try {
			playerRank = m.getInput().readByte();
			experience = m.getInput().readInt();
			facing2 = m.getInput().readInt();
		} catch (Exception e) {
		}
	}

	/**
	 * A coordinate equal to constants[10] is replaced by the local player's position. The open
	 * tile found near the point is then tested with isMoving.
	 */
	public static boolean isVisibleAt(int x, int y) {
		if (Actor.guardValue != Actor.guardValue) {
		}
		if (x == Actor.constants[10]) {
			x = localPlayer.posX;
		}
		if (y == Actor.constants[10]) {
			y = localPlayer.posY;
		}
		final int[] pos = new int[Actor.constants[13]];
		if (!TileMap.findOpenTile(x, y, pos)) {
			return Actor.constants[0] != 0;
		}
		return isMoving(pos[Actor.constants[0]], pos[Actor.constants[3]]);
	}
  public byte facing3;
  private long stateTime;
  public Actor[] pendingAllies;
  private static int stamp;
  public Unit[] nearbyItems;
  private int gapY;
  private int gapX2;
  private int gapY2;
  
  public final void advanceFrame() {
    if (stamp != stamp) {
    }
    // Any exception, such as a null clock2 or owner, ends the frame without notice.
    try {
      if (this.isLocal) {
        if (this.clock2.owner.level == constants[13])
          return; 
        if (this.clock2.owner.flags == constants[76] && !this.clock2.isFlashing()) {
          this.blinking = (constants[3] != 0);
          this.lastAttackTime = System.currentTimeMillis();
        } 
        if (this.activeDialog != null && (this.nearestProjectile != null || (this.currentTarget != null && canAttack(this.currentTarget)))) {
          // When GameState.owner is set, the dialog task starts and no targets are built on this
          // call.
          if (GameState.owner != null) {
            Task.start(this.activeDialog);
            return;
          } 
          isReady();
          int rangeX = this.clock2.getWidth();
          int rangeY = this.clock2.getHeight();
          SyncVector objectTargets = new SyncVector();
          SyncVector actorTargets = new SyncVector();
          if (this.currentTarget != null) {
            actorTargets.addElement(this.currentTarget);
            int i3;
            // currentTarget is always the first actor entry. Both scans stop once objects and
            // actors together reach clock2.order.
            for (i3 = constants[0]; i3 < World.actors.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Actor other;
              if ((other = (Actor)World.actors.elementAt(i3)).state == constants[48] || other.state == constants[2] || other.state == constants[52])
                continue; 
              if (other.dead)
                continue; 
              if (other.equals(this.currentTarget))
                continue; 
              if (canAttack(other)) {
                // Candidates must lie in a box of clock2's width and height around the target, and
                // on the side this actor faces.
                if (this.currentTarget.posX - rangeX <= other.posX && other.posX <= this.currentTarget.posX + rangeX && this.currentTarget.posY - rangeY <= other.posY && other.posY <= this.currentTarget.posY + rangeY)
                  if ((this.facing == constants[10] && other.posX <= this.posX) || (this.facing == constants[3] && other.posX >= this.posX))
                    actorTargets.addElement(other);  
              } 
            } 
            for (i3 = constants[0]; i3 < World.objects.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Unit unit;
              if ((unit = (Unit)World.objects.elementAt(i3)).state == constants[3] || unit.state == 0)
                continue; 
              if (this.currentTarget.posX - rangeX <= unit.posX && unit.posX <= this.currentTarget.posX + rangeX && this.currentTarget.posY - rangeY <= unit.posY && unit.posY <= this.currentTarget.posY + rangeY)
                if ((this.facing == constants[10] && unit.posX <= this.posX) || (this.facing == constants[3] && unit.posX >= this.posX))
                  objectTargets.addElement(unit);  
            } 
          } else if (this.nearestProjectile != null && this.nearestProjectile.state != constants[3] && this.nearestProjectile.state != 0) {
            objectTargets.addElement(this.nearestProjectile);
            int i3;
            for (i3 = constants[0]; i3 < World.objects.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Unit unit;
              if ((unit = (Unit)World.objects.elementAt(i3)).state == constants[3] || unit.state == 0)
                continue; 
              if (!unit.equals(this.nearestProjectile))
                if (this.nearestProjectile.posX - constants[33] <= unit.posX && unit.posX <= this.nearestProjectile.posX + constants[33] && this.nearestProjectile.posY - constants[35] <= unit.posY && unit.posY <= this.nearestProjectile.posY + constants[35])
                  objectTargets.addElement(unit);  
            } 
            for (i3 = constants[0]; i3 < World.actors.size() && objectTargets.size() + actorTargets.size() < this.clock2.order; i3++) {
              Actor other;
              if ((other = (Actor)World.actors.elementAt(i3)).state == constants[48] || other.state == constants[2] || other.state == constants[52])
                continue; 
              if (other.dead)
                continue; 
              // Actors are taken from the other team when both teams lie in the constants[4] to
              // constants[18] band. They are also taken if either side has team constants[15], if
              // both have team constants[3], or if healthMax or gridRow names the other actor's
              // actorId.
              if ((this.team >= constants[4] && this.team <= constants[18] && other.team >= constants[4] && other.team <= constants[18] && this.team != other.team) || other.team == constants[15] || this.team == constants[15] || (other.team == constants[3] && this.team == constants[3]) || ((this.healthMax >= 0 && this.healthMax == other.actorId) || (this.gridRow >= 0 && this.gridRow == other.actorId)))
                if (this.nearestProjectile.posX - rangeX <= other.posX && other.posX <= this.nearestProjectile.posX + rangeX && this.nearestProjectile.posY - rangeY <= other.posY && other.posY <= this.nearestProjectile.posY + rangeY)
                  if ((this.facing == constants[10] && other.posX <= this.posX) || (this.facing == constants[3] && other.posX >= this.posX))
                    actorTargets.addElement(other);  
            } 
          } 
          // Object targets fill the front of hitsplats and actor targets follow them. The offset
          // by objectTargets.size() below depends on that order.
          this.hitsplats = new IndexedSlot[objectTargets.size() + actorTargets.size()];
          int i4;
          for (i4 = constants[0]; i4 < objectTargets.size(); i4++) {
            this.hitsplats[i4] = new IndexedSlot();
            // An activeDialog.count that does not map into World.effect throws here. The catch at
            // the end then drops the whole frame, leaving hitsplats partly filled.
            this.hitsplats[i4].table = World.effect[this.activeDialog.count - constants[3]];
            this.hitsplats[i4].source = (Unit)objectTargets.elementAt(i4);
          } 
          for (i4 = constants[0]; i4 < actorTargets.size(); i4++) {
            this.hitsplats[i4 + objectTargets.size()] = new IndexedSlot();
            this.hitsplats[i4 + objectTargets.size()].table = World.effect[this.activeDialog.count - constants[3]];
            this.hitsplats[i4 + objectTargets.size()].target = (Actor)actorTargets.elementAt(i4);
          } 
          if (this.hitsplats.length > constants[3]) {
            Point point = new Point();
            if (this.hitsplats[constants[0]].source != null) {
              point = new Point(this.hitsplats[constants[0]].source.posX, this.hitsplats[constants[0]].source.posY);
            } else if (this.hitsplats[constants[0]].target != null) {
              point = new Point(this.hitsplats[constants[0]].target.posX, this.hitsplats[constants[0]].target.posY);
            } 
            ItemList points = new ItemList();
            int i3;
            for (i3 = constants[3]; i3 < this.hitsplats.length; i3++) {
              if (this.hitsplats[i3].source != null) {
                points.addElement(new Point(this.hitsplats[i3].source.posX, this.hitsplats[i3].source.posY));
              } else if (this.hitsplats[i3].target != null) {
                points.addElement(new Point(this.hitsplats[i3].target.posX, this.hitsplats[i3].target.posY));
              } 
              // This caps how many extra points reach the path finder, however many hitsplats
              // exist.
              if (i3 > constants[2])
                break; 
            } 
            PathFinder2.findPath(points, point, constants[3] != 0, resolveStanceFrame());
          } 
          int selectMode = constants[0];
          if (this.nearestProjectile != null) {
            selectMode = constants[3];
          } else if (this.currentTarget != null) {
            selectMode = constants[13];
          } 
          if (this.isLocal)
            PacketSender.getInstance().sendSelection(objectTargets, actorTargets, selectMode); 
        } 
      } else {
        // nearbyItems and pendingAllies are used once and then nulled. If both are already null,
        // hitsplats keeps its value from an earlier call.
        if (this.activeDialog == null || (this.nearestProjectile == null && this.currentTarget == null))
          return; 
        if (this.nearbyItems != null && this.pendingAllies != null) {
          this.hitsplats = new IndexedSlot[this.nearbyItems.length + this.pendingAllies.length];
          int i;
          for (i = constants[0]; i < this.nearbyItems.length; i++) {
            this.hitsplats[i] = new IndexedSlot();
            this.hitsplats[i].table = World.effect[this.activeDialog.count - constants[3]];
            this.hitsplats[i].source = this.nearbyItems[i];
          } 
          for (i = constants[0]; i < this.pendingAllies.length; i++) {
            this.hitsplats[i + this.nearbyItems.length] = new IndexedSlot();
            this.hitsplats[i + this.nearbyItems.length].table = World.effect[this.activeDialog.count - constants[3]];
            this.hitsplats[i + this.nearbyItems.length].target = this.pendingAllies[i];
          } 
          this.nearbyItems = null;
          this.pendingAllies = null;
        } else if (this.nearbyItems != null) {
          this.hitsplats = new IndexedSlot[this.nearbyItems.length];
          int i;
          for (i = constants[0]; i < this.nearbyItems.length; i++) {
            this.hitsplats[i] = new IndexedSlot();
            this.hitsplats[i].table = World.effect[this.activeDialog.count - constants[3]];
            this.hitsplats[i].source = this.nearbyItems[i];
          } 
          this.nearbyItems = null;
        } else if (this.pendingAllies != null) {
          this.hitsplats = new IndexedSlot[this.pendingAllies.length];
          int i = constants[0];
          for (i = constants[0]; i < this.pendingAllies.length; i++) {
            this.hitsplats[i] = new IndexedSlot();
            this.hitsplats[i].table = World.effect[this.activeDialog.count - constants[3]];
            this.hitsplats[i].target = this.pendingAllies[i];
          } 
          this.pendingAllies = null;
        } 
        // A null hitsplats throws here and is swallowed by the catch, so the frame does nothing.
        if (this.hitsplats.length > constants[3] && this.hitsplats[constants[0]] != null) {
          Point point = new Point();
          if (this.hitsplats[constants[0]].source != null) {
            point = new Point(this.hitsplats[constants[0]].source.posX, this.hitsplats[constants[0]].source.posY);
          } else if (this.hitsplats[constants[0]].target != null) {
            point = new Point(this.hitsplats[constants[0]].target.posX, this.hitsplats[constants[0]].target.posY);
          } 
          ItemList points = new ItemList();
          int i;
          for (i = constants[3]; i < this.hitsplats.length; i++) {
            if (this.hitsplats[i].source != null) {
              points.addElement(new Point(this.hitsplats[i].source.posX, this.hitsplats[i].source.posY));
            } else if (this.hitsplats[i].target != null) {
              points.addElement(new Point(this.hitsplats[i].target.posX, this.hitsplats[i].target.posY));
            } 
            if (i > constants[2])
              break; 
          } 
          PathFinder2.findPath(points, point, constants[3] != 0, resolveStanceFrame());
        } 
      } 
    } catch (Exception exception) {
      return;
    } 
  }
  
  /**
   * Returns the first buff whose tile kind matches, skipping empty entries. Returns constants[10]
   * when none match. buffs must be non-null.
   */
  public final int findSlotByType(int kind) {
    if (stamp != stamp) {
    }
    int i;
    for (i = constants[0]; i < this.buffs.length; i++) {
      if (this.buffs[i] != null && this.buffs[i].tile.kind == kind)
        return i; 
    } 
    return constants[10];
  }
  
  /**
   * Without a clock2, the height falls back to constants[0].
   */
  public int getViewHeight() {
    if (stamp != stamp) {
    }
    if (this.clock2 != null)
      return this.clock2.getHeight(); 
    return constants[0];
  }
  
  /**
   * Later checks override earlier ones: seated beats mounted, and mounted beats riding. Reordering
   * the blocks changes which shift wins.
   */
  private int getPoseShiftX() {
    if (stamp != stamp) {
    }
    int i = constants[0];
    if (this.charging) {
      i = constants[15];
      if (this.facing == constants[3])
        i = constants[72]; 
    } 
    if (this.blocked) {
      // Mounted and riding poses assume slots[constants[4]] is non-null and has a tile.
      if (this.slots[constants[4]].tile.kind == constants[58]) {
        i = constants[4];
        if (this.facing == constants[3])
          i = constants[139]; 
      } else {
        i = constants[19];
        if (this.facing == constants[3])
          i = constants[140]; 
      } 
    } 
    if (this.animating) {
      i = constants[3];
      if (this.facing == constants[3])
        i = constants[10]; 
    } 
    return i;
  }
  
  public final void drawFrame(ScaledGraphics g, int x, int y) {
    if (stamp != stamp) {
    }
    Layer layer;
    if ((layer = getCachedSprite(this.armor, constants[3] != 0)) != null && layer.visible) {
      // The frame index only advances on canvas frames that are a multiple of constants[17].
      if (GameCanvas.frameCounter % constants[17] == 0) {
        int i;
        // A zero frame count is replaced by constants[3] before it is used as the modulo divisor.
        if ((i = layer.frames.size() / layer.offsets.length) == 0)
          i = constants[3]; 
        // The byte cast wraps frameIndex3 if the count is large.
        this.frameIndex3 = (byte)((this.frameIndex3 + constants[3]) % i);
      } 
      layer.drawLayer(g, x, y, columnOffset(layer.indices[this.animTick]), constants[13]);
      layer.drawOverlayLayer(g, x, y, columnOffset(layer.indices[this.animTick]), constants[13]);
    } 
  }
  
  private void drawSprite(ScaledGraphics g) {
    if (stamp != stamp) {
    }
    Layer layer = getCachedSprite(this.animState, constants[0] != 0);
    int i = constants[0];
    if (this.blocked) {
      if (this.slots[constants[4]].tile.kind == constants[58]) {
        // While state is constants[3] or constants[18] and animCounter is small, the sprite bobs
        // by animCounter shifted left by constants[3]. The seated pose uses animCounter unshifted.
        if ((this.state == constants[3] || this.state == constants[18]) && this.animCounter <= constants[3])
          i = this.animCounter << constants[3]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + getPoseShiftX(), this.posY - constants[21] + i - getMoveDirection(), getAnimOffset(), (this.facing == constants[3]) ? constants[0] : constants[13]); 
      } 
      // This is a separate if, not an else-if, so both mounted kinds are tested on each call.
      if (this.slots[constants[4]].tile.kind == constants[47]) {
        int j = constants[13];
        if ((this.state == constants[3] || this.state == constants[18]) && this.animCounter <= constants[3])
          i = this.animCounter << constants[3]; 
        if (this.facing == constants[3])
          j = constants[73]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constants[53] + i - getMoveDirection(), getAnimOffset(), (this.facing == constants[3]) ? constants[0] : constants[13]); 
      } 
    } else if (this.charging) {
      if (this.slots[constants[4]].tile.kind == constants[77]) {
        if ((this.state == constants[3] || this.state == constants[18]) && this.animCounter <= constants[3])
          i = this.animCounter << constants[3]; 
        int j = constants[13];
        if (this.facing == constants[3])
          j = constants[73]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constants[52] + i - getMoveDirection(), getAnimOffset(), (this.facing == constants[3]) ? constants[0] : constants[13]); 
      } else if (this.slots[constants[4]].tile.kind == constants[46]) {
        if ((this.state == constants[3] || this.state == constants[18]) && this.animCounter <= constants[3])
          i = this.animCounter << constants[3]; 
        int j = constants[13];
        if (this.facing == constants[3])
          j = constants[73]; 
        if (layer != null)
          layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constants[52] + i - getMoveDirection(), getAnimOffset(), (this.facing == constants[3]) ? constants[0] : constants[13]); 
      } 
    } else if (this.animating) {
      int j = constants[139];
      if ((this.state == constants[3] || this.state == constants[18]) && this.animCounter <= constants[3])
        i = this.animCounter; 
      if (this.facing == constants[3])
        j = constants[4]; 
      if (layer != null)
        layer.drawLayer(g, this.posX + j + getPoseShiftX(), this.posY - constants[30] + this.baseY + i - getMoveDirection(), getAnimOffset(), (this.facing == constants[3]) ? constants[0] : constants[13]); 
    } else if (layer != null) {
      // With no mount, seat or ride, the pose uses this actor's own diagonalOffset and gapX.
      layer.drawLayer(g, this.posX + this.diagonalOffset + getPoseShiftX(), this.posY - this.gapX - getMoveDirection(), getAnimOffset(), (this.facing == constants[3]) ? constants[0] : constants[13]);
    } 
  }
  
  /**
   * Only the delta is stored implicitly. The queued point is the absolute target, e.g. posX 10 and
   * targetX 14 gives k 4 and n 14.
   */
  public final void addWaypoint(int targetX, int targetY) {
    if (stamp != stamp) {
    }
    int dirX = constants[0];
    int dirCode = constants[0];
    int dx = targetX - this.posX;
    int dy = targetY - this.posY;
    // A zero delta gets its own direction code, so repeated clicks on the same spot still queue a
    // point.
    if (dx == 0 && dy == 0) {
      dirCode = constants[3];
    } else if (dy == 0) {
      dirCode = constants[13];
      if (this.currentAnim.size() > 0) {
        Point3 point3;
        point3 = null;
        try {
          point3 = (Point3)this.currentAnim.lastElement();
        } catch (Exception exception) {}
        // A horizontal move switches to constants[17] when the last queued point is on a tile with
        // flag constants[61] and sits past constants[20] within that tile.
        if (point3 != null && TileMap.hasTileFlag(point3.x, point3.y, constants[61]) && point3.y % TileMap.tileSize > constants[20])
          dirCode = constants[17]; 
      } 
      if (dx > 0)
        dirX = constants[3]; 
      if (dx < 0)
        dirX = constants[10]; 
    } else if (dy != 0) {
      if (dy < 0)
        dirCode = constants[15]; 
      if (dy > 0)
        dirCode = constants[4]; 
      if (dx < 0)
        dirX = constants[10]; 
      if (dx > 0)
        dirX = constants[3]; 
    } 
    int pointX = this.posX + dx;
    int pointY = this.posY + dy;
    this.currentAnim.addElement(new Point3(pointX, pointY, dirCode, dirX));
    // Queuing a waypoint puts the actor in state constants[18], which drawSprite and getDrawOffset
    // treat like state constants[3].
    this.state = constants[18];
  }
  
  public final void drawOverlay(ScaledGraphics g, int x, int y) {
    if (stamp != stamp) {
    }
    int[] table;
    // Nothing is drawn when buildTypeTable returns null.
    if ((table = buildTypeTable()) != null)
      SpriteCache.drawSpriteAt(g, table[constants[4]], x - constants[13], y, constants[0], constants[80]); 
  }
  
  private int getDrawOffset() {
    if (stamp != stamp) {
    }
    // The frame row is selected by animIndex times the stride constants[41]. Seated, riding or
    // mounted actors at rest read the column from animFrameTable at pathIndex instead of
    // animCounter.
    if (!this.blocked && !this.charging && !this.animating)
      return this.animCounter + this.animIndex * constants[41]; 
    if (this.state == constants[3] || this.state == constants[18])
      return this.animCounter + this.animIndex * constants[41]; 
    return this.animFrameTable[this.frame] + this.animIndex * constants[41];
  }
  
  /**
   * Linear scan that returns the first Blinker whose owner equals the stage, or null. Every entry
   * in owner2 must be a Blinker, or the cast throws.
   */
  public final Blinker findNodeByKey(Stage stage) {
    if (stamp != stamp) {
    }
    for (int i = constants[0]; i < this.owner2.size(); i++) {
      Blinker blinker;
      if ((blinker = (Blinker)this.owner2.elementAt(i)).owner.equals(stage))
        return blinker; 
    } 
    return null;
  }
  
  /**
   * Equipping is a swap: the item leaves buffs[index], and whatever held its target slot goes back
   * into that same buff index. Its width is set to the index it now occupies.
   */
  public final void relocateSlot(int index) {
    if (stamp != stamp) {
    }
    Unit2 item;
    if ((item = this.buffs[index]).isTileKindRange()) {
      item.selected = (constants[3] != 0);
      item.state = constants[2];
      Unit2 displaced = this.equipmentModels[item.tile.slot];
      this.buffs[index] = null;
      if (displaced != null) {
        displaced.state = constants[15];
        this.equipmentModels[item.tile.slot] = null;
        displaced.width = index;
        this.buffs[index] = displaced;
      } 
      // From here the item's width holds its equipment slot rather than its old buff index.
      item.width = item.tile.slot;
      this.equipmentModels[item.width] = item;
      int i;
      // Bonuses are read again from every equipped model, not only the one just placed, so the
      // order of slots does not matter.
      for (i = constants[0]; i < this.equipmentModels.length; i++) {
        Unit2 equipped;
        if ((equipped = this.equipmentModels[i]) != null) {
          if (equipped.tile.slot == constants[3]) {
            this.attackBonus = equipped.tile.value;
          } else if (equipped.tile.slot == constants[13]) {
            this.armorBonus = equipped.tile.value;
          } else if (equipped.tile.slot == constants[18]) {
            this.direction3 = equipped.tile.value;
          } 
        } 
      } 
    } else if (item.isTimeInRange()) {
      item.selected = (constants[3] != 0);
      item.state = constants[31];
      this.buffs[index] = null;
      int i;
      for (i = constants[0]; i < this.slots.length; i++) {
        int j;
        // The slot index is tile.slot shifted by constants[32]. The loop only matches when that
        // index falls within slots, so it also serves as the bounds check.
        if ((j = item.tile.slot - constants[32]) == i) {
          Unit2 displaced = null;
          if ((displaced = this.slots[j]) != null) {
            displaced.state = constants[31];
            this.slots[j] = null;
            displaced.width = index;
            this.buffs[index] = displaced;
          } 
          // Width keeps the raw tile.slot, not the shifted index j.
          item.width = item.tile.slot;
          this.slots[j] = item;
          break;
        } 
      } 
    } 
  }
    public static int sharedValue;
    private static short sharedShort;
    public Link link;
    public static boolean globalToggle;
    public byte statusLevel;
    public String labelText;
    private int[] intTable;
    public short extraSprite;
    public int destY;
    public Request request;
    private int auxCounter;
    public short spareSprite;
    private int mountOffset;
    public static boolean globalSwitch;
    public Progress progress;
    public Unit2[] extraSlots;
    public static boolean globalMarker;
    public short iconSprite;
    public int destX;
    public short auxSprite;
    private int mountFrameBase;
    public int auxValue;
    private int mountSideOffset;
    private int mountCycle;
    public byte badgeType;
    private boolean showName;
    public boolean customNameFont;
    public byte markerType;
    public Session session;
    public boolean isLocal;
    private static BitmapFont[] fonts;
    private boolean controlled;
    public static boolean globalOption;
    public int spareIndex;
    public int gridX;
    private FrameGroup activeFrameGroup;
    private byte spareByte;
    public int standHeight;
    private int groupTick;
    private byte nameFontIndex;
    private long createdAt;
    public Actor target;
    public short backSprite;
    private byte[] mountFrames;
    public int action;
    private int spareCounter;
    private byte backFrame;

    /**
     * Picks the face value from faceMode: zero selects constants[21], and every other mode selects
     * constants[0].
     */
    public final void resetFrame() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (faceSlot == 0) {
            direction3 = (short) constants[21];
            return;
        }
        direction3 = (short) constants[0];
    }

    public final void drawBackLayer(ScaledGraphics graphics, int x, int y, int z) {
        if (opaqueGuard != opaqueGuard) {
        }
        Layer layer;
        boolean cached = constants[0] != 0;

        if ((layer = getCachedSprite(backSprite, cached)) != null) {
            // The back layer advances one frame only on every constants[18]th game frame, not on
            // every draw.
            if (GameCanvas.frameCounter % constants[18] == 0) {
                int frameCount;
                // A layer with fewer entries than constants[41] gives zero here. The fallback
                // keeps the modulo below from running on zero frames.
                if ((frameCount = layer.frameList.size() / constants[41]) == 0)
                    frameCount = constants[3];
                // backFrame is a byte, so the result is narrowed after the modulo.
                backFrame = (byte) ((backFrame + constants[3]) % frameCount);
            }
            layer.paintAt(graphics, x, y, z + backFrame * constants[41], constants[0]);

        }
    }

    public final int getHeight() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A forced height overrides everything, including the flying and riding bonus.
        if (GameState.forceHeight)
            return GameState.forcedHeight;
        if (!blocked && !charging)
            return standHeight;
        // Flying or riding adds constants[13] on top of the standing height.
        return standHeight + constants[13];

    }

    /**
     * Moves an item from storage into the inventory. Any exception skips the menu refresh,
     * including a slot byte past either array's end or a failed read.
     */
    public final void onSwapItems(DataPacket packet) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // Both slots are unsigned bytes, 0 to 255, and are not range-checked before indexing.
            int fromSlot = packet.getInput().readUnsignedByte();
            int toSlot = packet.getInput().readUnsignedByte();
            Unit2 item;
            // An empty source slot moves nothing, but the menu is still cleared and rebuilt.
            if ((item = items3[fromSlot]) != null) {
                // Supply counters grow by the full amount before the move, whether the item lands
                // in an empty slot or merges.
                if (item.tile.kind == constants[8])
                    World.supplyA += item.stackCount;
                if (item.tile.kind == constants[49])
                    World.supplyB += item.stackCount;
                items3[fromSlot] = null;
                if (buffs[toSlot] == null) {
                    item.slot = toSlot;
                    item.state = constants[15];
                    buffs[toSlot] = item;
                } else
                    buffs[toSlot].stackCount += item.stackCount;

            }
            Menu menu = World.getCurrentMenu();
            World.getCurrentMenu().selectedItem = null;
            menu.hoveredItem = null;
            World.getCurrentMenu().rebuildItems();
        } catch (Exception e) {
        }

    }

    /**
     * Keeps the mount's vertical and side offsets and its animation frame in step with the actor's
     * action and facing.
     */
    private void updateMountOffsets() {
        if (opaqueGuard != opaqueGuard) {
        }
        // mountSprite equal to constants[10] means no mount, so both offsets are zeroed.
        if (armor == constants[10]) {
            mountOffset = constants[0];
            mountSideOffset = constants[0];
            return;
        }
        Layer mount;
        if ((mount = getCachedSprite(armor, constants[3] != 0)) != null && mount.hasOffsets) {
            if (mountFrames == null)
                mountFrames = mount.idleFrames;
            mountOffset = mount.baseOffset + mount.frameOffsets[computeFrame()];
            mountSideOffset = mount.sideOffset + mount.frameSideOffsets[computeFrame()];
            // The side offset is mirrored when facing direction constants[3].
            if (direction == constants[3])
                mountSideOffset = -mountSideOffset;
            if ((action == constants[3]) || (action == constants[18]))
                mountFrames = mount.idleFrames;
            else if ((action == constants[13]) || (action == constants[17]))
                mountFrames = mount.moveFrames;
            else if (action == constants[4])
                mountFrames = mount.actionFrames;
            else if (action == constants[15])
                mountFrames = mount.specialFrames;
            else
                mountFrames = mount.idleFrames;
            // The mount cycle advances on every constants[15]th game frame. An empty frame array
            // would make this modulo throw.
            if (GameCanvas.frameCounter % constants[15] == 0) {
                mountCycle = (mountCycle + constants[3]) % mountFrames.length;
                mountFrameBase = mount.frameBases[computeFrame()];
            }
            // animCounter is overwritten on every call, even on frames where the cycle did not
            // advance.
            animCounter = mountFrameBase;
        }
    }

    // Drops cached layers created more than 200 seconds ago.
    public static void purgeCache() {
        if (opaqueGuard != opaqueGuard) {
        }
        Enumeration keys = cacheRegistry.object.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Layer layer = (Layer) cacheRegistry.get(key);
            // Whole seconds are compared, so a layer is removed only once it is at least 201000 ms
            // old; at 200999 ms it stays.
            if ((System.currentTimeMillis() - layer.createdAt) / 1000L > 200L)
                cacheRegistry.object.remove(key);
        }

    }

    private void setActiveSlot(int index) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Restarts the tick so the new group plays from its beginning. index must lie within
        // World.frameGroups.
        groupTick = constants[0];
        activeFrameGroup = World.effect[index];
    }

    private int getOffset() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each direction row holds constants[41] frames; for example, row 2 with animCounter 3
        // gives 3 + 2 * constants[41].
        if (!charging && !blocked && !animating)
            return animCounter + frameE * constants[41];
        // The step table is used only while riding, flying or animating, and only for actions
        // other than constants[3] and constants[18].
        if ((action != constants[3]) && (action != constants[18]))
            return animFrameTable[animStep] + frameE * constants[41];
        return animCounter + frameE * constants[41];
    }

    public static Actor getInstance() {
        if (opaqueGuard != opaqueGuard) {
        }
        // The local player is created on the first call, and every later call returns that same
        // object.
        if (localPlayer == null) {
            (localPlayer = new Actor()).isLocal = constants[3] != 0;
            localPlayer.controlled = constants[3] != 0;
            localPlayer.createdAt = System.currentTimeMillis();
        }
        return localPlayer;
    }

    public final void drawIcon(ScaledGraphics graphics, int x, int y, int z) {
        if (opaqueGuard != opaqueGuard) {
        }
        Layer layer;
        boolean cached = constants[0] != 0;

        if ((layer = getCachedSprite(iconSprite, cached)) != null) {
            layer.paintScaled(graphics, x, y, offsetByAnimStep(z), constants[0]);
        }

    }

    public final void drawArmor(ScaledGraphics graphics, int x, int y, int z) {
        if (opaqueGuard != opaqueGuard) {
        }
        Layer layer;
        boolean cached = constants[0] != 0;

        if ((layer = getCachedSprite(armorSlot, cached)) != null) {

            if (GameCanvas.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = layer.frameList.size() / constants[41]) == 0)
                    frameCount = constants[3];
                armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
            }
            // The armor is painted twice, once positioned and once scaled, both with the blended
            // offset.
            layer.paintAt(graphics, x, y, addBlendOffset(z), constants[0]);
            layer.paintScaled(graphics, x, y, addBlendOffset(z), constants[0]);
        }

    }

    public final void onUnequip(DataPacket packet) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Packet order matters: stats, bonus damage, regen rate, equipped slot, new inventory
        // slot, body slot. An empty equipped slot throws, and the rest of the update is skipped.
        try {
            readStats(packet);
            getInstance().bonusDamage = packet.getInput().readShort();
            getInstance().regenRate = packet.getInput().readShort();

            Unit2 item;
            (item = slots[packet.getInput().readUnsignedByte()]).state = constants[15];
            // Unequipping a slot resets the visual it drove: body style, layer or face.
            if (item.slot == constants[3]) {
                attackBonus = (short) constants[52];
            } else if (item.slot == constants[13]) {
                updateLayer();
            } else if (item.slot == constants[18])
                resetFrame();
            // The equipped entry must be cleared before item.slot is overwritten with the
            // inventory slot below.
            slots[item.slot] = null;
            item.slot = packet.getInput().readUnsignedByte();
            getInstance().bodySlot = packet.getInput().readShort();
            buffs[item.slot] = item;
            // A pending auto-selection takes this slot and wakes whatever waits on the selection
            // gate.
            if (GameState.autoSelect && GameState.selectionPending) {
                GameState.selectedIndex = item.slot;
                GameState.selectionPending = constants[0] != 0;
                ThreadGate.notifySelection();
            }
            Menu menu = World.getCurrentMenu();
            World.getCurrentMenu().selectedItem = null;
            menu.hoveredItem = null;
            World.getCurrentMenu().redrawItems();
        } catch (Exception e) {
        }

    }

    // Sends the local player's position in steps toward the target, then sets it there.
    public static void moveTo(int targetX, int targetY) {
        if (opaqueGuard != opaqueGuard) {
        }
        // localPlayer must already exist through getInstance, or this throws a
        // NullPointerException.
        int stepsX = MathUtil.abs(targetX - localPlayer.posX) / constants[35];
        int stepsY = MathUtil.abs(targetY - localPlayer.posY) / constants[17];
        int x = localPlayer.posX;
        int y = localPlayer.posY;
        // Too few vertical steps starts from constants[34] away from the target's y and forces
        // constants[15] steps.
        if (stepsY < constants[15]) {
            PacketSender.getInstance().sendPosition(localPlayer.posX, y = targetY - constants[34]);
            stepsY = constants[15];
        }
        int step;
        for (step = constants[0]; step < stepsX; ++step) {
            // Direction is judged against the unchanged posX, and x moves 50 per packet. From x 30
            // toward 175 with two steps, it sends 80 and 130, then 175 exactly below.
            if (targetX > localPlayer.posX)
                x += 50;
            else
                x -= 50;

            PacketSender.getInstance().sendPosition(x, y);
        }
        PacketSender.getInstance().sendPosition(targetX, y);
        for (step = constants[0]; step < stepsY; ++step) {
            // y moves 10 per packet, judged against the current y so it heads toward targetY.
            if (targetY > y)
                y += 10;
            else
                y -= 10;

            PacketSender.getInstance().sendPosition(targetX, y);
        }
        PacketSender.getInstance().sendPosition(targetX, targetY);
        localPlayer.lastMoveTime = System.currentTimeMillis();
        // Position and destination both snap to the target only after all packets are sent.
        localPlayer.destX = localPlayer.posX = targetX;
        localPlayer.destY = localPlayer.posY = targetY;
        PacketSender.getInstance().sendPosition(localPlayer.posX, localPlayer.posY);

    }

    public int getLevel() {
        if (opaqueGuard != opaqueGuard) {
        }
        // With no progress record, the level is constants[0].
        if (progress != null) {
            return progress.getLevel();
        }
        return constants[0];
    }
  public short                      hp;
  private static short              sharedFrame;
  public Unit                       unit;
  public byte                       kind;
  public short                      maxHp;
  public short                      mp;
  public int                        count2;
  public Prop                       targetProp;
  public short                      maxMp;
  private int                       guardX2;
  public Listener                   listener;
  public Stack2                     pending;
  private int                       waitTime;
  public short                      defense;
  private int                       groundY;
  public int                        leader;
  public byte                       subState;
  private FrameGroup                tailFrames;
  public int                        blockCount;
  private int                       chargeTicks;
  public int                        overlayDone;
  private int                       frameCounter;
  private short                     originX;

  /**
   * Settles the actor onto the floor once it has stayed idle long enough; it does nothing in
   * water. It scans down from posY for the first tile lacking the constants[13] flag bits. If that
   * tile is far below, the actor moves part of the way there; if it is close, the actor snaps to
   * it and its movement state is reset.
   */
  private void moveFalling()
  {
    if (guard != guard)
    {
    }
    // Returning here leaves idleTicks untouched, so the count keeps its value while the actor is
    // in water.
    if (isLocal)
    {
      return;
    }
    
    /* 
     * While the actor stands still, or is idle over an unsupported tile,
     * idleTicks grows; otherwise it is reset.
     */
    if (animFrame == constants[53] && (lastTileX == posX) && (lastDirY == posY))
    {
	  idleTicks += constants[3];
    }
    else if ((animFrame != 0) || ((TileMap.tileAt2(posX, posY) & constants[13]) == constants[13]))
    {
	  idleTicks = constants[0];
    }
    else
    {
	  idleTicks += constants[3];
    }
    // The scan runs only after idleTicks has grown past constants[3]; any movement resets the count.
    if (idleTicks > constants[3])
    { 
    	int pixelScan = (posY);
    	// The scan covers posY up to posY + constants[62] in steps of 24. If every tile in that range
    	// has all the constants[13] bits, nothing moves and idleTicks keeps growing.
    	while(pixelScan < posY + constants[62])
    	{
    		// If we're in an unsupported tile
      		if ((TileMap.tileAt2(posX, pixelScan) & constants[13]) != constants[13])
      		{
      			// Floor position below the scanned tile
	      		int posDeltaY = TileMap.floorToTile(pixelScan)+constants[1]; 
	      		if (posDeltaY - posY > constants[1])
	      		{
	          		// is moving downwards
	          		posY = posY + ((posDeltaY - posY)/ constants[13]);
	          		if (!blocked && !this.charging && !animating)
	          		{
	          			animFrame = constants[53];
	          		}
	          		currentAnim.removeAllElements();
	          		bounds = null;
	      		}
	      		else
	      		{
	      			// no longer falling.
	          		state = constants[3];
	          		currentAnim.removeAllElements();
	          		bounds = null;
	        		velocityX = constants[0];
	        		velocityY = constants[0];
	        		count2 = constants[0];
	        		attackX = constants[0];
	        		attackCooldown = constants[0];
	        		idleTicks = constants[0];
	        		forceX = constants[0];
	        		forceY = constants[0];
	        		posY = posDeltaY;
	      		}
	      		// Both branches record groundY and stop at the first unsupported tile found.
	      		groundY = posY;
	      		return;
	    	}
    		pixelScan += 24;
    	}
    }
  }
    
  /**
   * Linear search of World.actors that returns the first match, so a duplicate id always resolves
   * to the lower index. Returns constants[10] when nothing matches.
   */
  public static int findIndexById(int idp)
  {
	if (guard != guard)
	{
	}
	for (int i = constants[0]; i < World.actors.size(); i++)
	{
	  if (((Actor)World.actors.elementAt(i)).actorId == idp)
		return i;
	}
	return constants[10];
  } 
  

  /**
   * One movement tick. Wall checks zero velocityX before posX is advanced, so a blocked step never
   * moves into the wall. Gravity and landing are applied after the position update.
   */
  private void walkStep()
  {
	if (guard != guard)
	{
	}
   	count2 += constants[3];
   	if (facing == constants[3])
   	{
     	if ((TileMap.tileAt2(posX + columns, posY - attackOffset) & constants[4]) == constants[4])
     	{
     		// wall hit
       		velocityX = constants[0]; 
     	}
   	}
   	else if ((TileMap.tileAt2(posX - columns, posY - attackOffset) & constants[20]) == constants[20])
   	{
   		// wall hit
    	velocityX = constants[0];
   	}
    
   	// The posY > height test keeps posY - height from going below the top edge for the tile
   	// lookup.
   	if ((posY > height) && (TileMap.hasTileFlag(posX, posY-height, constants[70])))
   	{
    	if (!TileMap.hasTileFlag(posX, posY, constants[13]))
    	{
	    	state = constants[4];
    		count2 = constants[0];
    		attackCooldown = constants[0];
    		velocityY = constants[3]; 
    	}
    	else
        {
    		posY = TileMap.floorToTile(posY);
        }
    }
    posX += velocityX;
    posY += velocityY;
   	if (posY < 0)
   	{
   		// Clamps at the top edge and also kills vertical speed, so the actor does not keep pushing
   		// upward.
   		posY = velocityY = constants[0];
   	}
   	if (velocityY == 0)
   	{
   		if ((TileMap.tileAt2(posX, posY) & constants[13]) != constants[13])
    	{
    	 	// Started freefall.
	    	state = constants[4];
	    	// Horizontal speed at the start of a fall comes from getHeight() shifted by constants[3],
	    	// signed by facing.
	    	velocityX = (getHeight()>>constants[3])*facing;
	    	count2 = attackCooldown = constants[0];
	    }
   	}
   	else if (velocityY < 0)
   	{
   		// rising jump
   		velocityY += constants[3];
    	// A rise that reaches zero would be read as grounded on the next tick. Forcing it positive
    	// sends it into the falling branch instead.
    	if (velocityY == 0)
   		{
    		velocityY = constants[3];
   		}
   	}
   	else if (velocityY >= 0)
   	{
   		// Falling.
   		if ((velocityY < constants[37]) && (count2 % constants[2] == 0))
   			velocityY += constants[3];  // Accelerate due to gravity.
        	
        if (velocityY > constants[15]) velocityY = constants[15]; // Terminal velocity.
        	
       	if ((TileMap.tileAt2(posX, posY + constants[15]) & constants[13]) == constants[13])
      	{
        	// Is about to land. 
       		if ((posY <= TileMap.snapToTile(posY + constants[15])))
       		{
          		// just landed. 
       			velocityX = velocityY = constants[0]; // stop falling.
       			posY = TileMap.snapToTile(posY + constants[15]);
       		}
	    }
       	if (TileMap.hasTileFlag(posX, posY, constants[61]) && ((posY % TileMap.tileSize) > constants[20]))
       	{
       		state = constants[17];
       		velocityX = (facing << constants[3]); 
       		velocityY = (velocityY >> constants[13]); 
	    	posY = TileMap.floorToTile(posY)+constants[53];
	    	state = constants[7];
       		return; 
      	} 

      	if (TileMap.hasTileFlag(posX, posY, constants[71]))
      	{
        	state = constants[7];
        	return;
      	}              	
    }
    // Horizontal speed decays toward zero by constants[3] per tick from either side.
    if (velocityX > 0)
    {
      velocityX -= constants[3];
      return;
    }
    if (velocityX < 0) velocityX += constants[3];
  } 
   
  /** 
   * Drops the attached animations and hit-splats and resets their counters.
   */
  public final void clearCaches()
  {
	if (guard != guard)
	{
	}
	hitsplats = null;
	attachGroup = null;
	hitGroup = null; 
	owner = null; 
	animation = null;
	tailFrames = null;
	animSet = null;
	// render draws tailFrames and animSet only while these indices are non-negative. constants[10] is
	// the idle value used for both here and there.
	speed = constants[10]; 
	bonusIndex = constants[10];
	
	int zero = constants[0];
	offsetIndexY = comboCount = dirCounter = guardX2 = offsetTimerY = distMoved = guardY = hitIndex = skillLevel = zero;
  }

  /**
   * Each known mode clears three of the four references and keeps one. Mode 0 keeps targetProp,
   * constants[3] skips clearCache(), constants[13] keeps currentTarget, and constants[15] keeps
   * nearestEnemy. Any other mode changes nothing.
   */
  private void releaseByMode(int mode)
  {
	if (guard != guard)
	{
	}
	if (mode == 0)
	{
	  clearCache();
	  currentTarget = null;
	  nearestEnemy = null;
	  return;
	}
	if (mode == constants[3])
	{
	  targetProp = null;
	  currentTarget = null;
	  nearestEnemy = null;
	  return;
	}
	if (mode == constants[13])
	{
	  targetProp = null;
	  clearCache();
	  nearestEnemy = null;
	  return;
	}
	if (mode == constants[15])
	{
	  targetProp = null;
	  clearCache();
	  currentTarget = null;
	}
  }
  

  /** Returns the frame to draw, offset by the direction layer. **/
  private int getZOrder()
  {
	if (guard != guard)
	{
	}
	if (!blocked && !charging && !animating && (armor < 0))
	{
	   return animFrame + frameH * constants[41];
	}
	if ((state == constants[3]) || (state == constants[18]))
	{
	  return animFrame + frameH * constants[41];
	}
	// This path needs animFrameTable to be non-null and animIndex to be within its bounds.
	return animFrameTable[animIndex] + frameH * constants[41];
  }

  /**
   * Returns null unless the actor is recoiling, so callers must handle null. constants[4] must exceed
   * every index constant stored below, or the stores throw.
   */
  private int[] buildPaletteIndices()
  {
	if (guard != guard)
	{
	}
	if (!charging)
	{
	   return null;
	}
	int[] indices = new int[constants[4]];
	indices[constants[0]] = constants[95];
	indices[constants[3]] = constants[96];
	indices[constants[13]] = constants[97];
	indices[constants[15]] = constants[98];
	return indices;
  }

  /**
   * Draw order is shadow, name tag, body, dialog overlays, hit-splats, tail and bonus sequences,
   * charge meter, carried prop, companion, effects, then halo. Each later item is painted over the
   * earlier ones.
   */
  public void render(ScaledGraphics g)
  {
	if (guard != guard)
	{
	}
	if (!this.isInView())
	{
	  if (activeDialog != null)
	  {
		// Pushing frameCounter to the end makes the dialog branch below false, so an off-screen
		// actor finishes its sequence instead of resuming it later.
		frameCounter = getAnimationFrames().length;
		activeDialog = null;
		hitsplats = null;
		tailFrames = null;
		animSet = null;
		speed = constants[10];
		bonusIndex = constants[10];
	  }
	  return;
	}

	renderItems(g, posX, posY - getFrameOffsetX(), -baseHeight);
	// In this state, or while jumpFrames[0] is positive, only the shadow is drawn.
	if ((state == constants[52]) || (jumpFrames != null && jumpFrames[constants[0]] > 0))
		return;
	drawNameTag(g); 

	if (Settings.isReducedEffects())
	{
	   // Clearing the caches every frame means overlays never appear in reduced-effects mode.
	   // frameCounter still advances and stops at frames.length, so the sequence timing is kept.
	   clearCaches();
		
	   drawFrame(g);
		
	   Bounds[] frames = getAnimationFrames();
	   if (frames != null)
	   {
		 if (frameCounter < frames.length)
			frameCounter += constants[3];
	   }
	}
	else if ((activeDialog != null) && (frameCounter < getAnimationFrames().length))
	{
	  try
	  {
		Bounds[] frames = getAnimationFrames();
		// padX, stepY, descent and bottom select groups or templates offset by constants[3]. A value
		// of 0 means none.
		animFrame = frames[frameCounter].padY;
		if (frames[frameCounter].padX != 0)
		{
		  attachGroup = World.effect[frames[frameCounter].padX-constants[3]];
		  // Restarting the counters plays a newly selected group from its first member and
		  // re-reads its offsets.
		  dirCounter = distMoved = skillLevel = constants[0];
		}
		if (frames[frameCounter].stepY != 0)
		{
		  hitGroup = World.effect[frames[frameCounter].stepY-constants[3]];
		  comboCount = offsetTimerY = hitIndex = constants[0];
		}
		if (frames[frameCounter].descent != 0)
		{
		  owner = World.effect[frames[frameCounter].descent-constants[3]];
		  offsetIndexY = guardX2 = guardY = constants[0];
		}
		if ((frames != null) && (frames[frameCounter] != null) && (frames[frameCounter].bottom != 0))
		{ 
		  // Each frame with a nonzero bottom replaces the previous animation.
		  animation = new PointerTracker(this,World.spriteTemplates[frames[frameCounter].bottom-constants[3]]);
		  animation.cooldown = constants[17];
		  animation.posX = posX + frames[frameCounter].right;
		  animation.posY = posY + frames[frameCounter].left;
		}
			
		drawFrame(g);
			
		// Draw attachments 
		if (facing == constants[3])
		{
		  if (attachGroup != null)
		  {
			  // Offsets are taken from the frame only while they are zero. They then stay fixed
			  // for the whole group, but a frame offset of 0 is re-read on every frame.
			  if (distMoved == 0)
			  {
				distMoved = frames[frameCounter].ascent;
			  }
			  if (dirCounter == 0)
			  {
				dirCounter = frames[frameCounter].top;
			  }
			  SpriteCache.drawSpriteAt(g, attachGroup.members[skillLevel].index, posX + distMoved + attachGroup.members[skillLevel].dx, posY + dirCounter + attachGroup.members[skillLevel].dy, constants[0], constants[15]);
			  skillLevel += constants[3];
			  if (skillLevel >= attachGroup.members.length)
			  {
				attachGroup = null;
				dirCounter = distMoved = skillLevel = constants[0];
			  }
		    }
			if (hitGroup != null)
			{
			 if (offsetTimerY == 0)
			 {
			   offsetTimerY = frames[frameCounter].frameHeight;
			 }
			 if (comboCount == 0)
			 {
			   comboCount = frames[frameCounter].baseline;
			 }
			 SpriteCache.drawSpriteAt(g, hitGroup.members[hitIndex].index, posX + offsetTimerY + hitGroup.members[hitIndex].dx, posY + comboCount + hitGroup.members[hitIndex].dy, constants[0], constants[15]);
			 hitIndex += constants[3];
			 if (hitIndex >= hitGroup.members.length)
			 {
			   hitGroup = null;
			   comboCount = offsetTimerY = hitIndex = constants[0];
			 }
			}
		    if (owner != null)
		    {	 
			  if (guardX2 == 0)
			  {
			    guardX2 = frames[frameCounter].stepX;
			  }
			  if (offsetIndexY == 0)
			  {
			    offsetIndexY  = frames[frameCounter].frameWidth;
			  }
		      SpriteCache.drawSpriteAt(g, owner.members[guardY].index, posX + guardX2 + owner.members[guardY].dx, posY + offsetIndexY + owner.members[guardY].dy, constants[0], constants[15]);
			  guardY += constants[3];
			  if (owner.members != null && guardY >= owner.members.length)
			  {
				owner = null;
				offsetIndexY = guardX2 = guardY = constants[0];
			  }
		    }
		  }
		  else
		  {
		  if (attachGroup != null)
		  {
			if (distMoved == 0)
			{
			  distMoved = frames[frameCounter].ascent;
			}
			if (dirCounter == 0)
			{
			  dirCounter = frames[frameCounter].top;
			}
			// The mirrored side subtracts the offsets and passes constants[13] instead of constants[0]
			// to drawSpriteAt.
			SpriteCache.drawSpriteAt(g, attachGroup.members[skillLevel].index, posX - distMoved - attachGroup.members[skillLevel].dx, posY + dirCounter + attachGroup.members[skillLevel].dy, constants[13], constants[15]);
			skillLevel += constants[3];
			if (skillLevel >= attachGroup.members.length)
			{
			  attachGroup = null;
			  skillLevel = constants[0];
			  distMoved = constants[0];
			  dirCounter = constants[0];
			}
		  }
		  if (hitGroup != null)
		  {
			if (offsetTimerY == 0)
			{
			  offsetTimerY = frames[frameCounter].frameHeight;
			}
			if (comboCount == 0)
			{
			  comboCount = frames[frameCounter].baseline;
			}
			SpriteCache.drawSpriteAt(g, hitGroup.members[hitIndex].index, posX - offsetTimerY - hitGroup.members[hitIndex].dx, posY + comboCount + hitGroup.members[hitIndex].dy, constants[13], constants[15]);
			hitIndex += constants[3];
			if (hitIndex >= hitGroup.members.length)
			{
			  hitGroup = null;
			  hitIndex = constants[0];
			  offsetTimerY = constants[0];
			  comboCount = constants[0];
			}
		  }
		  if (owner != null)
		  {
			if (guardX2 == 0)
			{
			  guardX2 = frames[frameCounter].stepX;
			}
			if (offsetIndexY == 0)
			{
			  offsetIndexY  = frames[frameCounter].frameWidth;
			}
		        SpriteCache.drawSpriteAt(g, owner.members[guardY].index, posX - guardX2 - owner.members[guardY].dx, posY + offsetIndexY + owner.members[guardY].dy, constants[13], constants[15]);
		        guardY += constants[3];
			if (owner.members != null && guardY >= owner.members.length)
			{
			  owner = null;
			  guardY = constants[0];
			  guardX2 = constants[0];
			  offsetIndexY = constants[0];
			}
		  }	
		}
			
		// Exactly one dialog frame is consumed per render call.
		frameCounter += constants[3];
	  }
	  catch(Exception e)
	  {
		frameCounter += constants[3];
	  }
    }
    else
    {
        drawFrame(g);
    }

    if (animation != null)
    {
      animation.draw(g);
    }  
    // Draw any hit-splats.
    if (hitsplats != null)
    {
      for (int i = constants[0]; i < hitsplats.length; i++)
      {
    	if (hitsplats[i] != null)
    	{
    	  if (hitsplats[i].source != null)
    	  {
    		// flagged makes the setup and the hit effect happen once per hit-splat; the sprite
    		// itself is drawn every frame.
    		if (!hitsplats[i].flagged)
    		{
    		  hitsplats[i].source.resetState();
    		  hitsplats[i].source.owner = this;
    		  if (isLocal)
    		  {
				getInstance();
				GameUtil.randomBelow(constants[7]);
    		  }
    		  if ((hitsplats[i].source.type != constants[78]) && (hitsplats[i].source.type != constants[79]))
    		  {
    			World.spawnHitEffect(hitsplats[i].source.posX,  hitsplats[i].source.posY - (hitsplats[i].source.frameCount>>constants[3]), facing);
    		  }
    		  hitsplats[i].flagged = constants[3] != 0;
    		} 
    		SpriteCache.drawSpriteAt(g, hitsplats[i].getCurrentValue(), hitsplats[i].source.posX, hitsplats[i].source.posY, constants[0], constants[80]);
    	  }
    	  else if (hitsplats[i].target != null)
    	  {
    		if (!hitsplats[i].flagged)
    		{
    		  if (hitsplats[i].target.actorId >= 0)
    		  {
    				hitsplats[i].target.phase = (byte) constants[4];
    		  }
    		   
    		  World.spawnHitEffect(hitsplats[i].target.posX,  hitsplats[i].target.posY - (hitsplats[i].target.height>>constants[3]), facing);
    		  hitsplats[i].flagged = constants[3] != 0;
    		}
    		SpriteCache.drawSpriteAt(g, hitsplats[i].getCurrentValue(), hitsplats[i].target.posX, hitsplats[i].target.posY, constants[0], constants[80]);
    	  }
    	  hitsplats[i].index += constants[3];
    	  // A finished hit-splat frees only its slot; the array is kept.
    	  if (hitsplats[i].index >= hitsplats[i].table.members.length)
    	  {
    	    hitsplats[i] = null;
    	  }
    	}
      }
    }
    
	if (speed >= 0)
	{
	  if (tailFrames != null)
	  {
		SpriteCache.drawSpriteAt(g, tailFrames.members[speed].index, posX + tailFrames.members[speed].dx, posY + tailFrames.members[speed].dy, constants[0], constants[15]);
		// These sequences advance only when GameCanvas.frameCounter is a multiple of constants[13],
		// so they run slower than the render rate.
		if ((GameCanvas.frameCounter % constants[13]) == 0)
		{
		  speed += constants[3];
		  if (speed >= tailFrames.members.length)
		  {
			speed = constants[10];
			tailFrames = null;
		  }
		}
	  }
	}
	if (bonusIndex >= 0)
	{
	  if (animSet != null)
	  {
		SpriteCache.drawSpriteAt(g, animSet.members[bonusIndex].index, posX + animSet.members[bonusIndex].dx, posY + animSet.members[bonusIndex].dy, constants[0], constants[15]);
		if ((GameCanvas.frameCounter % constants[13]) == 0)
		{
		  bonusIndex += constants[3];
		  if (bonusIndex >= animSet.members.length)
		  {
			bonusIndex = constants[10];
			animSet = null;
		  }
		}
	  }
	}
		
	// Draw charge meter
	if (attackReady)
	{
	  // The meter sprite is chosen by rising chargeTicks thresholds. At full charge it alternates
	  // between two sprites on frameCounter parity.
	  if (chargeTicks < constants[13])
	  {
	    SpriteCache.drawSpriteAt(g, constants[81], posX, posY - attackOffset, constants[0], constants[15]); 
      }
	  else if (chargeTicks < constants[4])
	  {
	    SpriteCache.drawSpriteAt(g, constants[82], posX, posY - attackOffset, constants[0], constants[15]); 
	  }
	  else if (chargeTicks < constants[20])
	  {
	    SpriteCache.drawSpriteAt(g, constants[83], posX, posY - attackOffset, constants[0], constants[15]); 
  	  }
      else
      {
        if ((GameCanvas.frameCounter % constants[13]) == 0)
   	      SpriteCache.drawSpriteAt(g, constants[84], posX, posY - attackOffset, constants[0], constants[15]); 
   	    else
   	      SpriteCache.drawSpriteAt(g, constants[85], posX, posY - attackOffset, constants[0], constants[15]); 
      }
	}
        
	try
	{
	  if (carried != null)
	  {
        		carried.draw(g);
    	  }
	}
	catch(Exception e)
	{
	}
		
	if (Settings.isOverlayEnabled() && companion != null)
	{
	  companion.draw(g);
	}
		
	// Effects are hidden in states constants[3] and constants[18], the same states in which getZOrder
	// uses animFrame directly.
	if ((state != constants[3]) && (state != constants[18]))
	{
	  for (int i = constants[0]; i < effects.size(); i++)
	  { 
		((Sprite)effects.elementAt(i)).draw(g);
	  }
	}
		
	drawItems(g, posX, posY - getFrameOffsetX(), -baseHeight);
  }
    private int bodyOffsetX;

    public short offsetZ;
    public static boolean autoMode;
    public ActorData data;

    private long timer;

    public final boolean isInSpecialState() {
        if (aiState.mode == constants[13] || aiState.mode == constants[4] || aiState.mode == constants[18]) {
            return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    private void drawOverlay3(ScaledGraphics g, int x, int y, int step) {
        int shiftY, raiseY, shiftX;
        Layer layer;
        if (offsetZ >= 0) {
            layer = getCachedSprite(offsetZ, constants[0] != 0);
            shiftY = constants[0];
            raiseY = constants[0];

            // The vertical shift shiftY scales with animCounter only in these two states and only
            // while animCounter is at most constants[3]; otherwise it stays constants[0].
            if ((state == constants[3] || state == constants[18]) && animCounter <= constants[3]) shiftY = animCounter * step;

            if (layer != null) {
                // When charging with one of the two listed tile ids in slot constants[4], fixed
                // offsets shiftX and raiseY are used instead of getFrameOffset().
                if (charging
                        && (slots[(constants[4])].tile.id == constants[46] || slots[(constants[4])].tile.id == constants[77])) {
                    shiftX = constants[73];

                    if (state == constants[3] || state == constants[18]) shiftX = constants[0];

                    if (faceSlot == constants[3]) raiseY = constants[15];

                    if (state == constants[3] || state == constants[18]) raiseY = constants[0];

                    // draw and drawOverlay must get identical arguments so the overlay stays
                    // aligned with the base layer.
                    layer.draw(g, x + shiftX, y + shiftY - getMoveDirection() - raiseY,
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                    layer.drawOverlay(g, x + shiftX, y + shiftY - getMoveDirection() - raiseY,
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                } else {
                    layer.draw(g, x + getFrameOffset(), y + shiftY - getMoveDirection(),
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                    layer.drawOverlay(g, x + getFrameOffset(), y + shiftY - getMoveDirection(),
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                }
            }
        }
    }

    // Merges stackable entries of the same kind, then packs the array towards the front.
    public final void compactGroundItems() {
        // Any exception ends the method silently, leaving buffs in whatever partly merged or
        // packed state it had reached.
        try {
            SyncVector v = new SyncVector();

            for (int a = constants[0]; a < buffs.length; a++) {
                Unit2 k = buffs[a];

                if (k == null) continue;

                if (k.tile.stackable) {
                    if (!k.locked) v.addElement(k);
                }
            }

            // Entries absorbed into an earlier one are set to null in v, so later passes skip them
            // and each entry is added at most once.
            for (int a = constants[0]; a < v.size(); a++) {
                Unit2 k = (Unit2) v.elementAt(a);

                if (k == null) continue;

                for (int b = a + constants[3]; b < v.size(); b++) {
                    Unit2 m = (Unit2) v.elementAt(b);

                    if (m == null) continue;

                    // Entries merge only when both the tile and the selected flag match; height is
                    // the count that gets summed.
                    if (k.tile.equals(m.tile) && k.selected == m.selected) {
                        k.height += m.height;

                        // The merge clears the absorbed entry through its width, so each entry's
                        // width must equal its own index in buffs; the packing pass below rewrites
                        // width to keep this true.
                        buffs[m.width] = null;
                        v.setElementAt(null, b);
                    }
                }
            }

            for (int a = constants[0]; a < buffs.length; a++) {
                if (buffs[a] != null) {
                    // Scans only up to a, so an entry moves to the first empty slot before it and
                    // the relative order of entries is kept.
                    for (int b = constants[0]; b <= a; b++) {
                        if (buffs[b] == null) {
                            buffs[b] = buffs[a];
                            buffs[b].width = b;
                            buffs[a] = null;

                            break;
                        }
                    }
                }
            }
        } catch (Exception z) {
        }
    }

    // Merges stackable entries of the same kind, then packs the array towards the front.
    public final void compactInventory() {
        // Any exception ends the method silently, leaving items3 in whatever partly merged or
        // packed state it had reached.
        try {
            SyncVector v = new SyncVector();

            for (int a = constants[0]; a < items3.length; a++) {
                Unit2 k = items3[a];

                if (k == null) continue;

                if (k.tile.stackable) {
                    if (!k.locked) v.addElement(k);
                }
            }

            for (int a = constants[0]; a < v.size(); a++) {
                Unit2 k = (Unit2) v.elementAt(a);

                if (k == null) continue;

                for (int b = a + constants[3]; b < v.size(); b++) {
                    Unit2 m = (Unit2) v.elementAt(b);

                    if (m == null) continue;

                    if (k.tile.equals(m.tile) && k.selected == m.selected) {
                        k.height += m.height;

                        // Clears the absorbed entry through its width, so each entry's width must
                        // equal its own index in items3; the packing pass below rewrites width to
                        // keep this true.
                        items3[m.width] = null;
                        v.setElementAt(null, b);
                    }
                }
            }

            for (int a = constants[0]; a < items3.length; a++) {
                if (items3[a] != null) {
                    // Scans only up to a, so an entry moves to the first empty slot before it and
                    // the relative order of entries is kept.
                    for (int b = constants[0]; b <= a; b++) {
                        if (items3[b] == null) {
                            items3[b] = items3[a];
                            items3[b].width = b;
                            items3[a] = null;

                            break;
                        }
                    }
                }
            }
        } catch (Exception z) {
        }
    }

    private final int[] buildOffsets() {
        int[] offsets = null;

        // Returns null unless the actor is blocked and slot constants[4] holds the listed tile
        // with at least constants[15] stacked.
        if (blocked) {
            if (slots[(constants[4])].tile.id == constants[58]
                    && slots[(constants[4])].stackCount >= constants[15]) {
                offsets = new int[constants[15]];

                offsets[constants[0]] = constants[88];
                offsets[constants[3]] = constants[89];
                offsets[constants[13]] = constants[90];
            }
        }

        return offsets;
    }

    public final int getStance() {
        // Maps aiState modes to stances in pairs; any mode not listed gives constants[0].
        if (aiState.mode == constants[3] || aiState.mode == constants[13]) {
            return constants[3];
        }
        if (aiState.mode == constants[15] || aiState.mode == constants[4]) {
            return constants[13];
        }
        if (aiState.mode == constants[2] || aiState.mode == constants[18]) {
            return constants[15];
        }
        return constants[0];
    }

    private void updateMovement2() {
        if (!TileMap.hasTileFlag(posX, posY, constants[61])) state = constants[4];

        attackCount += constants[3];

        // attackCount wraps back to constants[0] at constants[2], and idleTicks resets at the same
        // moment.
        if (attackCount >= constants[2]) {
            attackCount = constants[0];
            idleTicks = constants[0];
        }

        animCounter = attackCount + constants[13];

        if (facing == constants[3]) {
            if (TileMap.hasTileFlag(posX + columns, posY - constants[3], constants[4])) {
                velocityX = constants[0];

                // Snaps the right edge back to the tile boundary and stops motion before the step
                // below, so the actor never moves into the blocking tile.
                posX = TileMap.floorToTile(posX + columns) - columns;
            }
        } else if (TileMap.hasTileFlag(posX - columns - constants[3], posY - constants[3], constants[20])) {
            velocityX = constants[0];

            // Puts the left edge on the right boundary of the blocking tile, one tileSize past the
            // floored tile start.
            posX = TileMap.floorToTile(posX - columns - constants[3]) + TileMap.tileSize + columns;
        }

        // Velocity is applied after the collision snap, so a blocked actor has already had
        // velocityX set to zero.
        posX += velocityX;

        // Velocity moves one step of constants[3] towards zero on each call; the idle branch runs
        // only once it has reached zero.
        if (velocityX > 0) {
            velocityX -= constants[3];
        } else if (velocityX < 0) {
            velocityX += constants[3];
        } else {
            if (posX - boardWidth != 0) {
                if (isLocal) {
                    if (System.currentTimeMillis() - (lastRegenTime + animFrame2) >= 0L) {
                        muted = constants[3] != 0;
                    }
                }

                state = constants[7];

                idleTicks = constants[0];
            }
        }

        GameCanvas.getInstance();
        GameCanvas.queueTap(posX, posY);

        // The scroll target is offset against the facing direction by facing shifted left by
        // constants[15].
        GameCanvas.getInstance().queueTouch(facing, posX - (facing << constants[15]), posY);
    }

    /**
     * Layers are drawn in a fixed order: frame part, offset sprite, frameTable2 cell, effect, body
     * and overlay, so each later one paints over the earlier ones.
     */
    private void drawBody(ScaledGraphics g, Board frame, Board nextFrame, int[] offsets) {
        int xOff = constants[13];
        int grpY = constants[1];

        if (facing == constants[3]) {
            xOff = constants[0];
            grpY = constants[0];
        }

        if (frame != null) {
            SpriteCache
                    .drawSpriteAt(g, frame.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId, (posX + (frameTable[animCounter][constants[15]][constants[3]] + frame.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX)
                            * facing),
                            (posY - frameTable[animCounter][constants[15]][constants[13]]
                                    + frame.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY
                                    - constants[17] + baseY), xOff,
                            grpY);
        }

        // buildOffsets returns null unless its conditions hold, and in that case this sprite is
        // skipped.
        if (offsets != null && hairSlot == constants[10]) {
            SpriteCache.drawSpriteAt(g, offsets[anchorIndex], (posX + baseX + ((offsetX + constants[140]) * facing)),
                    (posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[59] + offsetY2 + baseY),
                    xOff, constants[49]);
        }

        int facingShiftX = constants[139];
        if (facing == constants[3]) facingShiftX = constants[4];

        SpriteCache.drawSpriteAt(g, frameTable2[animRow][frameCol], posX, posY, xOff, constants[80]);

        if (baseX2 >= 0) {
            drawEffect(g, posX + facingShiftX + getFrameOffset(), posY - constants[30] + baseY - getMoveDirection(),
                    constants[3]);
        } else {
            SpriteCache.drawSpriteAt(g, resolveFrame(), (posX + baseX + (offsetX * facing)),
                    (posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] + offsetY2 + baseY),
                    xOff, constants[80]);
        }

        if (bodySlot >= 0) {
            drawFrame(g, posX + facingShiftX + getFrameOffset(), posY - constants[30] + baseY - getMoveDirection(),
                    constants[3]);
        } else {
            // nextFrame is dereferenced with no null check here, so callers must pass a non-null
            // nextFrame whenever bodySlot is negative.
            SpriteCache.drawSpriteAt(g, resolveFrame2(),
                    (posX + baseX + (bodyOffsetX * facing)),
                    (posY
                            - frameTable[constants[0]][constants[0]][constants[13]]
                            + nextFrame.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53] + hiddenY + baseY),
                    xOff, constants[49]);
        }

        if (offsetZ >= 0) {
            drawOverlay3(g, posX + facingShiftX + getFrameOffset(), posY - constants[30] + baseY - getMoveDirection(), constants[3]);
        }
    }

    public static void readState(DataPacket d, boolean local) {
        try {
            // Clears every pending slot first, so the newly read entry at slot constants[0] is the
            // only one left.
            for (int a = constants[0]; a < World.pendingUnits.length; a++) {
                World.pendingUnits[a] = null;
            }

            // Fields must be read in this exact order: a byte, a byte slot, a short unit id, two
            // booleans, then one or two ints.
            byte cycleIndex4 = d.getInput().readByte();
            Unit2 k = new Unit2();
            k.state = constants[15];

            k.width = d.getInput().readByte();
            k.tile = UnitRegistry.get(d.getInput().readShort());
            k.selected = d.getInput().readBoolean();
            k.locked = d.getInput().readBoolean();
            k.height = constants[3];

            if (local) {
                getInstance().storedValue = d.getInput().readInt();
            } else {
                getInstance().receivedValue = d.getInput().readInt();

                // The second int is optional for non-local packets; if it is missing, storedValue
                // keeps its old value and the rest still runs.
                try {
                    getInstance().storedValue = d.getInput().readInt();
                } catch (Exception ooo) {
                }
            }

            World.pendingUnits[constants[0]] = k;
            World.current = World.pool[constants[320]];

            World.cursor = constants[0];

            ListView view = World.getListView();
            World.getListView().selectedEntry = null;
            view.focusedEntry = null;
            World.getListView().refresh();
            GameCanvas.resetSelection();

            if (cycleIndex4 == constants[3]) {
                Navigator.printLine(StringConstants.obtainedText + " " + k.tile.name);
            } else {
                // The upgrade message names the unit whose id is k.tile.id plus constants[3], so
                // that id must exist in UnitRegistry.
                Notifier.enqueueStyled(StringConstants.upgradeText + " "
                                + UnitRegistry.get((short) (k.tile.id + constants[3])).name + " " + StringConstants.intoText + " " + k.tile.name,
                        constants[60], BitmapFont.defaultFont);
            }
        } catch (Exception e) {
        }
    }

    private int getIconIndex() {
        // A registry entry keyed by the string form of direction3 takes precedence over the
        // built-in switch.
        CacheEntry e = (CacheEntry) CacheEntry.registry.get(String.valueOf(direction3));

        if (e != null) return e.iconIndex;

        switch (direction3) {
            case 8:
                return constants[182];

            case 4:
                return constants[180];

            case 35:
                return constants[189];

            case 6:
                return constants[181];

            case 33:
                return constants[188];

            case 9:
                return constants[183];

            case 157:
                return constants[196];

            case 21:
                return constants[186];

            case 37:
                return constants[190];

            case 39:
                return constants[191];

            case 155:
                return constants[195];

            case 43:
                return constants[192];

            case 19:
                return constants[185];

            case 30:
                return constants[187];

            case 17:
                return constants[184];

            case 142:
                return constants[194];

            case 95:
                return constants[193];

            case 0:
                return constants[86];
        }

        // Values not listed above fall back to the same index as case 0.
        return constants[86];
    }

    private int columnOffset(int a) {
        return a + (frameIndex3 * constants[41]);
    }
	private Element element;
	private int[] poseSprites;
	private int bodyFrameCounter;
	public short extraSlot;
	public boolean showMarker;
	private int poseIndex;
	/**
	 * This field initializer reads the static table, so constants must be filled before the first
	 * Actor is constructed.
	 */
	private int sparkRow = constants[0];
	public int score;
	public Unit2[] items;
	private int tickCount;
	private int weaponShiftY;
	private int poseLift;
	public int[] effectSpells;
	private int weaponShiftX;
	private int frameH;
	private int auxFrame;

	/**
	 * Paints this actor for one frame and also changes animation state: the layer frame counters,
	 * anchorIndex, frameStep, bodyFrameCounter, poseIndex, poseLift, the weapon shifts and
	 * possibly bodySlot. Calling it twice in one tick advances the animations twice. Any exception
	 * ends the remaining drawing silently, and the parts already painted stay on screen.
	 */
	private void drawFrame(ScaledGraphics graphics) {
		if (guard != guard) {
		}
		try {
			// advance the frame counters of the animated layers
			Layer baseLayer;
			// Each layer steps only when the global frame counter is a multiple of its divisor.
			// With divisor N a layer changes once every N frames, no matter how often drawFrame
			// runs. baseLayer uses constants[15], and the other counted layers use constants[18].
			if ((baseLayer = getCachedSprite(baseX2, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[15] == 0) {
				int frameCount;
				// Integer division gives 0 when the layer holds fewer frames than one step. The
				// fallback keeps the modulo below from dividing by zero.
				if ((frameCount = baseLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				// The modulo keeps the counter below frameCount before the value is narrowed to
				// byte and stored.
				animIndex = (byte) ((animIndex + constants[3]) % frameCount);
			}
			Layer hatLayer;
			if ((hatLayer = getCachedSprite(hatSlot, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = hatLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameBase = (byte) ((frameBase + constants[3]) % frameCount);
			}
			Layer armorLayer;
			if ((armorLayer = getCachedSprite(armorSlot, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = armorLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameE = (byte) ((frameE + constants[3]) % frameCount);
			}
			// These three layers have no counter of their own here. They draw with bootFrame,
			// offsetFrame and actionFrame, which this method never changes.
			Layer bootLayer = getCachedSprite(bootSlot, constants[0] != 0);
			Layer offsetLayer = getCachedSprite((short) offsetY, constants[0] != 0);
			Layer actionLayer = getCachedSprite(actionPoints, constants[0] != 0);
			Layer attackLayer;
			if ((attackLayer = getCachedSprite(agility, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = attackLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameH = (byte) ((frameH + constants[3]) % frameCount);
			}
			Layer armorOverlay;
			// Unlike the other layers, this one is looked up with a true flag (constants[3] != 0).
			// It advances only when the layer reports itself animated, and it divides by its own
			// frameKeys.length instead of the shared constants[41].
			if ((armorOverlay = getCachedSprite(armor, constants[3] != 0)) != null && armorOverlay.animated
					&& GameCanvas.frameCounter % constants[17] == 0) {
				int frameCount;
				if ((frameCount = armorOverlay.frames.size() / armorOverlay.frameKeys.length) == 0) {
					frameCount = constants[3];
				}
				armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
			}
			Layer auxLayer;
			if ((auxLayer = getCachedSprite(auxIcon, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = auxLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				auxFrame = (byte) ((auxFrame + constants[3]) % frameCount);
			}
			Layer hairLayer;
			if ((hairLayer = getCachedSprite(hairSlot, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = hairLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				hairFrame = (byte) ((hairFrame + constants[3]) % frameCount);
			}
			Layer animLayer;
			if ((animLayer = getCachedSprite(animState, constants[0] != 0)) != null && GameCanvas.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = animLayer.frames.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				frameB = (byte) ((frameB + constants[3]) % frameCount);
			}
			// Boards are looked up by slot id. A slot outside World.boards throws, and the catch
			// then ends the whole draw.
			Board bodyBoard = World.boards[bodySlot];
			Board directionBoard = World.boards[direction3];
			Board faceBoard = World.boards[faceSlot];
			Board bonusBoard = World.boards[attackBonus];
			// A base-layer model replaces the bonus board entirely, so every bonusBoard draw below
			// is skipped while baseLayer exists.
			if (baseLayer != null) {
				bonusBoard = null;
			}
			// equipped model overrides the body board
			if (equipmentModels != null && equipmentModels[constants[7]] != null) {
				bodyBoard = World.boards[equipmentModels[constants[7]].info.boardIndex];
				bodySlot = equipmentModels[constants[7]].info.boardIndex;
			}
			// fall back to the default board when a cell is missing or not loaded yet
			if (bodyBoard.cells != null && bodyBoard.cells.length >= constants[20]) {
				for (int index = constants[0]; index < bodyBoard.cells.length; index++) {
					if (bodyBoard.cells[index] == null || !SpriteCache.isSpriteReady(bodyBoard.cells[index].spriteId)) {
						bodyBoard = getBoard(faceSlot);
						break;
					}
				}
			} else {
				bodyBoard = getBoard(faceSlot);
			}
			// Sprite ids at or below constants[4] get no color cycle. colors stays null, so the
			// color sprite and the anchorIndex updates are skipped.
			int[] colors = bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].spriteId <= constants[4] ? null : getColors();
			// Each of three state pairs cycles colors at its own rate: one step every
			// constants[17], constants[13] or constants[15] frames. All other states freeze
			// anchorIndex.
			if (((state == constants[3] || state == constants[18]) && GameCanvas.frameCounter % constants[17] == 0
					|| (state == constants[13] || state == constants[17]) && GameCanvas.frameCounter % constants[13] == 0
					|| (state == constants[4] || state == constants[15]) && GameCanvas.frameCounter % constants[15] == 0) && colors != null) {
				anchorIndex += constants[3];
				// When it advances past the last index it wraps to constants[0]. The check uses
				// the current array, so colors[anchorIndex] below stays in range after each
				// advance.
				if (anchorIndex > colors.length - constants[3]) {
					anchorIndex = constants[0];
				}
			}
			// This state draws only the tile or a HUD icon, plus a fixed sprite at posX/posY. No
			// layers or boards are drawn.
			if (state == constants[48]) {
				if (isDying()) {
					drawTile(graphics);
				} else if (isMovingFast()) {
					// slots[constants[4]] must be non-null here. Its kind picks the icon family,
					// and a tier below constants[13] picks the first icon of the pair.
					if (slots[constants[4]].info.kind == constants[58]) {
						if (slots[constants[4]].tier < constants[13]) {
							SpriteCache.drawSpriteAt(graphics, constants[141], attackX, attackY, constants[13], constants[80]);
						} else {
							SpriteCache.drawSpriteAt(graphics, constants[142], attackX, attackY, constants[13], constants[80]);
						}
					} else if (slots[constants[4]].info.kind == constants[47]) {
						if (slots[constants[4]].tier < constants[13]) {
							SpriteCache.drawSpriteAt(graphics, constants[143], attackX, attackY, constants[13], constants[80]);
						} else {
							SpriteCache.drawSpriteAt(graphics, constants[144], attackX, attackY, constants[13], constants[80]);
						}
					}
				}
				SpriteCache.drawSpriteAt(graphics, constants[145], posX, posY, constants[0], constants[80]);
			} else if (blocking2) {
				// A blocked actor draws nothing unless it is in water. The water sprite alternates
				// on two phases of a frameCounter % constants[35] cycle.
				if (isLocal) {
					if (GameCanvas.frameCounter % constants[35] != constants[146] && GameCanvas.frameCounter % constants[35] != constants[129]) {
						SpriteCache.drawSpriteAt(graphics, constants[147], posX, posY - constants[30], constants[0], constants[15]);
					} else {
						SpriteCache.drawSpriteAt(graphics, constants[148], posX, posY - constants[30], constants[0], constants[15]);
					}
				}
			} else {
				// Back halves of the layers go first so that the body and the front halves painted
				// later overlap them. The matching drawFront calls come after the body.
				if (bootLayer != null) {
					bootLayer.drawBack(graphics, posX, posY - getFrameOffsetX(), animFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (baseLayer != null) {
					drawModel(graphics, posX, posY, constants[13], baseLayer);
				}
				if (hatLayer != null) {
					hatLayer.drawBack(graphics, posX, posY, frameIndexForState(), facing == constants[3] ? constants[0] : constants[13]);
					hatLayer.drawFront(graphics, posX, posY, frameIndexForState(), facing == constants[3] ? constants[0] : constants[13]);
				}
				if (armorOverlay != null) {
					// armorOverlay uses the opposite flip from every other layer: constants[13]
					// when facing == constants[3].
					armorOverlay.drawBack(graphics, posX, posY, computeFrame(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (offsetLayer != null) {
					offsetLayer.drawBack(graphics, posX, posY - getFrameOffsetX(), frameIndex2, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (actionLayer != null) {
					actionLayer.drawBack(graphics, posX, posY - getFrameOffsetX(), animFrame2, constants[0]);
				}
				drawSprite(graphics);
				if (blocked) {
					int bob = constants[0];
					int shiftX = constants[0];
					int[] offsets;
					// frameStep is shared with the colorTable branches below. Each table advances
					// it and wraps it against its own length before indexing, so a table change
					// never reads past the end. In the tiered constants[47] branches it is
					// advanced a second time in the same frame.
					if ((offsets = buildOffsets()) != null) {
						frameStep += constants[3];
						if (frameStep >= offsets.length) {
							frameStep = constants[0];
						}
					}
					// The mount and rider depend on the slot kind, constants[58] or constants[47],
					// and each is split by tier. Any other kind draws neither mount nor rider.
					if (slots[constants[4]].info.kind == constants[58]) {
						if (slots[constants[4]].tier < constants[13]) {
							// bob is constants[0] or constants[3], taken from the frame counter.
							// In the idle pair it follows animCounter instead whenever any
							// animated layer exists and animCounter <= constants[3]. Any other
							// state leaves bob at constants[0].
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							// In state constants[15] the rider moves horizontally by constants[74]
							// in the facing direction.
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							// The two facing branches make the same calls with flip constants[0]
							// or constants[13]. Edit them together.
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[149], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[150] : constants[151], posX, posY, constants[0],
											constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									// With no hand layer, this sprite's y comes from pose
									// constants[0] in frameTable, the body cell offsetY, bob and
									// hiddenY.
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[149], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[150] : constants[151], posX, posY, constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						} else {
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY + constants[13], constants[0], constants[80]);
								} else if (!mirrored) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[153] : constants[154], posX, posY, constants[0],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY, constants[0], constants[80]);
								}
								// The extra offsets sprite appears only in state constants[13]. It
								// sits constants[60] from posX, on the side opposite the facing.
								if (state == constants[13] && offsets != null) {
									SpriteCache.drawSpriteAt(graphics, offsets[frameStep], posX - constants[60], posY - constants[13], constants[0],
											constants[80]);
								}
								if (!mirrored) {
									if (hairLayer != null) {
										drawCreature(graphics, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
												posY - frameTable[constants[0]][constants[0]][constants[13]]
												+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] + bob + hiddenY, constants[0], constants[49]);
									}
									if (auxLayer != null) {
										drawEffect(graphics, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
												posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
												constants[0], constants[80]);
									}
									drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
								} else {
									if (hairLayer != null) {
										drawCreature(graphics, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing - constants[15],
												posY - constants[3]
												- frameTable[constants[0]][constants[0]][constants[13]]
												+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] + bob + hiddenY, constants[0], constants[49]);
									}
									if (auxLayer != null) {
										drawEffect(graphics, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX - constants[15] + flagCheck * facing,
												posY - constants[3] - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
												constants[0], constants[80]);
									}
									drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
								}
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY + constants[13], constants[13],
											constants[80]);
								} else if (!mirrored) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[153] : constants[154], posX, posY, constants[13],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[152], posX, posY, constants[13], constants[80]);
								}
								if (state == constants[13] && offsets != null) {
									SpriteCache.drawSpriteAt(graphics, offsets[frameStep], posX + constants[60], posY - constants[13], constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						}
					} else if (slots[constants[4]].info.kind == constants[47]) {
						if (slots[constants[4]].tier < constants[13]) {
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[155], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[143] : constants[156], posX, posY, constants[0],
											constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[155], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[143] : constants[156], posX, posY, constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						} else if (slots[constants[4]].tier >= constants[13] && slots[constants[4]].tier < constants[4]) {
							int[] colorTable;
							if ((colorTable = getPaletteOverride()) != null) {
								frameStep += constants[3];
								if (frameStep >= colorTable.length) {
									frameStep = constants[0];
								}
							}
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[0], constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
												constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
												constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						} else {
							int[] colorTable;
							if ((colorTable = getPaletteOverride()) != null) {
								frameStep += constants[3];
								if (frameStep >= colorTable.length) {
									frameStep = constants[0];
								}
							}
							int nextBob;
							if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									nextBob = GameCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
									bob = nextBob;
								}
							} else {
								bob = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
										&& animCounter <= constants[3]) {
									nextBob = animCounter;
									bob = nextBob;
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[0], constants[80]);
									// On the opposite facing the two colorTable sprites swap
									// sides. For example, +constants[52] and -constants[75] become
									// -constants[52] and +constants[75].
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[54], posY - constants[49], constants[0],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[1], posY + constants[13], constants[0],
											constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[52], posY, constants[0], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[75], posY, constants[0], constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
												constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[52], posY, constants[0], constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[75], posY, constants[0], constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[52], posY, constants[0], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[75], posY, constants[0], constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[53], posY - constants[49], constants[13],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[60], posY + constants[15], constants[13],
											constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[52], posY, constants[13], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[75], posY, constants[13], constants[80]);
								} else if (state != constants[13] && state != constants[17]) {
									if (state == constants[3] || state == constants[18]) {
										SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
												constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[52], posY, constants[13], constants[80]);
										SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[75], posY, constants[13], constants[80]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, bob == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX - constants[52], posY, constants[13], constants[80]);
									SpriteCache.drawSpriteAt(graphics, colorTable[frameStep], posX + constants[75], posY, constants[13], constants[80]);
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + shiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] + bob + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[20] + bob + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX, posY - constants[20], constants[13]);
							}
						}
					}
				} else if (charging) {
					// bodyFrameCounter cycles through the palette length here. The palette itself
					// is not drawn in this method.
					int[] palette;
					if ((palette = buildPaletteIndices()) != null) {
						bodyFrameCounter += constants[3];
						if (bodyFrameCounter >= palette.length) {
							bodyFrameCounter = constants[0];
						}
					}
					// poseIndex and poseLift are fields. States outside both pairs keep the values
					// from the last frame.
					if (state != constants[3] && state != constants[18]) {
						if (state == constants[13] || state == constants[17]) {
							// One frameCounter % constants[53] cycle is split at constants[15],
							// constants[18] and constants[21] into four poses. The first pose
							// leaves poseLift as the previous pose set it.
							if (GameCanvas.frameCounter % constants[53] <= constants[15]) {
								poseIndex = constants[0];
							} else if (GameCanvas.frameCounter % constants[53] <= constants[18]) {
								poseIndex = constants[3];
								poseLift = constants[13];
							} else if (GameCanvas.frameCounter % constants[53] <= constants[21]) {
								poseIndex = constants[13];
								poseLift = constants[4];
							} else {
								poseIndex = constants[15];
								poseLift = constants[13];
							}
						}
					} else {
						poseIndex = GameCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
						if ((animLayer != null || auxLayer != null || hairLayer != null || baseLayer != null || armorLayer != null)
								&& animCounter <= constants[3]) {
							poseIndex = animCounter;
						}
						// Negated so that posY - poseLift becomes posY + poseIndex. For example,
						// poseIndex 1 draws one unit lower.
						poseLift = -poseIndex;
					}
					// These four-entry tables are read by poseIndex only in states constants[13]
					// and constants[17], where poseIndex comes from the four-way split above.
					int[] poseIds = new int[constants[4]];
					poseIds[constants[0]] = constants[159];
					poseIds[constants[3]] = constants[160];
					poseIds[constants[13]] = constants[161];
					poseIds[constants[15]] = constants[162];
					int[] sparkPoses = new int[constants[4]];
					sparkPoses[constants[0]] = constants[163];
					sparkPoses[constants[3]] = constants[164];
					sparkPoses[constants[13]] = constants[165];
					sparkPoses[constants[15]] = constants[166];
					int[] sparkYRight = new int[constants[4]];
					sparkYRight[constants[0]] = posY - constants[5];
					sparkYRight[constants[3]] = posY - constants[68];
					sparkYRight[constants[13]] = posY - constants[5];
					sparkYRight[constants[15]] = posY - constants[68];
					// sparkYLeft differs from sparkYRight only in its last entry.
					int[] sparkYLeft = new int[constants[4]];
					sparkYLeft[constants[0]] = posY - constants[5];
					sparkYLeft[constants[3]] = posY - constants[68];
					sparkYLeft[constants[13]] = posY - constants[5];
					sparkYLeft[constants[15]] = posY - constants[5];
					// weaponShiftX depends only on state and facing. weaponShiftY is always
					// constants[0] in this method.
					if (state == constants[15]) {
						weaponShiftX = constants[74] * facing;
						weaponShiftY = constants[0];
					} else {
						weaponShiftX = constants[72] * facing;
						weaponShiftY = constants[0];
					}
					// The charging branch draws only for kinds constants[77] and constants[46].
					// Any other kind draws nothing here.
					if (slots[constants[4]].info.kind == constants[77]) {
						if (facing == constants[3]) {
							// The mirrored facing negates both the frameTable x and the cell
							// offsetX, and passes constants[1] instead of constants[0] as the last
							// argument.
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX + frameTable[animCounter][constants[15]][constants[3]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[167], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[162], posX, posY, constants[0], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawSpriteAt(graphics, poseIds[poseIndex], posX, posY - poseLift, constants[0], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[168] : constants[71], posX, posY, constants[0],
										constants[80]);
							}
							// handShift becomes constants[73] only when facing == constants[3]. In
							// the opposite-facing branches that check never passes, so it stays
							// constants[13].
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawCreature(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[0], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + weaponShiftX + flagCheck * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[0], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
						} else {
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX - frameTable[animCounter][constants[15]][constants[3]]
										- bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[167], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[162], posX, posY, constants[13], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawSpriteAt(graphics, poseIds[poseIndex], posX, posY - poseLift, constants[13], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[168] : constants[71], posX, posY, constants[13],
										constants[80]);
							}
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawCreature(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[13], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + weaponShiftX + flagCheck * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[13], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
						}
					} else if (slots[constants[4]].info.kind == constants[46]) {
						// Tiers at or above constants[15] add a spark from World.sparkImage. It is
						// a constants[15]-square cell at x constants[0] and y sparkRow *
						// constants[15].
						if (slots[constants[4]].tier >= constants[15]) {
							if (facing == constants[3]) {
								if (bonusBoard != null) {
									SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
											posX + frameTable[animCounter][constants[15]][constants[3]]
											+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
											posY - frameTable[animCounter][constants[15]][constants[13]]
											+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
											constants[0], constants[0]);
								}
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[169], posX, posY, constants[0], constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX + constants[57], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, constants[170], posX, posY, constants[0], constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (state != constants[3] && state != constants[18]) {
									if (state == constants[13] || state == constants[17]) {
										SpriteCache.drawSpriteAt(graphics, sparkPoses[poseIndex], posX, posY - poseLift, constants[0], constants[80]);
										graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15],
												constants[15], constants[0], posX + constants[57], sparkYRight[poseIndex],
												constants[0]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[171] : constants[172], posX, posY, constants[0],
											constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX + constants[57], posY - constants[59], constants[0]);
								}
								int handShift = constants[13];
								if (facing == constants[3]) {
									handShift = constants[73];
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + weaponShiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] - poseLift + hiddenY, constants[0], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + weaponShiftX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
											constants[0], constants[80]);
								}
								drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
							} else {
								if (bonusBoard != null) {
									SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
											posX - frameTable[animCounter][constants[15]][constants[3]]
											- bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
											posY - frameTable[animCounter][constants[15]][constants[13]]
											+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
											constants[13], constants[1]);
								}
								if (state == constants[15]) {
									SpriteCache.drawSpriteAt(graphics, constants[169], posX, posY, constants[13], constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX - constants[68], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawSpriteAt(graphics, constants[170], posX, posY, constants[13], constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (state != constants[3] && state != constants[18]) {
									if (state == constants[13] || state == constants[17]) {
										SpriteCache.drawSpriteAt(graphics, sparkPoses[poseIndex], posX, posY - poseLift, constants[13], constants[80]);
										graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15],
												constants[15], constants[0], posX - constants[1], sparkYLeft[poseIndex],
												constants[0]);
									}
								} else {
									SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[171] : constants[172], posX, posY, constants[13],
											constants[80]);
									graphics.drawRegion(World.sparkImage, constants[0], sparkRow * constants[15], constants[15], constants[15],
											constants[0], posX - constants[1], posY - constants[37], constants[0]);
								}
								int handShift = constants[13];
								if (facing == constants[3]) {
									handShift = constants[73];
								}
								if (hairLayer != null) {
									drawCreature(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + weaponShiftX + offsetX * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY
											- constants[53] - poseLift + hiddenY, constants[13], constants[49]);
								}
								if (auxLayer != null) {
									drawEffect(graphics, posX + handShift, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + weaponShiftX + flagCheck * facing,
											posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
											constants[13], constants[80]);
								}
								drawOverlay3(graphics, posX + handShift, posY - constants[52], constants[13]);
							}
						} else if (facing == constants[3]) {
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX + frameTable[animCounter][constants[15]][constants[3]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[173], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[174], posX, posY, constants[0], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									// poseSprites is indexed by poseIndex, so it needs an entry
									// for every pose the four-way split can produce.
									SpriteCache.drawSpriteAt(graphics, poseSprites[poseIndex], posX, posY - poseLift, constants[0], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[175] : constants[176], posX, posY, constants[0],
										constants[80]);
							}
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawCreature(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[0], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + weaponShiftX + flagCheck * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[0], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[48], constants[13]);
						} else {
							if (bonusBoard != null) {
								SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
										posX - frameTable[animCounter][constants[15]][constants[3]]
										- bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX,
										posY - frameTable[animCounter][constants[15]][constants[13]]
										+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY - constants[17],
										constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawSpriteAt(graphics, constants[173], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawSpriteAt(graphics, constants[174], posX, posY, constants[13], constants[80]);
							} else if (state != constants[3] && state != constants[18]) {
								if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawSpriteAt(graphics, poseSprites[poseIndex], posX, posY - poseLift, constants[13], constants[80]);
								}
							} else {
								SpriteCache.drawSpriteAt(graphics, poseIndex == 0 ? constants[175] : constants[176], posX, posY, constants[13],
										constants[80]);
							}
							int handShift = constants[13];
							if (facing == constants[3]) {
								handShift = constants[73];
							}
							if (hairLayer != null) {
								drawCreature(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame2(), posX + weaponShiftX + offsetX * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ bodyBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53]
										- poseLift + hiddenY, constants[13], constants[49]);
							}
							if (auxLayer != null) {
								drawEffect(graphics, posX + handShift, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawSpriteAt(graphics, resolveFrame(), posX + weaponShiftX + flagCheck * facing,
										posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] - poseLift + offsetY2,
										constants[13], constants[80]);
							}
							drawOverlay3(graphics, posX + handShift, posY - constants[48], constants[13]);
						}
					}
				} else {
					// Board parts use flip and scale constants[13] and constants[1], or
					// constants[0] for both when facing == constants[3].
					int flip = constants[13];
					int scale = constants[1];
					if (facing == constants[3]) {
						flip = constants[0];
						scale = constants[0];
					}
					// The animating path draws the body and the front layers itself and then
					// returns. It skips the shared front-layer drawing below and the showMarker
					// sprite.
					if (animating) {
						drawBody(graphics, bonusBoard, bodyBoard, colors);
						if (bootLayer != null) {
							bootLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), animFrame, facing == constants[3] ? constants[0] : constants[13]);
						}
						drawSprite2(graphics);
						if (actionLayer != null) {
							actionLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), animFrame2, constants[0]);
						}
						if (offsetLayer != null) {
							offsetLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), frameIndex2, facing == constants[3] ? constants[0] : constants[13]);
						}
						if (baseLayer != null) {
							drawModel(graphics, posX, posY, constants[13], baseLayer);
						}
						return;
					}
					if (attacking) {
						// The HUD icon thresholds here use tier <= constants[3], while the state
						// constants[48] branch uses tier < constants[13].
						if (isDying()) {
							drawTile(graphics);
						} else if (!blocked && !charging) {
							if (slots[constants[4]].info.kind == constants[58]) {
								if (slots[constants[4]].tier <= constants[3]) {
									SpriteCache.drawSpriteAt(graphics, constants[141], attackX, attackY, constants[13], constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[142], attackX, attackY, constants[13], constants[80]);
								}
							} else if (slots[constants[4]].info.kind == constants[47]) {
								if (slots[constants[4]].tier <= constants[3]) {
									SpriteCache.drawSpriteAt(graphics, constants[177], attackX, attackY, constants[13], constants[80]);
								} else {
									SpriteCache.drawSpriteAt(graphics, constants[178], attackX, attackY, constants[13], constants[80]);
								}
							}
						}
					}
					if (colors != null && animLayer == null) {
						SpriteCache.drawSpriteAt(graphics, colors[anchorIndex], posX + gapX - constants[19] * facing, posY - diagonalOffset - constants[30], flip,
								constants[49]);
					}
					// Board parts are placed at the frameTable offset plus the cell offset. The x
					// part is multiplied by facing so it mirrors, and the y part never mirrors.
					if (bonusBoard != null) {
						SpriteCache.drawSpriteAt(graphics, bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].spriteId,
								posX + gapX + (frameTable[animCounter][constants[15]][constants[3]]
								+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetX) * facing,
								posY - diagonalOffset - frameTable[animCounter][constants[15]][constants[13]]
								+ bonusBoard.cells[frameTable[animCounter][constants[15]][constants[0]]].offsetY, flip, scale);
					}
					// The direction part is drawn only when there is no armorOverlay. attackLayer
					// replaces the board cell when present.
					if (armorOverlay == null) {
						if (attackLayer != null) {
							attackLayer.drawBack(graphics, posX, posY, getZOrder(), facing == constants[3] ? constants[0] : constants[13]);
							attackLayer.drawFront(graphics, posX, posY, getZOrder(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawSpriteAt(graphics, directionBoard.cells[frameTable[animCounter][constants[3]][constants[0]]].spriteId,
									posX + (frameTable[animCounter][constants[3]][constants[3]]
									+ directionBoard.cells[frameTable[animCounter][constants[3]][constants[0]]].offsetX) * facing,
									posY - frameTable[animCounter][constants[3]][constants[13]]
									+ directionBoard.cells[frameTable[animCounter][constants[3]][constants[0]]].offsetY, flip, scale);
						}
					}
					// drawAt runs here before the body and again at the mirrored x below, for
					// every state except constants[13]. That state gets drawEquipment instead.
					if (state != constants[13]) {
						drawAt(graphics, posX + constants[19] * facing, posY - constants[13] - getFrameOffsetX());
					}
					// Outside the idle pair the body goes under the face, and in the idle pair it
					// goes over the face. The two identical blocks differ only in where they fall
					// in the draw order.
					if (state != constants[3] && state != constants[18]) {
						if (hairLayer != null) {
							hairLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
							hairLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawSpriteAt(graphics, bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].spriteId,
									posX + gapX + (frameTable[animCounter][constants[0]][constants[3]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetX) * facing,
									posY - diagonalOffset - frameTable[animCounter][constants[0]][constants[13]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetY, flip, scale);
						}
					}
					if (auxLayer != null) {
						auxLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getOffsetY2(), facing == constants[3] ? constants[0] : constants[13]);
						auxLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getOffsetY2(), facing == constants[3] ? constants[0] : constants[13]);
					} else {
						SpriteCache.drawSpriteAt(graphics, faceBoard.cells[frameTable[animCounter][constants[13]][constants[0]]].spriteId,
								posX + gapX + (frameTable[animCounter][constants[13]][constants[3]]
								+ faceBoard.cells[frameTable[animCounter][constants[13]][constants[0]]].offsetX) * facing,
								posY - frameTable[animCounter][constants[13]][constants[13]]
								+ faceBoard.cells[frameTable[animCounter][constants[13]][constants[0]]].offsetY - diagonalOffset, flip, scale);
					}
					if (state == constants[3] || state == constants[18]) {
						if (hairLayer != null) {
							hairLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
							hairLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getRowOffset(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawSpriteAt(graphics, bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].spriteId,
									posX + gapX + (frameTable[animCounter][constants[0]][constants[3]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetX) * facing,
									posY - diagonalOffset - frameTable[animCounter][constants[0]][constants[13]]
									+ bodyBoard.cells[frameTable[animCounter][constants[0]][constants[0]]].offsetY, flip, scale);
						}
					}
					if (armorLayer != null) {
						armorLayer.drawBack(graphics, posX + gapX, posY - diagonalOffset, getOffset(), facing == constants[3] ? constants[0] : constants[13]);
						armorLayer.drawFront(graphics, posX + gapX, posY - diagonalOffset, getOffset(), facing == constants[3] ? constants[0] : constants[13]);
					}
					if (state == constants[13]) {
						drawEquipment(graphics, posX - constants[48] * facing, posY - constants[13] - getFrameOffsetX());
						drawHealthBar(graphics, posX + constants[19] * facing, posY - constants[13] - getFrameOffsetX());
					} else {
						drawAt(graphics, posX - constants[19] * facing, posY - constants[13] - getFrameOffsetX());
						drawHealthBar(graphics, posX + constants[7] * facing, posY - constants[13] - getFrameOffsetX());
					}
				}
				// Front halves come after the body so they cover it. The order of these calls sets
				// which layer ends up on top.
				if (armorOverlay != null) {
					armorOverlay.drawFront(graphics, posX, posY, computeFrame(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (bootLayer != null) {
					bootLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), animFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				drawSprite2(graphics);
				if (actionLayer != null) {
					actionLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), animFrame2, constants[0]);
				}
				if (offsetLayer != null) {
					offsetLayer.drawFront(graphics, posX, posY - getFrameOffsetX(), frameIndex2, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (baseLayer != null) {
					drawModel(graphics, posX, posY, constants[13], baseLayer);
				}
			}
			// The marker comes last so it sits over everything. The animating early return skips
			// it.
			if (showMarker) {
				SpriteCache.drawSpriteAt(graphics, constants[179], posX, posY, constants[0], constants[80]);
			}
		} catch (Exception e) {
			// Any failure ends the frame early without reporting it. This includes a null board or
			// slot, an index outside an array, or a null table.
			return;
		}
	}

	/**
	 * Returns the actor to state constants[18] at rest: both velocities, attackCount and crouch
	 * become constants[0]. Position and animation counters are left as they are.
	 */
	private void resetState2() {
		if (guard != guard) {
		}
		state = constants[18];
		velocityX = constants[0];
		velocityY = constants[0];
		attackCount = crouch = constants[0];
	}

	/**
	 * Draws the aux layer at (x, y). step scales the idle bounce as offset = animCounter * step.
	 * For example, animCounter 1 and step 2 draws it 2 lower.
	 */
	private void drawEffect(ScaledGraphics graphics, int x, int y, int step) {
		if (guard != guard) {
		}
		// The layer is looked up again rather than passed in. If no layer exists for auxIcon,
		// nothing is drawn.
		Layer auxLayer = getCachedSprite(auxIcon, constants[0] != 0);
		int offset = constants[0];
		if ((state == constants[3] || state == constants[18]) && animCounter <= constants[3]) {
			offset = animCounter * step;
		}
		if (auxLayer != null) {
			// Outside the idle pair the frame index is constants[2] + auxFrame * constants[41].
			// Each auxFrame step skips one block of constants[41], the same divisor drawFrame uses
			// to count aux frames.
			auxLayer.drawBack(graphics, x + getFrameOffset(), y + offset - getMoveDirection(),
					state != constants[3] && state != constants[18] ? constants[2] + auxFrame * constants[41] : getOffsetY2(),
					facing == constants[3] ? constants[0] : constants[13]);
			auxLayer.drawFront(graphics, x + getFrameOffset(), y + offset - getMoveDirection(),
					state != constants[3] && state != constants[18] ? constants[2] + auxFrame * constants[41] : getOffsetY2(),
					facing == constants[3] ? constants[0] : constants[13]);
		}
	}
  private static short tick;
  private static int opaqueKey;
  public long actionTime;
  public static byte[] resourceData;
  public long moveTime;
  public long hitTime;

  /**
   * Refreshes nearestProjectile, sprite, currentTarget and nearestEnemy, then passes the slot of
   * the nearest kind found to releaseByMode. Keeping a held object that is still in range returns
   * early and passes that kind's slot instead.
   */
  private void updateTarget() {
    if (opaqueKey != opaqueKey) {
    }
    // A removed target is dropped first, so no later check reads a removed actor.
    if (currentTarget != null && currentTarget.removed) {
      currentTarget = null;
    }

    // Outside hasTarget mode, dead targets are not dropped here; the keep checks further down
    // reject them instead.
    if (hasTarget && currentTarget != null
        && (currentTarget.state == Actor.constants[52] || currentTarget.dead)) {
      currentTarget = null;
    }

    // No search runs on every constants[13]-th frame, nor whenever canAttack accepts the current
    // target, which may be null here. constants[13] must be nonzero or the modulo throws.
    if (GameCanvas.frameCounter % Actor.constants[13] == 0 || canAttack(currentTarget)) {
      return;
    }

    int heightTmp;
    // heightTmp extends the search box upward only. It is constants[63] for these aiState
    // durations when gameMode is not constants[3], and constants[0] otherwise.
    if (aiState.duration == 0
        || aiState.duration == Actor.constants[3]
        || aiState.duration == Actor.constants[15]
        || aiState.duration == Actor.constants[2]) {
      if (World.gameMode != Actor.constants[3]) {
        heightTmp = Actor.constants[63];
      } else {
        heightTmp = Actor.constants[0];
      }

    } else {
      heightTmp = Actor.constants[0];
    }

    // closest distance found per target kind; constants[10] marks a kind with no candidate
    int[] distArray = new int[Actor.constants[4]];
    // Only these four slots get the sentinel. Any other slot in an array of length constants[4]
    // keeps Java's default 0, and the best-slot scan would count that as a real distance.
    distArray[Actor.constants[0]] = Actor.constants[10];
    distArray[Actor.constants[3]] = Actor.constants[10];
    distArray[Actor.constants[13]] = Actor.constants[10];
    distArray[Actor.constants[15]] = Actor.constants[10];

    // The view rectangle is padded by constants[17] on the left, right and bottom but not the top,
    // and its bottom stops above the HUD height.
    int viewLeft = World.viewX - Actor.constants[17];
    int viewRight = World.viewX + GameCanvas.screenWidth + Actor.constants[17];
    int viewTop = World.viewY;
    int viewBottom = World.viewY + GameCanvas.screenHeight - World.hudHeight
                         + Actor.constants[17];

    // hasTarget is static, so it is shared by all actors. While it is set, nothing is searched
    // again as long as any one of the four tracked objects lies inside the view rectangle. Only
    // when all are outside is the flag replaced and the search run.
    if (hasTarget) {
      if (nearestProjectile != null
          && nearestProjectile.state != Actor.constants[3]
          && nearestProjectile.state != Actor.constants[20]
          && nearestProjectile.state != 0
          && viewLeft <= nearestProjectile.posX
          && nearestProjectile.posX <= viewRight
          && viewTop <= nearestProjectile.posY
          && nearestProjectile.posY <= viewBottom
          || sprite != null
          && viewLeft <= sprite.posX
          && sprite.posX <= viewRight
          && viewTop <= sprite.posY
          && sprite.posY <= viewBottom
          || currentTarget != null
          && viewLeft <= currentTarget.posX
          && currentTarget.posX <= viewRight
          && viewTop <= currentTarget.posY
          && currentTarget.posY <= viewBottom
          || nearestEnemy != null
          && viewLeft <= nearestEnemy.originX
          && nearestEnemy.originX <= viewRight
          && viewTop <= nearestEnemy.originY
          && nearestEnemy.originY <= viewBottom) {
        return;
      }
      hasTarget = Actor.constants[0] != 0;
    }

    // With no marker held, candidates come from a square of half-side constants[146] around
    // getInstance(). Once a marker is held, it is kept while inside the view rectangle, and the
    // replacement search is limited to that rectangle.
    if (nearestEnemy == null) {
      for (int index = Actor.constants[0]; index < World.markers.size(); index++) {
        Marker2 zone = (Marker2)World.markers.elementAt(index);
        int dx = Math.abs(getInstance().posX - zone.originX);
        int dy = Math.abs(getInstance().posY - zone.originY);
        // Distance is the larger axis offset, e.g. dx 3 and dy 7 give 7. Each scan keeps a
        // candidate only when it is strictly nearer, so among equal distances the earliest in list
        // order wins.
        int dist = dx > dy ? dx : dy;
        if (dx <= Actor.constants[146] && dy <= Actor.constants[146]
            && (nearestEnemy == null || dist < distArray[Actor.constants[15]])) {
          // World.prepare() runs for every in-range marker before the mode test. When gameMode is
          // nonzero and isReady() holds, only markers whose tile kind is constants[59] are taken.
          // The rest are skipped without reaching the general assignment below.
          World.prepare();
          if (World.gameMode != 0) {
            World.prepare();
            if (World.isReady()) {
              if (zone.tile.kind == Actor.constants[59]) {
                // With lockTargets set, the field stays null but the distance is still recorded.
                // Every later in-range marker then also passes the null test, so the slot ends up
                // holding the last such marker's distance.
                nearestEnemy = World.lockTargets ? null : zone;
                distArray[Actor.constants[15]] = dist;
              }
              continue;
            }
          }

          nearestEnemy = World.lockTargets ? null : zone;
          distArray[Actor.constants[15]] = dist;
        }
      }
    } else {
      if (viewLeft <= nearestEnemy.originX && nearestEnemy.originX <= viewRight
          && viewTop <= nearestEnemy.originY && nearestEnemy.originY <= viewBottom) {
        // Keeping the held object ends the whole method here. Later kinds are neither refreshed
        // nor compared, and releaseByMode gets this kind's slot directly.
        releaseByMode(Actor.constants[15]);
        return;
      }
      nearestEnemy = null;
      for (int index = Actor.constants[0]; index < World.markers.size(); index++) {
        Marker2 zone = (Marker2)World.markers.elementAt(index);
        int dx = Math.abs(getInstance().posX - zone.originX);
        int dy = Math.abs(getInstance().posY - zone.originY);
        int dist = dx > dy ? dx : dy;
        if (viewLeft <= zone.originX
            && zone.originX <= viewRight
            && viewTop <= zone.originY
            && zone.originY <= viewBottom
            && (nearestEnemy == null || dist < distArray[Actor.constants[15]])) {
          World.prepare();
          if (World.gameMode != 0) {
            World.prepare();
            if (World.isReady()) {
              if (zone.tile.kind == Actor.constants[59]) {
                nearestEnemy = World.lockTargets ? null : zone;
                distArray[Actor.constants[15]] = dist;
              }
              continue;
            }
          }

          nearestEnemy = World.lockTargets ? null : zone;
          distArray[Actor.constants[15]] = dist;
        }
      }
    }

    int bestIndex;
    if (TileMap.mode != Actor.constants[15] && TileMap.cellCode != Actor.constants[308]) {
      // Search box: the horizontal half-width is getLevel() plus constants[17]. Vertically it runs
      // from viewHeight plus heightTmp above to viewHeight below, capped at constants[41] below.
      // E.g. posY 100, view height 80 and cap 50 give maxY 150 rather than 180.
      int minX = getInstance().posX - getInstance().getLevel() - Actor.constants[17];
      int maxX = getInstance().posX + getInstance().getLevel() + Actor.constants[17];
      int minY = getInstance().posY - getInstance().getViewHeight() - heightTmp;
      int maxY = getInstance().posY + getInstance().getViewHeight();
      if (maxY > getInstance().posY + Actor.constants[41]) {
        maxY = getInstance().posY + Actor.constants[41];
      }

      if (nearestProjectile == null) {
        for (int arraySize = Actor.constants[0]; arraySize < World.units.size(); ++arraySize) {
          Unit unit = (Unit)World.units.elementAt(arraySize);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          // Each (type, team) pair excludes a unit type only for actors of that team. Units in
          // state 0 or constants[3] are never taken.
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[312]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[313]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[314]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && unit.type != Actor.constants[315]
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      } else {
        // A held unit survives while its state is neither 0 nor constants[3] and it is still
        // inside the box. Unlike fresh candidates, its type and team are not checked again.
        if (nearestProjectile.state != Actor.constants[3]
            && nearestProjectile.state != 0
            && minX <= nearestProjectile.posX
            && nearestProjectile.posX <= maxX
            && minY <= nearestProjectile.posY
            && nearestProjectile.posY <= maxY) {
          releaseByMode(Actor.constants[0]);
          return;
        }
        nearestProjectile = null;
        for (int arraySize = Actor.constants[0]; arraySize < World.units.size(); ++arraySize) {
          Unit unit = (Unit)World.units.elementAt(arraySize);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && unit.type != Actor.constants[315]
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      }

      int targetSpriteLeft = getInstance().posX - Actor.constants[316];
      int targetSpriteRight = getInstance().posX + Actor.constants[316];
      int targetSpriteTop = getInstance().posY - Actor.constants[41];
      int targetSpriteBottom = getInstance().posY + Actor.constants[41];
      // A tile whose kind is constants[54] uses half-extents of constants[37] by constants[17]
      // instead of constants[316] by constants[41]. Inside the loops the box is rebuilt for each
      // tile from that tile's own kind.
      if (sprite != null && sprite.tileType.kind == Actor.constants[54]) {
        targetSpriteLeft = getInstance().posX - Actor.constants[37];
        targetSpriteRight = getInstance().posX + Actor.constants[37];
        targetSpriteTop = getInstance().posY - Actor.constants[17];
        targetSpriteBottom = getInstance().posY + Actor.constants[17];
      }

      if (sprite == null) {
        for (int arraySize = Actor.constants[0]; arraySize < World.tiles.size(); ++arraySize) {
          Tile2 spriteTmp = (Tile2)World.tiles.elementAt(arraySize);
          if (spriteTmp.state != Actor.constants[52] && TileMap.mode != Actor.constants[3]) {
            int dx = Math.abs(getInstance().posX - spriteTmp.posX);
            int dy = Math.abs(getInstance().posY - spriteTmp.posY);
            int dist = dx > dy ? dx : dy;
            targetSpriteLeft = getInstance().posX - Actor.constants[316];
            targetSpriteRight = getInstance().posX + Actor.constants[316];
            targetSpriteTop = getInstance().posY - Actor.constants[41];
            targetSpriteBottom = getInstance().posY + Actor.constants[41];
            if (spriteTmp.tileType.kind == Actor.constants[54]) {
              targetSpriteLeft = getInstance().posX - Actor.constants[37];
              targetSpriteRight = getInstance().posX + Actor.constants[37];
              targetSpriteTop = getInstance().posY - Actor.constants[17];
              targetSpriteBottom = getInstance().posY + Actor.constants[17];
            }
            if (targetSpriteLeft <= spriteTmp.posX
                && spriteTmp.posX <= targetSpriteRight
                && targetSpriteTop <= spriteTmp.posY
                && spriteTmp.posY <= targetSpriteBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              // With lockTargets set and gameMode constants[3], the scan stops at the first
              // in-range tile without selecting it, so sprite keeps its prior value.
              if (World.lockTargets && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = spriteTmp;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      } else {
        if (targetSpriteLeft <= sprite.posX
            && sprite.posX <= targetSpriteRight
            && targetSpriteTop <= sprite.posY
            && sprite.posY <= targetSpriteBottom) {
          releaseByMode(Actor.constants[3]);
          return;
        }

        // clearCache() runs before the tile rescan, while the other kinds clear their field
        // directly. The loop's sprite == null test depends on what it leaves in sprite.
        clearCache();
        for (int arraySize = Actor.constants[0]; arraySize < World.tiles.size(); ++arraySize) {
          Tile2 spriteTmp1 = (Tile2)World.tiles.elementAt(arraySize);
          if (spriteTmp1.state != Actor.constants[52]
              && TileMap.mode != Actor.constants[3]) {
            int dx = Math.abs(getInstance().posX - spriteTmp1.posX);
            int dy = Math.abs(getInstance().posY - spriteTmp1.posY);
            int dist = dx > dy ? dx : dy;
            targetSpriteLeft = getInstance().posX - Actor.constants[316];
            targetSpriteRight = getInstance().posX + Actor.constants[316];
            targetSpriteTop = getInstance().posY - Actor.constants[41];
            targetSpriteBottom = getInstance().posY + Actor.constants[41];
            if (spriteTmp1.tileType.kind == Actor.constants[54]) {
              targetSpriteLeft = getInstance().posX - Actor.constants[37];
              targetSpriteRight = getInstance().posX + Actor.constants[37];
              targetSpriteTop = getInstance().posY - Actor.constants[17];
              targetSpriteBottom = getInstance().posY + Actor.constants[17];
            }
            if (targetSpriteLeft <= spriteTmp1.posX
                && spriteTmp1.posX <= targetSpriteRight
                && targetSpriteTop <= spriteTmp1.posY
                && spriteTmp1.posY <= targetSpriteBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              if (World.lockTargets
                  && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = spriteTmp1;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      }

      // This scan reuses targetSpriteLeft..Bottom exactly as the tile loop last set them. The
      // actor box therefore takes the size of the last tile that passed the state check, not a
      // fixed size. Moving or reordering these loops changes which actors are in range.
      if (currentTarget == null) {
        for (int arraySize = Actor.constants[0]; arraySize < World.actors.size(); ++arraySize) {
          Actor candidate = (Actor)World.actors.elementAt(arraySize);
          // dashStep and knockback are this actor's own fields, not the candidate's. While either
          // is nonzero, no candidate passes and currentTarget stays null.
          if (!candidate.removed
              && candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.actorId < Actor.constants[10]
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (targetSpriteLeft <= candidate.posX
                && candidate.posX <= targetSpriteRight
                && targetSpriteTop <= candidate.posY
                && candidate.posY <= targetSpriteBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      } else {
        // A held actor is kept while it stays in the box, is not in state constants[52] and is not
        // dead. Unlike a fresh candidate, its actorId is not checked again.
        if (targetSpriteLeft <= currentTarget.posX
            && currentTarget.posX <= targetSpriteRight
            && targetSpriteTop <= currentTarget.posY
            && currentTarget.posY <= targetSpriteBottom
            && currentTarget.state != Actor.constants[52]
            && !currentTarget.dead) {
          releaseByMode(Actor.constants[13]);
          return;
        }

        currentTarget = null;
        for (int arraySize = Actor.constants[0]; arraySize < World.actors.size(); ++arraySize) {
          Actor candidate = (Actor)World.actors.elementAt(arraySize);
          if (!candidate.removed
              && candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.actorId < 0
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (targetSpriteLeft <= candidate.posX
                && candidate.posX <= targetSpriteRight
                && targetSpriteTop <= candidate.posY
                && candidate.posY <= targetSpriteBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      }

      bestIndex = Actor.constants[10];

      // Picks the slot with the smallest recorded distance and skips sentinels. The strict < keeps
      // the lower slot on ties: {sentinel, 40, 25, 25} gives slot 2. If every slot is the
      // sentinel, bestIndex stays constants[10] and that value reaches releaseByMode.
      for (int slot = Actor.constants[0]; slot < distArray.length; ++slot) {
        if (bestIndex == Actor.constants[10]) {
          if (distArray[slot] != Actor.constants[10]) {
            bestIndex = slot;
          }
        } else if (distArray[slot] < distArray[bestIndex]
            && distArray[slot] != Actor.constants[10]) {
          bestIndex = slot;
        }
      }

      // After the choice, with lockTargets set and gameMode constants[3], the selection is cleared
      // unless World.prepare() reports dirty.
      if (World.lockTargets && World.gameMode == Actor.constants[3]
          && !World.prepare().dirty) {
        World.clearSelection();
      }
    } else {
      // This path (TileMap.mode constants[15] or cellCode constants[308]) uses a narrower
      // horizontal box with no constants[17] padding. It does not reject unit type constants[315]
      // outright, and tiles are not filtered by TileMap.mode.
      int minX = getInstance().posX - getInstance().getLevel();
      int maxX = getInstance().posX + getInstance().getLevel();
      int minY = getInstance().posY - getInstance().getViewHeight() - heightTmp;
      int maxY = getInstance().posY + getInstance().getViewHeight();
      if (maxY > getInstance().posY + Actor.constants[41]) {
        maxY = getInstance().posY + Actor.constants[41];
      }

      if (nearestProjectile == null) {
        for (int index = Actor.constants[0]; index < World.units.size(); ++index) {
          Unit unit = (Unit)World.units.elementAt(index);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[312]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[313]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[314]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      } else {
        if (nearestProjectile.state != Actor.constants[3]
            && nearestProjectile.state != 0
            && minX <= nearestProjectile.posX
            && nearestProjectile.posX <= maxX
            && minY <= nearestProjectile.posY
            && nearestProjectile.posY <= maxY) {
          releaseByMode(Actor.constants[0]);
          return;
        }
        nearestProjectile = null;
        for (int index = Actor.constants[0]; index < World.units.size(); ++index) {
          Unit unit = (Unit)World.units.elementAt(index);
          int dx = Math.abs(getInstance().posX - unit.posX);
          int dy = Math.abs(getInstance().posY - unit.posY);
          int dist = dx > dy ? dx : dy;
          if ((unit.type != Actor.constants[228] || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[310]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[78]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[309]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[79]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[311]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[312]
              || getInstance().team != Actor.constants[4])
              && (unit.type != Actor.constants[313]
              || getInstance().team != Actor.constants[2])
              && (unit.type != Actor.constants[314]
              || getInstance().team != Actor.constants[18])
              && (unit.type != Actor.constants[315]
              || unit.state != Actor.constants[20] || unit.isOnScreen())
              && (!World.lockTargets || unit.attackType != Actor.constants[15])
              && minX <= unit.posX
              && unit.posX <= maxX
              && minY <= unit.posY
              && unit.posY <= maxY
              && unit.state != 0
              && unit.state != Actor.constants[3]
              && (nearestProjectile == null || dist < distArray[Actor.constants[0]])) {
            nearestProjectile = unit;
            distArray[Actor.constants[0]] = dist;
          }
        }
      }

      int targetSpriteLeft = getInstance().posX - Actor.constants[316];
      int targetSpriteRight = getInstance().posX + Actor.constants[316];
      int targetSpriteTop = getInstance().posY - Actor.constants[41];
      int targetSpriteBottom = getInstance().posY + Actor.constants[41];
      if (sprite != null && sprite.tileType.kind == Actor.constants[54]) {
        targetSpriteLeft = getInstance().posX - Actor.constants[37];
        targetSpriteRight = getInstance().posX + Actor.constants[37];
        targetSpriteTop = getInstance().posY - Actor.constants[17];
        targetSpriteBottom = getInstance().posY + Actor.constants[17];
      }

      if (sprite == null) {
        for (int index = Actor.constants[0]; index < World.tiles.size(); ++index) {
          Tile2 tile = (Tile2)World.tiles.elementAt(index);
          if (tile.state != Actor.constants[52]) {
            int dx = Math.abs(getInstance().posX - tile.posX);
            int dy = Math.abs(getInstance().posY - tile.posY);
            int dist = dx > dy ? dx : dy;
            int tileLeft = getInstance().posX - Actor.constants[316];
            int tileRight = getInstance().posX + Actor.constants[316];
            int tileTop = getInstance().posY - Actor.constants[41];
            int tileBottom = getInstance().posY + Actor.constants[41];
            if (tile.tileType.kind == Actor.constants[54]) {
              tileLeft = getInstance().posX - Actor.constants[37];
              tileRight = getInstance().posX + Actor.constants[37];
              tileTop = getInstance().posY - Actor.constants[17];
              tileBottom = getInstance().posY + Actor.constants[17];
            }
            if (tileLeft <= tile.posX
                && tile.posX <= tileRight
                && tileTop <= tile.posY
                && tile.posY <= tileBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              if (World.lockTargets && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = tile;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      } else {
        if (targetSpriteLeft <= sprite.posX
            && sprite.posX <= targetSpriteRight
            && targetSpriteTop <= sprite.posY
            && sprite.posY <= targetSpriteBottom) {
          releaseByMode(Actor.constants[3]);
          return;
        }

        clearCache();
        for (int index = Actor.constants[0]; index < World.tiles.size(); ++index) {
          Tile2 tile = (Tile2)World.tiles.elementAt(index);
          if (tile.state != Actor.constants[52]) {
            int dx = Math.abs(getInstance().posX - tile.posX);
            int dy = Math.abs(getInstance().posY - tile.posY);
            int dist = dx > dy ? dx : dy;
            int tileLeft = getInstance().posX - Actor.constants[316];
            int tileRight = getInstance().posX + Actor.constants[316];
            int tileTop = getInstance().posY - Actor.constants[41];
            int tileBottom = getInstance().posY + Actor.constants[41];
            if (tile.tileType.kind == Actor.constants[54]) {
              tileLeft = getInstance().posX - Actor.constants[37];
              tileRight = getInstance().posX + Actor.constants[37];
              tileTop = getInstance().posY - Actor.constants[17];
              tileBottom = getInstance().posY + Actor.constants[17];
            }
            if (tileLeft <= tile.posX
                && tile.posX <= tileRight
                && tileTop <= tile.posY
                && tile.posY <= tileBottom
                && (sprite == null || dist < distArray[Actor.constants[3]])) {
              if (World.lockTargets && World.gameMode == Actor.constants[3]) {
                break;
              }

              sprite = tile;
              distArray[Actor.constants[3]] = dist;
            }
          }
        }
      }

      // Actors here use a fixed box of constants[63] by constants[41] half-extents and are
      // filtered by team against localPlayer, which must be non-null on this path.
      int actorLeft = getInstance().posX - Actor.constants[63];
      int actorRight = getInstance().posX + Actor.constants[63];
      int actorTop = getInstance().posY - Actor.constants[41];
      int actorBottom = getInstance().posY + Actor.constants[41];
      if (currentTarget == null) {
        for (int index = Actor.constants[0]; index < World.actors.size(); ++index) {
          Actor candidate = (Actor)World.actors.elementAt(index);
          // When cellCode is not constants[308], only actors on a team other than localPlayer's
          // count. When it is, localPlayer's aiState duration constants[18] switches to a rule
          // based on whether the candidate shares its team. Otherwise only other-team actors
          // count.
          if (!candidate.removed
              && (TileMap.cellCode != Actor.constants[308]
              ? candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.team != localPlayer.team
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : candidate.state != Actor.constants[52]
              && !candidate.dead
              && dashStep == 0
              && knockback == 0
              && (localPlayer.aiState.duration == Actor.constants[18]
              ? localPlayer.team == candidate.team
              ? candidate.state == Actor.constants[48]
              && candidate.state == Actor.constants[2]
              : candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : localPlayer.team != candidate.team
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]))) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (actorLeft <= candidate.posX
                && candidate.posX <= actorRight
                && actorTop <= candidate.posY
                && candidate.posY <= actorBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      } else {
        // A held actor is kept only while it is in the box, not dead, and in none of the states
        // constants[52], constants[48] or constants[2]. Its team is not checked again.
        if (actorLeft <= currentTarget.posX
            && currentTarget.posX <= actorRight
            && actorTop <= currentTarget.posY
            && currentTarget.posY <= actorBottom
            && currentTarget.state != Actor.constants[52]
            && !currentTarget.dead
            && currentTarget.state != Actor.constants[48]
            && currentTarget.state != Actor.constants[2]) {
          releaseByMode(Actor.constants[13]);
          return;
        }
        currentTarget = null;
        for (int index = Actor.constants[0]; index < World.actors.size(); ++index) {
          Actor candidate = (Actor)World.actors.elementAt(index);
          if (!candidate.removed
              && (TileMap.cellCode != Actor.constants[308]
              ? candidate.state != Actor.constants[52]
              && !candidate.dead
              && candidate.team != localPlayer.team
              && dashStep == 0
              && knockback == 0
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : candidate.state != Actor.constants[52]
              && !candidate.dead
              && dashStep == 0
              && knockback == 0
              && (localPlayer.aiState.duration == Actor.constants[18]
              ? localPlayer.team == candidate.team
              ? candidate.state == Actor.constants[48]
              && candidate.state == Actor.constants[2]
              : candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]
              : localPlayer.team != candidate.team
              && candidate.state != Actor.constants[48]
              && candidate.state != Actor.constants[2]))) {
            int dx = Math.abs(getInstance().posX - candidate.posX);
            int dy = Math.abs(getInstance().posY - candidate.posY);
            int dist = dx > dy ? dx : dy;
            if (actorLeft <= candidate.posX
                && candidate.posX <= actorRight
                && actorTop <= candidate.posY
                && candidate.posY <= actorBottom
                && (currentTarget == null
                || dist < distArray[Actor.constants[13]])) {
              currentTarget = candidate;
              distArray[Actor.constants[13]] = dist;
            }
          }
        }
      }

      bestIndex = Actor.constants[10];

      for (int slot = Actor.constants[0]; slot < distArray.length; ++slot) {
        if (bestIndex == Actor.constants[10]) {
          if (distArray[slot] != Actor.constants[10]) {
            bestIndex = slot;
          }
        } else if (distArray[slot] < distArray[bestIndex]
            && distArray[slot] != Actor.constants[10]) {
          bestIndex = slot;
        }
      }
    }

    releaseByMode(bestIndex);
  }
	public  Unit2[] bullets;

	// Picks the frame for this actor and sets flagCheck/offsetY2 from the first slot's unit type.
	// A configured entry in the matching LevelLoader table wins over the built-in values below.
	private int resolveFrame() {
		if (guard != guard) {
		}
		// Both outputs start from constants[0] on every call. The type checks in each switch case
		// have no final else, so a unit type matching none of the four leaves these values in
		// place while the case still returns its frame. The reset must therefore stay ahead of
		// every branch.
		flagCheck = constants[0];
		offsetY2 = constants[0];
		// Indexed directly by armorBonus, so armorBonus must be a valid index into
		// World.pendingAllies. A negative or too-large value throws before any branch runs. A null
		// result is allowed and only matters when a LevelLoader entry matches.
		Board ai = World.boards[armorBonus];

		// Branch order picks the table. State equal to constants[15] wins whatever mirrored is.
		// Otherwise an unmirrored actor uses itemLayer, and only a mirrored actor in another state
		// reaches objectLayer.
		if (state == constants[15]) {
			LevelLoader layer;
			LevelLoader entry;

			// Both lookup keys are decimal strings: armorBonus selects the layer, and the typeId
			// of the unit in slots[constants[4]] selects the variant. Because of &&, the variant
			// is looked up only when the layer exists. A layer with no variant for this type falls
			// through to the built-in switch, and its levelId is then not used.
			if ((layer = (LevelLoader) LevelLoader.specialLayer.get(String.valueOf(armorBonus))) != null
					&& (entry = (LevelLoader) layer.variants.get(String.valueOf(slots[constants[4]].info.typeId))) != null) {
				// The configured x and y replace the built-in offsets entirely; no built-in value
				// is mixed in.
				flagCheck = entry.x;
				offsetY2 = entry.y;
				// A pending ally for this armorBonus takes priority over the layer's levelId. In
				// that case frameIndex6 must be a valid index into that ally's cells.
				if (ai != null) {
					return ai.cells[frameIndex6].value;
				}
				return layer.levelId;
			}

			// In each case the returned frame depends on armorBonus alone, and the unit type only
			// changes the two offsets. The type checks run in the order constants[46],
			// constants[77], constants[58], constants[47], and the first match wins. constants[46]
			// and constants[77] get identical offsets in every case. Any armorBonus not listed
			// goes to default.
			switch (armorBonus) {
				case 1:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[197];
					}

					// Returns the same frame as default, but flagCheck differs from default's for
					// every matched type.
					return constants[54];
				case 3:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[197];
					}

					return constants[198];
				case 5:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[43];
				case 7:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[200];
				case 10:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[201];
				case 18:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[202];
				case 20:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[203];
				case 22:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[204];
				case 29:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[72];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[205];
						offsetY2 = constants[197];
					}

					return constants[206];
				case 32:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[72];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[205];
						offsetY2 = constants[197];
					}

					return constants[207];
				case 34:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[208];
				case 36:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[209];
				case 38:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[210];
				case 42:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[211];
				case 94:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[212];
						offsetY2 = constants[140];
					}

					return constants[213];
				case 141:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[140];
					}

					return constants[214];
				case 154:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[56];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[215];
						offsetY2 = constants[72];
					}

					return constants[216];
				case 156:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[3];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[140];
					}

					return constants[217];
				case 157:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[218];
				case 173:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[219];
				case 180:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[220];
				case 183:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[4];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[140];
					}

					return constants[221];
				case 186:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[222];
						offsetY2 = constants[74];
					}

					return constants[223];
				case 189:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[222];
						offsetY2 = constants[74];
					}

					return constants[224];
				case 197:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[74];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[197];
					}

					return constants[225];
				case 199:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[74];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[197];
					}

					return constants[226];
				case 206:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[10];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[74];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[55];
						offsetY2 = constants[197];
					}

					return constants[227];
				default:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[139];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[140];
						offsetY2 = constants[197];
					}

					return constants[54];
			}
		}

		// Reached only when state is not constants[15]. The itemLayer table and the built-in
		// values below are separate from those of the other two branches.
		if (!mirrored) {
			LevelLoader layer;
			LevelLoader entry;

			if ((layer = (LevelLoader) LevelLoader.itemLayer.get(String.valueOf(armorBonus))) != null
					&& (entry = (LevelLoader) layer.variants.get(String.valueOf(slots[constants[4]].info.typeId))) != null) {
				flagCheck = entry.x;
				offsetY2 = entry.y;
				if (ai != null) {
					return ai.cells[frameIndex6].value;
				}
				return layer.levelId;
			}

			// Laid out like the first switch: the frame is chosen by armorBonus, the offsets by
			// unit type, and unmatched types keep the reset values.
			switch (armorBonus) {
				case 1:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					// In this switch, case 1 and default set the same offsets for every type and
					// return the same frame, so case 1 gives the same result as default.
					return constants[21];
				case 3:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[72];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[72];
					}

					return constants[31];
				case 5:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[40];
				case 7:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[228];
				case 10:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[229];
				case 18:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[230];
				case 20:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[231];
				case 22:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[106];
				case 29:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[232];
				case 32:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[233];
				case 34:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[234];
				case 36:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[235];
				case 38:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[236];
				case 42:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[237];
				case 94:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[238];
				case 141:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[140];
						offsetY2 = constants[10];
					}

					return constants[239];
				case 154:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[3];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[72];
						offsetY2 = constants[10];
					}

					return constants[240];
				case 156:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[15];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[15];
						offsetY2 = constants[73];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[13];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					}

					return constants[241];
				case 157:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[242];
				case 173:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[243];
				case 180:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[244];
				case 183:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[10];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[197];
						offsetY2 = constants[73];
					}

					return constants[245];
				case 186:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[73];
					}

					return constants[246];
				case 189:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[0];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[73];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[56];
						offsetY2 = constants[73];
					}

					// Sets the same offsets and returns the same frame as case 186.
					return constants[246];
				case 197:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[10];
					}

					return constants[247];
				case 199:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[10];
					}

					return constants[248];
				case 206:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[72];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[139];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[199];
						offsetY2 = constants[10];
					}

					return constants[249];
				default:
					if (slots[constants[4]].info.typeId == constants[46]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[77]) {
						flagCheck = constants[13];
						offsetY2 = constants[10];
					} else if (slots[constants[4]].info.typeId == constants[58]) {
						flagCheck = constants[0];
						offsetY2 = constants[0];
					} else if (slots[constants[4]].info.typeId == constants[47]) {
						flagCheck = constants[74];
						offsetY2 = constants[73];
					}

					return constants[21];
			}
		}

		// Reached only when state is not constants[15] and mirrored is true. Its built-in switch
		// ends with the same flagCheck, offsetY2 and returned frame in every case as the first
		// switch, so the two branches differ only in which LevelLoader table they consult first.
		LevelLoader layer;
		LevelLoader entry;

		if ((layer = (LevelLoader) LevelLoader.objectLayer.get(String.valueOf(armorBonus))) != null
				&& (entry = (LevelLoader) layer.variants.get(String.valueOf(slots[constants[4]].info.typeId))) != null) {
			flagCheck = entry.x;
			offsetY2 = entry.y;
			if (ai != null) {
				return ai.cells[frameIndex6].value;
			}
			return layer.levelId;
		}

		switch (armorBonus) {
			case 1:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[197];
				}

				return constants[54];
			case 3:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[197];
				}

				return constants[198];
			case 5:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[43];
			case 7:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[200];
			case 10:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[201];
			case 18:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[202];
			case 20:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[203];
			case 22:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[204];
			case 29:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[72];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[205];
					offsetY2 = constants[197];
				}

				return constants[206];
			case 32:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[72];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[205];
					offsetY2 = constants[197];
				}

				return constants[207];
			case 34:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[208];
			case 36:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[209];
			case 38:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[210];
			case 42:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[211];
			case 94:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[0];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[0];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[139];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[212];
					offsetY2 = constants[140];
				}

				return constants[213];
			case 141:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[199];
					offsetY2 = constants[140];
				}

				return constants[214];
			case 154:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[72];
					offsetY2 = constants[0];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[72];
					offsetY2 = constants[0];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[56];
					offsetY2 = constants[0];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[215];
					offsetY2 = constants[72];
				}

				return constants[216];
			case 156:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[3];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[139];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[140];
				}

				return constants[217];
			case 157:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[218];
			case 173:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[219];
			case 180:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[220];
			case 183:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[4];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[56];
					offsetY2 = constants[140];
				}

				return constants[221];
			case 186:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[197];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[222];
					offsetY2 = constants[74];
				}

				return constants[223];
			case 189:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[72];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[197];
					offsetY2 = constants[73];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[222];
					offsetY2 = constants[74];
				}

				return constants[224];
			case 197:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[74];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[197];
				}

				return constants[225];
			case 199:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[74];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[197];
				}

				return constants[226];
			case 206:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[10];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[74];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[55];
					offsetY2 = constants[197];
				}

				return constants[227];
			default:
				if (slots[constants[4]].info.typeId == constants[46]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[77]) {
					flagCheck = constants[15];
					offsetY2 = constants[72];
				} else if (slots[constants[4]].info.typeId == constants[58]) {
					flagCheck = constants[0];
					offsetY2 = constants[139];
				} else if (slots[constants[4]].info.typeId == constants[47]) {
					flagCheck = constants[140];
					offsetY2 = constants[197];
				}

				return constants[54];
		}
	}

	/**
	 * Looks up the layer cached for animState, may advance frameIndex5, then draws. If
	 * getCachedSprite returns null, nothing is drawn and the counter does not move. i and j go to
	 * draw unchanged, while k only reaches it through indexWithStride.
	 */
	public final void render(ScaledGraphics caller, int i, int j, int k) {
		if (guard != guard) {
		}
		Layer layer;
		if ((layer = this.getCachedSprite(this.animState, constants[0] != 0)) != null) {
			// periodically step the frame counter, wrapping at the layer's frame count
			if (GameCanvas.frameCounter % constants[17] == 0) {
				int frameSpan;
				// This is integer division, so a layer with fewer frames than constants[41] gives
				// 0. That 0 is replaced below because % by zero throws ArithmeticException in
				// Java. Example: 7 frames with a divisor of 4 give frameSpan = 1, so every step stores 0.
				if ((frameSpan = layer.frames.size() / constants[41]) == 0) {
					frameSpan = constants[3];
				}

				// The remainder is narrowed to a byte before being stored. The stored index
				// therefore matches the remainder only while frameSpan is at most 128.
				this.frameIndex5 = (byte) ((this.frameIndex5 + constants[3]) % frameSpan);
			}

			// Draws on every call, whether or not the counter stepped on this tick.
			layer.draw(caller, i, j, indexWithStride(k), constants[0]);
		}
	}

    public static boolean autoRespawn;
    public static int[] bounceOffsets;
    public int charLevel;
    public static boolean compact;
    public static boolean devMode;
    public long exp;
    public int expDebt;
    public int itemHeight;
    public Object mapIndex;
    public int mapRow;
    public String playerName;
    public String pop;
    public Object power;
    public Object rank;
    public int rating;
    public Object receivedValue;
    public long ringLevel;
    public static Object scanRange;
    public Object secondaryTarget;
    public int side;
    public int skillPoints;
    public static boolean stable;
    public static int stageIndex;
    public static int stateCode;
    public static Object stepSize;
    public Object storedValue;
    public int taskStep;
    public long totalExp;
    public static Object walkSpeed;
    public static TileMap world;
    public int x;
    public int y;
    /** The armor layer's side offset for the current frame, as getFrameOffsetX gives its base one. */
    private int getFrameOffset() {
        Layer g;
        if (armor >= 0 && (g = getCachedSprite(armor, constants[3] != 0)) != null
                && g.hasOffsets) {
            return g.sideOffset + g.frameSideOffsets[computeFrame()];
        }
        return constants[0];
    }
    /**
     * The aux layer's frame in its row auxFrame (the counter the draw step keeps for it): the walk
     * frame, read from the step table while blocked, charging or animating outside the idle pair,
     * as getRowOffset, the render's other layer helper, reads the table index.
     */
    private int getOffsetY2() {
        if (!blocked && !charging && !animating)
            return animCounter + auxFrame * constants[41];
        if (state != constants[3] && state != constants[18])
            return animFrameTable[animFrame] + auxFrame * constants[41];
        return animCounter + auxFrame * constants[41];
    }
    public boolean isDead() {
        return dead;
    }
    public boolean isDying() {
        return dying;
    }
    public static boolean isPaused() {
        return paused;
    }


    public int[] cells;
    public Unit2[] units;
    public int version;


}
