/*
 * Runs one game unit per instance through a state machine that update advances once per tick, and
 * draws it with render. The unit's kind selects its SpriteData2 entry in the static animations
 * table. Every numeric choice, whether state, kind, frame, offset or colour, is read from the
 * static constants array, which the static block fills from constantData before it builds the
 * frameData, altFrameData and frameTable sequences. In the attack state, updateState,
 * updateMovement and moveTowardTarget bring the unit to its anchor, surface, leader or target, and
 * the unit then deals damage or spawns AnimationEffect, Animation2 or HomingBullet instances.
 * Patrol and fall states move it relative to originX and originY, and units live in World.units,
 * where the static finders search them.
 */
package game19;

import javax.microedition.lcdui.Image;

/**
 * Extends RenderQueue, whose paintAll, paintOverlay and purgeStale are called from render and
 * update. The fields below mix per-unit state with statics that every unit shares, such as seed,
 * defaultSprite, player and the three frame tables.
 */
public final class Unit extends RenderQueue {
    /**
     * Index into the animation's paletteData. render and paintAnimated advance it every
     * constants[18] frames while the unit is outside the attack state, and wrap it to constants[1]
     * once it passes the last entry.
     */
    private int cycleStep;
    /**
     * Spawn y copied by the constructor. Return phases ease posY back to it, state case 6 clamps
     * to it, and the bobbing movers in updateAction turn around at distances measured from it.
     */
    public int originY;
    private byte frameGroup;
    private Actor origin;
    private static State stateRef;
    /**
     * Written by the constructor as constants[1] != 0 and by reset as constants[0] != 0.
     * updateAction reads it to jump into state constants[0], and chooseFrame reads it together
     * with ground when its timer expires.
     */
    public boolean hasTarget;
    /**
     * Switches between two drawing and movement modes. Aggressive units take frames from the
     * paletteData or imageData sequences and are drawn part by part. Other units draw whole images
     * from animations[kind].images indexed by frame.
     */
    public boolean aggressive;
    /**
     * Actor watched by the animation-kind 4 movers from kind constants[113] upward in
     * updateAction. While it is active and farther away than spacing, the unit takes bigger
     * horizontal steps. While it is inactive, the unit is latched back toward its origin.
     */
    public Actor cache;
    private static long lastTick;
    /**
     * Current x in world pixels. isBlocked tests it against the World view rectangle, and every
     * movement branch writes to it directly.
     */
    public int posX;
    private int frameBase;
    /**
     * Remaining count that render shows as the health bar. update forces state constants[0] when
     * the count is zero or less, and a dying unit is removed from World.units at that point.
     */
    public int countValue;
    private int stepIndex;
    /**
     * Selector for the switch in update. The case labels are literal, but assignments use
     * constants entries. With state 0, isBlocked returns the same value as its off-screen
     * rejections, and update takes the same path as for a missing animation.
     */
    public int state;
    public short element;
    private boolean attached;
    public boolean done;
    /**
     * Per-unit variation, mixed into step sizes and wait lengths as jitter % n so that units of
     * one kind desynchronise. It is also the key that findByKind matches. A value of constants[2]
     * keeps update from forcing the zero-count state.
     */
    public short jitter;
    /**
     * Reference count for the health bar: the larger of inputCount and countValue counts as a full
     * bar.
     */
    public int inputCount;
    private boolean queued;
    /**
     * Unit followed after setFollow. moveTowardTarget eases toward it and clears it once the
     * arrival effect plays. While it is set, the attack state runs updateMovement instead of the
     * anchor attack.
     */
    private Unit leader;
    /**
     * Marks a hit still owed to anchor. setAnchor sets it, and the attack branches clear it when
     * they resolve the hit themselves. If the unit leaves the attack state while it is still set,
     * update applies the damage exactly once at that point.
     */
    public boolean dirty;
    /**
     * Per-kind frame sequences, read by frameValue for state case 9 and for some starting frames
     * in setAnchor. The row index is kind minus constants[3].
     */
    private static byte[][] frameTable;
    public int initCounter;
    private int frameOverride;
    public boolean attacking;
    private byte animSet;
    /**
     * Constructor flag. When it is set and countValue is zero or less, update removes the unit
     * from World.units, and also unregisters it from Task when fireKind is positive.
     */
    private boolean dying;
    public static Actor activePlayer;
    private int routeIndex;
    /**
     * Set by setSprite. It selects the imageData row that an aggressive unit plays in updateState
     * and updateMovement, and is copied into animIndex there.
     */
    private byte facing;
    private int frameCursor;
    public boolean blocked;
    /**
     * Per-kind walking-frame sequences, read by readFrame for non-aggressive kinds at or above
     * constants[3]. The row index is kind minus constants[3].
     */
    private static byte[][] frameData;
    /**
     * Facing sign, used both to mirror drawing and as the sign of each horizontal step (posX +=
     * step * direction). The initializer can read constants because instance initialization always
     * follows class initialization.
     */
    public int direction = Unit.constants[0];
    /**
     * Cached sprite height, or constants[63] for aggressive units, filled in by render. It places
     * the health bar, caption and status icons above the unit, and sets the vertical offset of
     * several hit effects in update.
     */
    public int accumulator;
    public Actor owner;
    /**
     * Every numeric value this class uses, unpacked by initConstants from constantData. Reordering
     * the packed data would shift the meaning of every constants[i] reference in the file.
     */
    private static int[] constants;
    private long dueTick;
    private Actor warpTarget;
    public short variant;
    public int destX;
    /**
     * Shared container that receives the Sprite the constructor creates for a kind constants[7]
     * unit.
     */
    public static SyncVector defaultCodec;
    private int pendingValue;
    private static String encodedConsts;
    private static int opaqueFlag;
    /**
     * Assigned by the constructor. update steps its state machine only when this is non-null or
     * when the animation's spacing is zero.
     */
    private SyncVector codec;
    public int destY;
    /**
     * Current y in world pixels. The falling states add delayTicks to it each tick, and update
     * compares it with World.bottomTile to detect a unit that has left the map.
     */
    public int posY;
    private long startTick;
    private int offsetY;
    /**
     * Spawn x copied by the constructor. Patrols and attack approaches stay within originX plus or
     * minus animations[kind].spacing, and return phases ease posX back to it.
     */
    public int originX;
    /**
     * Status flag that makes render draw atlas frame constants[127] above the unit. Entering
     * update's state case 1 clears it together with the other four status flags.
     */
    public boolean attacked;
    private short groupIndex;
    private int offsetX;
    public boolean proximate;
    /**
     * Per-kind restart frames, read by readAltFrame when a falling unit that left the map is
     * reset. The row index is kind minus constants[3].
     */
    private static byte[][] altFrameData;
    /**
     * Index into animations and, after subtracting constants[3], into the three frame tables. Most
     * branches in update, render, setAnchor and the constructor choose their behaviour by
     * comparing it with specific constants.
     */
    public int kind;
    /**
     * Mapped by getTier to the fill colour of the health bar.
     */
    public int headerOffset;
    /**
     * Per-kind animation data shared by all units. The constructor dereferences animations[kind],
     * so the entry must exist before a unit of that kind is built.
     */
    public static SpriteData2[] animations;
    public static StageDef[] types;
    public int lane;

    static {
        // These three calls must stay in this order: bootstrapCodeTables stores constantData,
        // initConstants unpacks it, and every later line indexes constants. Static fields declared
        // further down, such as constantData and seed, carry no initializer. Adding one would make
        // it run after this block and overwrite the value assigned here.
        bootstrapCodeTables();
        initConstants();
        // Must exist before the constructor adds defaultSprite to it for a kind constants[7] unit.
        defaultCodec = new SyncVector();
        // Lookup tables of short byte sequences, indexed by slot
        byte[][] table = new byte[constants[146]][];
        // Each group below allocates a row, stores frame numbers at positions given by constants,
        // and puts the row at index slot. readFrame later reaches a row through kind minus
        // constants[3] and cycles through it with the frame counter.
        int slot = constants[1];
        byte[] row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        table[slot] = row;
        // A row allocated with only a length keeps all its elements at zero, and readFrame returns
        // those zeros as frame numbers. If the length itself is zero, the modulo in readFrame
        // throws and its catch returns constants[1].
        table[constants[0]] = new byte[constants[0]];
        slot = constants[18];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[18];
        row[constants[0]] = (byte) constants[18];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[12];
        row[constants[17]] = (byte) constants[12];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[12];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        table[slot] = row;
        slot = constants[45];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        table[slot] = row;
        slot = constants[17];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        table[slot] = row;
        table[constants[44]] = new byte[constants[0]];
        slot = constants[46];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        table[slot] = row;
        table[constants[8]] = new byte[constants[0]];
        slot = constants[16];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        table[slot] = row;
        slot = constants[43];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        row[constants[45]] = (byte) constants[45];
        table[slot] = row;
        slot = constants[140];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        table[slot] = row;
        slot = constants[54];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[45];
        row[constants[0]] = (byte) constants[17];
        row[constants[18]] = (byte) constants[44];
        table[slot] = row;
        table[constants[111]] = new byte[constants[0]];
        slot = constants[118];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        table[slot] = row;
        slot = constants[53];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        table[slot] = row;
        slot = constants[49];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        table[slot] = row;
        slot = constants[147];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[148];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[149];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[44];
        row[constants[18]] = (byte) constants[46];
        row[constants[12]] = (byte) constants[8];
        table[slot] = row;
        slot = constants[52];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[150];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[129];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[151];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        table[slot] = row;
        slot = constants[47];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[152];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[126];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[153];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[128];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[154];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        table[constants[98]] = new byte[constants[0]];
        table[constants[155]] = new byte[constants[0]];
        table[constants[156]] = new byte[constants[0]];
        table[constants[125]] = new byte[constants[0]];
        slot = constants[157];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        table[slot] = row;
        table[constants[158]] = new byte[constants[0]];
        table[constants[159]] = new byte[constants[0]];
        slot = constants[160];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        table[slot] = row;
        slot = constants[161];
        row = new byte[constants[43]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        row[constants[8]] = (byte) constants[45];
        row[constants[16]] = (byte) constants[45];
        table[slot] = row;
        slot = constants[162];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[63];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[172];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        table[slot] = row;
        slot = constants[173];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        table[slot] = row;
        table[constants[174]] = new byte[constants[0]];
        table[constants[175]] = new byte[constants[0]];
        table[constants[176]] = new byte[constants[0]];
        table[constants[177]] = new byte[constants[0]];
        table[constants[178]] = new byte[constants[0]];
        table[constants[179]] = new byte[constants[0]];
        table[constants[144]] = new byte[constants[0]];
        table[constants[180]] = new byte[constants[0]];
        table[constants[181]] = new byte[constants[0]];
        table[constants[182]] = new byte[constants[0]];
        table[constants[183]] = new byte[constants[0]];
        table[constants[184]] = new byte[constants[0]];
        table[constants[185]] = new byte[constants[0]];
        table[constants[186]] = new byte[constants[0]];
        table[constants[187]] = new byte[constants[0]];
        table[constants[188]] = new byte[constants[0]];
        table[constants[189]] = new byte[constants[0]];
        table[constants[190]] = new byte[constants[0]];
        table[constants[191]] = new byte[constants[0]];
        table[constants[15]] = new byte[constants[0]];
        table[constants[192]] = new byte[constants[0]];
        table[constants[193]] = new byte[constants[0]];
        table[constants[194]] = new byte[constants[0]];
        table[constants[195]] = new byte[constants[0]];
        table[constants[196]] = new byte[constants[0]];
        table[constants[197]] = new byte[constants[0]];
        table[constants[60]] = new byte[constants[0]];
        table[constants[198]] = new byte[constants[0]];
        table[constants[62]] = new byte[constants[0]];
        table[constants[199]] = new byte[constants[0]];
        table[constants[97]] = new byte[constants[0]];
        table[constants[96]] = new byte[constants[0]];
        table[constants[200]] = new byte[constants[0]];
        table[constants[65]] = new byte[constants[0]];
        table[constants[67]] = new byte[constants[0]];
        table[constants[66]] = new byte[constants[0]];
        table[constants[69]] = new byte[constants[0]];
        table[constants[70]] = new byte[constants[0]];
        table[constants[72]] = new byte[constants[0]];
        table[constants[100]] = new byte[constants[0]];
        table[constants[201]] = new byte[constants[0]];
        table[constants[202]] = new byte[constants[0]];
        table[constants[203]] = new byte[constants[0]];
        table[constants[204]] = new byte[constants[0]];
        table[constants[205]] = new byte[constants[0]];
        table[constants[13]] = new byte[constants[0]];
        table[constants[14]] = new byte[constants[0]];
        table[constants[9]] = new byte[constants[0]];
        table[constants[50]] = new byte[constants[0]];
        table[constants[206]] = new byte[constants[0]];
        table[constants[145]] = new byte[constants[0]];
        table[constants[106]] = new byte[constants[0]];
        // From here on, readFrame can resolve walking frames: for frame counter t and a row of
        // length n it returns element t % n.
        frameData = table;
        // altFrameData is built with constants[173] rows. readAltFrame reads it only when a
        // falling unit has left the map and restarts, to choose its first frame.
        table = new byte[constants[173]][];
        slot = constants[1];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[0];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[18];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[12];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[45];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[17];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[44];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[46];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[8];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[16];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[43];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[140];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[54];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[111];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[118];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[53];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[49];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[147];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[148];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[149];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[52];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[150];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[129];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[151];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[47];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[152];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[126];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[153];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[128];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[154];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[98];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[155];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[156];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[125];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[157];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[158];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[159];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[160];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[161];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[162];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[63];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        table[constants[172]] = new byte[constants[0]];
        altFrameData = table;
        // frameTable, also with constants[173] rows, feeds frameValue. That drives state case 9 in
        // update and the starting animFrame that setAnchor picks for one group of kinds.
        table = new byte[constants[173]][];
        slot = constants[1];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        table[slot] = row;
        // These rows have constants[1] elements. frameValue on such a row returns a zero element,
        // or constants[1] through its catch if the row has no elements.
        table[constants[0]] = new byte[constants[1]];
        table[constants[18]] = new byte[constants[1]];
        table[constants[12]] = new byte[constants[1]];
        table[constants[45]] = new byte[constants[1]];
        table[constants[17]] = new byte[constants[1]];
        table[constants[44]] = new byte[constants[1]];
        slot = constants[46];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        table[slot] = row;
        slot = constants[8];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        table[slot] = row;
        slot = constants[16];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        table[slot] = row;
        table[constants[43]] = new byte[constants[1]];
        slot = constants[140];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        table[slot] = row;
        table[constants[54]] = new byte[constants[1]];
        table[constants[111]] = new byte[constants[1]];
        table[constants[118]] = new byte[constants[1]];
        table[constants[53]] = new byte[constants[1]];
        table[constants[49]] = new byte[constants[1]];
        table[constants[147]] = new byte[constants[1]];
        table[constants[148]] = new byte[constants[1]];
        table[constants[149]] = new byte[constants[1]];
        table[constants[52]] = new byte[constants[1]];
        table[constants[150]] = new byte[constants[1]];
        table[constants[129]] = new byte[constants[1]];
        table[constants[151]] = new byte[constants[1]];
        table[constants[47]] = new byte[constants[1]];
        table[constants[152]] = new byte[constants[1]];
        table[constants[126]] = new byte[constants[1]];
        table[constants[153]] = new byte[constants[1]];
        table[constants[128]] = new byte[constants[1]];
        table[constants[154]] = new byte[constants[1]];
        table[constants[98]] = new byte[constants[1]];
        table[constants[155]] = new byte[constants[1]];
        table[constants[156]] = new byte[constants[1]];
        table[constants[125]] = new byte[constants[1]];
        table[constants[157]] = new byte[constants[1]];
        table[constants[158]] = new byte[constants[1]];
        table[constants[159]] = new byte[constants[1]];
        table[constants[160]] = new byte[constants[1]];
        table[constants[161]] = new byte[constants[1]];
        table[constants[162]] = new byte[constants[1]];
        table[constants[63]] = new byte[constants[1]];
        slot = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        slot = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        table[slot] = row;
        table[constants[172]] = new byte[constants[0]];
        frameTable = table;
    }

    private long bitPosition;
    /**
     * Actor set through setParent. moveTowardTarget eases toward it and clears it after the
     * arrival effect, and updateMovement prefers it over leader when both are set.
     */
    private Actor target;
    /**
     * Actor that changes how reset and chooseFrame behave. reset returns early while it is set.
     * When the timer expires, chooseFrame reads its facing, direction and position, then clears
     * it.
     */
    public Actor ground;
    /**
     * Static random delay in milliseconds, added to actionTime before a waiting unit may leave
     * state case 2. Every constructor call re-rolls it, so all units share one value and that
     * value changes whenever any unit is built.
     */
    private static long seed;
    /**
     * Passed unchanged to applyDamage and to HomingBullet together with hitY. This class never
     * reads them for anything else.
     */
    public int hitX;
    /**
     * Chooses the aim point in the attack state: 0 aims at anchor, constants[0] aims at surface.
     * updateState and updateMovement overwrite it with facing and use it as the imageData row.
     */
    private int animIndex;
    /**
     * Position within the current paletteData or imageData sequence. Most branches wrap it to
     * constants[1] once it reaches the sequence length.
     */
    private int animFrame;
    /**
     * Bullet kind passed to HomingBullet.spawn in place of fireKind when a non-aggressive unit
     * fires from out of reach.
     */
    public short altFireKind;
    /**
     * Index into EncodedStrings.statusLabels for the caption render draws. When it is positive,
     * update unregisters the unit from Task on removal. Aggressive units also pass it to
     * HomingBullet as the bullet kind.
     */
    public short fireKind;
    public boolean blocked2;
    /**
     * Static actor whose combat tier steers the horizontal drift in update's state case 1. When it
     * is null, Actor.getInstance() is consulted instead.
     */
    public static Actor player;
    /**
     * Multi-use accumulator. In the fall state it is the horizontal drift per tick. While an
     * anchor is approached it is a timeout count, and the approach ends once it exceeds
     * constants[54]. reset and updateAction set it to a shifted facing value.
     */
    private int counter;
    /**
     * Millisecond stamp written by reset. update's state case 1 and render's shrinking draw for
     * kinds constants[13] and constants[14] measure their 400, 800 and 1200 ms windows from it.
     * chooseFrame, updateMovement and setAnchor also store values here that are not times.
     */
    private long bitOffset;
    /**
     * Actor attacked in the attack state. Its position is the approach goal, applyDamage is called
     * on it, and several effects attach to it.
     */
    private Actor anchor;
    /**
     * Cooldown after a bounce in the fall state. A bounce sets it to constants[49], and it then
     * drops by constants[0] per tick. While it is positive, a flagged tile cannot reverse the fall
     * again, which keeps the unit from jittering on one tile.
     */
    private int animPhase;
    private static int opaqueGuard;
    /**
     * Cached sprite width, or constants[63] for aggressive units, set by render. It sizes the
     * health bar and shifts melee effect spawn points forward by half a width.
     */
    public int elementCount;
    /**
     * Millisecond stamp taken when updateAction randomly switches a patrolling unit into state
     * constants[18]. State case 2 waits until the clock reaches actionTime plus seed.
     */
    private long actionTime;
    /**
     * Index into images, or into the LevelData frames for part-drawn units, that render draws.
     * Most states overwrite it every tick.
     */
    private int frame;
    public int hitY;
    /**
     * Effect id stored by setSprite. A negative value selects the anchor attack in the attack
     * state; zero or more selects updateState's effect path. Where it equals constants[2], the
     * spawners use constants[144] instead.
     */
    private short moveDir;
    /**
     * Counter whose meaning depends on the state. In the falling states it is the vertical speed
     * added to posY. In waiting states it counts ticks. In the attack state it is the phase: 0
     * means approach, constants[0] means return to origin.
     */
    private int delayTicks;
    /**
     * Status flag. render draws a cycling icon while it is set, and together with blocked2 it lets
     * the attack approach slide posX toward the goal.
     */
    public boolean grounded;
    private static Sprite defaultStore;
    /**
     * Index into Actor.buffer giving a vertical offset in render. It starts at zero and only
     * advances for kinds constants[114], constants[115], constants[116] and constants[117].
     */
    private byte amp;
    private Unit linkedUnit;
    public static Actor sharedActor;
    private static int guard6;
    private static byte[][] altCodeTables;
 private SpriteInfo ptr0;
 /**
  * Latch used by updateAction's animation-kind 4 path when cache is inactive. hasPending forces
  * direction constants[0] and isFinal forces constants[2] on every tick until cache becomes active
  * again and both are cleared.
  */
 private boolean hasPending;
 private boolean isFinal;
 /**
  * Packed source of the constants table, assigned by bootstrapCodeTables from decodeString171.
  * Four chars make one int.
  */
 private static String constantData;
 private int stateTimer;
 /**
  * Sign of the vertical step for the bobbing movers in updateAction. It flips when posY leaves the
  * band around originY.
  */
 private int dirY;
 /**
  * Key that findActive(int) compares with its argument.
  */
 public short typeId;
    /**
     * SpriteInfo aimed at when animIndex equals constants[0], assigned by setLevel. A close
     * arrival sets its visible flag, and a distant one launches a homing bullet at it.
     */
    private SpriteInfo surface;
    /**
     * Selects the spawner that plays moveDir on arrival. 0 uses AnimationEffect. constants[0] uses
     * Animation2, and only when moveDir is not negative.
     */
    private byte mode;
    private static long timestamp;
    private static int[] numbers;
    private static String stringPool;
    private int frameImage;
    /**
     * Countdown for the hold in state case 7. resetTimer sets it, chooseFrame decrements it once
     * per tick, and chooseFrame picks the next state once it is no longer positive.
     */
    private int timer;
    private Attachment attachment;
    /**
     * Sprite created for the most recent kind constants[7] unit. Because it is static, each new
     * unit of that kind replaces it.
     */
    private static Sprite defaultSprite;
    /**
     * findActive() skips units whose tier equals constants[12].
     */
    public short tier;
    private int phase;
    private int cpuState;
    /**
     * Phase of updateMovement: 0 plays the attack animation toward leader or target, and
     * constants[0] eases back to the origin.
     */
    private int cpuFlags;
    private static byte[][] sequenceTables;

    /**
     * Advances the unit by one tick. It first decides whether the unit may act at all, then
     * delivers any owed hit, runs the branch for the current state, lets moveTowardTarget pull the
     * unit toward a leader or target, and finally removes a dying unit whose count is spent. The
     * fall branch returns early after resetting a unit that left the map, which skips all the
     * later steps for that tick.
     */
    public final void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        // action keeps the value constants[1] when the animation, its images or the current image
        // are missing, or when state is 0. Only the constants[0] outcome passes the non-zero test
        // below. Aggressive units skip the image checks because they draw parts of
        // images[constants[1]] instead of images[frame].
        int action = 0;
        if (animations[kind] == null) {
            action = constants[1];
        } else if (animations[kind].images == null) {
            action = constants[1];
        } else if (!aggressive) {
            if (frame >= animations[kind].images.length) {
                action = constants[1];
            } else if (animations[kind].images[frame] == null) {
                action = constants[1];
            } else if (state != 0) {
                action = constants[0];
            } else {
                action = constants[1];
            }
        } else if (state != 0) {
            action = constants[0];
        } else {
            action = constants[1];
        }
        if (action != 0) {
            // Kinds constants[3], constants[4] and constants[5] without an anchor are parked in
            // state constants[8], whose case only holds frame constants[1].
            if (anchor == null && (kind == constants[3] || kind == constants[4] || kind == constants[5])) {
                state = constants[8];
            }

            if (codec != null || animations[kind].spacing == 0) {
                // a pending hit is delivered once the unit leaves the attack state
                if (state != constants[12]) {
                    // applyDamage receives the current animation's pivot, the same value the
                    // attack branches switch on. Nulling anchor and clearing dirty stop the hit
                    // from being delivered again on later ticks.
                    if (dirty) {
                        if (anchor != null) {
                            anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                            anchor = null;
                        }
                        dirty = constants[1] != 0;
                    }
                }
                // A spent count switches to state constants[0] on every tick, overriding any state
                // set elsewhere, unless jitter equals constants[2].
                if (countValue <= 0 && jitter != constants[2]) {
                    state = constants[0];
                }

                // Assignments elsewhere write constants entries, so a unit reaches a case when the
                // stored constants value equals that case's literal label.
                switch (state) {
                    case 1:
                        // Entering this case clears all five status flags, so render draws no
                        // status icon for a unit in it.
                        attacked = constants[1] != 0;
                        blocked = constants[1] != 0;
                        attacking = constants[1] != 0;
                        blocked2 = constants[1] != 0;
                        grounded = constants[1] != 0;
                        // Kinds constants[13] and constants[14] do not fall here. They wait 1200
                        // ms from bitOffset, the same window in which render draws them shrinking,
                        // and then move to state constants[1].
                        if (kind != constants[13] && kind != constants[14]) {
                            // The vertical speed grows by constants[0] each tick and is added to
                            // posY, so the drop per tick increases steadily. With a step of 1 for
                            // illustration, three ticks from rest move the unit 1, 2 and 3 pixels,
                            // 6 in total.
                            delayTicks += constants[0];
                            posY += delayTicks;

                            // Drift depends on the combat tier of player, or of
                            // Actor.getInstance() when player is null. Above tier constants[15],
                            // the drift magnitude grows by constants[17] every constants[16]
                            // frames; otherwise it shrinks by constants[0] every constants[18]
                            // frames. A counter between constants[2] and constants[0] inclusive is
                            // left unchanged, so a small drift is never adjusted.
                            if (player != null) {
                                if (player.combat != null) {
                                    if (player.combat.data.tier > constants[15]) {
                                        if (MainCanvas.frameCounter % constants[16] == 0) {
                                            if (counter > constants[0]) {
                                                counter += constants[17];
                                            } else if (counter < constants[2]) {
                                                counter -= constants[17];
                                            }
                                        }
                                    } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (counter > constants[0]) {
                                            counter -= constants[0];
                                        } else if (counter < constants[2]) {
                                            counter += constants[0];
                                        }
                                    }
                                }
                            } else if (Actor.getInstance() != null && Actor.getInstance().combat != null) {
                                if (Actor.getInstance().combat.data.tier > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (counter > constants[0]) {
                                            counter += constants[17];
                                        } else if (counter < constants[2]) {
                                            counter -= constants[17];
                                        }
                                    }
                                } else if (MainCanvas.frameCounter % constants[18] == 0) {
                                    if (counter > constants[0]) {
                                        counter -= constants[0];
                                    } else if (counter < constants[2]) {
                                        counter += constants[0];
                                    }
                                }
                            }

                            // The drift is applied after this tick's adjustment, so a change of
                            // tier already affects this tick's movement.
                            posX += counter;

                            // Falling frame by kind. Kinds outside every listed group take
                            // constants[43] when aggressive and constants[18] otherwise.
                            if (kind == constants[19] || kind == constants[20]) {
                                frame = constants[44];
                            } else if (kind != constants[3] && kind != constants[21] && kind != constants[6] && kind != constants[4] && kind != constants[22] && kind != constants[23]) {
                                if (kind == constants[24] || kind == constants[25] || kind == constants[26] || kind == constants[27] || kind == constants[28] || kind == constants[29] || kind == constants[30]) {
                                    frame = constants[45];
                                } else if (kind == constants[31] || kind == constants[32]) {
                                    frame = constants[44];
                                } else if (kind == constants[5]) {
                                    frame = constants[8];
                                } else if (kind == constants[33] || kind == constants[34] || kind == constants[35] || kind == constants[36] || kind == constants[37] || kind == constants[38] || kind == constants[39]) {
                                    frame = constants[12];
                                } else if (kind == constants[40]) {
                                    frame = constants[16];
                                } else if (kind == constants[41]) {
                                    frame = constants[17];
                                } else if (kind == constants[42]) {
                                    frame = constants[43];
                                } else if (aggressive) {
                                    frame = constants[43];
                                } else {
                                    frame = constants[18];
                                }
                            } else {
                                frame = constants[46];
                            }
                            // The unit counts as inside the map while posY is no greater than
                            // World.bottomTile scaled by constants[47], and posX lies between the
                            // left and right tile edges scaled the same way. Anything else resets
                            // the unit.
                            if (posY <= World.bottomTile * constants[47] && posX >= World.leftTile * constants[47] && posX <= World.rightTile * constants[47]) {
                                // bounce off tiles flagged in the tile attributes
                                if (animPhase == 0 && (TileMap.tileAttribute(posX, posY) & constants[18]) == constants[18]) {
                                    // A fast fall, with speed above constants[45], becomes the
                                    // fixed value constants[48]. A slower one is negated, so the
                                    // unit moves the other way at the same speed.
                                    delayTicks = delayTicks > constants[45] ? constants[48] : -delayTicks;
                                    animPhase = constants[49];
                                }
                                if (animPhase > 0) {
                                    animPhase -= constants[0];
                                }
                            } else {
                                // left the map: reset the unit
                                delayTicks = constants[1];
                                counter = constants[1];
                                posY = constants[1];
                                posX = constants[1];
                                // The count is refilled to the animation's length. Kinds from
                                // constants[3] upward restart on the frame readAltFrame picks for
                                // the current frame counter. The return skips moveTowardTarget,
                                // the removal check and purgeStale for this tick.
                                countValue = getAnimation().length;
                                state = constants[1];
                                if (kind < constants[3]) {
                                    frame = constants[1];
                                } else {
                                    frame = readAltFrame(MainCanvas.frameCounter);
                                }
                                bitPosition = constants[1];
                                return;
                            }
                        } else if (System.currentTimeMillis() - bitOffset > 1200L) {
                            state = constants[1];
                        }
                        break;
                    case 2:
                        // Waiting state. Aggressive kinds above constants[20] that have
                        // paletteData loop through it, one step every constants[18] frames, and
                        // wrap at its end. All other kinds choose a still frame below.
                        bitPosition = constants[1];
                        if (aggressive && kind > constants[20]) {
                            if (animations[kind].paletteData != null) {
                                delayTicks += constants[0];
                                if (MainCanvas.frameCounter % constants[18] == 0) {
                                    animFrame += constants[0];
                                }
                                if (animFrame >= animations[kind].paletteData.length) {
                                    animFrame = constants[1];
                                }
                                frame = animations[kind].paletteData[animFrame];

                                // Leaving the wait needs both a tick count and the clock.
                                // delayTicks must exceed jitter % constants[43] + constants[43],
                                // and the time must have reached actionTime plus the shared seed.
                                // Here delayTicks is reset, ready for the next state.
                                if (delayTicks > jitter % constants[43] + constants[43] &&
                                    System.currentTimeMillis() - (actionTime + seed) >= 0L) {
                                    state = constants[17];
                                    delayTicks = constants[1];
                                }
                            }
                        } else {
                            // Non-aggressive waiting is keyed by the animation's own kind, not the
                            // unit kind. Cases 0 to 3 share one path, and 4 and 5 another.
                            switch (animations[kind].kind) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    if (kind == constants[19] || kind == constants[20]) {
                                        frame = constants[0];
                                    } else if (kind == constants[31] || kind == constants[5] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[27]) {
                                        frame = constants[0];
                                    } else if (kind == constants[3] || kind == constants[4]) {
                                        frame = constants[44];
                                    } else if (kind == constants[42]) {
                                        frame = constants[45];
                                    } else {
                                        frame = constants[1];
                                    }
                                    delayTicks += constants[0];

                                    if (delayTicks > jitter % constants[43] + constants[43] &&
                                        System.currentTimeMillis() - (actionTime + seed) >= 0L) {
                                        state = constants[17];
                                    }
                                    // Aggressive units on this path blink between frames
                                    // constants[1] and constants[0] with the frame counter,
                                    // overriding the frame chosen by kind above.
                                    if (aggressive) {
                                        frame = MainCanvas.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if (aggressive) {
                                        frame = animations[kind].paletteData[animFrame];
                                    } else if (kind < constants[3]) {
                                        frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        frame = readFrame(MainCanvas.frameCounter);
                                    }
                                    delayTicks += constants[0];
                                    // Animation kinds 4 and 5 leave after only jitter %
                                    // constants[12] ticks and do not wait for actionTime plus
                                    // seed.
                                    if (delayTicks > jitter % constants[12]) {
                                        state = constants[17];
                                    }
                                    break;
                            }
                        }
                        break;
                    case 3:
                        // Attack state. With neither leader nor target set, a negative moveDir
                        // runs the anchor approach below and any other moveDir runs updateState.
                        // If a leader or target is set, the unit goes to updateMovement instead.
                        if (leader == null && target == null) {
                            if (moveDir < 0) {
                                // Aggressive kinds above constants[20] with imageData run their
                                // own two phases. Phase 0 plays imageData row constants[1] near
                                // the goal, or row constants[0] while far from it. Reaching a
                                // row's end switches to phase constants[0], which walks back to
                                // the origin.
                                if (aggressive && kind > constants[20]) {
                                    if (animations[kind].imageData != null) {
                                        if (delayTicks == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            if (animIndex == 0) {
                                                targetX = anchor.posX;
                                                targetY = anchor.posY;
                                            } else if (animIndex == constants[0]) {
                                                targetX = surface.x;
                                                targetY = surface.y;
                                            }
                                            if (MainCanvas.frameCounter % constants[18] == 0) {
                                                animFrame += constants[0];
                                            }
                                            // Near means within constants[51] horizontally or
                                            // within constants[43] vertically; closeness on either
                                            // axis alone is enough.
                                            if (TrigMath.abs(targetX - posX) < constants[51] || TrigMath.abs(targetY - posY) < constants[43]) {
                                                if (animFrame >= animations[kind].imageData[constants[1]].length) {
                                                    delayTicks = constants[0];
                                                    animFrame = constants[1];
                                                }
                                                frame = animations[kind].imageData[constants[1]][animFrame];
                                                break;
                                            }
                                            if (animFrame >= animations[kind].imageData[constants[0]].length) {
                                                delayTicks = constants[0];
                                                animFrame = constants[1];
                                            }
                                            frame = animations[kind].imageData[constants[0]][animFrame];
                                            break;
                                        } else if (delayTicks == constants[0]) {
                                            // In the return phase each tick closes 1/constants[45]
                                            // of the remaining gap unless a status flag holds the
                                            // unit. With a divisor of 4 for illustration, a gap of
                                            // 100 shrinks to 75, 57 and 43. Within constants[17]
                                            // on both axes, the unit settles into state
                                            // constants[18].
                                            if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                                                posX += (originX - posX) / constants[45];
                                                posY += (originY - posY) / constants[45];
                                            }
                                            if (TrigMath.abs(originX - posX) < constants[17] && TrigMath.abs(originY - posY) < constants[17]) {
                                                state = constants[18];
                                                delayTicks = constants[1];
                                                animFrame = constants[1];
                                                counter = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Approach frame for the remaining kinds. Kinds in the
                                // selectFrameParam group cycle a five-step sequence driven by the
                                // frame counter, and the rest alternate two frames with it.
                                if (kind == constants[19] || kind == constants[20]) {
                                    frame = constants[44];
                                } else if (kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                                    frame = constants[44];
                                } else if (kind == constants[5]) {
                                    frame = constants[46];
                                } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[28] || kind == constants[29] || kind == constants[30] || kind == constants[7]) {
                                    frame = constants[12];
                                } else if (kind == constants[41]) {
                                    frame = constants[45];
                                } else if (kind == constants[40] || kind == constants[3] || kind == constants[5] || kind == constants[21] || kind == constants[4] || kind == constants[42]) {
                                    frame = selectFrameParam(MainCanvas.frameCounter);
                                } else {
                                    frame = MainCanvas.frameCounter % constants[45] > constants[0] ? animations[kind].kind == constants[17] ? constants[12] : constants[1] : constants[0];
                                }
                                // Approach phase. The goal is the anchor when animIndex is 0 and
                                // the surface when animIndex equals constants[0]; otherwise it
                                // stays at constants[1] on both axes.
                                if (delayTicks == 0) {
                                    int goalX = constants[1];
                                    int goalY = constants[1];
                                    if (animIndex == 0) {
                                        goalX = anchor.posX;
                                        goalY = anchor.posY;
                                    } else if (animIndex == constants[0]) {
                                        goalX = surface.x;
                                        goalY = surface.y;
                                    }
                                    // Arrival frame, chosen when the goal is horizontally close or
                                    // the animation kind is 0. Kinds with exactly constants[12]
                                    // images use frame constants[1] and the others frame
                                    // constants[12].
                                    if (TrigMath.abs(goalX - posX) < constants[47] || TrigMath.abs(goalX - posX) < constants[17] || animations[kind].kind == 0) {
                                        if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                                            frame = constants[44];
                                        } else if (kind == constants[5]) {
                                            frame = constants[46];
                                        } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[7]) {
                                            frame = constants[12];
                                        } else if (kind == constants[40] || kind == constants[3] || kind == constants[4] || kind == constants[42]) {
                                            frame = selectFrameParam(MainCanvas.frameCounter);
                                        } else if (animations[kind].images.length == constants[12]) {
                                            frame = constants[1];
                                        } else {
                                            frame = constants[12];
                                        }
                                    }
                                    if (aggressive && (TrigMath.abs(goalX - posX) < constants[51] || TrigMath.abs(goalX - posX) < constants[43] || animations[kind].kind == 0)) {
                                        frame = animations[kind].images.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    // Aggressive units advance one imageData step per tick here.
                                    // They use row constants[1] when near the goal and row
                                    // constants[0] otherwise, and wrap each row at its end.
                                    if (aggressive) {
                                        animFrame += constants[0];

                                        if (TrigMath.abs(goalX - posX) < constants[51] || TrigMath.abs(goalY - posY) < constants[43]) {
                                            if (animFrame >= animations[kind].imageData[constants[1]].length) {
                                                animFrame = constants[1];
                                            }
                                            frame = animations[kind].imageData[constants[1]][animFrame];
                                        } else {
                                            if (animFrame >= animations[kind].imageData[constants[0]].length) {
                                                animFrame = constants[1];
                                            }
                                            frame = animations[kind].imageData[constants[0]][animFrame];
                                        }
                                    }
                                    // Landing on any of the arrival frames constants[12],
                                    // constants[44] or constants[46] switches to the return phase.
                                    if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                        delayTicks = constants[0];
                                    }
                                    // The slide toward the goal needs blocked2 and grounded both
                                    // set with blocked clear. The return code instead requires all
                                    // three flags clear.
                                    if (animations[kind].kind != 0 && !blocked && blocked2 && grounded) {
                                        posX += (goalX - posX) / constants[12];
                                    }

                                    // Leaving the band of spacing around originX on either side
                                    // also switches to the return phase.
                                    if (posX > originX + animations[kind].spacing) {
                                        delayTicks = constants[0];
                                    }
                                    if (posX < originX - animations[kind].spacing) {
                                        delayTicks = constants[0];
                                    }
                                    // Only animation kinds constants[45] and constants[17] follow
                                    // the goal vertically, closing 1/constants[52] of the gap per
                                    // tick.
                                    if ((animations[kind].kind == constants[45] || animations[kind].kind == constants[17]) && !blocked) {
                                        posY += (goalY - posY) / constants[52];
                                    }
                                    counter += constants[0];
                                    // Because && binds tighter than ||, this test has five
                                    // alternatives: an aggressive unit within constants[51] by
                                    // constants[53]; any unit within constants[54] on both axes;
                                    // counter past constants[54], which acts as a timeout; the
                                    // return phase already set; or, for pivots constants[55] and
                                    // constants[56], the imageData row reaching its length minus
                                    // constants[18]. Any one of them resolves the attack this
                                    // tick.
                                    if (aggressive && TrigMath.abs(goalX - posX) < constants[51] && TrigMath.abs(goalY - posY) < constants[53]
                                            || TrigMath.abs(goalX - posX) < constants[54] && TrigMath.abs(goalY - posY) < constants[54]
                                            || counter > constants[54] || delayTicks == constants[0] || animations != null
                                            && animations[kind].imageData != null
                                            && animFrame == animations[kind].imageData[constants[1]].length - constants[18]
                                            && (getAnimation().pivot == constants[55] || getAnimation().pivot == constants[56])) {
                                        delayTicks = constants[0];
                                        // An anchor attack resolves in one of three ways. An
                                        // aggressive close hit applies damage and plays a melee
                                        // effect. A distant anchor gets a projectile or ranged
                                        // effect. Anything between the two takes direct damage
                                        // without an effect.
                                        if (animIndex == 0) {
                                            if (aggressive && TrigMath.abs(goalX - posX) < constants[51] && TrigMath.abs(goalY - posY) < constants[53]) {
                                                // close hit: apply the damage and show the effect of this attack
                                                anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                dirty = constants[1] != 0;
                                                // Effects are chosen by the pivot of the current
                                                // animation. Directional ones use the plain spawn
                                                // when the anchor is to the right, and spawnMirrored
                                                // with constants[2] when it is to the left, so the
                                                // effect faces the anchor.
                                                if (getAnimation().pivot == constants[20]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[57], posX, posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[19]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[58], posX, posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[59]) {
                                                    // Pivot constants[59] attaches its effect to the
                                                    // anchor instead of spawning it at coordinates.
                                                    AnimationEffect.attach(constants[60], anchor, constants[12]);
                                                } else if (getAnimation().pivot == constants[61]) {
                                                    // hitFlash is raised only when the anchor is the
                                                    // player instance, but for this pivot hitFlashTicks
                                                    // is reset in either case. The later pivots reset it
                                                    // only for the player.
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                    }
                                                    World.hitFlashTicks = constants[1];
                                                    // Three ground effects: one at the anchor's x and
                                                    // two at constants[63] either side, all one tile
                                                    // below originY.
                                                    AnimationEffect.spawn(constants[62], anchor.posX, originY + TileMap.tileSize, constants[18]);
                                                    AnimationEffect.spawn(constants[62], anchor.posX - constants[63], originY + TileMap.tileSize, constants[18]);
                                                    AnimationEffect.spawn(constants[62], anchor.posX + constants[63], originY + TileMap.tileSize, constants[18]);
                                                } else if (getAnimation().pivot == constants[64]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    if (anchor.posX > posX) {
                                                        // The effect appears half the cached sprite height
                                                        // above posY, lowered by constants[17], and takes a
                                                        // different effect id for each side.
                                                        AnimationEffect.spawn(constants[65], posX, posY - accumulator / constants[18] + constants[17], constants[0]);
                                                    } else {
                                                        AnimationEffect.spawn(constants[66], posX, posY - accumulator / constants[18] + constants[17], constants[0]);
                                                    }
                                                    AnimationEffect.spawn(constants[67], anchor.posX, anchor.posY - anchor.anchorX / constants[18], constants[18]);
                                                    AnimationEffect.spawn(constants[67], anchor.posX - constants[63], anchor.posY - anchor.anchorX / constants[18], constants[18]);
                                                    AnimationEffect.spawn(constants[67], anchor.posX + constants[63], anchor.posY - anchor.anchorX / constants[18], constants[18]);
                                                } else if (getAnimation().pivot == constants[68]) {
                                                    if (anchor.posX > posX) {
                                                        // Effects from here on start half the cached width
                                                        // in front of the unit, on the side that faces the
                                                        // anchor.
                                                        AnimationEffect.spawn(constants[69], posX + elementCount / constants[18], posY - accumulator / constants[18] - constants[17], constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[69], posX - elementCount / constants[18], posY - accumulator / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimationEffect.attach(constants[70], anchor, constants[18]);
                                                } else if (getAnimation().pivot == constants[71]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    AnimationEffect.attach(constants[72], anchor, constants[18]);
                                                } else if (getAnimation().pivot == constants[73] || getAnimation().pivot == constants[74]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    // Pivots constants[73] and constants[74], like
                                                    // constants[77] and constants[78] below, produce the
                                                    // same burst: an attached effect plus four copies of
                                                    // constants[94] around the anchor, two of them
                                                    // raised by constants[63].
                                                    AnimationEffect.attach(constants[93], anchor, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                } else if (getAnimation().pivot == constants[75] || getAnimation().pivot == constants[76]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[58], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[58], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                    // Pivots constants[75] and constants[76] also spawn
                                                    // constants[95] at the unit itself, mirrored by its
                                                    // current direction.
                                                    AnimationEffect.spawnMirrored(constants[95], posX, posY, constants[0], (byte) direction);
                                                    AnimationEffect.attach(constants[72], anchor, constants[0]);
                                                } else if (getAnimation().pivot == constants[77] || getAnimation().pivot == constants[78]) {
                                                    if (anchor == Actor.getInstance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTicks = constants[1];
                                                    }
                                                    AnimationEffect.attach(constants[93], anchor, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                    AnimationEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                } else if (getAnimation().pivot == constants[79]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[80], posX + elementCount / constants[18], posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[80], posX - elementCount / constants[18], posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimationEffect.attach(constants[72], anchor, constants[0]);
                                                } else if (getAnimation().pivot == constants[81] || getAnimation().pivot == constants[82]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[83], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[83], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimationEffect.attach(constants[70], anchor, constants[0]);
                                                } else if (getAnimation().pivot == constants[56]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[83], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[83], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[55]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[58], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[58], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[84]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[85], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[85], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[86]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[77], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[77], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[87]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[57], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[57], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[88]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[77], posX + elementCount / constants[18], posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[77], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[89]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[90], posX + elementCount / constants[18], posY, constants[0]);
                                                        // Pivots constants[89] and constants[92] add a
                                                        // second effect at the anchor, whose direction
                                                        // argument follows the side the anchor is on.
                                                        AnimationEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[90], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimationEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[2]);
                                                    }
                                                } else if (getAnimation().pivot == constants[92]) {
                                                    if (anchor.posX > posX) {
                                                        AnimationEffect.spawn(constants[90], posX + elementCount / constants[18], posY, constants[0]);
                                                        AnimationEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimationEffect.spawnMirrored(constants[90], posX - elementCount / constants[18], posY, constants[0], (byte) constants[2]);
                                                        AnimationEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[2]);
                                                    }
                                                }
                                            } else if (TrigMath.abs(goalX - posX) >= constants[47] || TrigMath.abs(goalY - posY) >= constants[53]) {
                                                // out of reach: fire a projectile or a ranged effect
                                                if (aggressive) {
                                                    // Out of reach means at least constants[47] apart
                                                    // horizontally or constants[53] vertically. Pivots
                                                    // that fire a HomingBullet pass hitX, hitY and the
                                                    // anchor, so the bullet carries the damage; the
                                                    // other pivots apply the damage at once alongside
                                                    // their effects.
                                                    if (getAnimation().pivot == constants[20]) {
                                                        if (anchor.posX > posX) {
                                                            AnimationEffect.spawn(constants[24], anchor.posX, anchor.posY, constants[0]);
                                                        } else {
                                                            AnimationEffect.spawnMirrored(constants[24], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().pivot == constants[19]) {
                                                        if (anchor.posX > posX) {
                                                            AnimationEffect.spawn(constants[4], anchor.posX, anchor.posY, constants[0]);
                                                        } else {
                                                            AnimationEffect.spawnMirrored(constants[4], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getAnimation().pivot == constants[59] || getAnimation().pivot == constants[61]) {
                                                        // The bullet starts offset horizontally by
                                                        // (direction - constants[0]) times constants[53], so
                                                        // a unit facing one way fires from its own x, and it
                                                        // starts constants[52] above posY.
                                                        HomingBullet.spawn(posX + (direction - constants[0]) * constants[53], posY - constants[52], aggressive, fireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                    } else if (getAnimation().pivot == constants[64]) {
                                                        AnimationEffect.attach(constants[96], anchor, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[68]) {
                                                        if (anchor == Actor.getInstance()) {
                                                            World.hitFlash = constants[0];
                                                            World.hitFlashTicks = constants[1];
                                                        }
                                                        AnimationEffect.attach(constants[97], anchor, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[71]) {
                                                        HomingBullet.spawn(posX + (direction - constants[0]) * constants[98], posY - constants[98], aggressive, fireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                    } else if (getAnimation().pivot == constants[73] || getAnimation().pivot == constants[74]) {
                                                        if (anchor == Actor.getInstance()) {
                                                            World.hitFlash = constants[0];
                                                            World.hitFlashTicks = constants[1];
                                                        }
                                                        AnimationEffect.attach(constants[105], anchor, constants[18]);
                                                        AnimationEffect.spawn(constants[106], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                        AnimationEffect.spawn(constants[106], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[75] || getAnimation().pivot == constants[76]) {
                                                        if (anchor == Actor.getInstance()) {
                                                            World.hitFlash = constants[0];
                                                            World.hitFlashTicks = constants[1];
                                                        }
                                                        AnimationEffect.attach(constants[104], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[77] || getAnimation().pivot == constants[78]) {
                                                        HomingBullet.spawn(posX + (direction - constants[0]) * constants[53], posY - constants[52], aggressive, fireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                    } else if (getAnimation().pivot == constants[79]) {
                                                        AnimationEffect.attach(constants[99], anchor, constants[18]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[81] || getAnimation().pivot == constants[82]) {
                                                        AnimationEffect.attach(constants[103], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[56]) {
                                                        // The remaining pivots burst one effect on both
                                                        // sides of the anchor, constants[17] apart, and
                                                        // attach a third copy before applying the damage.
                                                        AnimationEffect.spawn(constants[93], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[93], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[93], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[55]) {
                                                        AnimationEffect.spawn(constants[100], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[100], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[100], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[84]) {
                                                        AnimationEffect.spawn(constants[57], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[57], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[57], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[86]) {
                                                        AnimationEffect.spawn(constants[85], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[85], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[85], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[87]) {
                                                        AnimationEffect.spawn(constants[77], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[77], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[77], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[88]) {
                                                        AnimationEffect.spawn(constants[58], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[58], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[58], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[89]) {
                                                        AnimationEffect.spawn(constants[101], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[101], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[101], anchor, constants[0]);
                                                        AnimationEffect.attach(constants[91], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    } else if (getAnimation().pivot == constants[92]) {
                                                        AnimationEffect.spawn(constants[102], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.spawn(constants[102], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                        AnimationEffect.attach(constants[102], anchor, constants[0]);
                                                        AnimationEffect.attach(constants[31], anchor, constants[0]);
                                                        dirty = constants[1] != 0;
                                                        anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                    }
                                                } else {
                                                    // Non-aggressive shooters fire altFireKind from
                                                    // constants[17] left of posX, with a vertical offset
                                                    // of direction times constants[43].
                                                    HomingBullet.spawn(posX - constants[17], posY + direction * constants[43], aggressive, altFireKind, getAnimation().pivot, hitX, hitY, anchor);
                                                }
                                                // dirty is cleared for every out-of-reach outcome,
                                                // so update will not add a second hit when the unit
                                                // leaves the attack state.
                                                dirty = constants[1] != 0;
                                            } else {
                                                // Between melee and ranged distance no effect is
                                                // spawned; the anchor just takes the damage.
                                                anchor.applyDamage(hitX, hitY, aggressive, getAnimation().pivot);
                                                dirty = constants[1] != 0;
                                            }
                                        } else if (animIndex == constants[0]) {
                                            // Surface attacks. A close arrival marks the surface
                                            // visible, and a distant one sends a homing bullet at
                                            // it, fired constants[52] higher for aggressive units.
                                            if (TrigMath.abs(goalX - posX) < constants[47] && TrigMath.abs(goalY - posY) < constants[53]) {
                                                surface.visible = constants[0] != 0;
                                            } else if (aggressive) {
                                                HomingBullet.spawnHoming(posX - constants[17], posY + direction * constants[43] - constants[52], surface);
                                            } else {
                                                HomingBullet.spawnHoming(posX - constants[17], posY + direction * constants[43], surface);
                                            }
                                            dirty = constants[1] != 0;
                                        }
                                    }
                                    // Facing is recomputed on every approach tick so that mirrored
                                    // drawing follows the goal.
                                    direction = posX < goalX ? constants[0] : constants[2];
                                    break;
                                }
                                // Return phase for the non-aggressive kinds, following the same
                                // easing and arrival rule as the aggressive return above.
                                if (delayTicks == constants[0]) {
                                    // return to the origin point
                                    if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                                        posX += (originX - posX) / constants[45];
                                        posY += (originY - posY) / constants[45];
                                    }
                                    if (TrigMath.abs(originX - posX) < constants[17] && TrigMath.abs(originY - posY) < constants[17]) {
                                        state = constants[18];
                                        delayTicks = constants[1];
                                        counter = constants[1];
                                    }
                                }
                                break;
                            }
                            // A non-negative moveDir goes through updateState, which plays the
                            // moveDir effect at the anchor instead of dealing damage.
                            updateState();
                            break;
                        }
                        // A leader or target is set. updateMovement plays the attack animation
                        // toward it, and moveTowardTarget, later in this tick, also moves the
                        // unit.
                        updateMovement();
                        break;
                    case 4:
                        // Short hold on frame constants[1] for jitter % constants[17] +
                        // constants[63] ticks. The unit is then lifted by constants[18] and moves
                        // to state constants[17].
                        bitPosition = constants[1];
                        frame = constants[1];
                        delayTicks += constants[0];

                        if (delayTicks > jitter % constants[17] + constants[63]) {
                            posY -= constants[18];
                            state = constants[17];
                            delayTicks = constants[1];
                        }
                        break;
                    case 5:
                        // The try catches a null paletteData. Aggressive units step their palette
                        // every constants[45] frames, and the movement itself is left to
                        // updateAction.
                        try {
                            if (MainCanvas.frameCounter % constants[45] == 0 && aggressive) {
                                animFrame += constants[0];
                                if (animFrame > animations[kind].paletteData.length - constants[0]) {
                                    animFrame = constants[1];
                                }
                            }
                        } catch (Exception err) {}
                        bitPosition = constants[1];
                        updateAction();
                        break;
                    case 6:
                        // Accelerating drop back to originY. On arrival the position is clamped to
                        // originY, so the unit never ends below its spawn line, and it moves to
                        // state constants[17].
                        bitPosition = constants[1];
                        delayTicks += constants[0];
                        posY += delayTicks;

                        if (posY >= originY) {
                            posY = originY;
                            delayTicks = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        // Timed hold run by chooseFrame, using the timer that resetTimer sets.
                        chooseFrame();
                        break;
                    case 8:
                        frame = constants[1];
                        break;
                    case 9:
                        // Plays this kind's frameTable row and parks the unit in state
                        // constants[8] once the sequence yields constants[0].
                        frame = frameValue(MainCanvas.frameCounter);
                        if (frame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                }
                // Runs in every state, so a leader or target pulls a non-aggressive unit even
                // outside the attack state.
                moveTowardTarget();
                if (dying && countValue <= 0) {
                    // Removal happens while this unit's update is still running. Units with a
                    // positive fireKind are also unregistered from Task.
                    World.units.removeElement(this);
                    if (fireKind > 0) {
                        Task.unregister(this);
                    }
                }
                // Passes the state left after this tick to purgeStale, which is inherited from
                // RenderQueue.
                purgeStale((byte) constants[0], state);
            }
        }
    }
    
    /**
     * Restarts the unit. countValue goes to constants[1] and bitOffset is stamped with the current
     * time, which opens the 1200 ms window used by kinds constants[13] and constants[14]. With a
     * ground actor set, only hasTarget changes. Otherwise the unit enters state constants[0], with
     * delayTicks constants[112] as its starting speed and no bounce cooldown.
     */
    public final void reset() {
        if (guard6 != guard6) {
        }
        this.countValue = Unit.constants[1];
        this.bitOffset = System.currentTimeMillis();
        
        if (this.ground != null) {
            this.hasTarget = ((Unit.constants[0] != 0)?true:false);
            return;
        }
        this.hasTarget = ((Unit.constants[0] != 0)?true:false);
        this.countValue = Unit.constants[1];
        this.state = Unit.constants[0];
        this.delayTicks = Unit.constants[112];
        // A left shift multiplies by a power of two. With direction 1 and a shift of 2, for
        // illustration, counter starts at -4, pushing the unit against its facing.
        this.counter = -this.direction << Unit.constants[18];
        this.animPhase = Unit.constants[1];
    }
    
    /**
     * Draws the unit, its health bar, caption and status icons, but only while isBlocked reports
     * it on screen and drawable. The body is drawn inside a try, so a missing image or frame skips
     * the rest of the body without stopping the bar and icons. The attacking icon is drawn last,
     * and each of its phases ends the method.
     */
    public final void render(ScaledGraphics gfx) {
        if (guard6 != guard6) {
        }
        
        if (this.isBlocked()) {
            int y3 = this.posY;
            
            // Four kinds bob vertically: amp steps through Actor.buffer on every render and wraps
            // to constants[1] past the end.
            if (this.kind == Unit.constants[114] || this.kind == Unit.constants[115] || this.kind == Unit.constants[116] || this.kind == Unit.constants[117]) {
                this.amp += Unit.constants[0];
                
                if (this.amp > Actor.buffer.length - Unit.constants[0]) {
                    this.amp = (byte) Unit.constants[1];
                }
            }
            
            // amp starts at zero, so every unit adds Actor.buffer at its current index, not only
            // the four bobbing kinds.
            if (this.amp >= 0) {
                y3 += Actor.buffer[this.amp];
            }
            
            SpriteData2 sprite = Unit.animations[this.kind];
            
            // Width and height are measured once from the first image and cached for the bar and
            // the effects. Aggressive units use constants[63] for both because they draw from
            // parts.
            if (!this.aggressive) {
                if (this.elementCount == 0) {
                    this.elementCount = ScaledGraphics.getImageWidth(sprite.images[Unit.constants[1]]);
                }
                
                if (this.accumulator == 0) {
                    this.accumulator = ScaledGraphics.getImageHeight(sprite.images[Unit.constants[1]]);
                }
            } else {
                this.elementCount = Unit.constants[63];
                this.accumulator = Unit.constants[63];
            }
            
            // paintAll and paintOverlay from RenderQueue run before and after the body, at the
            // same position.
            this.paintAll(gfx, this.posX, y3, Unit.constants[1]);
            
            try {
                // Whole-image transform from facing: constants[1] when direction is positive,
                // constants[18] otherwise. Kind constants[119] never flips.
                int transform = (this.direction > 0) ? Unit.constants[1] : Unit.constants[18];
                
                if (this.kind == Unit.constants[119]) {
                    transform = Unit.constants[1];
                }
                
                // Kinds constants[13] and constants[14] in state constants[0] take the timed
                // shrinking path below; every other unit draws normally.
                if (this.kind != Unit.constants[13] && this.kind != Unit.constants[14] || this.state != Unit.constants[0]) {
                    if (this.aggressive) {
                        if (this.getAnimation().frames == null) {
                        } else if (this.kind < Unit.constants[113]) {
                            LevelData lvl = this.getAnimation().frames[this.frame];
                            
                            for (int k = Unit.constants[1]; k < lvl.yOffsets.length; ++k) {
                                SpriteData2 mobData = this.getAnimation();
                                byte part = lvl.tileIds[k];
                                Vec region = mobData.parts[part];
                                
                                if (this.direction > 0) {
                                    gfx.drawRegion(this.getAnimation().images[Unit.constants[1]], region.x, region.y, region.speed, region.depth, Unit.constants[1], this.posX + lvl.yOffsets[k], y3 + lvl.xOffsets[k] - Unit.constants[0], Unit.constants[52]);
                                } else {
                                    gfx.drawRegion(this.getAnimation().images[Unit.constants[1]], region.x, region.y, region.speed, region.depth, Unit.constants[18], this.posX - lvl.yOffsets[k], y3 + lvl.xOffsets[k] - Unit.constants[0], Unit.constants[47]);
                                }
                            }
                        } else {
                            // Kinds from constants[113] upward cycle paletteData here and draw in
                            // two passes. Parts with a non-zero tileFlags are drawn first, then
                            // drawFrame adds the parts whose flag is zero.
                            Unit self = this;
                            ScaledGraphics outerGfx = gfx;
                            
                            try {
                                // The palette advances every constants[18] frames except in the
                                // attack state, where the attack code sets the frame itself. It
                                // wraps to constants[1] past the end.
                                if (MainCanvas.frameCounter % Unit.constants[18] == 0 && self.state != Unit.constants[12]) {
                                    self.cycleStep += Unit.constants[0];
                                    
                                    if (self.cycleStep > self.getAnimation().paletteData.length - Unit.constants[0]) {
                                        self.cycleStep = Unit.constants[1];
                                    }
                                    
                                    self.frame = self.getAnimation().paletteData[self.cycleStep];
                                }
                                
                                LevelData rd = self.getAnimation().frames[self.frame];
                                
                                for (int m = Unit.constants[1]; m < rd.yOffsets.length; ++m) {
                                    if (rd.tileFlags[m] == 0) {
                                        continue;
                                    }
                                    SpriteData2 anim = self.getAnimation();
                                    byte partIndex = rd.tileIds[m];
                                    Vec region;
                                    int rgnX = (region = anim.parts[partIndex]).x;
                                    int rgnY = region.y;
                                    int rgnW = region.speed;
                                    int rgnH = region.depth;
                                    int oX = rd.yOffsets[m];
                                    short mT = rd.xOffsets[m];
                                    // Source regions are clamped to the image. A start beyond the
                                    // edge resets to constants[1], and an overlong region is cut:
                                    // x 90 with width 20 on a 100-pixel-wide image is trimmed to
                                    // width 10.
                                    if (rgnX > self.getAnimation().images[Unit.constants[1]].getWidth()) {
                                        rgnX = Unit.constants[1];
                                    }
                                    if (rgnY > self.getAnimation().images[Unit.constants[1]].getHeight()) {
                                        rgnY = Unit.constants[1];
                                    }
                                    if (rgnX + rgnW > self.getAnimation().images[Unit.constants[1]].getWidth()) {
                                        rgnW = self.getAnimation().images[Unit.constants[1]].getWidth() - rgnX;
                                    }
                                    if (rgnY + rgnH > self.getAnimation().images[Unit.constants[1]].getHeight()) {
                                        rgnH = self.getAnimation().images[Unit.constants[1]].getHeight() - rgnY;
                                    }
                                    // A part whose attribute equals constants[0] asks for
                                    // transform constants[18].
                                    int flip = (rd.attributes[m] == Unit.constants[0]) ? Unit.constants[18] : Unit.constants[1];
                                    // When direction equals constants[0], the flip is swapped and
                                    // oX is mirrored about posX, the part width included.
                                    if (self.direction == Unit.constants[0]) {
                                        if (flip == Unit.constants[18]) {
                                            flip = Unit.constants[1];
                                            oX = -(oX + rgnW);
                                        } else {
                                            flip = Unit.constants[18];
                                            oX = -(oX + rgnW);
                                        }
                                    }
                                    outerGfx.drawRegion(self.getAnimation().images[Unit.constants[1]], rgnX, rgnY, rgnW, rgnH, flip, self.posX + oX, self.posY + mT, Unit.constants[1]);
                                }
                            } catch (Exception ex) {}
                            this.drawFrame(gfx);
                        }
                    } else if (this.kind == Unit.constants[3] && this.state != Unit.constants[8]) {
                        // Whole-image draw of images[frame] at full size, with the transform taken
                        // from facing.
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]), transform, this.posX, y3, LookupTables.endState);
                    } else {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]), transform, this.posX, y3, LookupTables.endState);
                    }
                } else {
                    long elapsed;
                    
                    // Shrinking draw, measured from bitOffset. Full height is drawn for 400 ms,
                    // constants[12]/constants[17] of the height until 800 ms, 1/constants[12]
                    // until 1200 ms, and nothing afterwards. At 1200 ms, update's state case 1
                    // moves the unit on.
                    if ((elapsed = System.currentTimeMillis()) - this.bitOffset < 400L) {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]), transform, this.posX, y3, LookupTables.endState);
                    } else if (elapsed - this.bitOffset < 800L) {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), Unit.constants[12] * ScaledGraphics.getImageHeight(sprite.images[this.frame]) / Unit.constants[17], transform, this.posX, y3, LookupTables.endState);
                    } else if (elapsed - this.bitOffset < 1200L) {
                        gfx.drawRegion(sprite.images[this.frame], Unit.constants[1], Unit.constants[1], ScaledGraphics.getImageWidth(sprite.images[this.frame]), ScaledGraphics.getImageHeight(sprite.images[this.frame]) / Unit.constants[12], transform, this.posX, y3, LookupTables.endState);
                    }
                    // An atlas overlay cycles with the frame counter modulo constants[8]. Three
                    // ranges each show a different frame, and the rest of the cycle shows none.
                    if (MainCanvas.frameCounter % Unit.constants[8] < Unit.constants[18]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[120], this.posX, y3, Unit.constants[1], LookupTables.endState);
                    } else if (MainCanvas.frameCounter % Unit.constants[8] < Unit.constants[45]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[121], this.posX, y3, Unit.constants[1], LookupTables.endState);
                    } else if (MainCanvas.frameCounter % Unit.constants[8] < Unit.constants[44]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[122], this.posX, y3, Unit.constants[1], LookupTables.endState);
                    }
                }

                this.paintOverlay(gfx, this.posX, y3, Unit.constants[1]);
            } catch (Exception ex2) {}
            
            int y;
            
            y = (y3);
            
            // The bar appears only when the player's hoverItem equals this unit and state differs
            // from constants[0]. Units that are not hovered can still show a caption and status
            // icons below.
            if (Actor.getInstance().hoverItem != null && Actor.getInstance().hoverItem.equals(this) && this.state != Unit.constants[0]) {
                
                if (this.aggressive) {
                    // The larger of inputCount and countValue counts as a full bar, so the
                    // percentage never exceeds 100. With countValue 30 and inputCount 60 it is 30
                    // * 100 / 60 = 50. The product is formed as a long, so large counts do not
                    // overflow int.
                    int maxCount = (this.inputCount < this.countValue) ? this.countValue : this.inputCount;
                    
                    int healthPercent = (int) (this.countValue * 100L / maxCount);
                    
                    int barWidth = this.elementCount;
                    int progH = Unit.constants[45];
                    
                    // aggressive is true in this branch, so this bar is always widened by half and
                    // drawn at height constants[44].
                    if (this.fireKind == Unit.constants[0] || this.fireKind == Unit.constants[18] || this.fireKind == Unit.constants[12] || this.aggressive) {
                        progH = Unit.constants[44];
                        barWidth += barWidth / Unit.constants[18];
                    }
                    
                    // Two pixels are added before the fill width is scaled. The fill never drops
                    // below constants[18], so an almost empty bar stays visible.
                    barWidth += 2;
                    int healthBarWidth = barWidth * healthPercent / Unit.constants[9];
                    
                    if (healthBarWidth < Unit.constants[18]) {
                        healthBarWidth = Unit.constants[18];
                    }
                    
                    // Kinds constants[73] and constants[79] draw their bar constants[52] higher.
                    if (this.kind == Unit.constants[73] || this.kind == Unit.constants[79]) {
                        y = y3 - Unit.constants[52];
                    }
                    
                    // Kinds constants[57] and constants[85] show an atlas frame instead of the
                    // drawn bar.
                    if (this.kind == Unit.constants[57] || this.kind == Unit.constants[85]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[124], this.posX, y - this.accumulator, Unit.constants[1], Unit.constants[125]);
                    } else {
                        // Background in colour constants[123], fill in the colour from getTier,
                        // then an outline in colour constants[1], all from the same top-left
                        // corner.
                        gfx.setColor(Unit.constants[123]);
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                        gfx.setColor(this.getTier());
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], healthBarWidth, progH);
                        gfx.setColor(Unit.constants[1]);
                        gfx.drawRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                    }
                } else {
                    // The same bar for non-aggressive units, except that kinds above constants[56]
                    // start from half the width and widening depends only on fireKind.
                    int maxCount = (this.inputCount < this.countValue) ? this.countValue : this.inputCount;
                    
                    int healthPercent = (int) (this.countValue * 100L / maxCount);
                    
                    int barWidth = this.elementCount;
                    
                    if (this.kind > Unit.constants[56]) {
                        barWidth = this.elementCount / Unit.constants[18];
                    }
                    
                    int progH = Unit.constants[45];
                    
                    if (this.fireKind == Unit.constants[0] || this.fireKind == Unit.constants[18] || this.fireKind == Unit.constants[12] || this.aggressive) {
                        progH = Unit.constants[44];
                        barWidth += barWidth / Unit.constants[18];
                    }
                    
                    barWidth += 2;
                    int healthBarWidth = barWidth * healthPercent / Unit.constants[9];
                    
                    if (healthBarWidth < Unit.constants[18]) {
                        healthBarWidth = Unit.constants[18];
                    }
                    
                    if (this.kind == Unit.constants[73] || this.kind == Unit.constants[79]) {
                        y = y3 - Unit.constants[52];
                    }
                    
                    if (this.kind == Unit.constants[57] || this.kind == Unit.constants[85]) {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[124], this.posX, y - this.accumulator, Unit.constants[1], Unit.constants[125]);
                    } else {
                        gfx.setColor(Unit.constants[123]);
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                        gfx.setColor(this.getTier());
                        gfx.fillRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], healthBarWidth, progH);
                        gfx.setColor(Unit.constants[1]);
                        gfx.drawRect(this.posX - barWidth / Unit.constants[18] - Unit.constants[0], y - this.accumulator - Unit.constants[54], barWidth, progH);
                    }
                }
                
                // Caption from EncodedStrings.statusLabels for fireKind constants[0],
                // constants[18] or constants[12]; the last uses fontNote instead of fontCaption.
                // It sits constants[126] above the sprite top so that it clears the bar.
                if (this.fireKind > 0) {
                    if (this.fireKind == Unit.constants[0]) {
                        BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y - this.accumulator - Unit.constants[126], Unit.constants[18], BitmapFont.fontLabel);
                    } else if (this.fireKind == Unit.constants[18]) {
                        BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y - this.accumulator - Unit.constants[126], Unit.constants[18], BitmapFont.fontLabel);
                    } else if (this.fireKind == Unit.constants[12]) {
                        BitmapFont.fontNote.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y - this.accumulator - Unit.constants[126], Unit.constants[18], BitmapFont.fontLabel);
                    }
                    
                    if (this.attacked) {
                        // With a caption, the attacked icon sits higher, at constants[128];
                        // without one, at constants[53].
                        SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y - this.accumulator - Unit.constants[128], Unit.constants[1], Unit.constants[125]);
                    }
                } else if (this.attacked) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y - this.accumulator - Unit.constants[53], Unit.constants[1], Unit.constants[125]);
                }
            } else if (this.fireKind > 0) {
                // Without hover there is no bar, so the caption sits lower, only constants[52]
                // above the sprite top.
                if (this.fireKind == Unit.constants[0]) {
                    BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y3 - this.accumulator - Unit.constants[52], Unit.constants[18], BitmapFont.fontLabel);
                } else if (this.fireKind == Unit.constants[18]) {
                    BitmapFont.fontCaption.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y3 - this.accumulator - Unit.constants[52], Unit.constants[18], BitmapFont.fontLabel);
                } else if (this.fireKind == Unit.constants[12]) {
                    BitmapFont.fontNote.drawOutlinedText(gfx, EncodedStrings.statusLabels[this.fireKind], this.posX, y3 - this.accumulator - Unit.constants[52], Unit.constants[18], BitmapFont.fontLabel);
                }
                if (this.attacked) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y3 - this.accumulator - Unit.constants[129], Unit.constants[1], Unit.constants[125]);
                }
            } else if (this.attacked) {
                SpriteAtlas.drawFrame(gfx, Unit.constants[127], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[125]);
            }
            // blocked blinks between two atlas frames on alternate frames. blocked2 shows one
            // fixed frame at the unit's position.
            if (this.blocked) {
                if (MainCanvas.frameCounter % Unit.constants[18] == 0) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[130], this.posX, y3 - this.accumulator / Unit.constants[18], Unit.constants[1], Unit.constants[12]);
                } else {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[131], this.posX, y3 - this.accumulator / Unit.constants[18], Unit.constants[1], Unit.constants[12]);
                }
            }
            if (this.blocked2) {
                SpriteAtlas.drawFrame(gfx, Unit.constants[132], this.posX, y3, Unit.constants[1], Unit.constants[125]);
            }
            if (this.grounded) {
                // grounded cycles three atlas frames by frameCounter % constants[44], each shown
                // for two phase values. Phases outside the listed values draw nothing.
                int phase;
                if ((phase = MainCanvas.frameCounter % Unit.constants[44]) != 0 && phase != Unit.constants[0]) {
                    if (phase != Unit.constants[18] && phase != Unit.constants[12]) {
                        if (phase == Unit.constants[45] || phase == Unit.constants[17]) {
                            SpriteAtlas.drawFrame(gfx, Unit.constants[133], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[12]);
                        }
                    } else {
                        SpriteAtlas.drawFrame(gfx, Unit.constants[134], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[12]);
                    }
                } else {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[135], this.posX, y3 - this.accumulator - Unit.constants[17], Unit.constants[1], Unit.constants[12]);
                }
            }
            if (this.attacking) {
                // attacking steps through constants[49] phases, each drawing one of four atlas
                // frames at one of four spots around the sprite. Every phase that draws ends
                // render.
                int phase;
                if ((phase = MainCanvas.frameCounter % Unit.constants[49]) == 0) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[0]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[18]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[12]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX - this.elementCount / Unit.constants[18], y3 - this.accumulator + this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[45]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[17]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[44]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[46]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[8]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[16]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[43]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[140]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX - this.elementCount / Unit.constants[18], y3, Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[54]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[136], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[111]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[137], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[118]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[138], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                    return;
                }
                if (phase == Unit.constants[53]) {
                    SpriteAtlas.drawFrame(gfx, Unit.constants[139], this.posX + this.elementCount / Unit.constants[18], y3 - this.accumulator / Unit.constants[45], Unit.constants[1], Unit.constants[12]);
                }
            }
        }
    }
 /**
  * Scans World.units from the newest entry to the oldest and returns the first non-aggressive unit
  * whose typeId equals type, that is, the most recently added match. Null entries are skipped, and
  * null is returned when nothing matches.
  */
 public static Unit findActive(int type) {
	 if (guard6 != guard6) {
	 }

	final int last = World.units.size() - constants[0];

	for (int index = last; index >= 0; --index) {
		final Unit unit;
		if ((unit = (Unit) World.units.elementAt(index)) != null && unit.typeId == type && !unit.aggressive) {
			return unit;
		}
	}

		return null;
	}
	/**
	 * Reports whether the unit should be drawn. Every rejection returns constants[1] != 0, and the
	 * last line returns the other value only when state is non-zero. The lower view edge allows
	 * constants[98] extra pixels so that units standing just below it still draw.
	 */
	public final boolean isBlocked() {
	 if (guard6 != guard6) {
	 }

	 	if (posX < World.viewX) {
	 		return constants[1] != 0;
	 	}

		if (posX > World.viewX + World.viewWidth) {
			return constants[1] != 0;
		}

		if (posY < World.viewY) {
			return constants[1] != 0;
		}

		if (posY > World.viewY + World.viewHeight + constants[98]) {
			return constants[1] != 0;
		}

		if (animations[kind] == null) {
			return constants[1] != 0;
		}

		// Non-aggressive units need images[frame] to exist. Kinds constants[4], constants[5] and
		// constants[7] are hidden while parked in state constants[8], and kind constants[21] is
		// hidden on frames 0 and constants[0].
		if (!aggressive) {
			if (frame >= animations[kind].images.length) {
				return constants[1] != 0;
			}

			if (animations[kind].images[frame] == null) {
				return constants[1] != 0;
			}

			if (kind != constants[4] && kind != constants[5] && kind != constants[7]) {
				if (kind == constants[21] && (frame == constants[0] || frame == 0)) {
					return constants[1] != 0;
				}
			} else if (state == constants[8]) {
				return constants[1] != 0;
			}
		}

		return state == 0 ? constants[1] != 0 : constants[0] != 0;
	}
	// Packs every four characters of constantData into one int.
	private static void initConstants() {
	 if (guard6 != guard6) {
	 }
	final String data = constantData;
		// Characters beyond the last multiple of four are ignored, so constants gets length / 4
		// entries.
		final int count = data.length() / 4;
	constants = new int[count];

		for(int index = 0; index < count; ++index) {
		// Big-endian order: the first char fills the top byte. Chars with codes 0, 0, 1, 2 give
		// 0x0102 = 258. A char above 255 would spill into the neighbouring byte, so each char of
		// the data has to stay within a byte.
		constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
		}

		}
		/**
		 * Decodes a byte array whose last two bytes are a checksum. Each payload byte is unmasked
		 * with its position and a 16-byte key, then checked with a rolling hash. A mismatch
		 * returns an empty string, and so does a failure of UTF-8 decoding.
		 */
		private static String decodeString171(byte[] encoded) {
	 if (guard6 != guard6) {
	 }
	final int length = encoded.length - 2;
	byte[] decoded = new byte[length];
	byte[] key = new byte[]{};

		for(int index = 0; index < length; ++index) {
		byte value = encoded[index];
		// Per byte: unsigned value XOR (index * 13 & 255) XOR key[(index * 7 + 3) & 15], minus
		// key[index & 15], kept to 8 bits. Both key positions wrap at 16.
		decoded[index] = (byte)((value & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
		}

		int checksum = 0;

		for(int pos = 0; pos < length; ++pos) {
		// Rolling hash kept to 16 bits: checksum * 31 + byte, masked with 0xFFFF. For decoded
		// bytes 1 and 2 it runs 1, then 31 + 2 = 33.
		checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
		}

		// The last two bytes hold the expected checksum.
		int expected = ((encoded[length] & 255) << 8) + (encoded[length + 1] & 255);
		if (checksum != expected) {
		return "";
		} else {
			try {
			return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
		return "";
			}
		}
	}
	/**
	 * Sets target. Each tick, moveTowardTarget then eases a non-aggressive unit toward it until
	 * arrival, and holds an aggressive unit in the attack state instead.
	 */
	public final void setParent(Actor actor) {
	 if (guard6 != guard6) {
	 }
	 	target = actor;
	}
	/**
	 * Patrol movement for state case 5, chosen by the animation's kind (0 to 5). It does nothing
	 * while Settings.isPaused() is true. It freezes on frame constants[1] when blocked or grounded
	 * is set without blocked2. Any exception, such as a missing paletteData, just ends the tick.
	 */
	private void updateAction() {
	 if (guard6 != guard6) {
	 }

	 	try {
			if (Settings.isPaused()) {
				return;
			}

				// A set hasTarget switches to state constants[0]. With a ground actor, counter
				// comes from that actor's facing shifted left by constants[12].
				if (hasTarget) {
					state = constants[0];
					if (ground != null)
						counter = ground.facing << constants[12];
					stateTimer = constants[112];
					animPhase = constants[1];
				}

				if (!blocked2) {
					if (blocked || grounded) {
						frame = constants[1];
						return;
					}

					byte step;

					switch (animations[kind].kind) {
						// Animation kind 0 never moves. Kind constants[21] is additionally
						// switched to state constants[16].
						case 0:
							if (kind == constants[21]) {
								state = constants[16];
							}

							frame = constants[1];
							return;
						case 1:
						case 3:
						case 2:
							// Step size. A count of constants[0] skips movement on frames where
							// frameCounter % constants[18] equals constants[0]. Counts above
							// constants[18] add jitter % constants[18]. Other counts lose
							// constants[0] on those alternate frames.
							if ((step = animations[kind].count) == constants[0]) {
								if (MainCanvas.frameCounter % constants[18] == constants[0]) {
									return;
								}
							} else if (step > constants[18]) {
								step += jitter % constants[18];
							} else if (MainCanvas.frameCounter % constants[18] == constants[0] && animations[kind].count != 0) {
								step -= constants[0];
							}

							posX += step * direction;
							// Random break from the patrol. When randomRange(constants[1],
							// spacing) hits spacing / constants[12], the unit enters state
							// constants[18] and stamps actionTime, which the wait in update's
							// state case 2 is measured from.
							if (TrigMath.randomRange(constants[1], animations[kind].spacing) == animations[kind].spacing / constants[12]) {
								state = constants[18];
								actionTime = System.currentTimeMillis();
							}

							// Patrol band. Beyond originX + spacing the unit turns to
							// constants[2], and below originX - spacing it turns to constants[0].
							// Kinds constants[3] and constants[6] also switch to state
							// constants[16] at either edge.
							if (posX > originX + animations[kind].spacing) {
								direction = constants[2];

								if (kind == constants[3] || kind == constants[6]) {
									state = constants[16];
									stateTimer = constants[1];
								}
							} else if (posX < originX - animations[kind].spacing) {
								direction = constants[0];
								if (kind == constants[3] || kind == constants[6]) {
									state = constants[16];
									stateTimer = constants[1];
								}
							}

							if (!aggressive) {
								if (kind < constants[3]) {
									frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
								} else {
									frame = this.readFrame(MainCanvas.frameCounter);
								}
							} else {
								frame = animations[kind].paletteData[animFrame];
							}

							return;
						case 4:
							// Animation kind 4 for kinds from constants[113] upward moves only
							// while cache is set.
							if (kind >= constants[113]) {
								if (cache != null) {
									byte baseStep = animations[kind].count;
									byte plainStep = animations[kind].count;
									// While cache is active, meaning its state is neither
									// constants[0] nor constants[44], and it is farther than
									// spacing by distance(), the horizontal step grows by
									// constants[18].
									if (cache.state != constants[0] && cache.state != constants[44] && distance(posX, posY, cache.posX, cache.posY) > animations[kind].spacing) {
										baseStep = (byte) (animations[kind].count + constants[18]);
									}

									byte moveX = (byte) (baseStep + jitter % constants[18]);
									byte moveY = (byte) (plainStep + jitter % constants[18]);
									// With cache active, the latches are cleared and the normal
									// band turn applies. With cache inactive, crossing the band
									// sets a latch that keeps the unit heading back toward originX
									// until cache becomes active again.
									if (cache.state != constants[0] && cache.state != constants[44]) {
										hasPending = constants[1] != 0;
										isFinal = constants[1] != 0;
										if (posX > originX + animations[kind].spacing) {
											direction = constants[2];
											if (kind == constants[4] || kind == constants[5]) {
												state = constants[16];
											}

											stateTimer = constants[1];
										} else if (posX < originX - animations[kind].spacing) {
											direction = constants[0];
											if (kind == constants[4] || kind == constants[5]) {
												state = constants[16];
											}

											stateTimer = constants[1];
										}
									} else if (posX - originX >= animations[kind].spacing) {
										isFinal = constants[0] != 0;
										hasPending = constants[1] != 0;
									} else if (originX - posX >= animations[kind].spacing) {
										hasPending = constants[0] != 0;
										isFinal = constants[1] != 0;
									}

									if (isFinal) {
										direction = constants[2];
									}

									if (hasPending) {
										direction = constants[0];
									}

									posX += moveX * direction;
									// Vertical bobbing runs on frames where frameCounter %
									// constants[43] exceeds constants[18]. The four kinds that bob
									// through render's Actor.buffer offset are excluded.
									if (MainCanvas.frameCounter % constants[43] > constants[18] && kind != constants[114] && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
										animSet = (byte)constants[2];
										posY += moveY * dirY;
									}

									// The band's lower edge is fixed at originY + constants[47].
									// Its upper edge moves with the frame counter, from
									// constants[52] to constants[52] + constants[43] - 1 above
									// originY, so the turning height varies from pass to pass.
									if (posY > originY + constants[47]) {
										dirY = constants[2];
									} else if (posY < originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
										dirY = constants[0];
									}

									if (!aggressive) {
										if (kind < constants[3]) {
											frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
										} else {
											frame = this.readFrame(MainCanvas.frameCounter);
										}
									}
								}
							} else {
								// Kinds below constants[113] step by count plus jitter %
								// constants[18] on every tick, with the same band and bobbing
								// rules but without watching cache.
								step = (byte) (animations[kind].count + jitter % constants[18]);
								posX += step * direction;
								if (MainCanvas.frameCounter % constants[43] > constants[18] && kind != constants[114] && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
									animSet = (byte)constants[2];
									posY += step * dirY;
								}

								if (posX > originX + animations[kind].spacing) {
									direction = constants[2];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}

									stateTimer = constants[1];
								} else if (posX < originX - animations[kind].spacing) {
									direction = constants[0];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}

									stateTimer = constants[1];
								}

								if (posY > originY + constants[47]) {
									dirY = constants[2];
								} else if (posY < originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
									dirY = constants[0];
								}

								if (aggressive) {
									frame = animations[kind].paletteData[animFrame];
								} else {
									if (kind < constants[3]) {
										frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
									} else {
										frame = this.readFrame(MainCanvas.frameCounter);
									}
								}
							}

							return;
						case 5:
							// Animation kind 5 bobs without any kind exclusion, and its vertical
							// step adds (frameCounter + jitter) % constants[18]. At a band edge
							// most kinds go to state constants[18], while kinds constants[4] and
							// constants[5] go to constants[16].
							step = (byte) (animations[kind].count + jitter % constants[18]);
							posX += step * direction;
							byte stepY = (byte) (step + (MainCanvas.frameCounter + jitter) % constants[18]);
							if (MainCanvas.frameCounter % constants[43] > constants[18]) {
								posY += stepY * dirY;
							}

							if (posX > originX + animations[kind].spacing) {
								direction = constants[2];
								if (kind != constants[4] && kind != constants[5]) {
									state = constants[18];
								} else {
									state = constants[16];
								}

								stateTimer = constants[1];
							} else if (posX < originX - animations[kind].spacing) {
								direction = constants[0];
								if (kind != constants[4] && kind != constants[5]) {
									state = constants[18];
								} else {
									state = constants[16];
								}

								stateTimer = constants[1];
							}

							if (posY > originY + constants[47]) {
								dirY = constants[2];
							} else if (posY < originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
								dirY = constants[0];
							}

							// On a tile flagged with constants[18] the unit always turns upward.
							// On some frames it also snaps posY with TileMap.alignToTile and
							// switches to state constants[45].
							if (TileMap.hasFlagAt(posX, posY, constants[18])) {
								if (MainCanvas.frameCounter % constants[43] > constants[17]) {
									posY = TileMap.alignToTile(posY);
									state = constants[45];
									stateTimer = constants[1];
								}

								dirY = constants[2];
							}

							if (!aggressive) {
								if (kind < constants[3]) {
									// Non-aggressive kinds below constants[3] alternate frames
									// constants[12] and constants[0] here, unlike the constants[1]
									// and constants[0] pair used by the other movement kinds.
									frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
								} else {
									frame = this.readFrame(MainCanvas.frameCounter);
								}
							} else {
								frame = animations[kind].paletteData[animFrame];
							}
							default:
					}
				}
			} catch (Exception exception) {
			return;
			}

	}
	/**
	 * Colour for the health bar fill, chosen by headerOffset. Two exact values give constants[142]
	 * and constants[143]. Values up to constants[0], and any other value, give constants[141].
	 */
	public final int getTier() {
	 	if (guard6 != guard6) {
	 	}

		if (headerOffset <= constants[0]) {
			return constants[141];
		} else if (headerOffset == constants[18]) {
			return constants[142];
		} else if (headerOffset == constants[12]) {
			return constants[143];
		}

		return constants[141];
	}
    /**
     * Aims the unit at surface. It enters the attack state with animIndex constants[0], so update
     * uses surface.x and surface.y as the goal. Clearing delayTicks and counter starts the
     * approach in phase 0 with a fresh timeout.
     */
    public final void setLevel(SpriteInfo surface) {
        if (opaqueGuard != opaqueGuard) {
        }
        this.surface = surface;
        delayTicks = constants[1];
        counter = constants[1];
        state = constants[12];
        animIndex = constants[0];
    }
    /**
     * Frame for tick i from frameData row kind - constants[3], cycling as i % row length: a row of
     * length 4 read at tick 10 yields element 2. Six kinds always get constants[1]. A kind below
     * constants[3], a missing row or an empty row also returns constants[1] through the catch.
     */
    private int readFrame(int i) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            int i1 = i % frameData[kind - constants[3]].length;
            if (kind != constants[84] && kind != constants[86] && kind != constants[87] && kind != constants[88]
                    && kind != constants[89] && kind != constants[92]) {
                return frameData[kind - constants[3]][i1];
            }
            return constants[1];
        } catch (Exception e) {
            return constants[1];
        }
    }
    /**
     * Five-step frame cycle driven by i % constants[17], with its own sequence for each of seven
     * kinds. Any other kind, or a position without a case, returns constants[1].
     */
    private int selectFrameParam(int i) {
        if (opaqueGuard != opaqueGuard) {
        }
        int i1 = i % constants[17];
        if (kind == constants[24]) {
            switch (i1) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                default:
                    break;
            }
        } else if (kind == constants[3]) {
            switch (i1) {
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
                default:
                    break;
            }
        } else if (kind == constants[4]) {
            switch (i1) {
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
                default:
                    break;
            }
        } else if (kind == constants[5]) {
            switch (i1) {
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
                default:
                    break;
            }
        } else if (kind == constants[21]) {
            switch (i1) {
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
                default:
                    break;
            }
        } else if (kind == constants[6]) {
            switch (i1) {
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
                default:
                    break;
            }
        } else if (kind == constants[42]) {
            switch (i1) {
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
                default:
                    break;
            }
        }
        return constants[1];
    }
    /**
     * Stores the decoded source of the constants table. It must run before initConstants, which
     * reads constantData.
     */
    private static void bootstrapCodeTables() {
        if (opaqueGuard != opaqueGuard) {
        }
        constantData = decodeString171(new byte[]{});
    }
    // Moves toward the leader or target and plays the effect once it is reached
    private void moveTowardTarget() {
        if (opaqueGuard != opaqueGuard) {
        }
        // An aggressive unit is not moved here. It is held in the attack state, where
        // updateMovement deals with leader and target.
        if (leader != null) {
            if (aggressive) {
                state = constants[12];
            } else {
                int dx = leader.posX - posX;
                int dy = leader.posY - posY;
                // Each tick closes 1/constants[45] of the gap using integer division. Once the gap
                // is smaller than the divisor the step becomes zero, and only the closeness test
                // below ends the chase.
                posX += dx / constants[45];
                posY += dy / constants[45];
                direction = posX >= leader.posX ? constants[1] : constants[0];
                // Arrival is the leader being in state constants[0] or 0, or lying within
                // constants[52] on both axes measured before this tick's step. Clearing leader
                // afterwards makes the effect play only once.
                if (leader.state == constants[0] || leader.state == 0
                        || TrigMath.abs(dx) < constants[52] && TrigMath.abs(dy) < constants[52]) {
                    // moveDir constants[2] plays effect constants[144] instead. The effect's
                    // direction argument is constants[2] when direction is 0 and constants[0]
                    // otherwise.
                    if (mode == 0) {
                        AnimationEffect.spawn(moveDir == constants[2] ? constants[144] : (int) moveDir, leader.posX, leader.posY,
                                direction == 0 ? constants[2] : constants[0]);
                    } else if (mode == constants[0] && moveDir >= 0) {
                        Animation2.spawn(moveDir, leader.posX, leader.posY, (byte) constants[0], (short) constants[2],
                                direction == 0 ? constants[2] : constants[0]);
                    }
                    leader = null;
                }
            }
        }
        // The same chase for target, except that arrival also counts target states constants[17]
        // and constants[118], and an aggressive unit returns at once.
        if (target != null) {
            if (aggressive) {
                state = constants[12];
                return;
            }
            int dx = target.posX - posX;
            int dy = target.posY - posY;
            posX += dx / constants[45];
            posY += dy / constants[45];
            direction = posX >= target.posX ? constants[1] : constants[0];
            if (target.state == constants[17] || target.state == constants[118]
                    || TrigMath.abs(dx) < constants[52] && TrigMath.abs(dy) < constants[52]) {
                if (mode == 0) {
                    AnimationEffect.spawn(moveDir == constants[2] ? constants[144] : (int) moveDir, target.posX, target.posY,
                            direction == 0 ? constants[2] : constants[0]);
                } else if (mode == constants[0] && moveDir >= 0) {
                    Animation2.spawn(moveDir, target.posX, target.posY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                }
                target = null;
            }
        }
    }
    /**
     * Checks the player instance. It returns constants[1] != 0 while the player has hit points and
     * is in neither state constants[118] nor state constants[17], and constants[0] != 0 otherwise.
     */
    protected static boolean hasActiveTarget() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (Actor.getInstance().maxHitPoints > 0 && Actor.getInstance().state != constants[118]
                && Actor.getInstance().state != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }
    /**
     * Matches the argument against jitter, not against kind. It returns the newest unit in
     * World.units whose jitter equals the argument, or null if none does.
     */
    public static Unit findByKind(int kind) {
        if (opaqueGuard != opaqueGuard) {
        }
        for (int i = World.units.size() - constants[0]; i >= 0; i--) {
            Unit unit;
            if ((unit = (Unit) World.units.elementAt(i)) != null && unit.jitter == kind) {
                return unit;
            }
        }
        return null;
    }
    /**
     * Configures the arrival effect. moveDir is the effect id, facing is the imageData row and the
     * aim choice copied into animIndex, and mode selects the spawner.
     */
    public final void setSprite(short moveDir, byte facing, byte mode) {
        if (opaqueGuard != opaqueGuard) {
        }
        this.moveDir = moveDir;
        this.facing = facing;
        this.mode = mode;
    }
    /**
     * Attaches an effect chosen by the unit's kind, mostly to the player instance, but to anchor
     * for kinds constants[81], constants[82] and constants[55]. The first matching kind returns,
     * and an unlisted kind attaches nothing.
     */
    public final void playTypeSound() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (kind == constants[64]) {
            AnimationEffect.attach(constants[96], Actor.getInstance(), constants[0]);
            return;
        }
        if (kind == constants[61]) {
            AnimationEffect.attach(constants[62], Actor.getInstance(), constants[0]);
            return;
        }
        if (kind == constants[68]) {
            AnimationEffect.attach(constants[70], Actor.getInstance(), constants[0]);
            return;
        }
        if (kind == constants[71]) {
            AnimationEffect.attach(constants[72], Actor.getInstance(), constants[0]);
            return;
        }
        if (kind != constants[73] && kind != constants[74]) {
            if (kind == constants[75] || kind == constants[76]) {
                AnimationEffect.attach(constants[104], Actor.getInstance(), constants[0]);
                return;
            }
            if (kind == constants[77] || kind == constants[78]) {
                AnimationEffect.attach(constants[104], Actor.getInstance(), constants[0]);
                return;
            }
            if (kind == constants[79]) {
                AnimationEffect.attach(constants[99], Actor.getInstance(), constants[0]);
                return;
            }
            if (kind == constants[81] || kind == constants[82]) {
                AnimationEffect.attach(constants[103], this.anchor, constants[0]);
                return;
            }
            if (kind == constants[55]) {
                AnimationEffect.attach(constants[145], this.anchor, constants[0]);
                return;
            }
            if (kind == constants[55]) {
                AnimationEffect.attach(constants[146], this.anchor, constants[0]);
                return;
            }
        } else {
            AnimationEffect.attach(constants[105], Actor.getInstance(), constants[18]);
        }
    }
    /**
     * Looks up animations[kind] on every call without a bounds check, so kind must be a valid
     * index and the entry must exist for the callers that dereference it.
     */
    public final SpriteData2 getAnimation() {
        if (opaqueGuard != opaqueGuard) {
        }
        return animations[kind];
    }
    /**
     * Sets leader. Through moveTowardTarget the unit then trails it until arrival, and in the
     * attack state it routes to updateMovement.
     */
    public final void setFollow(Unit leader) {
        if (opaqueGuard != opaqueGuard) {
        }
        this.leader = leader;
    }
    /**
     * The same cyclic lookup as readFrame, but in altFrameData and without excluding any kind.
     * Failures return constants[1].
     */
    private int readAltFrame(int i) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            int i1 = i % Unit.altFrameData[kind - constants[3]].length;
            return Unit.altFrameData[kind - constants[3]][i1];
        } catch (Exception e) {
            return constants[1];
        }
    }
    /**
     * Attack handler for a non-negative moveDir. With delayTicks 0 it plays the moveDir effect at
     * the anchor; with delayTicks constants[0] it walks back to the origin. anchor must be set,
     * because the first phase reads its position.
     */
    private void updateState() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (delayTicks == 0) {
            int anchorX = this.anchor.posX;
            int anchorY = this.anchor.posY;
            animIndex = facing;
            // Only animations with a positive count turn to face the anchor.
            if (animations[kind].count > 0) {
                direction = posX >= anchorX ? constants[1] : constants[0];
            }
            // An aggressive unit steps through imageData row facing and spawns the effect once, on
            // the row's last frame. Finishing the row returns it to state constants[18] and drops
            // leader and target. A non-aggressive unit spawns the effect on every call in this
            // phase.
            if (aggressive) {
                animFrame += constants[0];
                if (animFrame >= animations[kind].imageData[animIndex].length) {
                    animFrame = constants[1];
                    state = constants[18];
                    leader = null;
                    target = null;
                    delayTicks = constants[1];
                    counter = constants[1];
                }
                // Fire the effect on the last frame of the animation
                if (animFrame == animations[kind].imageData[animIndex].length - constants[0]) {
                    if (mode == 0) {
                        AnimationEffect.spawnMirrored(moveDir, anchorX, anchorY, constants[0],
                                (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (mode == constants[0] && moveDir >= 0) {
                        Animation2.spawn(moveDir, anchorX, anchorY, (byte) constants[0], (short) constants[2],
                                direction == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = animations[kind].imageData[facing][animFrame];
            } else {
                AnimationEffect.spawnMirrored(moveDir, anchorX, anchorY, constants[0],
                        (byte) (direction == 0 ? constants[2] : constants[0]));
            }
            // The slide and band checks follow the approach in update, and a band edge switches to
            // the return phase.
            if (animations[kind].kind != 0 && !blocked && blocked2 && grounded) {
                posX += (anchorX - posX) / constants[12];
            }
            if (posX > originX + animations[kind].spacing) {
                delayTicks = constants[0];
            }
            if (posX < originX - animations[kind].spacing) {
                delayTicks = constants[0];
                return;
            }
            return;
        }
        if (delayTicks == constants[0]) {
            // Return to the origin
            if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                posX += (originX - posX) / constants[45];
                posY += (originY - posY) / constants[45];
            }
            // Arriving within constants[17] on both axes ends the attack in state constants[18]
            // with its counters cleared.
            if (TrigMath.abs(originX - posX) < constants[17] && TrigMath.abs(originY - posY) < constants[17]) {
                state = constants[18];
                animFrame = constants[1];
                delayTicks = constants[1];
                counter = constants[1];
            }
        }
    }
    /**
     * Builds a unit at (posX, posY), which also becomes its origin. Kinds constants[3],
     * constants[4], constants[5], constants[6] and constants[7] start parked in state
     * constants[8], whatever state is passed. animations[kind] must already exist. If its images
     * are null, an empty-sized array is installed and the kind is sent through PacketSender;
     * because images is then non-null, a later unit of the same kind sends nothing.
     */
    public Unit(short jitter, boolean attacked, boolean blocked, boolean attacking, boolean blocked2,
            boolean grounded, int kind, int headerOffset, int countValue, int tier, int inputCount, short posX,
            short posY, byte state, byte fireKind, boolean aggressive, boolean dying) {
        phase = constants[0];
        codec = new SyncVector();
        bitPosition = 0L;
        animFrame = constants[1];
        dirty = constants[0] != 0;
        hasTarget = constants[1] != 0;
        animSet = (byte) constants[2];
        cycleStep = constants[1];
        this.attacked = attacked;
        this.blocked = blocked;
        this.attacking = attacking;
        this.blocked2 = blocked2;
        this.grounded = grounded;
        this.headerOffset = headerOffset;
        this.jitter = jitter;
        this.kind = kind;
        this.countValue = countValue;
        this.tier = (short) tier;
        this.posX = posX;
        originX = posX;
        this.posY = posY;
        originY = posY;
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6]
                && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.inputCount = inputCount;
        this.fireKind = (short) fireKind;
        this.aggressive = aggressive;
        // Kind constants[7] gets a Sprite constants[9] pixels above its origin, added to the
        // shared defaultCodec, and becomes Sprite.owner. defaultSprite and Sprite.owner therefore
        // point at the newest unit of this kind.
        if (kind == constants[7]) {
            defaultSprite = new Sprite(originX, originY - constants[9]);
            defaultCodec.addElement(defaultSprite);
            Sprite.owner = this;
        }
        if (animations[kind].images == null) {
            animations[kind].images = new Image[constants[1]];
            PacketSender.getInstance().sendShortStringB2(kind);
        }
        // randomRange between constants[10] and constants[11] is stored in the static seed, so it
        // sets the extra wait in state case 2 for every unit, not just this one.
        seed = TrigMath.randomRange(constants[10], constants[11]);
        this.dying = dying;
    }
    /**
     * Second pass of the part-drawn body. It draws the parts whose tileFlags is 0 from
     * images[constants[1]], clamps each region to the image and mirrors when direction equals
     * constants[0]. Any exception ends the pass quietly.
     */
    private void drawFrame(ScaledGraphics graphics) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            LevelData frameData = getAnimation().frames[frame];
            for (int i = constants[1]; i < frameData.xOffsets.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    SpriteData2 animation = getAnimation();
                    byte partIndex = frameData.tileIds[i];
                    Vec part = animation.parts[partIndex];
                    int srcX = part.x;
                    int srcY = part.y;
                    int width = part.width;
                    int height = part.height;
                    int offsetX = frameData.xOffsets[i];
                    short offsetY = frameData.yOffsets[i];
                    if (srcX > getAnimation().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getAnimation().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + width > getAnimation().images[constants[1]].getWidth()) {
                        width = getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + height > getAnimation().images[constants[1]].getHeight()) {
                        height = getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    int transform = frameData.attributes[i] == constants[0] ? constants[18] : constants[1];
                    // Facing the other way: mirror the part and its offset
                    if (direction == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            // Mirroring example: offset 5 with width 10 becomes -15, so the part
                            // spans posX-15 to posX-5, the reflection of posX+5 to posX+15.
                            offsetX = -(offsetX + width);
                        } else {
                            transform = constants[18];
                            offsetX = -(offsetX + width);
                        }
                    }
                    graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, width, height, transform,
                            posX + offsetX, posY + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }
    /**
     * Distance between two points in whole pixels, computed by the iteration below. Coincident
     * points return constants[1]. If dx * dx + dy * dy overflows to a value that is not positive,
     * the same early exit returns constants[1].
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        if (opaqueGuard != opaqueGuard) {
        }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        if ((squared = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }
        // Integer square root by Newton's iteration
        int root = (squared + constants[0]) / constants[18];
        int previous;
        do {
            previous = root;
            root = root / constants[18] + squared / (root << constants[0]);
        } while (Math.abs(previous - root) > constants[0]);
        return root;
    }
    /**
     * Draws the flagged parts of the current frame at (x, y), always with transform constants[18]
     * and the horizontal offset mirrored to -(offsetX + width). Before drawing it advances the
     * palette cycle the same way render does. Exceptions end the drawing quietly.
     */
    public final void paintAnimated(ScaledGraphics graphics, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            if (MainCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
                cycleStep += constants[0];
                if (cycleStep > getAnimation().paletteData.length - constants[0]) {
                    cycleStep = constants[1];
                }
                frame = getAnimation().paletteData[cycleStep];
            }
            LevelData frameData = getAnimation().frames[frame];
            for (int i = constants[1]; i < frameData.xOffsets.length; i++) {
                if (frameData.tileFlags[i] != 0) {
                    SpriteData2 animation = getAnimation();
                    byte partIndex = frameData.tileIds[i];
                    Vec part = animation.parts[partIndex];
                    int srcX = part.x;
                    int srcY = part.y;
                    int width = part.width;
                    int height = part.height;
                    short offsetX = frameData.xOffsets[i];
                    short offsetY = frameData.yOffsets[i];
                    if (srcX > getAnimation().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getAnimation().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + width > getAnimation().images[constants[1]].getWidth()) {
                        width = getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + height > getAnimation().images[constants[1]].getHeight()) {
                        height = getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, width, height,
                            constants[18], x + -(offsetX + width), y + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }
    /**
     * The same mirrored drawing for the parts whose tileFlags is 0, without advancing the palette.
     * Together with paintAnimated it covers every part of the frame.
     */
    public final void paintStatic(ScaledGraphics graphics, int x, int y) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            LevelData frameData = getAnimation().frames[frame];
            for (int i = constants[1]; i < frameData.xOffsets.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    SpriteData2 animation = getAnimation();
                    byte partIndex = frameData.tileIds[i];
                    Vec part = animation.parts[partIndex];
                    int srcX = part.x;
                    int srcY = part.y;
                    int width = part.width;
                    int height = part.height;
                    short offsetX = frameData.xOffsets[i];
                    short offsetY = frameData.yOffsets[i];
                    if (srcX > getAnimation().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > getAnimation().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + width > getAnimation().images[constants[1]].getWidth()) {
                        width = getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + height > getAnimation().images[constants[1]].getHeight()) {
                        height = getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, width, height,
                            constants[18], x + -(offsetX + width), y + offsetY, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }
    /**
     * Handler for the hold in state case 7. Unless Settings.isSuspended() is true, it sets a pose
     * frame from aggressive and the animation pivot, then counts timer down and chooses the next
     * state when the timer runs out.
     */
    private void chooseFrame() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (!Settings.isSuspended()) {
            // Aggressive units get constants[16], constants[45], constants[54] or constants[43] by
            // pivot, and other units get constants[18]. The pivot chain below can still replace
            // this frame.
            frame = aggressive ? getAnimation().pivot == constants[92] ? constants[16]
                    : getAnimation().pivot == constants[89] ? constants[16]
                    : getAnimation().pivot == constants[71] ? constants[45]
                    : getAnimation().pivot == constants[79] ? constants[54] : constants[43] : constants[18];
            // Pivot groups override the first choice; pivots outside every group keep it.
            if (getAnimation().pivot != constants[19] && getAnimation().pivot != constants[20]) {
                if (getAnimation().pivot == constants[75]) {
                    frame = constants[111];
                } else if (getAnimation().pivot != constants[107] && getAnimation().pivot != constants[33]
                        && getAnimation().pivot != constants[108] && getAnimation().pivot != constants[109]
                        && getAnimation().pivot != constants[110]) {
                    if (getAnimation().pivot != constants[3] && getAnimation().pivot != constants[21]
                            && getAnimation().pivot != constants[6] && getAnimation().pivot != constants[4]
                            && getAnimation().pivot != constants[22]) {
                        if (getAnimation().pivot != constants[31] && getAnimation().pivot != constants[32]) {
                            if (getAnimation().pivot != constants[25] && getAnimation().pivot != constants[24]
                                    && getAnimation().pivot != constants[27] && getAnimation().pivot != constants[7]) {
                                if (getAnimation().pivot == constants[42]) {
                                    frame = constants[43];
                                } else if (getAnimation().pivot == constants[26]) {
                                    frame = constants[17];
                                } else if (getAnimation().pivot == constants[5]) {
                                    frame = constants[8];
                                }
                            } else {
                                frame = constants[45];
                            }
                        } else {
                            frame = constants[44];
                        }
                    } else {
                        frame = constants[46];
                    }
                } else {
                    frame = constants[12];
                }
            } else {
                frame = constants[12];
            }
            timer -= constants[0];
            // Nothing further happens while timer is still positive.
            if (timer > 0) {
                if (animations[kind].kind != 0 && posX > originX - animations[kind].spacing) {
                    return;
                }
            } else {
                // This branch is also taken with countValue at zero and no ground; bitOffset then
                // keeps its value.
                if (ground != null && hasTarget || countValue == 0) {
                    state = constants[0];
                    if (ground != null) {
                        bitOffset = ground.direction << constants[12];
                    }
                    cpuFlags = constants[112];
                    cpuState = constants[1];
                } else {
                    // Otherwise the unit resumes in state constants[17], facing against ground's
                    // direction, or in state constants[18] when it is within constants[47] of
                    // ground horizontally. The cpu fields, bitOffset and timer are cleared.
                    state = constants[17];
                    if (ground != null) {
                        direction = -ground.direction;
                        if (TrigMath.abs(posX - ground.posX) < constants[47]) {
                            state = constants[18];
                        }
                    }
                    int zero = constants[1];
                    cpuState = zero;
                    bitOffset = zero;
                    cpuFlags = zero;
                    timer = constants[1];
                }
                // ground is consumed on timeout in both outcomes.
                ground = null;
            }
        }
    }
    /**
     * Cyclic lookup into frameTable row kind - constants[3]: a row of length 3 read at tick 7
     * gives element 1. Failures return constants[1].
     */
    private int frameValue(int tick) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            int index = tick % frameTable[kind - constants[3]].length;
            return frameTable[kind - constants[3]][index];
        } catch (Exception e) {
            return constants[1];
        }
    }
    /**
     * Starts the hold that chooseFrame runs, with timer constants[45] and state constants[46], but
     * only for a unit whose count is positive.
     */
    public final void resetTimer() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (countValue > 0) {
            timer = constants[45];
            state = constants[46];
        }
    }
    /**
     * Attack handler used while a leader or target is set. cpuFlags 0 animates toward the aim
     * point, and cpuFlags constants[0] returns to the origin. target wins over leader, and with
     * neither set the aim point stays at constants[1] on both axes.
     */
    private void updateMovement() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (cpuFlags == 0) {
            int targetX = constants[1];
            int targetY = constants[1];
            if (leader != null) {
                targetX = leader.posX;
                targetY = leader.posY;
            }
            if (target != null) {
                targetX = target.posX;
                targetY = target.posY;
            }
            animIndex = facing;
            direction = posX >= targetX ? constants[1] : constants[0];
            if (aggressive) {
                animFrame += constants[0];
                // Finishing the row ends the attack in state constants[18] and drops both leader
                // and target.
                if (animFrame >= animations[kind].imageData[animIndex].length) {
                    animFrame = constants[1];
                    state = constants[18];
                    leader = null;
                    target = null;
                    cpuFlags = constants[1];
                    bitOffset = constants[1];
                }
                // The effect fires constants[18] frames before the row's end, at the aim point,
                // whereas updateState fires constants[0] frames before it.
                if (animFrame == animations[kind].imageData[animIndex].length - constants[18]) {
                    if (mode == 0) {
                        AnimationEffect.spawnMirrored(moveDir == constants[2] ? constants[144] : (int) moveDir, targetX,
                                targetY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (mode == constants[0] && moveDir >= 0) {
                        Animation2.spawn(moveDir, targetX, targetY, (byte) constants[0], (short) constants[2],
                                direction == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = animations[kind].imageData[facing][animFrame];
            }
            if (animations[kind].kind != 0 && !blocked && blocked2 && grounded) {
                posX += (targetX - posX) / constants[12];
            }
            // Leaving the patrol band switches to the return phase.
            if (posX > originX + animations[kind].spacing) {
                cpuFlags = constants[0];
            }
            if (posX < originX - animations[kind].spacing) {
                cpuFlags = constants[0];
                return;
            }
            return;
        }
        if (cpuFlags == constants[0]) {
            if (animations[kind].kind != 0 && !blocked && !blocked2 && !grounded) {
                posX += (originX - posX) / constants[45];
                posY += (originY - posY) / constants[45];
            }
            if (TrigMath.abs(originX - posX) < constants[17] && TrigMath.abs(originY - posY) < constants[17]) {
                state = constants[18];
                animFrame = constants[1];
                cpuFlags = constants[1];
                bitOffset = constants[1];
            }
        }
    }
    /**
     * Scans every unit forward and keeps the last one that is in neither state 0 nor state
     * constants[0], has a positive count and a tier other than constants[12]. A non-aggressive
     * result is passed to Task.schedule before it is returned. If nothing matches, null is
     * returned.
     */
    public static Unit findActive() {
        if (opaqueGuard != opaqueGuard) {
        }
        Unit found = null;
        for (int i = constants[1]; i < World.units.size(); i++) {
            if (((Unit) World.units.elementAt(i)).state != 0 && ((Unit) World.units.elementAt(i)).state != constants[0]
                    && ((Unit) World.units.elementAt(i)).countValue > 0
                    && ((Unit) World.units.elementAt(i)).tier != constants[12]) {
                found = (Unit) World.units.elementAt(i);
            }
        }
        if (found != null && !found.aggressive && found.tier != constants[12]) {
            Task.schedule(found);
        }
        return found;
    }
    /**
     * Starts an attack on anchor. It marks the hit as owed through dirty, enters the attack state
     * and picks a starting animFrame by kind: kind constants[5] starts at constants[46], and one
     * group of kinds takes frameValue of the current frame counter. animIndex becomes
     * constants[1], while update aims at anchor only when animIndex is 0.
     */
    public final void setAnchor(Actor anchor) {
        if (opaqueGuard != opaqueGuard) {
        }
        dirty = constants[0] != 0;
        this.anchor = anchor;
        cpuFlags = constants[1];
        bitOffset = constants[1];
        state = constants[12];
        if (kind != constants[19] && kind != constants[20]) {
            if (kind != constants[3] && kind != constants[21] && kind != constants[6] && kind != constants[4]) {
                if (kind != constants[107] && kind != constants[108] && kind != constants[109]
                        && kind != constants[110]) {
                    if (kind == constants[5]) {
                        animFrame = constants[46];
                    } else if (kind != constants[25] && kind != constants[27] && kind != constants[28]
                            && kind != constants[30] && kind != constants[29]) {
                        if (kind != constants[26] && kind != constants[33] && kind != constants[41]) {
                            if (kind != constants[40] && kind != constants[3] && kind != constants[5]
                                    && kind != constants[21] && kind != constants[4] && kind != constants[42]) {
                                animFrame = constants[1];
                            } else {
                                animFrame = frameValue(MainCanvas.frameCounter);
                            }
                        } else {
                            animFrame = constants[45];
                        }
                    } else {
                        animFrame = constants[12];
                    }
                } else {
                    animFrame = constants[18];
                }
            } else {
                animFrame = constants[44];
            }
        } else {
            animFrame = constants[1];
        }
        animIndex = constants[1];
    }
}
