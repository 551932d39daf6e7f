/*
 * Shows speech bubbles that follow an actor and display wrapped text. showBubble splits text at
 * newlines and either makes one lone bubble or starts a chain held in current, with a Button whose
 * presses reach handle and replace the bubble with one for the next line. createBubble makes the
 * bubble its owner's speechBubble and adds it to the active actors. update follows the owner,
 * counts time down, and removes the bubble when the owner's speechBubble points elsewhere or is
 * null, or when its time reaches zero. draw paints a rounded box, a sprite and the text lines
 * above the owner.
 */
package game11;

public final class SpeechBubble extends Actor3 implements Callback
{
	private static int[] intTable;
    private static String encodedStrings;
    private static int opaqueInt;
    
	/**
	 * The live bubble of a multi-line chain; handle works on this static rather than on the
	 * receiver, so only one chain advances at a time.
	 */
	public static SpeechBubble current;
	public Button ticker;

	private Actor owner;
	/**
	 * All lines of a chain, shared by every bubble in it; lineIndex marks the line shown.
	 */
	private String[] lines;

	private boolean dismissed;
	private int timeLeft;
	/**
	 * offsetY is added to the drawn y, so its starting value shifts the bubble down and update
	 * steps it back up.
	 */
	private int width = intTable[0], lineIndex, offsetY, baseY;
	private int anchorX, anchorY;
	private String[] wrappedLines;

	static {
		initEncodedStrings();
		// Strings come first, since the table is packed from encodedStrings.
		initIntTable();
	}
	
	public SpeechBubble() 
	{
		dismissed = intTable[1] != 0;
	}
	
    private static void initIntTable()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        String encoded = encodedStrings;
        intTable = new int[encoded.length() / 4];
        for (int i = 0; i < intTable.length; i++)
        {
            int b0 = encoded.charAt(i * 4);
            int b1 = encoded.charAt(i * 4 + 1);
            int b2 = encoded.charAt(i * 4 + 2);
            int b3 = encoded.charAt(i * 4 + 3);
            intTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }
	
	public static void showBubble(String text, int timeMs, Actor speaker )
	{
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
		
		String[] lines = TrigTables.splitAt(text, "\n", intTable[1]);
		// When the line count equals the table value, a lone bubble is made and not kept in
		// current, so it gets no ticker; otherwise the chain starts with a ticker that calls back
		// into the bubble.
		if (lines.length == intTable[2]) {
			createBubble(lines[intTable[1]], intTable[3], speaker);
		} else {
			current = createBubble(lines[intTable[1]], intTable[3], speaker);
			current.lineIndex = intTable[1];
			current.lines = lines;
			current.ticker = new Button(stringTable.dismissLabel, current, intTable[4], null);
		}
	}
	
    private static void initEncodedStrings()
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        encodedStrings = decodeString(new byte[]{
        });
    }
	
	@Override
	public final void update() 
	{
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
		
		// Copying the owner's position on each update keeps the bubble above a moving actor.
		if (owner != null) { 
			anchorX = owner.posX;
			anchorY = owner.posY;
			baseY = owner.halfWidth + intTable[5];
		}
		
		// Counts down by a fixed step, and only while the time is positive.
		if (timeLeft > 0) timeLeft -= intTable[2];
		
		if (offsetY > intTable[2]) offsetY -= intTable[2];
		
		// remove the bubble once the owner shows another one, has none, or the time is up
		if (owner != null && owner.speechBubble != null && owner.speechBubble != this
				|| owner != null && owner.speechBubble == null || timeLeft == 0) {
			// Removes the bubble from both actor lists; the owner's speechBubble field is left
			// untouched.
			foregroundList.removeElement(this);
			activeActors.removeElement(this);
		}
			
	}
	
	/**
	 * Setting owner.speechBubble here makes any earlier bubble of the same owner remove itself on
	 * its next update.
	 */
	public static SpeechBubble createBubble(String text, int timeMs, Actor owner) {
		
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
		
		SpeechBubble bubble = new SpeechBubble();
		
		// short text gets its own line width
		if (text.length() < intTable[5]) {
			bubble.width = intTable[6];
			
		}
		
		// A screen width equal to the table value overrides the short-text width.
		if (MainCanvas.screenWidth == intTable[7]) {
			bubble.width = intTable[7];
		}
		// The wrap width is the bubble width minus a margin.
		bubble.wrappedLines = BitmapFont.fontSpecial.wrapLines(text, bubble.width - intTable[5]);
		
		bubble.timeLeft = timeMs;
		bubble.owner = owner;
		bubble.anchorX = owner.posX;
		bubble.anchorY = owner.posY;
		owner.speechBubble = bubble;
		bubble.offsetY = intTable[8];
		
		// The bubble is added only to activeActors, while update removes it from foregroundList as
		// well.
		activeActors.addElement(bubble);
		
		return bubble;
	}
	
	@Override
	public final void handle(int code, Object obj) {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }

		if (code == intTable[4]) {
			
			// Steps whichever chain bubble is live in current, not necessarily this object.
			int nextIndex = current.lineIndex + 1;
			if (nextIndex >= current.lines.length) {
				// Clearing the owner's field makes the last bubble remove itself on its next
				// update.
				current.owner.speechBubble = null;
				current = null;
			} else {
				// The next bubble takes over the time left, the lines and the ticker; createBubble
				// points the owner at it, so the previous bubble removes itself.
				SpeechBubble bubble = SpeechBubble.createBubble(current.lines[nextIndex], 
																current.timeLeft, current.owner);
				bubble.lineIndex = nextIndex;
				bubble.lines = current.lines;
				bubble.ticker = current.ticker;
				current = bubble;
			}
		}
	}

    private static String decodeString(byte[] data)
    {
        if (opaqueInt != opaqueInt) { opaqueInt--; }
        int payloadLen = data.length - 2;
        byte[] decoded = new byte[payloadLen];
        byte[] mask = new byte[] {
        };
        for (int i = 0; i < payloadLen; i++)
        {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^
                (mask[(i * 7 + 3) & 0x0F] & 0xFF)) -
                (mask[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++)
        {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (checksum != storedChecksum)
        {
            return "";
        }
        try
        {
            return new String(decoded, 0, payloadLen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
	
	@Override
	public final void draw(ScaledGraphics g) {
		if ( opaqueInt != opaqueInt) { opaqueInt--; }
		
		
		int x = anchorX;
		int y = anchorY;
		g.setColor(intTable[9]);
		// The fill comes first and the outline after it; the box top rises by the line count times
		// the row height and drops by offsetY.
		g.fillRoundRect(x - width / intTable[10] - intTable[2], 
						y - baseY - intTable[11] + offsetY - 
						wrappedLines.length * intTable[12] - intTable[5],
						width + intTable[10], 
						(wrappedLines.length + intTable[2]) * intTable[12] + intTable[2], 
						intTable[12], intTable[12]);
		
        g.setColor(intTable[1]);
		g.drawRoundRect(x - width / intTable[10] - intTable[2], 
						y - baseY - intTable[11] + offsetY - 
								wrappedLines.length * intTable[12] - intTable[5],
						width + intTable[2], 
						(wrappedLines.length + intTable[2]) * intTable[12], 
						intTable[12], intTable[12]);
        
		SpriteCache.drawImage(g, intTable[13], x - intTable[14], 
				y - baseY - intTable[11] + offsetY + intTable[10], intTable[1], intTable[15]);

		// Each line is drawn one row lower, starting above the anchor by the height of the whole
		// block.
		for (int i = intTable[1]; i < wrappedLines.length; i++) {
			BitmapFont.fontSymbols.drawString(g, wrappedLines[i], 
					x, y - baseY - intTable[11] + offsetY + i * intTable[12] - 
						wrappedLines.length * intTable[12] - intTable[16], intTable[10]);
		}
	}
    public static StringTable stringTable;
}
