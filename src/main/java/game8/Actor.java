/*
 * Represents one animated world entity, plus the tables that drive every entity of its kind. The
 * static initializer decodes encodedConstants into the constants array, which supplies every
 * number in the class. It then builds frameData, frameOffsets and frameTables, read by typeIndex
 * through readFrameByte, readDataB and lookupFrame. Each game step, tick runs a state machine
 * keyed on state (fall, idle wait, attack, patrol through updateAi, timed frames), then
 * updateAnimation and removal of expired actors. draw renders the sprite, health bar, label and
 * status icons. Per-type data in animSets is shared by all actors of a type, and target fields
 * link an actor to others in World.actors.
 */
package game8;

import javax.microedition.lcdui.Image;

/**
 * Final subclass of SpriteManager. The three byte tables and the constants array are static, so every
 * Actor shares one copy, built once when the class is initialized.
 */
public final class Actor extends SpriteManager {
	/**
	 * Created by the constructor for each actor of type constants[7], placed constants[9] above
	 * that actor's home point and added to registry. Each such actor replaces the previous
	 * reference here.
	 */
	private static HitZone defaultLayout;
	/**
	 * When non-null, its stats.base.level decides how case 1 of tick changes the horizontal drift.
	 * When null, the same test reads Creature.getInstance() instead.
	 */
	public static Creature defaultImage;
	public static SyncVector defaultSettings;
	/**
	 * Built in the static initializer. readFrameByte reads row typeIndex - constants[3], with the
	 * index wrapped to the row length.
	 */
	private static byte[][] frameData;
	/**
	 * readDataB reads row typeIndex - constants[3]. tick uses it to pick the frame after resetting
	 * an actor that left the level.
	 */
	private static byte[][] frameOffsets;
	/**
	 * lookupFrame reads row typeIndex - constants[3]. setAnimation and case 9 of tick use it to
	 * pick a frame from GameView.frameCounter.
	 */
	private static byte[][] frameTables;
	/**
	 * Set by initEncodedStrings and unpacked four chars at a time by initConstants. No other code
	 * reads it.
	 */
	private static String encodedConstants;
	/**
	 * Every number in the class is an index into this array, including the field initializers. It
	 * must therefore be filled before any table is built or any Actor is constructed. An index
	 * past its length throws ArrayIndexOutOfBoundsException.
	 */
	private static int[] constants;
	/**
	 * Static, so each constructor call overwrites the random delay for all actors. Case 2 of tick
	 * waits until the clock passes lastChange plus this value.
	 */
	private static long lastTick;
	/**
	 * Per-type animation data, indexed by typeIndex and shared by every actor of that type.
	 * Writing a field of one entry, as the constructor does with images, affects all of them.
	 */
	public static GameData[] animSets;
	/**
	 * An int compared with itself is always equal, so the guard != guard tests at the top of
	 * methods never enter their bodies.
	 */
	private static int guard;

	private int moveTimer;
	private Item2 behavior;
	/**
	 * World x of the actor. draw, isOnScreen and the movement code read and write it directly;
	 * homeX keeps the spawn value.
	 */
	public int posX;
	private int facing;
	private Creature attacker;
	public boolean alive;
	public boolean visible;
	public Creature owner;
	/**
	 * World y of the actor. frameCount keeps the spawn value as the vertical home point.
	 */
	public int posY;
	private int startX;
	public int velocityX;
	private int startY;
	public int velocityY;
	public short animId;
	private boolean blinking;
	public boolean grounded;
	public short spriteId;
	public int health;
	private boolean dirty;
	private Actor parent;
	public boolean jumping;
	public int maxHealth;
	private int attackTimer;
	public boolean solid;
	private byte stance;
	private boolean removed;
	private int hitTimer;
	private byte phase;
	private int idleTimer;
	public boolean hurt;
	/**
	 * This is an instance initializer reading a static array. It works because the JVM finishes
	 * static initialization before any constructor runs. The exception is an Actor built from
	 * inside this class's own static initialization (for example from initTables or the SyncVector
	 * constructor) before initConstants returns, which would see constants unset and throw
	 * NullPointerException here.
	 */
	public int direction = Actor.constants[0];
	public int kind;
	public Creature target;
	private long spawnTime;
	private Creature follower;
	public short soundId;
	public int frame;
	private int frameTimer;
	private SyncVector items;
	public int damage;
	public int score;
	private long lastHitTime;
	private int respawnTimer;
	/**
	 * Sprite width. draw caches it from the first image while it is zero, or forces it to
	 * constants[63] for cyclic actors. It also centres the health bar and offsets the hit effects.
	 */
	public int width;
	public boolean frozen;
	private short effectId;
	private int stepCount;
	public boolean flipped;
	public int height;
	public int layer;

	// Builds the frame tables from the constant pool.
	static {
		// Order matters. initEncodedStrings fills encodedConstants, which initConstants unpacks,
		// and every statement below indexes constants.
		initEncodedStrings();
		initConstants();
		// Created before any frame table is published. If the SyncVector constructor reads
		// frameData, frameOffsets or frameTables, it finds them still null.
		defaultSettings = new SyncVector();
		// frameData is a jagged table of constants[146] rows. Each block sets tmp0 to a row index,
		// fills a fresh row0 slot by slot with values from constants, then stores it, so index and
		// row are assigned as a pair. A row index at or past the table length throws during class
		// initialization.
		byte[][] tag0 = new byte[constants[146]][];
		int tmp0 = constants[1];
		byte[] row0 = new byte[constants[45]];
		row0[constants[1]] = (byte) constants[12];
		row0[constants[0]] = (byte) constants[45];
		row0[constants[18]] = (byte) constants[17];
		row0[constants[12]] = (byte) constants[44];
		tag0[tmp0] = row0;
		// Rows stored directly as new byte[constants[0]] hold only default zeros. If that length
		// is zero, readFrameByte's modulo throws ArithmeticException, and its catch returns
		// constants[1].
		tag0[constants[0]] = new byte[constants[0]];
		tmp0 = constants[18];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[18];
		row0[constants[0]] = (byte) constants[18];
		row0[constants[18]] = (byte) constants[18];
		row0[constants[12]] = (byte) constants[18];
		row0[constants[45]] = (byte) constants[12];
		row0[constants[17]] = (byte) constants[12];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[12];
		row0 = new byte[constants[18]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		tag0[tmp0] = row0;
		tmp0 = constants[45];
		row0 = new byte[constants[18]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		tag0[tmp0] = row0;
		tmp0 = constants[17];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[12];
		row0[constants[0]] = (byte) constants[45];
		row0[constants[18]] = (byte) constants[17];
		tag0[tmp0] = row0;
		tag0[constants[44]] = new byte[constants[0]];
		tmp0 = constants[46];
		row0 = new byte[constants[44]];
		row0[constants[1]] = (byte) constants[12];
		row0[constants[0]] = (byte) constants[12];
		row0[constants[18]] = (byte) constants[45];
		row0[constants[12]] = (byte) constants[45];
		row0[constants[45]] = (byte) constants[17];
		row0[constants[17]] = (byte) constants[17];
		tag0[tmp0] = row0;
		tag0[constants[8]] = new byte[constants[0]];
		tmp0 = constants[16];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[12];
		row0[constants[0]] = (byte) constants[45];
		row0[constants[18]] = (byte) constants[17];
		tag0[tmp0] = row0;
		tmp0 = constants[43];
		row0 = new byte[constants[17]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		row0[constants[12]] = (byte) constants[12];
		row0[constants[45]] = (byte) constants[45];
		tag0[tmp0] = row0;
		tmp0 = constants[140];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[12];
		row0[constants[0]] = (byte) constants[45];
		row0[constants[18]] = (byte) constants[17];
		tag0[tmp0] = row0;
		tmp0 = constants[54];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[45];
		row0[constants[0]] = (byte) constants[17];
		row0[constants[18]] = (byte) constants[44];
		tag0[tmp0] = row0;
		tag0[constants[111]] = new byte[constants[0]];
		tmp0 = constants[118];
		row0 = new byte[constants[18]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		tag0[tmp0] = row0;
		tmp0 = constants[53];
		row0 = new byte[constants[18]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		tag0[tmp0] = row0;
		tmp0 = constants[49];
		row0 = new byte[constants[44]];
		row0[constants[1]] = (byte) constants[12];
		row0[constants[0]] = (byte) constants[12];
		row0[constants[18]] = (byte) constants[45];
		row0[constants[12]] = (byte) constants[45];
		row0[constants[45]] = (byte) constants[17];
		row0[constants[17]] = (byte) constants[17];
		tag0[tmp0] = row0;
		tmp0 = constants[147];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[148];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[149];
		row0 = new byte[constants[45]];
		row0[constants[1]] = (byte) constants[17];
		row0[constants[0]] = (byte) constants[44];
		row0[constants[18]] = (byte) constants[46];
		row0[constants[12]] = (byte) constants[8];
		tag0[tmp0] = row0;
		tmp0 = constants[52];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[150];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[129];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[151];
		row0 = new byte[constants[45]];
		row0[constants[1]] = (byte) constants[12];
		row0[constants[0]] = (byte) constants[45];
		row0[constants[18]] = (byte) constants[17];
		row0[constants[12]] = (byte) constants[44];
		tag0[tmp0] = row0;
		tmp0 = constants[47];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[152];
		row0 = new byte[constants[45]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		row0[constants[12]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[126];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[153];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[128];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[154];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tag0[constants[98]] = new byte[constants[0]];
		tag0[constants[155]] = new byte[constants[0]];
		tag0[constants[156]] = new byte[constants[0]];
		tag0[constants[125]] = new byte[constants[0]];
		tmp0 = constants[157];
		row0 = new byte[constants[12]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		row0[constants[18]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tag0[constants[158]] = new byte[constants[0]];
		tag0[constants[159]] = new byte[constants[0]];
		tmp0 = constants[160];
		row0 = new byte[constants[44]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		tag0[tmp0] = row0;
		tmp0 = constants[161];
		row0 = new byte[constants[43]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		row0[constants[8]] = (byte) constants[45];
		row0[constants[16]] = (byte) constants[45];
		tag0[tmp0] = row0;
		tmp0 = constants[162];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[63];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[163];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[164];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[165];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[166];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[167];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[168];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[169];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[51];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[170];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[171];
		row0 = new byte[constants[8]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[1];
		row0[constants[18]] = (byte) constants[0];
		row0[constants[12]] = (byte) constants[0];
		row0[constants[45]] = (byte) constants[18];
		row0[constants[17]] = (byte) constants[18];
		row0[constants[44]] = (byte) constants[12];
		row0[constants[46]] = (byte) constants[12];
		tag0[tmp0] = row0;
		tmp0 = constants[172];
		row0 = new byte[constants[18]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		tag0[tmp0] = row0;
		tmp0 = constants[173];
		row0 = new byte[constants[18]];
		row0[constants[1]] = (byte) constants[1];
		row0[constants[0]] = (byte) constants[0];
		tag0[tmp0] = row0;
		tag0[constants[174]] = new byte[constants[0]];
		tag0[constants[175]] = new byte[constants[0]];
		tag0[constants[176]] = new byte[constants[0]];
		tag0[constants[177]] = new byte[constants[0]];
		tag0[constants[178]] = new byte[constants[0]];
		tag0[constants[179]] = new byte[constants[0]];
		tag0[constants[144]] = new byte[constants[0]];
		tag0[constants[180]] = new byte[constants[0]];
		tag0[constants[181]] = new byte[constants[0]];
		tag0[constants[182]] = new byte[constants[0]];
		tag0[constants[183]] = new byte[constants[0]];
		tag0[constants[184]] = new byte[constants[0]];
		tag0[constants[185]] = new byte[constants[0]];
		tag0[constants[186]] = new byte[constants[0]];
		tag0[constants[187]] = new byte[constants[0]];
		tag0[constants[188]] = new byte[constants[0]];
		tag0[constants[189]] = new byte[constants[0]];
		tag0[constants[190]] = new byte[constants[0]];
		tag0[constants[191]] = new byte[constants[0]];
		tag0[constants[15]] = new byte[constants[0]];
		tag0[constants[192]] = new byte[constants[0]];
		tag0[constants[193]] = new byte[constants[0]];
		tag0[constants[194]] = new byte[constants[0]];
		tag0[constants[195]] = new byte[constants[0]];
		tag0[constants[196]] = new byte[constants[0]];
		tag0[constants[197]] = new byte[constants[0]];
		tag0[constants[60]] = new byte[constants[0]];
		tag0[constants[198]] = new byte[constants[0]];
		tag0[constants[62]] = new byte[constants[0]];
		tag0[constants[199]] = new byte[constants[0]];
		tag0[constants[97]] = new byte[constants[0]];
		tag0[constants[96]] = new byte[constants[0]];
		tag0[constants[200]] = new byte[constants[0]];
		tag0[constants[65]] = new byte[constants[0]];
		tag0[constants[67]] = new byte[constants[0]];
		tag0[constants[66]] = new byte[constants[0]];
		tag0[constants[69]] = new byte[constants[0]];
		tag0[constants[70]] = new byte[constants[0]];
		tag0[constants[72]] = new byte[constants[0]];
		tag0[constants[100]] = new byte[constants[0]];
		tag0[constants[201]] = new byte[constants[0]];
		tag0[constants[202]] = new byte[constants[0]];
		tag0[constants[203]] = new byte[constants[0]];
		tag0[constants[204]] = new byte[constants[0]];
		tag0[constants[205]] = new byte[constants[0]];
		tag0[constants[13]] = new byte[constants[0]];
		tag0[constants[14]] = new byte[constants[0]];
		tag0[constants[9]] = new byte[constants[0]];
		tag0[constants[50]] = new byte[constants[0]];
		tag0[constants[206]] = new byte[constants[0]];
		tag0[constants[145]] = new byte[constants[0]];
		tag0[constants[106]] = new byte[constants[0]];
		// Published only after all rows are in place. Slots never assigned stay null, and
		// readFrameByte turns the resulting NullPointerException into constants[1].
		frameData = tag0;
		// frameOffsets has constants[173] rows, and the blocks below give most of them the same
		// layout of constants[8] bytes. Each row is still a separate array, so changing one in
		// place leaves the others alone.
		byte[][] tag1 = new byte[constants[173]][];
		int tmp1 = constants[1];
		byte[] row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[0];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[18];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[12];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[45];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[17];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[44];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[46];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[8];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[16];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[43];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[140];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[54];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[111];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[118];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[53];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[49];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[147];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[148];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[149];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[52];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[150];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[129];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[151];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[47];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[152];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[126];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[153];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[128];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[154];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[98];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[155];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[156];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[125];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[157];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[158];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[159];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[160];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[161];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[162];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[63];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[163];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[164];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[165];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[166];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[167];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[168];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[169];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[51];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[170];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		tmp1 = constants[171];
		row1 = new byte[constants[8]];
		row1[constants[1]] = (byte) constants[1];
		row1[constants[0]] = (byte) constants[1];
		row1[constants[18]] = (byte) constants[0];
		row1[constants[12]] = (byte) constants[0];
		row1[constants[45]] = (byte) constants[18];
		row1[constants[17]] = (byte) constants[18];
		row1[constants[44]] = (byte) constants[12];
		row1[constants[46]] = (byte) constants[12];
		tag1[tmp1] = row1;
		// The last row gets a default-filled array of length constants[0], not the layout used by
		// the rows above.
		tag1[constants[172]] = new byte[constants[0]];
		frameOffsets = tag1;
		// frameTables has the same constants[173] rows as frameOffsets. Rows of length
		// constants[1] hold only zeros; if that length is zero, lookupFrame's modulo throws and
		// its catch returns constants[1].
		byte[][] tag2 = new byte[constants[173]][];
		int tmp2 = constants[1];
		byte[] row2 = new byte[constants[17]];
		row2[constants[1]] = (byte) constants[17];
		row2[constants[0]] = (byte) constants[45];
		row2[constants[18]] = (byte) constants[12];
		row2[constants[12]] = (byte) constants[18];
		row2[constants[45]] = (byte) constants[0];
		tag2[tmp2] = row2;
		tag2[constants[0]] = new byte[constants[1]];
		tag2[constants[18]] = new byte[constants[1]];
		tag2[constants[12]] = new byte[constants[1]];
		tag2[constants[45]] = new byte[constants[1]];
		tag2[constants[17]] = new byte[constants[1]];
		tag2[constants[44]] = new byte[constants[1]];
		tmp2 = constants[46];
		row2 = new byte[constants[17]];
		row2[constants[1]] = (byte) constants[17];
		row2[constants[0]] = (byte) constants[45];
		row2[constants[18]] = (byte) constants[12];
		row2[constants[12]] = (byte) constants[18];
		row2[constants[45]] = (byte) constants[0];
		tag2[tmp2] = row2;
		tmp2 = constants[8];
		row2 = new byte[constants[17]];
		row2[constants[1]] = (byte) constants[17];
		row2[constants[0]] = (byte) constants[45];
		row2[constants[18]] = (byte) constants[12];
		row2[constants[12]] = (byte) constants[18];
		row2[constants[45]] = (byte) constants[0];
		tag2[tmp2] = row2;
		tmp2 = constants[16];
		row2 = new byte[constants[17]];
		row2[constants[1]] = (byte) constants[17];
		row2[constants[0]] = (byte) constants[45];
		row2[constants[18]] = (byte) constants[12];
		row2[constants[12]] = (byte) constants[18];
		row2[constants[45]] = (byte) constants[0];
		tag2[tmp2] = row2;
		tag2[constants[43]] = new byte[constants[1]];
		tmp2 = constants[140];
		row2 = new byte[constants[17]];
		row2[constants[1]] = (byte) constants[17];
		row2[constants[0]] = (byte) constants[45];
		row2[constants[18]] = (byte) constants[12];
		row2[constants[12]] = (byte) constants[18];
		row2[constants[45]] = (byte) constants[0];
		tag2[tmp2] = row2;
		tag2[constants[54]] = new byte[constants[1]];
		tag2[constants[111]] = new byte[constants[1]];
		tag2[constants[118]] = new byte[constants[1]];
		tag2[constants[53]] = new byte[constants[1]];
		tag2[constants[49]] = new byte[constants[1]];
		tag2[constants[147]] = new byte[constants[1]];
		tag2[constants[148]] = new byte[constants[1]];
		tag2[constants[149]] = new byte[constants[1]];
		tag2[constants[52]] = new byte[constants[1]];
		tag2[constants[150]] = new byte[constants[1]];
		tag2[constants[129]] = new byte[constants[1]];
		tag2[constants[151]] = new byte[constants[1]];
		tag2[constants[47]] = new byte[constants[1]];
		tag2[constants[152]] = new byte[constants[1]];
		tag2[constants[126]] = new byte[constants[1]];
		tag2[constants[153]] = new byte[constants[1]];
		tag2[constants[128]] = new byte[constants[1]];
		tag2[constants[154]] = new byte[constants[1]];
		tag2[constants[98]] = new byte[constants[1]];
		tag2[constants[155]] = new byte[constants[1]];
		tag2[constants[156]] = new byte[constants[1]];
		tag2[constants[125]] = new byte[constants[1]];
		tag2[constants[157]] = new byte[constants[1]];
		tag2[constants[158]] = new byte[constants[1]];
		tag2[constants[159]] = new byte[constants[1]];
		tag2[constants[160]] = new byte[constants[1]];
		tag2[constants[161]] = new byte[constants[1]];
		tag2[constants[162]] = new byte[constants[1]];
		tag2[constants[63]] = new byte[constants[1]];
		tmp2 = constants[163];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[164];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[165];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[166];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[167];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[168];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[169];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[51];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[170];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tmp2 = constants[171];
		row2 = new byte[constants[8]];
		row2[constants[1]] = (byte) constants[1];
		row2[constants[0]] = (byte) constants[1];
		row2[constants[18]] = (byte) constants[0];
		row2[constants[12]] = (byte) constants[0];
		row2[constants[45]] = (byte) constants[18];
		row2[constants[17]] = (byte) constants[18];
		row2[constants[44]] = (byte) constants[12];
		row2[constants[46]] = (byte) constants[12];
		tag2[tmp2] = row2;
		tag2[constants[172]] = new byte[constants[0]];
		// After this assignment all three tables are set. No other code in the class replaces
		// them.
		frameTables = tag2;
	}

    /**
     * The current amount drawn as the health bar fill. At zero or below, tick sets state to
     * constants[0] unless entityId is constants[2], and removes expired actors from World.actors.
     */
    public int cellCount;
    /**
     * Vertical direction for the flying and hopping patrols in updateAi. It is switched at limits
     * measured around frameCount.
     */
    private int dirY = Actor.constants[0];
    public int typeIndex;
    /**
     * Matched by findById. Its remainders also stagger speeds and wait times, so actors of one
     * type do not move in lockstep.
     */
    public short entityId;
    /**
     * Actor whose position the attack code chases. setFollow sets it; arrival or the end of a mask
     * cycle clears it.
     */
    private Actor followTarget;
    public static Creature leader;
    public boolean dead;
    public boolean frozen2;
    public boolean fleeing;
    /**
     * Effect id passed to the spawn calls. A negative value sends case 3 of tick into the attack
     * sequence, and the AnimationTask spawns require a non-negative one.
     */
    private short alertLevel;
    public boolean hasCursor;
    public int group;
    /**
     * Receives the HitZone made for each actor of type constants[7]. It must be set before such an
     * actor is constructed, or addElement throws.
     */
    public static SyncVector registry;
    public int homeX;
    /**
     * Holds the spawn y. It serves as the vertical home point for the return walk, the fall in
     * case 6 and the bob limits in updateAi.
     */
    public int frameCount;
    /**
     * Time stamp set by resetState. draw's shrinking sequence and tick's 1200 ms wait both measure
     * from it.
     */
    private long baseEpoch = 0;
    /**
     * In case 3 it selects the attack target: 0 for curAnim, constants[0] for brain.
     * updateAnimation copies animKind into it and reads it as the mask row.
     */
    private int animIndex;
    /**
     * Position in the type's pixels cycle for tile-assembled frames. drawFront and its inline copy
     * in draw advance it.
     */
    private int cycleIndex;
    /**
     * Bounce cooldown in case 1 of tick. A new bounce can start only when it is 0.
     */
    private int animStep;
    /**
     * Countdown consumed by chooseAnimation. wake sets it, and most states reset it each tick.
     */
    private int animTimer;
    /**
     * Frame to draw: an index into images for non-cyclic actors, or into frames for cyclic ones.
     */
    private int animFrame;
    /**
     * Starts non-null, which opens tick's main gate even for types whose kind is non-zero.
     */
    private SyncVector activeSettings = new SyncVector();
    private Creature baseTarget;
    /**
     * Counter whose role depends on the state: horizontal drift in case 1, attack tick count in
     * case 3. getStage also turns it into the bar colour.
     */
    private int hashCount;
    /**
     * Picks the label text and font and, for three values, widens the health bar. A positive value
     * makes expiry removal also call BaseHandler.release.
     */
    public short flagBits;
    /**
     * Used as the health bar maximum unless cellCount is larger.
     */
    public int inputCount;	// health counts
    /**
     * Sub-phase of the current state. In attack code, 0 is the active part and constants[0] the
     * return home; in waits it counts ticks; in cases 1 and 6 it is the fall speed.
     */
    private int animPhase;
    /**
     * Set when an attack starts. While it is set, leaving state constants[12] makes tick deliver
     * the stored hit to curAnim, after which it is cleared.
     */
    public boolean isTerminal = Actor.constants[0] != 0;
    public short tileSize;
    public int state;
    private byte effectKind;
    private byte animKind;
    /**
     * Index into Creature.buffer for the y offset in draw. A negative value adds no offset.
     */
    private byte bitMode;
    /**
     * Set by resetState. updateAi and chooseAnimation apply their finished reset when they see it.
     */
    public boolean finished = Actor.constants[1] != 0;
    /**
     * Selects tile-assembled frames, pixels cycles and mask tables instead of whole images.
     */
    public boolean cyclic;
    /**
     * Marks an actor for removal from World.actors once its cellCount runs out.
     */
    private boolean expired;
    /**
     * Creature the actor reacts to in chooseAnimation and resetState. It is cleared when the
     * animTimer countdown expires.
     */
    public Creature hero;
    /**
     * Position within the current pixels cycle or mask row.
     */
    private int frameIndex;
    /**
     * Item2 target set by attach, chosen in case 3 when animIndex is constants[0].
     */
    private Item2 brain;
    private Creature source;

    public Actor(final short entityId, final boolean frozen2, final boolean frozen, final boolean dead, final boolean fleeing, final boolean hasCursor, final int typeIndex, final int group, final int cellCount, final int tileSize, final int inputCount, final short posX, final short posY, final byte state, final byte flagBits, final boolean cyclic, final boolean expired) {
        // The field initializers (direction, dirY, activeSettings, isTerminal, finished) have
        // already run by now, so the code below may read them.
        this.cycleIndex = Actor.constants[1];
        this.bitMode = (byte)Actor.constants[2];
        this.frozen2 = frozen2;
        this.frozen = frozen;
        this.dead = dead;
        this.frameIndex = Actor.constants[1];
        this.fleeing = fleeing;
        this.hasCursor = hasCursor;
        this.group = group;
        this.entityId = entityId;
        this.typeIndex = typeIndex;
        this.cellCount = cellCount;
        this.tileSize = (short)tileSize;
        this.posX = posX;
        // homeX and frameCount freeze the spawn point. Patrol limits (homeX ± kind), the
        // return-home code and the fall in case 6 all measure against them.
        this.homeX = posX;
        this.posY = posY;
        this.frameCount = posY;
        // Five type indices start in state constants[8] whatever the state argument says. Every
        // other type takes the given state.
        this.state = ((typeIndex == Actor.constants[3] || typeIndex == Actor.constants[4] || typeIndex == Actor.constants[5] || typeIndex == Actor.constants[6] || typeIndex == Actor.constants[7]) ? Actor.constants[8] : state);
        this.inputCount = inputCount;
        this.flagBits = (short)flagBits;
        this.cyclic = cyclic;
        // Only type constants[7] creates a HitZone. It sits constants[9] above the home point and
        // becomes HitZone.selected.
        if (typeIndex == Actor.constants[7]) {
            Actor.defaultLayout = new HitZone(this.homeX, this.frameCount - Actor.constants[9]);
            Actor.registry.addElement(Actor.defaultLayout);
            HitZone.selected = this;
        }
        // The first actor of a type with no images gives the shared GameData a non-null array of
        // length constants[1] and sends the type index through MessagePacketSender. Later actors
        // of that type see the array and skip the send.
        if (Actor.animSets[typeIndex].images == null) {
            Actor.animSets[typeIndex].images = new Image[Actor.constants[1]];
            MessagePacketSender.getInstance().sendShortJ(typeIndex);
        }
        // Overwrites the shared lastTick with a fresh value from Trig.randomRange. The delay that
        // case 2 applies is therefore the one drawn by the most recently constructed actor.
        Actor.lastTick = Trig.randomRange(Actor.constants[10], Actor.constants[11]);
        this.expired = expired;
    }

    /**
     * Draws the tiles of the current frame whose tileTypes entry is 0, cut from
     * images[constants[1]], at this actor's posX/posY. draw calls it after drawing the non-zero
     * tiles, so these land on top. Any exception, such as a frame or sprite index out of range,
     * stops drawing silently and keeps the tiles already drawn.
     */
    private void drawBehind(final ScaledGraphics scaledGraphics) {
        if (Actor.guard != Actor.guard) {
        }
        try {
            final LevelData levelData = this.getCurrentAnimation().frames[this.animFrame];
            for (int i = Actor.constants[1]; i < levelData.yCoords.length; ++i) {
                if (levelData.tileTypes[i] == 0) {
                    final Particle2 particle2 = this.getCurrentAnimation().sprites[levelData.tileIds[i]];
                    // The sprite record gives the source rectangle: posX/posY are its origin on
                    // the sheet, and velX/velY its width and height.
                    int posX = particle2.posX;
                    int posY = particle2.posY;
                    int velX = particle2.velX;
                    int velY = particle2.velY;
                    final int n2 = levelData.yCoords[i];
                    final short n3 = levelData.xCoords[i];
                    // Clipping keeps the region inside the sheet. An origin past the edge restarts
                    // at constants[1], and an overhanging size is cut; for example, origin 60 with
                    // width 10 on a 64-wide sheet becomes width 4.
                    if (posX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        posX = Actor.constants[1];
                    }
                    if (posY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        posY = Actor.constants[1];
                    }
                    if (posX + velX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        velX = this.getCurrentAnimation().images[Actor.constants[1]].getWidth() - posX;
                    }
                    if (posY + velY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        velY = this.getCurrentAnimation().images[Actor.constants[1]].getHeight() - posY;
                    }
                    // A sizes entry equal to constants[0] marks a tile that is drawn with
                    // transform constants[18].
                    int flip = (levelData.sizes[i] == Actor.constants[0]) ? Actor.constants[18] : Actor.constants[1];
                    int n4 = n2;
                    // Facing constants[0] mirrors the whole frame. Each tile's flip is toggled and
                    // its offset becomes -(offset + width), so a tile at +5 with width 10 lands at
                    // -15, covering the mirror of +5..+15.
                    if (this.direction == Actor.constants[0]) {
                        if (flip == Actor.constants[18]) {
                            flip = Actor.constants[1];
                            n4 = -(n2 + velX);
                        }
                        else {
                            flip = Actor.constants[18];
                            n4 = -(n2 + velX);
                        }
                    }
                    scaledGraphics.drawRegion(this.getCurrentAnimation().images[Actor.constants[1]], posX, posY, velX, velY, flip, this.posX + n4, this.posY + n3, Actor.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }

    // integer square root of the squared distance, by Newton's method
    public static int distance(int n, final int n2, final int n3, final int n4) {
        if (Actor.guard != Actor.guard) {
        }
        // n becomes the x difference and n6 the y difference, and v is their squared sum. For
        // example, (3,4) against (0,0) gives 25.
        n -= n3;
        final int n6 = n2 - n4;
        final int v;
        // Zero distance returns constants[1] before the loop. So do squares large enough to
        // overflow int into a non-positive sum.
        if ((v = n * n + n6 * n6) <= 0) {
            return Actor.constants[1];
        }
        // Starts from (v + constants[0]) / constants[18]. Each pass averages the estimate with v
        // divided by it, using a shift for the doubling.
        int i = (v + Actor.constants[0]) / Actor.constants[18];
        while (true) {
            final int n7 = i;
            i = n7 / Actor.constants[18] + v / (n7 << Actor.constants[0]);
            // Stops once two successive estimates differ by at most constants[0], so the result
            // can sit one step from the exact root.
            if (Math.abs(n7 - i) <= Actor.constants[0]) {
                break;
            }
        }
        return i;
    }

    /**
     * Advances the cycle every constants[18]-th game frame unless state is constants[12]. It then
     * draws the tiles with non-zero tileTypes, mirrored with flip constants[18], relative to the
     * given origin n, n2 instead of posX/posY.
     */
    public final void drawFront(final ScaledGraphics scaledGraphics, final int n, final int n2) {
        if (Actor.guard != Actor.guard) {
        }
        try {
            if (GameView.frameCounter % Actor.constants[18] == 0 && this.state != Actor.constants[12]) {
                this.cycleIndex += Actor.constants[0];
                // Wraps cycleIndex to constants[1] once it passes the last pixels entry. pixels
                // maps each cycle step to a frame number in frames.
                if (this.cycleIndex > this.getCurrentAnimation().pixels.length - Actor.constants[0]) {
                    this.cycleIndex = Actor.constants[1];
                }
                this.animFrame = this.getCurrentAnimation().pixels[this.cycleIndex];
            }
            final LevelData levelData = this.getCurrentAnimation().frames[this.animFrame];
            for (int n4 = Actor.constants[1]; n4 < levelData.yCoords.length; ++n4) {
                if (levelData.tileTypes[n4] != 0) {
                    final Particle2 particle = this.getCurrentAnimation().sprites[levelData.tileIds[n4]];
                    int posX = particle.posX;
                    int posY = particle.posY;
                    int velX = particle.velX;
                    int velY = particle.velY;
                    final short n5 = levelData.yCoords[n4];
                    final short n6 = levelData.xCoords[n4];
                    if (posX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        posX = Actor.constants[1];
                    }
                    if (posY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        posY = Actor.constants[1];
                    }
                    if (posX + velX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        velX = this.getCurrentAnimation().images[Actor.constants[1]].getWidth() - posX;
                    }
                    if (posY + velY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        velY = this.getCurrentAnimation().images[Actor.constants[1]].getHeight() - posY;
                    }
                    // Destination x is n - (offset + width), the mirrored placement. There is no
                    // test of direction here.
                    scaledGraphics.drawRegion(this.getCurrentAnimation().images[Actor.constants[1]], posX, posY, velX, velY, Actor.constants[18], n + -(n5 + velX), n2 + n6, Actor.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Draws the tiles with tileTypes 0 at the given origin, mirrored as in drawFront, without
     * advancing the cycle. Together with drawFront it covers each tile of the frame once.
     * Exceptions stop drawing silently.
     */
    public final void drawOverlay(final ScaledGraphics scaledGraphics, final int n, final int n2) {
        if (Actor.guard != Actor.guard) {
        }
        try {
            final LevelData levelData = this.getCurrentAnimation().frames[this.animFrame];
            for (int i = Actor.constants[1]; i < levelData.yCoords.length; ++i) {
                if (levelData.tileTypes[i] == 0) {
                    final Particle2 particle2 = this.getCurrentAnimation().sprites[levelData.tileIds[i]];
                    int posX = particle2.posX;
                    int posY = particle2.posY;
                    int velX = particle2.velX;
                    int velY = particle2.velY;
                    final short n4 = levelData.yCoords[i];
                    final short n5 = levelData.xCoords[i];
                    if (posX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        posX = Actor.constants[1];
                    }
                    if (posY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        posY = Actor.constants[1];
                    }
                    if (posX + velX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        velX = this.getCurrentAnimation().images[Actor.constants[1]].getWidth() - posX;
                    }
                    if (posY + velY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        velY = this.getCurrentAnimation().images[Actor.constants[1]].getHeight() - posY;
                    }
                    scaledGraphics.drawRegion(this.getCurrentAnimation().images[Actor.constants[1]], posX, posY, velX, velY, Actor.constants[18], n + -(n4 + velX), n2 + n5, Actor.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Picks a resting frame from the type's kind code and, once animTimer runs out, decides the
     * next state. tick runs it in case 7. Nothing happens while Settings2.isEnabled() returns
     * true.
     */
    private void chooseAnimation() {
        if (Actor.guard != Actor.guard) {
        }
        if (!Settings2.isEnabled()) {
            // Base choice: non-cyclic actors get constants[18], and cyclic ones get a frame by
            // kind, falling back to constants[43]. The chain below then overrides it for listed
            // kinds, and the first matching test wins.
            this.animFrame = (this.cyclic ? ((this.getCurrentAnimation().kind == Actor.constants[92]) ? Actor.constants[16] : ((this.getCurrentAnimation().kind == Actor.constants[89]) ? Actor.constants[16] : ((this.getCurrentAnimation().kind == Actor.constants[71]) ? Actor.constants[45] : ((this.getCurrentAnimation().kind == Actor.constants[79]) ? Actor.constants[54] : Actor.constants[43])))) : Actor.constants[18]);
            if (this.getCurrentAnimation().kind == Actor.constants[19] || this.getCurrentAnimation().kind == Actor.constants[20]) {
                this.animFrame = Actor.constants[12];
            }
            else if (this.getCurrentAnimation().kind == Actor.constants[75]) {
                this.animFrame = Actor.constants[111];
            }
            else if (this.getCurrentAnimation().kind == Actor.constants[107] || this.getCurrentAnimation().kind == Actor.constants[33] || this.getCurrentAnimation().kind == Actor.constants[108] || this.getCurrentAnimation().kind == Actor.constants[109] || this.getCurrentAnimation().kind == Actor.constants[110]) {
                this.animFrame = Actor.constants[12];
            }
            else if (this.getCurrentAnimation().kind != Actor.constants[3] && this.getCurrentAnimation().kind != Actor.constants[21] && this.getCurrentAnimation().kind != Actor.constants[6] && this.getCurrentAnimation().kind != Actor.constants[4] && this.getCurrentAnimation().kind != Actor.constants[22]) {
                if (this.getCurrentAnimation().kind != Actor.constants[31] && this.getCurrentAnimation().kind != Actor.constants[32]) {
                    if (this.getCurrentAnimation().kind != Actor.constants[25] && this.getCurrentAnimation().kind != Actor.constants[24] && this.getCurrentAnimation().kind != Actor.constants[27] && this.getCurrentAnimation().kind != Actor.constants[7]) {
                        if (this.getCurrentAnimation().kind == Actor.constants[42]) {
                            this.animFrame = Actor.constants[43];
                        }
                        else if (this.getCurrentAnimation().kind == Actor.constants[26]) {
                            this.animFrame = Actor.constants[17];
                        }
                        else if (this.getCurrentAnimation().kind == Actor.constants[5]) {
                            this.animFrame = Actor.constants[8];
                        }
                    }
                    else {
                        this.animFrame = Actor.constants[45];
                    }
                }
                else {
                    this.animFrame = Actor.constants[44];
                }
            }
            else {
                this.animFrame = Actor.constants[46];
            }
            // animTimer drops by constants[0] per call, and wake sets it to constants[45]. While
            // it stays positive, the method ends here on both paths.
            this.animTimer -= Actor.constants[0];
            if (this.animTimer > 0) {
                if (Actor.animSets[this.typeIndex].version != 0 && this.posX > this.homeX - Actor.animSets[this.typeIndex].kind) {
                    return;
                }
            }
            else {
                // On expiry with a finished hero, or with cellCount at zero, the actor gets the
                // values resetState uses without a hero. hashCount is taken from hero.facing when
                // a hero is set.
                if ((this.hero != null && this.finished) || this.cellCount == 0) {
                    this.state = Actor.constants[0];
                    this.hashCount = (this.hero != null) ? this.hero.facing << Actor.constants[12] : -this.direction << Actor.constants[18];
                    this.animPhase = Actor.constants[112];
                    this.animStep = Actor.constants[1];
                }
                else {
                    // Otherwise the actor turns opposite to the hero's facing. It takes state
                    // constants[18] within constants[47] of the hero horizontally, else
                    // constants[17].
                    this.state = Actor.constants[17];
                    if (this.hero != null) {
                        this.direction = -this.hero.facing;
                        if (Trig.absValue(this.posX - this.hero.x) < Actor.constants[47]) {
                            this.state = Actor.constants[18];
                        }
                    }
                    final int n2 = Actor.constants[1];
                    this.animStep = n2;
                    this.hashCount = n2;
                    this.animPhase = n2;
                    this.animTimer = Actor.constants[1];
                }
                // hero is cleared on each expiry, so the next countdown starts without one.
                this.hero = null;
            }
        }
    }

    /**
     * Returns entry n of this type's frameTables row, with n wrapped by the row length. A negative
     * n, a missing or null row, or a zero-length row throws inside the try and yields
     * constants[1].
     */
    private int lookupFrame(int n) {
        if (Actor.guard != Actor.guard) {
        }
        try {
            n %= Actor.frameTables[this.typeIndex - Actor.constants[3]].length;
            return Actor.frameTables[this.typeIndex - Actor.constants[3]][n];
        }
        catch (Exception ex) {
            return Actor.constants[1];
        }
    }

    /**
     * Only actors with positive cellCount respond: animTimer becomes constants[45] and state
     * becomes constants[46]. chooseAnimation consumes that countdown.
     */
    public final void wake() {
        if (Actor.guard != Actor.guard) {
        }
        if (this.cellCount > 0) {
            this.animTimer = Actor.constants[45];
            this.state = Actor.constants[46];
        }
    }

    /**
     * Drives an attack aimed at followTarget or baseTarget; case 3 of tick calls it when either is
     * set. Phase 0 chases and animates, and phase constants[0] walks back home.
     */
    private void updateMotion() {
        if (Actor.guard != Actor.guard) {
        }
        if (this.animPhase == 0) {
            // When both targets are set, baseTarget's x/y overwrite followTarget's. With neither
            // set, the target stays at constants[1], constants[1].
            int targetX = Actor.constants[1];
            int targetY = Actor.constants[1];
            if (this.followTarget != null) {
                targetX = this.followTarget.posX;
                targetY = this.followTarget.posY;
            }
            if (this.baseTarget != null) {
                targetX = this.baseTarget.x;
                targetY = this.baseTarget.y;
            }
            // Here effectKind selects the mask row, and animKind below selects how the effect is
            // spawned.
            this.animIndex = this.effectKind;
            this.direction = ((this.posX >= targetX) ? Actor.constants[1] : Actor.constants[0]);
            if (this.cyclic) {
                // Each call moves one step through the mask row. After the last step the attack
                // ends with state constants[18], both targets cleared and the counters reset.
                this.frameIndex += Actor.constants[0];
                if (this.frameIndex >= Actor.animSets[this.typeIndex].masks[this.animIndex].length) {
                    this.frameIndex = Actor.constants[1];
                    this.state = Actor.constants[18];
                    this.followTarget = null;
                    this.baseTarget = null;
                    this.animPhase = Actor.constants[1];
                    this.hashCount = Actor.constants[1];
                }
                // constants[18] steps before the end of the row, the hit effect fires at the
                // target. animKind 0 spawns an AnimEffect, with alertLevel constants[2] replaced
                // by constants[144]. animKind constants[0] with a non-negative alertLevel starts
                // an AnimationTask.
                if (this.frameIndex == Actor.animSets[this.typeIndex].masks[this.animIndex].length - Actor.constants[18]) {
                    if (this.animKind == 0) {
                        AnimEffect.spawnAt((this.alertLevel == Actor.constants[2]) ? Actor.constants[144] : this.alertLevel, targetX, targetY, Actor.constants[0], (byte)((this.direction == 0) ? Actor.constants[2] : Actor.constants[0]));
                    }
                    else if (this.animKind == Actor.constants[0] && this.alertLevel >= 0) {
                        AnimationTask.spawn(this.alertLevel, targetX, targetY, (byte)Actor.constants[0], (short)Actor.constants[2], (this.direction == 0) ? Actor.constants[2] : Actor.constants[0]);
                    }
                }
                this.animFrame = Actor.animSets[this.typeIndex].masks[this.effectKind][this.frameIndex];
            }
            // The approach closes 1/constants[12] of the horizontal gap per call, by integer
            // division. It happens only for a non-zero version, when not frozen, and when both
            // fleeing and hasCursor are set.
            if (Actor.animSets[this.typeIndex].version != 0 && !this.frozen && this.fleeing && this.hasCursor) {
                this.posX += (targetX - this.posX) / Actor.constants[12];
            }
            // Moving more than kind from homeX in either direction switches to the return phase.
            if (this.posX > this.homeX + Actor.animSets[this.typeIndex].kind) {
                this.animPhase = Actor.constants[0];
            }
            if (this.posX < this.homeX - Actor.animSets[this.typeIndex].kind) {
                this.animPhase = Actor.constants[0];
            }
        }
        else if (this.animPhase == Actor.constants[0]) {
            // The walk home closes 1/constants[45] of each gap per call. Integer division
            // truncates, so a gap smaller than the divisor stops shrinking, and the tolerance test
            // below ends the return instead.
            if (Actor.animSets[this.typeIndex].version != 0 && !this.frozen && !this.fleeing && !this.hasCursor) {
                this.posX += (this.homeX - this.posX) / Actor.constants[45];
                this.posY += (this.frameCount - this.posY) / Actor.constants[45];
            }
            // Within constants[17] of home on both axes, the actor takes state constants[18] with
            // frameIndex, animPhase and hashCount reset.
            if (Trig.absValue(this.homeX - this.posX) < Actor.constants[17] && Trig.absValue(this.frameCount - this.posY) < Actor.constants[17]) {
                this.state = Actor.constants[18];
                this.frameIndex = Actor.constants[1];
                this.animPhase = Actor.constants[1];
                this.hashCount = Actor.constants[1];
            }
        }
    }

    /**
     * Scans World.actors front to back and keeps the last actor meeting all four tests: state
     * neither 0 nor constants[0], positive cellCount, and tileSize other than constants[12].
     * Returns null when none qualifies.
     */
    public static Actor findActive() {
        if (Actor.guard != Actor.guard) {
        }
        Actor actor = null;
        for (int i = Actor.constants[1]; i < World.actors.size(); ++i) {
            if (((Actor)World.actors.elementAt(i)).state != 0) {
                if (((Actor)World.actors.elementAt(i)).state != Actor.constants[0]) {
                    if (((Actor)World.actors.elementAt(i)).cellCount > 0) {
                        if (((Actor)World.actors.elementAt(i)).tileSize != Actor.constants[12]) {
                            actor = (Actor)World.actors.elementAt(i);
                        }
                    }
                }
            }
        }
        // Only a non-cyclic result is registered with BaseHandler. A cyclic one is returned
        // without registration.
        if (actor != null && !actor.cyclic && actor.tileSize != Actor.constants[12]) {
            BaseHandler.register(actor);
        }
        return actor;
    }

    /**
     * Starts an attack on source. It becomes curAnim, state becomes constants[12] with both
     * counters reset, and isTerminal is set so tick delivers the hit if the actor leaves that
     * state first. The starting frameIndex depends on typeIndex, and the first matching test wins.
     * A type listed in an earlier test therefore never reaches lookupFrame in the last one.
     */
    public final void setAnimation(final Creature source) {
        if (Actor.guard != Actor.guard) {
        }
        this.isTerminal = (Actor.constants[0] != 0);
        this.source = source;
        this.curAnim = source;
        this.animPhase = Actor.constants[1];
        this.hashCount = Actor.constants[1];
        this.state = Actor.constants[12];
        if (this.typeIndex == Actor.constants[19] || this.typeIndex == Actor.constants[20]) {
            this.frameIndex = Actor.constants[1];
        }
        else if (this.typeIndex == Actor.constants[3] || this.typeIndex == Actor.constants[21] || this.typeIndex == Actor.constants[6] || this.typeIndex == Actor.constants[4]) {
            this.frameIndex = Actor.constants[44];
        }
        else if (this.typeIndex == Actor.constants[107] || this.typeIndex == Actor.constants[108] || this.typeIndex == Actor.constants[109] || this.typeIndex == Actor.constants[110]) {
            this.frameIndex = Actor.constants[18];
        }
        else if (this.typeIndex == Actor.constants[5]) {
            this.frameIndex = Actor.constants[46];
        }
        else if (this.typeIndex == Actor.constants[25] || this.typeIndex == Actor.constants[27] || this.typeIndex == Actor.constants[28] || this.typeIndex == Actor.constants[30] || this.typeIndex == Actor.constants[29]) {
            this.frameIndex = Actor.constants[12];
        }
        else if (this.typeIndex == Actor.constants[26] || this.typeIndex == Actor.constants[33] || this.typeIndex == Actor.constants[41]) {
            this.frameIndex = Actor.constants[45];
        }
        else if (this.typeIndex == Actor.constants[40] || this.typeIndex == Actor.constants[3] || this.typeIndex == Actor.constants[5] || this.typeIndex == Actor.constants[21] || this.typeIndex == Actor.constants[4] || this.typeIndex == Actor.constants[42]) {
            this.frameIndex = this.lookupFrame(GameView.frameCounter);
        }
        else {
            this.frameIndex = Actor.constants[1];
        }
        this.animIndex = Actor.constants[1];
    }

    private Creature	curAnim;
    public int	accumulated;
    private static byte[][] spriteSheet;

	/**
	 * Renders the actor when isOnScreen allows: bob offset, then the sprite (shrinking sequence,
	 * tile-assembled cyclic frame or whole image) between the inherited renderAll and
	 * renderAllShifted calls. Then come the health bar or label and the status icons. Sprite
	 * drawing sits in a try, so a bad frame skips only that part; the bar and icons are outside
	 * it.
	 */
	public final void draw(ScaledGraphics graphics)
	{
		if (guard != guard) { int unusedGuard = guard; }
		if (!isOnScreen()) return;
		
		int offY = posY;
		// Four type indices step bitMode through Creature.buffer, wrapping to constants[1] after
		// the last entry. Their y offset follows that sequence, one entry per draw.
		if (typeIndex == constants[114] || typeIndex == constants[115] || typeIndex == constants[116] || 
		    typeIndex == constants[117])
		{
			bitMode += constants[0];
			if (bitMode > Creature.buffer.length - constants[0]) bitMode = (byte) constants[1];
		}
		
		// Any non-negative bitMode adds its buffer entry to the drawing y. Other types keep
		// whatever bitMode the constructor or updateAi last set.
		if (bitMode >= 0) offY += Creature.buffer[bitMode];
		
		GameData anim = animSets[typeIndex];
		// For non-cyclic actors, width and accumulated cache the first image's size and are filled
		// only while zero. Cyclic actors are sized constants[63] on every draw. accumulated serves
		// as the sprite height for all offsets above the sprite.
		if (!cyclic)
		{
			if (width == 0) width = ScaledGraphics.imageWidth(anim.images[constants[1]]);			
			if (accumulated == 0) accumulated = ScaledGraphics.imageHeight(anim.images[constants[1]]);
		} else
		{
			width = constants[63];
			accumulated = constants[63];
		}
		
		renderAll(graphics, posX, offY, constants[1]);

		try
		{
			// A positive direction draws unflipped, and any other direction uses transform
			// constants[18]. Type constants[119] is never flipped.
			int flipMode = direction > 0 ? constants[1] : constants[18];
			if (typeIndex == constants[119]) flipMode = constants[1];
			
			// Types constants[13]/[14] in state constants[0] shrink by the time since baseEpoch.
			// Under 400 ms they draw at full height h, under 800 ms at
			// constants[12]*h/constants[17], under 1200 ms at h/constants[12], and after that not
			// at all. tick's case 1 also waits 1200 ms from baseEpoch for these two types.
			if ((typeIndex == constants[13] || typeIndex == constants[14]) && state == constants[0])
			{
			    // sprite height shrinks in steps as time passes since baseEpoch
			    long currentTime;
			    if ((currentTime = System.currentTimeMillis()) - baseEpoch < 400)
			    {
					graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    ScaledGraphics.imageHeight(anim.images[animFrame]), flipMode, posX, offY, LookupTables.acceptState);
			    } else if (currentTime - baseEpoch < 800)
			    {
					graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    constants[12] * ScaledGraphics.imageHeight(anim.images[animFrame]) / constants[17], flipMode, posX, offY,
						    LookupTables.acceptState);
			    } else if (currentTime - baseEpoch < 1200)
			    {
					graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    ScaledGraphics.imageHeight(anim.images[animFrame]) / constants[12], flipMode, posX, offY, LookupTables.acceptState);
			    }
				
				// The overlay picks one of three cached images by GameView.frameCounter %
				// constants[8]. Remainders at or above constants[44] draw none.
				if (GameView.frameCounter % constants[8] < constants[18])
					ImageCache2.drawCached(graphics, constants[120], posX, offY, constants[1], LookupTables.acceptState);
				else if (GameView.frameCounter % constants[8] < constants[45])
					ImageCache2.drawCached(graphics, constants[121], posX, offY, constants[1], LookupTables.acceptState);
				else if (GameView.frameCounter % constants[8] < constants[44])
					ImageCache2.drawCached(graphics, constants[122], posX, offY, constants[1], LookupTables.acceptState);
			
			} else
			{
				if (cyclic)
				{
					if (getCurrentAnimation().frames != null)
					{
						// Types below constants[113] draw each tile of the frame left or right of
						// posX, by the sign of direction, raised by constants[0]. The source
						// regions are not clipped to the sheet.
						if (typeIndex < constants[113])
						{
							LevelData frame = getCurrentAnimation().frames[animFrame];
							for (int i = constants[1]; i < frame.yCoords.length; i++)
							{
								GameData data = getCurrentAnimation();
								byte tileId = frame.tileIds[i];
								Particle2 element = data.sprites[tileId];
								if (direction > 0)
									graphics.drawRegion(getCurrentAnimation().images[constants[1]], 
											element.posX, element.posY, element.velX,
											element.velY, constants[1], posX 
													+ frame.yCoords[i], offY
													+ frame.xCoords[i] - constants[0], constants[52]);
								else
									graphics.drawRegion(getCurrentAnimation().images[constants[1]], 
											element.posX, element.posY, element.velX,
											element.velY, constants[18], posX
													- frame.yCoords[i], offY
													+ frame.xCoords[i] - constants[0], constants[47]);
							}
						} else
						{
							// Larger cyclic types repeat drawFront's body at this actor's
							// posX/posY, with mirroring that depends on direction. drawBehind then
							// draws the type-0 tiles after them.
							ScaledGraphics drawer = graphics;
							Actor self = this;
						    try
						    {
						      if ((GameView.frameCounter % constants[18] == 0) && (self.state != constants[12])) {
							self.cycleIndex += constants[0];
							if (self.cycleIndex > self.getCurrentAnimation().pixels.length - constants[0]) {
							  self.cycleIndex = constants[1];
							}
							self.animFrame = self.getCurrentAnimation().pixels[self.cycleIndex];
						      }
						      LevelData frame = self.getCurrentAnimation().frames[self.animFrame];
						      for (int i = constants[1]; i < frame.yCoords.length; i++) {
							if (frame.tileTypes[i] != 0)
							{
							  Particle2 element;
							  GameData data = self.getCurrentAnimation();
							  byte tileId = frame.tileIds[i];
							  element = data.sprites[tileId];
							  int srcX = element.posX;
							  int srcY = element.posY;
							  int width = element.velX;
							  int height = element.velY;
							  int dstX = frame.yCoords[i];
							  short dstYOff = frame.xCoords[i];
							  // clip the source region to the sheet bounds
							  if (srcX > self.getCurrentAnimation().images[constants[1]].getWidth()) {
								  srcX = constants[1];
							  }
							  if (srcY > self.getCurrentAnimation().images[constants[1]].getHeight()) {
								  srcY = constants[1];
							  }
							  if (srcX + width > self.getCurrentAnimation().images[constants[1]].getWidth()) {
							    width = self.getCurrentAnimation().images[constants[1]].getWidth() - srcX;
							  }
							  if (srcY + height > self.getCurrentAnimation().images[constants[1]].getHeight()) {
							    height = self.getCurrentAnimation().images[constants[1]].getHeight() - srcY;
							  }
							  // Same mirroring as drawBehind: facing constants[0] toggles the flip
							  // and moves the tile to -(offset + width).
							  int flip = frame.sizes[i] == constants[0] ? constants[18] : constants[1];
							  if (self.direction == constants[0]) {
							    if (flip == constants[18]) {
							      flip = constants[1];
							      dstX = -(dstX + width);
							    }
							    else {
							      flip = constants[18];
							      dstX = -(dstX + width);
							    }
							  }
							  drawer.drawRegion(self.getCurrentAnimation().images[constants[1]], srcX, srcY, width, height, flip, 
							    self.posX + dstX, 
							    self.posY + dstYOff, constants[1]);
							}
						      }
						    }
						    catch (Exception ex)
						    {
						    }
						    drawBehind(graphics);
						}
					}
				} else
				{
					// Non-cyclic actors draw the whole image animFrame at posX, offY with
					// flipMode. Both branches make the same call.
					if (typeIndex == constants[3] && state != constants[8])
						graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
							    ScaledGraphics.imageHeight(anim.images[animFrame]), flipMode, posX, offY, LookupTables.acceptState);
					else
						graphics.drawRegion(anim.images[animFrame], constants[1], constants[1], ScaledGraphics.imageWidth(anim.images[animFrame]),
						    ScaledGraphics.imageHeight(anim.images[animFrame]), flipMode, posX, offY, LookupTables.acceptState);
				}
			}
		
		    // Skipped when anything above threw, because it is inside the same try.
		    renderAllShifted(graphics, posX, offY, constants[1]);
		} catch (Exception ex)
		{
		}
		int altOffY = offY;
		// health bar, drawn only for the actor held in Creature.getInstance().blockA
		if ((Creature.getInstance().blockA != null) && (Creature.getInstance().blockA.equals(this)) &&  (state != constants[0]))
		{
			if (cyclic)
			{
				int max;
				// The bar's maximum is the larger of inputCount and cellCount, so percent never
				// exceeds 100. For example, cellCount 30 and inputCount 40 give max 40 and percent
				// 75. The long multiply keeps cellCount * 100 from overflowing int.
				if ((max = inputCount) < cellCount) max = cellCount;
				int percent = (int) (cellCount * 100L / max);
				int width = this.width;
				int h = constants[45];
				// cyclic is true inside this branch, so every cyclic actor gets the taller bar of
				// height constants[44] and the half-width extension.
				if (flagBits == constants[0] || flagBits == constants[18] || flagBits == constants[12] || cyclic)
				{
					h = constants[44];
					width += width / constants[18];
				}
				
				width += 2;
				
				int fillWidth;
				// The fill width is percent * width / constants[9], raised to constants[18] when
				// smaller.
				if ((fillWidth = percent * width / constants[9]) < constants[18]) fillWidth = constants[18];
				
				if (typeIndex == constants[73] || typeIndex == constants[79])
					altOffY = offY - constants[52];
				
				// Types constants[57]/[85] show the cached image constants[124] in place of the
				// drawn bar.
				if (typeIndex == constants[57] || typeIndex == constants[85])
					ImageCache2.drawCached(graphics, constants[124], posX, altOffY - accumulated, constants[1], constants[125]);
				else
				{
					// Background in constants[123], fill in the colour getStage derives from
					// hashCount, outline in constants[1]. All three share one origin centred on
					// posX, raised constants[54] above the sprite top.
					graphics.setColor(constants[123]);
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
					graphics.setColor(getStage());
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], fillWidth, h);
					graphics.setColor(constants[1]);
					graphics.drawRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
				}
			} else
			{
				int max;
				if ((max = inputCount) < cellCount) max = cellCount;
				int percent = (int) (cellCount * 100L / max);
				int width = this.width;
				// Non-cyclic types above constants[56] base the bar on half the sprite width.
				if (typeIndex > constants[56]) width = this.width / constants[18];
				
				int h = constants[45];
				if (flagBits == constants[0] || flagBits == constants[18] || flagBits == constants[12] || cyclic)
				{
					h = constants[44];
					width += width / constants[18];
				}
				
				width += 2;
				
				int fillWidth;
				if ((fillWidth = percent * width / constants[9]) < constants[18]) fillWidth = constants[18];
				
				if (typeIndex == constants[73] || typeIndex == constants[79])
					altOffY = offY - constants[52];
				
				if (typeIndex == constants[57] || typeIndex == constants[85])
					ImageCache2.drawCached(graphics, constants[124], posX, altOffY - accumulated, constants[1], constants[125]);
				else
				{
					graphics.setColor(constants[123]);
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
					graphics.setColor(getStage());
					graphics.fillRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], fillWidth, h);
					graphics.setColor(constants[1]);
					graphics.drawRect(posX - width / constants[18] - constants[0], altOffY - accumulated - constants[54], width, h);
				}
			}
			// Label font depends on flagBits. The frozen2 icon is raised to clear the label when
			// one is drawn.
			if (flagBits > 0)
			{
				if (flagBits == constants[0])
					BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[flagBits], posX, altOffY
						- accumulated - constants[126], constants[18], BitmapFont.fontBoldSmall);
				else if (flagBits == constants[18])
					BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[flagBits], posX, altOffY
						- accumulated - constants[126], constants[18], BitmapFont.fontBoldSmall);
				else if (flagBits == constants[12])
					BitmapFont.fontHeader.drawOutlined(graphics, StringTable.labels[flagBits], posX, altOffY
						- accumulated - constants[126], constants[18], BitmapFont.fontBoldSmall);
				
				if (frozen2) 
					ImageCache2.drawCached(graphics, constants[127], posX, altOffY
						- accumulated - constants[128], constants[1], constants[125]);
			} else if (frozen2) 
				ImageCache2.drawCached(graphics, constants[127], posX, altOffY
					- accumulated - constants[53], constants[1], constants[125]);
		} else if (flagBits > 0)
		{
			// Actors without the bar draw the label constants[52] above the sprite top. Labels
			// exist only for flagBits constants[0], constants[18] and constants[12]; other
			// positive values draw only the frozen2 icon.
			if (flagBits == constants[0])
				BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[flagBits], posX, offY - accumulated - constants[52], constants[18],
					BitmapFont.fontBoldSmall);
			else if (flagBits == constants[18])
				BitmapFont.fontItalic.drawOutlined(graphics, StringTable.labels[flagBits], posX, offY - accumulated - constants[52], constants[18],
					BitmapFont.fontBoldSmall);
			else if (flagBits == constants[12])
				BitmapFont.fontHeader.drawOutlined(graphics, StringTable.labels[flagBits], posX, offY - accumulated - constants[52], constants[18],
					BitmapFont.fontBoldSmall);
			
			if (frozen2) 
				ImageCache2.drawCached(graphics, constants[127], posX, offY
					- accumulated - constants[129], constants[1], constants[125]);
		} else if (frozen2) 
			ImageCache2.drawCached(graphics, constants[127], posX, offY - accumulated - constants[17], constants[1], constants[125]);

		// frozen alternates between two cached images by frameCounter % constants[18], placed at
		// half the sprite height.
		if (frozen)
		{
			if (GameView.frameCounter % constants[18] == 0) ImageCache2.drawCached(graphics, constants[130], posX, offY - accumulated / constants[18], constants[1],
					constants[12]);
			else ImageCache2.drawCached(graphics, constants[131], posX, offY - accumulated / constants[18], constants[1], constants[12]);
		}
		if (fleeing) ImageCache2.drawCached(graphics, constants[132], posX, offY, constants[1], constants[125]);
		
		// hasCursor cycles three images, each shown for two consecutive remainders of frameCounter
		// % constants[44].
		if (hasCursor)
		{
			int phase;
			if ((phase = GameView.frameCounter % constants[44]) == 0 || phase == constants[0])
				ImageCache2.drawCached(graphics, constants[135], posX, offY - accumulated - constants[17], constants[1], constants[12]);
			else if (phase == constants[18] || phase == constants[12])
				ImageCache2.drawCached(graphics, constants[134], posX, offY - accumulated - constants[17], constants[1], constants[12]);
			else if (phase == constants[45] || phase == constants[17])
				ImageCache2.drawCached(graphics, constants[133], posX, offY - accumulated - constants[17], constants[1], constants[12]);
		}
		
		// dead uses frameCounter % constants[49] to pick one of four images and one of four spots:
		// left upper, right top, left bottom, right lower. It steps through the images before
		// moving to the next spot, and remainders not listed draw nothing that frame.
		if (dead) 
		{
			int phase;
			if ((phase = GameView.frameCounter % constants[49]) == 0) ImageCache2.drawCached(graphics, constants[136], posX - width / constants[18], (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[0]) ImageCache2.drawCached(graphics, constants[137], posX - width / constants[18], (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[18]) ImageCache2.drawCached(graphics, constants[138], posX - width / constants[18], (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[12]) ImageCache2.drawCached(graphics, constants[139], posX - width / constants[18], (offY
					- accumulated + ((accumulated) / constants[45])), constants[1], constants[12]);
			else if (phase == constants[45]) ImageCache2.drawCached(graphics, constants[136], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[17]) ImageCache2.drawCached(graphics, constants[137], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[44]) ImageCache2.drawCached(graphics, constants[138], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[46]) ImageCache2.drawCached(graphics, constants[139], posX + width / constants[18],
					offY - accumulated, constants[1], constants[12]);
			else if (phase == constants[8]) ImageCache2.drawCached(graphics, constants[136], posX - width / constants[18], offY, constants[1], constants[12]);
			else if (phase == constants[16]) ImageCache2.drawCached(graphics, constants[137], posX - width / constants[18], offY,
					constants[1], constants[12]);
			else if (phase == constants[43]) ImageCache2.drawCached(graphics, constants[138], posX - width / constants[18], offY,
					constants[1], constants[12]);
			else if (phase == constants[140]) ImageCache2.drawCached(graphics, constants[139], posX - width / constants[18], offY,
					constants[1], constants[12]);
			else if (phase == constants[54]) ImageCache2.drawCached(graphics, constants[136], posX + width / constants[18],
					(offY - accumulated / constants[45]), constants[1], constants[12]);
			else if (phase == constants[111]) ImageCache2.drawCached(graphics, constants[137], posX + width / constants[18],
					(offY - accumulated / constants[45]), constants[1], constants[12]);
			else if (phase == constants[118]) ImageCache2.drawCached(graphics, constants[138], posX + width / constants[18],
					(offY - accumulated / constants[45]), constants[1], constants[12]);
			else if (phase == constants[53]) ImageCache2.drawCached(graphics, constants[139], posX + width / constants[18],
					(offY - accumulated / constants[45]), constants[1], constants[12]);
		}
	}

	/**
	 * Starts the timed sequence that draw and tick's case 1 measure from baseEpoch; cellCount goes
	 * to constants[1] and finished is set. Without a hero, it also enters state constants[0] with
	 * animPhase constants[112] and hashCount = -direction << constants[18]. chooseAnimation
	 * applies the same values when its timer expires. With a hero, those fields are left for
	 * chooseAnimation or updateAi.
	 */
	public final void resetState()
	{
		if (guard != guard) { int unusedGuard = guard; }
		
		cellCount = constants[1];
		baseEpoch = System.currentTimeMillis();
		if (hero != null)
		{
			finished = constants[0] != 0;
		} else
		{
			finished = constants[0] != 0;
			cellCount = constants[1];
			state = constants[0];
			animPhase = constants[112];
			hashCount = -direction << constants[18];
			animStep = constants[1];
		}
	}

    // Never changes, so the self-comparison checks below are always false.
    private static int opaqueGuard;

    /**
     * Searches from the newest entry backwards, so with duplicate ids the most recently added
     * actor wins. Null entries are skipped, and null is returned when nothing matches.
     */
    public static Actor findById(int id) {
        if (opaqueGuard != opaqueGuard) {
        }
        for (int i = World.actors.size() - constants[0]; i >= 0; i--) {
            Actor a = (Actor) World.actors.elementAt(i);
            if (a != null && a.entityId == id) return a;
        }
        return null;
    }

    /**
     * Returns the shared per-type entry itself, so changes through it reach every actor of the
     * type. typeIndex must be a valid index of animSets.
     */
    public final GameData getCurrentAnimation() {
        if (opaqueGuard != opaqueGuard) {
        }
        return animSets[typeIndex];
    }

    /**
     * A non-null followTarget sends case 3 of tick into updateMotion. moveTowardTarget and the end
     * of a mask cycle clear it.
     */
    public final void setFollow(Actor target) {
        if (opaqueGuard != opaqueGuard) {
        }
        followTarget = target;
    }

    /**
     * Spawns a one-off effect chosen by typeIndex. Types constants[81], [82] and [55] attach it to
     * curAnim; the other listed types attach it to the player instance. The first matching test
     * wins, and unlisted types spawn nothing.
     */
    public final void playEffect() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (typeIndex == constants[64]) {
            AnimEffect.spawnOwned(constants[96], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[61]) {
            AnimEffect.spawnOwned(constants[62], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[68]) {
            AnimEffect.spawnOwned(constants[70], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[71]) {
            AnimEffect.spawnOwned(constants[72], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[73] || typeIndex == constants[74]) {
            AnimEffect.spawnOwned(constants[105], Creature.getInstance(), constants[18]);
        } else if (typeIndex == constants[75] || typeIndex == constants[76]) {
            AnimEffect.spawnOwned(constants[104], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[77] || typeIndex == constants[78]) {
            AnimEffect.spawnOwned(constants[104], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[79]) {
            AnimEffect.spawnOwned(constants[99], Creature.getInstance(), constants[0]);
        } else if (typeIndex == constants[81] || typeIndex == constants[82]) {
            AnimEffect.spawnOwned(constants[103], curAnim, constants[0]);
        } else if (typeIndex == constants[55]) {
            AnimEffect.spawnOwned(constants[145], curAnim, constants[0]);
        } else if (typeIndex == constants[55]) {
            AnimEffect.spawnOwned(constants[146], curAnim, constants[0]);
        }
    }

    /**
     * Stores the effect id in alertLevel and two selectors. updateMotion takes its mask row from
     * effectKind and its spawn style from animKind. updateAnimation uses animKind for the row and
     * effectKind for the spawn style, and moveTowardTarget also picks its spawn style from
     * effectKind.
     */
    public final void setMode(short mode, byte kind, byte effect) {
        if (opaqueGuard != opaqueGuard) {
        }
        alertLevel = mode;
        animKind = kind;
        effectKind = effect;
    }

    /**
     * Starts an attack on an Item2. Setting animIndex to constants[0] makes case 3 aim at brain's
     * position, and state becomes constants[12] with the counters reset. In case 3 a nearby brain
     * is marked active, and a distant one receives a Missile.
     */
    public final void attach(Item2 p) {
        if (opaqueGuard != opaqueGuard) {
        }
        brain = p;
        animPhase = constants[1];
        hashCount = constants[1];
        state = constants[12];
        animIndex = constants[0];
    }

    /**
     * Runs every tick after the state switch. In phase 0 with curAnim set, it animates toward
     * curAnim much as updateMotion does; in phase constants[0] it walks home. Because it runs on
     * every tick, an actor in phase 0 can be advanced both by its state branch and here in the
     * same tick.
     */
    private void updateAnimation() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (animPhase == 0 && curAnim != null) {
            int dstX = curAnim.posX;
            int dstY = curAnim.posY;
            animIndex = animKind;
            // Facing follows the target only when the type's count is positive.
            if (animSets[typeIndex].count > 0) {
                direction = (posX >= dstX) ? constants[1] : constants[0];
            }
            // Steps through masks[animIndex], ends the attack after the last entry, and fires the
            // hit effect one entry before the end.
            if (cyclic) {
                frameIndex += constants[0];
                if (frameIndex >= animSets[typeIndex].masks[animIndex].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    followTarget = null;
                    baseTarget = null;
                    animPhase = constants[1];
                    hashCount = constants[1];
                }
                if (frameIndex == animSets[typeIndex].masks[animIndex].length - constants[0]) {
                    if (effectKind == 0) {
                        AnimEffect.spawnAt(alertLevel, dstX, dstY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (effectKind == constants[0] && alertLevel >= 0) {
                        AnimationTask.spawn(alertLevel, dstX, dstY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                    }
                }
                animFrame = animSets[typeIndex].masks[animKind][frameIndex];
            } else {
                // Non-cyclic actors spawn an AnimEffect at curAnim on every call while they stay
                // in phase 0.
                AnimEffect.spawnAt(alertLevel, dstX, dstY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
            }
            if (animSets[typeIndex].version != 0 && !frozen && fleeing && hasCursor) {
                posX += (dstX - posX) / constants[12];
            }
            if (posX > homeX + animSets[typeIndex].kind) {
                animPhase = constants[0];
            }
            if (posX < homeX - animSets[typeIndex].kind) {
                animPhase = constants[0];
            }
        } else if (animPhase == constants[0]) {
            if (animSets[typeIndex].version != 0 && !frozen && !fleeing && !hasCursor) {
                posX += (homeX - posX) / constants[45];
                posY += (frameCount - posY) / constants[45];
            }
            if (Trig.absValue(homeX - posX) < constants[17] && Trig.absValue(frameCount - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                animPhase = constants[1];
                hashCount = constants[1];
            }
        }
    }

    /**
     * Homes in on followTarget, then on baseTarget, closing 1/constants[45] of the gap per call;
     * cyclic actors only set state constants[12]. The gap is measured before the step, so the
     * arrival test uses the distance at the start of the call.
     */
    private void moveTowardTarget() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (followTarget != null) {
            if (cyclic) {
                state = constants[12];
            } else {
                int dx = followTarget.posX - posX;
                int dy = followTarget.posY - posY;
                posX += dx / constants[45];
                posY += dy / constants[45];
                direction = (posX >= followTarget.posX) ? constants[1] : constants[0];
                // Arrival means the target's state is constants[0] or 0, or both gaps are under
                // constants[52]. The hit effect then fires at the target's position and the
                // reference is dropped.
                if (followTarget.state == constants[0] || followTarget.state == 0 || (Trig.absValue(dx) < constants[52] && Trig.absValue(dy) < constants[52])) {
                    if (effectKind == 0) {
                        AnimEffect.spawnFixed(alertLevel == constants[2] ? constants[144] : alertLevel,
                            followTarget.posX, followTarget.posY, direction == 0 ? constants[2] : constants[0]);
                    } else if (effectKind == constants[0] && alertLevel >= 0) {
                        AnimationTask.spawn(alertLevel, followTarget.posX, followTarget.posY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                    }
                    followTarget = null;
                }
            }
        }
        if (baseTarget != null) {
            if (cyclic) {
                state = constants[12];
            } else {
                int dx = baseTarget.posX - posX;
                int dy = baseTarget.posY - posY;
                posX += dx / constants[45];
                posY += dy / constants[45];
                direction = (posX >= baseTarget.posX) ? constants[1] : constants[0];
                // For the Creature target, actionState constants[17] or constants[118] also counts
                // as arrival. These are the two values isBusy treats as not busy.
                if (baseTarget.actionState == constants[17] || baseTarget.actionState == constants[118] ||
                    (Trig.absValue(dx) < constants[52] && Trig.absValue(dy) < constants[52])) {
                    if (effectKind == 0) {
                        AnimEffect.spawnFixed(alertLevel == constants[2] ? constants[144] : alertLevel,
                            baseTarget.posX, baseTarget.posY, direction == 0 ? constants[2] : constants[0]);
                    } else if (effectKind == constants[0] && alertLevel >= 0) {
                        AnimationTask.spawn(alertLevel, baseTarget.posX, baseTarget.posY, (byte) constants[0], (short) constants[2],
                            direction == 0 ? constants[2] : constants[0]);
                    }
                    baseTarget = null;
                }
            }
        }
    }

    /**
     * Must run before initConstants, which reads the field set here.
     */
    private static void initEncodedStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        encodedConstants = decodeString(new byte[] {});
    }

    /**
     * Reads this type's frameData row at offset, wrapped by the row length. The index is computed
     * before the type test, so a missing row throws first. Any failure, and each of the six listed
     * types, returns constants[1].
     */
    private int readFrameByte(int offset) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            int idx = offset % frameData[typeIndex - constants[3]].length;
            if (typeIndex == constants[84] || typeIndex == constants[86] || typeIndex == constants[87] ||
                typeIndex == constants[88] || typeIndex == constants[89] || typeIndex == constants[92]) {
                return constants[1];
            }
            return frameData[typeIndex - constants[3]][idx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Same lookup on frameOffsets, with no type exclusions. Any failure returns constants[1].
     */
    private int readDataB(int offset) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            int idx = offset % frameOffsets[typeIndex - constants[3]].length;
            return frameOffsets[typeIndex - constants[3]][idx];
        } catch (Exception e) {
            return constants[1];
        }
    }

    /**
     * Maps index % constants[17] to a frame through fixed tables for seven types. A negative index
     * gives a negative remainder that matches no case; unlisted types and remainders return
     * constants[1]. Type constants[24] has no entry for remainder 4.
     */
    private int lookupTile(int index) {
        if (opaqueGuard != opaqueGuard) {
        }
        int idx = index % constants[17];
        if (typeIndex == constants[24]) {
            switch (idx) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
            }
        } else if (typeIndex == constants[3]) {
            switch (idx) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[4]) {
            switch (idx) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[5]) {
            switch (idx) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[21]) {
            switch (idx) {
                case 0: return constants[18];
                case 1: return constants[12];
                case 2: return constants[45];
                case 3: return constants[17];
                case 4: return constants[44];
            }
        } else if (typeIndex == constants[6]) {
            switch (idx) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
            }
        } else if (typeIndex == constants[42]) {
            switch (idx) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
                case 4: return constants[16];
            }
        }
        return constants[1];
    }

    /**
     * Returns the constants[1] flag while the player instance has positive maxHp and an
     * actionState other than constants[118] and constants[17]. Otherwise it returns the
     * constants[0] flag.
     */
    protected static boolean isBusy() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (Creature.getInstance().maxHp > 0
            && Creature.getInstance().actionState != constants[118]
            && Creature.getInstance().actionState != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

	/**
	 * Passed, with hitboxY, to every applyDamage and Missile.launchFromTurret call this actor's
	 * attacks make.
	 */
	public int hitboxX;
	/**
	 * Stamped by updateAi when a patrol pauses. Case 2 of tick compares the clock against
	 * lastChange + lastTick.
	 */
	private long lastChange;
	/**
	 * Passed in place of flagBits when a non-cyclic actor launches a ranged Missile.
	 */
	public short aimCode;
	public int hitboxY;

	/**
	 * Advances one game step. It first decides whether the actor has a usable frame and a non-zero
	 * state. If so, it delivers any pending hit, sets the state of actors out of cellCount and
	 * runs the state branch, then updateAnimation, removal of expired actors and purgeEnded.
	 */
	public final void tick() {
		if (guard != guard) {
			guard = guard;
		}
		// visible becomes constants[0] only when the type's data and images exist, the frame index
		// is valid for non-cyclic actors, and state is non-zero. Cyclic actors skip the frame
		// checks.
		int visible;
		if (animSets[typeIndex] == null) {
			visible = constants[1];
		} else if (animSets[typeIndex].images == null) {
			visible = constants[1];
		} else if (!cyclic) {
			if (animFrame >= animSets[typeIndex].images.length) {
				visible = constants[1];
			} else if (animSets[typeIndex].images[animFrame] == null) {
				visible = constants[1];
			} else {
				visible = state != 0 ? constants[0] : constants[1];
			}
		} else {
			visible = state != 0 ? constants[0] : constants[1];
		}
		if (visible != 0) {
			// With no curAnim, types constants[3], [4] and [5] are parked in state constants[8].
			if (curAnim == null) {
				if (typeIndex == constants[3] || typeIndex == constants[4]
						|| typeIndex == constants[5])
					state = constants[8];
			}
			// The rest runs only while activeSettings is non-null or the type's kind is 0.
			if (activeSettings != null || animSets[typeIndex].kind == 0) {
				// Once the actor leaves state constants[12] with isTerminal still set, the stored
				// hit is applied to curAnim with hitboxX/hitboxY and the target is released. The
				// attack paths in case 3 clear isTerminal after dealing their own damage.
				if (state != constants[12] && isTerminal) {
					if (curAnim != null) {
						curAnim.applyDamage(hitboxX, hitboxY, cyclic,
								this.getCurrentAnimation().code);
						curAnim = null;
					}
					isTerminal = constants[1] != 0;
				}
				// An actor out of cellCount gets state constants[0], unless its entityId equals
				// constants[2].
				if (cellCount <= 0) {
					if (entityId != constants[2]) {
						state = constants[0];
					}
				}
				switch (state) {
				// Case 1 clears all five status flags. Types other than constants[13]/[14] fall
				// faster each tick, with animPhase added to posY, and drift sideways by hashCount.
				// The two listed types wait 1200 ms from baseEpoch and then take state
				// constants[1].
				case 1: {
					frozen2 = constants[1] != 0;
					frozen = constants[1] != 0;
					dead = constants[1] != 0;
					fleeing = constants[1] != 0;
					hasCursor = constants[1] != 0;
					if (typeIndex != constants[13] && typeIndex != constants[14]) {
						animPhase += constants[0];
						posY += animPhase;
						// horizontal drift speeds up or slows down with the player's level
						if (defaultImage != null) {
							if (defaultImage.stats != null) {
								// Above level constants[15], hashCount moves further out by
								// constants[17] every constants[16] frames once it is past
								// constants[0] or constants[2]. Otherwise it moves back toward
								// that band by constants[0] every constants[18] frames.
								if (defaultImage.stats.base.level > constants[15]) {
									if (GameView.frameCounter % constants[16] == 0) {
										if (hashCount > constants[0]) {
											hashCount += constants[17];
										} else {
											if (hashCount < constants[2]) {
												hashCount -= constants[17];
											}
										}
									}
								} else {
									if (GameView.frameCounter % constants[18] == 0) {
										if (hashCount > constants[0]) {
											hashCount -= constants[0];
										} else {
											if (hashCount < constants[2]) {
												hashCount += constants[0];
											}
										}
									}
								}
							}
						} else {
							if (Creature.getInstance() != null) {
								if (Creature.getInstance().stats != null) {
									if (Creature.getInstance().stats.base.level > constants[15]) {
										if (GameView.frameCounter % constants[16] == 0) {
											if (hashCount > constants[0]) {
												hashCount += constants[17];
											} else {
												if (hashCount < constants[2]) {
													hashCount -= constants[17];
												}
											}
										}
									} else {
										if (GameView.frameCounter % constants[18] == 0) {
											if (hashCount > constants[0]) {
												hashCount -= constants[0];
											} else {
												if (hashCount < constants[2]) {
													hashCount += constants[0];
												}
											}
										}
									}
								}
							}
						}
						posX += hashCount;
						// The falling frame depends on the type. The first matching test wins,
						// with cyclic and non-cyclic fallbacks at the end.
						if (typeIndex == constants[19] || typeIndex == constants[20]) {
							animFrame = constants[44];
						} else {
							if (typeIndex == constants[3] || typeIndex == constants[21]
									|| typeIndex == constants[6] || typeIndex == constants[4]
									|| typeIndex == constants[22] || typeIndex == constants[23]) {
								animFrame = constants[46];
							} else {
								if (typeIndex == constants[24] || typeIndex == constants[25]
										|| typeIndex == constants[26] || typeIndex == constants[27]
										|| typeIndex == constants[28] || typeIndex == constants[29]
										|| typeIndex == constants[30]) {
									animFrame = constants[45];
								} else {
									if (typeIndex == constants[31] || typeIndex == constants[32]) {
										animFrame = constants[44];
									} else {
										if (typeIndex == constants[5]) {
											animFrame = constants[8];
										} else {
											if (typeIndex == constants[33]
													|| typeIndex == constants[34]
													|| typeIndex == constants[35]
													|| typeIndex == constants[36]
													|| typeIndex == constants[37]
													|| typeIndex == constants[38]
													|| typeIndex == constants[39]) {
												animFrame = constants[12];
											} else {
												if (typeIndex == constants[40]) {
													animFrame = constants[16];
												} else {
													if (typeIndex == constants[41]) {
														animFrame = constants[17];
													} else {
														if (typeIndex == constants[42]) {
															animFrame = constants[43];
														} else {
															if (cyclic) {
																animFrame = constants[43];
															} else {
																animFrame = constants[18];
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// The fall continues while posY stays at or above the bottom limit
						// World.maxY * constants[47] and posX stays within the scaled horizontal
						// bounds. Leaving them resets the actor.
						if (posY <= World.maxY * constants[47] && posX >= World.minX * constants[47]
								&& posX <= World.maxX * constants[47]) {
							// still inside the level: bounce off flagged tiles
							if (animStep == 0 && (TileMap.getTileFlags(posX, posY) & constants[18]) == constants[18]) {
								// A fast fall, with animPhase above constants[45], becomes
								// constants[48]; a slower one reverses. animStep then blocks the
								// next bounce for constants[49] ticks.
								if (animPhase > constants[45]) {
									animPhase = constants[48];
								} else {
									animPhase = -animPhase;
								}
								animStep = constants[49];
							}
							if (animStep > 0) {
								animStep -= constants[0];
							}
							break;
						}
						// left the level: reset
						animPhase = constants[1];
						hashCount = constants[1];
						posX = posY = constants[1];
						// The reset refills cellCount from the type's width. Types from
						// constants[3] up take their frame from frameOffsets; smaller ones take
						// constants[1].
						cellCount = this.getCurrentAnimation().width;
						state = constants[1];
						if (typeIndex < constants[3]) {
							animFrame = constants[1];
						} else {
							animFrame = readDataB(GameView.frameCounter);
						}
						animTimer = constants[1];
						return;
					} else {
						if (System.currentTimeMillis() - baseEpoch > 1200L) {
							state = constants[1];
						}
					}
					break;
				}
				// Case 2 is an idle wait. Non-cyclic actors, and cyclic ones with typeIndex up to
				// constants[20], animate by motion version; other cyclic actors run the pixels
				// cycle. Each waits a number of ticks staggered by entityId before moving to state
				// constants[17].
				case 2: {
					animTimer = constants[1];
					if (!cyclic || typeIndex <= constants[20]) {
						switch (animSets[typeIndex].version) {
						case 4:
						case 5:
							// Versions 4 and 5: small types alternate two frames by frameCounter %
							// constants[45], and larger ones read frameData. The wait ends once
							// animPhase exceeds entityId % constants[12].
							if (!cyclic) {
								if (typeIndex < constants[3]) {
									if (GameView.frameCounter % constants[45] > constants[0])
										animFrame = constants[1];
									else
										animFrame = constants[0]; // swap back and forth between 2
								} else {
									animFrame = readFrameByte(GameView.frameCounter);
								}
							} else {
								animFrame = animSets[typeIndex].pixels[frameIndex];
							}
							animPhase += constants[0];
							if (animPhase > entityId % constants[12])
								state = constants[17];
							break;
						case 0:
						case 1:
						case 2:
						case 3: {
							if (typeIndex == constants[19] || typeIndex == constants[20]) {
								animFrame = constants[0];
							} else {
								if (typeIndex == constants[31] || typeIndex == constants[5]
										|| typeIndex == constants[21] || typeIndex == constants[6]
										|| typeIndex == constants[4] || typeIndex == constants[22]
										|| typeIndex == constants[25] || typeIndex == constants[26]
										|| typeIndex == constants[32] || typeIndex == constants[27]) {
									animFrame = constants[0];
								} else {
									if (typeIndex == constants[3] || typeIndex == constants[4]) {
										animFrame = constants[44];
									} else {
										if (typeIndex == constants[42]) {
											animFrame = constants[45];
										} else {
											animFrame = constants[1];
										}
									}
								}
							}
							animPhase += constants[0];
							// Versions 0-3 wait past constants[43] + entityId % constants[43]
							// ticks, and also until the clock reaches lastChange + lastTick. A
							// pause started by updateAi therefore lasts at least lastTick
							// milliseconds.
							if (animPhase > constants[43] + entityId % constants[43])
								if (System.currentTimeMillis() - (lastChange + lastTick) >= 0L)
									state = constants[17];
							// Cyclic actors here override the frame with a two-frame blink on
							// frameCounter % constants[50].
							if (cyclic) {
								if (GameView.frameCounter % constants[50] > constants[0])
									animFrame = constants[1];
								else
									animFrame = constants[0]; // swap back and forth between 2
							}
							break;
						}
						default:
							break;
						}
					} else {
						// Other cyclic actors step through pixels every constants[18] frames,
						// wrapping at the end. They leave with animPhase reset once both the tick
						// count and the lastChange + lastTick delay have passed.
						if (animSets[typeIndex].pixels != null) {
							animPhase += constants[0];
							if (GameView.frameCounter % constants[18] == 0)
								frameIndex += constants[0];
							if (frameIndex >= animSets[typeIndex].pixels.length)
								frameIndex = constants[1];
							animFrame = animSets[typeIndex].pixels[frameIndex];
							if (animPhase > constants[43] + entityId % constants[43]
									&& System.currentTimeMillis() - (lastChange + lastTick) >= 0L) {
								state = constants[17];
								animPhase = constants[1];
							}
						}
					}
					break;
				}
				// Case 3 is the attack. With followTarget or baseTarget set it goes to
				// updateMotion. With neither and a negative alertLevel it runs the sequence below;
				// otherwise it calls moveTowardTarget.
				case 3: {
					if (followTarget == null && baseTarget == null) {
						if (alertLevel < 0) {
							// Cyclic types above constants[20] only play masks. Row constants[0]
							// plays while the target is at least constants[51] away horizontally
							// and constants[43] vertically, row constants[1] otherwise. The phase
							// ends when the row runs out.
							if (cyclic && typeIndex > constants[20]) {
								// cyclic actors step through the mask frame tables
								if (animSets[typeIndex].masks != null) {
									if (animPhase == 0) {
										int targetX = constants[1];
										int targetY = constants[1];
										// animIndex 0 aims at curAnim and constants[0] at brain.
										// The chosen one must be non-null, since its position is
										// read without a check.
										if (animIndex == 0) {
											targetX = curAnim.posX;
											targetY = curAnim.posY;
										} else if (animIndex == constants[0]) {
											targetX = brain.posX;
											targetY = brain.posY;
										}
										if (GameView.frameCounter % constants[18] == 0) {
											frameIndex += constants[0];
										}
										if (Trig.absValue(targetX - posX) >= constants[51]
												&& Trig.absValue(targetY - posY) >= constants[43]) {
											if (frameIndex >= animSets[typeIndex].masks[constants[0]].length) {
												animPhase = constants[0];
												frameIndex = constants[1];
											}
											animFrame = animSets[typeIndex].masks[constants[0]][frameIndex];
											break;
										}
										if (frameIndex >= animSets[typeIndex].masks[constants[1]].length) {
											animPhase = constants[0];
											frameIndex = constants[1];
										}
										animFrame = animSets[typeIndex].masks[constants[1]][frameIndex];
										break;
									}
									// Phase constants[0] walks home as in updateMotion and ends in
									// state constants[18].
									if (animPhase == constants[0]) {
										// move back toward the home position
										if (animSets[typeIndex].version != 0 && !frozen && !fleeing
												&& !hasCursor) {
											posX += (homeX - posX) / constants[45];
											posY += (frameCount - posY) / constants[45];
										}
										if (Trig.absValue(homeX - posX) < constants[17]
												&& Trig.absValue(frameCount - posY) < constants[17]) {
											state = constants[18];
											frameIndex = constants[1];
											animPhase = constants[1];
											hashCount = constants[1];
										}
									}
								}
								break;
							}
							// The wind-up frame depends on the type. Types that reach the last
							// listed test take theirs from lookupTile and the frame counter.
							if (typeIndex == constants[19] || typeIndex == constants[20]) {
								animFrame = constants[44];
							} else {
								if (typeIndex == constants[21] || typeIndex == constants[6]
										|| typeIndex == constants[4]) {
									animFrame = constants[44];
								} else {
									if (typeIndex == constants[5]) {
										animFrame = constants[46];
									} else {
										if (typeIndex == constants[22] || typeIndex == constants[25]
												|| typeIndex == constants[26]
												|| typeIndex == constants[32]
												|| typeIndex == constants[31]
												|| typeIndex == constants[28]
												|| typeIndex == constants[29]
												|| typeIndex == constants[30]
												|| typeIndex == constants[7]) {
											animFrame = constants[12];
										} else {
											if (typeIndex == constants[41]) {
												animFrame = constants[45];
											} else {
												if (typeIndex == constants[40]
														|| typeIndex == constants[3]
														|| typeIndex == constants[5]
														|| typeIndex == constants[21]
														|| typeIndex == constants[4]
														|| typeIndex == constants[42]) {
													animFrame = this.lookupTile(GameView.frameCounter);
												} else {
													if (GameView.frameCounter % constants[45] > constants[0]) {
														if (animSets[typeIndex].version == constants[17]) {
															animFrame = constants[12];
														} else {
															animFrame = constants[1];
														}
													} else {
														animFrame = constants[0];
													}
												}
											}
										}
									}
								}
							}
							if (animPhase == 0) {
								int targetX = constants[1];
								int targetY = constants[1];
								if (animIndex == 0) {
									targetX = curAnim.posX;
									targetY = curAnim.posY;
								} else {
									if (animIndex == constants[0]) {
										targetX = brain.posX;
										targetY = brain.posY;
									}
								}

								// Within constants[47] (or constants[17]) horizontally, or for
								// version 0, a strike frame replaces the wind-up frame.
								if (Trig.absValue(targetX - posX) < constants[47]
										|| Trig.absValue(targetX - posX) < constants[17]
										|| animSets[typeIndex].version == 0) {
									if (((typeIndex == constants[3]) || (typeIndex == constants[21])
											|| (typeIndex == constants[6]) || (typeIndex == constants[4]))) {
										animFrame = constants[44];
									} else {
										if (typeIndex == constants[5]) {
											animFrame = constants[46];
										} else {
											if (typeIndex == constants[22] || typeIndex == constants[25]
													|| typeIndex == constants[26]
													|| typeIndex == constants[32]
													|| typeIndex == constants[31]
													|| typeIndex == constants[7]) {
												animFrame = constants[12];
											} else {
												if (typeIndex == constants[40]
														|| typeIndex == constants[3]
														|| typeIndex == constants[4]
														|| typeIndex == constants[42]) {
													animFrame = this.lookupTile(GameView.frameCounter);
												} else {
													if (animSets[typeIndex].images.length == constants[12]) {
														animFrame = constants[1];
													} else {
														animFrame = constants[12];
													}
												}
											}
										}
									}
								}
								if (cyclic && (Trig.absValue(targetX - posX) < constants[51]
										|| Trig.absValue(targetX - posX) < constants[43]
										|| animSets[typeIndex].version == 0)) {
									if (animSets[typeIndex].images.length == constants[12]) {
										animFrame = constants[1];
									} else {
										animFrame = constants[12];
									}
								}
								// cyclic mode takes its frames from the mask tables
								if (cyclic) {
									// Cyclic actors then step one mask entry per tick, choosing
									// the row by distance as above and wrapping instead of ending.
									frameIndex += constants[0];
									if ((Trig.absValue(targetX - posX) >= constants[51] && Trig
											.absValue(targetY - posY) >= constants[43])) {
										if (frameIndex >= animSets[typeIndex].masks[constants[0]].length) {
											frameIndex = constants[1];
										}
										animFrame = animSets[typeIndex].masks[constants[0]][frameIndex];
									} else {
										if (frameIndex >= animSets[typeIndex].masks[constants[1]].length) {
											frameIndex = constants[1];
										}
										animFrame = animSets[typeIndex].masks[constants[1]][frameIndex];
									}
								}

								// Landing on frame constants[12], constants[44] or constants[46]
								// ends the approach, which triggers the strike test below.
								if (animFrame == constants[12] || animFrame == constants[44]
										|| animFrame == constants[46]) {
									animPhase = constants[0];
								}

								if (animSets[typeIndex].version != 0 && !frozen && fleeing && hasCursor) {
									posX += (targetX - posX) / constants[12];
								}
								if (posX > homeX + animSets[typeIndex].kind) {
									animPhase = constants[0];
								}
								if (posX < homeX - animSets[typeIndex].kind) {
									animPhase = constants[0];
								}
								// move vertically toward the target
								if ((animSets[typeIndex].version == constants[45]
										|| animSets[typeIndex].version == constants[17]) && !frozen) {
									// Versions constants[45] and constants[17] also close
									// 1/constants[52] of the vertical gap each tick, unless
									// frozen.
									posY += (targetY - posY) / constants[52];
								}
								// Counts attack ticks; beyond constants[54] the strike fires
								// regardless of distance.
								hashCount += constants[0];

								// The strike fires on any of five conditions: a cyclic actor close
								// enough, both gaps under constants[54], the tick limit, an
								// already-ended approach, or the mask row nearing its end for
								// codes constants[55]/[56]. The return phase follows.
								if ((cyclic && Trig.absValue(targetX - posX) < constants[51]
										&& Trig.absValue(targetY - posY) < constants[53])
										|| (Trig.absValue(targetX - posX) < constants[54]
												&& Trig.absValue(targetY - posY) < constants[54])
										|| hashCount > constants[54]
										|| animPhase == constants[0]
										|| (animSets != null
												&& animSets[typeIndex].masks != null
												&& frameIndex == animSets[typeIndex].masks[constants[1]].length
														- constants[18]
												&& (this.getCurrentAnimation().code == constants[55]
														|| this.getCurrentAnimation().code == constants[56]))) {
									animPhase = constants[0];
									if (animIndex == 0) {
										if (cyclic && Trig.absValue(targetX - posX) < constants[51]
												&& Trig.absValue(targetY - posY) < constants[53]) {
											// close hit: damage now and show the hit effect
											curAnim.applyDamage(hitboxX, hitboxY, cyclic,
													this.getCurrentAnimation().code);
											isTerminal = constants[1] != 0;
											// The effect depends on the type's code. Most place it
											// on the side facing curAnim, using spawnFixed when
											// curAnim is to the right and spawnAt with
											// constants[2] when it is to the left.
											if (this.getCurrentAnimation().code == constants[20]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[57], posX, posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[57], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[19]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[58], posX, posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[58], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[59]) {
												AnimEffect.spawnOwned(constants[60], curAnim, constants[12]);
											} else if (this.getCurrentAnimation().code == constants[61]) {
												// Hits on the player instance change
												// World.cameraMode. Code constants[61] sets
												// cameraLocked for any target, while the other codes
												// set it only for the player.
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
												}
												World.cameraLocked = constants[1];
												AnimEffect.spawnFixed(constants[62], curAnim.posX,
														frameCount + TileMap.tileSize, constants[18]);
												AnimEffect.spawnFixed(constants[62], curAnim.posX - constants[63],
														frameCount + TileMap.tileSize, constants[18]);
												AnimEffect.spawnFixed(constants[62], curAnim.posX + constants[63],
														frameCount + TileMap.tileSize, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[64]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[65], posX,
															posY - accumulated / constants[18] + constants[17],
															constants[0]);
												} else {
													AnimEffect.spawnFixed(constants[66], posX,
															posY - accumulated / constants[18] + constants[17],
															constants[0]);
												}
												AnimEffect.spawnFixed(constants[67], curAnim.posX,
														curAnim.posY - curAnim.barOffset / constants[18], constants[18]);
												AnimEffect.spawnFixed(constants[67], curAnim.posX - constants[63],
														curAnim.posY - curAnim.barOffset / constants[18], constants[18]);
												AnimEffect.spawnFixed(constants[67], curAnim.posX + constants[63],
														curAnim.posY - curAnim.barOffset / constants[18], constants[18]);
											} else if (this.getCurrentAnimation().code == constants[68]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[69], posX + width / constants[18],
															posY - accumulated / constants[18] - constants[17],
															constants[0]);
												} else {
													AnimEffect.spawnAt(constants[69], posX - width / constants[18],
															posY - accumulated / constants[18] - constants[17],
															constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnOwned(constants[70], curAnim, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[71]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												AnimEffect.spawnOwned(constants[72], curAnim, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[73]
													|| this.getCurrentAnimation().code == constants[74]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												AnimEffect.spawnOwned(constants[93], curAnim, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[52],
														curAnim.posY, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[52],
														curAnim.posY, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[75]
													|| this.getCurrentAnimation().code == constants[76]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[58], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[58], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnAt(constants[95], posX, posY, constants[0],
														(byte) direction);
												AnimEffect.spawnOwned(constants[72], curAnim, constants[0]);
											} else if (this.getCurrentAnimation().code == constants[77]
													|| this.getCurrentAnimation().code == constants[78]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												AnimEffect.spawnOwned(constants[93], curAnim, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[52],
														curAnim.posY, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[52],
														curAnim.posY, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[79]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[80], posX + width / constants[18],
															posY - constants[17], constants[0]);
												} else {
													AnimEffect.spawnAt(constants[80], posX - width / constants[18],
															posY - constants[17], constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnOwned(constants[72], curAnim, constants[0]);
											} else if (this.getCurrentAnimation().code == constants[81]
													|| this.getCurrentAnimation().code == constants[82]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[83], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[83], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnOwned(constants[70], curAnim, constants[0]);
											} else if (this.getCurrentAnimation().code == constants[56]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[83], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[83], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[55]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[58], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[58], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[84]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[85], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[85], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[86]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[77], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[77], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[87]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[57], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[57], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[88]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[77], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[77], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[89]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[90], posX + width / constants[18],
															posY, constants[0]);
													AnimEffect.spawnFixed(constants[91], curAnim.posX, curAnim.posY,
															constants[0]);
												} else {
													AnimEffect.spawnAt(constants[90], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
													AnimEffect.spawnFixed(constants[91], curAnim.posX, curAnim.posY,
															constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[92]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[90], posX + width / constants[18],
															posY, constants[0]);
													AnimEffect.spawnFixed(constants[31], curAnim.posX, curAnim.posY,
															constants[0]);
												} else {
													AnimEffect.spawnAt(constants[90], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
													AnimEffect.spawnFixed(constants[31], curAnim.posX, curAnim.posY,
															constants[2]);
												}
											}
										} else if (Trig.absValue(targetX - posX) >= constants[47]
												|| Trig.absValue(targetY - posY) >= constants[53]) {
											// out of melee range: ranged attack
											if (cyclic) {
												// Codes constants[20] and constants[19] show an
												// effect at the target without calling applyDamage.
												// Most other codes show effects and apply damage at
												// once.
												if (this.getCurrentAnimation().code == constants[20]) {
													if (curAnim.posX > posX) {
														AnimEffect.spawnFixed(constants[24], curAnim.posX,
																curAnim.posY, constants[0]);
													} else {
														AnimEffect.spawnAt(constants[24], curAnim.posX,
																curAnim.posY, constants[0], (byte) constants[2]);
													}
												} else if (this.getCurrentAnimation().code == constants[19]) {
													if (curAnim.posX > posX) {
														AnimEffect.spawnFixed(constants[4], curAnim.posX,
																curAnim.posY, constants[0]);
													} else {
														AnimEffect.spawnAt(constants[4], curAnim.posX,
																curAnim.posY, constants[0], (byte) constants[2]);
													}
												} else if (this.getCurrentAnimation().code == constants[59]
														|| this.getCurrentAnimation().code == constants[61]) {
													// Turret codes launch a Missile beside the actor,
													// offset by (direction - constants[0]) times a
													// spacing. It carries flagBits, the code, the hitbox
													// and curAnim, so the Missile resolves the hit
													// instead of this method.
													Missile.launchFromTurret(posX + (direction - constants[0]) * constants[53],
															posY - constants[52], cyclic, flagBits,
															this.getCurrentAnimation().code, hitboxX, hitboxY, curAnim);
												} else if (this.getCurrentAnimation().code == constants[64]) {
													AnimEffect.spawnOwned(constants[96], curAnim, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[68]) {
													if (curAnim == Creature.getInstance()) {
														World.cameraMode = constants[0];
														World.cameraLocked = constants[1];
													}
													AnimEffect.spawnOwned(constants[97], curAnim, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[71]) {
													Missile.launchFromTurret(posX + (direction - constants[0]) * constants[98],
															posY - constants[98], cyclic, flagBits,
															this.getCurrentAnimation().code, hitboxX, hitboxY, curAnim);
												} else if (this.getCurrentAnimation().code == constants[73]
														|| this.getCurrentAnimation().code == constants[74]) {
													if (curAnim == Creature.getInstance()) {
														World.cameraMode = constants[0];
														World.cameraLocked = constants[1];
													}
													AnimEffect.spawnOwned(constants[105], curAnim, constants[18]);
													AnimEffect.spawnFixed(constants[106], curAnim.posX - constants[52],
															curAnim.posY, constants[18]);
													AnimEffect.spawnFixed(constants[106], curAnim.posX + constants[52],
															curAnim.posY, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[75]
														|| this.getCurrentAnimation().code == constants[76]) {
													if (curAnim == Creature.getInstance()) {
														World.cameraMode = constants[0];
														World.cameraLocked = constants[1];
													}
													AnimEffect.spawnOwned(constants[104], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[77]
														|| this.getCurrentAnimation().code == constants[78]) {
													Missile.launchFromTurret(posX + (direction - constants[0]) * constants[53],
															posY - constants[52], cyclic, flagBits,
															this.getCurrentAnimation().code, hitboxX, hitboxY, curAnim);
												} else if (this.getCurrentAnimation().code == constants[79]) {
													AnimEffect.spawnOwned(constants[99], curAnim, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[81]
														|| this.getCurrentAnimation().code == constants[82]) {
													AnimEffect.spawnOwned(constants[103], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[56]) {
													AnimEffect.spawnFixed(constants[93], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[93], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[93], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[55]) {
													AnimEffect.spawnFixed(constants[100], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[100], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[100], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[84]) {
													AnimEffect.spawnFixed(constants[57], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[57], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[57], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[86]) {
													AnimEffect.spawnFixed(constants[85], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[85], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[85], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[87]) {
													AnimEffect.spawnFixed(constants[77], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[77], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[77], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[88]) {
													AnimEffect.spawnFixed(constants[58], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[58], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[58], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[89]) {
													AnimEffect.spawnFixed(constants[101], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[101], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[101], curAnim, constants[0]);
													AnimEffect.spawnOwned(constants[91], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[92]) {
													AnimEffect.spawnFixed(constants[102], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[102], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[102], curAnim, constants[0]);
													AnimEffect.spawnOwned(constants[31], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												}
											} else {
												// Non-cyclic actors launch with aimCode where cyclic
												// ones pass flagBits.
												Missile.launchFromTurret(posX - constants[17], posY
														+ direction * constants[43], cyclic, aimCode,
														this.getCurrentAnimation().code, hitboxX, hitboxY,
														curAnim);
											}
											// Each ranged strike clears isTerminal, so tick's
											// pending-hit path does not deliver it again.
											isTerminal = constants[1] != 0;
										} else {
											// Between melee and ranged distance, the hit lands
											// directly on curAnim.
											curAnim.applyDamage(hitboxX, hitboxY, cyclic,
													this.getCurrentAnimation().code);
											isTerminal = constants[1] != 0;
										}
									} else if (animIndex == constants[0]) {
										// Against brain: within constants[47] horizontally and
										// constants[53] vertically it is marked active. Farther
										// away a Missile is launched at it, raised by
										// constants[52] for cyclic actors.
										if (Trig.absValue(targetX - posX) < constants[47]
												&& Trig.absValue(targetY - posY) < constants[53]) {
											brain.active = constants[0] != 0;
										} else if (cyclic) {
											Missile.launch(posX - constants[17], posY + direction
													* constants[43] - constants[52], brain);
										} else {
											Missile.launch(posX - constants[17], posY + direction
													* constants[43], brain);
										}
										isTerminal = constants[1] != 0;
									}
								}
								// Facing is refreshed on every phase-0 attack tick: constants[0]
								// when the target is to the right, constants[2] otherwise.
								if (posX < targetX) {
									direction = constants[0];
								} else {
									direction = constants[2];
								}
								break;
							}
							// Outside phase 0, the actor walks home and, on arrival, takes state
							// constants[18] with the counters reset.
							if (animPhase == constants[0]) {
								// move back toward the home position
								if (animSets[typeIndex].version != 0 && !frozen && !fleeing
										&& !hasCursor) {
									posX += (homeX - posX) / constants[45];
									posY += (frameCount - posY) / constants[45];
								}

								if (Trig.absValue(homeX - posX) < constants[17]
										&& Trig.absValue(frameCount - posY) < constants[17]) {
									state = constants[18];
									animPhase = constants[1];
									hashCount = constants[1];
								}
							}
							break;
						}
						// With no target and a non-negative alertLevel, control passes to
						// moveTowardTarget.
						moveTowardTarget();
						break;
					}
					updateMotion();
					break;
				}
				// Case 4 holds frame constants[1] for constants[63] + entityId % constants[17]
				// ticks. It then lifts the actor by constants[18] and moves to state
				// constants[17].
				case 4: {
					animTimer = constants[1];
					animFrame = constants[1];
					animPhase += constants[0];
					if (animPhase > constants[63] + entityId % constants[17]) {
						posY -= constants[18];
						state = constants[17];
						animPhase = constants[1];
					}
					break;
				}
				// Case 5 patrols. Cyclic actors advance their pixels cycle every constants[45]
				// frames, and the catch swallows a missing cycle; then updateAi moves the actor.
				case 5: {
					try {
						if ((GameView.frameCounter % constants[45] == 0)) {
							if (cyclic) {
								frameIndex += constants[0];
								if (frameIndex > animSets[typeIndex].pixels.length - constants[0]) {
									frameIndex = constants[1];
								}
							}
						}
					} catch (Exception e) {

					}
					animTimer = constants[1];
					updateAi();
					break;
				}
				// Case 6 drops the actor back to its home y with growing speed. Starting from
				// animPhase 0 with a step s, the total fall is s, 3s, 6s and so on; it then clamps
				// to frameCount and moves to state constants[17].
				case 6: {
					animTimer = constants[1];
					animPhase += constants[0];
					posY += animPhase;
					if (posY >= frameCount) {
						posY = frameCount;
						animPhase = constants[1];
						state = constants[17];
					}
					break;
				}
				case 7: {
					this.chooseAnimation();
					break;
				}
				case 8: {
					animFrame = constants[1];
					break;
				}
				// Case 9 plays the frameTables sequence driven by the global frame counter. It
				// switches to state constants[8] when the frame equals constants[0].
				case 9: {
					animFrame = lookupFrame(GameView.frameCounter);
					if (animFrame == constants[0]) {
						state = constants[8];
					}
					break;
				}
				default:
					break;
				}
				// Runs for every state, after the branch above.
				this.updateAnimation();
				// An expired actor is removed only after its cellCount has run out.
				// BaseHandler.release is called only for actors with a positive flagBits.
				if (expired) {
					if (cellCount <= 0) {
						World.actors.removeElement(this);
						if (flagBits > 0) {
							BaseHandler.release(this);
						}
					}
				}
				purgeEnded((byte) constants[0], state);
			}
		}

	}

    public short code;
    private boolean hitWallRight;
    private boolean checkedFlag;

    /**
     * Matches on the code field, not on typeIndex, searching from the newest entry backwards.
     * Returns the first non-cyclic match, or null.
     */
    public static Actor findAliveByType(int type) {
        int i = World.actors.size() - constants[0];
        while (i >= 0) {
           Actor o = (Actor) World.actors.elementAt(i);
           if ((o != null) && (o.code == type)) {
               if (!o.cyclic) {
                   return o;
               }
           }
           i--;
        }
        return null;
    }

    /**
     * Culls against World's view rectangle, allowing constants[98] of extra room below the bottom
     * edge. It then hides frames that cannot or should not be drawn: a missing type entry, an
     * invalid or null image for non-cyclic actors, types constants[4], [5] and [7] in state
     * constants[8], and type constants[21] on frames constants[0] or 0. Whatever remains is
     * visible while state is non-zero.
     */
    public final boolean isOnScreen() {
       if (this.posX < World.viewX) {
           return constants[1] != 0;
       }
       if (this.posX <= World.viewX + World.viewWidth) {
           if (this.posY >= World.viewY) {
               if (this.posY <= World.viewY + World.viewHeight + constants[98]) {
                   if (animSets[this.typeIndex] != null) {
                       if (!this.cyclic) {
                           // images must be non-null here for non-cyclic actors, since its length
                           // is read without a check.
                           if (this.animFrame >= animSets[this.typeIndex].images.length) {
                               return constants[1] != 0;
                           }
                           if (animSets[this.typeIndex].images[this.animFrame] == null) {
                               return constants[1] != 0;
                           }
                           if (this.typeIndex != constants[4]) {
                               if (this.typeIndex != constants[5]) {
                                   if (this.typeIndex != constants[7]) {
                                       if (this.typeIndex == constants[21]) {
                                           if (this.animFrame == constants[0]) {
                                               return constants[1] != 0;
                                           }
                                           if (this.animFrame == 0) {
                                               return constants[1] != 0;
                                           }
                                       }
                                   } else if (this.state == constants[8]) {
                                       return constants[1] != 0;
                                   }
                               } else if (this.state == constants[8]) {
                                   return constants[1] != 0;
                               }
                           } else if (this.state == constants[8]) {
                               return constants[1] != 0;
                           }
                       }
                       return this.state != 0 ? constants[0] != 0 : constants[1] != 0;
                   }
                   return constants[1] != 0;
               }
               return constants[1] != 0;
           }
           return constants[1] != 0;
       }
       return constants[1] != 0;
   }

    /**
     * Packs each group of four chars into one int, high byte first; for example, chars 0x00, 0x00,
     * 0x01, 0x02 give 0x102, which is 258. Chars left over beyond a multiple of four are ignored.
     * The chars are OR-ed without masking, so one above 0xFF would overlap the bits of its
     * neighbour.
     */
    private static void initConstants() {
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            int j = (i * 4);
            constants[i] = (s.charAt(j) << 24) | (s.charAt(j + 1) << 16) | (s.charAt(j + 2) << 8) | s.charAt(j + 3);
        }
    }

    // Decodes a string whose last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte out[] = new byte[len];
        byte key[] = {};
        // Each output byte is the input byte XOR (i*13) XOR one key byte, minus a second key byte,
        // kept to eight bits.
        for (int i = 0; i < len; i++) {
           out[i] = (byte) ((((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[((i * 7) + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int h = 0;
        // The check is a 16-bit rolling hash, h*31 + byte masked to 0xffff, compared with the last
        // two input bytes read high byte first. A mismatch returns an empty string, as does a
        // failed UTF-8 conversion.
        for (int j = 0; j < len; j++) {
           h = ((h * 31) + (out[j] & 0xff)) & 0xffff;
        }
        int expect = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (h != expect) {
           return "";
        }
        try {
           return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
           return "";
        }
    }

    /**
     * A non-null baseTarget routes case 3 of tick into updateMotion, where its x/y take precedence
     * over followTarget. moveTowardTarget clears it on arrival.
     */
    public final void setSource(Creature who) {
        this.baseTarget = who;
    }

    /**
     * Moves a patrolling actor according to the type's motion version; case 5 of tick calls it.
     * Nothing happens while Settings2.isPaused() returns true, and any exception ends the step
     * silently.
     */
    private void updateAi() {
       try {
           if (!Settings2.isPaused()) {
               // A finished actor is switched to state constants[0] and takes its facing from the
               // hero's direction shifted by constants[12]. Movement below still runs in the same
               // call.
               if (this.finished) {
                   this.state = constants[0];
                   if (hero != null) {
                       this.facing = hero.direction << constants[12];
                   }
                   this.animPhase = constants[112];
                   this.animStep = constants[1];
               }
               if (!this.fleeing) {
                   // Fleeing actors skip the whole switch. Frozen or cursor-marked actors stand on
                   // frame constants[1].
                   if (this.frozen || this.hasCursor) {
                       this.animFrame = constants[1];
                       return;
                   }
                   // Movement depends on the type's motion kind
                   switch (animSets[this.typeIndex].version) {
                       // Version 0 stands still; type constants[21] also switches to state
                       // constants[16].
                       case 0:
                           if (this.typeIndex == constants[21]) {
                               this.state = constants[16];
                           }
                           this.animFrame = constants[1];
                           break;
                       case 1:
                       case 2:
                       case 3:
                           byte distance;
                           // Step size: a count of constants[0] moves only on frames where
                           // frameCounter % constants[18] differs from constants[0]. Counts above
                           // constants[18] add entityId % constants[18], so neighbours differ.
                           // Smaller non-zero counts drop by constants[0] on alternate frames.
                           if (animSets[this.typeIndex].count == constants[0]) {
                               if (GameView.frameCounter % constants[18] == constants[0]) {
                                   return;
                               }
                               distance = animSets[this.typeIndex].count;
                           } else {
                               if (animSets[this.typeIndex].count > constants[18]) {
                                   distance = (byte) (animSets[this.typeIndex].count + (this.entityId % constants[18]));
                               } else if ((GameView.frameCounter % constants[18] == constants[0]) && (animSets[this.typeIndex].count != 0)) {
                                   distance = (byte) (animSets[this.typeIndex].count - constants[0]);
                               } else {
                                   distance = animSets[this.typeIndex].count;
                               }
                           }
                           this.posX += distance * this.direction;
                           // A draw from MathUtil.randomRange(constants[1], kind) equal to kind /
                           // constants[12] pauses the patrol in state constants[18]. It also
                           // stamps lastChange, which case 2 of tick waits on.
                           if (MathUtil.randomRange(constants[1], animSets[this.typeIndex].kind) == animSets[this.typeIndex].kind / constants[12]) {
                               this.state = constants[18];
                               this.lastChange = System.currentTimeMillis();
                           }
                           // Passing homeX ± kind turns the actor around. Types constants[3] and
                           // constants[6] also switch to state constants[16] with animPhase reset.
                           if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                               this.direction = constants[2];
                               if ((this.typeIndex == constants[3]) || (this.typeIndex == constants[6])) {
                                   this.state = constants[16];
                                   this.animPhase = constants[1];
                               }
                           } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                               this.direction = constants[0];
                               if ((this.typeIndex == constants[3]) || (this.typeIndex == constants[6])) {
                                   this.state = constants[16];
                                   this.animPhase = constants[1];
                               }
                           }
                           if (!this.cyclic) {
                               if (this.typeIndex >= constants[3]) {
                                   this.animFrame = readFrameByte(GameView.frameCounter);
                               } else {
                                   this.animFrame = (GameView.frameCounter % constants[45]) > (constants[0]) ? constants[1] : constants[0];
                               }
                           } else {
                               this.animFrame = animSets[this.typeIndex].pixels[this.frameIndex];
                           }
                           break;
                       case 4:
                           // Version 4, types below constants[113]: flies with a per-actor step
                           // and moves vertically only while frameCounter % constants[43] exceeds
                           // constants[18]. The four types whose offset comes from Creature.buffer
                           // in draw are left out of that vertical move.
                           if (this.typeIndex < constants[113]) {
                               byte step = (byte) (animSets[this.typeIndex].count + (this.entityId % constants[18]));
                               this.posX += step * this.direction;
                               if ((GameView.frameCounter % constants[43]) > constants[18]) {
                                   if ((this.typeIndex != constants[114]) && (this.typeIndex != constants[115])) {
                                       if ((this.typeIndex != constants[116]) && (this.typeIndex != constants[117])) {
                                           this.bitMode = (byte) constants[2];
                                           this.posY += step * this.dirY;
                                       }
                                   }
                               }
                               if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                                   this.direction = constants[2];
                                   if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                       this.state = constants[16];
                                   }
                                   this.animPhase = constants[1];
                               } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                                   this.direction = constants[0];
                                   if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                       this.state = constants[16];
                                   }
                                   this.animPhase = constants[1];
                               }
                               // dirY becomes constants[2] below frameCount + constants[47], and
                               // constants[0] above frameCount - (constants[52] + frameCounter %
                               // constants[43]). That upper limit shifts with the frame counter,
                               // so the turning height varies from pass to pass.
                               if (this.posY > (this.frameCount + constants[47])) {
                                   this.dirY = constants[2];
                               } else if (this.posY < (this.frameCount - (constants[52] + (GameView.frameCounter % constants[43])))) {
                                   this.dirY = constants[0];
                               }
                               if (this.cyclic) {
                                   this.animFrame = animSets[this.typeIndex].pixels[this.frameIndex];
                                   break;
                               } else {
                                   if (this.typeIndex < constants[3]) {
                                       this.animFrame = (GameView.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                                       return;
                                   }
                                   this.animFrame = readFrameByte(GameView.frameCounter);
                                   return;
                               }
                           } else if (this.target != null) {
                               // Chase the target while it is active, else keep to the home range
                               byte stepXMin = animSets[this.typeIndex].count;
                               byte stepMax = animSets[this.typeIndex].count;
                               // A target that is active (actionState neither constants[0] nor
                               // constants[44]) and farther than kind adds constants[18] to the
                               // horizontal step.
                               if ((this.target.actionState != constants[0])
                                       && (this.target.actionState != constants[44])
                                       && (distance(this.posX, this.posY, this.target.posX, this.target.posY) > animSets[this.typeIndex].kind)) {
                                   stepXMin += constants[18];
                               }
                               byte stepX = (byte) (stepXMin + (this.entityId % constants[18]));
                               byte stepY = (byte) (stepMax + (this.entityId % constants[18]));
                               // With an active target, the actor turns at its range edges like a
                               // plain patrol. With an inactive one, passing an edge sets
                               // hitWallRight or checkedFlag. That flag keeps forcing the heading
                               // on later ticks until the opposite edge or an active target clears
                               // it.
                               if ((this.target.actionState != constants[0]) && (this.target.actionState != constants[44])) {
                                   this.checkedFlag = constants[1] != 0;
                                   this.hitWallRight = constants[1] != 0;
                                   if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                                       this.direction = constants[2];
                                       if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                           this.state = constants[16];
                                       }
                                       this.animPhase = constants[1];
                                   } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                                       this.direction = constants[0];
                                       if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                           this.state = constants[16];
                                       }
                                       this.animPhase = constants[1];
                                   }
                               } else if (this.posX - this.homeX >= animSets[this.typeIndex].kind) {
                                   this.hitWallRight = constants[0] != 0;
                                   this.checkedFlag = constants[1] != 0;
                               } else if (this.homeX - this.posX >= animSets[this.typeIndex].kind) {
                                   this.checkedFlag = constants[0] != 0;
                                   this.hitWallRight = constants[1] != 0;
                               }
                               if (this.hitWallRight) {
                                   this.direction = constants[2];
                               }
                               if (this.checkedFlag) {
                                   this.direction = constants[0];
                               }
                               this.posX += stepX * this.direction;
                               if ((GameView.frameCounter % constants[43]) > constants[18]) {
                                   if ((this.typeIndex != constants[114]) && (this.typeIndex != constants[115])) {
                                       if ((this.typeIndex != constants[116]) && (this.typeIndex != constants[117])) {
                                           this.bitMode = (byte) constants[2];
                                           this.posY += stepY * this.dirY;
                                       }
                                   }
                               }
                               if (this.posY > (this.frameCount + constants[47])) {
                                   this.dirY = constants[2];
                               } else if (this.posY < (this.frameCount - (constants[52] + (GameView.frameCounter % constants[43])))) {
                                   this.dirY = constants[0];
                               }
                               if (!this.cyclic) {
                                   if (this.typeIndex >= constants[3]) {
                                       this.animFrame = readFrameByte(GameView.frameCounter);
                                   } else {
                                       this.animFrame = (GameView.frameCounter % constants[45]) > constants[0] ? constants[1] : constants[0];
                                   }
                               }
                           }
                           break;
                       // Version 5 hops: the vertical step varies with (frameCounter + entityId) %
                       // constants[18]. Turning at a range edge also changes the state, to
                       // constants[16] for types constants[4]/[5] and to constants[18] otherwise.
                       case 5:
                           byte step = (byte) (animSets[this.typeIndex].count + (this.entityId % constants[18]));
                           this.posX += step * this.direction;
                           byte step2 = (byte) (step + ((GameView.frameCounter + this.entityId) % constants[18]));
                           if ((GameView.frameCounter % constants[43]) > constants[18]) {
                               this.posY += step2 * this.dirY;
                           }
                           if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                               this.direction = constants[2];
                               if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                   this.state = constants[16];
                               } else {
                                   this.state = constants[18];
                               }
                               this.animPhase = constants[1];
                           } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                               this.direction = constants[0];
                               if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                   this.state = constants[16];
                               } else {
                                   this.state = constants[18];
                               }
                               this.animPhase = constants[1];
                           }
                           if (this.posY > (this.frameCount + constants[47])) {
                               this.dirY = constants[2];
                           } else if (this.posY < (this.frameCount - (constants[52] + (GameView.frameCounter % constants[43])))) {
                               this.dirY = constants[0];
                           }
                           // On a tile for which TileMap.hasTileFlag reports constants[18], dirY
                           // becomes constants[2]. When frameCounter % constants[43] exceeds
                           // constants[17], the actor also snaps to the tile via
                           // TileMap.alignToTile and enters state constants[45].
                           if (TileMap.hasTileFlag(this.posX, this.posY, constants[18])) {
                               if ((GameView.frameCounter % constants[43]) > constants[17]) {
                                   this.posY = TileMap.alignToTile(this.posY);
                                   this.state = constants[45];
                                   this.animPhase = constants[1];
                               }
                               this.dirY = constants[2];
                           }
                           if (this.cyclic) {
                               this.animFrame = animSets[this.typeIndex].pixels[this.frameIndex];
                               return;
                           } else {
                               if (this.typeIndex < constants[3]) {
                                   this.animFrame = (GameView.frameCounter % constants[45]) > constants[0] ? constants[12] : constants[0];
                                   return;
                               }
                               this.animFrame = readFrameByte(GameView.frameCounter);
                               return;
                           }
                       default:
                           return;
                   }
               }
           }
       } catch (Exception ex) {
       }
    }

    /**
     * Maps hashCount to the health bar fill colour: constants[142] at constants[18] and
     * constants[143] at constants[12]. Anything at or below constants[0], and every other value,
     * gives constants[141].
     */
    public final int getStage() {
        if (this.hashCount <= constants[0]) {
            return constants[141];
        }
        return this.hashCount == constants[18] ? constants[142] : this.hashCount == constants[12] ? constants[143] : constants[141];
    }
}
