package game7;

import javax.microedition.lcdui.Image;

/**
 * Extends SpriteRegistry, whose render, draw(g, x, y, anchor) and tick are called from draw and
 * update here without being declared in this class. Static fields such as constants, frameSets,
 * randomValue, companion and the byte tables are shared by every instance, so a change made
 * through one actor is seen by all of them.
 */
public final class Actor3 extends SpriteRegistry {
	private int aniFrame;
	/**
	 * Set by setOwner; when animIndex equals constants[0], the state-3 attack in update aims at
	 * animation.x and animation.y, and on arrival either sets animation.active or launches a
	 * HomingMissile at it.
	 */
	private ActorInfo animation;
	/**
	 * Spawn x copied from the constructor's posX; patrol limits are homeX plus or minus
	 * frameSets[kind].flags, and the return phases close the gap back to it.
	 */
	public int homeX;
	private byte animTimer;
	/**
	 * Set by setTarget; while non-null, state 3 hands control to moveTowardTarget, which clears it
	 * once the actor is within constants[52] on both axes or the target's actionState is
	 * constants[17] or constants[118].
	 */
	private Actor target;
	private static Effect2 selection;
	/**
	 * When set, draw adds the constants[127] icon above the body, placed higher when a tier name
	 * is shown; the falling state in update clears it.
	 */
	public boolean flipped;
	/**
	 * When set, draw cycles the constants[136] to constants[139] sprites around four points of the
	 * body, choosing one per frame from MainGameCanvas.frameCounter % constants[49].
	 */
	public boolean flashing;
	/**
	 * Actor followed by the version-4 branch of updateAi for kinds at or above constants[113];
	 * those kinds do not move while it is null.
	 */
	public Actor enemy;
	public int homeY;
	/**
	 * Countdown decremented in chooseAnimation; wake sets it to constants[45], and states 2, 4, 5
	 * and 6 in update reset it to constants[1].
	 */
	private int moveDelay;
	public int posX;
	private int state2;
	public int posY;
	/**
	 * With airborne and flying this gates movement: updateAi returns early when flying and holds
	 * frame constants[1] when airborne or attacking, the lunge toward a target needs flying and
	 * attacking without airborne, and the step back home needs all three clear. The falling state
	 * in update clears all three.
	 */
	private boolean attacking;
	/**
	 * draw also shows the constants[132] icon at the feet while flying is set.
	 */
	public boolean flying;
	public short spriteId;
	/**
	 * hitX and hitY are passed unchanged to showDamage and HomingMissile.launchFromTower whenever
	 * this actor's strike resolves.
	 */
	public int hitX;
	/**
	 * turnRight and turnLeft latch the facing in the version-4 chase; as fields they keep forcing
	 * facing on later ticks until a tick where enemy.actionState is neither constants[0] nor
	 * constants[44] resets both.
	 */
	private boolean turnRight;
	/**
	 * Set by setLeader; state 3 prefers leader or target over every other attack path, and
	 * moveTowardTarget steps toward leader before target, clearing it on arrival.
	 */
	private Actor3 leader;
	/**
	 * Pending-damage flag: attach sets it and stores aimTarget, and update calls
	 * aimTarget.showDamage once state has left constants[12], then clears both.
	 */
	public boolean attacked;
	/**
	 * Rows read by readOffset to choose frames in state 9, indexed by kind minus constants[3].
	 */
	private static byte[][] offsetTable;
	public int hitY;
	private int spriteIndex;
	/**
	 * A dormant actor whose health is zero or below is taken out of World.entities at the end of
	 * update.
	 */
	public boolean dormant;
	private byte animFlags;
	private boolean turnLeft;
	/**
	 * When non-null, the falling state reads this player's profile level to pick the speed rule;
	 * otherwise it falls back to Actor.getLocalPlayer().
	 */
	public static Actor player;
	private int animCounter;
	private byte frameIncrement;
	/**
	 * Bounce cooldown in the falling state: while above zero the tile check is skipped, and it
	 * drops by constants[0] each tick.
	 */
	private int animStep;
	public boolean airborne;
	/**
	 * Rows read by readFrameByte, indexed by kind minus constants[3]; a row left unassigned in the
	 * static block stays null and the lookup falls back to constants[1].
	 */
	private static byte[][] frameData;
	/**
	 * Index into frameSets and the per-kind byte tables. This initializer runs before the
	 * constructor body, which then overwrites it with the kind argument.
	 */
	public int kind = Actor3.constants[0];
	/**
	 * Filled lazily by draw from the first image's width for non-friendly actors and set to
	 * constants[63] for friendly ones; health-bar width and several effect offsets are derived
	 * from it.
	 */
	public int halfWidth;
	/**
	 * Actor whose facing sets this actor's launch speed in chooseAnimation and updateAi;
	 * chooseAnimation clears the link once moveDelay has run out.
	 */
	public Actor carried;
	/**
	 * Integer pool filled by initConstants; array sizes, indices, thresholds, frame numbers and
	 * state values across the class are read from it.
	 */
	private static int[] constants;
	/**
	 * Timestamp set by reset; draw's shrinking body and the falling-state timeout for kinds
	 * constants[13] and constants[14] measure milliseconds from it.
	 */
	private long lastFrameTime;
	/**
	 * Actor stored by attach; state 3 aims at it when animIndex is 0, update delivers pending
	 * damage to it, and updateMovement does nothing in its approach phase while it is null.
	 */
	private Actor aimTarget;
	/**
	 * Body height used to place the health bar, title and icons; filled lazily from the first
	 * image like halfWidth.
	 */
	public int height;
	public static ItemList config;
	/**
	 * Horizontal speed added to posX in the falling state, and in state 3 a tick counter whose
	 * excess over constants[54] forces the attack to resolve.
	 */
	private int speedScale;
	private static String label;
	/**
	 * Read only in self-comparisons at the start of update, draw and reset; an int equals itself,
	 * so those empty branches do nothing.
	 */
	private static int sentinel;
	/**
	 * update runs its state logic when buffer is non-null or frameSets[kind].flags is zero.
	 */
	private ItemList buffer;
	/**
	 * health decides death (update forces state constants[0] at zero or below unless actorId is
	 * constants[2]) and feeds the health bar; getRank reads health2 instead.
	 */
	public int health;
	/**
	 * Upper bound of the health bar in draw; raised to health when health exceeds it, so the
	 * computed percentage cannot pass 100.
	 */
	public int kind2;
	/**
	 * Set by updateAi when a random idle pause starts; state 2 waits until actionStamp plus
	 * randomValue milliseconds have passed.
	 */
	private long actionStamp;
	/**
	 * Shared counter whose meaning depends on state: vertical velocity in states 1 and 6, a tick
	 * counter in states 2 and 4, and the attack phase in state 3 and the movement helpers, 0 while
	 * approaching and constants[0] while returning home.
	 */
	private int actionState;
	/**
	 * Multiplies step sizes in updateAi and selects the flip in draw, which mirrors the body when
	 * facing is not above 0.
	 */
	public int facing;
	/**
	 * When set, updateAi and chooseAnimation launch the actor into state constants[0] using
	 * carried.facing; reset sets it on both of its branches.
	 */
	public boolean grounded;
	/**
	 * Effect id for Effect3 and Animator spawns; a negative value skips the Animator path and
	 * keeps state 3 away from updateMovement2, and constants[2] is swapped for constants[144] in
	 * updateMovement2 and moveTowardTarget.
	 */
	private short cooldown;
	/**
	 * Vertical direction factor for versions 4 and 5 of updateAi: set to constants[2] once posY
	 * exceeds homeY plus constants[47], to constants[0] once it drops below homeY minus a
	 * frame-varying margin, and multiplied into each vertical step.
	 */
	private int hitCount;
	/**
	 * Selects composite tile-region drawing and the masks and paletteData animation paths;
	 * non-friendly actors draw whole images and fire homing missiles when out of melee range.
	 */
	public boolean friendly;
	/**
	 * Rows read by readAltFrameByte when an actor of kind constants[3] or above is reset after
	 * leaving the map.
	 */
	private static byte[][] altFrameData;
	public int health2;
	/**
	 * In the movement helpers, 0 spawns an Effect3 at the aim point and constants[0] spawns an
	 * Animator when cooldown is non-negative; other values spawn nothing there.
	 */
	public int attackMode;
	/**
	 * Per-kind sprite data indexed by kind; it must hold an entry for the kind of each actor
	 * built, because the constructor reads frameSets[kind].images.
	 */
	public static LevelData[] frameSets;

	// Builds the byte tables; every size, index and value is looked up in the constant pool.
	static {
		// Must come first, since each following statement indexes constants for an array size, a
		// slot or a stored byte.
		initConstants();
		// Stores decodeString's result in label, the packed text that initConstants splits into
		// four-char ints.
		initLabel();

		// Created once at class load and shared through the static field.
		config = new ItemList();

		// frameData gets constants[146] rows; each block below builds one row and stores it at a
		// constants-given index, and rows that no block assigns stay null.
		byte[][] frameDataTemp = new byte[constants[146]][];
		{
			// Rows are filled by writing constants-given values into constants-given slots; the
			// byte cast keeps the low 8 bits of each int.
			byte[] frameDataEntryTemp = new byte[constants[45]];
			frameDataEntryTemp[constants[1]] = (byte) constants[12];
			frameDataEntryTemp[constants[0]] = (byte) constants[45];
			frameDataEntryTemp[constants[18]] = (byte) constants[17];
			frameDataEntryTemp[constants[12]] = (byte) constants[44];
			frameDataTemp[constants[1]] = frameDataEntryTemp;
		}
		// Rows created with no writes hold zero-filled bytes; if their length constants[0] is
		// zero, readFrameByte's modulo throws and its catch returns constants[1].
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
			frameDataTemp[constants[173]] = frameDataEntryTemp;
		}
		// This run of rows gets no writes, so readFrameByte reads default bytes from them by frame
		// time modulo their length.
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
		// The table is published only after every row above is built.
		frameData = frameDataTemp;

		// altFrameData and offsetTable both get constants[173] rows, a different count from
		// frameData's constants[146].
		byte[][] altFrameDataTemp = new byte[constants[173]][];
		{
			// The blocks from here through the constants[171] row write identical slots with
			// identical values, so those rows hold equal contents and readAltFrameByte gives the
			// same sequence for each of those kinds.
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
		// The constants[172] row differs from the rest: length constants[0] and no writes.
		altFrameDataTemp[constants[172]] = new byte[constants[0]];
		altFrameData = altFrameDataTemp;

		// Built the same way; readOffset walks its rows by frame time.
		byte[][] offsetTableTemp = new byte[constants[173]][];
		{
			// The rows stored at constants[1], constants[46], constants[8], constants[16] and
			// constants[140] share this five-write pattern.
			byte[] offsetTableEntryTemp = new byte[constants[17]];
			offsetTableEntryTemp[constants[1]] = (byte) constants[17];
			offsetTableEntryTemp[constants[0]] = (byte) constants[45];
			offsetTableEntryTemp[constants[18]] = (byte) constants[12];
			offsetTableEntryTemp[constants[12]] = (byte) constants[18];
			offsetTableEntryTemp[constants[45]] = (byte) constants[0];
			offsetTableTemp[constants[1]] = offsetTableEntryTemp;
		}
		// Rows of length constants[1] with no writes; if that length is zero, readOffset's modulo
		// throws and its catch returns constants[1], otherwise they yield zero bytes.
		offsetTableTemp[constants[0]] = new byte[constants[1]];
		offsetTableTemp[constants[18]] = new byte[constants[1]];
		offsetTableTemp[constants[12]] = new byte[constants[1]];
		offsetTableTemp[constants[45]] = new byte[constants[1]];
		offsetTableTemp[constants[17]] = new byte[constants[1]];
		offsetTableTemp[constants[44]] = new byte[constants[1]];
		{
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
			// Rows constants[163] through constants[171] reuse the eight-slot pattern written into
			// altFrameData.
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
		// Last row, sized constants[0]; the table is then published.
		offsetTableTemp[constants[172]] = new byte[constants[0]];
		offsetTable = offsetTableTemp;
	}
    /**
     * Static: each constructor call for kind constants[7] replaces it with a new Hotspot.
     */
    private static Hotspot companion;
    /**
     * Static delay in milliseconds added to actionStamp in state 2; each constructor redraws it,
     * so all actors share the value from the most recent construction.
     */
    private static long randomValue;
    /**
     * Selects the aim point in state 3: 0 for aimTarget, constants[0] for animation;
     * updateMovement2 and updateMovement also use it as the masks row.
     */
    private int animIndex;
    /**
     * Dispatched by the switch in update, whose case labels are the literals 1 to 9.
     */
    public int state;
    /**
     * Position inside the current masks or paletteData sequence; several paths wrap it back to
     * constants[1] past the end.
     */
    private int frameIndex3;
    public int layer;
    /**
     * Tier constants[0], constants[18] and constants[12] get a thicker health bar and a name from
     * StringTable.names; findActiveTarget skips tier constants[12].
     */
    public short tier;
    public short variant;
    private boolean special;
    private int moveSign;
    public boolean blocking;
    private byte effectType;
    public static Actor focused;
    /**
     * Position in paletteData for the idle cycle that drawMirrored and draw advance.
     */
    private int cycleIndex;
    /**
     * masks row chosen for the attack animation, stored by setSpriteInfo.
     */
    private byte animSet;
    private static byte[][] moveTable;
    private long lastTime;
    /**
     * Identity matched by findBySerial; its remainders also stagger timings and step sizes between
     * actors of one kind.
     */
    public short actorId;
    /**
     * Static vector that receives the Hotspot of each kind constants[7] actor; it must be non-null
     * before such an actor is built.
     */
    public static SyncVector overlays;
    /**
     * Read only in self-comparisons at the start of methods; an int equals itself, so those
     * branches never run.
     */
    private static int opaqueGuard;
    private SyncVector attachments;
    /**
     * Frame shown: an index into images for whole-image drawing and into actions for composite
     * drawing.
     */
    private int frameIndex2;
    public boolean enabled;
    private static byte[][] hitTable;
    public int reward;

    /**
     * Creates an actor of the given kind at the given home position.
     */
    public Actor3(short actorId, boolean enabled, boolean airborne, boolean blocking, boolean flying, boolean attacking,
            int kind, int reward, int health, int tier, int layer, short posX, short posY, byte state, byte variant,
            boolean friendly, boolean special) {
        // Counters and flags get their defaults before the arguments are copied in.
        moveSign = constants[0];
        attachments = new SyncVector();
        lastTime = 0L;
        frameIndex3 = constants[1];
        attacked = constants[0] != 0;
        grounded = constants[1] != 0;
        effectType = (byte) constants[2];
        // Start of the palette cycle that drawMirrored and draw advance.
        cycleIndex = constants[1];
        this.enabled = enabled;
        this.airborne = airborne;
        this.blocking = blocking;
        this.flying = flying;
        this.attacking = attacking;
        this.reward = reward;
        this.actorId = actorId;
        this.kind = kind;
        this.health = health;
        this.tier = (short) tier;
        // posX and posY arrive as shorts and widen to int; the same values seed homeX and homeY.
        this.posX = posX;
        homeX = posX;
        this.posY = posY;
        homeY = posY;
        // Kinds constants[3], [4], [5], [6] and [7] ignore the passed state and start in
        // constants[8]; update forces kinds [3], [4] and [5] back to it while aimTarget is null,
        // and isBlocked hides kinds [4], [5] and [7] while in it.
        if (kind != constants[3] && kind != constants[4] && kind != constants[5] && kind != constants[6]
                && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.layer = layer;
        this.variant = (short) variant;
        this.friendly = friendly;
        if (kind == constants[7]) {
            // companion and Hotspot.activeTile are static. Each actor of kind constants[7] adds
            // another overlay and becomes the new owner.
            companion = new Hotspot(homeX, homeY - constants[9]);
            // This constructor does not remove earlier companions, so each such actor leaves its
            // Hotspot in overlays.
            overlays.addElement(companion);
            Hotspot.activeTile = this;
        }
        // Image slots of a kind are loaded on first use
        if (frameSets[kind].images == null) {
            // Allocating the array marks the kind as requested, so later actors of the same kind
            // skip requestImage; its slots stay null until assigned, and update and isBlocked
            // treat a null frame as not drawable for non-friendly actors.
            frameSets[kind].images = new Image[constants[1]];
            PacketSender.getInstance().requestImage(kind);
        }
        // Written to the static field, so building any actor changes the idle delay of every
        // existing one.
        randomValue = GameUtils.randomBetween(constants[10], constants[11]);
        this.special = special;
    }

    // ===================================================================================
    // Animation, Movement, AI, and Effect Logic (Methods)
    // ===================================================================================

    /**
     * Renders the unflagged layer of the current frame, flipped by facing.
     */
    private void drawBack(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // A null actions table, an index out of range or a missing image throws inside this try,
        // which stops the remaining parts silently and keeps those already drawn.
        try {
            // The TileData for frameIndex2 holds parallel arrays indexed by part: spriteY and
            // spriteX are the screen offsets, tileIds the source region, tileTypes the layer and
            // flags the flip, with spriteY.length giving the part count.
            TileData sr = getKind().actions[this.frameIndex2];
            for (int i = constants[1]; i < sr.spriteY.length; ++i) {
                // Only parts with tileTypes 0 are drawn here; draw renders the other parts first
                // and then calls this, so these end up on top.
                if (sr.tileTypes[i] != 0) {
                    continue;
                }
                // The region's posX and posY are the source corner in images[constants[1]], speed
                // is its width and depth its height.
                Point4 r1 = getKind().entities[sr.tileIds[i]];
                int x1 = r1.posX;
                int y1 = r1.posY;
                int w1 = r1.speed;
                int h1 = r1.depth;
                int mx = sr.spriteY[i];
                int my = sr.spriteX[i];

                // Clamps the source rectangle to the sheet: an origin past the edge restarts at
                // constants[1] and the size is cut to end at the edge, so x1 60 with w1 10 on a
                // 64-wide sheet gives w1 4.
                if (x1 > getKind().images[constants[1]].getWidth()) x1 = constants[1];
                if (y1 > getKind().images[constants[1]].getHeight()) y1 = constants[1];
                if ((x1 + w1) > getKind().images[constants[1]].getWidth()) w1 = getKind().images[constants[1]].getWidth() - x1;
                if ((y1 + h1) > getKind().images[constants[1]].getHeight()) h1 = getKind().images[constants[1]].getHeight() - y1;

                // flags[i] equal to constants[0] starts with transform constants[18], otherwise
                // constants[1]; facing constants[0] swaps the two and moves the offset to -(mx +
                // w1), so mx 3 with w1 9 becomes -12 and the part mirrors about posX.
                int transform = sr.flags[i] == constants[0] ? constants[18] : constants[1];
                if (this.facing == constants[0]) {
                    if (transform == constants[18]) {
                        transform = constants[1];
                        mx = -(mx + w1);
                    } else {
                        transform = constants[18];
                        mx = -(mx + w1);
                    }
                }
                // The part goes to posX + mx and posY + my with anchor constants[1].
                g.drawRegion(getKind().images[constants[1]], x1, y1, w1, h1,
                        transform, this.posX + mx, this.posY + my, constants[1]);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Calculates an approximate distance between two 2D points using squared distances and integer sqrt.
     */
    public static int approxDistance(int x1, int y1, int x2, int y2) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // Example: (0, 0) to (3, 4) gives dx -3, dy -4 and d 25 before the root is taken.
        int dx = x1 - x2;
        int dy = y1 - y2;
        int d = dx * dx + dy * dy;
        // Returns constants[1] for coincident points; d can also go non-positive when dx*dx +
        // dy*dy overflows int, as with a delta above 46340 on one axis, and such points return
        // constants[1] as well.
        if (d <= 0) return constants[1];

        // The estimate starts from (d + constants[0]) / constants[18] and is refined by x /
        // constants[18] + d / (x << constants[0]), where the shift multiplies x by a power of two.
        int x = (d + constants[0]) / constants[18];
        int xn;
        // Stops once two successive estimates differ by at most constants[0], so the result is an
        // integer estimate rather than an exact root.
        do {
            xn = x;
            x = x / constants[18] + d / (x << constants[0]);
        } while (Math.abs(xn - x) > constants[0]);
        return x;
    }

    /**
     * Advances the idle frame cycle and renders the flagged layer mirrored at the given position.
     */
    public final void drawMirrored(ScaledGraphics g, int x, int y) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        try {
            // On frames where frameCounter % constants[18] is 0 and the actor is not in the hit
            // state constants[12], cycleIndex steps through paletteData, wrapping to constants[1]
            // past the last entry, and frameIndex2 takes that palette value.
            if (MainGameCanvas.frameCounter % constants[18] == 0 && this.state != constants[12]) {
                this.cycleIndex += constants[0];
                if (this.cycleIndex > getKind().paletteData.length - constants[0]) {
                    this.cycleIndex = constants[1];
                }
                this.frameIndex2 = getKind().paletteData[this.cycleIndex];
            }

            // The try around the body stops drawing silently on any exception, including a null
            // paletteData or actions table.
            TileData sr = getKind().actions[this.frameIndex2];
            for (int i = constants[1]; i < sr.spriteY.length; ++i) {
                // The opposite filter to drawBack: only parts whose tileTypes is non-zero are
                // drawn here.
                if (sr.tileTypes[i] == 0) {
                    continue;
                }
                Point4 r1 = getKind().entities[sr.tileIds[i]];
                int x1 = r1.posX;
                int y1 = r1.posY;
                int w1 = r1.speed;
                int h1 = r1.depth;
                int mx = sr.spriteY[i];
                int my = sr.spriteX[i];

                if (x1 > getKind().images[constants[1]].getWidth()) x1 = constants[1];
                if (y1 > getKind().images[constants[1]].getHeight()) y1 = constants[1];
                if ((x1 + w1) > getKind().images[constants[1]].getWidth()) w1 = getKind().images[constants[1]].getWidth() - x1;
                if ((y1 + h1) > getKind().images[constants[1]].getHeight()) h1 = getKind().images[constants[1]].getHeight() - y1;

                // Placement uses the x and y arguments, not posX and posY, with transform
                // constants[18] and the offset turned into x - (mx + w1), so the part mirrors
                // about x whatever facing or flags say.
                g.drawRegion(getKind().images[constants[1]], x1, y1, w1, h1,
                        constants[18], (x + (-(mx + w1))), (y + my), constants[1]);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Renders the unflagged layer of the current frame mirrored at the given position.
     */
    public final void drawSolid(ScaledGraphics g, int x, int y) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        try {
            // Unlike drawMirrored it does not advance cycleIndex, so it shows whichever
            // frameIndex2 was last set.
            TileData sr = getKind().actions[this.frameIndex2];
            for (int i = constants[1]; i < sr.spriteY.length; ++i) {
                // Same layer as drawBack: parts with tileTypes 0.
                if (sr.tileTypes[i] != 0) {
                    continue;
                }
                Point4 r1 = getKind().entities[sr.tileIds[i]];
                int x1 = r1.posX;
                int y1 = r1.posY;
                int w1 = r1.speed;
                int h1 = r1.depth;
                int mx = sr.spriteY[i];
                int my = sr.spriteX[i];

                if (x1 > getKind().images[constants[1]].getWidth()) x1 = constants[1];
                if (y1 > getKind().images[constants[1]].getHeight()) y1 = constants[1];
                if ((x1 + w1) > getKind().images[constants[1]].getWidth()) w1 = getKind().images[constants[1]].getWidth() - x1;
                if ((y1 + h1) > getKind().images[constants[1]].getHeight()) h1 = getKind().images[constants[1]].getHeight() - y1;

                // Like drawMirrored, the part is mirrored about the x argument regardless of
                // facing or flags.
                g.drawRegion(getKind().images[constants[1]], x1, y1, w1, h1,
                        constants[18], (x + (-(mx + w1))), (y + my), constants[1]);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Selects and sets the current animation frame based on the actor's kind and state.
     */
    private void chooseAnimation() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // Returns before any change while Notifier.isMuted(), so moveDelay, state and carried stay
        // as they were for that call.
        if (Notifier.isMuted()) {
            return;
        }
        // Base frame: non-friendly actors take constants[18]; friendly ones pick by
        // getKind().height, with heights constants[92] and constants[89] giving constants[16],
        // constants[71] giving constants[45], constants[79] giving constants[54] and any other
        // height constants[43].
        frameIndex2 = friendly
                ? (getKind().height != constants[92] ? (getKind().height != constants[89] ? (getKind().height != constants[71] ? (getKind().height != constants[79] ? constants[43] : constants[54]) : constants[45]) : constants[16]) : constants[16])
                : constants[18];

        // The chain then overrides the base frame for listed heights, friendly or not; the first
        // matching branch wins and an unlisted height keeps the base frame.
        if (getKind().height == constants[19] || getKind().height == constants[20]) {
            frameIndex2 = constants[12];
        } else if (getKind().height == constants[75]) {
            frameIndex2 = constants[111];
        } else if (getKind().height == constants[107] || getKind().height == constants[33] || getKind().height == constants[108] || getKind().height == constants[109] || getKind().height == constants[110]) {
            frameIndex2 = constants[12];
        } else if (getKind().height == constants[3] || getKind().height == constants[21] || getKind().height == constants[6] || getKind().height == constants[4] || getKind().height == constants[22]) {
            frameIndex2 = constants[46];
        } else if (getKind().height == constants[31] || getKind().height == constants[32]) {
            frameIndex2 = constants[44];
        } else if (getKind().height == constants[25] || getKind().height == constants[24] || getKind().height == constants[27] || getKind().height == constants[7]) {
            frameIndex2 = constants[45];
        } else if (getKind().height == constants[42]) {
            frameIndex2 = constants[43];
        } else if (getKind().height == constants[26]) {
            frameIndex2 = constants[17];
        } else if (getKind().height == constants[5]) {
            frameIndex2 = constants[8];
        }

        // moveDelay counts down one step per call; while it stays above zero the actor keeps its
        // current state.
        this.moveDelay -= constants[0];
        if (this.moveDelay > 0) {
            if (frameSets[this.kind].version != 0) {
                if (this.posX > (this.homeX - frameSets[this.kind].flags)) {
                    frameSets[this.kind].getClass();
                }
            }
        } else {
            // && binds tighter than ||, so this branch runs for a carried actor that is grounded,
            // or for any actor at exactly zero health.
            if (this.carried != null && this.grounded || this.health == 0) {
                this.state = constants[0];
                // Launch setup shared with reset and updateAi: speed comes from the carrier's
                // facing shifted by constants[12], or from the opposite of the actor's own facing
                // shifted by constants[18] when nothing carries it, and actionState takes
                // constants[112].
                this.speedScale = this.carried != null ? (this.carried.facing << constants[12]) : (-this.facing << constants[18]);
                this.actionState = constants[112];
                this.animStep = constants[1];
            } else {
                // Otherwise the actor enters state constants[17] with its counters zeroed.
                this.state = constants[17];
                int zero = constants[1];
                this.animStep = zero;
                this.speedScale = zero;
                this.actionState = zero;
                this.moveDelay = constants[1];

                // A carried actor turns away from its carrier and moves to state constants[18]
                // when within constants[47] of it horizontally.
                if (this.carried != null) {
                    this.facing = -this.carried.facing;
                    if (TrigTables.abs(this.posX - this.carried.posX) < constants[47]) {
                        this.state = constants[18];
                    }
                }
            }
            // Both branches drop the carrier link, so it lasts only until moveDelay runs out.
            this.carried = null;
        }
    }

    /**
     * Reads an offset value from the offset table.
     */
    private int readOffset(int value) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        try {
            // The row is kind minus constants[3] and the value wraps by the row length, so frame
            // time 12 on a 5-byte row reads slot 2; a negative value keeps its sign under %, fails
            // the lookup and returns constants[1], as do kinds below constants[3], null rows and
            // zero-length rows.
            int idx = value % offsetTable[this.kind - constants[3]].length;
            return offsetTable[this.kind - constants[3]][idx];
        } catch (Exception ignored) {
            return constants[1];
        }
    }

    /**
     * Wakes the actor and resets its movement delay and state.
     */
    public final void wake() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // Dead actors ignore the call, keeping their current state and delay.
        if (this.health > 0) {
            this.moveDelay = constants[45];
            this.state = constants[46];
        }
    }

    /**
     * Moves the actor towards its target and back home, playing the attack animation on the way.
     */
    private void updateMovement2() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // actionState 0 is the approach phase and constants[0] the return phase; other values do
        // nothing here.
        if (this.actionState == 0) {
            int targetX = constants[1];
            int targetY = constants[1];

            // The target point defaults to (constants[1], constants[1]); leader overrides it and
            // target overrides leader. update reaches this method only after finding both null.
            if (this.leader != null) {
                targetX = this.leader.posX;
                targetY = this.leader.posY;
            }
            if (this.target != null) {
                targetX = this.target.posX;
                targetY = this.target.posY;
            }

            // animIndex takes animSet, the masks row played during the attack.
            this.animIndex = this.animSet;
            // Faces constants[1] when at or right of the target point, constants[0] otherwise.
            this.facing = this.posX >= targetX ? constants[1] : constants[0];

            // Friendly actors play the attack sequence one entry per call; running past the end
            // rewinds it, returns the actor to state constants[18] and drops leader, target and
            // the counters.
            if (this.friendly) {
                this.frameIndex3 += constants[0];
                if (this.frameIndex3 >= frameSets[this.kind].masks[this.animIndex].length) {
                    this.frameIndex3 = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.target = null;
                    this.actionState = constants[1];
                    this.speedScale = constants[1];
                }
                // The effect fires once per pass, when frameIndex3 is constants[18] entries before
                // the end of the row.
                if (this.frameIndex3 == frameSets[this.kind].masks[this.animIndex].length - constants[18]) {
                    if (this.attackMode == 0) {
                        // cooldown equal to constants[2] is replaced by effect constants[144]; the
                        // flip byte is constants[2] when facing is 0 and constants[0] otherwise.
                        int effectKind = this.cooldown == constants[2] ? constants[144] : this.cooldown;
                        Effect3.spawnWithFlip(effectKind, targetX, targetY, constants[0], (byte) (this.facing == 0 ? constants[2] : constants[0]));
                    } else if (this.attackMode == constants[0] && this.cooldown >= 0) {
                        Animator.spawn(this.cooldown, targetX, targetY, (byte) constants[0], (short) constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }
                }
                // Reads the row after the wrap above, so a completed pass shows entry
                // constants[1].
                this.frameIndex2 = frameSets[this.kind].masks[this.animIndex][this.frameIndex3];
            }

            // Lunge: with a non-zero version and flying and attacking set without airborne, posX
            // closes 1/constants[12] of the remaining gap per call; integer division stops it once
            // the gap is smaller than the divisor.
            if (frameSets[this.kind].version != 0) {
                if (!this.airborne && this.flying && this.attacking) {
                    this.posX += (targetX - this.posX) / constants[12];
                }
            }

            // Drifting beyond homeX plus or minus frameSets[kind].flags switches to the return
            // phase.
            if (this.posX > (this.homeX + frameSets[this.kind].flags)) {
                this.actionState = constants[0];
            }
            if (this.posX < (this.homeX - frameSets[this.kind].flags)) {
                this.actionState = constants[0];
            }

        } else if (this.actionState == constants[0]) {
            // Return phase: with a non-zero version and none of the three movement flags set, the
            // actor closes 1/constants[45] of the gap to home on each axis per call; with a flag
            // set it stays in this phase without moving.
            if (frameSets[this.kind].version != 0) {
                if (!this.airborne && !this.flying && !this.attacking) {
                    this.posX += (this.homeX - this.posX) / constants[45];
                    this.posY += (this.homeY - this.posY) / constants[45];
                }
            }

            // Within constants[17] of home on both axes, the actor goes back to state
            // constants[18] and the counters restart.
            if (TrigTables.abs(this.homeX - this.posX) < constants[17]
                    && TrigTables.abs(this.homeY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex3 = constants[1];
                this.actionState = constants[1];
                this.speedScale = constants[1];
            }
        }
    }

    /**
     * Finds the last living actor in an active state and selects it when it is hostile.
     */
    public static Actor3 findActiveTarget() {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // Every element of GameState.actors must be a non-null Actor3, since each is cast and
        // dereferenced without a check.
        Actor3 found = null;
        for (int i = constants[1]; i < GameState.actors.size(); ++i) {
            // Later matches overwrite earlier ones, so the highest-index living actor whose state
            // is neither 0 nor constants[0] and whose tier is not constants[12] is kept.
            if (((Actor3) GameState.actors.elementAt(i)).state != 0
                    && ((Actor3) GameState.actors.elementAt(i)).state != constants[0]
                    && ((Actor3) GameState.actors.elementAt(i)).health > 0
                    && ((Actor3) GameState.actors.elementAt(i)).tier != constants[12]) {
                found = (Actor3) GameState.actors.elementAt(i);
            }
        }
        // A friendly result is still returned, but only a non-friendly one is passed to
        // BaseTask.select.
        if (found != null && !found.friendly && found.tier != constants[12]) {
            BaseTask.select(found);
        }
        return found;
    }

    /**
     * Puts this actor into the hit state caused by the given actor and picks the hit animation frame.
     */
    public final void attach(Actor actor) {
        if (opaqueGuard != opaqueGuard){ int guard = opaqueGuard; }
        // Marks pending damage; update delivers it to aimTarget once state has left constants[12].
        this.attacked = constants[0] != 0;
        // The stored actor becomes the aim point of state 3, because animIndex is set to
        // constants[1] below.
        this.aimTarget = actor;
        this.actionState = constants[1];
        this.speedScale = constants[1];
        // Enters the hit state constants[12], which also pauses the palette cycle in drawMirrored
        // and draw and the pending-damage delivery.
        this.state = constants[12];

        // Picks the starting position in the attack sequence by kind; the first matching branch
        // wins.
        if (this.kind == constants[19] || this.kind == constants[20]) {
            this.frameIndex3 = constants[1];
        } else if (this.kind == constants[3] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4]) {
            this.frameIndex3 = constants[44];
        } else if (this.kind == constants[107] || this.kind == constants[108] || this.kind == constants[109] || this.kind == constants[110]) {
            this.frameIndex3 = constants[18];
        } else if (this.kind == constants[5]) {
            this.frameIndex3 = constants[46];
        } else if (this.kind == constants[25] || this.kind == constants[27] || this.kind == constants[28] || this.kind == constants[30] || this.kind == constants[29]) {
            this.frameIndex3 = constants[12];
        } else if (this.kind == constants[26] || this.kind == constants[33] || this.kind == constants[41]) {
            this.frameIndex3 = constants[45];
        } else if (this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[4] || this.kind == constants[42]) {
            this.frameIndex3 = lookupStep(MainGameCanvas.frameCounter);
        } else {
            this.frameIndex3 = constants[1];
        }
        // update aims at aimTarget when animIndex is 0 and at animation when it is constants[0].
        this.animIndex = constants[1];
    }
	// Compared with itself at the start of each method; the check is never true.
	private static int opaqueFlag;

	public final void setOwner(ActorInfo owner) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Same hit-state setup as attach, but the aim point is the ActorInfo: animIndex
		// constants[0] makes state 3 read animation.x and animation.y.
		this.animation = owner;
		this.actionState = constants[1];
		this.speedScale = constants[1];
		this.state = constants[12];
		this.animIndex = constants[0];
	}

	private int readFrameByte(int index) {
		if (opaqueFlag != opaqueFlag) {
		}
		try {
			// Row and slot are computed before the kind test, so for the six excluded kinds an
			// invalid row still ends in the catch, which returns the same constants[1].
			int i = index % frameData[this.kind - constants[3]].length;
			// Kinds constants[84], [86], [87], [88], [89] and [92] get constants[1] instead of
			// table data.
			if (this.kind != constants[84] && this.kind != constants[86]
					&& this.kind != constants[87] && this.kind != constants[88]
					&& this.kind != constants[89] && this.kind != constants[92]) {
				return frameData[this.kind - constants[3]][i];
			} else {
				return constants[1];
			}
		} catch (Exception e) {
			return constants[1];
		}
	}

	private int lookupStep(int col) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Java's % keeps the sign of col, so a negative frame counter matches no case and returns
		// constants[1].
		int col2 = col % constants[17];
		if (this.kind == constants[24]) {
			// Each listed kind maps remainders 0 to 4 to frame numbers; a remainder without a
			// case, such as 4 for kind constants[24], falls through to constants[1].
			switch (col2) {
			case 0:
				return constants[17];
			case 1:
				return constants[44];
			case 2:
				return constants[46];
			case 3:
				return constants[8];
			}
		} else if (this.kind == constants[3]) {
			switch (col2) {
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
		} else if (this.kind == constants[4]) {
			switch (col2) {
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
		} else if (this.kind == constants[5]) {
			switch (col2) {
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
		} else if (this.kind == constants[21]) {
			switch (col2) {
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
		} else if (this.kind == constants[6]) {
			switch (col2) {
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
		} else if (this.kind == constants[42]) {
			switch (col2) {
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
		// Also the result for any kind not listed above.
		return constants[1];
	}

	private static void initLabel() {
		if (opaqueFlag != opaqueFlag) {
		}
		// decodeString returns the empty string when its checksum does not match or the bytes are
		// not valid UTF-8.
		label = decodeString(new byte[] {});
	}

	private void moveTowardTarget() {
		if (opaqueFlag != opaqueFlag) {
		}
		// leader is handled before target in the same call, so with both set the actor steps twice
		// in one tick.
		if (this.leader != null) {
			// Friendly actors do not move here; they switch to the hit state constants[12] while
			// either link is set.
			if (this.friendly) {
				this.state = constants[12];
			} else {
				// Closes 1/constants[45] of the gap on each axis per call, so the approach slows
				// as the gap shrinks.
				int deltaX = this.leader.posX - this.posX;
				int deltaY = this.leader.posY - this.posY;
				this.posX += deltaX / constants[45];
				this.posY += deltaY / constants[45];
				this.facing = this.posX >= this.leader.posX ? constants[1]
						: constants[0];
				// && binds tighter than ||: the leader counts as reached when its state is
				// constants[0] or 0, or when both deltas are under constants[52].
				if (this.leader.state == constants[0]
						|| this.leader.state == 0
						|| TrigTables.abs(deltaX) < constants[52]
						&& TrigTables.abs(deltaY) < constants[52]) {
					// attackMode 0 spawns an Effect3 at the leader, swapping cooldown constants[2]
					// for constants[144]; attackMode constants[0] with non-negative cooldown
					// spawns an Animator there instead.
					if (this.attackMode == 0) {
						Effect3.spawnAt(
								this.cooldown == constants[2] ? constants[144]
										: this.cooldown, this.leader.posX,
								this.leader.posY,
								this.facing == 0 ? constants[2] : constants[0]);
					} else if (this.attackMode == constants[0]
							&& this.cooldown >= 0) {
						Animator.spawn(this.cooldown, this.leader.posX,
								this.leader.posY, (byte) constants[0],
								(short) constants[2], this.facing == 0 ? constants[2]
										: constants[0]);
					}
					// Cleared after the strike, so the next tick moves on to target or to the
					// other state-3 paths.
					this.leader = null;
				}
			}
		}

		// Same approach for target, except arrival is judged by the target's actionState being
		// constants[17] or constants[118] instead of its state.
		if (this.target != null) {
			if (this.friendly) {
				this.state = constants[12];
			} else {
				int deltaX = this.target.posX - this.posX;
				int deltaY = this.target.posY - this.posY;
				this.posX += deltaX / constants[45];
				this.posY += deltaY / constants[45];
				this.facing = this.posX >= this.target.posX ? constants[1]
						: constants[0];
				if (this.target.actionState == constants[17]
						|| this.target.actionState == constants[118]
						|| TrigTables.abs(deltaX) < constants[52]
						&& TrigTables.abs(deltaY) < constants[52]) {
					if (this.attackMode == 0) {
						Effect3.spawnAt(
								this.cooldown == constants[2] ? constants[144]
										: this.cooldown, this.target.posX,
								this.target.posY,
								this.facing == 0 ? constants[2] : constants[0]);
					} else if (this.attackMode == constants[0]
							&& this.cooldown >= 0) {
						Animator.spawn(this.cooldown, this.target.posX,
								this.target.posY, (byte) constants[0],
								(short) constants[2], this.facing == 0 ? constants[2]
										: constants[0]);
					}
					this.target = null;
				}
			}
		}
	}

	protected static boolean hasActiveTarget() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Returns constants[1] != 0 while the local player has positive maxHealth and an
		// actionState other than constants[118] and constants[17], else constants[0] != 0;
		// getLocalPlayer must not return null, as it is dereferenced three times unchecked.
		if (Actor.getLocalPlayer().maxHealth > 0
				&& Actor.getLocalPlayer().actionState != constants[118]
				&& Actor.getLocalPlayer().actionState != constants[17]) {
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}

	public static Actor3 findBySerial(int serial) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Scans from the end and returns the first match, so with duplicate ids the highest-index
		// actor wins; null elements are skipped.
		for (int i = GameState.actors.size() - constants[0]; i >= 0; i--) {
			Actor3 actor;
			if ((actor = (Actor3) GameState.actors.elementAt(i)) != null) {
				// serial is an int compared with a short, so a value outside the short range such
				// as 70000 matches nothing.
				if (actor.actorId == serial) {
					return actor;
				}
			}
		}
		return null;
	}

	public final void setSpriteInfo(short cooldownId, byte frameSet,
			byte attackMode) {
		if (opaqueFlag != opaqueFlag) {
		}
		// cooldown is the effect id, animSet the masks row for the attack, and attackMode picks
		// Effect3 or Animator.
		this.cooldown = cooldownId;
		this.animSet = frameSet;
		this.attackMode = attackMode;
	}

	public final void playAnimation() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Spawns a kind-specific Effect3, on the local player for most kinds and on aimTarget for
		// kinds constants[81], [82] and [55]; kinds not listed spawn nothing.
		if (this.kind == constants[64]) {
			Effect3
					.spawnOnActor(constants[96], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[61]) {
			Effect3
					.spawnOnActor(constants[62], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[68]) {
			Effect3
					.spawnOnActor(constants[70], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[71]) {
			Effect3
					.spawnOnActor(constants[72], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[73] || this.kind == constants[74]) {
			// Kinds constants[73] and constants[74] pass constants[18] as the last argument, where
			// the other branches pass constants[0].
			Effect3.spawnOnActor(constants[105], Actor.getLocalPlayer(),
					constants[18]);
		} else if (this.kind == constants[75] || this.kind == constants[76]) {
			Effect3
					.spawnOnActor(constants[104], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[77] || this.kind == constants[78]) {
			Effect3
					.spawnOnActor(constants[104], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[79]) {
			Effect3.spawnOnActor(constants[99], Actor.getLocalPlayer(),
					constants[0]);
		} else if (this.kind == constants[81] || this.kind == constants[82]) {
			// aimTarget must be set for these kinds, since it is handed to spawnOnActor.
			Effect3.spawnOnActor(constants[103], this.aimTarget, constants[0]);
		} else if (this.kind == constants[55]) {
			Effect3.spawnOnActor(constants[145], this.aimTarget, constants[0]);
		} else if (this.kind == constants[55]) {
			Effect3.spawnOnActor(constants[146], this.aimTarget, constants[0]);
		}
	}

	public final LevelData getKind() {
		if (opaqueFlag != opaqueFlag) {
		}
		// kind must be a valid index into frameSets, or an ArrayIndexOutOfBoundsException is
		// thrown to the caller.
		return frameSets[this.kind];
	}

	public final void setLeader(Actor3 leader) {
		if (opaqueFlag != opaqueFlag) {
		}
		// While set, state 3 hands control to moveTowardTarget, which clears it on arrival.
		this.leader = leader;
	}

	private int readAltFrameByte(int index) {
		if (opaqueFlag != opaqueFlag) {
		}
		try {
			// Same wrap rule as readFrameByte without the kind exclusions; an invalid row or a
			// zero-length row returns constants[1].
			int actualIndex = index
					% altFrameData[this.kind - constants[3]].length;
			return altFrameData[this.kind - constants[3]][actualIndex];
		} catch (Exception e) {
			return constants[1];
		}
	}

	private void updateMovement() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Runs after the state switch on each update that gets that far, sharing actionState,
		// frameIndex3 and speedScale with the handler that just ran in the same tick.
		if (this.actionState == 0 && this.aimTarget != null) {
			int targetX = this.aimTarget.posX;
			int targetY = this.aimTarget.posY;
			this.animIndex = this.animSet;
			// Facing changes only for kinds whose count is positive.
			if (frameSets[this.kind].count > 0) {
				this.facing = this.posX >= targetX ? constants[1]
						: constants[0];
			}
			// Friendly actors step through the masks row one entry per call, with the same
			// wrap-and-reset rule as updateMovement2.
			if (this.friendly) {
				this.frameIndex3 += constants[0];
				if (this.frameIndex3 >= frameSets[this.kind].masks[this.animIndex].length) {
					this.frameIndex3 = constants[1];
					this.state = constants[18];
					this.leader = null;
					this.target = null;
					this.actionState = constants[1];
					this.speedScale = constants[1];
				}
				// The effect fires on the last entry of the row, one entry later than in
				// updateMovement2, and cooldown is not swapped when it equals constants[2].
				if (this.frameIndex3 == frameSets[this.kind].masks[this.animIndex].length
						- constants[0]) {
					if (this.attackMode == 0) {
						Effect3.spawnWithFlip(this.cooldown, targetX, targetY,
								constants[0], (byte) (this.facing == 0 ? constants[2]
										: constants[0]));
					} else if (this.attackMode == constants[0]
							&& this.cooldown >= 0) {
						Animator.spawn(this.cooldown, targetX, targetY,
								(byte) constants[0], (short) constants[2],
								this.facing == 0 ? constants[2] : constants[0]);
					}
				}
				// Indexes by animSet, which equals animIndex after the assignment above.
				this.frameIndex2 = frameSets[this.kind].masks[this.animSet][this.frameIndex3];
			} else {
				// Non-friendly actors spawn this effect on each call while approaching with a set
				// aimTarget.
				Effect3.spawnWithFlip(this.cooldown, targetX, targetY,
						constants[0], (byte) (this.facing == 0 ? constants[2]
								: constants[0]));
			}
			// Lunge toward the aim point, under the same flag rule as updateMovement2.
			if (frameSets[this.kind].version != 0 && !this.airborne
					&& this.flying && this.attacking) {
				this.posX += (targetX - this.posX) / constants[12];
			}
			if (this.posX > this.homeX + frameSets[this.kind].flags) {
				this.actionState = constants[0];
			}
			if (this.posX < this.homeX - frameSets[this.kind].flags) {
				this.actionState = constants[0];
			}
		} else if (this.actionState == constants[0]) {
			// Return phase identical to updateMovement2: step home, then state constants[18] once
			// within constants[17] on both axes.
			if (frameSets[this.kind].version != 0 && !this.airborne
					&& !this.flying && !this.attacking) {
				this.posX += (this.homeX - this.posX) / constants[45];
				this.posY += (this.homeY - this.posY) / constants[45];
			}
			if (TrigTables.abs(this.homeX - this.posX) < constants[17]
					&& TrigTables.abs(this.homeY - this.posY) < constants[17]) {
				this.state = constants[18];
				this.frameIndex3 = constants[1];
				this.actionState = constants[1];
				this.speedScale = constants[1];
			}
		}
	}
    public short towerKind;
    public boolean stunned;
    private int anchorY;

    public final void update() {
        if (Actor3.sentinel != Actor3.sentinel) {
        }
        // only animate while the current frame image exists and a state is set
        int valid;
        // Friendly actors skip the per-frame image test, since draw builds them from tile regions
        // of images[constants[1]]; for them only frameSets[kind], its images array and a non-zero
        // state are checked.
        if (Actor3.frameSets[kind] == null) {
            valid = constants[1];
        } else if (Actor3.frameSets[kind].images == null) {
            valid = constants[1];
        } else if (!friendly) {
            if (frameIndex2 >= Actor3.frameSets[kind].images.length) {
                valid = constants[1];
            } else if (Actor3.frameSets[kind].images[frameIndex2] == null) {
                valid = constants[1];
            } else {
                valid = (state != 0) ? constants[0] : constants[1];
            }
        } else {
            valid = (state != 0) ? constants[0] : constants[1];
        }
        if (valid != 0) {
            // Kinds constants[3], [4] and [5] with nothing to aim at fall back to their
            // constructor state constants[8], where state 8 holds a still frame.
            if (aimTarget == null && (kind == constants[3] || kind == constants[4] || kind == constants[5])) {
                state = constants[8];
            }
            // When buffer is null and frameSets[kind].flags is non-zero, nothing below runs,
            // including tick.
            if (buffer != null || Actor3.frameSets[kind].flags == 0) {
                // Damage stored by attach lands after the hit state constants[12] ends, and
                // aimTarget is dropped after delivery.
                if (state != constants[12] && attacked) {
                    if (aimTarget != null) {
                        aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                        aimTarget = null;
                    }
                    attacked = (constants[1] != 0);
                }
                // A dead actor is forced into state constants[0] before dispatch, unless actorId
                // equals constants[2]. This overrides the forced state set above.
                if (health <= 0 && actorId != constants[2]) {
                    state = constants[0];
                }
                // The cases are the literals 1 to 9 while assignments elsewhere use constants[n],
                // so the case a stored state reaches depends on those values; a state matching no
                // case skips straight to updateMovement.
                switch (state) {
                // Falling state: clears flipped, airborne, stunned, flying and attacking before
                // moving.
                case 1:
                    flipped = (constants[1] != 0);
                    airborne = (constants[1] != 0);
                    stunned = (constants[1] != 0);
                    flying = (constants[1] != 0);
                    attacking = (constants[1] != 0);
                    // Kinds constants[13] and constants[14] do not fall; they wait here.
                    if (kind == constants[13] || kind == constants[14]) {
                        // 1200 ms after reset stamped lastFrameTime, state becomes constants[1];
                        // draw shrinks these kinds over the same clock in 400 ms steps.
                        if (System.currentTimeMillis() - lastFrameTime > 1200L) {
                            state = constants[1];
                            break;
                        }
                        break;
                    } else {
                        // Gravity: velocity grows by constants[0] per tick and is added to posY,
                        // so starting from 0 with a step s the drop after n ticks is s·n(n+1)/2.
                        actionState += constants[0];
                        posY += actionState;
                        // The static player is preferred; if it is set but has no appearance, the
                        // speed is left unchanged for that tick.
                        if (player != null) {
                            if (player.appearance != null) {
                                // Above level constants[15], on every constants[16]-th frame, a
                                // speed above constants[0] or below constants[2] grows by
                                // constants[17] in its own direction.
                                if (player.appearance.profile.level > constants[15]) {
                                    if (GameState.frameTime % constants[16] == 0) {
                                        if (speedScale > constants[0]) {
                                            speedScale += constants[17];
                                        } else if (speedScale < constants[2]) {
                                            speedScale -= constants[17];
                                        }
                                    }
                                } else if (GameState.frameTime % constants[18] == 0) {
                                    // At or below that level, every constants[18]-th frame nudges
                                    // such a speed back by constants[0] toward the band between
                                    // constants[2] and constants[0].
                                    if (speedScale > constants[0]) {
                                        speedScale -= constants[0];
                                    } else if (speedScale < constants[2]) {
                                        speedScale += constants[0];
                                    }
                                }
                            }
                        } else if (Actor.getLocalPlayer() != null && Actor.getLocalPlayer().appearance != null) {
                            if (Actor.getLocalPlayer().appearance.profile.level > constants[15]) {
                                if (GameState.frameTime % constants[16] == 0) {
                                    if (speedScale > constants[0]) {
                                        speedScale += constants[17];
                                    } else if (speedScale < constants[2]) {
                                        speedScale -= constants[17];
                                    }
                                }
                            } else if (GameState.frameTime % constants[18] == 0) {
                                if (speedScale > constants[0]) {
                                    speedScale -= constants[0];
                                } else if (speedScale < constants[2]) {
                                    speedScale += constants[0];
                                }
                            }
                        }
                        // Horizontal motion uses the adjusted speed.
                        posX += speedScale;
                        // Falling frame chosen by kind; the first matching branch wins.
                        if (kind == constants[19] || kind == constants[20]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[23]) {
                            frameIndex2 = constants[46];
                        } else if (kind == constants[24] || kind == constants[25] || kind == constants[26] || kind == constants[27] || kind == constants[28] || kind == constants[29] || kind == constants[30]) {
                            frameIndex2 = constants[45];
                        } else if (kind == constants[31] || kind == constants[32]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[5]) {
                            frameIndex2 = constants[8];
                        } else if (kind == constants[33] || kind == constants[34] || kind == constants[35] || kind == constants[36] || kind == constants[37] || kind == constants[38] || kind == constants[39]) {
                            frameIndex2 = constants[12];
                        } else if (kind == constants[40]) {
                            frameIndex2 = constants[16];
                        } else if (kind == constants[41]) {
                            frameIndex2 = constants[17];
                        } else if (kind == constants[42]) {
                            frameIndex2 = constants[43];
                        } else {
                            // Unlisted kinds use constants[43] when friendly and constants[18]
                            // otherwise.
                            frameIndex2 = friendly ? constants[43] : constants[18];
                        }
                        // Map limits are the World tile extents multiplied by constants[47].
                        if (posY > World.mapMaxY * constants[47] || posX < World.mapMinX * constants[47] || posX > World.mapMaxX * constants[47]) {
                            // fell out of the map: reset to the spawn state
                            actionState = constants[1];
                            speedScale = constants[1];
                            posY = constants[1];
                            posX = constants[1];
                            // Health refills to getKind().level, and the frame comes from
                            // readAltFrameByte for kinds at or above constants[3].
                            health = getKind().level;
                            state = constants[1];
                            if (kind < constants[3]) {
                                frameIndex2 = constants[1];
                            } else {
                                frameIndex2 = readAltFrameByte(GameState.frameTime);
                            }
                            moveDelay = constants[1];
                            // Returning here skips updateMovement, the dormant removal and tick
                            // for this call.
                            return;
                        } else {
                            // Bounce: with no cooldown running, the tile id under the actor is
                            // masked with constants[18]; a set bit reverses the fall.
                            if (animStep == 0) {
                                int tileFlags = MapRenderer.getTileId(posX, posY);
                                if ((tileFlags & constants[18]) == constants[18]) {
                                    // A speed above constants[45] becomes the fixed constants[48];
                                    // a smaller speed v becomes -v.
                                    actionState = (actionState > constants[45]) ? constants[48] : (-actionState);
                                    // The cooldown constants[49] stops the same tile from
                                    // reversing the speed again on the following ticks.
                                    animStep = constants[49];
                                }
                            }
                            if (animStep > 0) {
                                animStep -= constants[0];
                            }
                            break;
                        }
                    }
                // Idle state: moveDelay resets and actionState counts the ticks spent idle.
                case 2:
                    moveDelay = constants[1];
                    // Friendly kinds above constants[20] with a palette loop through paletteData,
                    // advancing one entry every constants[18]-th frame.
                    if (friendly && kind > constants[20]) {
                        if (Actor3.frameSets[kind].paletteData != null) {
                            actionState += constants[0];
                            if (GameState.frameTime % constants[18] == 0) {
                                frameIndex3 += constants[0];
                            }
                            if (frameIndex3 >= Actor3.frameSets[kind].paletteData.length) {
                                frameIndex3 = constants[1];
                            }
                            frameIndex2 = Actor3.frameSets[kind].paletteData[frameIndex3];
                            // The deadline test is written as a difference against zero rather
                            // than comparing two timestamps, so it stays correct even if the long
                            // sum overflows. actorId % constants[43] staggers actors that share a
                            // kind. A negative actorId gives a negative remainder in Java, which
                            // lowers the threshold.
                            if (actionState > constants[43] + actorId % constants[43] && System.currentTimeMillis() - (actionStamp + Actor3.randomValue) >= 0L) {
                                state = constants[17];
                                actionState = constants[1];
                            }
                        }
                        break;
                    } else {
                        // Other actors idle by version; a version outside 0 to 5 leaves the frame
                        // as it is.
                        switch (Actor3.frameSets[kind].version) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // Idle frame by kind; the first matching branch wins.
                            if (kind == constants[19] || kind == constants[20]) {
                                frameIndex2 = constants[0];
                            } else if (kind == constants[31] || kind == constants[5] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[27]) {
                                frameIndex2 = constants[0];
                            } else if (kind == constants[3] || kind == constants[4]) {
                                frameIndex2 = constants[44];
                            } else if (kind == constants[42]) {
                                frameIndex2 = constants[45];
                            } else {
                                frameIndex2 = constants[1];
                            }
                            // Leaves idle under the same counter-and-deadline test as the friendly
                            // branch above.
                            actionState += constants[0];
                            if (actionState > constants[43] + actorId % constants[43] && System.currentTimeMillis() - (actionStamp + Actor3.randomValue) >= 0L) {
                                state = constants[17];
                            }
                            // Friendly actors reaching here are of kind constants[20] or lower,
                            // and they toggle between frames constants[1] and constants[0] on
                            // frameTime % constants[50].
                            if (friendly) {
                                frameIndex2 = (GameState.frameTime % constants[50] > constants[0]) ? constants[1] : constants[0];
                                break;
                            }
                            break;
                        case 4:
                        case 5:
                            // Non-friendly kinds below constants[3] toggle on frameTime %
                            // constants[45]; larger kinds read frameData by frame time.
                            if (!friendly) {
                                if (kind < constants[3]) {
                                    frameIndex2 = (GameState.frameTime % constants[45] > constants[0]) ? constants[1] : constants[0];
                                } else {
                                    frameIndex2 = readFrameByte(GameState.frameTime);
                                }
                            } else {
                                frameIndex2 = Actor3.frameSets[kind].paletteData[frameIndex3];
                            }
                            actionState += constants[0];
                            // Versions 4 and 5 leave once the counter exceeds actorId %
                            // constants[12], with no time check.
                            if (actionState > actorId % constants[12]) {
                                state = constants[17];
                                break;
                            }
                            break;
                        }
                        break;
                    }
                case 3:
                    // Attack state: leader or target first, then updateMovement2 when cooldown is
                    // non-negative, then the masks-driven or generic paths below.
                    if (leader != null || target != null) {
                        moveTowardTarget();
                        break;
                    }
                    if (cooldown >= 0) {
                        updateMovement2();
                        break;
                    }
                    // Friendly kinds above constants[20] animate from masks; without masks they do
                    // nothing this tick.
                    if (friendly && kind > constants[20]) {
                        if (Actor3.frameSets[kind].masks == null) {
                            break;
                        }
                        if (actionState == 0) {
                            int projLayerAnchor = constants[1];
                            int projLayerAnchor2 = constants[1];
                            // The aim point is aimTarget when animIndex is 0, which must be
                            // non-null because update has no catch, animation when it is
                            // constants[0], and (constants[1], constants[1]) otherwise.
                            if (animIndex == 0) {
                                projLayerAnchor = aimTarget.posX;
                                projLayerAnchor2 = aimTarget.posY;
                            } else if (animIndex == constants[0]) {
                                projLayerAnchor = animation.x;
                                projLayerAnchor2 = animation.y;
                            }
                            // The sequence advances on every constants[18]-th frame.
                            if (GameState.frameTime % constants[18] == 0) {
                                frameIndex3 += constants[0];
                            }
                            // Near on either axis (x within constants[51] or y within
                            // constants[43]) plays masks[constants[1]], otherwise
                            // masks[constants[0]]; running past the end of either row switches to
                            // the return phase and rewinds.
                            if (TrigTables.abs(projLayerAnchor - posX) < constants[51] || TrigTables.abs(projLayerAnchor2 - posY) < constants[43]) {
                                if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[1]].length) {
                                    actionState = constants[0];
                                    frameIndex3 = constants[1];
                                }
                                frameIndex2 = Actor3.frameSets[kind].masks[constants[1]][frameIndex3];
                                break;
                            }
                            if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[0]].length) {
                                actionState = constants[0];
                                frameIndex3 = constants[1];
                            }
                            frameIndex2 = Actor3.frameSets[kind].masks[constants[0]][frameIndex3];
                            break;
                        } else if (actionState == constants[0]) {
                            // Return phase, the same step-home rule as the movement helpers.
                            if (Actor3.frameSets[kind].version != 0 && !airborne && !flying && !attacking) {
                                posX += (homeX - posX) / constants[45];
                                posY += (homeY - posY) / constants[45];
                            }
                            if (TrigTables.abs(homeX - posX) < constants[17] && TrigTables.abs(homeY - posY) < constants[17]) {
                                state = constants[18];
                                frameIndex3 = constants[1];
                                actionState = constants[1];
                                speedScale = constants[1];
                            }
                            break;
                        }
                        break;
                    } else {
                        // Generic path: a kind-based approach frame, first match winning.
                        if (kind == constants[19] || kind == constants[20]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                            frameIndex2 = constants[44];
                        } else if (kind == constants[5]) {
                            frameIndex2 = constants[46];
                        } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[28] || kind == constants[29] || kind == constants[30] || kind == constants[7]) {
                            frameIndex2 = constants[12];
                        } else if (kind == constants[41]) {
                            frameIndex2 = constants[45];
                        } else if (kind == constants[40] || kind == constants[3] || kind == constants[5] || kind == constants[21] || kind == constants[4] || kind == constants[42]) {
                            frameIndex2 = lookupStep(GameState.frameTime);
                        } else {
                            // Default frame toggles on frameTime % constants[45]: constants[12]
                            // for version constants[17] or constants[1] for other versions, else
                            // constants[0].
                            frameIndex2 = (GameState.frameTime % constants[45] > constants[0]) ? ((Actor3.frameSets[kind].version == constants[17]) ? constants[12] : constants[1]) : constants[0];
                        }
                        // Approach phase: pick the aim point as in the friendly branch above.
                        if (actionState == 0) {
                            int projLayerAnchor3 = constants[1];
                            int projLayerAnchor4 = constants[1];
                            if (animIndex == 0) {
                                projLayerAnchor3 = aimTarget.posX;
                                projLayerAnchor4 = aimTarget.posY;
                            } else if (animIndex == constants[0]) {
                                projLayerAnchor3 = animation.x;
                                projLayerAnchor4 = animation.y;
                            }
                            // Close in x or version 0 selects a strike frame by kind.
                            if (TrigTables.abs(projLayerAnchor3 - posX) < constants[47] || TrigTables.abs(projLayerAnchor3 - posX) < constants[17] || Actor3.frameSets[kind].version == 0) {
                                if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4]) {
                                    frameIndex2 = constants[44];
                                } else if (kind == constants[5]) {
                                    frameIndex2 = constants[46];
                                } else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[7]) {
                                    frameIndex2 = constants[12];
                                } else if (kind == constants[40] || kind == constants[3] || kind == constants[4] || kind == constants[42]) {
                                    frameIndex2 = lookupStep(GameState.frameTime);
                                } else if (Actor3.frameSets[kind].images.length == constants[12]) {
                                    // Kinds whose image array has constants[12] entries use frame
                                    // constants[1], others constants[12].
                                    frameIndex2 = constants[1];
                                } else {
                                    frameIndex2 = constants[12];
                                }
                            }
                            // Friendly actors override with the same image-count rule when close.
                            if (friendly && (TrigTables.abs(projLayerAnchor3 - posX) < constants[51] || TrigTables.abs(projLayerAnchor3 - posX) < constants[43] || Actor3.frameSets[kind].version == 0)) {
                                frameIndex2 = (Actor3.frameSets[kind].images.length == constants[12]) ? constants[1] : constants[12];
                            }
                            // Friendly actors then step the masks row on each call, near or far,
                            // wrapping without leaving the phase.
                            if (friendly) {
                                frameIndex3 += constants[0];
                                if (TrigTables.abs(projLayerAnchor3 - posX) < constants[51] || TrigTables.abs(projLayerAnchor4 - posY) < constants[43]) {
                                    if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[1]].length) {
                                        frameIndex3 = constants[1];
                                    }
                                    frameIndex2 = Actor3.frameSets[kind].masks[constants[1]][frameIndex3];
                                } else {
                                    if (frameIndex3 >= Actor3.frameSets[kind].masks[constants[0]].length) {
                                        frameIndex3 = constants[1];
                                    }
                                    frameIndex2 = Actor3.frameSets[kind].masks[constants[0]][frameIndex3];
                                }
                            }
                            // Landing on frame constants[12], constants[44] or constants[46]
                            // switches to resolution.
                            if (frameIndex2 == constants[12] || frameIndex2 == constants[44] || frameIndex2 == constants[46]) {
                                actionState = constants[0];
                            }
                            // Lunge toward the aim point, under the same flag rule as
                            // updateMovement2.
                            if (Actor3.frameSets[kind].version != 0 && !airborne && flying && attacking) {
                                posX += (projLayerAnchor3 - posX) / constants[12];
                            }
                            // Leaving the patrol band also forces resolution.
                            if (posX > homeX + Actor3.frameSets[kind].flags) {
                                actionState = constants[0];
                            }
                            if (posX < homeX - Actor3.frameSets[kind].flags) {
                                actionState = constants[0];
                            }
                            // Versions constants[45] and constants[17] also home in vertically by
                            // 1/constants[52] of the gap unless airborne.
                            if ((Actor3.frameSets[kind].version == constants[45] || Actor3.frameSets[kind].version == constants[17]) && !airborne) {
                                posY += (projLayerAnchor4 - posY) / constants[52];
                            }
                            // Counts approach ticks; more than constants[54] forces the strike to
                            // resolve.
                            speedScale += constants[0];
                            // Resolves when a friendly actor is close (x under constants[51], y
                            // under constants[53]), when any actor is within constants[54] on both
                            // axes, on timeout, when a step above already switched the phase, or
                            // for heights constants[55] and constants[56] when the close row is
                            // constants[18] entries from its end.
                            if ((friendly && TrigTables.abs(projLayerAnchor3 - posX) < constants[51] && TrigTables.abs(projLayerAnchor4 - posY) < constants[53]) || (TrigTables.abs(projLayerAnchor3 - posX) < constants[54] && TrigTables.abs(projLayerAnchor4 - posY) < constants[54]) || speedScale > constants[54] || actionState == constants[0] || (Actor3.frameSets != null && Actor3.frameSets[kind].masks != null && frameIndex3 == Actor3.frameSets[kind].masks[constants[1]].length - constants[18] && (getKind().height == constants[55] || getKind().height == constants[56]))) {
                                actionState = constants[0];
                                // The strike is resolved once per approach, since actionState is
                                // set to constants[0] first.
                                if (animIndex == 0) {
                                    // A friendly melee hit damages aimTarget at once and adds
                                    // impact effects chosen by getKind().height.
                                    if (friendly && TrigTables.abs(projLayerAnchor3 - posX) < constants[51] && TrigTables.abs(projLayerAnchor4 - posY) < constants[53]) {
                                        aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                        attacked = (constants[1] != 0);
                                        // Side-dependent effects use spawnAt when the target is to
                                        // the right and spawnWithFlip with constants[2] when it is
                                        // at or left of posX.
                                        if (getKind().height == constants[20]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[57], posX, posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[57], posX, posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[19]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[58], posX, posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[58], posX, posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[59]) {
                                            Effect3.spawnOnActor(constants[60], aimTarget, constants[12]);
                                        } else if (getKind().height == constants[61]) {
                                            // Height constants[61] resets shakeTicks even when
                                            // someone else is hit, while later heights reset it
                                            // only for the local player.
                                            if (aimTarget == Actor.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                            }
                                            World.shakeTicks = constants[1];
                                            // Three ground effects at the target's x and
                                            // constants[63] to either side, at homeY plus the
                                            // tile-set size.
                                            Effect3.spawnAt(constants[62], aimTarget.posX, homeY + MapRenderer.tileSetSize, constants[18]);
                                            Effect3.spawnAt(constants[62], aimTarget.posX - constants[63], homeY + MapRenderer.tileSetSize, constants[18]);
                                            Effect3.spawnAt(constants[62], aimTarget.posX + constants[63], homeY + MapRenderer.tileSetSize, constants[18]);
                                        } else if (getKind().height == constants[64]) {
                                            if (aimTarget == Actor.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            if (aimTarget.posX > posX) {
                                                // The origin effect rises by half the body height
                                                // divided by constants[18] and is chosen by side;
                                                // three more spawn on the target's upper body.
                                                Effect3.spawnAt(constants[65], posX, posY - height / constants[18] + constants[17], constants[0]);
                                            } else {
                                                Effect3.spawnAt(constants[66], posX, posY - height / constants[18] + constants[17], constants[0]);
                                            }
                                            Effect3.spawnAt(constants[67], aimTarget.posX, aimTarget.posY - aimTarget.anchorY2 / constants[18], constants[18]);
                                            Effect3.spawnAt(constants[67], aimTarget.posX - constants[63], aimTarget.posY - aimTarget.anchorY2 / constants[18], constants[18]);
                                            Effect3.spawnAt(constants[67], aimTarget.posX + constants[63], aimTarget.posY - aimTarget.anchorY2 / constants[18], constants[18]);
                                        } else if (getKind().height == constants[68]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[69], posX + halfWidth / constants[18], posY - height / constants[18] - constants[17], constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[69], posX - halfWidth / constants[18], posY - height / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnOnActor(constants[70], aimTarget, constants[18]);
                                        } else if (getKind().height == constants[71]) {
                                            if (aimTarget == Actor.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            Effect3.spawnOnActor(constants[72], aimTarget, constants[18]);
                                        } else if (getKind().height == constants[73] || getKind().height == constants[74]) {
                                            if (aimTarget == Actor.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            Effect3.spawnOnActor(constants[93], aimTarget, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[52], aimTarget.posY, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[52], aimTarget.posY, constants[18]);
                                        } else if (getKind().height == constants[75] || getKind().height == constants[76]) {
                                            // Heights constants[75] and constants[76] also add a
                                            // facing-flipped effect at the actor and a hit effect
                                            // on the target.
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[58], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[58], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnWithFlip(constants[95], posX, posY, constants[0], (byte) facing);
                                            Effect3.spawnOnActor(constants[72], aimTarget, constants[0]);
                                        } else if (getKind().height == constants[77] || getKind().height == constants[78]) {
                                            if (aimTarget == Actor.getLocalPlayer()) {
                                                World.shakeActive = constants[0];
                                                World.shakeTicks = constants[1];
                                            }
                                            Effect3.spawnOnActor(constants[93], aimTarget, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[63], aimTarget.posY - constants[63], constants[0]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX - constants[52], aimTarget.posY, constants[18]);
                                            Effect3.spawnAt(constants[94], aimTarget.posX + constants[52], aimTarget.posY, constants[18]);
                                        } else if (getKind().height == constants[79]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[80], posX + halfWidth / constants[18], posY - constants[17], constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[80], posX - halfWidth / constants[18], posY - constants[17], constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnOnActor(constants[72], aimTarget, constants[0]);
                                        } else if (getKind().height == constants[81] || getKind().height == constants[82]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[83], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[83], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                            Effect3.spawnOnActor(constants[70], aimTarget, constants[0]);
                                        } else if (getKind().height == constants[56]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[83], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[83], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[55]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[58], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[58], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[84]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[85], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[85], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[86]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[77], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[77], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[87]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[57], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[57], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[88]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[77], posX + halfWidth / constants[18], posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[77], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                            }
                                        } else if (getKind().height == constants[89]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[90], posX + halfWidth / constants[18], posY, constants[0]);
                                                Effect3.spawnAt(constants[91], aimTarget.posX, aimTarget.posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[90], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                Effect3.spawnAt(constants[91], aimTarget.posX, aimTarget.posY, constants[2]);
                                            }
                                        } else if (getKind().height == constants[92]) {
                                            if (aimTarget.posX > posX) {
                                                Effect3.spawnAt(constants[90], posX + halfWidth / constants[18], posY, constants[0]);
                                                Effect3.spawnAt(constants[31], aimTarget.posX, aimTarget.posY, constants[0]);
                                            } else {
                                                Effect3.spawnWithFlip(constants[90], posX - halfWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                Effect3.spawnAt(constants[31], aimTarget.posX, aimTarget.posY, constants[2]);
                                            }
                                        }
                                    } else if (TrigTables.abs(projLayerAnchor3 - posX) < constants[47] && TrigTables.abs(projLayerAnchor4 - posY) < constants[53]) {
                                        // A non-friendly actor within constants[47] in x and
                                        // constants[53] in y hits directly, without effects.
                                        aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                        attacked = (constants[1] != 0);
                                    } else {
                                        // Out of melee range, friendly actors either damage
                                        // immediately with effects or launch a homing missile,
                                        // depending on height. Non-friendly actors always launch,
                                        // passing towerKind where friendly launches pass tier.
                                        if (friendly) {
                                            // Heights constants[20] and constants[19] spawn their
                                            // effect at the target, flipped by side.
                                            if (getKind().height == constants[20]) {
                                                if (aimTarget.posX > posX) {
                                                    Effect3.spawnAt(constants[24], aimTarget.posX, aimTarget.posY, constants[0]);
                                                } else {
                                                    Effect3.spawnWithFlip(constants[24], aimTarget.posX, aimTarget.posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getKind().height == constants[19]) {
                                                if (aimTarget.posX > posX) {
                                                    Effect3.spawnAt(constants[4], aimTarget.posX, aimTarget.posY, constants[0]);
                                                } else {
                                                    Effect3.spawnWithFlip(constants[4], aimTarget.posX, aimTarget.posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getKind().height == constants[59] || getKind().height == constants[61]) {
                                                // Missile origin is offset by (facing -
                                                // constants[0]) * constants[53] in x, which is zero
                                                // when facing equals constants[0], and raised by
                                                // constants[52].
                                                HomingMissile.launchFromTower(posX + (facing - constants[0]) * constants[53], posY - constants[52], friendly, tier, getKind().height, hitX, hitY, aimTarget);
                                            } else if (getKind().height == constants[64]) {
                                                // These heights damage at once and add effects on
                                                // the target instead of launching a missile.
                                                Effect3.spawnOnActor(constants[96], aimTarget, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[68]) {
                                                if (aimTarget == Actor.getLocalPlayer()) {
                                                    World.shakeActive = constants[0];
                                                    World.shakeTicks = constants[1];
                                                }
                                                Effect3.spawnOnActor(constants[97], aimTarget, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[71]) {
                                                // Height constants[71] launches from an offset and
                                                // height scaled by constants[98].
                                                HomingMissile.launchFromTower(posX + (facing - constants[0]) * constants[98], posY - constants[98], friendly, tier, getKind().height, hitX, hitY, aimTarget);
                                            } else if (getKind().height == constants[73] || getKind().height == constants[74]) {
                                                if (aimTarget == Actor.getLocalPlayer()) {
                                                    World.shakeActive = constants[0];
                                                    World.shakeTicks = constants[1];
                                                }
                                                Effect3.spawnOnActor(constants[105], aimTarget, constants[18]);
                                                Effect3.spawnAt(constants[106], aimTarget.posX - constants[52], aimTarget.posY, constants[18]);
                                                Effect3.spawnAt(constants[106], aimTarget.posX + constants[52], aimTarget.posY, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[75] || getKind().height == constants[76]) {
                                                if (aimTarget == Actor.getLocalPlayer()) {
                                                    World.shakeActive = constants[0];
                                                    World.shakeTicks = constants[1];
                                                }
                                                Effect3.spawnOnActor(constants[104], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[77] || getKind().height == constants[78]) {
                                                HomingMissile.launchFromTower(posX + (facing - constants[0]) * constants[53], posY - constants[52], friendly, tier, getKind().height, hitX, hitY, aimTarget);
                                            } else if (getKind().height == constants[79]) {
                                                Effect3.spawnOnActor(constants[99], aimTarget, constants[18]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[81] || getKind().height == constants[82]) {
                                                Effect3.spawnOnActor(constants[103], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[56]) {
                                                Effect3.spawnAt(constants[93], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[93], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[93], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[55]) {
                                                Effect3.spawnAt(constants[100], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[100], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[100], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[84]) {
                                                Effect3.spawnAt(constants[57], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[57], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[57], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[86]) {
                                                Effect3.spawnAt(constants[85], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[85], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[85], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[87]) {
                                                Effect3.spawnAt(constants[77], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[77], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[77], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[88]) {
                                                Effect3.spawnAt(constants[58], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[58], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[58], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[89]) {
                                                Effect3.spawnAt(constants[101], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[101], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[101], aimTarget, constants[0]);
                                                Effect3.spawnOnActor(constants[91], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            } else if (getKind().height == constants[92]) {
                                                Effect3.spawnAt(constants[102], aimTarget.posX + constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnAt(constants[102], aimTarget.posX - constants[17], aimTarget.posY, constants[0]);
                                                Effect3.spawnOnActor(constants[102], aimTarget, constants[0]);
                                                Effect3.spawnOnActor(constants[31], aimTarget, constants[0]);
                                                attacked = constants[1] != 0;
                                                aimTarget.showDamage(hitX, hitY, friendly, getKind().height);
                                            }
                                        } else {
                                            // Launches from constants[17] left of posX, shifted
                                            // vertically by facing times constants[43].
                                            HomingMissile.launchFromTower(posX - constants[17], posY + facing * constants[43], friendly, towerKind, getKind().height, hitX, hitY, aimTarget);
                                        }
                                        // Cleared after each out-of-range resolution, so the
                                        // top-of-update delivery does not also fire for this
                                        // strike.
                                        attacked = (constants[1] != 0);
                                    }
                                } else if (animIndex == constants[0]) {
                                    // ActorInfo aim: close enough marks it active; otherwise a
                                    // HomingMissile is launched at it, from constants[52] higher
                                    // for friendly actors.
                                    if (TrigTables.abs(projLayerAnchor3 - posX) < constants[47] && TrigTables.abs(projLayerAnchor4 - posY) < constants[53]) {
                                        animation.active = ((constants[0] != 0));
                                    } else if (friendly) {
                                        HomingMissile.launch(posX - constants[17], posY + facing * constants[43] - constants[52], animation);
                                    } else {
                                        HomingMissile.launch(posX - constants[17], posY + facing * constants[43], animation);
                                    }
                                    attacked = (constants[1] != 0);
                                }
                            }
                            // Faces constants[0] when left of the aim x and constants[2]
                            // otherwise, recomputed on each approach tick.
                            facing = (posX < projLayerAnchor3) ? constants[0] : constants[2];
                            break;
                        }
                        // Return phase for the generic path; on arrival only actionState and
                        // speedScale reset, unlike the friendly branch, which also rewinds
                        // frameIndex3.
                        if (actionState == constants[0]) {
                            if (Actor3.frameSets[kind].version != 0 && !airborne && !flying && !attacking) {
                                posX += (homeX - posX) / constants[45];
                                posY += (homeY - posY) / constants[45];
                            }
                            if (TrigTables.abs(homeX - posX) < constants[17] && TrigTables.abs(homeY - posY) < constants[17]) {
                                state = constants[18];
                                actionState = constants[1];
                                speedScale = constants[1];
                            }
                        }
                        break;
                    }
                case 4:
                    // Waiting state: holds frame constants[1] while actionState counts ticks.
                    moveDelay = constants[1];
                    frameIndex2 = constants[1];
                    actionState += constants[0];
                    // The wait is staggered per actor by actorId. On leaving, the actor is lifted
                    // constants[18] units before state constants[17].
                    if (actionState > constants[63] + actorId % constants[17]) {
                        posY -= constants[18];
                        state = constants[17];
                        actionState = constants[1];
                        break;
                    }
                    break;
                case 5:
                    // Friendly actors advance their palette every constants[45]-th frame; an
                    // exception such as a null paletteData is swallowed so chooseAnimation still
                    // runs.
                    try {
                        if (GameState.frameTime % constants[45] == 0 && friendly) {
                            frameIndex3 += constants[0];
                            if (frameIndex3 > Actor3.frameSets[kind].paletteData.length - constants[0]) {
                                frameIndex3 = constants[1];
                            }
                        }
                    } catch (Exception ex2) {
                    }
                    moveDelay = constants[1];
                    // moveDelay is reset just before, so chooseAnimation's countdown starts from
                    // constants[1] on this path.
                    chooseAnimation();
                    break;
                case 6:
                    // Landing state: falls with growing speed toward homeY.
                    moveDelay = constants[1];
                    actionState += constants[0];
                    posY += actionState;
                    // Overshoot is clamped to homeY, the speed is zeroed and state becomes
                    // constants[17].
                    if (posY >= homeY) {
                        posY = homeY;
                        actionState = constants[1];
                        state = constants[17];
                        break;
                    }
                    break;
                case 7:
                    // Unlike case 5, moveDelay is not reset here, so a countdown such as the
                    // constants[45] set by wake runs down across calls.
                    chooseAnimation();
                    break;
                case 8:
                    // Holds a still frame with no other change.
                    frameIndex2 = constants[1];
                    break;
                case 9:
                    // Frames come from offsetTable by frame time; reading constants[0] switches to
                    // state constants[8].
                    frameIndex2 = readOffset(GameState.frameTime);
                    if (frameIndex2 == constants[0]) {
                        state = constants[8];
                        break;
                    }
                    break;
                }
                // Runs after whichever case ran above, in the same tick.
                updateMovement();
                // Only a dead dormant actor is removed. Selection is cleared only for actors with
                // a tier above 0.
                if (dormant && health <= 0) {
                    // Removal touches World.entities and BaseTask.selectedTargets only;
                    // GameState.actors is not changed here, and tick still runs for this call.
                    World.entities.removeElement(this);
                    if (tier > 0) {
                        BaseTask.selectedTargets.removeElement(this);
                    }
                }
                // Hands the tick to the inherited method with the state left by the steps above.
                tick((byte) constants[0], state);
            }
        }
    }
    private byte frameIndex;
    public short kindId;
    private static int guard;


    // Returns the last non-friendly actor with the given kind id, or null.
    public static Actor3 findByKind(int kindId) {
        // Scans from the end, so the highest-index match wins; elements must be Actor3 for the
        // cast.
        int i = GameState.actors.size() - constants[0];
        while (i >= 0) {
            Actor3 ca;
            // Matches kindId, not kind, and skips friendly actors and null elements.
            if ((ca = (Actor3) GameState.actors.elementAt(i)) != null && ca.kindId == kindId && !ca.friendly) {
                return ca;
            }
            i--;
        }
        return null;
    }

    // Returns false if the actor is outside the view or has no usable frame; otherwise
    // returns whether its state is non-zero.
    public final boolean isBlocked() {
        // View test against the GameState camera rectangle; draw skips the actor when any edge
        // test fails.
        if (posX < GameState.cameraX) {
            return constants[1] != 0;
        }
        if (posX > GameState.cameraX + GameState.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < GameState.cameraY) {
            return constants[1] != 0;
        }
        // The bottom edge is extended by constants[98], so an actor that far below the view still
        // counts as visible.
        if (posY > GameState.cameraY + GameState.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        // For a non-friendly actor the images array must be non-null here, since it is read
        // without a check.
        if (frameSets[kind] == null) {
            return constants[1] != 0;
        }
        if (!friendly) {
            if (frameIndex2 >= frameSets[kind].images.length) {
                return constants[1] != 0;
            }
            if (frameSets[kind].images[frameIndex2] == null) {
                return constants[1] != 0;
            }
            // Kinds constants[4], [5] and [7] are hidden while in state constants[8].
            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8]) {
                    return constants[1] != 0;
                }
            } else if (kind == constants[21]) {
                // Kind constants[21] is hidden on frames constants[0] and 0.
                if (frameIndex2 == constants[0]) {
                    return constants[1] != 0;
                }
                if (frameIndex2 == 0) {
                    return constants[1] != 0;
                }
            }
        }
        // Passes with a non-zero state, giving constants[0] != 0 then and constants[1] != 0
        // otherwise.
        return state != 0 ? constants[0] != 0 : constants[1] != 0;
    }

    // Unpacks the integer constants table from the packed string, four chars per value.
    private static void initConstants() {
        // Integer division drops a trailing group shorter than four chars, so a 10-char label
        // gives 2 ints.
        int i = label.length() / 4;
        constants = new int[i];
        for (int b = 0; b < i; b++) {
            // Chars are shifted by 24, 16, 8 and 0 and ORed, so chars 0x00, 0x01, 0x02, 0x03 give
            // 0x00010203, which is 66051; a char above 255 spills into its neighbour's bits.
            constants[b] = label.charAt(b * 4) << 24 | label.charAt(b * 4 + 1) << 16 | label.charAt(b * 4 + 2) << 8 | label.charAt(b * 4 + 3);
        }
    }

    // Decodes one obfuscated string.
    // Algorithm: plaintext[i] = (rom[i] ^ (i * 13) ^ key[(i * 7 + 3) & 15]) - key[i & 15]
    // followed by a polynomial checksum stored in the last 2 bytes of the blob.
    private static String decodeString(byte[] rom) {
        // The last two bytes of rom are the checksum trailer, so n payload bytes are decoded.
        int n = rom.length - 2;
        byte[] plain = new byte[n];
        byte[] key = {};
        for (int pos = 0; pos < n; pos++) {
            // & binds tighter than ^, so each operand is masked to 8 bits before the XORs; the XOR
            // mask cycles by (pos * 13) & 255, so pos 20 gives 4, and the first key index (pos * 7
            // + 3) & 15 gives 3 at pos 0, 10 at pos 1 and 1 at pos 2.
            int b4 = (rom[pos] & 255 ^ (pos * 13 & 255) ^ key[(pos * 7 + 3) & 15] & 255)
                    - (key[pos & 15] & 255);
            // The subtraction can go negative and the & 255 wraps it, so 10 - 20 gives -10, stored
            // as 246.
            plain[pos] = (byte) (b4 & 255);
        }
        int cs = 0;
        for (int ci = 0; ci < n; ci++) {
            // Checksum over the decoded bytes kept to 16 bits: bytes 65 then 66 give 65, then 65 *
            // 31 + 66 = 2081.
            cs = cs * 31 + (plain[ci] & 255) & 65535;
        }
        // The trailer is read big-endian, so bytes 0x08 and 0x21 give 2081 and would match that
        // example.
        int expected = (rom[n] & 255) << 8 | rom[n + 1] & 255;
        // A mismatch returns the empty string instead of partly decoded text.
        if (cs != expected) {
            return "";
        }
        try {
            // Bytes are read as UTF-8; an encoding exception also yields the empty string.
            return new String(plain, 0, n, "UTF-8");
        } catch (Exception e2) {
            return "";
        }
    }

    public final void setTarget(Actor ca) {
        // While set, state 3 in update hands control to moveTowardTarget, which clears it on
        // arrival.
        target = ca;
    }

    private void updateAi() {
        // Any exception, such as a null carried or paletteData, ends this AI tick silently inside
        // the try.
        try {
            // While Notifier.isPaused(), neither position nor state changes.
            if (Notifier.isPaused()) {
                return;
            }
            // A grounded actor is launched into state constants[0] from carried.facing, which
            // needs carried to be non-null, and the tick then continues.
            if (grounded) {
                state = constants[0];
                speedScale = carried.facing << constants[12];
                actionState = constants[112];
                animStep = constants[1];
            }
            // flying freezes the AI for the tick; airborne or attacking hold frame constants[1].
            if (flying) {
                return;
            }
            if (airborne || attacking) {
                frameIndex2 = constants[1];
                return;
            }
            byte step;
            // The behaviour is picked by frameSets[kind].version; a version outside 0 to 5 does
            // nothing.
            switch (frameSets[kind].version) {
                case 0:
                    // Version 0 stands still; kind constants[21] also switches to state
                    // constants[16].
                    if (kind == constants[21]) {
                        state = constants[16];
                    }
                    frameIndex2 = constants[1];
                    return;
                case 1:
                case 2:
                case 3:
                    // stationary walker / bouncer: small oscillating x, direction-reverses at range limit
                    if ((step = frameSets[kind].count) == constants[0]) {
                        if (MainGameCanvas.frameCounter % constants[18] == constants[0]) {
                            return;
                        }
                    } else {
                        // Larger counts add actorId % constants[18] to stagger same-kind actors;
                        // smaller non-zero counts lose constants[0] on alternate frames.
                        if (step > constants[18]) {
                            step = (byte) (step + actorId % constants[18]);
                        } else if (MainGameCanvas.frameCounter % constants[18] == constants[0]
                                && frameSets[kind].count != 0) {
                            step = (byte) (step - constants[0]);
                        }
                    }
                    // The step is signed by facing.
                    posX += step * facing;
                    // When the random draw equals flags / constants[12], the actor pauses in state
                    // constants[18] and actionStamp records the time the state-2 deadline measures
                    // from.
                    if (TrigTables.randomInRange(constants[1], frameSets[kind].flags)
                            == frameSets[kind].flags / constants[12]) {
                        state = constants[18];
                        actionStamp = System.currentTimeMillis();
                    }
                    // Passing homeX plus or minus flags reverses facing; kinds constants[3] and
                    // constants[6] also switch to state constants[16].
                    if (posX > homeX + frameSets[kind].flags) {
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            actionState = constants[1];
                        }
                    } else if (posX < homeX - frameSets[kind].flags) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            actionState = constants[1];
                        }
                    }
                    // Frame selection: friendly actors read paletteData, small kinds toggle by
                    // frame counter, the rest read frameData.
                    if (friendly) {
                        frameIndex2 = frameSets[kind].paletteData[frameIndex3];
                        return;
                    }
                    if (kind < constants[3]) {
                        frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
                                : constants[0];
                        return;
                    }
                    frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
                    return;
                case 4:
                    // roaming platformer enemy: moves left/right and oscillates vertically within a range
                    if (kind < constants[113]) {
                        // Kinds below constants[113] patrol with a step of count plus actorId %
                        // constants[18].
                        byte dy = (byte) (frameSets[kind].count + actorId % constants[18]);
                        posX += dy * facing;
                        // Vertical motion happens only on frames where frameCounter %
                        // constants[43] exceeds constants[18], and not for the four excluded kinds
                        // that draw bobs separately.
                        if (MainGameCanvas.frameCounter % constants[43] > constants[18]
                                && kind != constants[114] && kind != constants[115]
                                && kind != constants[116] && kind != constants[117]) {
                            // draw adds Actor.tileData[frameIndex] to drawY only while frameIndex
                            // is at least 0.
                            frameIndex = (byte) constants[2];
                            posY += dy * hitCount;
                        }
                        // Patrol reversal as in versions 1 to 3, except that actionState resets
                        // for every kind and the state switch applies to kinds constants[4] and
                        // constants[5].
                        if (posX > homeX + frameSets[kind].flags) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        } else if (posX < homeX - frameSets[kind].flags) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        }
                        // The vertical band runs from constants[52] plus a frame-varying margin
                        // below homeY to constants[47] above it, and hitCount flips at each edge.
                        if (posY > homeY + constants[47]) {
                            hitCount = constants[2];
                        } else if (posY < homeY - (constants[52] + MainGameCanvas.frameCounter
                                % constants[43])) {
                            hitCount = constants[0];
                        }
                        if (friendly) {
                            frameIndex2 = frameSets[kind].paletteData[frameIndex3];
                            return;
                        }
                        if (kind < constants[3]) {
                            frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
                                    : constants[0];
                            return;
                        }
                        frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
                        return;
                    }
                    // Larger kinds follow enemy, and without one they do nothing this tick.
                    if (enemy == null) {
                        return;
                    }
                    // step sets horizontal speed and dy2 vertical speed; both start from count.
                    step = frameSets[kind].count;
                    byte dy2 = frameSets[kind].count;
                    // When the enemy is in neither state constants[0] nor constants[44] and
                    // farther than flags by approxDistance, horizontal speed rises by
                    // constants[18].
                    if (enemy.actionState != constants[0] && enemy.actionState != constants[44]
                            && approxDistance(posX, posY, enemy.posX, enemy.posY) > frameSets[kind].flags) {
                        step = (byte) (frameSets[kind].count + constants[18]);
                    }
                    // Both speeds are staggered by actorId % constants[18].
                    byte dx = (byte) (step + actorId % constants[18]);
                    byte dy2x = (byte) (dy2 + actorId % constants[18]);
                    // In that same enemy condition the actor patrols its band; otherwise the
                    // latches below hold its facing once it is flags or more from home.
                    if (enemy.actionState != constants[0] && enemy.actionState != constants[44]) {
                        turnLeft = constants[1] != 0;
                        turnRight = constants[1] != 0;
                        if (posX > homeX + frameSets[kind].flags) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        } else if (posX < homeX - frameSets[kind].flags) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        }
                    } else if (posX - homeX >= frameSets[kind].flags) {
                        // Latches stay set across ticks until the patrol branch clears them.
                        turnRight = constants[0] != 0;
                        turnLeft = constants[1] != 0;
                    } else if (homeX - posX >= frameSets[kind].flags) {
                        turnLeft = constants[0] != 0;
                        turnRight = constants[1] != 0;
                    }
                    // When both latches are set, turnLeft is applied last and wins.
                    if (turnRight) {
                        facing = constants[2];
                    }
                    if (turnLeft) {
                        facing = constants[0];
                    }
                    // Horizontal motion uses the chase-adjusted speed, vertical motion the base
                    // speed.
                    posX += dx * facing;
                    // Same vertical band and frame gate as the patrol branch.
                    if (MainGameCanvas.frameCounter % constants[43] > constants[18]
                            && kind != constants[114] && kind != constants[115]
                            && kind != constants[116] && kind != constants[117]) {
                        frameIndex = (byte) constants[2];
                        posY += dy2x * hitCount;
                    }
                    if (posY > homeY + constants[47]) {
                        hitCount = constants[2];
                    } else if (posY < homeY - (constants[52] + MainGameCanvas.frameCounter
                            % constants[43])) {
                        hitCount = constants[0];
                    }
                    // Friendly followers keep their frame unchanged here, unlike the patrol
                    // branch, which reads paletteData.
                    if (friendly) {
                        return;
                    }
                    if (kind < constants[3]) {
                        frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
                                : constants[0];
                        return;
                    }
                    frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
                    return;
                case 5:
                    // flying / diving enemy with terrain collision and reset on tile contact
                    byte dx3 = (byte) (frameSets[kind].count + actorId % constants[18]);
                    posX += dx3 * facing;
                    // Vertical speed adds a wobble from (frameCounter + actorId) % constants[18].
                    byte dy3 = (byte) (dx3 + (MainGameCanvas.frameCounter + actorId) % constants[18]);
                    // Vertical motion runs on frames where frameCounter % constants[43] exceeds
                    // constants[18].
                    if (MainGameCanvas.frameCounter % constants[43] > constants[18]) {
                        posY += dy3 * hitCount;
                    }
                    // Range reversal: kinds constants[4] and constants[5] switch to state
                    // constants[16], others to constants[18].
                    if (posX > homeX + frameSets[kind].flags) {
                        facing = constants[2];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        actionState = constants[1];
                    } else if (posX < homeX - frameSets[kind].flags) {
                        facing = constants[0];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        actionState = constants[1];
                    }
                    // Same vertical band rule as version 4.
                    if (posY > homeY + constants[47]) {
                        hitCount = constants[2];
                    } else if (posY < homeY - (constants[52] + MainGameCanvas.frameCounter
                            % constants[43])) {
                        hitCount = constants[0];
                    }
                    // Touching a tile with flag constants[18] turns the dive upward via hitCount;
                    // on some frames it also snaps posY to the tile and enters state
                    // constants[45].
                    if (MapRenderer.hasFlagAt(posX, posY, constants[18])) {
                        if (MainGameCanvas.frameCounter % constants[43] > constants[17]) {
                            posY = MapRenderer.snapToTile(posY);
                            state = constants[45];
                            actionState = constants[1];
                        }
                        hitCount = constants[2];
                    }
                    // Friendly actors read paletteData; small kinds toggle between constants[12]
                    // and constants[0], unlike the constants[1] used in the other versions.
                    if (friendly) {
                        frameIndex2 = frameSets[kind].paletteData[frameIndex3];
                        return;
                    }
                    if (kind < constants[3]) {
                        frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[12]
                                : constants[0];
                        return;
                    }
                    frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
            }
        } catch (Exception e3) {
        }
    }

    // Returns a rank score based on current health.
    public final int getRank() {
        // Reads health2, not health; draw uses the result as the fill colour of the health bar.
        if (health2 <= constants[0]) {
            return constants[141];
        }
        // health2 equal to constants[18] or constants[12] gets its own value.
        if (health2 == constants[18]) {
            return constants[142];
        }
        if (health2 == constants[12]) {
            return constants[143];
        }
        // Any other health2 gets the same value as the low case.
        return constants[141];
    }

    public boolean falling;

    public final void draw(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }

        // isBlocked acts as the visibility gate: true means on screen with a usable frame and a
        // non-zero state.
        if (this.isBlocked()) {
            // drawY is posY plus an optional bob offset; the body, bar, title and icons are placed
            // from it.
            int drawY = this.posY;

            // Four kinds step frameIndex through Actor.tileData on each draw, wrapping to
            // constants[1] past the end.
            if (this.kind == constants[114] || this.kind == constants[115] || this.kind == constants[116] || this.kind == constants[117]) {
                frameIndex = (byte) (frameIndex + constants[0]);

                if (frameIndex > Actor.tileData.length - constants[0]) {
                    frameIndex = (byte) constants[1];
                }
            }

            // A negative frameIndex adds no offset.
            if (frameIndex >= 0) {
                drawY += Actor.tileData[frameIndex];
            }

            // kindData is frameSets[kind]; a missing entry would already have failed isBlocked.
            LevelData kindData = frameSets[kind];
            if (!friendly) {
                // Non-friendly actors measure their first image once, while halfWidth or height is
                // still 0.
                if (halfWidth == 0) {
                    this.halfWidth = ScaledGraphics.getImageWidth(kindData.images[constants[1]]);
                }

                if (height == 0) {
                    this.height = ScaledGraphics.getImageHeight(kindData.images[constants[1]]);
                }
            } else {
                // Friendly actors get a fixed size of constants[63] on every draw.
                this.halfWidth = constants[63];
                this.height = constants[63];
            }

            // The inherited render runs before the body.
            this.render(g, this.posX, drawY, constants[1]);

            //Draw Sprite/Body
            try {
                // Facing above 0 draws unflipped with constants[1], otherwise mirrored with
                // constants[18]; kind constants[119] is never mirrored.
                int flip = this.facing > 0 ? constants[1] : constants[18];
                if (this.kind == constants[119]) {
                    flip = constants[1];
                }

                TileData frame;
                byte tileId;
                Point4 region;
                // Kinds constants[13] and constants[14] in state constants[0] shrink: full height
                // under 400 ms since lastFrameTime, constants[12]/constants[17] of it under 800
                // ms, 1/constants[12] of it under 1200 ms, and no body after that.
                if ((this.kind == constants[13] || this.kind == constants[14]) && this.state == constants[0]) {
                    // Sprite shrinks in steps over time, with a looping overlay effect
                    long now;
                    if ((now = System.currentTimeMillis()) - lastFrameTime < 400L) {
                        g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]), flip, posX, drawY, LookupTables.stateA);
                    } else if (now - lastFrameTime < 800L) {
                        g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), constants[12] * ScaledGraphics.getImageHeight(kindData.images[frameIndex2]) / constants[17], flip, posX, drawY, LookupTables.stateA);
                    } else if (now - lastFrameTime < 1200L) {
                        g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]) / constants[12], flip, posX, drawY, LookupTables.stateA);
                    }

                    // An overlay sprite cycles through three images by frameCounter %
                    // constants[8]; remainders past the third band draw none.
                    if (MainGameCanvas.frameCounter % constants[8] < constants[18]) {
                        SpriteCache.drawSprite(g, constants[120], this.posX, drawY, constants[1], LookupTables.stateA);
                    } else if (MainGameCanvas.frameCounter % constants[8] < constants[45]) {
                        SpriteCache.drawSprite(g, constants[121], this.posX, drawY, constants[1], LookupTables.stateA);
                    } else if (MainGameCanvas.frameCounter % constants[8] < constants[44]) {
                        SpriteCache.drawSprite(g, constants[122], this.posX, drawY, constants[1], LookupTables.stateA);
                    }
                } else {

                    // Non-friendly actors draw the whole image for frameIndex2 with the computed
                    // flip.
                    if (!friendly) {
                        if (this.kind == constants[3] && this.state != constants[8]) {
                            g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]), flip, this.posX, drawY, LookupTables.stateA);
                        } else {
                            g.drawRegion(kindData.images[frameIndex2], constants[1], constants[1], ScaledGraphics.getImageWidth(kindData.images[frameIndex2]), ScaledGraphics.getImageHeight(kindData.images[frameIndex2]), flip, this.posX, drawY, LookupTables.stateA);
                        }
                    } else {
                        // Composite sprite assembled from tile regions
                        LevelData info;
                        // Friendly actors are assembled from tile regions of images[constants[1]].
                        if (this.getKind().actions != null) {
                            // Kinds below constants[113] draw every part of the frame, without
                            // clamping or layer filtering.
                            if (kind < constants[113]) {

                                frame = this.getKind().actions[frameIndex2];
                                for (int i = constants[1]; i < frame.spriteY.length; i++) {
                                    info = this.getKind();
                                    tileId = frame.tileIds[i];
                                    region = info.entities[tileId];
                                    // Facing right places parts at posX plus the offset with
                                    // anchor constants[52]; otherwise the offset is subtracted and
                                    // anchor constants[47] is used with transform constants[18].
                                    if (facing > 0) {
                                        g.drawRegion(this.getKind().images[constants[1]], region.posX, region.posY, region.speed, region.depth, constants[1], posX + frame.spriteY[i], drawY + frame.spriteX[i] - constants[0], constants[52]);
                                    } else {
                                        g.drawRegion(this.getKind().images[constants[1]], region.posX, region.posY, region.speed, region.depth, constants[18], posX - frame.spriteY[i], drawY + frame.spriteX[i] - constants[0], constants[47]);
                                    }
                                }

                            } else {
                                try {
                                    // Larger kinds advance the palette cycle here exactly as
                                    // drawMirrored does.
                                    if (MainGameCanvas.frameCounter % constants[18] == 0 && this.state != constants[12]) {
                                        this.cycleIndex += constants[0];
                                        if (this.cycleIndex > this.getKind().paletteData.length - constants[0]) {
                                            this.cycleIndex = constants[1];
                                        }
                                        this.frameIndex2 = this.getKind().paletteData[this.cycleIndex];
                                    }

                                    // Only parts with a non-zero tileTypes are drawn in this loop;
                                    // drawBack adds the rest afterwards.
                                    frame = this.getKind().actions[this.frameIndex2];

                                    for (int i = constants[1]; i < frame.spriteY.length; i++) {
                                        if (frame.tileTypes[i] != 0) {
                                            info = this.getKind();
                                            tileId = frame.tileIds[i];
                                            region = info.entities[tileId];
                                            int srcX = region.posX;
                                            int srcY = region.posY;
                                            int srcWidth = region.speed;
                                            int srcHeight = region.depth;
                                            int offsetX = frame.spriteY[i];
                                            short offsetY = frame.spriteX[i];
                                            // Clamp the source region to the image bounds
                                            if (srcX > this.getKind().images[constants[1]].getWidth()) {
                                                srcX = constants[1];
                                            }

                                            if (srcY > this.getKind().images[constants[1]].getHeight()) {
                                                srcY = constants[1];
                                            }

                                            if (srcX + srcWidth > this.getKind().images[constants[1]].getWidth()) {
                                                srcWidth = this.getKind().images[constants[1]].getWidth() - srcX;
                                            }

                                            if (srcY + srcHeight > this.getKind().images[constants[1]].getHeight()) {
                                                srcHeight = this.getKind().images[constants[1]].getHeight() - srcY;
                                            }

                                            // When facing equals constants[0], the transform is
                                            // toggled and offsetX is moved so the tile mirrors
                                            // around posX. For example, offsetX 4 with srcWidth 10
                                            // becomes -(4 + 10) = -14.
                                            int transform = frame.flags[i] == constants[0] ? constants[18] : constants[1];
                                            if (this.facing == constants[0]) {
                                                if (transform == constants[18]) {
                                                    transform = constants[1];
                                                    offsetX = -(offsetX + srcWidth);
                                                } else {
                                                    transform = constants[18];
                                                    offsetX = -(offsetX + srcWidth);
                                                }
                                            }

                                            // Drawn at posX and posY plus offsets; the bob offset
                                            // in drawY is not applied to these parts.
                                            g.drawRegion(this.getKind().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform, this.posX + offsetX, this.posY + offsetY, constants[1]);
                                        }
                                    }

                                } catch (Exception ignored) {
                                }

                                // Runs outside the inner try, so the tileTypes-0 layer is drawn
                                // even if the loop above failed.
                                this.drawBack(g);
                            }
                        }
                    }
                }

                // The inherited draw is skipped when the body code throws, since both share the
                // outer try.
                this.draw(g, this.posX, drawY, constants[1]);
            } catch (Exception ignored) {
            }

            //Title and Health Bar
            int baseY = drawY;
            // The health bar is only drawn for the local player's current path target
            if (Actor.getLocalPlayer().path != null && Actor.getLocalPlayer().path.equals(this) && this.state != constants[0]) {
                // maxHealth is the larger of kind2 and health, so percent stays at or below 100.
                int maxHealth;
                if ((maxHealth = this.kind2) < this.health) {
                    maxHealth = this.health;
                }

                // Computed in long so health * 100 cannot overflow; health 30 against kind2 120
                // gives 25, health 150 against kind2 120 gives 100.
                int percent = (int) ((long) this.health * 100L / (long) maxHealth);
                int barWidth = this.halfWidth;
                // Non-friendly kinds above constants[56] halve the bar by constants[18].
                if (!this.friendly && this.kind > constants[56]) {
                    barWidth = this.halfWidth / constants[18];
                }

                int barHeight = constants[45];
                // Tiered or friendly actors get a thicker bar of constants[44] and a width
                // increased by a constants[18]-th of itself.
                if (this.tier == constants[0] || this.tier == constants[18] || this.tier == constants[12] || this.friendly) {
                    barHeight = constants[44];
                    barWidth += barWidth / constants[18];
                }

                // Two extra pixels of width.
                barWidth += 2;
                int fillWidth;
                // Fill width is barWidth * percent / constants[9], raised to at least
                // constants[18] so a nearly empty bar stays visible.
                if ((fillWidth = barWidth * percent / constants[9]) < constants[18]) {
                    fillWidth = constants[18];
                }

                // Kinds constants[73] and constants[79] lift the bar by constants[52].
                if (this.kind == constants[73] || this.kind == constants[79]) {
                    baseY = drawY - constants[52];
                }

                // Kinds constants[57] and constants[85] show sprite constants[124] instead of a
                // bar.
                if (this.kind == constants[57] || this.kind == constants[85]) {
                    SpriteCache.drawSprite(g, constants[124], this.posX, baseY - this.height, constants[1], constants[125]);
                } else {
                    // Background in colour constants[123], fill in getRank's colour, then an
                    // outline in colour constants[1], all over the same rectangle.
                    g.setColor(constants[123]);
                    g.fillRect(this.posX - barWidth / constants[18] - constants[0], baseY - this.height - constants[54], barWidth, barHeight);
                    g.setColor(this.getRank());
                    g.fillRect(this.posX - barWidth / constants[18] - constants[0], baseY - this.height - constants[54], fillWidth, barHeight);
                    g.setColor(constants[1]);
                    g.drawRect(this.posX - barWidth / constants[18] - constants[0], baseY - this.height - constants[54], barWidth, barHeight);
                }

                //Title
                if (this.tier > 0) {
                    // Tier names come from StringTable.names; tier constants[12] uses fontH, tiers
                    // constants[0] and constants[18] use fontJ, and other positive tiers draw no
                    // name.
                    if (this.tier == constants[0]) {
                        // With the bar shown the name sits constants[126] above the body, higher
                        // than the constants[52] used without a bar.
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.tier], this.posX, baseY - this.height - constants[126], constants[18], BitmapFont.fontK);
                    } else if (this.tier == constants[18]) {
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.tier], this.posX, baseY - this.height - constants[126], constants[18], BitmapFont.fontK);
                    } else if (this.tier == constants[12]) {
                        BitmapFont.fontH.drawShadowed(g, StringTable.names[this.tier], this.posX, baseY - this.height - constants[126], constants[18], BitmapFont.fontK);
                    }

                    // The flipped icon moves up to constants[128] when a name is present and sits
                    // at constants[53] without one.
                    if (this.flipped) {
                        SpriteCache.drawSprite(g, constants[127], this.posX, baseY - this.height - constants[128], constants[1], constants[125]);
                    }
                } else if (this.flipped) {
                    SpriteCache.drawSprite(g, constants[127], this.posX, baseY - this.height - constants[53], constants[1], constants[125]);
                }
            } else {
                // Without a health bar, names and icons are placed relative to drawY with smaller
                // lifts.
                if (this.tier > 0) {
                    if (this.tier == constants[0]) {
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.tier], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontK);
                    } else if (this.tier == constants[18]) {
                        BitmapFont.fontJ.drawShadowed(g, StringTable.names[this.tier], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontK);
                    } else if (this.tier == constants[12]) {
                        BitmapFont.fontH.drawShadowed(g, StringTable.names[this.tier], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontK);
                    }

                    if (this.flipped) {
                        SpriteCache.drawSprite(g, constants[127], this.posX, drawY - this.height - constants[129], constants[1], constants[125]);
                    }
                } else if (this.flipped) {
                    SpriteCache.drawSprite(g, constants[127], this.posX, drawY - this.height - constants[17], constants[1], constants[125]);
                }
            }


            //Icons
            if (this.falling) {
                // The falling icon alternates between two sprites by frame parity modulo
                // constants[18].
                if (MainGameCanvas.frameCounter % constants[18] == 0) {
                    SpriteCache.drawSprite(g, constants[130], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                } else {
                    SpriteCache.drawSprite(g, constants[131], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                }
            }

            // The flying icon is drawn at the feet.
            if (this.flying) {
                SpriteCache.drawSprite(g, constants[132], this.posX, drawY, constants[1], constants[125]);
            }

            if (this.attacking) {
                int phase;
                // The attacking icon walks three sprites over pairs of phases of frameCounter %
                // constants[44]; phases beyond the pairs draw nothing.
                if ((phase = MainGameCanvas.frameCounter % constants[44]) == 0 || phase == constants[0]) {
                    SpriteCache.drawSprite(g, constants[135], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                } else if (phase == constants[18] || phase == constants[12]) {
                    SpriteCache.drawSprite(g, constants[134], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                } else if (phase == constants[45] || phase == constants[17]) {
                    SpriteCache.drawSprite(g, constants[133], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                }
            }

            if (this.flashing) {
                int phase;
                // The flashing sparkle runs through constants[49] phases, stepping the four
                // sprites across four positions: upper left, upper right, lower left and right
                // middle.
                if ((phase = MainGameCanvas.frameCounter % constants[49]) == 0) {
                    SpriteCache.drawSprite(g, constants[136], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[0]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[18]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[12]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX - this.halfWidth / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[45]) {
                    // Second position: right of centre at the top of the body.
                    SpriteCache.drawSprite(g, constants[136], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[17]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[44]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[46]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX + this.halfWidth / constants[18], drawY - this.height, constants[1], constants[12]);
                } else if (phase == constants[8]) {
                    // Third position: left of centre at the feet.
                    SpriteCache.drawSprite(g, constants[136], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[16]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[43]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[140]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX - this.halfWidth / constants[18], drawY, constants[1], constants[12]);
                } else if (phase == constants[54]) {
                    // Fourth position: right of centre, one constants[45]-th of the height up.
                    SpriteCache.drawSprite(g, constants[136], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[111]) {
                    SpriteCache.drawSprite(g, constants[137], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[118]) {
                    SpriteCache.drawSprite(g, constants[138], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                } else if (phase == constants[53]) {
                    SpriteCache.drawSprite(g, constants[139], this.posX + this.halfWidth / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                }
            }

        }
    }

    public final void reset() {
        if (sentinel != sentinel) {
        }

        // Health is set before branching, and lastFrameTime restarts the shrink and timeout
        // clocks.
        this.health = constants[1];
        lastFrameTime = System.currentTimeMillis();
        // With a carrier only grounded is set, and the launch is left to updateAi or
        // chooseAnimation, which use carried.facing.
        if (this.carried != null) {
            this.grounded = constants[0] != 0;
        } else {
            // Without a carrier the launch starts now, with state constants[0] and actionState
            // constants[112].
            this.grounded = constants[0] != 0;
            this.health = constants[1];
            this.state = constants[0];
            this.actionState = constants[112];
            // Speed is the opposite of facing shifted by constants[18], the same value
            // chooseAnimation uses when nothing carries the actor.
            this.speedScale = -this.facing << constants[18];
            this.animStep = constants[1];
        }

    }
}
