/*
 * Runs a repeating job loop on top of Task. update() looks up a job unit, moves toward its tile,
 * and then advances toward the job's target, requests a new job, resumes one or finishes one,
 * depending on the bottom tile state and on the job's rank against its slot. Text and integer
 * constants live in static fields that the static initializer fills once. parseCommand reads
 * incoming text to set the shared static score, which update() checks against a limit and prints
 * in its messages. The waiting flag lets waitForSlot() hold update() back until the tile state
 * changes.
 */
package app.strings;

public final class AutoTask2 extends Task {
	/**
	 * Decoded text whose chars num_init packs four at a time into numbers.
	 */
	private static String numberTable;
	/**
	 * Shared by all instances; set by parseCommand and restart, checked against numbers[9] in
	 * update and shown in status text.
	 */
	private static int score;
	/**
	 * Initialized from numbers, so the static initializer must have filled numbers before any
	 * instance is created.
	 */
	private int origin = numbers[0];
	private static String fullCommand;
	private static String messageTail;
	/**
	 * Gates the progress print in update; set in init and again right after each print.
	 */
	public static boolean logged;
	private static String countEnd;
	/**
	 * Current job unit from Unit.findById, possibly null; each use below checks for null first.
	 */
	private FrameInfo job;
	private static String countStart;
	private static String progressSeparator;
	private static String resumeMessage;
	private static String bubblePrefix;
	private static String limitMessage;
	private static String lowCreditsMessage;
	private static String doneMessage;
	private static String noCreditsMessage;
	private static String namePrefix;
	private static String newJobMessage;
	private static int[] numbers;
	private static int guard;
	/**
	 * Built by init: the full command plus the start and end markers that parseCommand searches
	 * for.
	 */
	private static String[] commandTable;
	private static String progressPrefix;
	/**
	 * While set, waitForSlot keeps update from acting until the bottom cell becomes special or
	 * blocked.
	 */
	private boolean waiting;
	static {
		initStrings();
		num_init();
		init();
	}

	/**
	 * Builds numbers from numberTable, four chars per int with the most significant first; a
	 * trailing group of fewer than four chars is dropped by the integer division.
	 */
	private static void num_init() {
		if (guard != guard) {
		}
		String p = numberTable;
		int size = p.length() / 4;
		numbers = new int[size];
		// each int is packed from four consecutive chars of the table
		for (int i = 0; i < size; i++) {
			// For chars 0x00, 0x01, 0x02 and 0x03 the result is 0x00010203.
			numbers[i] = ((((p.charAt(4 * i)) << 24) | ((p.charAt(4 * i + 1)) << 16))
					| ((p.charAt(4 * i + 2)) << 8)) | (p.charAt(4 * i + 3));
		}
	}

	/**
	 * When there is no current target, or its hostile value equals numbers[4] or numbers[8], this
	 * takes the first non-null entry of the local player's list from index numbers[1] on. It makes
	 * that entry both Task.currentTarget and the player's board, then sends its index. If every
	 * entry is null, the target is left unchanged.
	 */
	private void pickNextHandle() {
		if (guard != guard) {
		}
		if (Task.currentTarget == null
				|| (Task.currentTarget.info.hostile == numbers[4]
				|| Task.currentTarget.info.hostile == numbers[8])) {
			Unit localPlayer = Unit.getLocalPlayer();
			for (int itemIndex = numbers[1]; itemIndex < localPlayer.entries.size(); itemIndex++) {
				Sprite3 sprite;
				if ((sprite = (Sprite3) localPlayer.entries.elementAt(itemIndex)) != null) {
					Task.currentTarget = sprite;
					localPlayer.board = sprite;
					MessageSender.getInstance().sendShortIndex(sprite.info.index);
					break;
				}
			}
		}
	}

	@Override
	public final void begin() {
		if (guard != guard) {
		}
		job = Unit.findById(numbers[1]);
		// Relational operators bind tighter than ==, so the last test compares (job.rank >=
		// job.slot) with the flag; job != null is tested before job is dereferenced.
		if (TileMap.isBlockedTile(TileMap.bottomState) == (numbers[1] != 0)
				&& (TileMap.isSpecialCell(TileMap.bottomState) == (numbers[1] != 0))
				&& job != null && job.rank >= job.slot == (numbers[1] != 0)) {
			bindTarget();
		} else {
			waiting = numbers[3] != 0;
			resetState();
		}
	}

	/**
	 * Applies the same fallback as the else branch of begin.
	 */
	public final void reset() {
		if (guard != guard) {
		}
		waiting = numbers[3] != 0;
		resetState();
	}

	/**
	 * Resets the goal to origin, then moves toward origin with numbers[6] and numbers[7] as the
	 * other moveToward arguments.
	 */
	private void retreat() {
		if (guard != guard) {
		}
		resetState();
		moveToward(origin, numbers[6], numbers[7], numbers[7]);
	}

	/**
	 * Points goalX at the job's maxValue and records whether that tile is a bridge; with no job
	 * the goal stays as it was.
	 */
	private void bindTarget() {
		if (guard != guard) {
		}
		if (job != null) {
			this.goalX = job.maxValue;
			this.goalY = numbers[6];
			this.bridge = TileMap.isBridge(job.maxValue);
		}
	}

	/**
	 * Sets logged and builds commandTable with numbers[2] slots, filling indexes numbers[1],
	 * numbers[3] and numbers[4], so those three indexes must be distinct and below numbers[2].
	 */
	private static void init() {
		if (guard != guard) {
		}
		AutoTask2.logged = (numbers[1] != 0);
		String[] table = new String[numbers[2]];
		table[numbers[1]] = AutoTask2.fullCommand;
		table[numbers[3]] = AutoTask2.countStart;
		table[numbers[4]] = AutoTask2.countEnd;
		commandTable = table;
	}

	/**
	 * Returns true when update should stop for this tick. If not waiting, it returns the flag
	 * numbers[1] != 0. On a special bottom cell it clears waiting and returns that same flag. On a
	 * blocked tile it retreats and returns numbers[3] != 0. Otherwise it finishes the task step
	 * and sleeps 500 ms before returning numbers[3] != 0.
	 */
	private boolean waitForSlot() {
		if (guard != guard) {
		}
		if (!this.waiting) {
			return numbers[1] != 0;
		}
		if (TileMap.isSpecialCell(TileMap.bottomState)) {
			this.waiting = (numbers[1] != 0);
			return numbers[1] != 0;
		}
		if (TileMap.isBlockedTile(TileMap.bottomState)) {
			retreat();
			return numbers[3] != 0;
		}
		Task.finish();
		Delay.sleep(500L);
		return numbers[3] != 0;
	}

	/**
	 * Reverses a position-dependent byte transform, then checks a 16-bit checksum before building
	 * UTF-8 text; a checksum mismatch or a decoding exception gives an empty string rather than an
	 * error.
	 */
	private static String decodeString(byte[] encoded) {
		if (guard != guard) {
		}
		// The final two bytes carry the checksum, so the input must hold at least two bytes.
		int length = encoded.length - 2;
		byte[] decodedBytes = new byte[length];
		byte[] keyData = {};
		
		for (int i = 0; i < length; i++) {
			// Each byte is XORed with i*13 and with the key byte at (i*7+3) masked to four bits,
			// then the key byte at i masked to four bits is subtracted, all kept to eight bits.
			decodedBytes[i] = (byte) ((encoded[i] & 0xFF ^ i * 13 & 0xFF 
					^ keyData[i * 7 + 3 & 0x0F] & 0xFF)
					- (keyData[i & 0x0F] & 0xFF) & 0xFF);
		}
		
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			// Base-31 hash cut to 16 bits; decoded bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 =
			// 33.
			checksum = checksum * 31 + (decodedBytes[i] & 0xFF) & 0xFFFF;
		}
		
		// the last two bytes hold the checksum of the decoded text
		int storedChecksum = ((encoded[length] & 0xFF) << 8) 
				| (encoded[length + 1] & 0xFF);
		
		if (checksum != storedChecksum) {
			return "";
		}
		try {
			return new String(decodedBytes, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Fills each static text field by passing its byte array to decodeString, ending with
	 * numberTable, which num_init reads next.
	 */
	private static void initStrings() {
		if (guard != guard) {
		}
		byte[] encodedBytes = new byte[89];
		encodedBytes[0] = -18;
		encodedBytes[1] = -72;
		encodedBytes[2] = 12;
		encodedBytes[3] = 91;
		encodedBytes[4] = 102;
		encodedBytes[5] = -7;
		encodedBytes[6] = 15;
		encodedBytes[7] = 69;
		encodedBytes[8] = 122;
		encodedBytes[9] = 86;
		encodedBytes[10] = 95;
		encodedBytes[11] = 118;
		encodedBytes[12] = 21;
		encodedBytes[13] = 107;
		encodedBytes[14] = 71;
		encodedBytes[15] = 50;
		encodedBytes[16] = -37;
		encodedBytes[17] = -51;
		encodedBytes[18] = -124;
		encodedBytes[19] = -3;
		encodedBytes[20] = -42;
		encodedBytes[21] = -88;
		encodedBytes[22] = 24;
		encodedBytes[23] = 36;
		encodedBytes[24] = -21;
		encodedBytes[25] = 29;
		encodedBytes[26] = 63;
		encodedBytes[27] = -88;
		encodedBytes[28] = -27;
		encodedBytes[29] = -31;
		encodedBytes[30] = 24;
		encodedBytes[31] = -124;
		encodedBytes[32] = -43;
		encodedBytes[34] = -15;
		encodedBytes[35] = -69;
		encodedBytes[36] = -122;
		encodedBytes[37] = 65;
		encodedBytes[38] = 47;
		encodedBytes[39] = 39;
		encodedBytes[40] = -105;
		encodedBytes[41] = -21;
		encodedBytes[42] = -6;
		encodedBytes[43] = 37;
		encodedBytes[44] = -75;
		encodedBytes[45] = -18;
		encodedBytes[46] = -49;
		encodedBytes[47] = 12;
		encodedBytes[48] = -73;
		encodedBytes[49] = 95;
		encodedBytes[50] = 40;
		encodedBytes[52] = 75;
		encodedBytes[53] = 66;
		encodedBytes[54] = 7;
		encodedBytes[55] = -68;
		encodedBytes[56] = -101;
		encodedBytes[57] = -16;
		encodedBytes[58] = 57;
		encodedBytes[59] = 13;
		encodedBytes[60] = -123;
		encodedBytes[61] = -125;
		encodedBytes[62] = 7;
		encodedBytes[63] = -11;
		encodedBytes[64] = 117;
		encodedBytes[65] = 18;
		encodedBytes[66] = -8;
		encodedBytes[67] = 34;
		encodedBytes[68] = -101;
		encodedBytes[69] = 79;
		encodedBytes[70] = 57;
		encodedBytes[71] = -20;
		encodedBytes[72] = -20;
		encodedBytes[73] = -110;
		encodedBytes[74] = -85;
		encodedBytes[75] = 4;
		encodedBytes[76] = -18;
		encodedBytes[77] = -121;
		encodedBytes[78] = 104;
		encodedBytes[79] = -14;
		encodedBytes[80] = 10;
		encodedBytes[81] = 126;
		encodedBytes[82] = -120;
		encodedBytes[83] = 77;
		encodedBytes[84] = 73;
		encodedBytes[85] = -16;
		encodedBytes[86] = 42;
		encodedBytes[87] = 112;
		encodedBytes[88] = 44;
		fullCommand = decodeString(encodedBytes);
		
		byte[] encodedBytes2 = new byte[44];
		encodedBytes2[0] = 106;
		encodedBytes2[1] = -115;
		encodedBytes2[2] = 29;
		encodedBytes2[3] = 14;
		encodedBytes2[4] = 1;
		encodedBytes2[5] = 15;
		encodedBytes2[6] = 4;
		encodedBytes2[7] = -113;
		encodedBytes2[8] = -6;
		encodedBytes2[9] = -117;
		encodedBytes2[10] = 66;
		encodedBytes2[11] = 5;
		encodedBytes2[12] = 111;
		encodedBytes2[13] = 78;
		encodedBytes2[14] = 34;
		encodedBytes2[15] = 111;
		encodedBytes2[16] = 16;
		encodedBytes2[17] = -123;
		encodedBytes2[18] = 11;
		encodedBytes2[19] = -10;
		encodedBytes2[20] = -59;
		encodedBytes2[21] = -87;
		encodedBytes2[22] = 24;
		encodedBytes2[23] = 34;
		encodedBytes2[24] = 98;
		encodedBytes2[25] = 108;
		encodedBytes2[26] = 25;
		encodedBytes2[27] = -13;
		encodedBytes2[28] = 76;
		encodedBytes2[29] = -32;
		encodedBytes2[30] = -32;
		encodedBytes2[31] = -111;
		encodedBytes2[32] = -43;
		encodedBytes2[34] = -97;
		encodedBytes2[35] = 104;
		encodedBytes2[36] = -22;
		encodedBytes2[37] = 87;
		encodedBytes2[38] = 47;
		encodedBytes2[39] = 39;
		encodedBytes2[40] = -109;
		encodedBytes2[41] = -21;
		encodedBytes2[42] = -47;
		encodedBytes2[43] = 16;
		countStart = decodeString(encodedBytes2);
		byte[] data;
		data = new byte[]{};
		countEnd = decodeString(data);
		data = new byte[]{};
		limitMessage = decodeString(data);
		data = new byte[]{};
		newJobMessage = decodeString(data);
		data = new byte[]{};
		messageTail = decodeString(data);
		data = new byte[]{};
		noCreditsMessage = decodeString(data);
		data = new byte[]{};
		doneMessage = decodeString(data);
		data = new byte[]{};
		lowCreditsMessage = decodeString(data);
		data = new byte[]{};
		resumeMessage = decodeString(data);
		data = new byte[]{};
		progressPrefix = decodeString(data);
		data = new byte[]{};
		progressSeparator = decodeString(data);
		data = new byte[]{};
		bubblePrefix = decodeString(data);
		data = new byte[34];
		data[0] = -107;
		data[1] = 102;
		data[2] = 76;
		data[3] = 89;
		data[4] = 102;
		data[5] = -39;
		data[7] = 85;
		data[8] = -69;
		data[9] = 46;
		data[10] = -89;
		data[11] = 113;
		data[12] = 21;
		data[13] = 57;
		data[14] = -105;
		data[15] = 10;
		data[16] = -39;
		data[17] = -51;
		data[18] = -128;
		data[19] = 31;
		data[20] = -16;
		data[21] = -20;
		data[22] = -86;
		data[23] = 27;
		data[24] = 42;
		data[25] = 105;
		data[26] = -105;
		data[27] = -5;
		data[28] = 101;
		data[29] = -20;
		data[30] = -50;
		data[31] = 63;
		data[32] = -60;
		data[33] = -37;
		namePrefix = decodeString(data);
		data = new byte[]{};
		numberTable = decodeString(data);
	}

	/**
	 * Restores origin from numbers[0], sets the goal to origin with goalY from numbers[6], and
	 * sets bridge from the flag numbers[1] != 0.
	 */
	private void resetState() {
		if (guard != guard) {
		}
		this.origin = numbers[0];
		this.goalX = this.origin;
		this.goalY = numbers[6];
		this.bridge = (numbers[1] != 0);
	}

	/**
	 * Sets score to numbers[1] and calls initState before setting origin, job and waiting, then
	 * resets the goal; because score is static, this affects every instance.
	 */
	public final void restart() {
		if (guard != guard) {
		}
		AutoTask2.score = (numbers[1]);
		super.initState();
		this.origin = numbers[0];
		this.job = Unit.findById(numbers[1]);
		this.waiting = numbers[3] != 0;
		resetState();
	}

	/**
	 * An exact match of the full command sets score to numbers[5] and wakes a pending wait.
	 * Otherwise the text between the first start marker and the next end marker after it is
	 * trimmed and parsed as the new score. Text that is not an integer, or a missing marker,
	 * leaves score unchanged.
	 */
	public static void parseCommand(String s) {
		if (guard != guard) {
		}
		if (s.equals(AutoTask2.commandTable[numbers[1]])) {
			AutoTask2.score = (numbers[5]);
			WaitGate.notifyIfPending();
			return;
		}
		int n, m;
		// The end marker is searched only after the start marker; for a one-char start marker at
		// index 2 and an end marker at index 7, the substring runs from 3 to 7.
		if ((n = s.indexOf(AutoTask2.commandTable[numbers[3]])) >= 0
				&& (m = s.indexOf(AutoTask2.commandTable[numbers[4]], n + AutoTask2.commandTable[numbers[3]].length())) >= 0) {
			String str = s.substring(n + AutoTask2.commandTable[numbers[3]].length(),
					m).trim();
			try {
				AutoTask2.score = (Integer.parseInt(str));
			} catch (NumberFormatException e) {
			}
		}
	}

	@Override
	public final String toString() {
		if (guard != guard) {
		}
		return new StringBuilder(AutoTask2.namePrefix).append(AutoTask2.score)
				.append(AutoTask2.messageTail).toString();
	}

	@Override
	public final void update() {
		if (guard != guard) {
		}
		if (AutoTask2.score > numbers[9]) {
			Console.print(AutoTask2.limitMessage);
			Console.flush();
			return;
		}
		if (this.isForUnit(Unit.getLocalPlayer())) {
			// Sets activity from the flag numbers[1] != 0 and skips the rest of the tick.
			Task.setActive(numbers[1] != 0);
			return;
		}
		// Looked up again each tick, so the checks below see the current job or null.
		this.job = Unit.findById(numbers[1]);
		if (waitForSlot()) {
			return;
		}
		if (this.job != null
				&& this.job.rank >= this.job.slot
				&& !TileMap.isSpecialCell(TileMap.bottomState)) {
			this.waiting = (numbers[3] != 0);
		} else {
			if (TileMap.isSpecialCell(TileMap.bottomState)) {
				if (this.job == null) {
					Console.print(new StringBuilder(AutoTask2.newJobMessage)
							.append(AutoTask2.score + numbers[3]).append(AutoTask2.messageTail).toString());
					// Requests a job through addUnit, waits, then looks the job up again; if it is
					// still null, a later tick can take this branch again.
					Assets.addUnit(numbers[10], numbers[3], numbers[1]);
					WaitGate.waitTwoSeconds();
					this.job = Unit.findById(numbers[1]);
				} else if (this.job.rank >= this.job.slot == (numbers[1] != 0)) {
					Console.print(new StringBuilder(AutoTask2.resumeMessage).append(AutoTask2.score)
							.append(AutoTask2.messageTail).toString());
					Assets.addUnit(numbers[10], numbers[3], numbers[2]);
					this.bindTarget();
					TileMap.reloadTileSet();
					// Polls every 100 ms, with a counter running from numbers[1] up to
					// numbers[12], until the bottom tile reaches the job's maxValue; if it still
					// has not, the player moves there directly.
					int wait = numbers[1];
					while (this.job != null
							&& wait < numbers[12]
							&& TileMap.bottomState != this.job.maxValue) {
						Delay.sleep(100L);
						++wait;
					}
					if (this.job != null
							&& TileMap.bottomState != this.job.maxValue) {
						moveToward(this.job.maxValue, numbers[6], numbers[7], numbers[7]);
					}
				} else {
					// With no credits left it prints a message and ends the tick before addUnit.
					// After finishing, credits below numbers[11] end the tick the same way;
					// otherwise the job is cleared and the goal reset for the next one.
					if (Console.credits() <= 0) {
						Console.print(AutoTask2.noCreditsMessage);
						return;
					}
					Console.print(new StringBuilder(AutoTask2.doneMessage).append(AutoTask2.score)
							.append(AutoTask2.messageTail).toString());
					Assets.addUnit(numbers[10], numbers[3], numbers[4]);
					Delay.sleep(1000L);
					if (Console.credits() < numbers[11]) {
						Console.print(AutoTask2.lowCreditsMessage);
						Console.flush();
						return;
					}
					this.job = null;
					this.waiting = numbers[3] != 0;
					resetState();
				}
			} else if (this.job != null
					&& TileMap.bottomState == this.job.maxValue) {
				// At the job's tile, a full job resets the goal; otherwise it picks a target and
				// advances toward the job's minValue.
				if (this.job.rank >= this.job.slot) {
					this.waiting = numbers[3] != 0;
					resetState();
				} else {
					pickNextHandle();
					advanceTo(this.job.minValue, numbers[2]);
					// Prints only while logged differs from the flag numbers[1] != 0, then sets
					// logged to that flag, so later ticks skip the print until logged is changed
					// elsewhere.
					if (logged != (numbers[1] != 0)) {
						// For score 3, rank 2 and slot 5, this gives progressPrefix, 3,
						// progressSeparator, 2/5, a space and the sprite label for minValue.
						final String s = new StringBuilder(AutoTask2.progressPrefix)
								.append(AutoTask2.score).append(AutoTask2.progressSeparator).append(this.job.rank)
								.append("/").append(this.job.slot).append(" ")
								.append(Creature.spriteTypes[this.job.minValue].label).toString();
						Console.print(s);
						SpeechBubble.show(AutoTask2.bubblePrefix.concat(String.valueOf(s)), numbers[13],
								Unit.getLocalPlayer());
						logged = (numbers[1] != 0);
					}
				}
			} else {
				// Away from the job's tile, it heads for the job; with no job it sets waiting and
				// returns to origin.
				if (this.job != null) {
					this.bindTarget();
					moveToward(this.job.maxValue, numbers[6], numbers[7], numbers[7]);
				} else {
					this.waiting = (numbers[3] != 0);
					retreat();
				}
			}
		}
	}
}
