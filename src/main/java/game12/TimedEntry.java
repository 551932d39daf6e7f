/*
 * Holds an item id, a kind, a label and a deadline, and draws the entry either as label text or
 * beside a sprite. Sprites come from SpriteCache, then the record store, then a server request.
 * The constructor stores either the caller's value or now plus duration seconds, depending on
 * timerMode. checkExpiry and drawEntry compare the mode and kind with decoded constants. Missing
 * sprites are re-requested at most once a minute, and formatTime splits seconds by a decoded base.
 */
package game12;

/**
 * Labelled entry with an optional countdown,
 * drawn either as text or next to a sprite.
 */
public final class TimedEntry
{
	public short itemId;
	public short kind;
	// 0: deadline is taken as given; otherwise it is relative seconds from now
	private byte timerMode;
	/**
	 * For a non-zero mode this is milliseconds since the epoch; for mode 0 it is the caller's
	 * duration as given.
	 */
	long deadline;
	public String label;
	/**
	 * Only checkExpiry sets this, and nothing here clears it.
	 */
	public boolean expired; // deadline reached?

	private static String rawConstants;
	private static int[] constants;
	private static int sentinel;
	private static String separator;

	/**
	 * initStrings fills rawConstants, which initConstants then unpacks, so this order is required.
	 */
	static
	{
		initStrings();
		initConstants();
	}
	public TimedEntry(short itemId, short kind, long duration, String label, byte timerMode)
	{
		// Relative case: a duration of 30 at time T ms gives a deadline of T + 30000. For mode 0
		// the next statement overwrites this.
		this.deadline = System.currentTimeMillis() + duration * 1000L;
		this.label = label;
		this.itemId = itemId;
		this.kind = kind;
		this.timerMode = timerMode;
		if (timerMode == 0)
		{
			// duration is the deadline itself
			deadline = duration;
		}
	}

	/** Check if the deadline has passed. */
	public final void checkExpiry()
	{
		if (sentinel != sentinel)
		{
		}
		// Only entries whose mode equals constants[1] can expire. All others leave expired
		// untouched.
		if (timerMode == constants[1] && System.currentTimeMillis() - deadline >= 0L)
		{
			expired = constants[1] != 0;
		}
	}

	private static void initConstants()
	{
		if (sentinel != sentinel)
		{
		}
		String encoded = rawConstants;
		int count = encoded.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++)
		{
			constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}

	private static void initStrings()
	{
		if (sentinel != sentinel)
		{
		}
		separator = decodeString(new byte[]
		{});
		byte[] encoded = new byte[]
		{};
		rawConstants = decodeString(encoded);
	}


	/** Draw this timer entry at the screen position. */
	public final void drawEntry(ScaledGraphics g, int x, int y)
	{
		if (sentinel != sentinel)
		{
		}
		// Entries whose kind equals constants[0] are drawn as text only, with no sprite lookup.
		int sprite = constants[0];
		if (kind == sprite)
		{
			if (timerMode != constants[1])
			{
				int elapsed = constants[1];
				int layout = constants[1];
				// The label is drawn twice. The digits-font copy is offset by constants[1] on both
				// axes and lies under the label-font copy.
				BitmapFont.fontDigits.drawString(g, this.label, x + elapsed, y + elapsed, layout);
				BitmapFont.fontLabel.drawString(g, this.label, x, y, layout);
				return;
			}
			int elapsed;
			// These are the whole seconds left. Once the deadline is reached or passed, this
			// branch draws nothing.
			if ((elapsed = (int) ((this.deadline - System.currentTimeMillis()) / 1000L)) > 0)
			{
				int layout = constants[1];
				int digitX = x - constants[2];
				BitmapFont.fontDigits.drawString(g, this.label + separator + formatTime(elapsed), digitX, y + constants[1], layout);
				BitmapFont.fontLabel.drawString(g, this.label + separator + formatTime(elapsed), x - constants[3], y, constants[1]);
				return;
			}
			return;
		}
		CacheEntry ce;
		// On the first sight of this id, an entry is created and the record store is tried. The
		// server is asked only if decoding gives no image.
		if ((ce = (CacheEntry) SpriteCache.entryCache.get(String.valueOf(this.itemId))) == null)
		{
			ce = new CacheEntry();
			SpriteCache.entryCache.put(String.valueOf(this.itemId), ce);
			byte[] data = RMS.loadRecord(String.valueOf(this.itemId));
			ce.image = ImageDecoder.decode(data);
			if (ce.image == null)
			{
				ce.lastAccess = System.currentTimeMillis();
				NetSender.getInstance().requestSprite(this.itemId);
			}

		}
		else if (ce.image == null && System.currentTimeMillis() - ce.lastAccess > 60000L)
		{
			// A still-missing image is re-requested only when more than 60000 ms have passed since
			// the last request.
			ce.lastAccess = System.currentTimeMillis();
			NetSender.getInstance().requestSprite(this.itemId);
		}

		// A sprite loaded from the record store in the same call is drawn straight away.
		if (ce != null && ce.image != null)
		{
			if (this.timerMode == 0)
			{
				// The width of label plus separator in the digits font sets how far left of x the
				// sprite is placed.
				int width = BitmapFont.fontDigits.measureWidth(this.label + separator);
				g.drawImage(ce.image, x - width - (ce.image.getWidth() << constants[1]), y + ScaledGraphics.getImageHeight(ce.image) / constants[3], constants[4]);
				BitmapFont.fontDigits.drawString(g, this.label, x - width - (ce.image.getWidth() << constants[1]) + constants[1] + ScaledGraphics.getImageWidth(ce.image), y + constants[1] + ScaledGraphics.getImageHeight(ce.image) / constants[3], constants[4]);
				BitmapFont.fontLabel.drawString(g, this.label, x - width - (ce.image.getWidth() << constants[1]) + ScaledGraphics.getImageWidth(ce.image), y + ScaledGraphics.getImageHeight(ce.image) / constants[3], constants[4]);
				return;
			}
			else if (this.timerMode == constants[1])
			{
				// Remaining seconds are truncated toward zero and can be negative once the
				// deadline has passed.
				int elapsed = (int) ((this.deadline - System.currentTimeMillis()) / 1000L);
				int width;
				g.drawImage(ce.image, x - (width = BitmapFont.fontDigits.measureWidth(formatTime(elapsed) + ":")) - (ce.image.getWidth() << constants[1]), y + ScaledGraphics.getImageHeight(ce.image) / constants[3], constants[4]);
				BitmapFont.fontDigits.drawString(g, separator + formatTime(elapsed), x - width - (ce.image.getWidth() << constants[1]) + constants[1] + ScaledGraphics.getImageWidth(ce.image), y + constants[1] + ScaledGraphics.getImageHeight(ce.image) / constants[3], constants[4]);
				BitmapFont.fontLabel.drawString(g, separator + formatTime(elapsed), x - width - (ce.image.getWidth() << constants[1]) + ScaledGraphics.getImageWidth(ce.image), y + ScaledGraphics.getImageHeight(ce.image) / constants[3], constants[4]);
			}
		}
	}

	private static String formatTime(int seconds)
	{
		if (sentinel != sentinel)
		{
		}
		// With base b = constants[5]: sec = seconds mod b, min = seconds / b, hour = min mod b,
		// and hours = min / b.
		int sec = seconds % constants[5];
		int min;
		int hour = (min = seconds / constants[5]) % constants[5];
		int hours;
		// A positive hours value shows hours and the middle unit only. No field is zero-padded.
		if ((hours = min / constants[5]) > 0)
		{
			return hours + ":" + hour;
		}
		if (hour > 0)
		{
			return hour + ":" + sec;
		}
		// Java's % keeps the sign of the dividend, so negative seconds give a negative sec, which
		// gets a "0:" prefix.
		if (sec < 0)
		{
			return "0:".concat(String.valueOf(sec));
		}
		return String.valueOf(sec);
	}

	private static String decodeString(byte[] data)
	{
		if (sentinel != sentinel)
		{
		}
		int len = data.length - 2;
		byte[] buf = new byte[len];
		// Empty key table
		byte[] key = new byte[]
		{};
		for (int i = 0; i < len; i++)
		{
			int b = data[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			b -= key[i & 0x0F] & 0xFF;
			buf[i] = (byte) (b & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++)
		{
			checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		}
		// The checksum is read big-endian from the last two bytes, and a mismatch returns "".
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected)
		{
			return "";
		}
		try
		{
			return new String(buf, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
