/*
 * An item offer with a label, a category, and either a countdown deadline or a stored value,
 * chosen by mode. When the category equals the table's first entry, draw writes the label as a
 * green copy under a yellow one, adding the remaining time in the timed mode. Otherwise it fetches
 * the item's icon through SpriteSheet2.entries, from the record store or the server, and draws the
 * icon before the text. Mode values, offsets and the time base come from an int table.
 */
package game14;

public final class TimedOffer {

	public short itemId;
	public short category;
	public String label;
	public boolean expired;
	/**
	 * Mode 0 keeps the raw seconds argument here; other modes hold an absolute time in
	 * milliseconds.
	 */
	long expiresAt;
	private byte mode;
	private static String encodedSeparator;
	private static int[] intTable;
	private static String encodedTable;
	private static int opaqueGuard = 0;

	static {
		TimedOffer.initStrings();
		TimedOffer.initIntTable();
	}

	public TimedOffer(short itemId, short category, long seconds, String label,
			byte mode) {
		// Example: seconds 90 at clock T gives T + 90000; mode 0 then replaces this with 90.
		this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
		this.label = label;
		this.itemId = itemId;
		this.category = category;
		this.mode = mode;
		if (this.mode == 0) {
			this.expiresAt = seconds;
		}
	}

	public final void checkExpired() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// Only the timed mode, intTable[1], is checked. Once the clock reaches the deadline the
		// flag is set, and nothing here clears it.
		if (this.mode == intTable[1]
				&& System.currentTimeMillis() - this.expiresAt >= 0L) {
			this.expired = (intTable[1] != 0);
		}
	}

	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		String encoded = encodedTable;
		int count = encoded.length() / 4;
		intTable = new int[count];
		for (int i = 0; i < count; i++) {
			intTable[i] = encoded.charAt(i * 4) << 24
					| encoded.charAt(i * 4 + 1) << 16
					| encoded.charAt(i * 4 + 2) << 8
					| encoded.charAt(i * 4 + 3);
		}
	}

	public final void draw(ScaledGraphics g, int drawX, int drawY) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		if (this.category == intTable[0]) {
			if (this.mode == intTable[1]) {
				// The division truncates toward zero, so 2500 ms left gives 2; at zero or less
				// this layout draws nothing.
				int remainingSeconds = (int) ((this.expiresAt - System
						.currentTimeMillis()) / 1000L);
				if (remainingSeconds > 0) {
					// The green pass sits at an offset and the yellow pass at the base point, so
					// the yellow text is drawn over the green.
					BitmapFont.greenFont.drawText(g, this.label + encodedSeparator
									+ formatTime(remainingSeconds),
							drawX - intTable[2], drawY + intTable[1],
							intTable[1]);
					BitmapFont.yellowFont.drawText(g, this.label + encodedSeparator
									+ formatTime(remainingSeconds),
							drawX - intTable[3], drawY, intTable[1]);
				}
			} else {
				BitmapFont.greenFont.drawText(g, this.label, drawX + intTable[1],
						drawY + intTable[1], intTable[1]);
				BitmapFont.yellowFont.drawText(g, this.label, drawX, drawY,
						intTable[1]);
			}
		} else {
			// Icons are keyed by the item id's decimal string; a new entry is cached before
			// loading so that later frames reuse it.
			CachedImage entry = (CachedImage) SpriteSheet2.entries
					.get(String.valueOf(this.itemId));
			if (entry == null) {
				entry = new CachedImage();
				SpriteSheet2.entries.put(String.valueOf(this.itemId), entry);
				entry.image = ImageDecoder.decode(RMS.load(String
						.valueOf(this.itemId)));
				// A record store miss stamps the time and asks the server for the icon right away.
				if (entry.image == null) {
					entry.expiresAt = System.currentTimeMillis();
					ServerSender.getInstance()
							.requestIcon(this.itemId);
				}
			} else if (entry.image == null
					&& System.currentTimeMillis() - entry.expiresAt > 60000L) {
				// A still-missing icon is asked for again only after more than 60000 ms, so
				// drawing every frame does not resend the request.
				entry.expiresAt = System.currentTimeMillis();
				ServerSender.getInstance().requestIcon(
						this.itemId);
			}
			if (entry != null && entry.image != null) {
				if (this.mode == 0) {
					// x starts at drawX minus the measured label-plus-separator width, minus the
					// icon width shifted by intTable[1]. The text starts after the icon's scaled
					// width, and the green copy is moved a further intTable[1].
					int labelWidth = BitmapFont.greenFont
							.measureWidth(this.label + encodedSeparator);
					g.drawImage(entry.image, drawX - labelWidth
							- (entry.image.getWidth() << intTable[1]), drawY + ScaledGraphics
									.getImageHeight(entry.image)
									/ intTable[3], intTable[4]);
					BitmapFont.greenFont.drawText(g, this.label, drawX - labelWidth
									- (entry.image.getWidth() << intTable[1])
									+ intTable[1] + ScaledGraphics
									.getImageWidth(entry.image), drawY
									+ intTable[1]
									+ ScaledGraphics.getImageHeight(entry.image)
									/ intTable[3], intTable[4]);
					BitmapFont.yellowFont.drawText(g, this.label, drawX - labelWidth
									- (entry.image.getWidth() << intTable[1])
									+ ScaledGraphics.getImageWidth(entry.image), drawY
									+ ScaledGraphics.getImageHeight(entry.image)
									/ intTable[3], intTable[4]);
				} else if (this.mode == intTable[1]) {
					int remainingSeconds = (int) ((this.expiresAt - System
							.currentTimeMillis()) / 1000L);
					int timerWidth = BitmapFont.greenFont
							.measureWidth(formatTime(remainingSeconds) + ":");
					g.drawImage(entry.image, drawX - timerWidth
							- (entry.image.getWidth() << intTable[1]), drawY + ScaledGraphics
									.getImageHeight(entry.image)
									/ intTable[3], intTable[4]);
					BitmapFont.greenFont.drawText(g, encodedSeparator
									+ formatTime(remainingSeconds), drawX - timerWidth
									- (entry.image.getWidth() << intTable[1])
									+ intTable[1] + ScaledGraphics
									.getImageWidth(entry.image), drawY
									+ intTable[1]
									+ ScaledGraphics.getImageHeight(entry.image)
									/ intTable[3], intTable[4]);
					BitmapFont.yellowFont.drawText(g, encodedSeparator
									+ formatTime(remainingSeconds), drawX - timerWidth
									- (entry.image.getWidth() << intTable[1])
									+ ScaledGraphics.getImageWidth(entry.image), drawY
									+ ScaledGraphics.getImageHeight(entry.image)
									/ intTable[3], intTable[4]);
				}
			}
		}
	}

	/**
	 * Splits a second count using intTable[5] as the base for both steps and returns only the two
	 * largest units, without padding. For base B, 3*B + 4 gives "3:4" and 2*B*B + 5*B gives "2:5".
	 */
	private static String formatTime(int totalSeconds) {
		if (opaqueGuard != opaqueGuard) {
			return "";
		}
		int seconds = (totalSeconds % intTable[5]);
		int minutes = (totalSeconds / intTable[5] % intTable[5]);
		int hours = totalSeconds / intTable[5] / intTable[5];
		if (hours > 0) {
			return hours + ":" + minutes;
		}
		if (minutes > 0) {
			return minutes + ":" + seconds;
		}
		// A negative total, as after a deadline has passed, gives "0:" and a negative seconds
		// field: -5 yields "0:-5" when the base is larger than 5.
		if (seconds < 0) {
			return "0:" + String.valueOf(seconds);
		}
		return String.valueOf(seconds);
	}

	// Decodes a checksummed, obfuscated UTF-8 string; yields "" on mismatch.
	private static String decodeString(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
			return "";
		}
		int length = data.length - 2;
		byte[] payload = new byte[length];
		byte[] keyStream = new byte[] {  };
		for (int i = 0; i < length; i++) {
			int raw = data[i] & 0xFF;
			int saltIndex = i * 7 + 3 & 0xF;
			payload[i] = (byte) (((raw ^ i * 13 & 0xFF ^ keyStream[saltIndex] & 0xFF) - (keyStream[i & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (payload[i] & 0xFF) & 0xFFFF;
		}
		int stored = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
		if (checksum != stored) {
			return "";
		}
		try {
			return new String(payload, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		encodedSeparator = TimedOffer.decodeString(new byte[] {  });
		encodedTable = TimedOffer.decodeString(new byte[] {  });
	}
}
