/*
 * Shows text over a player as a timed, self-removing bubble. show splits text on newlines. A
 * multi-part message becomes the static current bubble with a next-button MenuItem, and each event
 * with code nums[4] in handle replaces it with a bubble for the following part until the parts run
 * out. Each update follows the player, counts down the lifetime and slides the bubble in, and
 * render draws from those anchors. A player links to at most one bubble through source.bubble, and
 * a bubble removes itself once that link points elsewhere or is cleared.
 */
package game22;

public final class SpeechBubble extends Task implements Listener {
	private static int[] nums;
	private static String numsText;
	private static int guard;
	public MenuItem owner;
	private Player source;
	private int lifetime;
	private String[] lines;
	private String[] wrappedLines;
	private int offsetY;
	private int anchorX;
	private int anchorY;
	private int anchorOffset;
	private int lineIndex;
	private int width = nums[0];
	private boolean hidden;
	public static SpeechBubble current;

	static {
		initStrings();
		initNums();
	}

	public SpeechBubble() {
		hidden = nums[1] != 0;
	}

	@Override
	public final void update() {

		if (source != null) {
			anchorX = source.posX;
			anchorY = source.posY;
			// The bubble rides above the player by its height plus a margin, recomputed each
			// update so it tracks movement.
			anchorOffset = source.baseHeight2 + nums[5];
		}

		if (lifetime > 0) {
			lifetime -= nums[2];
		}

		if (offsetY > nums[2]) {
			offsetY -= nums[2];
		}

		// Removal happens when create has given the player a newer bubble, when handle cleared the
		// link after the last part, or when the lifetime reaches exactly zero.
		if ((source != null && source.bubble != null && source.bubble != this)
				|| (source != null && source.bubble == null) || lifetime == 0) {
			tasksP.removeElement(this);
			activeTasks.removeElement(this);
		}
	}

	@Override
	public final void handle(int kind, Object data) {

		if (kind == nums[4]) {
			// Works on the static current bubble, not on this instance, so the event advances
			// whichever multi-part bubble is active.
			int lineIndex = current.lineIndex;
			lineIndex++;

			if (lineIndex >= current.lines.length) {
				current.source.bubble = null;
				current = null;
				return;
			}

			SpeechBubble next;
			(next = create(current.lines[lineIndex], current.lifetime,
					current.source)).lineIndex = lineIndex;
			next.lines = current.lines;
			next.owner = current.owner;
			current = next;
		}
	}

	@Override
	public final void render(ScaledGraphics g) {

		int anchorX = this.anchorX;
		int anchorY = this.anchorY;
		g.setColor(nums[9]);
		// The top edge subtracts the wrapped line count times the line height, so more lines grow
		// the bubble upward from the anchor; offsetY shifts the whole bubble during its slide.
		g.fillRoundRect(
				anchorX - width / nums[10] - nums[2],
				anchorY - anchorOffset - nums[11] + offsetY
						- wrappedLines.length * nums[12] - nums[5],
				width + nums[10], (wrappedLines.length + nums[2]) * nums[12]
						+ nums[2], nums[12], nums[12]);
		g.setColor(nums[1]);
		g.drawRoundRect(
				anchorX - width / nums[10] - nums[2],
				anchorY - anchorOffset - nums[11] + offsetY
						- wrappedLines.length * nums[12] - nums[5], width
						+ nums[2], (wrappedLines.length + nums[2]) * nums[12],
				nums[12], nums[12]);
		SpriteCache.drawSpriteSimple(g, nums[13], anchorX - nums[14], anchorY
				- anchorOffset - nums[11] + offsetY + nums[10], nums[1],
				nums[15]);

		for (int i = nums[1]; i < wrappedLines.length; i++) {
			BitmapFont.basicFont.drawString(g, wrappedLines[i], anchorX, anchorY
					- anchorOffset - nums[11] + offsetY + i * nums[12]
					- wrappedLines.length * nums[12] - nums[16], nums[10]);
		}
	}

	private static void initStrings() {

		numsText = decodeText(new byte[] {});
	}

	private static void initNums() {

		// Each int is packed from four consecutive chars.
		String k = numsText;
		int n = k.length() / 4;
		nums = new int[n];

		for (int i = 0; i < n; i++) {
			nums[i] = k.charAt(i * 4) << 24 | k.charAt(i * 4 + 1) << 16
					| k.charAt(i * 4 + 2) << 8 | k.charAt(i * 4 + 3);
		}
	}

	// Decodes a packed string; a failed checksum gives an empty string.
	private static String decodeText(byte[] input) {

		int len = input.length - 2;
		byte[] output = new byte[len];
		byte[] key = new byte[] {};

		for (int i = 0; i < len; i++) {
			output[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[(i * 7 + 3) & 15] & 0xFF) ) - (key[i & 15] & 0xFF) & 0xFF);
		}

		int hash = 0;

		for (int i = 0; i < len; i++) {
			hash = (hash * 31 + (output[i] & 0xFF)) & 0xFFFF;
		}

		if (hash != (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(output, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void show(String text, int lifetime, Player source) {

		String[] lines;

		if ((lines = FixedTrig.splitString(text, "\n", nums[1])).length == nums[2]) {
			create(lines[nums[1]], nums[3], source);
		} else {
			(current = create(lines[nums[1]], nums[3], source)).lineIndex = nums[1];
			current.lines = lines;
			current.owner = new MenuItem(StringTable.nextLabel, current, nums[4],
					null);
		}
	}

	public static SpeechBubble create(String text, int lifetime, Player source) {

		SpeechBubble bubble = new SpeechBubble();

		// Short texts get a narrower bubble; a screen exactly nums[7] wide overrides either width.
		if (text.length() < nums[5]) {
			bubble.width = nums[6];
		}

		if (GameCanvas.screenWidth == nums[7]) {
			bubble.width = nums[7];
		}

		bubble.wrappedLines = BitmapFont.basicFont.wrapLines(text,
				bubble.width - nums[5]);
		bubble.lifetime = lifetime;
		bubble.source = source;
		bubble.anchorX = source.posX;
		bubble.anchorY = source.posY;
		source.bubble = bubble;
		bubble.offsetY = nums[8];
		activeTasks.addElement(bubble);
		return bubble;
	}
}
