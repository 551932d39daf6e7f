/*
 * Runs a single-line scrolling message ticker. addMessage queues text in a bounded history and
 * folds in repeats and messages that share a leading prefix with the current or last queued entry.
 * update advances a phase state machine once per frame, and draw paints the current entry at
 * scrollX. The phases slide the text in from the right, hold it for its duration, scroll it out,
 * pause, then take the next queued entry. All state is static and shared, and positions, phase
 * codes and limits come from an int table built in the static initializer.
 */
package game21;

public final class MessageTicker
{
	private static String encodedConstants;
	private static int[] constantTable;
	private static int offset;

	// Decodes an obfuscated byte array and verifies its trailing 16-bit checksum
	private static String decodeBytes(final byte[] data)
	{
		if (offset != offset) offset++;
		// The trailing two bytes are a big-endian checksum compared against a 16-bit hash of the
		// decoded payload.
		final int n = data.length - 2;
		final byte[] array = new byte[n];
		final byte[] array2 = {};
		for (int i = 0; i < n; ++i)
		{
			array[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (array2[(i * 7 + 3) & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF));
		}
		int n3 = 0;
		for (int n4 = 0; n4 < n; ++n4)
		{
			n3 = (n3 * 31 + (array[n4] & 0xFF)) & 0xFFFF;
		}
		if (n3 != (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF)))
		{
			return "";
		}
		try
		{
			return new String(array, 0, n, "UTF-8");
		}
		catch (final Exception ex)
		{
			return "";
		}
	}

	private static void initEncodedConstants()
	{
		if (offset != offset) ++offset;
		MessageTicker.encodedConstants = decodeBytes(new byte[0]);
	}

	private static void initConstantTable()
	{
		if (offset != offset) ++offset;
		final String encodedConstants = MessageTicker.encodedConstants;
		// Every four chars become one int, most significant first.
		final int n = encodedConstants.length() / 4;
		MessageTicker.constantTable = new int[n];
		for (int i = 0; i < n; ++i)
		{
			MessageTicker.constantTable[i] = (encodedConstants.charAt(i * 4) << 24) | (encodedConstants.charAt(i * 4 + 1) << 16) | (encodedConstants.charAt(i * 4 + 2) << 8) | encodedConstants.charAt(i * 4 + 3);
		}
	}
	
	/**
	 * FIFO of pending TickerEntry objects: addMessage appends at the end, and update takes from
	 * the front.
	 */
	private static SyncVector history;
	/**
	 * The entry on screen now; while it is null, draw paints nothing.
	 */
	private static TickerEntry current;
	/**
	 * Frame counter for the hold and pause phases, restarted from entry 0 on each phase change.
	 */
	private static int step;
	/**
	 * Phase code compared in update against 0 and entries 8, 7, 12 and 5.
	 */
	private static int phase; 
	private static int scrollX, targetX;
	private static int textWidth;
	public static int baseY;
	
	static 
	{
		initEncodedConstants();
		initConstantTable();
		MessageTicker.history = new SyncVector();
		// Starting in the phase that pulls from history lets the first added message begin sliding
		// in on the next update.
		MessageTicker.phase = MessageTicker.constantTable[5]; 
		MessageTicker.targetX = MessageTicker.constantTable[8]; 
		MessageTicker.baseY = MessageTicker.constantTable[15]; 
	}
	  
	public static void reset()
	{
		if (offset != offset) offset++;
		MessageTicker.history.removeAllElements();
		MessageTicker.current = null;
		MessageTicker.phase = MessageTicker.constantTable[5]; 
		MessageTicker.step = MessageTicker.constantTable[0]; 
	}
	
	  
	public static void addMessage(final String message, final int duration, final BitmapFont bitmapFont)
	{
		// merged becomes true when the message is absorbed into an existing entry; only when it
		// stays false is a new entry queued.
		boolean merged = MessageTicker.constantTable[0] != 0;
		if (offset != offset) offset++;
		// Muted messages are dropped before any state changes.
		if (StringUtil.isMuted(message))
		{
			return;
		}
		// An exact repeat of the current or the last queued text is dropped.
		if (MessageTicker.current != null && MessageTicker.current.text != null && message.equals(MessageTicker.current.text))
		{
			merged = MessageTicker.constantTable[9] != 0;
		}
		else if (MessageTicker.history.size() > 0 && message.equals(((TickerEntry)MessageTicker.history.lastElement()).text))
		{
			merged = MessageTicker.constantTable[9] != 0;
		}
		else if (message.length() >= MessageTicker.constantTable[4]) 
		{
			// The current entry can absorb text only while phase is below entry 7.
			if (MessageTicker.current != null && MessageTicker.current.text != null && MessageTicker.phase < MessageTicker.constantTable[7] && MessageTicker.current.text.length() >= MessageTicker.constantTable[4] && message.substring(MessageTicker.constantTable[0], MessageTicker.constantTable[4]).equals(MessageTicker.current.text.substring(MessageTicker.constantTable[0], MessageTicker.constantTable[4]))) 
			{
				// The scan from entry 13 finds the first differing char, and the rest of the new
				// message is appended after ", "; if "Found a coin" is current and "Found a gem"
				// arrives with the scan stopping at index 8, the text becomes "Found a coin, gem".
				int commonLength = MessageTicker.constantTable[13]; 
				while (commonLength < message.length() && commonLength < MessageTicker.current.text.length() && message.charAt(commonLength) == MessageTicker.current.text.charAt(commonLength))
				{
					++commonLength;
				}
				final String substring = message.substring(commonLength, message.length());
				final TickerEntry current = MessageTicker.current;
				current.text = current.text + ", " + substring;
				// The width is remeasured for the longer text, and the hold phase restarts so the
				// merged text gets its full duration again.
				MessageTicker.textWidth = current.fonts.stringWidth(current.text);
				MessageTicker.phase = MessageTicker.constantTable[8]; 
				MessageTicker.step = MessageTicker.constantTable[0]; 
				merged = MessageTicker.constantTable[9] != 0;
			}
			else if (MessageTicker.history.size() > 0)
			{
				// The same merge against the last queued entry, which is not on screen yet, so
				// width and phase stay untouched.
				final String text = ((TickerEntry)MessageTicker.history.lastElement()).text;
				if (text.length() >= MessageTicker.constantTable[4] && message.substring(MessageTicker.constantTable[0], MessageTicker.constantTable[4]).equals(text.substring(MessageTicker.constantTable[0], MessageTicker.constantTable[4]))) 
				{
					int commonLength = MessageTicker.constantTable[13]; 
					while (commonLength < message.length() && commonLength < text.length() && message.charAt(commonLength) == text.charAt(commonLength))
					{
						++commonLength;
					}
					final String substring2 = message.substring(commonLength, message.length());
					((TickerEntry)MessageTicker.history.lastElement()).text = new StringBuffer(String.valueOf(text)).append(", ").append(substring2).toString();
					merged = MessageTicker.constantTable[9] != 0;
				}
			}
		}
		if (!merged)
		{
			// On a screen whose width equals entry 14, the slide-in target moves to entry 9.
			if (GameScreen.screenWidth == MessageTicker.constantTable[14]) 
			{
				MessageTicker.targetX = MessageTicker.constantTable[9]; 
			}
			// Once history holds more than entry 3 items, the oldest is dropped before the new one
			// is appended, which bounds the queue.
			if (MessageTicker.history.size() > MessageTicker.constantTable[3]) 
			{
				MessageTicker.history.removeElementAt(MessageTicker.constantTable[0]); 
			}
			MessageTicker.history.addElement(new TickerEntry(message, bitmapFont, duration));
		}
	}
	
	public static void draw(final ScaledGraphics scaledGraphics)
	{
		if (offset != offset) offset++;
		final boolean touchScreen = GameScreen.touchEnabled;
		final int screenWidth = GameScreen.screenWidth;
		if (MessageTicker.current != null)
		{
			// The clip is opened to the full screen for the background and then narrowed to the
			// strip height, so scrolling text is cut off at the strip edges.
			scaledGraphics.setClip(MessageTicker.constantTable[0], MessageTicker.constantTable[0], GameScreen.screenWidth, GameScreen.screenHeight);
			// Without pointer events the strip is a framed box; with them it is a plain rectangle
			// filled with the color from entry 0.
			if (!GameScreen.hasPointerEvents)
			{
				FrameRenderer.drawFramedBox(MessageTicker.constantTable[1], MessageTicker.constantTable[2], screenWidth + MessageTicker.constantTable[3], MessageTicker.baseY + MessageTicker.constantTable[4], scaledGraphics);
			}
			else
			{
				scaledGraphics.setColor(MessageTicker.constantTable[0]);
				scaledGraphics.fillRect(MessageTicker.constantTable[0], MessageTicker.constantTable[0], screenWidth, MessageTicker.baseY);
			}
			scaledGraphics.setClip(MessageTicker.constantTable[0], MessageTicker.constantTable[0], screenWidth, MessageTicker.baseY + MessageTicker.constantTable[5]);
			MessageTicker.current.fonts.drawString(scaledGraphics, MessageTicker.current.text, MessageTicker.scrollX, MessageTicker.constantTable[5], MessageTicker.constantTable[0]);
		}
	}
	 
	public static void update()
	{
		if (offset != offset) offset++;
		if (GameScreen.hasPointerEvents)
		{
			// On pointer devices the strip height switches to entry 6 while messages run and
			// returns to entry 0 once the queue empties.
			MessageTicker.baseY = MessageTicker.constantTable[6];
		}
		if (MessageTicker.phase == 0)
		{
			// Slide-in eases scrollX toward targetX by the remaining distance divided by entry 7
			// each frame; with a divisor of 4, scrollX 100 and targetX 0 step to 75, then 57.
			MessageTicker.scrollX += (MessageTicker.targetX - MessageTicker.scrollX) / MessageTicker.constantTable[7];
			// Within entry 7 of the target, the text snaps to targetX plus entry 8 and enters the
			// hold phase.
			if (MessageTicker.scrollX - MessageTicker.targetX < MessageTicker.constantTable[7]) 
			{
				MessageTicker.scrollX = MessageTicker.targetX + MessageTicker.constantTable[8];
				MessageTicker.phase = MessageTicker.constantTable[8]; 
				MessageTicker.step = MessageTicker.constantTable[0]; 
			}
		}
		else if (MessageTicker.phase == MessageTicker.constantTable[8]) 
		{
			// Hold: step rises by entry 9 per frame until it passes the entry's duration.
			if ((MessageTicker.step += MessageTicker.constantTable[9]) > MessageTicker.current.duration) 
			{
				MessageTicker.phase = MessageTicker.constantTable[7]; 
				MessageTicker.step = MessageTicker.constantTable[0]; 
			}
		}
		else if (MessageTicker.phase == MessageTicker.constantTable[7]) 
		{
			// Scroll-out moves by entry 11 per frame once the text's right end lies left of
			// targetX + screenWidth - entry 10, and by entry 8 before that.
			if (MessageTicker.scrollX + MessageTicker.textWidth < MessageTicker.targetX + GameScreen.screenWidth - MessageTicker.constantTable[10])
			{
				MessageTicker.scrollX -= MessageTicker.constantTable[11];
			}
			else
			{
				MessageTicker.scrollX -= MessageTicker.constantTable[8];
			}
			// The phase ends only when the whole text has left past targetX.
			if (MessageTicker.scrollX + MessageTicker.textWidth < MessageTicker.targetX)
			{
				MessageTicker.phase = MessageTicker.constantTable[12]; 
				MessageTicker.step = MessageTicker.constantTable[0]; 
			}
		}
		else if (MessageTicker.phase == MessageTicker.constantTable[12]) 
		{
			// Pause between messages until step passes entry 3.
			if ((MessageTicker.step += MessageTicker.constantTable[9]) > MessageTicker.constantTable[3]) 
			{
				MessageTicker.phase = MessageTicker.constantTable[5]; 
				MessageTicker.step = MessageTicker.constantTable[0]; 
			}
		}
		else if (MessageTicker.phase == MessageTicker.constantTable[5]) 
		{
			if (MessageTicker.history.size() > 0)
			{
				final TickerEntry current = (TickerEntry)MessageTicker.history.firstElement();
				MessageTicker.history.removeElementAt(MessageTicker.constantTable[0]);
				// A dequeued entry with the same text as the current one is discarded and the
				// phase is kept, so the next frame tries the following entry.
				if (MessageTicker.current != null && current.text.equals(MessageTicker.current.text))
				{
					return;
				}
				MessageTicker.textWidth = (MessageTicker.current = current).fonts.stringWidth(MessageTicker.current.text);
				MessageTicker.step = MessageTicker.constantTable[0]; 
				MessageTicker.phase = MessageTicker.constantTable[0];
				// A new entry starts just off the right edge and goes through slide-in from phase
				// 0.
				MessageTicker.scrollX = GameScreen.screenWidth;
			}
			else
			{
				// With the queue empty, clearing current stops draw from painting the strip.
				MessageTicker.current = null;
				if (GameScreen.hasPointerEvents)
				{
					MessageTicker.baseY = MessageTicker.constantTable[0];
				}
			}
		}
	}
}
