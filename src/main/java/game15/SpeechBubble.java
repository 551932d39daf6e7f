/*
 * Draws a rounded speech bubble above a unit and pages through newline-split text one bubble at a
 * time. show splits the text and calls create, which wraps one page, links the bubble to its unit
 * through unit.speechBubble and adds it to the effect list. Each update then follows the unit and
 * counts the timers down, and removes the bubble once it is replaced, released or expired. When
 * there are several pages, a next button sends taps to handleEvent, which builds the bubble for
 * the following page and moves current to it.
 */
package game15;

public final class SpeechBubble extends Effect implements Receiver {

	/**
	 * The unit being followed; its speechBubble field is checked on each update to see whether
	 * this bubble is still the one shown.
	 */
	private Unit			world;

	public UiElement			sprite;
	/**
	 * Counts down by table entry 2 until it is no longer above it, and it is added to every drawn
	 * y, so the bubble rises a step on each update until the count stops.
	 */
	private int				lifeTime;

	private static String	packedStringTable;
	private static int		opaqueGuard;

	private boolean			closeOnTimeout;
	private int				pageIndex;
	private int				offsetY;	
	private static int[]	packedIntTable;
	
	private int anchorX;
	private int anchorY;
	/**
	 * Ticks left before removal; update removes the bubble when this reads exactly zero.
	 */
	private int remaining;
	private int textWidth = packedIntTable[0];
	private String lines[];
	private String pages[];
	
	/**
	 * The bubble whose next button is live; it is cleared after the last page.
	 */
	public static SpeechBubble current;

	static {
		initStringTable();
		initIntTable();
	}
	
	public SpeechBubble()
	{
		super();
		closeOnTimeout = packedIntTable[1] != 0;
	}
	
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		String packed = packedStringTable;
		int count = packed.length() / 4;
		packedIntTable = new int[count];
		for (int i = 0; i < count; i++) {
			packedIntTable[i] = (packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3));
		}
	}

	public static void show(final String text, final int unused1, final Unit unit) {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		final String[] pages;
		// When the page count equals table entry 2, a plain bubble is made and current is left
		// alone; otherwise the page at table entry 1 becomes current, with a next button wired
		// back to it.
		if(( pages = Trig.splitString(text, "\n", packedIntTable[1])).length == packedIntTable[2]) {
			create(pages[packedIntTable[1]], packedIntTable[3], unit);
		} else {
			current = create(pages[packedIntTable[1]], packedIntTable[3], unit);
			current.pageIndex = packedIntTable[1];
			current.pages = pages;
			current.sprite = new UiElement(EncodedStrings.nextLabel,
					current, packedIntTable[4], null);
		}
	}

	private static void initStringTable() {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		packedStringTable = decodeString(new byte[]{});
	}

	@Override
	public final void update() {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		if (world != null) {
			anchorX = world.posX;
			anchorY = world.posY;
			offsetY = world.baseY + packedIntTable[5];
		}

		if(remaining > 0) {
			remaining -= packedIntTable[2];
		}

		if(lifeTime > packedIntTable[2]) {
			lifeTime -= packedIntTable[2];
		}

		// Removes the bubble when its unit shows another bubble, when the unit's bubble was
		// cleared (as handleEvent does after the last page), or when remaining is zero, taking it
		// out of both the pending and the active effect lists.
		if (world != null && world.speechBubble != null && world.speechBubble != this || 
				world != null && world.speechBubble == null || this.remaining == 0) {
			Effect.pendingList.removeElement(this);
			Effect.effects.removeElement(this);
		}
	}

	public static SpeechBubble create(final String text, final int time, final Unit unit) {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		final SpeechBubble bubble;
		(bubble = new SpeechBubble()).textWidth = (text.length() < packedIntTable[5]) ? packedIntTable[6] : bubble.textWidth;
		bubble.textWidth = (GameScreen.screenWidth == packedIntTable[7]) ? packedIntTable[7] : bubble.textWidth;
		bubble.lines = Fonts.fontVariantL.wrapText(text, bubble.textWidth - packedIntTable[5]);
		bubble.remaining = time;
		bubble.anchorX = ((bubble.world = unit).posX);
		bubble.anchorY = unit.posY;
		// Replacing the unit's bubble makes any earlier bubble of that unit remove itself on its
		// next update.
		unit.speechBubble = bubble;
		bubble.lifeTime = packedIntTable[8];
		Effect.effects.addElement(bubble);
		return bubble;
	}

	@Override
	public final void handleEvent(final int id, final Object data) {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		if (id == packedIntTable[4]) {
			int page;
			// The button keeps its first receiver, so the work goes through the static current. On
			// the last page, clearing the unit's bubble makes the shown bubble remove itself;
			// otherwise the next page takes over the remaining time, the pages and the same
			// button.
			if(( page = current.pageIndex) + 1 >= current.pages.length) {
				current.world.speechBubble = null;
				current = null;
			} else {
				final SpeechBubble next = create(current.pages[++page], current.remaining, current.world);
				next.pageIndex = page;
				next.pages = current.pages;
				next.sprite = current.sprite;
				current = next;
			}			
		}
	}

	private static String decodeString(final byte[] data) {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		final int len = data.length - 2;
		final byte[] plain = new byte[len];
		final byte[] k = new byte[]{};
		for (int i = 0; i < len; i++) {
			final int bi = data[i] & 0xff;
			final int mi = (i * 13) & 0xff;
			final int ki = k[(i * 7 + 3) & 15] & 0xff;
			final int kl = k[i & 15] & 0xff;
			plain[i] = (byte)((bi ^ mi ^ ki) - kl & 0xff);
		}
		// checksum verification
		int cs = 0;
		for (int i = 0; i < len; i++) {
			cs = (cs * 31 + (plain[i] & 0xff)) & 0xffff;
		}
		final int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (cs != expected) return "";
		try {
			return new String(plain, 0, len, "UTF-8");
		} catch (final Exception e) {
			return "";
		}
	}

	@Override
	public final void paint(final ScaledGraphics g) {
		if (opaqueGuard != opaqueGuard) { // Never true
		}
		final int anchorX2 = anchorX;
		final int anchorY2 = anchorY;

		// Background
		g.setColor(packedIntTable[9]);
		// The box top lies lines.length line heights above the anchor, less offsetY and a fixed
		// gap, plus lifeTime; with 3 lines the box is 3 + table entry 2 line heights tall.
		g.fillRoundRect(anchorX2 - textWidth / packedIntTable[10] - packedIntTable[2],
				anchorY2 - this.offsetY - packedIntTable[11] + lifeTime - lines.length * packedIntTable[12] - packedIntTable[5],
				textWidth + packedIntTable[10],
				(lines.length + packedIntTable[2]) * packedIntTable[12] + packedIntTable[2],
				packedIntTable[12],
				packedIntTable[12]);

		// Border
		g.setColor(packedIntTable[1]);
		g.drawRoundRect(anchorX2 - textWidth / packedIntTable[10] - packedIntTable[2],
				anchorY2 - this.offsetY - packedIntTable[11] + lifeTime - lines.length * packedIntTable[12] - packedIntTable[5],
				textWidth + packedIntTable[2],
				(lines.length + packedIntTable[2]) * packedIntTable[12],
				packedIntTable[12],
				packedIntTable[12]);
		// A sprite frame is drawn just below the box, table entry 14 to the left of the anchor,
		// and rises with it through lifeTime.
		SpriteCache.drawFrameAt(g, packedIntTable[13],
				anchorX2 - packedIntTable[14],
				anchorY2 - this.offsetY - packedIntTable[11] + lifeTime + packedIntTable[10],
				packedIntTable[1], packedIntTable[15]);
		// Text lines
		for (int i = packedIntTable[1]; i < lines.length; ++i) {
			// Line i starts lines.length line heights up and moves i line heights down, so the
			// last line ends just above the base and more lines push the text upward.
			Fonts.fontVariantG3.drawString(g, lines[i], anchorX2,
					anchorY2 - this.offsetY - packedIntTable[11] + lifeTime + i * packedIntTable[12] - lines.length * packedIntTable[12] - packedIntTable[16],
					packedIntTable[10]);
		}
	}
}
