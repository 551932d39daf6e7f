/*
 * Runs one creature: its position, a numbered state that update() switches on for each tick, its
 * attack and return moves toward an anchor Unit or a Cell, and the drawing of its sprite, bar and
 * status icons. Every tunable number is an index into the static constants pool, which the class
 * initializer decodes before it builds the shared frame tables, so no member can work before that
 * pool exists. update() advances one tick and hands work to updateAi, updateAnimation,
 * updateMovement, chooseFrame and moveToTarget. Those change only fields, so draw() shows whatever
 * the last update() left. The static lookups findByUid, find and findActive cast every element of
 * Board.creatures to Creature.
 */
package game10;

import javax.microedition.lcdui.Image;

/**
 * A creature in the game world, extending SpriteList. The class initializer fills the shared constant
 * pool and builds three jagged byte tables (frameData, altFrameData, frameTable) before any
 * instance exists, so every instance reads the same tables. If any index or length in that
 * initializer falls outside an array, class initialization throws ExceptionInInitializerError.
 * Every later use of the class then fails with NoClassDefFoundError.
 */
public final class Creature extends SpriteList {
    /**
     * Unit whose active skill level the falling state checks to choose how moveCooldown changes;
     * when it is null, Unit.getInstance() is checked instead. It is static, so one assignment
     * affects every creature at once.
     */
    public static Unit defaultTarget;
    /**
     * Current position. Most moves add a fraction of a gap, such as (targetX - posX) /
     * constants[12], and integer division truncates toward zero, so a gap smaller than the divisor
     * never closes: a gap of 2 with a divisor of 3 adds 0, and -7 with 3 adds -2. That is why the
     * arrival tests compare against a threshold rather than equality.
     */
    public int posX;
    public int posY;
    /**
     * Spawn Y, taken from the constructor. The return branches steer back toward it, the landing
     * state stops on it exactly, and updateAi keeps vertical wandering within bounds measured from
     * it.
     */
    public int originY;
    /**
     * Height used to lift the bar, label and icons above the sprite. draw() fills it from the
     * first image only while it is zero, so a value set by other code sticks; for looping
     * creatures draw() overwrites it with constants[63] on every call.
     */
    public int barOffset;
    /**
     * Width used to size the bar, place the orbiting facingLeft marker and offset impact effects
     * to the side of the creature. Filled and overwritten by draw() on the same rules as
     * barOffset.
     */
    public int barWidth;
    /**
     * Health. update() forces state constants[0] at zero or below unless uid is constants[2], and
     * with enabledS set it removes the creature from Board.creatures. getTierCode picks the bar
     * colour from it, and the falling state's map-exit reset refills it from the template's count.
     */
    public int health;
    /**
     * Index into frameSets and the key that the long id chains in update, setTarget, chooseFrame,
     * draw and isVisible test. The three byte tables are indexed by spriteId - constants[3], so
     * ids below constants[3] give a negative index, which each reader catches and turns into
     * constants[1].
     */
    public int spriteId;
    /**
     * Status flag. draw() puts an icon at the feet, updateAi returns at once while it is set, and
     * the approach moves only when it and blocked are both set and airborne is clear.
     */
    public boolean grounded;
    /**
     * Status flag drawn as a two-frame icon. updateAi freezes the frame at constants[1] while it
     * or blocked is set, and any one of the three status flags stops the return-to-origin drift.
     */
    public boolean airborne;
    /**
     * Horizontal direction, used as a multiplier in posX += step * facing and compared with
     * constants[0] by the tile painters to decide mirroring. It starts at constants[0], and the
     * code assigns constants[0], constants[1] or constants[2], or the negation of a target's
     * facing.
     */
    public int facing = constants[0];
    /**
     * Controls only the marker that draw() moves around the sprite; no drawing transform or
     * movement reads it. The falling state clears it with the other status flags.
     */
    public boolean facingLeft;
    /**
     * Row of the frame set's animations or masks played by updateMovement and updateAnimation; set
     * by setSpriteInfo. Both methods also copy it into frame.
     */
    private byte animSet;
    /**
     * Effect id handed to the spawners. Where AnimatedEffect is called, the value constants[2] is
     * replaced by constants[144]. AnimatedSprite is spawned only when it is not negative, and a
     * negative value makes state 3 run its own approach instead of calling updateAnimation.
     */
    private short attackPower;
    /**
     * Identity searched by findByUid and find, and a per-creature offset: several timers add uid
     * modulo a pool value, so creatures spawned together do not all change state on the same tick.
     * A uid of constants[2] keeps update() from forcing state constants[0] at zero health.
     */
    public short uid;
    /**
     * Small code read in several ways: an index into StringTable.labels for the name label, a
     * selector for the thicker bar, the value looping attackers pass to HomingMissile, and, when
     * positive, the condition for BaseTask.recycle after removal.
     */
    public short heightTiles;
    /**
     * Selector for the switch in update(). The cases are the literals 1 to 9 while assignments use
     * pool values, so a pool value outside that range leaves the switch doing nothing. A state of
     * 0 makes update() skip the tick and isVisible return its false value.
     */
    public int state;
    /**
     * Bar maximum. draw() uses the larger of flags and barValue as the divisor, so a barValue
     * above flags shows a full bar instead of overflowing it.
     */
    public int flags;
    /**
     * Passed unchanged, with hitY, to anchor.showDamage and to HomingMissile.spawnLinked; this
     * class only forwards the pair.
     */
    public int hitX;
    public int hitY;
    /**
     * Ticks left before the falling state may bounce again off a flagged tile. It is also cleared
     * whenever a launch begins, so a fresh launch can bounce at once.
     */
    private int delay;
    /**
     * Shared counter whose meaning depends on state: the fall speed in the falling and landing
     * states, a tick count in the timed states, and 0 for the approach versus constants[0] for the
     * return in the attack and follow code. Code that changes state usually resets it too.
     */
    private int phase;
    /**
     * Creature being followed, set by setFollow. moveToTarget pulls toward it each tick and clears
     * it once it arrives or its state becomes constants[0] or 0. updateMovement uses its position
     * unless owner is also set.
     */
    private Creature parent;
    /**
     * Launch request. While it is set, updateAi starts state constants[0] with phase
     * constants[112] and a speed from target.facing, and chooseFrame does the same once its timer
     * ends if target is set. reset() writes constants[0] != 0 into it.
     */
    public boolean dirty;
    /**
     * Created in the constructor and not replaced in the shown code. update() skips the whole tick
     * when it is null and the frame set's variant is nonzero.
     */
    private SyncVector animList;
    /**
     * Selects the multi-part drawing path (parts, masks, pixelData) instead of one image per
     * frame. It also widens the bar, filters find, decides whether Tracker.track is called, and
     * changes which missile arguments an attack uses.
     */
    public boolean looping;
    /**
     * Unit chased by updateAi's kind-4 branch for sprite ids at or above constants[113]. While the
     * goal's state is neither constants[0] nor constants[44], the creature may speed up toward it.
     */
    public Unit goal;
    /**
     * Unit whose facing sets the launch speed in chooseFrame and updateAi, and whose presence
     * decides reset()'s branch. chooseFrame clears it when its timer runs out.
     */
    public Unit target;
    /**
     * Draws an extra marker above the label or bar; the falling state clears it.
     */
    public boolean enabledQ;
    /**
     * When set, update() removes the creature from Board.creatures once health is zero or below.
     */
    private boolean enabledS;
    /**
     * Status flag drawn as a three-step icon; see grounded for how it gates the approach and the
     * return.
     */
    public boolean blocked;
    public short spriteSlot;
    /**
     * Cell target stored by setLevel. When frame equals constants[0], the attack aims at its grid
     * position and, on arrival, sets its blocked flag.
     */
    private Cell level;
    private byte byteAb;
    /**
     * Must be positive for activate() to do anything and for findActive to pick the creature. A
     * zero value makes chooseFrame launch when its timer ends, even without a target.
     */
    public int countCv;
    /**
     * Pending-hit flag. setTarget sets it, and update() delivers the hit through anchor.showDamage
     * on the first tick the state is no longer constants[12]. Attack code that shows damage or
     * launches a missile clears it, so the hit is not delivered twice.
     */
    public boolean actionDone;
    /**
     * Chooses the spawner for follow and arrival effects: 0 uses AnimatedEffect, constants[0] uses
     * AnimatedSprite when attackPower is not negative, and any other value spawns nothing.
     */
    private byte byteFlag;
    /**
     * Sheets shared by all creatures, indexed by spriteId. It must be filled before any
     * constructor runs, because the constructor reads frameSets[spriteId].images.
     */
    public static SpriteSheet[] frameSets;
    /**
     * Position in the current animation row. Each user wraps it to constants[1] once it reaches
     * the row length.
     */
    private int frameIndex;
    /**
     * Set by updateAi's goal branch to force facing constants[0] while the creature is past the
     * low side of its band; both this flag and flagCN are cleared while the goal is active, and
     * inside the band they keep their last values.
     */
    private boolean flagCO;
    /**
     * Unit attacked by state 3 and given showDamage. setTarget sets it, and update() clears it
     * after delivering a pending hit. State 3 and updateAnimation read its position without a null
     * check while frame is 0.
     */
    private Unit anchor;
    public static ItemList defaultCodec;
    /**
     * Unit followed like parent, but its arrival is tested through actionState. Set by setOwner;
     * updateMovement reads it after parent, so it wins when both are set.
     */
    private Unit owner;
    /**
     * Horizontal speed added to posX in the falling state. The attack approach reuses it as a tick
     * count and fires anyway once it passes constants[54], which is why every state entry resets
     * it.
     */
    private int moveCooldown;
    /**
     * Index into the template's pixelData while draw() animates the looping multi-part path for
     * ids at or above constants[113]; it advances every other frame tick.
     */
    private int bodyHeight;
    /**
     * Vertical direction multiplier in updateAi. It is set to constants[2] when posY passes
     * originY + constants[47], and to constants[0] when posY drops below the jittered upper bound.
     */
    private int sizeIs;
    /**
     * Chooses the attack target in state 3: 0 reads anchor and constants[0] reads level, and other
     * values aim at (constants[1], constants[1]). setTarget writes constants[1], setLevel writes
     * constants[0], and updateMovement and updateAnimation overwrite it with animSet.
     */
    private int frame;
    /**
     * Index of the frame to draw: an image index for non-looping sprites and a parts index for
     * looping ones. Every state writes it, and update() and isVisible check it against
     * images.length before drawing.
     */
    private int currentFrame;
    private int stepCount;
    /**
     * Time updateAi last entered state constants[18]. State 2's exit test waits until lastHitMs
     * plus randomValue has passed.
     */
    private long lastHitMs;
    /**
     * Time of the last reset(). draw() shrinks the sprites of ids constants[13] and constants[14]
     * over 1200 ms from it, and the falling state waits the same 1200 ms before it moves them on.
     */
    private long lastTick;
    /**
     * Forces facing constants[2]. updateAi applies flagCN first and flagCO second, so flagCO wins
     * when both are set.
     */
    private boolean flagCN;
    private static SharedState sharedState;
    /**
     * Integer pool decoded once in the class initializer. Nearly every number in the class is an
     * index into it, so any change to the encoded data shifts behaviour everywhere at once.
     */
    private static int[] constants;
    /**
     * Text form of the pool, four chars per int; only initConstants reads it.
     */
    private static String encodedConstants;
    private static int guard;
    /**
     * Rows read by lookupFrame in states 2 and 9; row i belongs to sprite id constants[3] + i.
     */
    private static byte[][] frameTable;
    /**
     * Rows read by readFrameByte for the walking frames in updateAi; indexed like frameTable.
     */
    private static byte[][] frameData;
    /**
     * Rows read by readAltFrame when the falling state resets a creature that left the map.
     */
    private static byte[][] altFrameData;
    private static long bitField;

    static {
        // Runs before initConstants. Swapping these two calls is unsafe if initConstants depends
        // on state that initEncodedConstants sets up.
        initEncodedConstants();
        // initConstants turns encodedConstants into the int pool, so it must follow
        // initEncodedConstants and must come before every constants[...] read below. Moving any
        // table line above it would read a null array.
        initConstants();
        // Shared ItemList created once the pool exists and before the frame tables.
        defaultCodec = new ItemList();
        // Frame index tables, built from the constant pool.
        byte[][] frameRows = new byte[constants[146]][];
        // Slots and positions reuse one list of pool values in a fixed order: constants[1], [0],
        // [18], [12], [45], [17], [44], [46], [8], [16], [43]. Each row's length is the list entry
        // right after its last written position, and a new row should keep that pairing so it
        // neither leaves gaps nor writes past its end.
        int slot = constants[1];
        byte[] row1 = new byte[constants[45]];
        row1[constants[1]] = (byte) constants[12];
        row1[constants[0]] = (byte) constants[45];
        row1[constants[18]] = (byte) constants[17];
        row1[constants[12]] = (byte) constants[44];
        frameRows[slot] = row1;
        // A row with no writes keeps Java's default zero bytes, so its reader returns frame 0 at
        // every tick, or constants[1] through its catch if the length is zero.
        frameRows[constants[0]] = new byte[constants[0]];
        int slot1 = constants[18];
        byte[] row2 = new byte[constants[8]];
        row2[constants[1]] = (byte) constants[18];
        row2[constants[0]] = (byte) constants[18];
        row2[constants[18]] = (byte) constants[18];
        row2[constants[12]] = (byte) constants[18];
        row2[constants[45]] = (byte) constants[12];
        row2[constants[17]] = (byte) constants[12];
        row2[constants[44]] = (byte) constants[12];
        row2[constants[46]] = (byte) constants[12];
        frameRows[slot1] = row2;
        int slot2 = constants[12];
        byte[] row3 = new byte[constants[18]];
        row3[constants[1]] = (byte) constants[1];
        row3[constants[0]] = (byte) constants[0];
        frameRows[slot2] = row3;
        int slot3 = constants[45];
        byte[] row4 = new byte[constants[18]];
        row4[constants[1]] = (byte) constants[1];
        row4[constants[0]] = (byte) constants[0];
        frameRows[slot3] = row4;
        int slot4 = constants[17];
        byte[] row5 = new byte[constants[12]];
        row5[constants[1]] = (byte) constants[12];
        row5[constants[0]] = (byte) constants[45];
        row5[constants[18]] = (byte) constants[17];
        frameRows[slot4] = row5;
        frameRows[constants[44]] = new byte[constants[0]];
        int slot5 = constants[46];
        byte[] row6 = new byte[constants[44]];
        row6[constants[1]] = (byte) constants[12];
        row6[constants[0]] = (byte) constants[12];
        row6[constants[18]] = (byte) constants[45];
        row6[constants[12]] = (byte) constants[45];
        row6[constants[45]] = (byte) constants[17];
        row6[constants[17]] = (byte) constants[17];
        frameRows[slot5] = row6;
        frameRows[constants[8]] = new byte[constants[0]];
        int slot6 = constants[16];
        byte[] row7 = new byte[constants[12]];
        row7[constants[1]] = (byte) constants[12];
        row7[constants[0]] = (byte) constants[45];
        row7[constants[18]] = (byte) constants[17];
        frameRows[slot6] = row7;
        int slot7 = constants[43];
        byte[] row8 = new byte[constants[17]];
        row8[constants[1]] = (byte) constants[1];
        row8[constants[0]] = (byte) constants[0];
        row8[constants[18]] = (byte) constants[18];
        row8[constants[12]] = (byte) constants[12];
        row8[constants[45]] = (byte) constants[45];
        frameRows[slot7] = row8;
        int slot8 = constants[140];
        byte[] row9 = new byte[constants[12]];
        row9[constants[1]] = (byte) constants[12];
        row9[constants[0]] = (byte) constants[45];
        row9[constants[18]] = (byte) constants[17];
        frameRows[slot8] = row9;
        int slot9 = constants[54];
        byte[] row10 = new byte[constants[12]];
        row10[constants[1]] = (byte) constants[45];
        row10[constants[0]] = (byte) constants[17];
        row10[constants[18]] = (byte) constants[44];
        frameRows[slot9] = row10;
        frameRows[constants[111]] = new byte[constants[0]];
        int slot10 = constants[118];
        byte[] row11 = new byte[constants[18]];
        row11[constants[1]] = (byte) constants[1];
        row11[constants[0]] = (byte) constants[0];
        frameRows[slot10] = row11;
        int slot11 = constants[53];
        byte[] row12 = new byte[constants[18]];
        row12[constants[1]] = (byte) constants[1];
        row12[constants[0]] = (byte) constants[0];
        frameRows[slot11] = row12;
        int slot12 = constants[49];
        byte[] row13 = new byte[constants[44]];
        row13[constants[1]] = (byte) constants[12];
        row13[constants[0]] = (byte) constants[12];
        row13[constants[18]] = (byte) constants[45];
        row13[constants[12]] = (byte) constants[45];
        row13[constants[45]] = (byte) constants[17];
        row13[constants[17]] = (byte) constants[17];
        frameRows[slot12] = row13;
        int slot13 = constants[147];
        byte[] row14 = new byte[constants[12]];
        row14[constants[1]] = (byte) constants[1];
        row14[constants[0]] = (byte) constants[0];
        row14[constants[18]] = (byte) constants[18];
        frameRows[slot13] = row14;
        int slot14 = constants[148];
        byte[] row15 = new byte[constants[12]];
        row15[constants[1]] = (byte) constants[1];
        row15[constants[0]] = (byte) constants[0];
        row15[constants[18]] = (byte) constants[18];
        frameRows[slot14] = row15;
        int slot15 = constants[149];
        byte[] row16 = new byte[constants[45]];
        row16[constants[1]] = (byte) constants[17];
        row16[constants[0]] = (byte) constants[44];
        row16[constants[18]] = (byte) constants[46];
        row16[constants[12]] = (byte) constants[8];
        frameRows[slot15] = row16;
        int slot16 = constants[52];
        byte[] row17 = new byte[constants[12]];
        row17[constants[1]] = (byte) constants[1];
        row17[constants[0]] = (byte) constants[0];
        row17[constants[18]] = (byte) constants[18];
        frameRows[slot16] = row17;
        int slot17 = constants[150];
        byte[] row18 = new byte[constants[12]];
        row18[constants[1]] = (byte) constants[1];
        row18[constants[0]] = (byte) constants[0];
        row18[constants[18]] = (byte) constants[18];
        frameRows[slot17] = row18;
        int slot18 = constants[129];
        byte[] row19 = new byte[constants[12]];
        row19[constants[1]] = (byte) constants[1];
        row19[constants[0]] = (byte) constants[0];
        row19[constants[18]] = (byte) constants[18];
        frameRows[slot18] = row19;
        int slot19 = constants[151];
        byte[] row20 = new byte[constants[45]];
        row20[constants[1]] = (byte) constants[12];
        row20[constants[0]] = (byte) constants[45];
        row20[constants[18]] = (byte) constants[17];
        row20[constants[12]] = (byte) constants[44];
        frameRows[slot19] = row20;
        int slot20 = constants[47];
        byte[] row21 = new byte[constants[12]];
        row21[constants[1]] = (byte) constants[1];
        row21[constants[0]] = (byte) constants[0];
        row21[constants[18]] = (byte) constants[18];
        frameRows[slot20] = row21;
        int slot21 = constants[152];
        byte[] row22 = new byte[constants[45]];
        row22[constants[1]] = (byte) constants[1];
        row22[constants[0]] = (byte) constants[0];
        row22[constants[18]] = (byte) constants[18];
        row22[constants[12]] = (byte) constants[12];
        frameRows[slot21] = row22;
        int slot22 = constants[126];
        byte[] row23 = new byte[constants[12]];
        row23[constants[1]] = (byte) constants[1];
        row23[constants[0]] = (byte) constants[0];
        row23[constants[18]] = (byte) constants[18];
        frameRows[slot22] = row23;
        int slot23 = constants[153];
        byte[] row24 = new byte[constants[12]];
        row24[constants[1]] = (byte) constants[1];
        row24[constants[0]] = (byte) constants[0];
        row24[constants[18]] = (byte) constants[18];
        frameRows[slot23] = row24;
        int slot24 = constants[128];
        byte[] row25 = new byte[constants[12]];
        row25[constants[1]] = (byte) constants[1];
        row25[constants[0]] = (byte) constants[0];
        row25[constants[18]] = (byte) constants[18];
        frameRows[slot24] = row25;
        int slot25 = constants[154];
        byte[] row26 = new byte[constants[12]];
        row26[constants[1]] = (byte) constants[1];
        row26[constants[0]] = (byte) constants[0];
        row26[constants[18]] = (byte) constants[18];
        frameRows[slot25] = row26;
        // A run of unwritten rows. readFrameByte returns 0 for these sprites on every tick, or
        // constants[1] through its catch when the row length is zero.
        frameRows[constants[98]] = new byte[constants[0]];
        frameRows[constants[155]] = new byte[constants[0]];
        frameRows[constants[156]] = new byte[constants[0]];
        frameRows[constants[125]] = new byte[constants[0]];
        int slot26 = constants[157];
        byte[] row27 = new byte[constants[12]];
        row27[constants[1]] = (byte) constants[1];
        row27[constants[0]] = (byte) constants[0];
        row27[constants[18]] = (byte) constants[18];
        frameRows[slot26] = row27;
        frameRows[constants[158]] = new byte[constants[0]];
        frameRows[constants[159]] = new byte[constants[0]];
        int slot27 = constants[160];
        byte[] row28 = new byte[constants[44]];
        // From here rows store each value at two adjacent positions, such as constants[1],
        // constants[1], constants[0], constants[0], so a reader stepping one position per frame
        // tick holds each frame for two ticks.
        row28[constants[1]] = (byte) constants[1];
        row28[constants[0]] = (byte) constants[1];
        row28[constants[18]] = (byte) constants[0];
        row28[constants[12]] = (byte) constants[0];
        row28[constants[45]] = (byte) constants[18];
        row28[constants[17]] = (byte) constants[18];
        frameRows[slot27] = row28;
        int slot28 = constants[161];
        // The only ten-entry row of frameData. It ends at position constants[16], and its length
        // constants[43] is the next list entry.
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
        frameRows[slot28] = row29;
        int slot29 = constants[162];
        // Eight-entry rows with the paired pattern start here. The same pattern fills every full
        // slot of altFrameData and the later slots of frameTable.
        byte[] row30 = new byte[constants[8]];
        row30[constants[1]] = (byte) constants[1];
        row30[constants[0]] = (byte) constants[1];
        row30[constants[18]] = (byte) constants[0];
        row30[constants[12]] = (byte) constants[0];
        row30[constants[45]] = (byte) constants[18];
        row30[constants[17]] = (byte) constants[18];
        row30[constants[44]] = (byte) constants[12];
        row30[constants[46]] = (byte) constants[12];
        frameRows[slot29] = row30;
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
        frameRows[slot30] = row31;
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
        frameRows[slot31] = row32;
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
        frameRows[slot32] = row33;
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
        frameRows[slot33] = row34;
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
        frameRows[slot34] = row35;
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
        frameRows[slot35] = row36;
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
        frameRows[slot36] = row37;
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
        frameRows[slot37] = row38;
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
        frameRows[slot38] = row39;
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
        frameRows[slot39] = row40;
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
        frameRows[slot40] = row41;
        int slot41 = constants[172];
        byte[] row42 = new byte[constants[18]];
        row42[constants[1]] = (byte) constants[1];
        row42[constants[0]] = (byte) constants[0];
        frameRows[slot41] = row42;
        int slot42 = constants[173];
        byte[] row43 = new byte[constants[18]];
        row43[constants[1]] = (byte) constants[1];
        row43[constants[0]] = (byte) constants[0];
        frameRows[slot42] = row43;
        frameRows[constants[174]] = new byte[constants[0]];
        frameRows[constants[175]] = new byte[constants[0]];
        frameRows[constants[176]] = new byte[constants[0]];
        frameRows[constants[177]] = new byte[constants[0]];
        frameRows[constants[178]] = new byte[constants[0]];
        frameRows[constants[179]] = new byte[constants[0]];
        frameRows[constants[144]] = new byte[constants[0]];
        frameRows[constants[180]] = new byte[constants[0]];
        frameRows[constants[181]] = new byte[constants[0]];
        frameRows[constants[182]] = new byte[constants[0]];
        frameRows[constants[183]] = new byte[constants[0]];
        frameRows[constants[184]] = new byte[constants[0]];
        frameRows[constants[185]] = new byte[constants[0]];
        frameRows[constants[186]] = new byte[constants[0]];
        frameRows[constants[187]] = new byte[constants[0]];
        frameRows[constants[188]] = new byte[constants[0]];
        frameRows[constants[189]] = new byte[constants[0]];
        frameRows[constants[190]] = new byte[constants[0]];
        frameRows[constants[191]] = new byte[constants[0]];
        frameRows[constants[15]] = new byte[constants[0]];
        frameRows[constants[192]] = new byte[constants[0]];
        frameRows[constants[193]] = new byte[constants[0]];
        frameRows[constants[194]] = new byte[constants[0]];
        frameRows[constants[195]] = new byte[constants[0]];
        frameRows[constants[196]] = new byte[constants[0]];
        frameRows[constants[197]] = new byte[constants[0]];
        frameRows[constants[60]] = new byte[constants[0]];
        frameRows[constants[198]] = new byte[constants[0]];
        frameRows[constants[62]] = new byte[constants[0]];
        frameRows[constants[199]] = new byte[constants[0]];
        frameRows[constants[97]] = new byte[constants[0]];
        frameRows[constants[96]] = new byte[constants[0]];
        frameRows[constants[200]] = new byte[constants[0]];
        frameRows[constants[65]] = new byte[constants[0]];
        frameRows[constants[67]] = new byte[constants[0]];
        frameRows[constants[66]] = new byte[constants[0]];
        frameRows[constants[69]] = new byte[constants[0]];
        frameRows[constants[70]] = new byte[constants[0]];
        frameRows[constants[72]] = new byte[constants[0]];
        frameRows[constants[100]] = new byte[constants[0]];
        frameRows[constants[201]] = new byte[constants[0]];
        frameRows[constants[202]] = new byte[constants[0]];
        frameRows[constants[203]] = new byte[constants[0]];
        frameRows[constants[204]] = new byte[constants[0]];
        frameRows[constants[205]] = new byte[constants[0]];
        frameRows[constants[13]] = new byte[constants[0]];
        frameRows[constants[14]] = new byte[constants[0]];
        frameRows[constants[9]] = new byte[constants[0]];
        frameRows[constants[50]] = new byte[constants[0]];
        frameRows[constants[206]] = new byte[constants[0]];
        frameRows[constants[145]] = new byte[constants[0]];
        frameRows[constants[106]] = new byte[constants[0]];
        // frameData is published only after every slot is filled, so readers never see a
        // half-built table.
        frameData = frameRows;
        // altFrameRows has constants[173] slots, the same count as frameTable below. Every filled
        // slot gets its own copy of the paired eight-entry pattern, so changing one row's bytes
        // affects no other sprite.
        byte[][] altFrameRows = new byte[constants[173]][];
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
        altFrameRows[slot43] = row45;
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
        altFrameRows[slot44] = row46;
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
        altFrameRows[slot45] = row47;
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
        altFrameRows[slot46] = row48;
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
        altFrameRows[slot47] = row49;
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
        altFrameRows[slot48] = row50;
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
        altFrameRows[slot49] = row51;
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
        altFrameRows[slot50] = row52;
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
        altFrameRows[slot51] = row53;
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
        altFrameRows[slot52] = row54;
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
        altFrameRows[slot53] = row55;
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
        altFrameRows[slot54] = row56;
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
        altFrameRows[slot55] = row57;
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
        altFrameRows[slot56] = row58;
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
        altFrameRows[slot57] = row59;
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
        altFrameRows[slot58] = row60;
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
        altFrameRows[slot59] = row61;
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
        altFrameRows[slot60] = row62;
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
        altFrameRows[slot61] = row63;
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
        altFrameRows[slot62] = row64;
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
        altFrameRows[slot63] = row65;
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
        altFrameRows[slot64] = row66;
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
        altFrameRows[slot65] = row67;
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
        altFrameRows[slot66] = row68;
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
        altFrameRows[slot67] = row69;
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
        altFrameRows[slot68] = row70;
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
        altFrameRows[slot69] = row71;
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
        altFrameRows[slot70] = row72;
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
        altFrameRows[slot71] = row73;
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
        altFrameRows[slot72] = row74;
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
        altFrameRows[slot73] = row75;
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
        altFrameRows[slot74] = row76;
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
        altFrameRows[slot75] = row77;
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
        altFrameRows[slot76] = row78;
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
        altFrameRows[slot77] = row79;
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
        altFrameRows[slot78] = row80;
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
        altFrameRows[slot79] = row81;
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
        altFrameRows[slot80] = row82;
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
        altFrameRows[slot81] = row83;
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
        altFrameRows[slot82] = row84;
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
        altFrameRows[slot83] = row85;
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
        altFrameRows[slot84] = row86;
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
        altFrameRows[slot85] = row87;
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
        altFrameRows[slot86] = row88;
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
        altFrameRows[slot87] = row89;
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
        altFrameRows[slot88] = row90;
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
        altFrameRows[slot89] = row91;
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
        altFrameRows[slot90] = row92;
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
        altFrameRows[slot91] = row93;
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
        altFrameRows[slot92] = row94;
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
        altFrameRows[slot93] = row95;
        // The last slot, constants[172], gets a short unwritten row instead of the pattern.
        altFrameRows[constants[172]] = new byte[constants[0]];
        altFrameData = altFrameRows;
        // frameTable, sized constants[173] like altFrameRows; lookupFrame cycles these rows in
        // states 2 and 9.
        byte[][] tableRows = new byte[constants[173]][];
        int slot94 = constants[1];
        // Five-entry rows hold constants[17], [45], [12], [18], [0], the list values read
        // backwards. State 9 ends when lookupFrame returns constants[0], which is the last value
        // here, so the sprite plays the row once through before leaving that state.
        byte[] row97 = new byte[constants[17]];
        row97[constants[1]] = (byte) constants[17];
        row97[constants[0]] = (byte) constants[45];
        row97[constants[18]] = (byte) constants[12];
        row97[constants[12]] = (byte) constants[18];
        row97[constants[45]] = (byte) constants[0];
        tableRows[slot94] = row97;
        // Rows of length constants[1]. If that value is zero, lookupFrame's modulo divides by
        // zero, and its catch returns constants[1] on every tick.
        tableRows[constants[0]] = new byte[constants[1]];
        tableRows[constants[18]] = new byte[constants[1]];
        tableRows[constants[12]] = new byte[constants[1]];
        tableRows[constants[45]] = new byte[constants[1]];
        tableRows[constants[17]] = new byte[constants[1]];
        tableRows[constants[44]] = new byte[constants[1]];
        int slot95 = constants[46];
        byte[] row98 = new byte[constants[17]];
        row98[constants[1]] = (byte) constants[17];
        row98[constants[0]] = (byte) constants[45];
        row98[constants[18]] = (byte) constants[12];
        row98[constants[12]] = (byte) constants[18];
        row98[constants[45]] = (byte) constants[0];
        tableRows[slot95] = row98;
        int slot96 = constants[8];
        byte[] row99 = new byte[constants[17]];
        row99[constants[1]] = (byte) constants[17];
        row99[constants[0]] = (byte) constants[45];
        row99[constants[18]] = (byte) constants[12];
        row99[constants[12]] = (byte) constants[18];
        row99[constants[45]] = (byte) constants[0];
        tableRows[slot96] = row99;
        int slot97 = constants[16];
        byte[] row100 = new byte[constants[17]];
        row100[constants[1]] = (byte) constants[17];
        row100[constants[0]] = (byte) constants[45];
        row100[constants[18]] = (byte) constants[12];
        row100[constants[12]] = (byte) constants[18];
        row100[constants[45]] = (byte) constants[0];
        tableRows[slot97] = row100;
        tableRows[constants[43]] = new byte[constants[1]];
        int slot98 = constants[140];
        byte[] row101 = new byte[constants[17]];
        row101[constants[1]] = (byte) constants[17];
        row101[constants[0]] = (byte) constants[45];
        row101[constants[18]] = (byte) constants[12];
        row101[constants[12]] = (byte) constants[18];
        row101[constants[45]] = (byte) constants[0];
        tableRows[slot98] = row101;
        tableRows[constants[54]] = new byte[constants[1]];
        tableRows[constants[111]] = new byte[constants[1]];
        tableRows[constants[118]] = new byte[constants[1]];
        tableRows[constants[53]] = new byte[constants[1]];
        tableRows[constants[49]] = new byte[constants[1]];
        tableRows[constants[147]] = new byte[constants[1]];
        tableRows[constants[148]] = new byte[constants[1]];
        tableRows[constants[149]] = new byte[constants[1]];
        tableRows[constants[52]] = new byte[constants[1]];
        tableRows[constants[150]] = new byte[constants[1]];
        tableRows[constants[129]] = new byte[constants[1]];
        tableRows[constants[151]] = new byte[constants[1]];
        tableRows[constants[47]] = new byte[constants[1]];
        tableRows[constants[152]] = new byte[constants[1]];
        tableRows[constants[126]] = new byte[constants[1]];
        tableRows[constants[153]] = new byte[constants[1]];
        tableRows[constants[128]] = new byte[constants[1]];
        tableRows[constants[154]] = new byte[constants[1]];
        tableRows[constants[98]] = new byte[constants[1]];
        tableRows[constants[155]] = new byte[constants[1]];
        tableRows[constants[156]] = new byte[constants[1]];
        tableRows[constants[125]] = new byte[constants[1]];
        tableRows[constants[157]] = new byte[constants[1]];
        tableRows[constants[158]] = new byte[constants[1]];
        tableRows[constants[159]] = new byte[constants[1]];
        tableRows[constants[160]] = new byte[constants[1]];
        tableRows[constants[161]] = new byte[constants[1]];
        tableRows[constants[162]] = new byte[constants[1]];
        tableRows[constants[63]] = new byte[constants[1]];
        int slot99 = constants[163];
        // The later filled slots of frameTable repeat the paired pattern used by altFrameData, so
        // those sprites hold each frame for two ticks in states 2 and 9.
        byte[] row102 = new byte[constants[8]];
        row102[constants[1]] = (byte) constants[1];
        row102[constants[0]] = (byte) constants[1];
        row102[constants[18]] = (byte) constants[0];
        row102[constants[12]] = (byte) constants[0];
        row102[constants[45]] = (byte) constants[18];
        row102[constants[17]] = (byte) constants[18];
        row102[constants[44]] = (byte) constants[12];
        row102[constants[46]] = (byte) constants[12];
        tableRows[slot99] = row102;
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
        tableRows[slot100] = row103;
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
        tableRows[slot101] = row104;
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
        tableRows[slot102] = row105;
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
        tableRows[slot103] = row106;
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
        tableRows[slot104] = row107;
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
        tableRows[slot105] = row108;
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
        tableRows[slot106] = row109;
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
        tableRows[slot107] = row110;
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
        tableRows[slot108] = row111;
        // The final slot, constants[172], again gets a short unwritten row.
        tableRows[constants[172]] = new byte[constants[0]];
        // frameTable is assigned last, so all three tables exist once the initializer completes
        // without error.
        frameTable = tableRows;
    }

    /**
     * Spawn X, taken from the constructor. The patrol and approach bands are originX plus or minus
     * the frame set's variant, and the return branches steer back here.
     */
    public int originX;
    /**
     * Countdown read by chooseFrame. activate() sets it to constants[45], several states set it to
     * constants[1], and when it runs out chooseFrame decides between launching and turning.
     */
    private int animTimer;
    /**
     * Position in the template's frameSequence, advanced by paintLoop on ticks where frameTick %
     * constants[18] is zero.
     */
    private int sequenceIndex;
    private int size;
    /**
     * findActive skips creatures whose stage is constants[12]. Non-looping attackers pass stage to
     * HomingMissile where looping ones pass heightTiles.
     */
    public short stage;
    /**
     * Shared list that receives the cursor Spot of every creature built with sprite id
     * constants[7]; it must exist before such a creature is constructed.
     */
    public static SyncVector spotList;
    private byte phaseType;
    /**
     * Most recent Spot made by the constructor; each new creature with sprite id constants[7]
     * replaces it.
     */
    private static Spot cursor;
    /**
     * Extra delay in milliseconds that state 2 waits past lastHitMs. It is static and every
     * constructor overwrites it, so the most recently built creature sets it for all of them.
     */
    private static long randomValue;

    /**
     * Copies the spawn data, records the home point and loads the sheet on demand. It requires
     * frameSets[spriteId] to be non-null, and spotList to exist when spriteId is constants[7].
     */
    public Creature(short uid, boolean enabledQ, boolean airborne, boolean facingLeft,
                    boolean grounded, boolean blocked, int spriteId, int health, int countCv,
                    int stage, int flags, short posX, short posY, byte state,
                    byte heightTiles, boolean looping, boolean enabledS) {
        size = constants[0];
        animList = new SyncVector();
        lastTick = 0L;
        frameIndex = constants[1];
        // actionDone and dirty start from pool values rather than literals. No hit can be
        // delivered yet, because update() needs a non-null anchor and anchor starts null.
        actionDone = constants[0] != 0;
        dirty = constants[1] != 0;
        phaseType = (byte) constants[2];
        sequenceIndex = constants[1];
        this.enabledQ = enabledQ;
        this.airborne = airborne;
        this.facingLeft = facingLeft;
        this.grounded = grounded;
        this.blocked = blocked;
        this.health = health;
        this.uid = uid;
        this.spriteId = spriteId;
        this.countCv = countCv;
        this.stage = (short) stage;
        this.posX = posX;
        // originX and originY copy the spawn point once; later moves change only posX and posY,
        // which is what lets the return branches bring the creature home.
        originX = posX;
        this.posY = posY;
        originY = posY;
        // Five sprite ids ignore the state argument and start in constants[8], the value update()
        // also forces on three of them while they have no anchor.
        if (spriteId == constants[3] || spriteId == constants[4] || spriteId == constants[5]
                || spriteId == constants[6] || spriteId == constants[7]) {
            this.state = constants[8];
        } else {
            this.state = state;
        }
        this.flags = flags;
        this.heightTiles = (short) heightTiles;
        this.looping = looping;
        if (spriteId == constants[7]) {
            // The Spot is placed constants[9] above the origin and added to the shared list, and
            // Spot.current points at this creature, so the last one built wins.
            cursor = new Spot(originX, originY - constants[9]);
            spotList.addElement(cursor);
            Spot.current = this;
        }
        // A null image array means the sheet is not loaded. A placeholder array is stored before
        // the request is sent by sprite id as text, so later creatures using the same sheet see
        // non-null images and do not send a second request.
        if (frameSets[spriteId].images == null) {
            frameSets[spriteId].images = new Image[constants[1]];
            GameSender.getInstance().requestSpriteImages(String.valueOf(spriteId));
        }
        // Redrawn between constants[10] and constants[11] on every construction; see randomValue
        // for why this changes the delay for all creatures.
        randomValue = TrigTables.randomRange(constants[10],
                constants[11]);
        this.enabledS = enabledS;
    }

    /**
     * Draws the parts of the current template frame whose tileFlags entry is zero at (posX, posY),
     * mirroring them when facing equals constants[0]. draw() calls it after drawing the parts with
     * a nonzero palette entry, so these parts end up on top.
     */
    private void paintTiles(ScaledGraphics g) {
        if (Creature.guard == Creature.guard) {
            try {
                MapData def =
                        this.getTemplate().parts[currentFrame];
                // The loop bound is spriteOffsets.length; tileFlags, tiles, spriteOffsetsY and
                // flipFlags are indexed with the same i and must be at least as long, or the catch
                // ends the drawing early.
                for (int i = constants[1]; i < def.spriteOffsets.length; i++) {
                    if (def.tileFlags[i] == 0) {
                        SpriteSheet sheet = this.getTemplate();
                        byte tile = def.tiles[i];
                        Particle region;
                        // The source rectangle comes from the sheet layer named by the part's tile
                        // byte. A tile byte above 127 is negative as an index and throws, and the
                        // outer catch then skips every remaining part of this frame.
                        int srcX = (region = sheet.layers[tile]).x;
                        int srcY = region.y;
                        int width = region.width;
                        int height = region.height;
                        int offsetX = def.spriteOffsets[i];
                        short offsetY = def.spriteOffsetsY[i];
                        // Clamps the source rectangle to the first image: a start past the edge
                        // restarts at constants[1], and an end past the edge is cut. With a
                        // 100-pixel-wide image, x 90 with width 20 becomes width 10; x 120 first
                        // restarts at constants[1] and then keeps its width if that fits.
                        if (srcX > this.getTemplate().images[constants[1]].getWidth()) {
                            srcX = constants[1];
                        }
                        if (srcY > this.getTemplate().images[constants[1]].getHeight()) {
                            srcY = constants[1];
                        }
                        if (srcX + width > this.getTemplate().images[constants[1]].getWidth()) {
                            width = this.getTemplate().images[constants[1]].getWidth() - srcX;
                        }
                        if (srcY + height > this.getTemplate().images[constants[1]].getHeight()) {
                            height = this.getTemplate().images[constants[1]].getHeight() - srcY;
                        }
                        // A flipFlags entry equal to constants[0] marks a part that is stored
                        // flipped and drawn with transform constants[18].
                        int transform = constants[1];
                        if (def.flipFlags[i] == constants[0]) {
                            transform = constants[18];
                        }
                        // mirror the tile when the creature faces the other way
                        if (facing == constants[0]) {
                            if (transform == constants[18]) {
                                transform = constants[1];
                                // A part that is already flipped in the frame data is drawn
                                // unflipped, and its start is mirrored the same way.
                                offsetX = -(offsetX + width);
                            } else {
                                // An unflipped part is flipped and moved to the other side of
                                // posX: offset 4 with width 10 becomes -14, so the part that
                                // covered 4 to 14 right of posX now covers 14 to 4 left of it.
                                transform = constants[18];
                                offsetX = -(offsetX + width);
                            }
                        }
                        // Every part is cut from the first image of the template with anchor
                        // constants[1].
                        g.drawRegion(this.getTemplate().images[constants[1]],
                                srcX, srcY, width, height, transform,
                                posX + offsetX, posY + offsetY, constants[1]);
                    }
                }
            } catch (Exception e) {
                // drawing errors are ignored
            }
        }
    }

    /**
     * Integer distance between two points, found by refining a root estimate of the squared
     * length; updateAi compares it with the frame set's variant to decide whether to speed up
     * toward a goal.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        if (Creature.guard == Creature.guard) {
            int dx = x1 - x2;
            int dy = y1 - y2;
            int squared = dx * dx + dy * dy;
            // Equal points give zero and return constants[1]. Once dx * dx + dy * dy passes
            // 2147483647 the int sum wraps, and a negative result takes this same return.
            if (squared <= 0) {
                return constants[1];
            }
            // iterate the root estimate until it settles
            int root = (squared + constants[0]) / constants[18];
            int previous;
            do {
                previous = root;
                root = root / constants[18] + (squared / (root << constants[0]));
            } while (Math.abs(previous - root) > constants[0]);
            return root;
        }
        return constants[1];
    }

    /**
     * Draws the parts whose tileFlags entry is nonzero at an explicit (x, y), and advances the
     * template's frameSequence on ticks where frameTick % constants[18] is zero, except in state
     * constants[12]. Any exception from a missing image or a bad index ends the call silently.
     */
    public final void paintLoop(ScaledGraphics g, int x, int y) {
        if (Creature.guard == Creature.guard) {
            try {
                if (GameCanvas.frameTick % constants[18] == 0 && state != constants[12]) {
                    sequenceIndex += constants[0];
                    // The index wraps to constants[1] once it passes the last entry, so the
                    // sequence repeats for as long as the creature is painted.
                    if (sequenceIndex > this.getTemplate().frameSequence.length - constants[0]) {
                        sequenceIndex = constants[1];
                    }
                    currentFrame = this.getTemplate().frameSequence[sequenceIndex];
                }
                MapData def =
                        this.getTemplate().parts[currentFrame];
                for (int i = constants[1]; i < def.spriteOffsets.length; i++) {
                    if (def.tileFlags[i] != 0) {
                        SpriteSheet sheet = this.getTemplate();
                        byte tile = def.tiles[i];
                        Particle region;
                        int srcX = (region = sheet.layers[tile]).x;
                        int srcY = region.y;
                        int width = region.width;
                        int height = region.height;
                        short offsetX = def.spriteOffsets[i];
                        short offsetY = def.spriteOffsetsY[i];
                        if (srcX > this.getTemplate().images[constants[1]].getWidth()) {
                            srcX = constants[1];
                        }
                        if (srcY > this.getTemplate().images[constants[1]].getHeight()) {
                            srcY = constants[1];
                        }
                        if (srcX + width > this.getTemplate().images[constants[1]].getWidth()) {
                            width = this.getTemplate().images[constants[1]].getWidth() - srcX;
                        }
                        if (srcY + height > this.getTemplate().images[constants[1]].getHeight()) {
                            height = this.getTemplate().images[constants[1]].getHeight() - srcY;
                        }
                        // Transform constants[18] on every part and the offset -(offsetX + width)
                        // mirror the whole frame about x whatever the facing, unlike paintTiles,
                        // which mirrors only when facing is constants[0].
                        g.drawRegion(this.getTemplate().images[constants[1]],
                                srcX, srcY, width, height, constants[18],
                                x + -(offsetX + width), y + offsetY, constants[1]);
                    }
                }
            } catch (Exception e) {
                // drawing errors are ignored
            }
        }
    }

    /**
     * Same drawing as paintLoop without advancing the sequence, for the parts whose tileFlags
     * entry is zero; the two methods together cover every part of the current frame, both mirrored
     * about (x, y).
     */
    public final void paintStatic(ScaledGraphics g, int x, int y) {
        if (Creature.guard == Creature.guard) {
            try {
                MapData def =
                        this.getTemplate().parts[currentFrame];
                for (int i = constants[1]; i < def.spriteOffsets.length; i++) {
                    if (def.tileFlags[i] == 0) {
                        SpriteSheet sheet = this.getTemplate();
                        byte tile = def.tiles[i];
                        Particle region;
                        int srcX = (region = sheet.layers[tile]).x;
                        int srcY = region.y;
                        int width = region.width;
                        int height = region.height;
                        short offsetX = def.spriteOffsets[i];
                        short offsetY = def.spriteOffsetsY[i];
                        if (srcX > this.getTemplate().images[constants[1]].getWidth()) {
                            srcX = constants[1];
                        }
                        if (srcY > this.getTemplate().images[constants[1]].getHeight()) {
                            srcY = constants[1];
                        }
                        if (srcX + width > this.getTemplate().images[constants[1]].getWidth()) {
                            width = this.getTemplate().images[constants[1]].getWidth() - srcX;
                        }
                        if (srcY + height > this.getTemplate().images[constants[1]].getHeight()) {
                            height = this.getTemplate().images[constants[1]].getHeight() - srcY;
                        }
                        g.drawRegion(this.getTemplate().images[constants[1]],
                                srcX, srcY, width, height, constants[18],
                                x + -(offsetX + width), y + offsetY, constants[1]);
                    }
                }
            } catch (Exception e) {
                // drawing errors are ignored
            }
        }
    }

    /**
     * Picks the resting frame and, once animTimer runs out, decides what the creature does next;
     * update() calls it every tick in state 5. Nothing happens while Navigator.isBusy() is true.
     */
    private void chooseFrame() {
        if (Creature.guard == Creature.guard) {
            if (!Navigator.isBusy()) {
                // Base frame: looping templates pick by typeId and others use constants[18]. The
                // chain below then overrides it for the listed typeIds whether or not the creature
                // loops, so a listed typeId always gets the chain's value.
                currentFrame = looping ? (this.getTemplate().typeId == (constants[92])
                        ? constants[16]
                        : (this.getTemplate().typeId == (constants[89])
                        ? constants[16]
                        : (this.getTemplate().typeId == (constants[71])
                        ? constants[45]
                        : (this.getTemplate().typeId == constants[79]
                        ? constants[54]
                        : constants[43])))) :
                        constants[18];
                if (this.getTemplate().typeId == constants[19]
                        || this.getTemplate().typeId == constants[20]) {
                    currentFrame = constants[12];
                } else if (this.getTemplate().typeId == constants[75]) {
                    currentFrame = constants[111];
                } else if (this.getTemplate().typeId == constants[107]
                        || this.getTemplate().typeId == constants[33]
                        || this.getTemplate().typeId == constants[108]
                        || this.getTemplate().typeId == constants[109]
                        || this.getTemplate().typeId == constants[110]) {
                    currentFrame = constants[12];
                } else if (this.getTemplate().typeId == constants[3]
                        || this.getTemplate().typeId == constants[21]
                        || this.getTemplate().typeId == constants[6]
                        || this.getTemplate().typeId == constants[4]
                        || this.getTemplate().typeId == constants[22]) {
                    currentFrame = constants[46];
                } else if (this.getTemplate().typeId == constants[31]
                        || this.getTemplate().typeId == constants[32]) {
                    currentFrame = constants[44];
                } else if (this.getTemplate().typeId == constants[25]
                        || this.getTemplate().typeId == constants[24]
                        || this.getTemplate().typeId == constants[27]
                        || this.getTemplate().typeId == constants[7]) {
                    currentFrame = constants[45];
                } else if (this.getTemplate().typeId == constants[42]) {
                    currentFrame = constants[43];
                } else if (this.getTemplate().typeId == constants[26]) {
                    currentFrame = constants[17];
                } else if (this.getTemplate().typeId == constants[5]) {
                    currentFrame = constants[8];
                }
                // The timer drops by constants[0] per call; activate() refills it.
                animTimer -= constants[0];
                if (animTimer > 0) {
                    if (frameSets[spriteId].kind != 0
                            && posX > originX - frameSets[spriteId].variant) {
                        return;
                    }
                } else {
                    // The timer has run out. A dirty request with a target, or a countCv of zero,
                    // starts the launch state with a speed of target.facing shifted left by
                    // constants[12]. Otherwise the creature enters constants[17], or constants[18]
                    // when within constants[47] pixels of the target horizontally. target is
                    // cleared either way.
                    if ((this.target != null && this.dirty)
                            || countCv == 0) {
                        state = constants[0];
                        // With countCv zero and no target, moveCooldown keeps whatever value it
                        // already had.
                        if (this.target != null) {
                            moveCooldown = target.facing << constants[12];
                        }
                        phase = constants[112];
                        delay = constants[1];
                    } else {
                        state = constants[17];
                        if (this.target != null) {
                            // The creature takes the negation of the target's facing, where the
                            // launch branch above copies it shifted left.
                            facing = -this.target.facing;
                            if (TrigTables.absValue(posX - this.target.posX)
                                    < constants[47]) {
                                state = constants[18];
                            }
                        }
                        delay = moveCooldown = phase = constants[1];
                        animTimer = constants[1];
                    }
                    target = null;
                }
            }
        }
    }

    /**
     * Frame from frameTable for this sprite at a tick: the row is spriteId - constants[3] and the
     * tick is reduced modulo the row length, so an 8-entry row read at tick 21 returns position 5.
     * A missing row, a negative index, a negative tick or an empty row throws inside the try and
     * yields constants[1].
     */
    private int lookupFrame(int tick) {
        if (Creature.guard == Creature.guard) {
            try {
                int index = tick % frameTable[spriteId -
                        constants[3]].length;
                return frameTable[spriteId -
                        constants[3]][index];
            } catch (Exception e) {
                return constants[1];
            }
        }
        return constants[1];
    }

    /**
     * Starts the timed state: animTimer becomes constants[45] and state constants[46]. Creatures
     * whose countCv is zero or below ignore the call.
     */
    public final void activate() {
        if (Creature.guard == Creature.guard) {
            if (countCv > 0) {
                animTimer = constants[45];
                state = constants[46];
            }
        }
    }

    /**
     * Follow-and-strike step, which state 3 runs while parent or owner is set. In phase 0 it faces
     * the followed position, plays animations[animSet], spawns the effect near the end and closes
     * in; in phase constants[0] it drifts home and returns to state constants[18] when close.
     */
    private void updateMovement() {
        if (Creature.guard == Creature.guard) {
            if (phase == 0) {
                int targetX = constants[1];
                int targetY = constants[1];
                // owner is read after parent, so with both set the owner's position is used. With
                // neither set, the target is (constants[1], constants[1]).
                if (parent != null) {
                    targetX = parent.posX;
                    targetY = parent.posY;
                }
                if (owner != null) {
                    targetX = owner.posX;
                    targetY = owner.posY;
                }
                // Overwrites frame, which state 3 also reads to choose between anchor and level.
                frame = this.animSet;
                facing = (posX >= targetX ? constants[1] : constants[0]);
                if (looping) {
                    frameIndex += constants[0];
                    // At the end of the row the follow ends: state constants[18], both links
                    // cleared, phase and moveCooldown reset. frameIndex restarts at constants[1],
                    // and the frame below is read from that index.
                    if (frameIndex >=
                            frameSets[spriteId].animations[frame].length) {
                        frameIndex = constants[1];
                        state = constants[18];
                        parent = null;
                        owner = null;
                        phase = constants[1];
                        moveCooldown = constants[1];
                    }
                    // The effect fires when frameIndex equals the row length minus constants[18],
                    // where updateAnimation uses the length minus constants[0]; it fires only when
                    // the index lands on that value exactly.
                    if (frameIndex ==
                            frameSets[spriteId].animations[frame].length -
                                    constants[18]) {
                        if (byteFlag == 0) {
                            // An attackPower of constants[2] is replaced by constants[144]. The
                            // last argument is constants[2] when facing is 0 and constants[0]
                            // otherwise.
                            AnimatedEffect.spawnAt(
                                    (attackPower == constants[2]
                                            ? constants[144]
                                            : (int) attackPower),
                                    targetX, targetY, constants[0],
                                    (byte) (facing == 0
                                            ? constants[2]
                                            :
                                            constants[0]));
                        } else if (byteFlag == constants[0]
                                && attackPower >= 0) {
                            AnimatedSprite.spawn(
                                    attackPower, targetX, targetY,
                                    (byte) constants[0],
                                    (short) constants[2],
                                    (facing == 0
                                            ? constants[2]
                                            :
                                            constants[0]));
                        }
                    }
                    currentFrame = frameSets[spriteId].animations[
                            this.animSet][frameIndex];
                }
                // The approach moves a constants[12]-th of the gap per call, and only when the
                // frame set's kind is nonzero, airborne is clear and both grounded and blocked are
                // set.
                if (frameSets[spriteId].kind != 0 && !airborne && grounded && blocked) {
                    posX += (targetX - posX) / constants[12];
                }
                // Leaving the band of originX plus or minus variant switches to the return phase.
                // The method returns here either way, so the return phase begins on the next call.
                if (posX > originX + frameSets[spriteId].variant) {
                    phase = constants[0];
                }
                if (posX < originX - frameSets[spriteId].variant) {
                    phase = constants[0];
                    return;
                }
                return;
            }
            if (phase == constants[0]) {
                // The return moves a constants[45]-th of each gap, only while kind is nonzero and
                // all three status flags are clear. Arriving within constants[17] on both axes
                // ends the follow.
                if (frameSets[spriteId].kind != 0 && !airborne && !grounded && !blocked) {
                    posX += (originX - posX) / constants[45];
                    posY += (originY - posY) / constants[45];
                }
                if (TrigTables.absValue(originX - posX) < constants[17] &&
                        TrigTables.absValue(originY - posY) < constants[17]) {
                    state = constants[18];
                    frameIndex = constants[1];
                    phase = constants[1];
                    moveCooldown = constants[1];
                }
            }
        }
    }

    /**
     * Returns the last creature in Board.creatures whose state is neither 0 nor constants[0],
     * whose countCv is positive and whose stage is not constants[12], or null. The scan does not
     * stop at the first match, so list order decides. A non-looping result is also handed to
     * Tracker.track.
     */
    public static Creature findActive() {
        if (Creature.guard == Creature.guard) {
            Creature found = null;
            for (int i = constants[1];
                 i < Board.creatures.size(); i++) {
                if (((Creature) Board.creatures.elementAt(i)).state != 0
                    && ((Creature) Board.creatures.elementAt(i)).state != constants[0]
                    && ((Creature) Board.creatures.elementAt(i)).countCv > 0
                    && ((Creature) Board.creatures.elementAt(i)).stage != constants[12]
                    ) {
                    found = (Creature) Board.creatures.elementAt(i);
                }
            }
            if (found != null && !found.looping &&
                found.stage != constants[12]) {
                Tracker.track(found);
            }
            return found;
        }
        return null;
    }

    /**
     * Starts an attack on unit: it marks a hit pending, enters state constants[12] with phase and
     * moveCooldown reset, picks a starting frameIndex by sprite id and sets frame to constants[1].
     * update() delivers the pending hit on the first tick the state differs from constants[12].
     */
    public final void setTarget(Unit unit) {
        if (Creature.guard == Creature.guard) {
            actionDone = constants[0] != 0;
            anchor = unit;
            phase = constants[1];
            moveCooldown = constants[1];
            state = constants[12];
            if (spriteId == constants[19]
                    || spriteId == constants[20]) {
                frameIndex = constants[1];
            } else if (spriteId == constants[3]
                       || spriteId == constants[21]
                       || spriteId == constants[6]
                       || spriteId == constants[4]) {
                frameIndex = constants[44];
            } else if (spriteId == constants[107]
                       || spriteId == constants[108]
                       || spriteId == constants[109]
                       || spriteId == constants[110]) {
                frameIndex = constants[18];
            } else if (spriteId == constants[5]) {
                frameIndex = constants[46];
            } else if (spriteId == constants[25]
                       || spriteId == constants[27]
                       || spriteId == constants[28]
                       || spriteId == constants[30]
                       || spriteId == constants[29]) {
                frameIndex = constants[12];
            } else if (spriteId == constants[26]
                       || spriteId == constants[33]
                       || spriteId == constants[41]) {
                frameIndex = constants[45];
            } else {
                // Ids matched by an earlier branch never reach this test, so only constants[40]
                // and constants[42] can start from mapFrame, unless their values equal an id
                // tested above.
                if (spriteId == constants[40]
                    || spriteId == constants[3]
                    || spriteId == constants[5]
                    || spriteId == constants[21]
                    || spriteId == constants[4]
                    || spriteId == constants[42]) {
                    frameIndex =
                            mapFrame(GameCanvas.frameTick);
                } else {
                    frameIndex = constants[1];
                }
            }
            frame = constants[1];
        }
    }
	private Unit linkedUnit;
	private Controller controller;
	/**
	 * Index into Unit.lookupBytes for the vertical bob in draw(); stepped only for four sprite
	 * ids. A negative value skips the offset.
	 */
	private byte bobFrame;
	/**
	 * Numerator of the bar that draw() shows; reset() sets it to constants[1].
	 */
	public int barValue;
	private boolean active;

	// Resets the bar value and timer; the movement state as well when there is no target.
	public final void reset()
	{
		if (guard != guard)
		{
		}
		barValue = constants[1];
		// lastTick drives the 1200 ms shrink in draw() and the wait in the falling state, both
		// measured from this call.
		lastTick = System.currentTimeMillis();
		if (target != null)
		{
			// dirty gets constants[0] != 0 in both branches, so the target test only decides
			// whether the launch state below is set here as well.
			Creature.this.dirty = (constants[0] != 0);
		}
		else {
			Creature.this.dirty = (constants[0] != 0);
			barValue = constants[1];
			state = constants[0];
			phase = constants[112];
			// Launch speed from the creature's own facing, negated and shifted left by
			// constants[18]; chooseFrame and updateAi use target.facing shifted by constants[12]
			// instead. A left shift keeps the sign, so facing 1 with a shift of 2 gives -4.
			moveCooldown = -facing << constants[18];
			delay = constants[1];
		}
	}

	// Draws the sprite, then the status bar, label and status icons around it.
	public final void draw(final ScaledGraphics graphics) {
		if (guard != guard) {
		}
		// When isVisible() is false everything is skipped, including the bar, label and icons.
		if (isVisible())
		{
			int drawY = posY;
			// Four sprite ids bob: bobFrame walks Unit.lookupBytes one entry per call and wraps to
			// constants[1]. Other ids keep their current bobFrame, which starts at 0, so they
			// still get that entry's offset.
			if (spriteId == constants[114] || spriteId == constants[115]
					|| spriteId == constants[116] || spriteId == constants[117]) {
				bobFrame += constants[0];
				if (bobFrame > Unit.lookupBytes.length - constants[0]) {
					bobFrame = (byte) constants[1];
				}
			}
			if (bobFrame >= 0) {
				drawY += Unit.lookupBytes[bobFrame];
			}
			final SpriteSheet sheet = frameSets[spriteId];
			if (!looping) {
				// barWidth and barOffset are read from the first image only while they are zero;
				// looping creatures get constants[63] for both on every call.
				if (barWidth == 0) {
					barWidth = ScaledGraphics.getImageWidth(sheet.images[constants[1]]);
				}
				if (barOffset == 0) {
					barOffset = ScaledGraphics.getImageHeight(sheet.images[constants[1]]);
				}
			}
			else {
				barWidth = constants[63];
				barOffset = constants[63];
			}
			// paintSprites runs before the try and renderSprites inside it after the body, so an
			// exception in the body skips renderSprites for this call.
			paintSprites(graphics, posX, drawY, constants[1]);
			try {
				// Positive facing draws untransformed and any other facing uses transform
				// constants[18]; sprite id constants[119] is never flipped.
				int flip = (facing > 0) ? constants[1] : constants[18];
				if (spriteId == constants[119]) {
					flip = constants[1];
				}
				// Ids constants[13] and constants[14] in state constants[0] take the shrinking
				// branch below; every other combination draws the body normally.
				if ((spriteId != constants[13] && spriteId != constants[14]) || state != constants[0]) {
					if (looping) {
						if (this.getTemplate().parts != null) {
							// Looping sprites below constants[113] draw every part without
							// clamping, taking the layer's speed and kind fields as width and
							// height and anchoring with constants[52] or constants[47] by facing.
							// Higher ids animate pixelData and draw clamped parts.
							if (spriteId < constants[113]) {
								final MapData part = getTemplate().parts[this.currentFrame];
								for (int i = constants[1]; i < part.spriteOffsets.length; ++i) {
									final SpriteSheet templateSheet = this.getTemplate();
									final byte tile = part.tiles[i];
									final Particle frame = templateSheet.layers[tile];
									if (facing > 0) {
										graphics.drawRegion(this.getTemplate().images[constants[1]], frame.x, frame.y, frame.speed, frame.kind, constants[1],
												this.posX + part.spriteOffsets[i], drawY + part.sprites[i] - constants[0], constants[52]);
									}
									else {
										graphics.drawRegion(this.getTemplate().images[constants[1]], frame.x, frame.y, frame.speed, frame.kind, constants[18],
												this.posX - part.spriteOffsets[i], drawY + part.sprites[i] - constants[0], constants[47]);
									}
								}
							}
							else {
								try {
									// bodyHeight steps through pixelData on ticks where frameTick
									// % constants[18] is zero, except in state constants[12], and
									// wraps to constants[1].
									if ((GameCanvas.frameTick % constants[18]) == 0 && state != constants[12]) {
										bodyHeight += constants[0];
										if (bodyHeight > getTemplate().pixelData.length - constants[0]) {
											bodyHeight = constants[1];
										}
										currentFrame = getTemplate().pixelData[bodyHeight];
									}
									final MapData part = getTemplate().parts[currentFrame];
									for (int i = constants[1]; i < part.spriteOffsets.length; ++i) {
										// Parts with a nonzero palette entry are drawn here and
										// the others by paintTiles after the loop. A failure in
										// this loop skips the rest of these parts but still lets
										// paintTiles run.
										if (part.palette[i] != 0) {
											final SpriteSheet templateSheet = getTemplate();
											final byte tile = part.tiles[i];
											final Particle frame = templateSheet.layers[tile];
											int srcX = frame.x;
											int srcY = frame.y;
											int srcWidth = frame.speed;
											int srcHeight = frame.kind;
											int offsetX = part.spriteOffsets[i];
											final short offsetY = part.sprites[i];
											if (srcX > getTemplate().images[constants[1]].getWidth()) {
												srcX = constants[1];
											}
											if (srcY > getTemplate().images[constants[1]].getHeight()) {
												srcY = constants[1];
											}
											if (srcX + srcWidth > getTemplate().images[constants[1]].getWidth()) {
												srcWidth = getTemplate().images[constants[1]].getWidth() - srcX;
											}
											if (srcY + srcHeight > getTemplate().images[constants[1]].getHeight()) {
												srcHeight = getTemplate().images[constants[1]].getHeight() - srcY;
											}

											// Same mirroring rule as paintTiles, reading flags[i]
											// where paintTiles reads flipFlags[i].
											int transform = (part.flags[i] == constants[0])
													? constants[18]
													: constants[1];
											if (facing == constants[0]) {
												if (transform == constants[18]) {
													transform = constants[1];
													offsetX = -(offsetX + srcWidth);
												} else {
													transform = constants[18];
													offsetX = -(offsetX + srcWidth);
												}
											}
											graphics.drawRegion(getTemplate().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
													posX + offsetX, posY + offsetY, constants[1]);
										}
									}
								} catch (Exception ignored) {
								}
								paintTiles(graphics);
							}
						}
					}
					else if (spriteId == constants[3] && state != constants[8]) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]), ScaledGraphics.getImageHeight(sheet.images[currentFrame]),
								flip, posX, drawY, StateTable.acceptState);
					}
					else {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]), ScaledGraphics.getImageHeight(sheet.images[currentFrame]),
								flip, posX, drawY, StateTable.acceptState);
					}
				}
				else {
					final long currentTimeMillis;
					// Shrinks by the time since reset(): full height before 400 ms, constants[12]
					// / constants[17] of it before 800 ms, 1 / constants[12] of it before 1200 ms,
					// and no body after that. Only the source height is cut, so the top rows of
					// the image remain.
					if ((currentTimeMillis = System.currentTimeMillis()) - lastTick < 400L) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]), ScaledGraphics.getImageHeight(sheet.images[currentFrame]),
								flip, posX, drawY, StateTable.acceptState);
					}
					else if (currentTimeMillis - lastTick < 800L) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]),
								constants[12] * ScaledGraphics.getImageHeight(sheet.images[currentFrame]) / constants[17], flip,
								posX, drawY, StateTable.acceptState);
					}
					else if (currentTimeMillis - lastTick < 1200L) {
						graphics.drawRegion(sheet.images[currentFrame], constants[1], constants[1],
								ScaledGraphics.getImageWidth(sheet.images[currentFrame]),
								ScaledGraphics.getImageHeight(sheet.images[currentFrame]) / constants[12], flip, posX, drawY,
								StateTable.acceptState);
					}
					// The overlay cycles three frames over each constants[8] ticks, chosen by the
					// remainder of frameTick, and draws nothing for remainders at or above
					// constants[44].
					if (GameCanvas.frameTick % constants[8] < constants[18]) {
						SpriteCache.drawFrameAt(graphics, constants[120], posX, drawY, constants[1], StateTable.acceptState);
					}
					else if (GameCanvas.frameTick % constants[8] < constants[45]) {
						SpriteCache.drawFrameAt(graphics, constants[121], posX, drawY, constants[1], StateTable.acceptState);
					}
					else {
						if (GameCanvas.frameTick % constants[8] < constants[44]) {
							SpriteCache.drawFrameAt(graphics, constants[122], posX, drawY, constants[1], StateTable.acceptState);
						}
					}
				}

				renderSprites(graphics, posX, drawY, constants[1]);
			} catch (Exception ignored) {
			}

			// labelY starts at drawY and is raised by constants[52] for ids constants[73] and
			// constants[79] before the bar is drawn.
			int labelY = drawY;

			// The bar appears only for the creature that equals the hero's carriedItem, and not in
			// state constants[0]; every other creature gets only its label and icons.
			if (Unit.getInstance().carriedItem != null
					&& Unit.getInstance().carriedItem.equals(this) && state != constants[0]) {
				if (looping) {
					// maxValue is the larger of flags and barValue, so the percentage never
					// exceeds 100: flags 80 and barValue 20 give 25, and barValue 120 gives 100.
					int maxValue = flags;
					if (maxValue < barValue) {
						maxValue = barValue;
					}
					// The product is a long, so barValue * 100 cannot overflow an int before the
					// division.
					final int percent = (int) (barValue * 100L / maxValue);
					int width = barWidth;
					int height = constants[45];
					// Inside this looping branch the test always passes, so looping creatures
					// always get the thick bar and a width raised by width / constants[18].
					if (heightTiles == constants[0] || heightTiles == constants[18]
							|| heightTiles == constants[12] || looping) {
						height = constants[44];
						width += width / constants[18];
					}
					// outerWidth adds 2 for the outline. The fill is outerWidth * percent /
					// constants[9], raised to at least constants[18] so a nearly empty bar still
					// shows a sliver.
					final int outerWidth = width + 2;
					int filledWidth;
					if ((filledWidth = outerWidth * percent / constants[9]) < constants[18]) {
						filledWidth = constants[18];
					}
					if (spriteId == constants[73] || spriteId == constants[79]) {
						labelY = drawY - constants[52];
					}
					// Ids constants[57] and constants[85] show a sprite frame in place of the bar.
					// The others draw a background in constants[123], the fill in the getTierCode
					// colour and an outline in constants[1], all from the same left edge posX -
					// outerWidth / constants[18] - constants[0].
					if (spriteId != constants[57] && spriteId != constants[85]) {
						graphics.setColor(constants[123]);
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
						graphics.setColor(this.getTierCode());
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], filledWidth, height);
						graphics.setColor(constants[1]);
						graphics.drawRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
					}
					else {
						SpriteCache.drawFrameAt(graphics, constants[124], posX, labelY - barOffset, constants[1], constants[125]);
					}
				}
				else {
					int maxValue = flags;
					if (maxValue < barValue) {
						maxValue = barValue;
					}
					final int percent = (int) (barValue * 100L / maxValue);
					int width = barWidth;
					// Non-looping ids above constants[56] start from barWidth / constants[18]
					// instead of the full width.
					if (spriteId > constants[56]) {
						width = barWidth / constants[18];
					}
					int height = constants[45];
					if (heightTiles == constants[0] || heightTiles == constants[18]
							|| heightTiles == constants[12] || looping) {
						height = constants[44];
						width += width / constants[18];
					}
					final int outerWidth = width + 2;
					int filledWidth;
					if ((filledWidth = outerWidth * percent / constants[9]) < constants[18]) {
						filledWidth = constants[18];
					}
					if (spriteId == constants[73] || spriteId == constants[79]) {
						labelY = drawY - constants[52];
					}
					if (spriteId != constants[57] && spriteId != constants[85]) {
						graphics.setColor(constants[123]);
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
						graphics.setColor(this.getTierCode());
						graphics.fillRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], filledWidth, height);
						graphics.setColor(constants[1]);
						graphics.drawRect(posX - outerWidth / constants[18] - constants[0], labelY - barOffset - constants[54], outerWidth, height);
					}
					else {
						SpriteCache.drawFrameAt(graphics, constants[124], posX, labelY - barOffset, constants[1], constants[125]);
					}
				}
				// The label is StringTable.labels[heightTiles]. Only heightTiles constants[0],
				// constants[18] and constants[12] draw text, and the last one uses fontGlyphH
				// instead of fontGlyphJ.
				if (heightTiles > 0) {
					if (heightTiles == constants[0]) {
						BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
								labelY - barOffset - constants[126], constants[18], BitmapFont.fontBoldK);
					}
					else if (heightTiles == constants[18]) {
						BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
								labelY - barOffset - constants[126], constants[18], BitmapFont.fontBoldK);
					}
					else if (heightTiles == constants[12]) {
						BitmapFont.fontGlyphH.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
								labelY - barOffset - constants[126], constants[18], BitmapFont.fontBoldK);
					}
					// The enabledQ marker sits constants[128] above the bar line when a label is
					// drawn, and constants[53] above it when there is none.
					if (enabledQ) {
						SpriteCache.drawFrameAt(graphics, constants[127], posX, labelY - barOffset - constants[128], constants[1],
								constants[125]);
					}
				}
				else if (enabledQ) {
					SpriteCache.drawFrameAt(graphics, constants[127], posX, labelY - barOffset - constants[53], constants[1], constants[125]);
				}
			}
			else if (heightTiles > 0) {
				// Without a bar, the label sits constants[52] above the sprite top instead of
				// constants[126] above the bar line.
				if (heightTiles == constants[0]) {
					BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
							drawY - barOffset - constants[52], constants[18], BitmapFont.fontBoldK);
				}
				else if (heightTiles == constants[18]) {
					BitmapFont.fontGlyphJ.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
							drawY - barOffset - constants[52], constants[18], BitmapFont.fontBoldK);
				}
				else if (heightTiles == constants[12]) {
					BitmapFont.fontGlyphH.drawTextWithShadow(graphics, StringTable.labels[heightTiles], posX,
							drawY - barOffset - constants[52], constants[18], BitmapFont.fontBoldK);
				}
				if (enabledQ) {
					SpriteCache.drawFrameAt(graphics, constants[127], posX, drawY - barOffset - constants[129], constants[1],
							constants[125]);
				}
			}
			else if (enabledQ) {
				SpriteCache.drawFrameAt(graphics, constants[127], posX, drawY - barOffset - constants[17], constants[1], constants[125]);
			}
			// Status icons come after the bar: airborne alternates two frames by frameTick %
			// constants[18], drawn at half the sprite height.
			if (airborne) {
				if (GameCanvas.frameTick % constants[18] == 0) {
					SpriteCache.drawFrameAt(graphics, constants[130], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
				}
				else {
					SpriteCache.drawFrameAt(graphics, constants[131], posX, drawY - barOffset / constants[18], constants[1], constants[12]);
				}
			}
			if (grounded) {
				SpriteCache.drawFrameAt(graphics, constants[132], posX, drawY, constants[1], constants[125]);
			}
			if (blocked) {
				int phaseTick;
				// blocked cycles three frames, each held for two remainders of frameTick %
				// constants[44]: 0 and constants[0], then constants[18] and constants[12], then
				// constants[45] and constants[17].
				if ((phaseTick = (GameCanvas.frameTick % constants[44])) == 0 || phaseTick == constants[0]) {
					SpriteCache.drawFrameAt(graphics, constants[135], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
				}
				else if (phaseTick == constants[18] || phaseTick == constants[12]) {
					SpriteCache.drawFrameAt(graphics, constants[134], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
				}
				else if (phaseTick == constants[45] || phaseTick == constants[17]) {
					SpriteCache.drawFrameAt(graphics, constants[133], posX, drawY - barOffset - constants[17], constants[1], constants[12]);
				}
			}
			if (facingLeft) {
				int phaseTick;
				// facingLeft moves one marker around the sprite over frameTick % constants[49]:
				// groups of four remainders play the four frames at one spot each, in turn left
				// near the top, right at the top, left at the feet and right slightly above the
				// feet.
				if ((phaseTick = (GameCanvas.frameTick % constants[49])) == 0) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[0]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[18]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[12]) {
					SpriteCache.drawFrameAt(graphics, constants[139], posX - barWidth / constants[18], drawY - barOffset + barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[45]) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[17]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[44]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[46]) {
					SpriteCache.drawFrameAt(graphics, constants[139], posX + barWidth / constants[18], drawY - barOffset, constants[1], constants[12]);
				}
				else if (phaseTick == constants[8]) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[16]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[43]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[140]) {
					SpriteCache.drawFrameAt(graphics, constants[139], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
				}
				else if (phaseTick == constants[54]) {
					SpriteCache.drawFrameAt(graphics, constants[136], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[111]) {
					SpriteCache.drawFrameAt(graphics, constants[137], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
				}
				else if (phaseTick == constants[118]) {
					SpriteCache.drawFrameAt(graphics, constants[138], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
				}
				else {
					if (phaseTick == constants[53]) {
						SpriteCache.drawFrameAt(graphics, constants[139], posX + barWidth / constants[18], drawY - barOffset / constants[45], constants[1], constants[12]);
					}
				}
			}
		}
	}

   /**
    * Starts an attack on a Cell: state constants[12] with phase and moveCooldown reset, and frame
    * constants[0], which state 3 reads as an instruction to aim at level.gridX and level.gridY.
    * Unlike setTarget, it leaves anchor, actionDone and frameIndex as they were.
    */
   public final void setLevel(Cell target) {
      if (guard != guard) {
      }
      this.level = target;
      this.phase = Creature.constants[1];
      this.moveCooldown = Creature.constants[1];
      this.state = Creature.constants[12];
      this.frame = Creature.constants[0];
   }

   /**
    * Walking frame for updateAi from frameData: row spriteId - constants[3], position n modulo the
    * row length, so tick 21 on an 8-entry row reads position 5. The modulo runs before the id
    * test, so the six listed ids always get constants[1], from the test or from the catch when
    * their row is missing or empty.
    */
   private int readFrameByte(int n) {
      if (guard != guard) {
      }
      try {
         n %= Creature.frameData[this.spriteId - Creature.constants[3]].length;
         if (this.spriteId == Creature.constants[84] || this.spriteId == Creature.constants[86] || this.spriteId == Creature.constants[87] || this.spriteId == Creature.constants[88] || this.spriteId == Creature.constants[89] || this.spriteId == Creature.constants[92]) {
            return Creature.constants[1];
         }
         return Creature.frameData[this.spriteId - Creature.constants[3]][n];
      }
      catch (Exception ignored) {
         return Creature.constants[1];
      }
   }

   /**
    * Frame for a tick by sprite id. The tick is reduced modulo constants[17], and remainders 0 to
    * 4 pick from a per-id list. Other ids, other remainders and negative ticks, since Java's %
    * keeps the sign, return constants[1]. setTarget and state 3 call it.
    */
   private int mapFrame(int n) {
      if (guard != guard) {
      }
      n %= Creature.constants[17];
      // Id constants[24] has no case 4, so its fifth remainder falls through to constants[1].
      if (this.spriteId == Creature.constants[24]) {
         switch (n) {
            case 0: {
               return Creature.constants[17];
            }
            case 1: {
               return Creature.constants[44];
            }
            case 2: {
               return Creature.constants[46];
            }
            case 3: {
               return Creature.constants[8];
            }
         }
      } else if (this.spriteId == Creature.constants[3]) {
         switch (n) {
            case 0: {
               return Creature.constants[0];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[4]) {
         // The constants[4] and constants[5] lists match the constants[3] list except at remainder
         // 0, which gives constants[1].
         switch (n) {
            case 0: {
               return Creature.constants[1];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[5]) {
         switch (n) {
            case 0: {
               return Creature.constants[1];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[21]) {
         switch (n) {
            case 0: {
               return Creature.constants[18];
            }
            case 1: {
               return Creature.constants[12];
            }
            case 2: {
               return Creature.constants[45];
            }
            case 3: {
               return Creature.constants[17];
            }
            case 4: {
               return Creature.constants[44];
            }
         }
      } else if (this.spriteId == Creature.constants[6]) {
         switch (n) {
            case 0: {
               return Creature.constants[0];
            }
            case 1: {
               return Creature.constants[18];
            }
            case 2: {
               return Creature.constants[12];
            }
            case 3: {
               return Creature.constants[45];
            }
            case 4: {
               return Creature.constants[17];
            }
         }
      } else if (this.spriteId == Creature.constants[42]) {
         switch (n) {
            case 0: {
               return Creature.constants[17];
            }
            case 1: {
               return Creature.constants[44];
            }
            case 2: {
               return Creature.constants[46];
            }
            case 3: {
               return Creature.constants[8];
            }
            case 4: {
               return Creature.constants[16];
            }
         }
      }
      return Creature.constants[1];
   }

   /**
    * Decodes the embedded bytes into encodedConstants; initConstants reads that string next, so
    * this runs first in the initializer.
    */
   private static void initEncodedConstants() {
      if (guard != guard) {
      }
      Creature.encodedConstants = Creature.decodeString(new byte[] {  });
   }

   /**
    * Runs after the state switch on every completed tick. It pulls the creature a constants[45]-th
    * of the way toward parent and then owner and faces it, and when a link arrives or ends it
    * spawns the arrival effect at the link's position and drops the link. Looping creatures do not
    * move; they are put in state constants[12] instead.
    */
   private void moveToTarget() {
      if (guard != guard) {
      }
      if (this.parent != null) {
         if (this.looping) {
            this.state = Creature.constants[12];
         } else {
            int n = this.parent.posX - this.posX;
            int n2 = this.parent.posY - this.posY;
            this.posX += n / Creature.constants[45];
            this.posY += n2 / Creature.constants[45];
            this.facing = this.posX >= this.parent.posX ? Creature.constants[1] : Creature.constants[0];
            // Arrival means the parent's state is constants[0] or 0, or both gaps are under
            // constants[52]. The gaps are measured before this call's move, so a creature arrives
            // one step later than its new position alone would show.
            if (this.parent.state == Creature.constants[0] || this.parent.state == 0 || TrigTables.absValue(n) < Creature.constants[52] && TrigTables.absValue(n2) < Creature.constants[52]) {
               if (this.byteFlag == 0) {
                  // Uses spawnFixed where updateMovement uses spawnAt. The direction argument is
                  // constants[2] when facing is 0 and constants[0] otherwise.
                  AnimatedEffect.spawnFixed(this.attackPower == Creature.constants[2] ? Creature.constants[144] : (int)this.attackPower, this.parent.posX, this.parent.posY, this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
               } else if (this.byteFlag == Creature.constants[0] && this.attackPower >= 0) {
                  AnimatedSprite.spawn(this.attackPower, this.parent.posX, this.parent.posY, (byte)Creature.constants[0], (short)Creature.constants[2], this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
               }
               this.parent = null;
            }
         }
      }
      if (this.owner != null) {
         if (this.looping) {
            this.state = Creature.constants[12];
            // A looping creature with an owner returns here, after the parent handling above has
            // already run in this call.
            return;
         }
         int n = this.owner.posX - this.posX;
         int n2 = this.owner.posY - this.posY;
         this.posX += n / Creature.constants[45];
         this.posY += n2 / Creature.constants[45];
         this.facing = this.posX >= this.owner.posX ? Creature.constants[1] : Creature.constants[0];
         // For the owner, arrival reads actionState (constants[17] or constants[118]) instead of
         // state.
         if (this.owner.actionState == Creature.constants[17] || this.owner.actionState == Creature.constants[118] || TrigTables.absValue(n) < Creature.constants[52] && TrigTables.absValue(n2) < Creature.constants[52]) {
            if (this.byteFlag == 0) {
               AnimatedEffect.spawnFixed(this.attackPower == Creature.constants[2] ? Creature.constants[144] : (int)this.attackPower, this.owner.posX, this.owner.posY, this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
            } else if (this.byteFlag == Creature.constants[0] && this.attackPower >= 0) {
               AnimatedSprite.spawn(this.attackPower, this.owner.posX, this.owner.posY, (byte)Creature.constants[0], (short)Creature.constants[2], this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
            }
            this.owner = null;
         }
      }
   }

   /**
    * Reports on the hero, not on this creature, and reads only Unit.getInstance(): constants[1] !=
    * 0 when the hero has positive maxHealth and an actionState other than constants[118] and
    * constants[17], and constants[0] != 0 otherwise.
    */
   protected static boolean isHeroIdle() {
      if (guard != guard) {
      }
      if (Unit.getInstance().maxHealth > 0 && Unit.getInstance().actionState != Creature.constants[118] && Unit.getInstance().actionState != Creature.constants[17]) {
         return Creature.constants[1] != 0;
      }
      return Creature.constants[0] != 0;
   }

   /**
    * Scans Board.creatures from the end, so with duplicate uids the most recently added creature
    * is returned. Null entries are skipped, and no match gives null.
    */
   public static Creature findByUid(int n) {
      if (guard != guard) {
      }
      int n2 = Board.creatures.size() - Creature.constants[0];
      while (n2 >= 0) {
         Creature creature;
         if ((creature = (Creature)Board.creatures.elementAt(n2)) != null && creature.uid == n) {
            return creature;
         }
         --n2;
      }
      return null;
   }

   /**
    * Sets what the follow and attack animations emit: attackPower is the effect id, animSet the
    * animation row and byteFlag the spawner. They must be set before the animation reaches its
    * effect entry, or the old values are used.
    */
   public final void setSpriteInfo(short attackPower, byte animSet, byte byteFlag) {
      if (guard != guard) {
      }
      this.attackPower = attackPower;
      this.animSet = animSet;
      this.byteFlag = byteFlag;
   }

   /**
    * Spawns one attached effect chosen by sprite id: on the hero for most ids, and on anchor for
    * constants[81], constants[82] and constants[55]. Other ids spawn nothing. The third argument
    * is constants[18] only for ids constants[73] and constants[74].
    */
   public final void playTypeSound() {
      if (guard != guard) {
      }
      if (this.spriteId == Creature.constants[64]) {
         AnimatedEffect.spawnAttached(Creature.constants[96], Unit.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[61]) {
         AnimatedEffect.spawnAttached(Creature.constants[62], Unit.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[68]) {
         AnimatedEffect.spawnAttached(Creature.constants[70], Unit.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[71]) {
         AnimatedEffect.spawnAttached(Creature.constants[72], Unit.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[73] || this.spriteId == Creature.constants[74]) {
         AnimatedEffect.spawnAttached(Creature.constants[105], Unit.getInstance(), Creature.constants[18]);
         return;
      }
      if (this.spriteId == Creature.constants[75] || this.spriteId == Creature.constants[76]) {
         AnimatedEffect.spawnAttached(Creature.constants[104], Unit.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[77] || this.spriteId == Creature.constants[78]) {
         AnimatedEffect.spawnAttached(Creature.constants[104], Unit.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[79]) {
         AnimatedEffect.spawnAttached(Creature.constants[99], Unit.getInstance(), Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[81] || this.spriteId == Creature.constants[82]) {
         AnimatedEffect.spawnAttached(Creature.constants[103], this.anchor, Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[55]) {
         AnimatedEffect.spawnAttached(Creature.constants[145], this.anchor, Creature.constants[0]);
         return;
      }
      if (this.spriteId == Creature.constants[55]) {
         AnimatedEffect.spawnAttached(Creature.constants[146], this.anchor, Creature.constants[0]);
      }
   }

   /**
    * Performs no bounds or null check, so callers fail exactly as frameSets[spriteId] would.
    */
   public final SpriteSheet getTemplate() {
      if (guard != guard) {
      }
      return Creature.frameSets[this.spriteId];
   }

   /**
    * Sets the creature to follow; moveToTarget pulls toward it, and state 3 runs updateMovement
    * while it is set.
    */
   public final void setFollow(Creature creature) {
      if (guard != guard) {
      }
      this.parent = creature;
   }

   /**
    * Same lookup as readFrameByte, on altFrameData and without the id exclusions; the falling
    * state's map-exit reset uses it for ids at or above constants[3].
    */
   private int readAltFrame(int n) {
      if (guard != guard) {
      }
      try {
         n %= Creature.altFrameData[this.spriteId - Creature.constants[3]].length;
         return Creature.altFrameData[this.spriteId - Creature.constants[3]][n];
      }
      catch (Exception ignored) {
         return Creature.constants[1];
      }
   }

   /**
    * Strike step, which state 3 runs when no parent or owner is set and attackPower is not
    * negative. It works like updateMovement but aims at anchor, plays masks rows, and turns only
    * when the frame set's frameCount is positive. anchor must be set, because its position is read
    * first.
    */
   private void updateAnimation() {
      if (guard != guard) {
      }
      if (this.phase == 0) {
         int n = this.anchor.posX;
         int n2 = this.anchor.posY;
         this.frame = this.animSet;
         if (Creature.frameSets[this.spriteId].frameCount > 0) {
            this.facing = this.posX >= n ? Creature.constants[1] : Creature.constants[0];
         }
         if (this.looping) {
            this.frameIndex += Creature.constants[0];
            if (this.frameIndex >= Creature.frameSets[this.spriteId].masks[this.frame].length) {
               this.frameIndex = Creature.constants[1];
               this.state = Creature.constants[18];
               this.parent = null;
               this.owner = null;
               this.phase = Creature.constants[1];
               this.moveCooldown = Creature.constants[1];
            }
            // the effect fires on the last frame of the animation
            if (this.frameIndex == Creature.frameSets[this.spriteId].masks[this.frame].length - Creature.constants[0]) {
               if (this.byteFlag == 0) {
                  AnimatedEffect.spawnAt(this.attackPower, n, n2, Creature.constants[0], (byte)(this.facing == 0 ? Creature.constants[2] : Creature.constants[0]));
               } else if (this.byteFlag == Creature.constants[0] && this.attackPower >= 0) {
                  AnimatedSprite.spawn(this.attackPower, n, n2, (byte)Creature.constants[0], (short)Creature.constants[2], this.facing == 0 ? Creature.constants[2] : Creature.constants[0]);
               }
            }
            this.currentFrame = Creature.frameSets[this.spriteId].masks[this.animSet][this.frameIndex];
         } else {
            AnimatedEffect.spawnAt(this.attackPower, n, n2, Creature.constants[0], (byte)(this.facing == 0 ? Creature.constants[2] : Creature.constants[0]));
         }
         if (Creature.frameSets[this.spriteId].kind != 0 && !this.airborne && this.grounded && this.blocked) {
            this.posX += (n - this.posX) / Creature.constants[12];
         }
         // Only leaving the band around originX ends phase 0 here; this method has no tick limit
         // like the one state 3 applies to its own approach.
         if (this.posX > this.originX + Creature.frameSets[this.spriteId].variant) {
            this.phase = Creature.constants[0];
         }
         if (this.posX < this.originX - Creature.frameSets[this.spriteId].variant) {
            this.phase = Creature.constants[0];
         }
      } else if (this.phase == Creature.constants[0]) {
         // The return and arrival follow the same rule as updateMovement's return phase.
         if (Creature.frameSets[this.spriteId].kind != 0 && !this.airborne && !this.grounded && !this.blocked) {
            this.posX += (this.originX - this.posX) / Creature.constants[45];
            this.posY += (this.originY - this.posY) / Creature.constants[45];
         }
         if (TrigTables.absValue(this.originX - this.posX) < Creature.constants[17] && TrigTables.absValue(this.originY - this.posY) < Creature.constants[17]) {
            this.state = Creature.constants[18];
            this.frameIndex = Creature.constants[1];
            this.phase = Creature.constants[1];
            this.moveCooldown = Creature.constants[1];
         }
      }
   }
    private static int arenaSubField;
    

    /**
     * Advances the creature by one tick of its current state.
     */
    public final void update()
    {
        if (arenaSubField != arenaSubField) {
            int n = (arenaSubField);
        }

        // renderFrames becomes nonzero only when the sheet and its images exist, the current image
        // exists for non-looping sprites, and state is not 0. Otherwise the whole tick is skipped,
        // including moveToTarget and the removal check.
        int renderFrames = 0;

        // Only creatures with a usable frame set are advanced
        if (frameSets[this.spriteId] == null)
        {
            renderFrames = constants[1];
        }
        else if (frameSets[this.spriteId].images == null)
        {
            renderFrames = constants[1];
        }
        else if (!this.looping)
        {
            if (currentFrame >= this.frameSets[this.spriteId].images.length)
            {
                renderFrames = constants[1];
            }
            else if (this.frameSets[this.spriteId].images[currentFrame] == null)
            {
                renderFrames = constants[1];
            }
            else
            {
                if (this.state != 0)
                {
                    renderFrames = constants[0];
                }
                else
                {
                    renderFrames = constants[1];
                }
            }
        }
        else
        {
            if (this.state != 0)
            {
                renderFrames = constants[0];
            }
            else
            {
                renderFrames = constants[1];
            }
        }

        if (renderFrames != 0)
        {
            // Without an anchor, ids constants[3], constants[4] and constants[5] are put in state
            // constants[8] before anything else runs, though the health check below can still
            // override it.
            if (this.anchor == null)
            {
                if ((this.spriteId == constants[3])
                        || (this.spriteId == constants[4])
                        || (this.spriteId == constants[5]))
                {
                    this.state = constants[8];
                }
            }

            // Returning here skips all state code, moveToTarget and the removal check for this
            // tick.
            if ((animList == null) && (frameSets[this.spriteId].variant != 0))
            {
                return;
            }

            // Pending hit from setTarget: once the state has moved on from constants[12], the hit
            // is shown on anchor and anchor is cleared. If anchor is already null, the flag is
            // still cleared and nothing is shown.
            if ((this.state != constants[12]) && this.actionDone)
            {
                if (this.anchor != null)
                {
                    this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                            this.getTemplate().width);
                    this.anchor = null;
                }

                this.actionDone = constants[1] != 0;
            }

            // A creature at zero or negative health is forced into state constants[0] before the
            // switch, so the switch runs that state in this same tick. A uid equal to
            // constants[2] exempts it.
            if ((this.health <= 0) && (this.uid != constants[2]))
            {
                this.state = constants[0];
            }

            switch (this.state)
            {
                case 1:
                {
                    // Every status flag is cleared on each tick this state runs.
                    this.enabledQ = constants[1] != 0;
                    this.airborne = constants[1] != 0;
                    this.facingLeft = constants[1] != 0;
                    this.grounded = constants[1] != 0;
                    this.blocked = constants[1] != 0;

                    // Ids constants[13] and constants[14] do not fall: they wait until 1200 ms
                    // after reset() and then go to state constants[1], matching the window of the
                    // shrink in draw().
                    if ((this.spriteId == constants[13])
                            || (this.spriteId == constants[14]))
                    {
                        if ((System.currentTimeMillis() - this.lastTick) > 1200L)
                        {
                            this.state = constants[1];
                        }

                        break;
                    }

                    // Each tick adds constants[0] to phase and then phase to posY, so the drop per
                    // tick grows by constants[0] on every tick.
                    this.phase = this.phase + constants[0];
                    this.posY = this.posY + this.phase;

                    // moveCooldown changes only on ticks picked by frameTick, and values from
                    // constants[2] to constants[0] inclusive are left alone by both branches.
                    if (defaultTarget != null)
                    {
                        if (defaultTarget.activeSkill != null)
                        {
                            // Above skill level constants[15], every constants[16]th tick adds
                            // constants[17] to values above constants[0] and subtracts it from
                            // values below constants[2]; at lower levels every constants[18]th
                            // tick does the opposite with constants[0].
                            if (defaultTarget.activeSkill.info.level > constants[15])
                            {
                                if ((GameCanvas.frameTick % constants[16]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[17];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[17];
                                    }
                                }
                            }
                            else
                            {
                                if ((GameCanvas.frameTick % constants[18]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[0];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[0];
                                    }
                                }
                            }
                        }
                    }
                    else if (Unit.getInstance() != null)
                    {
                        // The hero is consulted only when defaultTarget is null. A defaultTarget
                        // without an active skill leaves moveCooldown unchanged, even if the hero
                        // has one.
                        if (Unit.getInstance().activeSkill != null)
                        {
                            if (Unit.getInstance().activeSkill.info.level > constants[15])
                            {
                                if ((GameCanvas.frameTick % constants[16]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[17];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[17];
                                    }
                                }
                            }
                            else
                            {
                                if ((GameCanvas.frameTick % constants[18]) == 0)
                                {
                                    if (this.moveCooldown > constants[0])
                                    {
                                        this.moveCooldown = this.moveCooldown - constants[0];
                                    }
                                    else if (this.moveCooldown < constants[2])
                                    {
                                        this.moveCooldown = this.moveCooldown + constants[0];
                                    }
                                }
                            }
                        }
                    }

                    // moveCooldown acts as the horizontal speed of the fall, applied after this
                    // tick's adjustment.
                    this.posX = this.posX + this.moveCooldown;

                    // Falling frame by sprite id; looping creatures not in the list get
                    // constants[43], and the rest constants[18].
                    if ((this.spriteId == constants[19])
                            || (this.spriteId == constants[20]))
                    {
                        this.currentFrame = constants[44];
                    }
                    else if ((this.spriteId == constants[3])
                            || (this.spriteId == constants[21])
                            || (this.spriteId == constants[6])
                            || (this.spriteId == constants[4])
                            || (this.spriteId == constants[22])
                            || (this.spriteId == constants[23]))
                    {
                        this.currentFrame = constants[46];
                    }
                    else if ((this.spriteId == constants[24])
                            || (this.spriteId == constants[25])
                            || (this.spriteId == constants[26])
                            || (this.spriteId == constants[27])
                            || (this.spriteId == constants[28])
                            || (this.spriteId == constants[29])
                            || (this.spriteId == constants[30]))
                    {
                        this.currentFrame = constants[45];
                    }
                    else if ((this.spriteId == constants[31])
                            || (this.spriteId == constants[32]))
                    {
                        this.currentFrame = constants[44];
                    }
                    else if (this.spriteId == constants[5])
                    {
                        this.currentFrame = constants[8];
                    }
                    else if ((this.spriteId == constants[33])
                            || (this.spriteId == constants[34])
                            || (this.spriteId == constants[35])
                            || (this.spriteId == constants[36])
                            || (this.spriteId == constants[37])
                            || (this.spriteId == constants[38])
                            || (this.spriteId == constants[39]))
                    {
                        this.currentFrame = constants[12];
                    }
                    else if (this.spriteId == constants[40])
                    {
                        this.currentFrame = constants[16];
                    }
                    else if (this.spriteId == constants[41])
                    {
                        this.currentFrame = constants[17];
                    }
                    else if (this.spriteId == constants[42])
                    {
                        this.currentFrame = constants[43];
                    }
                    else if (this.looping)
                    {
                        this.currentFrame = constants[43];
                    }
                    else
                    {
                        this.currentFrame = constants[18];
                    }

                    // Out of the map: reset and stop for this tick
                    if ((this.posY > (constants[47] * Board.mapBottom))
                            || (this.posX < (constants[47] * Board.mapLeft))
                            || (this.posX > (constants[47] * Board.mapRight)))
                    {
                        // The reset places the creature at (constants[1], constants[1]) with the
                        // template's count as health, not at its origin, and the return skips
                        // moveToTarget and the removal check for this tick.
                        this.phase = constants[1];
                        this.moveCooldown = constants[1];
                        this.posY = this.posX = constants[1];
                        this.health = this.getTemplate().count;
                        this.state = constants[1];

                        if (this.spriteId < constants[3])
                        {
                            this.currentFrame = constants[1];
                        }
                        else
                        {
                            this.currentFrame = this.readAltFrame(GameCanvas.frameTick);
                        }

                        this.animTimer = constants[1];

                        return;
                    }

                    // Bounce: on a tile whose flag bit constants[18] is set, a phase above
                    // constants[45] becomes constants[48] and any other phase is negated, so a
                    // phase of 3 becomes -3 and posY decreases while phase climbs back. delay then
                    // blocks another bounce for constants[49] ticks.
                    if ((this.delay == 0)
                            && ((TileMap.tileFlagAt(this.posX, this.posY) & constants[18]) == constants[18]))
                    {
                        this.phase = (this.phase > constants[45]) ? (constants[48]) : (-this.phase);
                        this.delay = constants[49];
                    }

                    if (this.delay > 0)
                    {
                        this.delay = this.delay - constants[0];
                    }

                    break;
                }

                // Timed pause that ends in state constants[17]. updateAi enters constants[18] and
                // stamps lastHitMs, and the exit tests here wait on that stamp.
                case 2:
                {
                    this.animTimer = constants[1];

                    // Looping sprites above constants[20] cycle pixelData one step every other
                    // tick. If pixelData is null, nothing happens and this state never ends here.
                    if ((this.looping) && (this.spriteId > constants[20]))
                    {
                        if (frameSets[this.spriteId].pixelData != null)
                        {
                            this.phase = this.phase + constants[0];

                            if ((GameCanvas.frameTick % constants[18]) == 0)
                            {
                                this.frameIndex = this.frameIndex + constants[0];
                            }

                            if ((this.frameIndex) >= frameSets[this.spriteId].pixelData.length)
                            {
                                this.frameIndex = constants[1];
                            }

                            this.currentFrame = frameSets[this.spriteId].pixelData[this.frameIndex];

                            // This state ends after a per-creature number of ticks, constants[43]
                            // plus uid % constants[43], and only once lastHitMs plus the shared
                            // randomValue delay has passed. Java's % keeps the sign of
                            // uid, so a negative uid shortens the wait: -7 % 10 is -7, not
                            // 3.
                            if ((this.phase > (constants[43] + (this.uid % constants[43])))
                                    && ((System.currentTimeMillis() - (this.lastHitMs
                                            + randomValue)) >= 0))
                            {
                                this.state = constants[17];
                                this.phase = constants[1];
                            }
                        }

                        break;
                    }

                    // Other creatures pick their frame by the sheet's kind. Kinds outside 0 to 5
                    // do nothing in this state and stay in it.
                    switch (frameSets[this.spriteId].kind)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        {
                            if ((this.spriteId == constants[19])
                                    || (this.spriteId == constants[20]))
                            {
                                this.currentFrame = constants[0];
                            }
                            else if ((this.spriteId == constants[31])
                                    || (this.spriteId == constants[5])
                                    || (this.spriteId == constants[21])
                                    || (this.spriteId == constants[6])
                                    || (this.spriteId == constants[4])
                                    || (this.spriteId == constants[22])
                                    || (this.spriteId == constants[25])
                                    || (this.spriteId == constants[26])
                                    || (this.spriteId == constants[32])
                                    || (this.spriteId == constants[27]))
                            {
                                this.currentFrame = constants[0];
                            }
                            else if ((this.spriteId == constants[3])
                                    || (this.spriteId == constants[4]))
                            {
                                this.currentFrame = constants[44];
                            }
                            else if (this.spriteId == constants[42])
                            {
                                this.currentFrame = constants[45];
                            }
                            else
                            {
                                this.currentFrame = constants[1];
                            }

                            // This exit leaves phase as it is, unlike the looping branch above, so
                            // the next state starts with the count already raised unless it resets
                            // phase.
                            this.phase = this.phase + constants[0];

                            if ((this.phase > (constants[43] + (this.uid % constants[43])))
                                    && ((System.currentTimeMillis() - (this.lastHitMs
                                            + randomValue)) >= 0))
                            {
                                this.state = constants[17];
                            }

                            // Looping creatures reach this switch only with ids at or below
                            // constants[20]; they flicker between frames constants[1] and
                            // constants[0] by frameTick % constants[50], replacing the frame
                            // chosen above.
                            if (this.looping)
                            {
                                this.currentFrame = ((GameCanvas.frameTick % constants[50]) > constants[0]) ? (constants[1]) : (constants[0]);
                            }

                            break;
                        }

                        case 4:
                        case 5:
                        {
                            // Non-looping ids below constants[3] flicker by frameTick %
                            // constants[45]; the rest play their frameTable row.
                            if (!this.looping)
                            {
                                if (this.spriteId < constants[3])
                                {
                                    this.currentFrame = ((GameCanvas.frameTick % constants[45]) > constants[0]) ? (constants[1]) : (constants[0]);
                                }
                                else
                                {
                                    this.currentFrame = this.lookupFrame(GameCanvas.frameTick);
                                }
                            }
                            else
                            {
                                // Looping kinds 4 and 5 show pixelData[frameIndex] without
                                // advancing frameIndex.
                                this.currentFrame = frameSets[this.spriteId].pixelData[this.frameIndex];
                            }

                            this.phase = this.phase + constants[0];

                            // Unlike kinds 0 to 3, this exit has no fixed base and no time check:
                            // it needs only phase beyond uid % constants[12].
                            if (this.phase > (this.uid % constants[12]))
                            {
                                this.state = constants[17];
                            }

                            break;
                        }
                    }

                    break;
                }

                // Attack state. Without parent or owner, the creature attacks anchor or level
                // itself when attackPower is negative, or runs updateAnimation otherwise; with
                // either link it runs updateMovement.
                case 3:
                {
                    if ((this.parent == null) && (this.owner == null))
                    {
                        if (this.attackPower < 0)
                        {
                            if ((this.looping) && (this.spriteId > constants[20]))
                            {
                                // Looping ids above constants[20] without masks do nothing and
                                // stay in this state.
                                if (frameSets[this.spriteId].masks == null)
                                {
                                    break;
                                }

                                // phase 0 is the approach, and phase constants[0] is the return to
                                // (originX, originY).
                                if (this.phase == 0)
                                {
                                    int targetX = constants[1];
                                    int targetY = constants[1];

                                    // frame 0 aims at anchor and frame constants[0] at level; any
                                    // other value keeps the target at (constants[1],
                                    // constants[1]).
                                    if (this.frame == 0)
                                    {
                                        targetX = this.anchor.posX;
                                        targetY = this.anchor.posY;
                                    }
                                    else
                                    {
                                        if (this.frame == constants[0])
                                        {
                                            targetX = this.level.gridX;
                                            targetY = this.level.gridY;
                                        }
                                    }

                                    if ((GameCanvas.frameTick % constants[18]) == 0)
                                    {
                                        this.frameIndex = this.frameIndex + constants[0];
                                    }

                                    // Far means far on both axes; being near on either axis plays
                                    // masks[constants[1]]. The approach ends when the chosen row
                                    // runs out, and this branch never moves the creature; only the
                                    // return phase does.
                                    if ((TrigTables.absValue(targetX - this.posX) >= constants[51])
                                            && (TrigTables.absValue(targetY - this.posY) >= constants[43]))
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[0]].length)
                                        {
                                            this.phase = constants[0];
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[0]][this.frameIndex];
                                    }
                                    else
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[1]].length)
                                        {
                                            this.phase = constants[0];
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[1]][this.frameIndex];
                                    }
                                }
                                else if (this.phase == constants[0])
                                {
                                    if ((frameSets[this.spriteId].kind != 0)
                                            && (!this.airborne)
                                            && (!this.grounded)
                                            && (!this.blocked))
                                    {
                                        this.posX += (this.originX - this.posX) / constants[45];
                                        this.posY += (this.originY - this.posY) / constants[45];
                                    }

                                    if ((TrigTables.absValue(this.originX - this.posX) < constants[17])
                                            && (TrigTables.absValue(this.originY - this.posY) < constants[17]))
                                    {
                                        this.state = constants[18];
                                        this.frameIndex = constants[1];
                                        this.phase = constants[1];
                                        this.moveCooldown = constants[1];
                                    }
                                }

                                break;
                            }

                            if ((this.spriteId == constants[19])
                                    || (this.spriteId == constants[20]))
                            {
                                this.currentFrame = constants[44];
                            }
                            else if ((this.spriteId == constants[21])
                                    || (this.spriteId == constants[6])
                                    || (this.spriteId == constants[4]))
                            {
                                this.currentFrame = constants[44];
                            }
                            else if (this.spriteId == constants[5])
                            {
                                this.currentFrame = constants[46];
                            }
                            else if ((this.spriteId == constants[22])
                                    || (this.spriteId == constants[25])
                                    || (this.spriteId == constants[26])
                                    || (this.spriteId == constants[32])
                                    || (this.spriteId == constants[31])
                                    || (this.spriteId == constants[28])
                                    || (this.spriteId == constants[29])
                                    || (this.spriteId == constants[30])
                                    || (this.spriteId == constants[7]))
                            {
                                this.currentFrame = constants[12];
                            }
                            else if (this.spriteId == constants[41])
                            {
                                this.currentFrame = constants[45];
                            }
                            else if ((this.spriteId == constants[40])
                                    || (this.spriteId == constants[3])
                                    || (this.spriteId == constants[5])
                                    || (this.spriteId == constants[21])
                                    || (this.spriteId == constants[4])
                                    || (this.spriteId == constants[42]))
                            {
                                this.currentFrame = this.mapFrame(GameCanvas.frameTick);
                            }
                            else
                            {
                                // Default frame by frameTick % constants[45]: constants[0] on low
                                // remainders, otherwise constants[12] for kind constants[17] and
                                // constants[1] for other kinds.
                                this.currentFrame = ((GameCanvas.frameTick % constants[45]) > constants[0]) ? ((frameSets[this.spriteId].kind == constants[17]) ? (constants[12]) : (constants[1])) : (constants[0]);
                            }

                            if (this.phase == 0)
                            {
                                int targetX = constants[1];
                                int targetY = constants[1];

                                if (this.frame == 0)
                                {
                                    targetX = this.anchor.posX;
                                    targetY = this.anchor.posY;
                                }
                                else
                                {
                                    if (this.frame == constants[0])
                                    {
                                        targetX = this.level.gridX;
                                        targetY = this.level.gridY;
                                    }
                                }

                                // Near-frame override: the test also passes for any kind-0 sheet,
                                // so those sheets take it on every approach tick.
                                if ((TrigTables.absValue(targetX - this.posX) < constants[47])
                                        || ((TrigTables.absValue(targetX - this.posX) < constants[17])
                                        || (frameSets[this.spriteId].kind == 0)))
                                {
                                    if ((this.spriteId == constants[3])
                                            || (this.spriteId == constants[21])
                                            || (this.spriteId == constants[6])
                                            || (this.spriteId == constants[4]))
                                    {
                                        this.currentFrame = constants[44];
                                    }
                                    else if (this.spriteId == constants[5])
                                    {
                                        this.currentFrame = constants[46];
                                    }
                                    else if ((this.spriteId == constants[22])
                                            || (this.spriteId == constants[25])
                                            || (this.spriteId == constants[26])
                                            || (this.spriteId == constants[32])
                                            || (this.spriteId == constants[31])
                                            || (this.spriteId == constants[7]))
                                    {
                                        this.currentFrame = constants[12];
                                    }
                                    else if ((this.spriteId == constants[40])
                                            || (this.spriteId == constants[3])
                                            || (this.spriteId == constants[4])
                                            || (this.spriteId == constants[42]))
                                    {
                                        this.currentFrame = this.mapFrame(GameCanvas.frameTick);
                                    }
                                    else
                                    {
                                        // Array indices run from 0 to length - 1, so a sheet of
                                        // exactly constants[12] images has no index constants[12]
                                        // and shows constants[1] instead.
                                        this.currentFrame = (frameSets[this.spriteId].images.length != constants[12]) ? (constants[12]) : (constants[1]);
                                    }
                                }

                                if (this.looping)
                                {
                                    if ((TrigTables.absValue(targetX - this.posX) < constants[51])
                                            || ((TrigTables.absValue(targetX - this.posX) < constants[43])
                                            || (frameSets[this.spriteId].kind == 0)))
                                    {
                                        this.currentFrame = (frameSets[this.spriteId].images.length == constants[12]) ? (constants[1])
                                                : (constants[12]);
                                    }
                                }

                                if (this.looping)
                                {
                                    this.frameIndex = this.frameIndex + constants[0];

                                    if ((TrigTables.absValue(targetX - this.posX) >= constants[51])
                                            && (TrigTables.absValue(targetY - this.posY) >= constants[43]))
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[0]].length)
                                        {
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[0]][this.frameIndex];
                                    }
                                    else
                                    {
                                        if (this.frameIndex >= frameSets[this.spriteId].masks[constants[1]].length)
                                        {
                                            this.frameIndex = constants[1];
                                        }

                                        this.currentFrame = frameSets[this.spriteId].masks[constants[1]][this.frameIndex];
                                    }
                                }

                                // Reaching frame constants[12], constants[44] or constants[46]
                                // ends the approach, and the trigger below fires in the same tick
                                // because it also tests phase == constants[0].
                                if ((this.currentFrame == constants[12])
                                        || (this.currentFrame == constants[44])
                                        || (this.currentFrame == constants[46]))
                                {
                                    this.phase = constants[0];
                                }

                                if ((frameSets[this.spriteId].kind != 0)
                                        && (!this.airborne)
                                        && (this.grounded)
                                        && (this.blocked))
                                {
                                    this.posX += (targetX - this.posX) / constants[12];
                                }

                                // Drifting more than the variant of the frame set away from originX,
                                // on either side, ends the approach.
                                if (this.posX > (this.originX + frameSets[this.spriteId].variant))
                                {
                                    this.phase = constants[0];
                                }

                                if (this.posX < (this.originX - frameSets[this.spriteId].variant))
                                {
                                    this.phase = constants[0];
                                }

                                // Kinds constants[45] and constants[17] also close a
                                // constants[52]-th of the vertical gap per tick unless airborne.
                                if (((frameSets[this.spriteId].kind == constants[45]) || (frameSets[this.spriteId].kind == constants[17]))
                                        && (!this.airborne))
                                {
                                    this.posY += (targetY - this.posY) / constants[52];
                                }

                                // Counts approach ticks; past constants[54] the attack fires
                                // wherever the creature is.
                                this.moveCooldown += constants[0];

                                // Attack once the target is reached, time runs out or the sequence ends
                                if (((this.looping)
                                        && (TrigTables.absValue(targetX - this.posX) < constants[51])
                                        && (TrigTables.absValue(targetY - this.posY) < constants[53]))
                                        || ((TrigTables.absValue(targetX - this.posX) < constants[54])
                                        && (TrigTables.absValue(targetY - this.posY) < constants[54]))
                                        || (this.moveCooldown > constants[54])
                                        || (this.phase == constants[0])
                                        || ((frameSets != null)
                                        && (frameSets[this.spriteId].masks != null)
                                        && (this.frameIndex == (frameSets[this.spriteId].masks[constants[1]].length
                                                - constants[18]))
                                        && ((this.getTemplate().width == constants[55]) || (this.getTemplate().width == constants[56]))))
                                {
                                    // phase takes the value that the return branch below tests,
                                    // which hands the next tick to that branch, so this block runs
                                    // once per approach.
                                    this.phase = constants[0];

                                    if (this.frame == 0)
                                    {
                                        // Close melee, only for looping creatures within
                                        // constants[51] horizontally and constants[53] vertically:
                                        // damage is shown at once and the pending hit is cleared,
                                        // then the template width picks the impact effects.
                                        if ((this.looping)
                                                && (TrigTables.absValue(targetX - this.posX) < constants[51])
                                                && (TrigTables.absValue(targetY - this.posY) < constants[53]))
                                        {
                                            this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                    this.getTemplate().width);
                                            this.actionDone = constants[1] != 0;

                                            // Two-sided effects use spawnFixed when the anchor is
                                            // to the right, and spawnAt with direction
                                            // constants[2] when it is not; the same rule repeats
                                            // for each width below.
                                            if (this.getTemplate().width == constants[20])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[57], this.posX, this.posY,
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[57], this.posX, this.posY,
                                                            constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[19])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[58], this.posX, this.posY,
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[58], this.posX, this.posY,
                                                            constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[59])
                                            {
                                                AnimatedEffect.spawnAttached(constants[60], this.anchor, constants[12]);
                                            }
                                            else if (this.getTemplate().width == constants[61])
                                            {
                                                // Board shake is armed only when the hero is hit,
                                                // but shakeTime is reset in either case here,
                                                // whereas the other widths reset it only for the
                                                // hero.
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                }
                                                Board.shakeTime = constants[1];

                                                // Three impacts at the anchor's X and constants[63]
                                                // to either side, on the line originY +
                                                // TileMap.tileSize.
                                                AnimatedEffect.spawnFixed(constants[62], this.anchor.posX,
                                                        this.originY
                                                        + TileMap.tileSize, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[62],
                                                        this.anchor.posX
                                                        - constants[63], this.originY
                                                        + TileMap.tileSize, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[62],
                                                        this.anchor.posX
                                                        + constants[63], this.originY
                                                        + TileMap.tileSize, constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[64])
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[65], this.posX, this.posY
                                                            - this.barOffset
                                                            / constants[18] + constants[17],
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnFixed(constants[66], this.posX, this.posY
                                                            - this.barOffset
                                                            / constants[18] + constants[17],
                                                            constants[0]);
                                                }

                                                // Three impacts at half the anchor's baseY above its
                                                // position, centred and constants[63] to each side.
                                                AnimatedEffect.spawnFixed(constants[67], this.anchor.posX,
                                                        this.anchor.posY
                                                        - this.anchor.baseY
                                                        / constants[18], constants[18]);
                                                AnimatedEffect.spawnFixed(constants[67],
                                                        this.anchor.posX
                                                        - constants[63],
                                                        this.anchor.posY
                                                        - this.anchor.baseY
                                                        / constants[18], constants[18]);
                                                AnimatedEffect.spawnFixed(constants[67],
                                                        this.anchor.posX
                                                        + constants[63],
                                                        this.anchor.posY
                                                        - this.anchor.baseY
                                                        / constants[18], constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[68])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[69],
                                                            this.posX
                                                            + this.barWidth / constants[18],
                                                            this.posY - this.barOffset / constants[18]
                                                            - constants[17],
                                                            constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[69],
                                                            this.posX
                                                            - this.barWidth / constants[18],
                                                            this.posY - this.barOffset / constants[18]
                                                            - constants[17],
                                                            constants[0], (byte) constants[2]);
                                                }

                                                AnimatedEffect.spawnAttached(constants[70],
                                                        this.anchor, constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[71])
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                AnimatedEffect.spawnAttached(constants[72],
                                                        this.anchor, constants[18]);
                                            }
                                            else if ((this.getTemplate().width == constants[73])
                                                    || (this.getTemplate().width == constants[74]))
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                AnimatedEffect.spawnAttached(constants[93], this.anchor, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[63],
                                                        this.anchor.posY
                                                        - constants[63]
                                                        ,
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[63],
                                                        this.anchor.posY
                                                        - constants[63]
                                                        ,
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[52],
                                                        this.anchor.posY
                                                        ,
                                                        constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[52],
                                                        this.anchor.posY
                                                        ,
                                                        constants[18]);
                                            }
                                            else if ((this.getTemplate().width == constants[75])
                                                    || (this.getTemplate().width == constants[76]))
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[58],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[58],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }

                                                AnimatedEffect.spawnAt(constants[95], this.posX, this.posY,
                                                        constants[0], (byte) this.facing);
                                                AnimatedEffect.spawnAttached(constants[72], this.anchor, constants[0]);
                                            }
                                            else if ((this.getTemplate().width == constants[77])
                                                    || (this.getTemplate().width == constants[78]))
                                            {
                                                if (this.anchor == Unit.getInstance())
                                                {
                                                    Board.shakeActive = constants[0];
                                                    Board.shakeTime = constants[1];
                                                }

                                                AnimatedEffect.spawnAttached(constants[93], this.anchor, constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[63],
                                                        this.anchor.posY
                                                        - constants[63],
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[63],
                                                        this.anchor.posY
                                                        - constants[63],
                                                        constants[0]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        - constants[52],
                                                        this.anchor.posY,
                                                        constants[18]);
                                                AnimatedEffect.spawnFixed(constants[94], this.anchor.posX
                                                        + constants[52],
                                                        this.anchor.posY,
                                                        constants[18]);
                                            }
                                            else if (this.getTemplate().width == constants[79])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[80],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY - constants[17], constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[80],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY - constants[17], constants[0],
                                                            (byte) constants[2]);
                                                }

                                                AnimatedEffect.spawnAttached(constants[72], this.anchor, constants[0]);
                                            }
                                            else if ((this.getTemplate().width == constants[81])
                                                    || (this.getTemplate().width == constants[82]))
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[83],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[83],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }

                                                AnimatedEffect.spawnAttached(constants[70], this.anchor, constants[0]);
                                            }
                                            else if (this.getTemplate().width == constants[56])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[83],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[83],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[55])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[58],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[58],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[84])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[85],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[85],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[86])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[77],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[77],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[87])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[57],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[57],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[88])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[77],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[77],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[89])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[90],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                    AnimatedEffect.spawnFixed(constants[91], this.anchor.posX,
                                                            this.anchor.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[90],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                    AnimatedEffect.spawnFixed(constants[91], this.anchor.posX,
                                                            this.anchor.posY, constants[2]);
                                                }
                                            }
                                            else if (this.getTemplate().width == constants[92])
                                            {
                                                if (this.anchor.posX > this.posX)
                                                {
                                                    AnimatedEffect.spawnFixed(constants[90],
                                                            this.posX + this.barWidth / constants[18],
                                                            this.posY, constants[0]);
                                                    AnimatedEffect.spawnFixed(constants[31], this.anchor.posX,
                                                            this.anchor.posY, constants[0]);
                                                }
                                                else
                                                {
                                                    AnimatedEffect.spawnAt(constants[90],
                                                            this.posX - this.barWidth / constants[18],
                                                            this.posY, constants[0], (byte) constants[2]);
                                                    AnimatedEffect.spawnFixed(constants[31], this.anchor.posX,
                                                            this.anchor.posY, constants[2]);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Far case: beyond constants[47] horizontally or
                                            // constants[53] vertically. Looping creatures pick a
                                            // ranged effect or a missile by width, and non-looping
                                            // ones always launch a missile; actionDone is cleared
                                            // after either.
                                            if ((TrigTables.absValue(targetX - this.posX) >= constants[47])
                                                    || (TrigTables.absValue(targetY - this.posY) >= constants[53]))
                                            {
                                                if (this.looping)
                                                {
                                                    if (this.getTemplate().width == constants[20])
                                                    {
                                                        if (this.anchor.posX > this.posX)
                                                        {
                                                            AnimatedEffect.spawnFixed(constants[24], this.anchor.posX,
                                                                    this.anchor.posY, constants[0]);
                                                        }
                                                        else
                                                        {
                                                            AnimatedEffect.spawnAt(constants[24], this.anchor.posX,
                                                                    this.anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    }
                                                    else if (this.getTemplate().width == constants[19])
                                                    {
                                                        if (this.anchor.posX > this.posX)
                                                        {
                                                            AnimatedEffect.spawnFixed(constants[4], this.anchor.posX,
                                                                    this.anchor.posY, constants[0]);
                                                        }
                                                        else
                                                        {
                                                            AnimatedEffect.spawnAt(constants[4], this.anchor.posX,
                                                                    this.anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    }
                                                    else if ((this.getTemplate().width == constants[59])
                                                            || (this.getTemplate().width == constants[61]))
                                                    {
                                                        // The missile starts (facing - constants[0]) *
                                                        // constants[53] to the side and constants[52] up,
                                                        // and carries hitX, hitY, heightTiles, the template
                                                        // width and the anchor.
                                                        HomingMissile.spawnLinked(this.posX
                                                                + ((this.facing
                                                                        - constants[0])
                                                                * constants[53]),
                                                                this.posY - constants[52], this.looping,
                                                                this.heightTiles, this.getTemplate().width,
                                                                this.hitX, this.hitY, this.anchor);
                                                    }
                                                    else if (this.getTemplate().width == constants[64])
                                                    {
                                                        // Widths handled with effects show damage at once;
                                                        // the far branch clears actionDone again after them,
                                                        // which changes nothing.
                                                        AnimatedEffect.spawnAttached(constants[96],
                                                                this.anchor, constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[68])
                                                    {
                                                        if (this.anchor == Unit.getInstance())
                                                        {
                                                            Board.shakeActive = constants[0];
                                                            Board.shakeTime = constants[1];
                                                        }

                                                        AnimatedEffect.spawnAttached(constants[97], this.anchor, constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[71])
                                                    {
                                                        HomingMissile.spawnLinked(this.posX
                                                                + ((this.facing
                                                                        - constants[0])
                                                                * constants[98]),
                                                                this.posY - constants[98], this.looping,
                                                                this.heightTiles, this.getTemplate().width,
                                                                this.hitX, this.hitY, this.anchor);
                                                    }
                                                    else if ((this.getTemplate().width == constants[73])
                                                            || (this.getTemplate().width == constants[74]))
                                                    {
                                                        if (this.anchor == Unit.getInstance())
                                                        {
                                                            Board.shakeActive = constants[0];
                                                            Board.shakeTime = constants[1];
                                                        }

                                                        AnimatedEffect.spawnAttached(constants[105], this.anchor, constants[18]);
                                                        AnimatedEffect.spawnFixed(constants[106], this.anchor.posX
                                                                - constants[52],
                                                                this.anchor.posY,
                                                                constants[18]);
                                                        AnimatedEffect.spawnFixed(constants[106], this.anchor.posX
                                                                + constants[52],
                                                                this.anchor.posY,
                                                                constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if ((this.getTemplate().width == constants[75])
                                                            || (this.getTemplate().width == constants[76]))
                                                    {
                                                        if (this.anchor == Unit.getInstance())
                                                        {
                                                            Board.shakeActive = constants[0];
                                                            Board.shakeTime = constants[1];
                                                        }

                                                        AnimatedEffect.spawnAttached(constants[104], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if ((this.getTemplate().width == constants[77])
                                                            || (this.getTemplate().width == constants[78]))
                                                    {
                                                        HomingMissile.spawnLinked(this.posX
                                                                + ((this.facing
                                                                        - constants[0])
                                                                * constants[53]),
                                                                this.posY - constants[52], this.looping,
                                                                this.heightTiles, this.getTemplate().width,
                                                                this.hitX, this.hitY, this.anchor);
                                                    }
                                                    else if (this.getTemplate().width == constants[79])
                                                    {
                                                        AnimatedEffect.spawnAttached(constants[99], this.anchor, constants[18]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if ((this.getTemplate().width == constants[81])
                                                            || (this.getTemplate().width == constants[82]))
                                                    {
                                                        AnimatedEffect.spawnAttached(constants[103], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[56])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[93],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[93],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[93], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[55])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[100],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[100],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[100], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[84])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[57],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[57],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[57], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[86])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[85],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[85],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[85], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[87])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[77],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[77],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[77], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[88])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[58],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[58],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[58], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[89])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[101],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[101],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[101], this.anchor, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[91], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                    else if (this.getTemplate().width == constants[92])
                                                    {
                                                        AnimatedEffect.spawnFixed(constants[102],
                                                                this.anchor.posX
                                                                + constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnFixed(constants[102],
                                                                this.anchor.posX
                                                                - constants[17],
                                                                this.anchor.posY, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[102], this.anchor, constants[0]);
                                                        AnimatedEffect.spawnAttached(constants[31], this.anchor, constants[0]);
                                                        this.actionDone = constants[1] != 0;
                                                        this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                                this.getTemplate().width);
                                                    }
                                                }
                                                else
                                                {
                                                    // Non-looping creatures pass stage where
                                                    // looping ones pass heightTiles. They launch
                                                    // constants[17] toward lower X, with a Y offset of
                                                    // facing * constants[43].
                                                    HomingMissile.spawnLinked(this.posX
                                                            - constants[17],
                                                            this.posY
                                                            + (this.facing
                                                            * constants[43]), this.looping,
                                                            this.stage, this.getTemplate().width,
                                                            this.hitX, this.hitY, this.anchor);
                                                }

                                                this.actionDone = constants[1] != 0;
                                            }
                                            else
                                            {
                                                // Near, but not a looping melee: damage is shown
                                                // directly, without effects.
                                                this.anchor.showDamage(this.hitX, this.hitY, this.looping,
                                                        this.getTemplate().width);
                                                this.actionDone = constants[1] != 0;
                                            }
                                        }
                                    }
                                    else if (this.frame == constants[0])
                                    {
                                        // Cell target: arriving within constants[47] by
                                        // constants[53] sets the cell's blocked flag. Otherwise a
                                        // tracked missile is sent at the cell, starting
                                        // constants[52] higher for looping creatures.
                                        if ((TrigTables.absValue(targetX - this.posX) < constants[47])
                                                && (TrigTables.absValue(targetY - this.posY) < constants[53]))
                                        {
                                            this.level.blocked = constants[0] != 0;
                                        }
                                        else if (this.looping)
                                        {
                                            HomingMissile.spawnTracked(this.posX
                                                    - constants[17],
                                                    this.posY + (this.facing
                                                    * constants[43])
                                                    - constants[52], this.level);
                                        }
                                        else
                                        {
                                            HomingMissile.spawnTracked(this.posX
                                                    - constants[17],
                                                    this.posY + (this.facing
                                                    * constants[43]), this.level);
                                        }

                                        this.actionDone = constants[1] != 0;
                                    }
                                }

                                // Facing follows the target after every approach tick:
                                // constants[0] when the target is to the right, constants[2]
                                // otherwise, where updateMovement uses constants[1] for that side.
                                this.facing = (this.posX < targetX) ? (constants[0]) : (constants[2]);
                            }
                            else if (this.phase == constants[0])
                            {
                                // Return branch; unlike the looping path above, it does not reset
                                // frameIndex on arrival.
                                if ((frameSets[this.spriteId].kind != 0)
                                        && (!this.airborne)
                                        && (!this.grounded)
                                        && (!this.blocked))
                                {
                                    this.posX += (this.originX - this.posX) / constants[45];
                                    this.posY += (this.originY - this.posY) / constants[45];
                                }

                                if ((TrigTables.absValue(this.originX - this.posX) < constants[17])
                                        && (TrigTables.absValue(this.originY - this.posY) < constants[17]))
                                {
                                    this.state = constants[18];
                                    this.phase = constants[1];
                                    this.moveCooldown = constants[1];
                                }
                            }

                            break;
                        }

                        // Reached only when attackPower is not negative and neither parent nor
                        // owner is set.
                        this.updateAnimation();

                        break;
                    }

                    // Reached only while parent or owner is set.
                    this.updateMovement();

                    break;
                }

                case 4:
                {
                    // A pause of constants[63] plus uid % constants[17] ticks shows frame
                    // constants[1]. On leaving, the creature is lifted by constants[18] and enters
                    // state constants[17] with phase cleared.
                    this.animTimer = constants[1];
                    this.currentFrame = constants[1];
                    this.phase = this.phase + constants[0];

                    if (this.phase > (constants[63] + (this.uid % constants[17])))
                    {
                        this.posY -= constants[18];
                        this.state = constants[17];
                        this.phase = constants[1];
                    }

                    break;
                }

                case 5:
                {
                    try
                    {
                        // frameIndex advances on ticks where frameTick % constants[45] is zero,
                        // for looping creatures only. A missing pixelData throws inside the try,
                        // and the catch lets chooseFrame still run.
                        if (((GameCanvas.frameTick % constants[45]) == 0) && (this.looping))
                        {
                            this.frameIndex = this.frameIndex + constants[0];

                            if (this.frameIndex > (this.frameSets[this.spriteId].pixelData.length
                                    - constants[0]))
                            {
                                this.frameIndex = constants[1];
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }

                    this.animTimer = constants[1];
                    this.chooseFrame();

                    break;
                }

                case 6:
                {
                    // Landing: the same accelerating drop as the falling state, starting from
                    // whatever phase held, but it stops exactly on originY, clears phase and
                    // enters constants[17]. It checks no tiles or map bounds.
                    this.animTimer = constants[1];
                    this.phase = this.phase + constants[0];
                    this.posY += this.phase;

                    if (this.posY >= this.originY)
                    {
                        this.posY = this.originY;
                        this.phase = constants[1];
                        this.state = constants[17];
                    }

                    break;
                }

                case 7:
                {
                    // Walking, wandering and flying happen in updateAi.
                    this.updateAi();

                    break;
                }

                case 8:
                {
                    // Shows frame constants[1] and does nothing else.
                    this.currentFrame = constants[1];

                    break;
                }

                case 9:
                {
                    // Plays the frameTable row and leaves for state constants[8] once the row
                    // yields constants[0]. A sprite without a row gets constants[1] on every tick.
                    this.currentFrame = this.lookupFrame(GameCanvas.frameTick);

                    if (this.currentFrame == constants[0])
                    {
                        this.state = constants[8];
                    }

                    break;
                }

                default:
                    break;
            }

            // Links are followed after the state code on every tick that got this far, including
            // ticks where the state has just changed.
            this.moveToTarget();

            // A dead creature with enabledS leaves Board.creatures after moving. It is recycled
            // only when heightTiles is positive.
            if (this.enabledS && (this.health <= 0))
            {
                Board.creatures.removeElement(this);

                if (this.heightTiles > 0)
                {
                    BaseTask.recycle(this);
                }
            }

            // Called last, with the state this tick ended in.
            this.removeFinished((byte) constants[0], this.state);
        }
    }

    /**
     * Like findByUid, but skips looping creatures, so a looping creature that shares a uid with a
     * non-looping one is never returned here.
     */
    public static Creature find(int i) {
        if (guard != guard) {
        }
        for (int j = Board.creatures.size() - constants[0]; j >= 0; j--) {
            Creature c;
            if ((c = (Creature) Board.creatures.elementAt(j)) != null && c.uid == i && !c.looping) {
                return c;
            }
        }
        return null;
    }

    /**
     * Visible when the position is inside the view, the sheet exists, the current image exists for
     * non-looping sprites, and state is not 0. Ids constants[4], constants[5] and constants[7] are
     * hidden in state constants[8], and id constants[21] on frames constants[0] and 0. draw()
     * returns at once when this is false.
     */
    public final boolean isVisible() {
        if (guard != guard) {
        }
        if (posX < Board.viewX) {
            return constants[1] != 0;
        }
        if (posX > Board.viewX + Board.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < Board.viewY) {
            return constants[1] != 0;
        }
        // Only the position point is tested, with constants[98] of extra room below the view; a
        // sprite whose point is just outside is hidden even if part of its image would show.
        if (posY > Board.viewY + Board.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (frameSets[spriteId] == null) {
            return constants[1] != 0;
        }
        if (!looping) {
            if (currentFrame >= frameSets[spriteId].images.length) {
                return constants[1] != 0;
            }
            if (frameSets[spriteId].images[currentFrame] == null) {
                return constants[1] != 0;
            }
            if (spriteId != constants[4] && spriteId != constants[5] && spriteId != constants[7]) {
                if (spriteId == constants[21]) {
                    if (currentFrame == constants[0]) {
                        return constants[1] != 0;
                    }
                    if (currentFrame == 0) {
                        return constants[1] != 0;
                    }
                }
            } else if (state == constants[8]) {
                return constants[1] != 0;
            }
        }
        if (state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    /**
     * Packs each group of four chars into one int, the first char in the top byte: chars 0, 0, 1,
     * 2 give 0x00000102, which is 258. Chars past a multiple of four are ignored, and a char above
     * 255 spills into the neighbouring byte because it is shifted as a full 16-bit value.
     */
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = encodedConstants;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Turns bytes into text. Every byte before the last two is XORed with (i * 13) & 0xFF and a
     * seed byte at (i * 7 + 3) mod 16, then has the seed byte at i mod 16 subtracted, all modulo
     * 256, because + binds tighter than & and & tighter than ^. A checksum mismatch or a failed
     * UTF-8 conversion returns "".
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int s = data.length - 2;
        byte[] marker = new byte[s];
        byte[] seed = {};
        for (int i = 0; i < s; i++) {
            marker[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ seed[i * 7 + 3 & 0xF] & 0xFF) - (seed[i & 0xF] & 0xFF) & 0xFF);
        }
        int v = 0;
        for (int i = 0; i < s; i++) {
            v = v * 31 + (marker[i] & 0xFF) & 0xFFFF;
        }
        // The checksum is the last two bytes read big-endian and compared with v = v * 31 + b
        // modulo 65536: decoded bytes 1 and 2 hash to 1 * 31 + 2 = 33, so the data must end with
        // 0x00 and 0x21.
        if (v != ((data[s] & 0xFF) << 8 | data[(s + 1)] & 0xFF)) return "";
        try {
            return new String(marker, 0, s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets the unit to follow; see owner.
     */
    public final void setOwner(Unit owner) {
        if (guard != guard) {
        }
        this.owner = owner;
    }

    /**
     * Movement for state 7, chosen by the sheet's kind: 0 stands still, 1 to 3 walk horizontally
     * within the band, 4 wanders or chases goal, and 5 flies and can settle on a flagged tile. Any
     * exception inside ends the call through the catch, leaving the rest for the next tick.
     */
    private void updateAi() {
        if (guard != guard) {
        }
        try {
            if (Navigator.isPaused()) return;
            // A dirty request starts the launch state but does not return, so the walking code
            // below still moves the creature in this call.
            if (dirty) {
                state = constants[0];
                moveCooldown = target.facing << constants[12];
                phase = constants[112];
                delay = constants[1];
            }
            // grounded stops all movement; airborne or blocked also freeze the frame at
            // constants[1].
            if (grounded) return;
            if (airborne || blocked) {
                currentFrame = constants[1];
                return;
            }
            switch (frameSets[spriteId].kind) {
                case 0:
                    if (spriteId == constants[21]) state = constants[16];
                    currentFrame = constants[1];
                    return;
                case 1:
                case 2:
                case 3: {
                    byte step;
                    // Step from frameCount. A frameCount of constants[0] skips every tick where
                    // frameTick % constants[18] equals constants[0]; above constants[18] the step
                    // gains uid % constants[18]; otherwise it loses constants[0] on those ticks.
                    // The step is a byte, so the sum wraps past 127.
                    if ((step = frameSets[spriteId].frameCount) == constants[0]) {
                        if (GameCanvas.frameTick % constants[18] == constants[0]) return;
                    } else if (step > constants[18]) step += uid % constants[18];
                    else if (GameCanvas.frameTick % constants[18] == constants[0] && frameSets[spriteId].frameCount != 0) step -= constants[0];
                    posX += step * facing;
                    // Random pause: when a draw from constants[1] to variant equals variant /
                    // constants[12], the creature enters constants[18] and stamps lastHitMs, which
                    // state 2's exit test reads.
                    if (TrigTables.randomRange(constants[1], frameSets[spriteId].variant) == frameSets[spriteId].variant / constants[12]) {
                        state = constants[18];
                        lastHitMs = System.currentTimeMillis();
                    }
                    // Band turn: passing originX + variant turns to constants[2] and passing
                    // originX - variant turns to constants[0]; ids constants[3] and constants[6]
                    // also switch to state constants[16] there.
                    if (posX > originX + frameSets[spriteId].variant) {
                        facing = constants[2];
                        if (spriteId == constants[3] || spriteId == constants[6]) {
                            state = constants[16];
                            phase = constants[1];
                        }
                    } else if (posX < originX - frameSets[spriteId].variant) {
                        facing = constants[0];
                        if (spriteId == constants[3] || spriteId == constants[6]) {
                            state = constants[16];
                            phase = constants[1];
                        }
                    }
                    if (!looping) {
                        if (spriteId < constants[3]) {
                            currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                            return;
                        }
                        currentFrame = readFrameByte(GameCanvas.frameTick);
                        return;
                    }
                    currentFrame = frameSets[spriteId].pixelData[frameIndex];
                    return;
                }

                case 4:
                    // Ids below constants[113] wander: the horizontal step is frameCount + uid %
                    // constants[18], with a vertical step on ticks where frameTick % constants[43]
                    // exceeds constants[18], except for the four ids that bob in draw() instead.
                    if (spriteId < constants[113]) {
                        byte move = (byte) (frameSets[spriteId].frameCount + uid % constants[18]);
                        posX += move * facing;
                        if (GameCanvas.frameTick % constants[43] > constants[18] && spriteId != constants[114] && spriteId != constants[115] && spriteId != constants[116] && spriteId != constants[117]) {
                            byteAb = (byte) constants[2];
                            posY += move * sizeIs;
                        }
                        if (posX > originX + frameSets[spriteId].variant) {
                            facing = constants[2];
                            if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                            phase = constants[1];
                        } else if (posX < originX - frameSets[spriteId].variant) {
                            facing = constants[0];
                            if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                            phase = constants[1];
                        }
                        // The vertical direction flips at originY + constants[47] on one side and
                        // at originY - (constants[52] + frameTick % constants[43]) on the other,
                        // so the second turning point varies from pass to pass.
                        if (posY > originY + constants[47]) {
                            sizeIs = constants[2];
                        } else if (posY < originY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                            sizeIs = constants[0];
                        }
                        if (looping) {
                            currentFrame = frameSets[spriteId].pixelData[frameIndex];
                            return;
                        }
                        if (spriteId < constants[3]) {
                            currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                            return;
                        }
                        currentFrame = readFrameByte(GameCanvas.frameTick);
                        return;
                    }
                    // Higher ids chase goal. While the goal's state is neither constants[0] nor
                    // constants[44] and it is farther than variant, the step grows by
                    // constants[18], and the band still turns the creature. Otherwise flagCO and
                    // flagCN steer it back inside the band.
                    if (goal != null) {
                        byte step = frameSets[spriteId].frameCount;
                        byte step1 = frameSets[spriteId].frameCount;
                        if (goal.state != constants[0] && goal.state != constants[44] && distance(posX, posY, goal.posX, goal.posY) > frameSets[spriteId].variant) {
                            step = (byte) (frameSets[spriteId].frameCount + constants[18]);
                        }
                        byte move = (byte) (step + uid % constants[18]);
                        // moveY ignores the chase boost, so only the horizontal speed rises.
                        byte moveY = (byte) (step1 + uid % constants[18]);
                        if (goal.state != constants[0] && goal.state != constants[44]) {
                            flagCO = constants[1] != 0;
                            flagCN = constants[1] != 0;
                            if (posX > originX + frameSets[spriteId].variant) {
                                facing = constants[2];
                                if (spriteId == constants[4] || spriteId == constants[5])
                                    state = constants[16];

                                phase = constants[1];
                            } else if (posX < originX - frameSets[spriteId].variant) {
                                facing = constants[0];
                                if (spriteId == constants[4] || spriteId == constants[5])
                                    state = constants[16];

                                phase = constants[1];
                            }
                        } else if (posX - originX >= frameSets[spriteId].variant) {
                            flagCN = constants[0] != 0;
                            flagCO = constants[1] != 0;
                        } else if (originX - posX >= frameSets[spriteId].variant) {
                            flagCO = constants[0] != 0;
                            flagCN = constants[1] != 0;
                        }
                        if (flagCN) facing = constants[2];
                        if (flagCO) facing = constants[0];
                        posX += move * facing;
                        if (GameCanvas.frameTick % constants[43] > constants[18] && spriteId != constants[114] && spriteId != constants[115] && spriteId != constants[116] && spriteId != constants[117]) {
                            byteAb = (byte) constants[2];
                            posY += moveY * sizeIs;
                        }
                        if (posY > originY + constants[47]) {
                            sizeIs = constants[2];
                        } else if (posY < originY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                            sizeIs = constants[0];
                        }
                        if (!looping) {
                            if (spriteId < constants[3]) {
                                currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                return;
                            }

                            currentFrame = readFrameByte(GameCanvas.frameTick);
                            return;
                        }

                        return;
                    }
                    // Without a goal these ids do nothing on this tick.
                    return;

                case 5: {
                    // Kind-5 flyers: the vertical step adds (frameTick + uid) % constants[18] to
                    // the horizontal one, and at a band edge ids other than constants[4] and
                    // constants[5] go to state constants[18].
                    byte move = (byte) (frameSets[spriteId].frameCount + uid % constants[18]);
                    posX += move * facing;
                    byte moveY = (byte) (move + (GameCanvas.frameTick + uid) % constants[18]);
                    if (GameCanvas.frameTick % constants[43] > constants[18]) posY += moveY * sizeIs;
                    if (posX > originX + frameSets[spriteId].variant) {
                        facing = constants[2];
                        if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                        else state = constants[18];

                        phase = constants[1];
                    } else if (posX < originX - frameSets[spriteId].variant) {
                        facing = constants[0];
                        if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                        else state = constants[18];

                        phase = constants[1];
                    }
                    if (posY > originY + constants[47]) {
                        sizeIs = constants[2];
                    } else if (posY < originY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                        sizeIs = constants[0];
                    }
                    // Over a tile with flag constants[18], sizeIs is set to constants[2]. On ticks
                    // where frameTick % constants[43] exceeds constants[17], the creature also
                    // snaps to the tile and enters state constants[45] with phase cleared.
                    if (TileMap.hasFlagAt(posX, posY, constants[18])) {
                        if (GameCanvas.frameTick % constants[43] > constants[17]) {
                            posY = TileMap.snapToTile(posY);
                            state = constants[45];
                            phase = constants[1];
                        }
                        sizeIs = constants[2];
                    }
                    if (!looping) {
                        if (spriteId < constants[3]) {
                            // The flicker here uses frames constants[12] and constants[0], where
                            // the other kinds use constants[1] and constants[0].
                            currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[12] : constants[0];
                            return;
                        }

                        currentFrame = readFrameByte(GameCanvas.frameTick);
                        return;
                    }

                    currentFrame = frameSets[spriteId].pixelData[frameIndex];
                }
            }
        } catch (Exception e) {
            // a failed update only skips this frame
        }
    }

    /**
     * Bar fill colour from health: constants[142] at health constants[18], constants[143] at
     * constants[12], and constants[141] for health up to constants[0] and for every other value.
     */
    public final int getTierCode() {
        if (guard != guard) {
        }
        if (health <= constants[0]) return constants[141];
        if (health == constants[18]) return constants[142];
        if (health == constants[12]) return constants[143];

        return constants[141];
    }
    public int side;
    public int tier;
}
