/*
 * Models one creature of the game world: its position and home point, health, hit reaction,
 * animation frame and a per-tick AI state machine, plus the code that draws it. updateAi runs once
 * per tick: it checks the creature can be drawn, delivers any pending hit and dispatches on
 * poseState to the falling, waiting, chasing, hopping, patrolling and landing handlers. It then
 * calls moveTowardTargets and the two-argument reset. render draws the body from the per-type
 * GameData template in blocks, then the item layers, a health bar, a label and status sprites.
 * Almost every number is read from the static constants pool, which the static initializer fills
 * from encodedTable before it builds the three pattern tables.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class Creature extends ItemScreen {
	/**
	 * Position inside the current animation row. That row is blocks[type].pixels for
	 * paintMirrored, updateMovement and poseStates 2 and 5, or an altRows row for updateAnimation2
	 * and the chase state. Each user wraps it back to constants[1] once it passes the row's end,
	 * and several of them read the row before wrapping, so the row must hold at least one entry.
	 */
	private int frameIndex;
	/**
	 * Hotspot stored by setOwner. When anchorMode equals constants[0], the chase state aims at
	 * owner.x and owner.y. On a strike it either sets owner.farHidden or sends a homing missile at
	 * the hotspot, so it must be non-null whenever that anchor mode is active.
	 */
	private Hotspot owner;
	public int offsetX;
	private byte animSet;
	/**
	 * Actor this creature attacks. The chase state, updateAttack and updateAnimation2 aim at its
	 * position, and a pending hit reaches it through applyHit at the start of the next updateAi
	 * tick, after which it is cleared. updateAnimation2 and anchorMode 0 read it without a null
	 * check, so it must be set before either runs.
	 */
	private Actor target;
	private static Zone zone;
	public boolean visible;
	public boolean active;
	/**
	 * Read only by updateMovement. While following is set, leader.facing is shifted into
	 * leaderOffset, so following with a null leader throws inside that method and its catch skips
	 * the whole movement step for the tick.
	 */
	public Actor leader;
	private static long lastGlobalTick;
	public int offsetY;
	private int frameTimer;
	public int targetX;
	private int frameDelay;
	public int targetY;
	public short rangeX;
	private boolean paused;
	public boolean dead;
	public short rangeY;
	public int actionCount;
	private boolean moving;
	/**
	 * Creature stored by setLeader. updateAttack aims at it when no target is set.
	 * moveTowardTargets walks a non-alternate creature toward it, fires the attack effect once
	 * close and then clears it. While it is non-null, the chase state hands control to
	 * updateAttack.
	 */
	private Creature carrier;
	public boolean selected;
	private static byte[][] tertiaryPatterns;
	public int pathIndex;
	private int stepCount;
	public boolean solid;
	private int animStep;
	private boolean flipped;
	public static Actor focusActor;
	private int moveState;
	private byte facingCode;
	private int idleCounter;
	public boolean hidden;
	private static byte[][] primaryPatterns;
	/**
	 * Instance initializer that reads the pool. The class's static initializer always completes
	 * before any constructor runs, so constants is filled by the time this executes.
	 */
	public int direction = Creature.constants[0];
	/**
	 * Public state code, separate from poseState. hurt, onAttacked, updateAnimation, updateAttack,
	 * reset and updateMovement write pool values into it. render, isWalkable and pickTarget branch
	 * on it, and each of those compares it against its own set of pool values.
	 */
	public int state;
	public Actor follower;
	/**
	 * Integer pool unpacked from encodedTable by initConstants, one entry per four chars. Every
	 * array size, index, threshold, sprite id, colour and state code in this class comes from
	 * here. The pool must therefore be filled before anything else in the class touches it, which
	 * the order of the static initializer provides.
	 */
	private static int[] constants;
	private long spawnTime;
	private Actor shadow;
	public short priority;
	public int flags;
	/**
	 * Shared list. The constructor of each creature whose type equals constants[7] appends the
	 * Zone it creates here, so the list must exist before the first such creature is built.
	 */
	public static SyncVector effectList;
	private int animFrame;
	/**
	 * Text produced by initEncodedTable through decodeString. initConstants reads it as
	 * consecutive four-char groups, so its length decides how many pool entries exist.
	 */
	private static String encodedTable;
	private static int opaqueValue;
	private SyncVector effects;
	public int energy;
	public int score;
	private long lastActionTime;
	private int waitTicks;
	public int width;
	public boolean frozen;
	private short savedPriority;
	/**
	 * Random delay drawn once in the constructor by TrigLookup.randomRange between constants[10]
	 * and constants[11].
	 */
	private int spawnDelay;
	public boolean removed;
	private static byte[][] secondaryPatterns;
	public int height;
	/**
	 * Hit points that drive death handling. hurt acts only while this is positive. updateAi
	 * switches poseState to constants[0] once it reaches zero or below, unless code holds the
	 * constants[2] value, and it removes special creatures from World.activeList. The off-world
	 * reset in poseState 1 refills it from the template's count.
	 */
	public int health;
	public static Room[] rooms;

	static {
		// initEncodedTable must run first. initConstants slices encodedTable, and every statement
		// below indexes into the resulting pool.
		Creature.initEncodedTable();
		Creature.initConstants();
		// Created before any pattern table and before any constructor can run, because the
		// constructor for type constants[7] appends to it.
		Creature.effectList = new SyncVector();

		// The pattern tables are built only after the constant pool has been filled.
		byte[][] table = new byte[constants[146]][];
		// Each row is allocated with a length taken from the pool, then filled with pool values
		// narrowed by (byte) casts at pool indices. Each index must be below that row's length.
		// The local is reused for the next row, but every slot receives its own new array, so
		// later writes to one row never change another.
		byte[] row = new byte[constants[45]];
		row[constants[1]] = (byte) constants[12];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[17];
		row[constants[12]] = (byte) constants[44];
		table[constants[1]] = row;
		// Some slots get a bare array of length constants[0] that is left at its default zero
		// bytes instead of being filled.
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
		// Assigned once every row is in place. Rows here have several different lengths, so code
		// reading primaryPatterns has to check each row's length before indexing it.
		primaryPatterns = table;

		// Sized constants[173], a value already used as an index in primaryPatterns, so this table
		// has fewer slots than that one. Nearly every slot gets the same constants[8]-long
		// pattern, but each as its own array.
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
		// The last slot gets an unfilled row of length constants[0] instead of the repeated
		// pattern.
		table[constants[172]] = new byte[constants[0]];
		secondaryPatterns = table;

		// Sized like secondaryPatterns. Its slots mix a constants[17]-long pattern, empty rows
		// and, toward the end, the same constants[8]-long pattern used in secondaryPatterns.
		table = new byte[constants[173]][];
		row = new byte[constants[17]];
		row[constants[1]] = (byte) constants[17];
		row[constants[0]] = (byte) constants[45];
		row[constants[18]] = (byte) constants[12];
		row[constants[12]] = (byte) constants[18];
		row[constants[45]] = (byte) constants[0];
		table[constants[1]] = row;
		// Slots given a row of length constants[1] hold no pattern values of their own, so
		// anything that reads them must respect that length.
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
		tertiaryPatterns = table;
	}

    /**
     * Countdown that hurt sets to constants[45]. updateAnimation lowers it by constants[0] on each
     * call and resolves the hit reaction once it reaches zero or below.
     */
    private int hurtTimer;
    public int posX;
    /**
     * Zone built by the most recent constructor for type constants[7], placed constants[9] above
     * that creature's home. Zone.player points back at that creature, so the two objects refer to
     * each other.
     */
    private static Zone player;
    /**
     * Decides the end of a hit in updateAnimation. When set and a lastHitter is known, the
     * creature takes the knocked-back state constants[0] instead of the turning state
     * constants[17].
     */
    public boolean retaliates;
    /**
     * Blocks the chase step and the homeward step in updateAttack, updateAnimation2, the chase
     * state and updateMovement's checks. render draws the blinking constants[130]/constants[131]
     * marker while it is set. Falling in poseState 1 overwrites it.
     */
    public boolean stationary;
    /**
     * Actor whose facing and position updateAnimation uses to orient the knockback or the turn.
     * updateAnimation clears it each time the hurt timer runs out.
     */
    public Actor lastHitter;
    /**
     * Row of blocks[type].sequences whose length updateAttack tests. updateAttack copies animIndex
     * into it, and onAttacked sets it to constants[1].
     */
    private int sequence;
    /**
     * Serves as the health bar's maximum in render. An hp above it raises the maximum to hp, so
     * the bar never shows more than full.
     */
    public int depth;
    /**
     * pickTarget skips creatures whose group equals constants[12]. The constructor narrows the int
     * argument to a short.
     */
    public short group;
    public boolean engaged;
    /**
     * Picks the label drawn above the creature from GameText.labels and makes the health bar
     * taller and wider. Only the values constants[0], constants[18] and constants[12] draw a
     * label; zero or below draws none.
     */
    public short iconType;
    /**
     * Allows removal. A creature at zero or negative health leaves World.activeList at the end of
     * updateAi only when this is set.
     */
    private boolean special;
    /**
     * Together with canFollow and a nonzero template variant, lets updateAttack, updateAnimation2
     * and the chase state step toward the target. render also draws the constants[132] sprite
     * under a creature with this flag.
     */
    public boolean canChase;
    /**
     * Per-type frame rows read by lookupFrame, indexed by type - constants[3].
     */
    private static byte[][] frameTable;
    private int mode;
    /**
     * Enables the cycling constants[136] to constants[139] sprites that render draws around the
     * body. Falling in poseState 1 overwrites it.
     */
    public boolean attacking;
    private byte aiMode;
    /**
     * Horizontal push taken from the hitter's facing shifted by constants[12], or constants[1]
     * when there is no hitter. updateAttack and onAttacked reset it.
     */
    private int knockback;
    /**
     * Selects the animated path. updateAttack steps through blocks[type].sequences only when set,
     * updateAnimation picks its first frame from it, and pickTarget locks on only to creatures
     * without it.
     */
    public boolean animated;
    private static byte[][] pathTable;
    /**
     * Direction sign. The painters compare it with constants[0] to mirror parts, and
     * updateMovement multiplies it into each horizontal step. Different code paths store
     * constants[0], constants[1] or constants[2] here, so tests against it must match the path
     * that wrote it.
     */
    public int facing = Creature.constants[0];
    /**
     * Spawn x, copied from the constructor's posX. Movement code keeps the creature within homeX
     * plus or minus the template's kind and walks it back here.
     */
    public int homeX;
    private long timestamp;
    /**
     * Actor recorded by onAttacked when this creature is hit.
     */
    private Actor attacker;
    public short kind;
    public int homeY;
    private int recoil;
    private static int guard;
    private SyncVector children;
    /**
     * Index into blocks and the main switch for per-type behaviour. Many methods read blocks[type]
     * without a null check, so it must name a loaded template.
     */
    public int type;
    /**
     * Index of the whole image to draw for non-alternate creatures, or of the MapData frame for
     * alternate ones. isWalkable and updateAi treat a non-alternate frame beyond the images array,
     * or one without an image, as not drawable.
     */
    private int frame;
    /**
     * Sub-state of updateAttack and updateAnimation2: 0 approaches and fires, constants[0] walks
     * home. updateAnimation sets it to constants[112] on knockback, and updateMovement adds phase
     * % constants[18] to its speed.
     */
    private int phase;
    public boolean canFollow;
    private static byte[][] jumpTable;
    public int posY;
    public int strength;
    /**
     * Templates indexed by type and shared by all creatures. They supply images, frames, sprites,
     * sequences, altRows and pixels, along with the per-template width, kind, variant, flags and
     * count values read throughout this class.
     */
    public static GameData[] blocks;

    /**
     * Copies the spawn parameters, records the spawn point as home and makes sure the type's
     * template images have been requested. blocks must already hold an entry at type, because the
     * constructor dereferences blocks[type].images. posX and posY arrive as shorts and widen into
     * the int coordinates.
     */
    public Creature(short kind, boolean solid, boolean stationary, boolean attacking, boolean canChase,
            boolean canFollow, int type, int strength, int health, int group, int depth, short posX, short posY,
            byte state, byte iconType, boolean animated, boolean special) {
        mode = constants[0];
        children = new SyncVector();
        timestamp = 0L;
        animStep = constants[1];
        // engaged and retaliates get pool booleans here; the constructor arguments below then
        // override position, flags and stats.
        engaged = constants[0] != 0;
        retaliates = constants[1] != 0;
        aiMode = (byte) constants[2];
        frameIndex = constants[1];
        this.solid = solid;
        this.stationary = stationary;
        this.attacking = attacking;
        this.canChase = canChase;
        this.canFollow = canFollow;
        this.strength = strength;
        this.kind = kind;
        this.type = type;
        this.health = health;
        this.group = (short) group;
        this.posX = posX;
        // Home starts at the spawn point. The leash tests and return-home steps measure against it
        // from the first tick onward.
        homeX = posX;
        this.posY = posY;
        homeY = posY;

        // Types matching any of constants[3] through constants[7] ignore the state argument and
        // start in constants[8]. Every other type takes the value passed in.
        if (type != constants[3] && type != constants[4] && type != constants[5] && type != constants[6]
                && type != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }

        this.depth = depth;
        this.iconType = (short) iconType;
        this.animated = animated;

        // A creature of type constants[7] gets a companion Zone placed constants[9] above its home
        // and registered in effectList, and Zone.player is pointed back at it. Building a second
        // such creature replaces both static references.
        if (type == constants[7]) {
            player = new Zone(homeX, homeY - constants[9]);
            effectList.addElement(player);
            Zone.player = this;
        }

        // images is set to a non-null array before loadTemplate is called, so later creatures of
        // the same type skip this branch. blocks[type] itself must not be null here.
        if (blocks[type].images == null) {
            blocks[type].images = new Image[constants[1]];
            ResourceLoader.getInstance().loadTemplate(type);
        }

        spawnDelay = TrigLookup.randomRange(constants[10], constants[11]);
        this.special = special;
    }

    /**
     * Draws the current frame's parts whose tileFlags is 0 at posX, posY. Each part keeps its own
     * flip and is mirrored again when facing equals constants[0]. render's inline block draws the
     * flagged parts first and then calls this method, so the unflagged parts land on top.
     */
    private void paintFrame(ScaledGraphics g) {
        if (guard != guard) {
        }
        try {
            // Any exception, such as a frame index beyond frames or a missing sheet image, ends
            // drawing quietly in the catch below. Parts already drawn stay on screen.
            MapData frameData = getTemplate().frames[frame];
            for (int i = constants[1]; i < frameData.offsetsY.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    GameData data = getTemplate();
                    byte tileId = frameData.tileIds[i];
                    Motion sprite;
                    int ex = (sprite = data.sprites[tileId]).x;
                    int ey = sprite.y;
                    int ew = sprite.speed;
                    int eh = sprite.kind;
                    // offsetsY supplies the horizontal offset and offsetsX the vertical one.
                    int ox = frameData.offsetsY[i];
                    short oy = frameData.offsetsX[i];

                    // Keeps the source rectangle inside the sheet. An origin past the edge
                    // restarts at constants[1], and a width that runs past the edge is cut. For a
                    // sheet 64 wide, a part at x 50 with width 20 is drawn 14 wide.
                    if (ex > getTemplate().images[constants[1]].getWidth()) {
                        ex = constants[1];
                    }
                    if (ey > getTemplate().images[constants[1]].getHeight()) {
                        ey = constants[1];
                    }
                    if (ex + ew > getTemplate().images[constants[1]].getWidth()) {
                        ew = getTemplate().images[constants[1]].getWidth() - ex;
                    }
                    if (ey + eh > getTemplate().images[constants[1]].getHeight()) {
                        eh = getTemplate().images[constants[1]].getHeight() - ey;
                    }

                    // scripts[i] equal to constants[0] marks a part that is already flipped, so it
                    // starts with transform constants[18] instead of constants[1].
                    int transform = frameData.scripts[i] == constants[0] ? constants[18] : constants[1];

                    // facing the other way swaps the mirroring of each part
                    if (facing == constants[0]) {
                        // Both branches mirror the offset about posX, counting the part width. A
                        // part at ox -8 that is 12 wide moves to -4, so its far edge ends up where
                        // its near edge was.
                        if (transform == constants[18]) {
                            transform = constants[1];
                            ox = -(ox + ew);
                        } else {
                            transform = constants[18];
                            ox = -(ox + ew);
                        }
                    }

                    // The part's top-left corner lands at posX + ox, posY + oy, with anchor
                    // constants[1].
                    g.drawRegion(getTemplate().images[constants[1]], ex, ey, ew, eh,
                            transform, posX + ox, posY + oy, constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Integer Euclidean distance between two points, from an integer square-root iteration. dx and
     * dy are squared in int arithmetic, so a difference above 46340 on either axis overflows. A
     * sum that wraps to zero or below takes the early return, the same as equal points.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        if (guard != guard) {
        }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int dist2;

        // Equal points, and any squared sum that is not positive, return constants[1] without
        // iterating.
        if ((dist2 = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }

        // integer square root by Newton's iteration
        int x = (dist2 + constants[0]) / constants[18];
        int previous;
        do {
            previous = x;
            // Each pass refines the estimate from the previous one, and the loop ends once two
            // successive estimates differ by no more than constants[0]. The estimate must stay
            // nonzero, because it is used as a divisor.
            x = x / constants[18] + dist2 / (x << constants[0]);
        } while (Math.abs(previous - x) > constants[0]);

        return x;
    }

    /**
     * Advances the pixels-driven animation, then draws the flagged parts (tileFlags nonzero) at
     * the given x, y instead of at posX, posY. Every part uses transform constants[18] with its
     * offset mirrored about x, so the output does not depend on facing.
     */
    public final void paintMirrored(ScaledGraphics g, int x, int y) {
        if (guard != guard) {
        }
        try {
            // The frame advances only on ticks where frameTick is a multiple of constants[18], and
            // never while state equals constants[12]. frameIndex wraps to constants[1] after the
            // last entry of pixels.
            if (GameView.frameTick % constants[18] == 0 && state != constants[12]) {
                frameIndex += constants[0];
                if (frameIndex > getTemplate().pixels.length - constants[0]) {
                    frameIndex = constants[1];
                }
                frame = getTemplate().pixels[frameIndex];
            }

            MapData frameData = getTemplate().frames[frame];
            for (int i = constants[1]; i < frameData.offsetsY.length; i++) {
                if (frameData.tileFlags[i] != 0) {
                    GameData data = getTemplate();
                    byte tileId = frameData.tileIds[i];
                    Motion sprite;
                    int ex = (sprite = data.sprites[tileId]).x;
                    int ey = sprite.y;
                    int ew = sprite.speed;
                    int eh = sprite.kind;
                    short ox = frameData.offsetsY[i];
                    short oy = frameData.offsetsX[i];

                    if (ex > getTemplate().images[constants[1]].getWidth()) {
                        ex = constants[1];
                    }
                    if (ey > getTemplate().images[constants[1]].getHeight()) {
                        ey = constants[1];
                    }
                    if (ex + ew > getTemplate().images[constants[1]].getWidth()) {
                        ew = getTemplate().images[constants[1]].getWidth() - ex;
                    }
                    if (ey + eh > getTemplate().images[constants[1]].getHeight()) {
                        eh = getTemplate().images[constants[1]].getHeight() - ey;
                    }

                    // Mirrored placement: a part at ox 6 that is 10 wide is drawn starting at x -
                    // 16.
                    g.drawRegion(getTemplate().images[constants[1]], ex, ey, ew, eh,
                            constants[18], x + -(ox + ew), y + oy,
                            constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Uses the same placement as paintMirrored, with transform constants[18] and each offset
     * mirrored about x, but draws only the unflagged parts and does not advance the animation. It
     * therefore draws whatever frame was last chosen.
     */
    public final void paintNormal(ScaledGraphics g, int x, int y) {
        if (guard != guard) {
        }
        try {
            MapData frameData = getTemplate().frames[frame];
            for (int i = constants[1]; i < frameData.offsetsY.length; i++) {
                if (frameData.tileFlags[i] == 0) {
                    GameData data = getTemplate();
                    byte tileId = frameData.tileIds[i];
                    Motion sprite;
                    int ex = (sprite = data.sprites[tileId]).x;
                    int ey = sprite.y;
                    int ew = sprite.speed;
                    int eh = sprite.kind;
                    short ox = frameData.offsetsY[i];
                    short oy = frameData.offsetsX[i];

                    if (ex > getTemplate().images[constants[1]].getWidth()) {
                        ex = constants[1];
                    }
                    if (ey > getTemplate().images[constants[1]].getHeight()) {
                        ey = constants[1];
                    }
                    if (ex + ew > getTemplate().images[constants[1]].getWidth()) {
                        ew = getTemplate().images[constants[1]].getWidth() - ex;
                    }
                    if (ey + eh > getTemplate().images[constants[1]].getHeight()) {
                        eh = getTemplate().images[constants[1]].getHeight() - ey;
                    }

                    g.drawRegion(getTemplate().images[constants[1]], ex, ey, ew, eh,
                            constants[18], x + -(ox + ew), y + oy,
                            constants[1]);
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Hurt reaction run by updateAi for poseState 7. It chooses a frame from the template's width
     * code, counts hurtTimer down, and when the timer runs out picks the knocked-back or the
     * turning state from lastHitter, retaliates and health.
     */
    private void updateAnimation() {
        if (guard != guard) {
        }
        // In the low-memory mode nothing below runs, including the hurt-timer countdown.
        if (GameView.lowMemory) {
            // Because this early return comes first, hurtTimer does not move either, so a hurt
            // creature stays in its reaction for as long as lowMemory is set.
            return;
        }

        // The first choice depends on animated and a few width codes. The chain below then
        // overrides it for the width codes it lists, so for those templates animated has no effect
        // on the frame.
        frame = animated
                ? (getTemplate().width == constants[92]
                ? constants[16]
                : getTemplate().width == constants[89]
                ? constants[16]
                : getTemplate().width == constants[71]
                ? constants[45]
                : getTemplate().width == constants[79]
                ? constants[54]
                : constants[43])
                : constants[18];

        if (getTemplate().width == constants[19] ||
            getTemplate().width == constants[20]) {
            frame = constants[12];
        } else if (getTemplate().width == constants[75]) {
            frame = constants[111];
        } else if (getTemplate().width == constants[107] ||
                   getTemplate().width == constants[33] ||
                   getTemplate().width == constants[108] ||
                   getTemplate().width == constants[109] ||
                   getTemplate().width == constants[110]) {
            frame = constants[12];
        } else if (getTemplate().width == constants[3] ||
                   getTemplate().width == constants[21] ||
                   getTemplate().width == constants[6] ||
                   getTemplate().width == constants[4] ||
                   getTemplate().width == constants[22]) {
            frame = constants[46];
        } else if (getTemplate().width == constants[31] ||
                   getTemplate().width == constants[32]) {
            frame = constants[44];
        } else if (getTemplate().width == constants[25] ||
                   getTemplate().width == constants[24] ||
                   getTemplate().width == constants[27] ||
                   getTemplate().width == constants[7]) {
            frame = constants[45];
        } else if (getTemplate().width == constants[42]) {
            frame = constants[43];
        } else if (getTemplate().width == constants[26]) {
            frame = constants[17];
        } else if (getTemplate().width == constants[5]) {
            frame = constants[8];
        }

        // On the knocked-back path the timer is not restored and keeps going below zero, so that
        // path runs again on every later call. The turning path sets the timer to constants[1]
        // instead.
        hurtTimer -= constants[0];
        if (hurtTimer > 0) {
            if (blocks[type].variant != 0 && posX > homeX - blocks[type].kind) {
                return;
            }
        } else {
            // Parsed as (lastHitter != null && retaliates) || health == 0. A creature at exactly
            // zero health is knocked back even with no hitter, and knockback then becomes
            // constants[1].
            if (lastHitter != null && retaliates || health == 0) {
                state = constants[0];
                // The hitter's facing shifted left by constants[12] bits keeps the facing's sign,
                // so the push points the way the hitter faces.
                knockback = lastHitter != null ? lastHitter.facing << constants[12] : constants[1];
                phase = constants[112];
                recoil = constants[1];
            } else {
                state = constants[17];
                if (lastHitter != null) {
                    // Turns to the opposite of the hitter's facing. Within constants[47] of the
                    // hitter horizontally, the state becomes constants[18] instead of
                    // constants[17].
                    facing = -lastHitter.facing;

                    if (TrigLookup.abs(posX - lastHitter.posX) < constants[47]) {
                        state = constants[18];
                    }
                }
                int zero = constants[1];
                recoil = zero;
                knockback = zero;
                phase = zero;
                hurtTimer = constants[1];
            }

            // lastHitter is cleared on both paths, so the next reaction needs a new hitter to be
            // recorded.
            lastHitter = null;
        }
    }

    /**
     * Returns this type's frameTable entry at index modulo the row length, so any tick count
     * cycles through the row. A null table, a type below constants[3], an empty row or a negative
     * index all throw, and each of them yields constants[1].
     */
    private int lookupFrame(int index) {
        if (guard != guard) {
        }
        try {
            int frameTableIndex = index % frameTable[type - constants[3]].length;
            return frameTable[type - constants[3]][frameTableIndex];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Starts the hurt reaction for a living creature only: hurtTimer becomes constants[45] and
     * state constants[46]. At zero or negative health the call does nothing.
     */
    public final void hurt() {
        if (guard != guard) {
        }
        if (health > 0) {
            hurtTimer = constants[45];
            state = constants[46];
        }
    }

    /**
     * Attack step used by the chase state when a carrier or linkedActor is set. Phase 0 aims at
     * target, or at carrier when no target is set, plays the sequence at animIndex, fires code
     * near its end and may chase. Phase constants[0] walks home and returns to state
     * constants[18].
     */
    private void updateAttack() {
        if (guard != guard) {
        }
        if (phase == 0) {
            int targetX = constants[1];
            int targetY = constants[1];
            if (carrier != null) {
                targetX = carrier.posX;
                targetY = carrier.posY;
            }
            // A direct target overrides the carrier's position. With neither, the aim point is
            // constants[1], constants[1].
            if (target != null) {
                // With both carrier and target set, target wins, because it is read second.
                targetX = target.posX;
                targetY = target.posY;
            }
            // sequence and animIndex hold the same value from here on, so the length test and the
            // frame lookup read the same row. animIndex must be a valid row of
            // blocks[type].sequences.
            sequence = animIndex;
            // Faces constants[1] when at or right of the aim point and constants[0] when left of
            // it.
            facing = posX >= targetX ? constants[1] : constants[0];
            if (animated) {
                animStep += constants[0];
                // Finishing the row resets animStep, clears both aim sources, sets state to
                // constants[18] and drops back to phase constants[1]. The aim point captured above
                // still serves the fire check and the frame lookup for the rest of this call.
                if (animStep >= blocks[type].sequences[sequence].length) {
                    animStep = constants[1];
                    state = constants[18];
                    carrier = null;
                    target = null;
                    phase = constants[1];
                    knockback = constants[1];
                }
                // the shot leaves on the next-to-last step of the attack sequence
                if (animStep == blocks[type].sequences[sequence].length - constants[18]) {
                    // A code equal to constants[2] is replaced by effect id constants[144]. A tile
                    // animation runs only for a non-negative code, and other attackMode values
                    // fire nothing.
                    if (attackMode == 0) {
                        SpriteEffect.addWithDirection(code == constants[2] ? constants[144] : (int) code,
                                targetX, targetY, constants[0],
                                (byte) (facing == 0 ? constants[2] : constants[0]));
                    } else if (attackMode == constants[0] && code >= 0) {
                        TileAnimator.schedule(code, targetX, targetY, (byte) constants[0],
                                (short) constants[2], facing == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = blocks[type].sequences[animIndex][animStep];
            }
            if (blocks[type].variant != 0 && !stationary && canChase && canFollow) {
                // Integer division truncates toward zero, so the step shrinks as the gap closes
                // and stops once the gap is smaller than constants[12] in magnitude. Only a
                // creature that has a variant, is not stationary, and can both chase and follow
                // moves here.
                posX += (targetX - posX) / constants[12];
            }
            // Leaving homeX plus or minus blocks[type].kind on either side switches to the
            // homeward phase for the next call.
            if (posX > homeX + blocks[type].kind) {
                phase = constants[0];
            }
            if (posX < homeX - blocks[type].kind) {
                phase = constants[0];
                return;
            }
            return;
        }
        if (phase == constants[0]) {
            // The homeward step needs the opposite flags: a variant and none of stationary,
            // canChase or canFollow. Other creatures stay put and finish this phase only if they
            // are already near home.
            if (blocks[type].variant != 0 && !stationary && !canChase && !canFollow) {
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            // Arrival uses a window of constants[17] on each axis. Because the step above
            // truncates, the leftover gap must fit inside this window for the creature ever to
            // arrive.
            if (TrigLookup.abs(homeX - posX) < constants[17] && TrigLookup.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                animStep = constants[1];
                phase = constants[1];
                knockback = constants[1];
            }
        }
    }

    /**
     * Keeps the last qualifying creature in World.creatures, not the first or the nearest. Returns
     * null when none qualifies.
     */
    public static Creature pickTarget() {
        if (guard != guard) {
        }
        Creature found = null;
        for (int i = constants[1]; i < World.creatures.size(); i++) {
            // A creature qualifies when its state is neither 0 nor constants[0], its health is
            // positive and its group is not constants[12]. Each qualifying entry overwrites found
            // as the loop goes on.
            if (((Creature) World.creatures.elementAt(i)).state != 0
                    && ((Creature) World.creatures.elementAt(i)).state != constants[0]
                    && ((Creature) World.creatures.elementAt(i)).health > 0
                    && ((Creature) World.creatures.elementAt(i)).group != constants[12]) {
                found = (Creature) World.creatures.elementAt(i);
            }
        }
        // Targeting.lockOn is called only for a non-animated result. An animated result is still
        // returned, just without the lock.
        if (found != null && !found.animated && found.group != constants[12]) {
            Targeting.lockOn(found);
        }
        return found;
    }

    /**
     * Puts the creature into the attacked state constants[12], records the attacker and resets
     * phase and knockback. A chain of nested type tests then picks the first animation step. For a
     * few types that step comes from lookupStep(GameView.frameTick), so it varies with the global
     * tick.
     */
    public final void onAttacked(Actor attacker) {
        if (guard != guard) {
        }
        engaged = constants[0] != 0;
        this.attacker = attacker;
        phase = constants[1];
        knockback = constants[1];
        state = constants[12];
        // Outer tests are checked first, so a type matched at an outer level takes that branch's
        // step even if an inner test also lists it. constants[3], for example, gets constants[44].
        if (type != constants[19] && type != constants[20]) {
            if (type != constants[3] && type != constants[21] && type != constants[6] && type != constants[4]) {
                if (type != constants[107] && type != constants[108] && type != constants[109]
                        && type != constants[110]) {
                    if (type == constants[5]) {
                        animStep = constants[46];
                    } else if (type != constants[25] && type != constants[27] && type != constants[28]
                            && type != constants[30] && type != constants[29]) {
                        if (type != constants[26] && type != constants[33] && type != constants[41]) {
                            if (type != constants[40] && type != constants[3] && type != constants[5]
                                    && type != constants[21] && type != constants[4] && type != constants[42]) {
                                animStep = constants[1];
                            } else {
                                animStep = lookupStep(GameView.frameTick);
                            }
                        } else {
                            animStep = constants[45];
                        }
                    } else {
                        animStep = constants[12];
                    }
                } else {
                    animStep = constants[18];
                }
            } else {
                animStep = constants[44];
            }
        } else {
            animStep = constants[1];
        }
        sequence = constants[1];
    }
    /**
     * Actor stored by setGoal. moveTowardTargets walks a non-alternate creature toward it and
     * fires the attack effect once it is close or its actionState is constants[17] or
     * constants[118], then clears it.
     */
    private Actor goal;
    private static Zone effect;
    /**
     * Written by reset on both of its paths with the pool value constants[0] != 0.
     */
    public boolean wasReset;

    public boolean blocked;
    /**
     * When set, reset keeps the creature's state and skips the rest of its work. The chase state
     * also hands control to updateAttack while this is non-null.
     */
    public Actor linkedActor;
    /**
     * Health value shown by render's bar, measured against depth. reset sets it to constants[1].
     */
    public int hp;
    /**
     * Index into Actor.headerBytes whose value is added to the drawn y. It advances every render
     * call for four bobbing types and wraps at the end of the array. Other types keep whatever
     * index they have, so with the default 0 they are drawn offset by headerBytes[0].
     */
    private byte bobIndex;
    /**
     * When set, its clock decides the horizontal drift of falling creatures, even if that clock is
     * null. Only without it does the local player's clock apply.
     */
    public static Actor defaultSpot;

    /**
     * Used by render's inline part drawing as its index into pixels. It advances separately from
     * frameIndex, so the two paths never disturb each other's animation.
     */
    private int bodyHeight;
    /**
     * Set by reset to (-facing) << constants[18] for an unlinked creature.
     */
    private int facingShift;
    /**
     * Selects the MapData frame path, where a frame is a list of sprite parts, instead of one
     * whole image per frame. render, isWalkable, updateAi, updateMovement and the attack code all
     * branch on it.
     */
    public boolean alternate;
    public Actor relatedActor;
    /**
     * Time of the last reset call. render draws the timed collapse from it for types constants[13]
     * and constants[14] in state constants[0].
     */
    private long resetTime;
    private Actor boundActor;
    public int extraState;
    private int cooldown;
    private static int opaqueCounter;
    /**
     * Draws the constants[127] badge above the creature. Its height depends on whether the health
     * bar or a label is also shown.
     */
    public boolean badgeVisible;
    /**
     * Set by reset to constants[112] for an unlinked creature.
     */
    private int recoveryTicks;
    /**
     * Enables the sparkle sprite that render cycles above the creature's head.
     */
    public boolean sparkleVisible;
    /**
     * Per-type rows read by readAltTable, indexed by type - constants[3].
     */
    private static byte[][] altTables;

    /**
     * Draws the creature when isWalkable allows it. The body comes first (whole image, MapData
     * parts or the timed collapse), bracketed by the two item layers, then the selected-target
     * health bar, the label, the badge and the status sprites. Exceptions while drawing the body
     * are swallowed so the overlays still draw, but the health-bar arithmetic sits outside that
     * try.
     */
    public final void render(ScaledGraphics Graphics2D) {
    	if (opaqueCounter != opaqueCounter) {
         }
            int flipOrWidth;
            // All drawing, overlays included, depends on isWalkable, which checks the view
            // rectangle, the template and image, and the state.
            if(this.isWalkable()) {
                int drawY = this.posY;
                // Four types bob. Each render call advances bobIndex by constants[0] and wraps it
                // to constants[1] past the end of Actor.headerBytes, so the bob speed follows the
                // frame rate, not the game tick.
                if(this.type == constants[114] || this.type == constants[115] || this.type == constants[116] || this.type == constants[117]) {
                    this.bobIndex = (byte)(this.bobIndex + constants[0]);
                    if(this.bobIndex > Actor.headerBytes.length - constants[0]) {
                        this.bobIndex = (byte)constants[1];
                    }
                }

                // A negative bobIndex skips the offset. Otherwise headerBytes[bobIndex] shifts
                // only the drawn y; posY is unchanged.
                if(this.bobIndex >= 0) {
                    drawY += Actor.headerBytes[this.bobIndex];
                }

                GameData template = blocks[this.type];
             // Non-alternate creatures measure their size once from the template's first image and
             // keep it, while alternate ones always use constants[63] for both sides. The health
             // bar, label and overlay placement below all depend on this size.
             if(!this.alternate) {
                    if(this.width == 0) {
                        this.width = ScaledGraphics.getImageWidth(template.images[constants[1]]);
                    }

                    if(this.height == 0) {
                        this.height = ScaledGraphics.getImageHeight(template.images[constants[1]]);
                    }
                } else {
                    this.width = constants[63];
                    this.height = constants[63];
                }

                // The item layers bracket the body: renderItems draws before it and paintItems
                // after it, both at posX and the bobbed y.
                this.renderItems(Graphics2D, this.posX, drawY, constants[1]);

                try {
                    // flipOrWidth first holds the draw transform: constants[1] when facing is
                    // positive, constants[18] otherwise, and always constants[1] for type
                    // constants[119]. It is reused later as the health bar's width.
                    flipOrWidth = this.facing > 0?constants[1]:constants[18];
                    if(this.type == constants[119]) {
                        flipOrWidth = constants[1];
                    }

                    int tileId;
                    // Reads as (type is neither constants[13] nor constants[14]) or state !=
                    // constants[0]. Only those two types in state constants[0] fall through to the
                    // timed collapse at the bottom.
                    if(this.type != constants[13] && this.type != constants[14] || this.state != constants[0]) {
                        int part;
                        if(this.alternate) {
                            if(this.getTemplate().frames != null) {
                             // Types below constants[113] draw every part directly, with anchor
                             // constants[52] or constants[47] and shifted up by constants[0]. When
                             // mirrored, the part offset is subtracted without adding the part
                             // width, unlike the inline loop below.
                             if(this.type < constants[113]) {
                                    MapData frameData = this.getTemplate().frames[this.frame];

                                    for(part = constants[1]; part < frameData.offsetsY.length; ++part) {
                                        GameData partTemplate = this.getTemplate();
                                        tileId = frameData.tileIds[part];
                                        Motion sprite;
                                        sprite = partTemplate.sprites[tileId];
                                        if(this.facing > 0) {
                                            Graphics2D.drawRegion(this.getTemplate().images[constants[1]], sprite.x, sprite.y, sprite.speed, sprite.kind, constants[1], this.posX + frameData.offsetsY[part], drawY + frameData.offsetsX[part] - constants[0], constants[52]);
                                        } else {
                                            Graphics2D.drawRegion(this.getTemplate().images[constants[1]], sprite.x, sprite.y, sprite.speed, sprite.kind, constants[18], this.posX - frameData.offsetsY[part], drawY + frameData.offsetsX[part] - constants[0], constants[47]);
                                        }
                                    }
                                } else {
                                    // Inline form of paintMirrored's part loop, but with
                                    // bodyHeight as the pixels index and with each part's own flip
                                    // honoured. It draws the flagged parts at posX, posY, and
                                    // paintFrame then draws the unflagged parts over them.
                                    ScaledGraphics target = Graphics2D;
                                    Creature self = this;
                                    try {
                                        if(GameView.frameTick % constants[18] == 0 && self.state != constants[12]) {
                                            self.bodyHeight = self.bodyHeight + constants[0];
                                            if(self.bodyHeight > self.getTemplate().pixels.length - constants[0]) {
                                                self.bodyHeight = constants[1];
                                            }

                                            self.frame = self.getTemplate().pixels[self.bodyHeight];
                                        }

                                        MapData animFrame = self.getTemplate().frames[self.frame];

                                        for(int animPart = constants[1]; animPart < animFrame.offsetsY.length; ++animPart) {
                                            if(animFrame.tileFlags[animPart] != 0) {
                                                GameData animTemplate = self.getTemplate();
                                                byte animTileId = animFrame.tileIds[animPart];
                                                Motion animSprite;
                                                int srcX = (animSprite = animTemplate.sprites[animTileId]).x;
                                                int srcY = animSprite.y;
                                                int srcW = animSprite.speed;
                                                int srcH = animSprite.kind;
                                                int offsetX = animFrame.offsetsY[animPart];
                                                short offsetY = animFrame.offsetsX[animPart];
                                                if(srcX > self.getTemplate().images[constants[1]].getWidth()) {
                                                    srcX = constants[1];
                                                }

                                                if(srcY > self.getTemplate().images[constants[1]].getHeight()) {
                                                    srcY = constants[1];
                                                }

                                                if(srcX + srcW > self.getTemplate().images[constants[1]].getWidth()) {
                                                    srcW = self.getTemplate().images[constants[1]].getWidth() - srcX;
                                                }

                                                if(srcY + srcH > self.getTemplate().images[constants[1]].getHeight()) {
                                                    srcH = self.getTemplate().images[constants[1]].getHeight() - srcY;
                                                }

                                                int flip = animFrame.scripts[animPart] == constants[0] ? constants[18] : constants[1];
                                                // Mirror the part when facing the other way.
                                                if(self.facing == constants[0]) {
                                                    // Toggles the part's own flip and mirrors its offset
                                                    // about posX, the part width included. For example,
                                                    // a part at offsetX 5 and srcW 10 moves to -15.
                                                    if(flip == constants[18]) {
                                                        // Example: a part at offsetX -3 that is 7 wide ends
                                                        // at -4, so it stays flush against posX on the other
                                                        // side.
                                                        flip = constants[1];
                                                        offsetX = -(offsetX + srcW);
                                                    } else {
                                                        flip = constants[18];
                                                        offsetX = -(offsetX + srcW);
                                                    }
                                                }

                                                target.drawRegion(self.getTemplate().images[constants[1]], srcX, srcY, srcW, srcH, flip, self.posX + offsetX, self.posY + offsetY, constants[1]);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        ;
                                    }

                                    // Runs even when the loop above threw, because that loop has
                                    // its own catch.
                                    this.paintFrame(Graphics2D);
                                }
                            }
                        } else if(this.type == constants[3] && this.state != constants[8]) {
                            // Whole-image path. images[frame] must exist, which isWalkable has
                            // already checked for non-alternate creatures. The transform is
                            // flipOrWidth and the anchor is StateTables.cellLimit.
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]), flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        } else {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]), flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        }
                    } else {
                        long now;
                        // Collapse timing after reset: under 400 ms the full height is drawn,
                        // under 800 ms the height scaled by constants[12]/constants[17], under
                        // 1200 ms the height divided by constants[12], and after that no body at
                        // all. A render 500 ms after reset takes the second branch.
                        if((now = System.currentTimeMillis()) - this.resetTime < 400L) {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]), flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        } else if(now - this.resetTime < 800L) {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), constants[12] * ScaledGraphics.getImageHeight(template.images[this.frame]) / constants[17], flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        } else if(now - this.resetTime < 1200L) {
                            Graphics2D.drawRegion(template.images[this.frame], constants[1], constants[1], ScaledGraphics.getImageWidth(template.images[this.frame]), ScaledGraphics.getImageHeight(template.images[this.frame]) / constants[12], flipOrWidth, this.posX, drawY, StateTables.cellLimit);
                        }

                        // An overlay sprite cycles independently of the collapse, choosing
                        // constants[120], constants[121] or constants[122] from frameTick modulo
                        // constants[8]. Ticks past the last threshold draw no overlay.
                        if(GameView.frameTick % constants[8] < constants[18]) {
                            SpriteCache.drawSprite(Graphics2D, constants[120], this.posX, drawY, constants[1], StateTables.cellLimit);
                        } else if(GameView.frameTick % constants[8] < constants[45]) {
                            SpriteCache.drawSprite(Graphics2D, constants[121], this.posX, drawY, constants[1], StateTables.cellLimit);
                        } else if(GameView.frameTick % constants[8] < constants[44]) {
                            SpriteCache.drawSprite(Graphics2D, constants[122], this.posX, drawY, constants[1], StateTables.cellLimit);
                        }
                    }

                    // paintItems is inside the try, so an exception in the body drawing skips this
                    // top item layer as well.
                    this.paintItems(Graphics2D, this.posX, drawY, constants[1]);
                } catch (Exception ignored) {
                    ;
                }

                // barY starts at the bobbed y and may be raised for two types; the label and badge
                // placement read it afterwards.
                int barY = drawY;
                int filled;
                int tick;
                int percent;
                int maxHp;
                int barHeight;
                // Health bar for the creature the local player has selected.
                if(Actor.getLocalPlayer().targetCreature != null && Actor.getLocalPlayer().targetCreature.equals(this) && this.state != constants[0]) {
                    // The bar is drawn only for the local player's current targetCreature, and
                    // never in state constants[0]. The alternate and non-alternate branches differ
                    // only in how the bar width is chosen.
                    if(this.alternate) {
                        // maxHp is the larger of depth and hp, so percent stays between 0 and 100
                        // for non-negative hp. With depth 40 and hp 30, percent is 75. The 100L
                        // keeps the product from overflowing int, but a maxHp of zero still
                        // divides by zero, and this code is outside the try.
                        if((maxHp = this.depth) < this.hp) {
                            maxHp = this.hp;
                        }

                        percent = (int)(this.hp * 100L / maxHp);
                        flipOrWidth = this.width;
                        barHeight = constants[45];
                        // Inside this alternate branch the test always holds, so the bar always
                        // uses the taller constants[44] height and is widened by width /
                        // constants[18].
                        if(this.iconType == constants[0] || this.iconType == constants[18] || this.iconType == constants[12] || this.alternate) {
                            barHeight = constants[44];
                            flipOrWidth += flipOrWidth / constants[18];
                        }

                        // The bar gets two extra units of width. filled is the bar width times
                        // percent over constants[9], and it never drops below constants[18], so a
                        // nearly empty bar still shows a sliver.
                        flipOrWidth += 2;
                        if((filled = flipOrWidth * percent / constants[9]) < constants[18]) {
                            filled = constants[18];
                        }

                        // Types constants[73] and constants[79] raise the bar and its label by
                        // constants[52].
                        if(this.type == constants[73] || this.type == constants[79]) {
                            barY = drawY - constants[52];
                        }

                        // Two types show the constants[124] sprite instead of a bar. Otherwise the
                        // bar draws in this order: background in colour constants[123], the filled
                        // part in getRank's colour, then an outline in colour constants[1] over
                        // both.
                        if(this.type != constants[57] && this.type != constants[85]) {
                            Graphics2D.setColor(constants[123]);
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                            Graphics2D.setColor(this.getRank());
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], filled, barHeight);
                            Graphics2D.setColor(constants[1]);
                            Graphics2D.drawRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                        } else {
                            SpriteCache.drawSprite(Graphics2D, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                        }
                    } else {
                        if((maxHp = this.depth) < this.hp) {
                            maxHp = this.hp;
                        }

                        percent = (int)(this.hp * 100L / maxHp);
                        flipOrWidth = this.width;
                        // Non-alternate types above constants[56] use half their width for the bar
                        // before the same widening rules apply.
                        if(this.type > constants[56]) {
                            flipOrWidth = this.width / constants[18];
                        }

                        barHeight = constants[45];
                        if(this.iconType == constants[0] || this.iconType == constants[18] || this.iconType == constants[12] || this.alternate) {
                            barHeight = constants[44];
                            flipOrWidth += flipOrWidth / constants[18];
                        }

                        flipOrWidth += 2;
                        if((filled = flipOrWidth * percent / constants[9]) < constants[18]) {
                            filled = constants[18];
                        }

                        if(this.type == constants[73] || this.type == constants[79]) {
                            barY = drawY - constants[52];
                        }

                        if(this.type != constants[57] && this.type != constants[85]) {
                            Graphics2D.setColor(constants[123]);
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                            Graphics2D.setColor(this.getRank());
                            Graphics2D.fillRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], filled, barHeight);
                            Graphics2D.setColor(constants[1]);
                            Graphics2D.drawRect(this.posX - flipOrWidth / constants[18] - constants[0], barY - this.height - constants[54], flipOrWidth, barHeight);
                        } else {
                            SpriteCache.drawSprite(Graphics2D, constants[124], this.posX, barY - this.height, constants[1], constants[125]);
                        }
                    }

                    // With the bar shown, the label sits constants[126] above the head and the
                    // badge constants[128] above it. Without a bar, the label uses constants[52]
                    // and the badge constants[129] or constants[17].
                    if(this.iconType > 0) {
                        if(this.iconType == constants[0]) {
                            BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.fontError);
                        } else if(this.iconType == constants[18]) {
                            BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.fontError);
                        } else if(this.iconType == constants[12]) {
                            BitmapFont.fontScore.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, barY - this.height - constants[126], constants[18], BitmapFont.fontError);
                        }

                        if(this.badgeVisible) {
                            SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, barY - this.height - constants[128], constants[1], constants[125]);
                        }
                    } else if(this.badgeVisible) {
                        SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, barY - this.height - constants[53], constants[1], constants[125]);
                    }
                } else if(this.iconType > 0) {
                    if(this.iconType == constants[0]) {
                        BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontError);
                    } else if(this.iconType == constants[18]) {
                        BitmapFont.fontHint.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontError);
                    } else if(this.iconType == constants[12]) {
                        BitmapFont.fontScore.drawStringWithFont(Graphics2D, GameText.labels[this.iconType], this.posX, drawY - this.height - constants[52], constants[18], BitmapFont.fontError);
                    }

                    if(this.badgeVisible) {
                        SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, drawY - this.height - constants[129], constants[1], constants[125]);
                    }
                } else if(this.badgeVisible) {
                    SpriteCache.drawSprite(Graphics2D, constants[127], this.posX, drawY - this.height - constants[17], constants[1], constants[125]);
                }

                // The stationary marker alternates between sprites constants[130] and
                // constants[131] on frameTick parity against constants[18], at half the creature's
                // height.
                if(this.stationary) {
                    if(GameView.frameTick % constants[18] == 0) {
                        SpriteCache.drawSprite(Graphics2D, constants[130], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                    } else {
                        SpriteCache.drawSprite(Graphics2D, constants[131], this.posX, drawY - this.height / constants[18], constants[1], constants[12]);
                    }
                }

                if(this.canChase) {
                    SpriteCache.drawSprite(Graphics2D, constants[132], this.posX, drawY, constants[1], constants[125]);
                }

                // The sparkle picks its sprite from frameTick modulo constants[44]: residues 0 or
                // constants[0] show constants[135], constants[18] or constants[12] show
                // constants[134], constants[45] or constants[17] show constants[133], and any
                // other residue shows nothing.
                if(this.sparkleVisible) {
                    if((tick = GameView.frameTick % constants[44]) != 0 && tick != constants[0]) {
                        if(tick != constants[18] && tick != constants[12]) {
                            if(tick == constants[45] || tick == constants[17]) {
                                SpriteCache.drawSprite(Graphics2D, constants[133], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                            }
                        } else {
                            SpriteCache.drawSprite(Graphics2D, constants[134], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                        }
                    } else {
                        SpriteCache.drawSprite(Graphics2D, constants[135], this.posX, drawY - this.height - constants[17], constants[1], constants[12]);
                    }
                }

                // The attacking overlay steps through sprites constants[136] to constants[139] at
                // four placements, one placement per group of four residues of frameTick modulo
                // constants[49]. The placements are left-high, right at the head, left at the
                // base, and right a fraction below the head. Residues not listed draw nothing.
                if(this.attacking) {
                    if((tick = GameView.frameTick % constants[49]) == 0) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[0]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[18]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[12]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX - this.width / constants[18], drawY - this.height + this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[45]) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[17]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[44]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[46]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX + this.width / constants[18], drawY - this.height, constants[1], constants[12]);
                    } else if(tick == constants[8]) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[16]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[43]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[140]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX - this.width / constants[18], drawY, constants[1], constants[12]);
                    } else if(tick == constants[54]) {
                        SpriteCache.drawSprite(Graphics2D, constants[136], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[111]) {
                        SpriteCache.drawSprite(Graphics2D, constants[137], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[118]) {
                        SpriteCache.drawSprite(Graphics2D, constants[138], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    } else if(tick == constants[53]) {
                        SpriteCache.drawSprite(Graphics2D, constants[139], this.posX + this.width / constants[18], drawY - this.height / constants[45], constants[1], constants[12]);
                    }
                }
            }
        }

    /**
     * Sets hp to constants[1] and stamps resetTime, which starts render's collapse timing. An
     * unlinked creature also enters state constants[0] with fresh recovery, facing-shift and
     * cooldown values. A linked creature keeps its state.
     */
    public final void reset() {
    	if (opaqueCounter != opaqueCounter) {
         }
        this.hp = constants[1];
        this.resetTime = System.currentTimeMillis();
        if(this.linkedActor != null) {
            this.wasReset = constants[0] != 0;
        } else {
            this.wasReset = constants[0] != 0;
            this.hp = constants[1];
            this.state = constants[0];
            this.recoveryTicks = constants[112];
            // Unary minus binds before the shift, so this is (-facing) << constants[18].
            this.facingShift = -this.facing << constants[18];
            this.cooldown = constants[1];
        }
    }

    /**
     * Counter that setOwner and updateAnimation2 reset to constants[1].
     */
    private int     actionCounter;

    private byte    attackMode;   // 0 = sprite effect, 1 = tile animation
    /**
     * Row chosen by setAttack. It is the sequences row for updateAttack and the altRows row for
     * updateAnimation2, which also copies it into anchorMode.
     */
    private byte    animIndex;
    /**
     * Chooses what the chase state aims at: 0 means target, constants[0] means owner, and any
     * other value means the fixed point (constants[1], constants[1]). setOwner sets it to
     * constants[0]. updateAnimation2 overwrites it with animIndex, so an animation row number also
     * decides the anchor after that call.
     */
    private int     anchorMode;
    /**
     * Key for findById and findByTypeId. Ids are not required to be unique, and both finders
     * return the most recently added match.
     */
    public  short   id;

    /**
     * Per-type rows read by readTable, indexed by type - constants[3].
     */
    private static byte[][] altFrameTable;


    /**
     * Effect or tile-animation id fired by the attack code. updateAttack and moveTowardTargets
     * swap the value constants[2] for constants[144], and that same value keeps a dead creature
     * out of the death state in updateAi. Its remainder modulo pool values also spreads out the
     * wait times in poseStates 2 and 4.
     */
    private short code;

    // Never differs from itself; only read in always-false checks.
    private static int opaqueGuard;

    private static long lastTime;


    /**
     * assigns the owner hotspot.
     */
    public final void setOwner(Hotspot owner) {
        if (opaqueGuard != opaqueGuard) { }
        this.owner = owner;

        // Besides storing the hotspot, this restarts the attack: phase and actionCounter go back
        // to constants[1], state becomes constants[12], and anchorMode becomes constants[0] so the
        // chase aims at this owner.
        phase         = constants[1];
        actionCounter = constants[1];
        state         = constants[12];
        anchorMode    = constants[0];
    }



    /**
     * indexes into the appropriate alt frame table for this creature type.
     */
    private      int  readTable(int pos) {
        if (opaqueGuard != opaqueGuard) { }
        try {
            // The index is computed before the type test, so a null or empty table throws and
            // returns constants[1] even for the listed types. The listed template types always get
            // constants[1]; others cycle through their altFrameTable row.
            final int index = pos % altFrameTable[type - constants[3]].length;
            if (type == constants[84] || type == constants[86] || type == constants[87] || type == constants[88] || type == constants[89] || type == constants[92])
                return constants[1];
            return altFrameTable[type - constants[3]][index];
        } catch (Exception ex) {
            return constants[1];
        }
    }

    /**
     * Maps step modulo constants[17] to an animation step through a small table for each type.
     * Residues beyond the listed cases, a negative step, and any type not listed all give
     * constants[1]. onAttacked passes GameView.frameTick, so the starting step rotates with the
     * tick. Type constants[24] lists only four residues, so its fifth case falls to the default.
     */
    private      int  lookupStep(int step) {
        if (opaqueGuard != opaqueGuard) { }
        final int index = step % constants[17];
        if (type == constants[24]) {
            switch(index) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
                default: break;
            }
        } else if (type == constants[3]) {
            switch(index) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[4]) {
            switch(index) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[5]) {
            switch(index) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[21]) {
            switch(index) {
                case 0: return constants[18];
                case 1: return constants[12];
                case 2: return constants[45];
                case 3: return constants[17];
                case 4: return constants[44];
                default: break;
            }
        } else if (type == constants[6]) {
            switch(index) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[42]) {
            switch(index) {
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

    /**
     * Decodes the embedded byte array with decodeString and keeps the text for initConstants,
     * which must run after this.
     */
    private static void initEncodedTable() {
        if (opaqueGuard != opaqueGuard) { }
        encodedTable = decodeString(new byte[]{});
    }

    /**
     * moves toward the followed creature or actor and fires the effect on arrival.
     */
    private void moveTowardTargets() {
        if (opaqueGuard != opaqueGuard) { }
        if (carrier != null) {
            // An alternate creature does not move toward carrier. It takes state constants[12] and
            // keeps carrier, so the same check repeats on later calls.
            if (alternate) {
                state = constants[12];
            } else {
                // The gap is measured before the step, and the step is a truncated constants[45]th
                // of it, so the creature stops moving once both gaps are under constants[45] in
                // magnitude.
                final int dx = carrier.posX - posX;
                final int dy = carrier.posY - posY;
                posX += dx / constants[45];
                posY += dy / constants[45];
                facing = posX >= carrier.posX ? constants[1] : constants[0];
                // Arrival means carrier is in state constants[0] or 0, or closer than
                // constants[52] on both axes (&& binds before ||). The effect fires at the
                // carrier's position, and carrier is then cleared so the effect fires only once.
                if (carrier.state == constants[0] || carrier.state == 0 || TrigLookup.abs(dx) < constants[52] && TrigLookup.abs(dy) < constants[52]) {
                    if (attackMode == 0)
                        SpriteEffect.addPositioned(code == constants[2] ? constants[144] : (int)code, carrier.posX, carrier.posY, facing == 0 ? constants[2] : constants[0]);
                    else if (attackMode == constants[0] && code >= 0)
                        TileAnimator.schedule(code, carrier.posX, carrier.posY, (byte)constants[0], (short)constants[2], facing == 0 ? constants[2] : constants[0]);
                    carrier = null;
                }
            }
        }
        // The goal branch runs in the same call, after the carrier branch. An alternate creature
        // returns here without moving.
        if (goal != null) {
            if (alternate) {
                state = constants[12];
                return;
            }
            final int dx = goal.posX - posX;
            final int dy = goal.posY - posY;
            posX += dx / constants[45];
            posY += dy / constants[45];
            facing = posX >= goal.posX ? constants[1] : constants[0];
            // goal is tested on actionState rather than state. A goal in actionState constants[17]
            // or constants[118] counts as reached wherever it is.
            if (goal.actionState == constants[17] || goal.actionState == constants[118]
                    || TrigLookup.abs(dx) < constants[52] && TrigLookup.abs(dy) < constants[52]) {
                if (attackMode == 0)
                    SpriteEffect.addPositioned(code == constants[2] ? constants[144] : (int)code, goal.posX, goal.posY, facing == 0 ? constants[2] : constants[0]);
                else if (attackMode == constants[0] && code >= 0)
                    TileAnimator.schedule(code, goal.posX, goal.posY, (byte)constants[0], (short)constants[2], facing == 0 ? constants[2] : constants[0]);
                goal = null;
            }
        }
    }

    /**
     * Pool-derived boolean about the current actor. It returns constants[1] != 0 when that actor
     * has hit points and its actionState is neither constants[118] nor constants[17], and
     * constants[0] != 0 otherwise.
     */
    protected static boolean checkPlayerState() {
        if (opaqueGuard != opaqueGuard) { }
        if (Actor.current().hitPoints > 0 && Actor.current().actionState != constants[118] && Actor.current().actionState != constants[17])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    /**
     * finds the most recently added creature with the given id.
     */
    public static Creature findById(int id) {
        if (opaqueGuard != opaqueGuard) { }
        // Null slots are skipped. Alternate creatures match as well, unlike in findByTypeId.
        for (int index = World.creatures.size() - constants[0]; index >= 0; index--) {
            Creature creature;
            if ((creature = (Creature) World.creatures.elementAt(index)) != null && creature.id == id)
                return creature;
        }
        return null;
    }

    /**
     * Stores the effect id, the animation row and the delivery mode used when the attack fires.
     * animIndex must index blocks[type].sequences for updateAttack and altRows for
     * updateAnimation2. attackMode values other than 0 and constants[0] fire nothing.
     */
    public final void setAttack(short code, byte animIndex, byte attackMode) {
        if (opaqueGuard != opaqueGuard) { }
        this.code = code;
        this.animIndex = animIndex;
        this.attackMode = attackMode;
    }

    /**
     * Spawns a template-specific owned effect, chosen by type. Most types attach it to
     * Actor.current(). Types constants[81], constants[82] and constants[55] attach it to target,
     * and types constants[73] and constants[74] use effect constants[105] with argument
     * constants[18]. Types not listed spawn nothing.
     */
    public final void triggerEffect() {
        if (opaqueGuard != opaqueGuard) { }
        if (type == constants[64]) {
            SpriteEffect.addOwned(constants[96], Actor.current(), constants[0]);
            return;
        }
        if (type == constants[61]) {
            SpriteEffect.addOwned(constants[62], Actor.current(), constants[0]);
            return;
        }
        if (type == constants[68]) {
            SpriteEffect.addOwned(constants[70], Actor.current(), constants[0]);
            return;
        }
        if (type == constants[71]) {
            SpriteEffect.addOwned(constants[72], Actor.current(), constants[0]);
            return;
        }
        if (type != constants[73] && type != constants[74]) {
            if (type == constants[75] || type == constants[76]) {
                SpriteEffect.addOwned(constants[104], Actor.current(), constants[0]);
                return;
            }
            if (type == constants[77] || type == constants[78]) {
                SpriteEffect.addOwned(constants[104], Actor.current(), constants[0]);
                return;
            }
            if (type == constants[79]) {
                SpriteEffect.addOwned(constants[99], Actor.current(), constants[0]);
                return;
            }
            if (type == constants[81] || type == constants[82]) {
                // target is passed as it stands, so it should be set before this type calls
                // triggerEffect.
                SpriteEffect.addOwned(constants[103], target, constants[0]);
                return;
            }
            if (type == constants[55]) {
                SpriteEffect.addOwned(constants[145], target, constants[0]);
                return;
            }
            if (type == constants[55]) {
                SpriteEffect.addOwned(constants[146], target, constants[0]);
                return;
            }
        } else {
            SpriteEffect.addOwned(constants[105], Actor.current(), constants[18]);
        }
    }


    /**
     * returns the creature's template.
     */
    public final GameData getTemplate() {
        // blocks[type] can be null for a type that is not loaded. The painters rely on their catch
        // blocks in that case, while updateAi and isWalkable check for null first.
        if (opaqueGuard != opaqueGuard) { }
        return blocks[type];
    }

    /**
     * assigns the leader follow target.
     */
    public final void setLeader(Creature creature) {
        if (opaqueGuard != opaqueGuard) { }
        // Writes carrier, not the public leader field. updateAttack then aims at this creature and
        // moveTowardTargets walks toward it.
        this.carrier = creature;
    }

    /**
     * The same cycling lookup as lookupFrame, over altTables. Any failure yields constants[1].
     */
    private      int  readAltTable(int pos) {
        if (opaqueGuard != opaqueGuard) { }
        try {
            final int index = pos % altTables[type - constants[3]].length;
            return altTables[type - constants[3]][index];
        } catch (Exception ex) {
            return constants[1];
        }
    }

    /**
     * Attack step used by the chase state while waitTimer is 0 or more. Phase 0 reads target
     * without a null check, so target must be set. It copies animIndex into anchorMode, plays
     * altRows[anchorMode] for alternate creatures and fires code at the row's last index. A
     * non-alternate creature fires on every call in this phase. Phase constants[0] walks home like
     * updateAttack.
     */
    private void updateAnimation2() {
        if (opaqueGuard != opaqueGuard) { }
        if (phase == 0) {
            final int tmpX = target.posX;
            final int tmpY = target.posY;
            anchorMode = animIndex;
            // Turns toward the target only for templates whose flags are positive; other templates
            // keep their facing.
            if (blocks[type].flags > 0) facing = posX >= tmpX ? constants[1] : constants[0];
            if (alternate) {
                frameIndex += constants[0];
                // A finished row resets frameIndex and clears carrier and goal. The fire test
                // below then compares the reset index with the row's last index.
                if (frameIndex >= blocks[type].altRows[anchorMode].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    carrier = null;
                    goal = null;
                    phase = constants[1];
                    actionCounter = constants[1];
                }
                if (frameIndex == blocks[type].altRows[anchorMode].length - constants[0]) {
                    // Unlike updateAttack, code is passed as it is, without the constants[2]
                    // substitution.
                    if (attackMode == 0)
                        SpriteEffect.addWithDirection(code, tmpX, tmpY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
                    else if (attackMode == constants[0] && code >= 0)
                        TileAnimator.schedule(code, tmpX, tmpY, (byte)constants[0], (short)constants[2], facing == 0 ? constants[2] : constants[0]);
                }
                // The frame lookup uses animIndex, which equals anchorMode at this point.
                frame = blocks[type].altRows[animIndex][frameIndex];
            }
            else {
                // With no row to step through, the effect fires on each call while phase stays 0,
                // until the leash test below moves the creature into the homeward phase.
                SpriteEffect.addWithDirection(code, tmpX, tmpY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
            }
            if (blocks[type].variant != 0 && !stationary && canChase && canFollow)
                posX += (tmpX - posX) / constants[12];
            if (posX > homeX + blocks[type].kind) phase = constants[0];
            if (posX < homeX - blocks[type].kind) { phase = constants[0]; return; }
            return;
        }
        if (phase == constants[0]) {
            if (blocks[type].variant != 0 && !stationary && !canChase && !canFollow) {
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            if (TrigLookup.abs(homeX - posX) < constants[17] && TrigLookup.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                phase = constants[1];
                actionCounter = constants[1];
            }
        }
    }
    private int poseFlags;
    /**
     * Shared by every creature. poseState 2 waits until currentTimeMillis reaches lastAttackTime +
     * attackDelay; with lastAttackTime 5000 and attackDelay 1500, the wait ends at 6500 ms.
     */
    private static long attackDelay;
    /**
     * hitX and hitY travel with every applyHit and spawnMissile call from the attack code.
     */
    public int hitX;
    /**
     * State selector for updateAi's switch. updateAi turns it into constants[0] or constants[1]
     * before the switch and returns when that result is 0.
     */
    public int poseState;
    /**
     * Missile power for non-alternate ranged attacks; alternate ranged attacks pass power instead.
     */
    public short altPower;
    /**
     * Marks a hit to be delivered at the start of the next updateAi tick, when poseState is not
     * constants[12]. The attack code writes the pool value constants[1] != 0 into it after each
     * strike.
     */
    public boolean hitPending;
    /**
     * Missile power for alternate ranged attacks. A dead special creature with positive power is
     * also handed to BaseTask.register.
     */
    public short power;
    private int storedValue;
    private int driftX;
    /**
     * Start time for the 1200 ms wait that types constants[13] and constants[14] spend in
     * poseState 1.
     */
    private long stateStartTime;
    public static ItemList sharedItems;
    /**
     * Ticks left before another tile bounce is allowed while falling.
     */
    private int bounceCooldown;
    private static int checkValue;
    /**
     * Required for templates with a nonzero kind. Without it, updateAi stops right after the
     * drawable check and the target handling.
     */
    private ItemList itemList;
    private long lastAttackTime;
    public int hitY;
    /**
     * While this is 0 or more, the chase state runs only updateAnimation2.
     */
    private short waitTimer;
    /**
     * Counter whose meaning depends on poseState: fall speed in poseStates 1 and 6, waiting ticks
     * in 2 and 4, and in the chase state 0 for the approach and constants[0] for the walk home.
     */
    private int stepCounter;

    /**
     * Per-tick update. It returns early when there is nothing to draw, delivers any pending hit,
     * runs the handler for poseState, then finishes the update and removes a dead creature where
     * special allows.
     */
    public final void updateAi()
    {
        if (checkValue != checkValue)
        {
        }

        // active becomes constants[0] or constants[1]. It depends on whether the template, its
        // images and, for non-alternate creatures, the current frame's image exist, and on whether
        // poseState is nonzero. The tick ends when active is 0.
        int active;
        // type must be a valid index into blocks; every state below reads blocks[type]
        // directly.
        if (blocks[this.type] == null)
        {
            active = constants[1];
        }
        else if (blocks[this.type].images == null)
        {
            active = constants[1];
        }
        else if (!this.alternate)
        {
            if (this.frame >= blocks[this.type].images.length)
                active = constants[1];
            else if (blocks[this.type].images[this.frame] == null)
                active = constants[1];
            else
                active = this.poseState != 0 ? constants[0] : constants[1];
        }
        else
        {
            active = this.poseState != 0 ? constants[0] : constants[1];
        }

        if (active == 0) return;

        // Types constants[3], constants[4] and constants[5] without a target are moved to
        // poseState constants[8] before the switch, so the switch runs whichever case matches that
        // value instead of their current state.
        if (this.target == null && (this.type == constants[3]
                                || this.type == constants[4]
                                || this.type == constants[5]))
        {
            this.poseState = constants[8];
        }

        // A template with a nonzero kind needs an item list. Without one the creature skips the
        // rest of the tick, including moveTowardTargets.
        if (this.itemList == null && blocks[this.type].kind != 0) return;

        // Deliver a hit that is still pending from the previous attack
        if (this.poseState != constants[12] && this.hitPending)
        {
            // The hit lands once: target is cleared after applyHit, and hitPending is rewritten
            // even when there was no target.
            if (this.target != null)
            {
                this.target.applyHit(this.hitX, this.hitY,
                                     this.alternate, this.getTemplate().width);
                this.target = null;
            }
            this.hitPending = (constants[1] != 0);
        }

        // Death overrides whatever state was set before. poseState becomes constants[0] for any
        // creature at zero or negative health, except one whose code equals constants[2].
        if (this.health <= 0 && this.code != constants[2])
            this.poseState = constants[0];

        // Case labels are literal numbers, while the transitions below store pool values such as
        // constants[17] or constants[18]. Which case runs on the next tick therefore depends on
        // those pool entries.
        switch (this.poseState)
        {
        case 1:
        {
            // Falling overwrites all five behaviour flags with the same pool boolean, so chase,
            // follow and attack behaviour has to be set again after landing.
            this.frozen = constants[1] != 0;
            this.stationary = constants[1] != 0;
            this.attacking = constants[1] != 0;
            this.canChase = constants[1] != 0;
            this.canFollow = constants[1] != 0;
            // Types constants[13] and constants[14] do not fall; they only wait out the 1200 ms
            // timer at the end of this case.
            if (this.type != constants[13] && this.type != constants[14])
            {
                // Falling: vertical speed grows every tick
                this.stepCounter += constants[0];
                this.posY += this.stepCounter;

                // When defaultSpot is present it decides the drift even if its clock is null, in
                // which case the drift stays unchanged. Only without defaultSpot does the local
                // player's clock apply.
                if (defaultSpot != null)
                {
                    if (defaultSpot.clock != null)
                    {
                        // Above level constants[15], every constants[16]th tick pushes driftX
                        // further out by constants[17] once it lies outside the constants[2] to
                        // constants[0] range. Otherwise every constants[18]th tick pulls it back
                        // by constants[0]. A drift inside that range never changes here.
                        if (defaultSpot.clock.source.level > constants[15])
                        {
                            if (GameLoop.tick % constants[16] == 0)
                            {
                                if (this.driftX > constants[0])
                                    this.driftX += constants[17];
                                else if (this.driftX < constants[2])
                                    this.driftX -= constants[17];
                            }
                        }
                        else if (GameLoop.tick % constants[18] == 0)
                        {
                            if (this.driftX > constants[0])
                                this.driftX -= constants[0];
                            else if (this.driftX < constants[2])
                                this.driftX += constants[0];
                        }
                    }
                }
                else if (Actor.getLocalPlayer() != null
                         && Actor.getLocalPlayer().clock != null)
                {
                    // Same drift rule as the defaultSpot branch, read from the local player's
                    // clock.
                    if (Actor.getLocalPlayer().clock.source.level > constants[15])
                    {
                        if (GameLoop.tick % constants[16] == 0)
                        {
                            if (this.driftX > constants[0])
                                this.driftX += constants[17];
                            else if (this.driftX < constants[2])
                                this.driftX -= constants[17];
                        }
                    }
                    else if (GameLoop.tick % constants[18] == 0)
                    {
                        if (this.driftX > constants[0])
                            this.driftX -= constants[0];
                        else if (this.driftX < constants[2])
                            this.driftX += constants[0];
                    }
                }

                // Drift is applied after the fall step, so both axes change on the same tick.
                this.posX += this.driftX;

                // The frame depends on the type group while falling; only the final fallback
                // depends on alternate.
                if (this.type == constants[19] || this.type == constants[20])
                    this.frame = constants[44];
                else if (this.type == constants[3] || this.type == constants[21]
                      || this.type == constants[6] || this.type == constants[4]
                      || this.type == constants[22] || this.type == constants[23])
                    this.frame = constants[46];
                else if (this.type == constants[24] || this.type == constants[25]
                      || this.type == constants[26] || this.type == constants[27]
                      || this.type == constants[28] || this.type == constants[29]
                      || this.type == constants[30])
                    this.frame = constants[45];
                else if (this.type == constants[31] || this.type == constants[32])
                    this.frame = constants[44];
                else if (this.type == constants[5])
                    this.frame = constants[8];
                else if (this.type == constants[33] || this.type == constants[34]
                      || this.type == constants[35] || this.type == constants[36]
                      || this.type == constants[37] || this.type == constants[38]
                      || this.type == constants[39])
                    this.frame = constants[12];
                else if (this.type == constants[40])
                    this.frame = constants[16];
                else if (this.type == constants[41])
                    this.frame = constants[17];
                else if (this.type == constants[42])
                    this.frame = constants[43];
                else
                    this.frame = this.alternate ? constants[43] : constants[18];

                // Still inside the world bounds: bounce off flagged tiles
                if (this.posY <= World.boundsBottom * constants[47]
                        && this.posX >= World.boundsLeft * constants[47]
                        && this.posX <= World.boundsRight * constants[47])
                {
                    // A tile whose value, masked with constants[18], equals constants[18] bounces
                    // the creature: a fall speed above constants[45] is replaced by constants[48],
                    // and a smaller one is negated. The cooldown of constants[49] ticks stops the
                    // same tile from bouncing it again at once.
                    if (this.bounceCooldown == 0
                            && (AssetTable.tileValueAt(this.posX, this.posY) & constants[18]) == constants[18])
                    {
                        this.stepCounter = this.stepCounter > constants[45] ? constants[48]
                                                                            : -this.stepCounter;
                        this.bounceCooldown = constants[49];
                    }
                    // The cooldown starts counting down on the same tick it is set.
                    if (this.bounceCooldown > 0) this.bounceCooldown -= constants[0];
                    break;
                }

                // Left the world: reset
                this.stepCounter = constants[1];
                // Leaving the world bounds clears both speeds before the creature is moved back.
                this.driftX = constants[1];
                // The chained assignment puts both posX and posY at constants[1], not at home.
                this.posX = this.posY = constants[1];
                // Health is refilled from the template's count. The frame comes from lookupFrame
                // for types at or above constants[3].
                this.health = this.getTemplate().count;
                this.poseState = constants[1];
                if (this.type < constants[3])
                    this.frame = constants[1];
                else
                    this.frame = lookupFrame(GameLoop.tick);
                this.poseFlags = constants[1];
                // Returning here skips moveTowardTargets, the dead-creature removal and the closing
                // reset call for this tick. A creature that leaves the world is therefore
                // restarted with the template's health rather than removed.
                return;
            }
            // Only types constants[13] and constants[14] reach this line. With stateStartTime t, a
            // tick at t + 1300 ms returns them to poseState constants[1].
            if (System.currentTimeMillis() - this.stateStartTime > 1200L)
                this.poseState = constants[1];
            break;
        }

        case 2:
        {
            // Flags for the pose are cleared on entry, as in every moving state.
            this.poseFlags = constants[1];

            // Alternate creatures of types above constants[20] that have a pixels array cycle
            // through it, advancing frameIndex on ticks that are multiples of constants[18]. They
            // skip the variant switch below.
            if (this.alternate && this.type > constants[20])
            {
                if (blocks[this.type].pixels != null)
                {
                    this.stepCounter += constants[0];
                    if (GameLoop.tick % constants[18] == 0)
                        this.frameIndex += constants[0];
                    if (this.frameIndex >= blocks[this.type].pixels.length)
                        this.frameIndex = constants[1];
                    this.frame = blocks[this.type].pixels[this.frameIndex];
                    // The wait lasts more than constants[43] + code % constants[43] ticks. Java's
                    // remainder keeps the sign of code, so a negative code shortens the wait. The
                    // attack delay since lastAttackTime must also have passed.
                    if (this.stepCounter > constants[43] + this.code % constants[43]
                            && System.currentTimeMillis() - (this.lastAttackTime + attackDelay) >= 0L)
                    {
                        this.poseState = constants[17];
                        this.stepCounter = constants[1];
                    }
                }
                break;
            }

            // Other creatures pick their waiting frame by template variant. Variants outside 0 to
            // 5 do nothing, and the creature stays in this state.
            switch (blocks[this.type].variant)
            {
            case 0:
            case 1:
            case 2:
            case 3:
            {
                // Types in this first list take frame constants[0]. A type also named in a later
                // test stops here.
                if (this.type == constants[19]
                 || this.type == constants[20]
                 || this.type == constants[31]
                 || this.type == constants[5]
                 || this.type == constants[21]
                 || this.type == constants[6]
                 || this.type == constants[4]
                 || this.type == constants[22]
                 || this.type == constants[25]
                 || this.type == constants[26]
                 || this.type == constants[32]
                 || this.type == constants[27])
                    this.frame = constants[0];
                else if (this.type == constants[3]
                      || this.type == constants[4])
                    this.frame = constants[44];
                else if (this.type == constants[42])
                    this.frame = constants[45];
                else
                    this.frame = constants[1];
                this.stepCounter += constants[0];
                if (this.stepCounter > constants[43] + this.code % constants[43]
                        && System.currentTimeMillis() - (this.lastAttackTime + attackDelay) >= 0L)
                    this.poseState = constants[17];
                // Alternate creatures of lower types switch between frames constants[1] and
                // constants[0] on tick modulo constants[50].
                if (this.alternate)
                    this.frame = GameLoop.tick % constants[50] > constants[0]
                               ? constants[1] : constants[0];
                break;
            }
            case 4:
            case 5:
            {
                // Variants 4 and 5 animate from readTable or pixels instead of fixed frames.
                if (!this.alternate)
                {
                    if (this.type < constants[3])
                        this.frame = GameLoop.tick % constants[45] > constants[0]
                                   ? constants[1] : constants[0];
                    else
                        this.frame = readTable(GameLoop.tick);
                }
                else
                    this.frame = blocks[this.type].pixels[this.frameIndex];
                this.stepCounter += constants[0];
                // Here the wait is only code % constants[12] ticks, and the attack delay is not
                // checked.
                if (this.stepCounter > this.code % constants[12])
                    this.poseState = constants[17];
                break;
            }
            default:
                break;
            }
            break;
        }

        case 3:
        {
            // The chase runs only when the creature is not linked; a linked creature follows its
            // link instead. waitTimer must be negative before the chase acts; otherwise
            // updateAnimation2 runs.
            if (this.carrier == null && this.linkedActor == null)
            {
                if (this.waitTimer < 0)
                {
                    // Alternate creatures of types above constants[20] use a reduced chase in
                    // which only the animation changes during the approach.
                    if (this.alternate && this.type > constants[20])
                    {
                        if (blocks[this.type].altRows != null)
                        {
                            // stepCounter 0 is the approach. Only the animation row changes, the
                            // creature does not move, and running off the end of either row
                            // switches to the return phase constants[0].
                            if (this.stepCounter == 0)
                            {
                                int targetX = constants[1];
                                int targetY = constants[1];
                                // anchorMode 0 chases target, which must then be non-null.
                                // anchorMode constants[0] chases owner. Any other mode aims at
                                // (constants[1], constants[1]).
                                if (this.anchorMode == 0)
                                {
                                    targetX = this.target.posX;
                                    targetY = this.target.posY;
                                }
                                else if (this.anchorMode == constants[0])
                                {
                                    targetX = this.owner.x;
                                    targetY = this.owner.y;
                                }
                                if (GameLoop.tick % constants[18] == 0)
                                    this.frameIndex += constants[0];
                                // Far away on both axes (at least constants[51] horizontally and
                                // constants[43] vertically) plays altRows[constants[0]]; otherwise
                                // altRows[constants[1]] plays.
                                if (TrigLookup.abs(targetX - this.posX) >= constants[51]
                                        && TrigLookup.abs(targetY - this.posY) >= constants[43])
                                {
                                    if (this.frameIndex >= blocks[this.type].altRows[constants[0]].length)
                                    {
                                        this.stepCounter = constants[0];
                                        this.frameIndex = constants[1];
                                    }
                                    this.frame = blocks[this.type].altRows[constants[0]][this.frameIndex];
                                    break;
                                }
                                if (this.frameIndex >= blocks[this.type].altRows[constants[1]].length)
                                {
                                    this.stepCounter = constants[0];
                                    this.frameIndex = constants[1];
                                }
                                this.frame = blocks[this.type].altRows[constants[1]][this.frameIndex];
                                break;
                            }
                            // Return phase. It uses the same homeward step and arrival window as
                            // updateAttack, but arriving sets poseState constants[18] and clears
                            // the counters.
                            if (this.stepCounter == constants[0])
                            {
                                // Variant 0, or any of stationary, canChase or canFollow, stops this
                                // movement, so such a creature ends the walk only if it is already
                                // near home.
                                if (blocks[this.type].variant != 0 && !this.stationary
                                        && !this.canChase && !this.canFollow)
                                {
                                    this.posX += (this.homeX - this.posX) / constants[45];
                                    this.posY += (this.homeY - this.posY) / constants[45];
                                }
                                if (TrigLookup.abs(this.homeX - this.posX) < constants[17]
                                        && TrigLookup.abs(this.homeY - this.posY) < constants[17])
                                {
                                    this.poseState = constants[18];
                                    this.frameIndex = constants[1];
                                    this.stepCounter = constants[1];
                                    this.driftX = constants[1];
                                }
                            }
                        }
                        // This branch never reaches the frame selection or updateAnimation2 below.
                        break;
                    }

                    // Frame by type group for the approach. The last fallback alternates on tick
                    // modulo constants[45] and picks constants[12] for templates of variant
                    // constants[17].
                    if (this.type == constants[19] || this.type == constants[20])
                        this.frame = constants[44];
                    else if (this.type == constants[21] || this.type == constants[6]
                          || this.type == constants[4])
                        this.frame = constants[46];
                    else if (this.type == constants[5])
                        this.frame = constants[46];
                    else if (this.type == constants[22] || this.type == constants[25]
                          || this.type == constants[26] || this.type == constants[32]
                          || this.type == constants[31] || this.type == constants[28]
                          || this.type == constants[29] || this.type == constants[30]
                          || this.type == constants[7])
                        this.frame = constants[12];
                    else if (this.type == constants[41])
                        this.frame = constants[45];
                    else if (this.type == constants[40]
                          || this.type == constants[3]
                          || this.type == constants[5]
                          || this.type == constants[21]
                          || this.type == constants[4]
                          || this.type == constants[42])
                        this.frame = readAltTable(GameLoop.tick);
                    else
                        this.frame = GameLoop.tick % constants[45] > constants[0]
                                   ? blocks[this.type].variant == constants[17] ? constants[12]
                                    : constants[1] : constants[0];

                    // Approach phase for all other creatures. The aim point is chosen by
                    // anchorMode, as in the alternate branch above.
                    if (this.stepCounter == 0)
                    {
                        int targetX = constants[1];
                        int targetY = constants[1];
                        if (this.anchorMode == 0)
                        {
                            targetX = this.target.posX;
                            targetY = this.target.posY;
                        }
                        else if (this.anchorMode == constants[0])
                        {
                            targetX = this.owner.x;
                            targetY = this.owner.y;
                        }

                        // Close range is tested against both constants[47] and constants[17], so
                        // the larger of the two sets the reach. Variant 0 templates always take
                        // the close-range frames.
                        if (TrigLookup.abs(targetX - this.posX) < constants[47]
                                || TrigLookup.abs(targetX - this.posX) < constants[17]
                                || blocks[this.type].variant == 0)
                        {
                            if (this.type == constants[3]
                             || this.type == constants[21]
                             || this.type == constants[6]
                             || this.type == constants[4])
                                this.frame = constants[44];
                            else if (this.type == constants[5])
                                this.frame = constants[46];
                            else if (this.type == constants[22] || this.type == constants[25]
                                  || this.type == constants[26] || this.type == constants[32]
                                  || this.type == constants[31] || this.type == constants[7])
                                this.frame = constants[12];
                            else if (this.type == constants[40]
                                  || this.type == constants[3]
                                  || this.type == constants[4]
                                  || this.type == constants[42])
                                this.frame = readAltTable(GameLoop.tick);
                            else if (blocks[this.type].images.length == constants[12])
                                this.frame = constants[1];
                            else
                                this.frame = constants[12];
                        }

                        // Alternate creatures in close range override the frame according to
                        // whether the template has constants[12] images.
                        if (this.alternate && (TrigLookup.abs(targetX - this.posX) < constants[51]
                                || TrigLookup.abs(targetX - this.posX) < constants[43]
                                || blocks[this.type].variant == 0))
                            this.frame = blocks[this.type].images.length == constants[12] ? constants[1] : constants[12];

                        // Here frameIndex advances every tick, not every constants[18]th tick as
                        // in the alternate-only branch above.
                        if (this.alternate)
                        {
                            this.frameIndex += constants[0];
                            if (TrigLookup.abs(targetX - this.posX) >= constants[51]
                                    && TrigLookup.abs(targetY - this.posY) >= constants[43])
                            {
                                if (this.frameIndex >= blocks[this.type].altRows[constants[0]].length)
                                    this.frameIndex = constants[1];
                                this.frame = blocks[this.type].altRows[constants[0]][this.frameIndex];
                            }
                            else
                            {
                                if (this.frameIndex >= blocks[this.type].altRows[constants[1]].length)
                                    this.frameIndex = constants[1];
                                this.frame = blocks[this.type].altRows[constants[1]][this.frameIndex];
                            }
                        }

                        // Reaching frame constants[12], constants[44] or constants[46] ends the
                        // approach on this tick.
                        if (this.frame == constants[12] || this.frame == constants[44]
                            || this.frame == constants[46])
                            this.stepCounter = constants[0];

                        // A truncated constants[12]th of the horizontal gap, only for a creature
                        // that has a variant, is not stationary, and can both chase and follow.
                        if (blocks[this.type].variant != 0 && !this.stationary
                                && this.canChase && this.canFollow)
                            this.posX += (targetX - this.posX) / constants[12];

                        // Leaving homeX plus or minus kind on either side ends the approach, which
                        // triggers the strike check below.
                        if (this.posX > this.homeX + blocks[this.type].kind)
                            this.stepCounter = constants[0];
                        if (this.posX < this.homeX - blocks[this.type].kind)
                            this.stepCounter = constants[0];

                        // Variants constants[45] and constants[17] also close the vertical gap by
                        // a truncated constants[52]th of it.
                        if ((blocks[this.type].variant == constants[45]
                             || blocks[this.type].variant == constants[17]) && !this.stationary)
                            this.posY += (targetY - this.posY) / constants[52];

                        // driftX counts approach ticks here; once it exceeds constants[54], the
                        // strike is forced.
                        this.driftX += constants[0];

                        // Strike when any of these holds: an alternate creature within
                        // constants[51] by constants[53]; any creature within constants[54] on
                        // both axes; the approach has timed out; stepCounter is already
                        // constants[0]; or, for width codes constants[55] and constants[56],
                        // frameIndex sits at the next-to-last index of altRows[constants[1]].
                        // Setting stepCounter makes the return phase follow.
                        if ((this.alternate && TrigLookup.abs(targetX - this.posX) < constants[51]
                                && TrigLookup.abs(targetY - this.posY) < constants[53])
                            || (TrigLookup.abs(targetX - this.posX) < constants[54]
                                && TrigLookup.abs(targetY - this.posY) < constants[54])
                            || this.driftX > constants[54] || this.stepCounter == constants[0]
                            || (blocks != null && blocks[this.type].altRows != null
                                && this.frameIndex == blocks[this.type].altRows[constants[1]].length - constants[18]
                                && (this.getTemplate().width == constants[55] || this.getTemplate().width == constants[56])))
                        {
                            this.stepCounter = constants[0];
                            if (this.anchorMode == 0)
                            {
                                // Melee happens only for alternate creatures in close range. The
                                // hit applies at once, and the width code selects the visual
                                // effect.
                                if (this.alternate && TrigLookup.abs(targetX - this.posX) < constants[51]
                                        && TrigLookup.abs(targetY - this.posY) < constants[53])
                                {
                                    this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                    this.hitPending = constants[1] != 0;

                                    if (this.getTemplate().width == constants[20])
                                    {
                                        // Side-dependent effects use addPositioned when the target
                                        // is to the right, and addWithDirection with constants[2]
                                        // when it is not.
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[57], this.posX, this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[57], this.posX, this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[19])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[58], this.posX, this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[58], this.posX, this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[59])
                                    {
                                        SpriteEffect.addOwned(constants[60], this.target, constants[12]);
                                    }
                                    else if (this.getTemplate().width == constants[61])
                                    {
                                        // Here only flash depends on the target being the local
                                        // player. hold is assigned on every pass, because this if
                                        // has no braces, unlike the later ones.
                                        if (this.target == Actor.getLocalPlayer())
                                            World.flash = constants[0];
                                        World.hold = constants[1];
                                        // Three effects in a row at the target's x and plus or
                                        // minus constants[63], all at homeY plus the tile size.
                                        SpriteEffect.addPositioned(constants[62], this.target.posX, this.homeY + AssetTable.tileSize, constants[18]);
                                        SpriteEffect.addPositioned(constants[62], this.target.posX - constants[63], this.homeY + AssetTable.tileSize, constants[18]);
                                        SpriteEffect.addPositioned(constants[62], this.target.posX + constants[63], this.homeY + AssetTable.tileSize, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[64])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[65], this.posX, this.posY - this.height / constants[18] + constants[17], constants[0]);
                                        else
                                            SpriteEffect.addPositioned(constants[66], this.posX, this.posY - this.height / constants[18] + constants[17], constants[0]);
                                        // These effects sit at half the target's elevation above
                                        // its posY.
                                        SpriteEffect.addPositioned(constants[67], this.target.posX, this.target.posY - this.target.elevation / constants[18], constants[18]);
                                        SpriteEffect.addPositioned(constants[67], this.target.posX - constants[63], this.target.posY - this.target.elevation / constants[18], constants[18]);
                                        SpriteEffect.addPositioned(constants[67], this.target.posX + constants[63], this.target.posY - this.target.elevation / constants[18], constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[68])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[69], this.posX + this.width / constants[18], this.posY - this.height / constants[18] - constants[17], constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[69], this.posX - this.width / constants[18], this.posY - this.height / constants[18] - constants[17], constants[0], (byte) constants[2]);
                                        SpriteEffect.addOwned(constants[70], this.target, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[71])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        SpriteEffect.addOwned(constants[72], this.target, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[73] || this.getTemplate().width == constants[74])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        // One owned effect on the target, plus four around it: two
                                        // at plus or minus constants[63] diagonally and two at
                                        // plus or minus constants[52] level with it.
                                        SpriteEffect.addOwned(constants[93], this.target, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[52], this.target.posY, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[52], this.target.posY, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[75] || this.getTemplate().width == constants[76])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[58], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[58], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                        SpriteEffect.addWithDirection(constants[95], this.posX, this.posY, constants[0], (byte) this.facing);
                                        SpriteEffect.addOwned(constants[72], this.target, constants[0]);
                                    }
                                    else if (this.getTemplate().width == constants[77] || this.getTemplate().width == constants[78])
                                    {
                                        if (this.target == Actor.getLocalPlayer())
                                        {
                                            World.flash = constants[0];
                                            World.hold = constants[1];
                                        }
                                        SpriteEffect.addOwned(constants[93], this.target, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[63], this.target.posY - constants[63], constants[0]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX - constants[52], this.target.posY, constants[18]);
                                        SpriteEffect.addPositioned(constants[94], this.target.posX + constants[52], this.target.posY, constants[18]);
                                    }
                                    else if (this.getTemplate().width == constants[79])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[80], this.posX + this.width / constants[18], this.posY - constants[17], constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[80], this.posX - this.width / constants[18], this.posY - constants[17], constants[0], (byte) constants[2]);
                                        SpriteEffect.addOwned(constants[72], this.target, constants[0]);
                                    }
                                    else if (this.getTemplate().width == constants[81] || this.getTemplate().width == constants[82])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[83], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[83], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                        SpriteEffect.addOwned(constants[70], this.target, constants[0]);
                                    }
                                    else if (this.getTemplate().width == constants[56])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[83], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[83], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[55])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[58], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[58], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[84])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[85], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[85], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[86])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[77], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[77], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[87])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[57], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[57], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[88])
                                    {
                                        if (this.target.posX > this.posX)
                                            SpriteEffect.addPositioned(constants[77], this.posX + this.width / constants[18], this.posY, constants[0]);
                                        else
                                            SpriteEffect.addWithDirection(constants[77], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                    }
                                    else if (this.getTemplate().width == constants[89])
                                    {
                                        // The second effect lands on the target, with constants[0]
                                        // or constants[2] as its last argument depending on side.
                                        if (this.target.posX > this.posX)
                                        {
                                            SpriteEffect.addPositioned(constants[90], this.posX + this.width / constants[18], this.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[91], this.target.posX, this.target.posY, constants[0]);
                                        }
                                        else
                                        {
                                            SpriteEffect.addWithDirection(constants[90], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                            SpriteEffect.addPositioned(constants[91], this.target.posX, this.target.posY, constants[2]);
                                        }
                                    }
                                    else if (this.getTemplate().width == constants[92])
                                    {
                                        if (this.target.posX > this.posX)
                                        {
                                            SpriteEffect.addPositioned(constants[90], this.posX + this.width / constants[18], this.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[31], this.target.posX, this.target.posY, constants[0]);
                                        }
                                        else
                                        {
                                            SpriteEffect.addWithDirection(constants[90], this.posX - this.width / constants[18], this.posY, constants[0], (byte) constants[2]);
                                            SpriteEffect.addPositioned(constants[31], this.target.posX, this.target.posY, constants[2]);
                                        }
                                    }
                                }
                                else if (TrigLookup.abs(targetX - this.posX) >= constants[47]
                                         || TrigLookup.abs(targetY - this.posY) >= constants[53])
                                {
                                    // Out of reach: ranged attack
                                    if (this.alternate)
                                    {
                                        // Alternate ranged attacks branch on width code. Some
                                        // spawn a missile carrying hitX, hitY and target, so the
                                        // hit lands later; the others apply the hit at once and
                                        // show an effect on the target.
                                        if (this.getTemplate().width == constants[20])
                                        {
                                            if (this.target.posX > this.posX)
                                                SpriteEffect.addPositioned(constants[24], this.target.posX, this.target.posY, constants[0]);
                                            else
                                                SpriteEffect.addWithDirection(constants[24], this.target.posX, this.target.posY, constants[0], (byte) constants[2]);
                                        }
                                        else if (this.getTemplate().width == constants[19])
                                        {
                                            if (this.target.posX > this.posX)
                                                SpriteEffect.addPositioned(constants[4], this.target.posX, this.target.posY, constants[0]);
                                            else
                                                SpriteEffect.addWithDirection(constants[4], this.target.posX, this.target.posY, constants[0], (byte) constants[2]);
                                        }
                                        else if (this.getTemplate().width == constants[59] || this.getTemplate().width == constants[61])
                                        {
                                            // The missile starts (facing - constants[0]) times
                                            // constants[53] from posX and constants[52] higher,
                                            // with power.
                                            Missile.spawnMissile(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.alternate, this.power, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                        }
                                        else if (this.getTemplate().width == constants[64])
                                        {
                                            SpriteEffect.addOwned(constants[96], this.target, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[68])
                                        {
                                            if (this.target == Actor.getLocalPlayer())
                                            {
                                                World.flash = constants[0];
                                                World.hold = constants[1];
                                            }
                                            SpriteEffect.addOwned(constants[97], this.target, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[71])
                                        {
                                            Missile.spawnMissile(this.posX + (this.facing - constants[0]) * constants[98], this.posY - constants[98], this.alternate, this.power, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                        }
                                        else if (this.getTemplate().width == constants[73] || this.getTemplate().width == constants[74])
                                        {
                                            if (this.target == Actor.getLocalPlayer())
                                            {
                                                World.flash = constants[0];
                                                World.hold = constants[1];
                                            }
                                            SpriteEffect.addOwned(constants[105], this.target, constants[18]);
                                            SpriteEffect.addPositioned(constants[106], this.target.posX - constants[52], this.target.posY, constants[18]);
                                            SpriteEffect.addPositioned(constants[106], this.target.posX + constants[52], this.target.posY, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[75] || this.getTemplate().width == constants[76])
                                        {
                                            if (this.target == Actor.getLocalPlayer())
                                            {
                                                World.flash = constants[0];
                                                World.hold = constants[1];
                                            }
                                            SpriteEffect.addOwned(constants[104], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[77] || this.getTemplate().width == constants[78])
                                        {
                                            Missile.spawnMissile(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.alternate, this.power, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                        }
                                        else if (this.getTemplate().width == constants[79])
                                        {
                                            SpriteEffect.addOwned(constants[99], this.target, constants[18]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[81] || this.getTemplate().width == constants[82])
                                        {
                                            SpriteEffect.addOwned(constants[103], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[56])
                                        {
                                            SpriteEffect.addPositioned(constants[93], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[93], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[93], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[55])
                                        {
                                            SpriteEffect.addPositioned(constants[100], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[100], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[100], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[84])
                                        {
                                            SpriteEffect.addPositioned(constants[57], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[57], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[57], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[86])
                                        {
                                            SpriteEffect.addPositioned(constants[85], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[85], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[85], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[87])
                                        {
                                            SpriteEffect.addPositioned(constants[77], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[77], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[77], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[88])
                                        {
                                            SpriteEffect.addPositioned(constants[58], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[58], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[58], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[89])
                                        {
                                            SpriteEffect.addPositioned(constants[101], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[101], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[101], this.target, constants[0]);
                                            SpriteEffect.addOwned(constants[91], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                        else if (this.getTemplate().width == constants[92])
                                        {
                                            SpriteEffect.addPositioned(constants[102], this.target.posX + constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addPositioned(constants[102], this.target.posX - constants[17], this.target.posY, constants[0]);
                                            SpriteEffect.addOwned(constants[102], this.target, constants[0]);
                                            SpriteEffect.addOwned(constants[31], this.target, constants[0]);
                                            this.hitPending = constants[1] != 0;
                                            this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                        }
                                    }
                                    else
                                    {
                                        // Non-alternate creatures always fire a missile with
                                        // altPower, starting constants[17] behind posX and shifted
                                        // vertically by facing times constants[43].
                                        Missile.spawnMissile(this.posX - constants[17], this.posY + this.facing * constants[43], this.alternate, this.altPower, this.getTemplate().width, this.hitX, this.hitY, this.target);
                                    }
                                    this.hitPending = constants[1] != 0;
                                }
                                else
                                {
                                    // Between the melee window and the ranged distances, or for a
                                    // non-alternate creature within reach, the hit applies
                                    // directly with no effect.
                                    this.target.applyHit(this.hitX, this.hitY, this.alternate, this.getTemplate().width);
                                    this.hitPending = constants[1] != 0;
                                }
                            }
                            else if (this.anchorMode == constants[0])
                            {
                                // When owner is the anchor, a close owner gets farHidden set and
                                // no missile. Otherwise a homing missile is sent toward it.
                                if (TrigLookup.abs(targetX - this.posX) < constants[47] && TrigLookup.abs(targetY - this.posY) < constants[53])
                                {
                                    // The close test here uses constants[47] horizontally and
                                    // constants[53] vertically.
                                    this.owner.farHidden = constants[0] != 0;
                                }
                                else if (this.alternate)
                                {
                                    Missile.spawnHoming(this.posX - constants[17], this.posY + this.facing * constants[43] - constants[52], this.owner);
                                }
                                else
                                {
                                    Missile.spawnHoming(this.posX - constants[17], this.posY + this.facing * constants[43], this.owner);
                                }
                                this.hitPending = constants[1] != 0;
                            }
                        }

                        // After any approach tick, facing becomes constants[0] when left of the
                        // aim point and constants[2] otherwise, while updateAttack and
                        // moveTowardTargets store constants[1] for the second case.
                        this.facing = this.posX < targetX ? constants[0] : constants[2];
                        break;
                    }

                    // Walk back to the home position
                    if (this.stepCounter == constants[0])
                    {
                        // The homeward step needs a variant and none of stationary, canChase or
                        // canFollow. Other creatures only finish when they are already within
                        // constants[17] of home.
                        if (blocks[this.type].variant != 0 && !this.stationary && !this.canChase && !this.canFollow)
                        {
                            this.posX += (this.homeX - this.posX) / constants[45];
                            this.posY += (this.homeY - this.posY) / constants[45];
                        }
                        if (TrigLookup.abs(this.homeX - this.posX) < constants[17]
                            && TrigLookup.abs(this.homeY - this.posY) < constants[17])
                        {
                            this.poseState = constants[18];
                            this.stepCounter = constants[1];
                            this.driftX = constants[1];
                        }
                    }
                    break;
                }
                // With waitTimer at 0 or above, updateAnimation2 runs the attack instead of the
                // chase.
                updateAnimation2();
                break;
            }
            // With a carrier or linkedActor set, updateAttack runs instead of the chase.
            updateAttack();
            break;
        }

        case 4:
        {
            // Pause on frame constants[1] for more than constants[63] + code % constants[17]
            // ticks, then a hop of constants[18] upward into poseState constants[17].
            this.poseFlags = constants[1];
            this.frame = constants[1];
            this.stepCounter += constants[0];
            if (this.stepCounter > constants[63] + this.code % constants[17])
            {
                this.posY -= constants[18];
                this.poseState = constants[17];
                this.stepCounter = constants[1];
            }
            break;
        }

        case 5:
        {
            // For alternate creatures the frame index advances every constants[45]th tick. A
            // missing pixels array is swallowed here, and updateMovement still runs.
            try
            {
                if (GameLoop.tick % constants[45] == 0 && this.alternate)
                {
                    this.frameIndex += constants[0];
                    if (this.frameIndex > blocks[this.type].pixels.length - constants[0])
                        this.frameIndex = constants[1];
                }
            }
            catch (Exception e) {}
            this.poseFlags = constants[1];
            updateMovement();
            break;
        }

        case 6:
        {
            // Drops with growing speed, then lands exactly on homeY, never past it, and moves to
            // poseState constants[17].
            this.poseFlags = constants[1];
            this.stepCounter += constants[0];
            this.posY    += this.stepCounter;
            if (this.posY >= this.homeY)
            {
                this.posY = this.homeY;
                this.stepCounter = constants[1];
                this.poseState = constants[17];
            }
            break;
        }

        case 7:
            // Runs the hurt reaction started by hurt.
            updateAnimation();
            break;

        case 8:
            this.frame = constants[1];
            break;

        case 9:
            // the attack frame is driven by the global tick; reaching frame constants[0] ends the
            // state.
            this.frame = lookupFrame(GameLoop.tick);
            // Ending the state depends on lookupFrame returning constants[0], which happens only
            // for rows that contain that value.
            if (this.frame == constants[0])
                this.poseState = constants[8];
            break;

        default:
            break;
        }

        // Runs for every state that reaches the end of the switch, so carrier and goal pursuit
        // continues while waiting, chasing or falling. The off-world reset in case 1 returns
        // before reaching it.
        moveTowardTargets();

        // Only creatures with special are removed when dead, and only those with positive power
        // are handed to BaseTask.
        if (this.special && this.health <= 0)
        {
            // Only World.activeList loses the entry here; World.creatures is left as it is.
            World.activeList.removeElement(this);
            if (this.power > 0)
                BaseTask.register(this);
        }

        // The two-argument reset receives the pool byte constants[0] and the final poseState. It
        // is a different method from the no-argument reset declared in this class.
        reset((byte) constants[0], this.poseState);
    }

    public int rankLevel;

    private long timerStart;
    private long lastStateChange;
    public boolean stopped;
    public boolean idle;

    private byte verticalStep;
    public boolean following;
    private boolean forceReverse;
    private int leaderOffset;
    private int actionTimer;
    private int dirY;
    private boolean forceForward;

    /**
     * The same backward search as findById, matching on id but skipping alternate creatures. id is
     * the only field compared.
     */
    public static Creature findByTypeId(int id) {
        if (opaqueCounter != opaqueCounter) {
        }
        for (int i = World.creatures.size() - constants[0]; i >= 0; i--) {
            Creature c;
            if ((c = (Creature) World.creatures.elementAt(i)) != null && c.id == id && !c.alternate)
                return c;
        }
        return null;
    }

    /**
     * Visibility test used by render. Off-view positions (with constants[98] of extra room below
     * the view), a missing template, or, for non-alternate creatures, a frame without an image or
     * a type-specific state all return constants[1] != 0. Otherwise the result is constants[0] !=
     * 0 for a nonzero state and constants[1] != 0 for state 0.
     */
    public final boolean isWalkable() {
        if (opaqueCounter != opaqueCounter) {
        }
        if (posX < World.viewX)
            return constants[1] != 0;
        if (posX > World.viewX + World.viewWidth)
            return constants[1] != 0;
        if (posY < World.viewY)
            return constants[1] != 0;
        // Only the bottom edge gets extra room, so a creature just below the view still takes the
        // remaining checks.
        if (posY > (World.viewY + World.viewHeight + constants[98]))
            return constants[1] != 0;
        if (blocks[type] == null)
            return constants[1] != 0;
        if (!alternate) {
            if (frame >= blocks[type].images.length)
                return constants[1] != 0;
            if (blocks[type].images[frame] == null)
                return constants[1] != 0;
            // Types constants[4], constants[5] and constants[7] return early in state
            // constants[8]. Type constants[21] returns early on frame constants[0] or 0.
            if (type == constants[4] || type == constants[5] || type == constants[7]) {
                if (state == constants[8])
                    return constants[1] != 0;
            } else if (type == constants[21] && (frame == constants[0] || frame == 0))
                return constants[1] != 0;
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    // Packs every four chars of the encoded table into one int.
    private static void initConstants() {
        if (opaqueCounter != opaqueCounter) {
        }
        String s = encodedTable;
        // count rounds down, so one to three trailing chars are ignored.
        int count = s.length() / 4;
        constants = new int[count];
        // Big-endian: the first char of each group lands in the top byte. Chars 0, 0, 1, 2 give (1
        // << 8) | 2 = 258. A char above 0xFF spills into the bits of the next byte up.
        for (int i = 0; i < count; i++)
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
    }

    /**
     * Decodes a byte array whose last two bytes hold a 16-bit checksum of the decoded payload.
     * Each payload byte is XORed with (i * 13) & 0xFF and one key byte, then a second key byte is
     * subtracted, keeping eight bits. A checksum mismatch or a failed UTF-8 conversion returns an
     * empty string instead of throwing.
     */
    private static String decodeString(byte[] data) {
        if (opaqueCounter != opaqueCounter) {
        }
        int len = data.length - 2;
        byte[] d = new byte[len];
        byte[] k = new byte[] {};
        // & binds after the subtraction, so each byte is (x - k[i & 15]) & 0xFF. Both key
        // positions repeat every sixteen bytes.
        for (int i = 0; i < len; i++)
            d[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF) & 0xFF);
        int c = 0;
        // Checksum: c = (c * 31 + byte) & 0xFFFF for each byte. For payload bytes 65 and 66 it is
        // 65 * 31 + 66 = 2081, stored as 0x08, 0x21.
        for (int i = 0; i < len; i++)
            c = c * 31 + (d[i] & 0xFF) & 0xFFFF;
        // The stored checksum sits big-endian in the two bytes after the payload.
        if (c != (((data[len] & 0xFF) << 8) | (data[(len + 1)] & 0xFF)))
            return "";
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setGoal(Actor actor) {
        if (opaqueCounter != opaqueCounter) {
        }
        // moveTowardTargets pursues this goal on every later updateAi tick until it is reached.
        goal = actor;
    }

    /**
     * Patrol movement for poseState 5, chosen by template variant. Variant 0 and variants without
     * a case stand still. Variants 1 to 3 walk horizontally within homeX plus or minus kind and
     * may stop at random. Variants 4 and 5 also move vertically, and 4 follows target for types at
     * or above constants[113]. Any exception, such as a null leader or pixels array, ends the step
     * quietly.
     */
    private void updateMovement() {
        if (opaqueCounter != opaqueCounter) {
        }
        try {
            // A paused Notifier freezes both movement and frame.
            if (Notifier.isPaused())
                return;
            // following forces state constants[0] and sets leaderOffset from leader.facing shifted
            // by constants[12]. Movement still continues afterwards.
            if (following) {
                state = constants[0];
                leaderOffset = leader.facing << constants[12];
                actionTimer = constants[112];
                cooldown = constants[1];
            }
            // stopped keeps the current frame, while blocked or idle resets it to constants[1].
            if (stopped)
                return;
            if (blocked || idle) {
                frame = constants[1];
                return;
            }
            byte byte1;
            byte byte0;
            switch (blocks[type].variant) {
                // Variant 0 falls through into default: it only resets the frame, setting state
                // constants[16] for type constants[21], and returns, as do variants without a
                // case.
                case 0:
                    if (type == constants[21])
                        state = constants[16];
                    frame = constants[1];
                    // fall through
                default:
                    return;

                case 5:
                    // Speed is the template's flags plus phase % constants[18], narrowed to a
                    // byte. The vertical step adds a tick-dependent term on top of it.
                    byte1 = (byte) (blocks[type].flags + phase % constants[18]);
                    posX += byte1 * facing;
                    byte0 = (byte) (byte1
                            + (GameView.frameTick + phase) % constants[18]);
                    // Vertical motion happens only on ticks where frameTick % constants[43]
                    // exceeds constants[18], and goes in direction dirY.
                    if (GameView.frameTick % constants[43] > constants[18])
                        posY += byte0 * dirY;
                    // Crossing either edge of homeX plus or minus kind turns facing back toward
                    // home and sets a state: constants[16] for types constants[4] and
                    // constants[5], constants[18] for the others.
                    if (posX > homeX + blocks[type].kind) {
                        facing = constants[2];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        else
                            state = constants[18];
                        actionTimer = constants[1];
                    } else if (posX < homeX - blocks[type].kind) {
                        facing = constants[0];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        else
                            state = constants[18];
                        actionTimer = constants[1];
                    }
                    // dirY becomes constants[2] past homeY + constants[47] and constants[0] beyond
                    // homeY - (constants[52] + tick residue), so the second bound shifts with the
                    // tick.
                    if (posY > homeY + constants[47])
                        dirY = constants[2];
                    else if (posY < homeY
                            - (constants[52] + GameView.frameTick % constants[43]))
                        dirY = constants[0];
                    // Touching a cell flagged constants[18] always sets dirY to constants[2]. On
                    // some ticks it also snaps posY to the grid and switches to state
                    // constants[45].
                    if (AssetTable.cellHasFlag(posX, posY, constants[18])) {
                        if (GameView.frameTick % constants[43] > constants[17]) {
                            posY = AssetTable.snapToGrid(posY);
                            state = constants[45];
                            actionTimer = constants[1];
                        }
                        dirY = constants[2];
                    }
                    if (!alternate)
                        if (type < constants[3])
                            frame = GameView.frameTick % constants[45] > constants[0] ? constants[12]
                                    : constants[0];
                        else
                            frame = readTable(GameView.frameTick);
                    else
                        frame = blocks[type].pixels[frameIndex];
                    break;

                case 1:
                case 2:
                case 3:
                    // flags equal to constants[0] skip every tick where frameTick % constants[18]
                    // equals constants[0], frame update included. Larger flags add phase %
                    // constants[18], and smaller nonzero flags lose constants[0] on those ticks.
                    if ((byte1 = blocks[type].flags) == constants[0]) {
                        if (GameView.frameTick % constants[18] == constants[0])
                            break;
                    } else if (byte1 > constants[18])
                        byte1 += phase % constants[18];
                    else if (GameView.frameTick % constants[18] == constants[0]
                            && blocks[type].flags != 0)
                        byte1 -= constants[0];
                    posX += byte1 * facing;
                    // Random stop: when randomRange(constants[1], kind) returns kind /
                    // constants[12], the creature takes state constants[18] and lastStateChange is
                    // stamped.
                    if (TrigLookup.randomRange(constants[1], blocks[type].kind) == blocks[type].kind
                            / constants[12]) {
                        state = constants[18];
                        lastStateChange = System.currentTimeMillis();
                    }
                    // Types constants[3] and constants[6] also take state constants[16] when they
                    // turn at an edge; the other types only turn.
                    if (posX > homeX + blocks[type].kind) {
                        facing = constants[2];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            actionTimer = constants[1];
                        }
                    } else if (posX < homeX - blocks[type].kind) {
                        facing = constants[0];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            actionTimer = constants[1];
                        }
                    }
                    if (!alternate)
                        if (type < constants[3])
                            frame = GameView.frameTick % constants[45] > constants[0] ? constants[1]
                                    : constants[0];
                        else
                            frame = readTable(GameView.frameTick);
                    else
                        frame = blocks[type].pixels[frameIndex];
                    break;

                case 4:
                    // Types below constants[113] move like variant 5 without the tile check. The
                    // four types constants[114] to constants[117] never move vertically.
                    if (type < constants[113]) {
                        byte1 = (byte) (blocks[type].flags + phase % constants[18]);
                        posX += byte1 * facing;
                        if (GameView.frameTick % constants[43] > constants[18]
                                && type != constants[114] && type != constants[115]
                                && type != constants[116] && type != constants[117]) {
                            verticalStep = (byte) constants[2];
                            posY += byte1 * dirY;
                        }
                        if (posX > homeX + blocks[type].kind) {
                            facing = constants[2];
                            if (type == constants[4] || type == constants[5])
                                state = constants[16];
                            actionTimer = constants[1];
                        } else if (posX < homeX - blocks[type].kind) {
                            facing = constants[0];
                            if (type == constants[4] || type == constants[5])
                                state = constants[16];
                            actionTimer = constants[1];
                        }
                        if (posY > homeY + constants[47])
                            dirY = constants[2];
                        else if (posY < homeY
                                - (constants[52] + GameView.frameTick % constants[43]))
                            dirY = constants[0];
                        if (alternate) {
                            frame = blocks[type].pixels[frameIndex];
                            break;
                        }
                        if (type < constants[3])
                            frame = GameView.frameTick % constants[45] > constants[0] ? constants[1]
                                    : constants[0];
                        else
                            frame = readTable(GameView.frameTick);
                        break;
                    }
                    // Larger types need a target. Without one, nothing moves and the frame is
                    // unchanged this tick.
                    if (target != null) {
                        byte byte2 = blocks[type].flags;
                        byte byte3 = blocks[type].flags;
                        // An active target (state not constants[0] or constants[44]) farther away
                        // than kind raises the horizontal speed by constants[18].
                        if (target.state != constants[0]
                                && target.state != constants[44])
                            if (distance(posX, posY, target.posX, target.posY) > blocks[type].kind)
                                byte2 += constants[18];
                        byte2 = (byte) (byte2 + phase % constants[18]);
                        byte3 = (byte) (byte3 + phase % constants[18]);
                        // With an active target, both force flags are cleared and the usual edge
                        // turn applies. With an inactive target, leaving the home range sets
                        // forceReverse or forceForward; inside the range both keep their previous
                        // values, so an earlier force stays in effect.
                        if (target.state != constants[0]
                                && target.state != constants[44]) {
                            forceForward = constants[1] != 0;
                            forceReverse = constants[1] != 0;
                            if (posX > homeX + blocks[type].kind) {
                                facing = constants[2];
                                if (type == constants[4] || type == constants[5])
                                    state = constants[16];
                                actionTimer = constants[1];
                            } else if (posX < homeX - blocks[type].kind) {
                                facing = constants[0];
                                if (type == constants[4] || type == constants[5])
                                    state = constants[16];
                                actionTimer = constants[1];
                            }
                        } else if (posX - homeX >= blocks[type].kind) {
                            forceReverse = constants[0] != 0;
                            forceForward = constants[1] != 0;
                        } else if (homeX - posX >= blocks[type].kind) {
                            forceForward = constants[0] != 0;
                            forceReverse = constants[1] != 0;
                        }
                        if (forceReverse)
                            facing = constants[2];
                        if (forceForward)
                            facing = constants[0];
                        // The speed is multiplied by the facing chosen just above, so a forced
                        // direction takes effect on this same tick.
                        posX += byte2 * facing;
                        if (GameView.frameTick % constants[43] > constants[18]
                                && type != constants[114] && type != constants[115]
                                && type != constants[116] && type != constants[117]) {
                            verticalStep = (byte) constants[2];
                            posY += byte3 * dirY;
                        }
                        if (posY > homeY + constants[47])
                            dirY = constants[2];
                        else if (posY < homeY
                                - (constants[52] + GameView.frameTick % constants[43]))
                            dirY = constants[0];
                        // Alternate creatures keep their frame on this path, because it sets a
                        // frame only for non-alternate ones.
                        if (!alternate)
                            if (type < constants[3])
                                frame = GameView.frameTick % constants[45] > constants[0] ? constants[1]
                                        : constants[0];
                            else
                                frame = readTable(GameView.frameTick);
                    }
                    break;

            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Fill colour for render's health bar, taken from rankLevel: constants[142] at constants[18],
     * constants[143] at constants[12], and constants[141] for levels at or below constants[0] and
     * for any other value.
     */
    public final int getRank() {
        if (opaqueCounter != opaqueCounter) {
        }
        if (rankLevel <= constants[0])
            return constants[141];
        if (rankLevel == constants[18])
            return constants[142];
        if (rankLevel == constants[12])
            return constants[143];
        return constants[141];
    }    public int team;
    public int x;
    public int y;
}
