package game11;

/**
 * Creature is final, so it cannot be subclassed. The first use of the class runs the static block,
 * which builds all three byte tables and the shared effects list before any instance exists.
 */
public final class Creature extends ElementGroup {

    private int bodyHeight;

    private Target target;

    public int speedX;

    private byte actionType;

    private Player focus;

    /**
     * Static, so a single Sprite is shared by all Creature instances.
     */
    private static Sprite bubble;

    public boolean attackPending;

    public boolean blinking;

    public Player leader;

    private static long bitField;

    public int posX;

    private int baseOffset;

    public int state;

    private int dirY;

    public int posY;

    public short rowCode;

    private boolean awake;

    public boolean idleFlag;

    public short badge;

    public int actionId;

    private boolean frozen;

    private Creature partner;

    public boolean visible;

    /**
     * Built last in the static block, with the same outer length as byteTable.
     */
    private static byte[][] frameOffsets;

    public int jitter;

    private int animIndex;

    public boolean grounded;

    private byte subType;

    private boolean hidden;

    /**
     * Static, so every Creature reads and writes the same reference.
     */
    public static Player player;

    private int frameIndex;

    private byte layer;

    private int frame;

    public boolean eraseFlag;

    /**
     * Built in the static block, where each slot is given its own array, either filled or a filler
     * of length constants28[0].
     */
    private static byte[][] delayTable;

    /**
     * This initializer runs each time a Creature is constructed, which is always after the static
     * block has finished. It therefore sees constants28 as the class initializer left it, not in a
     * half-filled state.
     */
    public int direction = Creature.constants28[0];

    public int originX;

    public Player collision;

    /**
     * This array supplies every length, slot index and stored value used by the static block, and
     * the default for direction. It has to be fully populated before the block's first table
     * statement runs.
     */
    private static int[] constants28;

    private long attackStartMs;

    private Player holder;

    public short kind;

    public int baseY;

    /**
     * A single list shared by every Creature. It is created during class initialization in the
     * static block below.
     */
    public static SyncVector effects;

    private int phase;

    private static String encodedConstants3;

    private static int guard;

    private SyncVector aeHandler;

    public int width;

    public int height;

    private long lastUpdateMs;

    private int moveCounter;

    public int targetX;

    public boolean active;

    private short actionKind;

    private int delay;

    public boolean blocked;

    /**
     * Built in the static block, with the same outer length as frameOffsets.
     */
    private static byte[][] byteTable;

    public int targetY;

    public int tick;

    /**
     * Static, so one array serves every Creature.
     */
    public static GameData[] animations;

    // Fills the three byte lookup tables from the shared constant pool.
    static {
        // Every length, slot and value below is read from constants28, so it must already hold its
        // final contents here; a null array would throw NullPointerException and a short one
        // ArrayIndexOutOfBoundsException. Keep both init calls ahead of the first table statement.
        initDefaults();
        initConstants25();
        // Any value either init call left in effects is replaced here by a fresh, empty
        // SyncVector. Every Creature shares this one instance through the static field.
        effects = new SyncVector();
        int slot;
        byte[] row;
        // The outer length comes from constants28[146]. Every slot index stored below must be
        // smaller than that length, or the store throws ArrayIndexOutOfBoundsException while the
        // class loads, and Creature becomes unusable for the rest of the run.
        byte[][] delayRows = new byte[constants28[146]][];
        // slot and row are reused for every row in all three tables. Each row is stored before the
        // next "new byte[...]", so a row is never overwritten before it lands in its slot.
        slot = constants28[1];
        // Each row's length constant must cover every index written into it before the row is
        // stored. A row is written only at positions taken, in order, from constants28[1], [0],
        // [18], [12], [45], [17], [44], [46], [8] and [16], so changing a length constant without
        // trimming the writes makes the class fail to load.
        row = new byte[constants28[45]];
        // The (byte) casts keep only the low eight bits of each pool value. A value outside
        // -128..127 would wrap to a different number rather than raise an error.
        row[constants28[1]] = (byte) constants28[12];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[17];
        row[constants28[12]] = (byte) constants28[44];
        // Each slot receives its own newly allocated array. Later rows with the same contents are
        // still separate objects, so writing into one row never changes another.
        delayRows[slot] = row;
        // Slots between filled rows still get a freshly allocated array of length constants28[0]
        // rather than staying null. These rows take no element writes, so they keep the default
        // zero bytes.
        delayRows[constants28[0]] = new byte[constants28[0]];
        slot = constants28[18];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[18];
        row[constants28[0]] = (byte) constants28[18];
        row[constants28[18]] = (byte) constants28[18];
        row[constants28[12]] = (byte) constants28[18];
        row[constants28[45]] = (byte) constants28[12];
        row[constants28[17]] = (byte) constants28[12];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[12];
        row = new byte[constants28[18]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        delayRows[slot] = row;
        slot = constants28[45];
        row = new byte[constants28[18]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        delayRows[slot] = row;
        slot = constants28[17];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[12];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[17];
        delayRows[slot] = row;
        delayRows[constants28[44]] = new byte[constants28[0]];
        slot = constants28[46];
        row = new byte[constants28[44]];
        row[constants28[1]] = (byte) constants28[12];
        row[constants28[0]] = (byte) constants28[12];
        row[constants28[18]] = (byte) constants28[45];
        row[constants28[12]] = (byte) constants28[45];
        row[constants28[45]] = (byte) constants28[17];
        row[constants28[17]] = (byte) constants28[17];
        delayRows[slot] = row;
        delayRows[constants28[8]] = new byte[constants28[0]];
        slot = constants28[16];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[12];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[17];
        delayRows[slot] = row;
        slot = constants28[43];
        row = new byte[constants28[17]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        row[constants28[12]] = (byte) constants28[12];
        row[constants28[45]] = (byte) constants28[45];
        delayRows[slot] = row;
        slot = constants28[140];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[12];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[17];
        delayRows[slot] = row;
        slot = constants28[54];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[45];
        row[constants28[0]] = (byte) constants28[17];
        row[constants28[18]] = (byte) constants28[44];
        delayRows[slot] = row;
        delayRows[constants28[111]] = new byte[constants28[0]];
        slot = constants28[118];
        row = new byte[constants28[18]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        delayRows[slot] = row;
        slot = constants28[53];
        row = new byte[constants28[18]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        delayRows[slot] = row;
        slot = constants28[49];
        row = new byte[constants28[44]];
        row[constants28[1]] = (byte) constants28[12];
        row[constants28[0]] = (byte) constants28[12];
        row[constants28[18]] = (byte) constants28[45];
        row[constants28[12]] = (byte) constants28[45];
        row[constants28[45]] = (byte) constants28[17];
        row[constants28[17]] = (byte) constants28[17];
        delayRows[slot] = row;
        slot = constants28[147];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[148];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[149];
        // Rows sized by constants28[45] are written at four positions, constants28[1] through
        // constants28[12] in the usual order.
        row = new byte[constants28[45]];
        row[constants28[1]] = (byte) constants28[17];
        row[constants28[0]] = (byte) constants28[44];
        row[constants28[18]] = (byte) constants28[46];
        row[constants28[12]] = (byte) constants28[8];
        delayRows[slot] = row;
        slot = constants28[52];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[150];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[129];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[151];
        row = new byte[constants28[45]];
        row[constants28[1]] = (byte) constants28[12];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[17];
        row[constants28[12]] = (byte) constants28[44];
        delayRows[slot] = row;
        slot = constants28[47];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[152];
        row = new byte[constants28[45]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        row[constants28[12]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[126];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[153];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[128];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[154];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        // A run of filler rows, each given its own array of length constants28[0]. Slot order does
        // not matter for correctness here, because each statement writes only its own slot.
        delayRows[constants28[98]] = new byte[constants28[0]];
        delayRows[constants28[155]] = new byte[constants28[0]];
        delayRows[constants28[156]] = new byte[constants28[0]];
        delayRows[constants28[125]] = new byte[constants28[0]];
        slot = constants28[157];
        row = new byte[constants28[12]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        row[constants28[18]] = (byte) constants28[18];
        delayRows[slot] = row;
        delayRows[constants28[158]] = new byte[constants28[0]];
        delayRows[constants28[159]] = new byte[constants28[0]];
        slot = constants28[160];
        row = new byte[constants28[44]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        delayRows[slot] = row;
        slot = constants28[161];
        // This row is sized by constants28[43] and written at ten positions. It is the only row in
        // this block that reaches the constants28[8] and constants28[16] indices.
        row = new byte[constants28[43]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        row[constants28[8]] = (byte) constants28[45];
        row[constants28[16]] = (byte) constants28[45];
        delayRows[slot] = row;
        slot = constants28[162];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[63];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[163];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[164];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[165];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[166];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[167];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[168];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[169];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[51];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[170];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[171];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        delayRows[slot] = row;
        slot = constants28[172];
        row = new byte[constants28[18]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        delayRows[slot] = row;
        slot = constants28[173];
        row = new byte[constants28[18]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[0];
        delayRows[slot] = row;
        delayRows[constants28[174]] = new byte[constants28[0]];
        delayRows[constants28[175]] = new byte[constants28[0]];
        delayRows[constants28[176]] = new byte[constants28[0]];
        delayRows[constants28[177]] = new byte[constants28[0]];
        delayRows[constants28[178]] = new byte[constants28[0]];
        delayRows[constants28[179]] = new byte[constants28[0]];
        delayRows[constants28[144]] = new byte[constants28[0]];
        delayRows[constants28[180]] = new byte[constants28[0]];
        delayRows[constants28[181]] = new byte[constants28[0]];
        delayRows[constants28[182]] = new byte[constants28[0]];
        delayRows[constants28[183]] = new byte[constants28[0]];
        delayRows[constants28[184]] = new byte[constants28[0]];
        delayRows[constants28[185]] = new byte[constants28[0]];
        delayRows[constants28[186]] = new byte[constants28[0]];
        delayRows[constants28[187]] = new byte[constants28[0]];
        delayRows[constants28[188]] = new byte[constants28[0]];
        delayRows[constants28[189]] = new byte[constants28[0]];
        delayRows[constants28[190]] = new byte[constants28[0]];
        delayRows[constants28[191]] = new byte[constants28[0]];
        delayRows[constants28[15]] = new byte[constants28[0]];
        delayRows[constants28[192]] = new byte[constants28[0]];
        delayRows[constants28[193]] = new byte[constants28[0]];
        delayRows[constants28[194]] = new byte[constants28[0]];
        delayRows[constants28[195]] = new byte[constants28[0]];
        delayRows[constants28[196]] = new byte[constants28[0]];
        delayRows[constants28[197]] = new byte[constants28[0]];
        delayRows[constants28[60]] = new byte[constants28[0]];
        delayRows[constants28[198]] = new byte[constants28[0]];
        delayRows[constants28[62]] = new byte[constants28[0]];
        delayRows[constants28[199]] = new byte[constants28[0]];
        delayRows[constants28[97]] = new byte[constants28[0]];
        delayRows[constants28[96]] = new byte[constants28[0]];
        delayRows[constants28[200]] = new byte[constants28[0]];
        delayRows[constants28[65]] = new byte[constants28[0]];
        delayRows[constants28[67]] = new byte[constants28[0]];
        delayRows[constants28[66]] = new byte[constants28[0]];
        delayRows[constants28[69]] = new byte[constants28[0]];
        delayRows[constants28[70]] = new byte[constants28[0]];
        delayRows[constants28[72]] = new byte[constants28[0]];
        delayRows[constants28[100]] = new byte[constants28[0]];
        delayRows[constants28[201]] = new byte[constants28[0]];
        delayRows[constants28[202]] = new byte[constants28[0]];
        delayRows[constants28[203]] = new byte[constants28[0]];
        delayRows[constants28[204]] = new byte[constants28[0]];
        delayRows[constants28[205]] = new byte[constants28[0]];
        delayRows[constants28[13]] = new byte[constants28[0]];
        delayRows[constants28[14]] = new byte[constants28[0]];
        delayRows[constants28[9]] = new byte[constants28[0]];
        delayRows[constants28[50]] = new byte[constants28[0]];
        delayRows[constants28[206]] = new byte[constants28[0]];
        delayRows[constants28[145]] = new byte[constants28[0]];
        delayRows[constants28[106]] = new byte[constants28[0]];
        // delayTable is assigned only once every row has been stored. The JVM makes other threads
        // wait until class initialization completes, so any code outside this block sees the whole
        // table.
        delayTable = delayRows;
        // This table and offsetRows are both sized by constants28[173]. Any slot index valid in
        // one is therefore valid in the other.
        byte[][] tableRows = new byte[constants28[173]][];
        slot = constants28[1];
        // Every row in this table is built with length constants28[8] and written at the same
        // eight positions with the same values. The rows repeat one pattern, but each is a
        // separate array.
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[0];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[18];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[12];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[45];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[17];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[44];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[46];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[8];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[16];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[43];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[140];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[54];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[111];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[118];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[53];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[49];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[147];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[148];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[149];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[52];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[150];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[129];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[151];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[47];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[152];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[126];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[153];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[128];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[154];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[98];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[155];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[156];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[125];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[157];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[158];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[159];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[160];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[161];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[162];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[63];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[163];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[164];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[165];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[166];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[167];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[168];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[169];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[51];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[170];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        slot = constants28[171];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        tableRows[slot] = row;
        // The final slot breaks the pattern: it gets a bare array of length constants28[0] instead
        // of a filled constants28[8] row. A reader that expects the repeated row contents will not
        // find them at this index.
        tableRows[constants28[172]] = new byte[constants28[0]];
        // Published only after its last row is stored, like delayTable above. A read of byteTable
        // therefore never finds a half-built table once Creature is initialized.
        byteTable = tableRows;
        // Sized by constants28[173], the same length as byteTable.
        byte[][] offsetRows = new byte[constants28[173]][];
        slot = constants28[1];
        // Rows of length constants28[17] are written at exactly five positions: constants28[1],
        // [0], [18], [12] and [45]. All five indices must stay below that length.
        row = new byte[constants28[17]];
        row[constants28[1]] = (byte) constants28[17];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[12];
        row[constants28[12]] = (byte) constants28[18];
        row[constants28[45]] = (byte) constants28[0];
        offsetRows[slot] = row;
        // Filler rows in this table use length constants28[1], whereas the filler rows in
        // delayTable use constants28[0]. The two kinds of empty-looking row are not
        // interchangeable.
        offsetRows[constants28[0]] = new byte[constants28[1]];
        offsetRows[constants28[18]] = new byte[constants28[1]];
        offsetRows[constants28[12]] = new byte[constants28[1]];
        offsetRows[constants28[45]] = new byte[constants28[1]];
        offsetRows[constants28[17]] = new byte[constants28[1]];
        offsetRows[constants28[44]] = new byte[constants28[1]];
        slot = constants28[46];
        row = new byte[constants28[17]];
        row[constants28[1]] = (byte) constants28[17];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[12];
        row[constants28[12]] = (byte) constants28[18];
        row[constants28[45]] = (byte) constants28[0];
        offsetRows[slot] = row;
        slot = constants28[8];
        row = new byte[constants28[17]];
        row[constants28[1]] = (byte) constants28[17];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[12];
        row[constants28[12]] = (byte) constants28[18];
        row[constants28[45]] = (byte) constants28[0];
        offsetRows[slot] = row;
        slot = constants28[16];
        row = new byte[constants28[17]];
        row[constants28[1]] = (byte) constants28[17];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[12];
        row[constants28[12]] = (byte) constants28[18];
        row[constants28[45]] = (byte) constants28[0];
        offsetRows[slot] = row;
        offsetRows[constants28[43]] = new byte[constants28[1]];
        slot = constants28[140];
        row = new byte[constants28[17]];
        row[constants28[1]] = (byte) constants28[17];
        row[constants28[0]] = (byte) constants28[45];
        row[constants28[18]] = (byte) constants28[12];
        row[constants28[12]] = (byte) constants28[18];
        row[constants28[45]] = (byte) constants28[0];
        offsetRows[slot] = row;
        offsetRows[constants28[54]] = new byte[constants28[1]];
        offsetRows[constants28[111]] = new byte[constants28[1]];
        offsetRows[constants28[118]] = new byte[constants28[1]];
        offsetRows[constants28[53]] = new byte[constants28[1]];
        offsetRows[constants28[49]] = new byte[constants28[1]];
        offsetRows[constants28[147]] = new byte[constants28[1]];
        offsetRows[constants28[148]] = new byte[constants28[1]];
        offsetRows[constants28[149]] = new byte[constants28[1]];
        offsetRows[constants28[52]] = new byte[constants28[1]];
        offsetRows[constants28[150]] = new byte[constants28[1]];
        offsetRows[constants28[129]] = new byte[constants28[1]];
        offsetRows[constants28[151]] = new byte[constants28[1]];
        offsetRows[constants28[47]] = new byte[constants28[1]];
        offsetRows[constants28[152]] = new byte[constants28[1]];
        offsetRows[constants28[126]] = new byte[constants28[1]];
        offsetRows[constants28[153]] = new byte[constants28[1]];
        offsetRows[constants28[128]] = new byte[constants28[1]];
        offsetRows[constants28[154]] = new byte[constants28[1]];
        offsetRows[constants28[98]] = new byte[constants28[1]];
        offsetRows[constants28[155]] = new byte[constants28[1]];
        offsetRows[constants28[156]] = new byte[constants28[1]];
        offsetRows[constants28[125]] = new byte[constants28[1]];
        offsetRows[constants28[157]] = new byte[constants28[1]];
        offsetRows[constants28[158]] = new byte[constants28[1]];
        offsetRows[constants28[159]] = new byte[constants28[1]];
        offsetRows[constants28[160]] = new byte[constants28[1]];
        offsetRows[constants28[161]] = new byte[constants28[1]];
        offsetRows[constants28[162]] = new byte[constants28[1]];
        offsetRows[constants28[63]] = new byte[constants28[1]];
        // From this slot onward, each row repeats the eight-position pattern used throughout
        // byteTable, each as its own array.
        slot = constants28[163];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[164];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[165];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[166];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[167];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[168];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[169];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[51];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[170];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        slot = constants28[171];
        row = new byte[constants28[8]];
        row[constants28[1]] = (byte) constants28[1];
        row[constants28[0]] = (byte) constants28[1];
        row[constants28[18]] = (byte) constants28[0];
        row[constants28[12]] = (byte) constants28[0];
        row[constants28[45]] = (byte) constants28[18];
        row[constants28[17]] = (byte) constants28[18];
        row[constants28[44]] = (byte) constants28[12];
        row[constants28[46]] = (byte) constants28[12];
        offsetRows[slot] = row;
        // The last slot gets length constants28[0], matching the last slot of byteTable rather
        // than the constants28[1] fillers earlier in this table.
        offsetRows[constants28[172]] = new byte[constants28[0]];
        // frameOffsets is assigned last, after the other two tables. While the block runs, any
        // code that reads it gets null rather than a partial table.
        frameOffsets = offsetRows;
    }
}
