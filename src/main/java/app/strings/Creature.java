/*
 * Models one on-screen creature: its position, patrol origin, hit points, status flags and a
 * numeric state that a per-tick state machine advances, plus the drawing of its body, health bar,
 * label and status icons. The class initializer unpacks the int table constants from a packed
 * string, and every numeric value after that is read from it, including the static frame tables
 * built next, so initStaticArrays and initConstants must run before anything else. Each tick,
 * updateBehavior2 checks that the sprite type for kind is loaded, settles a pending hit, and
 * dispatches on state to a thrown flight, an idle wait, an attack run, a rise, a drop back to the
 * origin, wandering or table-driven frames. After that it walks toward any target, removes dying
 * creatures and reports state changes through MessageSender. Creatures share static data:
 * spriteTypes per kind, the effect list, the random seed, and the lists in Assets that the static
 * finders search.
 */
package app.strings;

import javax.microedition.lcdui.Image;

/**
 * Instances are held in Assets.creatures and Assets.creatureList, which findTarget, findByKey and
 * findByUid search. Most per-kind data comes from spriteTypes[kind] through getBehavior: images,
 * tile frames, palette sequences, rawChunks attack sequences, movement flags, step count and
 * patrol range. Callers drive an instance by calling updateBehavior2 once per tick and draw once
 * per frame. They steer it with setMotion, attach, setTarget, setOwner, setAttackEffect, reset and
 * resetCountdown, which set fields that later ticks read rather than acting at once.
 */
public final class Creature extends ItemList
{
	/**
	 * Counter whose meaning depends on state. In the thrown and drop cases it is the vertical
	 * speed added to posY each tick; in the idle and rise cases it counts ticks. In the attack
	 * code, 0 means approaching the target and constants[0] means walking back to the origin.
	 * Several transitions reset it to constants[1] so the next state starts from a known value.
	 */
	private int movePhase;
	/**
	 * Selects the sprite type in spriteTypes and, after subtracting constants[3], the row of
	 * frameData, frameData2 and frameData3. Kinds below constants[3] give a negative row index;
	 * the table readers catch the resulting exception and answer constants[1].
	 */
	public int kind;
	/**
	 * Index into Unit.modelBase for the vertical bob that draw adds to posY. draw advances it only
	 * for four kinds and wraps it at the end of modelBase. A negative value skips the bob
	 * entirely.
	 */
	private byte frameIndex;
	/**
	 * Unit attacked after setMotion. The attack code reads its position and calls applyDamage on
	 * it. When the attack state ends with a hit still pending, updateBehavior2 applies that hit to
	 * it and then clears the reference.
	 */
	private Unit home;
	/**
	 * Shared by all instances. The constructor of a kind constants[7] creature replaces it with a
	 * new Sprite and adds that sprite to effectList, so only the latest one stays referenced here.
	 */
	private static Sprite tailEffect;
	/**
	 * Status flag. While set, draw shows a cycling icon above the body and updateBehavior holds
	 * the creature in place on frame constants[1]. It is cleared with the other status flags when
	 * the thrown case runs.
	 */
	public boolean grounded;
	/**
	 * Status flag that draws a small icon cycling through frames at four points around the body;
	 * cleared in the thrown case.
	 */
	public boolean airborne;
	/**
	 * Unit that flags-4 creatures of kind constants[113] or above chase or retreat from. Without
	 * it those creatures skip their movement for the tick.
	 */
	public Unit enemy;
	/**
	 * Random delay shared by every creature and re-drawn by each constructor. The idle case waits
	 * until the clock passes lastActionTime plus this value before moving on, so the newest
	 * creature's draw sets the wait for all of them.
	 */
	private static long seed;
	/**
	 * attackX and attackY are damage values handed on to applyDamage and to spawned projectiles;
	 * this class only passes them along.
	 */
	public int attackX;
	/**
	 * Horizontal speed added to posX in the thrown case. It is set from a hit direction by
	 * updateState, reset and updateBehavior. During the attack approach it instead counts ticks
	 * toward the timeout at constants[54].
	 */
	private int animDelay;
	public int attackY;
	/**
	 * Cooldown after a tile bounce in the thrown case. A bounce sets it to constants[49], it drops
	 * while positive, and no new bounce is taken until it is back to 0, which keeps the creature
	 * from flipping on the same tile every tick.
	 */
	private int frameStep;
	/**
	 * Denominator of the health bar. When hp exceeds it, draw uses hp as the maximum, so the
	 * percentage stays at most 100.
	 */
	public int maxHp;
	public short rotation;
	/**
	 * turnedRight and turnedLeft are latched turn flags for enemy-aware flags-4 creatures. Once
	 * the creature is a full patrol range from its origin while its enemy is in state constants[0]
	 * or constants[44], one flag forces facing to the value the patrol code picks at that edge.
	 * The flag holds every tick until the enemy leaves those states.
	 */
	private boolean turnedRight;
	public boolean falling;
	public short playerId;
	/**
	 * Current position. originX and originY keep the spawn point that patrol ranges, leash checks
	 * and walks back are measured against.
	 */
	public int posY;
	private boolean turnedLeft;
	/**
	 * Creature set by setTarget. moveDirectlyToOwner walks toward it and plays the configured
	 * effect on arrival. updateMovement aims at it when no anchor is set.
	 */
	private Creature parent;
	public boolean blocked;
	private static byte[][] frameData3;
	public int posX;
	/**
	 * Frame index. On the whole-image path it selects an entry of spriteTypes[kind].images; on the
	 * aggressive tile path it selects an entry of getBehavior().frames. canPlace and
	 * updateBehavior2 both refuse a non-aggressive frame whose image is missing or out of range.
	 */
	private int currentFrame;
	/**
	 * Draws a marker icon above the creature. Its height depends on whether a label and a health
	 * bar are also shown.
	 */
	public boolean hasMarker;
	/**
	 * When set, updateBehavior2 removes the creature from Assets.creatures as soon as hp is 0 or
	 * less.
	 */
	private boolean dying;
	public static Unit defaultMotion;
	/**
	 * Position inside the current palette or rawChunks sequence. setMotion picks its starting
	 * value per kind, and the idle, attack and wander code step it and wrap it at the sequence
	 * length.
	 */
	private int frameIndex2;
	/**
	 * Used as the position in getBehavior().palette by drawAnimated and by the large-kind tile
	 * path of draw, both of which copy the palette entry into currentFrame.
	 */
	private int bodyHeight;
	/**
	 * Chooses composed-tile rendering from the GameData frames, sprites and palette over whole
	 * images. It also switches many movement, attack and health-bar rules throughout the class.
	 */
	public boolean aggressive;
	/**
	 * Per-kind frame cycles read by getGFX. frameData2 and frameData3 serve getBaseOffset and
	 * tableValue2 the same way: each is indexed by kind minus constants[3], with the step wrapped
	 * by the row length.
	 */
	private static byte[][] frameData;
	/**
	 * Multiplies each wandering step, so its sign sets the walk direction. The whole-image path
	 * mirrors the body unless it is positive; the tile paths mirror when it equals constants[0].
	 * The initializer reads constants, so it relies on the static initializer having run first.
	 */
	public int facing = constants[0];
	/**
	 * Picks the health bar fill colour through getStage and is sent with every state change by
	 * syncState.
	 */
	public int groupId;
	/**
	 * Unit whose direction sets the throw speed when a hit is processed. updateState clears it
	 * after use, and reset defers the throw while it is set.
	 */
	public Unit lastMotion;
	/**
	 * Every numeric value in the class is read from this table, which initConstants fills. An
	 * index beyond its length throws, so the table must hold at least as many entries as the
	 * highest index used.
	 */
	private static int[] constants;
	/**
	 * Clock time of the last reset call. For kinds constants[13] and constants[14], draw shrinks
	 * the image during the 1200 ms after it, and the thrown case holds those kinds for the same
	 * 1200 ms.
	 */
	private long lastHitTime;
	/**
	 * Unit set by setOwner. It overrides parent as the aim point in updateMovement, and
	 * moveDirectlyToOwner walks to it and fires the configured effect on arrival.
	 */
	private Unit anchor;
	/**
	 * Despite its name, this selects a label. A positive value draws StringTable.labels[offsetY]
	 * and raises the marker, and three values also widen the health bar. When a dying creature
	 * with a positive value is removed, Task is notified.
	 */
	public short offsetY;
	/**
	 * Hit points. At 0 or less the state becomes constants[0], unless phase equals constants[2],
	 * and dying creatures are removed.
	 */
	public int hp;
	/**
	 * Static list that receives the tail sprite of kind constants[7] creatures. It is created in
	 * the static initializer before any constructor can add to it.
	 */
	public static SyncVector effectList;
	/**
	 * Vertical direction for the bobbing and hopping walks: posY moves by a step times this value.
	 * It is set to constants[2] past the lower bound and to constants[0] past the upper bound, and
	 * a flagged tile also sets it to constants[2].
	 */
	private int timerStart;
	/**
	 * Packed form of the constant table, four chars per int, filled by initStaticArrays and
	 * unpacked by initConstants.
	 */
	private static String encodedConstants;
	private static int debugFlag;
	private SyncVector groundStamps;
	/**
	 * Image height, measured on the first draw while still 0, or fixed at constants[63] on each
	 * draw of an aggressive creature. It places the health bar, labels and icons above the body.
	 */
	public int halfHeight;
	public int originY;
	/**
	 * Stamped when a wandering creature randomly pauses. The idle case compares the clock against
	 * this plus seed before moving on.
	 */
	private long lastActionTime;
	/**
	 * Chooses the attack aim: 0 aims at home and constants[0] aims at owner. setMotion and attach
	 * set it, and updateMovement and updateAttack overwrite it with attackAnim.
	 */
	private int animFrame;
	public int originX;
	/**
	 * Pending-hit flag. setMotion sets it together with home. updateBehavior2 applies one
	 * applyDamage to home when the state is no longer constants[12] and then clears it. Attack
	 * branches that deal damage directly also clear it, which stops a second hit.
	 */
	public boolean active;
	/**
	 * Countdown used by updateState. While it stays positive nothing further happens there; on the
	 * tick it reaches 0 or below, the creature is thrown or sent to a recovery state. Many cases
	 * zero it to stop the countdown.
	 */
	private int idleTimer;
	/**
	 * When set, the next processing throws the creature using lastMotion's direction. reset sets
	 * it, and updateState and updateBehavior read it.
	 */
	public boolean firstTick;
	private static byte[][] frameData2;
	/**
	 * Image width, measured lazily like halfHeight. It sets the base health-bar width and the
	 * horizontal spread of the airborne icon.
	 */
	public int halfWidth;
	/**
	 * Numeric state. updateBehavior2 switches on the literal labels 1 to 9 while the code assigns
	 * states from the table, so a case runs only when the stored value equals its label. A state
	 * of 0 stops updates.
	 */
	public int state;
	/**
	 * Static per-kind data. A kind's entry must exist before a creature of that kind is
	 * constructed, because the constructor reads its images field.
	 */
	public static GameData[] spriteTypes;

	static {
		// Order matters here: initStaticArrays fills the packed string that initConstants unpacks,
		// and every later line indexes the constant table.
		initStaticArrays();
		initConstants();
		effectList = new SyncVector();
		// animation frame tables
		frameData = new byte[constants[146]][];
		// Each row is the frame cycle for one kind, indexed by kind minus constants[3]. Readers
		// take the step modulo the row length, so a row's length is its period. A zero-length row
		// makes the modulo throw, which the readers catch and turn into constants[1].
		frameData[constants[1]] = new byte[constants[45]];
		{
			frameData[constants[1]][constants[1]] = (byte) constants[12];
			frameData[constants[1]][constants[0]] = (byte) constants[45];
			frameData[constants[1]][constants[18]] = (byte) constants[17];
			frameData[constants[1]][constants[12]] = (byte) constants[44];
		}
		// A row allocated without assignments holds the default zeros that Java fills arrays with,
		// so any read from it yields frame 0.
		frameData[constants[0]] = new byte[constants[0]];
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
		// Here each entry equals its own index, so the lookup returns the wrapped step itself.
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
		frameData[constants[17]] = new byte[constants[12]];
		{
			frameData[constants[17]][constants[1]] = (byte) constants[12];
			frameData[constants[17]][constants[0]] = (byte) constants[45];
			frameData[constants[17]][constants[18]] = (byte) constants[17];
		}
		frameData[constants[44]] = new byte[constants[0]];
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
		// Another identity row: entry k holds k, so this kind simply counts through its frames in
		// order.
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
		// Values come in equal pairs, so each frame holds for two consecutive steps of the index
		// before the next one shows, halving the animation speed for this kind.
		frameData[constants[160]] = new byte[constants[44]];
		{
			frameData[constants[160]][constants[1]] = (byte) constants[1];
			frameData[constants[160]][constants[0]] = (byte) constants[1];
			frameData[constants[160]][constants[18]] = (byte) constants[0];
			frameData[constants[160]][constants[12]] = (byte) constants[0];
			frameData[constants[160]][constants[45]] = (byte) constants[18];
			frameData[constants[160]][constants[17]] = (byte) constants[18];
		}
		// The same paired pattern with one more pair of frames, giving this kind a longer cycle
		// than the row above.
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
		// Rows of this shape, four value pairs each, repeat for many kinds below, so those kinds
		// animate identically.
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
		// A long run of kinds that get no assigned frames: getGFX returns a default zero for them
		// or, for an empty row, constants[1].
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
		// Second table, sized separately and read by getBaseOffset. It picks the frame after a
		// creature is reset for leaving the world bounds, and nearly every row repeats the paired
		// pattern.
		frameData2 = new byte[constants[173]][];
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
		// Last row, left without assignments.
		frameData2[constants[172]] = new byte[constants[0]];
		// Third table, read by tableValue2 in case 9. When a read returns constants[0], the
		// creature switches to state constants[8].
		frameData3 = new byte[constants[173]][];
		// Its last assigned entry is constants[0], the value that ends case 9. Because the index
		// comes from frameCounter, the case ends on the first frame whose wrapped step lands on
		// that position.
		frameData3[constants[1]] = new byte[constants[17]];
		{
			frameData3[constants[1]][constants[1]] = (byte) constants[17];
			frameData3[constants[1]][constants[0]] = (byte) constants[45];
			frameData3[constants[1]][constants[18]] = (byte) constants[12];
			frameData3[constants[1]][constants[12]] = (byte) constants[18];
			frameData3[constants[1]][constants[45]] = (byte) constants[0];
		}
		// Short rows for kinds without a real case-9 sequence. A read from an empty row throws,
		// and tableValue2 turns that into constants[1].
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
		// The paired pattern returns for the remaining kinds, as in the other two tables.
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
		frameData3[constants[172]] = new byte[constants[0]];
	}


    private static int guard;
    /**
     * Identifier compared by findByUid, and a source of per-creature variety: its remainders
     * stagger wait times and step sizes, so creatures of one kind do not move in lockstep. A
     * creature whose phase equals constants[2] is also exempt from the zero-hp state change.
     */
    public short phase;
    /**
     * findTarget skips creatures whose value equals constants[12]. The non-aggressive ranged
     * attack passes it to Projectile.spawnFromOwner where aggressive attacks pass offsetY.
     */
    public short spawnIndex;

    /**
     * updateBehavior2 does nothing unless this list exists or the sprite type's range field is 0.
     * The constructor creates it.
     */
    private ItemList history;

    private static byte[][] frameTable;


    /**
     * Copies the spawn values, makes the spawn point the origin and runs kind-specific setup. Five
     * kinds start in state constants[8] instead of the given state, one kind creates the shared
     * tail sprite, and a kind whose images are still missing gets a placeholder array and a load
     * request. spriteTypes[kind] must already exist, or the images check throws.
     */
    public Creature(short phase, boolean hasMarker, boolean blocked, boolean airborne, boolean falling, boolean grounded, int kind, int groupId,
            int hp, int spawnIndex, int maxHp, short posX, short posY, byte state, byte offsetY, boolean aggressive,
            boolean dying) {
        timerStart = constants[0];
        this.history = new ItemList();
        this.lastHitTime = 0L;
        this.frameIndex2 = constants[1];
        this.active = constants[0] != 0;
        this.firstTick = constants[1] != 0;

        // Starts the bob index at constants[2]; draw applies the bob only while the index is not
        // negative.
        frameIndex = (byte) constants[2];
        this.bodyHeight = constants[1];
        this.hasMarker = hasMarker;
        this.blocked = blocked;
        this.airborne = airborne;
        this.falling = falling;
        this.grounded = grounded;
        this.groupId = groupId;
        this.phase = phase;
        this.kind = kind;
        this.hp = hp;
        this.spawnIndex = (short) spawnIndex;
        this.posX = posX;
        // The spawn point becomes the patrol origin used by leash checks, wander bounds and the
        // walks back.
        this.originX = posX;
        this.posY = posY;
        this.originY = posY;

        // These five kinds ignore the given state and start in state constants[8]. For three of
        // them canPlace then returns the flag it uses for off-screen creatures, and case 8 pins
        // the frame to constants[1].
        if (kind != constants[3] && kind != constants[4]
                && kind != constants[5] && kind != constants[6] && kind != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }

        this.maxHp = maxHp;
        this.offsetY = (short) offsetY;
        this.aggressive = aggressive;

        if (kind == constants[7]) {
            // Places the shared tail sprite constants[9] above the origin and marks this creature
            // as Sprite.selectedItem; a later creature of this kind replaces both.
            tailEffect = new Sprite(this.originX, this.originY - constants[9]);
            effectList.addElement(tailEffect);
            Sprite.selectedItem = this;
        }

        // Creates a placeholder array and sends a request carrying the kind. Because the array is
        // no longer null afterwards, later creatures of the same kind do not repeat the request.
        if (spriteTypes[kind].images == null) {
            spriteTypes[kind].images = new Image[constants[1]];
            MessageSender.getInstance().sendCodeShort(kind);
        }

        // Re-draws the shared seed from TrigTable.randomRange over constants[10] and
        // constants[11]; every creature's idle wait then uses this latest value.
        seed = TrigTable.randomRange(constants[10], constants[11]);
        this.dying = dying;
    }

    /**
     * Draws the tiles of the current frame whose tileMeta is 0, cut from image 0 of the sprite
     * type and placed at the creature's position; drawAnimated covers the tiles with nonzero
     * tileMeta. Source rectangles are clamped to the sheet. Any exception, such as a missing frame
     * or sheet, ends the draw quietly, leaving the tiles drawn so far.
     */
    private void drawTiles(ScaledGraphics g) {
        try {
            MapData behavior = this.getBehavior().frames[this.currentFrame];

            // spriteY holds the horizontal offset and spriteX the vertical one, as the drawRegion
            // arguments below show. The loop bound is spriteY's length, so tileMeta, tileIds and
            // tileAttrs must be at least as long.
            for (int i = constants[1]; i < behavior.spriteY.length; ++i) {
                if (behavior.tileMeta[i] == 0) {
                    GameData data = this.getBehavior();
                    byte tileId = behavior.tileIds[i];
                    Cell cell = data.sprites[tileId];
                    int srcX = cell.posX;
                    int srcY = cell.posY;
                    int width = cell.speedX;
                    int height = cell.facing;
                    int offsetX = behavior.spriteY[i];
                    short tileOffsetY = behavior.spriteX[i];
                    // Clamping example: on a 64-wide sheet, a cell at x 60 with width 10 keeps x
                    // 60 and has its width cut to 4. A cell starting past the edge is first moved
                    // to x constants[1].
                    if (srcX > this.getBehavior().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > this.getBehavior().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > this.getBehavior().images[constants[1]].getWidth()) {
                        width = this.getBehavior().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > this.getBehavior().images[constants[1]].getHeight()) {
                        height = this.getBehavior().images[constants[1]].getHeight() - srcY;
                    }

                    // tileAttrs equal to constants[0] selects the mirrored transform
                    // constants[18]; any other value draws the tile unmirrored before facing is
                    // considered.
                    int transform = behavior.tileAttrs[i] == constants[0] ? constants[18] : constants[1];
                    // Mirror the tile when the creature faces the other way
                    if (this.facing == constants[0]) {
                        if (transform == constants[18]) {
                            transform = constants[1];
                            // Facing toggles the tile's mirror flag and reflects the x offset
                            // about the anchor.
                            offsetX = -(offsetX + width);
                        } else {
                            // Example: a tile at x offset 5 and width 10, covering 5 to 15, moves
                            // to cover -15 to -5, the same span reflected about the anchor.
                            transform = constants[18];
                            offsetX = -(offsetX + width);
                        }
                    }

                    // The y offset is added unchanged, so facing flips tiles horizontally only,
                    // and every tile uses anchor constants[1].
                    g.drawRegion(this.getBehavior().images[constants[1]], srcX, srcY, width, height, transform, this.posX + offsetX,
                                      this.posY + tileOffsetY, constants[1]);
                }
            }
        } catch (Exception ignoreException) {
        }

    }

    /**
     * Integer distance between two points, used by the enemy-aware wander code to compare against
     * a patrol range. A squared sum of 0 or less returns constants[1] at once. This covers
     * coincident points and also squared sums that overflowed int into a negative number.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        int sum = dx * dx + dy * dy;

        if (sum <= 0) {
            return constants[1];
        }

        // Integer square root of the squared distance by Newton's method
        int estimate = (sum + constants[0]) / constants[18];
        int next;

        do {
            next = estimate;
            // The loop ends once two successive estimates differ by no more than constants[0], so
            // the result can differ from the true root by about that tolerance.
            estimate = estimate / constants[18] + sum / (estimate << constants[0]);
        } while (Math.abs(next - estimate) > constants[0]);

        return estimate;
    }

    /**
     * Draws the tiles of the current frame with nonzero tileMeta, always mirrored, relative to an
     * origin the caller supplies, after first advancing the palette animation. drawStatic draws
     * the remaining tiles with the same mirroring, so a caller can place other drawing between the
     * two layers.
     */
    public final void drawAnimated(ScaledGraphics g, int originX, int originY) {
        try {
            // Advances on frames where frameCounter is a multiple of constants[18], never in state
            // constants[12], so the pose holds still in that state. bodyHeight wraps to
            // constants[1] after the last palette entry.
            if (MainCanvas.frameCounter % constants[18] == 0 && this.state != constants[12]) {
                this.bodyHeight += constants[0];
                if (this.bodyHeight > this.getBehavior().palette.length - constants[0]) {
                    this.bodyHeight = constants[1];
                }

                this.currentFrame = this.getBehavior().palette[this.bodyHeight];
            }

            MapData behavior = this.getBehavior().frames[this.currentFrame];

            for (int i = constants[1]; i < behavior.spriteY.length; ++i) {
                if (behavior.tileMeta[i] != 0) {
                    GameData data = this.getBehavior();
                    byte paletteIndex = behavior.tileIds[i];
                    Cell cell = data.sprites[paletteIndex];
                    int srcX = cell.posX;
                    int srcY = cell.posY;
                    int width = cell.speedX;
                    int height = cell.facing;
                    short offsetX = behavior.spriteY[i];
                    short tileOffsetY = behavior.spriteX[i];
                    if (srcX > this.getBehavior().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > this.getBehavior().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > this.getBehavior().images[constants[1]].getWidth()) {
                        width = this.getBehavior().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > this.getBehavior().images[constants[1]].getHeight()) {
                        height = this.getBehavior().images[constants[1]].getHeight() - srcY;
                    }

                    // Mirrored placement: the tile's right edge lands at originX minus its offset,
                    // the same reflection as drawTiles' flip, with transform constants[18] on
                    // every tile.
                    g.drawRegion(this.getBehavior().images[constants[1]], srcX, srcY, width, height, constants[18],
                                      originX + -(offsetX + width), originY + tileOffsetY,
                                      constants[1]);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Companion layer to drawAnimated for the tiles with tileMeta 0. It does not move the palette,
     * so calling it after drawAnimated in the same frame shows the same frame.
     */
    public final void drawStatic(ScaledGraphics g, int originX, int originY) {
        try {
            MapData behavior = this.getBehavior().frames[this.currentFrame];

            for (int i = constants[1]; i < behavior.spriteY.length; ++i) {
                if (behavior.tileMeta[i] == 0) {
                    GameData data = this.getBehavior();
                    byte paletteIndex = behavior.tileIds[i];
                    Cell cell = data.sprites[paletteIndex];
                    int srcX = cell.posX;
                    int srcY = cell.posY;
                    int width = cell.speedX;
                    int height = cell.facing;
                    short offsetX = behavior.spriteY[i];
                    short tileOffsetY = behavior.spriteX[i];
                    if (srcX > this.getBehavior().images[constants[1]].getWidth()) {
                        srcX = constants[1];
                    }

                    if (srcY > this.getBehavior().images[constants[1]].getHeight()) {
                        srcY = constants[1];
                    }

                    if (srcX + width > this.getBehavior().images[constants[1]].getWidth()) {
                        width = this.getBehavior().images[constants[1]].getWidth() - srcX;
                    }

                    if (srcY + height > this.getBehavior().images[constants[1]].getHeight()) {
                        height = this.getBehavior().images[constants[1]].getHeight() - srcY;
                    }

                    g.drawRegion(this.getBehavior().images[constants[1]], srcX, srcY, width, height, constants[18],
                                      originX + -(offsetX + width), originY + tileOffsetY,
                                      constants[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks a still frame by behavior hash, then runs the idle countdown. When idleTimer falls to
     * 0 or below, the creature is either thrown (state constants[0], speed from lastMotion,
     * movePhase constants[112]) or sent to recovery state constants[17], or constants[18] when it
     * is close to the unit that hit it. Nothing happens while Console reports a pause.
     */
    private void updateState() {
        if (!Console.isPaused()) {
            // Aggressive creatures first get a frame chosen by hash, and others get frame
            // constants[18]. The chain below then overrides that choice for the listed hashes
            // whether or not the creature is aggressive.
            this.currentFrame = this.aggressive ? (this.getBehavior().hash == constants[92] ? constants[16] : (this.getBehavior().hash == constants[89] ? constants[16] : (this.getBehavior().hash == constants[71] ? constants[45] : (this.getBehavior().hash == constants[79] ? constants[54] : constants[43])))) : constants[18];
            if (this.getBehavior().hash != constants[19] && this.getBehavior().hash != constants[20]) {
                if (this.getBehavior().hash == constants[75]) {
                    this.currentFrame = constants[111];
                } else if (this.getBehavior().hash != constants[107] && this.getBehavior().hash != constants[33] && this.getBehavior().hash != constants[108] && this.getBehavior().hash != constants[109] && this.getBehavior().hash != constants[110]) {
                    if (this.getBehavior().hash != constants[3] && this.getBehavior().hash != constants[21] && this.getBehavior().hash != constants[6] && this.getBehavior().hash != constants[4] && this.getBehavior().hash != constants[22]) {
                        if (this.getBehavior().hash == constants[31] || this.getBehavior().hash == constants[32]) {
                            this.currentFrame = constants[44];
                        } else if (this.getBehavior().hash != constants[25] && this.getBehavior().hash != constants[24] && this.getBehavior().hash != constants[27] && this.getBehavior().hash != constants[7]) {
                            if (this.getBehavior().hash == constants[42]) {
                                this.currentFrame = constants[43];
                            } else if (this.getBehavior().hash == constants[26]) {
                                this.currentFrame = constants[17];
                            } else if (this.getBehavior().hash == constants[5]) {
                                this.currentFrame = constants[8];
                            }
                        } else {
                            this.currentFrame = constants[45];
                        }
                    } else {
                        this.currentFrame = constants[46];
                    }
                } else {
                    this.currentFrame = constants[12];
                }
            } else {
                this.currentFrame = constants[12];
            }

            this.idleTimer -= constants[0];
            if (this.idleTimer > 0) {
                if (spriteTypes[this.kind].flags != 0 && this.posX > this.originX - spriteTypes[this.kind].kind) {
                    return;
                }
            } else {
                // Precedence groups this as (lastMotion set and firstTick) or hp equal to 0, so a
                // creature without hit points is thrown even with no lastMotion; in that case it
                // keeps its previous animDelay as throw speed.
                if (this.lastMotion != null && this.firstTick || this.hp == 0) {
                    this.state = constants[0];
                    if (this.lastMotion != null) {
                        // Throw speed is the hit direction shifted left by constants[12], a
                        // power-of-two multiple that keeps the direction's sign.
                        this.animDelay = this.lastMotion.direction << constants[12];
                    }
                    this.movePhase = constants[112];
                    this.frameStep = constants[1];
                } else {
                    this.state = constants[17];
                    if (this.lastMotion != null) {
                        // Faces opposite to the hit direction. If the hitter is closer than
                        // constants[47] horizontally, the creature goes to state constants[18]
                        // instead.
                        this.facing = -this.lastMotion.direction;
                        if (TrigTable.absValue(this.posX - this.lastMotion.posX) < constants[47]) {
                            this.state = constants[18];
                        }
                    }

                    this.frameStep = constants[1];
                    this.animDelay = this.frameStep;
                    this.movePhase = this.frameStep;
                    // All three counters and the countdown restart from constants[1], so the
                    // recovery state begins clean.
                    this.idleTimer = constants[1];
                }

                // Clearing lastMotion makes each hit count once.
                this.lastMotion = null;
            }
        }
    }

    /**
     * Frame for case 9 from frameData3, with the step wrapped by the row length: step 12 on a row
     * of 5 reads position 2. A negative row index, an empty row or a negative step throws inside
     * the try and yields constants[1].
     */
    private int tableValue2(int index) {
        try {
            int wrapped = index % frameData3[this.kind - constants[3]].length;
            return frameData3[this.kind - constants[3]][wrapped];
        } catch (Exception ignoreException) {
            return constants[1];
        }
    }

    /**
     * Restarts the idle countdown at constants[45] and moves to state constants[46], but only
     * while hp is positive, so defeated creatures are left as they are.
     */
    public final void resetCountdown() {
        if (this.hp > 0) {
            this.idleTimer = constants[45];
            this.state = constants[46];
        }

    }

    /**
     * Attack run used by case 3 when an effect id is configured. Phase 0 aims at the anchor, else
     * at the parent, else at the point (constants[1], constants[1]); it plays the rawChunks row
     * chosen by attackAnim for aggressive creatures and steps toward the aim point. Phase
     * constants[0] walks back to the origin and ends in state constants[18].
     */
    private void updateMovement() {
        if (this.movePhase == 0) {
            int x = constants[1];
            int y = constants[1];
            if (this.parent != null) {
                x = this.parent.posX;
                y = this.parent.posY;
            }

            if (this.anchor != null) {
                x = this.anchor.posX;
                y = this.anchor.posY;
            }

            // animFrame is overwritten with attackAnim on every tick of phase 0, so the
            // owner-or-home choice made by setMotion or attach does not survive here.
            this.animFrame = this.attackAnim;

            // Faces constants[1] when at or right of the aim point, constants[0] otherwise.
            this.facing = this.posX >= x ? constants[1] : constants[0];

            if (this.aggressive) {
                this.frameIndex2 += constants[0];

                // At the end of the row the run stops: the frame index goes back to the start, the
                // state becomes constants[18], both targets are dropped and both counters reset.
                if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[this.animFrame].length) {
                    this.frameIndex2 = constants[1];
                    this.state = constants[18];
                    this.parent = null;
                    this.anchor = null;
                    this.movePhase = constants[1];
                    this.animDelay = constants[1];
                }

                // The effect fires when the frame index is constants[18] positions before the
                // row's end. In mode 0 it goes through AnimEffect, with an id equal to
                // constants[2] replaced by constants[144]; in mode constants[0] it goes through
                // Animation2, only for ids of 0 or above.
                if (this.frameIndex2 == spriteTypes[this.kind].rawChunks[this.animFrame].length - constants[18]) {
                    if (this.aniAniTgl == 0) {
                        AnimEffect.spawnWithDirection(
                            this.aniAniPrevState == constants[2] ? constants[144] : this.aniAniPrevState,
                            x,
                            y,
                            constants[0],
                            (byte) (this.facing == 0 ? constants[2] : constants[0]));
                    } else if (this.aniAniTgl == constants[0] && this.aniAniPrevState >= 0) {
                        Animation2.spawn(
                            this.aniAniPrevState,
                            x,
                            y,
                            (byte) constants[0],
                            (short) constants[2],
                            this.facing == 0 ? constants[2] : constants[0]);
                    }
                }

                this.currentFrame = spriteTypes[this.kind].rawChunks[this.attackAnim][this.frameIndex2];

            }

            // Closes a 1/constants[12] share of the horizontal gap per tick, only for moving types
            // that are falling and grounded and not blocked. Integer division leaves a gap smaller
            // than the divisor unclosed.
            if (spriteTypes[this.kind].flags != 0 && !this.blocked && this.falling && this.grounded) {
                this.posX += (x - this.posX) / constants[12];
            }

            // Leash: moving more than the type's range from the origin on either side ends the
            // approach and starts the walk back.
            if (this.posX > this.originX + spriteTypes[this.kind].kind) {
                this.movePhase = constants[0];
            }

            if (this.posX < this.originX - spriteTypes[this.kind].kind) {
                this.movePhase = constants[0];
            }

        } else if (this.movePhase == constants[0]) {
            // The walk back needs all three status flags clear and closes a 1/constants[45] share
            // of the gap on both axes each tick.
            if (spriteTypes[this.kind].flags != 0 && !this.blocked && !this.falling && !this.grounded) {
                this.posX += (this.originX - this.posX) / constants[45];
                this.posY += (this.originY - this.posY) / constants[45];
            }

            // Arriving within constants[17] on both axes ends the run in state constants[18] with
            // counters reset.
            if (TrigTable.absValue(this.originX - this.posX) < constants[17]
                && TrigTable.absValue(this.originY - this.posY) < constants[17]) {
                this.state = constants[18];
                this.frameIndex2 = constants[1];
                this.movePhase = constants[1];
                this.animDelay = constants[1];
            }
        }

    }

    /**
     * Scans every creature in Assets.creatures and keeps the last one whose state is neither 0 nor
     * constants[0], whose hp is positive and whose spawnIndex differs from constants[12]. A
     * non-aggressive result is registered with Task. Returns null when nothing matches.
     */
    public static Creature findTarget() {
        Creature target = null;

        for (int i = constants[1]; i < Assets.creatures.size(); ++i) {
            if (((Creature) Assets.creatures.elementAt(i)).state != 0
                && ((Creature) Assets.creatures.elementAt(i)).state != constants[0] &&
                ((Creature) Assets.creatures.elementAt(i)).hp > 0 && ((Creature) Assets.creatures.elementAt(i)).spawnIndex != constants[12]) {
                target = (Creature) Assets.creatures.elementAt(i);
            }
        }

        if (target != null && !target.aggressive && target.spawnIndex != constants[12]) {
            Task.register(target);
        }

        return target;
    }

    /**
     * Starts an attack on the given unit: stores it as home with the pending-hit flag, resets both
     * counters, enters state constants[12] and picks a starting frame index by kind group. Some
     * kinds start from getStepOffset of the current frame counter. animFrame is set to
     * constants[1], and the attack code aims at home when animFrame is 0.
     */
    public final void setMotion(Unit motion) {
        this.active = constants[0] != 0;
        this.home = motion;
        this.movePhase = constants[1];
        this.animDelay = constants[1];
        this.state = constants[12];
        if (this.kind == constants[19] || this.kind == constants[20]) {
            this.frameIndex2 = constants[1];
        } else if (this.kind != constants[3] && this.kind != constants[21] && this.kind != constants[6] && this.kind != constants[4]) {
            if (this.kind != constants[107] && this.kind != constants[108] && this.kind != constants[109] && this.kind != constants[110]) {
                if (this.kind == constants[5]) {
                    this.frameIndex2 = constants[46];
                } else if (this.kind != constants[25] && this.kind != constants[27] && this.kind != constants[28] && this.kind != constants[30] && this.kind != constants[29]) {
                    if (this.kind == constants[26] || this.kind == constants[33] || this.kind == constants[41]) {
                        this.frameIndex2 = constants[45];
                    } else if (this.kind != constants[40] && this.kind != constants[3] && this.kind != constants[5] && this.kind != constants[21] && this.kind != constants[4] && this.kind != constants[42]) {
                        this.frameIndex2 = constants[1];
                    } else {
                        this.frameIndex2 = this.getStepOffset(MainCanvas.frameCounter);
                    }
                } else {
                    this.frameIndex2 = constants[12];
                }
            } else {
                this.frameIndex2 = constants[18];
            }
        } else {
            this.frameIndex2 = constants[44];
        }

        this.animFrame = constants[1];
    }

  public int offsetX;

  /**
   * Renders one frame. It skips creatures canPlace rejects, applies the bob and measures the size
   * on demand. It then draws the body by one of three paths: the hit shrink for two kinds,
   * composed tiles for aggressive creatures, or the whole image. After that come the health bar,
   * when this creature is the local player's deathEffect, then the label, marker and status icons.
   * The body sits in a try block, so a failure there skips renderAllOffset but not the overlays
   * below.
   */
  public final void draw(ScaledGraphics g) {
    // never true, has no effect
    if (debugFlag != debugFlag) {
    }
    if (!canPlace()) return;
    int drawY = posY;
    // Four kinds step frameIndex through Unit.modelBase on every draw, wrapping to constants[1]
    // past the end, so their bob runs at the frame rate whether or not they move.
    if (kind == constants[114]
        || kind == constants[115]
        || kind == constants[116]
        || kind == constants[117]) {
      frameIndex += constants[0];
      if (frameIndex > Unit.modelBase.length - constants[0]) frameIndex = (byte) constants[1];
    }
    // A negative frameIndex leaves drawY at posY.
    if (frameIndex >= 0) drawY += Unit.modelBase[frameIndex];
    GameData sprite = spriteTypes[kind];
    // Sizes are read from image 0 once, while still 0; aggressive creatures reset them to
    // constants[63] on every draw.
    if (!aggressive) {
      if (halfWidth == 0)
        halfWidth = ScaledGraphics.getImageWidth(sprite.images[constants[1]]);
      if (halfHeight == 0)
        halfHeight = ScaledGraphics.getImageHeight(sprite.images[constants[1]]);
    } else {
      halfWidth = constants[63];
      halfHeight = constants[63];
    }
    // renderAll draws before the body and renderAllOffset after it, both at the bobbed position.
    renderAll(g, posX, drawY, constants[1]);
    try {
      // Positive facing draws unflipped; otherwise the transform is constants[18]. Kind
      // constants[119] never flips.
      int flip = facing > 0 ? constants[1] : constants[18];
      if (kind == constants[119]) flip = constants[1];
      // Hit shrink for kinds constants[13] and constants[14] in state constants[0], timed from
      // lastHitTime: the full image under 400 ms, constants[12]/constants[17] of its height under
      // 800 ms, 1/constants[12] of it under 1200 ms, and no body after that. At 600 ms, for
      // example, the middle branch draws the cut image.
      if ((kind == constants[13] || kind == constants[14]) && state == constants[0]) {
        long time;
        if ((time = System.currentTimeMillis()) - lastHitTime < 400L)
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]),
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        else if (time - lastHitTime < 800L)
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              constants[12]
                  * ScaledGraphics.getImageHeight(sprite.images[currentFrame])
                  / constants[17],
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        else if (time - lastHitTime < 1200L)
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]) / constants[12],
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        // An overlay frame chosen by frameCounter modulo constants[8] is drawn on top in three
        // bands; remainders at or above constants[44] draw no overlay.
        if (MainCanvas.frameCounter % constants[8] < constants[18])
          SpriteCache.drawFrameSimple(
              g, constants[120], posX, drawY, constants[1], LookupTables.offsetA);
        else if (MainCanvas.frameCounter % constants[8] < constants[45])
          SpriteCache.drawFrameSimple(
              g, constants[121], posX, drawY, constants[1], LookupTables.offsetA);
        else if (MainCanvas.frameCounter % constants[8] < constants[44])
          SpriteCache.drawFrameSimple(
              g, constants[122], posX, drawY, constants[1], LookupTables.offsetA);
      } else if (aggressive) {
        if (getBehavior().frames != null) {
          // Kinds below constants[113] draw every tile straight from its cell rectangle, without
          // clamping or tileMeta filtering. Non-positive facing mirrors by subtracting the offset
          // and switches the anchor from constants[52] to constants[47]. Tiles sit constants[0]
          // higher than the bobbed position.
          if (kind < constants[113]) {
            MapData f = getBehavior().frames[currentFrame];
            for (int i = constants[1]; i < f.spriteY.length; i++) {
              Cell cell = getBehavior().sprites[f.tileIds[i]];
              if (facing > 0)
                g.drawRegion(
                    getBehavior().images[constants[1]],
                    cell.posX,
                    cell.posY,
                    cell.speedX,
                    cell.facing,
                    constants[1],
                    posX + f.spriteY[i],
                    drawY + f.spriteX[i] - constants[0],
                    constants[52]);
              else
                g.drawRegion(
                    getBehavior().images[constants[1]],
                    cell.posX,
                    cell.posY,
                    cell.speedX,
                    cell.facing,
                    constants[18],
                    posX - f.spriteY[i],
                    drawY + f.spriteX[i] - constants[0],
                    constants[47]);
            }
          } else {
            try {
              // Larger kinds repeat drawAnimated's work inline, advancing the palette and drawing
              // the nonzero-tileMeta tiles, but with facing-based mirroring and at posY, so the
              // bob does not apply. drawTiles then draws the tileMeta 0 tiles on top.
              if (MainCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
                if (bodyHeight > getBehavior().palette.length - constants[0])
                  bodyHeight = constants[1];
                currentFrame = getBehavior().palette[bodyHeight];
              }
              MapData f = getBehavior().frames[currentFrame];
              for (int i = constants[1]; i < f.spriteY.length; i++) {
                if (f.tileMeta[i] == 0) continue;
                Cell cell = getBehavior().sprites[f.tileIds[i]];
                int sprX = cell.posX;
                int sprY = cell.posY;
                int width = cell.speedX;
                int sprHeight = cell.facing;
                int drawX = f.spriteY[i];
                short drawY1 = f.spriteX[i];
                if (sprX > getBehavior().images[constants[1]].getWidth()) sprX = constants[1];
                if (sprY > getBehavior().images[constants[1]].getHeight()) sprY = constants[1];
                if (sprX + width > getBehavior().images[constants[1]].getWidth())
                  width = getBehavior().images[constants[1]].getWidth() - sprX;
                if (sprY + sprHeight > getBehavior().images[constants[1]].getHeight())
                  sprHeight = getBehavior().images[constants[1]].getHeight() - sprY;
                // Same transform rule as drawTiles, written the other way round: tileAttrs other
                // than constants[0] give no mirror.
                int cellType = f.tileAttrs[i] != constants[0] ? constants[1] : constants[18];
                if (facing == constants[0]) {
                  if (cellType == constants[18]) {
                    cellType = constants[1];
                    drawX = -(drawX + width);
                  } else {
                    cellType = constants[18];
                    drawX = -(drawX + width);
                  }
                }
                g.drawRegion(
                    getBehavior().images[constants[1]],
                    sprX,
                    sprY,
                    width,
                    sprHeight,
                    cellType,
                    posX + drawX,
                    posY + drawY1,
                    constants[1]);
              }
            } catch (Exception e) {
            }
            drawTiles(g);
          }
        }
      } else {
        // Whole-image path: the frame image is drawn in full with the facing flip and anchor
        // LookupTables.offsetA.
        if (kind == constants[3] && state != constants[8])
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]),
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        else
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]),
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
      }
      renderAllOffset(g, posX, drawY, constants[1]);
    } catch (Exception e) {
    }
    int eY = drawY;
    // The bar and the sizing below apply only to the creature the local player's deathEffect
    // points at, and only when it is not in state constants[0]; other creatures fall through to
    // the label-only branch.
    if (Unit.getLocalPlayer().deathEffect != null
        && Unit.getLocalPlayer().deathEffect.equals(this)
        && state != constants[0]) {
      if (aggressive) {
        // Percentage computed in long arithmetic, so hp times 100 cannot overflow int. hp 30 of
        // maxHp 120 gives 25; hp 150 with maxHp 120 uses 150 as the maximum and gives 100.
        int maxHp = this.maxHp < hp ? hp : this.maxHp;
        int mHp = (int) (hp * 100L / maxHp);
        int maxWidth = halfWidth;
        int h = constants[45];
        // Inside this branch aggressive holds, so the bar is always widened by
        // halfWidth/constants[18] and made constants[44] tall.
        if (offsetY == constants[0]
            || offsetY == constants[18]
            || offsetY == constants[12]
            || aggressive) {
          maxWidth += halfWidth / constants[18];
          h = constants[44];
        }
        // Adds two units of margin; the fill width is then maxWidth times the percentage over
        // constants[9], floored at constants[18] so even a tiny percentage draws a sliver.
        maxWidth += 2;
        int health = (maxWidth * mHp) / constants[9];
        health = health < constants[18] ? constants[18] : health;
        // These two kinds lift the bar by constants[52].
        if (kind == constants[73] || kind == constants[79]) eY -= constants[52];
        // These two kinds show a sprite frame instead of the drawn bar.
        if (kind == constants[57] || kind == constants[85])
          SpriteCache.drawFrameSimple(
              g, constants[124], posX, eY - halfHeight, constants[1], constants[125]);
        else {
          // Background in constants[123], fill in the group colour from getStage, then an outline
          // in colour constants[1]. All three share one rectangle starting half its width plus
          // constants[0] left of posX.
          g.setColor(constants[123]);
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
          g.setColor(getStage());
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], health, h);
          g.setColor(constants[1]);
          g.drawRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
        }
      } else {
        int maxHp = this.maxHp < hp ? hp : this.maxHp;
        int mHp = (int) (hp * 100L / maxHp);
        int maxWidth = halfWidth;
        // Non-aggressive kinds above constants[56] start from halfWidth/constants[18], and the
        // tier widening then adds a share of that reduced width; the aggressive branch instead
        // adds a share of halfWidth.
        if (kind > constants[56]) maxWidth = halfWidth / constants[18];
        int h = constants[45];
        if (offsetY == constants[0]
            || offsetY == constants[18]
            || offsetY == constants[12]
            || aggressive) {
          maxWidth += maxWidth / constants[18];
          h = constants[44];
        }
        maxWidth += 2;
        int health = (maxWidth * mHp) / constants[9];
        health = health < constants[18] ? constants[18] : health;
        if (kind == constants[73] || kind == constants[79]) eY -= constants[52];
        if (kind == constants[57] || kind == constants[85])
          SpriteCache.drawFrameSimple(
              g, constants[124], posX, eY - halfHeight, constants[1], constants[125]);
        else {
          g.setColor(constants[123]);
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
          g.setColor(getStage());
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], health, h);
          g.setColor(constants[1]);
          g.drawRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
        }
      }
      // Label tiers: offsetY constants[0] and constants[18] use the jumbo font, constants[12] uses
      // the header font, and other positive values draw no text. Text and marker sit
      // constants[126] and constants[128] above the top because the bar is shown.
      if (offsetY > 0) {
        if (offsetY == constants[0])
          BitmapFont.fontJumbo.drawTextShadow(
              g,
              StringTable.labels[offsetY],
              posX,
              eY - halfHeight - constants[126],
              constants[18],
              BitmapFont.fontKeys);
        else if (offsetY == constants[18])
          BitmapFont.fontJumbo.drawTextShadow(
              g,
              StringTable.labels[offsetY],
              posX,
              eY - halfHeight - constants[126],
              constants[18],
              BitmapFont.fontKeys);
        else if (offsetY == constants[12])
          BitmapFont.fontHeader.drawTextShadow(
              g,
              StringTable.labels[offsetY],
              posX,
              eY - halfHeight - constants[126],
              constants[18],
              BitmapFont.fontKeys);
        if (hasMarker)
          SpriteCache.drawFrameSimple(
              g, constants[127], posX, eY - halfHeight - constants[128], constants[1], constants[125]);
      } else if (hasMarker)
        SpriteCache.drawFrameSimple(
            g, constants[127], posX, eY - halfHeight - constants[53], constants[1], constants[125]);
    } else if (offsetY > 0) {
      // Without a bar the same labels sit lower, constants[52] above the top, with the marker at
      // constants[129]; a marker alone sits constants[17] above the top.
      if (offsetY == constants[0])
        BitmapFont.fontJumbo.drawTextShadow(
            g,
            StringTable.labels[offsetY],
            posX,
            drawY - halfHeight - constants[52],
            constants[18],
            BitmapFont.fontKeys);
      else if (offsetY == constants[18])
        BitmapFont.fontJumbo.drawTextShadow(
            g,
            StringTable.labels[offsetY],
            posX,
            drawY - halfHeight - constants[52],
            constants[18],
            BitmapFont.fontKeys);
      else if (offsetY == constants[12])
        BitmapFont.fontHeader.drawTextShadow(
            g,
            StringTable.labels[offsetY],
            posX,
            drawY - halfHeight - constants[52],
            constants[18],
            BitmapFont.fontKeys);
      if (hasMarker)
        SpriteCache.drawFrameSimple(
            g, constants[127], posX, drawY - halfHeight - constants[129], constants[1], constants[125]);
    } else if (hasMarker)
      SpriteCache.drawFrameSimple(
          g, constants[127], posX, drawY - halfHeight - constants[17], constants[1], constants[125]);
    if (blocked) {
      // Blocked icon alternates two frames by frameCounter modulo constants[18], drawn at mid
      // height.
      if (MainCanvas.frameCounter % constants[18] == 0)
        SpriteCache.drawFrameSimple(
            g, constants[130], posX, drawY - halfHeight / constants[18], constants[1], constants[12]);
      else
        SpriteCache.drawFrameSimple(
            g, constants[131], posX, drawY - halfHeight / constants[18], constants[1], constants[12]);
    }
    if (falling) {
      // Falling icon drawn at the bobbed foot position.
      SpriteCache.drawFrameSimple(g, constants[132], posX, drawY, constants[1], constants[125]);
    }
    if (grounded) {
      int phase;
      // Grounded icon: the phase frameCounter modulo constants[44] picks frame constants[135] for
      // phases 0 and constants[0], constants[134] for constants[18] and constants[12],
      // constants[133] for constants[45] and constants[17], and no frame for other phases.
      if ((phase = MainCanvas.frameCounter % constants[44]) != 0 && phase != constants[0]) {
        if (phase != constants[18] && phase != constants[12]) {
          if (phase == constants[45] || phase == constants[17])
            SpriteCache.drawFrameSimple(
                g,
                constants[133],
                posX,
                drawY - halfHeight - constants[17],
                constants[1],
                constants[12]);
        } else
          SpriteCache.drawFrameSimple(
              g,
              constants[134],
              posX,
              drawY - halfHeight - constants[17],
              constants[1],
              constants[12]);
      } else
        SpriteCache.drawFrameSimple(
            g,
            constants[135],
            posX,
            drawY - halfHeight - constants[17],
            constants[1],
            constants[12]);
    }
    if (airborne) {
      int phase;
      // Airborne icon: frameCounter modulo constants[49] walks four positions around the body,
      // upper left, upper right, lower left and right middle, showing frames constants[136] to
      // constants[139] at each; phases without a branch draw nothing.
      if ((phase = MainCanvas.frameCounter % constants[49]) == 0)
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[0])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[18])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[12])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[45])
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[17])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[44])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[46])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[8])
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[16])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[43])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[140])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[54])
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[111])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[118])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[53])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
    }
  }

  /**
   * Sets hp to constants[1] and stamps lastHitTime for the shrink effect. With a lastMotion
   * pending it only sets firstTick, leaving the throw to updateState or updateBehavior. Otherwise
   * it throws at once, away from the current facing, at speed -facing shifted left by
   * constants[18].
   */
  public final void reset() {
    // never true, has no effect
    if (debugFlag != debugFlag) {
    }
    hp = constants[1];
    lastHitTime = System.currentTimeMillis();
    if (lastMotion != null) {
      firstTick = constants[0] != 0;
      return;
    }
    firstTick = constants[0] != 0;
    hp = constants[1];
    state = constants[0];
    movePhase = constants[112];
    animDelay = -facing << constants[18];
    frameStep = constants[1];
  }

    /**
     * Target of an attach call. The attack aims at it when animFrame equals constants[0]; a close
     * strike sets its enabled flag and a far one launches a projectile at it.
     */
    private Item2 owner;
    /**
     * Effect mode: 0 spawns through AnimEffect, constants[0] through Animation2 when the id is not
     * negative.
     */
    private byte aniAniTgl;
    /**
     * Row of rawChunks played during the attack run.
     */
    private byte attackAnim;
    private static String s0;
    private static int passCount;
    /**
     * Configured effect id. A negative value makes case 3 use its built-in attack instead of
     * updateMovement, and constants[2] is mapped to constants[144] before spawning in
     * updateMovement and moveDirectlyToOwner.
     */
    private short aniAniPrevState;

    /**
     * Starts an owner-aimed run: stores the owner, resets both counters, enters state
     * constants[12] and sets animFrame to constants[0]. Unlike setMotion it leaves home, active
     * and frameIndex2 as they were.
     */
    public final void attach(Item2 owner) {
        if (passCount != passCount) {
        }
        this.owner = owner;
        movePhase = constants[1];
        animDelay = constants[1];
        state = constants[12];
        animFrame = constants[0];
    }

    /**
     * Wrapped lookup in frameData for this kind: step 10 on a row of 4 reads position 2. Six kinds
     * always get constants[1]. The modulo runs before that check, so a missing or empty row throws
     * and also yields constants[1].
     */
    private int getGFX(int index) {
        if (passCount != passCount) {
        }
        try {
            int ofs = index % frameData[kind - constants[3]].length;
            if (kind != constants[84] && kind != constants[86] && kind != constants[87] && kind != constants[88]
                    && kind != constants[89] && kind != constants[92]) {
                return frameData[kind - constants[3]][ofs];
            }
            return constants[1];
        } catch (Exception e) {
            return constants[1];
        }
    }

    // Per-type value picked from a short repeating pattern by step
    private int getStepOffset(int step) {
        if (passCount != passCount) {
        }
        // Remainders 0 to 4 pick from a per-kind list; other remainders, negative steps and
        // unlisted kinds fall through to constants[1]. The lists for constants[3] and constants[6]
        // match, as do those for constants[4] and constants[5].
        int i1 = step % constants[17];
        // Kind constants[24] lists only four cases, so remainder 4 yields constants[1].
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

    private static void initStrings() {
        if (passCount != passCount) {
        }
        s0 = decodeString(new byte[]{});
    }

    // Moves toward the current target and plays the hit effect once it is reached
    private void moveDirectlyToOwner() {
        if (passCount != passCount) {
        }
        // A parent target: aggressive creatures only hold state constants[12] and do not move.
        // Others close a 1/constants[45] share of the gap on each axis per tick and face the
        // parent.
        if (parent != null) {
            if (aggressive) {
                state = constants[12];
            } else {
                int xDelta = parent.posX - posX;
                int yDelta = parent.posY - posY;
                posX += xDelta / constants[45];
                posY += yDelta / constants[45];
                facing = posX >= parent.posX ? constants[1] : constants[0];
                // Arrival means parent state constants[0] or 0, or being within constants[52] on
                // both axes; && binds tighter than ||. The effect plays at the parent's position
                // and parent is cleared, so it plays once.
                if (parent.state == constants[0] || parent.state == 0 || TrigTable.absValue(xDelta) < constants[52] && TrigTable.absValue(yDelta) < constants[52]) {
                    if (aniAniTgl == 0) {
                        AnimEffect.spawnPositioned(aniAniPrevState == constants[2] ? constants[144] : (int) aniAniPrevState, parent.posX, parent.posY,
                                facing == 0 ? constants[2] : constants[0]);
                    } else if (aniAniTgl == constants[0] && aniAniPrevState >= 0) {
                        Animation2.spawn(aniAniPrevState, parent.posX, parent.posY, (byte) constants[0], (short) constants[2],
                                facing == 0 ? constants[2] : constants[0]);
                    }
                    parent = null;
                }
            }
        }
        // Same walk for the anchor, except arrival also accepts anchor states constants[17] and
        // constants[118], and an aggressive creature returns straight away.
        if (anchor != null) {
            if (aggressive) {
                state = constants[12];
                return;
            }
            int xDelta = anchor.posX - posX;
            int yDelta = anchor.posY - posY;
            posX += xDelta / constants[45];
            posY += yDelta / constants[45];
            facing = posX >= anchor.posX ? constants[1] : constants[0];
            if (anchor.state == constants[17] || anchor.state == constants[118]
                    || TrigTable.absValue(xDelta) < constants[52] && TrigTable.absValue(yDelta) < constants[52]) {
                if (aniAniTgl == 0) {
                    AnimEffect.spawnPositioned(aniAniPrevState == constants[2] ? constants[144] : (int) aniAniPrevState, anchor.posX, anchor.posY,
                            facing == 0 ? constants[2] : constants[0]);
                } else if (aniAniTgl == constants[0] && aniAniPrevState >= 0) {
                    Animation2.spawn(aniAniPrevState, anchor.posX, anchor.posY, (byte) constants[0], (short) constants[2],
                            facing == 0 ? constants[2] : constants[0]);
                }
                anchor = null;
            }
        }
    }

    /**
     * Checks Unit.current(): returns the constants[1] flag when it has hit points and is in
     * neither state constants[118] nor constants[17], and the constants[0] flag otherwise.
     */
    protected static boolean isPlayerAlive() {
        if (passCount != passCount) {
        }
        if (Unit.current().hitPoints > 0 && Unit.current().state != constants[118] && Unit.current().state != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Searches Assets.creatureList, not Assets.creatures, from the end, skipping null entries, and
     * returns the most recently added creature whose phase equals uid, or null. phase is a short,
     * so uids outside short range never match.
     */
    public static Creature findByUid(int uid) {
        if (passCount != passCount) {
        }
        for (int i = Assets.creatureList.size() - constants[0]; i >= 0; i--) {
            Creature creature;
            if ((creature = (Creature) Assets.creatureList.elementAt(i)) != null && creature.phase == uid) {
                return creature;
            }
        }
        return null;
    }

    /**
     * Configures the effect and rawChunks row for later attack runs. Call it before setMotion or
     * attach, because the run reads these values on every tick.
     */
    public final void setAttackEffect(short effectId, byte animIndex, byte effectKind) {
        if (passCount != passCount) {
        }
        aniAniPrevState = effectId;
        attackAnim = animIndex;
        this.aniAniTgl = effectKind;
    }

    /**
     * Spawns one skill effect chosen by kind. Most kinds aim at Unit.current(); kinds
     * constants[81], constants[82] and constants[55] aim at home; constants[73] and constants[74]
     * use mode constants[18]. Unlisted kinds spawn nothing.
     */
    public final void playSkillEffect() {
        if (passCount != passCount) {
        }
        if (kind == constants[64]) {
            AnimEffect.spawnWithTarget(constants[96], Unit.current(), constants[0]);
            return;
        }
        if (kind == constants[61]) {
            AnimEffect.spawnWithTarget(constants[62], Unit.current(), constants[0]);
            return;
        }
        if (kind == constants[68]) {
            AnimEffect.spawnWithTarget(constants[70], Unit.current(), constants[0]);
            return;
        }
        if (kind == constants[71]) {
            AnimEffect.spawnWithTarget(constants[72], Unit.current(), constants[0]);
            return;
        }
        if (kind != constants[73] && kind != constants[74]) {
            if (kind == constants[75] || kind == constants[76]) {
                AnimEffect.spawnWithTarget(constants[104], Unit.current(), constants[0]);
                return;
            }
            if (kind == constants[77] || kind == constants[78]) {
                AnimEffect.spawnWithTarget(constants[104], Unit.current(), constants[0]);
                return;
            }
            if (kind == constants[79]) {
                AnimEffect.spawnWithTarget(constants[99], Unit.current(), constants[0]);
                return;
            }
            if (kind == constants[81] || kind == constants[82]) {
                AnimEffect.spawnWithTarget(constants[103], this.home, constants[0]);
                return;
            }
            if (kind == constants[55]) {
                AnimEffect.spawnWithTarget(constants[145], this.home, constants[0]);
                return;
            }
            if (kind == constants[55]) {
                AnimEffect.spawnWithTarget(constants[146], this.home, constants[0]);
                return;
            }
        } else {
            AnimEffect.spawnWithTarget(constants[105], Unit.current(), constants[18]);
        }
    }

    /**
     * Returns spriteTypes[kind] directly, so it is null for a kind whose type is not loaded.
     */
    public final GameData getBehavior() {
        if (passCount != passCount) {
        }
        return spriteTypes[kind];
    }

    /**
     * Only stores the target; moveDirectlyToOwner does the walking on later ticks.
     */
    public final void setTarget(Creature parent) {
        if (passCount != passCount) {
        }
        this.parent = parent;
    }

    /**
     * Wrapped frameData2 lookup with no kind exceptions, used to pick the frame after the
     * out-of-bounds reset in the thrown case.
     */
    private int getBaseOffset(int index) {
        if (passCount != passCount) {
        }
        try {
            int ofs = index % Creature.frameData2[kind - constants[3]].length;
            return Creature.frameData2[kind - constants[3]][ofs];
        } catch (Exception e) {
            return constants[1];
        }
    }

    // Phase 0 plays the attack against the target, phase 1 walks back to the home position
    private void updateAttack() {
        if (passCount != passCount) {
        }
        // Unlike updateMovement this aims only at home, so home must be set. Facing follows the
        // target only for types with a positive count, and the effect fires constants[0] positions
        // before the row's end.
        if (movePhase == 0) {
            int targetX = this.home.posX;
            int targetY = this.home.posY;
            animFrame = attackAnim;
            if (spriteTypes[kind].count > 0) {
                facing = posX >= targetX ? constants[1] : constants[0];
            }
            if (aggressive) {
                frameIndex2 += constants[0];
                if (frameIndex2 >= spriteTypes[kind].rawChunks[animFrame].length) {
                    frameIndex2 = constants[1];
                    state = constants[18];
                    parent = null;
                    anchor = null;
                    movePhase = constants[1];
                    animDelay = constants[1];
                }
                if (frameIndex2 == spriteTypes[kind].rawChunks[animFrame].length - constants[0]) {
                    if (aniAniTgl == 0) {
                        AnimEffect.spawnWithDirection(aniAniPrevState, targetX, targetY, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (aniAniTgl == constants[0] && aniAniPrevState >= 0) {
                        Animation2.spawn(aniAniPrevState, targetX, targetY, (byte) constants[0], (short) constants[2],
                                facing == 0 ? constants[2] : constants[0]);
                    }
                }
                currentFrame = spriteTypes[kind].rawChunks[attackAnim][frameIndex2];
            } else {
                // Non-aggressive creatures spawn the effect on each call during phase 0, with the
                // raw id and no remapping.
                AnimEffect.spawnWithDirection(aniAniPrevState, targetX, targetY, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
            }
            if (spriteTypes[kind].flags != 0 && !blocked && falling && grounded) {
                posX += (targetX - posX) / constants[12];
            }
            // Leash check as in updateMovement; either side switches to phase constants[0].
            if (posX > originX + spriteTypes[kind].kind) {
                movePhase = constants[0];
            }
            if (posX < originX - spriteTypes[kind].kind) {
                movePhase = constants[0];
                return;
            }
            return;
        }
        if (movePhase == constants[0]) {
            if (spriteTypes[kind].flags != 0 && !blocked && !falling && !grounded) {
                posX += (originX - posX) / constants[45];
                posY += (originY - posY) / constants[45];
            }
            if (TrigTable.absValue(originX - posX) < constants[17] && TrigTable.absValue(originY - posY) < constants[17]) {
                state = constants[18];
                frameIndex2 = constants[1];
                movePhase = constants[1];
                animDelay = constants[1];
            }
        }
    }

    public Unit home2;
    /**
     * When set, its board level decides how the thrown speed changes; otherwise the local player's
     * board is used.
     */
    public static Unit trackedUnit;
    public static SyncVector sharedVector;

    /**
     * Per-tick update. It runs only when the sprite type and, for non-aggressive creatures, the
     * current frame image are loaded, and the state is nonzero. It then settles a pending hit,
     * forces state constants[0] at zero hit points and runs the state case. Finally it walks
     * toward any parent or anchor, removes a dying creature at zero hp and reports state changes.
     */
    public final void updateBehavior2() {
        if (guard != guard) {
        }
        int ready;
        // ready repeats canPlace's type and image checks, without the screen bounds.
        if (spriteTypes[this.kind] == null) {
            ready = constants[1];
        } else if (spriteTypes[this.kind].images == null) {
            ready = constants[1];
        } else if (!this.aggressive) {
            if (this.currentFrame >= spriteTypes[this.kind].images.length) {
                ready = constants[1];
            } else if (spriteTypes[this.kind].images[this.currentFrame] == null) {
                ready = constants[1];
            } else {
                ready = this.state != 0 ? constants[0] : constants[1];
            }
        } else {
            ready = this.state != 0 ? constants[0] : constants[1];
        }
        if (ready != 0) {
            // Kinds constants[3] to constants[5] are parked in state constants[8] whenever they
            // have no home.
            if (this.home == null && (this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[5])) {
                this.state = constants[8];
            }
            // Work continues only if history exists or the type's range field is 0.
            if (this.history != null || spriteTypes[this.kind].kind == 0) {
                // Deferred hit: once the state has left constants[12], a still-pending hit lands
                // on home once, and both home and the flag are cleared.
                if (this.state != constants[12] && this.active) {
                    if (this.home != null) {
                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                        this.home = null;
                    }
                    this.active = constants[1] != 0;
                }
                // A creature at 0 or fewer hp goes to state constants[0], except one whose phase
                // equals constants[2].
                if (this.hp <= 0 && this.phase != constants[2]) this.state = constants[0];
                // Case labels are literals while states are assigned from the table, so a case
                // runs only when the stored value equals its label.
                switch (this.state) {
                    case 1:
                        // Thrown case: status flags are cleared first; then the creature flies
                        // with growing vertical speed and horizontal speed animDelay until it
                        // leaves the world box or bounces off a flagged tile.
                        this.hasMarker = constants[1] != 0;
                        this.blocked = constants[1] != 0;
                        this.airborne = constants[1] != 0;
                        this.falling = constants[1] != 0;
                        this.grounded = constants[1] != 0;
                        // These two kinds only wait out the shrink: 1200 ms after lastHitTime they
                        // move to state constants[1] without flying.
                        if (this.kind == constants[13] || this.kind == constants[14]) {
                            if(System.currentTimeMillis() - this.lastHitTime > 1200) {
                                this.state = constants[1];
                            }
                            break;
                        }
                        // Vertical speed grows by constants[0] each tick and is added to posY,
                        // giving an accelerating arc: from speed m the next drops are m plus one,
                        // two, three steps of constants[0].
                        this.movePhase += constants[0];
                        this.posY += this.movePhase;
                        if (trackedUnit != null) {
                            if (trackedUnit.board != null) {
                                // On boards above level constants[15], animDelay changes by
                                // constants[17] every constants[16]-th frame; on lower boards it
                                // changes by constants[0] every constants[18]-th frame. Values
                                // above constants[0] and below constants[2] move in opposite
                                // directions, and a value inside that band is left alone.
                                if (trackedUnit.board.config.level > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay += constants[17];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay -= constants[17];
                                        }
                                    }
                                } else {
                                    if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay -= constants[0];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay += constants[0];
                                        }
                                    }
                                }
                            }
                        } else if (Unit.getLocalPlayer() != null) {
                            if (Unit.getLocalPlayer().board != null) {
                                if (Unit.getLocalPlayer().board.config.level > constants[15]) {
                                    if (MainCanvas.frameCounter % constants[16] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay += constants[17];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay -= constants[17];
                                        }
                                    }
                                } else {
                                    if (MainCanvas.frameCounter % constants[18] == 0) {
                                        if (this.animDelay > constants[0]) {
                                            this.animDelay -= constants[0];
                                        } else if (this.animDelay < constants[2]) {
                                            this.animDelay += constants[0];
                                        }
                                    }
                                }
                            }
                        }
                        this.posX += this.animDelay;
                        // Flight frame by kind group; unlisted kinds use constants[43] when
                        // aggressive and constants[18] otherwise.
                        if (this.kind == constants[19] || this.kind == constants[20]) {
                            this.currentFrame = constants[44];
                        }
                        else if (this.kind == constants[3] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4] || this.kind == constants[22] || this.kind == constants[23]) {
                            this.currentFrame = constants[46];
                        }
                        else if (this.kind == constants[24] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[27] || this.kind == constants[28] || this.kind == constants[29] || this.kind == constants[30]) {
                            this.currentFrame = constants[45];
                        }
                        else if (this.kind == constants[31] || this.kind == constants[32]) {
                            this.currentFrame = constants[44];
                        }
                        else if (this.kind == constants[5]) {
                            this.currentFrame = constants[8];
                        }
                        else if (this.kind == constants[33] || this.kind == constants[34] || this.kind == constants[35] || this.kind == constants[36] || this.kind == constants[37] || this.kind == constants[38] || this.kind == constants[39]) {
                            this.currentFrame = constants[12];
                        }
                        else if (this.kind == constants[40]) {
                            this.currentFrame = constants[16];
                        }
                        else if (this.kind == constants[41]) {
                            this.currentFrame = constants[17];
                        }
                        else if (this.kind == constants[42]) {
                            this.currentFrame = constants[43];
                        } else{
                            if(this.aggressive){
                                this.currentFrame = constants[43];
                            }else {
                                this.currentFrame = constants[18];
                            }
                        }
                        // Leaving the world box, scaled by constants[47], resets the creature:
                        // speeds cleared, position set to (constants[1], constants[1]), hp
                        // refilled from the type's size, state constants[1] and a fresh frame. The
                        // return skips following, removal and state sync for this tick.
                        if (this.posY > Assets.worldMaxY * constants[47] || this.posX < Assets.worldMinX * constants[47] || this.posX > Assets.worldMaxX * constants[47]) {
                            this.movePhase = constants[1];
                            this.animDelay = constants[1];
                            this.posX = this.posY = constants[1];
                            this.hp = getBehavior().size;
                            this.state = constants[1];
                            if (this.kind < constants[3]) {
                                this.currentFrame = constants[1];
                            } else {
                                this.currentFrame = getBaseOffset(MainCanvas.frameCounter);
                            }
                            this.idleTimer = constants[1];
                            return;
                        }
                        // Bounce: when tile flag bit constants[18] is set at the position and no
                        // cooldown runs, the vertical speed flips, or becomes constants[48] when
                        // above constants[45], and the cooldown starts at constants[49].
                        if (this.frameStep == 0 && (TileMap.tileAt2(this.posX, this.posY) & constants[18]) == constants[18]) {
                            this.movePhase = this.movePhase > constants[45] ? constants[48] : -this.movePhase;
                            this.frameStep = constants[49];
                        }
                        if (this.frameStep > 0) {
                            this.frameStep -= constants[0];
                        }
                        break;
                    case 2:
                        // Idle case: the countdown is cleared, then the creature waits a staggered
                        // number of ticks before going on to state constants[17].
                        this.idleTimer = constants[1];
                        // Aggressive large kinds animate through the palette, one step every
                        // constants[18]-th frame. They leave once movePhase exceeds constants[43]
                        // plus phase modulo constants[43] and the clock has passed lastActionTime
                        // plus seed. The phase term staggers creatures: phases 7 and 8 get
                        // thresholds one apart when constants[43] exceeds 8.
                        if (this.aggressive && this.kind > constants[20]) {
                            if (spriteTypes[this.kind].palette != null) {
                                this.movePhase += constants[0];
                                if (MainCanvas.frameCounter % constants[18] == 0) {
                                    this.frameIndex2 += constants[0];
                                }
                                if (this.frameIndex2 >= spriteTypes[this.kind].palette.length) {
                                    this.frameIndex2 = constants[1];
                                }
                                this.currentFrame = spriteTypes[this.kind].palette[this.frameIndex2];
                                if (this.movePhase > (constants[43] + this.phase % constants[43])) {
                                    if (System.currentTimeMillis() - (this.lastActionTime + seed) >= 0L) {
                                        this.state = constants[17];
                                        this.movePhase = constants[1];
                                    }
                                }
                            }
                            break;
                        }
                        // For other creatures the movement flags decide. Flags 0 to 3 show a pose
                        // frame per kind group and wait as above. Flags 4 and 5 animate from
                        // tables and leave once movePhase passes phase modulo constants[12].
                        switch (spriteTypes[this.kind].flags) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                if (this.kind == constants[19] || this.kind == constants[20]) {
                                    this.currentFrame = constants[0];
                                } else if (this.kind == constants[31] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4] || this.kind == constants[22] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[32] || this.kind == constants[27]) {
                                    this.currentFrame = constants[0];
                                } else if (this.kind == constants[3] || this.kind == constants[4]) {
                                    this.currentFrame = constants[44];
                                } else if (this.kind == constants[42]) {
                                    this.currentFrame = constants[45];
                                } else {
                                    this.currentFrame = constants[1];
                                }
                                this.movePhase += constants[0];
                                if (this.movePhase > (constants[43] + this.phase % constants[43])) {
                                    if (System.currentTimeMillis() - (this.lastActionTime + seed) >= 0L) {
                                        this.state = constants[17];
                                    }
                                }
                                if (this.aggressive) {
                                    // Aggressive creatures here blink between frames constants[1]
                                    // and constants[0], overriding the pose.
                                    this.currentFrame = MainCanvas.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                                }
                                break;
                            case 4:
                            case 5:
                                if (!this.aggressive) {
                                    if (this.kind < constants[3]) {
                                        this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                                    } else {
                                        this.currentFrame = getGFX(MainCanvas.frameCounter);
                                    }
                                } else {
                                    // The palette position is read here without being advanced.
                                    this.currentFrame = spriteTypes[this.kind].palette[this.frameIndex2];
                                }
                                this.movePhase += constants[0];
                                if (this.movePhase > this.phase % constants[12]) {
                                    this.state = constants[17];
                                }
                        }
                        break;
                    case 3:
                        // Attack case. Without a parent or anchor, it either runs the built-in
                        // attack below, when no effect id is configured, or hands the tick to
                        // updateMovement. With a parent or anchor it runs updateState, while
                        // moveDirectlyToOwner walks to the target after the switch.
                        if (this.parent == null && this.anchor == null) {
                            if (this.aniAniPrevState < 0) {
                                // Aggressive large kinds with attack sequences play rawChunks row
                                // constants[1] near the target (x within constants[51] or y within
                                // constants[43]) and row constants[0] otherwise, one step every
                                // constants[18]-th frame. The end of either row starts the walk
                                // back.
                                if (this.aggressive && this.kind > constants[20]) {
                                    if (spriteTypes[this.kind].rawChunks != null) {
                                        if (this.movePhase == 0) {
                                            int targetX = constants[1];
                                            int targetY = constants[1];
                                            // animFrame 0 aims at home and constants[0] at owner;
                                            // any other value aims at (constants[1],
                                            // constants[1]).
                                            if (this.animFrame == 0) {
                                                targetX = this.home.posX;
                                                targetY = this.home.posY;
                                            } else if (this.animFrame == constants[0]) {
                                                targetX = this.owner.posX;
                                                targetY = this.owner.posY;
                                            }
                                            if (MainCanvas.frameCounter % constants[18] == 0) {
                                                this.frameIndex2 += constants[0];
                                            }
                                            if (TrigTable.absValue(targetX - this.posX) < constants[51] || TrigTable.absValue(targetY - this.posY) < constants[43]) {
                                                if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[1]].length) {
                                                    this.movePhase = constants[0];
                                                    this.frameIndex2 = constants[1];
                                                }
                                                this.currentFrame = spriteTypes[this.kind].rawChunks[constants[1]][this.frameIndex2];
                                            } else {
                                                if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[0]].length) {
                                                    this.movePhase = constants[0];
                                                    this.frameIndex2 = constants[1];
                                                }
                                                this.currentFrame = spriteTypes[this.kind].rawChunks[constants[0]][this.frameIndex2];
                                            }
                                        } else if (this.movePhase == constants[0]) {
                                            if (spriteTypes[this.kind].flags != 0) {
                                                if (!this.blocked && !this.falling && !this.grounded) {
                                                    this.posX += (this.originX - this.posX) / constants[45];
                                                    this.posY += (this.originY - this.posY) / constants[45];
                                                }
                                            }
                                            if (TrigTable.absValue(this.originX - this.posX) < constants[17] && TrigTable.absValue(this.originY - this.posY) < constants[17]) {
                                                this.state = constants[18];
                                                this.frameIndex2 = constants[1];
                                                this.movePhase = constants[1];
                                                this.animDelay = constants[1];
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Pose for the built-in attack by kind group. Some kinds cycle
                                // through getStepOffset; the last fallback alternates frames
                                // depending on whether the type's flags equal constants[17].
                                if (this.kind == constants[19] || this.kind == constants[20]) {
                                    this.currentFrame = constants[44];
                                } else if (this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4]) {
                                    this.currentFrame = constants[44];
                                } else if (this.kind == constants[5]) {
                                    this.currentFrame = constants[46];
                                } else if (this.kind == constants[22] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[32] || this.kind == constants[31] || this.kind == constants[28] || this.kind == constants[29] || this.kind == constants[30] || this.kind == constants[7]) {
                                    this.currentFrame = constants[12];
                                } else if (this.kind == constants[41]) {
                                    this.currentFrame = constants[45];
                                } else if (this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[5] || this.kind == constants[21] || this.kind == constants[4] || this.kind == constants[42]) {
                                    this.currentFrame = getStepOffset(MainCanvas.frameCounter);
                                } else {
                                    this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? spriteTypes[this.kind].flags == constants[17] ? constants[12] : constants[1] : constants[0];
                                }
                                if (this.movePhase == 0) {
                                    int targetX = constants[1];
                                    int targetY = constants[1];
                                    if (this.animFrame == 0) {
                                        targetX = this.home.posX;
                                        targetY = this.home.posY;
                                    } else if (this.animFrame == constants[0]) {
                                        targetX = this.owner.posX;
                                        targetY = this.owner.posY;
                                    }
                                    // Close range (within constants[47] or constants[17]
                                    // horizontally) or a non-moving type switches to the strike
                                    // pose for the kind group.
                                    if (TrigTable.absValue(targetX - this.posX) < constants[47] || TrigTable.absValue(targetX - this.posX) < constants[17] || spriteTypes[this.kind].flags == 0) {
                                        if (this.kind == constants[3] || this.kind == constants[21] || this.kind == constants[6] || this.kind == constants[4]) {
                                            this.currentFrame = constants[44];
                                        } else if (this.kind == constants[5]) {
                                            this.currentFrame = constants[46];
                                        } else if (this.kind == constants[22] || this.kind == constants[25] || this.kind == constants[26] || this.kind == constants[32] || this.kind == constants[31] || this.kind == constants[7]) {
                                            this.currentFrame = constants[12];
                                        } else if (this.kind == constants[40] || this.kind == constants[3] || this.kind == constants[4] || this.kind == constants[42]) {
                                            this.currentFrame = getStepOffset(MainCanvas.frameCounter);
                                        } else {
                                            if (spriteTypes[this.kind].images.length == constants[12]) {
                                                this.currentFrame = constants[1];
                                            } else {
                                                this.currentFrame = constants[12];
                                            }
                                        }
                                    }
                                    if (this.aggressive) {
                                        if (TrigTable.absValue(targetX - this.posX) < constants[51] || TrigTable.absValue(targetX - this.posX) < constants[43] || spriteTypes[this.kind].flags == 0) {
                                            this.currentFrame = spriteTypes[this.kind].images.length == constants[12] ? constants[1] : constants[12];
                                        }
                                    }
                                    // Aggressive creatures step frameIndex2 on every tick here and
                                    // play row constants[1] near the target or row constants[0]
                                    // otherwise, wrapping instead of ending the run.
                                    if (this.aggressive) {
                                        this.frameIndex2 += constants[0];
                                        if (TrigTable.absValue(targetX - this.posX) < constants[51] || TrigTable.absValue(targetY - this.posY) < constants[43]) {
                                            if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[1]].length) {
                                                this.frameIndex2 = constants[1];
                                            }
                                            this.currentFrame = spriteTypes[this.kind].rawChunks[constants[1]][this.frameIndex2];
                                        } else {
                                            if (this.frameIndex2 >= spriteTypes[this.kind].rawChunks[constants[0]].length) {
                                                this.frameIndex2 = constants[1];
                                            }
                                            this.currentFrame = spriteTypes[this.kind].rawChunks[constants[0]][this.frameIndex2];
                                        }
                                    }
                                    // Reaching strike frame constants[12], constants[44] or
                                    // constants[46] resolves the attack this tick by setting phase
                                    // constants[0].
                                    if (this.currentFrame == constants[12] || this.currentFrame == constants[44] || this.currentFrame == constants[46]) {
                                        this.movePhase = constants[0];
                                    }
                                    // Moving types chase horizontally by a 1/constants[12] share
                                    // of the gap when falling and grounded and not blocked.
                                    if (spriteTypes[this.kind].flags != 0) {
                                        if (!this.blocked && this.falling && this.grounded) {
                                            this.posX += (targetX - this.posX) / constants[12];
                                        }
                                    }
                                    if (this.posX > this.originX + spriteTypes[this.kind].kind) {
                                        this.movePhase = constants[0];
                                    }
                                    if (this.posX < this.originX - spriteTypes[this.kind].kind) {
                                        this.movePhase = constants[0];
                                    }
                                    // Types with flags constants[45] or constants[17] also close a
                                    // 1/constants[52] share of the vertical gap unless blocked.
                                    if (spriteTypes[this.kind].flags == constants[45] || spriteTypes[this.kind].flags == constants[17]) {
                                        if (!this.blocked) {
                                            this.posY += (targetY - this.posY) / constants[52];
                                        }
                                    }
                                    // Counts approach ticks; past constants[54] the strike
                                    // resolves even out of range.
                                    this.animDelay += constants[0];
                                    // The strike resolves on any of: aggressive and within
                                    // constants[51] by constants[53]; within constants[54] on both
                                    // axes; timeout; phase already switched; or, for hashes
                                    // constants[55] and constants[56], the frame index reaching
                                    // constants[18] before the end of row constants[1]. Only the
                                    // last alternative checks the tables for null.
                                    if (this.aggressive && TrigTable.absValue(targetX - this.posX) < constants[51] && TrigTable.absValue(targetY - this.posY) < constants[53] || TrigTable.absValue(targetX - this.posX) < constants[54] && TrigTable.absValue(targetY - this.posY) < constants[54] || this.animDelay > constants[54] || this.movePhase == constants[0] || spriteTypes != null && spriteTypes[this.kind].rawChunks != null && this.frameIndex2 == spriteTypes[this.kind].rawChunks[constants[1]].length - constants[18] && (getBehavior().hash == constants[55] || getBehavior().hash == constants[56])) {
                                        this.movePhase = constants[0];
                                        // Home-aimed strike. An aggressive creature in close range
                                        // hits at once and spawns hash-specific effects; a hit
                                        // within constants[47] by constants[53] only applies
                                        // damage; anything else is a ranged attack through effects
                                        // or projectiles.
                                        if (this.animFrame == 0) {
                                            if (this.aggressive && TrigTable.absValue(targetX - this.posX) < constants[51] && TrigTable.absValue(targetY - this.posY) < constants[53]) {
                                                // Damage is applied here directly, so the pending
                                                // flag is cleared, which stops updateBehavior2
                                                // applying a second hit when the state changes.
                                                this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                this.active = constants[1] != 0;
                                                // Hash-specific effects: when the target is to the
                                                // right spawnPositioned is used, otherwise
                                                // spawnWithDirection with direction constants[2]
                                                // gives the mirrored version.
                                                if (getBehavior().hash == constants[20]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[57], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[57], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[19]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[58], this.posX, this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[58], this.posX, this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[59]) {
                                                    AnimEffect.spawnWithTarget(constants[60], this.home, constants[12]);
                                                } else if (getBehavior().hash == constants[61]) {
                                                    // A hit on the local player raises
                                                    // Assets.playerHitFlag. This branch resets
                                                    // playerHitTimer for any target, while later
                                                    // branches reset it only for the local player.
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                    }
                                                    Assets.playerHitTimer = constants[1];
                                                    // Three effects in a row spaced constants[63] apart,
                                                    // at the home's x and the ground line one tile below
                                                    // this creature's origin.
                                                    AnimEffect.spawnPositioned(constants[62], this.home.posX, this.originY + TileMap.tileSize, constants[18]);
                                                    AnimEffect.spawnPositioned(constants[62], this.home.posX - constants[63], this.originY + TileMap.tileSize, constants[18]);
                                                    AnimEffect.spawnPositioned(constants[62], this.home.posX + constants[63], this.originY + TileMap.tileSize, constants[18]);
                                                } else if (getBehavior().hash == constants[64]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[65], this.posX, this.posY - this.halfHeight / constants[18] + constants[17], constants[0]);
                                                    } else {
                                                        AnimEffect.spawnPositioned(constants[66], this.posX, this.posY - this.halfHeight / constants[18] + constants[17], constants[0]);
                                                    }
                                                    // Three effects at the home's mid height, derived
                                                    // from its baseHeight2, spaced constants[63] apart.
                                                    AnimEffect.spawnPositioned(constants[67], this.home.posX, this.home.posY - this.home.baseHeight2 / constants[18], constants[18]);
                                                    AnimEffect.spawnPositioned(constants[67], this.home.posX - constants[63], this.home.posY - this.home.baseHeight2 / constants[18], constants[18]);
                                                    AnimEffect.spawnPositioned(constants[67], this.home.posX + constants[63], this.home.posY - this.home.baseHeight2 / constants[18], constants[18]);
                                                } else if (getBehavior().hash == constants[68]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[69], this.posX + this.halfWidth / constants[18], this.posY - this.halfHeight / constants[18] - constants[17], constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[69], this.posX - this.halfWidth / constants[18], this.posY - this.halfHeight / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.spawnWithTarget(constants[70], this.home, constants[18]);
                                                } else if (getBehavior().hash == constants[71]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    AnimEffect.spawnWithTarget(constants[72], this.home, constants[18]);
                                                } else if (getBehavior().hash == constants[73] || getBehavior().hash == constants[74]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    // A central effect on the target plus four around
                                                    // it: two raised by constants[63] on either side and
                                                    // two level with it, constants[52] out.
                                                    AnimEffect.spawnWithTarget(constants[93], this.home, constants[18]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX - constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX + constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX - constants[52], this.home.posY, constants[18]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX + constants[52], this.home.posY, constants[18]);
                                                } else if (getBehavior().hash == constants[75] || getBehavior().hash == constants[76]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[58], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[58], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.spawnWithDirection(constants[95], this.posX, this.posY, constants[0], (byte) this.facing);
                                                    AnimEffect.spawnWithTarget(constants[72], this.home, constants[0]);
                                                } else if (getBehavior().hash == constants[77] || getBehavior().hash == constants[78]) {
                                                    if (this.home == Unit.getLocalPlayer()) {
                                                        Assets.playerHitFlag = constants[0];
                                                        Assets.playerHitTimer = constants[1];
                                                    }
                                                    AnimEffect.spawnWithTarget(constants[93], this.home, constants[18]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX - constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX + constants[63], this.home.posY - constants[63], constants[0]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX - constants[52], this.home.posY, constants[18]);
                                                    AnimEffect.spawnPositioned(constants[94], this.home.posX + constants[52], this.home.posY, constants[18]);
                                                } else if (getBehavior().hash == constants[79]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[80], this.posX + this.halfWidth / constants[18], this.posY - constants[17], constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[80], this.posX - this.halfWidth / constants[18], this.posY - constants[17], constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.spawnWithTarget(constants[72], this.home, constants[0]);
                                                } else if (getBehavior().hash == constants[81] || getBehavior().hash == constants[82]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[83], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[83], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                    AnimEffect.spawnWithTarget(constants[70], this.home, constants[0]);
                                                } else if (getBehavior().hash == constants[56]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[83], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[83], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[55]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[58], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[58], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[84]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[85], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[85], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[86]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[77], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[77], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[87]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[57], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[57], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[88]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[77], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[77], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[89]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[90], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[91], this.home.posX, this.home.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[90], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                        AnimEffect.spawnPositioned(constants[91], this.home.posX, this.home.posY, constants[2]);
                                                    }
                                                } else if (getBehavior().hash == constants[92]) {
                                                    if (this.home.posX > this.posX) {
                                                        AnimEffect.spawnPositioned(constants[90], this.posX + this.halfWidth / constants[18], this.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[31], this.home.posX, this.home.posY, constants[0]);
                                                    } else {
                                                        AnimEffect.spawnWithDirection(constants[90], this.posX - this.halfWidth / constants[18], this.posY, constants[0], (byte) constants[2]);
                                                        AnimEffect.spawnPositioned(constants[31], this.home.posX, this.home.posY, constants[2]);
                                                    }
                                                }
                                            } else if (TrigTable.absValue(targetX - this.posX) < constants[47] && TrigTable.absValue(targetY - this.posY) < constants[53]) {
                                                this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                this.active = constants[1] != 0;
                                            } else {
                                                // Ranged attack. Aggressive creatures either spawn a
                                                // projectile, for hashes constants[59],
                                                // constants[61], constants[71], constants[77] and
                                                // constants[78], or play a hash-specific effect and
                                                // apply damage at once.
                                                if (this.aggressive) {
                                                    if (getBehavior().hash == constants[20]) {
                                                        if (this.home.posX > this.posX) {
                                                            AnimEffect.spawnPositioned(constants[24], this.home.posX, this.home.posY, constants[0]);
                                                        } else {
                                                            AnimEffect.spawnWithDirection(constants[24], this.home.posX, this.home.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getBehavior().hash == constants[19]) {
                                                        if (this.home.posX > this.posX) {
                                                            AnimEffect.spawnPositioned(constants[4], this.home.posX, this.home.posY, constants[0]);
                                                        } else {
                                                            AnimEffect.spawnWithDirection(constants[4], this.home.posX, this.home.posY, constants[0], (byte) constants[2]);
                                                        }
                                                    } else if (getBehavior().hash == constants[59] || getBehavior().hash == constants[61]) {
                                                        // The projectile starts beside the creature, offset
                                                        // by (facing minus constants[0]) times constants[53]
                                                        // and raised by constants[52]. It receives the
                                                        // damage values and home instead of an applyDamage
                                                        // call here.
                                                        Projectile.spawnFromOwner(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.aggressive, this.offsetY, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                    } else if (getBehavior().hash == constants[64]) {
                                                        AnimEffect.spawnWithTarget(constants[96], this.home, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[68]) {
                                                        if (this.home == Unit.getLocalPlayer()) {
                                                            Assets.playerHitFlag = constants[0];
                                                            Assets.playerHitTimer = constants[1];
                                                        }
                                                        AnimEffect.spawnWithTarget(constants[97], this.home, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[71]) {
                                                        Projectile.spawnFromOwner(this.posX + (this.facing - constants[0]) * constants[98], this.posY - constants[98], this.aggressive, this.offsetY, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                    } else if (getBehavior().hash == constants[73] || getBehavior().hash == constants[74]) {
                                                        if (this.home == Unit.getLocalPlayer()) {
                                                            Assets.playerHitFlag = constants[0];
                                                            Assets.playerHitTimer = constants[1];
                                                        }
                                                        AnimEffect.spawnWithTarget(constants[105], this.home, constants[18]);
                                                        AnimEffect.spawnPositioned(constants[106], this.home.posX - constants[52], this.home.posY, constants[18]);
                                                        AnimEffect.spawnPositioned(constants[106], this.home.posX + constants[52], this.home.posY, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[75] || getBehavior().hash == constants[76]) {
                                                        if (this.home == Unit.getLocalPlayer()) {
                                                            Assets.playerHitFlag = constants[0];
                                                            Assets.playerHitTimer = constants[1];
                                                        }
                                                        AnimEffect.spawnWithTarget(constants[104], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[77] || getBehavior().hash == constants[78]) {
                                                        Projectile.spawnFromOwner(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.aggressive, this.offsetY, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                    } else if (getBehavior().hash == constants[79]) {
                                                        AnimEffect.spawnWithTarget(constants[99], this.home, constants[18]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[81] || getBehavior().hash == constants[82]) {
                                                        AnimEffect.spawnWithTarget(constants[103], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[56]) {
                                                        // Three copies of one effect: constants[17] to each
                                                        // side of the target and one attached to it.
                                                        AnimEffect.spawnPositioned(constants[93], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[93], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[93], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[55]) {
                                                        AnimEffect.spawnPositioned(constants[100], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[100], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[100], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[84]) {
                                                        AnimEffect.spawnPositioned(constants[57], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[57], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[57], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[86]) {
                                                        AnimEffect.spawnPositioned(constants[85], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[85], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[85], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[87]) {
                                                        AnimEffect.spawnPositioned(constants[77], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[77], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[77], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[88]) {
                                                        AnimEffect.spawnPositioned(constants[58], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[58], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[58], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[89]) {
                                                        AnimEffect.spawnPositioned(constants[101], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[101], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[101], this.home, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[91], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    } else if (getBehavior().hash == constants[92]) {
                                                        AnimEffect.spawnPositioned(constants[102], this.home.posX + constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnPositioned(constants[102], this.home.posX - constants[17], this.home.posY, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[102], this.home, constants[0]);
                                                        AnimEffect.spawnWithTarget(constants[31], this.home, constants[0]);
                                                        this.active = constants[1] != 0;
                                                        this.home.applyDamage(this.attackX, this.attackY, this.aggressive, getBehavior().hash);
                                                    }
                                                } else {
                                                    // Non-aggressive ranged attack: a projectile from
                                                    // constants[17] left of the creature, with its
                                                    // height shifted by facing times constants[43],
                                                    // carrying spawnIndex as its fourth argument.
                                                    Projectile.spawnFromOwner(this.posX - constants[17], this.posY + this.facing * constants[43], this.aggressive, this.spawnIndex, getBehavior().hash, this.attackX, this.attackY, this.home);
                                                }
                                                // Clears the pending flag after any ranged attack,
                                                // so updateBehavior2 does not add a hit when the
                                                // state changes.
                                                this.active = constants[1] != 0;
                                            }
                                        } else if (this.animFrame == constants[0]) {
                                            if (TrigTable.absValue(targetX - this.posX) < constants[47] && TrigTable.absValue(targetY - this.posY) < constants[53]) {
                                                this.owner.enabled = constants[0] != 0;
                                            } else if (this.aggressive) {
                                                Projectile.launch(this.posX - constants[17], this.posY + this.facing * constants[43] - constants[52], this.owner);
                                            } else {
                                                Projectile.launch(this.posX - constants[17], this.posY + this.facing * constants[43], this.owner);
                                            }
                                            this.active = constants[1] != 0;
                                        }
                                    }
                                    // After each approach tick the creature faces the aim point:
                                    // constants[0] when the point is to the right, constants[2]
                                    // otherwise.
                                    this.facing = this.posX < targetX ? constants[0] : constants[2];
                                    break;
                                }
                                // Walk back as in updateMovement: it needs all status flags clear
                                // and ends in state constants[18] on arrival.
                                if (this.movePhase == constants[0]) {
                                    if (spriteTypes[this.kind].flags != 0 && !this.blocked && !this.falling && !this.grounded) {
                                        this.posX += (this.originX - this.posX) / constants[45];
                                        this.posY += (this.originY - this.posY) / constants[45];
                                    }
                                    if (TrigTable.absValue(this.originX - this.posX) < constants[17] && TrigTable.absValue(this.originY - this.posY) < constants[17]) {
                                        this.state = constants[18];
                                        this.movePhase = constants[1];
                                        this.animDelay = constants[1];
                                    }
                                }
                                break;
                            }
                            // An effect id is configured, so updateMovement runs the configured
                            // attack.
                            updateMovement();
                        } else {
                            updateState();
                        }
                        break;
                    case 4:
                        // Rise case: holds frame constants[1] for constants[63] plus phase modulo
                        // constants[17] ticks, then lifts the creature by constants[18] and moves
                        // to state constants[17].
                        this.idleTimer = constants[1];
                        this.currentFrame = constants[1];
                        this.movePhase += constants[0];
                        if (this.movePhase > constants[63] + this.phase % constants[17]) {
                            this.posY -= constants[18];
                            this.state = constants[17];
                            this.movePhase = constants[1];
                        }
                        break;
                    case 5:
                        // Wander case: aggressive creatures step the palette every
                        // constants[45]-th frame, wrapping at its end. The try block absorbs a
                        // missing palette so updateBehavior still runs.
                        try {
                            if (MainCanvas.frameCounter % constants[45] == 0) {
                                if (this.aggressive) {
                                    this.frameIndex2 += constants[0];
                                    if (this.frameIndex2 > spriteTypes[this.kind].palette.length - constants[0]) {
                                        this.frameIndex2 = constants[1];
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        this.idleTimer = constants[1];
                        updateBehavior();
                        break;
                    case 6:
                        // Drop case: falls with speed growing by constants[0] each tick until it
                        // reaches or passes originY, then snaps to it and moves to state
                        // constants[17].
                        this.idleTimer = constants[1];
                        this.movePhase += constants[0];
                        this.posY += this.movePhase;
                        if (this.posY >= this.originY) {
                            this.posY = this.originY;
                            this.movePhase = constants[1];
                            this.state = constants[17];
                        }
                        break;
                    case 7:
                        // Countdown case, handled entirely by updateState.
                        updateState();
                        break;
                    case 8:
                        // Parked case: the frame is pinned to constants[1] and nothing else
                        // changes.
                        this.currentFrame = constants[1];
                        break;
                    case 9:
                        // Table case: frameData3 supplies the frame for the current frameCounter,
                        // and the value constants[0] parks the creature in state constants[8].
                        this.currentFrame = tableValue2(MainCanvas.frameCounter);
                        if (this.currentFrame == constants[0]) {
                            this.state = constants[8];
                        }
                        break;
                }
                // Runs after every case that breaks out of the switch, so walking toward a parent
                // or anchor continues whatever the state.
                moveDirectlyToOwner();
                // Dying creatures leave Assets.creatures once out of hp; labelled ones, with
                // offsetY above 0, are also reported to Task.
                if (this.dying) {
                    if (this.hp <= 0) {
                        Assets.creatures.removeElement(this);
                        if (this.offsetY > 0) {
                            Task.notifyRemoved(this);
                        }
                    }
                }
                // Reports the tick's final state on channel constants[0]; syncState sends only
                // when it changed.
                syncState((byte) constants[0], this.state);
            }
        }
    }

    private static int opaqueCheck;
    /**
     * Key matched by findByKey.
     */
    public short lookupKey;

    /**
     * Health bar fill colour by group: up to constants[0] gives constants[141], constants[18]
     * gives constants[142], constants[12] gives constants[143], and anything else falls back to
     * constants[141].
     */
    public int getStage() {
        if (this.groupId <= constants[0]) {
            return constants[141];
        }
        if (this.groupId == constants[18]) {
            return constants[142];
        }
        return this.groupId == constants[12] ? constants[143] : constants[141];
    }

    /**
     * Walks Assets.creatures from the end and returns the most recently added non-aggressive
     * creature whose lookupKey equals key, skipping null entries; returns null when none match.
     * lookupKey is a short, so keys outside short range never match.
     */
    public static Creature findByKey(int key) {
        Creature creature;
        int i = Assets.creatures.size() - constants[0];
        while (i >= 0) {
            if (((creature = (Creature) Assets.creatures.elementAt(i)) == null || creature.lookupKey != key || creature.aggressive)) {
                i--;
            }
            else {
                return creature;
            }
        }
        return null;
    }

    // Sets the packed constant string from its encoded bytes (hidden: the bytes are empty).
    private static void initStaticArrays() {
        encodedConstants = decodeString(new byte[]{});
    }

    // Unpacks the constant table: every four chars of the packed string form one int.
    private static void initConstants() {
        String encoded = encodedConstants;
        // Trailing characters that do not complete a group of four are ignored: a string of 10
        // chars gives 2 constants.
        int constantCount = encoded.length() / 4;
        constants = new int[constantCount];
        int i = 0;
        while (i < constantCount) {
            // Big-endian packing: chars 0, 0, 1 and 2 give (1 << 8) | 2 = 258.
            constants[i] = (encoded.charAt(i * 4 + 0) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
            i++;
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        // Layout: content bytes followed by a two-byte checksum, so the decoded text is two bytes
        // shorter than the input.
        int contentLen = encoded.length - 2;
        byte[] result = new byte[contentLen];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < contentLen) {
            // Per byte: XOR with (i*13) & 255 and the key byte at ((i*7)+3) & 15, then subtract
            // the key byte at i & 15 and keep the low 8 bits. Both key positions fall in 0 to 15.
            result[i] = (byte)(((byte)((((encoded[i] & 255) ^ (((i * 13) & 255) ^ (key[((i * 7) + 3) & 15] & 255))) - (key[i & 15] & 255)) & 255)));
            i++;
        }
        // The stored checksum is big-endian: bytes 0x01 and 0x02 read as 258.
        int expectedCk = ((encoded[contentLen] & 255) << 8) | ((encoded[contentLen + 1] & 255));
        int computed = 0;
        int j = 0;
        while (j < contentLen) {
            // Rolling hash over the decoded bytes modulo 65536: bytes 1 and 2 give 1, then 1*31+2
            // = 33.
            computed = ((computed * 31) + (result[j] & 255)) & 65535;
            j++;
        }
        if (computed != expectedCk) {
            return "";
        }
        try {
            // Decodes as UTF-8; an encoding failure also falls back to an empty string.
            return new String(result, 0, contentLen, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Visibility and readiness test used by draw. Positions outside the view rectangle, which
     * extends constants[98] below the view, a missing sprite type, or, for non-aggressive
     * creatures, a missing frame image all return the same flag a zero state returns. Kinds
     * constants[4], constants[5] and constants[7] get that flag in state constants[8], and kind
     * constants[21] on frames constants[0] and 0. Otherwise the answer follows whether state is
     * nonzero.
     */
    public boolean canPlace() {
        if (this.posX < Assets.viewX) {
            return constants[1] != 0;
        }
        if (this.posX > Assets.viewX + Assets.viewWidth) {
            return constants[1] != 0;
        }
        if (this.posY < Assets.viewY) {
            return constants[1] != 0;
        }
        if (this.posY > Assets.viewY + Assets.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (Creature.spriteTypes[this.kind] == null) {
            return constants[1] != 0;
        }
        // Aggressive creatures skip the image checks because they draw composed tiles.
        if (this.aggressive) {
            return this.state != 0 ? constants[0] != 0 : constants[1] != 0;
        }
        if (this.currentFrame >= Creature.spriteTypes[this.kind].images.length) {
            return constants[1] != 0;
        }
        if (Creature.spriteTypes[this.kind].images[this.currentFrame] == null) {
            return constants[1] != 0;
        }
        if (this.kind == constants[4] || this.kind == constants[5] || this.kind == constants[7]) {
            if (this.state == constants[8]) {
                return constants[1] != 0;
            }
        } else if (this.kind == constants[21]) {
            if (this.currentFrame == constants[0] || this.currentFrame == 0) {
                return constants[1] != 0;
            }
        }
        return this.state != 0 ? constants[0] != 0 : constants[1] != 0;
    }

    /**
     * Only stores the anchor, which takes priority over parent in updateMovement and is walked to
     * by moveDirectlyToOwner.
     */
    public void setOwner(Unit unit) {
        this.anchor = unit;
    }

    /**
     * Wander movement for case 5, chosen by the type's flags. Flags 0 stand still. Flags 1 to 3
     * walk back and forth across the patrol range with random pauses. Flags 4 walk with a vertical
     * bob, chasing or retreating from enemy for kinds from constants[113]. Flags 5 hop and can
     * land on flagged tiles. Any exception ends the tick silently.
     */
    private void updateBehavior() {
        try {
            if (Console.isPaused()) {
                return;
            }
            // A pending firstTick throws the creature with speed from lastMotion; if lastMotion is
            // null the dereference throws and the catch ends the call. firstTick stays set here.
            if (this.firstTick) {
                this.state = constants[0];
                this.animDelay = this.lastMotion.direction << constants[12];
                this.movePhase = constants[112];
                this.frameStep = constants[1];
            }
            // Falling creatures hold position; blocked or grounded ones also hold and show frame
            // constants[1].
            if (this.falling) {
                return;
            }
            if (this.blocked || this.grounded) {
                this.currentFrame = constants[1];
                return;
            }
            switch (Creature.spriteTypes[this.kind].flags) {
                case 0: {
                    // Standing type: kind constants[21] is sent to state constants[16].
                    if (this.kind == constants[21]) {
                        this.state = constants[16];
                    }
                    this.currentFrame = constants[1];
                    return;
                }
                case 1:
                case 2:
                case 3: {
                    // Step size from the type's count. A count of constants[0] skips movement on
                    // frames where frameCounter modulo constants[18] equals constants[0]. A count
                    // above constants[18] adds phase modulo constants[18] as jitter. Otherwise the
                    // step is constants[0] smaller on those frames.
                    byte step = Creature.spriteTypes[this.kind].count;
                    if (step == constants[0]) {
                        if (MainCanvas.frameCounter % constants[18] == constants[0]) {
                            return;
                        }
                    }
                    else if (step > constants[18]) {
                        step = (byte)(step + this.phase % constants[18]);
                    }
                    else if (MainCanvas.frameCounter % constants[18] == constants[0] && Creature.spriteTypes[this.kind].count != 0) {
                        step = (byte)(step - constants[0]);
                    }
                    this.posX += step * this.facing;
                    // Random pause: when the draw equals the range divided by constants[12], the
                    // creature enters state constants[18] and stamps lastActionTime, which the
                    // idle case waits on.
                    if (TrigTable.randomRange(constants[1], Creature.spriteTypes[this.kind].kind) == Creature.spriteTypes[this.kind].kind / constants[12]) {
                        this.state = constants[18];
                        this.lastActionTime = System.currentTimeMillis();
                    }
                    // Past originX plus the range facing becomes constants[2], and past originX
                    // minus the range it becomes constants[0]; kinds constants[3] and constants[6]
                    // also enter state constants[16] with the counter reset.
                    if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[2];
                        if (this.kind == constants[3] || this.kind == constants[6]) {
                            this.state = constants[16];
                            this.movePhase = constants[1];
                        }
                    }
                    else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[0];
                        if (this.kind == constants[3] || this.kind == constants[6]) {
                            this.state = constants[16];
                            this.movePhase = constants[1];
                        }
                    }
                    // Frame: the palette entry for aggressive creatures, a two-frame alternation
                    // for kinds below constants[3], and the frameData cycle otherwise.
                    if (this.aggressive) {
                        this.currentFrame = Creature.spriteTypes[this.kind].palette[this.frameIndex2];
                    }
                    else if (this.kind < constants[3]) {
                        this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                    }
                    else {
                        this.currentFrame = this.getGFX(MainCanvas.frameCounter);
                    }
                    return;
                }
                case 4: {
                    // Bobbing walk for kinds below constants[113]. The same step applies
                    // horizontally and, on frames where frameCounter modulo constants[43] exceeds
                    // constants[18], vertically in the direction timerStart holds. The four kinds
                    // with a drawn bob skip the vertical part.
                    if (this.kind < constants[113]) {
                        byte kindW = (byte)(Creature.spriteTypes[this.kind].count + this.phase % constants[18]);
                        byte kindH = (byte)(Creature.spriteTypes[this.kind].count + this.phase % constants[18]);
                        this.posX += kindW * this.facing;
                        if (MainCanvas.frameCounter % constants[43] > constants[18]) {
                            if (this.kind != constants[114] && this.kind != constants[115] && this.kind != constants[116] && this.kind != constants[117]) {
                                this.frameIndex = (byte)constants[2];
                                this.posY += kindH * this.timerStart;
                            }
                        }
                        if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                            this.facing = constants[2];
                            if (this.kind == constants[4] || this.kind == constants[5]) {
                                this.state = constants[16];
                            }
                            this.movePhase = constants[1];
                        }
                        else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                            this.facing = constants[0];
                            if (this.kind == constants[4] || this.kind == constants[5]) {
                                this.state = constants[16];
                            }
                            this.movePhase = constants[1];
                        }
                        // Past originY + constants[47], timerStart becomes constants[2]; short of
                        // originY minus (constants[52] plus frameCounter modulo constants[43]), it
                        // becomes constants[0]. The second bound therefore shifts from frame to
                        // frame.
                        if (this.posY > this.originY + constants[47]) {
                            this.timerStart = constants[2];
                        }
                        else if (this.posY < this.originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
                            this.timerStart = constants[0];
                        }
                        if (this.aggressive) {
                            this.currentFrame = Creature.spriteTypes[this.kind].palette[this.frameIndex2];
                        }
                        else if (this.kind < constants[3]) {
                            this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                        }
                        else {
                            this.currentFrame = this.getGFX(MainCanvas.frameCounter);
                        }
                    }
                    else {
                        // Enemy-aware bobbing walk for kinds from constants[113]; without an enemy
                        // nothing moves.
                        if (this.enemy == null) {
                            return;
                        }
                        byte odd = Creature.spriteTypes[this.kind].count;
                        byte even = Creature.spriteTypes[this.kind].count;
                        // An enemy outside states constants[0] and constants[44] and farther away
                        // than the range adds constants[18] to the horizontal speed; the phase
                        // remainder then staggers both speeds.
                        if (!(this.enemy.state == constants[0] || this.enemy.state == constants[44])) {
                            if (distance(this.posX, this.posY, this.enemy.posX, this.enemy.posY) > Creature.spriteTypes[this.kind].kind) {
                                odd = (byte)(odd + constants[18]);
                            }
                        }
                        byte odd2 = (byte)(odd + this.phase % constants[18]);
                        byte even2 = (byte)(even + this.phase % constants[18]);
                        // While the enemy is in one of those states, reaching a full range from
                        // the origin latches a turn that holds until the enemy leaves them.
                        // Otherwise both latches clear and the usual edge turns apply.
                        if (this.enemy.state == constants[0] || this.enemy.state == constants[44]) {
                            if (this.posX - this.originX >= Creature.spriteTypes[this.kind].kind) {
                                this.turnedRight = constants[0] != 0;
                                this.turnedLeft = constants[1] != 0;
                            }
                            else if (this.originX - this.posX >= Creature.spriteTypes[this.kind].kind) {
                                this.turnedLeft = constants[0] != 0;
                                this.turnedRight = constants[1] != 0;
                            }
                        }
                        else {
                            this.turnedLeft = constants[1] != 0;
                            this.turnedRight = constants[1] != 0;
                            if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                                this.facing = constants[2];
                                if (this.kind == constants[4] || this.kind == constants[5]) {
                                    this.state = constants[16];
                                }
                                this.movePhase = constants[1];
                            }
                            else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                                this.facing = constants[0];
                                if (this.kind == constants[4] || this.kind == constants[5]) {
                                    this.state = constants[16];
                                }
                                this.movePhase = constants[1];
                            }
                        }
                        if (this.turnedRight) {
                            this.facing = constants[2];
                        }
                        if (this.turnedLeft) {
                            this.facing = constants[0];
                        }
                        this.posX += odd2 * this.facing;
                        if (MainCanvas.frameCounter % constants[43] > constants[18]) {
                            if (this.kind != constants[114] && this.kind != constants[115] && this.kind != constants[116] && this.kind != constants[117]) {
                                this.frameIndex = (byte)constants[2];
                                this.posY += even2 * this.timerStart;
                            }
                        }
                        if (this.posY > this.originY + constants[47]) {
                            this.timerStart = constants[2];
                        }
                        else if (this.posY < this.originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
                            this.timerStart = constants[0];
                        }
                        // Only non-aggressive creatures change frame here; aggressive ones keep
                        // the frame already set.
                        if (!this.aggressive) {
                            if (this.kind < constants[3]) {
                                this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                            }
                            else {
                                this.currentFrame = this.getGFX(MainCanvas.frameCounter);
                            }
                        }
                    }
                    return;
                }
                case 5: {
                    // Hopping walk: a horizontal step from count plus the phase remainder, a
                    // vertical step that also varies with (frameCounter + phase) modulo
                    // constants[18], and edge turns that pause kinds other than constants[4] and
                    // constants[5] in state constants[18].
                    byte kindW = (byte)(Creature.spriteTypes[this.kind].count + this.phase % constants[18]);
                    this.posX += kindW * this.facing;
                    int ms = MainCanvas.frameCounter + this.phase;
                    byte kindH = (byte)(kindW + ms % constants[18]);
                    if (MainCanvas.frameCounter % constants[43] > constants[18]) {
                        this.posY += kindH * this.timerStart;
                    }
                    if (this.posX > this.originX + Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[2];
                        if (this.kind == constants[4] || this.kind == constants[5]) {
                            this.state = constants[16];
                        }
                        else {
                            this.state = constants[18];
                        }
                        this.movePhase = constants[1];
                    }
                    else if (this.posX < this.originX - Creature.spriteTypes[this.kind].kind) {
                        this.facing = constants[0];
                        if (this.kind == constants[4] || this.kind == constants[5]) {
                            this.state = constants[16];
                        }
                        else {
                            this.state = constants[18];
                        }
                        this.movePhase = constants[1];
                    }
                    if (this.posY > this.originY + constants[47]) {
                        this.timerStart = constants[2];
                    }
                    else if (this.posY < this.originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
                        this.timerStart = constants[0];
                    }
                    // A flagged tile under the creature always turns vertical motion to
                    // constants[2]. On frames where frameCounter modulo constants[43] exceeds
                    // constants[17], it also snaps posY to the tile and lands the creature in
                    // state constants[45].
                    if (TileMap.hasFlag(this.posX, this.posY, constants[18])) {
                        if (MainCanvas.frameCounter % constants[43] > constants[17]) {
                            this.posY = TileMap.snapToTile(this.posY);
                            this.state = constants[45];
                            this.movePhase = constants[1];
                        }
                        this.timerStart = constants[2];
                    }
                    if (this.aggressive) {
                        this.currentFrame = Creature.spriteTypes[this.kind].palette[this.frameIndex2];
                    }
                    else if (this.kind < constants[3]) {
                        // This type alternates between frames constants[12] and constants[0],
                        // rather than constants[1] and constants[0].
                        this.currentFrame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
                    }
                    else {
                        this.currentFrame = this.getGFX(MainCanvas.frameCounter);
                    }
                }
            }
        }
        catch (Exception e) {
            return;
        }
    }

    public int lane;
    /**
     * Starts at -1, so the first syncState call sends unless the state is itself -1.
     */
    private int syncedState = -1;

    /** Sends the creature's state on the channel when it changed since the last frame. */
    private void syncState(byte channel, int state) {
        // Only changes are sent: states 5, 5 and 3 over three ticks send 5 and then 3.
        if (state != this.syncedState) {
            this.syncedState = state;
            MessageSender.getInstance().sendCommand(channel, this.groupId, state);
        }
    }
}
