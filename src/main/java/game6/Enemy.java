/*
 * Drives one creature on the map. update() runs once per frame as a state machine switched on
 * state (cases 1 to 9): it moves the enemy along an arc, waits, approaches and hits a target,
 * rises, drops back to its spawn height and glides home. draw() renders the sprite, health bar and
 * status marks from the same fields. Nearly every number the code compares against comes from the
 * static constants pool; the static initializer fills it through initStrings, decodeString and
 * initParams2 and only then builds dataTable, hitTable and lookupTable from it. Callers hand in
 * targets through setAnchor, the two setOwner overloads, setLeader and setParams, and update()
 * steers toward them, spawns AnimEffect, Animation2 or Missile effects and calls showDamage on the
 * anchor.
 */
package game6;
import javax.microedition.lcdui.Image;

/**
 * EffectManager supplies the drawEffects, renderEffects and advanceEffects calls that draw and
 * update make, since none of them is declared here.
 */
public final class Enemy extends EffectManager
{

        /**
         * Copied from the constructor's allyOffset argument. findNearest skips any enemy whose
         * subType equals constants[12], both when filtering and before handing a result to
         * BaseTask.
         */
        public short subType;

        private static int dummyCounter;

        /**
         * The constructor sets it from constants[1] != 0, and reset sets it from constants[0] != 0
         * on both of its paths. While it is true, updateBehavior and chooseAnimation restart state
         * constants[0] with aiState constants[112]; the sideways push comes from ground.facing
         * when ground is set and from facing otherwise.
         */
        public boolean active2;


        /**
         * Set by setParams. A value of 0 makes the hit effect an AnimEffect.spawnAt call. A value
         * of constants[0] makes it an Animation2.spawn call, but only when soundId is not
         * negative.
         */
        private byte actionType;

        /**
         * Shared by every instance. A constructor for typeID constants[7] replaces it with a new
         * HitZone placed constants[9] above that enemy's home point, so it holds only the newest
         * such zone, while earlier zones stay in randomSource.
         */
        private static HitZone focused;

        /**
         * Constructor argument. update removes the enemy from World.entities only when this is set
         * and curValue has reached zero or below.
         */
        private boolean enabledFlag;

        private int phase;

        public static Unit sharedUnit;

        private static byte[][] sequenceData;

        private static byte[][] offsetData;

    private Unit source;
    private boolean marked;
    /** Position in the animation set's frame sequence. */
    private int sequenceIndex;
    public int slot;
    public int counter;
    private static int opaqueGuard;
    private static long timer;
    /**
     * Receives the decodeString result in initStrings; initParams2 then unpacks its characters
     * into constants.
     */
    private static String emptyText;
    /**
     * Non-aggressive enemies pass this to Missile.spawnBullet in the slot where aggressive ones
     * pass colCount.
     */
    public short sourceId;
    private int baseX;
	/**
	 * Frame index. Part-drawn sprites read getSpriteData().frames[curFrame] and whole-image
	 * sprites read images[curFrame]. update, chooseAnimation, advanceFrame and updateBehavior
	 * write it, and both isOnScreen and update check it against the array end before it is used
	 * for drawing.
	 */
	private int curFrame;
	/**
	 * MapTile target stored by setOwner(MapTile). The attack code in case 3 aims at its
	 * tileX/tileY when animIndex equals constants[0], then either sets its visible flag or sends a
	 * tracking missile at it.
	 */
	private MapTile animator;
	/**
	 * Selector for the switch in update (cases 1 to 9). State 0 gives update's flag and isOnScreen
	 * the constants[1] != 0 result, the same one they give for missing sprite data.
	 */
	public int state;
	/**
	 * Set by setParams. advanceFrame and updateAttack copy it into animIndex before reading the
	 * columns or frames list it selects.
	 */
	private byte animSet;
	/**
	 * Unit target stored by setAnchor. Pending damage is applied to it, and the field cleared,
	 * once state leaves constants[12] while inited is set. Types constants[3], constants[4] and
	 * constants[5] are forced into state constants[8] whenever it is null.
	 */
	private Unit anchor;
	/**
	 * Picks between two sprite formats. True means part-based frames with palette and columns
	 * sequences; false means one whole image per curFrame. It also selects the melee or ranged
	 * branch in the attack code and fixes the bar size in draw.
	 */
	public boolean aggressive;
	/**
	 * When set, draw adds marker frame constants[127] above the sprite. Case 1 of update clears it
	 * together with blinking, blockedLeft, falling and active.
	 */
	public boolean enemy;
	/**
	 * When non-null, reset only sets active2 and returns. chooseAnimation and updateBehavior then
	 * take the sideways push from ground.facing shifted left by constants[12], and chooseAnimation
	 * drops the reference once its pause runs out.
	 */
	public Unit ground;
	/**
	 * Static and therefore shared: every constructor re-rolls it with
	 * Trig.randomRange(constants[10], constants[11]). Case 2 of update waits until lastShotTime
	 * plus this value has passed before leaving the waiting state.
	 */
	private static long hitDelay;
	/**
	 * Spawn x, set together with posX in the constructor. Patrol and chase limits are homeX plus
	 * or minus animSets[typeId].flags (range in updateAttack), and the return-home code glides
	 * posX back to it.
	 */
	public int homeX;
	/**
	 * Sub-state whose meaning depends on state. In cases 1 and 6 it is a vertical speed added to
	 * posY every frame; in cases 2 and 4 it is a tick counter. In case 3 and in advanceFrame, 0
	 * means approaching the target and constants[0] means returning home.
	 */
	private int aiState;
	/**
	 * Spawn y. Case 6 drops the enemy back to it, return-home code glides posY toward it, and
	 * updateBehavior keeps its vertical wobble within a band around it.
	 */
	public int originY;
	/**
	 * Also depends on state. In case 1 it is the horizontal speed added to posX every frame. In
	 * case 3 it counts approach calls and forces the hit once above constants[54]. In updateAttack
	 * it separates the attack phase (0) from the return phase (constants[0]).
	 */
	private int countdown;
	public int posX;
	public short rowCount;
	/**
	 * Status flag. draw alternates frames constants[130] and constants[131] at y - height /
	 * constants[18]. It also gates the chase and return-home steps, and makes updateBehavior reset
	 * curFrame and skip patrol.
	 */
	private boolean blinking;
	/**
	 * Status flag. draw cycles frames constants[133] to constants[135] above the sprite, and, like
	 * blinking, it stops updateBehavior's patrol.
	 */
	public boolean active;
	/**
	 * Set from the constructor's numCopies. A positive value picks a status label from
	 * StringTable.statusLabels and makes BaseTask hear about the enemy's removal. The values
	 * constants[0], constants[18] and constants[12] also enlarge the health bar, and aggressive
	 * missiles carry this value.
	 */
	public short colCount;
	public int posY;
	/**
	 * Together with isLocked, this pins facing in updateBehavior's overlay-following branch:
	 * stopLeft forces constants[0] and isLocked forces constants[2]. Both are cleared while the
	 * overlay is in a state other than constants[0] or constants[44].
	 */
	private boolean stopLeft;
	/**
	 * Enemy to move toward, set by setLeader. updateMovement steers toward it, fires the hit
	 * effect on arrival and then clears it. While it or boardGrid is set, case 3 runs advanceFrame
	 * instead of the attack code.
	 */
	private Enemy leader;
	/**
	 * Marks a hit as pending. The constructor and setAnchor set it from constants[0] != 0, and
	 * each attack resolution sets it from constants[1] != 0. update applies leftover damage to
	 * anchor once state is no longer constants[12] while this is still set.
	 */
	public boolean inited;
	/**
	 * Rows are indexed by typeId minus constants[3]. frameFor and lookupExtra read one entry
	 * cyclically by frame tick.
	 */
	private static byte[][] lookupTable;
	/**
	 * Width used for the health bar and for the offsets of effects and blockedLeft marks. draw
	 * measures it once from the first image for non-aggressive enemies and sets it to
	 * constants[63] for aggressive ones.
	 */
	public int barWidth;
	/**
	 * Vertical direction multiplier for updateBehavior's wobble in versions 4 and 5. It becomes
	 * constants[2] once posY passes originY + constants[47], and constants[0] once posY goes under
	 * originY minus constants[52] plus a tick-based amount.
	 */
	private int dirY;
	/**
	 * Status flag. draw adds frame constants[132] at the sprite's base, updateBehavior returns
	 * early while it is set, and the chase step in advanceFrame and case 3 needs it together with
	 * active.
	 */
	public boolean falling;
	/**
	 * Chooses the target in case 3: 0 means anchor and constants[0] means animator. advanceFrame
	 * and updateAttack reuse it to pick an animSets columns or frames list. setAnchor sets it to
	 * constants[1]; setOwner(MapTile) sets it to constants[0].
	 */
	private int animIndex;
	private boolean removed;
	/**
	 * When non-null, its battle.stats.level decides in case 1 whether the sideways speed grows or
	 * decays; without it, Unit.instance() is consulted the same way.
	 */
	public static Unit defaultGrid;
	/**
	 * Bounce lockout for case 1. A bounce sets it to constants[49], and no new bounce is tested
	 * until it has counted back to 0. reset and chooseAnimation clear it.
	 */
	private int cooldown;
	/**
	 * Index into Unit.defaultBytes; draw adds that entry to y. draw steps it on every drawn frame
	 * for types constants[114] to constants[117]. updateBehavior sets it to constants[2] during
	 * vertical wobble, and draw adds nothing while it is negative.
	 */
	private byte bobIndex;
	/**
	 * Position within the palette or columns list being played. updateAttack overwrites it with
	 * frames[curFrame].image, so there it holds an image index instead.
	 */
	private int frame;
	public boolean isLocked;
	/**
	 * Rows are indexed by typeId minus constants[3]; lookupByte reads one entry cyclically by
	 * frame tick.
	 */
	private static byte[][] dataTable;
	/**
	 * Read from constants at construction, which works because the static initializer has filled
	 * the pool before any instance exists. It multiplies speeds in updateBehavior and selects the
	 * mirroring in the drawing code.
	 */
	public int facing = Enemy.constants[0];
	/**
	 * Sprite height, used to place the bar and markers. draw measures it once from the first image
	 * for non-aggressive enemies and sets it to constants[63] for aggressive ones.
	 */
	public int height;
	/**
	 * Unit followed in updateBehavior's version 4 branch for types at or above constants[113];
	 * that branch returns at once while this is null.
	 */
	public Unit overlay;
	/**
	 * Number pool filled by initParams2. Almost every comparison, index, speed and frame number in
	 * this class is read from it.
	 */
	private static int[] constants;
	/**
	 * Time of the last reset call. draw shrinks and then hides the sprite of types constants[13]
	 * and constants[14] at 400, 800 and 1200 ms after it. Case 1 of update moves those types to
	 * state constants[1] once more than 1200 ms have passed.
	 */
	private long lastTick;
	/**
	 * Unit to move toward, set by setOwner(Unit). updateMovement steers toward it and clears it on
	 * arrival, or when its actionState is constants[17] or constants[118].
	 */
	private Unit boardGrid;
	/**
	 * Identifier matched by findById and findBySpawnId. Taken modulo small constants, it also
	 * shifts per-enemy wait thresholds and speeds. When it equals constants[2], running out of
	 * curValue does not send the enemy to state constants[0].
	 */
	public short bonusPoints;
	/**
	 * Read only by getSpriteIndex, which maps it to the fill colour of the health bar.
	 */
	public int hintCount;
	/**
	 * Created in the static initializer before any constructor runs, so constructors for typeID
	 * constants[7] can add their HitZone to it.
	 */
	public static SyncedList randomSource;
	private int animCounter;
	private static String stringData;
	private static int opaqueValue;
	/**
	 * Created in every constructor. update runs its state logic only while this is non-null or the
	 * type's flags is 0.
	 */
	private SyncedList events;
	/**
	 * Index into animSets. Minus constants[3], it also indexes dataTable and lookupTable, so types
	 * below constants[3] reach those lookups' constants[1] fallback through the catch.
	 */
	public int typeId;
	/**
	 * draw compares it with curValue, and the larger of the two is the bar's full value.
	 */
	public int group;
	/**
	 * Set by updateBehavior when it randomly switches to state constants[18]. Case 2 keeps waiting
	 * until lastShotTime plus hitDelay has passed.
	 */
	private long lastShotTime;
	/**
	 * Ticks down in chooseAnimation, and the next state is chosen when it reaches zero or less.
	 * triggerDelay sets it to constants[45], and several cases of update reset it to constants[1].
	 */
	private int pause;
	/**
	 * attackX and attackY are passed unchanged to showDamage and to Missile.spawnBullet.
	 */
	public int attackX;
	/**
	 * Effect id from setParams. In advanceFrame and updateMovement a value of constants[2] is
	 * swapped for constants[144]. In case 3 a negative value selects the anchor attack code and a
	 * non-negative one selects updateBehavior.
	 */
	private short soundId;
	private int tickCount;
	/**
	 * Status flag. draw cycles frames constants[136] to constants[139] around the sprite.
	 */
	public boolean blockedLeft;
	private static byte[][] hitTable;
	public int attackY;
	/**
	 * Remaining value, shown by the health bar. Zero or less sends the enemy to state constants[0]
	 * in update unless bonusPoints equals constants[2], and together with enabledFlag it gets the
	 * enemy removed. reset sets it to constants[1], and the out-of-world path of case 1 sets it
	 * from getSpriteData().size.
	 */
	public int curValue;
	/**
	 * Shared sprite data, one entry per typeId. The constructor installs a placeholder images
	 * array and requests loading when an entry has none.
	 */
	public static SpriteData[] animSets;

	// Builds the data, hit and lookup tables from the constant pool.
	static
	{
		initStrings();
		// Runs after initStrings and before any table is built: the table code below reads the pool
		// that these two calls fill.
		initParams2();
		// Created here, ahead of any constructor, because the typeID constants[7] constructor adds
		// its HitZone to this list.
		randomSource = new SyncedList();

		// dataTable has constants[146] row slots, filled one by one below. A slot never assigned
		// stays null; lookupByte reads such a slot inside try, and the resulting exception yields
		// constants[1].
		byte[][] table = new byte[constants[146]][];
		// Each row is a fresh array, so no two slots share storage, and changing one row never
		// changes another.
		byte[] row;

		// Row values are frame numbers taken from the pool. lookupByte returns the entry at tick %
		// row length, so a row holding a, b, c played over ticks 0, 1, 2, 3 yields a, b, c, a.
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		row[constants[12]] = (byte) constants[44];
		table[constants[1]] = row;
		// Rows built as new byte[constants[0]] hold only default zero entries. If that length is
		// zero, lookupByte's modulo throws instead and it returns constants[1].
		table[constants[0]] = new byte[constants[0]];
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[18];
		row[constants[0]] = (byte) constants[18];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[12];
		row[constants[17]] = (byte) constants[12];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[18]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		table[constants[12]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		table[constants[45]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		table[constants[17]] = row;
		table[constants[44]] = new byte[constants[0]];
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[12];
		row[constants[18]] = (byte) constants[45];
		row[constants[12]] = (byte) constants[45];
		row[constants[45]] = (byte) constants[17];
		row[constants[17]] = (byte) constants[17];
		table[constants[46]] = row;
		table[constants[8]] = new byte[constants[0]];
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		table[constants[16]] = row;
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[12];
		row[constants[45]] = (byte) constants[45];
		table[constants[43]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		table[constants[140]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[45];
		row[constants[0]] = (byte) constants[17];
		row[constants[18]] = (byte) constants[44];
		table[constants[54]] = row;
		table[constants[111]] = new byte[constants[0]];
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		table[constants[118]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		table[constants[53]] = row;
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[12];
		row[constants[18]] = (byte) constants[45];
		row[constants[12]] = (byte) constants[45];
		row[constants[45]] = (byte) constants[17];
		row[constants[17]] = (byte) constants[17];
		table[constants[49]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[147]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[148]] = row;
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[44];
		row[constants[18]] = (byte) constants[46];
		row[constants[12]] = (byte) constants[8];
		table[constants[149]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[52]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[150]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[129]] = row;
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		row[constants[12]] = (byte) constants[44];
		table[constants[151]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[47]] = row;
		row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		row[constants[12]] = (byte) constants[12];
		table[constants[152]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[126]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[153]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[128]] = row;
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[154]] = row;
		table[constants[98]] = new byte[constants[0]];
		table[constants[155]] = new byte[constants[0]];
		table[constants[156]] = new byte[constants[0]];
		table[constants[125]] = new byte[constants[0]];
		row = new byte[constants[12]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		row[constants[18]] = (byte) constants[18];
		table[constants[157]] = row;
		table[constants[158]] = new byte[constants[0]];
		table[constants[159]] = new byte[constants[0]];
		row = new byte[constants[44]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		table[constants[160]] = row;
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
		table[constants[161]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[162]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[63]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[171]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		table[constants[172]] = row;
		row = new byte[constants[18]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[0];
		table[constants[173]] = row;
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
		// Published only after every row is in place.
		dataTable = table;

		// hitTable has constants[173] slots. Most rows repeat one pattern in which each of
		// constants[1], constants[0], constants[18] and constants[12] appears twice.
		table = new byte[constants[173]][];
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[1]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[0]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[18]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[12]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[45]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[17]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[44]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[46]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[8]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[16]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[43]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[140]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[54]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[111]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[118]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[53]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[49]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[147]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[148]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[149]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[52]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[150]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[129]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[151]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[47]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[152]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[126]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[153]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[128]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[154]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[98]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[155]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[156]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[125]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[157]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[158]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[159]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[160]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[161]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[162]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[63]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[171]] = row;
		table[constants[172]] = new byte[constants[0]];
		hitTable = table;

		// lookupTable has constants[173] slots and is read by frameFor and lookupExtra. A handful
		// of rows hold constants[17], constants[45], constants[12], constants[18] and
		// constants[0]; the rest hold default zeros or the paired pattern also used in hitTable.
		table = new byte[constants[173]][];
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		table[constants[1]] = row;
		// Rows of length constants[1] hold default zeros. If that length is zero, frameFor and
		// lookupExtra fall back to constants[1] through their catch.
		table[constants[0]] = new byte[constants[1]];
		table[constants[18]] = new byte[constants[1]];
		table[constants[12]] = new byte[constants[1]];
		table[constants[45]] = new byte[constants[1]];
		table[constants[17]] = new byte[constants[1]];
		table[constants[44]] = new byte[constants[1]];
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		table[constants[46]] = row;
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		table[constants[8]] = row;
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		table[constants[16]] = row;
		table[constants[43]] = new byte[constants[1]];
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		table[constants[140]] = row;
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
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[163]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[164]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[165]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[166]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[167]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[168]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[169]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[51]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[170]] = row;
		row = new byte[constants[8]];
		row[constants[1]] = (byte) constants[1];
		row[constants[0]] = (byte) constants[1];
		row[constants[18]] = (byte) constants[0];
		row[constants[12]] = (byte) constants[0];
		row[constants[45]] = (byte) constants[18];
		row[constants[17]] = (byte) constants[18];
		row[constants[44]] = (byte) constants[12];
		row[constants[46]] = (byte) constants[12];
		table[constants[171]] = row;
		table[constants[172]] = new byte[constants[0]];
		lookupTable = table;
	}

        /**
         * Copies the spawn description into fields: value becomes curValue, allyOffset becomes
         * subType and numCopies becomes colCount. The pixel position becomes both the current
         * point and the home point. Per-instance defaults for phase, events, lastTick, frame,
         * inited, active2, bobIndex and animCounter are set first. An out-of-range typeID or a
         * null animSets entry makes the constructor throw.
         */
        public Enemy(final short bonusPoints, final boolean enemy, final boolean blinking, final boolean blockedLeft, final boolean falling, final boolean active, final int typeID, final int hintCount, final int value, final int allyOffset, final int group, final short pixelX, final short pixelY, final byte state, final byte numCopies, final boolean aggressive, final boolean enabledFlag) {
                this.phase = Enemy.constants[0];
                this.events = new SyncedList();
                this.lastTick = 0L;
                this.frame = Enemy.constants[1];
                this.inited = (Enemy.constants[0] != 0);
                this.active2 = (Enemy.constants[1] != 0);
                this.bobIndex = (byte)Enemy.constants[2];
                this.animCounter = Enemy.constants[1];
                this.enemy = enemy;
                this.blinking = blinking;
                this.blockedLeft = blockedLeft;
                this.falling = falling;
                this.active = active;
                this.hintCount = hintCount;
                this.bonusPoints = bonusPoints;
                this.typeId = typeID;
                this.curValue = value;
                this.subType = (short)allyOffset;
                // The spawn point is kept twice: posX/posY move, while homeX/originY stay fixed as
                // the reference for patrol limits and return-home glides.
                this.posX = pixelX;
                this.homeX = pixelX;
                this.posY = pixelY;
                this.originY = pixelY;
                // TypeIDs equal to constants[3], [4], [5], [6] or [7] ignore the state argument
                // and start in constants[8], where case 8 of update just holds curFrame at
                // constants[1].
                if (typeID == Enemy.constants[3] || typeID == Enemy.constants[4] || typeID == Enemy.constants[5] || typeID == Enemy.constants[6] || typeID == Enemy.constants[7]) {
                        this.state = Enemy.constants[8];
                }
                else {
                        this.state = state;
                }
                this.group = group;
                this.colCount = (short)numCopies;
                this.aggressive = aggressive;
                // Only one HitZone is tracked in focused at a time, and HitZone.activeItem is
                // likewise pointed at the newest enemy of this type.
                if (typeID == Enemy.constants[7]) {
                        Enemy.focused = new HitZone(this.homeX, this.originY - Enemy.constants[9]);
                        Enemy.randomSource.addElement(Enemy.focused);
                        HitZone.activeItem = this;
                }
                // Images load lazily per type. The first enemy of a type that finds images null
                // installs an array of constants[1] slots and sends one request. Later enemies of
                // that type see a non-null array and send nothing, and update skips a
                // non-aggressive enemy while the image at curFrame is still null.
                if (Enemy.animSets[typeID].images == null) {
                        Enemy.animSets[typeID].images = new Image[Enemy.constants[1]];
                        PacketSender.getInstance().sendShortRequestF(typeID);
                }
                // Overwrites the shared static delay, so the most recent construction sets it for
                // every enemy.
                Enemy.hitDelay = Trig.randomRange(Enemy.constants[10], Enemy.constants[11]);
                this.enabledFlag = enabledFlag;
        }

        /**
         * Draws the back layer of the current part-based frame: only parts whose flags entry is 0,
         * placed relative to posX/posY and mirrored when facing equals constants[0]. Any
         * exception, such as a missing frame or image, ends the pass silently and leaves the parts
         * already drawn.
         */
        private void paintBehind(final ScaledGraphics graphics) {
                try {
                        final MapData frame = this.getSpriteData().frames[this.curFrame];
                        for (int i = Enemy.constants[1]; i < frame.heights.length; ++i) {
                                if (frame.flags[i] == 0) {
                                        final Particle2 sprite = this.getSpriteData().sprites[frame.tiles[i]];
                                        int sx = sprite.x;
                                        int sy = sprite.y;
                                        int w = sprite.velocity;
                                        int h = sprite.variant;
                                        int dx = frame.heights[i];
                                        final short dy = frame.widths[i];
                                        // The source rectangle is kept inside the sheet. A start
                                        // past the edge falls back to constants[1], and a width or
                                        // height that overruns is trimmed: with a sheet 64 wide,
                                        // sx 60 and w 10, w becomes 64 - 60 = 4.
                                        if (sx > this.getSpriteData().images[Enemy.constants[1]].getWidth()) {
                                                sx = Enemy.constants[1];
                                        }
                                        if (sy > this.getSpriteData().images[Enemy.constants[1]].getHeight()) {
                                                sy = Enemy.constants[1];
                                        }
                                        if (sx + w > this.getSpriteData().images[Enemy.constants[1]].getWidth()) {
                                                w = this.getSpriteData().images[Enemy.constants[1]].getWidth() - sx;
                                        }
                                        if (sy + h > this.getSpriteData().images[Enemy.constants[1]].getHeight()) {
                                                h = this.getSpriteData().images[Enemy.constants[1]].getHeight() - sy;
                                        }
                                        // A palette entry of constants[0] marks a part stored
                                        // flipped, so its transform starts as constants[18].
                                        int transform = Enemy.constants[1];
                                        if (frame.palette[i] == Enemy.constants[0]) {
                                                transform = Enemy.constants[18];
                                        }
                                        // Facing constants[0] toggles the part's transform and
                                        // mirrors its offset around posX with -(dx + w). For
                                        // example, offset -4 with width 8 becomes -(-4 + 8) = -4,
                                        // so a centred part stays centred.
                                        if (this.facing == Enemy.constants[0]) {
                                                if (transform == Enemy.constants[18]) {
                                                        transform = Enemy.constants[1];
                                                        dx = -(dx + w);
                                                }
                                                else {
                                                        transform = Enemy.constants[18];
                                                        dx = -(dx + w);
                                                }
                                        }
                                        graphics.drawRegion(this.getSpriteData().images[Enemy.constants[1]], sx, sy, w, h, transform, this.posX + dx, this.posY + dy, Enemy.constants[1]);
                                }
                        }
                }
                catch (Exception ex) {}
        }

        // Integer distance between two points, square root by Newton's iteration.
        public static int distance(final int x1, final int y1, final int x2, final int y2) {
                final int dx = x1 - x2;
                final int dy = y1 - y2;
                int sq;
                // A sum of zero (identical points) returns constants[1] at once, before any
                // division by the estimate. If the squares overflow int, the sum can turn negative
                // and takes the same early exit.
                if ((sq = dx * dx + dy * dy) <= 0) {
                        return Enemy.constants[1];
                }
                // The starting estimate is derived from the sum itself as (sq + constants[0]) /
                // constants[18].
                int root = (sq + Enemy.constants[0]) / Enemy.constants[18];
                do {
                        final int previous = root;
                        // Each step combines root / constants[18] with sq divided by root shifted
                        // left by constants[0]. The loop ends once consecutive estimates differ by
                        // at most constants[0]; updateBehavior compares the result with a type's
                        // flags range.
                        root = root / Enemy.constants[18] + sq / (root << Enemy.constants[0]);
                        if (Math.abs(previous - root) <= Enemy.constants[0]) {
                                break;
                        }
                } while (true);
                return root;
        }

        /**
         * Steps and draws the front layer. On ticks where frameTicks % constants[18] is 0, and
         * unless state is constants[12], animCounter advances through getSpriteData().palette and
         * picks curFrame. Then every part whose flags entry is nonzero is drawn. Exceptions end
         * the pass silently.
         */
        public final void paintFront(final ScaledGraphics graphics, final int x, final int y) {
                try {
                        if (GameCanvas.frameTicks % Enemy.constants[18] == 0 && this.state != Enemy.constants[12]) {
                                this.animCounter += Enemy.constants[0];
                                // Wraps to constants[1] after the last palette entry, so the
                                // palette loops.
                                if (this.animCounter > this.getSpriteData().palette.length - Enemy.constants[0]) {
                                        this.animCounter = Enemy.constants[1];
                                }
                                this.curFrame = this.getSpriteData().palette[this.animCounter];
                        }
                        final MapData frame = this.getSpriteData().frames[this.curFrame];
                        for (int i = Enemy.constants[1]; i < frame.heights.length; ++i) {
                                if (frame.flags[i] != 0) {
                                        final Particle2 sprite = this.getSpriteData().sprites[frame.tiles[i]];
                                        int sx = sprite.x;
                                        int sy = sprite.y;
                                        int w = sprite.velocity;
                                        int h = sprite.variant;
                                        final short dx = frame.heights[i];
                                        final short dy = frame.widths[i];
                                        if (sx > this.getSpriteData().images[Enemy.constants[1]].getWidth()) {
                                                sx = Enemy.constants[1];
                                        }
                                        if (sy > this.getSpriteData().images[Enemy.constants[1]].getHeight()) {
                                                sy = Enemy.constants[1];
                                        }
                                        if (sx + w > this.getSpriteData().images[Enemy.constants[1]].getWidth()) {
                                                w = this.getSpriteData().images[Enemy.constants[1]].getWidth() - sx;
                                        }
                                        if (sy + h > this.getSpriteData().images[Enemy.constants[1]].getHeight()) {
                                                h = this.getSpriteData().images[Enemy.constants[1]].getHeight() - sy;
                                        }
                                        // Parts are placed from the x, y arguments, not from
                                        // posX/posY. The transform is always constants[18],
                                        // whatever the facing.
                                        graphics.drawRegion(this.getSpriteData().images[Enemy.constants[1]], sx, sy, w, h, Enemy.constants[18], x + -(dx + w), y + dy, Enemy.constants[1]);
                                }
                        }
                }
                catch (Exception ex) {}
        }

        /**
         * Runs the same clamp-and-draw loop as paintFront, but for parts whose flags entry is 0
         * and without advancing the animation, so curFrame is drawn as it stands at the given x,
         * y.
         */
        public final void paintStatic(final ScaledGraphics graphics, final int x, final int y) {
                try {
                        final MapData frame = this.getSpriteData().frames[this.curFrame];
                        for (int i = Enemy.constants[1]; i < frame.heights.length; ++i) {
                                if (frame.flags[i] == 0) {
                                        final Particle2 sprite = this.getSpriteData().sprites[frame.tiles[i]];
                                        int sx = sprite.x;
                                        int sy = sprite.y;
                                        int w = sprite.velocity;
                                        int h = sprite.variant;
                                        final short dx = frame.heights[i];
                                        final short dy = frame.widths[i];
                                        if (sx > this.getSpriteData().images[Enemy.constants[1]].getWidth()) {
                                                sx = Enemy.constants[1];
                                        }
                                        if (sy > this.getSpriteData().images[Enemy.constants[1]].getHeight()) {
                                                sy = Enemy.constants[1];
                                        }
                                        if (sx + w > this.getSpriteData().images[Enemy.constants[1]].getWidth()) {
                                                w = this.getSpriteData().images[Enemy.constants[1]].getWidth() - sx;
                                        }
                                        if (sy + h > this.getSpriteData().images[Enemy.constants[1]].getHeight()) {
                                                h = this.getSpriteData().images[Enemy.constants[1]].getHeight() - sy;
                                        }
                                        graphics.drawRegion(this.getSpriteData().images[Enemy.constants[1]], sx, sy, w, h, Enemy.constants[18], x + -(dx + w), y + dy, Enemy.constants[1]);
                                }
                        }
                }
                catch (Exception ex) {}
        }

        /**
         * Runs from case 7 of update. It sets curFrame from the sprite's height field, then counts
         * pause down. When pause runs out it picks the next state: the ground or zero-value path
         * restarts state constants[0] with aiState constants[112]; otherwise the enemy goes to
         * constants[17], or to constants[18] when close to ground. In reduced mode it returns
         * before touching anything, so pause does not count down there.
         */
        private void chooseAnimation() {
                if (GameCanvas.reducedMode) {
                        return;
                }
                // The aggressive default chosen here is replaced whenever height matches one of
                // the checks that follow; non-aggressive sprites start from constants[18].
                this.curFrame = (this.aggressive ? (this.getSpriteData().height == Enemy.constants[92] ? Enemy.constants[16] : (this.getSpriteData().height == Enemy.constants[89] ? Enemy.constants[16] : (this.getSpriteData().height == Enemy.constants[71] ? Enemy.constants[45] : (this.getSpriteData().height == Enemy.constants[79] ? Enemy.constants[54] : Enemy.constants[43])))) : Enemy.constants[18]);
                if (this.getSpriteData().height == Enemy.constants[19] || this.getSpriteData().height == Enemy.constants[20]) {
                        this.curFrame = Enemy.constants[12];
                }
                else if (this.getSpriteData().height == Enemy.constants[75]) {
                        this.curFrame = Enemy.constants[111];
                }
                else if (this.getSpriteData().height == Enemy.constants[107] || this.getSpriteData().height == Enemy.constants[33] || this.getSpriteData().height == Enemy.constants[108] || this.getSpriteData().height == Enemy.constants[109] || this.getSpriteData().height == Enemy.constants[110]) {
                        this.curFrame = Enemy.constants[12];
                }
                else if (this.getSpriteData().height == Enemy.constants[3] || this.getSpriteData().height == Enemy.constants[21] || this.getSpriteData().height == Enemy.constants[6] || this.getSpriteData().height == Enemy.constants[4] || this.getSpriteData().height == Enemy.constants[22]) {
                        this.curFrame = Enemy.constants[46];
                }
                else if (this.getSpriteData().height == Enemy.constants[31] || this.getSpriteData().height == Enemy.constants[32]) {
                        this.curFrame = Enemy.constants[44];
                }
                else if (this.getSpriteData().height == Enemy.constants[25] || this.getSpriteData().height == Enemy.constants[24] || this.getSpriteData().height == Enemy.constants[27] || this.getSpriteData().height == Enemy.constants[7]) {
                        this.curFrame = Enemy.constants[45];
                }
                else if (this.getSpriteData().height == Enemy.constants[42]) {
                        this.curFrame = Enemy.constants[43];
                }
                else if (this.getSpriteData().height == Enemy.constants[26]) {
                        this.curFrame = Enemy.constants[17];
                }
                else if (this.getSpriteData().height == Enemy.constants[5]) {
                        this.curFrame = Enemy.constants[8];
                }
                // pause is decremented before the test, so a pause of P set by triggerDelay
                // reaches zero on the P-th call.
                if ((this.pause -= Enemy.constants[0]) <= 0) {
                        // A zero curValue, or a true active2 with ground present, starts the arc
                        // from state constants[0]. countdown becomes ground.facing shifted left by
                        // constants[12], or -facing shifted by constants[18] when there is no
                        // ground.
                        if ((this.ground != null && this.active2) || this.curValue == 0) {
                                this.state = Enemy.constants[0];
                                this.countdown = (this.ground != null) ? (this.ground.facing << Enemy.constants[12]) : (-this.facing << Enemy.constants[18]);
                                this.aiState = Enemy.constants[112];
                                this.cooldown = Enemy.constants[1];
                        }
                        else {
                                // Otherwise the enemy turns away from ground and moves on to state
                                // constants[17], or to constants[18] when it is within
                                // constants[47] of ground.posX.
                                this.state = Enemy.constants[17];
                                if (this.ground != null) {
                                        this.facing = -this.ground.facing;
                                        if (Trig.abs(this.posX - this.ground.posX) < Enemy.constants[47]) {
                                                this.state = Enemy.constants[18];
                                        }
                                }
                                // One chained assignment sets countdown, aiState, pause and
                                // cooldown all to constants[1].
                                this.countdown = (this.aiState = (this.pause = (this.cooldown = Enemy.constants[1])));
                        }
                        // ground is dropped on both paths once the pause ends.
                        this.ground = null;
                }
                else {
                        if (Enemy.animSets[this.typeId].version != 0 && this.posX > this.homeX - Enemy.animSets[this.typeId].flags) {
                                return;
                        }
                }
        }

        /**
         * Returns the lookupTable entry for this type at position n modulo the row length. Case 9
         * of update calls it with the frame tick and moves to state constants[8] once it yields
         * constants[0]. A type below constants[3], a null row or an empty row throws inside try
         * and yields constants[1].
         */
        private int frameFor(final int n) {
                try {
                        final int n2 = n % Enemy.lookupTable[this.typeId - Enemy.constants[3]].length;
                        return Enemy.lookupTable[this.typeId - Enemy.constants[3]][n2];
                }
                catch (Exception ex) {
                        return Enemy.constants[1];
                }
        }

        /**
         * Only an enemy with value left is delayed: pause becomes constants[45] and state becomes
         * constants[46]. With curValue at zero or below, the call changes nothing.
         */
        public final void triggerDelay() {
                if (this.curValue > 0) {
                        this.pause = Enemy.constants[45];
                        this.state = Enemy.constants[46];
                }
        }

        /**
         * Runs in case 3 while leader or boardGrid is set, and in case 5. With aiState 0 it faces
         * the target, plays the columns[animSet] sequence for aggressive enemies and spawns the
         * hit effect near its end. With aiState constants[0] it glides home and returns to state
         * constants[18] on arrival.
         */
        private void advanceFrame() {
                if (this.aiState == 0) {
                        // Target point: the leader's position, then boardGrid's if both are set,
                        // so boardGrid wins. With neither set, the target stays at (constants[1],
                        // constants[1]).
                        int posX = Enemy.constants[1];
                        int posY = Enemy.constants[1];
                        if (this.leader != null) {
                                posX = this.leader.posX;
                                posY = this.leader.posY;
                        }
                        if (this.boardGrid != null) {
                                posX = this.boardGrid.posX;
                                posY = this.boardGrid.posY;
                        }
                        this.animIndex = this.animSet;
                        // facing becomes constants[1] when the enemy is right of or level with the
                        // target, and constants[0] when it is left of it.
                        this.facing = ((this.posX >= posX) ? Enemy.constants[1] : Enemy.constants[0]);
                        if (this.aggressive) {
                                // Past the end of the sequence the attack is over: state goes back
                                // to constants[18] and targets and counters are cleared. frame is
                                // reset before the effect test below, so that test sees frame
                                // constants[1] on this call.
                                if ((this.frame += Enemy.constants[0]) >= Enemy.animSets[this.typeId].columns[this.animIndex].length) {
                                        this.frame = Enemy.constants[1];
                                        this.state = Enemy.constants[18];
                                        this.leader = null;
                                        this.boardGrid = null;
                                        this.aiState = Enemy.constants[1];
                                        this.countdown = Enemy.constants[1];
                                }
                                // The hit effect fires when frame reaches length minus
                                // constants[18]. It is spawned at the target point, with
                                // constants[2] instead of constants[0] as its last argument when
                                // facing is 0.
                                if (this.frame == Enemy.animSets[this.typeId].columns[this.animIndex].length - Enemy.constants[18]) {
                                        if (this.actionType == 0) {
                                                AnimEffect.spawnAt((this.soundId == Enemy.constants[2]) ? Enemy.constants[144] : this.soundId, posX, posY, Enemy.constants[0], (byte)((this.facing == 0) ? Enemy.constants[2] : Enemy.constants[0]));
                                        }
                                        else if (this.actionType == Enemy.constants[0] && this.soundId >= 0) {
                                                Animation2.spawn(this.soundId, posX, posY, (byte)Enemy.constants[0], (short)Enemy.constants[2], (this.facing == 0) ? Enemy.constants[2] : Enemy.constants[0]);
                                        }
                                }
                                // animSet and animIndex hold the same value here, since animIndex
                                // was just copied from animSet.
                                this.curFrame = Enemy.animSets[this.typeId].columns[this.animSet][this.frame];
                        }
                        // Chase step of the gap divided by constants[12]. Integer division
                        // truncates, so the step is zero once the gap is smaller than the divisor.
                        if (Enemy.animSets[this.typeId].version != 0 && !this.blinking && this.falling && this.active) {
                                this.posX += (posX - this.posX) / Enemy.constants[12];
                        }
                        // Straying more than animSets flags from homeX on either side switches to
                        // the return phase.
                        if (this.posX > this.homeX + Enemy.animSets[this.typeId].flags) {
                                this.aiState = Enemy.constants[0];
                        }
                        if (this.posX < this.homeX - Enemy.animSets[this.typeId].flags) {
                                this.aiState = Enemy.constants[0];
                        }
                }
                else if (this.aiState == Enemy.constants[0]) {
                        // Glides home by 1/constants[45] of the remaining gap on each axis, but
                        // only while blinking, falling and active are all clear and the type's
                        // version is nonzero.
                        if (Enemy.animSets[this.typeId].version != 0 && !this.blinking && !this.falling && !this.active) {
                                this.posX += (this.homeX - this.posX) / Enemy.constants[45];
                                this.posY += (this.originY - this.posY) / Enemy.constants[45];
                        }
                        // Home counts as reached within constants[17] on both axes, since the
                        // truncated step cannot be relied on to land exactly.
                        if (Trig.abs(this.homeX - this.posX) < Enemy.constants[17] && Trig.abs(this.originY - this.posY) < Enemy.constants[17]) {
                                this.state = Enemy.constants[18];
                                this.frame = Enemy.constants[1];
                                this.aiState = Enemy.constants[1];
                                this.countdown = Enemy.constants[1];
                        }
                }
        }

        /**
         * Picks a target from World.entities, casting every element to Enemy. An entry passes when
         * its state is neither 0 nor constants[0], it has value left and its subType is not
         * constants[12]. A non-aggressive result is also handed to BaseTask.select, and null is
         * returned when nothing passes.
         */
        public static Enemy findNearest() {
                Enemy enemy = null;
                for (int i = Enemy.constants[1]; i < World.entities.size(); ++i) {
                        // This keeps the last enemy in World.entities that passes the filter, not
                        // the closest one.
                        if (((Enemy)World.entities.elementAt(i)).state != 0 && ((Enemy)World.entities.elementAt(i)).state != Enemy.constants[0] && ((Enemy)World.entities.elementAt(i)).curValue > 0 && ((Enemy)World.entities.elementAt(i)).subType != Enemy.constants[12]) {
                                enemy = (Enemy)World.entities.elementAt(i);
                        }
                }
                if (enemy != null && !enemy.aggressive && enemy.subType != Enemy.constants[12]) {
                        BaseTask.select(enemy);
                }
                return enemy;
        }

        public final void setAnchor(final Unit anchor) {
                // The new anchor is kept in anchor. aiState and countdown are reset so the
                // next advanceFrame starts in the following state.
                this.inited = (Enemy.constants[0] != 0);
                this.anchor = anchor;
                this.aiState = Enemy.constants[1];
                this.countdown = Enemy.constants[1];
                // State constants[12] holds off update's pending-damage check, which waits for the
                // state to change.
                this.state = Enemy.constants[12];
                // Starting frame per type. A type matched by an earlier branch never reaches a
                // later one, so the lookupAction branch applies only to the types in it that are
                // not listed above it.
                if (this.typeId == Enemy.constants[19] || this.typeId == Enemy.constants[20]) {
                        this.frame = Enemy.constants[1];
                }
                else if (this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[21] || this.typeId == Enemy.constants[6] || this.typeId == Enemy.constants[4]) {
                        this.frame = Enemy.constants[44];
                }
                else if (this.typeId == Enemy.constants[107] || this.typeId == Enemy.constants[108] || this.typeId == Enemy.constants[109] || this.typeId == Enemy.constants[110]) {
                        this.frame = Enemy.constants[18];
                }
                else if (this.typeId == Enemy.constants[5]) {
                        this.frame = Enemy.constants[46];
                }
                else if (this.typeId == Enemy.constants[25] || this.typeId == Enemy.constants[27] || this.typeId == Enemy.constants[28] || this.typeId == Enemy.constants[30] || this.typeId == Enemy.constants[29]) {
                        this.frame = Enemy.constants[12];
                }
                else if (this.typeId == Enemy.constants[26] || this.typeId == Enemy.constants[33] || this.typeId == Enemy.constants[41]) {
                        this.frame = Enemy.constants[45];
                }
                else if (this.typeId == Enemy.constants[40] || this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[5] || this.typeId == Enemy.constants[21] || this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[42]) {
                        this.frame = this.lookupAction(GameCanvas.frameTicks);
                }
                else {
                        this.frame = Enemy.constants[1];
                }
                this.animIndex = Enemy.constants[1];
        }

    /**
     * Draw this enemy at its current position.
     *
     * @param g graphics context for rendering
     */
    public final void draw(ScaledGraphics g) {

        // Nothing is drawn unless isOnScreen approves. It culls by the camera rectangle, by
        // missing sprite data or frame, by a few type-specific parked states and by state.
        if (isOnScreen()) {
            int y = posY;

            // These four types bob constantly: bobIndex steps on every drawn frame and wraps after
            // the last Unit.defaultBytes entry.
            if (typeId == constants[114] || typeId == constants[115] || typeId == constants[116] || typeId == constants[117]) {
                bobIndex += constants[0];
                if (bobIndex > Unit.defaultBytes.length - constants[0]) {
                    bobIndex = (byte) constants[1];
                }
            }
            // A negative bobIndex leaves y unchanged.
            if (bobIndex >= 0) {
                y += Unit.defaultBytes[bobIndex];
            }

            SpriteData def = animSets[typeId];
            if (!aggressive) {
                // Bar width and height are measured once from the first image while they are zero.
                // The aggressive drawing path overwrites them with a fixed size on every frame.
                if (this.barWidth == 0) {
                    this.barWidth = ScaledGraphics.imageWidth(def.images[constants[1]]);
                }
                if (height == 0) {
                    height = ScaledGraphics.imageHeight(def.images[constants[1]]);
                }
            } else {
                this.barWidth = constants[63];
                height = constants[63];
            }

            // Effects are drawn in two passes around the sprite, drawEffects before it and
            // renderEffects after it, both at (posX, y).
            drawEffects(g, posX, y, constants[1]);

            try {
                // Whole-image transform: constants[1] when facing is positive and constants[18]
                // otherwise; type constants[119] always uses constants[1].
                int frame2 = facing > 0 ? constants[1] : constants[18];
                if (typeId == constants[119]) {
                    frame2 = constants[1];
                }
                // Types constants[13] and constants[14] in state constants[0] take the timed fade
                // branch below; everything else draws normally.
                if (typeId != constants[13] && typeId != constants[14] || state != constants[0]) {
                    if (aggressive) {
                        if (getSpriteData().frames != null) {
                            // Types below constants[113] draw every part of curFrame here,
                            // regardless of the part flags. Facing right adds the part offset;
                            // facing left subtracts it and uses transform constants[18]. Higher
                            // types go through drawAnimatedEnemy.
                            if (typeId < constants[113]) {
                                MapData frame = getSpriteData().frames[curFrame];
                                for (int idx = constants[1]; idx < frame.heights.length; idx++) {
                                    SpriteData set = getSpriteData();
                                    byte tile = frame.tiles[idx];
                                    Particle2 part = set.sprites[tile];
                                    if (facing > 0) {
                                        g.drawRegion(
                                                getSpriteData().images[constants[1]],
                                                part.x,
                                                part.y,
                                                part.velocity,
                                                part.variant,
                                                constants[1],
                                                posX + frame.heights[idx],
                                                y + frame.widths[idx] - constants[0],
                                                constants[52]
                                        );
                                    } else {
                                        g.drawRegion(
                                                getSpriteData().images[constants[1]],
                                                part.x,
                                                part.y,
                                                part.velocity,
                                                part.variant,
                                                constants[18],
                                                posX - frame.heights[idx],
                                                y + frame.widths[idx] - constants[0],
                                                constants[47]
                                        );
                                    }
                                }
                            } else {
                                drawAnimatedEnemy(g);
                            }
                        }
                    } else if (typeId == constants[3] && state != constants[8]) {
                        g.drawRegion(
                                def.images[curFrame],
                                constants[1],
                                constants[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]),
                                frame2,
                                posX,
                                y,
                                CodeTable.defaultAnchor
                        );
                    } else {
                        g.drawRegion(
                                def.images[curFrame],
                                constants[1],
                                constants[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]),
                                frame2,
                                posX,
                                y,
                                CodeTable.defaultAnchor
                        );
                    }
                } else {
                    long now;
                    // Fade after reset: the full image for the first 400 ms, then a top slice of
                    // constants[12]/constants[17] of the height until 800 ms, then height /
                    // constants[12] until 1200 ms, and no image after that. At 500 ms, for
                    // example, an image 40 high is cut to 40 * constants[12] / constants[17] rows.
                    if ((now = System.currentTimeMillis()) - lastTick < 400L) {
                        g.drawRegion(def.images[curFrame], constants[1], constants[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]),
                                frame2, posX, y, CodeTable.defaultAnchor);
                    } else if (now - lastTick < 800L) {
                        g.drawRegion(def.images[curFrame], constants[1], constants[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                constants[12] * ScaledGraphics.imageHeight(def.images[curFrame]) / constants[17],
                                frame2, posX, y, CodeTable.defaultAnchor);
                    } else if (now - lastTick < 1200L) {
                        g.drawRegion(def.images[curFrame], constants[1], constants[1],
                                ScaledGraphics.imageWidth(def.images[curFrame]),
                                ScaledGraphics.imageHeight(def.images[curFrame]) / constants[12],
                                frame2, posX, y, CodeTable.defaultAnchor);
                    }
                    // The overlay frame cycles with frameTicks % constants[8]: constants[120],
                    // constants[121] or constants[122] by range, and none for the remaining
                    // residues.
                    if (GameCanvas.frameTicks % constants[8] < constants[18]) {
                        DrawUtil.drawFrame(g, constants[120], posX, y, constants[1], CodeTable.defaultAnchor);
                    } else if (GameCanvas.frameTicks % constants[8] < constants[45]) {
                        DrawUtil.drawFrame(g, constants[121], posX, y, constants[1], CodeTable.defaultAnchor);
                    } else if (GameCanvas.frameTicks % constants[8] < constants[44]) {
                        DrawUtil.drawFrame(g, constants[122], posX, y, constants[1], CodeTable.defaultAnchor);
                    }
                }
                renderEffects(g, posX, y, constants[1]);
            } catch (Exception e) {}

            int yText = y;

            // Health bar for the focused enemy
            if (Unit.instance().focused != null && Unit.instance().focused.equals(this) && state != constants[0]) {
                if (aggressive) {
                    int hpMax;
                    // The full value is the larger of group and curValue, so an overfull enemy
                    // shows a full bar. With group 120, curValue 30 gives 30 * 100 / 120 = 25
                    // percent, and curValue 150 gives hpMax 150 and 100 percent.
                    if ((hpMax = this.group) < curValue) {
                        hpMax = curValue;
                    }
                    int hpPct = (int) (curValue * 100L / hpMax);
                    int barWidthScaled = this.barWidth;
                    int barHeight = constants[45];
                    // In this branch aggressive is true, so the taller bar and the extra half width
                    // always apply.
                    if (colCount == constants[0] || colCount == constants[18] || colCount == constants[12] || aggressive) {
                        barHeight = constants[44];
                        barWidthScaled += barWidthScaled / constants[18];
                    }
                    barWidthScaled += 2;
                    int innerWidth;
                    // The filled width is the bar width scaled by hpPct over constants[9], floored
                    // at constants[18] so that a nearly empty bar still shows a sliver.
                    if ((innerWidth = barWidthScaled * hpPct / constants[9]) < constants[18]) {
                        innerWidth = constants[18];
                    }
                    // Types constants[73] and constants[79] lift the bar and labels by
                    // constants[52].
                    if (typeId == constants[73] || typeId == constants[79]) {
                        yText = y - constants[52];
                    }
                    // Types constants[57] and constants[85] show frame constants[124] instead of a
                    // bar. For other types, three calls draw the background in constants[123], the
                    // fill in getSpriteIndex's colour and an outline in colour constants[1].
                    if (typeId != constants[57] && typeId != constants[85]) {
                        g.setColor(constants[123]);
                        g.fillRect(posX - barWidthScaled / constants[18] - constants[0], yText - height - constants[54], barWidthScaled, barHeight);
                        g.setColor(getSpriteIndex());
                        g.fillRect(posX - barWidthScaled / constants[18] - constants[0], yText - height - constants[54], innerWidth, barHeight);
                        g.setColor(constants[1]);
                        g.drawRect(posX - barWidthScaled / constants[18] - constants[0], yText - height - constants[54], barWidthScaled, barHeight);
                    } else {
                        DrawUtil.drawFrame(g, constants[124], posX, yText - height, constants[1], constants[125]);
                    }
                } else {
                    int hpMax;
                    if ((hpMax = this.group) < curValue) {
                        hpMax = curValue;
                    }
                    int hpPct = (int) (curValue * 100L / hpMax);
                    int barWidthScaled = this.barWidth;
                    // Non-aggressive types above constants[56] divide the measured width by
                    // constants[18] before the size adjustments.
                    if (typeId > constants[56]) {
                        barWidthScaled = this.barWidth / constants[18];
                    }
                    int barHeight = constants[45];
                    // colCount values constants[0], constants[18] and constants[12] get bar height
                    // constants[44] instead of constants[45] and widen the bar by width /
                    // constants[18]. The final + 2 applies to every bar.
                    if (colCount == constants[0] || colCount == constants[18] || colCount == constants[12] || aggressive) {
                        barHeight = constants[44];
                        barWidthScaled += barWidthScaled / constants[18];
                    }
                    barWidthScaled += 2;
                    int innerWidth;
                    if ((innerWidth = barWidthScaled * hpPct / constants[9]) < constants[18]) {
                        innerWidth = constants[18];
                    }
                    if (typeId == constants[73] || typeId == constants[79]) {
                        yText = y - constants[52];
                    }
                    if (typeId != constants[57] && typeId != constants[85]) {
                        g.setColor(constants[123]);
                        g.fillRect(posX - barWidthScaled / constants[18] - constants[0], yText - height - constants[54], barWidthScaled, barHeight);
                        g.setColor(getSpriteIndex());
                        g.fillRect(posX - barWidthScaled / constants[18] - constants[0], yText - height - constants[54], innerWidth, barHeight);
                        g.setColor(constants[1]);
                        g.drawRect(posX - barWidthScaled / constants[18] - constants[0], yText - height - constants[54], barWidthScaled, barHeight);
                    } else {
                        DrawUtil.drawFrame(g, constants[124], posX, yText - height, constants[1], constants[125]);
                    }
                }

                // A positive colCount prints its status label above the bar, in fontH for
                // constants[12] and in fontJ for constants[0] and constants[18]. The enemy marker
                // is then drawn constants[128] above the sprite top instead of constants[53].
                if (colCount > 0) {
                    if (colCount == constants[0]) {
                        BitmapFont.fontJ.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, yText - height - constants[126], constants[18], BitmapFont.fontK);
                    } else if (colCount == constants[18]) {
                        BitmapFont.fontJ.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, yText - height - constants[126], constants[18], BitmapFont.fontK);
                    } else if (colCount == constants[12]) {
                        BitmapFont.fontH.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, yText - height - constants[126], constants[18], BitmapFont.fontK);
                    }
                    if (enemy) {
                        DrawUtil.drawFrame(g, constants[127], posX, yText - height - constants[128], constants[1], constants[125]);
                    }
                } else if (enemy) {
                    DrawUtil.drawFrame(g, constants[127], posX, yText - height - constants[53], constants[1], constants[125]);
                }
            } else if (colCount > 0) {
                if (colCount == constants[0]) {
                    BitmapFont.fontJ.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, y - height - constants[52], constants[18], BitmapFont.fontK);
                } else if (colCount == constants[18]) {
                    BitmapFont.fontJ.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, y - height - constants[52], constants[18], BitmapFont.fontK);
                } else if (colCount == constants[12]) {
                    BitmapFont.fontH.drawOutlinedText(g, StringTable.statusLabels[colCount], posX, y - height - constants[52], constants[18], BitmapFont.fontK);
                }
                if (enemy) {
                    DrawUtil.drawFrame(g, constants[127], posX, y - height - constants[129], constants[1], constants[125]);
                }
            } else if (enemy) {
                DrawUtil.drawFrame(g, constants[127], posX, y - height - constants[17], constants[1], constants[125]);
            }

            // Blinking alternates two frames on the ticks where frameTicks % constants[18] is 0
            // and on the others, at y - height / constants[18].
            if (blinking) {
                if (GameCanvas.frameTicks % constants[18] == 0) {
                    DrawUtil.drawFrame(g, constants[130], posX, y - height / constants[18], constants[1], constants[12]);
                } else {
                    DrawUtil.drawFrame(g, constants[131], posX, y - height / constants[18], constants[1], constants[12]);
                }
            }
            if (falling) {
                DrawUtil.drawFrame(g, constants[132], posX, y, constants[1], constants[125]);
            }

            // active cycles by frameTicks % constants[44]. Residues 0 and constants[0] show
            // constants[135], constants[18] and constants[12] show constants[134], and
            // constants[45] and constants[17] show constants[133].
            if (active) {
                int i;
                if ((i = GameCanvas.frameTicks % constants[44]) != 0 && i != constants[0]) {
                    if (i != constants[18] && i != constants[12]) {
                        if (i == constants[45] || i == constants[17]) {
                            DrawUtil.drawFrame(g, constants[133], posX, y - height - constants[17], constants[1], constants[12]);
                        }
                    } else {
                        DrawUtil.drawFrame(g, constants[134], posX, y - height - constants[17], constants[1], constants[12]);
                    }
                } else {
                    DrawUtil.drawFrame(g, constants[135], posX, y - height - constants[17], constants[1], constants[12]);
                }
            }

            // blockedLeft steps through frames constants[136] to constants[139] at each of four
            // spots beside the sprite (upper left, top right, bottom left, middle right), chosen
            // by frameTicks % constants[49]. A residue that matches no branch draws nothing, and
            // each match returns because nothing follows in draw.
            if (blockedLeft) {
                int iH;
                if ((iH = GameCanvas.frameTicks % constants[49]) == 0) {
                    DrawUtil.drawFrame(g, constants[136], posX - this.barWidth / constants[18], y - height + height / constants[45],
                            constants[1], constants[12]);
                    return;
                }
                if (iH == constants[0]) {
                    DrawUtil.drawFrame(g, constants[137], posX - this.barWidth / constants[18], y - height + height / constants[45],
                            constants[1], constants[12]);
                    return;
                }
                if (iH == constants[18]) {
                    DrawUtil.drawFrame(g, constants[138], posX - this.barWidth / constants[18], y - height + height / constants[45],
                            constants[1], constants[12]);
                    return;
                }
                if (iH == constants[12]) {
                    DrawUtil.drawFrame(g, constants[139], posX - this.barWidth / constants[18], y - height + height / constants[45],
                            constants[1], constants[12]);
                    return;
                }
                if (iH == constants[45]) {
                    DrawUtil.drawFrame(g, constants[136], posX + this.barWidth / constants[18], y - height, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[17]) {
                    DrawUtil.drawFrame(g, constants[137], posX + this.barWidth / constants[18], y - height, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[44]) {
                    DrawUtil.drawFrame(g, constants[138], posX + this.barWidth / constants[18], y - height, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[46]) {
                    DrawUtil.drawFrame(g, constants[139], posX + this.barWidth / constants[18], y - height, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[8]) {
                    DrawUtil.drawFrame(g, constants[136], posX - this.barWidth / constants[18], y, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[16]) {
                    DrawUtil.drawFrame(g, constants[137], posX - this.barWidth / constants[18], y, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[43]) {
                    DrawUtil.drawFrame(g, constants[138], posX - this.barWidth / constants[18], y, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[140]) {
                    DrawUtil.drawFrame(g, constants[139], posX - this.barWidth / constants[18], y, constants[1], constants[12]);
                    return;
                }
                if (iH == constants[54]) {
                    DrawUtil.drawFrame(g, constants[136], posX + this.barWidth / constants[18], y - height / constants[45], constants[1],
                            constants[12]);
                    return;
                }
                if (iH == constants[111]) {
                    DrawUtil.drawFrame(g, constants[137], posX + this.barWidth / constants[18], y - height / constants[45], constants[1],
                            constants[12]);
                    return;
                }
                if (iH == constants[118]) {
                    DrawUtil.drawFrame(g, constants[138], posX + this.barWidth / constants[18], y - height / constants[45], constants[1],
                            constants[12]);
                    return;
                }
                if (iH == constants[53]) {
                    DrawUtil.drawFrame(g, constants[139], posX + this.barWidth / constants[18], y - height / constants[45], constants[1],
                            constants[12]);
                }
            }
        }
    }

    /**
     * Sets curValue to constants[1] and lastTick to now, which restarts draw's fade timer. With
     * ground set, only active2 changes, and chooseAnimation or updateBehavior start the arc on a
     * later update. Without ground the arc starts at once with aiState constants[112] and a
     * sideways speed of -facing times 2 to the power constants[18].
     */
    public final void reset() {
        curValue = constants[1];
        lastTick = System.currentTimeMillis();

        if (ground != null) {
            active2 = constants[0] != 0;
            return;
        }
        active2 = constants[0] != 0;
        curValue = constants[1];
        state = constants[0];
        aiState = constants[112];
        countdown = -facing << constants[18];
        cooldown = constants[1];
    }

    /**
     * Aims the enemy at a map tile. animIndex constants[0] makes case 3 read animator's
     * tileX/tileY, and state constants[12] with cleared counters starts the approach fresh.
     */
    public final void setOwner(MapTile t2) {
        this.animator = t2;
        countdown = constants[1];
        aiState = constants[1];
        state = constants[12];
        animIndex = constants[0];
    }

    /**
     * Works like lookupExtra but over dataTable. The six listed types always get constants[1];
     * because the index is computed first, a null or empty row for them still ends in the catch
     * with the same result.
     */
    private int lookupByte(int ch) {
        try {
            int idx = ch % dataTable[typeId - constants[3]].length;
            if (typeId == constants[84] || typeId == constants[86]
                    || typeId == constants[87] || typeId == constants[88]
                    || typeId == constants[89] || typeId == constants[92]) {
                return constants[1];
            }
            return dataTable[typeId - constants[3]][idx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /*
     * lookupAction: pick an action from the per-type action cycle using the
     * given code.
     */
    private int lookupAction(int ch) {
        // The tick modulo constants[17] selects a switch case. A value outside the listed cases, a
        // negative tick or an unlisted type falls through to constants[1]. Type constants[24] has
        // no case 4, so that value also yields constants[1] for it.
        int idx = ch % constants[17];
        if (typeId == constants[24]) {
            switch (idx) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
                default: break;
            }
        } else if (typeId == constants[3]) {
            switch (idx) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (typeId == constants[4]) {
            switch (idx) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (typeId == constants[5]) {
            switch (idx) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (typeId == constants[21]) {
            switch (idx) {
                case 0: return constants[18];
                case 1: return constants[12];
                case 2: return constants[45];
                case 3: return constants[17];
                case 4: return constants[44];
                default: break;
            }
        } else if (typeId == constants[6]) {
            switch (idx) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (typeId == constants[42]) {
            switch (idx) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
                case 4: return constants[16];
                default: break;
            }
        }
        return constants[1];
    }

    private static void initStrings() {
        // Runs first in the static initializer. decodeString either returns a String or throws, so
        // emptyText is not left null once this returns.
        emptyText = decodeString(new byte[]{});
    }

    /*
     * Moves toward the leader or the target unit and spawns the hit effect
     * once it arrives or the target is gone.
     */
    private void updateMovement() {
        // leader and boardGrid are handled one after the other in the same call, so with both set
        // the enemy takes two steps.
        if (leader != null) {
            // Aggressive enemies do not steer toward a leader; they only switch to state
            // constants[12].
            if (aggressive) {
                state = constants[12];
            } else {
                int dx = leader.posX - posX;
                int dy = leader.posY - posY;
                // Each call closes 1/constants[45] of the gap on both axes. Integer division
                // truncates toward zero, so gaps under the divisor stop shrinking, and arrival is
                // tested with the constants[52] window instead.
                posX += dx / constants[45];
                posY += dy / constants[45];
                facing = (posX >= leader.posX) ? constants[1] : constants[0];
                // The effect fires and the link ends when the leader is in state constants[0] or
                // 0, or is within constants[52] on both axes.
                if (leader.state == constants[0] || leader.state == 0
                        || (MathUtil.abs(dx) < constants[52]
                                && MathUtil.abs(dy) < constants[52])) {
                    if (actionType == 0) {
                        AnimEffect.spawnAt(
                                (soundId == constants[2] ? constants[144] : (int) soundId),
                                leader.posX, leader.posY,
                                (facing == 0 ? constants[2] : constants[0]));
                    } else if (actionType == constants[0] && soundId >= 0) {
                        Animation2.spawn(
                                soundId, leader.posX, leader.posY, (byte) constants[0],
                                (short) constants[2], (facing == 0 ? constants[2] : constants[0]));
                    }
                    // Clearing the link makes the arrival effect fire only once.
                    leader = null;
                }
            }
        }
        if (boardGrid != null) {
            if (aggressive) {
                state = constants[12];
                return;
            }
            int dx = boardGrid.posX - posX;
            int dy = boardGrid.posY - posY;
            posX += dx / constants[45];
            posY += dy / constants[45];
            facing = (posX >= boardGrid.posX) ? constants[1] : constants[0];
            // Same arrival rule for boardGrid, except that an actionState of constants[17] or
            // constants[118] also ends the approach.
            if (boardGrid.actionState == constants[17]
                    || boardGrid.actionState == constants[118]
                    || (MathUtil.abs(dx) < constants[52]
                            && MathUtil.abs(dy) < constants[52])) {
                if (actionType == 0) {
                    AnimEffect.spawnAt(
                            (soundId == constants[2] ? constants[144] : (int) soundId),
                            boardGrid.posX, boardGrid.posY,
                            (facing == 0 ? constants[2] : constants[0]));
                } else if (actionType == constants[0] && soundId >= 0) {
                    Animation2.spawn(
                            soundId, boardGrid.posX, boardGrid.posY, (byte) constants[0],
                            (short) constants[2], (facing == 0 ? constants[2] : constants[0]));
                }
                boardGrid = null;
            }
        }
    }

    /**
     * Returns constants[1] != 0 while the player Unit has baseHp left and its actionState is
     * neither constants[118] nor constants[17]. updateMovement treats the same two actionState
     * values as a finished boardGrid approach.
     */
    protected static boolean isPlayerNearby() {
        if (Unit.instance().baseHp > 0
                && Unit.instance().actionState != constants[118]
                && Unit.instance().actionState != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /*
     * findBySpawnId: returns the enemy whose bonusPoints value matches id.
     */
    public static Enemy findBySpawnId(int id) {
        // Scans from the newest entry back, so the most recently added match wins. Null slots are
        // skipped, and unlike findById, aggressive enemies are returned too.
        for (int i = World.entities.size() - constants[0]; i >= 0; i--) {
            Enemy e = (Enemy) World.entities.elementAt(i);
            if (e != null && e.bonusPoints == id) {
                return e;
            }
        }
        return null;
    }

    /**
     * Sets what the hit does: sound is the effect id, anim selects the columns or frames list, and
     * action selects AnimEffect (0) or Animation2 (constants[0]).
     */
    public final void setParams(short sound, byte anim, byte action) {
        soundId = sound;
        animSet = anim;
        actionType = action;
    }

    /* dispatchSound: spawns the effect that belongs to this enemy type. */
    public final void dispatchSound() {
        // Most types attach their effect to Unit.instance(); types constants[81], constants[82]
        // and constants[55] attach it to anchor. Types not listed spawn nothing.
        if (typeId == constants[64]) {
            AnimEffect.spawnAttached(
                    constants[96], Unit.instance(), constants[0]);
            return;
        }
        if (typeId == constants[61]) {
            AnimEffect.spawnAttached(
                    constants[62], Unit.instance(), constants[0]);
            return;
        }
        if (typeId == constants[68]) {
            AnimEffect.spawnAttached(
                    constants[70], Unit.instance(), constants[0]);
            return;
        }
        if (typeId == constants[71]) {
            AnimEffect.spawnAttached(
                    constants[72], Unit.instance(), constants[0]);
            return;
        }
        // The else branch handles types constants[73] and constants[74], which attach effect
        // constants[105] with mode constants[18].
        if (typeId != constants[73] && typeId != constants[74]) {
            if (typeId == constants[75] || typeId == constants[76]) {
                AnimEffect.spawnAttached(
                        constants[104], Unit.instance(), constants[0]);
                return;
            }
            if (typeId == constants[77] || typeId == constants[78]) {
                AnimEffect.spawnAttached(
                        constants[104], Unit.instance(), constants[0]);
                return;
            }
            if (typeId == constants[79]) {
                AnimEffect.spawnAttached(
                        constants[99], Unit.instance(), constants[0]);
                return;
            }
            if (typeId == constants[81] || typeId == constants[82]) {
                AnimEffect.spawnAttached(
                        constants[103], anchor, constants[0]);
                return;
            }
            if (typeId == constants[55]) {
                AnimEffect.spawnAttached(
                        constants[145], anchor, constants[0]);
                return;
            }
            if (typeId == constants[55]) {
                AnimEffect.spawnAttached(
                        constants[146], anchor, constants[0]);
                return;
            }
        } else {
            AnimEffect.spawnAttached(
                    constants[105], Unit.instance(), constants[18]);
        }
    }

    /**
     * Shared per-type data that every drawing and update path goes through. A null entry surfaces
     * as an exception in the callers' try blocks or as update's early skip.
     */
    public final SpriteData getSpriteData() {
        return animSets[typeId];
    }

    /**
     * Links this enemy to a leader. updateMovement moves it there, and case 3 switches to
     * advanceFrame while the link exists.
     */
    public final void setLeader(Enemy leader) {
        this.leader = leader;
    }

    /**
     * Same lookup as frameFor over lookupTable. Case 1 uses it to pick the starting frame when a
     * type at or above constants[3] is reset after leaving the world.
     */
    private int lookupExtra(int ch) {
        try {
            int idx = ch % Enemy.lookupTable[typeId - constants[3]].length;
            return Enemy.lookupTable[typeId - constants[3]][idx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /*
     * Plays the attack on the anchor unit; once out of range it walks back
     * to its home position.
     */
    private void updateAttack() {
        // countdown 0 is the attack phase, aimed at anchor's current position.
        if (countdown == 0) {
            int targetX = this.anchor.posX;
            int targetY = this.anchor.posY;
            animIndex = animSet;
            // Only types with a positive facingMode turn toward the target.
            if (animSets[typeId].facingMode > 0) {
                facing = posX >= targetX ? constants[1] : constants[0];
            }
            // Aggressive enemies step curFrame through frames[animIndex] and go back to state
            // constants[18] with targets cleared once past the end.
            if (aggressive) {
                curFrame += constants[0];
                if (curFrame >= animSets[typeId].frames[animIndex].length) {
                    curFrame = constants[1];
                    state = constants[18];
                    leader = null;
                    boardGrid = null;
                    countdown = constants[1];
                    aiState = constants[1];
                }
                // the last frame of the attack spawns the hit effect
                if (curFrame == animSets[typeId].frames[animIndex].length - constants[0]) {
                    if (actionType == 0) {
                        AnimEffect.spawnAt(soundId, targetX, targetY, constants[0],
                                (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (actionType == constants[0] && soundId >= 0) {
                        Animation2.spawn(soundId, targetX, targetY, (byte) constants[0],
                                (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                }
                // frame then holds the image index of the current frame entry.
                frame = animSets[typeId].frames[curFrame].image;
            } else {
                // Non-aggressive enemies spawn the effect on every call in this phase.
                AnimEffect.spawnAt(soundId, targetX, targetY, constants[0],
                        (byte) (facing == 0 ? constants[2] : constants[0]));
            }
            // Homing moves 1/constants[12] of the gap, only while active is clear and both
            // blinking and falling are set.
            if (animSets[typeId].homing != 0 && !active && blinking && falling) {
                posX += (targetX - posX) / constants[12];
            }
            // Leaving homeX plus or minus range switches to the return phase (countdown
            // constants[0]).
            if (posX > homeX + animSets[typeId].range) {
                countdown = constants[0];
            }
            if (posX < homeX - animSets[typeId].range) {
                countdown = constants[0];
                return;
            }
            return;
        }
        if (countdown == constants[0]) {
            // Return phase: glide home while all three status flags are clear and homing is set;
            // within constants[17] on both axes the enemy goes to state constants[18].
            if (animSets[typeId].homing != 0 && !active && !blinking && !falling) {
                posX += (homeX - posX) / constants[45];
                posY += (originY - posY) / constants[45];
            }
            if (MathUtil.abs(homeX - posX) < constants[17] && MathUtil.abs(originY - posY) < constants[17]) {
                state = constants[18];
                curFrame = constants[1];
                countdown = constants[1];
                aiState = constants[1];
            }
        }
    }

    // Per-frame update: picks the animation frame, moves the enemy and resolves its attack for the current state.
    public final void update() {
        // flag decides whether anything runs this frame. It is taken from constants[1] != 0 when
        // the type's sprite data or images are missing, or, for a non-aggressive enemy, when
        // curFrame is past the images or at a null one. Otherwise it comes from constants[0] != 0
        // for a nonzero state and from constants[1] != 0 for state 0.
        boolean flag;
        if (animSets[typeId] == null) {
            flag = (constants[1] != 0);
        } else if (animSets[typeId].images == null) {
            flag = (constants[1] != 0);
        } else if (!aggressive) {
            if (curFrame >= animSets[typeId].images.length) {
                flag = (constants[1] != 0);
            } else if (animSets[typeId].images[curFrame] == null) {
                flag = (constants[1] != 0);
            } else {
                flag = (state != 0) ? (constants[0] != 0) : (constants[1] != 0);
            }
        } else {
            flag = (state != 0) ? (constants[0] != 0) : (constants[1] != 0);
        }
        if (flag) {
            // Types constants[3], constants[4] and constants[5] park in state constants[8] while
            // they have no anchor.
            if ((anchor == null) && ((typeId == constants[3]) ||
                (typeId == constants[4]) || (typeId == constants[5]))) {
                state = constants[8];
            }
            // Everything below, including movement and removal, is skipped when events is null and
            // the type's flags is nonzero.
            if ((events != null) || (animSets[typeId].flags == 0)) {
                // Damage still pending from an attack is applied once state is no longer
                // constants[12], after which the pending mark is cleared.
                if ((state != constants[12]) && inited) {
                    if (anchor != null) {
                        anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                        anchor = null;
                    }
                    inited = (constants[1] != 0);
                }
                // This runs before the switch, so the switch already sees the new state on this
                // frame.
                if ((curValue <= 0) && (bonusPoints != constants[2])) {
                    state = constants[0];
                }
                switch (state) {
                // Arc motion. The five status flags are cleared. Then, for types other than
                // constants[13] and constants[14], aiState grows by constants[0] each frame and is
                // added to posY, while countdown is added to posX. Starting from aiState a with
                // step s, n frames move posY by n*a + s*n(n+1)/2.
                case 1:
                    enemy = (constants[1] != 0);
                    blinking = (constants[1] != 0);
                    blockedLeft = (constants[1] != 0);
                    falling = (constants[1] != 0);
                    active = (constants[1] != 0);
                    if ((typeId != constants[13]) && (typeId != constants[14])) {
                        aiState += constants[0];
                        posY += aiState;
                        if (defaultGrid != null) {
                            if (defaultGrid.battle != null) {
                                // Above battle level constants[15], the sideways speed grows in
                                // magnitude by constants[17] every constants[16] ticks; at lower
                                // levels it shrinks by constants[0] every constants[18] ticks.
                                // Speeds from constants[2] to constants[0] are left alone.
                                if (defaultGrid.battle.stats.level > constants[15]) {
                                    if ((GameCanvas.frameTicks % constants[16]) == 0) {
                                        if (countdown > constants[0]) {
                                            countdown += constants[17];
                                        } else if (countdown < constants[2]) {
                                            countdown -= constants[17];
                                        }
                                    }
                                } else if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                    if (countdown > constants[0]) {
                                        countdown -= constants[0];
                                    } else if (countdown < constants[2]) {
                                        countdown += constants[0];
                                    }
                                }
                            }
                        } else if ((Unit.instance() != null) &&
                                   (Unit.instance().battle != null)) {
                            if (Unit.instance().battle.stats.level > constants[15]) {
                                if ((GameCanvas.frameTicks % constants[16]) == 0) {
                                    if (countdown > constants[0]) {
                                        countdown += constants[17];
                                    } else if (countdown < constants[2]) {
                                        countdown -= constants[17];
                                    }
                                }
                            } else if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                if (countdown > constants[0]) {
                                    countdown -= constants[0];
                                } else if (countdown < constants[2]) {
                                    countdown += constants[0];
                                }
                            }
                        }
                        posX += countdown;
                        // Pose frame for the arc, chosen by type. Unlisted types use constants[43]
                        // when aggressive and constants[18] otherwise.
                        if ((typeId == constants[19]) || (typeId == constants[20])) {
                            curFrame = constants[44];
                        } else if ((typeId == constants[3]) ||
                                   (typeId == constants[21]) ||
                                   (typeId == constants[6]) ||
                                   (typeId == constants[4]) ||
                                   (typeId == constants[22]) ||
                                   (typeId == constants[23])) {
                            curFrame = constants[46];
                        } else if ((typeId == constants[24]) ||
                                   (typeId == constants[25]) ||
                                   (typeId == constants[26]) ||
                                   (typeId == constants[27]) ||
                                   (typeId == constants[28]) ||
                                   (typeId == constants[29]) ||
                                   (typeId == constants[30])) {
                            curFrame = constants[45];
                        } else if ((typeId == constants[31]) ||
                                   (typeId == constants[32])) {
                            curFrame = constants[44];
                        } else if (typeId == constants[5]) {
                            curFrame = constants[8];
                        } else if ((typeId == constants[33]) ||
                                   (typeId == constants[34]) ||
                                   (typeId == constants[35]) ||
                                   (typeId == constants[36]) ||
                                   (typeId == constants[37]) ||
                                   (typeId == constants[38]) ||
                                   (typeId == constants[39])) {
                            curFrame = constants[12];
                        } else if (typeId == constants[40]) {
                            curFrame = constants[16];
                        } else if (typeId == constants[41]) {
                            curFrame = constants[17];
                        } else if (typeId == constants[42]) {
                            curFrame = constants[43];
                        } else {
                            curFrame = aggressive ? constants[43] : constants[18];
                        }
                        // Inside the world rectangle (tile bounds times constants[47]) the enemy
                        // keeps flying; leaving it falls through to the reset below.
                        if ((posY <= (World.bottomTile * constants[47])) &&
                            (posX >= (World.leftTile * constants[47])) &&
                            (posX <= (World.rightTile * constants[47]))) {
                            // Touching a cell with flag bit constants[18] bounces the enemy. An
                            // aiState above constants[45] is replaced by constants[48], a smaller
                            // one is negated, and cooldown then blocks another bounce for
                            // constants[49] frames.
                            if ((cooldown == 0) &&
                                ((TileMap.getCellFlags(posX, posY) &
                                  constants[18]) == constants[18])) {
                                aiState = aiState > constants[45] ? constants[48]
                                                                  : (-aiState);
                                cooldown = constants[49];
                            }
                            if (cooldown > 0) {
                                cooldown -= constants[0];
                            }
                            break;
                        }
                        // Leaving the world bounds resets the enemy: motion and position are
                        // zeroed and curValue is refilled from getSpriteData().size. The return skips
                        // updateMovement, the removal check and advanceEffects for this frame.
                        aiState = constants[1];
                        countdown = constants[1];
                        posX = posY = constants[1];
                        curValue = getSpriteData().size;
                        state = constants[1];
                        // Types below constants[3] have no lookupTable row, so they restart at
                        // frame constants[1].
                        if (typeId < constants[3]) {
                            curFrame = constants[1];
                        } else {
                            curFrame = lookupExtra(GameCanvas.frameTicks);
                        }
                        pause = constants[1];
                        return;
                    }
                    // Types constants[13] and constants[14] do not fly. They wait until more than
                    // 1200 ms after reset and then go to state constants[1].
                    if ((System.currentTimeMillis() - lastTick) > 1200L) {
                        state = constants[1];
                    }
                    break;
                // Waiting state. Aggressive types above constants[20] with a palette loop it, one
                // step per constants[18] ticks. They leave for constants[17] once aiState passes
                // constants[43] + bonusPoints % constants[43] and hitDelay has elapsed since
                // lastShotTime.
                case 2:
                    pause = constants[1];
                    if (aggressive && (typeId > constants[20])) {
                        if (animSets[typeId].palette != null) {
                            aiState += constants[0];
                            if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                frame += constants[0];
                            }
                            if (frame >= animSets[typeId].palette.length) {
                                frame = constants[1];
                            }
                            curFrame = animSets[typeId].palette[frame];
                            if ((aiState > (constants[43] + (bonusPoints % constants[43]))) &&
                                ((System.currentTimeMillis() - (lastShotTime + hitDelay)) >= 0L)) {
                                state = constants[17];
                                aiState = constants[1];
                            }
                        }
                        break;
                    }
                    // Other enemies pick a resting frame by version and type.
                    switch (animSets[typeId].version) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        if ((typeId == constants[19]) ||
                            (typeId == constants[20])) {
                            curFrame = constants[0];
                        } else if ((typeId == constants[31]) ||
                                   (typeId == constants[5]) ||
                                   (typeId == constants[21]) ||
                                   (typeId == constants[6]) ||
                                   (typeId == constants[4]) ||
                                   (typeId == constants[22]) ||
                                   (typeId == constants[25]) ||
                                   (typeId == constants[26]) ||
                                   (typeId == constants[32]) ||
                                   (typeId == constants[27])) {
                            curFrame = constants[0];
                        } else if ((typeId == constants[3]) ||
                                   (typeId == constants[4])) {
                            curFrame = constants[44];
                        } else if (typeId == constants[42]) {
                            curFrame = constants[45];
                        } else {
                            curFrame = constants[1];
                        }
                        aiState += constants[0];
                        // Versions 0 to 3 leave after the same bonusPoints-dependent tick count
                        // and hitDelay wait, but aiState is not reset here.
                        if ((aiState > (constants[43] + (bonusPoints % constants[43]))) &&
                            ((System.currentTimeMillis() - (lastShotTime + hitDelay)) >= 0L)) {
                            state = constants[17];
                        }
                        // Aggressive enemies of these versions switch between constants[1] and
                        // constants[0] by frameTicks % constants[50].
                        if (aggressive) {
                            curFrame = ((GameCanvas.frameTicks %
                                         constants[50]) >
                                        constants[0])
                                       ? constants[1]
                                       : constants[0];
                        }
                        break;
                    // Versions 4 and 5 leave as soon as aiState exceeds bonusPoints %
                    // constants[12], with no hitDelay wait.
                    case 4:
                    case 5:
                        if (!aggressive) {
                            if (typeId < constants[3]) {
                                curFrame = ((GameCanvas.frameTicks %
                                             constants[45]) >
                                            constants[0]) ? constants[1]
                                                          : constants[0];
                            } else {
                                curFrame = lookupByte(GameCanvas.frameTicks);
                            }
                        } else {
                            curFrame = animSets[typeId].palette[frame];
                        }
                        aiState += constants[0];
                        if (aiState > (bonusPoints % constants[12])) {
                            state = constants[17];
                        }
                        break;
                    // Other versions just hold.
                    default:
                        break;
                    }
                    break;
                // Approach and hit. With leader or boardGrid set, this defers to advanceFrame.
                // Otherwise a negative soundId runs the target attack below and a non-negative one
                // runs updateBehavior's patrol.
                case 3:
                    if ((leader == null) && (boardGrid == null)) {
                        if (soundId < 0) {
                            // Aggressive types above constants[20] play a columns sequence instead
                            // of pose frames; without columns they do nothing in this state.
                            if (aggressive && (typeId > constants[20])) {
                                if (animSets[typeId].columns != null) {
                                    if (aiState == 0) {
                                        int b1 = constants[1];
                                        int b2 = constants[1];
                                        if (animIndex == 0) {
                                            b1 = anchor.posX;
                                            b2 = anchor.posY;
                                        } else if (animIndex == constants[0]) {
                                            b1 = animator.tileX;
                                            b2 = animator.tileY;
                                        }
                                        if ((GameCanvas.frameTicks % constants[18]) == 0) {
                                            frame += constants[0];
                                        }
                                        // Far on both axes (at least constants[51] and
                                        // constants[43]), the enemy plays columns[constants[0]];
                                        // otherwise it plays columns[constants[1]]. The end of
                                        // either sequence switches to the return phase without
                                        // resolving a hit.
                                        if ((Trig.abs(b1 - posX) >= constants[51]) && (Trig.abs(b2 - posY) >= constants[43])) {
                                            if (frame >= animSets[typeId].columns[constants[0]].length) {
                                                aiState = constants[0];
                                                frame = constants[1];
                                            }
                                            curFrame = animSets[typeId].columns[constants[0]][frame];
                                            break;
                                        }
                                        if (frame >= animSets[typeId].columns[constants[1]].length) {
                                            aiState = constants[0];
                                            frame = constants[1];
                                        }
                                        curFrame = animSets[typeId].columns[constants[1]][frame];
                                        break;
                                    }
                                    if (aiState == constants[0]) {
                                        if ((animSets[typeId].version != 0) && !blinking && !falling && !active) {
                                            posX += (homeX - posX) / constants[45];
                                            posY += (originY - posY) / constants[45];
                                        }
                                        if ((Trig.abs(homeX - posX) < constants[17]) && (Trig.abs(originY - posY) < constants[17])) {
                                            state = constants[18];
                                            frame = constants[1];
                                            aiState = constants[1];
                                            countdown = constants[1];
                                        }
                                    }
                                }
                                break;
                            }
                            // Pose frame by type, which the approach logic below may replace.
                            if ((typeId == constants[19]) || (typeId == constants[20])) {
                                curFrame = constants[44];
                            } else if ((typeId == constants[21]) || (typeId == constants[6]) || (typeId == constants[4])) {
                                curFrame = constants[44];
                            } else if (typeId == constants[5]) {
                                curFrame = constants[46];
                            } else if ((typeId == constants[22]) || (typeId == constants[25]) || (typeId == constants[26]) || (typeId == constants[32]) || (typeId == constants[31]) || (typeId == constants[28]) || (typeId == constants[29]) || (typeId == constants[30]) || (typeId == constants[7])) {
                                curFrame = constants[12];
                            } else if (typeId == constants[41]) {
                                curFrame = constants[45];
                            } else if ((typeId == constants[40]) || (typeId == constants[3]) || (typeId == constants[5]) || (typeId == constants[21]) || (typeId == constants[4]) || (typeId == constants[42])) {
                                curFrame = lookupAction(GameCanvas.frameTicks);
                            } else if ((GameCanvas.frameTicks % constants[45]) > constants[0]) {
                                curFrame = (animSets[typeId].version == constants[17]) ? constants[12] : constants[1];
                            } else {
                                curFrame = constants[0];
                            }
                            if (aiState == 0) {
                                int d1 = constants[1];
                                int d2 = constants[1];
                                if (animIndex == 0) {
                                    d1 = anchor.posX;
                                    d2 = anchor.posY;
                                } else if (animIndex == constants[0]) {
                                    d1 = animator.tileX;
                                    d2 = animator.tileY;
                                }
                                // Close enough horizontally (under constants[47] or
                                // constants[17]), or a version-0 type, shows the striking pose for
                                // its type.
                                if ((Trig.abs(d1 - posX) < constants[47]) || (Trig.abs(d1 - posX) < constants[17]) || (animSets[typeId].version == 0)) {
                                    if ((typeId == constants[3]) || (typeId == constants[21]) || (typeId == constants[6]) || (typeId == constants[4])) {
                                        curFrame = constants[44];
                                    } else if (typeId == constants[5]) {
                                        curFrame = constants[46];
                                    } else if ((typeId == constants[22]) || (typeId == constants[25]) || (typeId == constants[26]) || (typeId == constants[32]) || (typeId == constants[31]) || (typeId == constants[7])) {
                                        curFrame = constants[12];
                                    } else if ((typeId == constants[40]) || (typeId == constants[3]) || (typeId == constants[4]) || (typeId == constants[42])) {
                                        curFrame = lookupAction(GameCanvas.frameTicks);
                                    } else {
                                        curFrame = (animSets[typeId].images.length == constants[12]) ? constants[1] : constants[12];
                                    }
                                }
                                // Aggressive enemies near the target use frame constants[1] when
                                // the type has exactly constants[12] images and constants[12]
                                // otherwise.
                                if (aggressive && ((Trig.abs(d1 - posX) < constants[51]) || (Trig.abs(d1 - posX) < constants[43]) || (animSets[typeId].version == 0))) {
                                    curFrame = (animSets[typeId].images.length == constants[12]) ? constants[1] : constants[12];
                                }
                                // Aggressive enemies then take curFrame from columns[constants[0]]
                                // when far on both axes and from columns[constants[1]] otherwise,
                                // wrapping frame at the sequence end.
                                if (aggressive) {
                                    frame += constants[0];
                                    if ((Trig.abs(d1 - posX) >= constants[51]) && (Trig.abs(d2 - posY) >= constants[43])) {
                                        if (frame >= animSets[typeId].columns[constants[0]].length) {
                                            frame = constants[1];
                                        }
                                        curFrame = animSets[typeId].columns[constants[0]][frame];
                                    } else {
                                        if (frame >= animSets[typeId].columns[constants[1]].length) {
                                            frame = constants[1];
                                        }
                                        curFrame = animSets[typeId].columns[constants[1]][frame];
                                    }
                                }
                                // Reaching a striking pose frame ends the approach, which triggers
                                // the resolution check below on the same call.
                                if ((curFrame == constants[12]) || (curFrame == constants[44]) || (curFrame == constants[46])) {
                                    aiState = constants[0];
                                }
                                // Horizontal chase by 1/constants[12] of the gap for nonzero
                                // versions, while not blinking but falling and active.
                                if ((animSets[typeId].version != 0) && !blinking && falling && active) {
                                    posX += (d1 - posX) / constants[12];
                                }
                                // Going beyond homeX plus or minus flags also ends the approach.
                                if (posX > (homeX + animSets[typeId].flags)) {
                                    aiState = constants[0];
                                }
                                if (posX < (homeX - animSets[typeId].flags)) {
                                    aiState = constants[0];
                                }
                                // Versions constants[45] and constants[17] also close the vertical
                                // gap by 1/constants[52] unless blinking.
                                if (((animSets[typeId].version == constants[45]) || (animSets[typeId].version == constants[17])) && !blinking) {
                                    posY += (d2 - posY) / constants[52];
                                }
                                // countdown counts approach calls; above constants[54] the hit is
                                // forced even if the target was never reached.
                                countdown += constants[0];
                                // Resolution happens on any of these: an aggressive enemy within
                                // constants[51] by constants[53]; any enemy within constants[54]
                                // on both axes; the countdown limit; the approach having ended;
                                // or, for sprite heights constants[55] and constants[56], frame
                                // reaching the second-to-last columns entry.
                                if ((aggressive && (Trig.abs(d1 - posX) < constants[51]) && (Trig.abs(d2 - posY) < constants[53]))
                                        || ((Trig.abs(d1 - posX) < constants[54]) && (Trig.abs(d2 - posY) < constants[54]))
                                        || (countdown > constants[54]) || (aiState == constants[0])
                                        || ((animSets != null) && (animSets[typeId].columns != null)
                                            && (frame == (animSets[typeId].columns[constants[1]].length - constants[18]))
                                            && ((getSpriteData().height == constants[55]) || (getSpriteData().height == constants[56])))) {
                                    aiState = constants[0];
                                    // Resolution for an anchor target. An aggressive enemy in
                                    // range damages at once and plays an effect chosen by
                                    // getSpriteData().height. A target far on either axis gets a
                                    // ranged attack. Otherwise (near but not aggressive) damage is
                                    // direct.
                                    if (animIndex == 0) {
                                        if (aggressive && (Trig.abs(d1 - posX) < constants[51]) && (Trig.abs(d2 - posY) < constants[53])) {
                                            anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                            inited = (constants[1] != 0);
                                            // The effects for a close aggressive hit are picked by
                                            // getSpriteData().height. Most branches use
                                            // AnimEffect.spawn when the anchor is to the right and
                                            // spawnAt with constants[2] as its last argument when
                                            // it is to the left.
                                            if (getSpriteData().height == constants[20]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[57], posX, posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[57], posX, posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[19]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[58], posX, posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[58], posX, posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[59]) {
                                                AnimEffect.attach(constants[60], anchor, constants[12]);
                                            } else if (getSpriteData().height == constants[61]) {
                                                // Here World.hitFlashTick is reset even when the
                                                // anchor is not the player; the later branches reset
                                                // it only inside the player check.
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                }
                                                World.hitFlashTick = constants[1];
                                                // Three copies of effect constants[62] line the
                                                // ground under the anchor, constants[63] apart, at
                                                // originY plus one tile.
                                                AnimEffect.spawn(constants[62], anchor.posX, originY + TileMap.tileSize, constants[18]);
                                                AnimEffect.spawn(constants[62], anchor.posX - constants[63], originY + TileMap.tileSize, constants[18]);
                                                AnimEffect.spawn(constants[62], anchor.posX + constants[63], originY + TileMap.tileSize, constants[18]);
                                            } else if (getSpriteData().height == constants[64]) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[65], posX, posY - height / constants[18] + constants[17], constants[0]);
                                                } else {
                                                    AnimEffect.spawn(constants[66], posX, posY - height / constants[18] + constants[17], constants[0]);
                                                }
                                                // Effect constants[67] is spawned three times across
                                                // the anchor, at its x and constants[63] to either
                                                // side, raised by anchor.baseX / constants[18].
                                                AnimEffect.spawn(constants[67], anchor.posX, anchor.posY - anchor.baseX / constants[18], constants[18]);
                                                AnimEffect.spawn(constants[67], anchor.posX - constants[63], anchor.posY - anchor.baseX / constants[18], constants[18]);
                                                AnimEffect.spawn(constants[67], anchor.posX + constants[63], anchor.posY - anchor.baseX / constants[18], constants[18]);
                                            } else if (getSpriteData().height == constants[68]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[69], posX + barWidth / constants[18], posY - height / constants[18] - constants[17], constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[69], posX - barWidth / constants[18], posY - height / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.attach(constants[70], anchor, constants[18]);
                                            } else if (getSpriteData().height == constants[71]) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                AnimEffect.attach(constants[72], anchor, constants[18]);
                                            } else if ((getSpriteData().height == constants[73]) || (getSpriteData().height == constants[74])) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                AnimEffect.attach(constants[93], anchor, constants[18]);
                                                // Four copies of constants[94] surround the anchor:
                                                // two raised by constants[63] on the diagonals and
                                                // two level with it at constants[52] to each side.
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                            } else if ((getSpriteData().height == constants[75]) || (getSpriteData().height == constants[76])) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.spawnAt(constants[95], posX, posY, constants[0], (byte) facing);
                                                AnimEffect.attach(constants[72], anchor, constants[0]);
                                            } else if ((getSpriteData().height == constants[77]) || (getSpriteData().height == constants[78])) {
                                                if (anchor == Unit.instance()) {
                                                    World.hitFlash = constants[0];
                                                    World.hitFlashTick = constants[1];
                                                }
                                                AnimEffect.attach(constants[93], anchor, constants[18]);
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                AnimEffect.spawn(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                AnimEffect.spawn(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                            } else if (getSpriteData().height == constants[79]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[80], posX + barWidth / constants[18], posY - constants[17], constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[80], posX - barWidth / constants[18], posY - constants[17], constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.attach(constants[72], anchor, constants[0]);
                                            } else if ((getSpriteData().height == constants[81]) || (getSpriteData().height == constants[82])) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                                AnimEffect.attach(constants[70], anchor, constants[0]);
                                            } else if (getSpriteData().height == constants[56]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[55]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[84]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[85], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[85], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[86]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[87]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[57], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[57], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[88]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[89]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
                                                    AnimEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    AnimEffect.spawn(constants[91], anchor.posX, anchor.posY, constants[2]);
                                                }
                                            } else if (getSpriteData().height == constants[92]) {
                                                if (anchor.posX > posX) {
                                                    AnimEffect.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
                                                    AnimEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[0]);
                                                } else {
                                                    AnimEffect.spawnAt(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte) constants[2]);
                                                    AnimEffect.spawn(constants[31], anchor.posX, anchor.posY, constants[2]);
                                                }
                                            }
                                        } else if ((Trig.abs(d1 - posX) >= constants[47]) || (Trig.abs(d2 - posY) >= constants[53])) {
                                            if (aggressive) {
                                                if (getSpriteData().height == constants[20]) {
                                                    if (anchor.posX > posX) {
                                                        AnimEffect.spawn(constants[24], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnAt(constants[24], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getSpriteData().height == constants[19]) {
                                                    if (anchor.posX > posX) {
                                                        AnimEffect.spawn(constants[4], anchor.posX, anchor.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnAt(constants[4], anchor.posX, anchor.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if ((getSpriteData().height == constants[59]) || (getSpriteData().height == constants[61])) {
                                                    // Missile branches do not call showDamage here. They
                                                    // hand attackX, attackY and anchor to Missile.spawnBullet,
                                                    // offset horizontally by (facing - constants[0]).
                                                    Missile.spawnBullet(posX + (facing - constants[0]) * constants[53], posY - constants[52], aggressive, colCount, getSpriteData().height, attackX, attackY, anchor);
                                                } else if (getSpriteData().height == constants[64]) {
                                                    AnimEffect.attach(constants[96], anchor, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[68]) {
                                                    if (anchor == Unit.instance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTick = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[97], anchor, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[71]) {
                                                    Missile.spawnBullet(posX + (facing - constants[0]) * constants[98], posY - constants[98], aggressive, colCount, getSpriteData().height, attackX, attackY, anchor);
                                                } else if ((getSpriteData().height == constants[73]) || (getSpriteData().height == constants[74])) {
                                                    if (anchor == Unit.instance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTick = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[105], anchor, constants[18]);
                                                    AnimEffect.spawn(constants[106], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                    AnimEffect.spawn(constants[106], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if ((getSpriteData().height == constants[75]) || (getSpriteData().height == constants[76])) {
                                                    if (anchor == Unit.instance()) {
                                                        World.hitFlash = constants[0];
                                                        World.hitFlashTick = constants[1];
                                                    }
                                                    AnimEffect.attach(constants[104], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if ((getSpriteData().height == constants[77]) || (getSpriteData().height == constants[78])) {
                                                    Missile.spawnBullet(posX + (facing - constants[0]) * constants[53], posY - constants[52], aggressive, colCount, getSpriteData().height, attackX, attackY, anchor);
                                                } else if (getSpriteData().height == constants[79]) {
                                                    AnimEffect.attach(constants[99], anchor, constants[18]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if ((getSpriteData().height == constants[81]) || (getSpriteData().height == constants[82])) {
                                                    AnimEffect.attach(constants[103], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[56]) {
                                                    AnimEffect.spawn(constants[93], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[93], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[93], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[55]) {
                                                    AnimEffect.spawn(constants[100], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[100], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[100], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[84]) {
                                                    AnimEffect.spawn(constants[57], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[57], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[57], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[86]) {
                                                    AnimEffect.spawn(constants[85], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[85], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[85], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[87]) {
                                                    AnimEffect.spawn(constants[77], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[77], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[77], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[88]) {
                                                    AnimEffect.spawn(constants[58], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[58], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[58], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[89]) {
                                                    AnimEffect.spawn(constants[101], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[101], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[101], anchor, constants[0]);
                                                    AnimEffect.attach(constants[91], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                } else if (getSpriteData().height == constants[92]) {
                                                    AnimEffect.spawn(constants[102], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.spawn(constants[102], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                    AnimEffect.attach(constants[102], anchor, constants[0]);
                                                    AnimEffect.attach(constants[31], anchor, constants[0]);
                                                    inited = (constants[1] != 0);
                                                    anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                                }
                                            } else {
                                                // A non-aggressive enemy fires with sourceId where
                                                // aggressive missiles pass colCount.
                                                Missile.spawnBullet(posX - constants[17], posY + facing * constants[43], aggressive, sourceId, getSpriteData().height, attackX, attackY, anchor);
                                            }
                                            // inited is set from constants[1] != 0 whichever
                                            // ranged branch ran, missile branches included.
                                            inited = (constants[1] != 0);
                                        } else {
                                            // Near but not aggressive: damage goes straight to the
                                            // anchor, with no effect.
                                            anchor.showDamage(attackX, attackY, aggressive, getSpriteData().height);
                                            inited = (constants[1] != 0);
                                        }
                                    } else if (animIndex == constants[0]) {
                                        if ((Trig.abs(d1 - posX) < constants[47]) && (Trig.abs(d2 - posY) < constants[53])) {
                                            animator.visible = (constants[0] != 0);
                                        } else if (aggressive) {
                                            Missile.spawnTracking(posX - constants[17], posY + (facing * constants[43]) - constants[52], animator);
                                        } else {
                                            Missile.spawnTracking(posX - constants[17], posY + (facing * constants[43]), animator);
                                        }
                                        inited = (constants[1] != 0);
                                    }
                                }
                                // After an approach step, the enemy turns toward d1: constants[0]
                                // when it is left of the target and constants[2] otherwise.
                                facing = (posX < d1) ? constants[0] : constants[2];
                                break;
                            }
                            // Return phase, as in advanceFrame: glide home while all flags are
                            // clear, and go back to state constants[18] on arrival.
                            if (aiState == constants[0]) {
                                if ((animSets[typeId].version != 0) && !blinking && !falling && !active) {
                                    posX += (homeX - posX) / constants[45];
                                    posY += (originY - posY) / constants[45];
                                }
                                if ((Trig.abs(homeX - posX) < constants[17]) && (Trig.abs(originY - posY) < constants[17])) {
                                    state = constants[18];
                                    aiState = constants[1];
                                    countdown = constants[1];
                                }
                            }
                            break;
                        }
                        updateBehavior();
                        break;
                    }
                    advanceFrame();
                    break;
                // Rest before rising: after constants[63] + bonusPoints % constants[17] frames,
                // the enemy lifts by constants[18] and moves on to state constants[17].
                case 4:
                    pause = constants[1];
                    curFrame = constants[1];
                    aiState += constants[0];
                    if (aiState > (constants[63] + (bonusPoints % constants[17]))) {
                        posY -= constants[18];
                        state = constants[17];
                        aiState = constants[1];
                    }
                    break;
                case 5:
                    // The palette step is wrapped in try, so a type without a palette skips it;
                    // advanceFrame runs either way.
                    try {
                        if (((GameCanvas.frameTicks % constants[45]) == 0) && aggressive) {
                            frame += constants[0];
                            if (frame > (animSets[typeId].palette.length -
                                         constants[0])) {
                                frame = constants[1];
                            }
                        }
                    } catch (Exception exception) {
                    }
                    pause = constants[1];
                    advanceFrame();
                    break;
                // Drops back to the spawn height with a speed that grows each frame. posY is
                // clamped to originY so it never ends past it, and the enemy then moves to
                // constants[17].
                case 6:
                    pause = constants[1];
                    aiState += constants[0];
                    posY += aiState;
                    if (posY >= originY) {
                        posY = originY;
                        aiState = constants[1];
                        state = constants[17];
                    }
                    break;
                case 7:
                    chooseAnimation();
                    break;
                // Parked: curFrame is held at constants[1] and nothing else changes.
                case 8:
                    curFrame = constants[1];
                    break;
                // Plays lookupTable frames by tick until the entry constants[0] comes up, then
                // parks in constants[8].
                case 9:
                    curFrame = frameFor(GameCanvas.frameTicks);
                    if (curFrame == constants[0]) {
                        state = constants[8];
                    }
                    break;
                default:
                    break;
                }
                // Runs after every case that breaks rather than returns, so leader and boardGrid
                // links advance in any state.
                updateMovement();
                // Removal needs both enabledFlag and no value left. BaseTask is notified only for a
                // positive colCount, and advanceEffects still runs for this frame after removal.
                if (enabledFlag && (curValue <= 0)) {
                    World.entities.removeElement(this);
                    if (colCount > 0) {
                        BaseTask.notifyRemoved(this);
                    }
                }
                advanceEffects((byte) constants[0], state);
            }
        }
    }

    /**
     * Newest-first scan over World.entities. Null slots and aggressive enemies are skipped, and
     * null means no match.
     */
    public static Enemy findById(final int i) {
        for (int n = World.entities.size() - constants[0]; n >= 0; --n) {
            Enemy c;
            if ((c = (Enemy)World.entities.elementAt(n)) != null && c.bonusPoints == i && !c.aggressive) {
                return c;
            }
        }
        return null;
    }

    public final boolean isOnScreen() {
        // Camera culling returns constants[1] != 0 outside the horizontal span or above the camera
        // top. The bottom limit extends constants[98] past the screen height.
        if (this.posX < World.cameraX) {
            return constants[1] != 0;
        }
        if (this.posX > World.cameraX + GameCanvas.screenWidth) {
            return constants[1] != 0;
        }
        if (this.posY < World.cameraY) {
            return constants[1] != 0;
        }
        if (this.posY > World.cameraY + GameCanvas.screenHeight + constants[98]) {
            return constants[1] != 0;
        }
        // Missing sprite data, or, for non-aggressive enemies, a curFrame past the frames or
        // pointing at a null frame, gives the same result as the camera tests, which keeps draw
        // away from those indexes.
        if (animSets[this.typeId] == null) {
            return constants[1] != 0;
        }
        if (!this.aggressive) {
            if (this.curFrame >= animSets[this.typeId].frames.length) {
                return constants[1] != 0;
            }
            if (animSets[this.typeId].frames[this.curFrame] == null) {
                return constants[1] != 0;
            }
            // Types constants[4], constants[5] and constants[7] are culled while parked in
            // constants[8], and type constants[21] is culled on frames constants[0] and 0.
            if (this.typeId == constants[4] || this.typeId == constants[5] || this.typeId == constants[7]) {
                if (this.state == constants[8]) {
                    return constants[1] != 0;
                }
            }
            else if (this.typeId == constants[21] && (this.curFrame == Enemy.constants[0] || this.curFrame == 0)) {
                return constants[1] != 0;
            }
        }
        // For an enemy that passes, the answer depends on state alone: a nonzero state yields
        // constants[0] != 0, and state 0 yields the same result as the culling tests.
        if (this.state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    // Unpacks four characters per int into the constants table.
    private static void initParams2() {
        // Reads the decoded text; characters beyond the last multiple of four are ignored by the
        // integer division.
        String s = emptyText;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Big-endian packing with the highest shift first: characters with codes 0, 0, 1, 2
            // give 1 << 8 | 2 = 258. Each char must fit in eight bits for the shifts not to
            // overlap; a larger char code spills into the neighbouring byte through the OR.
            constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(final byte[] array) {
        // The last two bytes are the checksum, so n counts only the payload bytes.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            // Each payload byte is XORed with i * 13 and with the key byte at (i * 7 + 3) & 0xF,
            // and then has the key byte at i & 0xF subtracted, all kept to eight bits. Only key
            // positions 0 to 15 are ever read.
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // The checksum is a base-31 rolling hash kept to 16 bits: decoded bytes 65, 66 give 65
            // * 31 + 66 = 2081.
            n2 = n2 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian: trailing bytes 0x08, 0x21 read as 8 * 256 + 33 =
        // 2081, which matches that example.
        final int n3 = (array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF);
        // A mismatch returns an empty string rather than throwing, and an encoding failure below
        // does the same.
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Only stores the target; unlike the MapTile overload, it leaves state and counters alone.
     * updateMovement then steers toward it, and case 3 runs advanceFrame while it is set.
     */
    public final void setOwner(final Unit boardGrid) {
        this.boardGrid = boardGrid;
    }

    /**
     * Patrol logic, used by case 3 when soundId is not negative. Exceptions anywhere in it are
     * swallowed, so a missing palette or sprite entry just ends the call.
     */
    private void updateBehavior() {
        try {
            // Nothing moves while Unit.paused is set.
            if (Unit.paused) {
                return;
            }
            // A true active2 restarts the arc state exactly as chooseAnimation does. The method
            // then continues and can still change curFrame or state below.
            if (this.active2) {
                this.state = Enemy.constants[0];
                this.countdown = (this.ground != null) ? (this.ground.facing << Enemy.constants[12]) : (-this.facing << Enemy.constants[18]);
                this.aiState = Enemy.constants[112];
                this.cooldown = Enemy.constants[1];
            }
            // falling freezes patrol; blinking or active freeze it and also reset curFrame.
            if (this.falling) {
                return;
            }
            if (this.blinking || this.active) {
                this.curFrame = Enemy.constants[1];
                return;
            }
            switch (animSets[this.typeId].version) {
                // Version 0 stands still, and type constants[21] switches to state constants[16].
                case 0: {
                    if (this.typeId == Enemy.constants[21]) {
                        this.state = Enemy.constants[16];
                    }
                    this.curFrame = Enemy.constants[1];
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    byte bonusPoints;
                    // Speed comes from the type's count. The local named bonusPoints holds that
                    // speed and shadows the field, which is why the field is read through this. A
                    // count of constants[0] skips the frames where frameTicks % constants[18]
                    // equals constants[0], a count above constants[18] adds bonusPoints %
                    // constants[18], and smaller counts lose constants[0] on those frames.
                    if ((bonusPoints = animSets[this.typeId].count) == Enemy.constants[0]) {
                        if (GameCanvas.frameTicks % Enemy.constants[18] == Enemy.constants[0]) {
                            return;
                        }
                    }
                    else if (bonusPoints > Enemy.constants[18]) {
                        bonusPoints += this.bonusPoints % Enemy.constants[18];
                    }
                    else if (GameCanvas.frameTicks % Enemy.constants[18] == Enemy.constants[0] && animSets[this.typeId].count != 0) {
                        bonusPoints -= Enemy.constants[0];
                    }
                    this.posX += bonusPoints * this.facing;
                    // Random chance to stop and attack: when randomRange(constants[1], flags)
                    // lands on flags / constants[12], the enemy goes to state constants[18] and
                    // records lastShotTime, which case 2's hitDelay wait measures from.
                    if (Trig.randomRange(Enemy.constants[1], animSets[this.typeId].flags) == animSets[this.typeId].flags / Enemy.constants[12]) {
                        this.state = Enemy.constants[18];
                        this.lastShotTime = System.currentTimeMillis();
                    }
                    // At either patrol limit (homeX plus or minus flags), facing turns back, and
                    // types constants[3] and constants[6] also switch to state constants[16].
                    if (this.posX > this.homeX + animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[2];
                        if (this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[6]) {
                            this.state = Enemy.constants[16];
                            this.aiState = Enemy.constants[1];
                        }
                    }
                    else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[0];
                        if (this.typeId == Enemy.constants[3] || this.typeId == Enemy.constants[6]) {
                            this.state = Enemy.constants[16];
                            this.aiState = Enemy.constants[1];
                        }
                    }
                    // Frame choice shared by several versions: aggressive types read
                    // palette[frame], types below constants[3] switch between constants[1] and
                    // constants[0] by frameTicks % constants[45], and the others use lookupByte.
                    if (this.aggressive) {
                        this.curFrame = animSets[this.typeId].palette[this.frame];
                        break;
                    }
                    if (this.typeId < Enemy.constants[3]) {
                        this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[1] : Enemy.constants[0]);
                        break;
                    }
                    this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                    break;
                }
                case 4: {
                    // Version 4, lower types: the enemy moves count + bonusPoints % constants[18]
                    // in facing's direction. It wobbles vertically in dirY's direction on ticks
                    // where frameTicks % constants[43] exceeds constants[18]; the four bobbing
                    // types skip the wobble.
                    if (this.typeId < Enemy.constants[113]) {
                        final byte b = (byte)(animSets[this.typeId].count + this.bonusPoints % Enemy.constants[18]);
                        this.posX += b * this.facing;
                        if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[18] && this.typeId != Enemy.constants[114] && this.typeId != Enemy.constants[115] && this.typeId != Enemy.constants[116] && this.typeId != Enemy.constants[117]) {
                            // Wobbling sets bobIndex to constants[2], and draw adds the bob offset
                            // only while bobIndex is not negative.
                            this.bobIndex = (byte)Enemy.constants[2];
                            this.posY += b * this.dirY;
                        }
                        if (this.posX > this.homeX + animSets[this.typeId].flags) {
                            this.facing = Enemy.constants[2];
                            if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                this.state = Enemy.constants[16];
                            }
                            this.aiState = Enemy.constants[1];
                        }
                        else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                            this.facing = Enemy.constants[0];
                            if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                this.state = Enemy.constants[16];
                            }
                            this.aiState = Enemy.constants[1];
                        }
                        // The upper wobble limit shifts with the tick (constants[52] plus
                        // frameTicks % constants[43] above originY), so the turn-around height
                        // varies from pass to pass.
                        if (this.posY > this.originY + Enemy.constants[47]) {
                            this.dirY = Enemy.constants[2];
                        }
                        else if (this.posY < this.originY - (Enemy.constants[52] + GameCanvas.frameTicks % Enemy.constants[43])) {
                            this.dirY = Enemy.constants[0];
                        }
                        if (this.aggressive) {
                            this.curFrame = animSets[this.typeId].palette[this.frame];
                            break;
                        }
                        if (this.typeId < Enemy.constants[3]) {
                            this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[1] : Enemy.constants[0]);
                            break;
                        }
                        this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                        break;
                    }
                    else {
                        // Version 4, higher types: the enemy follows overlay, and without an
                        // overlay the call ends.
                        if (this.overlay == null) {
                            return;
                        }
                        byte b2 = animSets[this.typeId].count;
                        final byte b3 = animSets[this.typeId].count;
                        // While the overlay is in a state other than constants[0] or constants[44]
                        // and farther away than flags (measured with distance), the speed rises by
                        // constants[18].
                        if (this.overlay.state != Enemy.constants[0] && this.overlay.state != Enemy.constants[44] && distance(this.posX, this.posY, this.overlay.posX, this.overlay.posY) > animSets[this.typeId].flags) {
                            b2 = (byte)(animSets[this.typeId].count + Enemy.constants[18]);
                        }
                        final byte b5 = (byte)(b2 + this.bonusPoints % Enemy.constants[18]);
                        final byte b6 = (byte)(b3 + this.bonusPoints % Enemy.constants[18]);
                        // With the overlay in one of those two states, drifting flags or more from
                        // home locks facing back toward home: isLocked forces constants[2] and
                        // stopLeft forces constants[0]. The lock holds until the overlay leaves
                        // those states.
                        if (this.overlay.state == Enemy.constants[0] || this.overlay.state == Enemy.constants[44]) {
                            if (this.posX - this.homeX >= animSets[this.typeId].flags) {
                                this.isLocked = (Enemy.constants[0] != 0);
                                this.stopLeft = (Enemy.constants[1] != 0);
                            }
                            else if (this.homeX - this.posX >= animSets[this.typeId].flags) {
                                this.stopLeft = (Enemy.constants[0] != 0);
                                this.isLocked = (Enemy.constants[1] != 0);
                            }
                        }
                        else {
                            // Otherwise both locks are released and the normal patrol limits
                            // apply.
                            this.stopLeft = (Enemy.constants[1] != 0);
                            this.isLocked = (Enemy.constants[1] != 0);
                            if (this.posX > this.homeX + animSets[this.typeId].flags) {
                                this.facing = Enemy.constants[2];
                                if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                    this.state = Enemy.constants[16];
                                }
                                this.aiState = Enemy.constants[1];
                            }
                            else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                                this.facing = Enemy.constants[0];
                                if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                                    this.state = Enemy.constants[16];
                                }
                                this.aiState = Enemy.constants[1];
                            }
                        }
                        if (this.isLocked) {
                            this.facing = Enemy.constants[2];
                        }
                        if (this.stopLeft) {
                            this.facing = Enemy.constants[0];
                        }
                        this.posX += b5 * this.facing;
                        if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[18] && this.typeId != Enemy.constants[114] && this.typeId != Enemy.constants[115] && this.typeId != Enemy.constants[116] && this.typeId != Enemy.constants[117]) {
                            this.bobIndex = (byte)Enemy.constants[2];
                            this.posY += b6 * this.dirY;
                        }
                        if (this.posY > this.originY + Enemy.constants[47]) {
                            this.dirY = Enemy.constants[2];
                        }
                        else if (this.posY < this.originY - (Enemy.constants[52] + GameCanvas.frameTicks % Enemy.constants[43])) {
                            this.dirY = Enemy.constants[0];
                        }
                        // Aggressive followers keep their current curFrame.
                        if (this.aggressive) {
                            break;
                        }
                        if (this.typeId < Enemy.constants[3]) {
                            this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[1] : Enemy.constants[0]);
                            break;
                        }
                        this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                        break;
                    }
                }
                case 5: {
                    // Version 5 works like version 4, but the vertical step also varies with
                    // (frameTicks + bonusPoints) % constants[18], the wobble applies to every
                    // type, and reaching a patrol limit changes state for all types: constants[16]
                    // for two of them, constants[18] for the rest.
                    final byte b7 = (byte)(animSets[this.typeId].count + this.bonusPoints % Enemy.constants[18]);
                    this.posX += b7 * this.facing;
                    final byte b8 = (byte)(b7 + (GameCanvas.frameTicks + this.bonusPoints) % Enemy.constants[18]);
                    if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[18]) {
                        this.posY += b8 * this.dirY;
                    }
                    if (this.posX > this.homeX + animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[2];
                        if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                            this.state = Enemy.constants[16];
                        }
                        else {
                            this.state = Enemy.constants[18];
                        }
                        this.aiState = Enemy.constants[1];
                    }
                    else if (this.posX < this.homeX - animSets[this.typeId].flags) {
                        this.facing = Enemy.constants[0];
                        if (this.typeId == Enemy.constants[4] || this.typeId == Enemy.constants[5]) {
                            this.state = Enemy.constants[16];
                        }
                        else {
                            this.state = Enemy.constants[18];
                        }
                        this.aiState = Enemy.constants[1];
                    }
                    if (this.posY > this.originY + Enemy.constants[47]) {
                        this.dirY = Enemy.constants[2];
                    }
                    else if (this.posY < this.originY - (Enemy.constants[52] + GameCanvas.frameTicks % Enemy.constants[43])) {
                        this.dirY = Enemy.constants[0];
                    }
                    // A tile with flag constants[18] at the enemy's position turns it back with
                    // dirY constants[2]. On ticks where frameTicks % constants[43] exceeds
                    // constants[17], it also snaps posY to the tile and lands in state
                    // constants[45].
                    if (TileMap.hasTileFlag(this.posX, this.posY, Enemy.constants[18])) {
                        if (GameCanvas.frameTicks % Enemy.constants[43] > Enemy.constants[17]) {
                            this.posY = TileMap.snapToTile(this.posY);
                            this.state = Enemy.constants[45];
                            this.aiState = Enemy.constants[1];
                        }
                        this.dirY = Enemy.constants[2];
                    }
                    if (this.aggressive) {
                        this.curFrame = animSets[this.typeId].palette[this.frame];
                        break;
                    }
                    if (this.typeId < Enemy.constants[3]) {
                        // Unlike versions 1 to 4, lower types here switch between constants[12]
                        // and constants[0].
                        this.curFrame = ((GameCanvas.frameTicks % Enemy.constants[45] > Enemy.constants[0]) ? Enemy.constants[12] : Enemy.constants[0]);
                        break;
                    }
                    this.curFrame = this.lookupByte(GameCanvas.frameTicks);
                    break;
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Colour for the health bar fill in draw: constants[141] for a hintCount up to constants[0]
     * and for any unmatched value, and constants[142] and constants[143] for the two listed
     * counts.
     */
    public final int getSpriteIndex() {
        if (this.hintCount <= Enemy.constants[0]) {
            return Enemy.constants[141];
        }
        if (this.hintCount == Enemy.constants[18]) {
            return Enemy.constants[142];
        }
        if (this.hintCount == Enemy.constants[12]) {
            return Enemy.constants[143];
        }
        return Enemy.constants[141];
    }

    public int depth;
    /** The animated enemy: steps its frame sequence and draws the visible parts from the sheet. */
    public void drawAnimatedEnemy(ScaledGraphics g) {
        ScaledGraphics graphics = g;
        Enemy self = this;
        try {
            // Advance through the frame sequence every other tick
            if (GameCanvas.frameTicks % constants[18] == 0 && self.state != constants[12]) {
                self.sequenceIndex += constants[0];
                if (self.sequenceIndex > self.getSpriteData().frameSequence.length - constants[0]) {
                    self.sequenceIndex = constants[1];
                }
                self.curFrame = self.getSpriteData().frameSequence[self.sequenceIndex];
            }
            // Unlike paintFront, this path steps through frameSequence, draws parts whose visible
            // entry is nonzero, and places them at posX/posY rather than at caller coordinates.
            MapData frame = self.getSpriteData().frames[self.curFrame];
            for (int idx = constants[1]; idx < frame.heights.length; idx++) {
                if (frame.visible[idx] != 0) {
                    SpriteData set = self.getSpriteData();
                    byte tile = frame.tiles[idx];
                    Particle2 part;
                    int srcX = (part = set.sprites[tile]).x;
                    int srcY = part.y;
                    int srcW = part.velocity;
                    int srcH = part.variant;
                    int offsetX = frame.heights[idx];
                    short offsetY = frame.widths[idx];
                    // Keep the source region inside the sheet image
                    if (srcX > self.getSpriteData().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }
                    if (srcY > self.getSpriteData().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }
                    if (srcX + srcW > self.getSpriteData().images[constants[1]].getWidth()) {
                        srcW = self.getSpriteData().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcH > self.getSpriteData().images[constants[1]].getHeight()) {
                        srcH = self.getSpriteData().images[constants[1]].getHeight() - srcY;
                    }
                    // The per-part flip is toggled when the enemy faces
                    // the other way, and the offset is mirrored around
                    // posX. A part at offset 5 with width 10 goes to
                    // -15, so it spans -15..-5 instead of 5..15.
                    int partTransform = frame.flips[idx] == constants[0] ? constants[18] : constants[1];
                    if (self.facing == constants[0]) {
                        if (partTransform == constants[18]) {
                            partTransform = constants[1];
                            offsetX = -(offsetX + srcW);
                        } else {
                            partTransform = constants[18];
                            offsetX = -(offsetX + srcW);
                        }
                    }
                    // Anchor constants[1] places every part by its offset from posX/posY. Any
                    // exception ends the pass and leaves the parts drawn so far.
                    graphics.drawRegion(self.getSpriteData().images[constants[1]], srcX, srcY, srcW, srcH,
                            partTransform, self.posX + offsetX, self.posY + offsetY, constants[1]);
                }
            }
        } catch (Exception e) {}
    }
}
