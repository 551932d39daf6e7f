/*
 * Holds one actor's state (position, facing, equipment slots, event queues and frame tables) and
 * turns it into frame indices, colour maps and draw calls. The constructor fills every field from
 * the static `constants` table and builds three lookup tables: `frameDelays`, `animFrameTable` and
 * the ragged `frameTable2`. `update` holds off `init` while an in-water actor's `clock2` period is
 * running. `computeFrame` and `advanceFrame2` pick rows and columns from `state`, and the draw and
 * offset helpers combine those picks into sprite positions. Most branches compare `state` or flags
 * with entries of `constants`, so `constants` must be filled before any actor is built or queried.
 */
package game17;

public class Actor extends RenderPanel {
    public static int sharedCounter;
    public PointerTracker animation;
    private byte frameIndex6;
    private SyncVector effects;
    private byte direction2;
    public short hairSlot;
    private boolean mirrored;
    private byte[] frameData;
    private int frameE;
    private int animRow;
    public Unit2[] equipmentModels;
    private byte phase;
    public SyncVector animQueue;
    public boolean flinching;
    public SyncVector eventQueue;
    public short armorSlot;
    public boolean charging;
    public short armorBonus;
    private int diagonalOffset;
    public SyncVector owner2;
    public short hatSlot;
    public byte direction;
    public byte variant;
    public Unit2[] items3;
    public boolean blocked;
    public int attackDelay;
    private int animationFrame;
    private byte blend;
    private boolean visible;
    public int attackOffset;
    public Blinker clock2;
    private int frameIndex4;
    public Unit2[] equipment;
    public int[] drawOrder;
    public Tile2 sprite;
    private int frameCol;
    private int dirIndexZ;
    private Model headModel;
    public int height;
    private int frameOffset;
    public boolean inWater;
    private int frameStep2;
    private int offsetX;
    public short baseX2;
    private int frameBase;
    public short pendingFrame;
    private int cooldownA;
    public SyncVector attackers;
    public short armor;
    public Unit2[] slots;
    public int animCounter;
    public int gridRow;
    private int offsetY2;
    private int baseHeight;
    public int lastFrame;
    private int speed;
    public int actorId;
    public int bonusIndex;
    private int hiddenY;
    public int posX;
    private Model owner;
    private short actionPoints;
    private short auxIcon;
    private int[][] frameTable2;
    public int defaultTimer;
    public int posY;
    private int dirCounter;
    public String label;
    private boolean dirty;
    private short[] animFrameTable;
    public boolean attacking;
    private int cycleIndex2;
    private int actionIndex;
    public boolean animating;
    public int state;
    private int gapX;
    public int facing;
    private long accumTime;
    private long lastTick;
    private int animStep;
    private int baseX;
    public int columns;
    public static boolean paused2;
    public int width;
    public short nextFrame;
    public short agility;
    public static boolean debugMode2;
    public static boolean debugDraw;
    private short offsetY;
    private int frameFlags;
    public short firstFrame;
    public short bootSlot;
    private int baseY;
    public int remainingTime;
    private int[] frameDelays;
    // compared with itself as an always-false guard
    private static int opaqueGuard;
    public SyncVector spawnQueue;
    public short animState;
    public SyncVector currentAnim;
    private int animFrame;
    private Model lastTarget;
    public long lastAiTime;

    /**
     * Lookup table read everywhere in this class for sizes, indices, defaults and state codes.
     * Index 119 is the highest one read, so the table needs at least 120 entries before the first
     * `Actor` is constructed.
     */
    private static int[] constants;

    /**
     * Every default comes from `constants`. The booleans are set as `constants[k] != 0`, so
     * whether each starts true or false depends only on the table contents.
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
        visible = constants[0] != 0;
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

        // The table has `constants[4]` slots and is written at indices `constants[0]`,
        // `constants[3]`, `constants[13]` and `constants[15]`, so all four must be below that
        // size.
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
        // Values are written in adjacent pairs, and each pair gets the same value. `getRowOffset`
        // reads this table with `animFrame` as the index, so two neighbouring frames map to the
        // same column.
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
        // Ragged table: each row has its own length. `advanceFrame2` uses a row's length both to
        // wrap `frameCol` and, for movement, to split the row into three bands.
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

        // Overwrites the earlier `state` assignment, so a new actor starts in `constants[18]`.
        // `computeFrame`, `drawFrame` and `advanceFrame2` all treat that value the same as
        // `constants[3]`.
        state = constants[18];
    }

    /**
     * Looks up the sprite group for `armor` and chooses its move, hit, attack or idle frame array
     * by `state`. It then reads one entry at `frameOffset` and adds `frameBase * frameStride` to
     * it. If there is no group, or the group is disabled, it returns `constants[0]` as a byte.
     */
    private byte computeFrame() {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        FrameGroup g;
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

                // Clamps an overrun offset to the last entry. For example, with 4 frames and
                // `frameOffset` 6, index 3 is read.
                int n7 = this.frameData[(frameOffset >= frameData.length) ?
                        (frameData.length - constants[3]) :
                        frameOffset];
                // The sum is cast to byte, so results above 127 wrap around to negative values.
                return (byte) (n7 + frameBase * g.frameStride);
            }
        }
        return (byte) constants[0];
    }

    /**
     * Draws the `hairSlot` group's primary layer and then its secondary layer at the same point.
     * The frame argument comes from `computeDrawY` in the two idle-like states and from
     * `cooldownA` otherwise. The last argument is chosen by whether `facing` equals
     * `constants[3]`.
     */
    private void drawFrame(ScaledGraphics graphics, int x, int y, int scale) {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        FrameGroup g;
        int yShift = constants[0];
        // A vertical shift of `animCounter * scale` is applied only in the idle-like states and
        // only while `animCounter` is at most `constants[3]`.
        if ((state == constants[3] || state == constants[18])
                && animCounter <= constants[3]) {
            yShift = animCounter * scale;
        }
        if ((g = getCachedSprite(hairSlot, constants[0] != 0)) != null) {
            g.drawPrimary(graphics, x + getFrameOffset(),
                    y + yShift - getMoveDirection(),
                    (state == constants[3] || state == constants[18])
                            ? computeDrawY()
                            : (constants[2] + cooldownA * constants[41]),
                    (this.facing == constants[3])
                            ? constants[0]
                            : constants[13]);
            g.drawSecondary(graphics, x + getFrameOffset(),
                    y + yShift - getMoveDirection(),
                    (state == constants[3] || state == constants[18])
                            ? computeDrawY()
                            : (constants[2] + cooldownA * constants[41]),
                    (this.facing == constants[3])
                            ? constants[0]
                            : constants[13]);

        }
    }

    /**
     * For an in-water actor, calls that arrive within `clock2.duration` ms of
     * `clock2.lastChangeTime` only set `flashOn` and skip `init`. For example, with duration 500
     * and a last change at 1000, a call at 1300 returns early and a call at 1600 proceeds.
     */
    public final void update(FrameSet frames, int delta) {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        long current = System.currentTimeMillis();
        if (inWater) {
            if (current - clock2.lastChangeTime < clock2.duration) {
                clock2.flashOn = constants[3] != 0;
                return;
            } else {
                // Restarts the period and drains `remainingTime` by `clock2.offsetY`. A negative
                // result, such as 5 minus 8, is reset to `constants[0]`.
                clock2.lastChangeTime = current;
                remainingTime -= clock2.offsetY;

                if (remainingTime < 0) {
                    remainingTime = constants[0];
                }
            }
        }
        init(frames, delta);
    }

    /**
     * Returns a four-entry colour map, or null. The key is the kind of the `constants[53]`
     * equipment model when in water, or `pendingFrame` otherwise.
     */
    public final int[] getColors() {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        int[] colorMap = null;
        int bonusIndex2 = constants[10];
        if (inWater) {
            if (equipmentModels[constants[53]] != null) {
                bonusIndex2 = equipmentModels[constants[53]].definition.kind;
            }
        } else {
            bonusIndex2 = pendingFrame;
        }
        // `constants[10]` is the "no value" sentinel that the constructor also uses for
        // `pendingFrame`, so an untouched actor gets null.
        if (bonusIndex2 == constants[10]) {
            return null;

        }
        // Each of the three recognised kinds has two palettes. The second palette is used while
        // `charging`, `blocked` or `animating` is set. Entries at `constants[3]` and
        // `constants[15]` always share a value, and an unrecognised kind falls through and returns
        // null.
        if (bonusIndex2 == constants[99]) {
            if (charging || blocked || animating) {
                colorMap = new int[constants[4]];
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
     * Advances `frameCol` within a `frameTable2` row and sets `animRow` and `baseY`. This runs
     * only when `armor` is negative, `animating` is set and the table exists. `getFrameOffsetX`
     * uses `armor` only when it is non-negative, so the two paths do not overlap.
     */
    private void advanceFrame2() {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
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
        frameCol += constants[3];
        // `attacking` takes priority over every `state` branch. If `state` matches no branch,
        // `animRow` keeps its previous value.
        if (attacking) {
            animRow = constants[2];
        } else if (state == constants[3] || state == constants[18]) {
            animRow = constants[0];
            // In the idle-like states, the column toggles with the global frame counter, unless
            // `animState` is set, in which case `animCounter` drives it. `baseY` mirrors the
            // chosen column.
            frameCol = (GameCanvas.frameCounter % constants[37] > constants[53])
                    ? constants[3] : constants[0];
            if (animState >= 0) {
                frameCol = animCounter;
            }
            baseY = frameCol;
        } else if (state == constants[13]
                || state == constants[17]) {
            animRow = constants[3];
            // The movement row is split into three bands: below `group`, below `group` shifted
            // left by `constants[3]`, and the rest. Each band maps `baseY` to `constants[0]`,
            // `constants[3]` or `constants[13]`.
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
        // Wraps `frameCol` back to `constants[0]` once it passes the last index of the current
        // row.
        if (frameCol > this.frameTable2[animRow].length - constants[3]) {
            frameCol = constants[0];
        }
    }

    /**
     * Acts only in water. Clearing `cachedImage` before dropping the reference means any other
     * holder of the same `Tile2` also loses the image.
     */
    public final void clearCache() {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        if (inWater && sprite != null) {
            sprite.cachedImage = null;
            sprite = null;
        }
    }

    /**
     * Cycles through the four frames from `buildTypeTable` using the global frame counter modulo
     * `constants[54]`. Higher remainders pick earlier frames, and each frame gets its own small
     * x/y nudge. A null table draws nothing.
     */
    public final void drawAt(ScaledGraphics graphics, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        int[] frames;
        if ((frames = buildTypeTable()) == null) {
            return;
        }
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

    /**
     * With a non-negative `armor` and an enabled group, the result is the group's base index plus
     * the `indexTable` entry selected by `computeFrame`. Otherwise it falls back to
     * `constants[53]` while any of the three action flags is set, and to `constants[0]` when none
     * is.
     */
    private int getFrameOffsetX() {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        FrameGroup g;
        if (armor >= 0 && (g = getCachedSprite(armor, constants[3] != 0)) != null
                && g.enabled) {
            return g.baseIndex + g.indexTable[computeFrame()];
        }
        if (charging || blocked || animating) {
            return constants[53];
        }
        return constants[0];
    }

    /**
     * Turns a column into a flat index by adding `animationFrame` rows, each `constants[41]` wide.
     */
    private int offsetByBase(int offset) {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        return offset + animationFrame * constants[41];
    }

    /**
     * Builds a flat index from row `frameE`. The column is `animCounter` in the idle-like states
     * or when no action flag is set. Otherwise the column comes from `animFrameTable`, indexed by
     * `animFrame`.
     */
    private int getRowOffset() {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        if (blocked || charging || animating) {
            if (state == constants[3] || state == constants[18]) {
                return animCounter + frameE * constants[41];
            }
            return animFrameTable[animFrame] + frameE * constants[41];
        }

        return animCounter + frameE * constants[41];
    }

    /**
     * Linear scan of `World.units` for a `uid` equal to `other.actorId`. Every element is cast to
     * `Unit4`. It returns `constants[3] != 0` at the first match and `constants[0] != 0` if the
     * list is empty or has no match.
     */
    private static boolean hasSameType(Actor other) {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        for (int i = constants[0]; i < World.units.size(); i++) {
            Unit4 u = (Unit4) World.units.elementAt(i);
            if (other.actorId == u.uid) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Same row arithmetic as `offsetByBase`, but using `blend` as the row count.
     */
    private int addBlendOffset(int offset) {
        if (opaqueGuard != opaqueGuard) {
            int unused = opaqueGuard;
        }
        return offset + this.blend * constants[41];
    }
}
