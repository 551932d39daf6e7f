package game7;

/**
 * Per-actor state, plus three static byte tables built once when the class loads. The tables are
 * shared by every instance, so a change to any row is seen by all actors.
 */
public final class Actor3 extends Entity {
	private int aniFrame;
	private Target animation;
	public int homeX;
	/**
	 * A byte field. Values assigned through a cast wrap outside -128..127.
	 */
	private byte animTimer;
	private Player target;
	/**
	 * Static and shared by all actors. The static block never sets it, so it stays null until
	 * assigned elsewhere.
	 */
	private static Effect selection;
	public boolean flipped;
	public boolean flashing;
	public Player enemy;
	/**
	 * Static, so there is one value for the whole class rather than one per actor. The static
	 * block never sets it, so it starts at zero.
	 */
	private static long cooldownMs;
	public int homeY;
	private int moveDelay;
	public int posX;
	private int state2;
	public int posY;
	public short phase;
	private boolean attacking;
	public boolean flying;
	public short spriteId;
	public int hitX;
	private boolean turnRight;
	private Actor3 leader;
	public boolean attacked;
	/**
	 * Indexed by the same row numbers as altFrameData, with an equal row count.
	 */
	private static byte[][] offsetTable;
	public int hitY;
	private int spriteIndex;
	public boolean dormant;
	/**
	 * A byte field. Values assigned through a cast wrap outside -128..127.
	 */
	private byte animFlags;
	private boolean turnLeft;
	/**
	 * Static and shared by all actors. The static block never assigns it, so it starts null.
	 */
	public static Player player;
	private int animCounter;
	/**
	 * A byte field. Adding to it through a cast wraps past 127 to negative values.
	 */
	private byte frameIncrement;
	private int animStep;
	public boolean airborne;
	/**
	 * Rows differ in length. Any slot the static block does not assign stays null, so a reader
	 * must not assume every index holds an array.
	 */
	private static byte[][] frameData;
	/**
	 * Each instance takes its starting kind from constants. This works because class
	 * initialization, which fills constants, finishes before any constructor runs, and the static
	 * block never constructs an Actor3.
	 */
	public int kind = Actor3.constants[0];
	public int halfWidth;
	public Player carried;
	/**
	 * Every size, index and stored value in the static tables comes from this array. Changing one
	 * entry can move a row, resize it and change stored bytes at once, in all three tables.
	 */
	private static int[] constants;
	private long lastFrameTime;
	private Player aimTarget;
	public short iconType;
	public int height;
	/**
	 * Static, so one list is shared across all instances.
	 */
	public static ItemList config;
	private int speedScale;
	/**
	 * Static. The static block never sets it, so it starts null.
	 */
	private static String label;
	/**
	 * Static. The static block never sets it, so it starts at zero.
	 */
	private static int sentinel;
	private ItemList buffer;
	public int health;
	public int kind2;
	private long actionStamp;
	private int actionState;
	public int facing;
	public boolean grounded;
	/**
	 * A short field. Values assigned through a cast wrap outside -32768..32767.
	 */
	private short cooldown;
	private int hitCount;
	public boolean friendly;
	/**
	 * Same row count as offsetTable. Its rows are filled in the static block below.
	 */
	private static byte[][] altFrameData;
	public int health2;
	public int attackMode;
	/**
	 * Static and never assigned in the static block, so it is null until set elsewhere.
	 */
	public static SpriteDef[] frameSets;

	// Builds the byte tables; every size, index and value is looked up in the constant pool.
	static {
		// Must stay first. Every later statement indexes constants, and indexing it while the
		// field is still null throws NullPointerException during class loading.
		initConstants();
		// Runs before any table is built. Anything it reads from frameData, altFrameData or
		// offsetTable at this point is null.
		initTables();

		// Created once per class load and stored statically, so all actors share this single list.
		// It is created after both init calls.
		config = new ItemList();

		// The outer length constants[146] must be larger than every index used on frameData below,
		// including constants[173] and constants[206]. An index at or past the length throws
		// during class loading. The class then fails with ExceptionInInitializerError, and any
		// later use of it gets NoClassDefFoundError.
		byte[][] frameDataTemp = new byte[constants[146]][];
		{
			// Each row is a new array. No two slots share storage, even when their contents are
			// identical, so changing one row at run time leaves the others alone.
			byte[] frameDataEntryTemp = new byte[constants[45]];
			// Every value goes through a (byte) cast. A constant above 127 is stored as a negative
			// byte, so a reader wanting 0..255 has to mask with 0xFF.
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[45];
			frameDataEntryTemp[constants[18]] = (byte) constants[17];
			frameDataEntryTemp[constants[12]] = (byte) constants[44];
			// If two index constants hold the same number, a later assignment replaces an earlier
			// row without any error. The order of these blocks decides which row survives.
			frameDataTemp[constants[1]] = frameDataEntryTemp;
		}
		// A row like this is allocated with length constants[0] and never written, so every
		// element stays zero.
		frameDataTemp[constants[0]] = new byte[constants[0]];
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[18];
			frameDataEntryTemp[constants[0]] = (byte) constants[18];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataEntryTemp[constants[12]] = (byte) constants[18];
			frameDataEntryTemp[constants[45]] = (byte) constants[12];
			frameDataEntryTemp[constants[17]] = (byte) constants[12];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[18]] = frameDataEntryTemp;
		}
		{
			// In this row each position receives the same constant that serves as its index. The
			// stored byte follows the index only while that constant fits in a signed byte.
			byte[] frameDataEntryTemp = new byte[constants[18]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataTemp[constants[12]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[18]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataTemp[constants[45]] = frameDataEntryTemp;
		}
		{
			// Three values in a row of length constants[12]. The same layout repeats at the rows
			// for constants[16] and constants[140].
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[45];
			frameDataEntryTemp[constants[18]] = (byte) constants[17];
			frameDataTemp[constants[17]] = frameDataEntryTemp;
		}
		frameDataTemp[constants[44]] = new byte[constants[0]];
		{
			byte[] frameDataEntryTemp = new byte[constants[44]];
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[12];
			frameDataEntryTemp[constants[18]] = (byte) constants[45];
			frameDataEntryTemp[constants[12]] = (byte) constants[45];
			frameDataEntryTemp[constants[45]] = (byte) constants[17];
			frameDataEntryTemp[constants[17]] = (byte) constants[17];
			frameDataTemp[constants[46]] = frameDataEntryTemp;
		}
		frameDataTemp[constants[8]] = new byte[constants[0]];
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[45];
			frameDataEntryTemp[constants[18]] = (byte) constants[17];
			frameDataTemp[constants[16]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[17]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataEntryTemp[constants[12]] = (byte) constants[12];
			frameDataEntryTemp[constants[45]] = (byte) constants[45];
			frameDataTemp[constants[43]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[45];
			frameDataEntryTemp[constants[18]] = (byte) constants[17];
			frameDataTemp[constants[140]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[45];
			frameDataEntryTemp[constants[0]] = (byte) constants[17];
			frameDataEntryTemp[constants[18]] = (byte) constants[44];
			frameDataTemp[constants[54]] = frameDataEntryTemp;
		}
		frameDataTemp[constants[111]] = new byte[constants[0]];
		{
			byte[] frameDataEntryTemp = new byte[constants[18]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataTemp[constants[118]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[18]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataTemp[constants[53]] = frameDataEntryTemp;
		}
		{
			// Six values written in pairs. This matches the row stored at constants[46].
			byte[] frameDataEntryTemp = new byte[constants[44]];
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[12];
			frameDataEntryTemp[constants[18]] = (byte) constants[45];
			frameDataEntryTemp[constants[12]] = (byte) constants[45];
			frameDataEntryTemp[constants[45]] = (byte) constants[17];
			frameDataEntryTemp[constants[17]] = (byte) constants[17];
			frameDataTemp[constants[49]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[147]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[148]] = frameDataEntryTemp;
		}
		{
			// This four-value row has length constants[45]. That length must exceed constants[12],
			// the highest index written here.
			byte[] frameDataEntryTemp = new byte[constants[45]];
			frameDataEntryTemp[constants[1]] = (byte) constants[17];
			frameDataEntryTemp[constants[0]] = (byte) constants[44];
			frameDataEntryTemp[constants[18]] = (byte) constants[46];
			frameDataEntryTemp[constants[12]] = (byte) constants[8];
			frameDataTemp[constants[149]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[52]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[150]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[129]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[45]];
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[45];
			frameDataEntryTemp[constants[18]] = (byte) constants[17];
			frameDataEntryTemp[constants[12]] = (byte) constants[44];
			frameDataTemp[constants[151]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[47]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[45]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataEntryTemp[constants[12]] = (byte) constants[12];
			frameDataTemp[constants[152]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[126]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[153]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[128]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[154]] = frameDataEntryTemp;
		}
		// Unwritten rows with length constants[0]. Their elements stay zero.
		frameDataTemp[constants[98]] = new byte[constants[0]];
		frameDataTemp[constants[155]] = new byte[constants[0]];
		frameDataTemp[constants[156]] = new byte[constants[0]];
		frameDataTemp[constants[125]] = new byte[constants[0]];
		{
			byte[] frameDataEntryTemp = new byte[constants[12]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataEntryTemp[constants[18]] = (byte) constants[18];
			frameDataTemp[constants[157]] = frameDataEntryTemp;
		}
		frameDataTemp[constants[158]] = new byte[constants[0]];
		frameDataTemp[constants[159]] = new byte[constants[0]];
		{
			// This row and the next several frameData rows begin with the same paired pattern seen
			// in altFrameData. The row stored at constants[161] is longer and carries two more
			// pairs.
			byte[] frameDataEntryTemp = new byte[constants[44]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataTemp[constants[160]] = frameDataEntryTemp;
		}
		{
			// The length constants[43] must exceed all ten indices written here, including
			// constants[16].
			byte[] frameDataEntryTemp = new byte[constants[43]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataEntryTemp[constants[8]] = (byte) constants[45];
			frameDataEntryTemp[constants[16]] = (byte) constants[45];
			frameDataTemp[constants[161]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[162]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[63]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[163]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[164]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[165]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[166]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[167]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[168]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[169]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[51]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[170]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[8]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[1];
			frameDataEntryTemp[constants[18]] = (byte) constants[0];
			frameDataEntryTemp[constants[12]] = (byte) constants[0];
			frameDataEntryTemp[constants[45]] = (byte) constants[18];
			frameDataEntryTemp[constants[17]] = (byte) constants[18];
			frameDataEntryTemp[constants[44]] = (byte) constants[12];
			frameDataEntryTemp[constants[46]] = (byte) constants[12];
			frameDataTemp[constants[171]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[18]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			frameDataTemp[constants[172]] = frameDataEntryTemp;
		}
		{
			byte[] frameDataEntryTemp = new byte[constants[18]];
			frameDataEntryTemp[constants[1]] = (byte) constants[1];
			frameDataEntryTemp[constants[0]] = (byte) constants[0];
			// constants[173] is a row index here and also the row count of altFrameData and
			// offsetTable. So frameData must always have more rows than either of those tables.
			frameDataTemp[constants[173]] = frameDataEntryTemp;
		}
		// From here on, every remaining frameData row is allocated with length constants[0] and
		// left zero-filled.
		frameDataTemp[constants[174]] = new byte[constants[0]];
		frameDataTemp[constants[175]] = new byte[constants[0]];
		frameDataTemp[constants[176]] = new byte[constants[0]];
		frameDataTemp[constants[177]] = new byte[constants[0]];
		frameDataTemp[constants[178]] = new byte[constants[0]];
		frameDataTemp[constants[179]] = new byte[constants[0]];
		frameDataTemp[constants[144]] = new byte[constants[0]];
		frameDataTemp[constants[180]] = new byte[constants[0]];
		frameDataTemp[constants[181]] = new byte[constants[0]];
		frameDataTemp[constants[182]] = new byte[constants[0]];
		frameDataTemp[constants[183]] = new byte[constants[0]];
		frameDataTemp[constants[184]] = new byte[constants[0]];
		frameDataTemp[constants[185]] = new byte[constants[0]];
		frameDataTemp[constants[186]] = new byte[constants[0]];
		frameDataTemp[constants[187]] = new byte[constants[0]];
		frameDataTemp[constants[188]] = new byte[constants[0]];
		frameDataTemp[constants[189]] = new byte[constants[0]];
		frameDataTemp[constants[190]] = new byte[constants[0]];
		frameDataTemp[constants[191]] = new byte[constants[0]];
		frameDataTemp[constants[15]] = new byte[constants[0]];
		frameDataTemp[constants[192]] = new byte[constants[0]];
		frameDataTemp[constants[193]] = new byte[constants[0]];
		frameDataTemp[constants[194]] = new byte[constants[0]];
		frameDataTemp[constants[195]] = new byte[constants[0]];
		frameDataTemp[constants[196]] = new byte[constants[0]];
		frameDataTemp[constants[197]] = new byte[constants[0]];
		frameDataTemp[constants[60]] = new byte[constants[0]];
		frameDataTemp[constants[198]] = new byte[constants[0]];
		frameDataTemp[constants[62]] = new byte[constants[0]];
		frameDataTemp[constants[199]] = new byte[constants[0]];
		frameDataTemp[constants[97]] = new byte[constants[0]];
		frameDataTemp[constants[96]] = new byte[constants[0]];
		frameDataTemp[constants[200]] = new byte[constants[0]];
		frameDataTemp[constants[65]] = new byte[constants[0]];
		frameDataTemp[constants[67]] = new byte[constants[0]];
		frameDataTemp[constants[66]] = new byte[constants[0]];
		frameDataTemp[constants[69]] = new byte[constants[0]];
		frameDataTemp[constants[70]] = new byte[constants[0]];
		frameDataTemp[constants[72]] = new byte[constants[0]];
		frameDataTemp[constants[100]] = new byte[constants[0]];
		frameDataTemp[constants[201]] = new byte[constants[0]];
		frameDataTemp[constants[202]] = new byte[constants[0]];
		frameDataTemp[constants[203]] = new byte[constants[0]];
		frameDataTemp[constants[204]] = new byte[constants[0]];
		frameDataTemp[constants[205]] = new byte[constants[0]];
		frameDataTemp[constants[13]] = new byte[constants[0]];
		frameDataTemp[constants[14]] = new byte[constants[0]];
		frameDataTemp[constants[9]] = new byte[constants[0]];
		frameDataTemp[constants[50]] = new byte[constants[0]];
		frameDataTemp[constants[206]] = new byte[constants[0]];
		frameDataTemp[constants[145]] = new byte[constants[0]];
		frameDataTemp[constants[106]] = new byte[constants[0]];
		// The table is published only after every row is in place. Until this assignment frameData
		// is null, so code reached from initTables sees null here.
		frameData = frameDataTemp;

		// This table has the same row count as offsetTable, since both are sized by
		// constants[173].
		byte[][] altFrameDataTemp = new byte[constants[173]][];
		{
			// Most altFrameData rows repeat this pattern: length constants[8], with each of four
			// values written to two positions. Each repeat is built separately and owns its
			// storage.
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[1]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[0]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[18]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[12]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[45]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[17]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[44]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[46]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[8]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[16]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[43]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[140]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[54]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[111]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[118]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[53]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[49]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[147]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[148]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[149]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[52]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[150]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[129]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[151]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[47]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[152]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[126]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[153]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[128]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[154]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[98]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[155]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[156]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[125]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[157]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[158]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[159]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[160]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[161]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[162]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[63]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[163]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[164]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[165]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[166]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[167]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[168]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[169]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[51]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[170]] = altFrameDataEntryTemp;
		}
		{
			byte[] altFrameDataEntryTemp = new byte[constants[8]];
			altFrameDataEntryTemp[constants[1]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[0]] = (byte) constants[1];
			altFrameDataEntryTemp[constants[18]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[12]] = (byte) constants[0];
			altFrameDataEntryTemp[constants[45]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[17]] = (byte) constants[18];
			altFrameDataEntryTemp[constants[44]] = (byte) constants[12];
			altFrameDataEntryTemp[constants[46]] = (byte) constants[12];
			altFrameDataTemp[constants[171]] = altFrameDataEntryTemp;
		}
		// The last index written here is constants[172], which must stay below the row count
		// constants[173] or class loading fails.
		altFrameDataTemp[constants[172]] = new byte[constants[0]];
		// Published only after the last row is set. Before this line altFrameData is null.
		altFrameData = altFrameDataTemp;

		// Sized like altFrameData, so the two tables always have equal row counts.
		byte[][] offsetTableTemp = new byte[constants[173]][];
		{
			// This five-value row also appears in three later slots. Each copy is a separate
			// array.
			byte[] offsetTableEntryTemp = new byte[constants[17]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[17];
			offsetTableEntryTemp[constants[0]] = (byte) constants[45];
			offsetTableEntryTemp[constants[18]] = (byte) constants[12];
			offsetTableEntryTemp[constants[12]] = (byte) constants[18];
			offsetTableEntryTemp[constants[45]] = (byte) constants[0];
			offsetTableTemp[constants[1]] = offsetTableEntryTemp;
		}
		// Rows like this have length constants[1] and are never written, so every element is zero.
		offsetTableTemp[constants[0]] = new byte[constants[1]];
		offsetTableTemp[constants[18]] = new byte[constants[1]];
		offsetTableTemp[constants[12]] = new byte[constants[1]];
		offsetTableTemp[constants[45]] = new byte[constants[1]];
		offsetTableTemp[constants[17]] = new byte[constants[1]];
		offsetTableTemp[constants[44]] = new byte[constants[1]];
		{
			// This row repeats the five-value row built first in this table, as a separate array.
			byte[] offsetTableEntryTemp = new byte[constants[17]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[17];
			offsetTableEntryTemp[constants[0]] = (byte) constants[45];
			offsetTableEntryTemp[constants[18]] = (byte) constants[12];
			offsetTableEntryTemp[constants[12]] = (byte) constants[18];
			offsetTableEntryTemp[constants[45]] = (byte) constants[0];
			offsetTableTemp[constants[46]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[17]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[17];
			offsetTableEntryTemp[constants[0]] = (byte) constants[45];
			offsetTableEntryTemp[constants[18]] = (byte) constants[12];
			offsetTableEntryTemp[constants[12]] = (byte) constants[18];
			offsetTableEntryTemp[constants[45]] = (byte) constants[0];
			offsetTableTemp[constants[8]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[17]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[17];
			offsetTableEntryTemp[constants[0]] = (byte) constants[45];
			offsetTableEntryTemp[constants[18]] = (byte) constants[12];
			offsetTableEntryTemp[constants[12]] = (byte) constants[18];
			offsetTableEntryTemp[constants[45]] = (byte) constants[0];
			offsetTableTemp[constants[16]] = offsetTableEntryTemp;
		}
		// Another unwritten row of length constants[1], left zero-filled.
		offsetTableTemp[constants[43]] = new byte[constants[1]];
		{
			byte[] offsetTableEntryTemp = new byte[constants[17]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[17];
			offsetTableEntryTemp[constants[0]] = (byte) constants[45];
			offsetTableEntryTemp[constants[18]] = (byte) constants[12];
			offsetTableEntryTemp[constants[12]] = (byte) constants[18];
			offsetTableEntryTemp[constants[45]] = (byte) constants[0];
			offsetTableTemp[constants[140]] = offsetTableEntryTemp;
		}
		offsetTableTemp[constants[54]] = new byte[constants[1]];
		offsetTableTemp[constants[111]] = new byte[constants[1]];
		offsetTableTemp[constants[118]] = new byte[constants[1]];
		offsetTableTemp[constants[53]] = new byte[constants[1]];
		offsetTableTemp[constants[49]] = new byte[constants[1]];
		offsetTableTemp[constants[147]] = new byte[constants[1]];
		offsetTableTemp[constants[148]] = new byte[constants[1]];
		offsetTableTemp[constants[149]] = new byte[constants[1]];
		offsetTableTemp[constants[52]] = new byte[constants[1]];
		offsetTableTemp[constants[150]] = new byte[constants[1]];
		offsetTableTemp[constants[129]] = new byte[constants[1]];
		offsetTableTemp[constants[151]] = new byte[constants[1]];
		offsetTableTemp[constants[47]] = new byte[constants[1]];
		offsetTableTemp[constants[152]] = new byte[constants[1]];
		offsetTableTemp[constants[126]] = new byte[constants[1]];
		offsetTableTemp[constants[153]] = new byte[constants[1]];
		offsetTableTemp[constants[128]] = new byte[constants[1]];
		offsetTableTemp[constants[154]] = new byte[constants[1]];
		offsetTableTemp[constants[98]] = new byte[constants[1]];
		offsetTableTemp[constants[155]] = new byte[constants[1]];
		offsetTableTemp[constants[156]] = new byte[constants[1]];
		offsetTableTemp[constants[125]] = new byte[constants[1]];
		offsetTableTemp[constants[157]] = new byte[constants[1]];
		offsetTableTemp[constants[158]] = new byte[constants[1]];
		offsetTableTemp[constants[159]] = new byte[constants[1]];
		offsetTableTemp[constants[160]] = new byte[constants[1]];
		offsetTableTemp[constants[161]] = new byte[constants[1]];
		offsetTableTemp[constants[162]] = new byte[constants[1]];
		offsetTableTemp[constants[63]] = new byte[constants[1]];
		{
			// The later offsetTable rows repeat the eight-position pattern used in altFrameData.
			// The two tables keep separate arrays, so editing one table does not affect the other.
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[163]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[164]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[165]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[166]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[167]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[168]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[169]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[51]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[170]] = offsetTableEntryTemp;
		}
		{
			byte[] offsetTableEntryTemp = new byte[constants[8]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[1];
			offsetTableEntryTemp[constants[0]] = (byte) constants[1];
			offsetTableEntryTemp[constants[18]] = (byte) constants[0];
			offsetTableEntryTemp[constants[12]] = (byte) constants[0];
			offsetTableEntryTemp[constants[45]] = (byte) constants[18];
			offsetTableEntryTemp[constants[17]] = (byte) constants[18];
			offsetTableEntryTemp[constants[44]] = (byte) constants[12];
			offsetTableEntryTemp[constants[46]] = (byte) constants[12];
			offsetTableTemp[constants[171]] = offsetTableEntryTemp;
		}
		// This final row takes its length from constants[0], while the other unwritten rows in
		// this table use constants[1].
		offsetTableTemp[constants[172]] = new byte[constants[0]];
		// Published only after every row is set. Before this line offsetTable is null.
		offsetTable = offsetTableTemp;
	}
}
