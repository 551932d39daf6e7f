package game20;

/**
 * Besides its per-instance fields, Actor holds static flags, counters and tables shared by every
 * actor. Each static is set once in the static block below, when the class first loads.
 */
public class Actor extends Entity {
	private static short shortLimit;
	public static boolean monsterSturdy;
	public static boolean buffIron;
	public static boolean buffFrozen;
	public static int difficulty;
	public boolean active;
	public static boolean buffDizzy;
	private static Tracker tracker;
	public static boolean buffStrong;
	private int nextIndex;
	public static boolean removeTrig;
	private static boolean debugEnabled;
	private static int rangeIndex;
	public static boolean demoMode;
	public static boolean closed;
	public static boolean globalTurn;
	public static byte[] paletteBytes;
	private static int[] constants;
	public static int defaultSpeed;
	public int targetIndex;
	public static boolean dirKeyDown;
	public static int baseAtkTimer;
	/**
	 * Starts equal to maxMoves.length, since both come from constants[41].
	 */
	public static int moveSetCount;
	private static Direction[] directions;
	public static boolean enemyMax;
	/**
	 * Indexed as maxMoves[set][entry][value]. Only the reference is final, so the inner arrays can
	 * still be written after loading.
	 */
	public static final int[][][] maxMoves;
	public static boolean buffWeak;
	public static int attackInit;
	public static boolean pendingMode;
	public static boolean buffPrayer;
	public static int attackValue;
	public static boolean cameraLocked;
	public static boolean cameraMoved;
	public static boolean bossDefeated;
	public static boolean useCombo;
	public static boolean paused;
	
	static {
		// Both calls come first because every later assignment in this block reads constants.
		initStatics();
		initConstantTable();
		// Each flag is true exactly when its source constant is nonzero. All flags read from
		// constants[3] start with the same value, and so do those read from constants[0].
		pendingMode = constants[3] != 0;
		removeTrig = constants[3] != 0;
		enemyMax = constants[3] != 0;
		rangeIndex = constants[0];
		// attackInit and attackValue read the same constant, so they start out equal.
		attackInit = constants[35];
		baseAtkTimer = constants[37];
		attackValue = constants[35];
		// Move sets: each holds four entries of three values; entries left out stay zero.
		int[][][] table = new int[constants[41]][][];
		int[][] moves;
		int[] move;
		
		// Every block relies on these bounds: constants[0], constants[3] and constants[13] must
		// each be below constants[15], the length of a move. constants[0], constants[3],
		// constants[13] and constants[15] must each be below constants[4], the length of a set.
		// Otherwise loading the class fails with an ArrayIndexOutOfBoundsException wrapped in
		// ExceptionInInitializerError.
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		// move gets a new array before each entry, so no two entries share storage. Refilling one
		// array instead would leave every slot of the set pointing at the last values written.
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[19];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[198];
		moves[constants[15]] = move;
		// Each set index used for table, from constants[0] here to constants[338] at the end, must
		// be below constants[41]. If two blocks used the same index, the later set would replace
		// the earlier one without any error.
		table[constants[0]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[19];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[331];
		moves[constants[15]] = move;
		table[constants[3]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[7];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[13]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[15];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[15];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[334];
		moves[constants[15]] = move;
		table[constants[15]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[4];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[4];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[334];
		moves[constants[15]] = move;
		table[constants[4]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[2];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[7];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[2];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[49];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[2]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[18];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[18];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[334];
		moves[constants[15]] = move;
		table[constants[18]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[307];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[52];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[57];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[19]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[4];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[86];
		moves[constants[0]] = move;
		// Only the first entry of this set carries values. The other three are fresh arrays rather
		// than null, so code that reads every entry of a set gets zeros instead of a
		// NullPointerException.
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[20]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[2];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[60];
		moves[constants[0]] = move;
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[21]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[18];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[86];
		moves[constants[0]] = move;
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[17]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[60];
		moves[constants[0]] = move;
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[7]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[336];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[54];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[222];
		move[constants[13]] = constants[75];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[53]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[337];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[17];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[49];
		moves[constants[13]] = move;
		// From here on a set fills three entries, and the fourth is a zeroed array for the same
		// reason.
		moves[constants[15]] = new int[constants[15]];
		table[constants[54]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[7];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[48]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[53];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[48];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[52]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[54];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[8]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[337];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[48];
		move[constants[3]] = constants[215];
		move[constants[13]] = constants[30];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[49]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[52];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[59];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[30]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[337];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[8];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[5];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[59]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[49];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[30];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[37]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[15];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[54];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[215];
		move[constants[13]] = constants[60];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[331];
		moves[constants[15]] = move;
		table[constants[57]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[17];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[30];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[5]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[7];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[68]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[53];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[1]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[54];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[60]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[48];
		move[constants[3]] = constants[215];
		move[constants[13]] = constants[59];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[86]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[52];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[37];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[75]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[8];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[68];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[338]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[49];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[59];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[32]] = moves;
		
		// This is the only assignment to maxMoves. Other threads that touch Actor wait until the
		// whole static block has finished, so they never see it unset.
		maxMoves = table;
		paused = constants[0] != 0;
		buffDizzy = constants[3] != 0;
		buffWeak = constants[3] != 0;
		closed = constants[3] != 0;
		buffIron = constants[3] != 0;
		buffFrozen = constants[3] != 0;
		monsterSturdy = constants[3] != 0;
		demoMode = constants[3] != 0;
		cameraMoved = constants[3] != 0;
		useCombo = constants[3] != 0;
		moveSetCount = constants[41];
		difficulty = constants[2];
		dirKeyDown = constants[3] != 0;
		defaultSpeed = constants[19];
		bossDefeated = constants[0] != 0;
		globalTurn = constants[3] != 0;
		buffPrayer = constants[3] != 0;
		buffStrong = constants[3] != 0;
		// loadState runs partway through class initialization. If it reads Actor statics, it sees
		// the values assigned above, while debugEnabled, paletteBytes, shortLimit, tracker,
		// directions and cameraLocked still hold their false, zero or null defaults. Anything it
		// writes to those six is overwritten by the lines that follow.
		AppController.loadState();
		debugEnabled = constants[3] != 0;
		// Twelve positions are written here, and any other position stays 0. The byte cast keeps
		// only the low eight bits, so a constant of 200 would be stored as -56.
		byte[] bytes = new byte[constants[53]];
		bytes[constants[0]] = (byte) constants[0];
		bytes[constants[3]] = (byte) constants[0];
		bytes[constants[13]] = (byte) constants[0];
		bytes[constants[15]] = (byte) constants[10];
		bytes[constants[4]] = (byte) constants[10];
		bytes[constants[2]] = (byte) constants[10];
		bytes[constants[18]] = (byte) constants[73];
		bytes[constants[19]] = (byte) constants[73];
		bytes[constants[20]] = (byte) constants[73];
		bytes[constants[21]] = (byte) constants[10];
		bytes[constants[17]] = (byte) constants[10];
		bytes[constants[7]] = (byte) constants[10];
		paletteBytes = bytes;
		// The short cast keeps only the low sixteen bits, so a constant of 40000 would become
		// -25536.
		shortLimit = (short) constants[339];
		tracker = new Tracker();
		// The four index constants that place entries in a move set also place the directions
		// here, so each must be below constants[4], as for the sets.
		Direction[] dirs = new Direction[constants[4]];
		dirs[constants[0]] = Direction.NORTH;
		dirs[constants[3]] = Direction.EAST;
		dirs[constants[13]] = Direction.SOUTH;
		dirs[constants[15]] = Direction.WEST;
		directions = dirs;
		cameraLocked = constants[0] != 0;
	}
}
