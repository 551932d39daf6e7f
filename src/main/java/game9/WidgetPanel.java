/*
 * Holds a vector of timed items and either draws them or drops the ones that have expired. The
 * draw methods walk the vector from a start index taken from the table, moving items flagged
 * crossDir down by extraY plus a table offset. The prune methods ask each item to update its
 * expiry and remove the expired ones, then empty the vector entirely for two kind/code
 * combinations. renderWidgets and drawWidgets do the same work, as do clearWidgets and
 * pruneWidgets.
 */
package game9;

public class WidgetPanel {

	public final void renderWidgets(ScaledGraphics gfx, int sx, int sy, int extraY) {
		for (int i = numericTable[0]; i < widgets.size(); i++) {
			TimedItem c;
			// Null entries are skipped rather than drawn.
			if ((c = (TimedItem) widgets.elementAt(i)) != null) {
				int yy = sy;
				if (c.crossDir)
					yy += extraY + numericTable[1];
				c.drawItem(gfx, sx, yy);
			}
		}
	}

	public final void clearWidgets(byte kind, int code) {
		for (int i = numericTable[0]; i < widgets.size(); i++) {
			TimedItem c;
			if ((c = (TimedItem) widgets.elementAt(i)) != null) {
				c.checkExpiry();
				if (c.expired) {
					widgets.removeElement(c);
					// Removal shifts later elements down one place, so the index steps back to
					// revisit the slot; without this, the item after each removed one would be
					// skipped.
					i--;
				}
			}
		}
		// These full clears run after the expiry pass, so they remove every item whether or not it
		// has expired.
		if (kind == 0 && code == numericTable[2]) {
			widgets.removeAllElements();
		}
		if (kind == numericTable[3] && code == 0) {
			widgets.removeAllElements();
		}
	}

	public final void drawWidgets(ScaledGraphics gfx, int sx, int sy, int extraY) {
		for (int i = numericTable[0]; i < widgets.size(); i++) {
			TimedItem c;
			if ((c = (TimedItem) widgets.elementAt(i)) != null) {
				int yy = sy;
				if (c.crossDir)
					yy += extraY + numericTable[1];
				c.drawItem(gfx, sx, yy);
			}
		}
	}

	public final void pruneWidgets(byte kind, int code) {
		for (int i = numericTable[0]; i < widgets.size(); i++) {
			TimedItem c;
			if ((c = (TimedItem) widgets.elementAt(i)) != null) {
				c.checkExpiry();
				if (c.expired) {
					widgets.removeElement(c);
					i--;
				}
			}
		}
		if (kind == 0 && code == numericTable[2]) {
			widgets.removeAllElements();
		}
		if (kind == numericTable[3] && code == 0) {
			widgets.removeAllElements();
		}
	}

	/**
	 * Shared by all four methods and public, so callers may add items directly; entries are cast
	 * to TimedItem when read.
	 */
	public SyncVector widgets = new SyncVector();
	private static int[] numericTable = null;
	// Packs every four chars of the decoded string into one int.
	private static void initNumericTable() {
		String source = encodedTable;
		int size = source.length() / 4;
		numericTable = new int[size];
		for (int i = 0; i < size; i++) {
			numericTable[i] = (source.charAt(i << 2) << 24) | (source.charAt((i << 2) + 1) << 16)
					| (source.charAt((i << 2) + 2) << 8) | source.charAt((i << 2) + 3);
		}
	}
	private static String encodedTable = null;
	private static void initEncodedTable() {
		encodedTable = decodeBytes(new byte[] {});
	}
	// Decodes the data; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeBytes(byte[] data) {
		int size = data.length - 2;
		byte[] decoded = new byte[size];
		byte[] key = new byte[] {};
		for (int i = 0; i < size; i++) {
			int msg = data[i] & 0xFF;
			int sync = (i * 13) & 0xFF;
			msg ^= sync;
			msg ^= key[(i * 7 + 3) & 0xF] & 0xFF;
			int val = (msg - (key[i & 0xF] & 0xFF)) & 0xFF;
			decoded[i] = (byte) val;
		}
		int check = 0;
		for (int i = 0; i < size; i++) {
			check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[size] & 0xFF) << 8) | (data[size + 1] & 0xFF);
		if (check != expected)
			return "";
		try {
			return new String(decoded, 0, size, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		initEncodedTable();
		initNumericTable();
	}
}
