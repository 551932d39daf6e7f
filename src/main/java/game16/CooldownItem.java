/*
 * Represents one labelled entry that may count down to an expiry time, and draws itself either as
 * text or as an icon with text. The constructor turns a duration in seconds into an absolute
 * expiry time in milliseconds, except in mode 0, where the duration is stored unchanged.
 * checkExpired sets the expired flag once that time has passed. draw picks a layout from the
 * category and the mode. Icons come from the shared SpriteCache2 cache: they are loaded from RMS,
 * or otherwise requested through PacketSender. The layout numbers and the timer format depend on
 * an int table built when the class loads.
 */
package game16;

public final class CooldownItem {
	public short itemId;
	public short category;
	private byte mode;
	public String label;
	public boolean expired;
	long expiresAt;
	private static String tableSource;
	private static String separator;
	private static int[] intTable;
	private static int opaqueGuard;

	static {
		// initStrings must run before initIntTable, because initIntTable reads tableSource.
		initStrings();
		initIntTable();
	}

	public CooldownItem(short itemId, short category, long duration, String label, byte mode) {
		// Example: a duration of 30 stores the current time plus 30000 ms.
		this.expiresAt = System.currentTimeMillis() + duration * 1000L;
		this.label = label;
		this.itemId = itemId;
		this.category = category;
		this.mode = mode;
		// In mode 0 the raw duration replaces the computed expiry time.
		if (this.mode == 0) {
			this.expiresAt = duration;
		}

	}

	public final void checkExpired() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		// Only entries whose mode equals table entry 1 are checked. The flag is set once the
		// current time reaches expiresAt, and nothing here clears it again.
		if (this.mode == intTable[1] && System.currentTimeMillis() - this.expiresAt >= 0L) {
			this.expired = intTable[1] != 0;
		}

	}

	// Packs every four characters of the decoded table source into one int.
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		String source = tableSource;
		int count = source.length() / 4;
		intTable = new int[count];

		for (int i = 0; i < count; ++i) {
			intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
		}

	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		separator = decodeString(new byte[]{});
		tableSource = decodeString(new byte[] {});
	}

	public final void draw(ScaledGraphics graphics, int x, int y) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		// Entries whose category equals table entry 0 draw text only, with no icon.
		if (this.category == intTable[0]) {
			if (this.mode != intTable[1]) {
				// The label is drawn twice: first in fontGlyphs3, shifted by table entry 1 on both
				// axes, then in fontHud at x, y on top of it.
				BitmapFont.fontGlyphs3.drawText(graphics, this.label, x + intTable[1], y + intTable[1], intTable[1]);
				BitmapFont.fontHud.drawText(graphics, this.label, x, y, intTable[1]);
				return;
			}

			int remaining;
			// Remaining whole seconds, truncated. At zero or below, nothing is drawn.
			if ((remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L)) > 0) {
				BitmapFont.fontGlyphs3.drawText(graphics, this.label + separator + formatTime(remaining), x - intTable[2], y + intTable[1], intTable[1]);
				BitmapFont.fontHud.drawText(graphics, this.label + separator + formatTime(remaining), x - intTable[3], y, intTable[1]);
				return;
			}

			return;
		}

		CacheEntry2 entry;
		// Icons are cached under the item id as a string. The entry is cached before decoding, so
		// a failed load is remembered instead of being read from RMS again on every draw.
		if ((entry = (CacheEntry2)SpriteCache2.cache.get(String.valueOf(this.itemId))) == null) {
			entry = new CacheEntry2();
			SpriteCache2.cache.put(String.valueOf(this.itemId), entry);
			entry.image = ImageDecoder.decode(RMS.read(String.valueOf(this.itemId)));
			if (entry.image == null) {
				entry.lastUsed = System.currentTimeMillis();
				PacketSender.getInstance().sendAnte(this.itemId);
			}
		} else if (entry.image == null && System.currentTimeMillis() - entry.lastUsed > 60000L) {
			entry.lastUsed = System.currentTimeMillis();
			PacketSender.getInstance().sendAnte(this.itemId);
		}

		if (entry != null && entry.image != null) {
			if (this.mode == 0) {
				// offset moves the group left of x. The icon is drawn at x - offset, and the label
				// starts just right of the icon's scaled width.
				int offset = BitmapFont.fontGlyphs3.measureWidth(this.label + separator) + (entry.image.getWidth() << intTable[1]);
				graphics.drawImage(entry.image, x - offset, y + (ScaledGraphics.getImageHeight(entry.image) / intTable[3]), intTable[4]);
				BitmapFont.fontGlyphs3.drawText(graphics, this.label, x - offset + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + intTable[1] + (ScaledGraphics.getImageHeight(entry.image) / intTable[3]), intTable[4]);
				BitmapFont.fontHud.drawText(graphics, this.label, x - offset + ScaledGraphics.getImageWidth(entry.image), y + (ScaledGraphics.getImageHeight(entry.image) / intTable[3]), intTable[4]);
				return;
			}

			if (this.mode == intTable[1]) {
				// The same layout as mode 0, but the text is the separator followed by the
				// remaining time, and its width is measured with a colon.
				int remaining = (int)((this.expiresAt - System.currentTimeMillis()) / 1000L);
				int textWidth = BitmapFont.fontGlyphs3.measureWidth(formatTime(remaining) + ":");
				int offset = textWidth + (entry.image.getWidth() << intTable[1]);
				graphics.drawImage(entry.image, x - offset, y + (ScaledGraphics.getImageHeight(entry.image) / intTable[3]), intTable[4]);
				BitmapFont.fontGlyphs3.drawText(graphics, separator + formatTime(remaining), x - offset + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + intTable[1] + (ScaledGraphics.getImageHeight(entry.image) / intTable[3]), intTable[4]);
				BitmapFont.fontHud.drawText(graphics, separator + formatTime(remaining), x - offset + ScaledGraphics.getImageWidth(entry.image), y + (ScaledGraphics.getImageHeight(entry.image) / intTable[3]), intTable[4]);
			}

		}
	}

	/**
	 * Splits seconds by the divisor in table entry 5 into a low part, a middle part and a top
	 * part. When the top part is nonzero, only the top and middle parts are shown. Parts are not
	 * zero-padded.
	 */
	private static String formatTime(int seconds) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		int secondsPart = seconds % (intTable)[5];
		int quotient;
		int minutesPart = (quotient = seconds / (intTable)[5]) % (intTable)[5];
		if ((quotient = quotient / (intTable)[5]) > 0) {
			return quotient + ":" + minutesPart;
		} else if (minutesPart > 0) {
			return minutesPart + ":" + secondsPart;
		} else {
			// Java's % keeps the sign of the dividend, so a negative input gives a negative
			// remainder, which is shown after "0:".
			return secondsPart < 0 ? "0:" + secondsPart : String.valueOf(secondsPart);
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; ++i) {
			out[i] = (byte)((data[i] & 255 ^ (i * 13) & 255 ^ (key[(i * 7 + 3) & 15] & 255) & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int i = 0; i < length; ++i) {
			checksum = checksum * 31 + (out[i] & 255) & 65535;
		}

		// The stored hash sits in the last two input bytes, high byte first. On a mismatch the
		// result is an empty string rather than an exception.
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(out, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}
}
