/*
 * Keeps a labelled item that is either a timed countdown or a plain label, with an optional icon.
 * The constructor stores a millisecond deadline, checkExpired raises the expired flag once it
 * passes, and draw renders the label with the remaining time. Icons come from
 * SpriteCache.entryCache, then local storage, then a server request sent at most once a minute.
 * The static block decodes the strings before building numberTable, because the table is built
 * from one of those strings.
 */
package game13;

public final class CountdownItem {

	public short itemId;
	private static String encodedText;
	private static String separator;
	/**
	 * Absolute deadline in epoch milliseconds, except in mode 0, where it holds the seconds
	 * argument unchanged.
	 */
	long expiryTime;

	private static int[] numberTable;
	// never true; the guard has no effect
	private static int guardFlag;

	/**
	 * Mode 0 is tested literally; other modes are compared with numberTable[1] to choose how
	 * expiryTime is read and which draw branch runs.
	 */
	private byte mode;

	public boolean expired;

	public short itemType;

	public String label;

	static {
		// initNumberTable reads encodedText, so it must run after initStrings or it would read
		// null.
		initStrings();
		initNumberTable();
	}

	public CountdownItem(short id, short type, long seconds, String label,
		byte mode) {
		// Example: 90 seconds at a clock of 1,000,000 ms gives a deadline of 1,090,000 ms.
		expiryTime = System.currentTimeMillis() + seconds * 1000L;
		this.label = label;
		itemId = id;
		itemType = type;
		this.mode = mode;
		// In mode 0 the deadline is replaced by the raw seconds count, so it is not a clock time
		// in that mode.
		if (this.mode == 0) {
			expiryTime = seconds;
		}
	}

	public final void checkExpired() {
		if (guardFlag != guardFlag) {
		}
		// Subtracting before comparing keeps the test a signed difference; before the deadline,
		// expired keeps whatever value it already had.
		if ((mode == numberTable[1])
			&& (System.currentTimeMillis() - expiryTime >= 0L)) {
			expired = (numberTable[1] != 0);
		}
	}

	// packs every four chars of the decoded text into one int
	private static void initNumberTable() {
		if (guardFlag != guardFlag) {
		}
		int i = 4;
		String a = encodedText;
		// Integer division drops one to three leftover chars: a 10-char string gives 2 ints.
		numberTable = new int[a.length() / i];
		for (int i1 = 0; i1 < numberTable.length; i1++) {
			// Each char fills one byte position, most significant first; example: chars 0, 0, 1, 2
			// give 0x00000102, which is 258.
			numberTable[i1] = (int) a.charAt(i * i1) << 24
				| (int) a.charAt(i * i1 + 1) << 16
				| (int) a.charAt(i * i1 + 2) << 8
				| (int) a.charAt(i * i1 + 3);
		}
	}

	private static void initStrings() {
		if (guardFlag != guardFlag) {
		}
		separator = decodeText(new byte[] {});
		encodedText = decodeText(new byte[] {});
	}

	public final void draw(ScaledGraphics g, int x, int y) {
		if (guardFlag != guardFlag) {
		}
		// This item type is drawn as text only, and no icon is looked up.
		if (itemType == numberTable[0]) {
			if (mode != numberTable[1]) {
				BitmapFont.fontMessage.drawText(g, label, x + numberTable[1],
				    y + numberTable[1], numberTable[1]);

				BitmapFont.fontLabelDark.drawText(g, label, x, y,
				    numberTable[1]);

				return;
			}
			// Integer division truncates, so 1999 ms left shows as 1 second and anything under
			// 1000 ms draws nothing.
			int secondsLeft = (int) ((expiryTime - System
			    .currentTimeMillis()) / 1000L);
			if (secondsLeft > 0) {
				// fontMessage is drawn first at one offset and fontLabelDark second at another, so
				// the second pass paints over the first.
				BitmapFont.fontMessage.drawText(g, new StringBuilder()
				    .append(label).append(separator)
				    .append(formatTime(secondsLeft)).toString(), x
				    - numberTable[2], y + numberTable[1], numberTable[1]);

				BitmapFont.fontLabelDark.drawText(g, new StringBuilder()
				    .append(label).append(separator)
				    .append(formatTime(secondsLeft)).toString(), x
				    - numberTable[3], y, numberTable[1]);
				return;
			}

			return;
		}
		// Icons are cached under the item id's decimal string. The entry is inserted before
		// loading, so later frames find it even while the image is still missing.
		CacheEntry2 c = (CacheEntry2) SpriteCache.entryCache.get(String
		    .valueOf(itemId));
		if (c == null) {
			c = new CacheEntry2();
			SpriteCache.entryCache.put(String.valueOf(itemId), c);
			// Local record storage is tried first; only a miss stamps lastUsed and asks the
			// server.
			c.image = ImageLoader2.toImage(RMS.load(String
			    .valueOf(itemId)));
			if (c.image == null) {
				c.lastUsed = System.currentTimeMillis();
				PacketSender.getInstance().requestSpriteImage(itemId);
			}
		} else if ((c.image == null)
		    && (System.currentTimeMillis() - c.lastUsed > 60000L)) {
			// While the image is still missing, the request is repeated at most once every 60
			// seconds instead of on every frame.
			c.lastUsed = System.currentTimeMillis();
			PacketSender.getInstance().requestSpriteImage(itemId);
		}
		if ((c != null) && (c.image != null)
		    && (mode == 0)) {
			// The icon is placed left of x by the label width plus the shifted image width; both
			// text passes start just right of the icon.
			int labelWidth = BitmapFont
			    .fontMessage.measureWidth(new StringBuilder().append(label)
			        .append(separator).toString());
			g.drawImage(
			    c.image,
			    x - labelWidth - (c.image.getWidth() << numberTable[1]),
			    y + ScaledGraphics.imageHeight(c.image) / numberTable[3],
			    numberTable[4]);

			BitmapFont.fontMessage
			    .drawText(
			        g,
			        label,
			        x
			            - labelWidth
			            - (c.image.getWidth() << numberTable[1])
			            + numberTable[1]
			            + ScaledGraphics.imageWidth(c.image),
			        y + numberTable[1]
			            + ScaledGraphics.imageHeight(c.image)
			            / numberTable[3], numberTable[4]);

			BitmapFont.fontLabelDark
			    .drawText(
			        g,
			        label,
			        x
			            - labelWidth
			            - (c.image.getWidth() << numberTable[1])
			            + ScaledGraphics.imageWidth(c.image),
			        y + ScaledGraphics.imageHeight(c.image)
			            / numberTable[3], numberTable[4]);

		} else {
			// Nothing is drawn until the icon has loaded and the mode matches numberTable[1].
			if ((c == null) || (c.image == null)
			    || (mode != numberTable[1])) {
				return;
			}
			int secondsLeft = (int) ((expiryTime - System
			    .currentTimeMillis()) / 1000L);
			// The width is measured from the formatted time followed by a colon.
			int labelWidth = BitmapFont.fontMessage
			    .measureWidth(formatTime(secondsLeft) + ":");
			g.drawImage(
			    c.image,
			    x - labelWidth - (c.image.getWidth() << numberTable[1]),
			    y + ScaledGraphics.imageHeight(c.image) / numberTable[3],
			    numberTable[4]);
			
			BitmapFont.fontMessage
			    .drawText(
			        g,
			        new StringBuilder(separator)
			            .append(formatTime(secondsLeft))
			            .toString(),
			        x
			            - labelWidth
			            - (c.image.getWidth() << numberTable[1])
			            + numberTable[1]
			            + ScaledGraphics.imageWidth(c.image),
			        y + numberTable[1]
			            + ScaledGraphics.imageHeight(c.image)
			            / numberTable[3], numberTable[4]);
			
			BitmapFont.fontLabelDark
			    .drawText(
			        g,
			        new StringBuilder(separator)
			            .append(formatTime(secondsLeft))
			            .toString(),
			        x
			            - labelWidth
			            - (c.image.getWidth() << numberTable[1])
			            + ScaledGraphics.imageWidth(c.image),
			        y + ScaledGraphics.imageHeight(c.image)
			            / numberTable[3], numberTable[4]);
		}
	}

	/**
	 * Splits the total by numberTable[5] in two steps. With hours present it shows hours and
	 * minutes, otherwise minutes and seconds. No field is zero-padded, so 5 seconds prints as 5,
	 * not 05.
	 */
	private static String formatTime(int totalSeconds) {
		if (guardFlag != guardFlag) {
		}
		int seconds = totalSeconds % numberTable[5];
		int totalMinutes = totalSeconds / numberTable[5];
		int minutes = totalMinutes % numberTable[5];
		int hours = totalMinutes / numberTable[5];
		if (hours > 0) {
			return new StringBuilder().append(hours).append(":")
			    .append(minutes).toString();
		}
		if (minutes > 0) {
			return new StringBuilder().append(minutes).append(":")
			    .append(seconds).toString();
		}
		// Java remainders take the sign of the dividend, so a negative total reaches here with
		// negative seconds, shown after a "0:" prefix.
		if (seconds < 0) {
			return "0:".concat(String.valueOf(seconds));
		}
		return String.valueOf(seconds);
	}

	// the last two bytes hold a checksum; "" is returned when it does not match
	private static String decodeText(byte abyte0[]) {
		if (guardFlag != guardFlag) {
		}
		int k = abyte0.length - 2;
		byte abyte1[] = new byte[k];
		byte abyte2[] = {};
		for (int i = 0; i < k; i++) {
			// Each payload byte is unmasked with 13 times its index and two abyte2 entries, picked
			// by (7i+3) mod 16 and by i mod 16.
			abyte1[i] = (byte) ((abyte0[i] & 0xff ^ 13 * i & 0xff ^ abyte2[7
			    * i + 3 & 0xf] & 0xff) - (abyte2[i & 0xf] & 0xff) & 0xff);
		}
		int j = 0;
		for (int i = 0; i < k; i++) {
			// The check is a 16-bit rolling hash, 31 times the running value plus each byte,
			// masked after every step. It is compared with the big-endian byte pair that follows
			// the payload.
			j = 31 * j + (abyte1[i] & 0xff) & 0xffff;
		}
		int l = (abyte0[k] & 0xff) << 8 | abyte0[k + 1] & 0xff;
		if (j != l) {
			return "";
		}
		// The charset constructor declares a checked exception, and any failure here also yields
		// "".
		try {
			return new String(abyte1, 0, k, "UTF-8");
		} catch (Exception exception) {
			return "";
		}
	}
}
