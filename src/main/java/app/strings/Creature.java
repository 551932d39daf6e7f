package app.strings;

/**
 * Class initialization builds three jagged byte tables whose outer indices, row lengths and
 * contents all come from constants. Any change to what initConstants produces moves all three
 * tables at once.
 */
public final class Creature extends ItemList
{
	private int movePhase;
	private Entity target;
	public int kind;
	private byte frameIndex;
	private Unit home;
	private static Sprite tailEffect;
	public boolean grounded;
	public boolean airborne;
	public Unit enemy;
	private static long seed;
	public int attackX;
	private int animDelay;
	public int attackY;
	private int frameStep;
	public int maxHp;
	public short rotation;
	private boolean turnedRight;
	public boolean falling;
	public short playerId;
	public int posY;
	private boolean turnedLeft;
	private Creature parent;
	public boolean blocked;
	/**
	 * Same outer length as frameData2, constants[173]. Many rows here are write-free and
	 * zero-filled.
	 */
	private static byte[][] frameData3;
	public int posX;
	private int currentFrame;
	public boolean hasMarker;
	private byte animSet;
	private boolean dying;
	public static Unit defaultMotion;
	private int frameIndex2;
	private byte overlayIndex;
	private int bodyHeight;
	public boolean aggressive;
	/**
	 * A jagged table: the outer index selects a row, and each row's length is fixed when the row
	 * is created in the static block below.
	 */
	private static byte[][] frameData;
	/**
	 * Instance field initializers run only after class initialization has finished, so constants
	 * is already filled when this runs. If the static block throws, no Creature can be constructed
	 * at all.
	 */
	public int facing = constants[0];
	public int groupId;
	public Unit lastMotion;
	private static int[] constants;
	private long lastHitTime;
	private Unit anchor;
	public short offsetY;
	public int hp;
	public static SyncVector effectList;
	private int timerStart;
	private static String encodedConstants;
	private static int debugFlag;
	private SyncVector groundStamps;
	public int halfHeight;
	public int originY;
	private long lastActionTime;
	private int animFrame;
	public int originX;
	public boolean active;
	private short moveDir;
	private int idleTimer;
	public boolean firstTick;
	private static byte[][] frameData2;
	public int halfWidth;
	public int state;
	public static Item[] spriteTypes;

	static {
		initStaticArrays();
		// initConstants fills constants, and every outer index, row length and stored value below
		// reads from it. All table-building code has to stay after this call.
		initConstants();
		// effectList is static, so a single list is shared by every Creature. It is created once,
		// here, before any instance exists.
		effectList = new SyncVector();
		// animation frame tables
		frameData = new byte[constants[146]][];
		// Each row is its own array and gets its own length. A write at slot s needs a row length
		// greater than s, so any edit that adds a slot must also enlarge the new byte[...] above
		// it. Here the slots constants[1], [0], [18] and [12] hold [12], [45], [17], [44]. The row
		// at constants[151] repeats this, and the three-slot rows at constants[17], [16] and [140]
		// hold the same values without the last one.
		frameData[constants[1]] = new byte[constants[45]];
		{
			// The (byte) cast keeps only the low eight bits of the int. A constant outside
			// -128..127 would be stored wrapped, and this applies to every table assignment in
			// this block.
			frameData[constants[1]][constants[1]] = (byte) constants[12];
			frameData[constants[1]][constants[0]] = (byte) constants[45];
			frameData[constants[1]][constants[18]] = (byte) constants[17];
			frameData[constants[1]][constants[12]] = (byte) constants[44];
		}
		// Rows allocated without any writes keep Java's default of 0 in every slot. Their length
		// comes from constants[0], the same as the other write-free rows in this table.
		frameData[constants[0]] = new byte[constants[0]];
		// The slots constants[1], [0], [18] and [12] hold [18], and the slots constants[45], [17],
		// [44] and [46] hold [12].
		frameData[constants[18]] = new byte[constants[8]];
		{
			frameData[constants[18]][constants[1]] = (byte) constants[18];
			frameData[constants[18]][constants[0]] = (byte) constants[18];
			frameData[constants[18]][constants[18]] = (byte) constants[18];
			frameData[constants[18]][constants[12]] = (byte) constants[18];
			frameData[constants[18]][constants[45]] = (byte) constants[12];
			frameData[constants[18]][constants[17]] = (byte) constants[12];
			frameData[constants[18]][constants[44]] = (byte) constants[12];
			frameData[constants[18]][constants[46]] = (byte) constants[12];
		}
		// In this row each slot holds its own slot constant: slot constants[1] gets constants[1]
		// and slot constants[0] gets constants[0]. The two-slot rows at constants[45], [118],
		// [53], [172] and [173] follow the same rule.
		frameData[constants[12]] = new byte[constants[18]];
		{
			frameData[constants[12]][constants[1]] = (byte) constants[1];
			frameData[constants[12]][constants[0]] = (byte) constants[0];
		}
		frameData[constants[45]] = new byte[constants[18]];
		{
			frameData[constants[45]][constants[1]] = (byte) constants[1];
			frameData[constants[45]][constants[0]] = (byte) constants[0];
		}
		// Same three values as the first three slots of the row at constants[1].
		frameData[constants[17]] = new byte[constants[12]];
		{
			frameData[constants[17]][constants[1]] = (byte) constants[12];
			frameData[constants[17]][constants[0]] = (byte) constants[45];
			frameData[constants[17]][constants[18]] = (byte) constants[17];
		}
		frameData[constants[44]] = new byte[constants[0]];
		// This row holds each of [12], [45] and [17] on two consecutive slots. A reader stepping
		// one slot at a time therefore sees each value twice. The row at constants[49] is
		// identical.
		frameData[constants[46]] = new byte[constants[44]];
		{
			frameData[constants[46]][constants[1]] = (byte) constants[12];
			frameData[constants[46]][constants[0]] = (byte) constants[12];
			frameData[constants[46]][constants[18]] = (byte) constants[45];
			frameData[constants[46]][constants[12]] = (byte) constants[45];
			frameData[constants[46]][constants[45]] = (byte) constants[17];
			frameData[constants[46]][constants[17]] = (byte) constants[17];
		}
		frameData[constants[8]] = new byte[constants[0]];
		frameData[constants[16]] = new byte[constants[12]];
		{
			frameData[constants[16]][constants[1]] = (byte) constants[12];
			frameData[constants[16]][constants[0]] = (byte) constants[45];
			frameData[constants[16]][constants[18]] = (byte) constants[17];
		}
		// This row is allocated with length constants[17], and its five slots from constants[1] to
		// constants[45] each hold their own slot constant. The same outer index gets no row in
		// frameData3 beyond a write-free one.
		frameData[constants[43]] = new byte[constants[17]];
		{
			frameData[constants[43]][constants[1]] = (byte) constants[1];
			frameData[constants[43]][constants[0]] = (byte) constants[0];
			frameData[constants[43]][constants[18]] = (byte) constants[18];
			frameData[constants[43]][constants[12]] = (byte) constants[12];
			frameData[constants[43]][constants[45]] = (byte) constants[45];
		}
		frameData[constants[140]] = new byte[constants[12]];
		{
			frameData[constants[140]][constants[1]] = (byte) constants[12];
			frameData[constants[140]][constants[0]] = (byte) constants[45];
			frameData[constants[140]][constants[18]] = (byte) constants[17];
		}
		// Values [45], [17], [44] in order. This is the same sequence as the row at constants[1],
		// shifted by one slot.
		frameData[constants[54]] = new byte[constants[12]];
		{
			frameData[constants[54]][constants[1]] = (byte) constants[45];
			frameData[constants[54]][constants[0]] = (byte) constants[17];
			frameData[constants[54]][constants[18]] = (byte) constants[44];
		}
		frameData[constants[111]] = new byte[constants[0]];
		frameData[constants[118]] = new byte[constants[18]];
		{
			frameData[constants[118]][constants[1]] = (byte) constants[1];
			frameData[constants[118]][constants[0]] = (byte) constants[0];
		}
		frameData[constants[53]] = new byte[constants[18]];
		{
			frameData[constants[53]][constants[1]] = (byte) constants[1];
			frameData[constants[53]][constants[0]] = (byte) constants[0];
		}
		frameData[constants[49]] = new byte[constants[44]];
		{
			frameData[constants[49]][constants[1]] = (byte) constants[12];
			frameData[constants[49]][constants[0]] = (byte) constants[12];
			frameData[constants[49]][constants[18]] = (byte) constants[45];
			frameData[constants[49]][constants[12]] = (byte) constants[45];
			frameData[constants[49]][constants[45]] = (byte) constants[17];
			frameData[constants[49]][constants[17]] = (byte) constants[17];
		}
		// Three-slot identity rows: each slot holds its own slot constant. The rows at
		// constants[148], [52], [150], [129], [47], [126], [153], [128], [154] and [157] are built
		// the same way.
		frameData[constants[147]] = new byte[constants[12]];
		{
			frameData[constants[147]][constants[1]] = (byte) constants[1];
			frameData[constants[147]][constants[0]] = (byte) constants[0];
			frameData[constants[147]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[148]] = new byte[constants[12]];
		{
			frameData[constants[148]][constants[1]] = (byte) constants[1];
			frameData[constants[148]][constants[0]] = (byte) constants[0];
			frameData[constants[148]][constants[18]] = (byte) constants[18];
		}
		// Four slots holding [17], [44], [46], [8]. This is the only frameData row that reaches
		// values [46] and [8].
		frameData[constants[149]] = new byte[constants[45]];
		{
			frameData[constants[149]][constants[1]] = (byte) constants[17];
			frameData[constants[149]][constants[0]] = (byte) constants[44];
			frameData[constants[149]][constants[18]] = (byte) constants[46];
			frameData[constants[149]][constants[12]] = (byte) constants[8];
		}
		frameData[constants[52]] = new byte[constants[12]];
		{
			frameData[constants[52]][constants[1]] = (byte) constants[1];
			frameData[constants[52]][constants[0]] = (byte) constants[0];
			frameData[constants[52]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[150]] = new byte[constants[12]];
		{
			frameData[constants[150]][constants[1]] = (byte) constants[1];
			frameData[constants[150]][constants[0]] = (byte) constants[0];
			frameData[constants[150]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[129]] = new byte[constants[12]];
		{
			frameData[constants[129]][constants[1]] = (byte) constants[1];
			frameData[constants[129]][constants[0]] = (byte) constants[0];
			frameData[constants[129]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[151]] = new byte[constants[45]];
		{
			frameData[constants[151]][constants[1]] = (byte) constants[12];
			frameData[constants[151]][constants[0]] = (byte) constants[45];
			frameData[constants[151]][constants[18]] = (byte) constants[17];
			frameData[constants[151]][constants[12]] = (byte) constants[44];
		}
		frameData[constants[47]] = new byte[constants[12]];
		{
			frameData[constants[47]][constants[1]] = (byte) constants[1];
			frameData[constants[47]][constants[0]] = (byte) constants[0];
			frameData[constants[47]][constants[18]] = (byte) constants[18];
		}
		// Four-slot identity row: each of the slots constants[1], [0], [18] and [12] holds its own
		// constant.
		frameData[constants[152]] = new byte[constants[45]];
		{
			frameData[constants[152]][constants[1]] = (byte) constants[1];
			frameData[constants[152]][constants[0]] = (byte) constants[0];
			frameData[constants[152]][constants[18]] = (byte) constants[18];
			frameData[constants[152]][constants[12]] = (byte) constants[12];
		}
		frameData[constants[126]] = new byte[constants[12]];
		{
			frameData[constants[126]][constants[1]] = (byte) constants[1];
			frameData[constants[126]][constants[0]] = (byte) constants[0];
			frameData[constants[126]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[153]] = new byte[constants[12]];
		{
			frameData[constants[153]][constants[1]] = (byte) constants[1];
			frameData[constants[153]][constants[0]] = (byte) constants[0];
			frameData[constants[153]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[128]] = new byte[constants[12]];
		{
			frameData[constants[128]][constants[1]] = (byte) constants[1];
			frameData[constants[128]][constants[0]] = (byte) constants[0];
			frameData[constants[128]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[154]] = new byte[constants[12]];
		{
			frameData[constants[154]][constants[1]] = (byte) constants[1];
			frameData[constants[154]][constants[0]] = (byte) constants[0];
			frameData[constants[154]][constants[18]] = (byte) constants[18];
		}
		// The rows from here that are allocated with constants[0] and get no writes stay
		// zero-filled. Each still has to be created, because an outer index left unassigned would
		// read as null instead of as an empty row.
		frameData[constants[98]] = new byte[constants[0]];
		frameData[constants[155]] = new byte[constants[0]];
		frameData[constants[156]] = new byte[constants[0]];
		frameData[constants[125]] = new byte[constants[0]];
		frameData[constants[157]] = new byte[constants[12]];
		{
			frameData[constants[157]][constants[1]] = (byte) constants[1];
			frameData[constants[157]][constants[0]] = (byte) constants[0];
			frameData[constants[157]][constants[18]] = (byte) constants[18];
		}
		frameData[constants[158]] = new byte[constants[0]];
		frameData[constants[159]] = new byte[constants[0]];
		// Each value occupies two consecutive slots: [1], [1], [0], [0], [18], [18]. The longer
		// rows that follow extend the same doubling.
		frameData[constants[160]] = new byte[constants[44]];
		{
			frameData[constants[160]][constants[1]] = (byte) constants[1];
			frameData[constants[160]][constants[0]] = (byte) constants[1];
			frameData[constants[160]][constants[18]] = (byte) constants[0];
			frameData[constants[160]][constants[12]] = (byte) constants[0];
			frameData[constants[160]][constants[45]] = (byte) constants[18];
			frameData[constants[160]][constants[17]] = (byte) constants[18];
		}
		// Allocated with length constants[43] so that ten slots fit, from constants[1] through
		// constants[16]. Values run [1], [1], [0], [0], [18], [18], [12], [12], [45], [45].
		// Shrinking the length constant would make the last writes throw during class
		// initialization.
		frameData[constants[161]] = new byte[constants[43]];
		{
			frameData[constants[161]][constants[1]] = (byte) constants[1];
			frameData[constants[161]][constants[0]] = (byte) constants[1];
			frameData[constants[161]][constants[18]] = (byte) constants[0];
			frameData[constants[161]][constants[12]] = (byte) constants[0];
			frameData[constants[161]][constants[45]] = (byte) constants[18];
			frameData[constants[161]][constants[17]] = (byte) constants[18];
			frameData[constants[161]][constants[44]] = (byte) constants[12];
			frameData[constants[161]][constants[46]] = (byte) constants[12];
			frameData[constants[161]][constants[8]] = (byte) constants[45];
			frameData[constants[161]][constants[16]] = (byte) constants[45];
		}
		// The doubled eight-slot pattern [1], [1], [0], [0], [18], [18], [12], [12]. Every
		// frameData row from here through constants[171] repeats it in a separate array, so
		// editing one row's bytes leaves the others unchanged.
		frameData[constants[162]] = new byte[constants[8]];
		{
			frameData[constants[162]][constants[1]] = (byte) constants[1];
			frameData[constants[162]][constants[0]] = (byte) constants[1];
			frameData[constants[162]][constants[18]] = (byte) constants[0];
			frameData[constants[162]][constants[12]] = (byte) constants[0];
			frameData[constants[162]][constants[45]] = (byte) constants[18];
			frameData[constants[162]][constants[17]] = (byte) constants[18];
			frameData[constants[162]][constants[44]] = (byte) constants[12];
			frameData[constants[162]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[63]] = new byte[constants[8]];
		{
			frameData[constants[63]][constants[1]] = (byte) constants[1];
			frameData[constants[63]][constants[0]] = (byte) constants[1];
			frameData[constants[63]][constants[18]] = (byte) constants[0];
			frameData[constants[63]][constants[12]] = (byte) constants[0];
			frameData[constants[63]][constants[45]] = (byte) constants[18];
			frameData[constants[63]][constants[17]] = (byte) constants[18];
			frameData[constants[63]][constants[44]] = (byte) constants[12];
			frameData[constants[63]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[163]] = new byte[constants[8]];
		{
			frameData[constants[163]][constants[1]] = (byte) constants[1];
			frameData[constants[163]][constants[0]] = (byte) constants[1];
			frameData[constants[163]][constants[18]] = (byte) constants[0];
			frameData[constants[163]][constants[12]] = (byte) constants[0];
			frameData[constants[163]][constants[45]] = (byte) constants[18];
			frameData[constants[163]][constants[17]] = (byte) constants[18];
			frameData[constants[163]][constants[44]] = (byte) constants[12];
			frameData[constants[163]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[164]] = new byte[constants[8]];
		{
			frameData[constants[164]][constants[1]] = (byte) constants[1];
			frameData[constants[164]][constants[0]] = (byte) constants[1];
			frameData[constants[164]][constants[18]] = (byte) constants[0];
			frameData[constants[164]][constants[12]] = (byte) constants[0];
			frameData[constants[164]][constants[45]] = (byte) constants[18];
			frameData[constants[164]][constants[17]] = (byte) constants[18];
			frameData[constants[164]][constants[44]] = (byte) constants[12];
			frameData[constants[164]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[165]] = new byte[constants[8]];
		{
			frameData[constants[165]][constants[1]] = (byte) constants[1];
			frameData[constants[165]][constants[0]] = (byte) constants[1];
			frameData[constants[165]][constants[18]] = (byte) constants[0];
			frameData[constants[165]][constants[12]] = (byte) constants[0];
			frameData[constants[165]][constants[45]] = (byte) constants[18];
			frameData[constants[165]][constants[17]] = (byte) constants[18];
			frameData[constants[165]][constants[44]] = (byte) constants[12];
			frameData[constants[165]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[166]] = new byte[constants[8]];
		{
			frameData[constants[166]][constants[1]] = (byte) constants[1];
			frameData[constants[166]][constants[0]] = (byte) constants[1];
			frameData[constants[166]][constants[18]] = (byte) constants[0];
			frameData[constants[166]][constants[12]] = (byte) constants[0];
			frameData[constants[166]][constants[45]] = (byte) constants[18];
			frameData[constants[166]][constants[17]] = (byte) constants[18];
			frameData[constants[166]][constants[44]] = (byte) constants[12];
			frameData[constants[166]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[167]] = new byte[constants[8]];
		{
			frameData[constants[167]][constants[1]] = (byte) constants[1];
			frameData[constants[167]][constants[0]] = (byte) constants[1];
			frameData[constants[167]][constants[18]] = (byte) constants[0];
			frameData[constants[167]][constants[12]] = (byte) constants[0];
			frameData[constants[167]][constants[45]] = (byte) constants[18];
			frameData[constants[167]][constants[17]] = (byte) constants[18];
			frameData[constants[167]][constants[44]] = (byte) constants[12];
			frameData[constants[167]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[168]] = new byte[constants[8]];
		{
			frameData[constants[168]][constants[1]] = (byte) constants[1];
			frameData[constants[168]][constants[0]] = (byte) constants[1];
			frameData[constants[168]][constants[18]] = (byte) constants[0];
			frameData[constants[168]][constants[12]] = (byte) constants[0];
			frameData[constants[168]][constants[45]] = (byte) constants[18];
			frameData[constants[168]][constants[17]] = (byte) constants[18];
			frameData[constants[168]][constants[44]] = (byte) constants[12];
			frameData[constants[168]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[169]] = new byte[constants[8]];
		{
			frameData[constants[169]][constants[1]] = (byte) constants[1];
			frameData[constants[169]][constants[0]] = (byte) constants[1];
			frameData[constants[169]][constants[18]] = (byte) constants[0];
			frameData[constants[169]][constants[12]] = (byte) constants[0];
			frameData[constants[169]][constants[45]] = (byte) constants[18];
			frameData[constants[169]][constants[17]] = (byte) constants[18];
			frameData[constants[169]][constants[44]] = (byte) constants[12];
			frameData[constants[169]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[51]] = new byte[constants[8]];
		{
			frameData[constants[51]][constants[1]] = (byte) constants[1];
			frameData[constants[51]][constants[0]] = (byte) constants[1];
			frameData[constants[51]][constants[18]] = (byte) constants[0];
			frameData[constants[51]][constants[12]] = (byte) constants[0];
			frameData[constants[51]][constants[45]] = (byte) constants[18];
			frameData[constants[51]][constants[17]] = (byte) constants[18];
			frameData[constants[51]][constants[44]] = (byte) constants[12];
			frameData[constants[51]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[170]] = new byte[constants[8]];
		{
			frameData[constants[170]][constants[1]] = (byte) constants[1];
			frameData[constants[170]][constants[0]] = (byte) constants[1];
			frameData[constants[170]][constants[18]] = (byte) constants[0];
			frameData[constants[170]][constants[12]] = (byte) constants[0];
			frameData[constants[170]][constants[45]] = (byte) constants[18];
			frameData[constants[170]][constants[17]] = (byte) constants[18];
			frameData[constants[170]][constants[44]] = (byte) constants[12];
			frameData[constants[170]][constants[46]] = (byte) constants[12];
		}
		frameData[constants[171]] = new byte[constants[8]];
		{
			frameData[constants[171]][constants[1]] = (byte) constants[1];
			frameData[constants[171]][constants[0]] = (byte) constants[1];
			frameData[constants[171]][constants[18]] = (byte) constants[0];
			frameData[constants[171]][constants[12]] = (byte) constants[0];
			frameData[constants[171]][constants[45]] = (byte) constants[18];
			frameData[constants[171]][constants[17]] = (byte) constants[18];
			frameData[constants[171]][constants[44]] = (byte) constants[12];
			frameData[constants[171]][constants[46]] = (byte) constants[12];
		}
		// Two-slot identity rows end the run of filled frameData rows.
		frameData[constants[172]] = new byte[constants[18]];
		{
			frameData[constants[172]][constants[1]] = (byte) constants[1];
			frameData[constants[172]][constants[0]] = (byte) constants[0];
		}
		frameData[constants[173]] = new byte[constants[18]];
		{
			frameData[constants[173]][constants[1]] = (byte) constants[1];
			frameData[constants[173]][constants[0]] = (byte) constants[0];
		}
		// A long run of write-free, zero-filled rows. The outer indices here are not in ascending
		// constant order, so each one must still be below constants[146].
		frameData[constants[174]] = new byte[constants[0]];
		frameData[constants[175]] = new byte[constants[0]];
		frameData[constants[176]] = new byte[constants[0]];
		frameData[constants[177]] = new byte[constants[0]];
		frameData[constants[178]] = new byte[constants[0]];
		frameData[constants[179]] = new byte[constants[0]];
		frameData[constants[144]] = new byte[constants[0]];
		frameData[constants[180]] = new byte[constants[0]];
		frameData[constants[181]] = new byte[constants[0]];
		frameData[constants[182]] = new byte[constants[0]];
		frameData[constants[183]] = new byte[constants[0]];
		frameData[constants[184]] = new byte[constants[0]];
		frameData[constants[185]] = new byte[constants[0]];
		frameData[constants[186]] = new byte[constants[0]];
		frameData[constants[187]] = new byte[constants[0]];
		frameData[constants[188]] = new byte[constants[0]];
		frameData[constants[189]] = new byte[constants[0]];
		frameData[constants[190]] = new byte[constants[0]];
		frameData[constants[191]] = new byte[constants[0]];
		frameData[constants[15]] = new byte[constants[0]];
		frameData[constants[192]] = new byte[constants[0]];
		frameData[constants[193]] = new byte[constants[0]];
		frameData[constants[194]] = new byte[constants[0]];
		frameData[constants[195]] = new byte[constants[0]];
		frameData[constants[196]] = new byte[constants[0]];
		frameData[constants[197]] = new byte[constants[0]];
		frameData[constants[60]] = new byte[constants[0]];
		frameData[constants[198]] = new byte[constants[0]];
		frameData[constants[62]] = new byte[constants[0]];
		frameData[constants[199]] = new byte[constants[0]];
		frameData[constants[97]] = new byte[constants[0]];
		frameData[constants[96]] = new byte[constants[0]];
		frameData[constants[200]] = new byte[constants[0]];
		frameData[constants[65]] = new byte[constants[0]];
		frameData[constants[67]] = new byte[constants[0]];
		frameData[constants[66]] = new byte[constants[0]];
		frameData[constants[69]] = new byte[constants[0]];
		frameData[constants[70]] = new byte[constants[0]];
		frameData[constants[72]] = new byte[constants[0]];
		frameData[constants[100]] = new byte[constants[0]];
		frameData[constants[201]] = new byte[constants[0]];
		frameData[constants[202]] = new byte[constants[0]];
		frameData[constants[203]] = new byte[constants[0]];
		frameData[constants[204]] = new byte[constants[0]];
		frameData[constants[205]] = new byte[constants[0]];
		frameData[constants[13]] = new byte[constants[0]];
		frameData[constants[14]] = new byte[constants[0]];
		frameData[constants[9]] = new byte[constants[0]];
		frameData[constants[50]] = new byte[constants[0]];
		frameData[constants[206]] = new byte[constants[0]];
		frameData[constants[145]] = new byte[constants[0]];
		frameData[constants[106]] = new byte[constants[0]];
		// frameData2 and frameData3 are both sized constants[173]. frameData itself stores a row
		// at outer index constants[173], so frameData is the longer table. An outer index that is
		// valid for frameData is not necessarily valid for the other two.
		frameData2 = new byte[constants[173]][];
		// Every frameData2 row except the last holds the same doubled eight-slot pattern used in
		// the later frameData rows. The rows are separate arrays, not one shared instance, so a
		// change to one row's bytes does not reach the others.
		frameData2[constants[1]] = new byte[constants[8]];
		{
			frameData2[constants[1]][constants[1]] = (byte) constants[1];
			frameData2[constants[1]][constants[0]] = (byte) constants[1];
			frameData2[constants[1]][constants[18]] = (byte) constants[0];
			frameData2[constants[1]][constants[12]] = (byte) constants[0];
			frameData2[constants[1]][constants[45]] = (byte) constants[18];
			frameData2[constants[1]][constants[17]] = (byte) constants[18];
			frameData2[constants[1]][constants[44]] = (byte) constants[12];
			frameData2[constants[1]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[0]] = new byte[constants[8]];
		{
			frameData2[constants[0]][constants[1]] = (byte) constants[1];
			frameData2[constants[0]][constants[0]] = (byte) constants[1];
			frameData2[constants[0]][constants[18]] = (byte) constants[0];
			frameData2[constants[0]][constants[12]] = (byte) constants[0];
			frameData2[constants[0]][constants[45]] = (byte) constants[18];
			frameData2[constants[0]][constants[17]] = (byte) constants[18];
			frameData2[constants[0]][constants[44]] = (byte) constants[12];
			frameData2[constants[0]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[18]] = new byte[constants[8]];
		{
			frameData2[constants[18]][constants[1]] = (byte) constants[1];
			frameData2[constants[18]][constants[0]] = (byte) constants[1];
			frameData2[constants[18]][constants[18]] = (byte) constants[0];
			frameData2[constants[18]][constants[12]] = (byte) constants[0];
			frameData2[constants[18]][constants[45]] = (byte) constants[18];
			frameData2[constants[18]][constants[17]] = (byte) constants[18];
			frameData2[constants[18]][constants[44]] = (byte) constants[12];
			frameData2[constants[18]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[12]] = new byte[constants[8]];
		{
			frameData2[constants[12]][constants[1]] = (byte) constants[1];
			frameData2[constants[12]][constants[0]] = (byte) constants[1];
			frameData2[constants[12]][constants[18]] = (byte) constants[0];
			frameData2[constants[12]][constants[12]] = (byte) constants[0];
			frameData2[constants[12]][constants[45]] = (byte) constants[18];
			frameData2[constants[12]][constants[17]] = (byte) constants[18];
			frameData2[constants[12]][constants[44]] = (byte) constants[12];
			frameData2[constants[12]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[45]] = new byte[constants[8]];
		{
			frameData2[constants[45]][constants[1]] = (byte) constants[1];
			frameData2[constants[45]][constants[0]] = (byte) constants[1];
			frameData2[constants[45]][constants[18]] = (byte) constants[0];
			frameData2[constants[45]][constants[12]] = (byte) constants[0];
			frameData2[constants[45]][constants[45]] = (byte) constants[18];
			frameData2[constants[45]][constants[17]] = (byte) constants[18];
			frameData2[constants[45]][constants[44]] = (byte) constants[12];
			frameData2[constants[45]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[17]] = new byte[constants[8]];
		{
			frameData2[constants[17]][constants[1]] = (byte) constants[1];
			frameData2[constants[17]][constants[0]] = (byte) constants[1];
			frameData2[constants[17]][constants[18]] = (byte) constants[0];
			frameData2[constants[17]][constants[12]] = (byte) constants[0];
			frameData2[constants[17]][constants[45]] = (byte) constants[18];
			frameData2[constants[17]][constants[17]] = (byte) constants[18];
			frameData2[constants[17]][constants[44]] = (byte) constants[12];
			frameData2[constants[17]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[44]] = new byte[constants[8]];
		{
			frameData2[constants[44]][constants[1]] = (byte) constants[1];
			frameData2[constants[44]][constants[0]] = (byte) constants[1];
			frameData2[constants[44]][constants[18]] = (byte) constants[0];
			frameData2[constants[44]][constants[12]] = (byte) constants[0];
			frameData2[constants[44]][constants[45]] = (byte) constants[18];
			frameData2[constants[44]][constants[17]] = (byte) constants[18];
			frameData2[constants[44]][constants[44]] = (byte) constants[12];
			frameData2[constants[44]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[46]] = new byte[constants[8]];
		{
			frameData2[constants[46]][constants[1]] = (byte) constants[1];
			frameData2[constants[46]][constants[0]] = (byte) constants[1];
			frameData2[constants[46]][constants[18]] = (byte) constants[0];
			frameData2[constants[46]][constants[12]] = (byte) constants[0];
			frameData2[constants[46]][constants[45]] = (byte) constants[18];
			frameData2[constants[46]][constants[17]] = (byte) constants[18];
			frameData2[constants[46]][constants[44]] = (byte) constants[12];
			frameData2[constants[46]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[8]] = new byte[constants[8]];
		{
			frameData2[constants[8]][constants[1]] = (byte) constants[1];
			frameData2[constants[8]][constants[0]] = (byte) constants[1];
			frameData2[constants[8]][constants[18]] = (byte) constants[0];
			frameData2[constants[8]][constants[12]] = (byte) constants[0];
			frameData2[constants[8]][constants[45]] = (byte) constants[18];
			frameData2[constants[8]][constants[17]] = (byte) constants[18];
			frameData2[constants[8]][constants[44]] = (byte) constants[12];
			frameData2[constants[8]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[16]] = new byte[constants[8]];
		{
			frameData2[constants[16]][constants[1]] = (byte) constants[1];
			frameData2[constants[16]][constants[0]] = (byte) constants[1];
			frameData2[constants[16]][constants[18]] = (byte) constants[0];
			frameData2[constants[16]][constants[12]] = (byte) constants[0];
			frameData2[constants[16]][constants[45]] = (byte) constants[18];
			frameData2[constants[16]][constants[17]] = (byte) constants[18];
			frameData2[constants[16]][constants[44]] = (byte) constants[12];
			frameData2[constants[16]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[43]] = new byte[constants[8]];
		{
			frameData2[constants[43]][constants[1]] = (byte) constants[1];
			frameData2[constants[43]][constants[0]] = (byte) constants[1];
			frameData2[constants[43]][constants[18]] = (byte) constants[0];
			frameData2[constants[43]][constants[12]] = (byte) constants[0];
			frameData2[constants[43]][constants[45]] = (byte) constants[18];
			frameData2[constants[43]][constants[17]] = (byte) constants[18];
			frameData2[constants[43]][constants[44]] = (byte) constants[12];
			frameData2[constants[43]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[140]] = new byte[constants[8]];
		{
			frameData2[constants[140]][constants[1]] = (byte) constants[1];
			frameData2[constants[140]][constants[0]] = (byte) constants[1];
			frameData2[constants[140]][constants[18]] = (byte) constants[0];
			frameData2[constants[140]][constants[12]] = (byte) constants[0];
			frameData2[constants[140]][constants[45]] = (byte) constants[18];
			frameData2[constants[140]][constants[17]] = (byte) constants[18];
			frameData2[constants[140]][constants[44]] = (byte) constants[12];
			frameData2[constants[140]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[54]] = new byte[constants[8]];
		{
			frameData2[constants[54]][constants[1]] = (byte) constants[1];
			frameData2[constants[54]][constants[0]] = (byte) constants[1];
			frameData2[constants[54]][constants[18]] = (byte) constants[0];
			frameData2[constants[54]][constants[12]] = (byte) constants[0];
			frameData2[constants[54]][constants[45]] = (byte) constants[18];
			frameData2[constants[54]][constants[17]] = (byte) constants[18];
			frameData2[constants[54]][constants[44]] = (byte) constants[12];
			frameData2[constants[54]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[111]] = new byte[constants[8]];
		{
			frameData2[constants[111]][constants[1]] = (byte) constants[1];
			frameData2[constants[111]][constants[0]] = (byte) constants[1];
			frameData2[constants[111]][constants[18]] = (byte) constants[0];
			frameData2[constants[111]][constants[12]] = (byte) constants[0];
			frameData2[constants[111]][constants[45]] = (byte) constants[18];
			frameData2[constants[111]][constants[17]] = (byte) constants[18];
			frameData2[constants[111]][constants[44]] = (byte) constants[12];
			frameData2[constants[111]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[118]] = new byte[constants[8]];
		{
			frameData2[constants[118]][constants[1]] = (byte) constants[1];
			frameData2[constants[118]][constants[0]] = (byte) constants[1];
			frameData2[constants[118]][constants[18]] = (byte) constants[0];
			frameData2[constants[118]][constants[12]] = (byte) constants[0];
			frameData2[constants[118]][constants[45]] = (byte) constants[18];
			frameData2[constants[118]][constants[17]] = (byte) constants[18];
			frameData2[constants[118]][constants[44]] = (byte) constants[12];
			frameData2[constants[118]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[53]] = new byte[constants[8]];
		{
			frameData2[constants[53]][constants[1]] = (byte) constants[1];
			frameData2[constants[53]][constants[0]] = (byte) constants[1];
			frameData2[constants[53]][constants[18]] = (byte) constants[0];
			frameData2[constants[53]][constants[12]] = (byte) constants[0];
			frameData2[constants[53]][constants[45]] = (byte) constants[18];
			frameData2[constants[53]][constants[17]] = (byte) constants[18];
			frameData2[constants[53]][constants[44]] = (byte) constants[12];
			frameData2[constants[53]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[49]] = new byte[constants[8]];
		{
			frameData2[constants[49]][constants[1]] = (byte) constants[1];
			frameData2[constants[49]][constants[0]] = (byte) constants[1];
			frameData2[constants[49]][constants[18]] = (byte) constants[0];
			frameData2[constants[49]][constants[12]] = (byte) constants[0];
			frameData2[constants[49]][constants[45]] = (byte) constants[18];
			frameData2[constants[49]][constants[17]] = (byte) constants[18];
			frameData2[constants[49]][constants[44]] = (byte) constants[12];
			frameData2[constants[49]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[147]] = new byte[constants[8]];
		{
			frameData2[constants[147]][constants[1]] = (byte) constants[1];
			frameData2[constants[147]][constants[0]] = (byte) constants[1];
			frameData2[constants[147]][constants[18]] = (byte) constants[0];
			frameData2[constants[147]][constants[12]] = (byte) constants[0];
			frameData2[constants[147]][constants[45]] = (byte) constants[18];
			frameData2[constants[147]][constants[17]] = (byte) constants[18];
			frameData2[constants[147]][constants[44]] = (byte) constants[12];
			frameData2[constants[147]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[148]] = new byte[constants[8]];
		{
			frameData2[constants[148]][constants[1]] = (byte) constants[1];
			frameData2[constants[148]][constants[0]] = (byte) constants[1];
			frameData2[constants[148]][constants[18]] = (byte) constants[0];
			frameData2[constants[148]][constants[12]] = (byte) constants[0];
			frameData2[constants[148]][constants[45]] = (byte) constants[18];
			frameData2[constants[148]][constants[17]] = (byte) constants[18];
			frameData2[constants[148]][constants[44]] = (byte) constants[12];
			frameData2[constants[148]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[149]] = new byte[constants[8]];
		{
			frameData2[constants[149]][constants[1]] = (byte) constants[1];
			frameData2[constants[149]][constants[0]] = (byte) constants[1];
			frameData2[constants[149]][constants[18]] = (byte) constants[0];
			frameData2[constants[149]][constants[12]] = (byte) constants[0];
			frameData2[constants[149]][constants[45]] = (byte) constants[18];
			frameData2[constants[149]][constants[17]] = (byte) constants[18];
			frameData2[constants[149]][constants[44]] = (byte) constants[12];
			frameData2[constants[149]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[52]] = new byte[constants[8]];
		{
			frameData2[constants[52]][constants[1]] = (byte) constants[1];
			frameData2[constants[52]][constants[0]] = (byte) constants[1];
			frameData2[constants[52]][constants[18]] = (byte) constants[0];
			frameData2[constants[52]][constants[12]] = (byte) constants[0];
			frameData2[constants[52]][constants[45]] = (byte) constants[18];
			frameData2[constants[52]][constants[17]] = (byte) constants[18];
			frameData2[constants[52]][constants[44]] = (byte) constants[12];
			frameData2[constants[52]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[150]] = new byte[constants[8]];
		{
			frameData2[constants[150]][constants[1]] = (byte) constants[1];
			frameData2[constants[150]][constants[0]] = (byte) constants[1];
			frameData2[constants[150]][constants[18]] = (byte) constants[0];
			frameData2[constants[150]][constants[12]] = (byte) constants[0];
			frameData2[constants[150]][constants[45]] = (byte) constants[18];
			frameData2[constants[150]][constants[17]] = (byte) constants[18];
			frameData2[constants[150]][constants[44]] = (byte) constants[12];
			frameData2[constants[150]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[129]] = new byte[constants[8]];
		{
			frameData2[constants[129]][constants[1]] = (byte) constants[1];
			frameData2[constants[129]][constants[0]] = (byte) constants[1];
			frameData2[constants[129]][constants[18]] = (byte) constants[0];
			frameData2[constants[129]][constants[12]] = (byte) constants[0];
			frameData2[constants[129]][constants[45]] = (byte) constants[18];
			frameData2[constants[129]][constants[17]] = (byte) constants[18];
			frameData2[constants[129]][constants[44]] = (byte) constants[12];
			frameData2[constants[129]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[151]] = new byte[constants[8]];
		{
			frameData2[constants[151]][constants[1]] = (byte) constants[1];
			frameData2[constants[151]][constants[0]] = (byte) constants[1];
			frameData2[constants[151]][constants[18]] = (byte) constants[0];
			frameData2[constants[151]][constants[12]] = (byte) constants[0];
			frameData2[constants[151]][constants[45]] = (byte) constants[18];
			frameData2[constants[151]][constants[17]] = (byte) constants[18];
			frameData2[constants[151]][constants[44]] = (byte) constants[12];
			frameData2[constants[151]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[47]] = new byte[constants[8]];
		{
			frameData2[constants[47]][constants[1]] = (byte) constants[1];
			frameData2[constants[47]][constants[0]] = (byte) constants[1];
			frameData2[constants[47]][constants[18]] = (byte) constants[0];
			frameData2[constants[47]][constants[12]] = (byte) constants[0];
			frameData2[constants[47]][constants[45]] = (byte) constants[18];
			frameData2[constants[47]][constants[17]] = (byte) constants[18];
			frameData2[constants[47]][constants[44]] = (byte) constants[12];
			frameData2[constants[47]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[152]] = new byte[constants[8]];
		{
			frameData2[constants[152]][constants[1]] = (byte) constants[1];
			frameData2[constants[152]][constants[0]] = (byte) constants[1];
			frameData2[constants[152]][constants[18]] = (byte) constants[0];
			frameData2[constants[152]][constants[12]] = (byte) constants[0];
			frameData2[constants[152]][constants[45]] = (byte) constants[18];
			frameData2[constants[152]][constants[17]] = (byte) constants[18];
			frameData2[constants[152]][constants[44]] = (byte) constants[12];
			frameData2[constants[152]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[126]] = new byte[constants[8]];
		{
			frameData2[constants[126]][constants[1]] = (byte) constants[1];
			frameData2[constants[126]][constants[0]] = (byte) constants[1];
			frameData2[constants[126]][constants[18]] = (byte) constants[0];
			frameData2[constants[126]][constants[12]] = (byte) constants[0];
			frameData2[constants[126]][constants[45]] = (byte) constants[18];
			frameData2[constants[126]][constants[17]] = (byte) constants[18];
			frameData2[constants[126]][constants[44]] = (byte) constants[12];
			frameData2[constants[126]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[153]] = new byte[constants[8]];
		{
			frameData2[constants[153]][constants[1]] = (byte) constants[1];
			frameData2[constants[153]][constants[0]] = (byte) constants[1];
			frameData2[constants[153]][constants[18]] = (byte) constants[0];
			frameData2[constants[153]][constants[12]] = (byte) constants[0];
			frameData2[constants[153]][constants[45]] = (byte) constants[18];
			frameData2[constants[153]][constants[17]] = (byte) constants[18];
			frameData2[constants[153]][constants[44]] = (byte) constants[12];
			frameData2[constants[153]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[128]] = new byte[constants[8]];
		{
			frameData2[constants[128]][constants[1]] = (byte) constants[1];
			frameData2[constants[128]][constants[0]] = (byte) constants[1];
			frameData2[constants[128]][constants[18]] = (byte) constants[0];
			frameData2[constants[128]][constants[12]] = (byte) constants[0];
			frameData2[constants[128]][constants[45]] = (byte) constants[18];
			frameData2[constants[128]][constants[17]] = (byte) constants[18];
			frameData2[constants[128]][constants[44]] = (byte) constants[12];
			frameData2[constants[128]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[154]] = new byte[constants[8]];
		{
			frameData2[constants[154]][constants[1]] = (byte) constants[1];
			frameData2[constants[154]][constants[0]] = (byte) constants[1];
			frameData2[constants[154]][constants[18]] = (byte) constants[0];
			frameData2[constants[154]][constants[12]] = (byte) constants[0];
			frameData2[constants[154]][constants[45]] = (byte) constants[18];
			frameData2[constants[154]][constants[17]] = (byte) constants[18];
			frameData2[constants[154]][constants[44]] = (byte) constants[12];
			frameData2[constants[154]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[98]] = new byte[constants[8]];
		{
			frameData2[constants[98]][constants[1]] = (byte) constants[1];
			frameData2[constants[98]][constants[0]] = (byte) constants[1];
			frameData2[constants[98]][constants[18]] = (byte) constants[0];
			frameData2[constants[98]][constants[12]] = (byte) constants[0];
			frameData2[constants[98]][constants[45]] = (byte) constants[18];
			frameData2[constants[98]][constants[17]] = (byte) constants[18];
			frameData2[constants[98]][constants[44]] = (byte) constants[12];
			frameData2[constants[98]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[155]] = new byte[constants[8]];
		{
			frameData2[constants[155]][constants[1]] = (byte) constants[1];
			frameData2[constants[155]][constants[0]] = (byte) constants[1];
			frameData2[constants[155]][constants[18]] = (byte) constants[0];
			frameData2[constants[155]][constants[12]] = (byte) constants[0];
			frameData2[constants[155]][constants[45]] = (byte) constants[18];
			frameData2[constants[155]][constants[17]] = (byte) constants[18];
			frameData2[constants[155]][constants[44]] = (byte) constants[12];
			frameData2[constants[155]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[156]] = new byte[constants[8]];
		{
			frameData2[constants[156]][constants[1]] = (byte) constants[1];
			frameData2[constants[156]][constants[0]] = (byte) constants[1];
			frameData2[constants[156]][constants[18]] = (byte) constants[0];
			frameData2[constants[156]][constants[12]] = (byte) constants[0];
			frameData2[constants[156]][constants[45]] = (byte) constants[18];
			frameData2[constants[156]][constants[17]] = (byte) constants[18];
			frameData2[constants[156]][constants[44]] = (byte) constants[12];
			frameData2[constants[156]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[125]] = new byte[constants[8]];
		{
			frameData2[constants[125]][constants[1]] = (byte) constants[1];
			frameData2[constants[125]][constants[0]] = (byte) constants[1];
			frameData2[constants[125]][constants[18]] = (byte) constants[0];
			frameData2[constants[125]][constants[12]] = (byte) constants[0];
			frameData2[constants[125]][constants[45]] = (byte) constants[18];
			frameData2[constants[125]][constants[17]] = (byte) constants[18];
			frameData2[constants[125]][constants[44]] = (byte) constants[12];
			frameData2[constants[125]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[157]] = new byte[constants[8]];
		{
			frameData2[constants[157]][constants[1]] = (byte) constants[1];
			frameData2[constants[157]][constants[0]] = (byte) constants[1];
			frameData2[constants[157]][constants[18]] = (byte) constants[0];
			frameData2[constants[157]][constants[12]] = (byte) constants[0];
			frameData2[constants[157]][constants[45]] = (byte) constants[18];
			frameData2[constants[157]][constants[17]] = (byte) constants[18];
			frameData2[constants[157]][constants[44]] = (byte) constants[12];
			frameData2[constants[157]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[158]] = new byte[constants[8]];
		{
			frameData2[constants[158]][constants[1]] = (byte) constants[1];
			frameData2[constants[158]][constants[0]] = (byte) constants[1];
			frameData2[constants[158]][constants[18]] = (byte) constants[0];
			frameData2[constants[158]][constants[12]] = (byte) constants[0];
			frameData2[constants[158]][constants[45]] = (byte) constants[18];
			frameData2[constants[158]][constants[17]] = (byte) constants[18];
			frameData2[constants[158]][constants[44]] = (byte) constants[12];
			frameData2[constants[158]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[159]] = new byte[constants[8]];
		{
			frameData2[constants[159]][constants[1]] = (byte) constants[1];
			frameData2[constants[159]][constants[0]] = (byte) constants[1];
			frameData2[constants[159]][constants[18]] = (byte) constants[0];
			frameData2[constants[159]][constants[12]] = (byte) constants[0];
			frameData2[constants[159]][constants[45]] = (byte) constants[18];
			frameData2[constants[159]][constants[17]] = (byte) constants[18];
			frameData2[constants[159]][constants[44]] = (byte) constants[12];
			frameData2[constants[159]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[160]] = new byte[constants[8]];
		{
			frameData2[constants[160]][constants[1]] = (byte) constants[1];
			frameData2[constants[160]][constants[0]] = (byte) constants[1];
			frameData2[constants[160]][constants[18]] = (byte) constants[0];
			frameData2[constants[160]][constants[12]] = (byte) constants[0];
			frameData2[constants[160]][constants[45]] = (byte) constants[18];
			frameData2[constants[160]][constants[17]] = (byte) constants[18];
			frameData2[constants[160]][constants[44]] = (byte) constants[12];
			frameData2[constants[160]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[161]] = new byte[constants[8]];
		{
			frameData2[constants[161]][constants[1]] = (byte) constants[1];
			frameData2[constants[161]][constants[0]] = (byte) constants[1];
			frameData2[constants[161]][constants[18]] = (byte) constants[0];
			frameData2[constants[161]][constants[12]] = (byte) constants[0];
			frameData2[constants[161]][constants[45]] = (byte) constants[18];
			frameData2[constants[161]][constants[17]] = (byte) constants[18];
			frameData2[constants[161]][constants[44]] = (byte) constants[12];
			frameData2[constants[161]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[162]] = new byte[constants[8]];
		{
			frameData2[constants[162]][constants[1]] = (byte) constants[1];
			frameData2[constants[162]][constants[0]] = (byte) constants[1];
			frameData2[constants[162]][constants[18]] = (byte) constants[0];
			frameData2[constants[162]][constants[12]] = (byte) constants[0];
			frameData2[constants[162]][constants[45]] = (byte) constants[18];
			frameData2[constants[162]][constants[17]] = (byte) constants[18];
			frameData2[constants[162]][constants[44]] = (byte) constants[12];
			frameData2[constants[162]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[63]] = new byte[constants[8]];
		{
			frameData2[constants[63]][constants[1]] = (byte) constants[1];
			frameData2[constants[63]][constants[0]] = (byte) constants[1];
			frameData2[constants[63]][constants[18]] = (byte) constants[0];
			frameData2[constants[63]][constants[12]] = (byte) constants[0];
			frameData2[constants[63]][constants[45]] = (byte) constants[18];
			frameData2[constants[63]][constants[17]] = (byte) constants[18];
			frameData2[constants[63]][constants[44]] = (byte) constants[12];
			frameData2[constants[63]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[163]] = new byte[constants[8]];
		{
			frameData2[constants[163]][constants[1]] = (byte) constants[1];
			frameData2[constants[163]][constants[0]] = (byte) constants[1];
			frameData2[constants[163]][constants[18]] = (byte) constants[0];
			frameData2[constants[163]][constants[12]] = (byte) constants[0];
			frameData2[constants[163]][constants[45]] = (byte) constants[18];
			frameData2[constants[163]][constants[17]] = (byte) constants[18];
			frameData2[constants[163]][constants[44]] = (byte) constants[12];
			frameData2[constants[163]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[164]] = new byte[constants[8]];
		{
			frameData2[constants[164]][constants[1]] = (byte) constants[1];
			frameData2[constants[164]][constants[0]] = (byte) constants[1];
			frameData2[constants[164]][constants[18]] = (byte) constants[0];
			frameData2[constants[164]][constants[12]] = (byte) constants[0];
			frameData2[constants[164]][constants[45]] = (byte) constants[18];
			frameData2[constants[164]][constants[17]] = (byte) constants[18];
			frameData2[constants[164]][constants[44]] = (byte) constants[12];
			frameData2[constants[164]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[165]] = new byte[constants[8]];
		{
			frameData2[constants[165]][constants[1]] = (byte) constants[1];
			frameData2[constants[165]][constants[0]] = (byte) constants[1];
			frameData2[constants[165]][constants[18]] = (byte) constants[0];
			frameData2[constants[165]][constants[12]] = (byte) constants[0];
			frameData2[constants[165]][constants[45]] = (byte) constants[18];
			frameData2[constants[165]][constants[17]] = (byte) constants[18];
			frameData2[constants[165]][constants[44]] = (byte) constants[12];
			frameData2[constants[165]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[166]] = new byte[constants[8]];
		{
			frameData2[constants[166]][constants[1]] = (byte) constants[1];
			frameData2[constants[166]][constants[0]] = (byte) constants[1];
			frameData2[constants[166]][constants[18]] = (byte) constants[0];
			frameData2[constants[166]][constants[12]] = (byte) constants[0];
			frameData2[constants[166]][constants[45]] = (byte) constants[18];
			frameData2[constants[166]][constants[17]] = (byte) constants[18];
			frameData2[constants[166]][constants[44]] = (byte) constants[12];
			frameData2[constants[166]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[167]] = new byte[constants[8]];
		{
			frameData2[constants[167]][constants[1]] = (byte) constants[1];
			frameData2[constants[167]][constants[0]] = (byte) constants[1];
			frameData2[constants[167]][constants[18]] = (byte) constants[0];
			frameData2[constants[167]][constants[12]] = (byte) constants[0];
			frameData2[constants[167]][constants[45]] = (byte) constants[18];
			frameData2[constants[167]][constants[17]] = (byte) constants[18];
			frameData2[constants[167]][constants[44]] = (byte) constants[12];
			frameData2[constants[167]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[168]] = new byte[constants[8]];
		{
			frameData2[constants[168]][constants[1]] = (byte) constants[1];
			frameData2[constants[168]][constants[0]] = (byte) constants[1];
			frameData2[constants[168]][constants[18]] = (byte) constants[0];
			frameData2[constants[168]][constants[12]] = (byte) constants[0];
			frameData2[constants[168]][constants[45]] = (byte) constants[18];
			frameData2[constants[168]][constants[17]] = (byte) constants[18];
			frameData2[constants[168]][constants[44]] = (byte) constants[12];
			frameData2[constants[168]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[169]] = new byte[constants[8]];
		{
			frameData2[constants[169]][constants[1]] = (byte) constants[1];
			frameData2[constants[169]][constants[0]] = (byte) constants[1];
			frameData2[constants[169]][constants[18]] = (byte) constants[0];
			frameData2[constants[169]][constants[12]] = (byte) constants[0];
			frameData2[constants[169]][constants[45]] = (byte) constants[18];
			frameData2[constants[169]][constants[17]] = (byte) constants[18];
			frameData2[constants[169]][constants[44]] = (byte) constants[12];
			frameData2[constants[169]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[51]] = new byte[constants[8]];
		{
			frameData2[constants[51]][constants[1]] = (byte) constants[1];
			frameData2[constants[51]][constants[0]] = (byte) constants[1];
			frameData2[constants[51]][constants[18]] = (byte) constants[0];
			frameData2[constants[51]][constants[12]] = (byte) constants[0];
			frameData2[constants[51]][constants[45]] = (byte) constants[18];
			frameData2[constants[51]][constants[17]] = (byte) constants[18];
			frameData2[constants[51]][constants[44]] = (byte) constants[12];
			frameData2[constants[51]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[170]] = new byte[constants[8]];
		{
			frameData2[constants[170]][constants[1]] = (byte) constants[1];
			frameData2[constants[170]][constants[0]] = (byte) constants[1];
			frameData2[constants[170]][constants[18]] = (byte) constants[0];
			frameData2[constants[170]][constants[12]] = (byte) constants[0];
			frameData2[constants[170]][constants[45]] = (byte) constants[18];
			frameData2[constants[170]][constants[17]] = (byte) constants[18];
			frameData2[constants[170]][constants[44]] = (byte) constants[12];
			frameData2[constants[170]][constants[46]] = (byte) constants[12];
		}
		frameData2[constants[171]] = new byte[constants[8]];
		{
			frameData2[constants[171]][constants[1]] = (byte) constants[1];
			frameData2[constants[171]][constants[0]] = (byte) constants[1];
			frameData2[constants[171]][constants[18]] = (byte) constants[0];
			frameData2[constants[171]][constants[12]] = (byte) constants[0];
			frameData2[constants[171]][constants[45]] = (byte) constants[18];
			frameData2[constants[171]][constants[17]] = (byte) constants[18];
			frameData2[constants[171]][constants[44]] = (byte) constants[12];
			frameData2[constants[171]][constants[46]] = (byte) constants[12];
		}
		// The final frameData2 row has no writes and is zero-filled, matching the write-free row
		// at the same outer index in frameData3.
		frameData2[constants[172]] = new byte[constants[0]];
		// frameData3 uses the same outer length and the same outer indices as frameData2. A given
		// index selects corresponding rows in both tables, though the rows differ in length and
		// content.
		frameData3 = new byte[constants[173]][];
		// Five slots holding [17], [45], [12], [18], [0]. The rows at constants[46], [8], [16] and
		// [140] repeat this sequence.
		frameData3[constants[1]] = new byte[constants[17]];
		{
			frameData3[constants[1]][constants[1]] = (byte) constants[17];
			frameData3[constants[1]][constants[0]] = (byte) constants[45];
			frameData3[constants[1]][constants[18]] = (byte) constants[12];
			frameData3[constants[1]][constants[12]] = (byte) constants[18];
			frameData3[constants[1]][constants[45]] = (byte) constants[0];
		}
		// These rows are allocated with constants[1] and receive no writes. Row lengths differ
		// across all three tables, so any reader has to keep its slot index below the row's
		// length.
		frameData3[constants[0]] = new byte[constants[1]];
		frameData3[constants[18]] = new byte[constants[1]];
		frameData3[constants[12]] = new byte[constants[1]];
		frameData3[constants[45]] = new byte[constants[1]];
		frameData3[constants[17]] = new byte[constants[1]];
		frameData3[constants[44]] = new byte[constants[1]];
		frameData3[constants[46]] = new byte[constants[17]];
		{
			frameData3[constants[46]][constants[1]] = (byte) constants[17];
			frameData3[constants[46]][constants[0]] = (byte) constants[45];
			frameData3[constants[46]][constants[18]] = (byte) constants[12];
			frameData3[constants[46]][constants[12]] = (byte) constants[18];
			frameData3[constants[46]][constants[45]] = (byte) constants[0];
		}
		frameData3[constants[8]] = new byte[constants[17]];
		{
			frameData3[constants[8]][constants[1]] = (byte) constants[17];
			frameData3[constants[8]][constants[0]] = (byte) constants[45];
			frameData3[constants[8]][constants[18]] = (byte) constants[12];
			frameData3[constants[8]][constants[12]] = (byte) constants[18];
			frameData3[constants[8]][constants[45]] = (byte) constants[0];
		}
		frameData3[constants[16]] = new byte[constants[17]];
		{
			frameData3[constants[16]][constants[1]] = (byte) constants[17];
			frameData3[constants[16]][constants[0]] = (byte) constants[45];
			frameData3[constants[16]][constants[18]] = (byte) constants[12];
			frameData3[constants[16]][constants[12]] = (byte) constants[18];
			frameData3[constants[16]][constants[45]] = (byte) constants[0];
		}
		frameData3[constants[43]] = new byte[constants[1]];
		frameData3[constants[140]] = new byte[constants[17]];
		{
			frameData3[constants[140]][constants[1]] = (byte) constants[17];
			frameData3[constants[140]][constants[0]] = (byte) constants[45];
			frameData3[constants[140]][constants[18]] = (byte) constants[12];
			frameData3[constants[140]][constants[12]] = (byte) constants[18];
			frameData3[constants[140]][constants[45]] = (byte) constants[0];
		}
		frameData3[constants[54]] = new byte[constants[1]];
		frameData3[constants[111]] = new byte[constants[1]];
		frameData3[constants[118]] = new byte[constants[1]];
		frameData3[constants[53]] = new byte[constants[1]];
		frameData3[constants[49]] = new byte[constants[1]];
		frameData3[constants[147]] = new byte[constants[1]];
		frameData3[constants[148]] = new byte[constants[1]];
		frameData3[constants[149]] = new byte[constants[1]];
		frameData3[constants[52]] = new byte[constants[1]];
		frameData3[constants[150]] = new byte[constants[1]];
		frameData3[constants[129]] = new byte[constants[1]];
		frameData3[constants[151]] = new byte[constants[1]];
		frameData3[constants[47]] = new byte[constants[1]];
		frameData3[constants[152]] = new byte[constants[1]];
		frameData3[constants[126]] = new byte[constants[1]];
		frameData3[constants[153]] = new byte[constants[1]];
		frameData3[constants[128]] = new byte[constants[1]];
		frameData3[constants[154]] = new byte[constants[1]];
		frameData3[constants[98]] = new byte[constants[1]];
		frameData3[constants[155]] = new byte[constants[1]];
		frameData3[constants[156]] = new byte[constants[1]];
		frameData3[constants[125]] = new byte[constants[1]];
		frameData3[constants[157]] = new byte[constants[1]];
		frameData3[constants[158]] = new byte[constants[1]];
		frameData3[constants[159]] = new byte[constants[1]];
		frameData3[constants[160]] = new byte[constants[1]];
		frameData3[constants[161]] = new byte[constants[1]];
		frameData3[constants[162]] = new byte[constants[1]];
		frameData3[constants[63]] = new byte[constants[1]];
		// From constants[163] to constants[171], and at constants[51], frameData3 holds the same
		// doubled eight-slot pattern as frameData and frameData2 at those outer indices.
		frameData3[constants[163]] = new byte[constants[8]];
		{
			frameData3[constants[163]][constants[1]] = (byte) constants[1];
			frameData3[constants[163]][constants[0]] = (byte) constants[1];
			frameData3[constants[163]][constants[18]] = (byte) constants[0];
			frameData3[constants[163]][constants[12]] = (byte) constants[0];
			frameData3[constants[163]][constants[45]] = (byte) constants[18];
			frameData3[constants[163]][constants[17]] = (byte) constants[18];
			frameData3[constants[163]][constants[44]] = (byte) constants[12];
			frameData3[constants[163]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[164]] = new byte[constants[8]];
		{
			frameData3[constants[164]][constants[1]] = (byte) constants[1];
			frameData3[constants[164]][constants[0]] = (byte) constants[1];
			frameData3[constants[164]][constants[18]] = (byte) constants[0];
			frameData3[constants[164]][constants[12]] = (byte) constants[0];
			frameData3[constants[164]][constants[45]] = (byte) constants[18];
			frameData3[constants[164]][constants[17]] = (byte) constants[18];
			frameData3[constants[164]][constants[44]] = (byte) constants[12];
			frameData3[constants[164]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[165]] = new byte[constants[8]];
		{
			frameData3[constants[165]][constants[1]] = (byte) constants[1];
			frameData3[constants[165]][constants[0]] = (byte) constants[1];
			frameData3[constants[165]][constants[18]] = (byte) constants[0];
			frameData3[constants[165]][constants[12]] = (byte) constants[0];
			frameData3[constants[165]][constants[45]] = (byte) constants[18];
			frameData3[constants[165]][constants[17]] = (byte) constants[18];
			frameData3[constants[165]][constants[44]] = (byte) constants[12];
			frameData3[constants[165]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[166]] = new byte[constants[8]];
		{
			frameData3[constants[166]][constants[1]] = (byte) constants[1];
			frameData3[constants[166]][constants[0]] = (byte) constants[1];
			frameData3[constants[166]][constants[18]] = (byte) constants[0];
			frameData3[constants[166]][constants[12]] = (byte) constants[0];
			frameData3[constants[166]][constants[45]] = (byte) constants[18];
			frameData3[constants[166]][constants[17]] = (byte) constants[18];
			frameData3[constants[166]][constants[44]] = (byte) constants[12];
			frameData3[constants[166]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[167]] = new byte[constants[8]];
		{
			frameData3[constants[167]][constants[1]] = (byte) constants[1];
			frameData3[constants[167]][constants[0]] = (byte) constants[1];
			frameData3[constants[167]][constants[18]] = (byte) constants[0];
			frameData3[constants[167]][constants[12]] = (byte) constants[0];
			frameData3[constants[167]][constants[45]] = (byte) constants[18];
			frameData3[constants[167]][constants[17]] = (byte) constants[18];
			frameData3[constants[167]][constants[44]] = (byte) constants[12];
			frameData3[constants[167]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[168]] = new byte[constants[8]];
		{
			frameData3[constants[168]][constants[1]] = (byte) constants[1];
			frameData3[constants[168]][constants[0]] = (byte) constants[1];
			frameData3[constants[168]][constants[18]] = (byte) constants[0];
			frameData3[constants[168]][constants[12]] = (byte) constants[0];
			frameData3[constants[168]][constants[45]] = (byte) constants[18];
			frameData3[constants[168]][constants[17]] = (byte) constants[18];
			frameData3[constants[168]][constants[44]] = (byte) constants[12];
			frameData3[constants[168]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[169]] = new byte[constants[8]];
		{
			frameData3[constants[169]][constants[1]] = (byte) constants[1];
			frameData3[constants[169]][constants[0]] = (byte) constants[1];
			frameData3[constants[169]][constants[18]] = (byte) constants[0];
			frameData3[constants[169]][constants[12]] = (byte) constants[0];
			frameData3[constants[169]][constants[45]] = (byte) constants[18];
			frameData3[constants[169]][constants[17]] = (byte) constants[18];
			frameData3[constants[169]][constants[44]] = (byte) constants[12];
			frameData3[constants[169]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[51]] = new byte[constants[8]];
		{
			frameData3[constants[51]][constants[1]] = (byte) constants[1];
			frameData3[constants[51]][constants[0]] = (byte) constants[1];
			frameData3[constants[51]][constants[18]] = (byte) constants[0];
			frameData3[constants[51]][constants[12]] = (byte) constants[0];
			frameData3[constants[51]][constants[45]] = (byte) constants[18];
			frameData3[constants[51]][constants[17]] = (byte) constants[18];
			frameData3[constants[51]][constants[44]] = (byte) constants[12];
			frameData3[constants[51]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[170]] = new byte[constants[8]];
		{
			frameData3[constants[170]][constants[1]] = (byte) constants[1];
			frameData3[constants[170]][constants[0]] = (byte) constants[1];
			frameData3[constants[170]][constants[18]] = (byte) constants[0];
			frameData3[constants[170]][constants[12]] = (byte) constants[0];
			frameData3[constants[170]][constants[45]] = (byte) constants[18];
			frameData3[constants[170]][constants[17]] = (byte) constants[18];
			frameData3[constants[170]][constants[44]] = (byte) constants[12];
			frameData3[constants[170]][constants[46]] = (byte) constants[12];
		}
		frameData3[constants[171]] = new byte[constants[8]];
		{
			frameData3[constants[171]][constants[1]] = (byte) constants[1];
			frameData3[constants[171]][constants[0]] = (byte) constants[1];
			frameData3[constants[171]][constants[18]] = (byte) constants[0];
			frameData3[constants[171]][constants[12]] = (byte) constants[0];
			frameData3[constants[171]][constants[45]] = (byte) constants[18];
			frameData3[constants[171]][constants[17]] = (byte) constants[18];
			frameData3[constants[171]][constants[44]] = (byte) constants[12];
			frameData3[constants[171]][constants[46]] = (byte) constants[12];
		}
		// Last frameData3 row: write-free and zero-filled, like the matching row in frameData2.
		frameData3[constants[172]] = new byte[constants[0]];
	}
}
