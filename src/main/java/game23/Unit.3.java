/*
 * Holds a battle unit's state and turns it into drawing data: which animation frame to show, where
 * to offset the sprite, which weapon layers to draw, which hit box applies, and when an update is
 * allowed. Every default, including the idle frame table animCels and the pose table distCache,
 * comes from the static constants table during construction. The frame and offset helpers read
 * shared fields such as kind, atkIdx, facingDir, frameIndex, poseRow and the
 * acted/dead/attackMoved flags. They give a different result depending on whether the unit has a
 * sprite strip (spriteId >= 0) or uses the idle cels. update rate-limits setStats through the
 * entry's startTime and duration.
 */
package game23;

// Members called here but declared in other sections of this class:
// private int[] buildStatTable()
// private int getFrameOffset()
// public void setStats(FrameSet frames, int step)
// private int computeSpriteIndex()
// private int getStateOffset()
public class Unit extends EntryManager {
    private Sequence lastMergePathB;
    public static int defaultDepth;
    public TileView opponent;
    /**
     * Index into distCache, read by getBaseY for units that have acted, died or attack-moved; it
     * must stay below distCache's length, constants[17].
     */
    private int frameOffset;
    public byte stance;
    private int atkMoveCount;
    public short markerId;
    public String label;
    /**
     * Four-entry frame list built in the constructor from constants[11], [12], [14] and [16],
     * stored at the slots named by constants[0], [3], [13] and [15].
     */
    private int[] poolFrames;
    public short bottomFrameIndex;
    public int spriteSlotIdx;
    public Cursor flashRect;
    public ItemSlot[] items;
    private long atkFlashStartTime;
    private short armorOff;
    public short flashTimer;
    public int bandTop;
    private int chaseIdx;
    public short updateTimer;
    public static boolean debugFlag;
    private long atkMoveStartTime;
    private int idleFrame;
    private int prevCol;
    private int enemyTileCount;
    private int animTicks;
    private byte colYSub;
    /**
     * Supplies startTime, duration, stepCount and blinking to update; it is only read when
     * initialized is set, and it must be non-null then.
     */
    public UnitEntry entry;
    private int selectBadge;
    public boolean visible;
    public int bodyHeight;
    public ItemSlot[] equipSlots;
    public int highlightRange;
    private Sequence lastPredPath;
    public short overlayId;
    private static int sentinelRamKey;
    private int poseRow;
    public SyncVector sprEffects;
    private int flashMineColIdx;
    public ItemSlot[] spareSlots;
    public static boolean debugFlag2;
    private int colXSub;
    public boolean acted;
    public ItemSlot[] bagSlots;
    public short dirCode;
    private int cursorRange;
    public SyncVector actionLog;
    /**
     * Shared lookup table that every default, index and threshold in this class is read from; it
     * must be filled before the first Unit is constructed, because the constructor reads it
     * immediately.
     */
    private static int[] constants;
    /**
     * Pose table filled by the constructor in pairs, so neighbouring slots share a value; getBaseY
     * reads it with frameOffset.
     */
    private short[] distCache;
    public byte teamCode;
    public short spriteIndex;
    private int atkColorEnd;
    private int prevSelect;
    public static boolean debugFlag3;
    public int clearCounter;
    public boolean attackMoved;
    private int chaseJitterX;
    /**
     * Position in animFrameSeq; getFrameValue clamps it to the last entry rather than reading past
     * the end.
     */
    private int atkIdx;
    public SyncVector effectList;
    /**
     * Multiplied by the strip's column count, so each facing selects a whole row of frames in the
     * strip.
     */
    private int facingDir;
    private boolean flashActive;
    public int maxDisplayHP;
    public int width;
    public int renderTickCounter;
    public int frameIndex;
    public int hoverTile;
    public int healthValue;
    private int afterImageCount;
    public boolean initialized;
    public int height;
    public SyncVector jobIndices;
    private int rowIndex;
    public int bandWidth;
    private int idleVariant;
    private byte facing3;
    private int animRow;
    private boolean counterBuff;
    public short weaponSprite;
    private int selectedTile;
    private byte facing4;
    private SyncVector behaviors;
    public SyncVector flashMines;
    private int effectCounter;
    private int atkSubIdx;
    private byte tripStage;
    public int[] frameTimes;
    private boolean flipVert;
    private int afterImageInterval;
    /**
     * Idle frames for units without a sprite strip; the rows have different lengths, and
     * advanceFrame chooses a row (animRow) and a position in it (idleFrame).
     */
    private int[][] animCels;
    public short spriteId;
    private short assistOff;
    public short headItemId;
    public SyncVector statusEffects;
    public short auraId;
    /**
     * Overwritten on every getFrameValue call with the strip's frame list for the current kind, so
     * it is only valid right after that call.
     */
    private byte[] animFrameSeq;
    public boolean dead;
    public int kind;
    public short bodyItemId;
    public int facing;
    public long createdAt;
    public int actionPoints;
    private short pathLen;
    public boolean specialPose;
    private Sequence lastMergePathA;

    /**
     * Sets each field from a fixed index of constants, then builds the poolFrames, distCache and
     * animCels tables, so two new units start out identical apart from createdAt.
     */
    public Unit() {
        animTicks = constants[0];
        healthValue = constants[1];
        maxDisplayHP = constants[1];
        kind = constants[2];
        facing = constants[3];
        frameTimes = new int[constants[4]];
        new SyncVector();
        label = "";
        bodyHeight = constants[5];
        highlightRange = constants[6];
        width = constants[7];
        height = constants[8];
        visible = constants[3] != 0;
        acted = constants[0] != 0;
        dead = constants[0] != 0;
        counterBuff = constants[0] != 0;
        attackMoved = constants[0] != 0;
        sprEffects = new SyncVector();
        jobIndices = new SyncVector();
        statusEffects = new SyncVector();
        behaviors = new SyncVector();
        flashActive = constants[3] != 0;
        equipSlots = new ItemSlot[constants[2]];
        spareSlots = new ItemSlot[constants[2]];
        flashMines = new SyncVector();
        bandTop = constants[9];
        bandWidth = constants[9];
        atkFlashStartTime = 0L;
        effectList = new SyncVector();
        actionLog = new SyncVector();
        effectCounter = constants[0];
        // Wall-clock creation time in milliseconds; the same clock that update compares against
        // entry.startTime.
        createdAt = System.currentTimeMillis();
        renderTickCounter = constants[0];
        atkMoveStartTime = 0L;
        flipVert = constants[0] != 0;
        headItemId = (short) constants[10];
        bodyItemId = (short) constants[10];
        selectedTile = constants[10];
        hoverTile = constants[10];
        lastPredPath = null;
        lastMergePathA = null;
        lastMergePathB = null;
        flashRect = null;
        enemyTileCount = constants[0];
        prevSelect = constants[0];
        selectBadge = constants[0];
        atkSubIdx = constants[0];
        atkMoveCount = constants[0];
        flashMineColIdx = constants[0];
        afterImageCount = constants[0];
        afterImageInterval = constants[0];
        atkColorEnd = constants[0];
        int[] frames = new int[constants[4]];
        frames[constants[0]] = constants[11];
        frames[constants[3]] = constants[12];
        frames[constants[13]] = constants[14];
        frames[constants[15]] = constants[16];
        poolFrames = frames;
        spriteIndex = (short) constants[10];
        dirCode = (short) constants[10];
        weaponSprite = (short) constants[10];
        updateTimer = (short) constants[10];
        spriteId = (short) constants[10];
        pathLen = (short) constants[10];
        assistOff = (short) constants[10];
        flashTimer = (short) constants[10];
        armorOff = (short) constants[10];
        auraId = (short) constants[10];
        overlayId = (short) constants[10];
        facing4 = (byte) constants[0];
        // The array length constants[17] bounds which frameOffset values getBaseY may use.
        short[] poses = new short[constants[17]];
        poses[constants[0]] = (short) constants[13];
        poses[constants[3]] = (short) constants[13];
        poses[constants[13]] = (short) constants[15];
        poses[constants[15]] = (short) constants[15];
        poses[constants[4]] = (short) constants[4];
        poses[constants[2]] = (short) constants[4];
        poses[constants[18]] = (short) constants[2];
        poses[constants[19]] = (short) constants[2];
        poses[constants[20]] = (short) constants[18];
        poses[constants[21]] = (short) constants[18];
        distCache = poses;
        chaseIdx = constants[0];
        chaseJitterX = constants[0];
        tripStage = (byte) constants[13];
        // idle animation frames, one row per animation row
        int[][] cels = new int[constants[18]][];
        // animCels rows are sized constants[13], constants[18] and constants[3], so idleFrame must
        // be wrapped per row, which advanceFrame does.
        int[] row = new int[constants[13]];
        row[constants[0]] = constants[22];
        row[constants[3]] = constants[23];
        cels[constants[0]] = row;
        row = new int[constants[18]];
        row[constants[0]] = constants[24];
        row[constants[3]] = constants[24];
        row[constants[13]] = constants[25];
        row[constants[15]] = constants[25];
        row[constants[4]] = constants[26];
        row[constants[2]] = constants[26];
        cels[constants[3]] = row;
        row = new int[constants[3]];
        row[constants[0]] = constants[27];
        cels[constants[13]] = row;
        row = new int[constants[3]];
        row[constants[0]] = constants[28];
        cels[constants[15]] = row;
        row = new int[constants[3]];
        row[constants[0]] = constants[29];
        cels[constants[4]] = row;
        row = new int[constants[18]];
        row[constants[0]] = constants[22];
        row[constants[3]] = constants[22];
        row[constants[13]] = constants[22];
        row[constants[15]] = constants[23];
        row[constants[4]] = constants[23];
        row[constants[2]] = constants[23];
        cels[constants[2]] = row;
        animCels = cels;
        // kind ends up as constants[18] and replaces the earlier constants[2] value, so frame
        // selection starts in the branch shared by kinds constants[3] and constants[18].
        kind = constants[18];
    }

    // ==================== Animation & display ====================

    /**
     * Return the animation frame index to draw, picking the frame sequence for the unit's kind.
     */
    private byte getFrameValue() {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        // With no strip, or an inactive one, the method returns constants[0] and leaves
        // animFrameSeq unchanged.
        AnimStrip strip;
        if ((strip = acquire(spriteId, constants[3] != 0)) == null || !strip.isActive)
            return (byte) constants[0];
        // Kinds constants[3] and constants[18] share the plain frames list; the others pick the
        // down, right or left list, and any unlisted kind falls back to plain frames.
        if (kind != constants[3] && kind != constants[18]) {
            if (kind == constants[13] || kind == constants[17])
                animFrameSeq = strip.downFrames;
            else if (kind == constants[4])
                animFrameSeq = strip.rightFrames;
            else if (kind == constants[15])
                animFrameSeq = strip.leftFrames;
            else
                animFrameSeq = strip.frames;
        } else
            animFrameSeq = strip.frames;
        // Adds a row offset for the facing: for example, with columns 8 and facingDir 2, entry 3
        // becomes frame 19.
        return (atkIdx >= animFrameSeq.length)
                ? (byte) (animFrameSeq[animFrameSeq.length - constants[3]] + facingDir * strip.columns)
                : (byte) (animFrameSeq[atkIdx] + facingDir * strip.columns);

    }

    /**
     * Draws the weapon strip's back layer and then its front layer at the same position, offset by
     * getStateOffset and computeSpriteIndex; drawing front first would hide it behind the back
     * layer.
     */
    private void drawWeapon(ScaledGraphics graphics, int x, int y, int bob) {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        AnimStrip strip = acquire(weaponSprite, constants[0] != 0);
        int lift = constants[0];
        // Only kinds constants[3] and constants[18] bob the weapon: at frameIndex 1 with bob 2 the
        // weapon moves 2 pixels down, and above constants[3] it stays put.
        if ((kind == constants[3] || kind == constants[18]) && frameIndex <= constants[3]) {
            lift = frameIndex * bob;
        }
        if (strip != null) {
            // Other kinds take their frame from poseRow times the row stride constants[41], plus
            // constants[2]; the two kinds above use getFrameOffset. The last argument depends on
            // whether facing equals constants[3].
            strip.drawBack(graphics, x + getStateOffset(), y + lift - computeSpriteIndex(),
                    kind != constants[3] && kind != constants[18] ? constants[2] + poseRow * constants[41] : getFrameOffset(),
                    facing == constants[3] ? constants[0] : constants[13]);
            strip.drawFront(graphics, x + getStateOffset(), y + lift - computeSpriteIndex(),
                    kind != constants[3] && kind != constants[18] ? constants[2] + poseRow * constants[41] : getFrameOffset(),
                    facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    private void advanceFrame() {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        // Only advance if this unit has idle animation data
        if (spriteId >= 0 || !attackMoved || animCels == null)
            return;
        // Runs only for strip-less units that have attack-moved, which keeps it separate from the
        // strip path in getFrameOffset2.
        idleFrame += constants[3];
        if (specialPose) {
            animRow = constants[2];
        } else if (kind != constants[3] && kind != constants[18]) {
            if (kind != constants[13] && kind != constants[17]) {
                if (kind == constants[15])
                    animRow = constants[13];
                else if (kind == constants[4])
                    animRow = constants[15];
                else if (kind == constants[48])
                    animRow = constants[4];
            } else {
                animRow = constants[3];
                // the variant follows which third of the row the frame is in
                int third = animCels[animRow].length / constants[15];
                // For example, with a row of 6 cels the third is 2, so frames 0–1 give variant
                // constants[0], 2–3 give constants[3], and later frames give constants[13].
                if (idleFrame < third) idleVariant = constants[0];
                else if (idleFrame < third << constants[3]) idleVariant = constants[3];
                else idleVariant = constants[13];
            }
        } else {
            animRow = constants[0];
            // Switches idleFrame between two values depending on whether GameScreen.frameCounter
            // modulo constants[37] is above constants[53], which gives a slow two-frame idle loop.
            idleFrame = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
            // A non-negative dirCode replaces the timed frame with frameIndex.
            if (dirCode >= 0)
                idleFrame = frameIndex;
            idleVariant = idleFrame;
        }
        // Wraps past the last cel of the chosen row; for kinds that match no branch, animRow keeps
        // its previous value and the wrap uses that row.
        if (idleFrame > animCels[animRow].length - constants[3]) {
            idleFrame = constants[0];
        }
    }

    /** Apply a FrameSet; when initialized, only once its entry's cooldown has passed. */
    public final void update(FrameSet frames, int step) {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        // Timestamps are in milliseconds, matching createdAt and entry.startTime.
        long timeNow = System.currentTimeMillis();
        if (initialized) {
            // For example, with startTime 1000, duration 500 and now 1300, the call only sets
            // blinking and returns, and setStats is skipped.
            if (timeNow - entry.startTime < entry.duration) {
                entry.blinking = constants[3] != 0;
                return;
            }
            // Restarting the cooldown and charging stepCount happen before setStats, so a call
            // that fails inside setStats still uses up the turn's points.
            entry.startTime = timeNow;
            actionPoints -= entry.stepCount;
            // For example, 3 points less a stepCount of 5 gives -2, which is reset to
            // constants[0].
            if (actionPoints < 0) actionPoints = constants[0];
        }
        setStats(frames, step);
    }

    /**
     * Returns a four-value box chosen by item code and by whether the unit is still idle (not
     * dead, acted or attackMoved); in every box the second and fourth slots hold the same value.
     */
    public final int[] getHitBox() {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        int[] box = null;
        int code = constants[10];
        // Initialized units read the code from the items slot at constants[53], so items must be
        // allocated by then; other units use headItemId, which starts as constants[10].
        if (initialized) {
            if (items[constants[53]] != null)
                code = items[constants[53]].descriptor.value;
        } else
            code = headItemId;
        // constants[10] marks "no item", so a new unit that is not initialized gets null.
        if (code == constants[10]) return null;
        if (code == constants[99]) {
            if (!dead && !acted && !attackMoved) {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[100];
                values[constants[3]] = constants[101];
                values[constants[13]] = constants[102];
                values[constants[15]] = constants[101];
                box = values;
            } else {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[103];
                values[constants[3]] = constants[104];
                values[constants[13]] = constants[105];
                values[constants[15]] = constants[104];
                box = values;
            }
        } else if (code == constants[106]) {
            if (!dead && !acted && !attackMoved) {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[107];
                values[constants[3]] = constants[108];
                values[constants[13]] = constants[109];
                values[constants[15]] = constants[108];
                box = values;
            } else {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[110];
                values[constants[3]] = constants[111];
                values[constants[13]] = constants[112];
                values[constants[15]] = constants[111];
                box = values;
            }
        } else if (code == constants[113]) {
            if (!dead && !acted && !attackMoved) {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[114];
                values[constants[3]] = constants[115];
                values[constants[13]] = constants[116];
                values[constants[15]] = constants[115];
                box = values;
            } else {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[117];
                values[constants[3]] = constants[118];
                values[constants[13]] = constants[119];
                values[constants[15]] = constants[118];
                box = values;
            }
        }
        // Stays null when the code matches none of constants[99], constants[106] or
        // constants[113], so callers must handle null even for real items.
        return box;
    }

    public final void releaseOpponent() {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        // Clears the opponent's owner back-link before dropping the reference, so neither side
        // keeps pointing at the other.
        if (initialized && opponent != null) {
            opponent.owner = null;
            opponent = null;
        }
    }

    /* Cycles through the four icons of the stat table over time. */
    private void drawIconInternal() {
    }

    public final void drawIcon(ScaledGraphics target, int x, int y) {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        int[] templateCels;
        // Without a stat table nothing is drawn; with one, it must hold at least four cels.
        if ((templateCels = buildStatTable()) == null)
            return;
        int shadowColor = constants[80];
        // The counter modulo constants[54] cycles through four bands, each showing a different
        // cel, nudged by a few pixels to suggest motion.
        int phase = GameScreen.frameCounter % constants[54];
        if (phase > constants[21]) {
            FrameCache.drawFrame(target, templateCels[constants[0]], x, y, constants[0], shadowColor);
        } else if (phase > constants[18]) {
            FrameCache.drawFrame(target, templateCels[constants[3]], x, y + constants[13], constants[0], shadowColor);
        } else if (phase > constants[15]) {
            FrameCache.drawFrame(target, templateCels[constants[13]], x - constants[13], y + constants[3], constants[0], shadowColor);
        } else {
            FrameCache.drawFrame(target, templateCels[constants[15]], x - constants[13], y, constants[0], shadowColor);
        }
    }

    /**
     * Strip units get the strip's base x offset plus a per-frame offset for the current
     * getFrameValue; other units get constants[0] while idle and constants[53] otherwise.
     */
    private int getFrameOffset2() {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        AnimStrip strip;
        if (spriteId >= 0 &&
                (strip = acquire(spriteId, constants[3] != 0)) != null && strip.isActive) {
            return strip.xOffset + strip.xOffsetByFrame[getFrameValue()];
        } else
            return !dead && !acted && !attackMoved ? constants[0] : constants[53];
    }

    private int offsetX2(int i) {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        // colXSub steps in units of the same stride constants[41] that getBaseY and drawWeapon use
        // for rows.
        return i + colXSub * constants[41];
    }

    private int getBaseY() {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        // Idle units always use frameIndex; only units that acted, died or attack-moved and are
        // not kind constants[3] or constants[18] use the distCache pose.
        if (!acted && !dead && !attackMoved)
            return frameIndex + rowIndex * constants[41];
        if (kind != constants[3] && kind != constants[18])
            return distCache[frameOffset] + rowIndex * constants[41];
        return frameIndex + rowIndex * constants[41];
    }

    /**
     * Searches World.units for a record whose id equals the unit's spriteSlotIdx; every element
     * must be a Unit3 or the cast throws, and an empty list always gives the false result.
     */
    private static boolean isRegistered(Unit c) {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        for (int i = constants[0]; i < World.units.size(); i++) {
            Unit3 record = (Unit3) World.units.elementAt(i);
            // Returns at the first match, so duplicate ids do not change the result.
            if (c.spriteSlotIdx == record.id) return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    private int offsetY(int i) {
        if (sentinelRamKey != sentinelRamKey) {
            int unused = sentinelRamKey;
        }
        // colYSub is a byte, so each step is still multiplied by constants[41] in int arithmetic
        // before it is added.
        return i + colYSub * constants[41];
    }
}
