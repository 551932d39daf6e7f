/*
 * Rounded speech bubbles drawn above a Creature, with optional paging through newline-separated
 * text. createBubble wraps text with the mono font, points the owner's speechBubble at the new
 * bubble and adds it to Updatable.activeTasks. update tracks the owner's position, counts lifetime
 * and delay down, and removes the bubble from both task lists once lifetime is exactly zero or the
 * owner's bubble is null or another one. For paged text, show stores the bubble in current with a
 * MenuItem; its event makes onEvent build the next page's bubble, which shares pages and panel,
 * until the page index passes the end. render draws the box, outline, a cached image and the
 * lines, shifted by delay.
 */
package game8;

public final class SpeechBubble extends Updatable implements ValueListener
{

	public MenuItem panel;

	/**
	 * createBubble reads this creature's position at once, so it must be non-null there.
	 */
	private Creature owner;
	private int anchorX;
	private int anchorY;
	/**
	 * Only positive values count down, and removal needs exactly zero. A bubble created with a
	 * negative lifetime stays until its owner drops or replaces it.
	 */
	private int lifetime;
	private int offsetY;
	private int pageIndex;
	private String[] lines;
	private String[] pages;
	private int width;
	private boolean dismissable;
	/**
	 * Added to every drawn y. update lowers it in steps until it is no more than constants[2], so
	 * the bubble's height changes over its first updates and then settles.
	 */
	private int delay;
	private static int[] constants;
	private static String encodedData;
	/**
	 * Set only for paged text; onEvent works through this field, so paging follows the latest
	 * page's bubble.
	 */
	public static SpeechBubble current;
	private static int opaqueZero = 0;

	static
	{
		initEncodedData();
		initConstants();
	}

	public SpeechBubble()
	{
		width = constants[0];
		dismissable = (constants[1] != 0);
	}

	// Packs every four chars of the decoded string into one int.
	private static void initConstants()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		String table = encodedData;

		constants = new int[(table.length() / 4)];
		for(int i = 0; i < constants.length; i++)
		{
			constants[i] = (((table.charAt((i * 4)) << 24) | (table.charAt(((i * 4) + 1)) << 16)) | (table.charAt(((i * 4) + 2)) << 8)) | table.charAt(((i * 4) + 3));
		}
	}

	// Splits the text into pages; with several pages a button steps through them.
	public static void show(String text, int lifetime, Creature owner)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		String[] pages = Trig.splitString(text, "\n", constants[1]);
		if(pages.length == constants[2])
		{
			createBubble(pages[constants[1]], constants[3], owner);
		}else
		{
			// Earlier bubbles are not removed here. createBubble replaces owner.speechBubble, so
			// an older bubble sees a different bubble on its next update and removes itself.
			current = createBubble(pages[constants[1]], constants[3], owner);
			current.pageIndex = constants[1];
			current.pages = pages;
			current.panel = new MenuItem(StringTable.nextLabel, current, constants[4], null);
		}
	}

	private static void initEncodedData()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		encodedData = decodeString(new byte[0]);
	}

	@Override
	public final void update()
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		if(owner != null)
		{
			anchorX = owner.posX;
			anchorY = owner.posY;
			offsetY = (owner.barOffset + constants[5]);
		}
		if(lifetime > 0)
		{
			lifetime -= constants[2];
		}
		if(delay > constants[2])
		{
			delay -= constants[2];
		}
		// Drop the bubble once it expired or its owner shows another one.
		if(((((owner != null) && (owner.speechBubble != null)) && (owner.speechBubble != this)) || (((owner != null) && (owner.speechBubble == null)) || (lifetime == 0))))
		{
			Updatable.pendingTasks.removeElement(this);
			Updatable.activeTasks.removeElement(this);
		}
	}

	public static SpeechBubble createBubble(String text, int lifetime, Creature owner)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		SpeechBubble bubble = new SpeechBubble();
		// Short text narrows the bubble, but a view width equal to constants[7] then overrides
		// either width.
		if(text.length() < constants[5])
		{
			bubble.width = constants[6];
		}
		if(GameView.viewWidth == constants[7])
		{
			bubble.width = constants[7];
		}
		// Lines are split to the bubble width minus a margin.
		bubble.lines = BitmapFont.fontMono.splitText(text, (bubble.width - constants[5]));
		bubble.lifetime = lifetime;
		bubble.owner = owner;
		bubble.anchorX = owner.posX;
		bubble.anchorY = owner.posY;
		// Older bubbles of the same owner detect their replacement through this field in update.
		owner.speechBubble = bubble;
		bubble.delay = constants[8];
		Updatable.activeTasks.addElement(bubble);
		return bubble;
	}

	@Override
	public final void onEvent(int eventId, Object data)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		if(eventId == constants[4])
		{
			// For example, with three pages and pageIndex 2, nextIndex is 3, so the owner's bubble
			// and current are cleared, and the shown bubble's next update removes it.
			int nextIndex = (current.pageIndex + 1);
			if(nextIndex >= current.pages.length)
			{
				current.owner.speechBubble = null;
				current = null;
				return;
			}
			// The next page gets the current lifetime value, which update may already have
			// reduced.
			SpeechBubble nextBubble = createBubble(current.pages[nextIndex], current.lifetime, current.owner);

			nextBubble.pageIndex = nextIndex;
			nextBubble.pages = current.pages;
			nextBubble.panel = current.panel;
			current = nextBubble;
		}
	}

	// Decodes a byte array whose last two bytes hold a checksum of the result.
	private static String decodeString(byte[] encoded)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		int dataLen = (encoded.length - 2);
		byte[] out = new byte[dataLen];

		byte[] key = new byte[]{};
		for(int i = 0; i < dataLen; i++)
		{
			int b = ((int)encoded[i] & 255);

			b ^= ((i * 13) & 255);

			b ^= ((int)key[((i * 7) + 3) & 15] & 255);

			b -= ((int)key[(i & 15)] & 255);
			out[i] = (byte)(b & 255);
		}

		int chk = 0;
		for(int i = 0; i < dataLen; i++)
		{
			chk = (((chk * 31) + ((int)out[i] & 255)) & 65535);
		}
		int expected = ((((int)encoded[dataLen] & 255) << 8) | ((int)encoded[(dataLen + 1)] & 255));
		if(chk != expected)
		{
			return "";
		}
		try
		{
			return new String(out, 0, dataLen, "UTF-8");
		}catch(Exception ex)
		{
			return "";
		}
	}

	@Override
	public final void render(ScaledGraphics g)
	{
		int opaqueCheck = opaqueZero;
		if(opaqueZero != opaqueCheck)
		{
			opaqueZero = opaqueCheck;
		}

		int cx = anchorX;
		int cy = anchorY;

		g.setColor(constants[9]);
		// The box top moves up one line height per text line, so extra lines grow upward from the
		// anchor while the bottom stays near it.
		g.fillRoundRect(((cx - (width / constants[10])) - constants[2]), (((cy - offsetY) - constants[11]) + delay - (lines.length * constants[12]) - constants[5]), (width + constants[10]), (((lines.length + constants[2]) * constants[12]) + constants[2]), constants[12], constants[12]);

		g.setColor(constants[1]);
		g.drawRoundRect(((cx - (width / constants[10])) - constants[2]), (((cy - offsetY) - constants[11]) + delay - (lines.length * constants[12]) - constants[5]), (width + constants[2]), ((lines.length + constants[2]) * constants[12]), constants[12], constants[12]);

		ImageCache2.drawCached(g, constants[13], (cx - constants[14]), ((((cy - offsetY) - constants[11]) + delay) + constants[10]), constants[1], constants[15]);
		for(int i = constants[1]; i < lines.length; i++)
		{
			// Each line is drawn one line height below the previous, starting from the same raised
			// top as the box.
			BitmapFont.fontDigits.drawText(g, lines[i], cx, ((((cy - offsetY) - constants[11]) + delay) + (i * constants[12]) - (lines.length * constants[12]) - constants[16]), constants[10]);
		}

	}
}
