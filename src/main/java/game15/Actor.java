/*
 * Models one animated actor of the game world: it keeps a position, a home point, a numeric state
 * and links to a target, a parent and a goal, and update() advances it by one tick. Nearly every
 * index, threshold and frame number is read from the static constants array, which the static
 * block fills by running initLookupKey() and then initConstants() before it builds the byteTable,
 * altFrameData and rowTable frame tables. A tick checks that the current frame can be drawn and
 * applies any deferred damage to target. It then dispatches on state to the fall, idle, attack,
 * hop, follow, drop and pose handlers, eases toward parent or goal in moveTowardTarget() and hands
 * the final state to changeState(). Strikes call applyDamage() on a Unit and spawn FrameAnimation,
 * AnimEffect or HomingMissile effects picked by the template's width, while the paint methods draw
 * the current frame's tile parts from the per-kind Sprites in templates.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class Actor
		extends DisplayList {

	/**
	 * Effect id handed to FrameAnimation and AnimEffect when a strike lands; setSpriteInfo() sets
	 * it. On the FrameAnimation path in animate() and moveTowardTarget() a value equal to
	 * constants[2] is swapped for constants[144]. A negative value skips the AnimEffect path. In
	 * state 3 a negative value with no parent or goal selects the inline attack code in update()
	 * instead of updateState2().
	 */
	private short shortFlag;

	/**
	 * Cooldown for the state-1 bounce. It is set to constants[49] when the actor lands on a cell
	 * with flag bit constants[18] and drops by constants[0] on each in-bounds tick, and a new
	 * bounce is allowed only while it is zero. updateState() and updateBehavior() clear it to
	 * constants[1] when they fling the actor.
	 */
	private int animStep;
	/**
	 * Countdown used by updateState(). reset() loads it with constants[45] and each updateState()
	 * call subtracts constants[0]; the carried and health check there runs only once it is no
	 * longer positive. States 2, 4, 5 and 6 clear it to constants[1] on every tick.
	 */
	private int bufferIndex;
	/**
	 * MenuItem used as the aim point in state 3 when animIndex equals constants[0]. Its x and y
	 * give the aim, and a close-range strike sets its enabled field instead of damaging a Unit.
	 * setOwner() sets it.
	 */
	private MenuItem animator;

	private int animCounter;
	/**
	 * Actor this one closes on in moveTowardTarget() and animate(); setFollow() sets it. It is
	 * cleared when the hit effect fires on arrival and when a dead actor's attack sequence runs
	 * past its end.
	 */
	private Actor parent;

	/**
	 * Created in the constructor. update() runs its state machine only while this is non-null or
	 * the template's flags field is zero.
	 */
	private SyncVector helper;
	/**
	 * Hotspot the constructor places constants[9] above the home point of each actor of kind
	 * constants[7]. Every such construction replaces it and appends the new one to levelInfo.
	 */
	private static Hotspot defaultContext;
	/**
	 * Chooses the aim source in state 3: 0 aims at target and constants[0] aims at animator.
	 * animate() and updateState2() copy direction into it and use it as the cols row of the attack
	 * sequence.
	 */
	private int animIndex;
	/**
	 * Index of the current frame into the template's actors and images arrays. The paint methods
	 * draw it, and update() and canAct() test it against images before doing anything.
	 */
	private int frame;

	public boolean airborne;
	public short columnShort;
	/**
	 * Time stamp taken when updateBehavior() stops a walker at random. State 2 leaves only once
	 * the clock has reached lastMoveTime + lastTick.
	 */
	private long lastMoveTime;
	/**
	 * Position inside the running sequence: an index into the template palette in states 2 and 5
	 * and in updateBehavior(), or into a cols row during attacks.
	 */
	private int sequenceFrame;
	/**
	 * Value update() switches on. Cases 1 to 9 each have a handler; any other value does nothing
	 * in the switch, though moveTowardTarget() and changeState() still run.
	 */
	public int state;
	/**
	 * Random delay drawn by the constructor and added to lastMoveTime in state 2. It is static, so
	 * each new Actor overwrites the value every actor shares.
	 */
	private static long lastTick;
	public boolean activeDirty;

	/**
	 * Set in the cursor branch of updateBehavior() case 4. While set, facing becomes constants[2]
	 * before the horizontal step.
	 */
	private boolean movingRight;

	public boolean active;
	/**
	 * Compared with the clock in state 1 for kinds constants[13] and constants[14]: once more than
	 * 1200 ms have passed since it, state becomes constants[1]. The constructor sets it to 0.
	 */
	private long lastFrameTime;

	/**
	 * Decoded text that initConstants() unpacks, four chars per constant.
	 */
	private static String lookupKey;
	public int bodyHeight;
	public boolean hasSelectionRing;
	public boolean locked;
	public int count;
	/**
	 * Overloaded counter. In state 1 it is the horizontal speed added to posX each tick. In state
	 * 3 it counts the ticks of an attack approach, and more than constants[54] of them force the
	 * strike.
	 */
	public int capacity;

	/**
	 * Divided by constants[18] to push strike effects sideways from posX in state 3. barHeight
	 * plays the same part vertically for some widths.
	 */
	public int barWidth;
	public boolean enabled;

	public int kind;
	public int height;
	public boolean dead;

	/**
	 * Per-kind sprite templates indexed by kind; getType() returns this actor's entry. The
	 * constructor gives a kind a placeholder images array the first time an actor of that kind is
	 * built.
	 */
	public static Sprites[] templates;

	public int barHeight;
	/**
	 * Horizontal sign, used as a multiplier in posX += d * facing and compared with constants[0]
	 * and constants[2]. Its initializer reads constants, which the static block has filled before
	 * any instance can exist.
	 */
	public int facing = constants[0];
	private boolean dirty;
	private int frameCounter;

	/**
	 * Frame rows read by getFrameByte(), one slot per kind at index kind - constants[3].
	 */
	private static byte[][] byteTable;
	/**
	 * Set to constants[2] whenever updateBehavior() applies a vertical step in case 4.
	 */
	private byte flag;

	/**
	 * Vertical direction multiplier in updateBehavior(). It becomes constants[2] once posY passes
	 * homeY + constants[47] and constants[0] once posY falls below homeY minus a margin that
	 * changes with the game frame, so the actor oscillates between those two limits.
	 */
	private int dirY;
	public short spanShort;
	public int stride;
	/**
	 * Unit tracked by the second branch of updateBehavior() case 4. Its mode and its distance from
	 * this actor decide the speed and heading there.
	 */
	public Unit cursor;

	public int stage;
	/**
	 * Frame rows read by frameAt() in state 9, indexed by kind - constants[3].
	 */
	private static byte[][] rowTable;
	/**
	 * Frame rows read by readAltFrame() when an actor is reset after leaving the playfield in
	 * state 1.
	 */
	private static byte[][] altFrameData;
	/**
	 * Current position in world units. The constructor sets it equal to homeX and homeY, and most
	 * movement code eases it by integer fractions of a gap.
	 */
	public int posX, posY;

	/**
	 * Unpacked value table. Almost every number in this class is read from it, so initConstants()
	 * has to fill it before any other static or instance code runs.
	 */
	public static int[] constants;
	private static int controlValue;

	public static Unit sharedPlayer;

	/**
	 * Chooses the strike-effect path: 0 spawns a FrameAnimation, and constants[0] spawns an
	 * AnimEffect when shortFlag is not negative. Any other value spawns nothing.
	 */
	private byte hitMode;
	/**
	 * Unit struck in state 3; setTarget() sets it. update() clears it after applying deferred
	 * damage. The attack code reads its position without a null test whenever animIndex is 0.
	 */
	private Unit target;
	public int health;
	/**
	 * cols row of the attack sequence in animate() and updateState2(); setSpriteInfo() sets it.
	 */
	private byte direction;

	public boolean canWalk;

	/**
	 * Unit carrying or pushing this actor. updateState() and updateBehavior() shift its facingSign
	 * to get the fling speed, and updateState() also turns against it, then clears it.
	 */
	public Unit carried;
	/**
	 * Unit set by setTarget2(). moveTowardTarget() eases toward it and clears it on arrival, and
	 * animate() aims at it in preference to parent.
	 */
	private Unit goal;

	/**
	 * Shared list of Hotspot objects. The constructor appends one for each actor of kind
	 * constants[7].
	 */
	public static SyncVector levelInfo;
	/**
	 * Overloaded per-state value. In the attack and follow states 0 means approach and
	 * constants[0] means return home. In states 1 and 6 it is the vertical speed added to posY
	 * each tick. In states 2 and 4 it counts ticks of waiting.
	 */
	private int animReset;
	/**
	 * Per-actor number. findByTag() matches on it, its remainders stagger wait times and speeds so
	 * actors of one kind drift apart, and an actor whose phase equals constants[2] is not forced
	 * into state constants[0] at zero health.
	 */
	public short phase;
	private boolean dirty2;

	// Builds the three static byte lookup tables; every index, length and value comes from the constant pool.
	static {
		// Decodes the key string that initConstants() unpacks.
		initLookupKey();
		// Must run before the rest. Every later statement in this block indexes constants, and running any
		// of them earlier would throw NullPointerException.
		initConstants();
		initTables();
		levelInfo = new SyncVector();
		// The slot count comes from constants[146]. A slot that no statement below fills stays
		// null, and getFrameByte() turns the exception from reading it into constants[1].
		byteTable = new byte[constants[146]][];
		// Each row is built in this temporary and then stored. Every fill starts with a fresh new
		// byte[], so no two table slots share one array and changing one row leaves the others
		// untouched.
		byte[] row;
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		row[constants[12]] = (byte) constants[44];
		byteTable[constants[1]] = row;
		// A slot given new byte[constants[0]] keeps zero-valued entries; getFrameByte() still
		// wraps the tick by that row's length.
		byteTable[constants[0]] = new byte[constants[0]];
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[18];
		row[constants[0]] = (byte) constants[18];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[12];
		row[constants[17]] = (byte) constants[12];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[18]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		byteTable[constants[12]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		byteTable[constants[45]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		byteTable[constants[17]] = row;
		byteTable[constants[44]] = new byte[constants[0]];
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[12];
		row[constants[18]] = (byte) constants[45];
		row[constants[12]] = (byte) constants[45];
		row[constants[45]] = (byte) constants[17];
		row[constants[17]] = (byte) constants[17];
		byteTable[constants[46]] = row;
		byteTable[constants[8]] = new byte[constants[0]];
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		byteTable[constants[16]] = row;
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[12];
		row[constants[45]] = (byte) constants[45];
		byteTable[constants[43]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		byteTable[constants[140]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[45];
		row[constants[0]] = (byte) constants[17];
		row[constants[18]] = (byte) constants[44];
		byteTable[constants[54]] = row;
		byteTable[constants[111]] = new byte[constants[0]];
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		byteTable[constants[118]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		byteTable[constants[53]] = row;
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[12];
		row[constants[18]] = (byte) constants[45];
		row[constants[12]] = (byte) constants[45];
		row[constants[45]] = (byte) constants[17];
		row[constants[17]] = (byte) constants[17];
		byteTable[constants[49]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[147]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[148]] = row;
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[44];
		row[constants[18]] = (byte) constants[46];
		row[constants[12]] = (byte) constants[8];
		byteTable[constants[149]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[52]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[150]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[129]] = row;
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		row[constants[12]] = (byte) constants[44];
		byteTable[constants[151]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[47]] = row;
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[12];
		byteTable[constants[152]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[126]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[153]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[128]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[154]] = row;
		byteTable[constants[98]] = new byte[constants[0]];
		byteTable[constants[155]] = new byte[constants[0]];
		byteTable[constants[156]] = new byte[constants[0]];
		byteTable[constants[125]] = new byte[constants[0]];
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		byteTable[constants[157]] = row;
		byteTable[constants[158]] = new byte[constants[0]];
		byteTable[constants[159]] = new byte[constants[0]];
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		byteTable[constants[160]] = row;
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
		byteTable[constants[161]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[162]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[63]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		byteTable[constants[171]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		byteTable[constants[172]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		byteTable[constants[173]] = row;
		byteTable[constants[174]] = new byte[constants[0]];
		byteTable[constants[175]] = new byte[constants[0]];
		byteTable[constants[176]] = new byte[constants[0]];
		byteTable[constants[177]] = new byte[constants[0]];
		byteTable[constants[178]] = new byte[constants[0]];
		byteTable[constants[179]] = new byte[constants[0]];
		byteTable[constants[144]] = new byte[constants[0]];
		byteTable[constants[180]] = new byte[constants[0]];
		byteTable[constants[181]] = new byte[constants[0]];
		byteTable[constants[182]] = new byte[constants[0]];
		byteTable[constants[183]] = new byte[constants[0]];
		byteTable[constants[184]] = new byte[constants[0]];
		byteTable[constants[185]] = new byte[constants[0]];
		byteTable[constants[186]] = new byte[constants[0]];
		byteTable[constants[187]] = new byte[constants[0]];
		byteTable[constants[188]] = new byte[constants[0]];
		byteTable[constants[189]] = new byte[constants[0]];
		byteTable[constants[190]] = new byte[constants[0]];
		byteTable[constants[191]] = new byte[constants[0]];
		byteTable[constants[15]] = new byte[constants[0]];
		byteTable[constants[192]] = new byte[constants[0]];
		byteTable[constants[193]] = new byte[constants[0]];
		byteTable[constants[194]] = new byte[constants[0]];
		byteTable[constants[195]] = new byte[constants[0]];
		byteTable[constants[196]] = new byte[constants[0]];
		byteTable[constants[197]] = new byte[constants[0]];
		byteTable[constants[60]] = new byte[constants[0]];
		byteTable[constants[198]] = new byte[constants[0]];
		byteTable[constants[62]] = new byte[constants[0]];
		byteTable[constants[199]] = new byte[constants[0]];
		byteTable[constants[97]] = new byte[constants[0]];
		byteTable[constants[96]] = new byte[constants[0]];
		byteTable[constants[200]] = new byte[constants[0]];
		byteTable[constants[65]] = new byte[constants[0]];
		byteTable[constants[67]] = new byte[constants[0]];
		byteTable[constants[66]] = new byte[constants[0]];
		byteTable[constants[69]] = new byte[constants[0]];
		byteTable[constants[70]] = new byte[constants[0]];
		byteTable[constants[72]] = new byte[constants[0]];
		byteTable[constants[100]] = new byte[constants[0]];
		byteTable[constants[201]] = new byte[constants[0]];
		byteTable[constants[202]] = new byte[constants[0]];
		byteTable[constants[203]] = new byte[constants[0]];
		byteTable[constants[204]] = new byte[constants[0]];
		byteTable[constants[205]] = new byte[constants[0]];
		byteTable[constants[13]] = new byte[constants[0]];
		byteTable[constants[14]] = new byte[constants[0]];
		byteTable[constants[9]] = new byte[constants[0]];
		byteTable[constants[50]] = new byte[constants[0]];
		byteTable[constants[206]] = new byte[constants[0]];
		byteTable[constants[145]] = new byte[constants[0]];
		byteTable[constants[106]] = new byte[constants[0]];
		// Replaces the array initTables() allocated with a new one of the same size; its rows are
		// filled next.
		altFrameData = new byte[constants[173]][];
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		// Every filled altFrameData row repeats the same eight assignments, so readAltFrame()
		// returns the same cycle for each kind whose slot holds one of these rows.
		altFrameData[constants[1]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[0]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[18]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[12]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[45]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[17]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[44]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[46]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[8]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[16]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[43]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[140]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[54]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[111]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[118]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[53]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[49]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[147]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[148]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[149]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[52]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[150]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[129]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[151]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[47]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[152]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[126]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[153]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[128]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[154]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[98]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[155]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[156]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[125]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[157]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[158]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[159]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[160]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[161]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[162]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[63]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		altFrameData[constants[171]] = row;
		// This slot gets an unfilled row of length constants[0] instead of the eight-entry cycle.
		altFrameData[constants[172]] = new byte[constants[0]];
		// Replaces the rowTable that initTables() allocated with a new one of the same size.
		rowTable = new byte[constants[173]][];
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		rowTable[constants[1]] = row;
		// Rows of length constants[1]. frameAt() wraps the tick by the row length, and if that
		// length is zero the ArithmeticException is caught and constants[1] is returned.
		rowTable[constants[0]] = new byte[constants[1]];
		rowTable[constants[18]] = new byte[constants[1]];
		rowTable[constants[12]] = new byte[constants[1]];
		rowTable[constants[45]] = new byte[constants[1]];
		rowTable[constants[17]] = new byte[constants[1]];
		rowTable[constants[44]] = new byte[constants[1]];
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		rowTable[constants[46]] = row;
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		rowTable[constants[8]] = row;
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		rowTable[constants[16]] = row;
		rowTable[constants[43]] = new byte[constants[1]];
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		rowTable[constants[140]] = row;
		rowTable[constants[54]] = new byte[constants[1]];
		rowTable[constants[111]] = new byte[constants[1]];
		rowTable[constants[118]] = new byte[constants[1]];
		rowTable[constants[53]] = new byte[constants[1]];
		rowTable[constants[49]] = new byte[constants[1]];
		rowTable[constants[147]] = new byte[constants[1]];
		rowTable[constants[148]] = new byte[constants[1]];
		rowTable[constants[149]] = new byte[constants[1]];
		rowTable[constants[52]] = new byte[constants[1]];
		rowTable[constants[150]] = new byte[constants[1]];
		rowTable[constants[129]] = new byte[constants[1]];
		rowTable[constants[151]] = new byte[constants[1]];
		rowTable[constants[47]] = new byte[constants[1]];
		rowTable[constants[152]] = new byte[constants[1]];
		rowTable[constants[126]] = new byte[constants[1]];
		rowTable[constants[153]] = new byte[constants[1]];
		rowTable[constants[128]] = new byte[constants[1]];
		rowTable[constants[154]] = new byte[constants[1]];
		rowTable[constants[98]] = new byte[constants[1]];
		rowTable[constants[155]] = new byte[constants[1]];
		rowTable[constants[156]] = new byte[constants[1]];
		rowTable[constants[125]] = new byte[constants[1]];
		rowTable[constants[157]] = new byte[constants[1]];
		rowTable[constants[158]] = new byte[constants[1]];
		rowTable[constants[159]] = new byte[constants[1]];
		rowTable[constants[160]] = new byte[constants[1]];
		rowTable[constants[161]] = new byte[constants[1]];
		rowTable[constants[162]] = new byte[constants[1]];
		rowTable[constants[63]] = new byte[constants[1]];
		// The last filled rows of rowTable repeat the eight-entry pattern used throughout
		// altFrameData.
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		rowTable[constants[171]] = row;
		rowTable[constants[172]] = new byte[constants[0]];
	}

	/**
	 * Spawn point set by the constructor. Patrols turn at homeX plus or minus the template's
	 * flags, return phases ease back to it, and states 6 and 2 use homeY as the floor and the band
	 * centre.
	 */
	public int homeX,homeY;
	/**
	 * Pending-damage marker. When it is set and state is no longer constants[12], update() applies
	 * damage to target once, clears target and resets the marker.
	 */
	public boolean dealtDamage;
	/**
	 * Taken from the constructor's rIndex. findActive() skips actors whose category is
	 * constants[12].
	 */
	public short category;
	public boolean hasBadge;
	private static int debugFlag;
	/**
	 * Unit whose animation frame count steers the sideways drift in state 1; when it is null the
	 * local player is used instead.
	 */
	public static Unit defaultPixel;
	private byte status;
	private static byte[][] extraFrameData;
	/**
	 * Draws the parts of the current frame whose tileFlags entry is 0 at posX, posY. Each tile
	 * rectangle is cut to the size of images[constants[1]] and mirrored when facing is
	 * constants[0]. Any exception, such as a null image or a frame index past actors, ends the
	 * loop, so the remaining parts of that frame are not drawn.
	 */
	private void paintFrame(ScaledGraphics g2d) {
		try{
			// The part arrays run in parallel: spriteY gives the count and the horizontal offsets,
			// spriteX the vertical offsets, tileData the tile index and tileFlags the layer.
			TileSpriteData actor = getType().actors[frame];
			for (int i = constants[1]; i < actor.spriteY.length; i++) {
				int type = actor.tileFlags[i];
				if(type==0){
					Sprites sprites = getType();
					byte tileIndex = actor.tileData[i];
					Coords tile = sprites.tiles[tileIndex];
					// The tile's speed and kind fields serve as the source width and height of the
					// region.
					int tx = tile.x, ty = tile.y, tw = tile.speed, th = tile.kind;
					int rx = actor.spriteY[i], ry = actor.spriteX[i];
					// Clip to the image. An origin past the edge restarts at constants[1], and a
					// width or height that runs over is cut back. Example: image width 64, tx 60
					// and tw 10 give tw 4.
					if(tx>getType().images[constants[1]].getWidth()) tx=constants[1];
					if(ty>getType().images[constants[1]].getHeight()) ty=constants[1];
					if(tx+tw>getType().images[constants[1]].getWidth()) tw=getType().images[constants[1]].getWidth()-tx;
					if(ty+th>getType().images[constants[1]].getHeight()) th=getType().images[constants[1]].getHeight()-ty;
					int aKey = constants[1];
					// A part whose spriteFrames entry equals constants[0] starts with transform
					// constants[18] instead of constants[1].
					if (actor.spriteFrames[i] == constants[0]) {
						aKey = constants[18];
					}
					// mirror the part when the actor faces the other way
					if (facing == constants[0]) {
						// Both branches reflect the offset the same way and only swap the
						// transform. Example: rx 5 and tw 10 become rx -15, so the part covers
						// posX-15 to posX-5, the mirror of posX+5 to posX+15.
						if (aKey == constants[18]) {
							aKey = constants[1];
							rx = -(rx + tw);
						} else {
							aKey = constants[18];
							rx = -(rx + tw);
						}
					}
					g2d.drawRegion(getType().images[constants[1]], tx, ty, tw, th, aKey, posX + rx, posY + ry, constants[1]);
				}
			}
		}catch(Exception ex){}
	}
/**
 * Copies the given flags and numbers, records the spawn point as both home and position, and picks
 * the starting state. templates[kind] must already exist, because its images field is read here.
 */
public Actor(short phase,boolean hasBadge,boolean airborne,boolean hasSelectionRing,boolean enabled,boolean canWalk, int kind, int stage, int health, int rIndex, int count,short srcX,short srcY,byte state,byte rowNum,boolean dead,boolean dirty) {
        super();
		  flag=(byte)constants[0];
		  // frameCounter indexes the palette in paintFront() and sequenceFrame the running
		  // sequence; both start at constants[1].
		  frameCounter=constants[1];
		  sequenceFrame=constants[1];
		  this.hasBadge=hasBadge;
		  this.airborne=airborne;
		  this.hasSelectionRing=hasSelectionRing;
		  this.enabled=enabled;
		  this.canWalk=canWalk;
		  status=(byte)constants[2];
	      category=(short)rIndex;
		  helper = new SyncVector();
	      // dealtDamage starts from the constants[0] expression and active from the constants[1]
	      // expression, the same forms setTarget() and update() use to set and clear them.
	      dealtDamage=constants[0]!=0;
		  active=constants[1]!=0;
		  this.stage=stage;
		  this.phase=phase;
		  this.kind=kind;
		  this.health=health;
	      lastFrameTime=0;
	      // The spawn point doubles as home. Patrol limits and return phases are measured from
	      // homeX and homeY.
	      posX=homeX=srcX;
	      posY=homeY=srcY;
	      // The five kinds listed ignore the state argument and start in state constants[8], the
	      // still pose in update().
	      if (kind == constants[3] || kind == constants[4]||
	    	  kind == constants[5] || kind == constants[6]||
	    	  kind == constants[7]) {
	        this.state = constants[8];
	      } else {
	        this.state = state;
	      }
	      this.count = count;
	      // columnShort comes from rowNum. A positive value makes update() call
	      // ActionBase.release() when the actor is removed, and some HomingMissile shots carry it.
	      this.columnShort = rowNum;
	      this.dead = dead;
	      // Each actor of kind constants[7] places a new Hotspot above its home, registers it in
	      // levelInfo and becomes Hotspot.current, replacing the earlier one.
	      if (kind == constants[7]) {
	        defaultContext = new Hotspot(homeX, homeY - constants[9]);
	        levelInfo.addElement(defaultContext);
	        Hotspot.current = this;
	      }
	      
	      // load the images of this kind on first use
	      if (templates[kind].images == null) {
	        // The placeholder array marks the kind as requested, so only the first actor of a kind
	        // sends the request through PacketSender. Its length is constants[1], and update() and
	        // canAct() compare frame against that length.
	        templates[kind].images = new Image[constants[1]];
	        PacketSender.getInstance().sendJumpShort(kind);
	      }
	      
	      // lastTick is static, so this overwrites the delay every actor uses in state 2.
	      lastTick = Trig.randomRange(constants[10], constants[11]);
		  this.dirty=dirty;
	    }
	// integer distance between two points, square root by Newton iteration
	public static int distance(int mx, int my, int ax, int ay) {
		int dx=mx-ax;
		int dy=my-ay;
		int distance;

		// The squared distance is an int. A difference above about 46340 on one axis overflows,
		// and a sum that wraps to zero or below returns constants[1], as coincident points do.
		int ddst = dx * dx + dy * dy;
		if (ddst <= 0) { return constants[1]; }
		// Starting guess taken from the squared distance; the loop below refines it.
		int x = (ddst+constants[0]) / constants[18];
		
		do
		{
			distance = x;
			// Each step combines the current guess with ddst divided by the guess shifted left by
			// constants[0]. The loop ends when two guesses differ by no more than constants[0],
			// and the newer guess is returned.
			x = x / constants[18] + ddst/ ( x << constants[0] );
		} while (Math.abs(distance - x) > constants[0]);
		return x;
	}



	/**
	 * Advances the palette animation and draws the parts of the current frame whose tileFlags
	 * entry is nonzero at the given point, each with transform constants[18] and a mirrored
	 * offset. It is the only paint method that changes frame, so a paintBack() call made earlier
	 * in the same tick draws the previous frame.
	 */
	public final void paintFront(ScaledGraphics g2d, int x, int y) {
		try{
			// The palette steps only on every constants[18]-th game frame and not at all in state
			// constants[12]; frameCounter wraps to constants[1] after the last palette entry.
			if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {
				frameCounter+=constants[0];
				if(frameCounter>getType().palette.length-constants[0]) frameCounter=constants[1];
				frame=getType().palette[frameCounter];
		        }
			TileSpriteData actor = getType().actors[frame];
			for (int i = constants[1]; i < actor.spriteY.length; i++) {
				int type = actor.tileFlags[i];
				if(type!=0){
					Sprites sprites = getType();
					byte tileIndex = actor.tileData[i];
					Coords tile = sprites.tiles[tileIndex];
					int tx = tile.x, ty = tile.y, tw = tile.speed, th = tile.kind;
					int rx = actor.spriteY[i], ry = actor.spriteX[i];
					if(tx>getType().images[constants[1]].getWidth()) tx=constants[1];
					if(ty>getType().images[constants[1]].getHeight()) ty=constants[1];
					if(tx+tw>getType().images[constants[1]].getWidth()) tw=getType().images[constants[1]].getWidth()-tx;
					if(ty+th>getType().images[constants[1]].getHeight()) th=getType().images[constants[1]].getHeight()-ty;
					// Unlike paintFrame(), the offset is mirrored whatever facing is, and the part
					// is placed at x, y rather than posX, posY.
					g2d.drawRegion(getType().images[constants[1]], tx, ty, tw, th, constants[18], x + -(rx + tw), y + ry, constants[1]);
				}
			}
		}catch(Exception ex){}
	}

	/**
	 * Draws the tileFlags-zero parts of the current frame at x, y with the same fixed mirroring as
	 * paintFront(), without advancing the animation. Used with paintFront(), it covers every part
	 * of the frame.
	 */
	public final void paintBack(ScaledGraphics g2d, int x, int y) {
		try{
			TileSpriteData actor = getType().actors[frame];
			for (int i = constants[1]; i < actor.spriteY.length; i++) {
				int type = actor.tileFlags[i];
				if(type==0){
					Sprites sprites = getType();
					byte tileIndex = actor.tileData[i];
					Coords tile = sprites.tiles[tileIndex];
					int tx = tile.x, ty = tile.y, tw = tile.speed, th = tile.kind;
					int rx = actor.spriteY[i], ry = actor.spriteX[i];
					if(tx>getType().images[constants[1]].getWidth()) tx=constants[1];
					if(ty>getType().images[constants[1]].getHeight()) ty=constants[1];
					if(tx+tw>getType().images[constants[1]].getWidth()) tw=getType().images[constants[1]].getWidth()-tx;
					if(ty+th>getType().images[constants[1]].getHeight()) th=getType().images[constants[1]].getHeight()-ty;
					g2d.drawRegion(getType().images[constants[1]], tx, ty, tw, th, constants[18], x + -(rx + tw), y + ry, constants[1]);
				}
			}
		}catch(Exception ex){}
	}





	/**
	 * Handler for state 7. It sets a still frame from the template width, then counts bufferIndex
	 * down and, once that is spent, either flings the actor or sends it back to walking. Nothing
	 * happens while Navigator2 reports busy.
	 */
	private void updateState() {
		if(!Navigator2.isBusy()){
			// Base frame from the dead flag and the width; each width test below overrides it when
			// it matches.
			frame = dead?(getType().width==constants[92]?constants[16]:(getType().width==constants[89]?constants[16]:(getType().width==constants[71]?constants[45]:(getType().width==constants[79]?constants[54]:constants[43])))):constants[18];
			if (getType().width == constants[19] ||getType().width == constants[20]) {
				frame = constants[12];
			} else if (getType().width == constants[75]) {
				frame = constants[111];
			} else if (getType().width == constants[107] || getType().width == constants[33] || getType().width == constants[108] || getType().width == constants[109] || getType().width == constants[110]) {
				frame = constants[12];
			} else if (getType().width == constants[3]||getType().width == constants[21] || getType().width == constants[6] || getType().width == constants[4] || getType().width == constants[22]) {
				frame = constants[46];
			} else if ((getType().width == constants[31] || getType().width == constants[32])) {
				frame = constants[44];
			} else if (getType().width == constants[25] || getType().width == constants[24] || getType().width == constants[27] || getType().width == constants[7]) {
				frame = constants[45];
			} else if (getType().width == constants[42]) {
				frame = constants[43];
			} else if (getType().width == constants[26]) {
				frame = constants[17];
			} else if (getType().width == constants[5]) {
				frame = constants[8];
		        }
			// bufferIndex was loaded by reset(). While it stays positive, a template with nonzero
			// kind whose actor is right of homeX - flags returns here, and any other actor simply
			// waits out the tick.
			bufferIndex -= constants[0];
			if (bufferIndex > 0) {
				if (templates[kind].kind != 0) {
					if (posX > homeX - templates[kind].flags) {
						templates[kind].getClass();
						return;
		            }
		          }
		        } else {
		          // Countdown spent. A carried, active actor or one with no health is flung into
		          // state constants[0]: capacity is the carrier's facingSign shifted left by
		          // constants[12], or the actor's reversed facing shifted by constants[18] when
		          // there is no carrier, and animReset becomes constants[112].
		          if ((carried != null && active) ||
		        		  (health == 0)) {
		            state = constants[0];
		            capacity = carried != null ? (carried.facingSign << constants[12]) : (-facing << constants[18]);
		            animReset = constants[112];
		            animStep = constants[1];
		          } else {
		            // Otherwise it resumes in state constants[17], turns against the carrier, and
		            // switches to state constants[18] when within constants[47] of it
		            // horizontally.
		            state = constants[17];
		            if (carried != null) {
		              facing = -carried.facingSign;
		              if (Trig.absolute(posX - carried.posX) < constants[47]) {
		                    state = constants[18];
			          }
			        }
		            int zero=constants[1];
		            animStep = zero;
		            capacity = zero;
		            animReset = zero;
		            bufferIndex = constants[1];
		          }
		          // carried is dropped in both branches, so the next countdown starts without a
		          // carrier.
		          carried = null;
		        }
			}
	}
	/**
	 * Looks up the frame for a tick in this kind's rowTable row, wrapping the tick by the row
	 * length. Kinds below constants[3], slots past the table, null or empty rows and negative
	 * ticks all raise an exception that yields constants[1].
	 */
	private int frameAt(int index) {
		try{
		int i=index%rowTable[kind - constants[3]].length;
		return rowTable[kind - constants[3]][i];
		}catch(Exception ex){}
			
		return constants[1];
	}
	/**
	 * Arms the bufferIndex countdown that updateState() uses and sets state constants[46]. An
	 * actor with no health is left as it is.
	 */
	public final void reset() {
		if (health > 0) {
			bufferIndex = constants[45];
			state = constants[46];
		}
	}



	/**
	 * Handler for state 5. With animReset 0 the actor faces and closes on its parent or goal and,
	 * if dead, plays its attack sequence. With animReset constants[0] it walks back home and
	 * resumes state constants[18] on arrival.
	 */
	private void animate() {
		if (animReset == 0) {
			// The aim stays at constants[1] on both axes when neither parent nor goal is set, and
			// goal wins when both are.
			int x = constants[1], y = constants[1];

			if (parent != null) {
				x = parent.posX;
		        y = parent.posY;
				}
			if (goal != null) {
				x = goal.posX;
				y = goal.posY;
				}
			animIndex = direction;
			// Faces constants[1] when at or right of the aim point, else constants[0].
			facing = ((posX >= x) ? constants[1] : constants[0]);
			if (dead) {
				// Dead actors step through cols[animIndex]. Running past its end ends the attack,
				// drops parent and goal, and returns to state constants[18].
				sequenceFrame += constants[0];
				if (sequenceFrame >= templates[kind].cols[animIndex].length) {
		            sequenceFrame = constants[1];
		            state = constants[18];
		            parent = null;
		            goal = null;
		            animReset = constants[1];
			            capacity = constants[1];
		          }

		          // The hit effect fires once, on the sequence's constants[18]-from-last entry; a
		          // shortFlag equal to constants[2] is swapped for constants[144] on the
		          // FrameAnimation path.
		          if (sequenceFrame == templates[kind].cols[animIndex].length - constants[18]) {
		            if (hitMode == 0) {
		              FrameAnimation.spawnAt(shortFlag == constants[2] ? constants[144] : shortFlag, x, y,
		                  constants[0], (byte)(facing == 0? constants[2] : constants[0]));
		            } else if (hitMode == constants[0]) {
		              if (shortFlag >= 0) {
		                AnimEffect.spawn(shortFlag, x, y,
		                    (byte)constants[0], (short) constants[2], facing == 0? constants[2] : constants[0]);
		              }
		            }
		          }
				// cols[direction] is the same row as cols[animIndex], since animIndex was just
				// copied from direction.
				frame = templates[kind].cols[direction][sequenceFrame];
				}
			if (templates[kind].kind != 0) {
				boolean wait=!airborne&&enabled&&canWalk;
				if (wait) {
					// Walks a share of the gap, (x - posX) / constants[12] truncated toward zero.
					// This happens only for templates with nonzero kind, with airborne clear and
					// both enabled and canWalk set.
					posX += ((x - posX) / constants[12]);
				}
			}
			// Leaving homeX plus or minus the template's flags switches to the return phase.
			if (posX > homeX + templates[kind].flags) {
	            animReset = constants[0];
			}
			if (posX < homeX - templates[kind].flags) {
				animReset = constants[0];
	        }
			} else if (animReset == constants[0]) {
				// The return step applies only to templates with nonzero kind whose airborne,
				// enabled and canWalk flags are all clear; other actors wait here until something
				// else moves them home.
				if (templates[kind].kind != 0) {
					boolean wait=!airborne&&!enabled&&!canWalk;
					if(wait){
						// The step is the gap divided by constants[45]. Once the gap is below that
						// divisor the step truncates to zero, so arrival relies on the
						// constants[17] tolerance below.
						posX += ((homeX - posX) / constants[45]);
						posY += ((homeY - posY) / constants[45]);
		        }
		      }
				// Within constants[17] of home on both axes the attack is over: state
				// constants[18] with the sequence, phase and tick counter cleared.
				if ((Trig.absolute(homeX - posX) < constants[17]) &&
		            (Trig.absolute(homeY - posY) < constants[17])) {
					state = constants[18];
					sequenceFrame =constants[1];
					animReset =constants[1];
					capacity =constants[1];
					}
		      }
		}

	/**
	 * Returns the highest-index actor in World.actors whose state is neither 0 nor constants[0],
	 * whose health is positive and whose category is not constants[12], or null if there is none.
	 * A result that is not dead is also passed to ActionBase.select().
	 */
	public static  Actor findActive() {
		Actor t = null;
		for (int i = constants[1]; i < World.actors.size(); i++) {
			if ((((Actor)World.actors.elementAt(i)).state != 0 &&
					((Actor)World.actors.elementAt(i)).state != constants[0] &&
					((Actor)World.actors.elementAt(i)).health > 0 &&
							((Actor)World.actors.elementAt(i)).category != constants[12])) {
				t = (Actor)World.actors.elementAt(i);
			}
	    }
		if (t != null && (!t.dead) && (t.category != constants[12])) {
			ActionBase.select(t);
		}
		return t;
	}	
	/**
	 * Starts an attack on unit: state constants[12], approach phase, tick counter cleared,
	 * deferred damage reset, aim source set to target, and a starting sequenceFrame chosen by
	 * kind.
	 */
	public final void setTarget(Unit unit) {
		dealtDamage = constants[0]!=0;
		target = unit;
		animReset = constants[1];
		capacity = constants[1];
		state = constants[12];
		if (kind == constants[19] || kind ==constants[20]) {
			sequenceFrame = constants[1];
		} else if (kind == constants[3] ||kind ==constants[21] || kind == constants[6] || kind == constants[4]) {
			// Kinds constants[3], [21], [6] and [4] are taken here and constants[5] by a branch
			// after this, so the mapFrameIndex() branch further down applies only to the kinds in
			// its list not matched earlier.
			sequenceFrame = constants[44];
		} else if (kind == constants[107] || kind == constants[108] || kind == constants[109] || kind == constants[110]) {
			sequenceFrame = constants[18];
		} else if (kind == constants[5]) {
			sequenceFrame = constants[46];
		} else if (kind == constants[25] || kind == constants[27] || kind == constants[28] || kind == constants[30] || kind == constants[29]) {
			sequenceFrame = constants[12];
		} else if (kind == constants[26] || kind == constants[33] || kind == constants[41]) {
			sequenceFrame = constants[45];
		} else if (kind == constants[40] || kind ==constants[3] || kind ==constants[5] || kind ==constants[21] || kind ==constants[4] || kind == constants[42]) {
			// Seeds the sequence from the current game frame through mapFrameIndex().
			sequenceFrame = mapFrameIndex(GameScreen.frameCounter);
		} else {
			sequenceFrame = constants[1];
		}
		animIndex = constants[1];
	}

    /**
     * Starts an attack aimed at a MenuItem. It resets the same fields as setTarget(), but
     * animIndex constants[0] makes state 3 aim at the item's x and y and set its enabled field on
     * a close strike.
     */
    public final void setOwner(MenuItem menuitem){
    	if(guard != guard) { }
        animator = menuitem;
        animReset = constants[1];
        capacity = constants[1];
        state = constants[12];
        animIndex = constants[0];
    }

    /**
     * Frame for a tick from this kind's byteTable row, wrapped by the row length. The listed kinds
     * get constants[1] outright. A null row, an empty row, a slot past the table or a kind below
     * constants[3] throws, and the catch returns constants[1].
     */
    private int getFrameByte(int i){
    	if(guard != guard) { }
        try{
            // The modulo runs before the kind test, so a listed kind without a usable row also
            // ends in the catch.
            int k = i % byteTable[kind - constants[3]].length;
            if(kind == constants[84] || kind == constants[86] || kind == constants[87] || kind == constants[88] || kind == constants[89]
                || kind == constants[92])
                return constants[1];
            else
                return byteTable[kind - constants[3]][k];
        }
        catch(Exception exception){
            return constants[1];
        }
    }

    /**
     * Turns a tick into a frame number for six kinds, cycling through up to five frames. The tick
     * is reduced modulo constants[17] and matched against the literal cases 0 to 4. Any other
     * remainder, a negative tick or an unlisted kind falls through to constants[1]. Example: for
     * kind constants[21] a remainder of 2 gives constants[45].
     */
    private int mapFrameIndex(int i){
    	if(guard != guard) { }
        int k = i % constants[17];
        // Kind constants[24] has no case 4, so a remainder of 4 returns constants[1].
        if(kind == constants[24]){
            switch(k){
            case 0: // '\0'
                return constants[17];

            case 1: // '\001'
                return constants[44];

            case 2: // '\002'
                return constants[46];

            case 3: // '\003'
                return constants[8];
            }
        } else
        if(kind == constants[3]){
            switch(k){
            case 0: // '\0'
                return constants[0];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[4]){
            switch(k){
            case 0: // '\0'
                return constants[1];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[5]){
            switch(k){
            case 0: // '\0'
                return constants[1];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[21]){
            switch(k){
            case 0: // '\0'
                return constants[18];

            case 1: // '\001'
                return constants[12];

            case 2: // '\002'
                return constants[45];

            case 3: // '\003'
                return constants[17];

            case 4: // '\004'
                return constants[44];
            }
        } else
        if(kind == constants[6]){
            switch(k){
            case 0: // '\0'
                return constants[0];

            case 1: // '\001'
                return constants[18];

            case 2: // '\002'
                return constants[12];

            case 3: // '\003'
                return constants[45];

            case 4: // '\004'
                return constants[17];
            }
        } else
        if(kind == constants[42])
            switch(k){
            case 0: // '\0'
                return constants[17];

            case 1: // '\001'
                return constants[44];

            case 2: // '\002'
                return constants[46];

            case 3: // '\003'
                return constants[8];

            case 4: // '\004'
                return constants[16];
            }
        return constants[1];
    }

    /**
     * Fills lookupKey from the inline byte array through decodeText(); initConstants() reads the
     * result next.
     */
    private static void initLookupKey(){
    	if(guard != guard) { }
        lookupKey = decodeText(new byte[] {

        });
    }

    /**
     * Runs after every state handler in update(). It eases the actor toward parent and then toward
     * goal by a 1/constants[45] share of the gap, faces it, and on arrival fires the hit effect at
     * it and drops the reference. A dead actor is switched to state constants[12] instead of
     * moving.
     */
    private void moveTowardTarget(){
    	if(guard != guard) { }
        if(parent != null){
            if(dead){
                // For parent the dead case does not return, so goal is still handled below, where
                // the dead case does return.
                state = constants[12];
            } else{
                int i = parent.posX - posX;
                int j = parent.posY - posY;
                posX += i / constants[45];
                posY += j / constants[45];
                facing = posX >= parent.posX ? constants[1] : constants[0];
                // Arrival: the parent is in state constants[0] or 0, or lies within constants[52]
                // on both axes (&& binds tighter than ||).
                if(parent.state == constants[0] || parent.state == 0 || Trig.absolute(i) < constants[52] && Trig.absolute(j) < constants[52]){
                    if(hitMode == 0) {
                        // A shortFlag equal to constants[2] is replaced by constants[144] for
                        // FrameAnimation; the AnimEffect path requires shortFlag at or above zero.
                        FrameAnimation.spawnFixed(shortFlag != constants[2] ? shortFlag : constants[144], parent.posX,parent.posY,facing != 0 ? constants[0] : constants[2]);
                    }
                    else if(hitMode == constants[0] && shortFlag >= 0)
                    	AnimEffect.spawn(shortFlag, parent.posX, parent.posY, (byte) constants[0], (short) constants[2], facing != 0 ? constants[0] : constants[2]);
                    parent = null;
                }
            }
        }
        if(goal != null){
            if(dead){
                state = constants[12];
                return;
            }
            int k = goal.posX - posX;
            int l = goal.posY - posY;
            posX += k / constants[45];
            posY += l / constants[45];
            facing = posX >= goal.posX ? constants[1] : constants[0];
            // Arrival for goal reads its mode: constants[17] or constants[118] count as arrived,
            // as a close distance does.
            if(goal.mode == constants[17] || goal.mode == constants[118] || Trig.absolute(k) < constants[52] && Trig.absolute(l) < constants[52]){
                if(hitMode == 0)
                    FrameAnimation.spawnFixed(shortFlag != constants[2] ? shortFlag : constants[144], goal.posX, goal.posY, facing != 0 ? constants[0] : constants[2]);
                else
                if(hitMode == constants[0] && shortFlag >= 0)
                	AnimEffect.spawn(shortFlag, goal.posX, goal.posY, (byte) constants[0], (short) constants[2], facing != 0 ? constants[0] : constants[2]);
                goal = null;
            }
        }
    }

    protected static boolean isPlayerActive(){
    	if(guard != guard) { }
        // Returns the constants[1] expression when the local player has positive maxHp and a mode
        // other than constants[118] and constants[17], and the constants[0] expression otherwise.
        if(Unit.getLocalPlayer().maxHp > 0 && Unit.getLocalPlayer().mode != constants[118] && Unit.getLocalPlayer().mode != constants[17])
            return constants[1] != 0;
        else
            return constants[0] != 0;
    }

    /**
     * Scans World.actors from the end and returns the first non-null actor whose phase equals i,
     * so the highest index wins; null if none matches.
     */
    public static Actor findByTag(int i){
    	if(guard != guard) { }
        for(int j = World.actors.size() - constants[0]; j >= 0; j--){
            Actor actor;
            if((actor = (Actor)World.actors.elementAt(j)) != null && actor.phase == i)
                return actor;
        }

        return null;
    }

    /**
     * Sets the effect id, the cols row of attack sequences and the effect path used when a strike
     * lands.
     */
    public final void setSpriteInfo(short word0, byte byte0, byte byte1){
    	if(guard != guard) { }
        shortFlag = word0;
        direction = byte0;
        hitMode = byte1;
    }

    /**
     * Spawns one linked FrameAnimation chosen by kind: on the local player for most kinds, and on
     * target for kinds constants[81], constants[82] and constants[55]. The first matching test
     * wins and returns; any other kind spawns nothing.
     */
    public final void playAnimation(){
    	if(guard != guard) { }
        if(kind == constants[64]){
        	FrameAnimation.spawnLinked(constants[96],Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[61]){
        	FrameAnimation.spawnLinked(constants[62], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[68]){
        	FrameAnimation.spawnLinked(constants[70], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[71]){
        	FrameAnimation.spawnLinked(constants[72], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[73] || kind == constants[74]){
            FrameAnimation.spawnLinked(constants[105], Unit.getLocalPlayer(), constants[18]);
            return;
        }
        if(kind == constants[75] || kind == constants[76]){
        	FrameAnimation.spawnLinked(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[77] || kind == constants[78]){
        	FrameAnimation.spawnLinked(constants[104], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[79]){
        	FrameAnimation.spawnLinked(constants[99], Unit.getLocalPlayer(), constants[0]);
            return;
        }
        if(kind == constants[81] || kind == constants[82]){
            FrameAnimation.spawnLinked(constants[103], target, constants[0]);
            return;
        }
        if(kind == constants[55]){
            FrameAnimation.spawnLinked(constants[145], target, constants[0]);
            return;
        }
        if(kind == constants[55])
            FrameAnimation.spawnLinked(constants[146], target, constants[0]);
    }

    /**
     * Template for this actor's kind; kind must be a valid index into templates and the entry
     * non-null.
     */
    public final Sprites getType(){
    	if(guard != guard) { }
        return templates[kind];
    }

    /**
     * Sets parent, the actor that moveTowardTarget() and animate() close on; null stops following.
     */
    public final void setFollow(Actor actor){
    	if(guard != guard) { }
        parent = actor;
    }

    /**
     * Same lookup as frameAt() over altFrameData: the tick modulo the row length, with any
     * exception turned into constants[1].
     */
    private int readAltFrame(int i){
    	if(guard != guard) { }
        try{
            int k = i % altFrameData[kind - constants[3]].length;
            return altFrameData[kind - constants[3]][k];
        }
        catch(Exception exception){
            return constants[1];
        }
    }

    // animReset 0: face and strike the target; otherwise walk back toward home
    private void updateState2(){
    	if(guard != guard) { }
        // target must be non-null in the approach phase, since its position is read first.
        if(animReset == 0){
            int i = target.posX;
            int l = target.posY;
            animIndex = direction;
            // Facing follows the target only for templates with a positive count.
            if(templates[kind].count > 0)
                facing = posX >= i ? constants[1] : constants[0];
            // Dead attackers play cols[animIndex]. Those that are not dead spawn the strike effect
            // at the target on every approach tick.
            if(dead){
                sequenceFrame += constants[0];
                if(sequenceFrame >= templates[kind].cols[animIndex].length){
                    sequenceFrame = constants[1];
                    state = constants[18];
                    parent = null;
                    goal = null;
                    animReset = constants[1];
                    capacity = constants[1];
                }
                // Here the trigger entry is length - constants[0], while animate() uses length -
                // constants[18].
                if(sequenceFrame == templates[kind].cols[animIndex].length - constants[0]){
                    if(hitMode == 0)
                    	FrameAnimation.spawnAt(shortFlag, i, l, constants[0],(byte)(facing != 0 ? constants[0] : constants[2]));
                    else
                    if(hitMode == constants[0] && shortFlag >= 0)
                    	AnimEffect.spawn(shortFlag, i, l, (byte) constants[0], (short) constants[2], facing != 0 ? constants[0] : constants[2]);
                }
                frame = templates[kind].cols[direction][sequenceFrame];
            } else
            	FrameAnimation.spawnAt(shortFlag, i, l, constants[0], (byte)(facing != 0 ? constants[0] : constants[2]));
            // Unlike animate(), movement here is gated on the template's flags, and the limits
            // below use its range instead of flags.
            if(templates[kind].flags != 0 && !airborne && enabled && canWalk)
                posX += (i - posX) / constants[12];
            if(posX > homeX + templates[kind].range)
                animReset = constants[0];
            if(posX < homeX - templates[kind].range)
                animReset = constants[0];
        } else
        if(animReset == constants[0]){
            // Return step toward home, then the same constants[17] arrival test as animate().
            if(templates[kind].flags != 0 && !airborne && !enabled && !canWalk){
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            if(Trig.absolute(homeX - posX) < constants[17] && Trig.absolute(homeY - posY) < constants[17]){
                state = constants[18];
                sequenceFrame = constants[1];
                animReset = constants[1];
                capacity = constants[1];
            }
        }
    }
    private static long longValue;
    private static int guard;
    /**
     * Passed with stride to every applyDamage() call and HomingMissile spawn.
     */
    public int tileY;
    /**
     * Passed to HomingMissile for the ranged strike of attackers that are not dead.
     */
    public short shotKind;

    // Advances this actor's state machine by one tick.
    public final void update() {
        if (debugFlag != debugFlag) {
        }
        // validAnim gates the whole tick. It is constants[1] when the template or its images are
        // absent or, for an actor that is not dead, when frame has no image; otherwise it is
        // nonzero exactly when state is nonzero. Dead actors skip the image checks.
        int validAnim;
        if (templates[kind] == null) {
            validAnim = constants[1];
        } else if (templates[kind].images == null) {
            validAnim = constants[1];
        } else if (!dead) {
            if (frame >= templates[kind].images.length) {
                validAnim = constants[1];
            } else if (templates[kind].images[frame] == null) {
                validAnim = constants[1];
            } else {
                validAnim = state != 0 ? constants[0] : constants[1];
            }
        } else {
            validAnim = state != 0 ? constants[0] : constants[1];
        }
        if (validAnim != 0) {
            // Kinds constants[3], constants[4] and constants[5] without a target drop to the still
            // state constants[8].
            if (target == null && (kind == constants[3] || kind == constants[4] || kind == constants[5])) {
                state = constants[8];
            }
            if (helper != null || templates[kind].flags == 0) {
                // Deferred damage: a strike that set dealtDamage is applied once the actor has
                // left state constants[12], and then target is cleared.
                if (state != constants[12] && dealtDamage) {
                    if (target != null) {
                        target.applyDamage(stride, tileY, dead, getType().width);
                        target = null;
                    }
                    dealtDamage = constants[1] != 0;
                }
                // No health forces the fling state constants[0] unless phase equals constants[2].
                if (health <= 0 && phase != constants[2]) {
                    state = constants[0];
                }
                switch (state) {
                    // Fling and fall. All movement flags are cleared; animReset grows by
                    // constants[0] a tick and is added to posY, so the vertical speed keeps rising
                    // while capacity carries the actor sideways.
                    case 1:
                        hasBadge = constants[1] != 0;
                        airborne = constants[1] != 0;
                        hasSelectionRing = constants[1] != 0;
                        enabled = constants[1] != 0;
                        canWalk = constants[1] != 0;
                        // Kinds constants[13] and constants[14] skip all movement and only wait
                        // for the 1200 ms timer further down.
                        if (kind != constants[13] && kind != constants[14]) {
                            animReset += constants[0];
                            posY += animReset;
                            // Sideways speed. While the reference unit's animation has more than
                            // constants[15] frames, capacity is pushed by constants[17] every
                            // constants[16]-th frame; otherwise it moves back by constants[0]
                            // every constants[18]-th frame. Values from constants[2] to
                            // constants[0] inclusive are left alone.
                            if (defaultPixel != null) {
                                if (defaultPixel.anim != null) {
                                    if (defaultPixel.anim.animation.frameCount > constants[15]) {
                                        if (GameScreen.frameCounter % constants[16] == 0) {
                                            if (capacity > constants[0]) {
                                                capacity += constants[17];
                                            } else if (capacity < constants[2]) {
                                                capacity -= constants[17];
                                            }
                                        }
                                    } else if (GameScreen.frameCounter % constants[18] == 0) {
                                        if (capacity > constants[0]) {
                                            capacity -= constants[0];
                                        } else if (capacity < constants[2]) {
                                            capacity += constants[0];
                                        }
                                    }
                                }
                            } else if (Unit.getLocalPlayer() != null && Unit.getLocalPlayer().anim != null) {
                                // The same adjustment uses the local player when defaultPixel is
                                // null; a null player or animation leaves capacity unchanged.
                                if (Unit.getLocalPlayer().anim.animation.frameCount > constants[15]) {
                                    if (GameScreen.frameCounter % constants[16] == 0) {
                                        if (capacity > constants[0]) {
                                            capacity += constants[17];
                                        } else if (capacity < constants[2]) {
                                            capacity -= constants[17];
                                        }
                                    }
                                } else if (GameScreen.frameCounter % constants[18] == 0) {
                                    if (capacity > constants[0]) {
                                        capacity -= constants[0];
                                    } else if (capacity < constants[2]) {
                                        capacity += constants[0];
                                    }
                                }
                            }
                            posX += capacity;
                            Actor owner;
                            int nextFrame;
                            // Picks the tumble frame by kind group; every branch writes through
                            // owner, which is this in each case.
                            if (kind != constants[19] && kind != constants[20]) {
                                if (kind != constants[3] && kind != constants[21] && kind != constants[6]
                                        && kind != constants[4] && kind != constants[22]
                                        && kind != constants[23]) {
                                    if (kind != constants[24] && kind != constants[25]
                                            && kind != constants[26] && kind != constants[27]
                                            && kind != constants[28] && kind != constants[29]
                                            && kind != constants[30]) {
                                        if (kind != constants[31] && kind != constants[32]) {
                                            if (kind == constants[5]) {
                                                owner = this;
                                                nextFrame = constants[8];
                                            } else if (kind != constants[33] && kind != constants[34]
                                                    && kind != constants[35] && kind != constants[36]
                                                    && kind != constants[37] && kind != constants[38]
                                                    && kind != constants[39]) {
                                                if (kind == constants[40]) {
                                                    owner = this;
                                                    nextFrame = constants[16];
                                                } else if (kind == constants[41]) {
                                                    owner = this;
                                                    nextFrame = constants[17];
                                                } else if (kind == constants[42]) {
                                                    owner = this;
                                                    nextFrame = constants[43];
                                                } else {
                                                    owner = this;
                                                    nextFrame = dead ? constants[43] : constants[18];
                                                }
                                            } else {
                                                owner = this;
                                                nextFrame = constants[12];
                                            }
                                        } else {
                                            owner = this;
                                            nextFrame = constants[44];
                                        }
                                    } else {
                                        owner = this;
                                        nextFrame = constants[45];
                                    }
                                } else {
                                    owner = this;
                                    nextFrame = constants[46];
                                }
                            } else {
                                owner = this;
                                nextFrame = constants[44];
                            }
                            owner.frame = nextFrame;
                            // Playfield test against World's bounds scaled by constants[47]; there
                            // is no test on the top edge.
                            if (posY <= World.bottomBound * constants[47] && posX >= World.leftBound * constants[47]
                                    && posX <= World.rightBound * constants[47]) {
                                // Bounce: on a cell with flag bit constants[18] and no cooldown
                                // running, a fast fall (animReset above constants[45]) becomes
                                // constants[48], a slower one is negated, and animStep starts the
                                // cooldown.
                                if (animStep == 0
                                        && (TileMap.getCellFlags(posX, posY) & constants[18]) == constants[18]) {
                                    animReset = animReset > constants[45] ? constants[48] : -animReset;
                                    animStep = constants[49];
                                }
                                if (animStep > 0) {
                                    animStep -= constants[0];
                                }
                                break;
                            }
                            // Left the playfield: reset to the spawn state.
                            animReset = constants[1];
                            capacity = constants[1];
                            posX = posY = constants[1];
                            // Outside the playfield the actor moves to constants[1], constants[1]
                            // with the template's full health and state constants[1]. Its frame
                            // comes from readAltFrame() unless kind is below constants[3].
                            health = getType().total;
                            state = constants[1];
                            if (kind < constants[3]) {
                                frame = constants[1];
                            } else {
                                frame = readAltFrame(GameScreen.frameCounter);
                            }
                            bufferIndex = constants[1];
                            return;
                        }
                        // Reached only by kinds constants[13] and constants[14], which skip the
                        // movement block above.
                        if (System.currentTimeMillis() - lastFrameTime > 1200L) {
                            state = constants[1];
                        }
                        break;
                    // Idle. The actor waits for a tick count and, for some kinds, the random
                    // delay, then switches to state constants[17].
                    case 2:
                        bufferIndex = constants[1];
                        // Dead actors above kind constants[20] loop their palette, one step every
                        // constants[18]-th frame; without a palette they do nothing in this state.
                        if (dead && kind > constants[20]) {
                            if (templates[kind].palette != null) {
                                animReset += constants[0];
                                if (GameScreen.frameCounter % constants[18] == 0) {
                                    sequenceFrame += constants[0];
                                }
                                if (sequenceFrame >= templates[kind].palette.length) {
                                    sequenceFrame = constants[1];
                                }
                                frame = templates[kind].palette[sequenceFrame];
                                // The threshold constants[43] + phase % constants[43] staggers
                                // actors with different phase; the time test also requires
                                // lastMoveTime + lastTick to have passed.
                                if (animReset > constants[43] + phase % constants[43]
                                        && System.currentTimeMillis() - (lastMoveTime + lastTick) >= 0L) {
                                    state = constants[17];
                                    animReset = constants[1];
                                }
                            }
                            break;
                        }
                        // Otherwise the frame depends on the template's kind: 0 to 3 show a still
                        // pose and 4 and 5 keep animating; any other value does nothing.
                        switch (templates[kind].kind) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (kind != constants[19] && kind != constants[20]) {
                                    if (kind != constants[31] && kind != constants[5]
                                            && kind != constants[21] && kind != constants[6]
                                            && kind != constants[4] && kind != constants[22]
                                            && kind != constants[25] && kind != constants[26]
                                            && kind != constants[32] && kind != constants[27]) {
                                        if (kind != constants[3] && kind != constants[4]) {
                                            if (kind == constants[42]) {
                                                frame = constants[45];
                                            } else {
                                                frame = constants[1];
                                            }
                                        } else {
                                            frame = constants[44];
                                        }
                                    } else {
                                        frame = constants[0];
                                    }
                                } else {
                                    frame = constants[0];
                                }
                                animReset += constants[0];
                                if (animReset > constants[43] + phase % constants[43]
                                        && System.currentTimeMillis() - (lastMoveTime + lastTick) >= 0L) {
                                    state = constants[17];
                                }
                                // Dead actors alternate between frames constants[1] and
                                // constants[0] by game frame, overriding the pose above.
                                if (dead) {
                                    frame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!dead) {
                                    if (kind < constants[3]) {
                                        frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        frame = getFrameByte(GameScreen.frameCounter);
                                    }
                                } else {
                                    frame = templates[kind].palette[sequenceFrame];
                                }
                                animReset += constants[0];
                                // Kinds 4 and 5 leave after more than phase % constants[12] ticks,
                                // with no time test.
                                if (animReset > phase % constants[12]) {
                                    state = constants[17];
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        // An actor with a parent or a goal hands state 3 to updateState2. One with
                        // neither and a non-negative shortFlag strikes its target there too. Only a
                        // negative shortFlag runs the attack logic inlined below.
                        if (parent == null && goal == null) {
                            if (shortFlag < 0) {
                                // Dead attackers above kind constants[20] with cols play an
                                // approach sequence and walk home, without striking; those without
                                // cols do nothing in this state.
                                if (dead && kind > constants[20]) {
                                    if (templates[kind].cols != null) {
                                        if (animReset == 0) {
                                            int aimX = constants[1];
                                            int aimY = constants[1];
                                            // Aim source: target when animIndex is 0, animator
                                            // when it is constants[0]. Otherwise the aim stays at
                                            // constants[1], constants[1].
                                            if (animIndex == 0) {
                                                aimX = target.posX;
                                                aimY = target.posY;
                                            } else if (animIndex == constants[0]) {
                                                aimX = animator.x;
                                                aimY = animator.y;
                                            }
                                            if (GameScreen.frameCounter % constants[18] == 0) {
                                                sequenceFrame += constants[0];
                                            }
                                            // Far on both axes plays cols[constants[0]], otherwise
                                            // cols[constants[1]]; running off the end starts the
                                            // return phase.
                                            if (Trig.absolute(aimX - posX) >= constants[51]
                                                    && Trig.absolute(aimY - posY) >= constants[43]) {
                                                if (sequenceFrame >= templates[kind].cols[constants[0]].length) {
                                                    animReset = constants[0];
                                                    sequenceFrame = constants[1];
                                                }
                                                frame = templates[kind].cols[constants[0]][sequenceFrame];
                                                break;
                                            }
                                            if (sequenceFrame >= templates[kind].cols[constants[1]].length) {
                                                animReset = constants[0];
                                                sequenceFrame = constants[1];
                                            }
                                            frame = templates[kind].cols[constants[1]][sequenceFrame];
                                            break;
                                        }
                                        // Return phase for these dead attackers: ease home, then
                                        // on arrival go to state constants[18] with the sequence,
                                        // phase and tick counter cleared.
                                        if (animReset == constants[0]) {
                                            if (templates[kind].kind != 0 && !airborne && !enabled && !canWalk) {
                                                posX += (homeX - posX) / constants[45];
                                                posY += (homeY - posY) / constants[45];
                                            }
                                            if (Trig.absolute(homeX - posX) < constants[17]
                                                    && Trig.absolute(homeY - posY) < constants[17]) {
                                                state = constants[18];
                                                sequenceFrame = constants[1];
                                                animReset = constants[1];
                                                capacity = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Frame for the approach, chosen by kind; mapFrameIndex() covers
                                // the kinds in the last test.
                                Actor owner;
                                int nextFrame;
                                if (kind != constants[19] && kind != constants[20]) {
                                    if (kind != constants[21] && kind != constants[6]
                                            && kind != constants[4]) {
                                        if (kind == constants[5]) {
                                            owner = this;
                                            nextFrame = constants[46];
                                        } else if (kind != constants[22] && kind != constants[25]
                                                && kind != constants[26] && kind != constants[32]
                                                && kind != constants[31] && kind != constants[28]
                                                && kind != constants[29] && kind != constants[30]
                                                && kind != constants[7]) {
                                            if (kind == constants[41]) {
                                                owner = this;
                                                nextFrame = constants[45];
                                            } else if (kind != constants[40] && kind != constants[3]
                                                    && kind != constants[5] && kind != constants[21]
                                                    && kind != constants[4] && kind != constants[42]) {
                                                owner = this;
                                                // Other kinds blink by game frame: frame
                                                // constants[0] when the remainder is at most
                                                // constants[0], otherwise constants[12] or
                                                // constants[1] depending on the template's kind.
                                                nextFrame = GameScreen.frameCounter % constants[45] > constants[0]
                                                        ? templates[kind].kind == constants[17] ? constants[12]
                                                        : constants[1] : constants[0];
                                            } else {
                                                owner = this;
                                                nextFrame = mapFrameIndex(GameScreen.frameCounter);
                                            }
                                        } else {
                                            owner = this;
                                            nextFrame = constants[12];
                                        }
                                    } else {
                                        owner = this;
                                        nextFrame = constants[44];
                                    }
                                } else {
                                    owner = this;
                                    nextFrame = constants[44];
                                }
                                owner.frame = nextFrame;
                                // Approach phase: aim at target or animator, choose a close-range
                                // frame, step closer, and resolve the strike once any end
                                // condition holds.
                                if (animReset == 0) {
                                    int aimX = constants[1];
                                    int aimY = constants[1];
                                    if (animIndex == 0) {
                                        aimX = target.posX;
                                        aimY = target.posY;
                                    } else if (animIndex == constants[0]) {
                                        aimX = animator.x;
                                        aimY = animator.y;
                                    }
                                    // Close-range pose when within constants[47] or constants[17]
                                    // horizontally, or for a template whose kind is 0.
                                    if (Trig.absolute(aimX - posX) < constants[47] || Trig.absolute(aimX - posX) < constants[17]
                                            || templates[kind].kind == 0) {
                                        Actor closeOwner;
                                        int closeFrame;
                                        if (kind != constants[3] && kind != constants[21]
                                                && kind != constants[6] && kind != constants[4]) {
                                            if (kind == constants[5]) {
                                                closeOwner = this;
                                                closeFrame = constants[46];
                                            } else if (kind != constants[22] && kind != constants[25]
                                                    && kind != constants[26] && kind != constants[32]
                                                    && kind != constants[31] && kind != constants[7]) {
                                                if (kind == constants[40] || kind == constants[3]
                                                        || kind == constants[4] || kind == constants[42]) {
                                                    closeOwner = this;
                                                    closeFrame = mapFrameIndex(GameScreen.frameCounter);
                                                } else {
                                                    closeOwner = this;
                                                    if (templates[kind].images.length == constants[12]) {
                                                        closeFrame = constants[1];
                                                    } else {
                                                        closeFrame = constants[12];
                                                    }
                                                }
                                            } else {
                                                closeOwner = this;
                                                closeFrame = constants[12];
                                            }
                                        } else {
                                            closeOwner = this;
                                            closeFrame = constants[44];
                                        }
                                        closeOwner.frame = closeFrame;
                                    }
                                    // Dead attackers that are close, or whose template kind is 0,
                                    // use frame constants[1] when images has constants[12] entries
                                    // and constants[12] otherwise.
                                    if (dead && (Trig.absolute(aimX - posX) < constants[51] || Trig.absolute(aimX - posX) < constants[43]
                                            || templates[kind].kind == 0)) {
                                        frame = templates[kind].images.length == constants[12] ? constants[1] : constants[12];
                                    }
                                    // Dead attackers then step through cols[constants[0]] when far
                                    // on both axes or cols[constants[1]] otherwise, wrapping
                                    // without ending the phase.
                                    if (dead) {
                                        sequenceFrame += constants[0];
                                        if (Trig.absolute(aimX - posX) >= constants[51] && Trig.absolute(aimY - posY) >= constants[43]) {
                                            if (sequenceFrame >= templates[kind].cols[constants[0]].length) {
                                                sequenceFrame = constants[1];
                                            }
                                            frame = templates[kind].cols[constants[0]][sequenceFrame];
                                        } else {
                                            if (sequenceFrame >= templates[kind].cols[constants[1]].length) {
                                                sequenceFrame = constants[1];
                                            }
                                            frame = templates[kind].cols[constants[1]][sequenceFrame];
                                        }
                                    }
                                    // These three frames end the approach at once.
                                    if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                        animReset = constants[0];
                                    }
                                    // Horizontal step toward the aim, under the same rule as in
                                    // animate().
                                    if (templates[kind].kind != 0 && !airborne && enabled && canWalk) {
                                        posX += (aimX - posX) / constants[12];
                                    }
                                    if (posX > homeX + templates[kind].flags) {
                                        animReset = constants[0];
                                    }
                                    if (posX < homeX - templates[kind].flags) {
                                        animReset = constants[0];
                                    }
                                    // Templates of kind constants[45] or constants[17] also close
                                    // vertically by a 1/constants[52] share of the gap unless
                                    // airborne.
                                    if ((templates[kind].kind == constants[45] || templates[kind].kind == constants[17]) && !airborne) {
                                        posY += (aimY - posY) / constants[52];
                                    }
                                    capacity += constants[0];
                                    // Strike conditions: a dead attacker within melee reach
                                    // (constants[51] across, constants[53] down), any attacker
                                    // within constants[54] on both axes, the tick limit, the
                                    // return flag already set, or, for widths constants[55] and
                                    // constants[56], the sequence reaching its
                                    // constants[18]-from-last entry.
                                    if (dead && Trig.absolute(aimX - posX) < constants[51] && Trig.absolute(aimY - posY) < constants[53]
                                            || Trig.absolute(aimX - posX) < constants[54] && Trig.absolute(aimY - posY) < constants[54]
                                            || capacity > constants[54] || animReset == constants[0] || templates != null
                                            && templates[kind].cols != null
                                            && sequenceFrame == templates[kind].cols[constants[1]].length - constants[18]
                                            && (getType().width == constants[55] || getType().width == constants[56])) {
                                        // The strike happens once per approach, since animReset
                                        // leaves 0 here.
                                        animReset = constants[0];
                                        if (animIndex == 0) {
                                            // Melee strike: damage is applied at once, then the
                                            // width-specific effects are spawned facing the
                                            // target.
                                            if (dead && Trig.absolute(aimX - posX) < constants[51] && Trig.absolute(aimY - posY) < constants[53]) {
                                                target.applyDamage(stride, tileY, dead, getType().width);
                                                dealtDamage = constants[1] != 0;
                                                if (getType().width == constants[20]) {
                                                    if (target.posX > posX) {
                                                        // spawnFixed is used when the target is to the
                                                        // right, and spawnAt with direction constants[2]
                                                        // when it is not.
                                                        FrameAnimation.spawnFixed(constants[57], posX, posY, constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnAt(constants[57], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[19]) {
                                                    if (target.posX > posX) {
                                                        FrameAnimation.spawnFixed(constants[58], posX, posY, constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnAt(constants[58], posX, posY, constants[0],
                                                                (byte) constants[2]);
                                                    }
                                                } else if (getType().width == constants[59]) {
                                                    FrameAnimation.spawnLinked(constants[60], target, constants[12]);
                                                } else if (getType().width == constants[61]) {
                                                    if (target == Unit.getLocalPlayer()) {
                                                        // Strikes on the local player set
                                                        // World.cameraFollow; for this width cameraRecenter
                                                        // is set for any target.
                                                        World.cameraFollow = constants[0];
                                                    }
                                                    World.cameraRecenter = constants[1];
                                                    FrameAnimation.spawnFixed(constants[62], target.posX, homeY + TileMap.tileSize, constants[18]);
                                                    FrameAnimation.spawnFixed(constants[62], target.posX - constants[63], homeY + TileMap.tileSize,
                                                            constants[18]);
                                                    FrameAnimation.spawnFixed(constants[62], target.posX + constants[63], homeY + TileMap.tileSize,
                                                            constants[18]);
                                                } else if (getType().width == constants[64]) {
                                                    if (target == Unit.getLocalPlayer()) {
                                                        World.cameraFollow = constants[0];
                                                        World.cameraRecenter = constants[1];
                                                    }
                                                    if (target.posX > posX) {
                                                        FrameAnimation.spawnFixed(constants[65], posX,
                                                                posY - barHeight / constants[18] + constants[17],
                                                                constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnFixed(constants[66], posX,
                                                                posY - barHeight / constants[18] + constants[17],
                                                                constants[0]);
                                                    }
                                                    FrameAnimation.spawnFixed(constants[67], target.posX,
                                                            target.posY - target.baseY / constants[18], constants[18]);
                                                    FrameAnimation.spawnFixed(constants[67], target.posX - constants[63],
                                                            target.posY - target.baseY / constants[18], constants[18]);
                                                    FrameAnimation.spawnFixed(constants[67], target.posX + constants[63],
                                                            target.posY - target.baseY / constants[18], constants[18]);
                                                } else if (getType().width == constants[68]) {
                                                    if (target.posX > posX) {
                                                        FrameAnimation.spawnFixed(constants[69], posX + barWidth / constants[18],
                                                                posY - barHeight / constants[18] - constants[17],
                                                                constants[0]);
                                                    } else {
                                                        FrameAnimation.spawnAt(constants[69], posX - barWidth / constants[18],
                                                                posY - barHeight / constants[18] - constants[17],
                                                                constants[0], (byte) constants[2]);
                                                    }
                                                    FrameAnimation.spawnLinked(constants[70], target, constants[18]);
                                                } else if (getType().width == constants[71]) {
                                                    if (target == Unit.getLocalPlayer()) {
                                                        World.cameraFollow = constants[0];
                                                        World.cameraRecenter = constants[1];
                                                    }
                                                    FrameAnimation.spawnLinked(constants[72], target, constants[18]);
                                                } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                    if (getType().width != constants[75] && getType().width != constants[76]) {
                                                        if (getType().width != constants[77] && getType().width != constants[78]) {
                                                            if (getType().width == constants[79]) {
                                                                if (target.posX > posX) {
                                                                    FrameAnimation.spawnFixed(constants[80], posX + barWidth / constants[18],
                                                                            posY - constants[17], constants[0]);
                                                                } else {
                                                                    FrameAnimation.spawnAt(constants[80], posX - barWidth / constants[18],
                                                                            posY - constants[17], constants[0],
                                                                            (byte) constants[2]);
                                                                }
                                                                FrameAnimation.spawnLinked(constants[72], target, constants[0]);
                                                            } else if (getType().width != constants[81]
                                                                    && getType().width != constants[82]) {
                                                                if (getType().width == constants[56]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[83], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[83], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[55]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[58], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[58], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[84]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[85], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[85], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[86]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[77], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[77], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[87]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[57], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[57], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[88]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[77], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[77], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[89]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[90], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                        FrameAnimation.spawnFixed(constants[91], target.posX, target.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[90], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        FrameAnimation.spawnFixed(constants[91], target.posX, target.posY,
                                                                                constants[2]);
                                                                    }
                                                                } else if (getType().width == constants[92]) {
                                                                    if (target.posX > posX) {
                                                                        FrameAnimation.spawnFixed(constants[90], posX + barWidth / constants[18],
                                                                                posY, constants[0]);
                                                                        FrameAnimation.spawnFixed(constants[31], target.posX, target.posY,
                                                                                constants[0]);
                                                                    } else {
                                                                        FrameAnimation.spawnAt(constants[90], posX - barWidth / constants[18],
                                                                                posY, constants[0], (byte) constants[2]);
                                                                        FrameAnimation.spawnFixed(constants[31], target.posX, target.posY,
                                                                                constants[2]);
                                                                    }
                                                                }
                                                            } else {
                                                                if (target.posX > posX) {
                                                                    FrameAnimation.spawnFixed(constants[83], posX + barWidth / constants[18], posY,
                                                                            constants[0]);
                                                                } else {
                                                                    FrameAnimation.spawnAt(constants[83], posX - barWidth / constants[18], posY,
                                                                            constants[0], (byte) constants[2]);
                                                                }
                                                                FrameAnimation.spawnLinked(constants[70], target, constants[0]);
                                                            }
                                                        } else {
                                                            if (target == Unit.getLocalPlayer()) {
                                                                World.cameraFollow = constants[0];
                                                                World.cameraRecenter = constants[1];
                                                            }
                                                            FrameAnimation.spawnLinked(constants[93], target, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX - constants[63],
                                                                    target.posY - constants[63], constants[0]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX + constants[63],
                                                                    target.posY - constants[63], constants[0]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX - constants[52],
                                                                    target.posY, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[94], target.posX + constants[52],
                                                                    target.posY, constants[18]);
                                                        }
                                                    } else {
                                                        if (target.posX > posX) {
                                                            FrameAnimation.spawnFixed(constants[58], posX + barWidth / constants[18], posY,
                                                                    constants[0]);
                                                        } else {
                                                            FrameAnimation.spawnAt(constants[58], posX - barWidth / constants[18], posY,
                                                                    constants[0], (byte) constants[2]);
                                                        }
                                                        FrameAnimation.spawnAt(constants[95], posX, posY, constants[0], (byte) facing);
                                                        FrameAnimation.spawnLinked(constants[72], target, constants[0]);
                                                    }
                                                } else {
                                                    if (target == Unit.getLocalPlayer()) {
                                                        World.cameraFollow = constants[0];
                                                        World.cameraRecenter = constants[1];
                                                    }
                                                    FrameAnimation.spawnLinked(constants[93], target, constants[18]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX - constants[63],
                                                            target.posY - constants[63], constants[0]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX + constants[63],
                                                            target.posY - constants[63], constants[0]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX - constants[52], target.posY,
                                                            constants[18]);
                                                    FrameAnimation.spawnFixed(constants[94], target.posX + constants[52], target.posY,
                                                            constants[18]);
                                                }
                                            } else if (Trig.absolute(aimX - posX) >= constants[47]
                                                    || Trig.absolute(aimY - posY) >= constants[53]) {
                                                // Ranged strike when too far for melee. For a dead
                                                // attacker the width picks either a HomingMissile or
                                                // linked effects with immediate damage; an attacker
                                                // that is not dead fires a HomingMissile carrying
                                                // shotKind.
                                                if (dead) {
                                                    if (getType().width == constants[20]) {
                                                        if (target.posX > posX) {
                                                            FrameAnimation.spawnFixed(constants[24], target.posX, target.posY, constants[0]);
                                                        } else {
                                                            FrameAnimation.spawnAt(constants[24], target.posX, target.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width == constants[19]) {
                                                        if (target.posX > posX) {
                                                            FrameAnimation.spawnFixed(constants[4], target.posX, target.posY, constants[0]);
                                                        } else {
                                                            FrameAnimation.spawnAt(constants[4], target.posX, target.posY, constants[0],
                                                                    (byte) constants[2]);
                                                        }
                                                    } else if (getType().width != constants[59] && getType().width != constants[61]) {
                                                        if (getType().width == constants[64]) {
                                                            FrameAnimation.spawnLinked(constants[96], target, constants[18]);
                                                            dealtDamage = constants[1] != 0;
                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                        } else if (getType().width == constants[68]) {
                                                            if (target == Unit.getLocalPlayer()) {
                                                                World.cameraFollow = constants[0];
                                                                World.cameraRecenter = constants[1];
                                                            }
                                                            FrameAnimation.spawnLinked(constants[97], target, constants[18]);
                                                            dealtDamage = constants[1] != 0;
                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                        } else if (getType().width == constants[71]) {
                                                            // No damage is applied here for this width; the
                                                            // missile gets stride, tileY and target, starting
                                                            // offset by facing.
                                                            HomingMissile.spawnFromParent(posX + (facing - constants[0]) * constants[98],
                                                                    posY - constants[98], dead, columnShort, getType().width, stride, tileY, target);
                                                        } else if (getType().width != constants[73] && getType().width != constants[74]) {
                                                            if (getType().width != constants[75] && getType().width != constants[76]) {
                                                                if (getType().width != constants[77] && getType().width != constants[78]) {
                                                                    if (getType().width == constants[79]) {
                                                                        FrameAnimation.spawnLinked(constants[99], target, constants[18]);
                                                                        dealtDamage = constants[1] != 0;
                                                                        target.applyDamage(stride, tileY, dead, getType().width);
                                                                    } else if (getType().width != constants[81]
                                                                            && getType().width != constants[82]) {
                                                                        if (getType().width == constants[56]) {
                                                                            FrameAnimation.spawnFixed(constants[93], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[93], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[93], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[55]) {
                                                                            FrameAnimation.spawnFixed(constants[100],
                                                                                    target.posX + constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[100],
                                                                                    target.posX - constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[100], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[84]) {
                                                                            FrameAnimation.spawnFixed(constants[57], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[57], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[57], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[86]) {
                                                                            FrameAnimation.spawnFixed(constants[85], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[85], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[85], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[87]) {
                                                                            FrameAnimation.spawnFixed(constants[77], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[77], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[77], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[88]) {
                                                                            FrameAnimation.spawnFixed(constants[58], target.posX + constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[58], target.posX - constants[17],
                                                                                    target.posY, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[58], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[89]) {
                                                                            FrameAnimation.spawnFixed(constants[101],
                                                                                    target.posX + constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[101],
                                                                                    target.posX - constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[101], target, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[91], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        } else if (getType().width == constants[92]) {
                                                                            FrameAnimation.spawnFixed(constants[102],
                                                                                    target.posX + constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnFixed(constants[102],
                                                                                    target.posX - constants[17], target.posY,
                                                                                    constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[102], target, constants[0]);
                                                                            FrameAnimation.spawnLinked(constants[31], target, constants[0]);
                                                                            dealtDamage = constants[1] != 0;
                                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                                        }
                                                                    } else {
                                                                        FrameAnimation.spawnLinked(constants[103], target, constants[0]);
                                                                        dealtDamage = constants[1] != 0;
                                                                        target.applyDamage(stride, tileY, dead, getType().width);
                                                                    }
                                                                } else {
                                                                    HomingMissile.spawnFromParent(posX + (facing - constants[0]) * constants[53],
                                                                            posY - constants[52], dead, columnShort, getType().width, stride, tileY,
                                                                            target);
                                                                }
                                                            } else {
                                                                if (target == Unit.getLocalPlayer()) {
                                                                    World.cameraFollow = constants[0];
                                                                    World.cameraRecenter = constants[1];
                                                                }
                                                                FrameAnimation.spawnLinked(constants[104], target, constants[0]);
                                                                dealtDamage = constants[1] != 0;
                                                                target.applyDamage(stride, tileY, dead, getType().width);
                                                            }
                                                        } else {
                                                            if (target == Unit.getLocalPlayer()) {
                                                                World.cameraFollow = constants[0];
                                                                World.cameraRecenter = constants[1];
                                                            }
                                                            FrameAnimation.spawnLinked(constants[105], target, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[106], target.posX - constants[52],
                                                                    target.posY, constants[18]);
                                                            FrameAnimation.spawnFixed(constants[106], target.posX + constants[52],
                                                                    target.posY, constants[18]);
                                                            dealtDamage = constants[1] != 0;
                                                            target.applyDamage(stride, tileY, dead, getType().width);
                                                        }
                                                    } else {
                                                        HomingMissile.spawnFromParent(posX + (facing - constants[0]) * constants[53],
                                                                posY - constants[52], dead, columnShort, getType().width, stride, tileY, target);
                                                    }
                                                } else {
                                                    HomingMissile.spawnFromParent(posX - constants[17], posY + facing * constants[43], dead, shotKind,
                                                            getType().width, stride, tileY, target);
                                                }
                                                // dealtDamage is reset after every ranged strike.
                                                dealtDamage = constants[1] != 0;
                                            } else {
                                                // Neither melee nor ranged conditions hold: damage
                                                // is applied directly.
                                                target.applyDamage(stride, tileY, dead, getType().width);
                                                dealtDamage = constants[1] != 0;
                                            }
                                        } else if (animIndex == constants[0]) {
                                            // MenuItem aim: close range sets its enabled field;
                                            // otherwise a HomingMissile is sent at it,
                                            // constants[52] higher for dead attackers.
                                            if (Trig.absolute(aimX - posX) < constants[47] && Trig.absolute(aimY - posY) < constants[53]) {
                                                animator.enabled = constants[0] != 0;
                                            } else if (dead) {
                                                HomingMissile.spawn(posX - constants[17], posY + facing * constants[43] - constants[52], animator);
                                            } else {
                                                HomingMissile.spawn(posX - constants[17], posY + facing * constants[43], animator);
                                            }
                                            dealtDamage = constants[1] != 0;
                                        }
                                    }
                                    // Faces constants[0] when left of the aim point, else
                                    // constants[2].
                                    facing = posX < aimX ? constants[0] : constants[2];
                                    break;
                                }
                                // Return phase for attackers that are not dead, or not above kind
                                // constants[20]. It works like the dead-attacker return above,
                                // minus the sequenceFrame reset.
                                if (animReset == constants[0]) {
                                    if (templates[kind].kind != 0 && !airborne && !enabled && !canWalk) {
                                        posX += (homeX - posX) / constants[45];
                                        posY += (homeY - posY) / constants[45];
                                    }
                                    if (Trig.absolute(homeX - posX) < constants[17] && Trig.absolute(homeY - posY) < constants[17]) {
                                        state = constants[18];
                                        animReset = constants[1];
                                        capacity = constants[1];
                                    }
                                }
                                break;
                            }
                            updateState2();
                            break;
                        }
                        updateState2();
                        break;
                    // Pause, then hop: after more than constants[63] + phase % constants[17]
                    // ticks, posY drops by constants[18] and the actor goes to state
                    // constants[17].
                    case 4:
                        bufferIndex = constants[1];
                        frame = constants[1];
                        animReset += constants[0];
                        if (animReset > constants[63] + phase % constants[17]) {
                            posY -= constants[18];
                            state = constants[17];
                            animReset = constants[1];
                        }
                        break;
                    // Follow state: steps the dead palette every constants[45]-th frame, ignoring
                    // errors such as a null palette, then animate() moves the actor.
                    case 5:
                        try {
                            if (GameScreen.frameCounter % constants[45] == 0 && dead) {
                                sequenceFrame += constants[0];
                                if (sequenceFrame > templates[kind].palette.length - constants[0]) {
                                    sequenceFrame = constants[1];
                                }
                            }
                        } catch (Exception e) {}
                        bufferIndex = constants[1];
                        animate();
                        break;
                    // Drop to home height: the speed grows by constants[0] per tick, and at or
                    // past homeY the actor snaps to homeY and goes to state constants[17].
                    case 6:
                        bufferIndex = constants[1];
                        animReset += constants[0];
                        posY += animReset;
                        if (posY >= homeY) {
                            posY = homeY;
                            animReset = constants[1];
                            state = constants[17];
                        }
                        break;
                    case 7:
                        updateState();
                        break;
                    // Still pose.
                    case 8:
                        frame = constants[1];
                        break;
                    // Plays this kind's rowTable row and returns to the still state when it
                    // reaches frame constants[0].
                    case 9:
                        frame = frameAt(GameScreen.frameCounter);
                        if (frame == constants[0]) {
                            state = constants[8];
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every handler, so an actor can act and drift toward parent or goal in
                // the same tick.
                moveTowardTarget();
                // A dirty actor with no health leaves World.actorList, and one with positive
                // columnShort is also released through ActionBase.
                if (dirty && health <= 0) {
                    World.actorList.removeElement(this);
                    if (columnShort > 0) {
                        ActionBase.release(this);
                    }
                }
                // Passes constants[0] and the state this tick ended in.
                changeState((byte) constants[0], state);
            }
        }
    }

    public short type;

    /**
     * Scans World.actors from the end and returns the first non-null actor that is not dead and
     * whose type equals the argument; null if none matches.
     */
    public static Actor findBySlot(int type) {
        Actor actor;
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            if ((actor = (Actor) World.actors.elementAt(i)) != null)
                if (actor.type == type && !actor.dead)
                    return actor;
        }
        return null;
    }

    /**
     * Returns the constants[0] expression only for an actor inside the view (with constants[98]
     * extra below it) that has a template, whose frame has an image if it is not dead, that is not
     * in an excluded pose and whose state is nonzero. Every other case returns the constants[1]
     * expression.
     */
    public final boolean canAct() {
        if (posX < World.viewLeft) {
            return constants[1] != 0;
        }
        if (posX > World.viewLeft + World.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < World.viewTop) {
            return constants[1] != 0;
        }
        if (posY > World.viewTop + World.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (templates[kind] == null) {
            return constants[1] != 0;
        }
        if (!dead) {
            if (this.frame >= templates[kind].images.length) {
                return constants[1] != 0;
            }
            if (templates[kind].images[this.frame] == null) {
                return constants[1] != 0;
            }
            // Excluded poses: kinds constants[4], [5] and [7] in state constants[8], and kind
            // constants[21] with frame constants[0] or 0.
            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8]) {
                    return constants[1] != 0;
                }
            } else {
                if (kind == constants[21] && (frame == constants[0] || frame == 0)) {
                    return constants[1] != 0;
                }
            }
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    // Unpacks the constant table: every four chars of the key make one int, high byte first.
    private static void initConstants() {
        // Characters past the last multiple of four are ignored: a 10-char key gives 2 constants.
        int constantCount = lookupKey.length() / 4;
        constants = new int[constantCount];
        for (int i = 0; i < constantCount; i++) {
            // Chars are joined with OR after shifting, so each has to be below 256 to keep its
            // byte; example: chars 0, 0, 1, 44 give 300.
            constants[i] = ((lookupKey.charAt(4 * i) << 24)
                    | (lookupKey.charAt(4 * i + 1) << 16)
                    | (lookupKey.charAt(4 * i + 2) << 8) | lookupKey.charAt(4 * i + 3));
        }
    }

    // The last two bytes of data hold a checksum of the decoded text.
    private static String decodeText(byte[] data) {
        // Everything except the last two bytes is payload, so data must hold at least two bytes.
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] saltTable = {};
        // Per byte: XOR with a position mask (i * 13) & 0xFF and one salt byte, then subtract
        // another salt byte, keeping 8 bits. Example: for i = 2 the mask is 26, the XOR salt index
        // is 17 & 15 = 1 and the subtracted salt index is 2.
        for (int i = 0; i < payloadLen; i++) {
            int cipher = data[i] & 0xFF;
            int mask = (i * 13) & 0xFF;
            int k = saltTable[((i * 7 + 3) & 15)] & 0xFF;
            payload[i] = (byte) (((cipher ^ mask ^ k) - (saltTable[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        // The checksum is a rolling hash kept to 16 bits: for decoded bytes 1 and 2 it goes 1,
        // then 1 * 31 + 2 = 33.
        for (int i = 0; i < payloadLen; i++) {
            int b = payload[i] & 0xFF;
            checksum = (checksum * 31 + b) & 0xFFFF;
        }
        // The expected value is read high byte first from the two trailing bytes; a mismatch
        // returns an empty string in place of the text.
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            // The text is read as UTF-8; an encoding failure also returns an empty string.
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets goal only. State and counters are untouched, so moveTowardTarget() starts easing toward
     * it on the next update().
     */
    public final void setTarget2(Unit goal) {
        this.goal = goal;
    }

    /**
     * Per-tick patrol movement chosen by the template's kind: 0 stands still, 1 to 3 walk back and
     * forth around homeX, 4 flies with a vertical bob or tracks cursor, and 5 flies until it meets
     * a flagged tile. Any exception, for example a null carried while active, ends the call
     * without effect on the caller.
     */
    private void updateBehavior() {
        try {
            // Does nothing while Navigator2 reports a pause.
            if (Navigator2.isPaused()) {
                return;
            }
            // An active actor is flung as in updateState(), yet the rest of this method still runs
            // unless enabled is set.
            if (active) {
                state = constants[0];
                capacity = this.carried.facingSign << constants[12];
                animReset = constants[112];
                this.animStep = constants[1];
            }
            // Enabled actors do not patrol, and airborne or canWalk ones only reset their frame.
            if (enabled) {
                return;
            }
            if (airborne || canWalk) {
                frame = constants[1];
                return;
            }
            switch (templates[kind].kind) {
                case 0:
                    // Kind constants[21] goes to state constants[16]; every kind here shows frame
                    // constants[1].
                    if (kind == constants[21]) {
                        state = constants[16];
                    }
                    frame = constants[1];
                    break;
                case 1:
                case 2:
                case 3: {
                    // Speed starts at the template count, a byte. A count of constants[0] skips
                    // the tick on frames where the counter modulo constants[18] is constants[0]; a
                    // count above constants[18] adds phase % constants[18]; any other nonzero
                    // count loses constants[0] on those frames.
                    byte d = templates[kind].count;
                    if (d == constants[0]) {
                        if (GameScreen.frameCounter % constants[18] == constants[0]) {
                            return;
                        }
                    } else {
                        if (d > constants[18]) {
                            d += phase % constants[18];
                        } else {
                            if (GameScreen.frameCounter % constants[18] == constants[0]) {
                                if (templates[kind].count != 0) {
                                    d -= constants[0];
                                }
                            }
                        }
                    }
                    // d is a byte, so sums past 127 wrap negative and reverse the step: a count of
                    // 126 plus 3 gives -127.
                    posX += d * facing;
                    // Random stop: when randomRange(constants[1], flags) hits flags /
                    // constants[12], the walker goes to state constants[18] and stamps
                    // lastMoveTime for state 2's delay.
                    if (Trig.randomRange(constants[1], templates[kind].flags) == templates[kind].flags / constants[12]) {
                        state = constants[18];
                        lastMoveTime = System.currentTimeMillis();
                    }
                    // Patrol limits: past homeX plus or minus flags the walker turns, and kinds
                    // constants[3] and constants[6] also switch to state constants[16].
                    if (posX > homeX + templates[kind].flags) {
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animReset = constants[1];
                        }
                    } else if (posX < homeX - templates[kind].flags) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            animReset = constants[1];
                        }
                    }
                    // Dead walkers show the palette entry at sequenceFrame; kinds below
                    // constants[3] blink, and the rest read getFrameByte().
                    if (dead) {
                        frame = templates[kind].palette[sequenceFrame];
                        break;
                    }
                    if (kind < constants[3]) {
                        frame = ((GameScreen.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                        break;
                    }
                    frame = getFrameByte(GameScreen.frameCounter);
                    break;
                }
                case 4:
                    // Kinds below constants[113] fly freely; the others follow cursor when it is
                    // set and do nothing otherwise.
                    if (kind < constants[113]) {
                        byte d = (byte) (templates[kind].count + phase % constants[18]);
                        posX += d * facing;
                        // The vertical bob applies only on frames whose remainder modulo
                        // constants[43] exceeds constants[18], and not for the four kinds listed.
                        if (GameScreen.frameCounter % constants[43] > constants[18] && kind != constants[114]
                                && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                            flag = (byte) constants[2];
                            posY += d * dirY;
                        }
                        if (posX > homeX + templates[kind].flags) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animReset = constants[1];
                        } else if (posX < homeX - templates[kind].flags) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            animReset = constants[1];
                        }
                        // dirY flips at the band edges; the upper edge moves with the game frame,
                        // so the bob height varies from tick to tick.
                        if (posY > homeY + constants[47]) {
                            dirY = constants[2];
                        } else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
                            dirY = constants[0];
                        }
                        if (dead) {
                            frame = templates[kind].palette[sequenceFrame];
                            break;
                        }
                        if (kind < constants[3]) {
                            frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                            break;
                        }
                        frame = getFrameByte(GameScreen.frameCounter);
                        break;
                    } else if (this.cursor != null) {
                        byte x1 = templates[kind].count;
                        byte y1 = templates[kind].count;
                        // Speed grows by constants[18] while cursor's mode is neither constants[0]
                        // nor constants[44] and it is farther than flags away.
                        if (cursor.mode != constants[0] && this.cursor.mode != constants[44]) {
                            if (distance(posX, posY, this.cursor.posX, this.cursor.posY) > templates[kind].flags)
                                x1 += constants[18];
                        }
                        byte d = (byte) (x1 + phase % constants[18]);
                        byte ny = (byte) (y1 + phase % constants[18]);
                        // With cursor in such a mode both heading locks are cleared and the flyer
                        // turns only at the patrol limits. Otherwise reaching a limit sets
                        // movingRight or locked, and that heading holds until the other limit is
                        // reached.
                        if (cursor.mode != constants[0] && cursor.mode != constants[44]) {
                            locked = constants[1] != 0;
                            movingRight = constants[1] != 0;
                            if (posX > homeX + templates[kind].flags) {
                                facing = constants[2];
                                if (kind == constants[4] || kind == constants[5]) {
                                    state = constants[16];
                                }
                                animReset = constants[1];
                            } else if (posX < homeX - templates[kind].flags) {
                                facing = constants[0];
                                if (kind == constants[4] || kind == constants[5]) {
                                    state = constants[16];
                                }
                                animReset = constants[1];
                            }
                        } else if (posX - homeX >= templates[kind].flags) {
                            movingRight = constants[0] != 0;
                            locked = constants[1] != 0;
                        } else if (homeX - posX >= templates[kind].flags) {
                            locked = constants[0] != 0;
                            movingRight = constants[1] != 0;
                        }
                        if (movingRight) {
                            facing = constants[2];
                        }
                        if (locked) {
                            facing = constants[0];
                        }
                        posX += d * facing;
                        if (GameScreen.frameCounter % constants[43] > constants[18] && kind != constants[114]
                                && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
                            flag = (byte) constants[2];
                            posY += ny * dirY;
                        }
                        if (posY > homeY + constants[47]) {
                            dirY = constants[2];
                        } else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
                            dirY = constants[0];
                        }
                        // Dead trackers return before any frame change.
                        if (dead) {
                            return;
                        }
                        if (kind < constants[3]) {
                            frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                            break;
                        }
                        frame = getFrameByte(GameScreen.frameCounter);
                    }
                    break;
                // Like case 4's free flight, but meeting a tile with flag constants[18] turns dirY
                // to constants[2] and, on some frames, snaps posY to the tile and switches to
                // state constants[45].
                case 5: {
                    byte d = (byte) (templates[kind].count + phase % constants[18]);
                    posX += d * facing;
                    byte ny = (byte) (d + (GameScreen.frameCounter + phase) % constants[18]);
                    if (GameScreen.frameCounter % constants[43] > constants[18]) {
                        posY += ny * dirY;
                    }
                    // At the limits most kinds go to state constants[18], while kinds constants[4]
                    // and constants[5] go to state constants[16].
                    if (posX > homeX + templates[kind].flags) {
                        facing = constants[2];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        animReset = constants[1];
                    } else if (posX < homeX - templates[kind].flags) {
                        facing = constants[0];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        animReset = constants[1];
                    }
                    if (posY > homeY + constants[47]) {
                        dirY = constants[2];
                    } else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
                        dirY = constants[0];
                    }
                    if (TileMap.testTileFlag(posX, posY, constants[18])) {
                        if (GameScreen.frameCounter % constants[43] > constants[17]) {
                            posY = TileMap.alignToTile(posY);
                            state = constants[45];
                            animReset = constants[1];
                        }
                        dirY = constants[2];
                    }
                    if (dead) {
                        frame = templates[kind].palette[sequenceFrame];
                        break;
                    }
                    if (kind < constants[3]) {
                        // Kinds below constants[3] blink between constants[12] and constants[0]
                        // here, unlike in the other cases.
                        frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
                        break;
                    }
                    frame = getFrameByte(GameScreen.frameCounter);
                }
                default:
                    return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Maps stage to a value: constants[142] for stage constants[18], constants[143] for
     * constants[12], and constants[141] for stages at or below constants[0] and for any other
     * stage.
     */
    public final int getStageIndex() {
        if (stage <= constants[0])
            return constants[141];
        if (stage == constants[18])
            return constants[142];
        if (stage == constants[12])
            return constants[143];
        return constants[141];
    }

	/** Makes the two frame tables, both sized by constants[173]; their rows are set in the static block. */
	private static void initTables() {
		// The static block assigns both fields again after this call, so these arrays are replaced
		// before any lookup reads them.
		rowTable = new byte[constants[173]][];
		altFrameData = new byte[constants[173]][];
	}

	// The state reached this tick: the actor's attached animations step and those done are dropped
	// (DisplayList's own update).
	public void changeState(int code, int state) {
		resetItems((byte) code, state);
	}
}
