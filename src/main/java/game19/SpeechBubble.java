/*
 * Shows a speech bubble effect that follows an actor. create wraps the text, registers the bubble
 * as the actor's bubble and adds it to the active effect list. show splits text on newlines into
 * pages; for more than one page it stores the bubble in the static current slot and attaches a
 * next button. The button's accept callback replaces current with a bubble for the following page,
 * or clears the actor's bubble after the last one. Each update tracks the target, counts down
 * lifetime and offset, and drops the bubble from both effect lists once the actor points elsewhere
 * or lifetime runs out.
 */
package game19;

public final class SpeechBubble extends Effect implements Listener {
	private String[] lines;
	
	private int lifetime;
	private int width = numericTable[0];
	private int offset;
	
	public static SpeechBubble current;
	
	public MenuButton nextButton;
	
	private String[] pages;
	private Actor target;
	private int originX, originY;
	
	private int pageIndex, baseY;
	
	private boolean active = (numericTable[1] != 0);
	
	@Override
	public final void update() {
		if(target != null) {
			originX = target.posX;
			originY = target.posY;
			// Position and height above the actor are re-read every frame, so the bubble moves
			// with its target.
			baseY = target.anchorX + numericTable[5];
		}
		
		if(lifetime > 0)
			lifetime -= numericTable[2];
		
		// The offset shrinks by one step per frame while above that step. Since render adds it to
		// every y value, the drawing slides toward its resting place.
		if(offset > numericTable[2])
			offset -= numericTable[2];
		
		// The bubble removes itself when the actor has a different bubble, has none (as after the
		// last page or a replacement), or its lifetime is exactly zero.
		if((target != null && target.speechBubble != null && target.speechBubble != this) || (target != null && target.speechBubble == null) || lifetime == 0) {
			Effect.queueA.removeElement(this);
			Effect.activeList.removeElement(this);
		}
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		int x = originX, y = originY;
		
		graphics.setColor(numericTable[9]);
		// The fill and the outline share the same top-left corner. Their height grows by one row
		// per wrapped line plus a table margin, while their widths differ by different table
		// amounts.
		graphics.fillRoundRect(x - width / numericTable[10] - numericTable[2], y - baseY - numericTable[11] + offset - lines.length * numericTable[12] - numericTable[5], width + numericTable[10], ((lines.length) + numericTable[2]) * numericTable[12] + numericTable[2], numericTable[12], numericTable[12]);
		graphics.setColor(numericTable[1]);
		graphics.drawRoundRect(x - width / numericTable[10] - numericTable[2], y - baseY - numericTable[11] + offset - lines.length * numericTable[12] - numericTable[5], width + numericTable[2], ((lines.length) + numericTable[2]) * numericTable[12], numericTable[12], numericTable[12]);
		
		SpriteAtlas.drawFrame(graphics, numericTable[13], x - numericTable[14], y - baseY - numericTable[11] + offset + numericTable[10], numericTable[1], numericTable[15]);
		
		// Line i is drawn i rows down from a top that is raised by the full text height, so the
		// block of lines stays above the anchor as it grows.
		for(int i = numericTable[1]; i < lines.length; i++) {
			BitmapFont.fontAccent.drawText(graphics, lines[i], x, y - baseY - numericTable[11] + offset + i * numericTable[12] - lines.length * numericTable[12] - numericTable[16], numericTable[10]);
		}
	}

	private static int[] numericTable;
	static {
		initStrings();
		initNumbers();
	}
	// Packs each group of four characters into one int.
	private static void initNumbers() {
	
		String numStr = encodedStrings;
		numericTable = new int[numStr.length() / 4];
		int i = 0;
		int idx = 0;
		while(i < numericTable.length)
		{
			numericTable[i] = (numStr.charAt(idx++) << 24) | (numStr.charAt(idx++) << 16) | (numStr.charAt(idx++) << 8) | numStr.charAt(idx++);
			i++;
		}
}

	private static String encodedStrings;

	private static int opaqueFlag;

	private static void initStrings() {
		byte[] encoded = new byte[]{};
		
		encodedStrings = decodeString(encoded);
	}

	// Decodes an obfuscated string; yields an empty string if the checksum does not match.
	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] key = new byte[16];
		
		byte[] buffer = new byte[len];
		
		for(int i = 0; i < len; i++)
			buffer[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		
		int checksum = 0;
		for(int i = 0; i < len; i++) 
			checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
		
		int expectedChecksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
		
		if(checksum != expectedChecksum)
			return "";
		
		try {
			return new String(buffer, 0, len, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}
	
	public SpeechBubble() {
	}
	
	public static void show(String text, int duration, Actor target) {
		String[] lines = TrigMath.split(text, "\n", numericTable[1]);
		// A single page is created without touching current and gets no next button. Multi-page
		// text keeps all pages and starts at the first one.
		if(lines.length == numericTable[2])
			create(lines[numericTable[1]], numericTable[3], target);
		else {
			current = create(lines[numericTable[1]], numericTable[3], target);
			current.pageIndex = numericTable[1];
			current.pages = lines;
			
			// The button's listener is this first bubble, but accept works through the static
			// current, so reusing the button for later pages still advances correctly.
			current.nextButton = new MenuButton(EncodedStrings.nextLabel, current, numericTable[4], null);
		}
	}
	
	public static SpeechBubble create(String text, int duration, Actor target) {
	
		SpeechBubble bubble = new SpeechBubble();
		
		// Short text gets a narrower bubble, but a matching screen width overrides either choice.
		// Wrapping then uses the width minus a table margin.
		if(text.length() < numericTable[5]) bubble.width = numericTable[6];
		if(MainCanvas.screenWidth == numericTable[7]) bubble.width = numericTable[7];
		bubble.lines = BitmapFont.fontLarge.wrapText(text, bubble.width - numericTable[5]);
		
		bubble.lifetime = duration;
		
		bubble.target = target;
		bubble.originX = target.posX;
		bubble.originY = target.posY;
		
		// Taking over the actor's bubble slot makes any earlier bubble on that actor remove itself
		// on its next update.
		target.speechBubble = bubble;
		
		bubble.offset = numericTable[8];
		
		Effect.activeList.addElement(bubble);
		
		return bubble;
	}

	@Override
	public final void accept(int code, Object param) {
		if(code == numericTable[4]) {
			int nextPage = current.pageIndex + 1;
			if(nextPage >= current.pages.length) {
				current.target.speechBubble = null;
				current = null;
				return;
			}
			
			// The next page inherits the current bubble's remaining lifetime rather than the
			// original duration. It also inherits the page list and the next button, so the chain
			// keeps advancing until the last page.
			SpeechBubble nextBubble = SpeechBubble.create(current.pages[nextPage], current.lifetime, current.target);
			nextBubble.pageIndex = nextPage;
			nextBubble.pages = current.pages;
			nextBubble.nextButton = current.nextButton;
			
			current = nextBubble;
		}
	}
}
