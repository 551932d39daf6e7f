/*
 * Picks a tile's base coordinates and frame index for an actor from World lookup arrays indexed by
 * the actor's tier. The arrays are chosen by the actor's state, with a decoded default when no
 * state matches. A static initializer decodes and unpacks that default before any instance is
 * built.
 */
package game18;

public final class TileStats {
	private static String defaultsSource;
	private static int[] defaults;
	int baseX;
	int baseY;
	int frameIndex;
	private static int opaque = 0;

	private static void initStrings() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		// This short encoded input is the only source for the defaults table.
		defaultsSource = decodeString(new byte[]{-114, -70, 69, 8, 0, 0});
	}

	// Packs each four characters of the decoded source into one int.
	private static void initTable() {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		String s = defaultsSource;
		int length = s.length() / 4;
		defaults = new int[length];

		for (int i = 0; i < length; ++i) {
			// Integer division drops any trailing characters that don't fill a group of four.
			defaults[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}

	}

	// The last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] encoded) {
		int opaqueCopy;
		if (opaque != opaque) {
			opaqueCopy = opaque;
		}

		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};

		for (int i = 0; i < length; ++i) {
			decoded[i] = (byte) (((encoded[i] & 255 ^ (i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255);
		}

		int checksum = 0;
		for (int i = 0; i < length; ++i) {
			checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
		}

		if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public TileStats(Actor actor) {
		// States are checked in the order normal, blocked, enabled, and the first match picks the
		// arrays. Tier must be a valid index into whichever arrays are used.
		if (actor.isNormal()) {
			this.baseX = World.normalBaseX[actor.tier];
			this.baseY = World.normalBaseY[actor.tier];
		} else if (actor.isBlocked()) {
			this.baseX = World.blockedBaseX[actor.tier];
			this.baseY = World.blockedBaseY[actor.tier];
		} else if (actor.isEnabled()) {
			this.baseX = World.enabledBaseX[actor.tier];
			this.baseY = World.enabledBaseY[actor.tier];
		} else {
			// An actor in none of the three states gets defaults[0] for both coordinates.
			this.baseX = defaults[0];
			this.baseY = defaults[0];
		}

		// The frame index is taken by tier whatever the actor's state.
		this.frameIndex = World.frameIndexes[actor.tier];
	}

	static {
		// The string is decoded before the table is unpacked, so defaults is filled before any
		// constructor can run.
		initStrings();
		initTable();
	}
}
