package game19;

/**
 * get to a place and do something
 */
public final class TaskRunner extends Task {
	// This runner picks sprites, not actors, as its target.
	private Sprite3 target;
	private static String scapePrefix, scoreInfix, scapeSuffix;
	private static String scapeInfix0, scapeInfix1, scapeInfix2, scapeInfix3, scapeInfix4, scapeInfix5;
	private static String debugPrefix, scorePrefix;
	private static int score;

	/**
	 * for debugging
	 */
	public static boolean verbose;

	private int startIndex = intTable[0];

	private RecordHeader current;
	private static String[] markers;
	// strings first, the int table is decoded from one of them, the markers need both
	static { initStrings(); loadIntTable(); setupMarkers(); }
	private static String markerExact, markerPrefix, markerSuffix;
	private boolean waiting;

	private void pickNext() {
		if (target != null && target.info.type!=intTable[4] && target.info.type!=intTable[8]) {return;}

		final Actor actor = Actor.getInstance();
		for (int i = intTable[1]; i < actor.stateTimer.size(); i++) {

			Sprite3 pick = (Sprite3)actor.stateTimer.elementAt(i);
			if (pick != null) {
				target = actor.selected = pick;
				PacketSender.getInstance().sendShortJ(pick.info.id);
				return;
			}
		}
	}

	@Override
	public final void onStart() {
		current = Actor.getRecord(intTable[1]);
		if (!TileMap.isHazardTile(TileMap.cellCode) && !TileMap.isHazard(TileMap.cellCode) &&
				current != null && current.offsetY < current.offsetX)
			{ loadCurrent(); }
		else { waiting = intTable[3]!=0; reset(); }
	}

	public final void resume() {
		waiting = intTable[3]!=0; reset();
	}

	private void retryLater() {
		reset();
		moveTo(startIndex, intTable[6], intTable[7], intTable[7]);
	}

	private void loadCurrent() {
		if (current != null) {
			app = current.count;
			defaultFrame = intTable[6];
			clock = TileMap.isGameKey(current.count);
		}
	}

	private static void setupMarkers() {
		verbose = intTable[1] != 0;
		markers = new String[intTable[2]];
		markers[intTable[1]] = markerExact;
		markers[intTable[3]] = markerPrefix;
		markers[intTable[4]] = markerSuffix;
	}

	private boolean shouldWait() {
		if (!waiting) { return intTable[1] !=0; }
		if (TileMap.isHazard(TileMap.cellCode)) { waiting =intTable[1] !=0; return intTable[1] !=0; }
		else if (TileMap.isHazardTile(TileMap.cellCode)) { retryLater(); return intTable[3]!=0; }
		else {
			idle();
			SessionManager.pause(500L);
			return intTable[3]!=0;
		}
	}

	public void reset() {
		startIndex = intTable[0];
		app = startIndex;
		defaultFrame = intTable[6];

		clock = intTable[1] != 0;
	}

	public final void restore() {
		score = intTable[1];
		super.reset();
		startIndex = intTable[0];
		current = Actor.getRecord(intTable[1]);
		waiting = intTable[3]!=0;
		reset();
	}

	/**
	 * update player score
	 * @param s message that may carry the score
	 */
	public static void parseScore(String s) {
		if (s.equals(markers[intTable[1]])) {
			score = intTable[5];
			SignalWait.wakeIfPendingV(); return; }

		int sc, end; if ((sc=s.indexOf(markers[intTable[3]])) >= 0
				&& (end = s.indexOf(markers[intTable[4]], sc += markers[intTable[3]].length())) >= 0) {
			String q = s.substring(sc, end);
			q = q.trim();
			try {
				score = Integer.parseInt(q); return;
			} catch (NumberFormatException e) { return; }
		}
	}

	@Override
	public final String toString() { return scorePrefix + score + scapeSuffix; }

	@Override
	public final void onTick() {
		if (score > intTable[9]) {
			Settings.showNotice(scoreInfix);
			Settings.halt();
			return; }

		if (shouldAbort(Actor.getInstance())) { Task.finish(intTable[1] != 0); return; }

		current = Actor.getRecord(intTable[1]);
		if (shouldWait()) { return; }

		if (current != null && current.offsetY >= current.offsetX && !TileMap.isHazard(TileMap.cellCode))
			{ waiting =intTable[3]!=0; return; }
		if (TileMap.isHazard(TileMap.cellCode)) {
			if (current == null) {
				Settings.showNotice(scapePrefix + (score + intTable[3]) + scapeSuffix);
				World.talk(intTable[10], intTable[3], intTable[1]);
				SignalWait.pauseTwoSeconds();
				current = Actor.getRecord(intTable[1]);
			}
			else if (current.offsetY >= current.offsetX) {
				if (Settings.freeSpace() <= 0) {
					Settings.showNotice(scapeInfix0);
					return; }

				Settings.showNotice(scapeInfix1 + score + scapeSuffix);
				World.talk(intTable[10], intTable[3], intTable[4]);
				SessionManager.pause(1000L);
				if (Settings.freeSpace() < intTable[11]) {
					Settings.showNotice(scapeInfix2);
					Settings.halt();
				}
				else {
					current = null;
					waiting = intTable[3]!=0;
					reset();
				}
			}
			else {
				Settings.showNotice(scapeInfix3 + score + scapeSuffix);
				World.talk(intTable[10], intTable[3], intTable[2]);
				loadCurrent(); TileMap.loadLayerSheets();
				for (int i = intTable[1];
						current != null && i < intTable[12] && TileMap.cellCode != current.count; i++)
					{ SessionManager.pause(100L); }
				if (current != null && TileMap.cellCode != current.count)
					{ moveTo(current.count, intTable[6], intTable[7], intTable[7]); }
			}
			return;
		}
		if (current != null && TileMap.cellCode == current.count) {
			if (current.offsetY >= current.offsetX) { waiting = intTable[3]!=0; reset(); }
			else {
				pickNext();
				huntMonster(current.size, intTable[2]);
				if (verbose) {
					final RecordHeader cu = current;
					final String message = scapeInfix4 + score +
							scapeInfix5 + cu.offsetY + "/" + cu.offsetX +
							" " + Unit.types[cu.size].name;
					Settings.showNotice(message);
					SpeechBubble.show(debugPrefix.concat(String.valueOf(message)),
							intTable[13], Actor.getInstance());
					verbose = intTable[1] != 0;
				}
			}
		} else if (current != null) { loadCurrent(); moveTo(current.count, intTable[6], intTable[7], intTable[7]); }
		else { waiting = intTable[3]!=0; retryLater(); }
	}

	private static int[] intTable;
	private static String intTableText;
	// every four chars of the text pack one int, high char first
	private static void loadIntTable() {
		final String s = intTableText;
		intTable = new int[s.length() / 4];
		for (int i = 0; i < intTable.length; i++) {
			intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
					(s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	// the last two bytes hold a checksum of the plain text; on mismatch the result is ""
	private static String decodeText(byte[] encoded) {
		final int length = encoded.length - 2;
		final byte[] plain = new byte[length];
		final byte[] key = {};
		for (int j = 0; j < length; j++) {
			int v = encoded[j] & 0xFF;
			int ki = j & 0xF;
			int ko = (j * 7 + 3) & 0xF;
			v ^= (j * 13 & 0xFF);
			v ^= (key[ko] & 0xFF);
			v -= (key[ki] & 0xFF);
			plain[j] = (byte)(v & 0xFF);
		}
		int hash = 0;
		for (int j = 0; j < length; j++) {
			hash = (hash * 31 + (plain[j] & 0xFF)) & 0xFFFF;
		}
		int stored = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
		if (hash != stored) { return ""; }
		try { return new String(plain, 0, length, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static void initStrings() {
		byte[] e;
		e = new byte[89];
		e[0] = -18; e[1] = -72; e[2] = 12; e[3] = 91; e[4] = 102; e[5] = -7; e[6] = 15; e[7] = 69; e[8] = 122; e[9] = 86;
		e[10] = 95; e[11] = 118; e[12] = 21; e[13] = 107; e[14] = 71; e[15] = 50; e[16] = -37; e[17] = -51; e[18] = -124; e[19] = -3;
		e[20] = -42; e[21] = -88; e[22] = 24; e[23] = 36; e[24] = -21; e[25] = 29; e[26] = 63; e[27] = -88; e[28] = -27; e[29] = -31;
		e[30] = 24; e[31] = -124; e[32] = -43; e[34] = -15; e[35] = -69; e[36] = -122; e[37] = 65; e[38] = 47; e[39] = 39; e[40] = -105;
		e[41] = -21; e[42] = -6; e[43] = 37; e[44] = -75; e[45] = -18; e[46] = -49; e[47] = 12; e[48] = -73; e[49] = 95; e[50] = 40;
		e[52] = 75; e[53] = 66; e[54] = 7; e[55] = -68; e[56] = -101; e[57] = -16; e[58] = 57; e[59] = 13; e[60] = -123; e[61] = -125;
		e[62] = 7; e[63] = -11; e[64] = 117; e[65] = 18; e[66] = -8; e[67] = 34; e[68] = -101; e[69] = 79; e[70] = 57; e[71] = -20;
		e[72] = -20; e[73] = -110; e[74] = -85; e[75] = 4; e[76] = -18; e[77] = -121; e[78] = 104; e[79] = -14; e[80] = 10; e[81] = 126;
		e[82] = -120; e[83] = 77; e[84] = 73; e[85] = -16; e[86] = 42; e[87] = 112; e[88] = 44;
		markerExact = decodeText(e);

		e = new byte[44];
		e[0] = 106; e[1] = -115; e[2] = 29; e[3] = 14; e[4] = 1; e[5] = 15; e[6] = 4; e[7] = -113; e[8] = -6; e[9] = -117;
		e[10] = 66; e[11] = 5; e[12] = 111; e[13] = 78; e[14] = 34; e[15] = 111; e[16] = 16; e[17] = -123; e[18] = 11; e[19] = -10;
		e[20] = -59; e[21] = -87; e[22] = 24; e[23] = 34; e[24] = 98; e[25] = 108; e[26] = 25; e[27] = -13; e[28] = 76; e[29] = -32;
		e[30] = -32; e[31] = -111; e[32] = -43; e[34] = -97; e[35] = 104; e[36] = -22; e[37] = 87; e[38] = 47; e[39] = 39; e[40] = -109;
		e[41] = -21; e[42] = -47; e[43] = 16;
		markerPrefix = decodeText(e);

		e = new byte[] {};
		markerSuffix = decodeText(e);

		e = new byte[] {};
		scoreInfix = decodeText(e);

		e = new byte[] {};
		scapePrefix = decodeText(e);

		e = new byte[] {};
		scapeSuffix = decodeText(e);

		e = new byte[] {};
		scapeInfix0 = decodeText(e);

		e = new byte[] {};
		scapeInfix1 = decodeText(e);

		e = new byte[] {};
		scapeInfix2 = decodeText(e);

		e = new byte[] {};
		scapeInfix3 = decodeText(e);

		e = new byte[] {};
		scapeInfix4 = decodeText(e);

		e = new byte[] {};
		scapeInfix5 = decodeText(e);

		e = new byte[] {};
		debugPrefix = decodeText(e);

		e = new byte[34];
		e[0] = -107; e[1] = 102; e[2] = 76; e[3] = 89; e[4] = 102; e[5] = -39; e[7] = 85; e[8] = -69; e[9] = 46; e[10] = -89;
		e[11] = 113; e[12] = 21; e[13] = 57; e[14] = -105; e[15] = 10; e[16] = -39; e[17] = -51; e[18] = -128; e[19] = 31; e[20] = -16;
		e[21] = -20; e[22] = -86; e[23] = 27; e[24] = 42; e[25] = 105; e[26] = -105; e[27] = -5; e[28] = 101; e[29] = -20; e[30] = -50;
		e[31] = 63; e[32] = -60; e[33] = -37;
		scorePrefix = decodeText(e);

		e = new byte[] {};
		intTableText = decodeText(e);
	}
}
