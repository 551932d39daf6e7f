/*
 * Runs a static ticker that shows one message at a time. Each message slides in from the right
 * edge, holds, slides off to the left and pauses, and then the next one is taken from a queue that
 * is trimmed once it grows past a limit. advance moves the state machine one step per call and
 * render draws the current entry; both share the static position, phase and counter fields. The
 * enqueue methods drop exact repeats of the shown or last queued text, and they fold texts that
 * share a leading prefix into that entry. clear empties the queue and returns to the phase in
 * which advance picks the next entry.
 */
package game14;

public final class MessageQueue {
	private static int boxX;
	private static int textX;
	private static int baseY;
	/**
	 * Phase used by advance: 0 is the slide-in, and the other phases are matched against entries
	 * of values.
	 */
	private static int state;
	/**
	 * Counts calls during the hold and pause phases; it is reset whenever the phase changes.
	 */
	private static int stepCounter;
	private static SyncVector pending;
	private static MessageEntry current;
	/**
	 * Measured width of current.text, recomputed whenever that text changes, merges included.
	 */
	private static int textWidth;

	private static int[] values;
	private static String langStorage;

	// Unpacks four chars of the decoded table into each int.
	private static void loadValues() {
		String langStorage = MessageQueue.langStorage;
		int count = langStorage.length() / 4;
		values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = (langStorage.charAt(i * 4) << 24)
					| (langStorage.charAt(i * 4 + 1) << 16)
					| (langStorage.charAt(i * 4 + 2) << 8)
					| langStorage.charAt(i * 4 + 3);
		}
	}

	static {
		// loadCounters must set langStorage before loadValues reads it, and the later fields all
		// read values.
		loadCounters();
		loadValues();
		pending = new SyncVector();
		state = values[16];
		boxX = values[8];
		baseY = values[14];
	}

	public MessageQueue() {
	}

	public static void render(ScaledGraphics g) {
		int x = boxX;
		int y = GameScreen.screenHeight - values[0];
		int boxW = GameScreen.screenWidth;

		if (GameScreen.hasPointer) {
			if (GameScreen.screenWidth >= values[1]) {
				x = values[2];
				boxW = GameScreen.screenWidth - values[3];
			} else {
				x = values[4];
				boxW = GameScreen.screenWidth - values[5] - values[6];
			}
			y = GameScreen.screenHeight - values[7];
			boxX = x + values[8];
		}
		// Draws only when a message is current and no overlay with a left widget is showing.
		if (current != null
				&& (GameScreen.activeOverlay == null || GameScreen.activeOverlay.left == null)) {
			g.setClip(values[9], values[9], GameScreen.screenWidth, GameScreen.screenHeight);
			if (GameScreen.hasPointer) {
				FrameRenderer.drawFramedPanel(x, y - values[10], boxW + values[6], baseY + values[11], g);
			} else {
				g.setColor(values[9]);
				g.fillRect(x - values[8], y, boxW + values[8], baseY);
			}
			// The clip is limited to the box, so text sliding past the box edges is cut off.
			g.setClip(x, y, boxW, baseY);
			current.font.drawText(g, current.text, textX, y + values[12], values[9]);
		}
	}

	public static void enqueue(String text) {
		if (StringUtil.isEmpty(text))
			return;

		// A true result means the text was dropped or merged, so no new entry is added.
		if (!isRecentDuplicate(text)) {
			if (GameScreen.screenWidth == values[17]) {
				boxX = values[13];
			}
			// Once the queue holds more than values[6] entries, one is removed before the add.
			if (pending.size() > values[6]) {
				pending.removeElementAt(values[9]);
			}
			pending.addElement(new MessageEntry(text));
		}
	}

	/**
	 * Works like enqueue, but the entry's time is later compared against stepCounter in the hold
	 * phase.
	 */
	public static void enqueueWithFont(String text, int time, BitmapFont font) {
		if (StringUtil.isEmpty(text))
			return;

		if (!isRecentDuplicate(text)) {
			if (GameScreen.screenWidth == values[17]) {
				boxX = values[13];
			}
			if (pending.size() > values[6]) {
				pending.removeElementAt(values[9]);
			}
			pending.addElement(new MessageEntry(text, font, time));
		}
	}

	public static void clear() {
		pending.removeAllElements();
		current = null;
		state = values[16];
		stepCounter = values[9];
	}

	/**
	 * The first branch applies only in the phase where advance picks the next entry, and only when
	 * nothing is queued.
	 */
	public static boolean isIdle() {
		if (state == values[16] && pending.size() == 0) {
			return values[13] != 0;
		}
		return values[9] != 0;
	}

	public static void advance() {
		if (state == 0) {
			// Each call closes a fixed fraction of the remaining gap; for example, a gap of 240
			// with a divisor of 4 shrinks to 180.
			textX += (boxX - textX) / values[12];
			if (textX - boxX < values[12]) {
				textX = boxX + values[8];
				state = values[8];
				stepCounter = values[9];
				return;
			}
		} else if (state == values[8]) {
			stepCounter += values[13];
			// The hold lasts per entry, set by its own time.
			if (stepCounter > current.time) {
				state = values[12];
				stepCounter = values[9];
				return;
			}
		} else if (state == values[12]) {
			// The step size depends on whether the text's right end is already left of the box's
			// right edge minus values[14].
			if (textX + textWidth < boxX + GameScreen.screenWidth - values[14]) {
				textX -= values[15];
			} else {
				textX -= values[8];
			}
			// Once the whole text is left of boxX, the pause phase begins.
			if (textX + textWidth < boxX) {
				state = values[10];
				stepCounter = values[9];
				return;
			}
		} else if (state == values[10]) {
			stepCounter += values[13];
			// The pause length is fixed and does not depend on the entry.
			if (stepCounter > values[6]) {
				state = values[16];
				stepCounter = values[9];
				return;
			}
		} else if (state == values[16]) {
			if (pending.size() > 0) {
				MessageEntry next = (MessageEntry) pending.firstElement();
				pending.removeElementAt(values[9]);
				// A next entry equal to the current text is discarded; the phase stays the same,
				// so the following call tries the next one.
				if (current != null && next.text.equals(current.text)) {
					return;
				}
				current = next;
				textWidth = current.font.measureWidth(current.text);
				stepCounter = values[9];
				state = values[9];
				// The new entry starts at the right screen edge and slides toward boxX.
				textX = GameScreen.screenWidth;
			}

			else {
				current = null;
			}
		}
	}

	// Drops repeated messages and merges ones that share a long prefix with the shown or last queued one.
	private static boolean isRecentDuplicate(String text) {
		// Exact matches and merges both return the values[13] result, which tells the caller not
		// to queue the text.
		if (current != null && current.text != null
				&& text.equals(current.text)) {
			return values[13] != 0;
		}

		if (pending.size() > 0) {
			String last = ((MessageEntry) pending.lastElement()).text;
			if (text.equals(last)) {
				return values[13] != 0;
			}
		}

		// Texts shorter than the prefix length cannot be merged, so they are queued.
		if (text.length() < values[11]) {
			return values[9] != 0;
		}

		// Merging into the shown message also puts advance back into the hold phase with a zero
		// counter, so the longer text gets its full hold.
		if (current != null && current.text != null && state < values[12]) {
			if (current.text.length() >= values[11]
					&& text.substring(values[9], values[11]).equals(
							current.text.substring(values[9], values[11]))) {
				int i = values[18];
				// The scan stops at the first char in the values[19]..values[20] range or at the
				// first mismatch. If that is index 9, the text becomes the current text + ", " +
				// the new text from index 9 on.
				for (i = values[18]; i < text.length() && i < current.text.length(); i++) {
					if ((text.charAt(i) >= values[19] && text.charAt(i) <= values[20])
							|| text.charAt(i) != current.text.charAt(i)) {
						break;
					}
				}

				String remainder = text.substring(i, text.length());
				current.text = current.text + ", " + remainder;
				textWidth = current.font.measureWidth(current.text);
				state = values[8];
				stepCounter = values[9];
				return values[13] != 0;
			}
		}

		// The same merge is done against the last queued entry, but the phase is left alone
		// because that entry is not shown yet.
		if (pending.size() > 0) {
			String last = ((MessageEntry) pending.lastElement()).text;
			if (last.length() >= values[11]
					&& text.substring(values[9], values[11]).equals(
							last.substring(values[9], values[11]))) {
				int i = values[18];
				for (i = values[18]; i < text.length() && i < last.length(); i++) {
					if ((text.charAt(i) >= values[19] && text.charAt(i) <= values[20])
							|| text.charAt(i) != last.charAt(i)) {
						break;
					}
				}

				String remainder = text.substring(i, text.length());

				((MessageEntry) pending.lastElement()).text = last + ", " + remainder;
				return values[13] != 0;
			}
		}
		return values[9] != 0;
	}

	private static void loadCounters() {
		byte[] encrypted_temp = new byte[] {};
		langStorage = decodeTable(encrypted_temp);
	}

	// Decodes the packed table; an empty string is returned when the trailing checksum does not match.
	private static String decodeTable(byte[] data) {
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {};
		for (int idx = 0; idx < length; idx++) {
			decoded[idx] = (byte) ((((data[idx] & 255) ^ ((13 * idx) & 255) ^ (key[(idx * 7 + 3) & 15] & 255)) - (key[idx & 15] & 255)) & 255);
		}
		int computed = 0;
		for (int idx = 0; idx < length; idx++) {
			computed = (computed * 31 + (decoded[idx] & 255)) & 65535;
		}
		if (computed != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
