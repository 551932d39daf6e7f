/*
 * An item with an id, type, label and expiry, drawn either as text or as an icon with its label or
 * a countdown. With durationType 0 the given duration is kept as it is. Otherwise expiry is the
 * time of construction plus duration seconds, and updateExpired marks the item once that time
 * passes. Icons come from SpriteCache, loaded from the record store or requested from the server
 * at most once a minute. The numbers table and separator are decoded at class load and shared by
 * all items.
 */
package game15;

public final class TimedItem {

	/**
	 * 0 keeps the duration untouched in expiresAt; any other value makes expiresAt a millisecond
	 * time relative to construction.
	 */
	private byte   durationType;
	long           expiresAt;
	/**
	 * Set only by updateExpired and never cleared.
	 */
	public boolean expired;
	private static int[]   numbers;
	private static String  timeSeparator;
	private static String  numberSource;

	public short           id;
	public short           type;
	public String          label;
	private static int     opaqueGuard;

	/**
	 * At time T, a duration of 90 gives expiresAt T+90000 ms; with durationType 0 the raw 90 is
	 * stored instead.
	 */
	public TimedItem(short id, short type, long duration, String label, byte durationType) {
		this.expiresAt = System.currentTimeMillis() + duration * 1000L;
		this.label = label;
		this.id = id;
		this.type = type;
		this.durationType = durationType;
		if (this.durationType == 0) {
			this.expiresAt = duration;
		}
	}

	public final void updateExpired() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		
		// Only items whose durationType equals numbers[1] can expire here.
		if (this.durationType == numbers[1]) {
			// The difference is compared with zero, so the item counts as expired from the exact
			// expiry millisecond on.
			if (System.currentTimeMillis() - this.expiresAt >= 0L) {
				this.expired = numbers[1] != 0;
			}
		}
	}

	private static void initNumbers() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		String digits = numberSource;
		numbers = new int[digits.length() / 4];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = digits.charAt(i * 4) << 24 | digits.charAt(i * 4 + 1) << 16 | digits.charAt(i * 4 + 2) << 8 | digits.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		timeSeparator = decodeString(new byte[] {});
		numberSource = decodeString(new byte[] {});
	}

	static {
		initStrings();
		initNumbers();
	}

	/**
	 * Type numbers[0] draws text only; any other type draws an icon from SpriteCache keyed by the
	 * item id.
	 */
	public final void draw(ScaledGraphics graphics, int x, int y) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}


		if (this.type == numbers[0]) {
			// Each text is drawn twice, first in the shadow font and then in the main font on top.
			if (this.durationType != numbers[1]) {
				BitmapFont.shadowFont.drawString(graphics, this.label, x + numbers[1], y + numbers[1],
				                                     numbers[1]);
				BitmapFont.mainFont.drawString(graphics, this.label, x, y, numbers[1]);
			} else {
				// Remaining seconds are truncated toward zero, and once they reach 0 nothing is
				// drawn.
				int remainingTime = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L);
				if (remainingTime > 0) {
					BitmapFont.shadowFont.drawString(graphics,
					                                     this.label + timeSeparator + formatTime(remainingTime),
					                                     x - numbers[2], y + numbers[1], numbers[1]);
					BitmapFont.mainFont.drawString(graphics,
					                                  this.label + timeSeparator + formatTime(remainingTime),
					                                  x - numbers[3], y, numbers[1]);
				}

			}
		} else {
			// A new entry is cached before its first load, so later frames skip the record-store
			// read and only the 60-second retry below applies.
			TimedImageEntry imageEntry = (TimedImageEntry) SpriteCache.cache.get(String.valueOf(this.id));
			if (imageEntry == null) {
				imageEntry = new TimedImageEntry();
				SpriteCache.cache.put(String.valueOf(this.id), imageEntry);
				imageEntry.image = ImageDecoder.decode(RMS.readBytes(String.valueOf(this.id)));
				if (imageEntry.image == null) {
					imageEntry.lastUsed = System.currentTimeMillis();
					PacketSender.getInstance().sendAmountInt(this.id);
				}
			} else if (imageEntry.image == null && System.currentTimeMillis() - imageEntry.lastUsed > 60000L) {
				imageEntry.lastUsed = System.currentTimeMillis();
				PacketSender.getInstance().sendAmountInt(this.id);
			}

			// Nothing is drawn until the icon's image exists.
			if (imageEntry != null && imageEntry.image != null) {
				int remainingTime, labelWidth;
				// Draws the icon left of the label, with the label's left edge pushed right by the
				// icon's scaled width.
				if (this.durationType == 0) {
					labelWidth = BitmapFont.shadowFont.textWidth(this.label + timeSeparator);
					graphics.drawImage(imageEntry.image,
					                   x - labelWidth - (imageEntry.image.getWidth() << numbers[1]),
					                   y + ScaledGraphics.getImageHeight(imageEntry.image) / numbers[3],
					                   numbers[4]);
					BitmapFont.shadowFont.drawString(graphics, this.label,
					                                     x - labelWidth - (imageEntry.image.getWidth() << numbers[1])
					                                             + numbers[1]
					                                             + ScaledGraphics.getImageWidth(imageEntry.image),
					                                     y + numbers[1]
					                                             + ScaledGraphics.getImageHeight(imageEntry.image)
					                                                     / numbers[3],
					                                     numbers[4]);
					BitmapFont.mainFont.drawString(graphics, this.label,
					                                  x - labelWidth - (imageEntry.image.getWidth() << numbers[1])
					                                          + ScaledGraphics.getImageWidth(imageEntry.image),
					                                  y + ScaledGraphics.getImageHeight(imageEntry.image)
					                                          / numbers[3],
					                                  numbers[4]);
				} else if (this.durationType == numbers[1]) {
					remainingTime = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L);
					labelWidth = BitmapFont.shadowFont.textWidth(formatTime(remainingTime) + ":");
					graphics.drawImage(imageEntry.image,
					                   x - labelWidth - (imageEntry.image.getWidth() << numbers[1]),
					                   y + ScaledGraphics.getImageHeight(imageEntry.image) / numbers[3],
					                   numbers[4]);
					BitmapFont.shadowFont.drawString(graphics,
					                                     timeSeparator + formatTime(remainingTime),
					                                     x - labelWidth - (imageEntry.image.getWidth() << numbers[1])
					                                             + numbers[1]
					                                             + ScaledGraphics.getImageWidth(imageEntry.image),
					                                     y + numbers[1]
					                                             + ScaledGraphics.getImageHeight(imageEntry.image)
					                                                     / numbers[3],
					                                     numbers[4]);
					BitmapFont.mainFont.drawString(graphics, timeSeparator + formatTime(remainingTime),
					                                  x - labelWidth - (imageEntry.image.getWidth() << numbers[1])
					                                          + ScaledGraphics.getImageWidth(imageEntry.image),
					                                  y + ScaledGraphics.getImageHeight(imageEntry.image)
					                                          / numbers[3],
					                                  numbers[4]);
				}

			}
		}
	}

	/**
	 * Splits the total by numbers[5] twice into seconds, minutes and hours and prints only the two
	 * largest units, without zero padding. Were numbers[5] 10, a total of 234 would give hours 2
	 * and minutes 3, printed "2:3". Zero or more seconds print alone, and a negative total gets a
	 * "0:" prefix.
	 */
	private static String formatTime(int totalSeconds) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		int seconds = totalSeconds % numbers[5];
		int minutes = totalSeconds / numbers[5] % numbers[5];
		int hours = totalSeconds / numbers[5] / numbers[5];
		if (hours > 0) {
			return hours + ":" + minutes;
		} else if (minutes > 0) {
			return minutes + ":" + seconds;
		} else {
			return seconds < 0 ? "0:".concat(String.valueOf(seconds)) : String.valueOf(seconds);
		}
	}

	/**
	 * Undoes the per-byte XOR and subtraction, then requires the 16-bit hash (h*31 + byte, kept to
	 * 16 bits) to equal the last two bytes; otherwise it returns an empty string.
	 */
	private static String decodeString(byte[] encodedArray) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		final byte[] decoded = new byte[encodedArray.length - 2];
		final byte[] key = {};

		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = (byte) (((encodedArray[i] & 0xFF) ^ (i * 13 & 0xff) ^ (key[0x0F & (i * 7 + 3)] & 0xff))
			                     - (key[i & 0x0F] & 0xff));
		}

		int calculatedCheckSum = 0;
		for (int i = 0; i < decoded.length; i++) {
			calculatedCheckSum = ((31 * calculatedCheckSum) + (0xff & decoded[i])) & 0XFfFF;
		}

		final int expectedCheckSum = (((encodedArray[encodedArray.length - 2] & 0xff) << 8)
		                              | ((encodedArray[encodedArray.length - 1] & 0Xff)));

		if (calculatedCheckSum != expectedCheckSum) {
			return "";
		}

		try {
			return new String(decoded, 0, decoded.length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
