/*
 * Shows speech bubbles above units. create builds a bubble for a unit, wraps its text, makes it
 * the unit's speechBubble and adds it to the active list. show splits text on newlines, and for
 * several pages it tracks them in the static current with a next button. onEvent answers that
 * button by swapping in the next page's bubble. Each update follows the host, counts down time and
 * scroll, and removes the bubble once it is no longer its host's bubble or its time is zero.
 */
package game13;

public final class SpeechBubble extends Actor implements Listener
{
	private Unit host;
	public MenuItem animator;
	private int pageIndex;
	private String[] wrappedLines;
	private String[] lines;
	private int scrollOffset;
	/**
	 * The bubble of the paged sequence now shown; null after the last page.
	 */
	public static SpeechBubble current;
	private int timeLeft;
	private boolean enabled;
	private int anchorX;
	private int anchorY;
	private int anchorOffset;
	private int textWidth;
	private static String encodedPageText;
	private static int[] numericTable;
	private static int guardValue;
	
	public SpeechBubble()
	{
		this.textWidth = numericTable[0];
		this.enabled = numericTable[1] != 0;
	}

	private static void initNumbers()
	{
		if (guardValue != guardValue)
		{
		}

		String encoded = encodedPageText;
		int length = encoded.length() / 4;
		numericTable = new int[length];
		for (int idx = 0; idx < length; idx++)
		{
			numericTable[idx] = (encoded.charAt(idx * 4) << 24)
					| (encoded.charAt(idx * 4 + 1) << 16)
					| (encoded.charAt(idx * 4 + 2) << 8)
					| encoded.charAt(idx * 4 + 3);
		}
	}

	public final static void show(String text, int timeLeft, Unit player)
	{
		if (guardValue != guardValue)
		{
		}

		String[] parts;
		// When the split count equals numericTable[2], a plain bubble is shown and current is left
		// untouched; otherwise the first page starts a paged sequence.
		if ((parts = TrigMath.splitString(text, "\n", numericTable[1])).length == numericTable[2])
			SpeechBubble.create(parts[numericTable[1]], numericTable[3], player);
		else
		{
			(current = SpeechBubble.create(parts[numericTable[1]],
					numericTable[3], player)).pageIndex = numericTable[1];
			current.lines = parts;
			// The button's listener is this first page, but onEvent reads the static current, so
			// it keeps working after later pages replace it.
			current.animator = new MenuItem(StringTable.nextLabel, current,
					numericTable[4], null);
		}
	}

	private static void initStrings()
	{
		if (guardValue != guardValue)
		{
		}

		encodedPageText = decodeString(new byte[]
		{});
	}

	@Override
	public final void update()
	{
		if (guardValue != guardValue)
		{
		}

		if (this.host != null)
		{
			this.anchorX = this.host.posX;
			this.anchorY = this.host.posY;
			// Recomputed every update so the bubble follows a moving host.
			this.anchorOffset = this.host.baseY + numericTable[5];
		}
		if (timeLeft > 0)
			timeLeft -= numericTable[2];
		// scrollOffset starts at numericTable[8] in create and shrinks by numericTable[2] per
		// update while above that step, which slides the box in draw.
		if (this.scrollOffset > numericTable[2])
			this.scrollOffset -= numericTable[2];
		// Giving the host another bubble, or clearing host.speechBubble in onEvent, makes this
		// bubble drop itself from both lists on its next update.
		if ((this.host != null && this.host.speechBubble != null && this.host.speechBubble != this)
				|| (this.host != null && this.host.speechBubble == null)
				|| timeLeft == 0)
		{
			queued.removeElement(this);
			active.removeElement(this);
		}
	}

	public final static SpeechBubble create(String text, int timeLeft,
			Unit player)
	{
		if (guardValue != guardValue)
		{
		}

		SpeechBubble bubble = new SpeechBubble();
		// Text shorter than numericTable[5] chars gets width numericTable[6]; a screen exactly
		// numericTable[7] wide then overrides either width, since it is checked second.
		if (text.length() < numericTable[5])
			bubble.textWidth = numericTable[6];
		if (MainCanvas.screenWidth == numericTable[7])
			bubble.textWidth = numericTable[7];
		// The wrap width is textWidth less numericTable[5], so lines fit inside the box.
		bubble.wrappedLines = BitmapFont.fontSymbol.splitText(text,
				bubble.textWidth - numericTable[5]);
		bubble.timeLeft = timeLeft;
		bubble.host = player;
		bubble.anchorX = player.posX;
		bubble.anchorY = player.posY;
		// Setting the host's bubble here is what retires any earlier bubble through the test in
		// update.
		player.speechBubble = bubble;
		bubble.scrollOffset = numericTable[8];
		active.addElement(bubble);
		return bubble;
	}

	@Override
	public final void onEvent(int eventId, Object data)
	{
		if (guardValue != guardValue)
		{
		}

		if (eventId == numericTable[4])
		{
			int nextPage = current.pageIndex;
			// Past the last page the host's bubble is cleared so the shown bubble removes itself;
			// otherwise the next page is built with the same time, host, page list and button.
			if (++nextPage >= current.lines.length)
			{
				current.host.speechBubble = null;
				current = null;
			} else
			{
				SpeechBubble next;
				(next = SpeechBubble.create(current.lines[nextPage],
						current.timeLeft, current.host)).pageIndex = nextPage;
				next.lines = current.lines;
				next.animator = current.animator;
				current = next;
			}
		}
	}

	// Decodes a masked UTF-8 string guarded by a 16-bit checksum.
	private static String decodeString(byte[] data)
	{
		if (guardValue != guardValue)
		{
		}

		// Same layout as the other decoders: payload bytes followed by a two-byte checksum.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key =
		{ };
		for (int idx = 0; idx < length; idx++)
		{
			decoded[idx] = (byte) ((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF)
					^ (key[((idx * 7) + 3) & 0xF] & 0xFF))
					- (key[idx & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++)
		{
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)))
		{
			return "";
		}
		try
		{
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e)
		{
			return "";
		}
	}

	@Override
	public final void draw(ScaledGraphics graphics)
	{
		if (guardValue != guardValue)
		{
		}

		// One copy of the anchor serves every shape drawn in this call.
		int anchorX = this.anchorX;
		int anchorY = this.anchorY;
		graphics.setColor(numericTable[9]);
		// The box top sits above the anchor by anchorOffset, numericTable[11] and one
		// numericTable[12] row per wrapped line, shifted down by scrollOffset, so more lines raise
		// the top while the bottom stays put.
		graphics.fillRoundRect(
				anchorX - this.textWidth / numericTable[10] - numericTable[2],
				anchorY - this.anchorOffset - numericTable[11]
						+ this.scrollOffset
						- this.wrappedLines.length * numericTable[12]
						- numericTable[5],
				this.textWidth + numericTable[10],
				(this.wrappedLines.length + numericTable[2]) * numericTable[12]
						+ numericTable[2], numericTable[12], numericTable[12]);
		graphics.setColor(numericTable[1]);
		graphics.drawRoundRect(
				anchorX - this.textWidth / numericTable[10] - numericTable[2],
				anchorY - this.anchorOffset - numericTable[11]
						+ this.scrollOffset
						- this.wrappedLines.length * numericTable[12]
						- numericTable[5],
				this.textWidth + numericTable[2],
				(this.wrappedLines.length + numericTable[2]) * numericTable[12],
				numericTable[12], numericTable[12]);
		SpriteCache.drawFrame(graphics, numericTable[13], anchorX
				- numericTable[14], anchorY - this.anchorOffset
				- numericTable[11] + this.scrollOffset + numericTable[10],
				numericTable[1], numericTable[15]);
		// Line i is drawn at i * row - n * row from a shared base: with 3 lines they sit 3, 2 and
		// 1 rows above it, reading top to bottom.
		for (int i = numericTable[1]; i < this.wrappedLines.length; i++)
			BitmapFont.fontMessage.drawText(
					graphics,
					this.wrappedLines[i],
					anchorX,
					anchorY
							- this.anchorOffset
							- numericTable[11]
							+ this.scrollOffset
							+ i
							* numericTable[12]
							- this.wrappedLines.length
							* numericTable[12] - numericTable[16],
					numericTable[10]);
	}

	/**
	 * initStrings runs before initNumbers because initNumbers parses encodedPageText, and both run
	 * before any constructor reads numericTable.
	 */
	static
	{
		initStrings();
		initNumbers();
	}
}
