/*
 * A board position marker whose visibility test depends on Board's current view rectangle and on
 * one shared target actor. Every constructor call rescans Board.actors to pick that target, so the
 * latest marker built decides it for all markers. isInArea returns true only when the position is
 * inside the view and the target is not in the excluded state.
 */
package game4;

public final class MapMarker {
	   /**
	    * This field is static and shared by all markers; it is assigned only on a match, so if no
	    * actor matches, the earlier target stays.
	    */
	   public static Actor target;
    public int x;
    public int y;
    public byte flags;
    public int phase;
    public int tick;

    private static int[] intTable;
    private static String encodedStrings;
    static {
        initEncodedStrings();
        initIntTable();
    }
	public MapMarker(final int nX, final int nY) {
        flags = (byte) intTable[0];
        tick = intTable[0];
        x = nX;
        y = nY;
        // The scan does not stop at a match, so the last actor with typeId intTable[4] wins;
        // intTable[0] is used as the start index.
        for (int i = intTable[0]; i < Board.actors.size(); ++i) {
            Actor actor;
            if ((actor = (Actor)Board.actors.elementAt(i)).typeId == intTable[4]) {
                MapMarker.target = actor;
            }
        }
    }
	
    // False when the marker lies outside the visible view or the target is in the excluded state.
    public final boolean isInArea() {
        // The view edges count as inside: x equal to viewX + viewWidth passes.
        if (x < Board.viewX) {
            return intTable[0] != 0;
        }
        if (x > Board.viewX + Board.viewWidth) {
            return intTable[0] != 0;
        }
        if (y < Board.viewY) {
            return intTable[0] != 0;
        }
        // The bottom bound is widened by intTable[1], so points that far below the view still
        // count.
        if (y > Board.viewY + Board.viewHeight + intTable[1]) {
            return intTable[0] != 0;
        }
        // A null target skips the state check, leaving only the view bounds to decide.
        if (MapMarker.target != null && MapMarker.target.state == intTable[2]) {
            return intTable[0] != 0;
        }
        return intTable[3] != 0;
    }
	
	// Packs every four chars of the decoded string into one int.
	private static void initIntTable() {
		final String s = encodedStrings;
		final int i = s.length() / 4;
		intTable = new int[i];
		for (int j = 0; j < i; j++) {
			intTable[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
		}
	}

	private static void initEncodedStrings() {
		encodedStrings = decodeString(new byte[] {
		});
	}

	// The last two bytes hold a checksum; a mismatch yields an empty string.
	private static String decodeString(final byte[] encoded) {
		final int len = encoded.length - 2;
		final byte[] decoded = new byte[len];
		final byte[] key = new byte[16];

		for (int i = 0; i < len; i++) {
			decoded[i] = (byte) (((encoded[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff));
		}

		int cs = 0;
		for (int i = 0; i < len; i++) {
			cs = (cs * 31 + (decoded[i] & 0xff)) & 0xffff;
		}
		// The checksum is read big-endian from the last two bytes and compared with the 16-bit
		// hash of the decoded bytes.
		final int stored = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
		if (cs != stored) {
			return "";
		}

		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
