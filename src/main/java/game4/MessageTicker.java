/*
 * Runs a single-line message ticker across the top of the screen. addMessage drops exact repeats,
 * merges a message sharing a leading prefix into the shown or last queued message, and otherwise
 * appends it to history, dropping the oldest entry once the queue is over its limit. Each update
 * call advances a phase machine: slide in to targetX, hold for the message's timestamp ticks,
 * scroll left off screen, pause, then take the next entry from history. draw paints the frame and
 * the current text at offsetX inside a band of height baseY.
 */
package game4;

public final class MessageTicker {
	private static String encodedKeys;
	private static int[] keyTable;
	private static int ticks;

	private static MessageEntry current;

	/**
	 * Queue of waiting entries: first element is the oldest, last is the newest.
	 */
	private static ItemList history;

	/**
	 * Cached pixel width of the current text, used by the scroll-off test.
	 */
	private static int width;
	public static int baseY;

	private static int phase; // current state of the ticker animation
	private static int opaqueSeed; // never assigned; only read by always-false checks
	private static int targetX;
	private static int offsetX;

	public static void addMessage(String text, int timestamp, BitmapFont style) {
		if (Navigator.isDisabled(text)) {
			return;
		}

		// merged starts at entry 0 and every merge sets it to entry 9; only a final value of zero
		// appends a new entry.
		int merged = keyTable[0];

		if (current != null && current.text != null && text.equals(current.text)) {
			merged = keyTable[9];
		} else if (history.size() > 0 && text.equals(((MessageEntry) history.lastElement()).text)) {
			merged = keyTable[9];
		} else if (text.length() >= keyTable[4]) {
			// Merges into the shown message only before it reaches the scroll-off phase, and only
			// when both texts match over the index range entry 0 to entry 4.
			if (current != null && current.text != null && phase < keyTable[7]
					&& current.text.length() >= keyTable[4] && text.substring(keyTable[0], keyTable[4])
							.equals(current.text.substring(keyTable[0], keyTable[4]))) {
				int i = keyTable[13];
				// Stops at the first differing character; for example, with scanning from index 2,
				// "AB12" then "AB34" becomes "AB12, 34".
				while (i < text.length() && i < current.text.length() && text.charAt(i) == current.text.charAt(i)) {
					i++;
				}
				String extra = text.substring(i, text.length());
				current.text += (", " + extra);
				// The longer text needs a new width, and returning to the hold phase with ticks at
				// zero gives it a full hold period.
				width = current.style.measureWidth(current.text);
				phase = keyTable[8];
				ticks = keyTable[0];
				merged = keyTable[9];
			} else if (history.size() > 0) {
				String last = ((MessageEntry) history.lastElement()).text;
				if (last.length() >= keyTable[4] && text.substring(keyTable[0], keyTable[4])
						.equals(last.substring(keyTable[0], keyTable[4]))) {
					int i = keyTable[13];
					while (i < text.length() && i < last.length() && text.charAt(i) == last.charAt(i)) {
						i++;
					}
					String extra = text.substring(i, text.length());
					((MessageEntry) history.lastElement()).text = last + ", " + extra;
					merged = keyTable[9];
				}
			}
		}

		if (merged == 0) {
			if (GameScreen.screenWidth == keyTable[14]) {
				targetX = keyTable[9];
			}
			// Keeps the queue bounded by removing the oldest entry before adding.
			if (history.size() > keyTable[3]) {
				history.removeElementAt(keyTable[0]);
			}
			history.addElement(new MessageEntry(text, style, timestamp));
		}
	}

	public static void draw(ScaledGraphics g) {
		boolean modeFlag = GameScreen.modeFlag;
		int frameWidth = GameScreen.screenWidth;
		if (current != null) {
			// The frame is drawn under a full-screen clip, then the text is clipped to the band
			// ending at baseY plus entry 5.
			g.setClip(keyTable[0], keyTable[0], GameScreen.screenWidth, GameScreen.screenHeight);
			if (!GameScreen.simpleGraphics) {
				FrameRenderer.drawFrame(keyTable[1], keyTable[2], frameWidth + keyTable[3], baseY + keyTable[4], g);
			} else {
				g.setColor(keyTable[0]);
				g.fillRect(keyTable[0], keyTable[0], frameWidth, baseY);
			}
			g.setClip(keyTable[0], keyTable[0], frameWidth, baseY + keyTable[5]);
			current.style.drawText(g, current.text, offsetX, keyTable[5], keyTable[0]);
		}
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {
		};
		for (int i = 0; i < len; i++) {
			decoded[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int checksum = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
		if (sum != checksum) {
			return "";
		}
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initKeys() {
		String key = encodedKeys;
		int len = key.length() / 4;
		keyTable = new int[len];
		for (int i = 0; i < len; i++) {
			keyTable[i] = (key.charAt(i * 4) << 24) | (key.charAt(i * 4 + 1) << 16) | (key.charAt(i * 4 + 2) << 8)
					| key.charAt(i * 4 + 3);
		};
	}

	public static void update() {

		if (GameScreen.simpleGraphics) {
			baseY = keyTable[6];
		}
		if (phase == 0) {
			// Integer division moves a fixed fraction of the remaining distance each call; with
			// divisor 4, a gap of 200 closes by 50. Once the gap is under the divisor the step
			// would be zero, so the check below snaps to target instead of stalling.
			offsetX += (targetX - offsetX) / keyTable[7];
			if ((offsetX - targetX) < keyTable[7]) {
				offsetX = targetX + keyTable[8];
				phase = keyTable[8];
				ticks = keyTable[0];
				return;
			}
		} else if (phase == keyTable[8]) {
			ticks += keyTable[9];
			if (ticks > current.timestamp) {
				phase = keyTable[7];
				ticks = keyTable[0];
				return;
			}
		} else if (phase == keyTable[7]) {
			// Scrolls faster once the text's right edge is inside the screen's right edge minus
			// entry 10.
			if (offsetX + width < targetX + GameScreen.screenWidth - keyTable[10]) {
				offsetX -= keyTable[11];
			} else {
				offsetX -= keyTable[8];
			}
			if (offsetX + width < targetX) {
				phase = keyTable[12]; 
				ticks = keyTable[0];
				return;
			}
		} else if (phase == keyTable[12]) { 
			ticks += keyTable[9];
			if (ticks > keyTable[3]) {
				phase = keyTable[5]; 
				ticks = keyTable[0];
				return;
			}
		} else if (phase == keyTable[5]) {
			// Takes the oldest queued entry; one equal to the shown text is discarded, and this
			// phase repeats on the next call.
			if (history.size() > 0) {
				MessageEntry next = (MessageEntry) history.firstElement();
				history.removeElementAt(keyTable[0]);
				if (current != null && next.text.equals(current.text)) {
					return;
				}
				current = next;
				width = current.style.measureWidth(current.text);
				ticks = keyTable[0];
				phase = keyTable[0];
				// A new message starts off the right edge and slides in from there.
				offsetX = GameScreen.screenWidth;
				return;
			} else {
				// With nothing queued, current becomes null, so draw paints nothing.
				current = null;
				if (GameScreen.simpleGraphics) {
					baseY = keyTable[0];
				}
			}
		}
	}

	private static void initEncodedKeys() {
		byte[] encoded = {
		};
		encodedKeys = decodeString(encoded);
	}

	public static void reset() {
		history.removeAllElements();
		current = null;
		// Returns to the fetch phase, so the next update just waits for a new message.
		phase = keyTable[5];
		ticks = keyTable[0];
	}

	static {
		// Keys are decoded and packed before any field below reads keyTable, and history must
		// exist before addMessage or update runs.
		initEncodedKeys();
		initKeys();
		history = new ItemList();
		phase = keyTable[5];
		targetX = keyTable[8];
		baseY = keyTable[15];
	}
}
