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
import javax.microedition.lcdui.Image;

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
	public int health;

	private MapTile owner;

	public int state;

	private byte mode;

	public Unit cell;

	/**
	 * The static block never sets this field, so it stays null after class initialization.
	 */
	private static SpriteHitbox imageCache;

	public boolean enabledFlag;

	public boolean aggroRequested;

	public Unit targetUnit;

	/** the unit a pet monster follows; the unit sets it on each of its updates */
	public Unit master;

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

	public static Unit blankTile;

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
		initDecodedText();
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
   private Unit attachment;
   public boolean knockback;
   public boolean stationary;
   /**
    * Static and overwritten by every constructor, so all monsters share the value drawn for the
    * last one created.
    */
   private static long baseOffset;
   public short index;
   public boolean engaged;
   public short category;
   private boolean respawns;
   public boolean hunting;
   private int counter;
   public boolean collidable;
   private byte selectedSlot;
   private int loopIndex;
   private int baseSpeed;
   private long timestamp;
   public short typeId;
   public boolean enabled;
   public boolean tracking;
   public int experience;

   /**
    * posX and posY arrive as shorts and are widened; the same values become the spawn point that
    * movement is leashed to and returns to.
    */
   public Monster(short typeId, boolean enabled, boolean stationary, boolean collidable, boolean hunting, boolean tracking, int kind, int experience, int health, int index, int inCount, short posX, short posY, byte state, byte category, boolean aggressive, boolean respawns) {
      this.counter = constants[0];
      this.animation = new SyncVector();
      this.timestamp = 0L;
      this.frameIndex = constants[1];
      this.engaged = constants[0] != 0;
      this.knockback = constants[1] != 0;
      this.selectedSlot = (byte)constants[2];
      this.loopIndex = constants[1];
      this.enabled = enabled;
      this.stationary = stationary;
      this.collidable = collidable;
      this.hunting = hunting;
      this.tracking = tracking;
      this.experience = experience;
      this.typeId = typeId;
      this.kind = kind;
      this.health = health;
      this.index = (short)index;
      this.posX = posX;
      this.spawnX = posX;
      this.posY = posY;
      this.spawnY = posY;
      // Kinds constants[3] to constants[7] ignore the passed state and always start in state
      // constants[8].
      if(kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6] && kind != constants[7]) {
         this.state = state;
      } else {
         this.state = constants[8];
      }

      this.inCount = inCount;
      this.category = (short)category;
      this.aggressive = aggressive;
      // Each monster of this kind replaces the shared hitbox and the static SpriteHitbox.target,
      // so only the newest one stays linked as the target.
      if(kind == constants[7]) {
         imageCache = new SpriteHitbox(this.spawnX, this.spawnY - constants[9]);
         defaultCodec.addElement(imageCache);
         SpriteHitbox.target = this;
      }

      // The array is created before the request, so later monsters of the same kind see a non-null
      // array and do not request the images again.
      if(templates[kind].images == null) {
         templates[kind].images = new Image[constants[1]];
         MessageSender.getInstance().sendShortJ(kind);
      }

      baseOffset = TrigUtil.randomInRange(constants[10], constants[11]);
      this.respawns = respawns;
   }

   /**
    * Draws only the parts on layer zero at posX/posY, honouring each part's flip flag and the
    * monster's facing. Any exception, such as images that have not loaded yet, is swallowed, so
    * parts already drawn stay and the rest are skipped for this frame.
    */
   private void drawBody(ScaledGraphics painter) {
      try {
         MapData frame = getAnimation().tiles[this.animFrame];
         for(int k = constants[1]; k < frame.spriteY.length; k++) {
            if(frame.layers[k] == 0) {
               SpriteData data = getAnimation();
               byte moduleId = frame.tileIds[k];
               Rect module;
               int x = (module = data.sprites[moduleId]).x;
               int y = module.y;
               int width = module.width;
               int height = module.height;
               int offsetX = frame.spriteY[k];
               short offsetY = frame.spriteX[k];
               // A module origin past the image edge is reset to constants[1]; the next checks
               // then trim the size. For an image 64 wide, a module at x 50 with width 20 is
               // trimmed to width 14.
               if(x > getAnimation().images[constants[1]].getWidth()) {
                  x = constants[1];
               }

               if(y > getAnimation().images[constants[1]].getHeight()) {
                  y = constants[1];
               }

               if(x + width > getAnimation().images[constants[1]].getWidth()) {
                  width = getAnimation().images[constants[1]].getWidth() - x;
               }

               if(y + height > getAnimation().images[constants[1]].getHeight()) {
                  height = getAnimation().images[constants[1]].getHeight() - y;
               }

               // Parts marked with flip equal to constants[0] start with transform constants[18];
               // all others start with constants[1].
               int transform = frame.flipFlags[k] == constants[0] ? constants[18] : constants[1];
               // facing the other way swaps the transform and mirrors the offset
               if(this.facing == constants[0]) {
                  if(transform == constants[18]) {
                     transform = constants[1];
                     offsetX = -(offsetX + width);
                  } else {
                     transform = constants[18];
                     // Mirroring about posX: an unflipped part with offset 4 and width 10 moves to
                     // offset -14, so it spans -14 to -4 instead of 4 to 14.
                     offsetX = -(offsetX + width);
                  }
               }

               painter.drawRegion(getAnimation().images[constants[1]], x, y, width, height, transform, this.posX + offsetX, this.posY + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   // integer square root of the squared distance (Newton's method)
   public static int distance(int x1, int y1, int x2, int y2) {
      int dx = x1 - x2;
      int dy = y1 - y2;
      int squared;
      // A zero sum, or a sum that overflowed int and went negative, returns constants[1] at once;
      // this also keeps the loop from dividing by a zero estimate.
      if((squared = dx * dx + dy * dy) <= 0) {
         return constants[1];
      }

      // Starting estimate derived from the squared distance itself, so it is never zero once the
      // sum is positive.
      int root = (squared + constants[0]) / constants[18];
      int previous;
      do {
         previous = root;
         // Integer division in each Newton step can leave estimates alternating between
         // neighbours, so the loop stops when two successive estimates differ by no more than
         // constants[0] rather than waiting for equality.
         root = root / constants[18] + squared / (root << constants[0]);
      } while(Math.abs(previous - root) > constants[0]);

      return root;
   }

   /**
    * Advances the looping animation only on every constants[18]-th GameScreen frame, and never
    * while state is constants[12]. It then draws the parts on nonzero layers, always mirrored at
    * x0/y0, ignoring facing and per-part flips.
    */
   public final void drawOverlayMirrored(ScaledGraphics painter, int x0, int y0) {
      try {
         if(GameScreen.frameCounter % constants[18] == 0 && this.state != constants[12]) {
            this.loopIndex += constants[0];
            // Wraps loopIndex back to the start after the last entry of loopFrames.
            if(this.loopIndex > getAnimation().palette.length - constants[0]) {
               this.loopIndex = constants[1];
            }

            this.animFrame = getAnimation().palette[this.loopIndex];
         }

         MapData frame = getAnimation().tiles[this.animFrame];
         for(int k = constants[1]; k < frame.spriteY.length; k++) {
            if(frame.layers[k] != 0) {
               SpriteData data = getAnimation();
               byte moduleId = frame.tileIds[k];
               Rect module;
               int x = (module = data.sprites[moduleId]).x;
               int y = module.y;
               int width = module.width;
               int height = module.height;
               short offsetX = frame.spriteY[k];
               short offsetY = frame.spriteX[k];
               if(x > getAnimation().images[constants[1]].getWidth()) {
                  x = constants[1];
               }

               if(y > getAnimation().images[constants[1]].getHeight()) {
                  y = constants[1];
               }

               if(x + width > getAnimation().images[constants[1]].getWidth()) {
                  width = getAnimation().images[constants[1]].getWidth() - x;
               }

               if(y + height > getAnimation().images[constants[1]].getHeight()) {
                  height = getAnimation().images[constants[1]].getHeight() - y;
               }

               // Mirrored placement: the part's right edge lands at x0 minus offsetX.
               painter.drawRegion(getAnimation().images[constants[1]], x, y, width, height, constants[18], x0 + -(offsetX + width), y0 + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Draws the layer-zero parts mirrored at x0/y0. It reads animFrame without advancing it, so it
    * shows whichever frame drawOverlayMirrored or the update methods set last.
    */
   public final void drawBaseMirrored(ScaledGraphics painter, int x0, int y0) {
      try {
         MapData frame = getAnimation().tiles[this.animFrame];
         for(int k = constants[1]; k < frame.spriteY.length; k++) {
            if(frame.layers[k] == 0) {
               SpriteData data = getAnimation();
               byte moduleId = frame.tileIds[k];
               Rect module;
               int x = (module = data.sprites[moduleId]).x;
               int y = module.y;
               int width = module.width;
               int height = module.height;
               short offsetX = frame.spriteY[k];
               short offsetY = frame.spriteX[k];
               if(x > getAnimation().images[constants[1]].getWidth()) {
                  x = constants[1];
               }

               if(y > getAnimation().images[constants[1]].getHeight()) {
                  y = constants[1];
               }

               if(x + width > getAnimation().images[constants[1]].getWidth()) {
                  width = getAnimation().images[constants[1]].getWidth() - x;
               }

               if(y + height > getAnimation().images[constants[1]].getHeight()) {
                  height = getAnimation().images[constants[1]].getHeight() - y;
               }

               painter.drawRegion(getAnimation().images[constants[1]], x, y, width, height, constants[18], x0 + -(offsetX + width), y0 + offsetY, constants[1]);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Runs only while FreeRunningTimer is not stopped. It chooses a hurt frame, counts down
    * cooldownTimer set by triggerHit, and when the countdown ends it leaves the hurt state
    * according to the cell that caused the hit.
    */
   private void updateHurt() {
      if(!World.paused) {
         // Default hurt frame: aggressive monsters get a frame chosen by spriteId, others
         // constants[18]; the chain below overrides this for listed spriteIds and leaves unlisted
         // ones on this default.
         this.animFrame = this.aggressive ? getAnimation().width == constants[92] ? constants[16]
               : getAnimation().width == constants[89] ? constants[16]
               : getAnimation().width == constants[71] ? constants[45]
               : getAnimation().width == constants[79] ? constants[54] : constants[43] : constants[18];

         if(getAnimation().width != constants[19] && getAnimation().width != constants[20]) {
            if(getAnimation().width == constants[75]) {
               this.animFrame = constants[111];
            } else if(getAnimation().width != constants[107] && getAnimation().width != constants[33] && getAnimation().width != constants[108] && getAnimation().width != constants[109] && getAnimation().width != constants[110]) {
               if(getAnimation().width != constants[3] && getAnimation().width != constants[21] && getAnimation().width != constants[6] && getAnimation().width != constants[4] && getAnimation().width != constants[22]) {
                  if(getAnimation().width != constants[31] && getAnimation().width != constants[32]) {
                     if(getAnimation().width != constants[25] && getAnimation().width != constants[24] && getAnimation().width != constants[27] && getAnimation().width != constants[7]) {
                        if(getAnimation().width == constants[42]) {
                           this.animFrame = constants[43];
                        } else if(getAnimation().width == constants[26]) {
                           this.animFrame = constants[17];
                        } else if(getAnimation().width == constants[5]) {
                           this.animFrame = constants[8];
                        }
                     } else {
                        this.animFrame = constants[45];
                     }
                  } else {
                     this.animFrame = constants[44];
                  }
               } else {
                  this.animFrame = constants[46];
               }
            } else {
               this.animFrame = constants[12];
            }
         } else {
            this.animFrame = constants[12];
         }

         // Decremented once per call; triggerHit starts it at constants[45].
         this.cooldownTimer -= constants[0];
         if(this.cooldownTimer > 0) {
            if(templates[this.kind].kind != 0 && this.posX > this.spawnX - templates[this.kind].type) {
               return;
            }
         } else {
            // Knockback from the hitting cell, or zero health, sends the monster into state
            // constants[0] with baseSpeed from the cell's facing shifted by constants[12] (or
            // constants[1] when no cell is recorded) and timer constants[112].
            if(this.cell != null && this.knockback || this.health == 0) {
               this.state = constants[0];
               this.baseSpeed = this.cell != null ? this.cell.facing << constants[12] : constants[1];
               this.timer = constants[112];
               this.cooldown = constants[1];
            } else {
               // Otherwise it recovers to state constants[17], turns to face against the cell's
               // facing, and switches to state constants[18] when horizontally closer than
               // constants[47] to it.
               this.state = constants[17];
               if(this.cell != null) {
                  this.facing = -this.cell.facing;
                  if(TrigUtil.abs(this.posX - this.cell.posX) < constants[47]) {
                     this.state = constants[18];
                  }
               }

               this.cooldown = this.baseSpeed = this.timer = constants[1];
               this.cooldownTimer = constants[1];
            }

            // Clearing cell means a later hit must supply a new cell before knockback can apply
            // again.
            this.cell = null;
         }
      }
   }

   /**
    * The step wraps modulo the row length. Any exception, such as kind below constants[3], a
    * missing row, or an empty row causing division by zero, returns constants[1].
    */
   private int frameFromTable(int step) {
      try {
         int position = step % frameTable[this.kind - constants[3]].length;
         return frameTable[this.kind - constants[3]][position];
      } catch (Exception e) {
         return constants[1];
      }
   }

   /**
    * Dead monsters ignore hits; a living one enters hurt state constants[46] for constants[45]
    * updateHurt calls.
    */
   public final void triggerHit() {
      if(this.health > 0) {
         this.cooldownTimer = constants[45];
         this.state = constants[46];
      }

   }

   /**
    * With timer zero it chases or attacks a target point; with timer constants[0] it glides back
    * to spawn and resets once close enough.
    */
   private void updateMovement() {
      if(this.timer == 0) {
         int k = constants[1];
         int i = constants[1];
         if(this.leader != null) {
            k = this.leader.posX;
            i = this.leader.posY;
         }

         // An attachment overrides the leader's coordinates; with neither, the target point stays
         // at constants[1], constants[1].
         if(this.attachment != null) {
            k = this.attachment.posX;
            i = this.attachment.posY;
         }

         int j = i;
         int a = k;
         this.animIndex = this.animId;
         this.facing = this.posX >= k?constants[1]:constants[0];
         // Aggressive monsters step through the frameData row for animId. Past its end they reset
         // to state constants[18] and drop both leader and attachment.
         if(this.aggressive) {
            this.frameIndex += constants[0];
            if(this.frameIndex >= templates[this.kind].frameData[this.animIndex].length) {
               this.frameIndex = constants[1];
               this.state = constants[18];
               this.leader = null;
               this.attachment = null;
               this.timer = constants[1];
               this.baseSpeed = constants[1];
            }

            // The attack fires once, on the frame constants[18] steps before the row's end: mode
            // zero spawns an Animation and mode constants[0] fires a Bullet, both at the target
            // point, with direction taken from facing.
            if(this.frameIndex == templates[this.kind].frameData[this.animIndex].length - constants[18]) {
               if(this.mode == 0) {
                  // An alignment of constants[2] is replaced by constants[144] before being passed
                  // on.
                  Animation.addAt(this.alignment == constants[2]?constants[144]:(int)this.alignment, a, j, constants[0], (byte)(this.facing == 0?constants[2]:constants[0]));
               } else if(this.mode == constants[0] && this.alignment >= 0) {
                  AnimationTask.spawn(this.alignment, a, j, (byte)constants[0], (short)constants[2], this.facing == 0?constants[2]:constants[0]);
               }
            }

            this.animFrame = templates[this.kind].frameData[this.animId][this.frameIndex];
         }

         if(templates[this.kind].kind != 0 && !this.stationary && this.hunting && this.tracking) {
            // Closes a fixed fraction of the horizontal gap each call, easing in; integer division
            // gives a zero step once the gap is smaller than the divisor, so posX can stop short
            // of the target.
            this.posX += (a - this.posX) / constants[12];
         }

         // Leaving the leash range spawnX plus or minus the template's type value on either side
         // switches to the return phase.
         if(this.posX > this.spawnX + templates[this.kind].type) {
            this.timer = constants[0];
         }

         if(this.posX < this.spawnX - templates[this.kind].type) {
            this.timer = constants[0];
         }

      } else {
         if(this.timer == constants[0]) {
            // Only mobile template kinds that are neither hunting nor tracking move home here;
            // others stay put until the proximity test below passes.
            if(templates[this.kind].kind != 0 && !this.stationary && !this.hunting && !this.tracking) {
               this.posX += (this.spawnX - this.posX) / constants[45];
               this.posY += (this.spawnY - this.posY) / constants[45];
            }

            // Within constants[17] on both axes counts as home: state, frame and timers reset so
            // the next call chases again.
            if(TrigUtil.abs(this.spawnX - this.posX) < constants[17] && TrigUtil.abs(this.spawnY - this.posY) < constants[17]) {
               this.state = constants[18];
               this.frameIndex = constants[1];
               this.timer = constants[1];
               this.baseSpeed = constants[1];
            }
         }

      }
   }

    // Phase 0 moves toward the anchor, phase 1 returns to the spawn point
    private void updateMovement2() {
        if (phase == 0 && this.anchor != null) {
            int targetX = this.anchor.posX;
            int targetY = this.anchor.posY;
            this.animIndex = animId;
            if (templates[kind].count > 0) {
                if (this.posX >= targetX) {
                    this.facing = constants[1];
                } else {
                    this.facing = constants[0];
                }
            }
            if (!this.aggressive) {
                Animation.addAt(alignment, targetX, targetY, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
            } else {
                this.frameIndex += constants[0];
                if (this.frameIndex >= templates[kind].frameData[this.animIndex].length) {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.attachment = null;
                    this.phase = constants[1];
                    this.tick = constants[1];
                }
                if (this.frameIndex == templates[kind].frameData[this.animIndex].length - constants[0]) {
                    if (mode == 0) {
                        Animation.addAt(alignment, targetX, targetY, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (mode == constants[0] && alignment >= 0) {
                        AnimationTask.spawn(alignment, targetX, targetY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                }
                this.animFrame = templates[kind].frameData[this.animIndex][this.frameIndex];
            }
            if (templates[kind].kind != 0 && !this.airborne && this.blockedLeft && this.blockedRight) {
                this.posX += (targetX - this.posX) / constants[12];
            }
            if (this.posX > this.spawnX + templates[kind].type) {
                this.phase = constants[0];
            }
            if (this.posX < this.spawnX - templates[kind].type) {
                this.phase = constants[0];
            }
        } else if (phase == constants[0]) {
            if (templates[kind].kind != 0 && !this.airborne && !this.blockedLeft && !this.blockedRight) {
                this.posX += (this.spawnX - this.posX) / constants[45];
                this.posY += (this.spawnY - this.posY) / constants[45];
            }
            if (TrigUtil.abs(this.spawnX - this.posX) < constants[17] && TrigUtil.abs(this.spawnY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex = constants[1];
                this.phase = constants[1];
                this.tick = constants[1];
            }
        }
    }

   /**
    * Returns the last monster in World.monsters that is not in state zero or constants[0], has
    * health, and whose index is not constants[12]; later matches overwrite earlier ones, and the
    * result is null when none match.
    */
   public static Monster pickTarget() {
      Monster target = null;

      for(int k = constants[1]; k < World.monsters.size(); ++k) {
         if(((Monster)World.monsters.elementAt(k)).state != 0 && ((Monster)World.monsters.elementAt(k)).state != constants[0] && ((Monster)World.monsters.elementAt(k)).health > 0 && ((Monster)World.monsters.elementAt(k)).index != constants[12]) {
            target = (Monster)World.monsters.elementAt(k);
         }
      }

      // Only a non-aggressive pick is passed to BaseTask.select; aggressive picks are returned
      // without selecting.
      if(target != null && !target.aggressive && target.index != constants[12]) {
         BaseTask.select(target);
      }

      return target;
   }

   /**
    * Stores the unit as anchor, resets timer and baseSpeed, enters state constants[12], which also
    * freezes the loop animation in drawOverlayMirrored, and chooses a starting frameIndex by kind
    * group.
    */
   public final void assignTarget(Unit target) {
      this.engaged = constants[0] != 0;
      this.anchor = target;
      this.timer = constants[1];
      this.baseSpeed = constants[1];
      this.state = constants[12];
      if(this.kind == constants[19] || this.kind == constants[20]) {
         this.frameIndex = constants[1];
      } else if(this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6] && this.kind != constants[4]) {
         if(this.kind != constants[107] && this.kind != constants[108] && this.kind != constants[109] && this.kind != constants[110]) {
            if(this.kind == constants[5]) {
               this.frameIndex = constants[46];
            } else if(this.kind == constants[25] || this.kind == constants[27] || this.kind == constants[28] || this.kind == constants[30] || this.kind == constants[29]) {
               this.frameIndex = constants[12];
            } else if(this.kind != constants[26] && this.kind != constants[33] && this.kind != constants[41]) {
               // Of these kinds, only constants[40] and constants[42] reach this test, because the
               // others are routed by the earlier branches; they start at a frame derived from the
               // current GameScreen frame count.
               if(this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[4] || this.kind == constants[42]) {
                  this.frameIndex = lookupFrame(GameScreen.frameCounter);
               } else {
                  this.frameIndex = constants[1];
               }
            } else {
               this.frameIndex = constants[45];
            }
         } else {
            this.frameIndex = constants[18];
         }
      } else {
         this.frameIndex = constants[44];
      }

      // Resets animIndex so the next animation starts from its first row.
      this.animIndex = constants[1];
   }

    private byte bobIndex;
    public int maxHealth;
    public Unit linkedUnit;
    /**
     * Zero means not measured yet: non-aggressive monsters fill these once from their first image
     * and keep them, while aggressive ones overwrite both on every render.
     */
    public int frameWidth;
    /**
     * Halved, it lifts several strike effects above posY.
     */
    public int frameHeight;
    private int sequenceIndex;
    public boolean showMarker;
    public boolean circleEffect;
    public short grade; // index into StringTable.labels, also picks the font
    /** the monster's level (the map screen colours its dot against the player's) */
    public int level;

    /**
     * render subtracts this from the current time to choose how much of the sprite to show while
     * shrinking.
     */
    private long resetTime;
    private Unit pairedUnit;
    private static ResourcePool sharedPool;
    private boolean flagged;
    public static Unit sharedUnit;
    public int ordinal;
    private Unit heldUnit;
    private static int guard;
    private static byte[][] byteTables;

    // Draws the sprite, the health bar, the grade label and the status effects.
    public final void render(ScaledGraphics canvas) {

        // When isValidPosition returns false nothing at all is drawn, not even the overlays.
        if (isValidPosition()) {
            int y = posY;

            // Only these four kinds move their bob offset, by constants[0] per render call, so the
            // bob speed follows the frame rate.
            if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
                bobIndex += constants[0];

                // Wraps back to constants[1] once the index passes the last table entry, so the
                // lookup below stays in range.
                if (bobIndex > (Unit.byteTable).length - constants[0]) {
                    bobIndex = (byte) constants[1];
                }
            }

            // Kinds that never bob keep the field's default 0 and so always get the table's first
            // entry added; a negative index adds nothing.
            if (bobIndex >= 0) {
                y += (Unit.byteTable)[bobIndex];
            }

            SpriteData spr = templates[kind];

            // Non-aggressive sizes come from image constants[1] of the template and are cached, so
            // a later template change will not resize an already measured monster.
            if (!aggressive) {
                if (frameWidth == 0)
                    frameWidth = ScaledGraphics.getImageWidth((spr.images)[constants[1]]);

                if (frameHeight == 0)
                    frameHeight = ScaledGraphics.getImageHeight((spr.images)[constants[1]]);

            } else {
                frameWidth = constants[63];
                frameHeight = constants[63];
            }

            paintEntries(canvas, posX,y, constants[1]);

            try {

                // Transform for whole-image draws: constants[1] when facing is positive, otherwise
                // constants[18]; kind constants[119] always uses constants[1] whatever its facing.
                int shit = (facing > 0) ? constants[1] : constants[18];
                if (kind== constants[119]) {
                    shit = constants[1];
                }

                // Shrinking sequence timed from reset: under 400 ms full height, 400 to 799 ms
                // height times constants[12] divided by constants[17], 800 to 1199 ms height
                // divided by constants[12], and from 1200 ms on no sprite at all; for example
                // elapsed 650 takes the second branch.
                if ((kind == constants[13] || kind == constants[14]) && state == constants[0]) {
                    long et = System.currentTimeMillis();
                    long elapsed = et - resetTime;

                    if (elapsed < 400L) {
                        canvas.drawRegion((spr.images)[animFrame], constants[1],
                                constants[1], ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                                ScaledGraphics.getImageHeight((spr.images)[animFrame]),
                                shit, posX, y, StateTable.columns);
                    } else if (elapsed < 800L) {

                        canvas.drawRegion((spr.images)[animFrame], constants[1],
                                constants[1], ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                                (ScaledGraphics.getImageHeight((spr.images)[animFrame]) * constants[12]) / constants[17],
                                shit, posX, y, StateTable.columns);
                    } else if (elapsed < 1200L) {

                        canvas.drawRegion((spr.images)[animFrame], constants[1],
                                constants[1], ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                                (ScaledGraphics.getImageHeight((spr.images)[animFrame]) / constants[12]),
                                shit, posX, y, StateTable.columns);
                    }

                    // An overlay frame is chosen by frameCounter modulo constants[8], in three
                    // windows bounded by constants[18], constants[45] and constants[44];
                    // remainders past the last bound draw no overlay.
                    if (GameScreen.frameCounter % constants[8] < constants[18]) {
                        SpriteCache.drawFrame(canvas, constants[120], posX, y, constants[1], StateTable.columns);
                    } else if (GameScreen.frameCounter % constants[8] < constants[45]) {
                        SpriteCache.drawFrame(canvas, constants[121], posX, y, constants[1], StateTable.columns);
                    } else if (GameScreen.frameCounter % constants[8] < constants[44]) {
                        SpriteCache.drawFrame(canvas, constants[122], posX, y, constants[1], StateTable.columns);
                    }
                } else if (aggressive) {
                    // Aggressive monsters draw only when their animation has tiles; kinds below
                    // constants[113] draw every part of the current tile with no visibility or
                    // per-part flip check, mirroring by negating offsetX when facing is not
                    // positive.
                    if (getAnimation().tiles != null) {
                    if (kind < constants[113]) {
                      MapData arr2 = (getAnimation()).tiles[animFrame];

                      for (int r = constants[1]; r < arr2.spriteY.length; r++) {
                        byte _idx = arr2.tileIds[r];
                        Rect spBox = (getAnimation()).sprites[_idx];

                        if (facing > 0) {

                          canvas.drawRegion((getAnimation()).images[constants[1]], spBox.x,
                              spBox.width, spBox.y, spBox.height, constants[1],
                              posX + arr2.spriteY[r], y + arr2.spriteX[r]
                                  - constants[0], constants[52]);
                        } else {

                          canvas.drawRegion((getAnimation()).images[constants[1]], spBox.x,
                              spBox.width, spBox.y, spBox.height, constants[18],
                              posX - arr2.spriteY[r], y + arr2.spriteX[r]
                                  - constants[0], constants[47]);
                        }
                      }

                    } else {
                  try {

                    // The frame moves only on frames where frameCounter divides evenly by
                    // constants[18], and never while state equals constants[12]; palette lists
                    // frame numbers, so animFrame is read from it rather than counted directly.
                    if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {

                      sequenceIndex += constants[0];

                      // Past the end of the palette the sequence wraps to constants[1], so the
                      // animation loops.
                      if (sequenceIndex > getAnimation().palette.length - constants[0]) {
                        sequenceIndex = constants[1];
                      }

                      animFrame = getAnimation().palette[sequenceIndex];
                    }

                    MapData arr2 = (getAnimation()).tiles[animFrame];

                    for (int r = constants[1]; r < arr2.spriteY.length; r++) {

                      // Parts with a zero visibility flag are skipped, though their entry still
                      // counts in the loop.
                      if (arr2.layers[r] != 0) {

                        SpriteData sData = getAnimation();
                        byte _idx_sdata = arr2.tileIds[r];

                        Rect spBox = sData.sprites[_idx_sdata];

                        int regionX = spBox.x, regionW = spBox.width, regionY = spBox.y,
                            regionH = spBox.height;

                        int dx = arr2.spriteY[r];
                        short dy = arr2.spriteX[r];

                        // keep the part's region inside the sprite sheet
                        if (regionX > (getAnimation()).images[constants[1]].getWidth()) {
                          regionX = constants[1];
                        }

                        if (regionW > (getAnimation()).images[constants[1]].getHeight()) {
                          regionW = constants[1];
                        }

                        if (regionX + regionY > (getAnimation()).images[constants[1]].getWidth()) {
                          regionY = (getAnimation()).images[constants[1]].getWidth() - regionX;
                        }

                        if (regionW + regionH > (getAnimation()).images[constants[1]].getHeight()) {
                          regionH = (getAnimation()).images[constants[1]].getHeight() - regionW;
                        }

                        // The part's own flip flag picks the starting transform; when facing
                        // equals constants[0] that transform is inverted and dx is mirrored with
                        // regionY so the part mirrors about posX.
                        int shit2 = (arr2.flipFlags[r]== constants[0]) ? constants[18] : constants[1];

                        if (facing == constants[0]) {
                          if (shit2 == constants[18]) {
                            shit2 = constants[1];
                            dx = -(dx + regionY);
                          } else {
                            shit2 = constants[18];
                            dx = -(dx + regionY);
                          }
                        }

                        // This path draws at posY plus the part offset, so these monsters do not
                        // take the bob offset applied to y.
                        canvas.drawRegion((getAnimation()).images[constants[1]],
                            regionX, regionW, regionY, regionH, shit2, posX + dx, posY +
                            dy, constants[1]);
                      }
                    }
                  } catch (Exception ignored) {}

                  // Runs after the part loop even if drawing a part threw, since that exception is
                  // caught just above.
                  drawBody(canvas);
                    }
                    }
                } else if (kind == constants[3] && state != constants[8]) {
                    canvas.drawRegion((spr.images)[animFrame], constants[1], constants[1],
                            ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                            ScaledGraphics.getImageHeight((spr.images)[animFrame]),
                            shit, posX, y, StateTable.columns);
                } else {
                    canvas.drawRegion((spr.images)[animFrame], constants[1], constants[1],
                            ScaledGraphics.getImageWidth((spr.images)[animFrame]),
                            ScaledGraphics.getImageHeight((spr.images)[animFrame]),
                            shit, posX, y, StateTable.columns);
                }

                // An exception in any sprite path above jumps past this call into the empty catch,
                // so the tag is skipped but the bar and overlays below are still drawn.
                drawEntries(canvas, posX, y, constants[1]);
            } catch (Exception ignored) {
            }
            int yy = y;

            // The health bar appears only for the monster that Unit.getInstance().animation
            // equals, and not while state equals constants[0], the state reset sets.
            if (Unit.getInstance().animation != null && (Unit.getInstance()).animation.equals(this) && state != constants[0]) {
              int max, dis, widfix, HEIGHT;

              if (aggressive) {
                // Raising max to health keeps the percentage at 100 or below when health exceeds
                // maxHealth.
                if ((max = maxHealth) < health) {
                  max = health;
                }

                // Integer percentage with a long product, so large health values cannot overflow;
                // for example health 45 of max 60 gives 75.
                dis = (int)(health * 100L / max);

                widfix = frameWidth;
                HEIGHT = constants[45];

                // In this branch aggressive is true, so the taller height and the wider bar of
                // widfix plus widfix divided by constants[18] always apply here.
                if (grade == constants[0] || grade == constants[18] || grade == constants[12] || aggressive) {
                  HEIGHT = constants[44];
                  widfix = widfix + widfix / constants[18];
                }

                widfix += 2;

                // Turns the percentage into a pixel width by scaling with constants[9]; the floor
                // of constants[18] keeps a sliver of the bar visible at very low health.
                dis = widfix * dis / constants[9];

                if (dis < constants[18]) {
                  dis = constants[18];
                }

                // These two kinds have the bar and labels lifted by constants[52] through yy.
                if (kind == constants[73] || kind == constants[79]) {
                  yy = y - constants[52];
                }

                // These two kinds show a sprite frame in place of the drawn bar.
                if (kind == constants[57] || kind == constants[85]) {
                  SpriteCache.drawFrame(canvas, constants[124], posX, yy - frameHeight, constants[1],
                      constants[125]);
                }
                else {
                  // Three passes: a full-width background, the filled part of width dis in the
                  // getStage colour, then an outline over the full width, all left-aligned so the
                  // bar is centred on posX.
                  canvas.setColor(constants[123]);
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);

                  canvas.setColor(getStage());
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], dis, HEIGHT);

                  canvas.setColor(constants[1]);
                  canvas.drawRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);
                }

              } else {

                if ((max = maxHealth) < health) {
                  max = health;
                }

                dis = (int)(health * 100L / max);

                widfix = frameWidth;
                // Non-aggressive kinds above constants[56] start from frameWidth divided by
                // constants[18], giving a narrower bar than smaller kind numbers.
                if (kind > constants[56]) {
                  widfix = frameWidth / constants[18];
                }
                HEIGHT = constants[45];

                // Unlike the aggressive branch, only grades constants[0], constants[18] and
                // constants[12] get the taller, wider bar here.
                if (grade == constants[0] || grade == constants[18] || grade == constants[12] || aggressive) {
                  HEIGHT = constants[44];
                  widfix = widfix + widfix / constants[18];
                }

                widfix += 2;

                dis = widfix * dis / constants[9];

                if (dis < constants[18]) {
                  dis = constants[18];
                }

                if (kind == constants[73] || kind == constants[79]) {
                  yy = y - constants[52];
                }

                if (kind == constants[57] || kind == constants[85]) {
                  SpriteCache.drawFrame(canvas, constants[124], posX, yy - frameHeight, constants[1],
                      constants[125]);
                } else {
                  canvas.setColor(constants[123]);
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);

                  canvas.setColor(getStage());
                  canvas.fillRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], dis, HEIGHT);

                  canvas.setColor(constants[1]);
                  canvas.drawRect(posX - widfix / constants[18] - constants[0], yy -
                      frameHeight - constants[54], widfix, HEIGHT);
                }
              }
              // Grades constants[0] and constants[18] use fontTitle and grade constants[12] uses
              // fontMenu; any other positive grade draws no label but still moves the marker up by
              // constants[128].
              if (grade > 0) {
                if (grade == constants[0]) {
                  BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, yy -
                      frameHeight - constants[126], constants[18], BitmapFont.fontDigits);
                } else if (grade == constants[18]) {
                  BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, yy -
                      frameHeight - constants[126], constants[18], BitmapFont.fontDigits);
                } else if (grade == constants[12]) {
                  BitmapFont.fontMenu.drawOutlined(canvas, StringTable.labels[grade], posX, yy -
                      frameHeight - constants[126], constants[18], BitmapFont.fontDigits);
                }
                if (showMarker) SpriteCache.drawFrame(canvas, constants[127], posX, yy -
                    frameHeight - constants[128], constants[1], constants[125]);
              } else if (showMarker) {
                SpriteCache.drawFrame(canvas, constants[127], posX, yy - frameHeight -
                    constants[53], constants[1], constants[125]);
              }
            } else if (grade > 0) {
              // Monsters without a bar place the label from y rather than yy, at constants[52]
              // above the frame top.
              if (grade == constants[0]) {
                BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, y -
                    frameHeight - constants[52], constants[18], BitmapFont.fontDigits);
              } else if (grade == constants[18]) {
                BitmapFont.fontTitle.drawOutlined(canvas, StringTable.labels[grade], posX, y -
                    frameHeight - constants[52], constants[18], BitmapFont.fontDigits);
              } else if (grade == constants[12]) {
                BitmapFont.fontMenu.drawOutlined(canvas, StringTable.labels[grade], posX, y -
                    frameHeight - constants[52], constants[18], BitmapFont.fontDigits);
              }
              if (showMarker) SpriteCache.drawFrame(canvas, constants[127], posX, y -
                  frameHeight - constants[129], constants[1], constants[125]);
            } else if (showMarker) {
              SpriteCache.drawFrame(canvas, constants[127], posX, y - frameHeight -
                  constants[17], constants[1], constants[125]);
            }

            // Alternates between two frames depending on whether frameCounter divides evenly by
            // constants[18], making the overlay flicker.
            if (airborne) {
              if (GameScreen.frameCounter % constants[18] == 0) {
                SpriteCache.drawFrame(canvas, constants[130], posX, y - frameHeight /
                    constants[18], constants[1], constants[12]);
              } else {
                SpriteCache.drawFrame(canvas, constants[131], posX, y - frameHeight /
                    constants[18], constants[1], constants[12]);
              }
            }

            if (blockedLeft) {
              SpriteCache.drawFrame(canvas, constants[132], posX, y, constants[1],
                  constants[125]);
            }

            if (blockedRight) {
              // Cycles three flame frames, two counter residues each, over a period of
              // constants[44]; residues outside the tested pairs draw no flame on that frame.
              int flammis = GameScreen.frameCounter % constants[44];

              if (flammis == 0 || flammis == constants[0]) {
                SpriteCache.drawFrame(canvas, constants[135], posX, y - frameHeight -
                    constants[17], constants[1], constants[12]);
              } else if (flammis == constants[18] || flammis == constants[12]) {
                SpriteCache.drawFrame(canvas, constants[134], posX, y - frameHeight -
                    constants[17], constants[1], constants[12]);
              } else if (flammis == constants[45] || flammis == constants[17]) {
                SpriteCache.drawFrame(canvas, constants[133], posX, y - frameHeight -
                    constants[17], constants[1], constants[12]);
              }
            }

            if (circleEffect) {
              // Plays frames constants[136] to constants[139] in turn at four points around the
              // sprite, one point per group of four residues of frameCounter modulo constants[49];
              // residues not matched draw nothing.
              int flammis = GameScreen.frameCounter % constants[49];

              if (flammis == 0) {
                SpriteCache.drawFrame(canvas, constants[136], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[0]) {
                SpriteCache.drawFrame(canvas, constants[137], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[18]) {
                SpriteCache.drawFrame(canvas, constants[138], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[12]) {
                SpriteCache.drawFrame(canvas, constants[139], posX - frameWidth /
                    constants[18], y - frameHeight + frameHeight / constants[45], constants[1],
                    constants[12]);
              }
              else if (flammis == constants[45]) {
                SpriteCache.drawFrame(canvas, constants[136], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              } else if (flammis == constants[17]) {
                SpriteCache.drawFrame(canvas, constants[137], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              } else if (flammis == constants[44]) {
                SpriteCache.drawFrame(canvas, constants[138], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              } else if (flammis == constants[46]) {
                SpriteCache.drawFrame(canvas, constants[139], posX + frameWidth /
                    constants[18], y - frameHeight, constants[1], constants[12]);
              }
              else if (flammis == constants[8]) {
                SpriteCache.drawFrame(canvas, constants[136], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              } else if (flammis == constants[16]) {
                SpriteCache.drawFrame(canvas, constants[137], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              } else if (flammis == constants[43]) {
                SpriteCache.drawFrame(canvas, constants[138], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              } else if (flammis == constants[140]) {
                SpriteCache.drawFrame(canvas, constants[139], posX - frameWidth /
                    constants[18], y, constants[1], constants[12]);
              }

              else if (flammis == constants[54]) {
                SpriteCache.drawFrame(canvas, constants[136], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[111]) {
                SpriteCache.drawFrame(canvas, constants[137], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[118]) {
                SpriteCache.drawFrame(canvas, constants[138], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              } else if (flammis == constants[53]) {
                SpriteCache.drawFrame(canvas, constants[139], posX + frameWidth /
                    constants[18], y - frameHeight / constants[45], constants[1],
                    constants[12]);
              }
            }
          }
    }

    /**
     * Sets health to constants[1] and stamps resetTime, which starts the timed shrinking in render
     * for kinds constants[13] and constants[14].
     */
    public final void reset() {
        health = constants[1];
        resetTime = System.currentTimeMillis();

        // When a cell is set only enabledFlag changes; state, timer, baseSpeed and cooldown keep
        // their old values.
        if (cell != null) {
            enabledFlag = (constants[0] != 0);
            return;
        }
        enabledFlag = (constants[0] != 0);

        health = constants[1];
        state = constants[0];
        timer = constants[112];
        // The negated facing shifted left by constants[18], so baseSpeed always has the opposite
        // sign to facing.
        baseSpeed = -facing << constants[18];
        cooldown = constants[1];
    }
    private int      phase;
    private int      tick;
    public  short    pShort;
    private static int      checkValue;
    private static long     stamp;

    public final void setScene(MapTile scene) {
        this.owner = scene;
        this.phase = constants[1];
        this.tick = constants[1];
        this.state = constants[12];
        this.animIndex = constants[0];
    }

    // Helper method to read sprite data safely
    private int readSpriteByte(int index) {
        try {
            int safeIndex = index % lookupTables[kind - constants[3]].length;
            if (kind == constants[84] ||
                    kind == constants[86] ||
                    kind == constants[87] ||
                    kind == constants[88] ||
                    kind == constants[89] ||
                    kind == constants[92]) {
                return constants[1];
            }
            return lookupTables[kind - constants[3]][safeIndex];
        } catch (Exception e) {
            return constants[1];
        }
    }

    // Helper method to construct cycle sequence
    private int lookupFrame(int index) {
        int safeIndex = index % constants[17];  // wraps the index into the cycle

        // Pattern 1
        if (kind == constants[24]) {
            switch (safeIndex) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                default:
                    return constants[1];
            }
        }
        // Pattern 2
        else if (kind == constants[3]) {
            switch (safeIndex) {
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
                    return constants[1];
            }
        }
        // Pattern 3
        else if (kind == constants[4]) {
            switch (safeIndex) {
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
                    return constants[1];
            }
        }
        // Pattern 4
        else if (kind == constants[5]) {
            switch (safeIndex) {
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
                    return constants[1];
            }
        }
        // Pattern 5
        else if (kind == constants[21]) {
            switch (safeIndex) {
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
                    return constants[1];
            }
        }
        // Pattern 6
        else if (kind == constants[6]) {
            switch (safeIndex) {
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
                    return constants[1];
            }
        }
        // Pattern 7
        else if (kind == constants[42]) {
            switch (safeIndex) {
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
                    return constants[1];
            }
        }
        return constants[1];
    }

    private static void initDecodedText() {
        decodedText = decodeText(new byte[]{});
    }

    private void moveTowardTargets() {
        if (leader != null) {
            if (aggressive) {
                this.state = constants[12];
            } else {
                int deltaX = leader.posX - this.posX;
                int deltaY = leader.posY - this.posY;
                this.posX += deltaX / constants[45];
                this.posY += deltaY / constants[45];
                if (this.posX >= leader.posX) {
                    this.facing = constants[1];
                } else {
                    this.facing = constants[0];
                }
                if (leader.state == constants[0]
                        || leader.state == 0
                        || (TrigUtil.abs(deltaX) < constants[52] && TrigUtil.abs(deltaY) < constants[52])) {
                    if (mode == 0) {
                        Animation.addFixed(alignment == constants[2] ? constants[144] : alignment, leader.posX, leader.posY, facing == 0 ? constants[2] : constants[0]);
                    } else if (mode == constants[0] && alignment >= 0) {
                        AnimationTask.spawn(alignment, leader.posX, leader.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                    leader = null;
                }
            }
        }
        if (attachment != null) {
            if (aggressive) {
                this.state = constants[12];
                return;
            }
            int deltaX = attachment.posX - this.posX;
            int deltaY = attachment.posY - this.posY;
            this.posX += deltaX / constants[45];
            this.posY += deltaY / constants[45];
            if (this.posX >= attachment.posX) {
                this.facing = constants[1];
            } else {
                this.facing = constants[0];
            }
            if (attachment.state == constants[17]
                    || attachment.state == constants[118]
                    || (TrigUtil.abs(deltaX) < constants[52] && TrigUtil.abs(deltaY) < constants[52])) {
                if (mode == 0) {
                    Animation.addFixed(alignment == constants[2] ? constants[144] : alignment, attachment.posX, attachment.posY, facing == 0 ? constants[2] : constants[0]);
                } else if (mode == constants[0] && alignment >= 0) {
                    AnimationTask.spawn(alignment, attachment.posX, attachment.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                }
                attachment = null;
            }
        }
    }

    protected static boolean isEnemyActive() {
        if (Unit.getInstance().maxHp > 0
                && Unit.getInstance().state != constants[118]
                && Unit.getInstance().state != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    public static Monster findByUid(int uid) {
        for (int i = World.monsters.size() - constants[0]; i >= 0; i--) {
            Monster e;
            if ((e = (Monster) World.monsters.elementAt(i)) != null && e.pShort == uid) {
                return e;
            }
        }
        return null;
    }

    public final void setSpriteParams(short alignment, byte animId, byte mode) {
        this.alignment = alignment;
        this.animId = animId;
        this.mode = mode;
    }

    public final void playSound() {
        if (this.kind == constants[64]) {
            Animation.addAttached(constants[96], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[61]) {
            Animation.addAttached(constants[62], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[68]) {
            Animation.addAttached(constants[70], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[71]) {
            Animation.addAttached(constants[72], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[73] || this.kind == constants[74]) {
            Animation.addAttached(constants[105], Unit.getInstance(), constants[18]);
        } else if (this.kind == constants[75] || this.kind == constants[76]) {
            Animation.addAttached(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[77] || this.kind == constants[78]) {
            Animation.addAttached(constants[104], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[79]) {
            Animation.addAttached(constants[99], Unit.getInstance(), constants[0]);
        } else if (this.kind == constants[81] || this.kind == constants[82]) {
            Animation.addAttached(constants[103], this.anchor, constants[0]);
        } else if (this.kind == constants[55]) {
            Animation.addAttached(constants[145], this.anchor, constants[0]);
        } else if (this.kind == constants[55]) {
            Animation.addAttached(constants[146], this.anchor, constants[0]);
        }
    }

    public final SpriteData getAnimation() {
        return templates[kind];
    }

    public final void setLeader(Monster leader) {
        this.leader = leader;
    }

    // Reads from the second byte table, falling back on any error
    private int readShadeByte(int index) {
        try {
            int safeIndex = index % altTables[kind - constants[3]].length;
            return altTables[kind - constants[3]][safeIndex];
        } catch (Exception e) {
            return constants[1];
        }
    }
    /**
     * Damage passed with the projectile that a non-aggressive monster fires at the anchor in state
     * 3. Aggressive ranged strikes pass altDamage instead.
     */
    public short damage;
    /**
     * When set and the state is not constants[12], the next updateAi call delivers the hit to the
     * anchor through showDamage before the switch. It then drops the anchor and resets the flag.
     */
    public boolean damagePending;
    public short altDamage;
    /**
     * When set, updateAi removes the monster from World.entities at the end of any tick in which
     * health is at or below zero.
     */
    private boolean removeOnDeath;
    public boolean frozen;
    private int bodyOffset;
    /**
     * Its remainder is added to the idle and rise thresholds, so two monsters of one kind with
     * different seeds leave those states on different ticks. A seed equal to constants[2] also
     * exempts a monster with no health from the forced state change.
     */
    public short seed;
    public static SyncVector items;
    /**
     * Added to baseOffset to give the earliest System.currentTimeMillis() at which idle state 2
     * may switch to state constants[17].
     */
    private long lastAttackTime;
    public boolean stunned;

    /**
     * Computes a visibility value, applies forced state changes (anchorless kinds, pending hit
     * delivery, zero health), runs the case for the current state, then calls updateMovement2,
     * removes the monster if it died with removeOnDeath, and calls evict. The visibility return,
     * the missing-animation return and the out-of-bounds reset in state 1 are the only exits that
     * skip the trailing steps.
     */
    public final void updateAi() {
        // Derived before anything else. A missing template, missing images, or, for a
        // non-aggressive monster, an out-of-range or null current image all give constants[1].
        // Otherwise the value is constants[0] when state is nonzero and constants[1] when it is
        // zero.
        int visible;
        if (Monster.templates[this.kind] == null) {
            visible = Monster.constants[1];
        }
        else if (Monster.templates[this.kind].images == null) {
            visible = Monster.constants[1];
        }
        else if (!this.aggressive) {
            if (this.animFrame >= Monster.templates[this.kind].images.length) {
                visible = Monster.constants[1];
            }
            else if (Monster.templates[this.kind].images[this.animFrame] == null) {
                visible = Monster.constants[1];
            }
            else {
                visible = this.state != 0 ? Monster.constants[0] : Monster.constants[1];
            }
        }
        else {
            visible = this.state != 0 ? Monster.constants[0] : Monster.constants[1];
        }
        // A zero result ends the tick here, before the switch, updateMovement2, the removal check
        // and evict. Which of the cases above lead here depends on the values stored at
        // constants[0] and constants[1].
        if (visible == 0) return;
        // For the three kinds listed, a null anchor forces state constants[8] before dispatch, so
        // this tick runs that case instead of the previous one.
        if (this.anchor == null && (this.kind == Monster.constants[3] || this.kind == Monster.constants[4] || this.kind == Monster.constants[5])) {
            this.state = Monster.constants[8];
        }
        // Templates with a nonzero type require the animation vector. Without it nothing further
        // happens this tick, not even the pending-hit delivery below.
        if (this.animation == null && Monster.templates[this.kind].type != 0) return;
        // A strike queued by an earlier tick lands here unless the state is constants[12]. The
        // anchor is set to null after showDamage, so a second pending flag cannot hit the same
        // Unit again. The flag is reset whether or not an anchor was present.
        if (this.state != Monster.constants[12] && this.damagePending) {
            if (this.anchor != null) {
                this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                this.anchor = null;
            }
            this.damagePending = (Monster.constants[1] != 0);
        }
        // Runs after the pending-hit check, so that check saw the state from the previous tick,
        // not the forced one.
        if (this.health <= 0 && this.seed != Monster.constants[2]) {
            this.state = Monster.constants[0];
        }
        switch (this.state) {
            case 1: {
                // The fall clears all five movement flags every tick, so none of them carries over
                // from another state into the fall or into the state that follows.
                this.stunned = (Monster.constants[1] != 0);
                this.airborne = (Monster.constants[1] != 0);
                this.frozen = (Monster.constants[1] != 0);
                this.blockedLeft = (Monster.constants[1] != 0);
                this.blockedRight = (Monster.constants[1] != 0);
                // These two kinds do not fall. They only wait until 1200 ms after startTime and
                // then switch to state constants[1], with timer, posX and posY untouched.
                if (this.kind == Monster.constants[13] || this.kind == Monster.constants[14]) {
                    if (System.currentTimeMillis() - this.startTime > 1200L) {
                        this.state = Monster.constants[1];
                    }
                    break;
                }
                // timer is increased by constants[0] and then added to posY, so posY moves by the
                // accumulated timer rather than a fixed step. If timer becomes 4 this tick, posY
                // grows by 4; next tick it grows by the next value of timer.
                this.timer += Monster.constants[0];
                this.posY += this.timer;
                // The army level of blankTile sets the rule for baseSpeed. Above constants[15],
                // every constants[16] frames a speed above constants[0] gets constants[17] added
                // and one below constants[2] gets it subtracted. Otherwise, every constants[18]
                // frames, constants[0] is moved the opposite way. Speeds inside that band are left
                // alone.
                if (Monster.blankTile != null) {
                    if (Monster.blankTile.army != null) {
                        if (Monster.blankTile.army.body.level > Monster.constants[15]) {
                            if (GameScreen.frameCounter % Monster.constants[16] == 0) {
                                if (this.baseSpeed > Monster.constants[0]) {
                                    this.baseSpeed += Monster.constants[17];
                                }
                                else if (this.baseSpeed < Monster.constants[2]) {
                                    this.baseSpeed -= Monster.constants[17];
                                }
                            }
                        }
                        else if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                            if (this.baseSpeed > Monster.constants[0]) {
                                this.baseSpeed -= Monster.constants[0];
                            }
                            else if (this.baseSpeed < Monster.constants[2]) {
                                this.baseSpeed += Monster.constants[0];
                            }
                        }
                    }
                }
                else if (Unit.getInstance() != null && Unit.getInstance().army != null) {
                    // Same speed rule, driven by the singleton Unit's army, and used only when
                    // blankTile is null. If that Unit or its army is also null, baseSpeed keeps
                    // its value.
                    if (Unit.getInstance().army.body.level > Monster.constants[15]) {
                        if (GameScreen.frameCounter % Monster.constants[16] == 0) {
                            if (this.baseSpeed > Monster.constants[0]) {
                                this.baseSpeed += Monster.constants[17];
                            }
                            else if (this.baseSpeed < Monster.constants[2]) {
                                this.baseSpeed -= Monster.constants[17];
                            }
                        }
                    }
                    else if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                        if (this.baseSpeed > Monster.constants[0]) {
                            this.baseSpeed -= Monster.constants[0];
                        }
                        else if (this.baseSpeed < Monster.constants[2]) {
                            this.baseSpeed += Monster.constants[0];
                        }
                    }
                }
                // The adjusted baseSpeed is this tick's horizontal step, applied after the
                // vertical step above.
                this.posX += this.baseSpeed;
                // The falling frame depends only on kind. Kinds not listed use constants[43] when
                // aggressive and constants[18] otherwise.
                if (this.kind == Monster.constants[19] || this.kind == Monster.constants[20]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[3] || this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4] || this.kind == Monster.constants[22] || this.kind == Monster.constants[23]) {
                    this.animFrame = Monster.constants[46];
                }
                else if (this.kind == Monster.constants[24] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[27] || this.kind == Monster.constants[28] || this.kind == Monster.constants[29] || this.kind == Monster.constants[30]) {
                    this.animFrame = Monster.constants[45];
                }
                else if (this.kind == Monster.constants[31] || this.kind == Monster.constants[32]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[5]) {
                    this.animFrame = Monster.constants[8];
                }
                else if (this.kind == Monster.constants[33] || this.kind == Monster.constants[34] || this.kind == Monster.constants[35] || this.kind == Monster.constants[36] || this.kind == Monster.constants[37] || this.kind == Monster.constants[38] || this.kind == Monster.constants[39]) {
                    this.animFrame = Monster.constants[12];
                }
                else if (this.kind == Monster.constants[40]) {
                    this.animFrame = Monster.constants[16];
                }
                else if (this.kind == Monster.constants[41]) {
                    this.animFrame = Monster.constants[17];
                }
                else if (this.kind == Monster.constants[42]) {
                    this.animFrame = Monster.constants[43];
                }
                else if (this.aggressive) {
                    this.animFrame = Monster.constants[43];
                }
                else {
                    this.animFrame = Monster.constants[18];
                }
                // The World bounds are multiplied by constants[47] before comparison, so posX and
                // posY are on that scaled grid. Only the lower Y bound and both X bounds are
                // tested. After the reset the method returns, so updateMovement2, the removal
                // check and evict are skipped this tick.
                if (this.posY > World.boundsMaxY * Monster.constants[47] || this.posX < World.boundsMinX * Monster.constants[47] || this.posX > World.boundsMaxX * Monster.constants[47]) {
                    // left the world bounds: reset
                    this.timer = Monster.constants[1];
                    this.baseSpeed = Monster.constants[1];
                    this.posX = this.posY = Monster.constants[1];
                    this.health = this.getAnimation().maxHealth;
                    this.state = Monster.constants[1];
                    // Kinds below constants[3] rest on frame constants[1]. Higher kinds get a
                    // frame from idleFrame, based on the global frame counter.
                    if (this.kind < Monster.constants[3]) {
                        this.animFrame = Monster.constants[1];
                    }
                    else {
                        this.animFrame = readSpriteByte(GameScreen.frameCounter);
                    }
                    this.cooldownTimer = Monster.constants[1];
                    return;
                }
                // Touching a tile whose type has every bit of constants[18] set turns the fall
                // around. A timer above constants[45] is replaced by constants[48]; otherwise the
                // timer is negated. The cooldown stops another bounce for the next constants[49]
                // decrements.
                if (this.cooldown == 0 && (TileMap.getTileType(this.posX, this.posY) & Monster.constants[18]) == Monster.constants[18]) {
                    this.timer = ((this.timer > Monster.constants[45]) ? Monster.constants[48] : (-this.timer));
                    this.cooldown = Monster.constants[49];
                }
                // The cooldown only counts down while positive, so it settles at 0 and the bounce
                // test above becomes active again.
                if (this.cooldown > 0) {
                    this.cooldown -= Monster.constants[0];
                }
                break;
            }
            case 2: {
                // In idle state 2, aggressive monsters of kinds above constants[20] cycle their
                // palette and wait. All others take the template-kind switch further down.
                this.cooldownTimer = Monster.constants[1];
                if (this.aggressive && this.kind > Monster.constants[20]) {
                    // Without a palette this branch does nothing, not even the timer increment, so
                    // the monster stays in state 2 for as long as the palette is missing.
                    if (Monster.templates[this.kind].palette != null) {
                        this.timer += Monster.constants[0];
                        // frameIndex advances once every constants[18] frames and wraps to
                        // constants[1] at the palette length, so the palette entries repeat in
                        // order.
                        if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                            this.frameIndex += Monster.constants[0];
                        }
                        if (this.frameIndex >= Monster.templates[this.kind].palette.length) {
                            this.frameIndex = Monster.constants[1];
                        }
                        this.animFrame = Monster.templates[this.kind].palette[this.frameIndex];
                        // Both conditions must hold to move to state constants[17]: timer past
                        // constants[43] plus seed mod constants[43], and the clock at or after
                        // lastAttackTime plus baseOffset. A recent lastAttackTime therefore keeps
                        // the monster idle even with a full timer. timer restarts at constants[1]
                        // on leaving.
                        if (this.timer > Monster.constants[43] + this.seed % Monster.constants[43] && System.currentTimeMillis() - (this.lastAttackTime + Monster.baseOffset) >= 0L) {
                            this.state = Monster.constants[17];
                            this.timer = Monster.constants[1];
                        }
                    }
                    break;
                }
                // The switch is on the template's own kind field, not this.kind. Template kinds 0
                // to 3 share one idle path, 4 and 5 another, and any other template kind does
                // nothing in state 2.
                switch (Monster.templates[this.kind].kind) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        // The idle frame is chosen by monster kind, and kinds not listed fall back
                        // to constants[1]. The chain is tested in order, so a kind appearing in
                        // two lists gets the first match.
                        if (this.kind == Monster.constants[19] || this.kind == Monster.constants[20]) {
                            this.animFrame = Monster.constants[0];
                        }
                        else if (this.kind == Monster.constants[31] || this.kind == Monster.constants[5] || this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4] || this.kind == Monster.constants[22] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[32] || this.kind == Monster.constants[27]) {
                            this.animFrame = Monster.constants[0];
                        }
                        else if (this.kind == Monster.constants[3] || this.kind == Monster.constants[4]) {
                            this.animFrame = Monster.constants[44];
                        }
                        else if (this.kind == Monster.constants[42]) {
                            this.animFrame = Monster.constants[45];
                        }
                        else {
                            final int kind = this.kind;
                            this.animFrame = Monster.constants[1];
                        }
                        this.timer += Monster.constants[0];
                        // Same exit rule as the aggressive branch, except that timer is not reset
                        // here when the state changes.
                        if (this.timer > Monster.constants[43] + this.seed % Monster.constants[43] && System.currentTimeMillis() - (this.lastAttackTime + Monster.baseOffset) >= 0L) {
                            this.state = Monster.constants[17];
                        }
                        // Aggressive monsters replace the frame just chosen with a two-frame
                        // blink. The frame is constants[1] while the frame counter modulo
                        // constants[50] exceeds constants[0], and constants[0] otherwise.
                        if (this.aggressive) {
                            this.animFrame = ((GameScreen.frameCounter % Monster.constants[50] > Monster.constants[0]) ? Monster.constants[1] : Monster.constants[0]);
                        }
                        break;
                    }
                    case 4:
                    case 5: {
                        // Non-aggressive monsters below kind constants[3] blink on the frame
                        // counter modulo constants[45]. Higher kinds take their frame from
                        // waitFrame.
                        if (!this.aggressive) {
                            if (this.kind < Monster.constants[3]) {
                                this.animFrame = ((GameScreen.frameCounter % Monster.constants[45] > Monster.constants[0]) ? Monster.constants[1] : Monster.constants[0]);
                            }
                            else {
                                this.animFrame = readShadeByte(GameScreen.frameCounter);
                            }
                        }
                        else {
                            // Shows the palette entry at the current frameIndex. This branch never
                            // advances frameIndex, so the entry shown is whatever another state
                            // left there.
                            this.animFrame = Monster.templates[this.kind].palette[this.frameIndex];
                        }
                        this.timer += Monster.constants[0];
                        // Unlike template kinds 0 to 3, there is no wall-clock check here. The
                        // monster leaves once timer exceeds seed mod constants[12], so a small
                        // remainder means it leaves almost at once.
                        if (this.timer > this.seed % Monster.constants[12]) {
                            this.state = Monster.constants[17];
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 3: {
                // Followers are handled by followLeader, and monsters with a non-negative
                // alignment by updateBehavior. Both skip all chase and strike code below.
                if (this.leader != null || this.attachment != null) {
                    this.moveTowardTargets();
                    break;
                }
                if (this.alignment >= 0) {
                    this.updateBehavior();
                    break;
                }
                // Aggressive monsters of high kinds that have frameData use a two-phase loop:
                // timer 0 plays an approach animation without moving, and timer constants[0]
                // glides back to spawn.
                if (this.aggressive && this.kind > Monster.constants[20]) {
                    if (Monster.templates[this.kind].frameData != null) {
                        if (this.timer == 0) {
                            // The target starts at constants[1] on both axes. It is replaced only
                            // for animIndex 0 (anchor position) or constants[0] (owner column and
                            // row).
                            int targetX = Monster.constants[1];
                            int targetY = Monster.constants[1];
                            if (this.animIndex == 0) {
                                targetX = this.anchor.posX;
                                targetY = this.anchor.posY;
                            }
                            else if (this.animIndex == Monster.constants[0]) {
                                targetX = this.owner.column;
                                targetY = this.owner.row;
                            }
                            if (GameScreen.frameCounter % Monster.constants[18] == 0) {
                                this.frameIndex += Monster.constants[0];
                            }
                            // When the target is far on both axes (X at least constants[51] and Y
                            // at least constants[43]), frameData row constants[0] plays; otherwise
                            // row constants[1] plays. Finishing either row sets timer to
                            // constants[0], so the next tick starts the return glide.
                            if (TrigUtil.abs(targetX - this.posX) >= Monster.constants[51] && TrigUtil.abs(targetY - this.posY) >= Monster.constants[43]) {
                                if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[0]].length) {
                                    this.timer = Monster.constants[0];
                                    this.frameIndex = Monster.constants[1];
                                }
                                this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[0]][this.frameIndex];
                                break;
                            }
                            if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[1]].length) {
                                this.timer = Monster.constants[0];
                                this.frameIndex = Monster.constants[1];
                            }
                            this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[1]][this.frameIndex];
                            break;
                        }
                        // While returning, each tick closes the gap to spawn by integer division
                        // by constants[45], unless the template kind is 0 or a movement flag is
                        // set. With spawnX 100, posX 40 and a divisor of 4, posX gains 15 to reach
                        // 55. Arrival within constants[17] on both axes selects state
                        // constants[18] and clears frameIndex, timer and baseSpeed.
                        if (this.timer == Monster.constants[0]) {
                            if (Monster.templates[this.kind].kind != 0 && !this.airborne && !this.blockedLeft && !this.blockedRight) {
                                this.posX += (this.spawnX - this.posX) / Monster.constants[45];
                                this.posY += (this.spawnY - this.posY) / Monster.constants[45];
                            }
                            if (TrigUtil.abs(this.spawnX - this.posX) < Monster.constants[17] && TrigUtil.abs(this.spawnY - this.posY) < Monster.constants[17]) {
                                this.state = Monster.constants[18];
                                this.frameIndex = Monster.constants[1];
                                this.timer = Monster.constants[1];
                                this.baseSpeed = Monster.constants[1];
                            }
                        }
                    }
                    break;
                }
                // For non-aggressive or low-kind chasers, the frame is first chosen by kind. Kinds
                // not listed alternate on the frame counter between constants[0] and one other
                // frame: constants[12] when the template kind equals constants[17], else
                // constants[1].
                if (this.kind == Monster.constants[19] || this.kind == Monster.constants[20]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4]) {
                    this.animFrame = Monster.constants[44];
                }
                else if (this.kind == Monster.constants[5]) {
                    this.animFrame = Monster.constants[46];
                }
                else if (this.kind == Monster.constants[22] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[32] || this.kind == Monster.constants[31] || this.kind == Monster.constants[28] || this.kind == Monster.constants[29] || this.kind == Monster.constants[30] || this.kind == Monster.constants[7]) {
                    this.animFrame = Monster.constants[12];
                }
                else if (this.kind == Monster.constants[41]) {
                    this.animFrame = Monster.constants[45];
                }
                else if (this.kind == Monster.constants[40] || this.kind == Monster.constants[3] || this.kind == Monster.constants[5] || this.kind == Monster.constants[21] || this.kind == Monster.constants[4] || this.kind == Monster.constants[42]) {
                    this.animFrame = frameFromTable(GameScreen.frameCounter);
                }
                else {
                    this.animFrame = ((GameScreen.frameCounter % Monster.constants[45] > Monster.constants[0]) ? ((Monster.templates[this.kind].kind == Monster.constants[17]) ? Monster.constants[12] : Monster.constants[1]) : Monster.constants[0]);
                }
                // Approach phase. Any rule below that sets timer to constants[0] turns the next
                // tick into the return branch further down.
                if (this.timer == 0) {
                    int targetX = Monster.constants[1];
                    int targetY = Monster.constants[1];
                    if (this.animIndex == 0) {
                        targetX = this.anchor.posX;
                        targetY = this.anchor.posY;
                    }
                    else if (this.animIndex == Monster.constants[0]) {
                        targetX = this.owner.column;
                        targetY = this.owner.row;
                    }
                    // Close in X (below constants[47] or below constants[17]), or a template kind
                    // of 0, switches to the strike frame for the kind. The last fallback is
                    // constants[1] when the template has exactly constants[12] images, and
                    // constants[12] otherwise.
                    if (TrigUtil.abs(targetX - this.posX) < Monster.constants[47] || TrigUtil.abs(targetX - this.posX) < Monster.constants[17] || Monster.templates[this.kind].kind == 0) {
                        if (this.kind == Monster.constants[3] || this.kind == Monster.constants[21] || this.kind == Monster.constants[6] || this.kind == Monster.constants[4]) {
                            this.animFrame = Monster.constants[44];
                        }
                        else if (this.kind == Monster.constants[5]) {
                            this.animFrame = Monster.constants[46];
                        }
                        else if (this.kind == Monster.constants[22] || this.kind == Monster.constants[25] || this.kind == Monster.constants[26] || this.kind == Monster.constants[32] || this.kind == Monster.constants[31] || this.kind == Monster.constants[7]) {
                            this.animFrame = Monster.constants[12];
                        }
                        else if (this.kind == Monster.constants[40] || this.kind == Monster.constants[3] || this.kind == Monster.constants[4] || this.kind == Monster.constants[42]) {
                            this.animFrame = frameFromTable(GameScreen.frameCounter);
                        }
                        else {
                            this.animFrame = ((Monster.templates[this.kind].images.length == Monster.constants[12]) ? Monster.constants[1] : Monster.constants[12]);
                        }
                    }
                    // An aggressive monster this close in X also takes the image-count frame. The
                    // frameData selection just below then overwrites it.
                    if (this.aggressive && (TrigUtil.abs(targetX - this.posX) < Monster.constants[51] || TrigUtil.abs(targetX - this.posX) < Monster.constants[43] || Monster.templates[this.kind].kind == 0)) {
                        this.animFrame = ((Monster.templates[this.kind].images.length == Monster.constants[12]) ? Monster.constants[1] : Monster.constants[12]);
                    }
                    // Aggressive monsters take their frame from frameData on every tick.
                    // frameIndex advances on each call, without the frame-counter divider used in
                    // the aggressive branch above. The row is chosen by the same far-on-both-axes
                    // test.
                    if (this.aggressive) {
                        this.frameIndex += Monster.constants[0];
                        if (TrigUtil.abs(targetX - this.posX) >= Monster.constants[51] && TrigUtil.abs(targetY - this.posY) >= Monster.constants[43]) {
                            if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[0]].length) {
                                this.frameIndex = Monster.constants[1];
                            }
                            this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[0]][this.frameIndex];
                        }
                        else {
                            if (this.frameIndex >= Monster.templates[this.kind].frameData[Monster.constants[1]].length) {
                                this.frameIndex = Monster.constants[1];
                            }
                            this.animFrame = Monster.templates[this.kind].frameData[Monster.constants[1]][this.frameIndex];
                        }
                    }
                    // Reaching one of the three strike frames sets timer to constants[0]. That
                    // makes the strike condition below true on this same tick and sends the
                    // monster home on the next.
                    if (this.animFrame == Monster.constants[12] || this.animFrame == Monster.constants[44] || this.animFrame == Monster.constants[46]) {
                        this.timer = Monster.constants[0];
                    }
                    // The horizontal step moves posX by the gap to the target divided by
                    // constants[12]. It needs a nonzero template kind, airborne clear, and both
                    // blocked flags set.
                    if (Monster.templates[this.kind].kind != 0 && !this.airborne && this.blockedLeft && this.blockedRight) {
                        this.posX += (targetX - this.posX) / Monster.constants[12];
                    }
                    // Straying more than the template type from spawnX on either side ends the
                    // approach, so type works as the leash half-width. With spawnX 200 and type
                    // 50, posX above 250 or below 150 triggers the return.
                    if (this.posX > this.spawnX + Monster.templates[this.kind].type) {
                        this.timer = Monster.constants[0];
                    }
                    if (this.posX < this.spawnX - Monster.templates[this.kind].type) {
                        this.timer = Monster.constants[0];
                    }
                    // Template kinds constants[45] and constants[17] also close the vertical gap
                    // to the target, by integer division by constants[52], when not airborne.
                    if ((Monster.templates[this.kind].kind == Monster.constants[45] || Monster.templates[this.kind].kind == Monster.constants[17]) && !this.airborne) {
                        this.posY += (targetY - this.posY) / Monster.constants[52];
                    }
                    // Counts chase ticks. Once the count passes constants[54], the strike below
                    // fires even if the target was never reached.
                    this.baseSpeed += Monster.constants[0];
                    // The strike fires if any of these holds: an aggressive monster is within
                    // constants[51] in X and constants[53] in Y; the target is within
                    // constants[54] on both axes; the chase counter passed constants[54]; timer
                    // was already set by a strike frame or the leash; or frameIndex is
                    // constants[18] before the end of frameData row constants[1] for the two
                    // widths listed. Each strike sets timer, so the monster returns home
                    // afterwards.
                    if ((this.aggressive && TrigUtil.abs(targetX - this.posX) < Monster.constants[51] && TrigUtil.abs(targetY - this.posY) < Monster.constants[53]) || (TrigUtil.abs(targetX - this.posX) < Monster.constants[54] && TrigUtil.abs(targetY - this.posY) < Monster.constants[54]) || this.baseSpeed > Monster.constants[54] || this.timer == Monster.constants[0] || (Monster.templates != null && Monster.templates[this.kind].frameData != null && this.frameIndex == Monster.templates[this.kind].frameData[Monster.constants[1]].length - Monster.constants[18] && (this.getAnimation().width == Monster.constants[55] || this.getAnimation().width == Monster.constants[56]))) {
                        this.timer = Monster.constants[0];
                        // Strikes on the anchor Unit. getAnimation().width selects the attack
                        // style. Melee hits apply showDamage now; ranged styles either spawn a
                        // projectile or apply the hit together with their effects.
                        if (this.animIndex == 0) {
                            // Aggressive melee calls showDamage first, then places an effect
                            // chosen by width. For a side-dependent effect, addFixed is used when
                            // the anchor is right of the monster; otherwise addAt is used with the
                            // byte constants[2], the same value facing takes for that side.
                            if (this.aggressive && TrigUtil.abs(targetX - this.posX) < Monster.constants[51] && TrigUtil.abs(targetY - this.posY) < Monster.constants[53]) {
                                this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                this.damagePending = (Monster.constants[1] != 0);
                                if (this.getAnimation().width == Monster.constants[20]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[57], this.posX, this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[57], this.posX, this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[19]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[58], this.posX, this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[58], this.posX, this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[59]) {
                                    Animation.addAttached(Monster.constants[60], this.anchor, Monster.constants[12]);
                                }
                                else if (this.getAnimation().width == Monster.constants[61]) {
                                    // For this width, cameraLock is set only when the struck
                                    // anchor is the singleton Unit, but cameraFree is set in every
                                    // case. The later widths change both fields only for that
                                    // Unit.
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                    }
                                    World.cameraFree = Monster.constants[1];
                                    // Three copies of effect constants[62] are placed at the
                                    // anchor's X and constants[63] to each side, all at spawnY
                                    // plus one tile size rather than at the anchor's Y.
                                    Animation.addFixed(Monster.constants[62], this.anchor.posX, this.spawnY + TileMap.tileSize, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[62], this.anchor.posX - Monster.constants[63], this.spawnY + TileMap.tileSize, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[62], this.anchor.posX + Monster.constants[63], this.spawnY + TileMap.tileSize, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[64]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[65], this.posX, this.posY - this.frameHeight / Monster.constants[18] + Monster.constants[17], Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addFixed(Monster.constants[66], this.posX, this.posY - this.frameHeight / Monster.constants[18] + Monster.constants[17], Monster.constants[0]);
                                    }
                                    // A row of three effects is centred on the anchor, spaced
                                    // constants[63] apart, and raised by half of the anchor's
                                    // baseY.
                                    Animation.addFixed(Monster.constants[67], this.anchor.posX, this.anchor.posY - this.anchor.baseY / Monster.constants[18], Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[67], this.anchor.posX - Monster.constants[63], this.anchor.posY - this.anchor.baseY / Monster.constants[18], Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[67], this.anchor.posX + Monster.constants[63], this.anchor.posY - this.anchor.baseY / Monster.constants[18], Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[68]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[69], this.posX + this.frameWidth / Monster.constants[18], this.posY - this.frameHeight / Monster.constants[18] - Monster.constants[17], Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[69], this.posX - this.frameWidth / Monster.constants[18], this.posY - this.frameHeight / Monster.constants[18] - Monster.constants[17], Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    Animation.addAttached(Monster.constants[70], this.anchor, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[71]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    Animation.addAttached(Monster.constants[72], this.anchor, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[73] || this.getAnimation().width == Monster.constants[74]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    Animation.addAttached(Monster.constants[93], this.anchor, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[75] || this.getAnimation().width == Monster.constants[76]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[58], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[58], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    // facing is cast straight into the flip byte here. Because
                                    // facing is only updated at the end of the chase tick, this
                                    // effect uses the side chosen on the previous tick.
                                    Animation.addAt(Monster.constants[95], this.posX, this.posY, Monster.constants[0], (byte)this.facing);
                                    Animation.addAttached(Monster.constants[72], this.anchor, Monster.constants[0]);
                                }
                                else if (this.getAnimation().width == Monster.constants[77] || this.getAnimation().width == Monster.constants[78]) {
                                    if (this.anchor == Unit.getInstance()) {
                                        World.cameraLock = Monster.constants[0];
                                        World.cameraFree = Monster.constants[1];
                                    }
                                    Animation.addAttached(Monster.constants[93], this.anchor, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[63], this.anchor.posY - Monster.constants[63], Monster.constants[0]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX - Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                    Animation.addFixed(Monster.constants[94], this.anchor.posX + Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                }
                                else if (this.getAnimation().width == Monster.constants[79]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[80], this.posX + this.frameWidth / Monster.constants[18], this.posY - Monster.constants[17], Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[80], this.posX - this.frameWidth / Monster.constants[18], this.posY - Monster.constants[17], Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    Animation.addAttached(Monster.constants[72], this.anchor, Monster.constants[0]);
                                }
                                else if (this.getAnimation().width == Monster.constants[81] || this.getAnimation().width == Monster.constants[82]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[83], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[83], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                    Animation.addAttached(Monster.constants[70], this.anchor, Monster.constants[0]);
                                }
                                else if (this.getAnimation().width == Monster.constants[56]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[83], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[83], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[55]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[58], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[58], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[84]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[85], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[85], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[86]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[77], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[77], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[87]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[57], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[57], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[88]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[77], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[77], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[89]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[90], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[91], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[90], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        Animation.addFixed(Monster.constants[91], this.anchor.posX, this.anchor.posY, Monster.constants[2]);
                                    }
                                }
                                else if (this.getAnimation().width == Monster.constants[92]) {
                                    if (this.anchor.posX > this.posX) {
                                        Animation.addFixed(Monster.constants[90], this.posX + this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[31], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                    }
                                    else {
                                        Animation.addAt(Monster.constants[90], this.posX - this.frameWidth / Monster.constants[18], this.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        Animation.addFixed(Monster.constants[31], this.anchor.posX, this.anchor.posY, Monster.constants[2]);
                                    }
                                }
                            }
                            else if (TrigUtil.abs(targetX - this.posX) >= Monster.constants[47] || TrigUtil.abs(targetY - this.posY) >= Monster.constants[53]) {
                                if (this.aggressive) {
                                    if (this.getAnimation().width == Monster.constants[20]) {
                                        if (this.anchor.posX > this.posX) {
                                            Animation.addFixed(Monster.constants[24], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                        }
                                        else {
                                            Animation.addAt(Monster.constants[24], this.anchor.posX, this.anchor.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        }
                                    }
                                    else if (this.getAnimation().width == Monster.constants[19]) {
                                        if (this.anchor.posX > this.posX) {
                                            Animation.addFixed(Monster.constants[4], this.anchor.posX, this.anchor.posY, Monster.constants[0]);
                                        }
                                        else {
                                            Animation.addAt(Monster.constants[4], this.anchor.posX, this.anchor.posY, Monster.constants[0], (byte)Monster.constants[2]);
                                        }
                                    }
                                    else if (this.getAnimation().width == Monster.constants[59] || this.getAnimation().width == Monster.constants[61]) {
                                        // The projectile starts ahead of posX by (facing -
                                        // constants[0]) times constants[53] and above posY by
                                        // constants[52]. It carries altDamage, the width and the
                                        // stored attack coordinates toward the anchor.
                                        Projectile2.spawn(this.posX + (this.facing - Monster.constants[0]) * Monster.constants[53], this.posY - Monster.constants[52], this.aggressive, this.altDamage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[64]) {
                                        Animation.addAttached(Monster.constants[96], this.anchor, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[68]) {
                                        if (this.anchor == Unit.getInstance()) {
                                            World.cameraLock = Monster.constants[0];
                                            World.cameraFree = Monster.constants[1];
                                        }
                                        Animation.addAttached(Monster.constants[97], this.anchor, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[71]) {
                                        Projectile2.spawn(this.posX + (this.facing - Monster.constants[0]) * Monster.constants[98], this.posY - Monster.constants[98], this.aggressive, this.altDamage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[73] || this.getAnimation().width == Monster.constants[74]) {
                                        if (this.anchor == Unit.getInstance()) {
                                            World.cameraLock = Monster.constants[0];
                                            World.cameraFree = Monster.constants[1];
                                        }
                                        Animation.addAttached(Monster.constants[105], this.anchor, Monster.constants[18]);
                                        Animation.addFixed(Monster.constants[106], this.anchor.posX - Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                        Animation.addFixed(Monster.constants[106], this.anchor.posX + Monster.constants[52], this.anchor.posY, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[75] || this.getAnimation().width == Monster.constants[76]) {
                                        if (this.anchor == Unit.getInstance()) {
                                            World.cameraLock = Monster.constants[0];
                                            World.cameraFree = Monster.constants[1];
                                        }
                                        Animation.addAttached(Monster.constants[104], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[77] || this.getAnimation().width == Monster.constants[78]) {
                                        Projectile2.spawn(this.posX + (this.facing - Monster.constants[0]) * Monster.constants[53], this.posY - Monster.constants[52], this.aggressive, this.altDamage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[79]) {
                                        Animation.addAttached(Monster.constants[99], this.anchor, Monster.constants[18]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[81] || this.getAnimation().width == Monster.constants[82]) {
                                        Animation.addAttached(Monster.constants[103], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[56]) {
                                        Animation.addFixed(Monster.constants[93], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[93], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[93], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[55]) {
                                        Animation.addFixed(Monster.constants[100], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[100], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[100], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[84]) {
                                        Animation.addFixed(Monster.constants[57], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[57], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[57], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[86]) {
                                        Animation.addFixed(Monster.constants[85], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[85], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[85], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[87]) {
                                        Animation.addFixed(Monster.constants[77], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[77], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[77], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[88]) {
                                        Animation.addFixed(Monster.constants[58], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[58], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[58], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[89]) {
                                        Animation.addFixed(Monster.constants[101], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[101], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[101], this.anchor, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[91], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                    else if (this.getAnimation().width == Monster.constants[92]) {
                                        Animation.addFixed(Monster.constants[102], this.anchor.posX + Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addFixed(Monster.constants[102], this.anchor.posX - Monster.constants[17], this.anchor.posY, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[102], this.anchor, Monster.constants[0]);
                                        Animation.addAttached(Monster.constants[31], this.anchor, Monster.constants[0]);
                                        this.damagePending = (Monster.constants[1] != 0);
                                        this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                    }
                                }
                                else {
                                    // The non-aggressive projectile starts constants[17] left of
                                    // posX and is shifted vertically by facing times
                                    // constants[43], rather than horizontally.
                                    Projectile2.spawn(this.posX - Monster.constants[17], this.posY + this.facing * Monster.constants[43], this.aggressive, this.damage, this.getAnimation().width, this.attackX, this.attackY, this.anchor);
                                }
                                // damagePending is set again after any style has run, so this
                                // assignment decides the final flag whatever the branch set.
                                this.damagePending = (Monster.constants[1] != 0);
                            }
                            else {
                                // Close, but not an aggressive melee hit: the anchor takes
                                // showDamage directly, with no effect placed.
                                this.anchor.showDamage(this.attackX, this.attackY, this.aggressive, this.getAnimation().width);
                                this.damagePending = (Monster.constants[1] != 0);
                            }
                        }
                        else if (this.animIndex == Monster.constants[0]) {
                            // For the owner tile, a target within constants[47] in X and
                            // constants[53] in Y only sets the tile's hit flag. Otherwise a
                            // projectile aimed at the owner is spawned, raised a further
                            // constants[52] when aggressive.
                            if (TrigUtil.abs(targetX - this.posX) < Monster.constants[47] && TrigUtil.abs(targetY - this.posY) < Monster.constants[53]) {
                                this.owner.enabled = (Monster.constants[0] != 0);
                            }
                            else if (this.aggressive) {
                                Projectile2.spawnTracking(this.posX - Monster.constants[17], this.posY + this.facing * Monster.constants[43] - Monster.constants[52], this.owner);
                            }
                            else {
                                Projectile2.spawnTracking(this.posX - Monster.constants[17], this.posY + this.facing * Monster.constants[43], this.owner);
                            }
                            this.damagePending = (Monster.constants[1] != 0);
                        }
                    }
                    // Updated after the strike, so any effects placed this tick used the facing
                    // from the previous tick.
                    this.facing = ((this.posX < targetX) ? Monster.constants[0] : Monster.constants[2]);
                    break;
                }
                // Return glide for chasers outside the aggressive frameData branch. It uses the
                // same divisor and arrival test, except that frameIndex is kept on arrival.
                if (this.timer == Monster.constants[0]) {
                    if (Monster.templates[this.kind].kind != 0 && !this.airborne && !this.blockedLeft && !this.blockedRight) {
                        this.posX += (this.spawnX - this.posX) / Monster.constants[45];
                        this.posY += (this.spawnY - this.posY) / Monster.constants[45];
                    }
                    if (TrigUtil.abs(this.spawnX - this.posX) < Monster.constants[17] && TrigUtil.abs(this.spawnY - this.posY) < Monster.constants[17]) {
                        this.state = Monster.constants[18];
                        this.timer = Monster.constants[1];
                        this.baseSpeed = Monster.constants[1];
                    }
                }
                break;
            }
            case 4: {
                // State 4 shows frame constants[1] and waits until timer passes constants[63] plus
                // seed mod constants[17]. It then subtracts constants[18] from posY, selects state
                // constants[17] and clears timer.
                this.cooldownTimer = Monster.constants[1];
                this.animFrame = Monster.constants[1];
                this.timer += Monster.constants[0];
                if (this.timer > Monster.constants[63] + this.seed % Monster.constants[17]) {
                    this.posY -= Monster.constants[18];
                    this.state = Monster.constants[17];
                    this.timer = Monster.constants[1];
                }
                break;
            }
            case 5: {
                // Aggressive monsters advance frameIndex every constants[45] frames and wrap after
                // the last palette entry. Any exception thrown while reading the template or
                // palette is caught, so the cooldown reset and updateMovement still run.
                try {
                    if (GameScreen.frameCounter % Monster.constants[45] == 0 && this.aggressive) {
                        this.frameIndex += Monster.constants[0];
                        if (this.frameIndex > Monster.templates[this.kind].palette.length - Monster.constants[0]) {
                            this.frameIndex = Monster.constants[1];
                        }
                    }
                }
                catch (Exception ex) {}
                this.cooldownTimer = Monster.constants[1];
                // All motion in state 5 comes from updateMovement. Nothing here changes the state.
                this.updateMovement();
                break;
            }
            case 6: {
                this.cooldownTimer = Monster.constants[1];
                // Falls with the same accelerating timer as state 1, but without bounds or terrain
                // checks. Once posY reaches spawnY it is clamped there, timer is cleared, and
                // state constants[17] is selected.
                this.timer += Monster.constants[0];
                this.posY += this.timer;
                if (this.posY >= this.spawnY) {
                    this.posY = this.spawnY;
                    this.timer = Monster.constants[1];
                    this.state = Monster.constants[17];
                }
                break;
            }
            case 7: {
                // State 7 leaves the whole tick, frame and state included, to chooseAnimation.
                this.updateHurt();
                break;
            }
            case 8: {
                // State 8 only holds frame constants[1]. No case in this switch moves a monster
                // out of it.
                this.animFrame = Monster.constants[1];
                break;
            }
            case 9: {
                // State 9 shows whatever lookupFrame2 returns for the frame counter and switches
                // to state constants[8] as soon as that value equals constants[0].
                this.animFrame = this.lookupFrame(GameScreen.frameCounter);
                if (this.animFrame == Monster.constants[0]) {
                    this.state = Monster.constants[8];
                }
                break;
            }
            default:
                break;
        }
        // Runs for every state that reaches the end of the switch, including states 3, 7 and 9
        // after their delegated or frame-only work.
        this.updateMovement2();
        // Removal comes after movement, so a monster that died this tick still gets its final
        // updateMovement2 call. BaseTask.handleDefeat is called only for those with a positive
        // altDamage.
        if (this.removeOnDeath && this.health <= 0) {
            World.entities.removeElement(this);
            if (this.altDamage > 0) {
                BaseTask.handleDefeat(this);
            }
        }
        // evict receives the state as it stands after all of this tick's forced changes and
        // transitions, together with the byte constants[0].
        this.evict((byte)Monster.constants[0], this.state);
    }
  public Unit target;
  private long attackTime;
  private byte verticalMotion;
  public short uid;
  public short speedJitter;
  public int stage;
  private boolean pastLowerLimit;
  private boolean pastUpperLimit;
  
/** Scans the world objects from the end for a monster with the given id
 * that is not aggressive. Returns null if none is found. */
public static Monster findByType(int type){
  for (int i = World.objects.size() - constants[0]; i >= 0; --i){
    Monster m; if ((m = (Monster)World.objects.elementAt(i)) == null)
      continue;
    if (m.uid == type && !m.aggressive)
      return m;
  }
  return null;
}

/** True when the monster lies inside the view (with some tolerance at the
 * bottom), has a template, and, when not aggressive, has an image for its
 * current frame and is not in one of the kind-specific hidden states;
 * finally requires a non-zero state. */
public final boolean isValidPosition(){
  if (posX < World.viewX) return constants[1] != 0;
  if (posX > (World.viewX + World.viewWidth)) return constants[1] != 0;
  if (posY < World.viewY) return constants[1] != 0;
  if (posY > (World.viewY + World.viewHeight + constants[98])) return constants[1] != 0;
  if (templates[kind] == null) return constants[1] != 0;
  if (!aggressive){
    if (animFrame >= templates[kind].images.length) return constants[1] != 0;
    if (templates[kind].images[animFrame] == null) return constants[1] != 0;
    if (kind == constants[4] || kind == constants[5] || kind == constants[7]){
      if ((state == constants[8])) return constants[1] != 0;
    } else if (kind == constants[21]){
      if ((animFrame == constants[0]) || (animFrame == 0))
        return constants[1] != 0;
    }
  }
  if (state != 0) return constants[0] != 0;
  return constants[1] != 0;
}

public final void setController(Unit c){this.attachment = c;}

/** Per-frame AI. Branches on the template's movement type to move the
 * monster around its spawn point, turns it at the limits of its range,
 * and picks the animation frame. Does nothing while paused; resets state,
 * timer, cooldown and baseSpeed while enabledFlag is set. Exceptions are
 * silently swallowed. */
private void updateBehavior(){
  try {
    if (Notifier.isPaused()){ return; }
    if (enabledFlag){
      state = constants[0];
      baseSpeed = cell != null ? (cell.facing << constants[12]) : constants[1];
      timer = constants[112];
      cooldown = constants[1];
    }
    if (blockedLeft) return;
    if ((airborne) || blockedRight){animFrame = constants[1]; return;}
    switch(templates[kind].kind){
      case 0:{
        if (kind == constants[21]){ state = constants[16]; } animFrame = constants[1]; break;
      }
      case 1:
      case 2:
      case 3:{
        byte _dx = templates[kind].count;
        if (_dx == constants[0]){
          if ((GameScreen.frameCounter % constants[18]) == constants[0])
            return;
        } else if (_dx > constants[18]) {
          _dx += (speedJitter % constants[18]);
        } else if ((templates[kind].count != 0) && ((GameScreen.frameCounter % constants[18]) == constants[0]))
          _dx -= constants[0];
        posX += (_dx * facing);
        // random chance to start an attack
        if (TrigUtil.randomInRange(constants[1], templates[kind].type) == (templates[kind].type / constants[12])){
          state = constants[18];
          attackTime = System.currentTimeMillis();
        }
        if (posX > (spawnX + templates[kind].type)){ facing = constants[2]; if ((kind == constants[3]) || (kind == constants[6])){state = constants[16]; timer = constants[1];} }
        else if (posX < spawnX - (templates[kind].type)){ facing = constants[0]; if ((kind == constants[3]) || (kind == constants[6])){state = constants[16]; timer = constants[1];} }
        if (!aggressive){
          if (kind < constants[3])
            animFrame = ((GameScreen.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
          else
            animFrame = readSpriteByte(GameScreen.frameCounter);
        } else {
          animFrame = templates[kind].palette[frameIndex];
        }
        break;
      }
      case 4:{
        if (kind < constants[113]){
          byte _dx = (byte)(templates[kind].count + (speedJitter % constants[18]));
          posX += (_dx * facing);
          if ((GameScreen.frameCounter % constants[43]) > constants[18]){
            if (!((kind == constants[114]) || (kind == constants[115]) ||
                 (kind == constants[116]) || (kind == constants[117]))){
              verticalMotion = (byte)constants[2];
              posY += (_dx * dirY);
            }
          }
          if (posX > (spawnX + templates[kind].type)){ facing = constants[2]; if ((kind == constants[4]) || (kind == constants[5])){ state = constants[16]; } timer = constants[1];}
          else if (posX < spawnX - (templates[kind].type)){ facing = constants[0]; if ((kind == constants[4]) || (kind == constants[5])) { state = constants[16];} timer = constants[1];}
          if (posY > (spawnY + constants[47])) dirY = constants[2];
          else if (posY < (spawnY - (constants[52] + (GameScreen.frameCounter % constants[43]))))
            dirY = constants[0];

          if (aggressive){
            animFrame = templates[kind].palette[frameIndex]; break;
          }
          if (kind < constants[3])
            animFrame = ((GameScreen.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
          else
            animFrame = readSpriteByte(GameScreen.frameCounter);
        } else {
          if (target != null){
            byte _dx = templates[kind].count;
            byte _dy = templates[kind].count;
            if (!((target.state == constants[0]) || (target.state == constants[44]))){
              if (distance(posX, posY, target.posX, target.posY) > templates[kind].type){
                _dx = (byte)(templates[kind].count + constants[18]);
              }
            }
            _dx = (byte)(_dx + (speedJitter % constants[18]));
            _dy = (byte)(_dy + (speedJitter % constants[18]));
            if (!((target.state == constants[0]) || (target.state == constants[44]))){
              pastLowerLimit = constants[1] != 0;
              pastUpperLimit = constants[1] != 0;
              if (posX > (spawnX + templates[kind].type)){
                facing = constants[2]; if ((kind == constants[4]) || (kind == constants[5])) {state = constants[16];} timer = constants[1];}
              else if (posX < spawnX - (templates[kind].type)){
                facing = constants[0]; if ((kind == constants[4]) || (kind == constants[5])){  state = constants[16]; } timer = constants[1];}
            } else {
              if ((posX - spawnX) >= templates[kind].type){ pastUpperLimit = constants[0] != 0; pastLowerLimit = constants[1] != 0; }
              else if ((spawnX - posX) >= templates[kind].type){ pastLowerLimit = constants[0] != 0; pastUpperLimit = constants[1] != 0; }
            }
            if (pastUpperLimit) facing = constants[2];
            if (pastLowerLimit) facing = constants[0];
            posX += (_dx * facing);
            if ((GameScreen.frameCounter % constants[43]) > constants[18]){
              if (!((kind == constants[114]) || (kind == constants[115]) ||
                   (kind == constants[116]) || (kind == constants[117]))){
                verticalMotion = (byte)constants[2];
                posY += (_dy * dirY);
              }
            }
            if (posY > (spawnY + constants[47])) dirY = constants[2];
            else if (posY < (spawnY - (constants[52] + (GameScreen.frameCounter % constants[43])))) dirY = constants[0];
            if (!aggressive){
              if (kind < constants[3])
                animFrame = ((GameScreen.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
              else
                animFrame = readSpriteByte(GameScreen.frameCounter);
            }
          }
        }
        break;
      }
      case 5:{
        byte _dx = (byte)(templates[kind].count + (speedJitter % constants[18]));
        posX += (_dx * facing);
        _dx = (byte)(_dx + ((GameScreen.frameCounter + speedJitter) % constants[18]));
        if ((GameScreen.frameCounter % constants[43]) > constants[18]) {
          posY += (_dx * dirY);
        }
        if (posX > (spawnX + templates[kind].type)){ facing = constants[2]; if ((kind == constants[4]) || (kind == constants[5])) state = constants[16]; else state = constants[18]; timer = constants[1]; }
        else if (posX < spawnX - (templates[kind].type)){ facing = constants[0]; if ((kind == constants[4]) || (kind == constants[5])) state = constants[16]; else state = constants[18]; timer = constants[1]; }

        if (posY > (spawnY + constants[47])) dirY = constants[2];
        else if (posY < (spawnY - (constants[52] + (GameScreen.frameCounter % constants[43])))) dirY = constants[0];
        if (TileMap.hasFlag(posX, posY, constants[18])){
          if ((GameScreen.frameCounter % constants[43]) > constants[17]) {
            posY = TileMap.alignToTile(posY);
            state = constants[45]; timer = constants[1];
          }
          dirY = constants[2];
        }
        if (!aggressive){
          if (kind >= constants[3]) {
            animFrame = readSpriteByte(GameScreen.frameCounter);
          } else
            animFrame = (((GameScreen.frameCounter % constants[45]) > constants[0]) ? constants[12] : constants[0]);
        } else {
          animFrame = templates[kind].palette[frameIndex];
        }
        break;
      }
      default: break;
    }
  } catch (Exception e){
    // ignorable
  }
}

public final int getStage(){
  if (stage <= constants[0]) return constants[141];
  if (stage == constants[18]) return constants[142];
  if (stage == constants[12]) return constants[143];
  return constants[141];
}

private static void initConstants() {
  final String s = decodedText;
  final int numInts = s.length() / 4;
  constants = new int[numInts];
  for (int i = 0; i < numInts; i++) {
    constants[i] = (s.charAt(i * 4) << 24)
      | (s.charAt(i * 4 + 1) << 16)
      | (s.charAt(i * 4 + 2) << 8)
      | s.charAt(i * 4 + 3);
  }
}

private static String decodeText(byte[] enc) {
  final int dataLen = enc.length - 2;
  final byte[] dec = new byte[dataLen];

  final byte[] keystream = {};
  for (int i = 0; i < dataLen; i++) {
    dec[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keystream[(i * 7 + 3) & 0x0F] & 0xFF)) - (keystream[i & 0x0F] & 0xFF));
  }

  // verify checksum
  int cs = 0;
  for (int j = 0; j < dataLen; j++) {
    cs = ((cs * 31) + (dec[j] & 0xFF)) & 0xFFFF;
  }
  final int stored = ((enc[dataLen] & 0xFF) << 8) | (enc[dataLen + 1] & 0xFF);
  if (cs != stored) return "";

  // UTF-8 decode
  try {
    return new String(dec, 0, dataLen, "UTF-8");
  } catch (Exception e) {
    return "";
  }
}}
