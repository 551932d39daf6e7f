/*
 * Shows speech bubbles that follow a unit on screen, wrap their text into lines and remove
 * themselves when they expire or are replaced. create builds a bubble, links it to its unit
 * through the unit's bubble field and adds it to the active list. update then tracks the unit each
 * tick and counts the bubble down, and draw paints it. show splits multi-page text and keeps the
 * shown bubble in the static current field. Its MenuItem sends an event to onEvent, which replaces
 * current with a bubble for the next page until the pages run out. Numeric constants come from the
 * pool table built at class load.
 */
package game10;

public final class Bubble extends Renderable implements Listener {
	private static String poolText;
	private static int[] pool;
	private Unit world;
	public static Bubble current;
	private int width;
	private int delay;
	private boolean active;
	public MenuItem widget;
	private String[] pages;
	private int index;
	private int lifetime;
	private int anchorX;
	private int anchorY;
	private int scrollY;
	private String[] lines;

	static {
		initStrings();
		initPool();
	}

	private static void initStrings() {
		poolText = decode(new byte[] {});
	}

	// Packs four chars of the decoded text into each pool entry.
	private static void initPool() {
		String s = poolText;
		int count = s.length() / 4;
		pool = new int[count];
		for (int i = 0; i < count; i++) {
			pool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	// The last two bytes of the data hold a checksum of the decoded text.
	private static String decode(byte[] data) {
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++) {
			plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final void update() {
		// Re-reads the unit's position every tick so the bubble moves with it.
		if (this.world != null) {
			this.anchorX = this.world.posX;
			this.anchorY = this.world.posY;
			this.scrollY = this.world.baseY + pool[5];
		}
		if (this.lifetime > 0) {
			this.lifetime -= pool[2];
		}
		// Delay is only reduced while it exceeds the step, so a positive delay stays positive and
		// the slide-in offset in draw stops short of zero.
		if (this.delay > pool[2]) {
			this.delay -= pool[2];
		}
		// The bubble removes itself once its unit points to another bubble, or to none, or once
		// its lifetime reaches exactly zero.
		if ((this.world != null && this.world.bubble != null && this.world.bubble != this)
				|| (this.world != null && this.world.bubble == null)
				|| this.lifetime == 0) {
			bottomLayer.removeElement(this);
			activeList.removeElement(this);
		}
	}

	@Override
	public final void draw(ScaledGraphics graphics) {
		int x = this.anchorX;
		int y = this.anchorY;
		graphics.setColor(pool[9]);
		// The box rises by one row height per wrapped line, so longer text grows upward from the
		// anchor; delay shifts everything down while it counts down.
		graphics.fillRoundRect(
				x - this.width / pool[10] - pool[2],
				y - this.scrollY - pool[11] + this.delay
						- this.lines.length * pool[12] - pool[5],
				this.width + pool[10],
				(this.lines.length + pool[2]) * pool[12]
						+ pool[2],
				pool[12], pool[12]);
		graphics.setColor(pool[1]);
		graphics.drawRoundRect(
				x - this.width / pool[10] - pool[2],
				y - this.scrollY - pool[11] + this.delay
						- this.lines.length * pool[12] - pool[5],
				this.width + pool[2],
				(this.lines.length + pool[2]) * pool[12],
				pool[12], pool[12]);

		SpriteCache.drawFrameAt(graphics, pool[13],
				x - pool[14],
				y - this.scrollY - pool[11] + this.delay
						+ pool[10],
				pool[1], pool[15]);

		for (int i = pool[1]; i < this.lines.length; i++) {
			BitmapFont.fontGlyphG.drawText(graphics, this.lines[i], x,
					y - this.scrollY - pool[11] + this.delay
							+ i * pool[12] - this.lines.length * pool[12]
							- pool[16],
					pool[10]);
		}
	}

	public static void show(String text, int lifetime, Unit world) {
		String[] pages = TrigTables.splitString(text, "\n", pool[1]);
		// Text that splits into pool[2] pages gets a plain bubble that is not stored in current
		// and has no next-page item.
		if (pages.length == pool[2]) {
			create(pages[pool[1]], pool[3], world);
			return;
		}
		current = create(pages[pool[1]], pool[3], world);
		current.index = pool[1];
		current.pages = pages;
		current.widget = new MenuItem(StringTable.nextLabel, current, pool[4], null);
	}

	@Override
	public final void onEvent(int eventId, Object data) {
		if (eventId == pool[4]) {
			// Reads the static current bubble, not this, so whichever bubble owns the widget the
			// chain advances from the one on screen.
			int next = current.index + 1;
			if (next >= current.pages.length) {
				// Clearing the unit's bubble makes the last page remove itself on its next update.
				current.world.bubble = null;
				current = null;
				return;
			}
			// create points the unit at the new bubble, which makes the old page remove itself in
			// update; the widget and page list carry over.
			Bubble bubble = create(current.pages[next], current.lifetime, current.world);
			bubble.index = next;
			bubble.pages = current.pages;
			bubble.widget = current.widget;
			current = bubble;
		}
	}

	/**
	 * The unit must not be null because its position is read directly.
	 */
	public static Bubble create(String text, int lifetime, Unit world) {
		Bubble bubble = new Bubble();
		if (text.length() < pool[5]) {
			bubble.width = pool[6];
		}
		// A screen width equal to pool[7] overrides the short-text width set just above.
		if (GameCanvas.screenWidth == pool[7]) {
			bubble.width = pool[7];
		}
		bubble.lines = BitmapFont.fontSmall.wrapLines(
				text, bubble.width - pool[5]);
		bubble.lifetime = lifetime;
		bubble.world = world;
		bubble.anchorX = world.posX;
		bubble.anchorY = world.posY;
		world.bubble = bubble;
		bubble.delay = pool[8];
		Renderable.activeList.addElement(bubble);
		return bubble;
	}

	public Bubble() {
		this.width = pool[0];
		this.active = pool[1] != 0;
	}
}
