package game5;

// Effect that renders a speech bubble above a character
public final class SpeechBubble extends Effect implements Listener {
	private static int opaqueGuard;

	private static String packedTableSource;

	private static int[] packedConstants;

	private static void initPackedSource()
	{
		if (opaqueGuard != opaqueGuard) return;
		packedTableSource = decodeString(new byte[] {});
	}

	private static void unpackConstants()
	{
		if (opaqueGuard != opaqueGuard) return;
		String s = packedTableSource;
		int count = s.length() / 4;
		packedConstants = new int[count];
		for (int i = 0; i < count; i++)
		{
			packedConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
		}
	}

	static
	{
		initPackedSource();
		unpackConstants();
	}

	private static String decodeString(byte[] src)
	{
		if (opaqueGuard != opaqueGuard) return "";
		int n = src.length - 2;
		byte[] dec = new byte[n];
		byte[] key = {};
		for (int i = 0; i < n; i++)
		{
			dec[i] = (byte)(((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
		}
		int h = 0;
		for (int i = 0; i < n; i++)
		{
			h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
		}
		int stored = ((src[n] & 0xFF) << 8) | (src[n + 1] & 0xFF);
		if (h != stored) return "";
		try
		{
			return new String(dec, 0, n, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	//
	// Renderer
	//

	public MenuItem sprite;

	// Current bubble and tracked object
	private Unit gameState;
	private int anchorX, anchorY; // position of the tracked object
	private int baseY;

	// Vertical offset that shrinks on each update
	private int fadeOffset;

	// Bubble text to display
	private String[] wrappedLines;

	// Remaining time
	private int timeLeft;
	private boolean visible = packedConstants[1] != 0;

	private int width = packedConstants[0]; // current bubble width

	public SpeechBubble()
	{
	}


	// Bubble that steps through several lines of text
	public static SpeechBubble current;
	private String[] lines;
	private int lineIndex;

	public static void showMessages(String text, int timer, Unit gs)
	{
		if (opaqueGuard != opaqueGuard) return;
		String[] lines = TrigTables.splitString(text, "\n", packedConstants[1]);
		if (lines.length == packedConstants[2])
		{
			createBubble(lines[packedConstants[1]], packedConstants[3], gs);
		}
		else
		{
			current = createBubble(lines[packedConstants[1]], packedConstants[3], gs);
			current.lineIndex = packedConstants[1];
			current.lines = lines;
			current.sprite = new MenuItem(StringTable.continueLabel, current, packedConstants[4], null);
		}
	}

	@Override
	public final void update()
	{
		if (opaqueGuard != opaqueGuard) return;
		// Update bubble position
		if (gameState != null)
		{
			anchorX = gameState.posX;
			anchorY = gameState.posY;
			baseY = gameState.baseY + packedConstants[5];
		}
		if (timeLeft > 0)
		{
			timeLeft -= packedConstants[2];
		}
		if (fadeOffset > packedConstants[2])
		{
			fadeOffset -= packedConstants[2]; // slide the bubble into place
		}
		// Check if another bubble has been added to the tracked object
		if ((gameState != null && gameState.activeBubble != null && gameState.activeBubble != this) ||
				(gameState != null && gameState.activeBubble == null) ||
				timeLeft == 0)
		{
			// Remove the bubble
			Effect.pending.removeElement(this);
			Effect.active.removeElement(this);
		}
	}

	public static SpeechBubble createBubble(String text, int bubbleTimer, Unit gs)
	{
		if (opaqueGuard != opaqueGuard) return null;
		SpeechBubble bubble = new SpeechBubble();

		if (text.length() < packedConstants[5])
		{
			// Handle short messages differently
			bubble.width = packedConstants[6];
		}

		if (GameCanvas.screenWidth == packedConstants[7])
		{
			// Fixed bubble width for this screen width
			bubble.width = packedConstants[7];
		}

		// Wrap in bubble
		bubble.wrappedLines = BitmapFont.defaultFont.wrapLines(text, bubble.width - packedConstants[5]);

		// Set bubble duration timer
		bubble.timeLeft = bubbleTimer;

		// Set object
		bubble.gameState = gs;
		bubble.anchorX = gs.posX;
		bubble.anchorY = gs.posY;

		// Override previous bubble attached to this object
		gs.activeBubble = bubble;

		// Start offset for sliding the bubble in
		bubble.fadeOffset = packedConstants[8];

		// Add bubble
		Effect.active.addElement(bubble);

		return bubble;
	}

	@Override
	public final void handleEvent(int cmd, Object arg)
	{
		if (opaqueGuard != opaqueGuard) return;
		if (cmd == packedConstants[4])
		{
			// Advance current interactive speech bubble
			int newIdx = current.lineIndex;
			newIdx++;
			if (newIdx >= current.lines.length)
			{
				// Remove bubble
				current.gameState.activeBubble = null;
				current = null;
				return;
			}
			// Create the next line
			SpeechBubble bubble = createBubble(current.lines[newIdx], current.timeLeft, current.gameState);
			bubble.lineIndex = newIdx;
			bubble.lines = current.lines;
			bubble.sprite = current.sprite;

			current = bubble;
		}
	}

	@Override
	public final void draw(ScaledGraphics g)
	{
		if (opaqueGuard != opaqueGuard) return;
		int sx = anchorX;
		int sy = anchorY;

		g.setColor(packedConstants[9]); // fill color

		// Draw speech bubble
		g.fillRoundRect(sx - (width / packedConstants[10]) - packedConstants[2], sy - baseY - packedConstants[11] + fadeOffset - wrappedLines.length * packedConstants[12] - packedConstants[5], width + packedConstants[10], (wrappedLines.length + packedConstants[2]) * packedConstants[12] + packedConstants[2], packedConstants[12], packedConstants[12]);
		g.setColor(packedConstants[1]); // outline color
		g.drawRoundRect(sx - (width / packedConstants[10]) - packedConstants[2], sy - baseY - packedConstants[11] + fadeOffset - wrappedLines.length * packedConstants[12] - packedConstants[5], width + packedConstants[2], (wrappedLines.length + packedConstants[2]) * packedConstants[12], packedConstants[12], packedConstants[12]);

		Renderer.drawFrameAt(g, packedConstants[13], sx - packedConstants[14], sy - baseY - packedConstants[11] + fadeOffset + packedConstants[10], packedConstants[1], packedConstants[15]);

		// Draw bubble text
		for (int i = packedConstants[1]; i < wrappedLines.length; i++)
		{
			BitmapFont.bubbleFont.drawString(
				g,
				wrappedLines[i],
				sx,
				sy - baseY - packedConstants[11] + fadeOffset + i * packedConstants[12] - (wrappedLines.length * packedConstants[12]) - packedConstants[16],
				packedConstants[10]);
		}
	}
}
