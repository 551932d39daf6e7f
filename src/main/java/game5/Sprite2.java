/*
 * Runs one animated map sprite: update advances a per-tick state machine that moves the sprite by
 * accumulated velocities, patrols it around a home point, runs attack approaches and walks it back
 * home. draw paints the current frame or layered body parts, then a health bar and status icons,
 * from the same fields. Every literal comes from the static constants table. The static block
 * unpacks that table first and then uses it to build three byte tables of frame sequences,
 * addressed by typeId - constants[3]. The state field chooses which helper update calls
 * (updateState, updatePhysics, updateBehavior or updateAnimation), and each rewrites posX, posY,
 * frame, frameIndex, lifetime, hashSeed and state for the next tick. spriteTypes[typeId] supplies
 * images, frame lists, the movement variant and the leash distance tag, while static fields such
 * as lastTick, baseTime and firstSlot are shared by every sprite.
 */
package game5;

/**
 * draw puts the sprite's own image between the inherited drawEntries and renderEntries calls, and
 * update ends each full tick with the inherited pruneStale. Every comparison such as typeId ==
 * constants[24] only has meaning once initConstants has filled the constants table, so no member
 * may be used before class initialisation has finished.
 */
public final class Sprite2 extends EntryRenderer {
    /**
     * Countdown read by updateAnimation: each call subtracts constants[0], and only when the
     * result is zero or below does that method choose the next state. States 2, 4, 5 and 6 of
     * update, the out-of-bounds reset in state 1 and updateAnimation's own reset all write
     * constants[1] into it.
     */
    private int actionLatch;
    private Sprite2Data data;
    /**
     * Index into spriteTypes and, after subtracting constants[3], into frameSequences,
     * pairedFrameSequences and reverseFrameSequences. Most branches in update, draw and
     * updateAnimation compare it with specific constants entries to pick frames or effects, so
     * changing a sprite's type changes all of those choices at once.
     */
    public int typeId;
    private byte mode;
    /**
     * Unit whose position updateState's first phase aims at and spawns its effect on; playSound
     * also anchors the effects of a few types to it. updateState only acts while this is non-null
     * and lifetime is 0.
     */
    private Unit currentSlot;
    private static MapObject effect;
    /**
     * When set, draw adds frame constants[127] above the sprite. Its height offset depends on
     * whether the health bar and a label are also shown. State 1 of update overwrites it with the
     * constants[1] flag value together with held, cyclic, airborne and blocked.
     */
    public boolean quiet;
    /**
     * When set, draw alternates frames constants[130] and constants[131] on the frameTime test,
     * and updateBehavior sets frame to constants[1] and returns before any movement. The lurch and
     * return-home tests in updateState, updatePhysics and state 3 also check it.
     */
    public boolean held;
    /**
     * Unit read by reset, updateBehavior and updateAnimation. Its facingSign shifted left by
     * constants[12] seeds hashSeed when fillEnabled restarts the sprite. updateAnimation clears it
     * at the end of every call that gets past the latch.
     */
    public Unit target;
    /**
     * Shared by all sprites, so reset on any one of them restarts the timing for every other one.
     * draw's shrinking sequence for types constants[13] and constants[14] and the 1200 ms exit in
     * state 1 both measure from this value.
     */
    private static long lastTick;
    /**
     * Selects the colour getAnimationFrame returns, which draw uses to fill the health bar.
     */
    public int facing;
    private int bitCount;
    /**
     * update switches on this with the literal cases 1 to 9, while every write elsewhere stores a
     * constants entry. A value that matches no case does nothing in the switch, but the shared
     * tail (moveTowardTarget, removal check, pruneStale) still runs.
     */
    public int state;
    private int pendingIndex;
    public int currentPixelStep;
    /**
     * findById matches on this. Several timers add actorId modulo a constant so that sprites of
     * one type leave their states on different ticks. A sprite whose actorId equals constants[2]
     * is not forced into state constants[0] by health reaching zero.
     */
    public short actorId;
    /**
     * Together with health <= 0, makes update remove the sprite from World.entities at the end of
     * the tick.
     */
    private boolean hidden;
    /**
     * When set, draw paints frame constants[132] at (posX, y), and updateBehavior returns right
     * after the fillEnabled check, so the sprite neither patrols nor changes frame. The lurch and
     * return-home tests in updateState, updatePhysics and state 3 also read it.
     */
    public boolean airborne;
    public short sortKey;
    public int itemPos;
    private boolean fill;
    /**
     * Sprite that moveTowardTarget closes in on each tick, and that updatePhysics aims at while
     * target2 is null. It is cleared when the chase arrives or when the dead-path animation in
     * updateState or updatePhysics finishes.
     */
    private Sprite2 leader;
    /**
     * reset writes it from constants[0]. While it holds, updateBehavior restarts the sprite in
     * state constants[0] with fresh lifetime and hashSeed on every call. updateAnimation only
     * takes its rest branch when this and target are both present or health is 0.
     */
    public boolean fillEnabled;
    /**
     * Set only by the last statement of the static block. It is null until then, so code reached
     * from initEncoded or initConstants during class loading would see null.
     */
    private static byte[][] reverseFrameSequences;
    public int pauseCycles;
    private int saveIndex;
    /**
     * When set, draw paints one of frames constants[133] to constants[135] above the sprite, and
     * it takes part in the same movement tests as held and airborne.
     */
    public boolean blocked;
    private byte subMode;
    private boolean nested;
    public static Unit defaultOwner;
    /**
     * Vertical direction multiplier for updateBehavior variants 4 and 5. It turns to constants[2]
     * once posY passes homeY + constants[47], and to constants[0] once posY falls below homeY -
     * (constants[52] + frameCounter % constants[43]). The second limit shifts with the frame
     * counter, so the turning height varies from tick to tick.
     */
    private int dirY;
    private byte layer;
    /**
     * Horizontal step: state 1 adds it to posX every tick and drifts it by frame-time rules. In
     * state 3 it instead counts approach ticks and ends the approach once it exceeds
     * constants[54]. Every return-home completion and setWorld write constants[1] into it.
     */
    private int hashSeed;
    public boolean inSaveList;
    /**
     * Read only through readData. Each row is the loop of frame indices for one type, and readData
     * wraps the tick with the row's length.
     */
    private static byte[][] frameSequences;
    /**
     * Starts at constants[0] for each new instance and serves several roles by state. In states 1
     * and 6 it is a vertical speed added to posY. In states 2 and 4 it is a tick counter. In state
     * 3, updateState and updatePhysics, 0 means "approach" and constants[0] means "return home".
     */
    public int lifetime = Sprite2.constants[0];
    /**
     * Cached height of image constants[1] of the sprite's kind, measured by draw the first time it
     * is zero. When dead is set it is forced to constants[63]. Labels, the health bar and the
     * status icons are placed by subtracting it from y.
     */
    public int frameFormat;
    /**
     * Unit chased by the second half of moveTowardTarget and preferred over leader by
     * updatePhysics. setTarget stores here. The chase ends when the unit's actionState becomes
     * constants[17] or constants[118], or when it is reached.
     */
    public Unit target2;
    /**
     * Filled once by initConstants from the decoded string. Indexes are fixed positions, so
     * inserting an entry would shift the meaning of every later index used in this class.
     */
    private static int[] constants;
    private long bitGroup;
    /**
     * Unit that updateBehavior variant 4 reacts to for types at or above constants[113]. While its
     * actionState is neither constants[0] nor constants[44] the sprite can speed up and keeps to
     * its leash, and otherwise it is steered by nested and closed.
     */
    private Unit effect2;
    /**
     * Index into Strings.labels for the label draw shows above the sprite. The values
     * constants[0], constants[18] and constants[12] also make the health bar taller and wider. A
     * value above zero makes update call BaseTask.release when the sprite is removed, and the
     * value is passed on to Missile.spawnOnOwner.
     */
    public short iconType;
    /**
     * Position within spriteTypes[typeId].tileData or one of its frameOffsets rows. Each user
     * wraps it back to constants[1] when it passes the end of the row it reads.
     */
    public int frameIndex;
    public static SyncVector defaultTable;
    private int walkDelay;
    private static String stringPool;
    private static int opaqueValue;
    private SyncVector receiveBuffer;
    /**
     * Index into spriteTypes[typeId].images for a plain draw, or into layers for a layered draw.
     * update and isBlocked refuse to draw when, with dead unset, it is out of range or points to a
     * null image.
     */
    public int frame;
    /**
     * Used as the full value of the health bar: draw divides health by the larger of flags and
     * health. For example, health 30 with flags 120 gives 30 * 100 / 120 = 25, while health 150
     * with flags 120 divides by 150 and shows 100.
     */
    public int flags;
    private long bitBuffer;
    private int accessCost;
    /**
     * Signed horizontal direction: updateBehavior multiplies speeds by it. Elsewhere it holds
     * constants[0], constants[1] or constants[2]. draw uses the unflipped transform constants[1]
     * when it is above zero, and mirrors layered parts only when it equals constants[0].
     */
    public int facing2;
    public boolean moving;
    /**
     * Effect id spawned when an approach arrives or a dead-path animation reaches its trigger
     * frame. In moveTowardTarget and updatePhysics the id constants[2] is replaced by
     * constants[144]. A negative id makes state 3 run its own attack instead of delegating to
     * updateState.
     */
    private short effectId;
    private int ext;
    public boolean working;
    /**
     * Read only through readAltData, which state 1 uses to pick the frame after an out-of-bounds
     * reset.
     */
    private static byte[][] pairedFrameSequences;
    /**
     * Together with homeX, the point the return-home phases move toward. Variants 4 and 5 bounce
     * posY around it.
     */
    public int homeY;
    public int defense;
    /**
     * Per-type data indexed by typeId: images, layered parts, frame lists, movement variant, kind
     * (speed), tag (leash distance) and width (attack style). Nothing in this class checks typeId
     * against its length.
     */
    public static LevelData[] spriteTypes;

    // Builds the frame sequence tables from the constant pool.
    static {
        // Must come first: initConstants reads the encoded string that initEncoded sets. Every
        // later statement in this block, and the lifetime initializer of each new instance, reads
        // constants.
        initEncoded();
        initConstants();
        defaultTable = new SyncVector();
        // frameSequences gets constants[146] rows. readData indexes it by typeId - constants[3]
        // and wraps the tick with the row's length, so a row's length is the loop length of that
        // type's animation.
        byte[][] sequenceTable = new byte[constants[146]][];
        // Each block allocates a row, writes one value per position and stores the row at the slot
        // named by an index constant. Positions, values, lengths and slots all come from
        // constants, so a row's contents can only be read off after initConstants has run.
        int slot0 = constants[1];
        byte[] row1 = new byte[constants[45]];
        row1[constants[1]] = (byte) constants[12];
        row1[constants[0]] = (byte) constants[45];
        row1[constants[18]] = (byte) constants[17];
        row1[constants[12]] = (byte) constants[44];
        sequenceTable[slot0] = row1;
        // A row allocated without writes holds only zero bytes, so readData returns 0 for every
        // tick of that type if its length is nonzero. A zero length makes the modulo throw
        // ArithmeticException, which readData's catch turns into constants[1].
        sequenceTable[constants[0]] = new byte[constants[0]];
        int slot1 = constants[18];
        // Eight positions holding constants[18] four times and then constants[12] four times, so
        // each of the two values lasts four ticks of the loop.
        byte[] row2 = new byte[constants[8]];
        row2[constants[1]] = (byte) constants[18];
        row2[constants[0]] = (byte) constants[18];
        row2[constants[18]] = (byte) constants[18];
        row2[constants[12]] = (byte) constants[18];
        row2[constants[45]] = (byte) constants[12];
        row2[constants[17]] = (byte) constants[12];
        row2[constants[44]] = (byte) constants[12];
        row2[constants[46]] = (byte) constants[12];
        sequenceTable[slot1] = row2;
        int slot2 = constants[12];
        byte[] row3 = new byte[constants[18]];
        row3[constants[1]] = (byte) constants[1];
        row3[constants[0]] = (byte) constants[0];
        sequenceTable[slot2] = row3;
        int slot3 = constants[45];
        byte[] row4 = new byte[constants[18]];
        row4[constants[1]] = (byte) constants[1];
        row4[constants[0]] = (byte) constants[0];
        sequenceTable[slot3] = row4;
        int slot4 = constants[17];
        byte[] row5 = new byte[constants[12]];
        row5[constants[1]] = (byte) constants[12];
        row5[constants[0]] = (byte) constants[45];
        row5[constants[18]] = (byte) constants[17];
        sequenceTable[slot4] = row5;
        sequenceTable[constants[44]] = new byte[constants[0]];
        int slot5 = constants[46];
        byte[] row6 = new byte[constants[44]];
        row6[constants[1]] = (byte) constants[12];
        row6[constants[0]] = (byte) constants[12];
        row6[constants[18]] = (byte) constants[45];
        row6[constants[12]] = (byte) constants[45];
        row6[constants[45]] = (byte) constants[17];
        row6[constants[17]] = (byte) constants[17];
        sequenceTable[slot5] = row6;
        sequenceTable[constants[8]] = new byte[constants[0]];
        int slot6 = constants[16];
        byte[] row7 = new byte[constants[12]];
        row7[constants[1]] = (byte) constants[12];
        row7[constants[0]] = (byte) constants[45];
        row7[constants[18]] = (byte) constants[17];
        sequenceTable[slot6] = row7;
        int slot7 = constants[43];
        byte[] row8 = new byte[constants[17]];
        // Each position receives the same constant that names it, so for this type the sequence
        // value equals the wrapped position for every filled slot.
        row8[constants[1]] = (byte) constants[1];
        row8[constants[0]] = (byte) constants[0];
        row8[constants[18]] = (byte) constants[18];
        row8[constants[12]] = (byte) constants[12];
        row8[constants[45]] = (byte) constants[45];
        sequenceTable[slot7] = row8;
        int slot8 = constants[140];
        byte[] row9 = new byte[constants[12]];
        row9[constants[1]] = (byte) constants[12];
        row9[constants[0]] = (byte) constants[45];
        row9[constants[18]] = (byte) constants[17];
        sequenceTable[slot8] = row9;
        int slot9 = constants[54];
        byte[] row10 = new byte[constants[12]];
        row10[constants[1]] = (byte) constants[45];
        row10[constants[0]] = (byte) constants[17];
        row10[constants[18]] = (byte) constants[44];
        sequenceTable[slot9] = row10;
        sequenceTable[constants[111]] = new byte[constants[0]];
        int slot10 = constants[118];
        byte[] row11 = new byte[constants[18]];
        row11[constants[1]] = (byte) constants[1];
        row11[constants[0]] = (byte) constants[0];
        sequenceTable[slot10] = row11;
        int slot11 = constants[53];
        byte[] row12 = new byte[constants[18]];
        row12[constants[1]] = (byte) constants[1];
        row12[constants[0]] = (byte) constants[0];
        sequenceTable[slot11] = row12;
        int slot12 = constants[49];
        byte[] row13 = new byte[constants[44]];
        row13[constants[1]] = (byte) constants[12];
        row13[constants[0]] = (byte) constants[12];
        row13[constants[18]] = (byte) constants[45];
        row13[constants[12]] = (byte) constants[45];
        row13[constants[45]] = (byte) constants[17];
        row13[constants[17]] = (byte) constants[17];
        sequenceTable[slot12] = row13;
        int slot13 = constants[147];
        byte[] row14 = new byte[constants[12]];
        row14[constants[1]] = (byte) constants[1];
        row14[constants[0]] = (byte) constants[0];
        row14[constants[18]] = (byte) constants[18];
        sequenceTable[slot13] = row14;
        int slot14 = constants[148];
        byte[] row15 = new byte[constants[12]];
        row15[constants[1]] = (byte) constants[1];
        row15[constants[0]] = (byte) constants[0];
        row15[constants[18]] = (byte) constants[18];
        sequenceTable[slot14] = row15;
        int slot15 = constants[149];
        byte[] row16 = new byte[constants[45]];
        // Four positions with the four distinct values constants[17], constants[44], constants[46]
        // and constants[8], so this type changes value on every tick of its loop.
        row16[constants[1]] = (byte) constants[17];
        row16[constants[0]] = (byte) constants[44];
        row16[constants[18]] = (byte) constants[46];
        row16[constants[12]] = (byte) constants[8];
        sequenceTable[slot15] = row16;
        int slot16 = constants[52];
        byte[] row17 = new byte[constants[12]];
        row17[constants[1]] = (byte) constants[1];
        row17[constants[0]] = (byte) constants[0];
        row17[constants[18]] = (byte) constants[18];
        sequenceTable[slot16] = row17;
        int slot17 = constants[150];
        byte[] row18 = new byte[constants[12]];
        row18[constants[1]] = (byte) constants[1];
        row18[constants[0]] = (byte) constants[0];
        row18[constants[18]] = (byte) constants[18];
        sequenceTable[slot17] = row18;
        int slot18 = constants[129];
        byte[] row19 = new byte[constants[12]];
        row19[constants[1]] = (byte) constants[1];
        row19[constants[0]] = (byte) constants[0];
        row19[constants[18]] = (byte) constants[18];
        sequenceTable[slot18] = row19;
        int slot19 = constants[151];
        byte[] row20 = new byte[constants[45]];
        row20[constants[1]] = (byte) constants[12];
        row20[constants[0]] = (byte) constants[45];
        row20[constants[18]] = (byte) constants[17];
        row20[constants[12]] = (byte) constants[44];
        sequenceTable[slot19] = row20;
        int slot20 = constants[47];
        byte[] row21 = new byte[constants[12]];
        row21[constants[1]] = (byte) constants[1];
        row21[constants[0]] = (byte) constants[0];
        row21[constants[18]] = (byte) constants[18];
        sequenceTable[slot20] = row21;
        int slot21 = constants[152];
        byte[] row22 = new byte[constants[45]];
        row22[constants[1]] = (byte) constants[1];
        row22[constants[0]] = (byte) constants[0];
        row22[constants[18]] = (byte) constants[18];
        row22[constants[12]] = (byte) constants[12];
        sequenceTable[slot21] = row22;
        int slot22 = constants[126];
        byte[] row23 = new byte[constants[12]];
        row23[constants[1]] = (byte) constants[1];
        row23[constants[0]] = (byte) constants[0];
        row23[constants[18]] = (byte) constants[18];
        sequenceTable[slot22] = row23;
        int slot23 = constants[153];
        byte[] row24 = new byte[constants[12]];
        row24[constants[1]] = (byte) constants[1];
        row24[constants[0]] = (byte) constants[0];
        row24[constants[18]] = (byte) constants[18];
        sequenceTable[slot23] = row24;
        int slot24 = constants[128];
        byte[] row25 = new byte[constants[12]];
        row25[constants[1]] = (byte) constants[1];
        row25[constants[0]] = (byte) constants[0];
        row25[constants[18]] = (byte) constants[18];
        sequenceTable[slot24] = row25;
        int slot25 = constants[154];
        byte[] row26 = new byte[constants[12]];
        row26[constants[1]] = (byte) constants[1];
        row26[constants[0]] = (byte) constants[0];
        row26[constants[18]] = (byte) constants[18];
        sequenceTable[slot25] = row26;
        // A run of slots that receive unwritten rows, with the same zero-or-exception behaviour in
        // readData as the first such row.
        sequenceTable[constants[98]] = new byte[constants[0]];
        sequenceTable[constants[155]] = new byte[constants[0]];
        sequenceTable[constants[156]] = new byte[constants[0]];
        sequenceTable[constants[125]] = new byte[constants[0]];
        int slot26 = constants[157];
        byte[] row27 = new byte[constants[12]];
        row27[constants[1]] = (byte) constants[1];
        row27[constants[0]] = (byte) constants[0];
        row27[constants[18]] = (byte) constants[18];
        sequenceTable[slot26] = row27;
        sequenceTable[constants[158]] = new byte[constants[0]];
        sequenceTable[constants[159]] = new byte[constants[0]];
        int slot27 = constants[160];
        byte[] row28 = new byte[constants[44]];
        // Six positions in pairs: constants[1] twice, constants[0] twice, constants[18] twice, so
        // each value is held for two consecutive reads of the wrapped tick.
        row28[constants[1]] = (byte) constants[1];
        row28[constants[0]] = (byte) constants[1];
        row28[constants[18]] = (byte) constants[0];
        row28[constants[12]] = (byte) constants[0];
        row28[constants[45]] = (byte) constants[18];
        row28[constants[17]] = (byte) constants[18];
        sequenceTable[slot27] = row28;
        int slot28 = constants[161];
        // The same paired pattern stretched to constants[43] positions, continuing with
        // constants[12] and constants[45] pairs.
        byte[] row29 = new byte[constants[43]];
        row29[constants[1]] = (byte) constants[1];
        row29[constants[0]] = (byte) constants[1];
        row29[constants[18]] = (byte) constants[0];
        row29[constants[12]] = (byte) constants[0];
        row29[constants[45]] = (byte) constants[18];
        row29[constants[17]] = (byte) constants[18];
        row29[constants[44]] = (byte) constants[12];
        row29[constants[46]] = (byte) constants[12];
        row29[constants[8]] = (byte) constants[45];
        row29[constants[16]] = (byte) constants[45];
        sequenceTable[slot28] = row29;
        // From here on each row has the eight-entry paired pattern (pairs of constants[1],
        // constants[0], constants[18], constants[12]). Each is its own array, so editing one
        // type's row leaves the others unchanged.
        int slot29 = constants[162];
        byte[] row30 = new byte[constants[8]];
        row30[constants[1]] = (byte) constants[1];
        row30[constants[0]] = (byte) constants[1];
        row30[constants[18]] = (byte) constants[0];
        row30[constants[12]] = (byte) constants[0];
        row30[constants[45]] = (byte) constants[18];
        row30[constants[17]] = (byte) constants[18];
        row30[constants[44]] = (byte) constants[12];
        row30[constants[46]] = (byte) constants[12];
        sequenceTable[slot29] = row30;
        int slot30 = constants[63];
        byte[] row31 = new byte[constants[8]];
        row31[constants[1]] = (byte) constants[1];
        row31[constants[0]] = (byte) constants[1];
        row31[constants[18]] = (byte) constants[0];
        row31[constants[12]] = (byte) constants[0];
        row31[constants[45]] = (byte) constants[18];
        row31[constants[17]] = (byte) constants[18];
        row31[constants[44]] = (byte) constants[12];
        row31[constants[46]] = (byte) constants[12];
        sequenceTable[slot30] = row31;
        int slot31 = constants[163];
        byte[] row32 = new byte[constants[8]];
        row32[constants[1]] = (byte) constants[1];
        row32[constants[0]] = (byte) constants[1];
        row32[constants[18]] = (byte) constants[0];
        row32[constants[12]] = (byte) constants[0];
        row32[constants[45]] = (byte) constants[18];
        row32[constants[17]] = (byte) constants[18];
        row32[constants[44]] = (byte) constants[12];
        row32[constants[46]] = (byte) constants[12];
        sequenceTable[slot31] = row32;
        int slot32 = constants[164];
        byte[] row33 = new byte[constants[8]];
        row33[constants[1]] = (byte) constants[1];
        row33[constants[0]] = (byte) constants[1];
        row33[constants[18]] = (byte) constants[0];
        row33[constants[12]] = (byte) constants[0];
        row33[constants[45]] = (byte) constants[18];
        row33[constants[17]] = (byte) constants[18];
        row33[constants[44]] = (byte) constants[12];
        row33[constants[46]] = (byte) constants[12];
        sequenceTable[slot32] = row33;
        int slot33 = constants[165];
        byte[] row34 = new byte[constants[8]];
        row34[constants[1]] = (byte) constants[1];
        row34[constants[0]] = (byte) constants[1];
        row34[constants[18]] = (byte) constants[0];
        row34[constants[12]] = (byte) constants[0];
        row34[constants[45]] = (byte) constants[18];
        row34[constants[17]] = (byte) constants[18];
        row34[constants[44]] = (byte) constants[12];
        row34[constants[46]] = (byte) constants[12];
        sequenceTable[slot33] = row34;
        int slot34 = constants[166];
        byte[] row35 = new byte[constants[8]];
        row35[constants[1]] = (byte) constants[1];
        row35[constants[0]] = (byte) constants[1];
        row35[constants[18]] = (byte) constants[0];
        row35[constants[12]] = (byte) constants[0];
        row35[constants[45]] = (byte) constants[18];
        row35[constants[17]] = (byte) constants[18];
        row35[constants[44]] = (byte) constants[12];
        row35[constants[46]] = (byte) constants[12];
        sequenceTable[slot34] = row35;
        int slot35 = constants[167];
        byte[] row36 = new byte[constants[8]];
        row36[constants[1]] = (byte) constants[1];
        row36[constants[0]] = (byte) constants[1];
        row36[constants[18]] = (byte) constants[0];
        row36[constants[12]] = (byte) constants[0];
        row36[constants[45]] = (byte) constants[18];
        row36[constants[17]] = (byte) constants[18];
        row36[constants[44]] = (byte) constants[12];
        row36[constants[46]] = (byte) constants[12];
        sequenceTable[slot35] = row36;
        int slot36 = constants[168];
        byte[] row37 = new byte[constants[8]];
        row37[constants[1]] = (byte) constants[1];
        row37[constants[0]] = (byte) constants[1];
        row37[constants[18]] = (byte) constants[0];
        row37[constants[12]] = (byte) constants[0];
        row37[constants[45]] = (byte) constants[18];
        row37[constants[17]] = (byte) constants[18];
        row37[constants[44]] = (byte) constants[12];
        row37[constants[46]] = (byte) constants[12];
        sequenceTable[slot36] = row37;
        int slot37 = constants[169];
        byte[] row38 = new byte[constants[8]];
        row38[constants[1]] = (byte) constants[1];
        row38[constants[0]] = (byte) constants[1];
        row38[constants[18]] = (byte) constants[0];
        row38[constants[12]] = (byte) constants[0];
        row38[constants[45]] = (byte) constants[18];
        row38[constants[17]] = (byte) constants[18];
        row38[constants[44]] = (byte) constants[12];
        row38[constants[46]] = (byte) constants[12];
        sequenceTable[slot37] = row38;
        int slot38 = constants[51];
        byte[] row39 = new byte[constants[8]];
        row39[constants[1]] = (byte) constants[1];
        row39[constants[0]] = (byte) constants[1];
        row39[constants[18]] = (byte) constants[0];
        row39[constants[12]] = (byte) constants[0];
        row39[constants[45]] = (byte) constants[18];
        row39[constants[17]] = (byte) constants[18];
        row39[constants[44]] = (byte) constants[12];
        row39[constants[46]] = (byte) constants[12];
        sequenceTable[slot38] = row39;
        int slot39 = constants[170];
        byte[] row40 = new byte[constants[8]];
        row40[constants[1]] = (byte) constants[1];
        row40[constants[0]] = (byte) constants[1];
        row40[constants[18]] = (byte) constants[0];
        row40[constants[12]] = (byte) constants[0];
        row40[constants[45]] = (byte) constants[18];
        row40[constants[17]] = (byte) constants[18];
        row40[constants[44]] = (byte) constants[12];
        row40[constants[46]] = (byte) constants[12];
        sequenceTable[slot39] = row40;
        int slot40 = constants[171];
        byte[] row41 = new byte[constants[8]];
        row41[constants[1]] = (byte) constants[1];
        row41[constants[0]] = (byte) constants[1];
        row41[constants[18]] = (byte) constants[0];
        row41[constants[12]] = (byte) constants[0];
        row41[constants[45]] = (byte) constants[18];
        row41[constants[17]] = (byte) constants[18];
        row41[constants[44]] = (byte) constants[12];
        row41[constants[46]] = (byte) constants[12];
        sequenceTable[slot40] = row41;
        int slot41 = constants[172];
        byte[] row42 = new byte[constants[18]];
        row42[constants[1]] = (byte) constants[1];
        row42[constants[0]] = (byte) constants[0];
        sequenceTable[slot41] = row42;
        int slot42 = constants[173];
        byte[] row43 = new byte[constants[18]];
        row43[constants[1]] = (byte) constants[1];
        row43[constants[0]] = (byte) constants[0];
        sequenceTable[slot42] = row43;
        // Another run of unwritten rows, covering the remaining slots up to those in the last
        // statement before the table is stored.
        sequenceTable[constants[174]] = new byte[constants[0]];
        sequenceTable[constants[175]] = new byte[constants[0]];
        sequenceTable[constants[176]] = new byte[constants[0]];
        sequenceTable[constants[177]] = new byte[constants[0]];
        sequenceTable[constants[178]] = new byte[constants[0]];
        sequenceTable[constants[179]] = new byte[constants[0]];
        sequenceTable[constants[144]] = new byte[constants[0]];
        sequenceTable[constants[180]] = new byte[constants[0]];
        sequenceTable[constants[181]] = new byte[constants[0]];
        sequenceTable[constants[182]] = new byte[constants[0]];
        sequenceTable[constants[183]] = new byte[constants[0]];
        sequenceTable[constants[184]] = new byte[constants[0]];
        sequenceTable[constants[185]] = new byte[constants[0]];
        sequenceTable[constants[186]] = new byte[constants[0]];
        sequenceTable[constants[187]] = new byte[constants[0]];
        sequenceTable[constants[188]] = new byte[constants[0]];
        sequenceTable[constants[189]] = new byte[constants[0]];
        sequenceTable[constants[190]] = new byte[constants[0]];
        sequenceTable[constants[191]] = new byte[constants[0]];
        sequenceTable[constants[15]] = new byte[constants[0]];
        sequenceTable[constants[192]] = new byte[constants[0]];
        sequenceTable[constants[193]] = new byte[constants[0]];
        sequenceTable[constants[194]] = new byte[constants[0]];
        sequenceTable[constants[195]] = new byte[constants[0]];
        sequenceTable[constants[196]] = new byte[constants[0]];
        sequenceTable[constants[197]] = new byte[constants[0]];
        sequenceTable[constants[60]] = new byte[constants[0]];
        sequenceTable[constants[198]] = new byte[constants[0]];
        sequenceTable[constants[62]] = new byte[constants[0]];
        sequenceTable[constants[199]] = new byte[constants[0]];
        sequenceTable[constants[97]] = new byte[constants[0]];
        sequenceTable[constants[96]] = new byte[constants[0]];
        sequenceTable[constants[200]] = new byte[constants[0]];
        sequenceTable[constants[65]] = new byte[constants[0]];
        sequenceTable[constants[67]] = new byte[constants[0]];
        sequenceTable[constants[66]] = new byte[constants[0]];
        sequenceTable[constants[69]] = new byte[constants[0]];
        sequenceTable[constants[70]] = new byte[constants[0]];
        sequenceTable[constants[72]] = new byte[constants[0]];
        sequenceTable[constants[100]] = new byte[constants[0]];
        sequenceTable[constants[201]] = new byte[constants[0]];
        sequenceTable[constants[202]] = new byte[constants[0]];
        sequenceTable[constants[203]] = new byte[constants[0]];
        sequenceTable[constants[204]] = new byte[constants[0]];
        sequenceTable[constants[205]] = new byte[constants[0]];
        sequenceTable[constants[13]] = new byte[constants[0]];
        sequenceTable[constants[14]] = new byte[constants[0]];
        sequenceTable[constants[9]] = new byte[constants[0]];
        sequenceTable[constants[50]] = new byte[constants[0]];
        sequenceTable[constants[206]] = new byte[constants[0]];
        sequenceTable[constants[145]] = new byte[constants[0]];
        sequenceTable[constants[106]] = new byte[constants[0]];
        // Stored only after every row is written; readData reaches it only through the field.
        frameSequences = sequenceTable;
        // pairedFrameSequences gets constants[173] rows. Every slot listed below except
        // constants[172] receives the same eight-entry paired pattern, and readAltData wraps the
        // tick over it.
        byte[][] pairedTable = new byte[constants[173]][];
        int slot43 = constants[1];
        byte[] row45 = new byte[constants[8]];
        row45[constants[1]] = (byte) constants[1];
        row45[constants[0]] = (byte) constants[1];
        row45[constants[18]] = (byte) constants[0];
        row45[constants[12]] = (byte) constants[0];
        row45[constants[45]] = (byte) constants[18];
        row45[constants[17]] = (byte) constants[18];
        row45[constants[44]] = (byte) constants[12];
        row45[constants[46]] = (byte) constants[12];
        pairedTable[slot43] = row45;
        int slot44 = constants[0];
        byte[] row46 = new byte[constants[8]];
        row46[constants[1]] = (byte) constants[1];
        row46[constants[0]] = (byte) constants[1];
        row46[constants[18]] = (byte) constants[0];
        row46[constants[12]] = (byte) constants[0];
        row46[constants[45]] = (byte) constants[18];
        row46[constants[17]] = (byte) constants[18];
        row46[constants[44]] = (byte) constants[12];
        row46[constants[46]] = (byte) constants[12];
        pairedTable[slot44] = row46;
        int slot45 = constants[18];
        byte[] row47 = new byte[constants[8]];
        row47[constants[1]] = (byte) constants[1];
        row47[constants[0]] = (byte) constants[1];
        row47[constants[18]] = (byte) constants[0];
        row47[constants[12]] = (byte) constants[0];
        row47[constants[45]] = (byte) constants[18];
        row47[constants[17]] = (byte) constants[18];
        row47[constants[44]] = (byte) constants[12];
        row47[constants[46]] = (byte) constants[12];
        pairedTable[slot45] = row47;
        int slot46 = constants[12];
        byte[] row48 = new byte[constants[8]];
        row48[constants[1]] = (byte) constants[1];
        row48[constants[0]] = (byte) constants[1];
        row48[constants[18]] = (byte) constants[0];
        row48[constants[12]] = (byte) constants[0];
        row48[constants[45]] = (byte) constants[18];
        row48[constants[17]] = (byte) constants[18];
        row48[constants[44]] = (byte) constants[12];
        row48[constants[46]] = (byte) constants[12];
        pairedTable[slot46] = row48;
        int slot47 = constants[45];
        byte[] row49 = new byte[constants[8]];
        row49[constants[1]] = (byte) constants[1];
        row49[constants[0]] = (byte) constants[1];
        row49[constants[18]] = (byte) constants[0];
        row49[constants[12]] = (byte) constants[0];
        row49[constants[45]] = (byte) constants[18];
        row49[constants[17]] = (byte) constants[18];
        row49[constants[44]] = (byte) constants[12];
        row49[constants[46]] = (byte) constants[12];
        pairedTable[slot47] = row49;
        int slot48 = constants[17];
        byte[] row50 = new byte[constants[8]];
        row50[constants[1]] = (byte) constants[1];
        row50[constants[0]] = (byte) constants[1];
        row50[constants[18]] = (byte) constants[0];
        row50[constants[12]] = (byte) constants[0];
        row50[constants[45]] = (byte) constants[18];
        row50[constants[17]] = (byte) constants[18];
        row50[constants[44]] = (byte) constants[12];
        row50[constants[46]] = (byte) constants[12];
        pairedTable[slot48] = row50;
        int slot49 = constants[44];
        byte[] row51 = new byte[constants[8]];
        row51[constants[1]] = (byte) constants[1];
        row51[constants[0]] = (byte) constants[1];
        row51[constants[18]] = (byte) constants[0];
        row51[constants[12]] = (byte) constants[0];
        row51[constants[45]] = (byte) constants[18];
        row51[constants[17]] = (byte) constants[18];
        row51[constants[44]] = (byte) constants[12];
        row51[constants[46]] = (byte) constants[12];
        pairedTable[slot49] = row51;
        int slot50 = constants[46];
        byte[] row52 = new byte[constants[8]];
        row52[constants[1]] = (byte) constants[1];
        row52[constants[0]] = (byte) constants[1];
        row52[constants[18]] = (byte) constants[0];
        row52[constants[12]] = (byte) constants[0];
        row52[constants[45]] = (byte) constants[18];
        row52[constants[17]] = (byte) constants[18];
        row52[constants[44]] = (byte) constants[12];
        row52[constants[46]] = (byte) constants[12];
        pairedTable[slot50] = row52;
        int slot51 = constants[8];
        byte[] row53 = new byte[constants[8]];
        row53[constants[1]] = (byte) constants[1];
        row53[constants[0]] = (byte) constants[1];
        row53[constants[18]] = (byte) constants[0];
        row53[constants[12]] = (byte) constants[0];
        row53[constants[45]] = (byte) constants[18];
        row53[constants[17]] = (byte) constants[18];
        row53[constants[44]] = (byte) constants[12];
        row53[constants[46]] = (byte) constants[12];
        pairedTable[slot51] = row53;
        int slot52 = constants[16];
        byte[] row54 = new byte[constants[8]];
        row54[constants[1]] = (byte) constants[1];
        row54[constants[0]] = (byte) constants[1];
        row54[constants[18]] = (byte) constants[0];
        row54[constants[12]] = (byte) constants[0];
        row54[constants[45]] = (byte) constants[18];
        row54[constants[17]] = (byte) constants[18];
        row54[constants[44]] = (byte) constants[12];
        row54[constants[46]] = (byte) constants[12];
        pairedTable[slot52] = row54;
        int slot53 = constants[43];
        byte[] row55 = new byte[constants[8]];
        row55[constants[1]] = (byte) constants[1];
        row55[constants[0]] = (byte) constants[1];
        row55[constants[18]] = (byte) constants[0];
        row55[constants[12]] = (byte) constants[0];
        row55[constants[45]] = (byte) constants[18];
        row55[constants[17]] = (byte) constants[18];
        row55[constants[44]] = (byte) constants[12];
        row55[constants[46]] = (byte) constants[12];
        pairedTable[slot53] = row55;
        int slot54 = constants[140];
        byte[] row56 = new byte[constants[8]];
        row56[constants[1]] = (byte) constants[1];
        row56[constants[0]] = (byte) constants[1];
        row56[constants[18]] = (byte) constants[0];
        row56[constants[12]] = (byte) constants[0];
        row56[constants[45]] = (byte) constants[18];
        row56[constants[17]] = (byte) constants[18];
        row56[constants[44]] = (byte) constants[12];
        row56[constants[46]] = (byte) constants[12];
        pairedTable[slot54] = row56;
        int slot55 = constants[54];
        byte[] row57 = new byte[constants[8]];
        row57[constants[1]] = (byte) constants[1];
        row57[constants[0]] = (byte) constants[1];
        row57[constants[18]] = (byte) constants[0];
        row57[constants[12]] = (byte) constants[0];
        row57[constants[45]] = (byte) constants[18];
        row57[constants[17]] = (byte) constants[18];
        row57[constants[44]] = (byte) constants[12];
        row57[constants[46]] = (byte) constants[12];
        pairedTable[slot55] = row57;
        int slot56 = constants[111];
        byte[] row58 = new byte[constants[8]];
        row58[constants[1]] = (byte) constants[1];
        row58[constants[0]] = (byte) constants[1];
        row58[constants[18]] = (byte) constants[0];
        row58[constants[12]] = (byte) constants[0];
        row58[constants[45]] = (byte) constants[18];
        row58[constants[17]] = (byte) constants[18];
        row58[constants[44]] = (byte) constants[12];
        row58[constants[46]] = (byte) constants[12];
        pairedTable[slot56] = row58;
        int slot57 = constants[118];
        byte[] row59 = new byte[constants[8]];
        row59[constants[1]] = (byte) constants[1];
        row59[constants[0]] = (byte) constants[1];
        row59[constants[18]] = (byte) constants[0];
        row59[constants[12]] = (byte) constants[0];
        row59[constants[45]] = (byte) constants[18];
        row59[constants[17]] = (byte) constants[18];
        row59[constants[44]] = (byte) constants[12];
        row59[constants[46]] = (byte) constants[12];
        pairedTable[slot57] = row59;
        int slot58 = constants[53];
        byte[] row60 = new byte[constants[8]];
        row60[constants[1]] = (byte) constants[1];
        row60[constants[0]] = (byte) constants[1];
        row60[constants[18]] = (byte) constants[0];
        row60[constants[12]] = (byte) constants[0];
        row60[constants[45]] = (byte) constants[18];
        row60[constants[17]] = (byte) constants[18];
        row60[constants[44]] = (byte) constants[12];
        row60[constants[46]] = (byte) constants[12];
        pairedTable[slot58] = row60;
        int slot59 = constants[49];
        byte[] row61 = new byte[constants[8]];
        row61[constants[1]] = (byte) constants[1];
        row61[constants[0]] = (byte) constants[1];
        row61[constants[18]] = (byte) constants[0];
        row61[constants[12]] = (byte) constants[0];
        row61[constants[45]] = (byte) constants[18];
        row61[constants[17]] = (byte) constants[18];
        row61[constants[44]] = (byte) constants[12];
        row61[constants[46]] = (byte) constants[12];
        pairedTable[slot59] = row61;
        int slot60 = constants[147];
        byte[] row62 = new byte[constants[8]];
        row62[constants[1]] = (byte) constants[1];
        row62[constants[0]] = (byte) constants[1];
        row62[constants[18]] = (byte) constants[0];
        row62[constants[12]] = (byte) constants[0];
        row62[constants[45]] = (byte) constants[18];
        row62[constants[17]] = (byte) constants[18];
        row62[constants[44]] = (byte) constants[12];
        row62[constants[46]] = (byte) constants[12];
        pairedTable[slot60] = row62;
        int slot61 = constants[148];
        byte[] row63 = new byte[constants[8]];
        row63[constants[1]] = (byte) constants[1];
        row63[constants[0]] = (byte) constants[1];
        row63[constants[18]] = (byte) constants[0];
        row63[constants[12]] = (byte) constants[0];
        row63[constants[45]] = (byte) constants[18];
        row63[constants[17]] = (byte) constants[18];
        row63[constants[44]] = (byte) constants[12];
        row63[constants[46]] = (byte) constants[12];
        pairedTable[slot61] = row63;
        int slot62 = constants[149];
        byte[] row64 = new byte[constants[8]];
        row64[constants[1]] = (byte) constants[1];
        row64[constants[0]] = (byte) constants[1];
        row64[constants[18]] = (byte) constants[0];
        row64[constants[12]] = (byte) constants[0];
        row64[constants[45]] = (byte) constants[18];
        row64[constants[17]] = (byte) constants[18];
        row64[constants[44]] = (byte) constants[12];
        row64[constants[46]] = (byte) constants[12];
        pairedTable[slot62] = row64;
        int slot63 = constants[52];
        byte[] row65 = new byte[constants[8]];
        row65[constants[1]] = (byte) constants[1];
        row65[constants[0]] = (byte) constants[1];
        row65[constants[18]] = (byte) constants[0];
        row65[constants[12]] = (byte) constants[0];
        row65[constants[45]] = (byte) constants[18];
        row65[constants[17]] = (byte) constants[18];
        row65[constants[44]] = (byte) constants[12];
        row65[constants[46]] = (byte) constants[12];
        pairedTable[slot63] = row65;
        int slot64 = constants[150];
        byte[] row66 = new byte[constants[8]];
        row66[constants[1]] = (byte) constants[1];
        row66[constants[0]] = (byte) constants[1];
        row66[constants[18]] = (byte) constants[0];
        row66[constants[12]] = (byte) constants[0];
        row66[constants[45]] = (byte) constants[18];
        row66[constants[17]] = (byte) constants[18];
        row66[constants[44]] = (byte) constants[12];
        row66[constants[46]] = (byte) constants[12];
        pairedTable[slot64] = row66;
        int slot65 = constants[129];
        byte[] row67 = new byte[constants[8]];
        row67[constants[1]] = (byte) constants[1];
        row67[constants[0]] = (byte) constants[1];
        row67[constants[18]] = (byte) constants[0];
        row67[constants[12]] = (byte) constants[0];
        row67[constants[45]] = (byte) constants[18];
        row67[constants[17]] = (byte) constants[18];
        row67[constants[44]] = (byte) constants[12];
        row67[constants[46]] = (byte) constants[12];
        pairedTable[slot65] = row67;
        int slot66 = constants[151];
        byte[] row68 = new byte[constants[8]];
        row68[constants[1]] = (byte) constants[1];
        row68[constants[0]] = (byte) constants[1];
        row68[constants[18]] = (byte) constants[0];
        row68[constants[12]] = (byte) constants[0];
        row68[constants[45]] = (byte) constants[18];
        row68[constants[17]] = (byte) constants[18];
        row68[constants[44]] = (byte) constants[12];
        row68[constants[46]] = (byte) constants[12];
        pairedTable[slot66] = row68;
        int slot67 = constants[47];
        byte[] row69 = new byte[constants[8]];
        row69[constants[1]] = (byte) constants[1];
        row69[constants[0]] = (byte) constants[1];
        row69[constants[18]] = (byte) constants[0];
        row69[constants[12]] = (byte) constants[0];
        row69[constants[45]] = (byte) constants[18];
        row69[constants[17]] = (byte) constants[18];
        row69[constants[44]] = (byte) constants[12];
        row69[constants[46]] = (byte) constants[12];
        pairedTable[slot67] = row69;
        int slot68 = constants[152];
        byte[] row70 = new byte[constants[8]];
        row70[constants[1]] = (byte) constants[1];
        row70[constants[0]] = (byte) constants[1];
        row70[constants[18]] = (byte) constants[0];
        row70[constants[12]] = (byte) constants[0];
        row70[constants[45]] = (byte) constants[18];
        row70[constants[17]] = (byte) constants[18];
        row70[constants[44]] = (byte) constants[12];
        row70[constants[46]] = (byte) constants[12];
        pairedTable[slot68] = row70;
        int slot69 = constants[126];
        byte[] row71 = new byte[constants[8]];
        row71[constants[1]] = (byte) constants[1];
        row71[constants[0]] = (byte) constants[1];
        row71[constants[18]] = (byte) constants[0];
        row71[constants[12]] = (byte) constants[0];
        row71[constants[45]] = (byte) constants[18];
        row71[constants[17]] = (byte) constants[18];
        row71[constants[44]] = (byte) constants[12];
        row71[constants[46]] = (byte) constants[12];
        pairedTable[slot69] = row71;
        int slot70 = constants[153];
        byte[] row72 = new byte[constants[8]];
        row72[constants[1]] = (byte) constants[1];
        row72[constants[0]] = (byte) constants[1];
        row72[constants[18]] = (byte) constants[0];
        row72[constants[12]] = (byte) constants[0];
        row72[constants[45]] = (byte) constants[18];
        row72[constants[17]] = (byte) constants[18];
        row72[constants[44]] = (byte) constants[12];
        row72[constants[46]] = (byte) constants[12];
        pairedTable[slot70] = row72;
        int slot71 = constants[128];
        byte[] row73 = new byte[constants[8]];
        row73[constants[1]] = (byte) constants[1];
        row73[constants[0]] = (byte) constants[1];
        row73[constants[18]] = (byte) constants[0];
        row73[constants[12]] = (byte) constants[0];
        row73[constants[45]] = (byte) constants[18];
        row73[constants[17]] = (byte) constants[18];
        row73[constants[44]] = (byte) constants[12];
        row73[constants[46]] = (byte) constants[12];
        pairedTable[slot71] = row73;
        int slot72 = constants[154];
        byte[] row74 = new byte[constants[8]];
        row74[constants[1]] = (byte) constants[1];
        row74[constants[0]] = (byte) constants[1];
        row74[constants[18]] = (byte) constants[0];
        row74[constants[12]] = (byte) constants[0];
        row74[constants[45]] = (byte) constants[18];
        row74[constants[17]] = (byte) constants[18];
        row74[constants[44]] = (byte) constants[12];
        row74[constants[46]] = (byte) constants[12];
        pairedTable[slot72] = row74;
        int slot73 = constants[98];
        byte[] row75 = new byte[constants[8]];
        row75[constants[1]] = (byte) constants[1];
        row75[constants[0]] = (byte) constants[1];
        row75[constants[18]] = (byte) constants[0];
        row75[constants[12]] = (byte) constants[0];
        row75[constants[45]] = (byte) constants[18];
        row75[constants[17]] = (byte) constants[18];
        row75[constants[44]] = (byte) constants[12];
        row75[constants[46]] = (byte) constants[12];
        pairedTable[slot73] = row75;
        int slot74 = constants[155];
        byte[] row76 = new byte[constants[8]];
        row76[constants[1]] = (byte) constants[1];
        row76[constants[0]] = (byte) constants[1];
        row76[constants[18]] = (byte) constants[0];
        row76[constants[12]] = (byte) constants[0];
        row76[constants[45]] = (byte) constants[18];
        row76[constants[17]] = (byte) constants[18];
        row76[constants[44]] = (byte) constants[12];
        row76[constants[46]] = (byte) constants[12];
        pairedTable[slot74] = row76;
        int slot75 = constants[156];
        byte[] row77 = new byte[constants[8]];
        row77[constants[1]] = (byte) constants[1];
        row77[constants[0]] = (byte) constants[1];
        row77[constants[18]] = (byte) constants[0];
        row77[constants[12]] = (byte) constants[0];
        row77[constants[45]] = (byte) constants[18];
        row77[constants[17]] = (byte) constants[18];
        row77[constants[44]] = (byte) constants[12];
        row77[constants[46]] = (byte) constants[12];
        pairedTable[slot75] = row77;
        int slot76 = constants[125];
        byte[] row78 = new byte[constants[8]];
        row78[constants[1]] = (byte) constants[1];
        row78[constants[0]] = (byte) constants[1];
        row78[constants[18]] = (byte) constants[0];
        row78[constants[12]] = (byte) constants[0];
        row78[constants[45]] = (byte) constants[18];
        row78[constants[17]] = (byte) constants[18];
        row78[constants[44]] = (byte) constants[12];
        row78[constants[46]] = (byte) constants[12];
        pairedTable[slot76] = row78;
        int slot77 = constants[157];
        byte[] row79 = new byte[constants[8]];
        row79[constants[1]] = (byte) constants[1];
        row79[constants[0]] = (byte) constants[1];
        row79[constants[18]] = (byte) constants[0];
        row79[constants[12]] = (byte) constants[0];
        row79[constants[45]] = (byte) constants[18];
        row79[constants[17]] = (byte) constants[18];
        row79[constants[44]] = (byte) constants[12];
        row79[constants[46]] = (byte) constants[12];
        pairedTable[slot77] = row79;
        int slot78 = constants[158];
        byte[] row80 = new byte[constants[8]];
        row80[constants[1]] = (byte) constants[1];
        row80[constants[0]] = (byte) constants[1];
        row80[constants[18]] = (byte) constants[0];
        row80[constants[12]] = (byte) constants[0];
        row80[constants[45]] = (byte) constants[18];
        row80[constants[17]] = (byte) constants[18];
        row80[constants[44]] = (byte) constants[12];
        row80[constants[46]] = (byte) constants[12];
        pairedTable[slot78] = row80;
        int slot79 = constants[159];
        byte[] row81 = new byte[constants[8]];
        row81[constants[1]] = (byte) constants[1];
        row81[constants[0]] = (byte) constants[1];
        row81[constants[18]] = (byte) constants[0];
        row81[constants[12]] = (byte) constants[0];
        row81[constants[45]] = (byte) constants[18];
        row81[constants[17]] = (byte) constants[18];
        row81[constants[44]] = (byte) constants[12];
        row81[constants[46]] = (byte) constants[12];
        pairedTable[slot79] = row81;
        int slot80 = constants[160];
        byte[] row82 = new byte[constants[8]];
        row82[constants[1]] = (byte) constants[1];
        row82[constants[0]] = (byte) constants[1];
        row82[constants[18]] = (byte) constants[0];
        row82[constants[12]] = (byte) constants[0];
        row82[constants[45]] = (byte) constants[18];
        row82[constants[17]] = (byte) constants[18];
        row82[constants[44]] = (byte) constants[12];
        row82[constants[46]] = (byte) constants[12];
        pairedTable[slot80] = row82;
        int slot81 = constants[161];
        byte[] row83 = new byte[constants[8]];
        row83[constants[1]] = (byte) constants[1];
        row83[constants[0]] = (byte) constants[1];
        row83[constants[18]] = (byte) constants[0];
        row83[constants[12]] = (byte) constants[0];
        row83[constants[45]] = (byte) constants[18];
        row83[constants[17]] = (byte) constants[18];
        row83[constants[44]] = (byte) constants[12];
        row83[constants[46]] = (byte) constants[12];
        pairedTable[slot81] = row83;
        int slot82 = constants[162];
        byte[] row84 = new byte[constants[8]];
        row84[constants[1]] = (byte) constants[1];
        row84[constants[0]] = (byte) constants[1];
        row84[constants[18]] = (byte) constants[0];
        row84[constants[12]] = (byte) constants[0];
        row84[constants[45]] = (byte) constants[18];
        row84[constants[17]] = (byte) constants[18];
        row84[constants[44]] = (byte) constants[12];
        row84[constants[46]] = (byte) constants[12];
        pairedTable[slot82] = row84;
        int slot83 = constants[63];
        byte[] row85 = new byte[constants[8]];
        row85[constants[1]] = (byte) constants[1];
        row85[constants[0]] = (byte) constants[1];
        row85[constants[18]] = (byte) constants[0];
        row85[constants[12]] = (byte) constants[0];
        row85[constants[45]] = (byte) constants[18];
        row85[constants[17]] = (byte) constants[18];
        row85[constants[44]] = (byte) constants[12];
        row85[constants[46]] = (byte) constants[12];
        pairedTable[slot83] = row85;
        int slot84 = constants[163];
        byte[] row86 = new byte[constants[8]];
        row86[constants[1]] = (byte) constants[1];
        row86[constants[0]] = (byte) constants[1];
        row86[constants[18]] = (byte) constants[0];
        row86[constants[12]] = (byte) constants[0];
        row86[constants[45]] = (byte) constants[18];
        row86[constants[17]] = (byte) constants[18];
        row86[constants[44]] = (byte) constants[12];
        row86[constants[46]] = (byte) constants[12];
        pairedTable[slot84] = row86;
        int slot85 = constants[164];
        byte[] row87 = new byte[constants[8]];
        row87[constants[1]] = (byte) constants[1];
        row87[constants[0]] = (byte) constants[1];
        row87[constants[18]] = (byte) constants[0];
        row87[constants[12]] = (byte) constants[0];
        row87[constants[45]] = (byte) constants[18];
        row87[constants[17]] = (byte) constants[18];
        row87[constants[44]] = (byte) constants[12];
        row87[constants[46]] = (byte) constants[12];
        pairedTable[slot85] = row87;
        int slot86 = constants[165];
        byte[] row88 = new byte[constants[8]];
        row88[constants[1]] = (byte) constants[1];
        row88[constants[0]] = (byte) constants[1];
        row88[constants[18]] = (byte) constants[0];
        row88[constants[12]] = (byte) constants[0];
        row88[constants[45]] = (byte) constants[18];
        row88[constants[17]] = (byte) constants[18];
        row88[constants[44]] = (byte) constants[12];
        row88[constants[46]] = (byte) constants[12];
        pairedTable[slot86] = row88;
        int slot87 = constants[166];
        byte[] row89 = new byte[constants[8]];
        row89[constants[1]] = (byte) constants[1];
        row89[constants[0]] = (byte) constants[1];
        row89[constants[18]] = (byte) constants[0];
        row89[constants[12]] = (byte) constants[0];
        row89[constants[45]] = (byte) constants[18];
        row89[constants[17]] = (byte) constants[18];
        row89[constants[44]] = (byte) constants[12];
        row89[constants[46]] = (byte) constants[12];
        pairedTable[slot87] = row89;
        int slot88 = constants[167];
        byte[] row90 = new byte[constants[8]];
        row90[constants[1]] = (byte) constants[1];
        row90[constants[0]] = (byte) constants[1];
        row90[constants[18]] = (byte) constants[0];
        row90[constants[12]] = (byte) constants[0];
        row90[constants[45]] = (byte) constants[18];
        row90[constants[17]] = (byte) constants[18];
        row90[constants[44]] = (byte) constants[12];
        row90[constants[46]] = (byte) constants[12];
        pairedTable[slot88] = row90;
        int slot89 = constants[168];
        byte[] row91 = new byte[constants[8]];
        row91[constants[1]] = (byte) constants[1];
        row91[constants[0]] = (byte) constants[1];
        row91[constants[18]] = (byte) constants[0];
        row91[constants[12]] = (byte) constants[0];
        row91[constants[45]] = (byte) constants[18];
        row91[constants[17]] = (byte) constants[18];
        row91[constants[44]] = (byte) constants[12];
        row91[constants[46]] = (byte) constants[12];
        pairedTable[slot89] = row91;
        int slot90 = constants[169];
        byte[] row92 = new byte[constants[8]];
        row92[constants[1]] = (byte) constants[1];
        row92[constants[0]] = (byte) constants[1];
        row92[constants[18]] = (byte) constants[0];
        row92[constants[12]] = (byte) constants[0];
        row92[constants[45]] = (byte) constants[18];
        row92[constants[17]] = (byte) constants[18];
        row92[constants[44]] = (byte) constants[12];
        row92[constants[46]] = (byte) constants[12];
        pairedTable[slot90] = row92;
        int slot91 = constants[51];
        byte[] row93 = new byte[constants[8]];
        row93[constants[1]] = (byte) constants[1];
        row93[constants[0]] = (byte) constants[1];
        row93[constants[18]] = (byte) constants[0];
        row93[constants[12]] = (byte) constants[0];
        row93[constants[45]] = (byte) constants[18];
        row93[constants[17]] = (byte) constants[18];
        row93[constants[44]] = (byte) constants[12];
        row93[constants[46]] = (byte) constants[12];
        pairedTable[slot91] = row93;
        int slot92 = constants[170];
        byte[] row94 = new byte[constants[8]];
        row94[constants[1]] = (byte) constants[1];
        row94[constants[0]] = (byte) constants[1];
        row94[constants[18]] = (byte) constants[0];
        row94[constants[12]] = (byte) constants[0];
        row94[constants[45]] = (byte) constants[18];
        row94[constants[17]] = (byte) constants[18];
        row94[constants[44]] = (byte) constants[12];
        row94[constants[46]] = (byte) constants[12];
        pairedTable[slot92] = row94;
        int slot93 = constants[171];
        byte[] row95 = new byte[constants[8]];
        row95[constants[1]] = (byte) constants[1];
        row95[constants[0]] = (byte) constants[1];
        row95[constants[18]] = (byte) constants[0];
        row95[constants[12]] = (byte) constants[0];
        row95[constants[45]] = (byte) constants[18];
        row95[constants[17]] = (byte) constants[18];
        row95[constants[44]] = (byte) constants[12];
        row95[constants[46]] = (byte) constants[12];
        pairedTable[slot93] = row95;
        // The one slot of this table that gets an unwritten row, of length constants[0].
        pairedTable[constants[172]] = new byte[constants[0]];
        pairedFrameSequences = pairedTable;
        // reverseFrameSequences also has constants[173] rows. A few slots get five-entry rows, a
        // later group gets the paired pattern, and the rest get unwritten rows of length
        // constants[1]. getFrameValue reads it for state 9.
        byte[][] reverseTable = new byte[constants[173]][];
        int slot94 = constants[1];
        // Maps position constants[1] to constants[17], constants[0] to constants[45],
        // constants[18] to constants[12], constants[12] to constants[18] and constants[45] to
        // constants[0]. State 9 of update switches to state constants[8] as soon as the value read
        // equals constants[0].
        byte[] row97 = new byte[constants[17]];
        row97[constants[1]] = (byte) constants[17];
        row97[constants[0]] = (byte) constants[45];
        row97[constants[18]] = (byte) constants[12];
        row97[constants[12]] = (byte) constants[18];
        row97[constants[45]] = (byte) constants[0];
        reverseTable[slot94] = row97;
        // Unwritten rows of length constants[1]. If that length is zero, getFrameValue's modulo
        // throws and its catch returns constants[1]; otherwise every read is 0.
        reverseTable[constants[0]] = new byte[constants[1]];
        reverseTable[constants[18]] = new byte[constants[1]];
        reverseTable[constants[12]] = new byte[constants[1]];
        reverseTable[constants[45]] = new byte[constants[1]];
        reverseTable[constants[17]] = new byte[constants[1]];
        reverseTable[constants[44]] = new byte[constants[1]];
        int slot95 = constants[46];
        byte[] row98 = new byte[constants[17]];
        row98[constants[1]] = (byte) constants[17];
        row98[constants[0]] = (byte) constants[45];
        row98[constants[18]] = (byte) constants[12];
        row98[constants[12]] = (byte) constants[18];
        row98[constants[45]] = (byte) constants[0];
        reverseTable[slot95] = row98;
        int slot96 = constants[8];
        byte[] row99 = new byte[constants[17]];
        row99[constants[1]] = (byte) constants[17];
        row99[constants[0]] = (byte) constants[45];
        row99[constants[18]] = (byte) constants[12];
        row99[constants[12]] = (byte) constants[18];
        row99[constants[45]] = (byte) constants[0];
        reverseTable[slot96] = row99;
        int slot97 = constants[16];
        byte[] row100 = new byte[constants[17]];
        row100[constants[1]] = (byte) constants[17];
        row100[constants[0]] = (byte) constants[45];
        row100[constants[18]] = (byte) constants[12];
        row100[constants[12]] = (byte) constants[18];
        row100[constants[45]] = (byte) constants[0];
        reverseTable[slot97] = row100;
        reverseTable[constants[43]] = new byte[constants[1]];
        int slot98 = constants[140];
        byte[] row101 = new byte[constants[17]];
        row101[constants[1]] = (byte) constants[17];
        row101[constants[0]] = (byte) constants[45];
        row101[constants[18]] = (byte) constants[12];
        row101[constants[12]] = (byte) constants[18];
        row101[constants[45]] = (byte) constants[0];
        reverseTable[slot98] = row101;
        reverseTable[constants[54]] = new byte[constants[1]];
        reverseTable[constants[111]] = new byte[constants[1]];
        reverseTable[constants[118]] = new byte[constants[1]];
        reverseTable[constants[53]] = new byte[constants[1]];
        reverseTable[constants[49]] = new byte[constants[1]];
        reverseTable[constants[147]] = new byte[constants[1]];
        reverseTable[constants[148]] = new byte[constants[1]];
        reverseTable[constants[149]] = new byte[constants[1]];
        reverseTable[constants[52]] = new byte[constants[1]];
        reverseTable[constants[150]] = new byte[constants[1]];
        reverseTable[constants[129]] = new byte[constants[1]];
        reverseTable[constants[151]] = new byte[constants[1]];
        reverseTable[constants[47]] = new byte[constants[1]];
        reverseTable[constants[152]] = new byte[constants[1]];
        reverseTable[constants[126]] = new byte[constants[1]];
        reverseTable[constants[153]] = new byte[constants[1]];
        reverseTable[constants[128]] = new byte[constants[1]];
        reverseTable[constants[154]] = new byte[constants[1]];
        reverseTable[constants[98]] = new byte[constants[1]];
        reverseTable[constants[155]] = new byte[constants[1]];
        reverseTable[constants[156]] = new byte[constants[1]];
        reverseTable[constants[125]] = new byte[constants[1]];
        reverseTable[constants[157]] = new byte[constants[1]];
        reverseTable[constants[158]] = new byte[constants[1]];
        reverseTable[constants[159]] = new byte[constants[1]];
        reverseTable[constants[160]] = new byte[constants[1]];
        reverseTable[constants[161]] = new byte[constants[1]];
        reverseTable[constants[162]] = new byte[constants[1]];
        reverseTable[constants[63]] = new byte[constants[1]];
        int slot99 = constants[163];
        // Same paired eight-entry pattern as in pairedFrameSequences, for the group of slots
        // constants[163] to constants[171] and constants[51].
        byte[] row102 = new byte[constants[8]];
        row102[constants[1]] = (byte) constants[1];
        row102[constants[0]] = (byte) constants[1];
        row102[constants[18]] = (byte) constants[0];
        row102[constants[12]] = (byte) constants[0];
        row102[constants[45]] = (byte) constants[18];
        row102[constants[17]] = (byte) constants[18];
        row102[constants[44]] = (byte) constants[12];
        row102[constants[46]] = (byte) constants[12];
        reverseTable[slot99] = row102;
        int slot100 = constants[164];
        byte[] row103 = new byte[constants[8]];
        row103[constants[1]] = (byte) constants[1];
        row103[constants[0]] = (byte) constants[1];
        row103[constants[18]] = (byte) constants[0];
        row103[constants[12]] = (byte) constants[0];
        row103[constants[45]] = (byte) constants[18];
        row103[constants[17]] = (byte) constants[18];
        row103[constants[44]] = (byte) constants[12];
        row103[constants[46]] = (byte) constants[12];
        reverseTable[slot100] = row103;
        int slot101 = constants[165];
        byte[] row104 = new byte[constants[8]];
        row104[constants[1]] = (byte) constants[1];
        row104[constants[0]] = (byte) constants[1];
        row104[constants[18]] = (byte) constants[0];
        row104[constants[12]] = (byte) constants[0];
        row104[constants[45]] = (byte) constants[18];
        row104[constants[17]] = (byte) constants[18];
        row104[constants[44]] = (byte) constants[12];
        row104[constants[46]] = (byte) constants[12];
        reverseTable[slot101] = row104;
        int slot102 = constants[166];
        byte[] row105 = new byte[constants[8]];
        row105[constants[1]] = (byte) constants[1];
        row105[constants[0]] = (byte) constants[1];
        row105[constants[18]] = (byte) constants[0];
        row105[constants[12]] = (byte) constants[0];
        row105[constants[45]] = (byte) constants[18];
        row105[constants[17]] = (byte) constants[18];
        row105[constants[44]] = (byte) constants[12];
        row105[constants[46]] = (byte) constants[12];
        reverseTable[slot102] = row105;
        int slot103 = constants[167];
        byte[] row106 = new byte[constants[8]];
        row106[constants[1]] = (byte) constants[1];
        row106[constants[0]] = (byte) constants[1];
        row106[constants[18]] = (byte) constants[0];
        row106[constants[12]] = (byte) constants[0];
        row106[constants[45]] = (byte) constants[18];
        row106[constants[17]] = (byte) constants[18];
        row106[constants[44]] = (byte) constants[12];
        row106[constants[46]] = (byte) constants[12];
        reverseTable[slot103] = row106;
        int slot104 = constants[168];
        byte[] row107 = new byte[constants[8]];
        row107[constants[1]] = (byte) constants[1];
        row107[constants[0]] = (byte) constants[1];
        row107[constants[18]] = (byte) constants[0];
        row107[constants[12]] = (byte) constants[0];
        row107[constants[45]] = (byte) constants[18];
        row107[constants[17]] = (byte) constants[18];
        row107[constants[44]] = (byte) constants[12];
        row107[constants[46]] = (byte) constants[12];
        reverseTable[slot104] = row107;
        int slot105 = constants[169];
        byte[] row108 = new byte[constants[8]];
        row108[constants[1]] = (byte) constants[1];
        row108[constants[0]] = (byte) constants[1];
        row108[constants[18]] = (byte) constants[0];
        row108[constants[12]] = (byte) constants[0];
        row108[constants[45]] = (byte) constants[18];
        row108[constants[17]] = (byte) constants[18];
        row108[constants[44]] = (byte) constants[12];
        row108[constants[46]] = (byte) constants[12];
        reverseTable[slot105] = row108;
        int slot106 = constants[51];
        byte[] row109 = new byte[constants[8]];
        row109[constants[1]] = (byte) constants[1];
        row109[constants[0]] = (byte) constants[1];
        row109[constants[18]] = (byte) constants[0];
        row109[constants[12]] = (byte) constants[0];
        row109[constants[45]] = (byte) constants[18];
        row109[constants[17]] = (byte) constants[18];
        row109[constants[44]] = (byte) constants[12];
        row109[constants[46]] = (byte) constants[12];
        reverseTable[slot106] = row109;
        int slot107 = constants[170];
        byte[] row110 = new byte[constants[8]];
        row110[constants[1]] = (byte) constants[1];
        row110[constants[0]] = (byte) constants[1];
        row110[constants[18]] = (byte) constants[0];
        row110[constants[12]] = (byte) constants[0];
        row110[constants[45]] = (byte) constants[18];
        row110[constants[17]] = (byte) constants[18];
        row110[constants[44]] = (byte) constants[12];
        row110[constants[46]] = (byte) constants[12];
        reverseTable[slot107] = row110;
        int slot108 = constants[171];
        byte[] row111 = new byte[constants[8]];
        row111[constants[1]] = (byte) constants[1];
        row111[constants[0]] = (byte) constants[1];
        row111[constants[18]] = (byte) constants[0];
        row111[constants[12]] = (byte) constants[0];
        row111[constants[45]] = (byte) constants[18];
        row111[constants[17]] = (byte) constants[18];
        row111[constants[44]] = (byte) constants[12];
        row111[constants[46]] = (byte) constants[12];
        reverseTable[slot108] = row111;
        // The last slot gets an unwritten row of a different length, constants[0], as in
        // pairedFrameSequences.
        reverseTable[constants[172]] = new byte[constants[0]];
        reverseFrameSequences = reverseTable;
    }


    /**
     * When set, draw cycles frames constants[136] to constants[139] around four anchor points of
     * the sprite; state 1 overwrites it with the constants[1] flag value.
     */
    public boolean cyclic;

    public int posX;

    public int posY;

    private static int checkValue;

    /**
     * Cached width of image constants[1] of the sprite's kind, measured lazily by draw and forced
     * to constants[63] when dead is set. It sets the health bar width and the horizontal offset of
     * several effects.
     */
    public int accumulator;

    /**
     * Centre of the patrol and leash: updateBehavior, updateState, updatePhysics and state 3
     * compare posX with homeX plus or minus the kind's tag, and the return-home phases move toward
     * it.
     */
    public int homeX;

    /**
     * Switches many paths rather than only ending the sprite. It selects layered drawing, tileData
     * and frameOffsets animations, the width-based attack effects and the different missile
     * offsets. isBlocked and update skip their image checks when it is set.
     */
    public boolean dead;

    /**
     * When it drops to zero or below, update forces state constants[0] (unless actorId is
     * constants[2]). The health bar divides it by the larger of health and flags. reset and
     * setWorld set it from constants, and the state 1 out-of-bounds reset sets it to the number of
     * layers of the kind.
     */
    public int health;

    /**
     * Shared unit whose animation, when present, is used instead of Unit.getInstance()'s by the
     * drift rules in state 1.
     */
    public static Unit firstSlot;

    /**
     * Goal for state 3 when animIndex2 equals constants[0]: its x and y set the goal, and its
     * visible flag is written once the sprite is close.
     */
    private ItemInfo context;

    /**
     * Position in tileData for the layered draw of kinds at or above constants[113]; draw advances
     * it, and only every other frameTime step.
     */
    private int animIndex;

    /**
     * Cooldown after a tile bounce in state 1: set to constants[49] on a bounce and counted down
     * by constants[0] per tick, so no second bounce can start until it reaches 0.
     */
    private int counter;

    /**
     * Index into Unit.keyBytes for the vertical bob added to y in draw. Four types step it on
     * every draw. updateBehavior variant 4 sets it to constants[2] when it moves vertically, and
     * draw only reads the table for values of zero and above.
     */
    private byte altByte;


    /**
     * Paints the sprite only when isBlocked() returns true. It computes the bobbed y, lazily
     * caches the image size, and draws either the plain frame, the shrinking frame for types
     * constants[13]/[14], or layered parts. It then adds the health bar and label if this sprite
     * is the player's cursor, and finally the held, airborne, blocked and cyclic status frames.
     * Exceptions from the image drawing are swallowed so the bar and icons still appear.
     */
    public final void draw(ScaledGraphics gfx) {
        if (isBlocked()) {
            // y differs from posY only by the keyBytes bob, and everything below except the
            // layered parts is drawn at y.
            int y = posY;
            // Only these four types step through Unit.keyBytes on every draw, wrapping to
            // constants[1] after the last index, so their bob animates on its own. Other types
            // keep the altByte that updateBehavior set.
            if ((typeId == constants[114]) || (typeId == constants[115]) || (typeId == constants[116]) || (typeId == constants[117])) {
                altByte = (byte) (altByte + constants[0]);
                if (altByte > Unit.keyBytes.length - constants[0]) {
                    altByte = (byte) constants[1];
                }
            }
            // A negative altByte means no bob; the guard also keeps negative values away from the
            // array index.
            if (altByte >= 0) {
                y += Unit.keyBytes[altByte];
            }
            // No null check here; isBlocked has already returned false for a missing entry.
            LevelData levelData = spriteTypes[typeId];
            if (!dead) {
                // Zero means "not measured yet". Caching avoids querying the image every frame,
                // but an image whose real width is zero is measured again on each draw.
                if (accumulator == 0) {
                    accumulator = ScaledGraphics.imageWidth(levelData.images[constants[1]]);
                }
                if (frameFormat == 0) {
                    frameFormat = ScaledGraphics.imageHeight(levelData.images[constants[1]]);
                }
            } else {
                // Layered kinds have no single image size, so both cached sizes are forced to
                // constants[63] every draw.
                accumulator = constants[63];
                frameFormat = constants[63];
            }

            // drawEntries runs before the sprite image and renderEntries after it, both at the
            // same (posX, y).
            drawEntries(gfx, posX, y, constants[1]);
            // Any exception while painting images is caught with no action, so the health bar and
            // icons below still run after a missing frame or part.
            try {
                // facing2 above zero selects transform constants[1], anything else selects
                // constants[18]; type constants[119] is always drawn with constants[1].
                int flip = facing2 > 0 ? constants[1] : constants[18];
                // Type constants[119] ignores facing2 for the plain image path.
                if (typeId == constants[119]) {
                    flip = constants[1];
                }
                // For these two types in state constants[0], the image shrinks in three 400 ms
                // steps measured from lastTick. The full height is shown before 400 ms,
                // constants[12]/constants[17] of it before 800 ms and 1/constants[12] of it before
                // 1200 ms. After that only the overlay is drawn, matching the 1200 ms after which
                // state 1 releases these types.
                if (((typeId == constants[13]) || (typeId == constants[14])) && (state == constants[0])) {
                    // shrink the sprite over time, then show a blinking overlay
                    long l;
                    // The assignment inside the test keeps one clock reading for all three
                    // comparisons, so the chosen step cannot change between them.
                    if ((l = System.currentTimeMillis()) - lastTick < 400L) {
                        gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]), flip, posX, y, ConfigTables.limitJ);
                    } else if (l - lastTick < 800L) {
                        // Only the source height is cut; x, y and the transform stay the same, so
                        // the visible part is the top rows of the image.
                        gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), constants[12] * ScaledGraphics.imageHeight(levelData.images[frame]) / constants[17], flip, posX, y, ConfigTables.limitJ);
                    } else if (l - lastTick < 1200L) {
                        gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]) / constants[12], flip, posX, y, ConfigTables.limitJ);
                    }
                    // The overlay frame depends on frameTime % constants[8]: below constants[18]
                    // gives constants[120], below constants[45] gives constants[121], below
                    // constants[44] gives constants[122], and higher remainders draw no overlay.
                    if (GameState.frameTime % constants[8] < constants[18]) {
                        SpriteCache.drawFrameAt(gfx, constants[120], posX, y, constants[1], ConfigTables.limitJ);
                    } else if (GameState.frameTime % constants[8] < constants[45]) {
                        SpriteCache.drawFrameAt(gfx, constants[121], posX, y, constants[1], ConfigTables.limitJ);
                    } else if (GameState.frameTime % constants[8] < constants[44]) {
                        SpriteCache.drawFrameAt(gfx, constants[122], posX, y, constants[1], ConfigTables.limitJ);
                    }
                } else if (dead) {
                    // Layered drawing only happens when the kind has layers; a dead sprite of a
                    // kind without layers draws nothing here.
                    if (getKindInfo().layers != null) {
                        // Kinds below constants[113] draw every part of layers[frame] from image
                        // constants[1], using the ParticleState x, y, speed and variant as the
                        // source rectangle. The part's frameLengths offset is added when facing
                        // right (facing2 > 0) and subtracted otherwise, and frameStarts minus
                        // constants[0] sets its height.
                        if (typeId < constants[113]) {
                            FrameSet frameSet = getKindInfo().layers[frame];
                            int n = constants[1];
                            while (n < frameSet.frameLengths.length) {
                                // frameData holds the index of the part's source rectangle in the
                                // kind's sprites array.
                                ParticleState tempPS = getKindInfo().sprites[frameSet.frameData[n]];

                                if (facing2 > 0) {
                                    // Right-facing parts use transform constants[1] and anchor
                                    // constants[52]; the else branch mirrors with constants[18]
                                    // and anchor constants[47].
                                    gfx.drawRegion(getKindInfo().images[constants[1]], tempPS.x, tempPS.y, tempPS.speed, tempPS.variant, constants[1], posX + frameSet.frameLengths[n], y + frameSet.frameStarts[n] - constants[0], constants[52]);
                                } else {
                                    gfx.drawRegion(getKindInfo().images[constants[1]], tempPS.x, tempPS.y, tempPS.speed, tempPS.variant, constants[18], posX - frameSet.frameLengths[n], y + frameSet.frameStarts[n] - constants[0], constants[47]);
                                }
                                n++;
                            }
                        } else {
                            // Kinds at or above constants[113] animate inside draw: the self and g
                            // aliases refer to this sprite and gfx. Only parts with nonzero
                            // colorData are drawn here, and drawFlipped afterwards draws the rest.
                            ScaledGraphics g = gfx;
                            Sprite2 self = this;
                            try {
                                // The layered frame only advances on frameTime values divisible by
                                // constants[18], and not at all in state constants[12]. animIndex
                                // wraps to constants[1] after the last tileData entry.
                                if (GameState.frameTime % constants[18] == 0) {
                                    if (self.state != constants[12]) {
                                        self.animIndex += constants[0];
                                        if (self.animIndex > self.getKindInfo().tileData.length - constants[0]) {
                                            self.animIndex = constants[1];
                                        }
                                        self.frame = self.getKindInfo().tileData[self.animIndex];
                                    }
                                }
                                // frame was just taken from tileData, so tileData entries must be
                                // valid indexes into layers.
                                FrameSet layerFrames = self.getKindInfo().layers[self.frame];
                                int i = constants[1];
                                while (i < layerFrames.frameLengths.length) {
                                    // Parts with colorData 0 are left to drawFlipped, which skips
                                    // the nonzero ones, so each part is drawn by exactly one of
                                    // the two loops.
                                    if (layerFrames.colorData[i] != 0) {
                                        ParticleState tempPS2 = self.getKindInfo().sprites[layerFrames.frameData[i]];
                                        int srcX = tempPS2.x;
                                        int srcY = tempPS2.y;
                                        int srcWidth = tempPS2.speed;
                                        int srcHeight = tempPS2.variant;
                                        int offsetX = layerFrames.frameLengths[i];
                                        short s = layerFrames.frameStarts[i];

                                        // keep the source region inside the image
                                        srcX = srcX > self.getKindInfo().images[constants[1]].getWidth() ? constants[1] : srcX;
                                        srcY = srcY > self.getKindInfo().images[constants[1]].getHeight() ? constants[1] : srcY;
                                        // A rectangle running past the sheet is cut to fit: with a
                                        // sheet 64 wide, srcX 60 and width 10, the width becomes
                                        // 64 - 60 = 4. An srcX beyond the width is first reset to
                                        // constants[1].
                                        srcWidth = srcX + srcWidth > self.getKindInfo().images[constants[1]].getWidth() ? self.getKindInfo().images[constants[1]].getWidth() - srcX : srcWidth;
                                        srcHeight = srcY + srcHeight > self.getKindInfo().images[constants[1]].getHeight() ? self.getKindInfo().images[constants[1]].getHeight() - srcY : srcHeight;

                                        // extraData equal to constants[0] marks a part stored
                                        // mirrored; it starts with transform constants[18].
                                        int partFlip = layerFrames.extraData[i] == constants[0] ? constants[18] : constants[1];

                                        // Mirroring happens only when facing2 equals constants[0].
                                        // The offset becomes -(offsetX + srcWidth): an offset of 5
                                        // with width 10 becomes -15, so the part's far edge lands
                                        // where its near edge was.
                                        if (self.facing2 == constants[0]) {
                                            if (partFlip == constants[18]) {
                                                partFlip = constants[1];
                                                // A part that was already flipped is drawn unflipped
                                                // instead, and its offset is mirrored the same way.
                                                offsetX = -(offsetX + srcWidth);
                                            } else {
                                                partFlip = constants[18];
                                                offsetX = -(offsetX + srcWidth);
                                            }
                                        }
                                        // Drawn at posY rather than the bobbed y, so the keyBytes
                                        // bob does not move these parts.
                                        g.drawRegion(self.getKindInfo().images[constants[1]], srcX, srcY, srcWidth, srcHeight, partFlip, self.posX + offsetX, self.posY + s, constants[1]);
                                    }
                                    i++;
                                }
                            } catch (Exception e) {
                            }
                            // Runs even when the loop above threw, because that exception is
                            // caught inside the inner try.
                            drawFlipped(gfx);
                        }
                    }
                } else if ((typeId == constants[3]) && (state != constants[8])) {
                    // Plain draw of the current frame at full size with the flip transform.
                    gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]), flip, posX, y, ConfigTables.limitJ);
                } else {
                    gfx.drawRegion(levelData.images[frame], constants[1], constants[1], ScaledGraphics.imageWidth(levelData.images[frame]), ScaledGraphics.imageHeight(levelData.images[frame]), flip, posX, y, ConfigTables.limitJ);
                }

                // Still inside the try, so it is skipped if any image draw above threw.
                renderEntries(gfx, posX, y, constants[1]);
            } catch (Exception e) {
            }
            // Raised below for two types so their label and bar sit higher; y itself is left
            // unchanged for the later status frames.
            int labelY = y;
            // The health bar appears only on the sprite that is the current cursor of
            // Unit.getInstance(), and not in state constants[0].
            if (Unit.getInstance().cursor != null && Unit.getInstance().cursor.equals(this) && state != constants[0]) {
                // health bar above the selected sprite
                if (dead) {
                    // Divides by whichever of flags and health is larger, so the bar is full
                    // whenever health exceeds flags. 100L makes the multiplication long so a large
                    // health does not overflow int.
                    int percent = flags < health ? health : flags;
                    percent = (int) (health * 100L / percent);
                    int barWidth = accumulator;
                    int barHeight = constants[45];
                    // In this branch dead is set, so the test always passes: dead sprites always
                    // get the taller bar widened by barWidth / constants[18].
                    if ((iconType == constants[0]) || (iconType == constants[18]) || (iconType == constants[12]) || (dead)) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }
                    // Two extra pixels are added to the width before the fill width is scaled from
                    // it, so the fill reaches the full outline at 100 percent.
                    barWidth += 2;
                    // Fill width scales by percent over constants[9], and is never below
                    // constants[18] so a nearly empty bar still shows a sliver.
                    int fillWidth = barWidth * percent / constants[9];
                    fillWidth = fillWidth < constants[18] ? constants[18] : fillWidth;
                    // Types constants[73] and constants[79] have their bar and label lifted by
                    // constants[52].
                    if ((typeId == constants[73]) || (typeId == constants[79])) {
                        labelY = y - constants[52];
                    }
                    // These two types show frame constants[124] instead of a bar.
                    if ((typeId == constants[57]) || (typeId == constants[85])) {
                        SpriteCache.drawFrameAt(gfx, constants[124], posX, labelY - frameFormat, constants[1], constants[125]);
                    } else {
                        // Three passes at the same rectangle: background in colour constants[123],
                        // fill in getAnimationFrame()'s colour, and outline in colour
                        // constants[1]. The x position posX - barWidth / constants[18] -
                        // constants[0] centres the bar on posX.
                        gfx.setColor(constants[123]);
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                        gfx.setColor(getAnimationFrame());
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], fillWidth, barHeight);
                        gfx.setColor(constants[1]);
                        gfx.drawRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                    }
                } else {
                    // The same bar for sprites without dead set, except that kinds above
                    // constants[56] start from half the cached width.
                    int percent = flags < health ? health : flags;
                    percent = (int) (health * 100L / percent);
                    int barWidth = typeId > constants[56] ? accumulator / constants[18] : accumulator;
                    int barHeight = constants[45];
                    if ((iconType == constants[0]) || (iconType == constants[18]) || (iconType == constants[12]) || (dead)) {
                        barHeight = constants[44];
                        barWidth += barWidth / constants[18];
                    }

                    barWidth += 2;
                    int fillWidth = barWidth * percent / constants[9];
                    fillWidth = fillWidth < constants[18] ? constants[18] : fillWidth;

                    if ((typeId == constants[73]) || (typeId == constants[79])) {
                        labelY = y - constants[52];
                    }
                    if ((typeId == constants[57]) || (typeId == constants[85])) {
                        SpriteCache.drawFrameAt(gfx, constants[124], posX, labelY - frameFormat, constants[1], constants[125]);
                    } else {
                        gfx.setColor(constants[123]);
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                        gfx.setColor(getAnimationFrame());
                        gfx.fillRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], fillWidth, barHeight);
                        gfx.setColor(constants[1]);
                        gfx.drawRect(posX - barWidth / constants[18] - constants[0], labelY - frameFormat - constants[54], barWidth, barHeight);
                    }
                }
                // Labels with iconType constants[0] or constants[18] use jFont and constants[12]
                // uses hFont, all with a kFont shadow. With a label showing, the quiet frame moves
                // up to constants[128] above the sprite instead of constants[53].
                if (iconType > 0) {
                    if (iconType == constants[0]) {
                        BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, labelY - frameFormat - constants[126], constants[18], BitmapFont.kFont);
                    } else if (iconType == constants[18]) {
                        BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, labelY - frameFormat - constants[126], constants[18], BitmapFont.kFont);
                    } else if (iconType == constants[12]) {
                        BitmapFont.hFont.drawStringShadow(gfx, Strings.labels[iconType], posX, labelY - frameFormat - constants[126], constants[18], BitmapFont.kFont);
                    }
                    if (quiet) {
                        SpriteCache.drawFrameAt(gfx, constants[127], posX, labelY - frameFormat - constants[128], constants[1], constants[125]);
                    }
                } else if (quiet) {
                    SpriteCache.drawFrameAt(gfx, constants[127], posX, labelY - frameFormat - constants[53], constants[1], constants[125]);
                }
            } else if (iconType > 0) {
                // Without the health bar, labels sit constants[52] above the top of the sprite,
                // and the quiet frame goes to constants[129] above it.
                if (iconType == constants[0]) {
                    BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, y - frameFormat - constants[52], constants[18], BitmapFont.kFont);
                } else if (iconType == constants[18]) {
                    BitmapFont.jFont.drawStringShadow(gfx, Strings.labels[iconType], posX, y - frameFormat - constants[52], constants[18], BitmapFont.kFont);
                } else if (iconType == constants[12]) {
                    BitmapFont.hFont.drawStringShadow(gfx, Strings.labels[iconType], posX, y - frameFormat - constants[52], constants[18], BitmapFont.kFont);
                }
                if (quiet) {
                    SpriteCache.drawFrameAt(gfx, constants[127], posX, y - frameFormat - constants[129], constants[1], constants[125]);
                }
            } else if (quiet) {
                // With neither bar nor label, the quiet frame sits only constants[17] above the
                // sprite's top.
                SpriteCache.drawFrameAt(gfx, constants[127], posX, y - frameFormat - constants[17], constants[1], constants[125]);
            }
            // Alternates between two held frames at half height, switching on frameTime
            // divisibility by constants[18].
            if ((held) && (GameState.frameTime % constants[18] == 0)) {
                SpriteCache.drawFrameAt(gfx, constants[130], posX, y - frameFormat / constants[18], constants[1], constants[12]);
            } else if (held) {
                SpriteCache.drawFrameAt(gfx, constants[131], posX, y - frameFormat / constants[18], constants[1], constants[12]);
            }
            // Drawn at the bobbed position with anchor constants[125].
            if (airborne) {
                SpriteCache.drawFrameAt(gfx, constants[132], posX, y, constants[1], constants[125]);
            }
            // The blocked frame follows frameTime % constants[44]. Phases 0 and constants[0] show
            // constants[135], phases constants[18] and constants[12] show constants[134], phases
            // constants[45] and constants[17] show constants[133], and any other phase shows
            // nothing.
            if (blocked) {
                int phase;
                if ((phase = GameState.frameTime % constants[44]) != 0 && phase != constants[0]) {
                    if (phase != constants[18] && phase != constants[12]) {
                        if (phase == constants[45] || phase == constants[17]) {
                            SpriteCache.drawFrameAt(gfx, constants[133], posX, y - frameFormat - constants[17], constants[1], constants[12]);
                        }
                    } else {
                        SpriteCache.drawFrameAt(gfx, constants[134], posX, y - frameFormat - constants[17], constants[1], constants[12]);
                    }
                } else {
                    SpriteCache.drawFrameAt(gfx, constants[135], posX, y - frameFormat - constants[17], constants[1], constants[12]);
                }
            }
            if (cyclic) {
                // cycle the effect frames around the sprite's corners
                int phase = GameState.frameTime % constants[49];
                // Phases 0 to constants[12] of frameTime % constants[49] use the left point, a
                // quarter of the height below the top. constants[45] to constants[46] use the
                // right point at the top, constants[8] to constants[140] the left point at y, and
                // constants[54] to constants[53] the right point a quarter below... each point
                // showing frames constants[136] to constants[139] in turn.
                if (phase == 0) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[0]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[18]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[12]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX - accumulator / constants[18], y - frameFormat + frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[45]) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[17]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[44]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[46]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX + accumulator / constants[18], y - frameFormat, constants[1], constants[12]);
                } else if (phase == constants[8]) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[16]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[43]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[140]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX - accumulator / constants[18], y, constants[1], constants[12]);
                } else if (phase == constants[54]) {
                    SpriteCache.drawFrameAt(gfx, constants[136], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[111]) {
                    SpriteCache.drawFrameAt(gfx, constants[137], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[118]) {
                    SpriteCache.drawFrameAt(gfx, constants[138], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                } else if (phase == constants[53]) {
                    SpriteCache.drawFrameAt(gfx, constants[139], posX + accumulator / constants[18], y - frameFormat / constants[45], constants[1], constants[12]);
                }
            }
        }
    }


    /**
     * Restarts timing for all sprites by updating the shared lastTick. With a target set it only
     * writes fillEnabled and health and returns, leaving state and velocities for updateBehavior's
     * fillEnabled branch to set. Without one it also sets state constants[0], lifetime
     * constants[112], counter constants[1] and a hashSeed pointing opposite to facing2, scaled by
     * 2 to the power constants[18].
     */
    public final void reset() {
        health = constants[1];
        lastTick = System.currentTimeMillis();
        if (target != null) {
            fillEnabled = constants[0] != 0;
            return;
        }
        fillEnabled = constants[0] != 0;
        health = constants[1];
        state = constants[0];
        lifetime = constants[112];
        // The negation makes the horizontal step point away from the current facing, and the shift
        // scales its size.
        hashSeed = -facing2 << constants[18];
        counter = constants[1];
    }


    /**
     * Chooses the state 3 goal: 0 aims at attackTarget and constants[0] at context; updateState
     * and updatePhysics copy animGroup into it.
     */
    private int animIndex2;

    /**
     * Row of the kind's frameOffsets played by the dead-path animations in updateState and
     * updatePhysics; set by configure.
     */
    private byte animGroup;

    /**
     * Chooses how an arrival effect spawns: 0 uses AnimatedEffect, constants[0] uses
     * TileAnimation, and TileAnimation also needs a non-negative effectId.
     */
    private byte codeAttr;

    /**
     * Text that initConstants splits into the constants table; set once by initEncoded.
     */
    private static String encoded;

    private static long timer;

    private static int guardValue;


    /**
     * Prepares a state constants[12] run with context as its goal. animIndex2 becomes
     * constants[0], the value state 3 maps to context.x and context.y, and lifetime and hashSeed
     * are zeroed to constants[1] so the approach phase starts fresh.
     */
    public final void setWorld(ItemInfo context) {
        this.context = context;
        this.lifetime = constants[1];
        this.hashSeed = constants[1];
        this.state = constants[12];
        this.animIndex2 = constants[0];
    }


    /**
     * Returns the frameSequences value for the tick wrapped by the row length of typeId -
     * constants[3]. The six listed types always get constants[1]. Any exception, such as a
     * negative row index, a null row or a zero-length row making % throw, also yields
     * constants[1], so callers never see a failure.
     */
    private int readData(int index) {

        try {
            // A negative index gives a negative remainder in Java, which throws on the array read
            // and ends in the catch.
            int pos = index % frameSequences[this.typeId - constants[3]].length;
            if (!(this.typeId == constants[84] ||
                    this.typeId == constants[86] ||
                    this.typeId == constants[87] ||
                    this.typeId == constants[88] ||
                    this.typeId == constants[89] ||
                    this.typeId == constants[92])) {
                return frameSequences[this.typeId - constants[3]][pos];
            }
        } catch (Exception ex) {
            return constants[1];
        }
        return constants[1];
    }


    /**
     * Maps the tick to one of a small fixed list of frames for seven types, using index %
     * constants[17] as the position. Types constants[24] and constants[42] start later in the
     * constants than the others. A position the switch does not list, a negative index, or any
     * other type all return constants[1].
     */
    private int lookupByKind(int index) {

        // The switch labels are the literals 0 to 4, so if constants[17] exceeds 5 the higher
        // remainders fall through to constants[1].
        int pos = index % constants[17];
        if (this.typeId == constants[24]) {
            switch (pos) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
            }
        } else if (this.typeId == constants[3]) {
            switch (pos) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[4]) {
            switch (pos) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[5]) {
            switch (pos) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[21]) {
            switch (pos) {
                case 0:
                    return constants[18];
                case 1:
                    return constants[12];
                case 2:
                    return constants[45];
                case 3:
                    return constants[17];
                case 4:
                    return constants[44];
            }
        } else if (this.typeId == constants[6]) {
            switch (pos) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
            }
        } else if (this.typeId == constants[42]) {
            switch (pos) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                case 4:
                    return constants[16];
            }
        }
        return constants[1];
    }


    /**
     * Provides the text initConstants splits into the constants table; the static block calls it
     * first for that reason.
     */
    private static void initEncoded() {
        encoded = decodeString(new byte[]{});
    }


    /**
     * Runs two independent chases each tick, first toward leader and then toward target2, so a
     * sprite with both set moves twice. Each step covers the gap divided by constants[45],
     * truncated, and faces the sprite toward the target. On arrival it spawns the configured
     * effect at the target and clears the link. With dead set it only sets state constants[12] and
     * keeps the link.
     */
    private void moveTowardTarget() {
        if (this.leader != null) {
            if (this.dead) {
                this.state = constants[12];
            } else {
                int dx = this.leader.posX - this.posX;
                int dy = this.leader.posY - this.posY;
                // Integer division truncates, so a gap smaller than constants[45] on an axis stops
                // moving; the arrival test below must therefore catch that case.
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing2 = (this.posX >= this.leader.posX ? constants[1] : constants[0]);
                // Arrival means the leader's state is constants[0] or 0, or both gaps are below
                // constants[52].
                if (this.leader.state == constants[0] || this.leader.state == 0
                        || MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52]) {
                    if (this.codeAttr == 0) {
                        // effectId constants[2] is replaced by constants[144]. The effect faces
                        // constants[2] when facing2 is 0 and constants[0] otherwise.
                        AnimatedEffect.spawnAt(this.effectId == constants[2] ? constants[144] : (int) this.effectId, this.leader.posX, this.leader.posY, this.facing2 == 0 ? constants[2] : constants[0]);
                    } else if (this.codeAttr == constants[0] && this.effectId >= 0) {
                        TileAnimation.spawn(this.effectId, this.leader.posX, this.leader.posY, (byte) (constants[0]), (short) constants[2], this.facing2 == 0 ? constants[2] : constants[0]);
                    }
                    // Cleared so the arrival effect spawns only once.
                    this.leader = null;
                }
            }
        }
        if (this.target2 != null) {
            if (this.dead) {
                this.state = constants[12];
            } else {
                int dx = this.target2.posX - this.posX;
                int dy = this.target2.posY - this.posY;
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing2 = (this.posX >= this.target2.posX ? constants[1] : constants[0]);
                // For the unit target, arrival also counts when its actionState is constants[17]
                // or constants[118], the same two values canMove checks on the player.
                if (this.target2.actionState == constants[17] || this.target2.actionState == constants[118] || MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52]) {
                    if (this.codeAttr == 0) {
                        AnimatedEffect.spawnAt(this.effectId == constants[2] ? constants[144] : (int) this.effectId, this.target2.posX, this.target2.posY, this.facing2 == 0 ? constants[2] : constants[0]);
                    } else if (this.codeAttr == constants[0] && this.effectId >= 0) {
                        TileAnimation.spawn(this.effectId, this.target2.posX, this.target2.posY, (byte) (constants[0]), (short) constants[2], this.facing2 == 0 ? constants[2] : constants[0]);
                    }
                    this.target2 = null;
                }
            }
        }
    }


    /**
     * Checks the player unit only: constants[1] != 0 when it has hitpoints and its actionState is
     * neither constants[118] nor constants[17], and constants[0] != 0 otherwise.
     */
    protected static boolean canMove() {

        if (Unit.getInstance().maxHitpoints > 0 && Unit.getInstance().actionState != constants[118] && Unit.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }


    /**
     * Scans World.sprites from the end, so when two sprites share an actorId the one added last
     * wins. Null elements are skipped, and a miss returns null. Each element is cast to Sprite2,
     * so the list must hold only sprites or nulls.
     */
    public static Sprite2 findById(int id) {

        for (int index = World.sprites.size() - constants[0]; index >= 0; --index) {// lauf von hinten...
            Sprite2 sprite;
            if ((sprite = (Sprite2) World.sprites.elementAt(index)) != null && sprite.actorId == id) {
                return sprite;
            }
        }
        return null;
    }



    /**
     * Stores the arrival effect id, the frameOffsets row for the dead-path animation, and the
     * spawn style; moveTowardTarget, updateState and updatePhysics read all three.
     */
    public final void configure(short effect, byte group, byte code) {

        this.effectId = effect;
        this.animGroup = group;
        this.codeAttr = code;
    }


    /**
     * Spawns an anchored effect chosen by typeId. Most types anchor to the player unit, and types
     * constants[81]/[82] and constants[55] anchor to currentSlot. Types not listed spawn nothing.
     */
    public final void playSound() {

        if (this.typeId == constants[64]) {
            AnimatedEffect.spawnAnchored(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[61]) {
            AnimatedEffect.spawnAnchored(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[68]) {
            AnimatedEffect.spawnAnchored(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[71]) {
            AnimatedEffect.spawnAnchored(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[73] || this.typeId == constants[74]) {
            AnimatedEffect.spawnAnchored(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.typeId == constants[75] || this.typeId == constants[76]) {
            AnimatedEffect.spawnAnchored(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[77] || this.typeId == constants[78]) {
            AnimatedEffect.spawnAnchored(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[79]) {
            AnimatedEffect.spawnAnchored(constants[99], Unit.getInstance(), constants[0]);
        } else if (this.typeId == constants[81] || this.typeId == constants[82]) {
            AnimatedEffect.spawnAnchored(constants[103], this.currentSlot, constants[0]);
        } else if (this.typeId == constants[55]) {
            AnimatedEffect.spawnAnchored(constants[145], this.currentSlot, constants[0]);
        } else if (this.typeId == constants[55]) {
            AnimatedEffect.spawnAnchored(constants[146], this.currentSlot, constants[0]);
        }
    }



    /**
     * No range check: typeId must already index spriteTypes.
     */
    public final LevelData getKindInfo() {

        return spriteTypes[this.typeId];
    }


    /**
     * moveTowardTarget and updatePhysics read the stored leader; passing null ends that chase.
     */
    public final void setLeader(Sprite2 leader) {

        this.leader = leader;
    }


    /**
     * Same wrapping and catch as getFrameValue, over pairedFrameSequences, with no excluded types;
     * any failure returns constants[1].
     */
    private int readAltData(int index) {
        try {
            int pos = index % pairedFrameSequences[this.typeId - constants[3]].length;
            return pairedFrameSequences[this.typeId - constants[3]][pos];
        } catch (Exception ex) {
            return constants[1];
        }
    }



    /**
     * Two phases keyed by lifetime. With lifetime 0 and a currentSlot, it faces the slot and plays
     * or spawns the attack effect, and it switches lifetime to constants[0] once posX leaves homeX
     * plus or minus the kind's tag. With lifetime constants[0], it walks back toward homeX/homeY
     * and, within constants[17] on both axes, sets state constants[18] and zeroes the counters.
     */
    private void updateState() {

        // first phase: act on the current slot; second phase: go back home
        if (this.lifetime == 0 && this.currentSlot != null) {
            int targetX = this.currentSlot.posX;
            int targetY = this.currentSlot.posY;
            // animIndex2 equals animGroup from here on, so the row length checked below and the
            // row read for frame are the same row.
            this.animIndex2 = this.animGroup;
            // Only kinds with a positive speed turn toward the slot; standing kinds keep their
            // facing.
            if (spriteTypes[this.typeId].kind > 0) {
                this.facing2 = (this.posX >= targetX ? constants[1] : constants[0]);
            }
            if (this.dead) {
                this.frameIndex += constants[0];
                // Wraps before frame is read, so the index stays in range. Finishing the row also
                // ends the sequence: state constants[18], links cleared, counters zeroed.
                if (this.frameIndex >= spriteTypes[this.typeId].frameOffsets[this.animIndex2].length) {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.target2 = null;
                    this.lifetime = constants[1];
                    this.hashSeed = constants[1];
                }
                // The effect fires once, when the animation reaches its last-but-constants[0]
                // frame, with its facing taken from facing2 as in moveTowardTarget.
                if (this.frameIndex == spriteTypes[this.typeId].frameOffsets[this.animIndex2].length - constants[0]) {
                    if (this.codeAttr == 0) {
                        AnimatedEffect.spawnFlipped(this.effectId, targetX, targetY, constants[0], (byte) (this.facing2 == 0 ? constants[2] : constants[0]));
                    } else if (this.codeAttr == constants[0] && this.effectId >= 0) {
                        TileAnimation.spawn(this.effectId, targetX, targetY, (byte) (constants[0]), (short) constants[2], this.facing2 == 0 ? constants[2] : constants[0]);
                    }
                }

                this.frame = spriteTypes[this.typeId].frameOffsets[this.animGroup][this.frameIndex];
            } else {
                // Without dead set there is no frame list to time the effect, so it spawns on
                // every tick of this phase.
                AnimatedEffect.spawnFlipped(this.effectId, targetX, targetY, constants[0], (byte) (this.facing2 == 0 ? constants[2] : constants[0]));
            }
            if (spriteTypes[this.typeId].variant != 0 && !this.held && this.airborne && this.blocked) {
                // Only airborne, blocked, not-held sprites of moving kinds lurch a 1/constants[12]
                // share of the gap toward the slot.
                this.posX += (targetX - this.posX) / constants[12];
            }
            // The leash: leaving homeX plus or minus tag switches to the return phase on the next
            // call.
            if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
                this.lifetime = constants[0];
            }
            if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
                this.lifetime = constants[0];
            }
        } else if (this.lifetime == constants[0]) {
            // Only moving kinds with none of held, airborne or blocked set step back, by a
            // 1/constants[45] share of each gap.
            if (spriteTypes[this.typeId].variant != 0 && !this.held && !this.airborne && !this.blocked) {
                this.posX += (this.homeX - this.posX) / constants[45];
                this.posY += (this.homeY - this.posY) / constants[45];
            }
            // Snapping within constants[17] ends the return, since truncated steps stop making
            // progress near home.
            if (MathUtil.abs(this.homeX - this.posX) < constants[17] && MathUtil.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex = constants[1];
                this.lifetime = constants[1];
                this.hashSeed = constants[1];
            }
        }

    }


    /**
     * Passed to Missile.spawnOnOwner when a sprite without dead set fires at its attackTarget.
     */
    public short spawnId;

    /**
     * Written after each delivered hit or missile. The block at the top of update's active path
     * calls showDamage once for a pending attack and then overwrites it.
     */
    public boolean attackDone;

    /**
     * attackX and attackY are forwarded unchanged to every showDamage and Missile call.
     */
    public int attackX;

    public int attackY;

    /**
     * Goal and damage receiver for state 3 when animIndex2 is 0; update clears it after delivering
     * pending damage. Types constants[3]/[4]/[5] without one are forced into state constants[8].
     */
    private Unit attackTarget;

    /**
     * Shared offset added to each sprite's delayStart; state 2 cannot end until the clock reaches
     * their sum.
     */
    private static long baseTime;

    private long delayStart;

    /**
     * The whole state switch runs only when this is non-null or the kind's tag is 0.
     */
    private SyncVector buffer;


    /** Advances this entity's state machine by one frame. */
    public final void update() {
        // active is constants[1] in every guard case: missing kind data, missing images, or (with
        // dead unset) a frame out of range or null. Otherwise it is constants[0] when state is
        // nonzero. The body below runs only when the stored value is nonzero.
        int active;
        if (spriteTypes[this.typeId] == null) {
            active = constants[1];
        } else if (spriteTypes[this.typeId].images == null) {
            active = constants[1];
        } else if (!dead) {
            if (frame >= spriteTypes[this.typeId].images.length) {
                active = constants[1];
            } else if (spriteTypes[this.typeId].images[frame] == null) {
                active = constants[1];
            } else {
                active = state != 0 ? constants[0] : constants[1];
            }
        } else {
            active = state != 0 ? constants[0] : constants[1];
        }
        if (active != 0) {
            // Types constants[3], [4] and [5] without an attackTarget are parked in state
            // constants[8], which holds frame constants[1].
            if (this.attackTarget == null && (this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[5])) {
                state = constants[8];
            }
            // Skips the whole state machine for kinds with a nonzero tag unless buffer is set.
            if (buffer != null || spriteTypes[this.typeId].tag == 0) {
                // Delivers a pending hit once, outside state constants[12]: showDamage goes to
                // attackTarget, which is then cleared so the hit is not repeated.
                if (state != constants[12] && attackDone) {
                    if (this.attackTarget != null) {
                        this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                        this.attackTarget = null;
                    }
                    attackDone = constants[1] != 0;
                }
                // Zero health overrides the current state before the switch reads it, except for
                // the actorId constants[2].
                if (health <= 0 && actorId != constants[2]) {
                    state = constants[0];
                }
                switch (state) {
                    case 1:
                        // Clears all status flags, then, for types other than constants[13]/[14],
                        // moves the sprite by its velocities. lifetime grows by constants[0] every
                        // tick and is added to posY, so the vertical step grows linearly: starting
                        // from L the steps are L + constants[0], L + 2 * constants[0], and so on.
                        quiet = constants[1] != 0;
                        held = constants[1] != 0;
                        cyclic = constants[1] != 0;
                        airborne = constants[1] != 0;
                        blocked = constants[1] != 0;
                        if (this.typeId != constants[13] && this.typeId != constants[14]) {
                            lifetime += constants[0];
                            posY += lifetime;

                            // firstSlot takes priority over Unit.getInstance() as the reference
                            // animation. The two blocks apply the same drift rules and must be
                            // kept in step.
                            if (firstSlot != null) {
                                if (firstSlot.animation != null) {
                                    // When the reference animation is long (more than
                                    // constants[15] frames), every constants[16] ticks hashSeed is
                                    // pushed further from zero by constants[17]. Otherwise every
                                    // constants[18] ticks it is pulled back toward zero by
                                    // constants[0]. Values between constants[2] and constants[0]
                                    // are left alone in both cases.
                                    if (firstSlot.animation.sequence.frameCount > constants[15]) {
                                        if (GameState.frameTime % constants[16] == 0) {
                                            if (hashSeed > constants[0]) {
                                                hashSeed += constants[17];
                                            } else if (hashSeed < constants[2]) {
                                                hashSeed -= constants[17];
                                            }
                                        }
                                    } else if (GameState.frameTime % constants[18] == 0) {
                                        if (hashSeed > constants[0]) {
                                            hashSeed -= constants[0];
                                        } else if (hashSeed < constants[2]) {
                                            hashSeed += constants[0];
                                        }
                                    }
                                }
                            } else if (Unit.getInstance() != null
                                    && Unit.getInstance().animation != null) {
                                // Same rules as above, with the player unit's animation as
                                // reference.
                                if (Unit.getInstance().animation.sequence.frameCount > constants[15]) {
                                    if (GameState.frameTime % constants[16] == 0) {
                                        if (hashSeed > constants[0]) {
                                            hashSeed += constants[17];
                                        } else if (hashSeed < constants[2]) {
                                            hashSeed -= constants[17];
                                        }
                                    }
                                } else if (GameState.frameTime % constants[18] == 0) {
                                    if (hashSeed > constants[0]) {
                                        hashSeed -= constants[0];
                                    } else if (hashSeed < constants[2]) {
                                        hashSeed += constants[0];
                                    }
                                }
                            }

                            // The horizontal step is applied after the drift so this tick already
                            // uses the adjusted value.
                            posX += hashSeed;

                            Sprite2 sprite = this;
                            int frameValue;
                            // The frame is chosen by type alone here. Only the final fallback
                            // depends on dead, giving constants[43] instead of constants[18].
                            if (this.typeId != constants[19] && this.typeId != constants[20]) {
                                if (this.typeId != constants[3] && this.typeId != constants[21]
                                        && this.typeId != constants[6]
                                        && this.typeId != constants[4] && this.typeId != constants[22]
                                        && this.typeId != constants[23]) {
                                    if (this.typeId != constants[24] && this.typeId != constants[25]
                                            && this.typeId != constants[26] && this.typeId != constants[27]
                                            && this.typeId != constants[28] && this.typeId != constants[29]
                                            && this.typeId != constants[30]) {
                                        if (this.typeId != constants[31] && this.typeId != constants[32]) {
                                            if (this.typeId == constants[5]) {
                                                frameValue = constants[8];
                                            } else if (this.typeId != constants[33] && this.typeId != constants[34]
                                                    && this.typeId != constants[35] && this.typeId != constants[36]
                                                    && this.typeId != constants[37] && this.typeId != constants[38]
                                                    && this.typeId != constants[39]) {
                                                if (this.typeId == constants[40]) {
                                                    frameValue = constants[16];
                                                } else if (this.typeId == constants[41]) {
                                                    frameValue = constants[17];
                                                } else if (this.typeId == constants[42]) {
                                                    frameValue = constants[43];
                                                } else {
                                                    frameValue = dead ? constants[43] : constants[18];
                                                }
                                            } else {
                                                frameValue = constants[12];
                                            }
                                        } else {
                                            frameValue = constants[44];
                                        }
                                    } else {
                                        frameValue = constants[45];
                                    }
                                } else {
                                    frameValue = constants[46];
                                }
                            } else {
                                frameValue = constants[44];
                            }

                            sprite.frame = frameValue;
                            // The sprite stays active only inside the world bounds scaled by
                            // constants[47] on x and below the scaled maximum on y; posY has no
                            // lower limit.
                            if (posY <= World.boundsMaxY * constants[47]
                                    && posX >= World.boundsMinX * constants[47]
                                    && posX <= World.boundsMaxX * constants[47]) {
                                // A tile with bit constants[18] set bounces the sprite when no
                                // cooldown is running. A speed above constants[45] becomes
                                // constants[48], and a smaller one is negated, e.g. 3 becomes -3,
                                // so posY next moves by -3 + constants[0]. The cooldown then
                                // blocks another bounce for constants[49] ticks.
                                if (counter == 0 && (TileMap.getTile2(posX, posY) & constants[18]) == constants[18]) {
                                    lifetime = lifetime > constants[45] ? constants[48] : -lifetime;
                                    counter = constants[49];
                                }
                                if (counter > 0) {
                                    counter -= constants[0];
                                }
                            } else {
                                // Leaving the bounds resets the sprite in place: velocities and
                                // position to constants[1], health to the kind's layer count,
                                // state constants[1], and a fresh frame from readAltData for types
                                // at or above constants[3].
                                lifetime = constants[1];
                                hashSeed = constants[1];
                                posX = posY = constants[1];
                                health = getKindInfo().layers.length;
                                state = constants[1];
                                if (this.typeId < constants[3]) {
                                    frame = constants[1];
                                } else {
                                    frame = this.readAltData(GameState.frameTime);
                                }

                                actionLatch = constants[1];
                                // Returns before moveTowardTarget, the removal check and
                                // pruneStale, so those are skipped on the reset tick.
                                return;
                            }
                        } else if (System.currentTimeMillis() - lastTick > 1200L) {
                            state = constants[1];
                        }
                        break;
                    case 2:
                        // Waits, then switches to state constants[17]. lifetime counts the ticks,
                        // and both the tick limit and the clock must pass. actorId % constants[43]
                        // staggers the limit per sprite so sprites of one type do not all leave on
                        // the same tick.
                        actionLatch = constants[1];
                        // Dead-path kinds above constants[20] animate through tileData, advancing
                        // frameIndex only every other frameTime step. Without tileData they stay
                        // here unchanged.
                        if (dead && this.typeId > constants[20]) {
                            if (spriteTypes[this.typeId].tileData != null) {
                                lifetime += constants[0];
                                if (GameState.frameTime % constants[18] == 0) {
                                    frameIndex += constants[0];
                                }

                                if (frameIndex >= spriteTypes[this.typeId].tileData.length) {
                                    frameIndex = constants[1];
                                }

                                frame = spriteTypes[this.typeId].tileData[frameIndex];
                                // The clock test compares with delayStart + baseTime, so a future
                                // start time holds the sprite even after the tick limit.
                                if (lifetime > (constants[43] + actorId % constants[43])
                                        && System.currentTimeMillis() - (delayStart + baseTime) >= 0L) {
                                    state = constants[17];
                                    lifetime = constants[1];
                                }
                            }
                            break;
                        }

                        // Variants 0 to 3 show a fixed standing frame by type; variants 4 and 5
                        // keep animating from readData. Other variants leave everything unchanged.
                        switch (spriteTypes[this.typeId].variant) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.typeId != constants[19] && this.typeId != constants[20]) {
                                    if (this.typeId != constants[31] && this.typeId != constants[5]
                                            && this.typeId != constants[21] && this.typeId != constants[6]
                                            && this.typeId != constants[4] && this.typeId != constants[22]
                                            && this.typeId != constants[25] && this.typeId != constants[26]
                                            && this.typeId != constants[32] && this.typeId != constants[27]) {
                                        if (this.typeId == constants[3] || this.typeId == constants[4]) {
                                            frame = constants[44];
                                        } else if (this.typeId == constants[42]) {
                                            frame = constants[45];
                                        } else {
                                            frame = constants[1];
                                        }
                                    } else {
                                        frame = constants[0];
                                    }
                                } else {
                                    frame = constants[0];
                                }

                                // Same staggered exit as the dead path, but lifetime is not reset
                                // here before leaving.
                                lifetime += constants[0];
                                if (lifetime > (constants[43] + actorId % constants[43])
                                        && System.currentTimeMillis() - (delayStart + baseTime) >= 0L) {
                                    state = constants[17];
                                }

                                // With dead set the fixed frame is replaced by a flicker between
                                // constants[1] and constants[0] on frameTime % constants[50].
                                if (dead) {
                                    frame = GameState.frameTime % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!dead) {
                                    if (this.typeId < constants[3]) {
                                        frame = GameState.frameTime % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        // Types at or above constants[3] take their frame from the
                                        // frameSequences loop of their type.
                                        frame = this.readData(GameState.frameTime);
                                    }
                                } else {
                                    frame = spriteTypes[this.typeId].tileData[frameIndex];
                                }

                                lifetime += constants[0];
                                // These variants leave after only actorId % constants[12] ticks,
                                // far sooner than the standing variants.
                                if (lifetime > actorId % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // A sprite with a leader or target2 runs updatePhysics instead. One with a
                        // non-negative effectId delegates to updateState. Only a negative effectId
                        // runs the approach below.
                        if (this.leader == null && this.target2 == null) {
                            if (effectId < 0) {
                                // Dead-path kinds above constants[20] only play animations here
                                // and never step toward the goal; with no frameOffsets nothing
                                // happens in this state.
                                if (dead && this.typeId > constants[20]) {
                                    if (spriteTypes[this.typeId].frameOffsets != null) {
                                        if (lifetime == 0) {
                                            int goalX = constants[1];
                                            int goalY = constants[1];
                                            // The goal stays (constants[1], constants[1]) when
                                            // animIndex2 is neither 0 nor constants[0].
                                            if (animIndex2 == 0) {
                                                goalX = this.attackTarget.posX;
                                                goalY = this.attackTarget.posY;
                                            } else if (animIndex2 == constants[0]) {
                                                goalX = context.x;
                                                goalY = context.y;
                                            }

                                            if (GameState.frameTime % constants[18] == 0) {
                                                frameIndex += constants[0];
                                            }
                                            // Far on both axes (x at least constants[51] and y at
                                            // least constants[43]) plays row constants[0];
                                            // otherwise row constants[1] plays. Finishing either
                                            // row switches lifetime to constants[0], the return
                                            // phase.
                                            if (MathUtil.abs(goalX - posX) >= constants[51] && MathUtil.abs(goalY - posY) >= constants[43]) {
                                                if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[0]].length) {
                                                    lifetime = constants[0];
                                                    frameIndex = constants[1];
                                                }
                                                frame = spriteTypes[this.typeId].frameOffsets[constants[0]][frameIndex];
                                                // break leaves the state switch, not update, so
                                                // moveTowardTarget and the rest of the tail still
                                                // run.
                                                break;
                                            }

                                            if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[1]].length) {
                                                lifetime = constants[0];
                                                frameIndex = constants[1];
                                            }
                                            frame = spriteTypes[this.typeId].frameOffsets[constants[1]][frameIndex];
                                            break;
                                        }

                                        // Same return-home step and snap as updateState's second
                                        // phase, except that frameIndex is also reset.
                                        if (lifetime == constants[0]) {
                                            if (spriteTypes[this.typeId].variant != 0
                                                    && !held && !airborne && !blocked) {
                                                posX += (homeX - posX) / constants[45];
                                                posY += (homeY - posY) / constants[45];
                                            }
                                            if (MathUtil.abs(homeX - posX) < constants[17]
                                                    && MathUtil.abs(homeY - posY) < constants[17]) {
                                                state = constants[18];
                                                frameIndex = constants[1];
                                                lifetime = constants[1];
                                                hashSeed = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }

                                // Approach for sprites without the dead path: first a moving frame
                                // by type, replaced below by a close-range frame when near.
                                Sprite2 sprite = this;
                                int frameValue;
                                if (this.typeId != constants[19] && this.typeId != constants[20]) {
                                    if (this.typeId != constants[21] && this.typeId != constants[6]
                                            && this.typeId != constants[4]) {
                                        if (this.typeId == constants[5]) {
                                            frameValue = constants[46];
                                        } else if (this.typeId != constants[22] && this.typeId != constants[25]
                                                && this.typeId != constants[26] && this.typeId != constants[32]
                                                && this.typeId != constants[31] && this.typeId != constants[28]
                                                && this.typeId != constants[29] && this.typeId != constants[30]
                                                && this.typeId != constants[7]) {
                                            if (this.typeId == constants[41]) {
                                                frameValue = constants[45];
                                            } else if (this.typeId == constants[40] || this.typeId == constants[3]
                                                    || this.typeId == constants[5]
                                                    || this.typeId == constants[21]
                                                    || this.typeId == constants[4]
                                                    || this.typeId == constants[42]) {
                                                // These types take the frame from lookupByKind's
                                                // fixed per-type list for the current tick.
                                                frameValue = lookupByKind(GameState.frameTime);
                                            } else {
                                                // Other types alternate every constants[45] ticks
                                                // between constants[0] and a second frame, which is
                                                // constants[12] for variant constants[17] kinds and
                                                // constants[1] otherwise.
                                                frameValue = GameState.frameTime % constants[45] > constants[0]
                                                        ? (spriteTypes[this.typeId].variant == constants[17] ? constants[12] : constants[1])
                                                        : constants[0];
                                            }
                                        } else {
                                            frameValue = constants[12];
                                        }
                                    } else {
                                        frameValue = constants[44];
                                    }
                                } else {
                                    frameValue = constants[44];
                                }

                                sprite.frame = frameValue;
                                if (lifetime == 0) {
                                    int goalX = constants[1];
                                    int goalY = constants[1];
                                    if (animIndex2 == 0) {
                                        goalX = this.attackTarget.posX;
                                        goalY = this.attackTarget.posY;
                                    } else if (animIndex2 == constants[0]) {
                                        goalX = context.x;
                                        goalY = context.y;
                                    }

                                    // Close range, or a standing kind (variant 0), swaps in the
                                    // attack frame. The constants[17] test only matters if
                                    // constants[17] exceeds constants[47].
                                    if (MathUtil.abs(goalX - posX) < constants[47]
                                            || MathUtil.abs(goalX - posX) < constants[17]
                                            || spriteTypes[this.typeId].variant == 0) {
                                        Sprite2 closeSprite = this;
                                        int closeFrame;
                                        if (this.typeId != constants[3] && this.typeId != constants[21]
                                                && this.typeId != constants[6] && this.typeId != constants[4]) {
                                            if (this.typeId == constants[5]) {
                                                closeFrame = constants[46];
                                            } else if (this.typeId != constants[22] && this.typeId != constants[25]
                                                    && this.typeId != constants[26] && this.typeId != constants[32]
                                                    && this.typeId != constants[31] && this.typeId != constants[7]) {
                                                if (this.typeId == constants[40] || this.typeId == constants[3]
                                                        || this.typeId == constants[4]
                                                        || this.typeId == constants[42]) {
                                                    closeFrame = lookupByKind(GameState.frameTime);
                                                } else {
                                                    // Kinds whose image array has constants[12] entries
                                                    // use frame constants[1]; others use constants[12].
                                                    if (spriteTypes[this.typeId].images.length == constants[12]) {
                                                        closeFrame = constants[1];
                                                    } else {
                                                        closeFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                closeFrame = constants[12];
                                            }
                                        } else {
                                            closeFrame = constants[44];
                                        }

                                        closeSprite.frame = closeFrame;
                                    }

                                    // For dead-path sprites the close frame uses the wider
                                    // constants[51] and constants[43] limits, and the frameOffsets
                                    // block below may overwrite it again.
                                    if (dead && (MathUtil.abs(goalX - posX) < constants[51]
                                            || MathUtil.abs(goalX - posX) < constants[43]
                                            || spriteTypes[this.typeId].variant == 0)) {
                                        frame = spriteTypes[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                                    }

                                    // Advances one frame every tick, choosing row constants[0]
                                    // when far on both axes and row constants[1] otherwise, with
                                    // wrap-around.
                                    if (dead) {
                                        frameIndex += constants[0];
                                        if (MathUtil.abs(goalX - posX) >= constants[51] && MathUtil.abs(goalY - posY) >= constants[43]) {
                                            if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[0]].length) {
                                                frameIndex = constants[1];
                                            }
                                            frame = spriteTypes[this.typeId].frameOffsets[constants[0]][frameIndex];
                                        } else {
                                            if (frameIndex >= spriteTypes[this.typeId].frameOffsets[constants[1]].length) {
                                                frameIndex = constants[1];
                                            }
                                            frame = spriteTypes[this.typeId].frameOffsets[constants[1]][frameIndex];
                                        }
                                    }

                                    // Reaching frame constants[12], constants[44] or constants[46]
                                    // ends the approach.
                                    if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                        lifetime = constants[0];
                                    }

                                    // Only airborne, blocked, not-held moving kinds lurch a
                                    // 1/constants[12] share toward the goal on x.
                                    if (spriteTypes[this.typeId].variant != 0
                                            && !held && airborne && blocked) {
                                        posX += (goalX - posX) / constants[12];
                                    }
                                    // Leash on homeX plus or minus tag, as in updateState.
                                    if (posX > homeX + spriteTypes[this.typeId].tag) {
                                        lifetime = constants[0];
                                    }
                                    if (posX < homeX - spriteTypes[this.typeId].tag) {
                                        lifetime = constants[0];
                                    }
                                    // Variants constants[45] and constants[17] also drift a
                                    // 1/constants[52] share of the vertical gap while not held.
                                    if ((spriteTypes[this.typeId].variant == constants[45]
                                            || spriteTypes[this.typeId].variant == constants[17]) && !held) {
                                        posY += (goalY - posY) / constants[52];
                                    }

                                    // Counts approach ticks; passing constants[54] forces the
                                    // resolution below even far from the goal.
                                    hashSeed += constants[0];
                                    // && binds tighter than ||, so this reads as: a dead-path
                                    // sprite close on both axes, or any sprite within
                                    // constants[54] on both, or the tick count over constants[54],
                                    // or lifetime already constants[0], or a width
                                    // constants[55]/[56] kind at frameOffsets row constants[1]'s
                                    // last-but-constants[18] frame.
                                    if (dead && MathUtil.abs(goalX - posX) < constants[51]
                                            && MathUtil.abs(goalY - posY) < constants[53]
                                            || MathUtil.abs(goalX - posX) < constants[54]
                                            && MathUtil.abs(goalY - posY) < constants[54]
                                            || hashSeed > constants[54] || lifetime == constants[0]
                                            || spriteTypes != null
                                            && spriteTypes[this.typeId].frameOffsets != null
                                            && frameIndex == spriteTypes[this.typeId].frameOffsets[constants[1]].length - constants[18]
                                            && (getKindInfo().width == constants[55] || getKindInfo().width == constants[56])) {
                                        // Resolved: the next tick takes the return phase.
                                        lifetime = constants[0];
                                        // For an attackTarget goal, the result depends on range.
                                        // Close dead-path sprites hit at once and spawn a
                                        // width-based effect. Far or vertically distant ones fire
                                        // a missile or spawn a remote effect. Anything in between
                                        // calls showDamage directly.
                                        if (animIndex2 == 0) {
                                            // The melee hit is delivered here, and attackDone gets
                                            // the same value as after the pending-damage block at
                                            // the top of update.
                                            if (dead && MathUtil.abs(goalX - posX) < constants[51]
                                                    && MathUtil.abs(goalY - posY) < constants[53]) {
                                                this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                attackDone = constants[1] != 0;
                                                // Each width selects effects. spawnAt is used when
                                                // the target is to the right, and spawnFlipped with
                                                // constants[2] mirrors them when it is not.
                                                if (getKindInfo().width == constants[20]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[57], posX, posY,
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[19]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[58], posX, posY,
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[59]) {
                                                    AnimatedEffect.spawnAnchored(constants[60], this.attackTarget, constants[12]);
                                                } else if (getKindInfo().width == constants[61]) {
                                                    // Several widths lock the camera (cameraLocked =
                                                    // constants[0], cameraDirty = constants[1]) when the
                                                    // player is hit. This width marks the camera dirty
                                                    // whether or not the target is the player.
                                                    if (this.attackTarget == Unit.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                    }
                                                    World.cameraDirty = constants[1];
                                                    // Three copies of the effect along the ground line
                                                    // homeY + tileSize, at the target's x and
                                                    // constants[63] to either side.
                                                    AnimatedEffect.spawnAt(constants[62], this.attackTarget.posX,
                                                            homeY + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[62], this.attackTarget.posX - constants[63],
                                                            homeY + TileMap.tileSize, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[62], this.attackTarget.posX + constants[63],
                                                            homeY + TileMap.tileSize, constants[18]);
                                                } else if (getKindInfo().width == constants[64]) {
                                                    // Spawns a muzzle effect at the sprite's upper half,
                                                    // chosen by side, then three effects across the
                                                    // target's middle.
                                                    if (this.attackTarget == Unit.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[65], posX,
                                                                posY - frameFormat / constants[18] + constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnAt(constants[66], posX,
                                                                posY - frameFormat / constants[18] + constants[17], constants[0]);
                                                    }
                                                    AnimatedEffect.spawnAt(constants[67], this.attackTarget.posX,
                                                            this.attackTarget.posY - this.attackTarget.baseY / constants[18], constants[18]);
                                                    AnimatedEffect.spawnAt(constants[67], this.attackTarget.posX - constants[63],
                                                            this.attackTarget.posY - this.attackTarget.baseY / constants[18], constants[18]);
                                                    AnimatedEffect.spawnAt(constants[67], this.attackTarget.posX + constants[63],
                                                            this.attackTarget.posY - this.attackTarget.baseY / constants[18], constants[18]);
                                                } else if (getKindInfo().width == constants[68]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[69], posX + accumulator / constants[18],
                                                                posY - frameFormat / constants[18] - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[69], posX - accumulator / constants[18],
                                                                posY - frameFormat / constants[18] - constants[17], constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[70], this.attackTarget, constants[18]);
                                                } else if (getKindInfo().width == constants[71]) {
                                                    if (this.attackTarget == Unit.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[72], this.attackTarget, constants[18]);
                                                } else if (getKindInfo().width == constants[73] || getKindInfo().width == constants[74]) {
                                                    if (this.attackTarget == Unit.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    // Same pattern for widths constants[73]/[74] and
                                                    // [77]/[78]: one anchored burst on the target and
                                                    // four effects around it, two raised by
                                                    // constants[63] and two at its height.
                                                    AnimatedEffect.spawnAnchored(constants[93], this.attackTarget, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                } else if (getKindInfo().width == constants[75] || getKindInfo().width == constants[76]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[58], posX + accumulator / constants[18], posY,
                                                                constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[58], posX - accumulator / constants[18], posY,
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    // The extra effect is flipped by facing2 itself
                                                    // rather than by the target's side.
                                                    AnimatedEffect.spawnFlipped(constants[95], posX, posY, constants[0], (byte) facing2);
                                                    AnimatedEffect.spawnAnchored(constants[72], this.attackTarget, constants[0]);
                                                } else if (getKindInfo().width == constants[77] || getKindInfo().width == constants[78]) {
                                                    if (this.attackTarget == Unit.getInstance()) {
                                                        World.cameraLocked = constants[0];
                                                        World.cameraDirty = constants[1];
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[93], this.attackTarget, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[63],
                                                            this.attackTarget.posY - constants[63], constants[0]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX - constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                    AnimatedEffect.spawnAt(constants[94], this.attackTarget.posX + constants[52],
                                                            this.attackTarget.posY, constants[18]);
                                                } else if (getKindInfo().width == constants[79]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[80], posX + accumulator / constants[18],
                                                                posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[80], posX - accumulator / constants[18],
                                                                posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[72], this.attackTarget, constants[0]);
                                                } else if (getKindInfo().width == constants[81] || getKindInfo().width == constants[82]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[83], posX + accumulator / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[83], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimatedEffect.spawnAnchored(constants[70], this.attackTarget, constants[0]);
                                                } else if (getKindInfo().width == constants[56]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[83], posX + accumulator / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[83], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[55]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[58], posX + accumulator / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[58], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[84]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[85], posX + accumulator / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[85], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[86]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[77], posX + accumulator / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[77], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[87]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[57], posX + accumulator / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[57], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[88]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[77], posX + accumulator / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[77], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[89]) {
                                                    // Widths constants[89] and constants[92] spawn a
                                                    // second effect on the target, mirrored with
                                                    // constants[2] when the target is to the left.
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[90], posX + accumulator / constants[18], posY, constants[0]);
                                                        AnimatedEffect.spawnAt(constants[91], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[90], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect.spawnAt(constants[91], this.attackTarget.posX, this.attackTarget.posY, constants[2]);
                                                    }
                                                } else if (getKindInfo().width == constants[92]) {
                                                    if (this.attackTarget.posX > posX) {
                                                        AnimatedEffect.spawnAt(constants[90], posX + accumulator / constants[18], posY, constants[0]);
                                                        AnimatedEffect.spawnAt(constants[31], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                    } else {
                                                        AnimatedEffect.spawnFlipped(constants[90], posX - accumulator / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimatedEffect.spawnAt(constants[31], this.attackTarget.posX, this.attackTarget.posY, constants[2]);
                                                    }
                                                }
                                            } else if (MathUtil.abs(goalX - posX) >= constants[47]
                                                    || MathUtil.abs(goalY - posY) >= constants[53]) {
                                                // Ranged branch. Dead-path sprites spawn width-based
                                                // effects on the target or fire a missile. Others
                                                // always fire Missile.spawnOnOwner from posX -
                                                // constants[17], raised by facing2 * constants[43],
                                                // with spawnId as the missile kind.
                                                if (dead) {
                                                    if (getKindInfo().width == constants[20]) {
                                                        if (this.attackTarget.posX > posX) {
                                                            AnimatedEffect.spawnAt(constants[24], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect.spawnFlipped(constants[24], this.attackTarget.posX, this.attackTarget.posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getKindInfo().width == constants[19]) {
                                                        if (this.attackTarget.posX > posX) {
                                                            AnimatedEffect.spawnAt(constants[4], this.attackTarget.posX, this.attackTarget.posY, constants[0]);
                                                        } else {
                                                            AnimatedEffect.spawnFlipped(constants[4], this.attackTarget.posX, this.attackTarget.posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getKindInfo().width != constants[59] && getKindInfo().width != constants[61]) {
                                                        // Widths constants[59] and constants[61] skip the
                                                        // remote effects and take the missile in the else
                                                        // branch.
                                                        if (getKindInfo().width == constants[64]) {
                                                            AnimatedEffect.spawnAnchored(constants[96], this.attackTarget, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[68]) {
                                                            if (this.attackTarget == Unit.getInstance()) {
                                                                World.cameraLocked = constants[0];
                                                                World.cameraDirty = constants[1];
                                                            }
                                                            AnimatedEffect.spawnAnchored(constants[97], this.attackTarget, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[71]) {
                                                            // The origin shifts by (facing2 - constants[0]) *
                                                            // constants[98], so a sprite with facing2 equal to
                                                            // constants[0] fires from posX itself.
                                                            Missile.spawnOnOwner(posX + (facing2 - constants[0]) * constants[98],
                                                                    posY - constants[98], dead, iconType, getKindInfo().width,
                                                                    attackX, attackY, this.attackTarget);
                                                        } else if (getKindInfo().width == constants[73] || getKindInfo().width == constants[74]) {
                                                            if (this.attackTarget == Unit.getInstance()) {
                                                                World.cameraLocked = constants[0];
                                                                World.cameraDirty = constants[1];
                                                            }
                                                            AnimatedEffect.spawnAnchored(constants[105], this.attackTarget, constants[18]);
                                                            AnimatedEffect.spawnAt(constants[106], this.attackTarget.posX - constants[52],
                                                                    this.attackTarget.posY, constants[18]);
                                                            AnimatedEffect.spawnAt(constants[106], this.attackTarget.posX + constants[52],
                                                                    this.attackTarget.posY, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[75] || getKindInfo().width == constants[76]) {
                                                            if (this.attackTarget == Unit.getInstance()) {
                                                                World.cameraLocked = constants[0];
                                                                World.cameraDirty = constants[1];
                                                            }
                                                            AnimatedEffect.spawnAnchored(constants[104], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[77] || getKindInfo().width == constants[78]) {
                                                            Missile.spawnOnOwner(posX + (facing2 - constants[0]) * constants[53],
                                                                    posY - constants[52], dead, iconType, getKindInfo().width,
                                                                    attackX, attackY, this.attackTarget);
                                                        } else if (getKindInfo().width == constants[79]) {
                                                            AnimatedEffect.spawnAnchored(constants[99], this.attackTarget, constants[18]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[81] || getKindInfo().width == constants[82]) {
                                                            AnimatedEffect.spawnAnchored(constants[103], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[56]) {
                                                            AnimatedEffect.spawnAt(constants[93], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[93], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[93], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[55]) {
                                                            AnimatedEffect.spawnAt(constants[100], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[100], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[100], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[84]) {
                                                            AnimatedEffect.spawnAt(constants[57], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[57], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[57], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[86]) {
                                                            AnimatedEffect.spawnAt(constants[85], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[85], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[85], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[87]) {
                                                            AnimatedEffect.spawnAt(constants[77], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[77], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[77], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[88]) {
                                                            AnimatedEffect.spawnAt(constants[58], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[58], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[58], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[89]) {
                                                            AnimatedEffect.spawnAt(constants[101], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[101], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[101], this.attackTarget, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[91], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        } else if (getKindInfo().width == constants[92]) {
                                                            AnimatedEffect.spawnAt(constants[102], this.attackTarget.posX + constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAt(constants[102], this.attackTarget.posX - constants[17],
                                                                    this.attackTarget.posY, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[102], this.attackTarget, constants[0]);
                                                            AnimatedEffect.spawnAnchored(constants[31], this.attackTarget, constants[0]);
                                                            attackDone = constants[1] != 0;
                                                            this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                        }
                                                    } else {
                                                        // Missile start for widths constants[59]/[61],
                                                        // offset by facing2 the same way as the other
                                                        // missile widths.
                                                        Missile.spawnOnOwner(posX + (facing2 - constants[0]) * constants[53],
                                                                posY - constants[52], dead, iconType, getKindInfo().width,
                                                                attackX, attackY, this.attackTarget);
                                                    }
                                                } else {
                                                    Missile.spawnOnOwner(posX - constants[17], posY + facing2 * constants[43], dead,
                                                            spawnId, getKindInfo().width, attackX, attackY, this.attackTarget);
                                                }
                                                // Set for every ranged case, including those that
                                                // only spawned a missile without calling showDamage
                                                // here.
                                                attackDone = constants[1] != 0;
                                            } else {
                                                // In between melee and ranged distance, damage is
                                                // applied with no effect.
                                                this.attackTarget.showDamage(attackX, attackY, dead, getKindInfo().width);
                                                attackDone = constants[1] != 0;
                                            }
                                        } else if (animIndex2 == constants[0]) {
                                            // For a context goal, arriving within constants[47] by
                                            // constants[53] writes context.visible from
                                            // constants[0]. Otherwise a missile is aimed at
                                            // context, started constants[52] higher when dead is
                                            // set.
                                            if (MathUtil.abs(goalX - posX) < constants[47] && MathUtil.abs(goalY - posY) < constants[53]) {
                                                context.visible = constants[0] != 0;
                                            } else if (dead) {
                                                Missile.spawnOnTarget(posX - constants[17], posY + facing2 * constants[43] - constants[52], context);
                                            } else {
                                                Missile.spawnOnTarget(posX - constants[17], posY + facing2 * constants[43], context);
                                            }

                                            attackDone = constants[1] != 0;
                                        }
                                    }

                                    // Faces the goal: constants[0] when it lies to the right,
                                    // constants[2] otherwise.
                                    facing2 = posX < goalX ? constants[0] : constants[2];
                                    break;
                                }

                                // Return phase with the same step and snap as updateState's second
                                // phase, but frameIndex is kept.
                                if (lifetime == constants[0]) {
                                    if (spriteTypes[this.typeId].variant != 0
                                            && !held && !airborne && !blocked) {
                                        posX += (homeX - posX) / constants[45];
                                        posY += (homeY - posY) / constants[45];
                                    }

                                    if (MathUtil.abs(homeX - posX) < constants[17]
                                            && MathUtil.abs(homeY - posY) < constants[17]) {
                                        state = constants[18];
                                        lifetime = constants[1];
                                        hashSeed = constants[1];
                                    }
                                }
                            } else {
                                // Delegation is used when effectId is non-negative.
                                updateState();
                            }
                        } else {
                            // Chases leader or target2 with updateState's two phases.
                            updatePhysics();
                        }
                        break;
                    case 4:
                        // Holds frame constants[1] for constants[63] + actorId % constants[17]
                        // ticks, then lifts posY by constants[18] and switches to state
                        // constants[17].
                        actionLatch = constants[1];
                        frame = constants[1];
                        lifetime += constants[0];
                        if (lifetime > (constants[63] + actorId % constants[17])) {
                            posY -= constants[18];
                            state = constants[17];
                            lifetime = constants[1];
                        }
                        break;
                    case 5:
                        // Dead-path sprites step through tileData every constants[45] ticks. A
                        // null tileData throws into the empty catch, so the movement below still
                        // runs.
                        try {
                            if (GameState.frameTime % constants[45] == 0 && dead) {
                                frameIndex += constants[0];
                                if (frameIndex > spriteTypes[this.typeId].tileData.length - constants[0]) {
                                    frameIndex = constants[1];
                                }
                            }
                        } catch (Exception e) {
                        }

                        actionLatch = constants[1];
                        // Patrol movement per the kind's variant; it may change state itself.
                        updateBehavior();
                        break;
                    case 6:
                        // Accelerates downward like state 1 until posY reaches homeY, clamps there
                        // and switches to state constants[17].
                        actionLatch = constants[1];
                        lifetime += constants[0];
                        posY += lifetime;
                        if (posY >= homeY) {
                            posY = homeY;
                            lifetime = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        // Standing frame plus latch-driven choice of the next state.
                        updateAnimation();
                        break;
                    case 8:
                        // Parks on frame constants[1] until something else changes the state.
                        frame = constants[1];
                        break;
                    case 9:
                        // Reads the next reverseFrameSequences value each tick and leaves for
                        // state constants[8] once it yields constants[0].
                        frame = this.getFrameValue(GameState.frameTime);
                        if (frame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }

                // Every state except the state 1 reset tick reaches this, so leader and target2
                // chases run alongside the state logic.
                moveTowardTarget();
                // Removes from World.entities, which is a different list from the World.sprites
                // that findById and findByIndex scan. Labelled sprites are also released from
                // BaseTask.
                if (hidden && health <= 0) {
                    World.entities.removeElement(this);
                    if (iconType > 0) {
                        BaseTask.release(this);
                    }
                }

                // Called with the state after this tick's changes.
                pruneStale((byte) constants[0], state);
            }
        }
    }


	/**
	 * Matched by findByIndex.
	 */
	public short kind;

	/**
	 * With nested, a sticky steering flag for updateBehavior variant 4's effect2 branch: the two
	 * are written only at the leash bounds or while effect2 is active, and in between they keep
	 * forcing facing2.
	 */
	private boolean closed;

/**
 * Backward scan of World.sprites like findById, matching kind instead of actorId and skipping
 * sprites with dead set. Returns null when none match.
 */
public static Sprite2 findByIndex(int index) {
		for (int i = World.sprites.size() - constants[0]; i >= 0; i--) {
			Sprite2 entity;
			if ((entity = (Sprite2) World.sprites.elementAt(i)) != null && entity.kind == index && !entity.dead) {
				return entity;
			}
		}
		return null;
	}

/**
 * The result draw requires before painting. Off-screen sprites return constants[1] != 0; the
 * bottom edge gets an extra constants[98] margin. The same holds for missing kind data and, with
 * dead unset, bad frames, types constants[4]/[5]/[7] in state constants[8] or type constants[21]
 * on frames 0 or constants[0]. A state of 0 also returns constants[1] != 0; any other state
 * returns constants[0] != 0.
 */
public final boolean isBlocked() {
		if (this.posX < World.cameraX) {
			return constants[1] != 0;
		}
		if (this.posX > World.cameraX + World.viewWidth) {
			return constants[1] != 0;
		}
		if (this.posY < World.cameraY) {
			return constants[1] != 0;
		}
		if (this.posY > World.cameraY + World.viewHeight + constants[98]) {
			return constants[1] != 0;
		}
		if (spriteTypes[this.typeId] == null) {
			return constants[1] != 0;
		}
		// Dead-path sprites draw from layers, so their frame is not checked against the images
		// array.
		if (!this.dead) {
			if (this.frame >= spriteTypes[this.typeId].images.length) {
				return constants[1] != 0;
			}
			if (spriteTypes[this.typeId].images[this.frame] == null) {
				return constants[1] != 0;
			}
			if (this.typeId == constants[4] || this.typeId == constants[5] || this.typeId == constants[7]) {
				if (this.state == constants[8]) {
					return constants[1] != 0;
				}
			} else if (this.typeId == constants[21] && (this.frame == constants[0] || this.frame == 0)) {
				return constants[1] != 0;
			}
		}
		if (this.state != 0) {
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}

// Unpacks the constant table: every four chars of the string form one int.
private static void initConstants() {
	// Each group of four chars becomes one int, first char highest: chars 0x00, 0x00, 0x01, 0x2C
	// give 0x0000012C, which is 300. A char above 0xFF spills into its neighbour's bits, and
	// leftover chars beyond a multiple of four are ignored.
	String str = encoded;
	int count = str.length() / 4;
	constants = new int[count];
	for (int idx = 0; idx < count; idx++) {
		constants[idx] = str.charAt(idx * 4) << 24 | str.charAt(idx * 4 + 1) << 16 | str.charAt(idx * 4 + 2) << 8 | str.charAt(idx * 4 + 3);
	}
}

// Decodes the payload; the last two bytes hold a checksum of the decoded text.
private static String decodeString(byte[] encoded) {
		// Reverses a per-byte scramble. Each byte is XORed with idx * 13 and a key byte at (idx *
		// 7 + 3) & 0xf, then a key byte at idx & 0xf is subtracted, all modulo 256. & binds
		// tighter than ^, and + tighter than &. The last two input bytes are not decoded; they
		// hold the checksum.
		int i3 = encoded.length - 2;
		byte[] buf = new byte[i3];
		byte[] key = {};
		for (int idx = 0; idx < i3; idx++) {
			buf[idx] = (byte) (((encoded[idx] & 0xff) ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
		}
		// Checksum is acc = (31 * acc + byte) & 0xffff over the decoded bytes. For decoded 0x41,
		// 0x42 it gives 65, then 31 * 65 + 66 = 2081 = 0x0821, so the trailing bytes must be 0x08,
		// 0x21. A mismatch returns an empty string.
		int acc = 0;
		for (int i4 = 0; i4 < i3; i4++) {
			acc = 31 * acc + (buf[i4] & 0xff) & 0xffff;
		}
		if (acc != ((encoded[i3] & 0xff) << 8 | encoded[i3 + 1] & 0xff)) {
			return "";
		}
		// A UTF-8 decoding failure also returns an empty string.
		try {
			return new String(buf, 0, i3, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

/**
 * Stores into target2, the unit moveTowardTarget and updatePhysics chase; the separate target
 * field is not touched.
 */
public final void setTarget(Unit target) {
		this.target2 = target;
	}

/**
 * Patrol step for state 5. It does nothing while paused. fillEnabled restarts the state each call,
 * airborne freezes everything, and held or blocked shows frame constants[1]. Otherwise it moves by
 * the kind's variant: 0 stands, 1 to 3 walk and turn at the leash, 4 also bobs or follows effect2,
 * and 5 bobs and lands on flagged tiles. Any exception ends the step silently.
 */
private void updateBehavior() {
		try {
			if (Game.isPaused()) {
				return;
			}
			// Repeats reset's restart values on every call while fillEnabled holds. The target's
			// facingSign shifted by constants[12] takes priority over the reversed facing2.
			if (this.fillEnabled) {
				this.state = constants[0];
				this.hashSeed = (this.target != null) ? (this.target.facingSign << constants[12]) : (-this.facing2 << constants[18]);
				this.lifetime = constants[112];
				this.counter = constants[1];
			}
			// Returns after the fillEnabled check, so a restart still applies to an airborne
			// sprite.
			if (this.airborne) {
				return;
			}
			if (this.held || this.blocked) {
				this.frame = constants[1];
				return;
			}
			switch (spriteTypes[this.typeId].variant) {
				case 0: {
					// A standing kind of type constants[21] switches to state constants[16]; the
					// others stay in this state.
					if (this.typeId == constants[21]) {
						this.state = constants[16];
					}
					this.frame = constants[1];
					break;
				}
				case 1:
				case 2:
				case 3: {
					byte kind;
					// kind is the speed. A speed of constants[0] skips movement on frames where
					// frameCounter % constants[18] equals constants[0]. Speeds above constants[18]
					// gain actorId % constants[18]. Other nonzero speeds lose constants[0] on
					// those frames.
					if ((kind = spriteTypes[this.typeId].kind) == constants[0]) {
						if (GameCanvas.frameCounter % constants[18] == constants[0]) {
							break;
						}
					} else if (kind > constants[18]) {
						kind += this.actorId % constants[18];
					} else if (GameCanvas.frameCounter % constants[18] == constants[0] && spriteTypes[this.typeId].kind != 0) {
						kind -= constants[0];
					}
					// facing2 supplies the sign, so a speed of 3 with facing2 -1 moves 3 to the
					// left.
					this.posX += kind * this.facing2;
					// A random draw over 0 to tag matching tag / constants[12] moves the sprite to
					// state constants[18] and records the time in bitGroup, so wider leashes stop
					// less often.
					if (TrigTables.randomRange(constants[1], spriteTypes[this.typeId].tag) == spriteTypes[this.typeId].tag / constants[12]) {
						this.state = constants[18];
						this.bitGroup = System.currentTimeMillis();
					}
					// Turning at the leash: past the right bound facing2 becomes constants[2],
					// past the left constants[0]. Types constants[3] and constants[6] also switch
					// to state constants[16] with lifetime reset.
					if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
						this.facing2 = constants[2];
						if (this.typeId == constants[3] || this.typeId == constants[6]) {
							this.state = constants[16];
							this.lifetime = constants[1];
						}
					} else if (this.posX  < this.homeX - spriteTypes[this.typeId].tag) {
						this.facing2 = constants[0];
						if (this.typeId == constants[3] || this.typeId == constants[6]) {
							this.state = constants[16];
							this.lifetime = constants[1];
						}
					}
					if (!this.dead) {
						// Low types alternate between two frames every constants[45] frames;
						// others use their frameSequences loop. Dead-path sprites show
						// tileData[frameIndex], which state 5 advances.
						if (this.typeId < constants[3]) {
							this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
						} else {
							this.frame = this.readData(GameCanvas.frameCounter);
						}
					} else {
						this.frame = spriteTypes[this.typeId].tileData[this.frameIndex];
					}
					break;
				}
				case 4: {
					// Types below constants[113] move on both axes with speed kind + actorId %
					// constants[18].
					if (this.typeId < constants[113]) {
						final byte by = (byte) (spriteTypes[this.typeId].kind + this.actorId % constants[18]);
						this.posX += by * this.facing2;
						// Vertical moves happen only when frameCounter % constants[43] exceeds
						// constants[18]. The four types that bob through keyBytes in draw are
						// excluded, and the others set altByte to constants[2] here.
						if (GameCanvas.frameCounter % constants[43] > constants[18] && this.typeId != constants[114] && this.typeId != constants[115] && this.typeId != constants[116] && this.typeId != constants[117]) {
							this.altByte = (byte)constants[2];
							this.posY += by * this.dirY;
						}
						// Types constants[4] and constants[5] switch to state constants[16] at
						// either bound; every type resets lifetime there.
						if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
							this.facing2 = constants[2];
							if (this.typeId == constants[4] || this.typeId == constants[5]) {
								this.state = constants[16];
							}
							this.lifetime = constants[1];
						} else if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
							this.facing2 = constants[0];
							if (this.typeId == constants[4] || this.typeId == constants[5]) {
								this.state = constants[16];
							}
							this.lifetime = constants[1];
						}
						if (this.posY > this.homeY + constants[47]) {
							this.dirY = constants[2];
						} else if (this.posY < this.homeY - (constants[52] + GameCanvas.frameCounter % constants[43])) {
							this.dirY = constants[0];
						}
						if (this.dead) {
							this.frame = spriteTypes[this.typeId].tileData[this.frameIndex];
						} else if (this.typeId < constants[3]) {
							this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
						} else {
							this.frame = this.readData(GameCanvas.frameCounter);
						}
					} else if (this.effect2 != null) {
						// Following effect2. The horizontal speed gains constants[18] when effect2
						// is active and farther than tag, and both speeds gain actorId %
						// constants[18].
						byte dx = spriteTypes[this.typeId].kind;
						final byte dy = spriteTypes[this.typeId].kind;
						// "Active" means effect2's actionState is neither constants[0] nor
						// constants[44]; distance delegates to Options.distance.
						if (this.effect2.actionState != constants[0] && this.effect2.actionState != constants[44] && distance(this.posX, this.posY, this.effect2.posX, this.effect2.posY) > spriteTypes[this.typeId].tag) {
							dx = (byte)(spriteTypes[this.typeId].kind + constants[18]);
						}
						dx += this.actorId % constants[18];
						final byte b3 =  (byte)(dy + this.actorId % constants[18]);
						// While effect2 is active, both steering flags are rewritten from
						// constants[1] and the normal leash turns apply.
						if (this.effect2.actionState != constants[0] && this.effect2.actionState != constants[44]) {
							this.closed = (constants[1] != 0);
							this.nested = (constants[1] != 0);
							if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
								this.facing2 = constants[2];
								if (this.typeId == constants[4] || this.typeId == constants[5]) {
									this.state = constants[16];
								}
								this.lifetime = constants[1];
							} else if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
								this.facing2 = constants[0];
								if (this.typeId == constants[4] || this.typeId == constants[5]) {
									this.state = constants[16];
								}
								this.lifetime = constants[1];
							}
						} else if (this.posX - this.homeX >= spriteTypes[this.typeId].tag) {
							// Inactive effect2: past the right bound nested is written from
							// constants[0] and closed from constants[1]; past the left bound the
							// two are swapped. Inside the bounds both keep their previous values.
							this.nested = (constants[0] != 0);
							this.closed = (constants[1] != 0);
						} else if (this.homeX - this.posX >= spriteTypes[this.typeId].tag) {
							this.closed = (constants[0] != 0);
							this.nested = (constants[1] != 0);
						}
						// nested forces facing2 to constants[2] and closed to constants[0]; closed
						// is checked second, so it wins if both hold.
						if (this.nested) {
							this.facing2 = constants[2];
						}
						if (this.closed) {
							this.facing2 = constants[0];
						}
						// Horizontal move comes after the steering so it uses this tick's
						// direction.
						this.posX += dx * this.facing2;
						if (GameCanvas.frameCounter % constants[43] > constants[18] && this.typeId != constants[114] && this.typeId != constants[115] && this.typeId != constants[116] && this.typeId != constants[117]) {
							this.altByte = (byte)constants[2];
							this.posY += b3 * this.dirY;
						}
						if (this.posY > this.homeY + constants[47]) {
							this.dirY = constants[2];
						} else if (this.posY < this.homeY - (constants[52] + GameCanvas.frameCounter % constants[43])) {
							this.dirY = constants[0];
						}
						// Unlike the other variant 4 branch, dead-path sprites keep their current
						// frame here.
						if (!this.dead) {
							if (this.typeId < constants[3]) {
								this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
							} else {
								this.frame = this.readData(GameCanvas.frameCounter);
							}
						}
					}
					break;
				}
				case 5: {
					// Horizontal speed kind + actorId % constants[18]; the vertical speed adds
					// (frameCounter + actorId) % constants[18] so it wobbles from frame to frame.
					final byte b4 =  (byte)(spriteTypes[this.typeId].kind + this.actorId % constants[18]);
					this.posX += b4 * this.facing2;
					final byte kind = (byte)(b4 + (GameCanvas.frameCounter + this.actorId) % constants[18]);
					if (GameCanvas.frameCounter % constants[43] > constants[18]) {
						this.posY += kind * this.dirY;
					}
					// At either bound the sprite turns; types constants[4]/[5] switch to state
					// constants[16] and all others to constants[18].
					if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
						this.facing2 = constants[2];
						if (this.typeId !=  constants[4] && this.typeId !=  constants[5]) {
							this.state =  constants[18];
						} else {
							this.state =  constants[16];
						}
						this.lifetime = constants[1];
					} else if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
						this.facing2 = constants[0];
						if (this.typeId != constants[4] && this.typeId != constants[5]) {
							this.state =  constants[18];
						} else {
							this.state =  constants[16];
						}
						this.lifetime = constants[1];
					}
					if (this.posY > this.homeY + constants[47]) {
						this.dirY = constants[2];
					} else if (this.posY < this.homeY - (constants[52] + GameCanvas.frameCounter % constants[43])) {
						this.dirY = constants[0];
					}
					// Landing on a tile with flag constants[18]: when frameCounter % constants[43]
					// exceeds constants[17], posY snaps to the tile and the state becomes
					// constants[45]. In every case dirY turns to constants[2], pushing the sprite
					// back.
					if (TileMap.hasFlag(this.posX, this.posY, constants[18])) {
						if (GameCanvas.frameCounter % constants[43] > constants[17]) {
							this.posY = TileMap.snapToTile(this.posY);
							this.state = constants[45];
							this.lifetime = constants[1];
						}
						this.dirY = constants[2];
					}
					if (!this.dead) {
						if (this.typeId < constants[3]) {
							// This variant alternates constants[12] and constants[0] for low
							// types, not constants[1] and constants[0] as in variants 1 to 3.
							this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[12] : constants[0];
						} else {
							this.frame = this.readData(GameCanvas.frameCounter);
						}
					} else {
						this.frame = spriteTypes[this.typeId].tileData[this.frameIndex];
					}
					break;
				}
			}
		}
		catch (Exception ex) {}
}

/**
 * Returns the colour draw passes to setColor for the health bar fill, chosen by facing. facing at
 * or below constants[0] and any value other than constants[18] or constants[12] give
 * constants[141].
 */
public final int getAnimationFrame() {
		if (this.facing <= constants[0]) {
			return constants[141];
		}
		if (this.facing == constants[18]) {
			return constants[142];
		}
		if (this.facing == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}

    public int type;
    public int depth;
    public boolean priority;
    public int rank;
    /** The frame's parts that the layered draw above leaves out (colorData 0), mirrored as it mirrors them. */
    private void drawFlipped(ScaledGraphics g) {
        try {
            FrameSet parts = getKindInfo().layers[frame];
            for (int i = constants[1]; i < parts.frameLengths.length; i++) {
                // Parts with nonzero colorData were already drawn by draw's layered loop, so only
                // the rest are drawn here.
                if (parts.colorData[i] != 0) {
                    continue;
                }
                ParticleState part = getKindInfo().sprites[parts.frameData[i]];
                int srcX = part.x;
                int srcY = part.y;
                int srcWidth = part.speed;
                int srcHeight = part.variant;
                int offsetX = parts.frameLengths[i];
                // Every part is cut from the kind's first image; its size clamps the source
                // rectangle as in draw.
                javax.microedition.lcdui.Image sheet = getKindInfo().images[constants[1]];
                srcX = srcX > sheet.getWidth() ? constants[1] : srcX;
                srcY = srcY > sheet.getHeight() ? constants[1] : srcY;
                srcWidth = srcX + srcWidth > sheet.getWidth() ? sheet.getWidth() - srcX : srcWidth;
                srcHeight = srcY + srcHeight > sheet.getHeight() ? sheet.getHeight() - srcY : srcHeight;
                // Same mirroring rule as draw's layered loop, so both halves of a frame face the
                // same way.
                int partFlip = parts.extraData[i] == constants[0] ? constants[18] : constants[1];
                if (facing2 == constants[0]) {
                    if (partFlip == constants[18]) {
                        partFlip = constants[1];
                        offsetX = -(offsetX + srcWidth);
                    } else {
                        partFlip = constants[18];
                        offsetX = -(offsetX + srcWidth);
                    }
                }
                // Like the first pass, parts are placed at posY without the keyBytes bob.
                g.drawRegion(sheet, srcX, srcY, srcWidth, srcHeight, partFlip, posX + offsetX, posY + parts.frameStarts[i], constants[1]);
            }
        } catch (Exception e) {
        }
    }

    /** Plays the attack at the leader or the second target, then goes home: updateState's two phases aimed at them. */
    private void updatePhysics() {
        if (lifetime == 0) {
            // The goal stays (constants[1], constants[1]) if neither link is set. target2 is read
            // after leader, so its position wins when both are set.
            int targetX = constants[1];
            int targetY = constants[1];
            if (leader != null) {
                targetX = leader.posX;
                targetY = leader.posY;
            }
            if (target2 != null) {
                targetX = target2.posX;
                targetY = target2.posY;
            }
            animIndex2 = animGroup;
            // Always faces the goal, with no speed check unlike updateState.
            facing2 = posX >= targetX ? constants[1] : constants[0];
            if (dead) {
                frameIndex += constants[0];
                // Same wrap and reset as updateState's dead path. Finishing the row also clears
                // both links, which stops updatePhysics from being called on later ticks.
                if (frameIndex >= spriteTypes[typeId].frameOffsets[animIndex2].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    leader = null;
                    target2 = null;
                    lifetime = constants[1];
                    hashSeed = constants[1];
                }
                // The effect fires at the last-but-constants[18] frame, one position earlier than
                // in updateState if constants[18] exceeds constants[0]. effectId constants[2] is
                // replaced by constants[144].
                if (frameIndex == spriteTypes[typeId].frameOffsets[animIndex2].length - constants[18]) {
                    if (codeAttr == 0) {
                        AnimatedEffect.spawnFlipped(effectId == constants[2] ? constants[144] : (int) effectId, targetX, targetY, constants[0], (byte) (facing2 == 0 ? constants[2] : constants[0]));
                    } else if (codeAttr == constants[0] && effectId >= 0) {
                        TileAnimation.spawn(effectId, targetX, targetY, (byte) constants[0], (short) constants[2], facing2 == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = spriteTypes[typeId].frameOffsets[animGroup][frameIndex];
            }
            // Only airborne, blocked, not-held moving kinds lurch toward the goal.
            if (spriteTypes[typeId].variant != 0 && !held && airborne && blocked) {
                posX += (targetX - posX) / constants[12];
            }
            // Either leash bound switches to the return phase.
            if (posX > homeX + spriteTypes[typeId].tag || posX < homeX - spriteTypes[typeId].tag) {
                lifetime = constants[0];
            }
        } else if (lifetime == constants[0]) {
            // Return step and snap match updateState's second phase.
            if (spriteTypes[typeId].variant != 0 && !held && !airborne && !blocked) {
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            if (MathUtil.abs(homeX - posX) < constants[17] && MathUtil.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                lifetime = constants[1];
                hashSeed = constants[1];
            }
        }
    }

    /** Picks the standing frame of the kind, and once the latch has run down decides the next state from the target it was given. */
    private void updateAnimation() {
        // A paused game changes neither frame nor latch.
        if (Game.isPaused()) {
            return;
        }
        int width = getKindInfo().width;
        // Fallback frame: constants[18] without dead; with dead it depends on width, e.g. widths
        // constants[92] and constants[89] use constants[16].
        int base = !dead ? constants[18] : width == constants[92] || width == constants[89] ? constants[16]
                : width == constants[71] ? constants[45] : width == constants[79] ? constants[54] : constants[43];
        // Width, not typeId, picks the standing frame; the chain is checked in order, so a width
        // listed twice takes the first match.
        if (width == constants[19] || width == constants[20]) {
            frame = constants[12];
        } else if (width == constants[75]) {
            frame = constants[111];
        } else if (width == constants[107] || width == constants[33] || width == constants[108] || width == constants[109] || width == constants[110]) {
            frame = constants[12];
        } else if (width == constants[3] || width == constants[21] || width == constants[6] || width == constants[4] || width == constants[22]) {
            frame = constants[46];
        } else if (width == constants[31] || width == constants[32]) {
            frame = constants[44];
        } else if (width == constants[25] || width == constants[24] || width == constants[27] || width == constants[7]) {
            frame = constants[45];
        } else if (width == constants[42]) {
            frame = constants[43];
        } else if (width == constants[26]) {
            frame = constants[17];
        } else if (width == constants[5]) {
            frame = constants[8];
        } else {
            frame = base;
        }
        // The latch is only read after the frame is set, so the sprite shows its standing frame
        // for every waiting tick.
        actionLatch -= constants[0];
        if (actionLatch > 0) {
            return;
        }
        // Without a target or with fillEnabled unset, and health nonzero, the sprite switches to
        // state constants[17] facing away from the target's facingSign. Within constants[47] of
        // the target it switches to state constants[18] instead. All counters, including the
        // latch, are zeroed.
        if ((target == null || !fillEnabled) && health != 0) {
            state = constants[17];
            if (target != null) {
                facing2 = -target.facingSign;
                if (MathUtil.abs(posX - target.posX) < constants[47]) {
                    state = constants[18];
                }
            }
            counter = hashSeed = lifetime = actionLatch = constants[1];
        } else {
            // Otherwise (a target with fillEnabled, or zero health) the sprite restarts in state
            // constants[0] with the same velocities reset and updateBehavior give it.
            state = constants[0];
            hashSeed = (target != null) ? (target.facingSign << constants[12]) : (-facing2 << constants[18]);
            lifetime = constants[112];
            counter = constants[1];
        }
        // Cleared so the next wait starts without a target unless one is assigned again.
        target = null;
    }

    /** The kind's frame for the tick from the third frame table, or constants[1]. */
    private int getFrameValue(int index) {
        try {
            // A negative row index, a null row or a zero-length row throws and returns
            // constants[1], which state 9 does not treat as its end value unless it equals
            // constants[0].
            int pos = index % reverseFrameSequences[this.typeId - constants[3]].length;
            return reverseFrameSequences[this.typeId - constants[3]][pos];
        } catch (Exception ex) {
            return constants[1];
        }
    }
    /**
     * Delegates to Options.distance; updateBehavior compares the result with the kind's tag to
     * decide whether to speed up toward effect2.
     */
    public int distance(int x1, int y1, int x2, int y2) {
        return Options.distance(x1, y1, x2, y2);
    }
}
