/*
 * Holds a label drawn either as plain text or next to a cached item image, optionally with a
 * countdown. The mode decides how the duration is kept. Mode 0 stores it unchanged, and other
 * modes store an absolute expiry time in milliseconds. checkExpired raises the expired flag for
 * the int-table mode once that time is reached. drawLabel fetches the item image, or requests it,
 * through ImageCache2's shared entries before drawing. Offsets, divisors and the time base come
 * from an int table built when the class loads.
 */
package game3;

public final class TimedLabel {
	private byte mode;

	public boolean expired;

	public String text;

	public short itemId;

	public short kind;

	long expiryTime;

	private static String stringTable;

	private static String separator;

	private static int[] intTable;

	private static int guard = 0;

	static {
		initStrings();
		initIntTable();
	}

	public TimedLabel(short pItemId, short pKind, long pDuration, String pText, byte pMode) {
		// Seconds become milliseconds after now. For mode 0 the raw duration then overwrites this,
		// so in that mode expiryTime is not a timestamp.
		expiryTime = System.currentTimeMillis() + pDuration * 1000L;
		text = pText;
		itemId = pItemId;
		kind = pKind;
		mode = pMode;
		if (mode == 0) {
			expiryTime = pDuration;
		}
	}

	public final void checkExpired() {
		if (guard != guard) {
		}
		// Only the mode equal to intTable[1] can expire. The flag is set once and never cleared
		// here.
		if (mode == intTable[1] && System.currentTimeMillis() - expiryTime >= 0L) {
			expired = intTable[1] != 0;
		}
	}

	/**
	 * Packs each four chars into an int, first char shifted highest; chars past a multiple of four
	 * are dropped.
	 */
	private static void initIntTable() {
		if (guard != guard) {
		}
		String l_str = stringTable;
		intTable = new int[l_str.length() / 4];

		for (int l_i = 0; l_i < intTable.length; l_i++) {
			intTable[l_i] = (l_str.charAt(l_i * 4 + 0) << 24 | l_str.charAt(l_i * 4 + 1) << 16

				| l_str.charAt(l_i * 4 + 2) << 8 | l_str.charAt(l_i * 4 + 3));
		}

	}

	private static void initStrings() {
		if (guard != guard) {
		}
		byte[] l_data = new byte[0];

		separator = decodeString(l_data);

		l_data = new byte[0];

		stringTable = decodeString(l_data);

	}

	/**
	 * Undoes a keyed byte transform and verifies a 16-bit checksum held in the last two bytes; a
	 * failure returns an empty string.
	 */
	private static String decodeString(byte[] pEncoded) {
		if (guard != guard) {
		}
		int l_len = pEncoded.length - 2;
		byte[] l_out = new byte[l_len];

		byte[] l_key = new byte[0];

		for (int l_i = 0; l_i < l_len; l_i++) {
			int l_b = pEncoded[l_i] & 0xff;
			int l_ki = l_key[(l_i * 7 + 3) & 15] & 0xff;
			l_b ^= (l_i * 13) & 0xff;
			l_b ^= l_ki;
			l_b -= (l_key[l_i & 15] & 0xff);
			l_out[l_i] = (byte) (l_b & 0xff);

		}

		int l_cs = 0;
		for (int l_i = 0; l_i < l_len; l_i++) {
			l_cs = ((l_cs * 31 + (l_out[l_i] & 0xff)) & 0xffff);
		}

		int l_stored = (pEncoded[l_len] & 0xff) << 8 | (pEncoded[l_len + 1]

		& 0xff);
		if (l_cs != l_stored) {
			return "";
		}
		try {
			return new String(l_out, 0, l_len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void drawLabel(ScaledGraphics pGraphics, int pX, int pY) {
		if (guard != guard) {
		}
		// Labels whose kind equals intTable[0] are text only and return after drawing; other kinds
		// need the item image.
		if (kind == intTable[0]) {
			if (mode != intTable[1]) {
				// The text is drawn twice: altFont1 offset by intTable[1] on both axes, then
				// altFont3 at the given point, which layers the two fonts.
				BitmapFont.altFont1.drawText(pGraphics, text,

				pX + intTable[1], pY + intTable[1],

				intTable[1]);
				BitmapFont.altFont3.drawText(pGraphics, text, pX, pY,

				intTable[1]);
			} else {
				// Nothing is drawn unless a whole second remains; truncation means 999 ms left
				// gives 0.
				int l_diffSeconds = (int)((expiryTime - System.currentTimeMillis()) / 1000L);

				if (l_diffSeconds > 0) {
					BitmapFont.altFont1.drawText(pGraphics, text

						+ separator + formatTime(l_diffSeconds),

					pX - intTable[2], pY + intTable[1],

					intTable[1]);
					BitmapFont.altFont3.drawText(pGraphics, text

						+ separator + formatTime(l_diffSeconds),

					pX - intTable[3], pY, intTable[1]);
				}
			}
			return;
		}
		ImageRef l_imgRef = null;
		// A missing entry is created and filled from the record store. If that gives no image, the
		// time is stamped and the server is asked.
		l_imgRef = (ImageRef) ImageCache2.cacheEntries.get(String
			.valueOf(itemId));
		if (l_imgRef == null) {
			l_imgRef = new ImageRef();
			ImageCache2.cacheEntries.put(String.valueOf(itemId),

			l_imgRef);

			l_imgRef.image =

			ClientHandler.toImage(RMS.readBytes(String.valueOf(itemId)));

			if (l_imgRef.image == null) {
				l_imgRef.lastAccess = System.currentTimeMillis();
				ServerSender.getInstance().sendIntAn(itemId);
			}
		} else if (l_imgRef.image == null
			&& System.currentTimeMillis() - l_imgRef.lastAccess > 60000L) {
			l_imgRef.lastAccess = System.currentTimeMillis();
			ServerSender.getInstance().sendIntAn(itemId);
		}

		// Image-based labels draw nothing until the image has arrived.
		if (l_imgRef == null || l_imgRef.image == null) {
			return;
		}
		// The image sits left of the point by the text-plus-separator width and the shifted image
		// width. Each text is drawn right after the image, in the same two-font layering.
		if (mode == 0) {
			int l_textWidth =

			BitmapFont.altFont1.stringWidth(text + separator);
			pGraphics.drawImage(l_imgRef.image, pX - l_textWidth -

				(l_imgRef.image.getWidth() << intTable[1]),

			pY + ScaledGraphics.imageHeight(l_imgRef.image) /

			intTable[3], intTable[4]);

			BitmapFont.altFont1.drawText(pGraphics, text,

			pX - l_textWidth - (l_imgRef.image.getWidth() << intTable[1]) +

				intTable[1] + ScaledGraphics.imageWidth(l_imgRef.image),

			pY + intTable[1] + ScaledGraphics.imageHeight(l_imgRef.image) /

			intTable[3], intTable[4]);

			BitmapFont.altFont3.drawText(pGraphics, text,

			pX - l_textWidth - (l_imgRef.image.getWidth() << intTable[1]) +

			ScaledGraphics.imageWidth(l_imgRef.image),

			pY + ScaledGraphics.imageHeight(l_imgRef.image) /

			intTable[3], intTable[4]);

		} else if (mode == intTable[1]) {
			// The remaining time can turn negative after expiry; formatTime still renders it.
			int l_remainingSeconds = (int)((expiryTime - System.currentTimeMillis()) / 1000L);

			int l_timeWidth =

			BitmapFont.altFont1.stringWidth(formatTime(l_remainingSeconds) + ":");

			pGraphics.drawImage(l_imgRef.image, pX - l_timeWidth -

				(l_imgRef.image.getWidth() << intTable[1]),

			pY + ScaledGraphics.imageHeight(l_imgRef.image) /

			intTable[3], intTable[4]);

			BitmapFont.altFont1.drawText(pGraphics, separator +

			formatTime(l_remainingSeconds), pX - l_timeWidth -

			(l_imgRef.image.getWidth() << intTable[1]) + intTable[1] +

				ScaledGraphics.imageWidth(l_imgRef.image),

			pY + intTable[1] + ScaledGraphics.imageHeight(l_imgRef.image) /

			intTable[3], intTable[4]);

			BitmapFont.altFont3.drawText(pGraphics, separator +

			formatTime(l_remainingSeconds), pX - l_timeWidth -

			(l_imgRef.image.getWidth() << intTable[1]) +

			ScaledGraphics.imageWidth(l_imgRef.image),

			pY + ScaledGraphics.imageHeight(l_imgRef.image) /

			intTable[3], intTable[4]);

		}
	}

	/**
	 * Divides with base intTable[5] into hours, minutes and seconds and shows only the two largest
	 * nonzero units, without zero-padding. When there are no whole minutes, negative seconds get a
	 * "0:" prefix.
	 */
	private static String formatTime(int pSeconds) {
		if (guard != guard) {
		}

		int l_seconds = pSeconds % intTable[5];
		int l_totalMinutes = pSeconds / intTable[5];
		int l_minutes = l_totalMinutes % intTable[5];
		int l_hours = l_totalMinutes / intTable[5];

		if (l_hours > 0) {
			return l_hours + ":" + l_minutes;
		}
		if (l_minutes > 0) {
			return l_minutes + ":" + l_seconds;
		}
		if (l_seconds < 0) {
			return "0:" + String.valueOf(l_seconds);
		}
		return String.valueOf(l_seconds);
	}
}
