/*
 * Holds a list of Sprite entries in items, advances and prunes them on update, and draws them at a
 * shared position. Class loading decodes a packed string into the settings ints, which supply the
 * loop start index, the extra vertical shift for entries flagged offsetBelow, and the mode/state
 * values that empty the list. The prune methods call tick on each entry and remove those marked
 * expired. The two draw methods walk the same list and differ only in calling drawAt or renderAt.
 */
package game5;

public class EntryRenderer {
	private static String encodedSettings;
	private static int[] settings;
    private static int opaqueFlag;
    public SyncVector items;

	static {
		// initDecodedStrings must run first because initSettings reads encodedSettings, which
		// stays null until it is set.
		initDecodedStrings();
		initSettings();
	}

    private static void initSettings() {
        String s = encodedSettings;
        settings = new int[s.length() / 4];
        for (int i = 0; i < settings.length; i++) {
            // Each group of four characters becomes one int, with the first character in the top
            // byte; a trailing group shorter than four is dropped, so a 10-character string yields
            // 2 ints.
            settings[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static void initDecodedStrings() {
        encodedSettings = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] data) {
        byte[] array = new byte[data.length - 2];
        byte[] key = new byte[0];
        // Each output byte XORs the input byte with 13 times its index and a key byte, then
        // subtracts another key byte, all modulo 256.
        for (int i = 0; i < array.length; i++) array[i] = (byte) ((((data[i] & 0xff) ^ (13 * i & 0xff)) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);
        int checksum = 0;
        for (int i = 0; i < array.length; i++) checksum = checksum * 31 + (array[i] & 0xff) & 0xFFFF;
        // The last two input bytes hold a big-endian 16-bit checksum, built as the running value
        // times 31 plus each decoded byte; on a mismatch the result is the empty string.
        if (checksum != ((data[array.length] & 0xff) << 8 | (data[array.length + 1] & 0xff))) return "";
        try {
            return new String(array, 0, array.length, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }

	public EntryRenderer() {
        items = new SyncVector();
	}

	/** Updates every entry, drops the finished ones, and clears all entries for the given codes. */
	public final void pruneExpired(byte mode, int state) {
        // Entries below index settings[0] are neither ticked nor removed.
        for (int n1 = settings[0]; n1 < items.size(); n1++) {
			Sprite gameitem = (Sprite) items.elementAt(n1);
			if (null != gameitem) {
				gameitem.tick();
				if (gameitem.expired) {
					items.removeElement(gameitem);
					// Stepping the index back keeps the element that shifted into the removed slot
					// from being skipped.
					n1--;
				}
			}
		}
		// Either mode/state pair empties the whole list after the tick pass, including entries
		// that were just ticked and kept.
		if ((mode == 0) && (state == settings[2])) items.removeAllElements();
		if ((mode == settings[3]) && (state == 0)) items.removeAllElements();
	}

	public final void drawEntries(ScaledGraphics g, int x, int y, int offset) {
        for (int i = settings[0]; i < items.size(); i++) {
			Sprite gameitem = (Sprite) items.elementAt(i);
			if (gameitem != null) {
				int drawY = y;
				// shifted entries are drawn below the offset
				if (gameitem.offsetBelow) {
					// Entries flagged offsetBelow share x but are moved down by offset plus
					// settings[1]; null slots are skipped.
					drawY = y + offset + settings[1];
				}
				gameitem.drawAt(g, x, drawY);
			}
		}
	}

	public final void renderEntries(ScaledGraphics g, int x, int y, int offset) {
        for (int i = settings[0]; i < items.size(); i++) {
			Sprite gameitem = (Sprite) items.elementAt(i);
			if (gameitem != null) {
				int drawY = y;
				// shifted entries are drawn below the offset
				if (gameitem.offsetBelow) {
					drawY = y + offset + settings[1];
				}
				// Only this call differs from drawEntries: renderAt replaces drawAt, with the same
				// offsetBelow placement.
				gameitem.renderAt(g, x, drawY);
			}
		}
	}

	/** Updates every entry, drops the finished ones, and clears all entries for the given codes. */
	public final void pruneStale(byte mode, int state) {
        // Runs the same pass as pruneExpired: tick each entry, drop expired ones, then clear the
        // list on the same two mode/state pairs.
        for (int n1 = settings[0]; n1 < items.size(); n1++) {
			Sprite gameitem = (Sprite) items.elementAt(n1);
			if (null != gameitem) {
				gameitem.tick();
				if (gameitem.expired) {
					items.removeElement(gameitem);
					n1--;
				}
			}
		}
		if ((mode == 0) && (state == settings[2])) items.removeAllElements();
		if ((mode == settings[3]) && (state == 0)) items.removeAllElements();
	}

}
