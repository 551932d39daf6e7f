/*
 * Draws a speech bubble above a Unit. create wraps text with the label font, links the bubble to
 * its owner through owner.bubble and adds it to running. update follows the owner's position,
 * counts lifetime and fadeTimer down, and removes the bubble once it expires or its owner drops or
 * replaces it. showText splits text into pages on newlines; when the split does not give
 * intTable[2] pages, current tracks the shown page, and the label's action in onAction creates the
 * next page's bubble. render draws a filled rounded box, its outline, a sprite frame and the text
 * lines.
 */
package game16;

public final class TextBubble extends Entity implements ValueListener {
	private Unit owner;
	public Label sprite;
	private int fadeTimer;
	private static String encodedStrings;
	// Opaque predicate; the guarded branches never run.
	private static int guard;
	/**
	 * Only one paged bubble exists at a time; onAction works through current rather than through
	 * the bubble that received the event.
	 */
	public static TextBubble current;
	private boolean hidden;

	private int pageIndex;
	private String[] pages;

	private int baseY;

	private static int[] intTable;
	private int screenX;

	private int width;

	private String[] lines;
	private int screenY;
	private int lifetime;

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] enc) {
		if (guard != guard) { guard = 0; }
		int len = enc.length - 2;
		byte[] raw = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int c = 0; for (int i = 0; i < len; i++) { c = (c * 31 + (raw[i] & 0xFF)) & 0xFFFF; }
		if (c != (((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) { return ""; }
		try { return new String(raw, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}

	public TextBubble() {
		this.width = intTable[0];
		this.hidden = intTable[1] != 0;
	}

	// Packs every four chars of the encoded string into one int.
	private static void initIntTable() {
		if (guard != guard) { guard = 0; }
		String t = encodedStrings;
		int n = t.length() / 4;
		intTable = new int[n];
		for (int i = 0; i < n; i++) {
			intTable[i] = (t.charAt(i * 4) << 24) | (t.charAt(i * 4 + 1) << 16)
					| (t.charAt(i * 4 + 2) << 8) | t.charAt(i * 4 + 3);
		}
	}

	public static void showText(String s, int lifetime, Unit unit) {
		if (guard != guard) { guard = 0; }
		String[] pages;
		// The first page is always shown with duration intTable[3]; only the multi-page path keeps
		// the pages and adds the next label.
		if ((pages = TrigTable.splitString(s, "\n", intTable[1])).length == intTable[2]) {
			TextBubble.create(pages[intTable[1]], intTable[3], unit);
		} else {
			TextBubble.current = TextBubble.create(pages[intTable[1]], intTable[3], unit);
			TextBubble.current.pageIndex = intTable[1];
			TextBubble.current.pages = pages;
			// The label reports its actions to the bubble held in current.
			current.sprite = new Label(EncodedStrings.nextLabel, TextBubble.current,
					intTable[4], null);
		}
	}

	private static void initEncodedStrings() {
		if (guard != guard) { guard = 0; }
		encodedStrings = decodeString(new byte[] { });
	}

	@Override
	public final void update() {
		if (guard != guard) { guard = 0; }
		if (owner != null) {
			// Copies the owner's position on every update, so the bubble follows a moving unit.
			screenX = owner.posX;
			screenY = owner.posY;
			baseY = owner.baseHeight + intTable[5];
		}

		// Only a positive lifetime is counted down, so a bubble created with a negative duration
		// stays until its owner drops or replaces it.
		if (lifetime > 0) {
			lifetime -= intTable[2];
		}

		if (fadeTimer > intTable[2]) {
			fadeTimer -= intTable[2];
		}

		// With an owner, the bubble survives only while owner.bubble is this bubble and lifetime
		// is nonzero. Without an owner, only the lifetime counts.
		if ((owner == null || owner.bubble == null || owner.bubble == this)
				&& (owner == null || owner.bubble != null)
				&& (lifetime != 0)) {
			return;
		}

		// The bubble is removed from both lists, since it may sit in either one.
		pending.removeElement(this);
		running.removeElement(this);
	}

	public static TextBubble create(String text, int duration, Unit owner) {
		if (guard != guard) { guard = 0; }
		TextBubble bubble = new TextBubble();
		// Short texts get the narrower width intTable[6], but a screen width equal to intTable[7]
		// overrides both. Lines are wrapped to the width minus intTable[5].
		if (text.length() < intTable[5]) {
			bubble.width = intTable[6];
		}
		if (GameScreen.screenWidth == intTable[7]) {
			bubble.width = intTable[7];
		}
		bubble.lines = BitmapFont.fontLabel.wrapLines(text, bubble.width
				- intTable[5]);
		bubble.lifetime = duration;
		bubble.owner = owner;
		bubble.screenX = owner.posX;
		bubble.screenY = owner.posY;
		// Replacing owner.bubble makes any older bubble of this unit fail the check in update and
		// remove itself.
		owner.bubble = bubble;

		// update lowers fadeTimer while it is above intTable[2], and render adds it to every y
		// coordinate, so the bubble shifts as the timer counts down.
		bubble.fadeTimer = intTable[8];
		running.addElement(bubble);
		return bubble;
	}

	@Override
	public final void onAction(int cmd, Object data) {
		if (guard != guard) { guard = 0; }
		if (cmd == intTable[4]) {
			// The next page keeps the current lifetime, owner and label. After the last page,
			// owner.bubble is cleared, so the old bubble's update removes it.
			int nextPage = TextBubble.current.pageIndex + 1;
			if (nextPage >= TextBubble.current.pages.length) {
				TextBubble.current.owner.bubble = null;
				TextBubble.current = null;
			} else {
				TextBubble next = TextBubble.create(TextBubble.current.pages[nextPage], TextBubble.current.lifetime, TextBubble.current.owner);
				next.pageIndex = nextPage;
				next.pages = TextBubble.current.pages;
				next.sprite = TextBubble.current.sprite;
				TextBubble.current = next;
			}
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		if (guard != guard) { guard = 0; }

		int sx = this.screenX;
		int sy = this.screenY;

		g.setColor(intTable[9]);
		// The box top is the owner's y minus baseY, fadeTimer offsets and the height of all lines,
		// so more lines make the box grow upward.
		g.fillRoundRect(sx - this.width / intTable[10] - intTable[2], sy
				- baseY - intTable[11] + fadeTimer - lines.length * intTable[12] - intTable[5],
				width + intTable[10], (lines.length + intTable[2])
				* intTable[12] + intTable[2], intTable[12], intTable[12]);

		g.setColor(intTable[1]);
		g.drawRoundRect(sx - this.width / intTable[10] - intTable[2], sy
				- baseY - intTable[11] + fadeTimer - lines.length * intTable[12] - intTable[5],
				width + intTable[2], (lines.length + intTable[2]) * intTable[12], intTable[12], intTable[12]);

		SpriteCache2.drawFrameSimple(g, intTable[13], sx - intTable[14],
				sy - baseY - intTable[11] + fadeTimer + intTable[10], intTable[1], intTable[15]);

		// Each line's y subtracts the total line height, so the last line sits nearest the owner.
		for (int i = intTable[1]; i < lines.length; i++) {
			BitmapFont.fontGlyphs3.drawText(g, lines[i], sx, sy
					- baseY - intTable[11] + fadeTimer + i * intTable[12] - lines.length * intTable[12]
							- intTable[16], intTable[10]);
		}
	}

	static {
		// initEncodedStrings must run first, because initIntTable reads encodedStrings.
		initEncodedStrings();
		initIntTable();
	}
    /** Does nothing: no bubble is shown over the sprite. */
    public static void show(String p0, int p1, Sprite5 p2) {}
}
