/*
 * Keeps a static queue of short messages and shows them one at a time in a strip near the bottom
 * of the screen. enqueue and enqueueWithFont drop empty text, fold repeats into an existing
 * message, bound the queue size and append a MessageEntry. update is a per-frame state machine
 * that takes the next entry, slides it in from the right, holds it, scrolls it off to the left,
 * pauses, then takes the next. draw paints only the current message, and on pointer devices it
 * also moves boxLeft, the edge update aims the text at.
 */
package game4;

public final class MessageQueue {
	private static int[] constants;
	/**
	 * textX is the current text's left edge, textWidth its measured width, and stepCount counts
	 * update calls within the hold and pause states.
	 */
	private static int textWidth, textX, stepCount, state, rowHeight;
	private static int boxLeft;
	private static SyncVector messages;
	private static MessageEntry currentMessage;
	private static String encodedConstants;

	static {
		initEncoded();
		initConstants();
		messages = new SyncVector();
		// Starts in the state that dequeues the next entry.
		state = constants[16];
		boxLeft = constants[8];
		rowHeight = constants[14];
	}

	public static void draw(ScaledGraphics g) {
		int renderOffset = boxLeft;
		int msgY = GameScreen.screenHeight - constants[0];
		int msgWidth = GameScreen.screenWidth;
		// With pointer events the strip's offset and width depend on screen width, and boxLeft is
		// recomputed from the offset.
		if (GameScreen.hasPointerEvents) {
			if (GameScreen.screenWidth >= constants[1]) {
				renderOffset = constants[2];
				msgWidth = GameScreen.screenWidth - constants[3];
			} else {
				renderOffset = constants[4];
				msgWidth = GameScreen.screenWidth - constants[5]
						- constants[6];
			}
			msgY = GameScreen.screenHeight - constants[7];
			boxLeft = renderOffset + constants[8];
		}

		// Nothing is drawn while the current screen has a firstButton.
		if (currentMessage != null
				&& (GameScreen.currentScreen == null || GameScreen.currentScreen.firstButton == null)) {
			g.setClip(constants[9], constants[9], GameScreen.screenWidth,
					GameScreen.screenHeight);

			if (GameScreen.hasPointerEvents) {
				FrameRenderer.drawFrame(renderOffset, msgY - constants[10], msgWidth
						+ constants[6], rowHeight + constants[11], g);
			} else {
				g.setColor(constants[9]);
				g.fillRect(renderOffset - constants[8], msgY,
						msgWidth + constants[8], rowHeight);
			}
			// Clipping to the strip hides text that is still sliding in or scrolling out.
			g.setClip(renderOffset, msgY, msgWidth, rowHeight);
			currentMessage.style.drawText(g, currentMessage.text, textX,
					msgY + constants[12], constants[9]);
		}
	}

	private static String decodeString(byte[] src) {
		int len = src.length - 2;
		byte[] buf = new byte[len];
		byte[] key = { };
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) ((src[i] & 0xff ^ i * 13 & 0xff
					^ key[i * 7 + 3 & 0xF] & 0xff)
					- (key[i & 0xF] & 0xff) & 0xff);
		}
		// the last two bytes hold a checksum of the decoded text
		int check = 0;
		for (int i = 0; i < len; i++) {
			check = check * 31 + (buf[i] & 0xff) & 0xffff;
		}
		if (check != ((src[len] & 0xff) << 8 | src[len + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initConstants() {
		String s = encodedConstants;
		int count = s.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
					| s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}
	}

	private static void initEncoded() {
		byte[] raw = { };
		encodedConstants = decodeString(raw);
	}

	public static void enqueue(String text) {
		if (StringUtil.isEmpty(text)) {
			return;
		}
		// The duplicate check runs before the size cap, so a folded message never removes a queued
		// one.
		if (isDuplicate(text)) {
			return;
		}
		if (GameScreen.screenWidth == constants[17]) {
			boxLeft = constants[13];
		}
		// When the queue already holds more than the limit, one stored entry is removed first,
		// keeping its size bounded.
		if (messages.size() > constants[6]) {
			messages.removeElementAt(constants[9]);
		}
		messages.addElement(new MessageEntry(text));
	}

	/**
	 * timestamp is compared with stepCount in update, so it sets how many steps the message holds
	 * still before scrolling.
	 */
	public static void enqueueWithFont(String text, int timestamp, BitmapFont font) {
		if (StringUtil.isEmpty(text)) {
			return;
		}
		if (isDuplicate(text)) {
			return;
		}
		if (GameScreen.screenWidth == constants[17]) {
			boxLeft = constants[13];
		}
		if (messages.size() > constants[6]) {
			messages.removeElementAt(constants[9]);
		}
		messages.addElement(new MessageEntry(text, font, timestamp));
	}

	public static void clear() {
		messages.removeAllElements();
		currentMessage = null;
		state = constants[16];
		stepCount = constants[9];
	}

	/**
	 * Returns one flag while the machine waits in its dequeue state with nothing queued, and the
	 * other flag in every other case.
	 */
	public static boolean isIdle() {
		if (state == constants[16] && messages.size() == 0) {
			return constants[13] != 0;
		}
		return constants[9] != 0;
	}

	public static void update() {
		if (state == 0) {
			// Moves a fixed fraction of the remaining distance each call; once the gap is below
			// the divisor the integer step would be zero, so the text snaps into place.
			textX += (boxLeft - textX) / constants[12];
			if (textX - boxLeft < constants[12]) {
				textX = boxLeft + constants[8];
				state = constants[8];
				stepCount = constants[9];
			}
		} else if (state == constants[8]) {
			stepCount += constants[13];
			// Hold state: after more steps than the message's timestamp, it switches to scrolling.
			if (stepCount > currentMessage.timestamp) {
				state = constants[12];
				stepCount = constants[9];
			}
		} else if (state == constants[12]) {
			// Uses one step size once the text's right end is inside the strip and another while
			// it still runs past, then pauses when the text has fully left the left edge.
			if (textX + textWidth < boxLeft + GameScreen.screenWidth
					- constants[14]) {
				textX -= constants[15];
			} else {
				textX -= constants[8];
			}
			if (textX + textWidth < boxLeft) {
				state = constants[10];
				stepCount = constants[9];
			}
		} else if (state == constants[10]) {
			stepCount += constants[13];
			if (stepCount > constants[6]) {
				state = constants[16];
				stepCount = constants[9];
			}
		} else if (state == constants[16]) {
			if (messages.size() > 0) {
				MessageEntry entry = (MessageEntry) messages.firstElement();
				messages.removeElementAt(constants[9]);
				// An entry equal to the shown text is dropped without restarting the animation,
				// and the next call tries the following one.
				if (currentMessage == null || !entry.text.equals(currentMessage.text)) {
					currentMessage = entry;
					textWidth = entry.style.measureWidth(currentMessage.text);
					stepCount = constants[9];
					state = constants[9];
					textX = GameScreen.screenWidth;
				}
			} else {
				// With an empty queue currentMessage is cleared, which stops draw from painting
				// the strip.
				currentMessage = null;
			}
		}
	}

	// merges a message whose leading text matches the shown or last queued one
	private static boolean isDuplicate(String text) {
		// An exact match with the shown or last queued text is dropped.
		if (currentMessage != null && currentMessage.text != null
				&& text.equals(currentMessage.text)) {
			return constants[13] != 0;
		}
		if (messages.size() > 0
				&& text.equals(((MessageEntry) messages.lastElement()).text)) {
			return constants[13] != 0;
		}
		// Texts shorter than the prefix length are never folded.
		if (text.length() < constants[11]) {
			return constants[9] != 0;
		}
		// Folding into the shown message happens only in states numbered below the scrolling one;
		// the width is then remeasured and the hold restarts so the longer text stays in view.
		if (currentMessage != null && currentMessage.text != null
				&& state < constants[12]
				&& currentMessage.text.length() >= constants[11]
				&& text.substring(constants[9], constants[11])
						.equals(currentMessage.text.substring(constants[9],
								constants[11]))) {
			int k = constants[18];
			// Scans from a fixed start index while both texts agree and the character is outside a
			// set range, then appends the rest of the new text: if the scan stops at index 3,
			// 'AB-x' and 'AB-y' become 'AB-x, y'.
			while (k < text.length() && k < currentMessage.text.length()) {
				char tc = text.charAt(k);
				if (tc >= constants[19] && tc <= constants[20]) {
					break;
				}
				if (text.charAt(k) != currentMessage.text.charAt(k)) {
					break;
				}
				k++;
			}
			String part = text.substring(k, text.length());
			currentMessage.text += ", " + part;
			textWidth = currentMessage.style.measureWidth(currentMessage.text);
			state = constants[8];
			stepCount = constants[9];
			return constants[13] != 0;
		}
		// A queued entry is folded the same way; its width is measured later, when update takes
		// it.
		if (messages.size() > 0) {
			String cmp = ((MessageEntry) messages.lastElement()).text;
			if (cmp.length() >= constants[11]
					&& text.substring(constants[9], constants[11])
							.equals(cmp.substring(constants[9], constants[11]))) {
				int k = constants[18];
				while (k < text.length() && k < cmp.length()) {
					char tc = text.charAt(k);
					if (tc >= constants[19] && tc <= constants[20]) {
						break;
					}
					if (text.charAt(k) != cmp.charAt(k)) {
						break;
					}
					k++;
				}
				String part = text.substring(k, text.length());
				String merged = cmp + ", " + part;
				((MessageEntry) messages.lastElement()).text = merged;
				return constants[13] != 0;
			}
		}
		return constants[9] != 0;
	}
}
