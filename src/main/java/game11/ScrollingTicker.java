/*
 * Queues short text messages and scrolls them one at a time across a banner strip. addEntry
 * filters incoming text and merges it into current or into the history queue, advance is a
 * per-tick state machine over phase that pulls the next entry into current and moves scrollX
 * through scroll-in, wait, scroll-out and a closing pause, and draw paints current at scrollX. All
 * three share the static fields, so advance must keep being called for queued entries ever to
 * appear.
 */
package game11;

public final class ScrollingTicker {
	private static String encodedConstants;
	/**
	 * Returns "" when the checksum in the last two bytes does not match the decoded bytes.
	 */
	private static String decodeString(byte[] enc) {
		int len = enc.length-2;
		byte[] out = new byte[len];

		byte[] g = {};
		for (int i = 0; i < len; i++)
			out[i] = (byte) (((enc[i] & 0xFF ^ ((i * 13)&0xFF)) ^ (g[((i * 7)+3)&0xF] & 0xFF)) - (g[i&0xF] & 0xFF) & 0xFF);

		int chk = 0;
		for (int i = 0; i < len; i++)
			chk = ((chk * 31) + (out[i] & 0xFF)) & 0xFFFF;
		if (chk != ((enc[len] & 0xFF) << 8 | (enc[len + 1] & 0xFF)))
			return "";
		try { return new String(out, 0, len, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static void initEncoded() {
		encodedConstants = decodeString(new byte[] {});
	}

	private static int[] constants;
	private static void initConstants() {
		final String data = encodedConstants;
		constants = new int[data.length() / 4];
		for (int i = 0; i < constants.length; i++)
			constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
				| (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
	}

	// the constant table must be decoded before the fields below are initialized
	static { initEncoded(); initConstants(); }

	private static int stepCounter;
	private static TickerEntry current;
	private static SyncVector history = new SyncVector();
	private static int currentWidth;
	public static int bannerY = constants[15];
	private static int phase = constants[5]; // state of the ticker animation
	private static int targetX = constants[8];
	private static int scrollX;

	public static void addEntry(String text, int time, BitmapFont font) {
		if (MenuCursor.isDisabled(text)) return;

		boolean isDebounceActive = false;
		String newText = text;

		// Check against current text
		if (current != null && current.text != null && text.equals(current.text))
			isDebounceActive = true;
		// Check against last text in history
		else if (history.size() > 0 && text.equals(((TickerEntry) history.lastElement()).text))
			isDebounceActive = true;
		else if (text.length() >= constants[4]) {
			// Check current
			if (current != null && current.text != null && phase < constants[7] &&
					current.text.length() >= constants[4] &&
					text.substring(constants[0], constants[4]).equals(current.text.substring(constants[0], constants[4]))) {

				// Find common prefix length
				int prefixLen = constants[13];
				// Scanning from constants[13], each equal char extends the prefix; for current
				// "Found key" and new "Found map" the scan stops at index 6, the remainder is
				// "map" and the ticker shows "Found key, map", provided the scan starts inside the
				// shared part.
				int offset = constants[13];
				while (offset < newText.length() && offset < current.text.length() && newText.charAt(offset) == current.text.charAt(offset)) {
					prefixLen++;
					offset++;
				}
				String remainder = newText.substring(prefixLen, newText.length());
				current.text += ", " + remainder;
				// Width is recomputed so scroll-out uses the longer text, and the phase restarts
				// at wait with a zeroed counter so the merged text gets its full display time
				// again.
				currentWidth = current.font.stringWidth(current.text);
				phase = constants[8];
				stepCounter = constants[0];
				isDebounceActive = true;
			}
			// Check history tail
			else if (history.size() > 0) {
				// A message not merged into current may still merge into the newest queued entry,
				// which changes only that entry's text and leaves the queue length unchanged.
				String tail = ((TickerEntry) history.lastElement()).text;
				if (tail.length() >= constants[4] &&
						newText.substring(constants[0], constants[4]).equals(tail.substring(constants[0], constants[4]))) {

					int prefixLen = constants[13];
					int offset = constants[13];
					while (offset < newText.length() && offset < tail.length() && newText.charAt(offset) == tail.charAt(offset)) {
						prefixLen++;
						offset++;
					}
					String remainder = newText.substring(prefixLen, newText.length());
					((TickerEntry) history.lastElement()).text = tail + ", " + remainder;
					isDebounceActive = true;
				}
			}
		}

		// Text that was neither a duplicate nor merged is queued; when history holds more than
		// constants[3] entries the oldest is removed first, so the queue never exceeds that count
		// by more than one.
		if (!isDebounceActive) {
			if (MainCanvas.screenWidth == constants[14])
				targetX = constants[9];

			if (history.size() > constants[3])
				history.removeElementAt(constants[0]);
			history.addElement(new TickerEntry(text, font, time));
		}
	}

	public static void draw(ScaledGraphics g) {
		boolean pauseActive = MainCanvas.paused;
		int scrWidth = MainCanvas.screenWidth;
		if (current != null) {
			g.setClip(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
			if (!MainCanvas.touchMode)
				WidgetRenderer.drawFocusBox(constants[1], constants[2], scrWidth + constants[3], bannerY + constants[4], g);
			else {
				g.setColor(constants[0]);
				g.fillRect(constants[0], constants[0], scrWidth, bannerY);
			}
			// The second clip limits drawing to the banner strip, so text scrolled past its edges
			// is cut off.
			g.setClip(constants[0], constants[0], scrWidth, bannerY + constants[5]);
			current.font.drawString(g, current.text, scrollX, constants[5], constants[0]);
		}
	}

	public static void advance() {
		if (MainCanvas.touchMode)
			bannerY = constants[6];

		if (phase == 0) { // scroll-in
			// Each tick closes about 1/constants[7] of the remaining gap with integer division;
			// the check below ends the ease once scrollX is within constants[7] of targetX.
			scrollX += (targetX - scrollX) / constants[7];
			if (scrollX - targetX < constants[7]) {
				scrollX = targetX+constants[8];
				phase = constants[8];
				stepCounter = constants[0];
			}
		} else if(phase == constants[8]) { // wait
			stepCounter += constants[9];
			if (stepCounter > current.time) {
				phase = constants[7];
				stepCounter = constants[0];
			}
		} else if (phase == constants[7]) { // scroll-out
			// While the text's right edge is left of a threshold near the right screen side it
			// moves by constants[11] per tick, otherwise by constants[8]; once that edge passes
			// targetX the closing pause starts.
			if (scrollX + currentWidth < targetX + MainCanvas.screenWidth - constants[10])
				scrollX -= constants[11];
			else
				scrollX -= constants[8];
			if (scrollX + currentWidth < targetX) {
				phase = constants[12];
				stepCounter = constants[0];
			}
		} else if (phase == constants[12]) { // end
			stepCounter += constants[9];
			if (stepCounter > constants[3]) {
				phase = constants[5];
				stepCounter = constants[0];
			}

		} else if (phase == constants[5]) {
			if (history.size() > 0) {
				TickerEntry entry = (TickerEntry) history.firstElement();
				history.removeElementAt(constants[0]);
				// A dequeued entry identical to current is discarded without restarting the
				// animation, and phase stays idle so the next tick tries the following entry.
				if (current == null || !entry.text.equals(current.text)) {
					current = entry;
					currentWidth = current.font.stringWidth(current.text);
					stepCounter = constants[0];
					phase = constants[0];
					scrollX = MainCanvas.screenWidth;
				}
			} else {
				// With an empty queue current is cleared, so draw paints nothing, and in touch
				// mode the strip height drops back.
				current = null;
				if (MainCanvas.touchMode)
					bannerY = constants[0];
			}
		}
	}
	
	/**
	 * Clears the queue and current; scrollX, targetX and bannerY keep their values.
	 */
	public static void reset() {
		history.removeAllElements();
		current = null;
		phase = constants[5];
		stepCounter = constants[0];
	}
}
