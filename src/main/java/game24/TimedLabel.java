/*
 * Draws a caption either as fixed text or as a countdown to expiryTime, and in a second category
 * beside an item image. The constructor turns a seconds count into an absolute millisecond expiry,
 * except in mode 0. updateExpired and draw both compare that expiry with the current clock. Item
 * images come from SpriteCache, loaded from the record store or requested over the network at most
 * once a minute, and formatTime renders the remaining seconds.
 */
package game24;

/**
 * Holds a label that is either a static string or a countdown timer
 * ticking toward an expiry timestamp.
 */
public final class TimedLabel {
	public String caption;
	private byte mode;
	public short itemId;
	public short category;
	private static String tableText;
	private static String separator;
	public boolean expired;
	long expiryTime;
	private static int[] intTable;
	private static int opaqueSeed;

	static {
		// initStrings must run first, because initIntTable reads the tableText it sets.
		initStrings();
		initIntTable();
	}

	public TimedLabel(short itemId, short category, long time, String caption, byte mode) {
		super();
		this.expiryTime = System.currentTimeMillis() + time * 1000L;
		this.caption = caption;
		this.itemId = itemId;
		this.category = category;
		this.mode = mode;
		// mode 0 takes the time as given
		if (this.mode == 0) {
			// This overwrites the computed value, so in mode 0 expiryTime is the raw argument
			// rather than seconds added to the current time.
			this.expiryTime = time;
		}
	}

	/**
	 * Marks a countdown label as expired once its expiry time has passed.
	 */
	public final void updateExpired() {
		// Only sets the flag and never clears it; the subtraction test means that reaching exactly
		// expiryTime counts as passed.
		if (this.mode == intTable[1] && System.currentTimeMillis() - this.expiryTime >= 0L) {
			this.expired = intTable[1] != 0;
		}
	}

	private static void initIntTable() {
		String src = tableText;
		int len = src.length() / 4;
		intTable = new int[len];
		for (int i = 0; i < len; i++) {
			intTable[i] = (src.charAt(i*4) << 24) | (src.charAt(i*4+1) << 16) |
				(src.charAt(i*4+2) << 8) | src.charAt(i*4+3);
		}
	}

	public final void draw(ScaledGraphics g, int x, int y) {
		if (this.category == intTable[0]) {
			if (this.mode != intTable[1]) {
				// The header font is drawn first with an offset, then the info font on top at the
				// given point.
				BitmapFont.fontHeader.draw(g, this.caption, x + intTable[1], y + intTable[1], intTable[1]);
				BitmapFont.fontInfo.draw(g, this.caption, x, y, intTable[1]);
			} else {
				int remaining;
				// Seconds left truncate toward zero, so with 800 ms remaining the value is 0 and
				// nothing is drawn.
				if ((remaining = (int)((this.expiryTime - System.currentTimeMillis()) / 1000L)) > 0) {
					BitmapFont.fontHeader.draw(g, this.caption + separator + formatTime(remaining), x - intTable[2], y + (intTable[1]), intTable[1]);
					BitmapFont.fontInfo.draw(g, this.caption + separator + formatTime(remaining), x - intTable[3], y, intTable[1]);
				}
			}
		} else {
			TimedImage entry;
			// The entry is cached before loading, so a missing image is requested once here and
			// afterwards only through the once-a-minute retry.
			if ((entry = (TimedImage)SpriteCache.cache.get(String.valueOf(this.itemId))) == null) {
				entry = new TimedImage();
				SpriteCache.cache.put(String.valueOf(this.itemId), entry);
				entry.image = ImageDecoder.decode(RMS.load(String.valueOf(this.itemId)));
				if (entry.image == null) {
					// lastAccess is in milliseconds here, unlike ImageCache slots, which store
					// seconds.
					entry.lastAccess = System.currentTimeMillis();
					MessageSender.getInstance().sendIntAn(this.itemId);
				}
			} else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000L) {
				// ask again at most once a minute
				entry.lastAccess = System.currentTimeMillis();
				MessageSender.getInstance().sendIntAn(this.itemId);
			}

			// Nothing is drawn in this branch until the item image is present.
			boolean showImage = entry != null && entry.image != null;
			if (showImage) {
				if (this.mode == 0) {
					int textWidth = BitmapFont.fontHeader.measureWidth(this.caption + separator);
					g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << intTable[1]), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
					BitmapFont.fontHeader.draw(g, this.caption, x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + (intTable[1]) + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
					BitmapFont.fontInfo.draw(g, this.caption, x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
				} else if (this.mode == intTable[1]) {
					int seconds;
					// This mode shows only the countdown beside the image and, unlike the text
					// branch, draws it even when the remaining seconds are zero or less.
					int textWidth = BitmapFont.fontHeader.measureWidth(formatTime(seconds = (int)((this.expiryTime - System.currentTimeMillis()) / 1000L)) + ":");
					g.drawImage(entry.image, x - textWidth - (entry.image.getWidth() << intTable[1]), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
					BitmapFont.fontHeader.draw(g, separator + formatTime(seconds), x - textWidth - (entry.image.getWidth() << intTable[1]) + intTable[1] + ScaledGraphics.getImageWidth(entry.image), y + (intTable[1]) + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
					BitmapFont.fontInfo.draw(g, separator + formatTime(seconds), x - textWidth - (entry.image.getWidth() << intTable[1]) + ScaledGraphics.getImageWidth(entry.image), y + ScaledGraphics.getImageHeight(entry.image) / intTable[3], intTable[4]);
				}
			}
		}
	}

	/**
	 * Formats a duration as its two largest units separated by a colon,
	 * or as the bare remainder when the larger units are zero.
	 */
	private static String formatTime(int totalSeconds) {
		// With a divisor d, d*d + 3 seconds gives hours 1 and minutes 0, printed as "1:0"; the
		// smallest unit is dropped and nothing is zero-padded.
		int seconds = totalSeconds % intTable[5];
		int totalMinutes;
		int minutes = (totalMinutes = totalSeconds / intTable[5]) % intTable[5];
		int hours;
		return (hours = totalMinutes / intTable[5]) > 0 ? hours + ":" + minutes : (minutes > 0 ? minutes + ":" + seconds : (seconds < 0 ? "0:" + seconds : String.valueOf(seconds)));
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] raw = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)
				^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
				- (key[i & 0x0F] & 0xFF));
		}
		// 16-bit checksum over the decoded bytes
		int h = 0;
		for (int i = 0; i < len; i++) {
			h = h * 31 + (raw[i] & 0xFF);
			h &= 0xFFFF;
		}
		int expected = ((encoded[len] & 0xFF) << 8)
			| (encoded[len + 1] & 0xFF);
		if (h != expected) return "";
		try {
			return new String(raw, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		separator = decodeString(new byte[]{});
		tableText = decodeString(new byte[]{});
	}
}
