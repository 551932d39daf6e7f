/*
 * Represents one world actor that update() drives through a state machine keyed on the literal
 * case values 1 to 9: falling, waiting, chasing and attacking, a timed lift, patrolling, dropping
 * to the anchor, frame choice and table-driven frames. After the switch it moves the actor toward
 * any leader or followed unit and hands it to tick. draw() culls the actor with isValidPosition,
 * paints whole images or tile regions from spriteDefs[kind], then adds labels, a health bar and
 * status overlays. Every number comes from the static constants array, which class initialisation
 * unpacks before it builds three per-kind byte tables. findTarget, findById and findByUid scan the
 * shared World.actors list.
 */
package game21;

import javax.microedition.lcdui.Image;

/**
 * paintAll, renderAll and tick are not defined here, so they come from DisplayList or above. draw
 * brackets the sprite with paintAll and renderAll at the bobbed position. update ends with
 * tick(constants[0], state) after all movement, so that hook sees this update's final position and
 * state.
 */
public final class Actor extends DisplayList {
    /**
     * A counter whose meaning depends on the state. In case 1 and case 6 it is the fall speed
     * added to posY each update. In case 3 and the follow helpers, 0 means chasing and
     * constants[0] means returning to the anchor. In cases 2 and 4 it counts updates toward a
     * timeout.
     */
    private int idleTime;
    private ItemSlot handle;
    public int posX;
    /**
     * Chunk row chosen by setAnimation. updateMovement and updateAnimation copy it into facing and
     * read spriteDefs[kind].chunks[animId][frameIndex] for the frame, so it must name an existing
     * row of the sheet.
     */
    private byte animId;
    /**
     * Unit set by setOwner2. moveTowardTarget eases toward it and clears it on arrival.
     * updateMovement aims at it in preference to leader, because its position is read second and
     * overwrites the leader's.
     */
    private Unit frame2;
    /**
     * Static, so it refers only to the marker of the most recently constructed actor of kind
     * constants[7]. The constructor places it constants[9] above the anchor and adds it to
     * entityList.
     */
    private static Hitbox markerEntity;
    /**
     * Chooses between the two drawing paths: tile regions from getAnimSet().frames when set, and
     * whole images from spriteDefs[kind].images when clear. It also chooses the palette or chunk
     * sequences over fixed pose frames in most state handlers.
     */
    public boolean animating;
    /**
     * Armed by setOwner. At the start of each update, if it is set and state differs from
     * constants[12], currentFrame.applyDamage runs once and both the reference and the flag are
     * cleared. The case 3 attack paths also clear it after they deal damage or launch a missile,
     * so the same hit is not applied a second time.
     */
    public boolean hasPendingHit;
    /**
     * Used only by case 1. When set, its battle owner's level picks between the growing and the
     * shrinking horizontal drift rule. When null, the local player's battle is consulted instead.
     */
    public Unit defaultPath;
    /**
     * Static delay drawn with TrigTables.randomRange(constants[10], constants[11]) in every
     * constructor, so the newest construction sets it for all actors. Case 2 waits until at least
     * bigValue + lastTick milliseconds have passed before it leaves the waiting state.
     */
    private static long lastTick;
    public int posY;
    /**
     * Picks whom case 3 follows and attacks: 0 means currentFrame, constants[0] means the ItemSlot
     * in ai. setOwner and attach set it, and updateMovement and updateAnimation overwrite it from
     * animId.
     */
    private int facing;
    /**
     * Spawn x, copied from the constructor's posX. Patrol turnarounds, chase give-up distances and
     * the return-home easing are measured from anchorX and anchorY.
     */
    public int anchorX;
    /**
     * Cooldown used by case 1. After a bounce off a flagged cell it is set to constants[49] and
     * counts down once per update, and no further bounce is taken until it is back at 0.
     */
    private int animPhase;
    public int anchorY;
    public short layer;
    /**
     * Direction lock used with hasCarry in updateBehavior. While it is set, direction is forced to
     * constants[2]. It is set when the actor has drifted at least the sheet's kind value right of
     * anchorX while secondaryTarget is in actionType constants[0] or constants[44].
     */
    private boolean hasError;
    public boolean fastMode;
    /**
     * Cursor into the palette array or into a chunk row. Each handler that advances it wraps it
     * back to constants[1] when it passes the sequence length.
     */
    public int frameIndex;
    /**
     * Compared with 0 throughout. At or below 0, update forces state constants[0] unless hitPower
     * is constants[2], and removes the actor when removable is set. draw derives the health bar
     * percentage from it, measured against inputLength.
     */
    public int health;
    private boolean dirty;
    /**
     * Actor set by setLeader. moveTowardTarget eases toward it and spawns the configured effect on
     * arrival, then clears it. updateMovement aims at it only when frame2 is null.
     */
    private Actor leader;
    public boolean frozen;
    /**
     * Read only by lookupFrame. Rows are indexed by kind - constants[3] and wrap by their own
     * length.
     */
    private static byte[][] lookupTable;
    /**
     * Passed on unchanged, together with hitY, to Unit.applyDamage and to Missile.spawnOwned.
     */
    public int hitX;
    private int cooldown;
    public boolean blockedRight;
    private byte animVariant;
    private boolean removed;
    public static Unit sharedPlayer;
    private int spawnDelay;
    private byte animFrame;
    private int stepCounter;
    public boolean active;
    /**
     * Read only by readDataTable, which picks the row kind - constants[3].
     */
    private static byte[][] dataTable;
    /**
     * The instance initializer reads constants, so static initialisation must have finished before
     * any Actor is built. The sign chooses the mirror transform in draw and the step sign in
     * updateBehavior, and tile mirroring runs when it equals constants[0].
     */
    public int direction = Actor.constants[0];
    public int hitY;
    /**
     * Unit that receives applyDamage and that case 3 follows when facing is 0. setOwner sets it,
     * and update clears it after a pending hit lands. The melee, ranged and stun paths dereference
     * it without a null test.
     */
    public Unit currentFrame;
    /**
     * Every literal in the class is read from this array. It is filled by initTable from
     * encodedTable, and an index beyond its length throws at the point of use.
     */
    private static int[] constants;
    private long lastUpdate;
    /**
     * Index into spriteDefs[kind].images when animating is clear, or into getAnimSet().frames when
     * it is set. isValidPosition and update refuse to proceed when a non-animating frame has no
     * image.
     */
    private int frame;
    /**
     * Doubles as an identifier for findById and findByUid. Taken modulo small constants, it
     * staggers wait times and walking speeds so that actors of one kind do not move in lockstep.
     */
    public short hitPower;
    /**
     * Static list shared by the whole game. It is created in the static block so that a
     * constructor can add its marker to it.
     */
    public static SyncVector entityList;
    private int waitTicks;
    private static String stringPool;
    private static int guardValue;
    /**
     * Allocated only in the constructor. update runs its state machine when this is non-null or
     * when the sheet's range is 0.
     */
    private SyncVector aiController;
    /**
     * Width of image 0 of the sheet, measured once: 0 means not yet measured. Animating actors use
     * constants[63] instead. It places the health bar and the side offsets of effects and
     * overlays.
     */
    public int barWidth;
    /**
     * Selects the sheet in spriteDefs and, after subtracting constants[3], the row in each byte
     * table. Kinds below constants[3] give a negative row index, which the table readers catch.
     */
    public int kind;
    private long lastAction;
    private int hitCounter;
    /**
     * Input to tierCode, which maps it to the health bar's fill colour.
     */
    public int heightValue;
    public boolean grounded;
    private short pendingFrame;
    private int pathIndex;
    public boolean hidden;
    /**
     * Read only by readAltTable, which picks the row kind - constants[3].
     */
    private static byte[][] altTable;
    /**
     * Switched on by update with the literal labels 1 to 9, while the assignments in this class
     * store constants entries. Values with no case label leave the actor untouched apart from
     * moveTowardTarget and tick.
     */
    public int state;
    /**
     * Height of image 0 of the sheet, measured once: 0 means not yet measured. Animating actors
     * use constants[63] instead. Labels, bars and overlays are placed relative to drawY -
     * accumulator.
     */
    public int accumulator;
    /**
     * Indexed by kind and shared by every actor of that kind. The constructor gives a sheet its
     * images array the first time the kind is constructed.
     */
    public static SpriteSheet[] spriteDefs;

    static {
        // initEncodedTable must run first, because initTable unpacks encodedTable into constants
        // and every statement below, including each array length, reads constants.
        initEncodedTable();
        initTable();
        // Created before any constructor can run, since an actor of kind constants[7] adds its
        // marker to this list.
        Actor.entityList = new SyncVector();
        // Byte tables; every size, slot and value is looked up in the constant pool
        byte[][] rows = new byte[constants[146]][];
        // Every row below follows one pattern: allocate row with a length taken from constants,
        // assign its positions, store it at the index held in slot. Outer slots that are never
        // assigned stay null, and the readers turn the resulting exception into constants[1].
        int slot = constants[1];
        byte[] row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        rows[slot] = row;
        rows[constants[0]] = new byte[constants[0]];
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
        rows[slot] = row;
        slot = constants[12];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        rows[slot] = row;
        slot = constants[45];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        rows[slot] = row;
        slot = constants[17];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        rows[slot] = row;
        rows[constants[44]] = new byte[constants[0]];
        slot = constants[46];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        rows[slot] = row;
        rows[constants[8]] = new byte[constants[0]];
        slot = constants[16];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        rows[slot] = row;
        slot = constants[43];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        row[constants[45]] = (byte) constants[45];
        rows[slot] = row;
        slot = constants[140];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        rows[slot] = row;
        slot = constants[54];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[45];
        row[constants[0]] = (byte) constants[17];
        row[constants[18]] = (byte) constants[44];
        rows[slot] = row;
        rows[constants[111]] = new byte[constants[0]];
        slot = constants[118];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        rows[slot] = row;
        slot = constants[53];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        rows[slot] = row;
        slot = constants[49];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        rows[slot] = row;
        slot = constants[147];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[148];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[149];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[44];
        row[constants[18]] = (byte) constants[46];
        row[constants[12]] = (byte) constants[8];
        rows[slot] = row;
        slot = constants[52];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[150];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[129];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[151];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        rows[slot] = row;
        slot = constants[47];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[152];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        rows[slot] = row;
        slot = constants[126];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[153];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[128];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        slot = constants[154];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        rows[constants[98]] = new byte[constants[0]];
        rows[constants[155]] = new byte[constants[0]];
        rows[constants[156]] = new byte[constants[0]];
        rows[constants[125]] = new byte[constants[0]];
        slot = constants[157];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        rows[slot] = row;
        rows[constants[158]] = new byte[constants[0]];
        rows[constants[159]] = new byte[constants[0]];
        slot = constants[160];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
        slot = constants[172];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        rows[slot] = row;
        slot = constants[173];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        rows[slot] = row;
        rows[constants[174]] = new byte[constants[0]];
        rows[constants[175]] = new byte[constants[0]];
        rows[constants[176]] = new byte[constants[0]];
        rows[constants[177]] = new byte[constants[0]];
        rows[constants[178]] = new byte[constants[0]];
        rows[constants[179]] = new byte[constants[0]];
        rows[constants[144]] = new byte[constants[0]];
        rows[constants[180]] = new byte[constants[0]];
        rows[constants[181]] = new byte[constants[0]];
        rows[constants[182]] = new byte[constants[0]];
        rows[constants[183]] = new byte[constants[0]];
        rows[constants[184]] = new byte[constants[0]];
        rows[constants[185]] = new byte[constants[0]];
        rows[constants[186]] = new byte[constants[0]];
        rows[constants[187]] = new byte[constants[0]];
        rows[constants[188]] = new byte[constants[0]];
        rows[constants[189]] = new byte[constants[0]];
        rows[constants[190]] = new byte[constants[0]];
        rows[constants[191]] = new byte[constants[0]];
        rows[constants[15]] = new byte[constants[0]];
        rows[constants[192]] = new byte[constants[0]];
        rows[constants[193]] = new byte[constants[0]];
        rows[constants[194]] = new byte[constants[0]];
        rows[constants[195]] = new byte[constants[0]];
        rows[constants[196]] = new byte[constants[0]];
        rows[constants[197]] = new byte[constants[0]];
        rows[constants[60]] = new byte[constants[0]];
        rows[constants[198]] = new byte[constants[0]];
        rows[constants[62]] = new byte[constants[0]];
        rows[constants[199]] = new byte[constants[0]];
        rows[constants[97]] = new byte[constants[0]];
        rows[constants[96]] = new byte[constants[0]];
        rows[constants[200]] = new byte[constants[0]];
        rows[constants[65]] = new byte[constants[0]];
        rows[constants[67]] = new byte[constants[0]];
        rows[constants[66]] = new byte[constants[0]];
        rows[constants[69]] = new byte[constants[0]];
        rows[constants[70]] = new byte[constants[0]];
        rows[constants[72]] = new byte[constants[0]];
        rows[constants[100]] = new byte[constants[0]];
        rows[constants[201]] = new byte[constants[0]];
        rows[constants[202]] = new byte[constants[0]];
        rows[constants[203]] = new byte[constants[0]];
        rows[constants[204]] = new byte[constants[0]];
        rows[constants[205]] = new byte[constants[0]];
        rows[constants[13]] = new byte[constants[0]];
        rows[constants[14]] = new byte[constants[0]];
        rows[constants[9]] = new byte[constants[0]];
        rows[constants[50]] = new byte[constants[0]];
        rows[constants[206]] = new byte[constants[0]];
        rows[constants[145]] = new byte[constants[0]];
        rows[constants[106]] = new byte[constants[0]];
        // dataTable keeps constants[146] rows. The local rows is then reused for the next table,
        // so the assignment must come before the reallocation.
        dataTable = rows;
        // altTable is sized constants[173], and so is lookupTable below.
        rows = new byte[constants[173]][];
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
        rows[constants[172]] = new byte[constants[0]];
        // Published before rows is reallocated for lookupTable.
        altTable = rows;
        rows = new byte[constants[173]][];
        slot = constants[1];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        rows[slot] = row;
        rows[constants[0]] = new byte[constants[1]];
        rows[constants[18]] = new byte[constants[1]];
        rows[constants[12]] = new byte[constants[1]];
        rows[constants[45]] = new byte[constants[1]];
        rows[constants[17]] = new byte[constants[1]];
        rows[constants[44]] = new byte[constants[1]];
        slot = constants[46];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        rows[slot] = row;
        slot = constants[8];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        rows[slot] = row;
        slot = constants[16];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        rows[slot] = row;
        rows[constants[43]] = new byte[constants[1]];
        slot = constants[140];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        rows[slot] = row;
        rows[constants[54]] = new byte[constants[1]];
        rows[constants[111]] = new byte[constants[1]];
        rows[constants[118]] = new byte[constants[1]];
        rows[constants[53]] = new byte[constants[1]];
        rows[constants[49]] = new byte[constants[1]];
        rows[constants[147]] = new byte[constants[1]];
        rows[constants[148]] = new byte[constants[1]];
        rows[constants[149]] = new byte[constants[1]];
        rows[constants[52]] = new byte[constants[1]];
        rows[constants[150]] = new byte[constants[1]];
        rows[constants[129]] = new byte[constants[1]];
        rows[constants[151]] = new byte[constants[1]];
        rows[constants[47]] = new byte[constants[1]];
        rows[constants[152]] = new byte[constants[1]];
        rows[constants[126]] = new byte[constants[1]];
        rows[constants[153]] = new byte[constants[1]];
        rows[constants[128]] = new byte[constants[1]];
        rows[constants[154]] = new byte[constants[1]];
        rows[constants[98]] = new byte[constants[1]];
        rows[constants[155]] = new byte[constants[1]];
        rows[constants[156]] = new byte[constants[1]];
        rows[constants[125]] = new byte[constants[1]];
        rows[constants[157]] = new byte[constants[1]];
        rows[constants[158]] = new byte[constants[1]];
        rows[constants[159]] = new byte[constants[1]];
        rows[constants[160]] = new byte[constants[1]];
        rows[constants[161]] = new byte[constants[1]];
        rows[constants[162]] = new byte[constants[1]];
        rows[constants[63]] = new byte[constants[1]];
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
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
        rows[slot] = row;
        rows[constants[172]] = new byte[constants[0]];
        // The last table. After this the class is fully initialised and constructors may run.
        lookupTable = rows;
    }

    public static Unit activePlayer;

    /**
     * Makes draw paint cell constants[127] above the actor. Case 1 clears it along with the other
     * status flags.
     */
    public boolean flagA;

    /**
     * Positive values are used as an index into StringTable.labels for the text drawn above the
     * actor, and choose the font and bar height. They are also passed to Missile.spawnOwned, and a
     * removed actor with a positive value is handed to BotTask.enqueue.
     */
    public short projectileDir;

    /**
     * findTarget ignores actors whose slot equals constants[12]. Non-animating ranged attacks pass
     * it to Missile.spawnOwned where animating ones pass projectileDir.
     */
    public short slot;

    /**
     * Only when this is set does update remove the actor from World.actors once health reaches 0
     * or less.
     */
    private boolean removable;

    /**
     * Reference maximum for the health bar. If health exceeds it, health is used as the maximum,
     * so the bar is drawn full.
     */
    public int inputLength;

    /**
     * blockedLeft, blockedRight and frozen gate movement. The follow step needs both blocked flags
     * set and frozen clear, while the return-home easing needs all three clear. draw adds a marker
     * cell for each blocked flag.
     */
    public boolean blockedLeft;

    /**
     * Only draws a cycling overlay around the sprite. Case 1 clears it.
     */
    public boolean blockedTop;

    /**
     * Stamped by reset. draw uses it for the shrink stages of kinds constants[13] and
     * constants[14], and case 1 ends after 1200 ms of it. It starts at 0, so before any reset
     * those elapsed times are huge.
     */
    private long baseTime;

    private static int debugFlag;

    /**
     * Horizontal drift added to posX in case 1. chooseFrame and reset seed it from a direction or
     * a facing, shifted left. Case 3 also uses it as a chase counter that forces the attack once
     * it exceeds constants[54].
     */
    private int hashValue;

    /**
     * Effect id stored by setAnimation. In the follow helpers constants[2] is replaced by
     * constants[144] before spawning, and a negative value turns case 3 to its own chase logic
     * instead of updateAnimation.
     */
    private short shortS;

    /**
     * Palette cursor advanced by drawActiveFrame and by the matching code inside draw. Both wrap
     * it at palette.length - constants[0], so calling both in one frame advances it twice.
     */
    private int bitCount;

    /**
     * Countdown read by chooseFrame (case 7). markHit reloads it, and the other state handlers
     * zero it.
     */
    private int bufferOffset;

    /**
     * Selects how the follow helpers fire: 0 spawns through Effects, and constants[0] spawns
     * through AnimatedEffect when shortS is not negative. Any other value fires nothing.
     */
    private byte actionType;

    /**
     * Index into Unit.byteTable for a vertical bob. Kinds constants[114] to constants[117] cycle
     * it in draw, and draw skips the offset while it is negative.
     */
    private byte animIndex;

    /**
     * Unit consulted by chooseFrame, reset and updateBehavior's fast mode. chooseFrame sets
     * direction and drift from its facing and clears it when its countdown expires.
     */
    public Unit target;

    private ItemSlot partner;

    /**
     * Vertical patrol direction in updateBehavior. It flips at anchorY + constants[47] and at a
     * ceiling above anchorY that moves with GameScreen.escapeTest.
     */
    private int dirY;

    // ----- Constructors -----

    public Actor(short hitPower, boolean flagA, boolean frozen, boolean blockedTop, boolean blockedLeft,
            boolean blockedRight, int kind, int heightValue, int health, int slot, int inputLength, short posX,
            short posY, byte state, byte projectileDir, boolean animating, boolean removable) {
        // The fields are seeded before the parameters are copied, so these defaults hold for every
        // kind.
        dirY = constants[0];

        aiController = new SyncVector();

        // Zero means no reset has happened yet, so the timeouts that subtract baseTime see an
        // interval as large as the current time.
        baseTime = 0L;
        frameIndex = constants[1];
        hasPendingHit = constants[0] != 0;

        fastMode = constants[1] != 0;
        // Never touched again for most kinds. updateBehavior writes the same value while a
        // patrolling actor moves vertically.
        animIndex = (byte) constants[2];

        bitCount =  constants[1];

        this.flagA = flagA;
        this.frozen = frozen;
        this.blockedTop = blockedTop;
        this.blockedLeft = blockedLeft;
        this.blockedRight = blockedRight;

        this.heightValue = heightValue;
        this.hitPower = hitPower;
        this.kind = kind;
        this.health = health;
        this.slot = (short) slot;

        this.posX = posX;
        // The spawn point is kept as the anchor. Patrols turn round and chasers give up when posX
        // leaves anchorX by more than the sheet's kind or range, and returning actors ease back to
        // it.
        this.anchorX = posX;
        this.posY = posY;
        this.anchorY = posY;

        // These kinds always start in a fixed state.
        if (kind == constants[3] || kind == constants[4] ||
            kind == constants[5] || kind == constants[6] ||
            kind == constants[7]) {
            this.state = constants[8];
        } else {
            // Other kinds keep the state passed in. The five listed kinds are instead parked in
            // state constants[8], which isValidPosition hides for some of them until setOwner or
            // another call changes it.
            this.state = state;
        }

        this.inputLength = inputLength;
        this.projectileDir = (short) projectileDir;
        this.animating = animating;

        // This kind registers a marker on the entity list and becomes its selected actor.
        if (kind == constants[7]) {
            // The Hitbox is positioned above the anchor rather than the current position, so it
            // does not follow the actor as it moves.
            markerEntity = new Hitbox(this.anchorX, this.anchorY - constants[9]);
            entityList.addElement(markerEntity);
            // Hitbox.selected is assigned through the class, so the newest actor of this kind
            // replaces any earlier selection.
            Hitbox.selected = this;
        }

        // Lazy-allocate the image pool the first time this kind is seen.
        if (spriteDefs[kind].images == null) {
            // Only a kind whose images array is still null reaches this, so the kind is sent
            // through PacketSender once per sheet for as long as the array stays set. The array
            // starts with constants[1] entries.
            spriteDefs[kind].images = new Image[constants[1]];
            PacketSender.getInstance().sendShortArg(kind);
        }

        // Static: this overwrites the delay that every existing actor reads in case 2.
        lastTick = TrigTables.randomRange(constants[10], constants[11]);
        // Assigned last. update reads removable only after the constructor has returned, so the
        // order has no effect there.
        this.removable = removable;
    }

    /**
     * Draws the current frame's tiles whose tileTypes entry is 0 from image 0 of the sheet,
     * flipping each by its flags entry and mirroring when direction equals constants[0]. draw
     * calls it after painting the tiles that have a nonzero flags entry.
     */
    private void drawFlipped(ScaledGraphics g) {
        if (debugFlag != debugFlag) { }
        try {
            // Any exception, such as a frame index past frames or a missing image, abandons the
            // rest of the tiles silently.
            TileData fd = getAnimSet().frames[frame];
            for (int i = constants[1]; i < fd.spriteY.length; i++) {
                if (fd.tileTypes[i] != 0) {
                    continue;
                }
                int tileIdx    = fd.tileIds[i];
                Particle2 tl   = getAnimSet().tiles[tileIdx];
                int srcX = tl.x, srcY = tl.y;
                int w    = tl.speed, h = tl.depth;
                int ox   = fd.spriteY[i];
                int oy   = fd.spriteX[i];
                // Clipping with a 64-pixel-wide image: srcX 60 with w 10 trims w to 4. srcX 70 is
                // first reset to constants[1], then w is checked against the image from that
                // start.
                if (srcX > getAnimSet().images[constants[1]].getWidth())  srcX = constants[1];
                if (srcY > getAnimSet().images[constants[1]].getHeight()) srcY = constants[1];
                if (srcX + w > getAnimSet().images[constants[1]].getWidth())  w = getAnimSet().images[constants[1]].getWidth()  - srcX;
                if (srcY + h > getAnimSet().images[constants[1]].getHeight()) h = getAnimSet().images[constants[1]].getHeight() - srcY;
                // The flags entry chooses between transform constants[18] and constants[1].
                // Mirroring below swaps the two.
                int xformFlip = fd.flags[i] == constants[0] ? constants[18] : constants[1];
                // Mirror the tile when the actor faces the other way.
                if (direction == constants[0]) {
                    // The offset becomes -(ox + w) so the mirrored tile covers the opposite span:
                    // ox 3 with w 10 moves the tile from 3..13 to -13..-3 relative to posX.
                    if (xformFlip == constants[18]) { xformFlip = constants[1]; ox = -(ox + w); }
                    else { xformFlip = constants[18]; ox = -(ox + w); }
                }
                // Drawn relative to posX and posY, not the bobbed drawY used elsewhere in draw.
                g.drawRegion(getAnimSet().images[constants[1]], srcX, srcY, w, h, xformFlip, posX + ox, posY + oy, constants[1]);
            }
        } catch (Exception e) {}
    }

    // Integer distance between two points; the square root is found by Newton's iteration.
    public static int distance(int x1, int y1, int x2, int y2) {
        if (debugFlag != debugFlag) { }
        int dx = x1 - x2;
        int dy = y1 - y2;
        // Computed in int. If the sum overflows to a negative number, the guard below returns
        // constants[1], the same result as coincident points.
        int distSquared = dx * dx + dy * dy;
        if (distSquared <= 0) {
            return constants[1];
        }
        // The starting estimate is derived from the squared distance itself, so the loop starts
        // above the root for large inputs and narrows downward.
        int v = (distSquared + constants[0]) / constants[18];
        int prev;
        do {
            prev = v;
            // Each step averages the estimate with distSquared divided by it (v << constants[0]
            // scales the divisor). The loop ends when two consecutive estimates differ by no more
            // than constants[0].
            v = v / constants[18] + distSquared / (v << constants[0]);
        } while (Math.abs(prev - v) > constants[0]);
        return v;
    }

    /**
     * Draws the tiles whose tileTypes entry is nonzero at a position the caller supplies, each
     * mirrored with transform constants[18]. It advances the palette cursor on its own.
     */
    public final void drawActiveFrame(ScaledGraphics g, int x, int y) {
        if (debugFlag != debugFlag) { }
        try {
            // Every other tick, step through the palette's frame sequence.
            if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {
                bitCount += constants[0];
                // Wraps the cursor back to constants[1] once it passes the last palette index, and
                // frame then follows the palette entry.
                if (bitCount > getAnimSet().palette.length - constants[0]) bitCount = constants[1];
                frame = getAnimSet().palette[bitCount];
            }
            TileData fd = getAnimSet().frames[frame];
            for (int i = constants[1]; i < fd.spriteY.length; i++) {
                if (fd.tileTypes[i] == 0) {
                    continue;
                }
                int tileIdx  = fd.tileIds[i];
                Particle2 tl = getAnimSet().tiles[tileIdx];
                int srcX = tl.x, srcY = tl.y;
                int w    = tl.speed, h = tl.depth;
                int ox   = fd.spriteY[i];
                int oy   = fd.spriteX[i];
                if (srcX > getAnimSet().images[constants[1]].getWidth())  srcX = constants[1];
                if (srcY > getAnimSet().images[constants[1]].getHeight()) srcY = constants[1];
                if (srcX + w > getAnimSet().images[constants[1]].getWidth())  w = getAnimSet().images[constants[1]].getWidth()  - srcX;
                if (srcY + h > getAnimSet().images[constants[1]].getHeight()) h = getAnimSet().images[constants[1]].getHeight() - srcY;
                // x - (ox + w) places the mirrored tile left of x. For example ox 2 and w 8 draw
                // at x - 10.
                g.drawRegion(getAnimSet().images[constants[1]], srcX, srcY, w, h, constants[18], x + (-(ox + w)), y + oy, constants[1]);
            }
        } catch (Exception e) {}
    }

    // Draws the frame's tiles whose type is zero, mirrored, at the given offsets.
    public final void drawInactiveFrame(ScaledGraphics g, int x, int y) {
        if (debugFlag != debugFlag) { }
        try {
            TileData fd = getAnimSet().frames[frame];
            for (int i = constants[1]; i < fd.spriteY.length; i++) {
                if (fd.tileTypes[i] != 0) {
                    continue;
                }
                int tileIdx  = fd.tileIds[i];
                Particle2 tl = getAnimSet().tiles[tileIdx];
                int srcX = tl.x, srcY = tl.y;
                int w    = tl.speed, h = tl.depth;
                int ox   = fd.spriteY[i];
                int oy   = fd.spriteX[i];
                if (srcX > getAnimSet().images[constants[1]].getWidth())  srcX = constants[1];
                if (srcY > getAnimSet().images[constants[1]].getHeight()) srcY = constants[1];
                if (srcX + w > getAnimSet().images[constants[1]].getWidth()) w = getAnimSet().images[constants[1]].getWidth() - srcX;
                if (srcY + h > getAnimSet().images[constants[1]].getHeight()) h = getAnimSet().images[constants[1]].getHeight() - srcY;
                g.drawRegion(getAnimSet().images[constants[1]], srcX, srcY, w, h, constants[18], x + (-(ox + w)), y + oy, constants[1]);
            }
        } catch (Exception e) {}
    }

    /**
     * Handles case 7. It sets a pose frame from the sheet's width value, then counts bufferOffset
     * down. On expiry the actor enters state constants[17] turned against its target, or state
     * constants[0] with a sideways drift when it is in fast mode with a target or has 0 health.
     */
    private void chooseFrame() {
        if (debugFlag != debugFlag) { }
        // While Settings2.isMuted() reports true, the actor stays frozen in this state: neither
        // the frame nor the countdown moves.
        if (Settings2.isMuted()) return;
        // Resolve the frame from the animation set's type.
        int base;
        // base is used only as the fallback when no width rule below matches. Animating sheets get
        // a per-width value, and other sheets get constants[18].
        if (animating) {
            if (getAnimSet().width == constants[92])       base = constants[16];
            else if (getAnimSet().width == constants[89])  base = constants[16];
            else if (getAnimSet().width == constants[71])  base = constants[45];
            else if (getAnimSet().width == constants[79])  base = constants[54];
            else                            base = constants[43];
        } else {
            base = constants[18];
        }

        // The rules are tested in order and the first match wins, so a width listed in two groups
        // takes the earlier group's frame.
        if (getAnimSet().width == constants[19] || getAnimSet().width == constants[20]) {
            frame = constants[12];
        } else if (getAnimSet().width == constants[75]) {
            frame = constants[111];
        } else if (getAnimSet().width == constants[107] || getAnimSet().width == constants[33] || getAnimSet().width == constants[108] || getAnimSet().width == constants[109] || getAnimSet().width == constants[110]) {
            frame = constants[12];
        } else if (getAnimSet().width == constants[3] || getAnimSet().width == constants[21] || getAnimSet().width == constants[6] || getAnimSet().width == constants[4] || getAnimSet().width == constants[22]) {
            frame = constants[46];
        } else if (getAnimSet().width == constants[31] || getAnimSet().width == constants[32]) {
            frame = constants[44];
        } else if (getAnimSet().width == constants[25] || getAnimSet().width == constants[24] || getAnimSet().width == constants[27] || getAnimSet().width == constants[7]) {
            frame = constants[45];
        } else if (getAnimSet().width == constants[42]) {
            frame = constants[43];
        } else if (getAnimSet().width == constants[26]) {
            frame = constants[17];
        } else if (getAnimSet().width == constants[5]) {
            frame = constants[8];
        } else {
            frame = base;
        }

        // AI decision tree.
        bufferOffset -= constants[0];
        if (bufferOffset > 0) {
            if (spriteDefs[kind].version != 0 && posX > anchorX - spriteDefs[kind].kind) {
                spriteDefs[kind].getClass();
            }
        } else {
            if ((target == null || !fastMode) && health != 0) {
                state = constants[17];
                if (target != null) {
                    // Turns to face opposite the target's facing. Within constants[47]
                    // horizontally of the target it takes state constants[18] instead.
                    direction = -target.facing;
                    // Close to the target: switch to another state.
                    if (TrigTables.absValue(posX - target.posX) < constants[47]) state = constants[18];
                }
                // Clears the drift, the bounce cooldown, the fall speed and the countdown
                // together, so the next state starts from rest.
                animPhase = hashValue = idleTime = bufferOffset = constants[1];
            } else {
                state = constants[0];
                // The shifted facing becomes the horizontal step that case 1 adds to posX, and
                // idleTime gets constants[112] as its starting fall speed.
                if (target != null) hashValue = target.facing << constants[12];
                idleTime = constants[112];
                animPhase = constants[1];
            }
            // Cleared on every expiry, so the next decision sees no target unless one is assigned
            // again.
            target = null;
        }
    }

    // Looks up an entry of this kind's row in the lookup table, wrapping the index; 0-constant on failure.
    private int lookupFrame(int index) {
        if (debugFlag != debugFlag) { }
        try {
            // Kinds below constants[3] give a negative row index, an empty row makes the modulo
            // throw, and a negative index gives a negative slot. The catch turns all three into
            // constants[1].
            int slot = index % lookupTable[kind - constants[3]].length;
            return lookupTable[kind - constants[3]][slot];
        } catch (Exception e) { return constants[1]; }
    }

    // ----- External input -----

    public final void markHit() {
        if (debugFlag != debugFlag) { }
        // Only actors with health above 0 react. A dead actor keeps its state and countdown.
        if (health > 0) {
            bufferOffset = constants[45];
            state = constants[46];
        }
    }

    // ----- Per-cycle update -----

    private void updateMovement() {
        if (debugFlag != debugFlag) { }

        int targetX;
        int targetY;

        if (idleTime == 0) {
            // Move toward the leader or the other player; falls back to (0, 0) when neither is set.
            targetX = constants[1];
            targetY = constants[1];
            if (leader != null) { targetX = leader.posX; targetY = leader.posY; }
            if (frame2 != null) { targetX = frame2.posX; targetY = frame2.posY; }

            facing = animId;
            direction = posX >= targetX ? constants[1] : constants[0];

            if (animating) {
                frameIndex += constants[0];
                // The end of the chunk row resets the actor to state constants[18], drops both
                // references and clears the counters. The fire test below then compares the reset
                // index.
                if (frameIndex >= spriteDefs[kind].chunks[facing].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    leader = null;
                    frame2 = null;
                    idleTime = constants[1];
                    hashValue = constants[1];
                }
                // Fire the effect at the target near the end of the animation.
                if (frameIndex == spriteDefs[kind].chunks[facing].length - constants[18]) {
                    if (actionType == 0) {
                        // A shortS equal to constants[2] is replaced by constants[144]. The flip
                        // byte is constants[2] when direction is 0 and constants[0] otherwise.
                        Effects.spawnFlipped(shortS == constants[2] ? constants[144] : (int) shortS, targetX, targetY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (actionType == constants[0] && shortS >= 0) {
                        AnimatedEffect.spawn(shortS, targetX, targetY, (byte) constants[0], (short) constants[2], direction == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = spriteDefs[kind].chunks[animId][frameIndex];
            }

            if (spriteDefs[kind].version != 0 && !frozen && blockedLeft && blockedRight) {
               // Integer division truncates toward zero, so once the gap is smaller than
               // constants[12] the step is 0 and the actor stops short of the aim point.
               posX = posX + (targetX - posX) / constants[12];
            }

            // Once too far from the anchor, start returning.
            if (posX > anchorX + spriteDefs[kind].kind) { idleTime = constants[0]; }

            if (posX < anchorX - spriteDefs[kind].kind) { idleTime = constants[0]; }
        } else if (idleTime == constants[0]) {
            // Ease back toward the spawn anchor.
            if (spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight) {
                // Easing by a fraction of the gap. The arrival test below accepts any gap under
                // constants[17] on both axes, so truncation does not block the switch back to
                // state constants[18].
                posX = posX + (anchorX - posX) / constants[45];
                posY = posY + (anchorY - posY) / constants[45];
            }
            if (TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                idleTime = constants[1];
                hashValue = constants[1];
            }
        }
    }

    // Returns the last live actor in the level that qualifies as a target, or null if none does.
    public static Actor findTarget() {
        if (debugFlag != debugFlag) { }
        Actor chosen = null;
        for (int i = constants[1]; i < World.actors.size(); i++) {
            // The loop never breaks, so each later qualifying element replaces the earlier choice.
            // States 0 and constants[0], actors at or below 0 health and slot constants[12] are
            // skipped.
            if (((Actor) World.actors.elementAt(i)).state == 0
                    || ((Actor) World.actors.elementAt(i)).state == constants[0]) continue;
            if (((Actor) World.actors.elementAt(i)).health <= 0) continue;
            if (((Actor) World.actors.elementAt(i)).slot == constants[12]) continue;
            chosen = ((Actor) World.actors.elementAt(i));
        }

        // Only a non-animating choice is passed to BotTask.enqueue. An animating choice is
        // returned without it.
        if (chosen != null && !chosen.animating
                && chosen.slot != constants[12]) {
            BotTask.enqueue(chosen);
        }
        return chosen;
    }

    public final void setOwner(Unit player) {
        if (debugFlag != debugFlag) { }
        // Arms the pending hit while state becomes constants[12]. update applies the damage to
        // currentFrame on the first update whose state differs from constants[12], provided this
        // expression is true.
        hasPendingHit = constants[0] != 0;
        this.currentFrame = player;

        idleTime = constants[1];
        hashValue = constants[1];
        state = constants[12];

        // Branches are tested in order, so a kind that an earlier branch already matched never
        // reaches a later one. The stepValue branch therefore applies only to kinds not listed
        // above it.
        if (kind == constants[19] || kind == constants[20]) {
            frameIndex = constants[1];
        } else if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4]) {
            frameIndex = constants[44];
        } else if (kind == constants[107] || kind == constants[108] || kind == constants[109] || kind == constants[110]) {
            frameIndex = constants[18];
        } else if (kind == constants[5]) {
            frameIndex = constants[46];
        } else if (kind == constants[25] || kind == constants[27] || kind == constants[28] || kind == constants[30] || kind == constants[29]) {
            frameIndex = constants[12];
        } else if (kind == constants[26] || kind == constants[33] || kind == constants[41]) {
            frameIndex = constants[45];
        } else if (kind == constants[40] || kind == constants[3] || kind == constants[5] || kind == constants[21] || kind == constants[4] || kind == constants[42]) {
            // stepValue cycles through a per-kind sequence, so the starting index depends on
            // GameScreen.frameCounter at the moment of assignment.
            frameIndex = stepValue(GameScreen.frameCounter);
        } else {
            frameIndex = constants[1];
        }
        // Case 3 follows currentFrame when facing is 0 and the ai slot when it equals
        // constants[0]. attach uses the latter value.
        facing = constants[1];
    }

    private ItemSlot itemSlot;
    /**
     * Read only by updateBehavior's version 4 branch for kinds at or above constants[113], where
     * its actionType and distance steer the patrol.
     */
    public Unit secondaryTarget;
    
    public final void draw(ScaledGraphics g)
    {
        if(debugFlag != debugFlag)
        {
        }
        // Returns before drawing anything when the actor is outside the view, has no usable image,
        // or is in a hidden state. This means paintAll and renderAll are skipped too.
        if(!isValidPosition())
        {
            return;
        }
        int drawY = posY;
        if(kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117])
        {
            animIndex += constants[0];
            // Wraps the bob index at the end of Unit.byteTable. For other kinds animIndex stays
            // where it was set, so their offset is fixed.
            if(animIndex > Unit.byteTable.length - constants[0])
            {
                animIndex = (byte)constants[1];
            }
        }
        if(animIndex >= 0)
        {
            drawY += Unit.byteTable[animIndex];
        }
        SpriteSheet gameObject = spriteDefs[kind];
        // Width and height are measured from image 0 once and cached, since 0 means unmeasured.
        // Animating actors get the fixed constants[63] on every call.
        if(!animating)
        {
            if(barWidth == 0)
            {
                barWidth = ScaledGraphics.getImageWidth(gameObject.images[constants[1]]);
            }
            if(accumulator == 0)
            {
                accumulator = ScaledGraphics.getImageHeight(gameObject.images[constants[1]]);
            }
        } else
        {
            barWidth = constants[63];
            accumulator = constants[63];
        }
        // Drawn at the bobbed drawY, before the sprite, so anything painted here lies beneath it.
        paintAll(g, posX, drawY, constants[1]);
        try
        {
            // A direction of 0 or less selects transform constants[18]. Kind constants[119] is
            // drawn unflipped whatever its direction.
            int transform = direction <= 0 ? constants[18] : constants[1];
            if(kind == constants[119])
            {
                transform = constants[1];
            }
            if((kind == constants[13] || kind == constants[14]) && state == constants[0])
            {
                // the sprite shrinks in steps over time
                long now;
                // Stages by elapsed time since reset: full height below 400 ms, then
                // constants[12]/constants[17] of the height until 800 ms, then height /
                // constants[12] until 1200 ms. After that the image is not drawn at all.
                if((now = System.currentTimeMillis()) - baseTime < 400L)
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]), transform, posX, drawY, ConstantTable.stepSize);
                } else
                if(now - baseTime < 800L)
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), (constants[12] * ScaledGraphics.getImageHeight(gameObject.images[frame])) / constants[17], transform, posX, drawY, ConstantTable.stepSize);
                } else
                if(now - baseTime < 1200L)
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]) / constants[12], transform, posX, drawY, ConstantTable.stepSize);
                }
                // The overlay cell is chosen by frameCounter modulo constants[8]. Phases at or
                // beyond constants[44] draw no overlay.
                if(GameScreen.frameCounter % constants[8] < constants[18])
                {
                    SpriteCache.drawCellSimple(g, constants[120], posX, drawY, constants[1], ConstantTable.stepSize);
                } else
                if(GameScreen.frameCounter % constants[8] < constants[45])
                {
                    SpriteCache.drawCellSimple(g, constants[121], posX, drawY, constants[1], ConstantTable.stepSize);
                } else
                if(GameScreen.frameCounter % constants[8] < constants[44])
                {
                    SpriteCache.drawCellSimple(g, constants[122], posX, drawY, constants[1], ConstantTable.stepSize);
                }
            } else
            if(!animating)
            {
                if(kind == constants[3] && state != constants[8])
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]), transform, posX, drawY, ConstantTable.stepSize);
                } else
                {
                    g.drawRegion(gameObject.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(gameObject.images[frame]), ScaledGraphics.getImageHeight(gameObject.images[frame]), transform, posX, drawY, ConstantTable.stepSize);
                }
            } else
            if(getAnimSet().frames != null)
            {
                // Kinds below constants[113] draw every tile of the frame. Facing a positive
                // direction they use no transform at posX + spriteX, and otherwise they use
                // transform constants[18] at posX - spriteX.
                if(kind < constants[113])
                {
                    TileData toolbar = getAnimSet().frames[frame];
                    for(int i = constants[1]; i < toolbar.spriteX.length; i++)
                    {
                        Particle2 particle2 = getAnimSet().tiles[toolbar.tileIds[i]];
                        if(direction > 0)
                        {
                            g.drawRegion(getAnimSet().images[constants[1]], particle2.x, particle2.y, particle2.speed, particle2.depth, constants[1], posX + toolbar.spriteX[i], (drawY + toolbar.spriteY[i]) - constants[0], constants[52]);
                        } else
                        {
                            g.drawRegion(getAnimSet().images[constants[1]], particle2.x, particle2.y, particle2.speed, particle2.depth, constants[18], posX - toolbar.spriteX[i], (drawY + toolbar.spriteY[i]) - constants[0], constants[47]);
                        }
                    }

                } else
                {
                    // Kinds at or above constants[113] repeat drawActiveFrame's logic inline. The
                    // inline copy filters on flags rather than tileTypes and draws at posX/posY
                    // instead of the bobbed drawY, and drawFlipped then adds the remaining tiles.
                    ScaledGraphics g2 = g;
                    Actor actor = this;
                    try
                    {
                        if(GameScreen.frameCounter % constants[18] == 0 && actor.state != constants[12])
                        {
                            actor.bitCount += constants[0];
                            if(actor.bitCount > actor.getAnimSet().palette.length - constants[0])
                            {
                                actor.bitCount = constants[1];
                            }
                            actor.frame = actor.getAnimSet().palette[actor.bitCount];
                        }
                        TileData tileData = actor.getAnimSet().frames[actor.frame];
                        for(int i = constants[1]; i < tileData.spriteX.length; i++)
                        {
                            if(tileData.flags[i] != 0)
                            {
                                Particle2 particle2 = actor.getAnimSet().tiles[tileData.tileIds[i]];
                                int srcX = particle2.x;
                                int srcY = particle2.y;
                                int srcWidth = particle2.speed;
                                int srcHeight = particle2.depth;
                                int offsetX = tileData.spriteX[i];
                                short offsetY = tileData.spriteY[i];
                                // clip the source region to the image bounds
                                if(srcX > actor.getAnimSet().images[constants[1]].getWidth())
                                {
                                    srcX = constants[1];
                                }
                                if(srcY > actor.getAnimSet().images[constants[1]].getHeight())
                                {
                                    srcY = constants[1];
                                }
                                if(srcX + srcWidth > actor.getAnimSet().images[constants[1]].getWidth())
                                {
                                    srcWidth = actor.getAnimSet().images[constants[1]].getWidth() - srcX;
                                }
                                if(srcY + srcHeight > actor.getAnimSet().images[constants[1]].getHeight())
                                {
                                    srcHeight = actor.getAnimSet().images[constants[1]].getHeight() - srcY;
                                }
                                int tileTransform = tileData.tileTypes[i] == constants[0] ? constants[18] : constants[1];
                                // When direction equals constants[0], each tile's flip is inverted
                                // and offsetX becomes -(offsetX + srcWidth), so the mirrored tile
                                // lands on the opposite side of posX.
                                if(actor.direction == constants[0])
                                {
                                    if(tileTransform == constants[18])
                                    {
                                        tileTransform = constants[1];
                                        offsetX = -(offsetX + srcWidth);
                                    } else
                                    {
                                        tileTransform = constants[18];
                                        offsetX = -(offsetX + srcWidth);
                                    }
                                }
                                g2.drawRegion(actor.getAnimSet().images[constants[1]], srcX, srcY, srcWidth, srcHeight, tileTransform, actor.posX + offsetX, actor.posY + offsetY, constants[1]);
                            }
                        }

                    }
                    catch(Exception ignored)
                    {
                    }
                    drawFlipped(g);
                }
            }
            // Paired with paintAll above and drawn after the sprite, so it lies on top. It is
            // skipped if the sprite drawing throws before reaching here.
            renderAll(g, posX, drawY, constants[1]);
        }
        catch(Exception exception)
        {
        }
        int barY = drawY;
        // The health bar appears only while the local player's target is this actor and state is
        // not constants[0]. Otherwise just the label and the flagA marker are drawn.
        if(Unit.getLocalPlayer().target == null || !Unit.getLocalPlayer().target.equals(this) || state == constants[0])
        {
            if(projectileDir > 0)
            {
                if(projectileDir == constants[0])
                {
                    // The label index is projectileDir itself, so only values 1 and up that match
                    // a case here draw text. The font differs for constants[12].
                    BitmapFont.fontBoldDigits.drawShadowed(g, StringTable.labels[projectileDir], posX, (drawY - accumulator) - constants[52], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[18])
                {
                    BitmapFont.fontBoldDigits.drawShadowed(g, StringTable.labels[projectileDir], posX, (drawY - accumulator) - constants[52], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[12])
                {
                    BitmapFont.fontSymbols.drawShadowed(g, StringTable.labels[projectileDir], posX, (drawY - accumulator) - constants[52], constants[18], BitmapFont.fontOutline);
                }
                if(flagA)
                {
                    SpriteCache.drawCellSimple(g, constants[127], posX, (drawY - accumulator) - constants[129], constants[1], constants[125]);
                }
            } else
            if(flagA)
            {
                SpriteCache.drawCellSimple(g, constants[127], posX, (drawY - accumulator) - constants[17], constants[1], constants[125]);
            }
        } else
        {
            // health bar of the actor targeted by the local player
            if(animating)
            {
                int maxHealth;
                // The maximum is the larger of inputLength and health, so the bar never shows more
                // than full when health is non-negative.
                if((maxHealth = inputLength) < health)
                {
                    maxHealth = health;
                }
                // Worked example: health 30 and inputLength 120 give 25. Health 150 against
                // inputLength 120 makes the maximum 150 and gives 100.
                int percent = (int)(health * 100L / maxHealth);
                int width = barWidth;
                int height = constants[45];
                // Inside this animating branch the last operand holds, so the bar here always
                // takes height constants[44] and widens by width / constants[18].
                if(projectileDir == constants[0] || projectileDir == constants[18] || projectileDir == constants[12] || animating)
                {
                    height = constants[44];
                    width += width / constants[18];
                }
                width += 2;
                int filled;
                // The fill is width × percent / constants[9], raised to at least constants[18] so
                // a nearly dead actor still shows a sliver.
                if((filled = width * percent / constants[9]) < constants[18])
                {
                    filled = constants[18];
                }
                // Kinds constants[73] and constants[79] raise the bar by constants[52]. The label
                // below reads barY, so it moves with the bar.
                if(kind == constants[73] || kind == constants[79])
                {
                    barY = drawY - constants[52];
                }
                // These kinds show cell constants[124] instead of a drawn bar.
                if(kind == constants[57] || kind == constants[85])
                {
                    SpriteCache.drawCellSimple(g, constants[124], posX, barY - accumulator, constants[1], constants[125]);
                } else
                {
                    // Three passes: a background of the full width in colour constants[123], the
                    // fill in tierCode's colour, then an outline in colour constants[1].
                    g.setColor(constants[123]);
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                    g.setColor(tierCode());
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                }
            } else
            {
                int maxHealth;
                if((maxHealth = inputLength) < health)
                {
                    maxHealth = health;
                }
                int percent = (int)(health * 100L / maxHealth);
                int width = barWidth;
                // Non-animating kinds above constants[56] use half of barWidth by integer division
                // with constants[18] before the widening below.
                if(kind > constants[56])
                {
                    width = barWidth / constants[18];
                }
                int height = constants[45];
                if(projectileDir == constants[0] || projectileDir == constants[18] || projectileDir == constants[12] || animating)
                {
                    height = constants[44];
                    width += width / constants[18];
                }
                width += 2;
                int filled;
                if((filled = (width * percent) / constants[9]) < constants[18])
                {
                    filled = constants[18];
                }
                if(kind == constants[73] || kind == constants[79])
                {
                    barY = drawY - constants[52];
                }
                if(kind == constants[57] || kind == constants[85])
                {
                    SpriteCache.drawCellSimple(g, constants[124], posX, barY - accumulator, constants[1], constants[125]);
                } else
                {
                    g.setColor(constants[123]);
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                    g.setColor(tierCode());
                    g.fillRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], filled, height);
                    g.setColor(constants[1]);
                    g.drawRect((posX - width / constants[18]) - constants[0], (barY - accumulator) - constants[54], width, height);
                }
            }
            // When the bar is shown, the label sits higher, at constants[126] above it, so the two
            // do not overlap.
            if(projectileDir > 0)
            {
                if(projectileDir == constants[0])
                {
                    BitmapFont.fontBoldDigits.drawShadowed(g, StringTable.labels[projectileDir], posX, (barY - accumulator) - constants[126], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[18])
                {
                    BitmapFont.fontBoldDigits.drawShadowed(g, StringTable.labels[projectileDir], posX, (barY - accumulator) - constants[126], constants[18], BitmapFont.fontOutline);
                } else
                if(projectileDir == constants[12])
                {
                    BitmapFont.fontSymbols.drawShadowed(g, StringTable.labels[projectileDir], posX, (barY - accumulator) - constants[126], constants[18], BitmapFont.fontOutline);
                }
                if(flagA)
                {
                    SpriteCache.drawCellSimple(g, constants[127], posX, (barY - accumulator) - constants[128], constants[1], constants[125]);
                }
            } else
            if(flagA)
            {
                SpriteCache.drawCellSimple(g, constants[127], posX, (barY - accumulator) - constants[53], constants[1], constants[125]);
            }
        }
        if(frozen)
        {
            // Alternates between two cells every frame by frameCounter parity, centred at half the
            // sprite height.
            if(GameScreen.frameCounter % constants[18] == 0)
            {
                SpriteCache.drawCellSimple(g, constants[130], posX, drawY - accumulator / constants[18], constants[1], constants[12]);
            } else
            {
                SpriteCache.drawCellSimple(g, constants[131], posX, drawY - accumulator / constants[18], constants[1], constants[12]);
            }
        }
        if(blockedLeft)
        {
            SpriteCache.drawCellSimple(g, constants[132], posX, drawY, constants[1], constants[125]);
        }
        if(blockedRight)
        {
            int phase;
            // frameCounter modulo constants[44] selects the cell in pairs of consecutive phases. A
            // phase matching none of the tests draws nothing.
            if((phase = GameScreen.frameCounter % constants[44]) == 0 || phase == constants[0])
            {
                SpriteCache.drawCellSimple(g, constants[135], posX, (drawY - accumulator) - constants[17], constants[1], constants[12]);
            } else
            if(phase == constants[18] || phase == constants[12])
            {
                SpriteCache.drawCellSimple(g, constants[134], posX, (drawY - accumulator) - constants[17], constants[1], constants[12]);
            } else
            if(phase == constants[45] || phase == constants[17])
            {
                SpriteCache.drawCellSimple(g, constants[133], posX, (drawY - accumulator) - constants[17], constants[1], constants[12]);
            }
        }
        if(blockedTop)
        {
            int phase;
            // Each matched phase draws one of cells constants[136] to constants[139] at one of
            // four anchor points: left and right of centre by half of barWidth, at varying
            // heights. Phases with no test draw nothing, and each return ends draw.
            if((phase = GameScreen.frameCounter % constants[49]) == 0)
            {
                SpriteCache.drawCellSimple(g, constants[136], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[0])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[18])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[12])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX - barWidth / constants[18], (drawY - accumulator) + accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[45])
            {
                SpriteCache.drawCellSimple(g, constants[136], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[17])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[44])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[46])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX + barWidth / constants[18], drawY - accumulator, constants[1], constants[12]);
                return;
            }
            if(phase == constants[8])
            {
                SpriteCache.drawCellSimple(g, constants[136], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[16])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[43])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[140])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX - barWidth / constants[18], drawY, constants[1], constants[12]);
                return;
            }
            if(phase == constants[54])
            {
                SpriteCache.drawCellSimple(g, constants[136], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[111])
            {
                SpriteCache.drawCellSimple(g, constants[137], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[118])
            {
                SpriteCache.drawCellSimple(g, constants[138], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
            if(phase == constants[53])
            {
                SpriteCache.drawCellSimple(g, constants[139], posX + barWidth / constants[18], drawY - accumulator / constants[45], constants[1], constants[12]);
                return;
            }
        }
    }

    
    public final void reset()
    {
        if(debugFlag != debugFlag)
        {
        }
        // Health is set to constants[1] in both branches, and baseTime starts the 1200 ms clock
        // that case 1 and the shrinking draw use.
        health = constants[1];
        baseTime = System.currentTimeMillis();
        if(target != null)
        {
            // With a target, only fastMode changes. chooseFrame and updateBehavior then act on it.
            fastMode = constants[0] != 0;
            return;
        } else
        {
            fastMode = constants[0] != 0;
            health = constants[1];
            // Without a target, the actor enters state constants[0] at once. hashValue becomes
            // -direction shifted left by constants[18] as the sideways drift, and idleTime
            // constants[112] is the initial fall speed.
            state = constants[0];
            idleTime = constants[112];
            hashValue = -direction << constants[18];
            animPhase = constants[1];
            return;
        }
    }
    /**
     * ItemSlot set by attach. Case 3 reads its x and y as the aim point and sets its enabled flag
     * on a close hit when facing equals constants[0].
     */
    private ItemSlot ai;
    /**
     * Read only by initTable during class initialisation. initEncodedTable assigns it from the
     * static block.
     */
    private static String encodedTable;

    public final void attach(ItemSlot ai) {
        if(debugFlag != debugFlag)
        {
        }
        // Resets the chase counters and enters state constants[12] with facing constants[0], so
        // case 3 aims at this slot instead of currentFrame.
        this.ai = ai;
        idleTime = constants[1];
        hashValue = constants[1];
        state = constants[12];
        facing = constants[0];
    }

    // Look up a value from dataTable for this actor's kind; some kinds always yield constants[1]
    private int readDataTable(int index) {
        if(debugFlag != debugFlag)
        {
        }
        try
        {
            // The modulo runs before the kind test, so an excluded kind with a bad row still lands
            // in the catch. Either way the result is constants[1].
            int j = index % dataTable[kind - constants[3]].length;
            if(kind != constants[84] && kind != constants[86] && kind != constants[87] && kind != constants[88]
                    && kind != constants[89] && kind != constants[92])
                return dataTable[kind - constants[3]][j];
            return constants[1];
        }
        catch(Exception ex)
        {
            return constants[1];
        }
    }

    // Per-kind value for the given step, cycling through the kind's sequence
    private int stepValue(int index) {
        if(debugFlag != debugFlag)
        {
        }
        // Steps outside the listed case labels fall through to constants[1], and so does a
        // negative index. Kind constants[24] lists only steps 0 to 3, so step 4 also yields
        // constants[1].
        int step = index % constants[17];
        if(kind == constants[24])
        {
            switch(step)
            {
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
        } else
        if(kind == constants[3])
        {
            switch(step)
            {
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
        } else
        if(kind == constants[4])
        {
            switch(step)
            {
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
        } else
        if(kind == constants[5])
        {
            switch(step)
            {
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
        } else
        if(kind == constants[21])
        {
            switch(step)
            {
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
        } else
        if(kind == constants[6])
        {
            switch(step)
            {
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
        } else
        if(kind == constants[42])
        {
            switch(step)
            {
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

    private static void initEncodedTable() {
        if(debugFlag != debugFlag)
        {
        }
        // Must finish before initTable, which reads encodedTable. The static block calls the two
        // in that order.
        encodedTable = decodeText(new byte[]{});
    }

    // Move toward the leader actor or the target unit; fires the effect on arrival
    private void moveTowardTarget() {
        if(debugFlag != debugFlag)
        {
        }
        // An animating actor with a leader only takes state constants[12] and does not move. The
        // frame2 handling still runs afterward.
        if(leader != null)
        {
            if(animating)
                state = constants[12];
            else
            {
                int xDiff = leader.posX - posX;
                int yDiff = leader.posY - posY;
                // Each update closes a fraction of the gap, so the approach slows as it nears the
                // leader.
                posX += xDiff / constants[45];
                posY += yDiff / constants[45];
                direction = posX >= leader.posX ? constants[1] : constants[0];
                // && binds tighter than ||: arrival means the leader is in state constants[0] or
                // 0, or is within constants[52] on both axes. Arrival fires the effect once and
                // clears leader.
                if(leader.state == constants[0] || leader.state == 0 || TrigTables.absValue(xDiff) < constants[52] && TrigTables.absValue(yDiff) < constants[52])
                {
                    if(actionType == 0)
                        Effects.spawn((shortS == constants[2] ? constants[144] : shortS), leader.posX, leader.posY, direction == 0 ? constants[2] : constants[0]);
                    else
                    if(actionType == constants[0] && shortS >= 0)
                        AnimatedEffect.spawn(shortS, leader.posX, leader.posY, (byte)constants[0], (short)constants[2], direction == 0 ? constants[2] : constants[0]);
                    leader = null;
                }
            }
        }
        if(frame2 != null)
        {
            // Unlike the leader branch, an animating actor returns here, skipping the move.
            if(animating)
            {
                state = constants[12];
                return;
            }
            int xDiff = frame2.posX - posX;
            int yDiff = frame2.posY - posY;
            posX += xDiff / constants[45];
            posY += yDiff / constants[45];
            direction = posX >= frame2.posX ? constants[1] : constants[0];
            // Arrival for frame2 is judged by its actionType (constants[17] or constants[118]) or
            // by the same constants[52] box. It fires once and then clears frame2.
            if(frame2.actionType == constants[17] || frame2.actionType == constants[118] || TrigTables.absValue(xDiff) < constants[52] && TrigTables.absValue(yDiff) < constants[52])
            {
                if(actionType == 0)
                    Effects.spawn((shortS == constants[2] ? constants[144] : shortS), frame2.posX, frame2.posY, direction == 0 ? constants[2] : constants[0]);
                else
                if(actionType == constants[0] && shortS >= 0)
                    AnimatedEffect.spawn(shortS, frame2.posX, frame2.posY, (byte)constants[0], (short)constants[2], direction == 0 ? constants[2] : constants[0]);
                frame2 = null;
            }
        }
    }

    protected static boolean hasActiveTarget() {
        if(debugFlag != debugFlag)
        {
        }
        // Returns constants[1] != 0 while the local player has hit points and is in neither
        // actionType constants[118] nor constants[17]. Otherwise it returns constants[0] != 0.
        return Unit.getLocalPlayer().maxHitPoints > 0 && Unit.getLocalPlayer().actionType != constants[118] && Unit.getLocalPlayer().actionType != constants[17] ? constants[1] != 0 : constants[0] != 0;
    }

    // Linear scan through World.actors looking for an actor with matching hitPower
    public static Actor findById(int id) {
        if(debugFlag != debugFlag)
        {
        }
        // Scans from the highest index down and returns the first match, so with duplicate
        // hitPower values the highest-index actor wins. Null elements are skipped.
        for(int i = World.actors.size() - constants[0]; i >= 0; i--)
        {
            Actor actor = (Actor)World.actors.elementAt(i);
            if(actor != null && actor.hitPower == id)
                return actor;
        }

        return null;
    }

    public final void setAnimation(short shortValue, byte id, byte type) {
        if(debugFlag != debugFlag)
        {
        }
        // The three values drive the follow helpers: shortS is the effect id, animId the chunk
        // row, and actionType the spawner.
        shortS = shortValue;
        animId = id;
        actionType = type;
    }

    // Play the effect tied to this actor's kind
    public final void playEffect() {
        if(debugFlag != debugFlag)
        {
        }
        // Tests run in order and each match returns, so a kind matches at most one effect. Most of
        // these attach to the local player.
        if(kind == constants[64])
        {
            Effects.attach(constants[96], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[61])
        {
            Effects.attach(constants[62], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[68])
        {
            Effects.attach(constants[70], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[71])
        {
            Effects.attach(constants[72], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[73] || kind == constants[74])
        {
            Effects.attach(constants[105], Unit.getLocalPlayer(), constants[18]);
            return;
        }
        if(kind == constants[75] || kind == constants[76])
        {
            Effects.attach(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[77] || kind == constants[78])
        {
            Effects.attach(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[79])
        {
            Effects.attach(constants[99], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[81] || kind == constants[82])
        {
            // These kinds attach to currentFrame rather than the local player, which setOwner
            // sets.
            Effects.attach(constants[103], currentFrame, constants[0]);
            return;
        }
        if(kind == constants[55])
        {
            Effects.attach(constants[145], currentFrame, constants[0]);
            return;
        }
        if(kind == constants[55])
            Effects.attach(constants[146], currentFrame, constants[0]);
    }

    public final SpriteSheet getAnimSet() {
        if(debugFlag != debugFlag)
        {
        }
        // Each drawing and frame-selection path reads the sheet through here. It indexes
        // spriteDefs[kind] without a null check.
        return spriteDefs[kind];
    }

    public final void setLeader(Actor actorObject) {
        if(debugFlag != debugFlag)
        {
        }
        // moveTowardTarget then eases toward this actor each update until arrival clears it.
        // updateMovement aims at it only while frame2 is null.
        leader = actorObject;
    }

    // Look up a value from altTable for this actor's kind
    private int readAltTable(int index) {
        if(debugFlag != debugFlag)
        {
        }
        try
        {
            // Same failure paths as lookupFrame: a negative row for kinds below constants[3], an
            // empty row, a missing row or a negative index all return constants[1].
            int j = index % altTable[kind - constants[3]].length;
            return altTable[kind - constants[3]][j];
        }
        catch(Exception ex)
        {
            return constants[1];
        }
    }

    /**
     * Case 3's handler when neither leader nor frame2 is set and shortS is not negative. It
     * mirrors updateMovement but aims at currentFrame, turns only when the sheet's count is
     * positive, and fires at chunk length minus constants[0].
     */
    private void updateAnimation() {
        if(debugFlag != debugFlag)
        {
        }
        if(idleTime == 0)
        {
            int tx = currentFrame.posX;
            int ty = currentFrame.posY;
            facing = animId;
            if(spriteDefs[kind].count > 0)
                direction = posX >= tx ? constants[1] : constants[0];
            if(animating)
            {
                frameIndex += constants[0];
                if(frameIndex >= spriteDefs[kind].chunks[facing].length)
                {
                    frameIndex = constants[1];
                    state = constants[18];
                    leader = null;
                    frame2 = null;
                    idleTime = constants[1];
                    hashValue = constants[1];
                }
                // The fire test comes after the end-of-row reset, so when the reset has just
                // happened it compares the reset index, not the old one.
                if(frameIndex == spriteDefs[kind].chunks[facing].length - constants[0])
                {
                    if(actionType == 0)
                        Effects.spawnFlipped(shortS, tx, ty, constants[0], (byte)(direction == 0 ? constants[2] : constants[0]));
                    else
                    if(actionType == constants[0] && shortS >= 0)
                        AnimatedEffect.spawn(shortS, tx, ty, (byte)constants[0], (short)constants[2], direction == 0 ? constants[2] : constants[0]);
                }
                frame = spriteDefs[kind].chunks[animId][frameIndex];
            } else
            {
                // Non-animating actors spawn the effect on every chasing update, not once per
                // cycle.
                Effects.spawnFlipped(shortS, tx, ty, constants[0], (byte)(direction == 0 ? constants[2] : constants[0]));
            }
            // Same follow and give-up rules as updateMovement. The divisor truncation can stop the
            // actor short of tx.
            if(spriteDefs[kind].version != 0 && !frozen && blockedLeft && blockedRight)
                posX += (tx - posX) / constants[12];
            if(posX > anchorX + spriteDefs[kind].kind)
                idleTime = constants[0];
            if(posX < anchorX - spriteDefs[kind].kind)
                idleTime = constants[0];
        } else
        if(idleTime == constants[0])
        {
            if(spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight)
            {
                posX += (anchorX - posX) / constants[45];
                posY += (anchorY - posY) / constants[45];
            }
            if(TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17])
            {
                state = constants[18];
                frameIndex = constants[1];
                idleTime = constants[1];
                hashValue = constants[1];
            }
        }
    }
	/**
	 * Timestamp set when updateBehavior's versions 1 to 3 randomly switch to state constants[18].
	 * Case 2 compares the current time against bigValue + lastTick.
	 */
	private long bigValue;

	//-----------------------------------------------------------------------------
	public final void update()
	{
		if (debugFlag != debugFlag)
		{
		}

		// update does nothing unless the kind has a sheet with images, a non-animating actor has
		// an image for its frame, and state is not 0. This mirrors the sprite part of
		// isValidPosition without the view check.
		boolean isUnsafeKind;
		if (spriteDefs[kind] == null)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else if (spriteDefs[kind].images == null)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else if (!animating && frame >= spriteDefs[kind].images.length)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else if (!animating && spriteDefs[kind].images[frame] == null)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else
		{
			isUnsafeKind = this.state != 0 ? constants[0] != 0 : constants[1] != 0;
		}

		if (!isUnsafeKind)
		{
			return;
		}

		// Kinds constants[3], constants[4] and constants[5] with no currentFrame are parked in
		// state constants[8] before the switch, which then only resets their frame.
		if (this.currentFrame == null && (kind == constants[3] || kind == constants[4] || kind == constants[5]))
		{
			this.state = constants[8];
		}

		if (aiController != null || spriteDefs[kind].range == 0)
		{
			// A pending hit is applied once the attack state is left.
			if (state != constants[12] && hasPendingHit)
			{
				if(this.currentFrame != null)
				{
					this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
					// Cleared so the hit lands once. The flag below is reset even when
					// currentFrame was already null.
					this.currentFrame = null;
				}
				
				hasPendingHit = constants[1] != 0;
			}
			
			// A dead actor is forced into state constants[0] every update, unless its hitPower
			// equals constants[2].
			if (health <= 0 && hitPower != constants[2]) this.state = constants[0];

			switch (state)
			{
				case 1:
					// Case 1 first strips every status flag, so frozen or blocked markers do not
					// persist into the fall.
					flagA = constants[1] != 0;
					frozen = constants[1] != 0;
					blockedTop = constants[1] != 0;
					blockedLeft = constants[1] != 0;
					blockedRight = constants[1] != 0;

					// Kinds constants[13] and constants[14] skip the fall and only wait for the
					// 1200 ms timeout at the end of this case.
					if (kind != constants[13] && kind != constants[14])
					{
						// Falling with a horizontal drift.
						idleTime += constants[0];
						posY += idleTime;

						if (defaultPath != null)
						{
							if (defaultPath.battle != null)
							{
								// Above level constants[15], every constants[16]th frame the drift
								// is pushed further out by constants[17] when it lies above
								// constants[0] or below constants[2]. Otherwise every
								// constants[18]th frame it is pulled back by constants[0]. Values
								// in that band are left alone.
								if (defaultPath.battle.owner.level > constants[15])
								{
									if (GameScreen.frameCounter % constants[16] == 0)
									{
										if (hashValue > constants[0]) hashValue += constants[17];
										else
											if (hashValue < constants[2]) hashValue -= constants[17];
									}
								}
								else if (GameScreen.frameCounter % constants[18] == 0)
								{
									if (hashValue > constants[0]) hashValue -= constants[0];
									else
										if (hashValue < constants[2]) hashValue += constants[0];
								}
							}
						}
						else if (Unit.getLocalPlayer() != null && Unit.getLocalPlayer().battle != null)
						{
							if (Unit.getLocalPlayer().battle.owner.level > constants[15])
							{
								if (GameScreen.frameCounter % constants[16] == 0)
								{
									if (hashValue > constants[0]) hashValue += constants[17];
									else
										if (hashValue < constants[2]) hashValue -= constants[17];
								}
							}
							else if (GameScreen.frameCounter % constants[18] == 0)
							{
								if (hashValue > constants[0]) hashValue -= constants[0];
								else
									if (hashValue < constants[2]) hashValue += constants[0];
							}
						}

						// The drift is applied after the rule above, so a change made this update
						// moves the actor immediately.
						posX += hashValue;

						// Pose frames by kind. Kinds not listed use constants[43] when animating
						// and constants[18] otherwise.
						if (kind == constants[19] || kind == constants[20])
							frame = constants[44];
						else if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[23])
							frame = constants[46];
						else if (kind == constants[24] || kind == constants[25] || kind == constants[26] || kind == constants[27] || kind == constants[28] || kind == constants[29] || kind == constants[30])
							frame = constants[45];
						else if (kind == constants[31] || kind == constants[32])
							frame = constants[44];
						else if (kind == constants[5])
							frame = constants[8];
						else if (kind == constants[33] || kind == constants[34] || kind == constants[35] || kind == constants[36] || kind == constants[37] || kind == constants[38] || kind == constants[39])
							frame = constants[12];
						else if (kind == constants[40])
							frame = constants[16];
						else if (kind == constants[41])
							frame = constants[17];
						else if (kind == constants[42])
							frame = constants[43];
						else
							frame = animating ? constants[43] : constants[18];

						// World limits are scaled by constants[47]. Only while the actor is inside
						// them are bounces checked. Leaving them triggers the reset below.
						if (posY <= World.bottomLimit * constants[47] && posX >= World.leftLimit * constants[47] && posX <= World.rightLimit * constants[47])
						{
							if (animPhase == 0 && (TileMap.getCellFlags(posX, posY) & constants[18]) == constants[18])
							{
								// On a cell with flag bit constants[18], a fall faster than
								// constants[45] becomes constants[48]. A slower one is reversed,
								// and the cooldown blocks another bounce for constants[49]
								// updates.
								idleTime = idleTime > constants[45] ? constants[48] : -idleTime;
								this.animPhase = constants[49];
							}

							if (animPhase > 0) animPhase -= constants[0];
							break;
						}

						// Left the world bounds: reset.
						idleTime = constants[1];
						hashValue = constants[1];
						posX = posY = constants[1];
						health = getAnimSet().length;
						state = constants[1];

						if (kind < constants[3])
							frame = constants[1];
						else
							frame = readAltTable(GameScreen.frameCounter);

						bufferOffset = constants[1];
						return;
					}

					// Only kinds constants[13] and constants[14] reach here. They stay in case 1
					// until 1200 ms after reset stamped baseTime.
					if (System.currentTimeMillis() - baseTime > 1200L) state = constants[1];
					break;

				case 2:
					bufferOffset = constants[1];

					// Animating kinds above constants[20] step the palette every constants[18]th
					// frame. They leave for state constants[17] once idleTime exceeds
					// constants[43] + hitPower % constants[43] and the bigValue + lastTick
					// deadline has passed.
					if (animating && kind > constants[20])
					{
						if (spriteDefs[kind].palette != null)
						{
							idleTime += constants[0];
							if (GameScreen.frameCounter % constants[18] == 0) frameIndex += constants[0];

							if (frameIndex >= spriteDefs[kind].palette.length) frameIndex = constants[1];

							frame = spriteDefs[kind].palette[frameIndex];

							if (idleTime > (constants[43] + hitPower % constants[43]) && (System.currentTimeMillis() - (bigValue + lastTick)) >= 0L)
							{
								this.state = constants[17];
								idleTime = constants[1];
							}
						}
						break;
					}

					switch (spriteDefs[kind].version)
					{
						case 0:
						case 1:
						case 2:
						case 3:
							// Pose frames by kind for versions 0 to 3. Kinds constants[3] and
							// constants[4] are also listed in the earlier group, so the earlier
							// group's frame wins for them.
							if (kind == constants[19] || kind == constants[20])
								frame = constants[0];
							else if (kind == constants[31] || kind == constants[5] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[27])
								frame = constants[0];
							else if (kind == constants[3] || kind == constants[4])
								frame = constants[44];
							else if (kind == constants[42])
								frame = constants[45];
							else
								frame = constants[1];

							idleTime += constants[0];

							// hitPower % constants[43] staggers the wait, so actors of one kind do
							// not all leave the idle state on the same update.
							if (idleTime > (constants[43] + hitPower % constants[43]) && (System.currentTimeMillis() - (bigValue + lastTick)) >= 0L)
							{
								this.state = constants[17];
							}

							// Animating actors then override the pose and toggle between two
							// frames on frameCounter modulo constants[50].
							if (animating) frame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];

							break;
						
						case 4:
						case 5:
							if (!animating)
							{
								if (kind < constants[3])
									frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
								else
									frame = readDataTable(GameScreen.frameCounter);
							}
							else frame = spriteDefs[kind].palette[frameIndex];

							idleTime += constants[0];
							// Versions 4 and 5 wait only hitPower % constants[12] updates, without
							// the time deadline.
							if (idleTime > hitPower % constants[12]) this.state = constants[17];
							break;

						default:
							break;
					}
					break;

				case 3:
					// With a leader or frame2 set, case 3 hands the actor to updateMovement. With
					// shortS not negative, it goes to updateAnimation. Only a negative shortS runs
					// the chase and attack logic inline.
					if (leader == null && frame2 == null)
					{
						if (shortS < 0)
						{
							if (animating && kind > constants[20])
							{
								if (spriteDefs[kind].chunks != null)
								{
									if (idleTime == 0)
									{
										int x = constants[1];
										int y = constants[1];

										// The aim point comes from currentFrame or ai depending on
										// facing. Another facing value leaves it at constants[1]
										// on both axes.
										if (facing == 0)
										{
											x = this.currentFrame.posX;
											y = this.currentFrame.posY;
										}
										else if (facing == constants[0])
										{
											x = ai.x;
											y = ai.y;
										}

										if (GameScreen.frameCounter % constants[18] == 0) frameIndex += constants[0];

										// Far on both axes, the chunk row constants[0] plays, and
										// otherwise the row constants[1]. Finishing either row
										// sets idleTime to constants[0], which starts the return.
										if (TrigTables.absValue(x - posX) >= constants[51] && TrigTables.absValue(y - posY) >= constants[43])
										{
											if (frameIndex >= spriteDefs[kind].chunks[constants[0]].length)
											{
												idleTime = constants[0];
												frameIndex = constants[1];
											}
											frame = spriteDefs[kind].chunks[constants[0]][frameIndex];
											break;
										}

										if (frameIndex >= spriteDefs[kind].chunks[constants[1]].length)
										{
											idleTime = constants[0];
											frameIndex = constants[1];
										}
										frame = spriteDefs[kind].chunks[constants[1]][frameIndex];
										break;
									}

									if (idleTime == constants[0])
									{
										// Return to the anchor position.
										if (spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight)
										{
											posX += (anchorX - posX) / constants[45];
											posY += (anchorY - posY) / constants[45];
										}

										if (TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17])
										{
											state = constants[18];
											frameIndex = constants[1];
											idleTime = constants[1];
											hashValue = constants[1];
										}
									}
								}
								break;
							}

							// Fixed pose for non-animating actors before chasing. The listed kinds
							// read altTable by frameCounter, and others toggle on frameCounter
							// modulo constants[45].
							if (kind == constants[19] || kind == constants[20])
								frame = constants[44];
							else if (kind == constants[21] || kind == constants[6] || kind == constants[4])
								frame = constants[44];
							else if (kind == constants[5])
								frame = constants[46];
							else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[28] || kind == constants[29] || kind == constants[30] || kind == constants[7])
								frame = constants[12];
							else if (kind == constants[41])
								frame = constants[45];
							else if (kind != constants[40] && kind != constants[3] && kind != constants[5] && kind != constants[21] && kind != constants[4] && kind != constants[42])
								frame = GameScreen.frameCounter % constants[45] > constants[0] ? spriteDefs[kind].version == constants[17] ? constants[12] : constants[1] : constants[0];
							else
								frame = readAltTable(GameScreen.frameCounter);

							if (idleTime == 0)
							{
								// Position of the followed target.
								int x = constants[1];
								int y = constants[1];

								if (facing == 0)
								{
									x = this.currentFrame.posX;
									y = this.currentFrame.posY;
								}
								else if (facing == constants[0])
								{
									x = ai.x;
									y = ai.y;
								}

								// Close to the aim point, or with a version 0 sheet, the attack
								// pose replaces the walking pose.
								if (TrigTables.absValue(x - posX) < constants[47] || TrigTables.absValue(x - posX) < constants[17] || spriteDefs[kind].version == 0)
								{
									if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4])
										frame = constants[44];
									else if (kind == constants[5])
										frame = constants[46];
									else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[7])
										frame = constants[12];
									else if (kind == constants[40] || kind == constants[3] || kind == constants[4] || kind == constants[42])
										frame = readAltTable(GameScreen.frameCounter);
									else if (spriteDefs[kind].images.length == constants[12])
										frame = constants[1];
									else
										frame = constants[12];
								}

								if (animating && (TrigTables.absValue(x - posX) < constants[51] || TrigTables.absValue(x - posX) < constants[43] || spriteDefs[kind].version == 0))
									frame = spriteDefs[kind].images.length == constants[12] ? constants[1] : constants[12];

								if (animating)
								{
									frameIndex += constants[0];

									if (TrigTables.absValue(x - posX) >= constants[51] && TrigTables.absValue(y - posY) >= constants[43])
									{
										if (frameIndex >= spriteDefs[kind].chunks[constants[0]].length) frameIndex = constants[1];
										frame = spriteDefs[kind].chunks[constants[0]][frameIndex];
									}
									else
									{
										if (frameIndex >= spriteDefs[kind].chunks[constants[1]].length) frameIndex = constants[1];
										frame = spriteDefs[kind].chunks[constants[1]][frameIndex];
									}
								}

								// Reaching one of these pose frames ends the chase, so the next
								// update returns toward the anchor.
								if (frame == constants[12] || frame == constants[44] || frame == constants[46]) idleTime = constants[0];

								// FOLLOW
								if (spriteDefs[kind].version != 0 && !frozen && blockedLeft && blockedRight) posX += (x - posX) / constants[12];

								// Stay within range of the anchor.
								if (posX > anchorX + spriteDefs[kind].range) idleTime = constants[0];
								if (posX < anchorX - spriteDefs[kind].range) idleTime = constants[0];

								// Sheets of version constants[45] or constants[17] also track the
								// aim point vertically, closing 1/constants[52] of the gap when
								// not frozen.
								if ((spriteDefs[kind].version == constants[45] || spriteDefs[kind].version == constants[17]) && !frozen)
									posY += (y - posY) / constants[52];

								// Counts chase updates. Beyond constants[54], the attack below
								// fires even if the actor never got close.
								hashValue += constants[0];

								// && binds tighter than ||. The attack fires when any of these
								// holds: an animating actor is inside the melee box, the actor is
								// inside the constants[54] box, the counter has run out, a return
								// is already set, or chunk row 0 reaches its end minus
								// constants[18] for widths constants[55] and constants[56].
								if (animating && TrigTables.absValue(x - posX) < constants[51] && TrigTables.absValue(y - posY) < constants[53]
								|| TrigTables.absValue(x - posX) < constants[54] && TrigTables.absValue(y - posY) < constants[54]
								|| hashValue > constants[54]
								|| idleTime == constants[0]
								|| spriteDefs != null
								&& spriteDefs[kind].chunks != null
								&& frameIndex == spriteDefs[kind].chunks[constants[1]].length - constants[18]
								&& (getAnimSet().width == constants[55] || getAnimSet().width == constants[56]))
								{
									// Set before attacking, so each approach delivers at most one
									// attack and the next update heads home.
									idleTime = constants[0];
									
									// Select the attack depending on the animation set.
									if (facing == 0)
									{
										if (animating && TrigTables.absValue(x - posX) < constants[51] && TrigTables.absValue(y - posY) < constants[53])
										{
											// Melee: damage lands immediately and the pending hit
											// is dropped. The effect chosen by the sheet's width
											// is purely visual.
											this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
											hasPendingHit = constants[1] != 0;

											if (getAnimSet().width == constants[20])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[57], posX, posY, constants[0]);
												else
													Effects.spawnFlipped(constants[57], posX, posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[19])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[58], posX, posY, constants[0]);
												else
													Effects.spawnFlipped(constants[58], posX, posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[59])
											{
												Effects.attach(constants[60], this.currentFrame, constants[12]);
											}
											else if (getAnimSet().width == constants[61])
											{
												// Only a local-player victim is marked stunned, but
												// stunTicks resets for any victim on this width.
												if (this.currentFrame == Unit.getLocalPlayer()) World.playerStunned = constants[0];
												World.stunTicks = constants[1];

												// Three copies of effect constants[62] are spread
												// constants[63] apart at the anchor's ground level
												// (anchorY + TileMap.tileSize).
												Effects.spawn(constants[62], this.currentFrame.posX, anchorY + TileMap.tileSize, constants[18]);
												Effects.spawn(constants[62], this.currentFrame.posX - constants[63], anchorY + TileMap.tileSize, constants[18]);
												Effects.spawn(constants[62], this.currentFrame.posX + constants[63], anchorY + TileMap.tileSize, constants[18]);
											}
											else if (getAnimSet().width == constants[64])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												if (this.currentFrame.posX > posX) Effects.spawn(constants[65], posX, posY - accumulator / constants[18] + constants[17], constants[0]);
												else
													Effects.spawn(constants[66], posX, posY - accumulator / constants[18] + constants[17], constants[0]);

												Effects.spawn(constants[67], this.currentFrame.posX, this.currentFrame.posY - this.currentFrame.baseHeight / constants[18], constants[18]);
												Effects.spawn(constants[67], this.currentFrame.posX - constants[63], this.currentFrame.posY - this.currentFrame.baseHeight / constants[18], constants[18]);
												Effects.spawn(constants[67], this.currentFrame.posX + constants[63], this.currentFrame.posY - this.currentFrame.baseHeight / constants[18], constants[18]);
											}
											else if (getAnimSet().width == constants[68])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[69], posX + barWidth / constants[18], posY - accumulator / constants[18] - constants[17], constants[0]);
												else
													Effects.spawnFlipped(constants[69], posX - barWidth / constants[18], posY - accumulator / constants[18] - constants[17], constants[0], (byte)constants[2]);

												Effects.attach(constants[70], this.currentFrame, constants[18]);
											}
											else if (getAnimSet().width == constants[71])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												Effects.attach(constants[72], this.currentFrame, constants[18]);
											}
											else if (getAnimSet().width == constants[73] || getAnimSet().width == constants[74])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												Effects.attach(constants[93], this.currentFrame, constants[18]);
												Effects.spawn(constants[94], this.currentFrame.posX - constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX - constants[52], this.currentFrame.posY, constants[18]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[52], this.currentFrame.posY, constants[18]);		// Particles
											}
											else if (getAnimSet().width == constants[75] || getAnimSet().width == constants[76])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);

												Effects.spawnFlipped(constants[95], posX, posY, constants[0], (byte)direction);
												Effects.attach(constants[72], this.currentFrame, constants[0]);
											}
											else if (getAnimSet().width == constants[77] || getAnimSet().width == constants[78])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												Effects.attach(constants[93], this.currentFrame, constants[18]);
												Effects.spawn(constants[94], this.currentFrame.posX - constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX - constants[52], this.currentFrame.posY, constants[18]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[52], this.currentFrame.posY, constants[18]);		// Particles
											}
											else if (getAnimSet().width == constants[79])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[80], posX + barWidth / constants[18], posY - constants[17], constants[0]);
												else
													Effects.spawnFlipped(constants[80], posX - barWidth / constants[18], posY - constants[17], constants[0], (byte)constants[2]);

												Effects.attach(constants[72], this.currentFrame, constants[0]);
											}
											else if (getAnimSet().width == constants[81] || getAnimSet().width == constants[82])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);

												Effects.attach(constants[70], this.currentFrame, constants[0]);
											}
											else if (getAnimSet().width == constants[56])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[55])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[84])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[85], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[85], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[86])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[87])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[57], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[57], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[88])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[89])
											{
												if (this.currentFrame.posX > posX)
												{
													Effects.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
													Effects.spawn(constants[91], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
												}
												else
												{
													Effects.spawnFlipped(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
													Effects.spawn(constants[91], this.currentFrame.posX, this.currentFrame.posY, constants[2]);
												}
											}
											else if (getAnimSet().width == constants[92])
											{
												if (this.currentFrame.posX > posX)
												{
													Effects.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
													Effects.spawn(constants[31], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
												}
												else
												{
													Effects.spawnFlipped(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
													Effects.spawn(constants[31], this.currentFrame.posX, this.currentFrame.posY, constants[2]);
												}
											}
										}
										else if (TrigTables.absValue(x - posX) >= constants[47] || TrigTables.absValue(y - posY) >= constants[53])
										{
											// Ranged attack.
											if (animating)
											{
												// Animating ranged attacks either damage at once or
												// launch a missile, depending on the sheet's width.
												// The missile widths leave the damage to
												// Missile.spawnOwned.
												if (getAnimSet().width == constants[20])
												{
													if (this.currentFrame.posX > posX) Effects.spawn(constants[24], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
													else
														Effects.spawnFlipped(constants[24], this.currentFrame.posX, this.currentFrame.posY, constants[0], (byte)constants[2]);
												}
												else if (getAnimSet().width == constants[19])
												{
													if (this.currentFrame.posX > posX) Effects.spawn(constants[4], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
													else
														Effects.spawnFlipped(constants[4], this.currentFrame.posX, this.currentFrame.posY, constants[0], (byte)constants[2]);
												}
												else if (getAnimSet().width != constants[59] && getAnimSet().width != constants[61])
												{
													if (getAnimSet().width == constants[64])
													{
														Effects.attach(constants[96], this.currentFrame, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[68])
													{
														if (this.currentFrame == Unit.getLocalPlayer())
														{
															World.playerStunned = constants[0];
															World.stunTicks = constants[1];
														}

														Effects.attach(constants[97], this.currentFrame, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[71])
													{
														// The launch x is offset by (direction -
														// constants[0]) × constants[98], so it depends on
														// which way the actor faces.
														Missile.spawnOwned(posX + (direction - constants[0]) * constants[98], posY - constants[98], animating, projectileDir, getAnimSet().width, hitX, hitY, this.currentFrame);
													}
													else if (getAnimSet().width == constants[73] || getAnimSet().width == constants[74])
													{
														if (this.currentFrame == Unit.getLocalPlayer())
														{
															World.playerStunned = constants[0];
															World.stunTicks = constants[1];
														}

														Effects.attach(constants[105], this.currentFrame, constants[18]);
														Effects.spawn(constants[106], this.currentFrame.posX - constants[52], this.currentFrame.posY, constants[18]);
														Effects.spawn(constants[106], this.currentFrame.posX + constants[52], this.currentFrame.posY, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[75] || getAnimSet().width == constants[76])
													{
														if (this.currentFrame == Unit.getLocalPlayer())
														{
															World.playerStunned = constants[0];
															World.stunTicks = constants[1];
														}

														Effects.attach(constants[104], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[77] || getAnimSet().width == constants[78])
													{
														Missile.spawnOwned(posX + (direction - constants[0]) * constants[53], posY - constants[52], animating, projectileDir, getAnimSet().width, hitX, hitY, this.currentFrame);
													}
													else if (getAnimSet().width == constants[79])
													{
														Effects.attach(constants[99], this.currentFrame, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[81] || getAnimSet().width == constants[82])
													{
														Effects.attach(constants[103], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[56])
													{
														Effects.spawn(constants[93], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[93], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[93], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[55])
													{
														Effects.spawn(constants[100], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[100], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[100], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[84])
													{
														Effects.spawn(constants[57], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[57], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[57], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[86])
													{
														Effects.spawn(constants[85], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[85], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[85], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[87])
													{
														Effects.spawn(constants[77], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[77], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[77], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[88])
													{
														Effects.spawn(constants[58], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[58], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[58], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[89])
													{
														Effects.spawn(constants[101], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[101], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[101], this.currentFrame, constants[0]);
														Effects.attach(constants[91], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[92])
													{
														Effects.spawn(constants[102], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[102], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[102], this.currentFrame, constants[0]);
														Effects.attach(constants[31], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
												}
												else
												{
													// Widths constants[59] and constants[61] launch a
													// missile from the same offset as widths
													// constants[77] and constants[78].
													Missile.spawnOwned(posX + (direction - constants[0]) * constants[53], posY - constants[52], animating, projectileDir, getAnimSet().width, hitX, hitY, this.currentFrame);
												}
											}
											else
											{
												// Actors that are not animating always fire at
												// the level slot holds, from a fixed offset,
												// whatever the width of their animation set.
												Missile.spawnOwned(posX - constants[17], posY + direction * constants[43], animating, slot, getAnimSet().width, hitX, hitY, this.currentFrame);
											}
											// Cleared after any ranged attack, including missile
											// launches, so update does not also apply the hit
											// directly.
											hasPendingHit = constants[1] != 0;
										}
										else
										{
											// Close but outside the animating melee case, so the
											// damage is applied directly with no effect.
											this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
											hasPendingHit = constants[1] != 0;
										}
									}
									else if (facing == constants[0])
									{
										// Aiming at the slot: a close approach only sets
										// ai.enabled. Otherwise a missile is sent toward the slot,
										// launched constants[52] higher for animating actors.
										if (TrigTables.absValue(x - posX) < constants[47] && TrigTables.absValue(y - posY) < constants[53])
											ai.enabled = constants[0] != 0;
										else if (animating)
											Missile.spawn(posX - constants[17], posY + direction * constants[43] - constants[52], ai);
										else
											Missile.spawn(posX - constants[17], posY + direction * constants[43], ai);
										hasPendingHit = constants[1] != 0;
									}
								}

								// Turned toward the aim point after the attack checks, using
								// constants[0] and constants[2] rather than the constants[1] that
								// the follow helpers use.
								direction = posX < x ? constants[0] : constants[2];
								break;
							}

							if (idleTime == constants[0])
							{
								// Return to the anchor position.
								if (spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight)
								{
									posX += (anchorX - posX) / constants[45];
									posY += (anchorY - posY) / constants[45];
								}

								// Once within constants[17] of the anchor on both axes, the actor
								// goes back to state constants[18] with cleared counters.
								// frameIndex is left untouched here.
								if (TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17])
								{
									this.state = constants[18];
									idleTime = constants[1];
									hashValue = constants[1];
								}
							}
							break;
						}

						updateAnimation();
						break;
					}

					updateMovement();
					break;

				case 4:
					bufferOffset = constants[1];
					frame = constants[1];
					idleTime += constants[0];
					// After constants[63] + hitPower % constants[17] updates, the actor lifts by
					// constants[18] and moves to state constants[17] with a fresh counter.
					if (idleTime > constants[63] + hitPower % constants[17]){ posY -= constants[18]; state = constants[17]; idleTime = constants[1]; }
					break;

				case 5:
					try
					{
						// A missing palette throws here and is swallowed, so the patrol below
						// still runs.
						if (GameScreen.frameCounter % constants[45] == 0 && animating)
						{
							frameIndex += constants[0];
							if (frameIndex > (spriteDefs[kind].palette.length - constants[0])) frameIndex = constants[1];
						}
					}
					catch (Exception e)
					{}
					bufferOffset = constants[1];
					// updateBehavior does the walking, flying or hopping. bufferOffset is zeroed
					// first so that chooseFrame starts fresh if the state later changes.
					updateBehavior();
					break;

				//--- FALL---------------------------------------------------------------
				case 6:
					bufferOffset = constants[1];
					idleTime += constants[0];
					posY += idleTime;
					// Lands exactly on anchorY. A fall that would overshoot is clamped, and the
					// actor then takes state constants[17].
					if (posY >= anchorY)
					{
						posY = anchorY;
						idleTime = constants[1];
						this.state = constants[17];
					}

					break;

				case 7:
					// chooseFrame may switch state. The new state takes effect in the next update,
					// after moveTowardTarget and tick have run.
					chooseFrame();
					break;

				case 8:
					frame = constants[1];
					break;

				case 9:
					// The table value both draws and ends the sequence: a value equal to
					// constants[0] parks the actor in state constants[8].
					frame = lookupFrame(GameScreen.frameCounter);

					if (frame == constants[0])
					{
						state = constants[8];
					}

					break;

				default:
					break;
			}

			// Runs after every state handler, so a leader or frame2 pulls the actor along even in
			// states that do not handle following.
			moveTowardTarget();

			// Remove the actor once it has no health left.
			if (removable && health <= 0)
			{
				// The actor finishes this update and still reaches tick after being
				// removed. With a positive projectileDir it is also handed to BotTask.
				World.actors.removeElement(this);
				// Removal happens mid-update, so the tick below still runs for an actor no longer
				// in World.actors.
				if (projectileDir > 0)
				{
					BotTask.enqueue(this);
				}
			}

			// Passes the state after all changes in this update.
			tick((byte)constants[0], state);
		}
	}
	private long savedTime;
	/**
	 * Paired with hasError in updateBehavior. While it is set, direction is forced to
	 * constants[0].
	 */
	private boolean hasCarry;

    // Unpacks the encoded table into ints, four chars per value.
    private static void initTable()
    {
        if (debugFlag != debugFlag) {
        }
        String s = encodedTable;
        // Characters beyond the last full group of four are ignored. Every index the class reads,
        // up to constants[206], must fall within this length.
        int len = s.length() / 4;
        constants = new int[len];
        for(int i=0;i<len;i++)
        {
            // Packs four chars big-endian: codes 0x01, 0x02, 0x03 and 0x04 give 0x01020304, that
            // is 16909060. The chars are ORed, not masked, so a code above 255 would spill into
            // the neighbouring byte.
            constants[i] =
                ((int)s.charAt(i*4  ))<<24 |
                ((int)s.charAt(i*4+1))<<16 |
                ((int)s.charAt(i*4+2))<<8  |
                ((int)s.charAt(i*4+3));
        }
    }
    // Decodes the bytes with the key; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeText(byte[] data)
    {
        if (debugFlag != debugFlag) {
        }
        // data must hold at least the two trailing checksum bytes. Everything before them is
        // payload.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {};

        for(int i=0;i<len;i++)
            out[i] = (byte)((data[i]&255 ^ (i*13)&255 ^ key[(i*7+3)&0xF]&255)-(key[i&0xF]&255));

        int hash = 0;
        // Rolling 16-bit hash: payload bytes 65 and 66 give 65, then 65*31 + 66 = 2081.
        for(int i=0;i<len;i++) hash = (hash*31+(out[i]&255))&65535;
        // The expected value is read big-endian from the two trailing bytes. A mismatch returns an
        // empty string instead of the decoded text.
        if(hash != ((data[len]&255)<<8 | data[len+1]&255)) return "";

        // Decoding as UTF-8, where a failure also returns an empty string.
        try { return new String(out, 0, len, "UTF-8"); }
        catch(Exception e) { return ""; }
    }

	public final void setOwner2(Unit t)
	{
		if (debugFlag != debugFlag) {
		}
		// moveTowardTarget eases toward this unit and clears it on arrival. updateMovement prefers
		// it over leader as the aim point.
		frame2 = t;
	}
	public static Actor findByUid(int no) {
		if (debugFlag != debugFlag) {
		}
		Actor c;
		for (int n = World.actors.size() - constants[0]; n>=0; n--) {
			// Same backward scan as findById, but animating actors are passed over, so the
			// highest-index non-animating match wins.
			if ((((c = (Actor) World.actors.elementAt(n)) != null)&&(c.hitPower == no))&&(c.animating != true)) {
				return c;
			}
		}
		return null;
	}
	
	public final boolean isValidPosition() {
		if (debugFlag != debugFlag) {
		}
		// The bottom edge allows an extra constants[98] below the view, so actors standing just
		// under it are still drawn.
		if (posX < World.viewX) {
			return constants[1] != 0;
		} else if (posX > World.viewX + World.viewWidth) {
			return constants[1] != 0;
		} else if (posY < World.viewY) {
			return constants[1] != 0;
		} else if (posY > ((World.viewY + World.viewHeight) + constants[98])) {
			return constants[1] != 0;
		} else if ((spriteDefs[kind] == null)) {
			return constants[1] != 0;
		} else if ((animating != true)) {
			// Non-animating actors also need an image for their frame. Some kinds are hidden in
			// state constants[8], and kind constants[21] is hidden on frames 0 and constants[0].
			if ((frame >= spriteDefs[kind].images.length)) {
				return constants[1] != 0;
			} else if (spriteDefs[kind].images[frame] == null) {
				return constants[1] != 0;
			} else if (((kind == constants[4]) || (kind == constants[5])) || (kind == constants[7])) {
				if (state == constants[8]) {
					return constants[1] != 0;
				}
			} else if (kind == constants[21]) {
				if ((frame == constants[0]) || (frame == 0)) {
					return constants[1] != 0;
				}
			}
		}
		
		// Passing every test, the actor is drawn unless its state is 0.
		if (state != 0) {
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}
	
	/**
	 * Case 5's movement, chosen by the sheet's version: 0 stands still, 4 patrols with vertical
	 * bobbing and may track secondaryTarget, 1 to 3 walk and may randomly stop, and 5 hops and
	 * lands on flagged tiles. Any exception ends the update silently.
	 */
	private void updateBehavior() {
		if (debugFlag != debugFlag) {
		}
		byte step;
		byte stepY;
		try {
			// While Settings2.isPaused() reports true, nothing moves or changes frame.
			if (Settings2.isPaused() != true) {
				// Fast mode leaves patrol at once: the state becomes constants[0], with drift
				// taken from the target's facing when there is one.
				if (fastMode) {
					state = constants[0];
					if (target != null)
						hashValue = target.facing << constants[12];
					idleTime = constants[112];
					animPhase = constants[1];
				}
				// blockedLeft stops everything here. frozen or blockedRight only reset the frame
				// to constants[1].
				if ((blockedLeft != true)) {
					if ((frozen != true) && (blockedRight != true)) {
						switch (spriteDefs[kind].version) {
							case 0:
								if (kind == constants[21]) {
									state = constants[16];
								}
								frame = constants[1];
								break;
							case 4:
								if (kind < constants[113]) {
									// hitPower % constants[18] adds a per-actor offset to the
									// sheet's count, so actors of one kind patrol at slightly
									// different speeds.
									step = (byte)(spriteDefs[kind].count + (hitPower % constants[18]));
									posX += (step * direction);
									// Vertical steps happen only on frames where escapeTest %
									// constants[43] exceeds constants[18]. The bobbing kinds
									// constants[114] to constants[117] skip it, since draw bobs
									// them.
									if (((GameScreen.escapeTest) % constants[43]) > constants[18]) {
										if (((kind != constants[114]) && (kind != constants[115])) && ((kind != constants[116]) && (kind != constants[117]))) {
											animIndex = (byte) constants[2];
											posY += (dirY * step);
										}
									}
									// Beyond anchorX plus or minus the sheet's kind, the actor
									// turns. Kinds constants[4] and constants[5] also switch to
									// state constants[16].
									if (posX > (anchorX + spriteDefs[kind].kind)) {
										direction = constants[2];
										if ((kind == constants[4]) || (kind == constants[5])) {
											state = constants[16];
										}
										idleTime = constants[1];
									} else if (posX < (anchorX - spriteDefs[kind].kind)) {
										direction = constants[0];
										if ((kind == constants[4]) || (kind == constants[5])) {
											state = constants[16];
										}
										idleTime = constants[1];
									}
									// The lower bound is fixed at anchorY + constants[47]. The
									// upper bound rises by escapeTest % constants[43], which
									// varies the height of the bob.
									if (posY > (anchorY + constants[47])) {
										dirY = constants[2];
									} else if (posY < (anchorY - (constants[52] + ((GameScreen.escapeTest) % constants[43])))) {
										dirY = constants[0];
									}
									if (animating) {
										frame = spriteDefs[kind].palette[frameIndex];
									} else if (kind < constants[3]) {
										frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[1] : constants[0];
									} else {
										frame = readDataTable(GameScreen.escapeTest);
									}
								} else if (secondaryTarget != null) {
									step = spriteDefs[kind].count;
									stepY = spriteDefs[kind].count;
									if ((secondaryTarget.actionType != constants[0]) && (secondaryTarget.actionType != constants[44])) {
										// While secondaryTarget is outside actionType constants[0]
										// and constants[44] and farther than the sheet's kind, the
										// actor speeds up by constants[18].
										if (distance(posX, posY, secondaryTarget.posX, secondaryTarget.posY) > spriteDefs[kind].kind) {
											step = (byte)(spriteDefs[kind].count + constants[18]);
										}
									}
									step = (byte)(step + (hitPower % constants[18]));
									stepY = (byte)(stepY + (hitPower % constants[18]));
									if ((secondaryTarget.actionType != constants[0]) && (secondaryTarget.actionType != constants[44])) {
										hasCarry = constants[1] != 0;
										hasError = constants[1] != 0;
										if (posX > (anchorX + spriteDefs[kind].kind)) {
											direction = constants[2];
											if ((kind == constants[4]) || (kind == constants[5])) {
												state = constants[16];
											}
											idleTime = constants[1];
										} else if (posX < (anchorX - spriteDefs[kind].kind)) {
											direction = constants[0];
											if ((kind == constants[4]) || (kind == constants[5])) {
												state = constants[16];
											}
											idleTime = constants[1];
										}
									} else {
										// While secondaryTarget is in actionType constants[0] or
										// constants[44], the turn rules are replaced by direction
										// locks that head back toward anchorX once the actor
										// strays by the sheet's kind.
										if ((posX - anchorX) >= spriteDefs[kind].kind) {
											hasError = constants[0] != 0;
											hasCarry = constants[1] != 0;
										} else if ((anchorX - posX) >= spriteDefs[kind].kind) {
											hasCarry = constants[0] != 0;
											hasError = constants[1] != 0;
										}
									}
									if (hasError) {
										direction = constants[2];
									}
									if (hasCarry) {
										direction = constants[0];
									}
									posX += (step * direction);
									if (((GameScreen.escapeTest) % constants[43]) > constants[18]) {
										if (((kind != constants[114]) && (kind != constants[115])) && ((kind != constants[116]) && (kind != constants[117]))) {
											animIndex = (byte) constants[2];
											posY += (dirY * stepY);
										}
									}
									if (posY > (anchorY + constants[47])) {
										dirY = constants[2];
									} else if (posY < (anchorY - (constants[52] + ((GameScreen.escapeTest) % constants[43])))) {
										dirY = constants[0];
									}
									if (animating != true) {
										if (kind < constants[3]) {
											frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[1] : constants[0];
										} else {
											frame = readDataTable(GameScreen.escapeTest);
										}
									}
								}
								break;
							
							case 1:
							case 2:
							case 3:
								step = spriteDefs[kind].count;
								// A count of constants[0] moves only on alternate frames: the
								// break skips the move entirely. Larger counts add a per-actor
								// offset, and smaller non-zero counts drop by constants[0] on
								// alternate frames.
								if (step == constants[0]) {
									if (((GameScreen.escapeTest) % constants[18]) == constants[0]) {
										break;
									}
								} else if (step > constants[18]) {
									step += (hitPower % constants[18]);
								} else if (((GameScreen.escapeTest) % constants[18]) == constants[0]) {
									if (spriteDefs[kind].count != 0) {
										step -= constants[0];
									}
								}
								posX += (step * direction);
								// Random idle: when randomRange(constants[1], kind) hits kind /
								// constants[12], the actor switches to state constants[18] and
								// stamps bigValue, which case 2 waits on.
								if (TrigTables.randomRange(constants[1], spriteDefs[kind].kind) == (spriteDefs[kind].kind / constants[12])) {
									state = constants[18];
									bigValue = System.currentTimeMillis();
								}
								if (posX > (anchorX + spriteDefs[kind].kind)) {
									direction = constants[2];
									if ((kind == constants[3]) || (kind == constants[6])) {
										state = constants[16];
										idleTime = constants[1];
									}
								} else if (posX < (anchorX - spriteDefs[kind].kind)) {
									direction = constants[0];
									if ((kind == constants[3]) || (kind == constants[6])) {
										state = constants[16];
										idleTime = constants[1];
									}
								}
								if (animating != true) {
									if (kind < constants[3]) {
										frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[1] : constants[0];
									} else {
										frame = readDataTable(GameScreen.escapeTest);
									}
								} else {
									frame = spriteDefs[kind].palette[frameIndex];
								}
								break;
							
							case 5:
								step = (byte)(spriteDefs[kind].count + (hitPower % constants[18]));
								posX += (step * direction);
								// The vertical step mixes escapeTest with hitPower, so hoppers of
								// one kind rise at different rates.
								stepY = (byte)(step + (((GameScreen.escapeTest) + hitPower) % constants[18]));
								if (((GameScreen.escapeTest) % constants[43]) > constants[18]) {
									posY += (stepY * dirY);
								}
								// Unlike versions 1 to 4, other kinds also change state on a turn,
								// taking constants[18].
								if (posX > (anchorX + spriteDefs[kind].kind)) {
									direction = constants[2];
									if ((kind == constants[4]) || (kind == constants[5])) {
										state = constants[16];
									} else {
										state = constants[18];
									}
									idleTime = constants[1];
								} else if (posX < (anchorX - spriteDefs[kind].kind)) {
									direction = constants[0];
									if ((kind == constants[4]) || (kind == constants[5])) {
										state = constants[16];
									} else {
										state = constants[18];
									}
									idleTime = constants[1];
								}
								if (posY > (anchorY + constants[47])) {
									dirY = constants[2];
								} else if (posY < (anchorY - (constants[52] + ((GameScreen.escapeTest) % constants[43])))) {
									dirY = constants[0];
								}
								// On a tile with flag constants[18], dirY flips to constants[2].
								// On some frames the actor also snaps to the tile, enters state
								// constants[45] and restarts its counter.
								if (TileMap.hasFlag(posX, posY, constants[18])) {
									if (((GameScreen.escapeTest) % constants[43]) > constants[17]) {
										posY = TileMap.alignToTile(posY);
										state = constants[45];
										idleTime = constants[1];
									}
									dirY = constants[2];
								}
								if (animating != true) {
									if (kind < constants[3]) {
										frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[12] : constants[0];
									} else {
										frame = readDataTable(GameScreen.escapeTest);
									}
								} else {
									frame = spriteDefs[kind].palette[frameIndex];
								}
								break;
						}
					} else {
						// frozen or blockedRight keep the actor in place on frame constants[1].
						frame = constants[1];
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public final int tierCode() {
		if (debugFlag != debugFlag) {
		}
		// Colour for the health bar fill. heightValue at or below constants[0] and any value not
		// matched below give constants[141], while constants[18] and constants[12] pick their own
		// colours.
		if (heightValue <= constants[0]) {
			return constants[141];
		}
		if (heightValue == constants[18]) {
			return constants[142];
		} 
		if (heightValue == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}

    // Members that callers in the package use.
    public int debugDraw;
    public int depth;
    public int[] frames;
    public int height;
    public int id;
    public int objectX;
    public int objectY;
    public int type;
    public int value;
}
