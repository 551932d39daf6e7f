/*
 * Declares a final EffectList subclass whose instances carry many mutable fields of int, byte,
 * short, boolean, long and object-reference types, and whose class-wide state is built once in a
 * static initializer. That initializer first calls initLookup and initConstants. It then creates
 * one shared SyncVector and builds three jagged byte arrays row by row, publishing them in
 * lookupTables, altTables and frameTable. Every array length, slot index and stored byte comes
 * from the static int array constants, so that array must be filled before the block's first read.
 * All instances share the static tables and codec, while each Monster keeps its own copy of the
 * instance fields.
 */
package game24;

/**
 * The class is final, so these static tables and the instance layout cannot be extended or
 * overridden by subclasses. Every instance shares the same static arrays, so a row changed through
 * one Monster is seen by all of them.
 */
public final class Monster extends EffectList {

	/**
	 * Apart from facing, no instance field has an initializer, so a new Monster starts with zero,
	 * false or null in each of them until assigned.
	 */
	private int health;

	private MapTile owner;

	public int state;

	private byte mode;

	private Unit cell;

	/**
	 * The static block never sets this field, so it stays null after class initialization.
	 */
	private static SpriteHitbox imageCache;

	public boolean enabledFlag;

	public boolean aggroRequested;

	public Unit targetUnit;

	/**
	 * The static block does not touch this static long, so it starts at zero and is shared by
	 * every instance.
	 */
	private static long baseTime;

	public int kind;

	private int timer;

	public int posX;

	private int cooldown;

	public int posY;

	public short attackX;

	private boolean hidden;

	public boolean eventFlag;

	public short attackY;

	public int frameCount;

	private boolean stopped;

	/**
	 * Holds another Monster, so instances can refer to one another; it starts null.
	 */
	private Monster leader;

	public boolean aggressive;

	/**
	 * Set by the static block to the third table, which has constants[173] slots. Its rows have
	 * mixed lengths: some reversed five-element rows, some doubled eight-element rows, and many
	 * empty or all-zero rows.
	 */
	private static byte[][] frameTable;

	public int spawnX;

	private int dirY;

	public boolean active;

	private byte subMode;

	private boolean texturesReady;

	/**
	 * Public, static and not final, so one value is shared across all Monster instances and any
	 * code can overwrite it. The static block leaves it null.
	 */
	public static Unit currentUnit;

	private int boxIndex;

	private byte animId;

	private int animFrame;

	public boolean blockedRight;

	/**
	 * Set by the static block to the first and largest table, whose outer length is
	 * constants[146]. Any slot whose index is never named by an assignment in the block remains
	 * null, so a reader indexing it must check for null before using the row.
	 */
	private static byte[][] lookupTables;

	/**
	 * Each new instance copies constants[0] here at construction. The class's static
	 * initialization completes before any constructor runs, so constants is already filled by
	 * then. Because an int is copied, changing constants[0] later does not alter the facing of
	 * Monsters that already exist.
	 */
	public int facing = constants[0];

	public int spawnY;

	public Unit blankTile;

	/**
	 * Every size, index and stored value in the static block is read from this array, up to
	 * position 206, so it must be non-null and longer than 206 when the block reaches its first
	 * read. The instance initializer of facing also reads position 0.
	 */
	private static int[] constants;

	private long startTime;

	private Unit anchor;

	public short priority;

	public int inCount;

	/**
	 * Created exactly once during class initialization and shared by every Monster. Being public
	 * and not final, it can be replaced by any code, and all instances then see the replacement.
	 */
	public static SyncVector defaultCodec;

	private int frameIndex;

	/**
	 * Left null by the static block, like the other static reference fields the block does not
	 * assign.
	 */
	private static String decodedText;

	/**
	 * A static int the block never assigns, so it holds zero after initialization.
	 */
	private static int sentinel;

	private SyncVector animation;

	public int attackCount;

	public int eventCount;

	private long lastTime;

	private int animIndex;

	public int targetX;

	public boolean blockedLeft;

	private short alignment;

	private int cooldownTimer;

	public boolean airborne;

	/**
	 * Set by the static block to the second table, with constants[173] slots. Every slot but the
	 * last holds its own copy of the same doubled eight-element row.
	 */
	private static byte[][] altTables;

	public int targetY;

	public int hitCount;

	/**
	 * A public, non-final static array the block never creates, so it is null until something
	 * stores an array in it.
	 */
	public static SpriteData[] templates;

	// Builds the three byte tables; sizes, indices and values all come from the constant pool.
	static {
		// Both helpers run before anything else in the block. Every statement after them reads
		// constants, so constants must be populated by the time they return.
		initLookup();
		// If constants is still null or too short after this call, the first read below throws.
		// The static initializer then fails with ExceptionInInitializerError, and every later use
		// of Monster in that run fails to load the class.
		initConstants();
		// Built before any table, so it exists even if a later table statement throws partway
		// through. Its construction does not read constants.
		defaultCodec = new SyncVector();
		// One scratch reference serves every row. Each time it is pointed at a freshly allocated
		// array, so no two table slots ever share a row object, even when their contents are
		// identical.
		byte[] row;
		// Rows below write their elements in a fixed index order: constants[1], [0], [18], [12],
		// [45], [17], [44], [46], [8], then [16]. A row whose length is constants[k] must be
		// longer than each index written into it, or the write throws
		// ArrayIndexOutOfBoundsException and class initialization fails.
		final byte[][] tableD = new byte[constants[146]][];
		// Four writes fill this row. The stored values are a run of four consecutive entries from
		// the index order, starting at constants[12], so element constants[0] receives
		// constants[45].
		row = new byte[constants[45]];
		// The (byte) cast keeps only the low eight bits, so any constant outside -128..127 wraps;
		// for example, 200 would be stored as -56.
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		row[constants[12]] = (byte) constants[44];
		tableD[constants[1]] = row;
		// No element is written, so this row's constants[0] elements are all zero. Java zero-fills
		// new arrays.
		tableD[constants[0]] = new byte[constants[0]];
		// An eight-write row: the first four written positions receive constants[18] and the next
		// four receive constants[12]. The length constants[8] must therefore exceed constants[46],
		// the last index written.
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[18];
		row[constants[0]] = (byte) constants[18];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[12];
		row[constants[17]] = (byte) constants[12];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[18]] = row;
		// An identity pair: each written element holds the same constant that is used as its
		// index, so element constants[1] holds constants[1] and element constants[0] holds
		// constants[0].
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		tableD[constants[12]] = row;
		// Same contents as the previous row, but stored as a separate array in a different slot.
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		tableD[constants[45]] = row;
		// Three writes give the first three values of the slot-constants[1] row (constants[12],
		// [45], [17]). The arrays are distinct, so editing one does not change the other.
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		tableD[constants[17]] = row;
		// Another all-zero row of length constants[0].
		tableD[constants[44]] = new byte[constants[0]];
		// Each value is written twice in a row: constants[12], constants[12], constants[45],
		// constants[45], constants[17], constants[17]. The length constants[44] must exceed
		// constants[17], the last written index.
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[12];
		row[constants[18]] = (byte) constants[45];
		row[constants[12]] = (byte) constants[45];
		row[constants[45]] = (byte) constants[17];
		row[constants[17]] = (byte) constants[17];
		tableD[constants[46]] = row;
		// All-zero row, as in the other constants[0]-length slots.
		tableD[constants[8]] = new byte[constants[0]];
		// Same three-value contents as the slot-constants[17] row, in its own array.
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		tableD[constants[16]] = row;
		// An identity row of five: each of the first five positions in the index order holds its
		// own index constant. The length constants[17] must exceed constants[45].
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[12];
		row[constants[45]] = (byte) constants[45];
		tableD[constants[43]] = row;
		// Again the three-value run constants[12], [45], [17], here for slot constants[140].
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		tableD[constants[140]] = row;
		// The same three-element shape, but starting one step later in the index order:
		// constants[45], [17], [44].
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[45];
		row[constants[0]] = (byte) constants[17];
		row[constants[18]] = (byte) constants[44];
		tableD[constants[54]] = row;
		// Zero-filled row; no values are written.
		tableD[constants[111]] = new byte[constants[0]];
		// Identity pair for slot constants[118], built the same way as the earlier pairs.
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		tableD[constants[118]] = row;
		// Identity pair again, this time for slot constants[53].
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		tableD[constants[53]] = row;
		// Repeats the paired six-value row from slot constants[46], for slot constants[49].
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[12];
		row[constants[18]] = (byte) constants[45];
		row[constants[12]] = (byte) constants[45];
		row[constants[45]] = (byte) constants[17];
		row[constants[17]] = (byte) constants[17];
		tableD[constants[49]] = row;
		// An identity triple: positions constants[1], [0] and [18] hold those same constants. The
		// same triple is rebuilt as a fresh array for many later slots.
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[147]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[148]] = row;
		// A four-value run that continues where the slot-constants[1] row stopped: constants[17],
		// [44], [46], [8]. The row is only constants[45] long, so constants[45] must exceed
		// constants[12], the last index written.
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[44];
		row[constants[18]] = (byte) constants[46];
		row[constants[12]] = (byte) constants[8];
		tableD[constants[149]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[52]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[150]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[129]] = row;
		// Same four-value contents as the slot-constants[1] row, in a separate array.
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		row[constants[12]] = (byte) constants[44];
		tableD[constants[151]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[47]] = row;
		// An identity row of four, covering index positions constants[1] through constants[12].
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[12];
		tableD[constants[152]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[126]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[153]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[128]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[154]] = row;
		// A run of four zero-filled rows, each with constants[0] elements.
		tableD[constants[98]] = new byte[constants[0]];
		tableD[constants[155]] = new byte[constants[0]];
		tableD[constants[156]] = new byte[constants[0]];
		tableD[constants[125]] = new byte[constants[0]];
		// Identity triple for slot constants[157], matching the earlier triples.
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		tableD[constants[157]] = row;
		// Two more zero-filled rows.
		tableD[constants[158]] = new byte[constants[0]];
		tableD[constants[159]] = new byte[constants[0]];
		// A doubled row: constants[1], [1], [0], [0], [18], [18]. Each value fills two
		// neighbouring positions of the index order, so position k holds the index constant found
		// at half of k in that order.
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		tableD[constants[160]] = row;
		// The doubled pattern extended to ten writes, ending with constants[45] twice. The length
		// constants[43] must exceed constants[16], the tenth index written.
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
		tableD[constants[161]] = row;
		// The doubled pattern with eight writes. This exact row is rebuilt for slots constants[63]
		// and constants[163] through constants[171], giving a separate array each time.
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[162]] = row;
		// Same doubled eight-element row, placed at slot constants[63].
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[63]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableD[constants[171]] = row;
		// The two final rows with content are identity pairs at slots constants[172] and
		// constants[173]. Storing into index constants[173] requires constants[146] to be larger
		// than it.
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		tableD[constants[172]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		tableD[constants[173]] = row;
		// From here to the end of the table, every named slot gets its own all-zero row of length
		// constants[0]. The slots are not contiguous, and any index left unnamed stays null.
		tableD[constants[174]] = new byte[constants[0]];
		tableD[constants[175]] = new byte[constants[0]];
		tableD[constants[176]] = new byte[constants[0]];
		tableD[constants[177]] = new byte[constants[0]];
		tableD[constants[178]] = new byte[constants[0]];
		tableD[constants[179]] = new byte[constants[0]];
		tableD[constants[144]] = new byte[constants[0]];
		tableD[constants[180]] = new byte[constants[0]];
		tableD[constants[181]] = new byte[constants[0]];
		tableD[constants[182]] = new byte[constants[0]];
		tableD[constants[183]] = new byte[constants[0]];
		tableD[constants[184]] = new byte[constants[0]];
		tableD[constants[185]] = new byte[constants[0]];
		tableD[constants[186]] = new byte[constants[0]];
		tableD[constants[187]] = new byte[constants[0]];
		tableD[constants[188]] = new byte[constants[0]];
		tableD[constants[189]] = new byte[constants[0]];
		tableD[constants[190]] = new byte[constants[0]];
		tableD[constants[191]] = new byte[constants[0]];
		tableD[constants[15]] = new byte[constants[0]];
		tableD[constants[192]] = new byte[constants[0]];
		tableD[constants[193]] = new byte[constants[0]];
		tableD[constants[194]] = new byte[constants[0]];
		tableD[constants[195]] = new byte[constants[0]];
		tableD[constants[196]] = new byte[constants[0]];
		tableD[constants[197]] = new byte[constants[0]];
		tableD[constants[60]] = new byte[constants[0]];
		tableD[constants[198]] = new byte[constants[0]];
		tableD[constants[62]] = new byte[constants[0]];
		tableD[constants[199]] = new byte[constants[0]];
		tableD[constants[97]] = new byte[constants[0]];
		tableD[constants[96]] = new byte[constants[0]];
		tableD[constants[200]] = new byte[constants[0]];
		tableD[constants[65]] = new byte[constants[0]];
		tableD[constants[67]] = new byte[constants[0]];
		tableD[constants[66]] = new byte[constants[0]];
		tableD[constants[69]] = new byte[constants[0]];
		tableD[constants[70]] = new byte[constants[0]];
		tableD[constants[72]] = new byte[constants[0]];
		tableD[constants[100]] = new byte[constants[0]];
		tableD[constants[201]] = new byte[constants[0]];
		tableD[constants[202]] = new byte[constants[0]];
		tableD[constants[203]] = new byte[constants[0]];
		tableD[constants[204]] = new byte[constants[0]];
		tableD[constants[205]] = new byte[constants[0]];
		tableD[constants[13]] = new byte[constants[0]];
		tableD[constants[14]] = new byte[constants[0]];
		tableD[constants[9]] = new byte[constants[0]];
		tableD[constants[50]] = new byte[constants[0]];
		tableD[constants[206]] = new byte[constants[0]];
		tableD[constants[145]] = new byte[constants[0]];
		tableD[constants[106]] = new byte[constants[0]];
		// The field is assigned only after every slot has been filled. It therefore never refers
		// to a partly built table, and if any earlier statement throws, it keeps its default null.
		lookupTables = tableD;
		// The second table is sized constants[173]. Its highest assigned slot is constants[172],
		// which must be below that length.
		final byte[][] tableE = new byte[constants[173]][];
		// Every slot from constants[1] to constants[171] gets the doubled eight-element row. The
		// slots are visited in the same order as the first table's, and each gets a new array, so
		// a write into one row affects no other slot or table.
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[1]] = row;
		// Same doubled row for slot constants[0]; the pattern continues unchanged through slot
		// constants[171].
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[0]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[18]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[12]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[45]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[17]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[44]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[46]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[8]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[16]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[43]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[140]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[54]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[111]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[118]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[53]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[49]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[147]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[148]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[149]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[52]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[150]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[129]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[151]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[47]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[152]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[126]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[153]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[128]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[154]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[98]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[155]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[156]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[125]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[157]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[158]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[159]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[160]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[161]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[162]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[63]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableE[constants[171]] = row;
		// The last slot gets a zero-filled row of length constants[0] instead of the doubled row.
		tableE[constants[172]] = new byte[constants[0]];
		// The table is published only after its final slot is set, as with the first table.
		altTables = tableE;
		// The third table has the same outer length as the second. Slots it does not name stay
		// null.
		final byte[][] tableF = new byte[constants[173]][];
		// A reversed row: the values are the five write positions read backward. Position
		// constants[1] holds constants[17], and position constants[45] holds constants[0].
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		tableF[constants[1]] = row;
		// Six rows sized constants[1] with nothing written, so all their elements are zero. Empty
		// rows in the other two tables use constants[0] for their length instead, so lengths do
		// not line up across tables.
		tableF[constants[0]] = new byte[constants[1]];
		tableF[constants[18]] = new byte[constants[1]];
		tableF[constants[12]] = new byte[constants[1]];
		tableF[constants[45]] = new byte[constants[1]];
		tableF[constants[17]] = new byte[constants[1]];
		tableF[constants[44]] = new byte[constants[1]];
		// The reversed five-element row again, for slot constants[46].
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		tableF[constants[46]] = row;
		// Reversed row for slot constants[8], built as a fresh array.
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		tableF[constants[8]] = row;
		// Reversed row for slot constants[16].
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		tableF[constants[16]] = row;
		// A single zero-filled row sized constants[1] sits between the reversed rows.
		tableF[constants[43]] = new byte[constants[1]];
		// The last reversed row, for slot constants[140].
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		tableF[constants[140]] = row;
		// A long run of zero-filled rows sized constants[1], covering the slots from constants[54]
		// up to constants[63] in the same slot order as the other tables.
		tableF[constants[54]] = new byte[constants[1]];
		tableF[constants[111]] = new byte[constants[1]];
		tableF[constants[118]] = new byte[constants[1]];
		tableF[constants[53]] = new byte[constants[1]];
		tableF[constants[49]] = new byte[constants[1]];
		tableF[constants[147]] = new byte[constants[1]];
		tableF[constants[148]] = new byte[constants[1]];
		tableF[constants[149]] = new byte[constants[1]];
		tableF[constants[52]] = new byte[constants[1]];
		tableF[constants[150]] = new byte[constants[1]];
		tableF[constants[129]] = new byte[constants[1]];
		tableF[constants[151]] = new byte[constants[1]];
		tableF[constants[47]] = new byte[constants[1]];
		tableF[constants[152]] = new byte[constants[1]];
		tableF[constants[126]] = new byte[constants[1]];
		tableF[constants[153]] = new byte[constants[1]];
		tableF[constants[128]] = new byte[constants[1]];
		tableF[constants[154]] = new byte[constants[1]];
		tableF[constants[98]] = new byte[constants[1]];
		tableF[constants[155]] = new byte[constants[1]];
		tableF[constants[156]] = new byte[constants[1]];
		tableF[constants[125]] = new byte[constants[1]];
		tableF[constants[157]] = new byte[constants[1]];
		tableF[constants[158]] = new byte[constants[1]];
		tableF[constants[159]] = new byte[constants[1]];
		tableF[constants[160]] = new byte[constants[1]];
		tableF[constants[161]] = new byte[constants[1]];
		tableF[constants[162]] = new byte[constants[1]];
		tableF[constants[63]] = new byte[constants[1]];
		// From slot constants[163] to constants[171], this table holds the same doubled
		// eight-element rows as the other two tables do at those slots. Each is its own array.
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		tableF[constants[171]] = row;
		// The final slot, like the second table's, is an all-zero row of length constants[0].
		tableF[constants[172]] = new byte[constants[0]];
		// Published last, after all of its slots are assigned. Once this line runs, all three
		// tables and defaultCodec are set and class initialization can finish.
		frameTable = tableF;
	}

}
