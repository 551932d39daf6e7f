/*
 * Runs a one-line scrolling message bar through static state shared by the whole game. enqueue
 * drops suppressed text and exact repeats, merges a message whose leading substring matches the
 * shown or newest queued text into that message, and otherwise appends a TickerMessage to a
 * bounded queue. advance has to be called once per frame: it steps `state` through moving the text
 * in, holding it, moving it out, pausing and taking the next entry. draw paints the bar and the
 * current text at scrollX. clear empties everything and returns to the take-next state.
 */
package game7;

public final class MessageTicker {

	/**
	 * Every tuning value, index and state code in this class is read from here. initConstants
	 * fills it from encodedStrings, so the static block must run initStrings first.
	 */
	private static int[] constants;
	private static int timer;
	private static String encodedStrings;
	/**
	 * Message on screen. It is null before the first message is taken, after the queue runs dry in
	 * the take-next state, and after clear; draw paints nothing while it is null.
	 */
	private static TickerMessage current;
	/**
	 * Pending messages, oldest first: enqueue adds at the end and trims from the front, and
	 * advance takes from the front.
	 */
	private static SyncVector queue;
	/**
	 * Pixel width of current.text, cached from its font. It must be recomputed whenever
	 * current.text changes, as the merge branch does, or the scroll-out end test uses a stale
	 * width.
	 */
	private static int textWidth;
	public static int yOffset;
	private static int state;
	private static int opaqueGuard;
	private static int baseX;
	/**
	 * Left edge of the text as passed to drawString.
	 */
	private static int scrollX;

	static {
		// initConstants reads encodedStrings, which initStrings sets, so this order is required.
		initStrings();
		initConstants();
		queue = new SyncVector();
		state = constants[5];
		baseX = constants[8];
		yOffset = constants[15];
	}

	public static void enqueue(String text, int time, BitmapFont font) {
		if (opaqueGuard != opaqueGuard) {
		}
		if (Navigator.isSuppressed(text)) {
			return;
		}

		String incoming = text;
		int handled;
		// Exact repeats of the shown text or of the newest queued text are marked handled and
		// never queued.
		if (current != null && current.text != null && text.equals(current.text)) {
			handled = constants[9];
		} else if (queue.size() > 0
				&& text.equals(((TickerMessage) queue.lastElement()).text)) {
			handled = constants[9];
		} else if (text.length() >= constants[4]) {
			// a message sharing its prefix with the shown or last queued one is appended to it
			if (current != null
					&& current.text != null
					&& state < constants[7]
					&& current.text.length() >= constants[4]
					&& text.substring(constants[0], constants[4]).equals(
							current.text.substring(constants[0], constants[4]))) {
				// Finds the first index, from constants[13] on, where the two texts differ, so
				// only the new tail is appended. For example, with a start of 4, "Got sword" and
				// "Got shield" first differ at index 5, giving "Got sword, hield".
				int pos;
				for (pos = constants[13]; pos < incoming.length()
						&& pos < current.text.length()
						&& incoming.charAt(pos) == current.text.charAt(pos); pos++) {
				}

				String suffix = incoming.substring(pos, incoming.length());
				current.text = current.text + ", " + suffix;
				// The width changes with the longer text. State and timer are reset to the hold
				// stage, so the merged text is held for a full duration again.
				textWidth = current.font.stringWidth(current.text);
				state = constants[8];
				timer = constants[0];
				handled = constants[9];
			} else {
				// Merging into the newest queued entry needs no width update, because advance
				// measures the message when it takes it.
				String last;
				if (queue.size() > 0
						&& (last = ((TickerMessage) queue.lastElement()).text).length() >= constants[4]
						&& text.substring(constants[0], constants[4]).equals(
								last.substring(constants[0], constants[4]))) {
					int pos;
					for (pos = constants[13]; pos < incoming.length()
							&& pos < last.length()
							&& incoming.charAt(pos) == last.charAt(pos); pos++) {
					}

					String suffix = incoming.substring(pos, incoming.length());
					((TickerMessage) queue.lastElement()).text = new StringBuffer(String.valueOf(last)).append(", ").append(suffix).toString();
					handled = constants[9];
				} else {
					handled = constants[0];
				}
			}
		} else {
			handled = constants[0];
		}

		if (handled == 0) {
			if (MainGameCanvas.screenWidth == constants[14]) {
				baseX = constants[9];
			}

			// Keeps the queue bounded: once it holds more than constants[3] entries, the oldest is
			// dropped before the new one is added.
			if (queue.size() > constants[3]) {
				queue.removeElementAt(constants[0]);
			}

			queue.addElement(new TickerMessage(text, font, time));
		}
	}

	public static void draw(ScaledGraphics g) {
		if (opaqueGuard != opaqueGuard) {
		}
		int width = MainGameCanvas.screenWidth;
		// The clip is first widened to the full screen for the backdrop, then narrowed to the bar
		// band, so text sliding in from the right or out past the left is cut at the bar.
		if (current != null) {
			g.setClip(constants[0], constants[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
			// Without pointer input a frame is drawn behind the bar; with it, a plain rectangle
			// yOffset tall is filled instead.
			if (!MainGameCanvas.hasPointer) {
				FrameRenderer.drawFrame(constants[1], constants[2], width + constants[3], yOffset + constants[4], g);
			} else {
				g.setColor(constants[0]);
				g.fillRect(constants[0], constants[0], width, yOffset);
			}

			g.setClip(constants[0], constants[0], width, yOffset + constants[5]);
			current.font.drawString(g, current.text, scrollX, constants[5],
					constants[0]);
		}
	}

	/**
	 * The last two bytes are a big-endian 16-bit check value. Each earlier byte is unmixed using
	 * its position and key bytes. The 31-multiplier hash of the result must match the check value;
	 * a mismatch or a failed UTF-8 decode gives an empty string.
	 */
	private static String decodeString(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) {
		}
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};

		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
					- (key[i & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int j = 0; j < length; j++) {
			// The mask keeps the running hash in 16 bits, matching the two stored check bytes.
			checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
		}

		if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initConstants() {
		if (opaqueGuard != opaqueGuard) {
		}
		String packed = encodedStrings;
		int count = packed.length() / 4;
		constants = new int[count];

		for (int i = 0; i < count; i++) {
			// Each int is built from four consecutive chars, with the first in the top byte; 1 to
			// 3 leftover chars are ignored because count rounds down.
			constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
		}
	}

	// states: slide in, hold, scroll out, pause, take next message
	public static void advance() {
		if (opaqueGuard != opaqueGuard) {
		}
		// With pointer input the bar height is forced each frame, and it is zeroed again below
		// once nothing is left to show.
		if (MainGameCanvas.hasPointer) {
			yOffset = constants[6];
		}

		if (state == 0) {
			// Moves scrollX toward baseX by a fraction of the remaining gap, rounding toward zero.
			// With scrollX 240, baseX 0 and a divisor of 4, it moves to 180 and then 135. Once it
			// is close enough, it snaps and enters the hold stage.
			scrollX += (baseX - scrollX) / constants[7];
			if (scrollX - baseX < constants[7]) {
				scrollX = baseX + constants[8];
				state = constants[8];
				timer = constants[0];
				return;
			}
		} else if (state == constants[8]) {
			timer += constants[9];
			// timer grows by constants[9] per call, so the hold lasts about current.duration
			// divided by that step.
			if (timer > current.duration) {
				state = constants[7];
				timer = constants[0];
				return;
			}
		} else if (state == constants[7]) {
			// Scrolls faster once the text's right end is inside the screen's right edge less a
			// margin, and slower while the text still extends past it.
			if (scrollX + textWidth < baseX + MainGameCanvas.screenWidth
					- constants[10]) {
				scrollX -= constants[11];
			} else {
				scrollX -= constants[8];
			}

			// Leaves the scroll stage only when the whole text is left of baseX.
			if (scrollX + textWidth < baseX) {
				state = constants[12];
				timer = constants[0];
				return;
			}
		} else if (state == constants[12]) {
			timer += constants[9];
			if (timer > constants[3]) {
				state = constants[5];
				timer = constants[0];
				return;
			}
		} else if (state == constants[5]) {
			if (queue.size() > 0) {
				TickerMessage next = (TickerMessage) queue.firstElement();
				queue.removeElementAt(constants[0]);
				// A queued entry equal to the shown text is discarded and the state stays at
				// take-next, so the next call tries the following entry.
				if (current != null && next.text.equals(current.text)) {
					return;
				}

				current = next;
				textWidth = next.font.stringWidth(current.text);
				timer = constants[0];
				state = constants[0];
				// Starting at the right screen edge lets the move-in stage carry the text leftward
				// to baseX.
				scrollX = MainGameCanvas.screenWidth;
				return;
			}
			current = null;
			if (MainGameCanvas.hasPointer) {
				yOffset = constants[0];
			}
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
		}
		encodedStrings = decodeString(new byte[]{});
	}

	/**
	 * scrollX and textWidth are left as they are; both are overwritten when advance takes the next
	 * message.
	 */
	public static void clear() {
		if (opaqueGuard != opaqueGuard) {
		}
		queue.removeAllElements();
		current = null;
		state = constants[5];
		timer = constants[0];
	}
}
