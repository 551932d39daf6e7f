/*
 * Implements a single-line text field that edits its text from keypad presses, from direct
 * character codes, or through a full-screen TextBox. handleKey turns key codes into edits of
 * rawText around caretPos, using multi-tap maps where repeated presses of one key cycle through
 * that key's characters while a countdown runs. update must be called once per tick: it advances
 * that countdown, commits the pending character and opens the TextBox on a tap. Edits refresh
 * maskedText through updateMask, and caret moves refresh scrollX through adjustScroll; paint or
 * paintContent then draw the panel, text and blinking caret from that state. Every number comes
 * from numericConstants, which the static initializer unpacks before any instance exists.
 */
package game8;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextInput implements ValueListener {
	/**
	 * Caret position as an index into rawText, kept between zero and rawText.length(), so
	 * substring(0, caretPos) is the text left of the caret.
	 */
	private int caretPos;
	/**
	 * Index into the current key's character string during multi-tap; it wraps modulo that
	 * string's length.
	 */
	private int charIndex;
	/**
	 * Countdown set when the caret moves; while it is positive the caret is drawn without
	 * blinking.
	 */
	private int cursorHoldTimer;
	public int height;
	private String displayText;
	public boolean dirty;
	/**
	 * Same length as rawText in the masked mode, with asterisks except possibly the character just
	 * typed.
	 */
	private String maskedText;
	private int tickCount;
	private int maxLength;
	public String title;
	private int inputMode;
	/**
	 * Multi-tap countdown: positive while the last typed character can still be replaced by
	 * pressing the same key again, and the caret is hidden while it runs.
	 */
	private int repeatTimer;
	public static GameCanvas sharedResources;
	private int caseMode;
	public int top;
	public int width;
	public int x;
	private String rawText;
	public static boolean tipShown;
	/**
	 * Key code of the last press, or numericConstants[13] when no multi-tap sequence is open;
	 * handleKey compares against it to tell a repeat press from a new one.
	 */
	private int lastKey;
	/**
	 * Horizontal text offset in pixels, kept at or below zero by adjustScroll so the caret stays
	 * inside the field.
	 */
	private int scrollX;
	public MenuItem textPainter;
	private boolean initPending;

	private static final int[] keyRepeatDelays;
	private static int delayIndex;
	private static String keyLabel1;
	private static String keyLabel2;
	private static String keyLabel3;
	private static String keyLabel4;
	private static String keyLabel5;
	private static String keyLabel6;
	private static String keyLabel7;
	private static String keyLabel8;
	private static String keyLabel9;
	private static String keyLabel10;
	private static String keyLabel11;
	private static String keyLabel12;
	private static String keyLabel13;
	private static String keyLabel15;
	private static String keyLabel16;
	private static int lineHeight;
	private static String optionLabel1;
	private static String optionLabel2;
	private static String optionLabel3;
	private static String optionLabel4;
	public String defaultText = "";
	public String placeholder = "";
	private static String okLabel;
	private static String rmsFlagKey;
	private static String[] symbolKeyMap;
	private static String[] alphaKeyMap;
	public boolean cursorVisible;
	private static int repeatKey;
	public static GameMidlet midlet;
	private Command okCommand;
	private static int[] numericConstants;
	private static String encodedTable;
	private static final String EMPTY_STRING = "";

	public TextInput() {
		// Shared lineHeight is recomputed by each new instance from the current score font's glyph
		// height.
		initPending = numericConstants[1] != 0;
		this.maskedText = "";
		this.displayText = "";
		this.caretPos = numericConstants[1];
		this.tickCount = numericConstants[1];
		this.maxLength = numericConstants[12];
		this.scrollX = numericConstants[1];
		this.lastKey = numericConstants[13];
		this.repeatTimer = numericConstants[1];
		this.charIndex = numericConstants[1];
		this.cursorHoldTimer = numericConstants[14];
		this.inputMode = numericConstants[1];
		this.caseMode = numericConstants[1];
		this.title = "";
		this.rawText = "";
		lineHeight = BitmapFont.fontScore.getGlyphHeight() + numericConstants[5];
		textPainter = new MenuItem(StringTable.inputLabel, this, numericConstants[15], null);
		// The tip flag persists in RMS: handleKey writes numericConstants[5] under rmsFlagKey, and
		// reading that value back here restores tipShown in a later session.
		if (RMS.readInt(rmsFlagKey) == numericConstants[5]) {
			tipShown = numericConstants[5] != 0;
		}
	}

	public final void setInputMode(int mode) {
		inputMode = mode;
	}

	public final void paint(ScaledGraphics screenScaler) {
		screenScaler.setClip(numericConstants[1], numericConstants[1], GameView.viewWidth, GameView.viewHeight);
		boolean normal = this.cursorVisible;
		// In the masked mode the asterisk string is drawn instead of rawText; an empty result
		// falls back to defaultText.
		if (inputMode == numericConstants[3])
			displayText = maskedText;
		else
			displayText = rawText;
		if (displayText.equals("")) {
			displayText = defaultText;
		}
		// Text starts numericConstants[0] pixels in from x, shifted by scrollX, and is centred
		// vertically by splitting the spare height (height minus glyph height) by
		// numericConstants[3].
		PanelRenderer.drawTitledPanel(screenScaler, normal, this.x, this.top, this.width, this.height, scrollX + (this.x + numericConstants[0]),
				this.top
						+ (this.height - BitmapFont.fontScore.getGlyphHeight())
						/ numericConstants[3], this.displayText);

		// The caret is clipped to the panel's inner area, so a caret scrolled past an edge is cut
		// off rather than drawn over the border.
		screenScaler.setClip(this.x + numericConstants[2], this.top + numericConstants[5], this.width - numericConstants[0],
				this.height - numericConstants[0]);
		screenScaler.setColor(numericConstants[1]);
		// The caret is hidden while a multi-tap character is pending; otherwise it is drawn solid
		// during cursorHoldTimer and blinks in phases of numericConstants[32] ticks.
		if (this.cursorVisible && repeatTimer == 0) {
			if (cursorHoldTimer > 0
					|| (tickCount / numericConstants[32] % numericConstants[3]) == 0) {
				screenScaler.setColor(numericConstants[33]);
				// Caret x is the pixel width of the drawn text up to caretPos, added to the text
				// origin and scrollX; its height is lineHeight, centred like the text.
				screenScaler.fillRect(scrollX
						+ (this.x + numericConstants[32])
						+ BitmapFont.fontScore.stringWidth(this.displayText
								.substring(numericConstants[1], caretPos))
						- numericConstants[5], this.top
						+ (this.height - lineHeight)
						/ numericConstants[3] + numericConstants[5],
						numericConstants[5], lineHeight);
			}
		}
	}

	/**
	 * Packs each group of four characters of encodedTable into one int, most significant first;
	 * for example the characters 0, 0, 1, 2 give (1 << 8) | 2 = 258. A trailing group shorter than
	 * four characters is dropped by the integer division.
	 */
	private static void initNumericConstants() {
		String t = encodedTable;
		int n = t.length() / 4;

		numericConstants = new int[n];

		for (int i = 0; i < n; i++) {
			// Big-endian
			numericConstants[i] = (t.charAt(i * 4) << 24)
					| (t.charAt(i * 4 + 1) << 16) | (t.charAt(i * 4 + 2) << 8)
					| t.charAt(i * 4 + 3);
		}
	}

	/**
	 * Null is ignored. Replaces the text, drops any pending multi-tap state and puts the caret at
	 * the end, so setting "hello" leaves caretPos at 5. The length is not checked against
	 * maxLength; a longer text is kept, and later insertions are refused until it shrinks.
	 */
	public final void setText(String text) {
		if (text != null) {
			lastKey = numericConstants[13];
			repeatTimer = numericConstants[1];
			charIndex = numericConstants[1];
			rawText = text;
			displayText = text;
			updateMask();
			caretPos = text.length();
			adjustScroll();
		}
	}

	/**
	 * Same drawing as paint but through drawLabeledPanel, without a height argument and without
	 * changing the clip region first, so the caller's clip applies.
	 */
	public final void paintContent(ScaledGraphics screenScaler) {
		boolean z2 = this.cursorVisible;
		if (inputMode == numericConstants[3]) {
			displayText = maskedText;
		} else {
			displayText = rawText;
		}
		if (displayText.equals("")) {
			displayText = defaultText;
		}
		PanelRenderer.drawLabeledPanel(screenScaler, z2, x, top,
				width,  scrollX+(x+numericConstants[0]), top
						+ (height - BitmapFont.fontScore.getGlyphHeight()) / numericConstants[3],displayText);

		screenScaler.setColor(numericConstants[1]);
		if (cursorVisible && repeatTimer == 0) {
			if (cursorHoldTimer > 0
					|| tickCount / numericConstants[32]
							% numericConstants[3] == 0) {
				screenScaler.setColor(numericConstants[33]);

				screenScaler
						.fillRect(
								scrollX+(x+numericConstants[32])
										+ BitmapFont.fontScore
												.stringWidth(displayText.substring(numericConstants[1],
														caretPos)) - numericConstants[5],
								top
										+ (height - lineHeight)
										/ numericConstants[3] + numericConstants[5],
								numericConstants[5], lineHeight);

			}
		}
	}

	/**
	 * Must run once per frame; tickCount drives the caret blink, and the two timers count down
	 * here.
	 */
	public final void update() {
		tickCount += numericConstants[5];
		if (repeatTimer > 0) {
			repeatTimer -= numericConstants[5];
			// When the multi-tap countdown ends the pending character is committed: charIndex and
			// lastKey reset so the next press starts a new character, and the mask re-hides that
			// character.
			if (repeatTimer == 0) {
				charIndex = numericConstants[1];

				// caseMode numericConstants[5] lasts for one committed character, unless the last
				// key was the case key itself.
				if (caseMode == numericConstants[5] && lastKey != repeatKey)
					caseMode = numericConstants[1];

				lastKey = numericConstants[13];
				updateMask();
			}
		}

		if (cursorHoldTimer > 0)
			cursorHoldTimer -= numericConstants[5];
		
		// A tap inside the field opens the TextBox; a tap elsewhere sets cursorVisible from
		// numericConstants[1].
		if (GameView.paused) {
			// On MenuScreen2 the field scrolls with that screen's menu, so the tap test subtracts
			// menu.top from top; the instance is created first because currentScreen can match a
			// null instance.
			if (GameView.currentScreen == MenuScreen2.instance) {
				if (MenuScreen2.instance == null)
					MenuScreen2.instance = new MenuScreen2();
				int scroll = MenuScreen2.instance.menu.top;
				if (GameView.isTapInRect(x, top - scroll, width, height)) {
					showTextBox();
				} else
					cursorVisible = numericConstants[1] != 0;
			} else {
				if (GameView.isTapInRect(x, top, width, height))
					showTextBox();
				else
					cursorVisible = numericConstants[1] != 0;
			}
		}
	}

	@Override
	public final void onEvent(int eventId, Object event) {
		switch (eventId) {
		case 1000:
			deleteChar();
			break;
		}
	}

	static {
		// initStrings has to run first because it sets encodedTable and the key labels;
		// initNumericConstants must follow before any other line reads numericConstants.
		initStrings();
		initNumericConstants();
		delayIndex = numericConstants[3];

		// delayIndex selects which of these values handleKey uses as the multi-tap countdown
		// length.
		keyRepeatDelays = new int[] { numericConstants[35],
				numericConstants[29], numericConstants[36], numericConstants[37],
				numericConstants[38], numericConstants[0], numericConstants[3] };

		lineHeight = numericConstants[1];

		// Symbol and alpha maps give each multi-tap key its cycle string; handleKey indexes them
		// by keyCode minus numericConstants[6], so that range must fit the numericConstants[18]
		// entries.
		symbolKeyMap = new String[numericConstants[18]];

		symbolKeyMap[numericConstants[1]] = " 0";
		symbolKeyMap[numericConstants[5]] = keyLabel2;
		symbolKeyMap[numericConstants[3]] = keyLabel3;
		symbolKeyMap[numericConstants[2]] = keyLabel4;
		symbolKeyMap[numericConstants[0]] = keyLabel5;
		symbolKeyMap[numericConstants[32]] = keyLabel6;
		symbolKeyMap[numericConstants[38]] = keyLabel7;
		symbolKeyMap[numericConstants[34]] = keyLabel8;
		symbolKeyMap[numericConstants[19]] = keyLabel9;
		symbolKeyMap[numericConstants[37]] = keyLabel10;
		symbolKeyMap[numericConstants[14]] = "*";
		symbolKeyMap[numericConstants[36]] = "#";

		alphaKeyMap = new String[numericConstants[18]];

		alphaKeyMap[numericConstants[1]] = "0";
		alphaKeyMap[numericConstants[5]] = "1";
		alphaKeyMap[numericConstants[3]] = keyLabel11;
		alphaKeyMap[numericConstants[2]] = keyLabel12;
		alphaKeyMap[numericConstants[0]] = keyLabel1;
		alphaKeyMap[numericConstants[32]] = keyLabel6;
		alphaKeyMap[numericConstants[38]] = keyLabel13;
		alphaKeyMap[numericConstants[34]] = keyLabel8;
		alphaKeyMap[numericConstants[19]] = keyLabel15;
		alphaKeyMap[numericConstants[37]] = keyLabel16;
		alphaKeyMap[numericConstants[14]] = "0";
		alphaKeyMap[numericConstants[36]] = "0";

		String[] optionLabels = new String[numericConstants[0]];
		optionLabels[numericConstants[1]] = optionLabel1;
		optionLabels[numericConstants[5]] = optionLabel2;
		optionLabels[numericConstants[3]] = optionLabel3;
		optionLabels[numericConstants[2]] = optionLabel4;

		// The case-cycling key is the one stored at the map slot that holds "#" in symbolKeyMap.
		repeatKey = numericConstants[36];

		int[][] pairs = new int[numericConstants[39]][];
		pairs[numericConstants[1]] = new int[] { numericConstants[24], numericConstants[6] };
		pairs[numericConstants[5]] = new int[] { numericConstants[40], numericConstants[41] };
		pairs[numericConstants[3]] = new int[] { numericConstants[42], numericConstants[43] };
		pairs[numericConstants[2]] = new int[] { numericConstants[44], numericConstants[45] };
		pairs[numericConstants[0]] = new int[] { numericConstants[46], numericConstants[47] };
		pairs[numericConstants[32]] = new int[] { numericConstants[48], numericConstants[49] };
		pairs[numericConstants[38]] = new int[] { numericConstants[50], numericConstants[51] };
		pairs[numericConstants[34]] = new int[] { numericConstants[52], numericConstants[53] };
		pairs[numericConstants[19]] = new int[] { numericConstants[54], numericConstants[55] };
		pairs[numericConstants[37]] = new int[] { numericConstants[7], numericConstants[56] };
		pairs[numericConstants[14]] = new int[] { numericConstants[25], numericConstants[57] };
		pairs[numericConstants[36]] = new int[] { numericConstants[27], numericConstants[58] };
		pairs[numericConstants[18]] = new int[] { numericConstants[59], numericConstants[60] };
		pairs[numericConstants[16]] = new int[] { numericConstants[61],
				numericConstants[10] };
		pairs[numericConstants[29]] = new int[] { numericConstants[62], numericConstants[63],
				numericConstants[11] };
		pairs[numericConstants[30]] = new int[] { numericConstants[64], numericConstants[65] };
		pairs[numericConstants[66]] = new int[] { numericConstants[67], numericConstants[68] };
	}

	/**
	 * Deletion keys, the tip path, the case key, multi-tap keys and caret keys are tested in that
	 * order. Paths that consume the key return numericConstants[1] != 0; deletion keys and keys
	 * not handled by an earlier return give numericConstants[5] != 0.
	 */
	public final boolean handleKey(int keyCode) {
		if (keyCode == numericConstants[19] || keyCode == numericConstants[20]
				|| keyCode == numericConstants[21]) {
			deleteChar();
			return numericConstants[5] != 0;
		}
		String[] k;
		// The first key in the numericConstants[8] to numericConstants[11] range switches to
		// direct character entry and stores that choice in RMS.
		if (keyCode >= numericConstants[8] && keyCode <= numericConstants[11] && !tipShown) {
			tipShown = numericConstants[5] != 0;
			RMS.writeInt(rmsFlagKey, numericConstants[5]);
		}
		char newChar;
		if (tipShown) {
			// A second press of numericConstants[22] right after the first, with text before the
			// caret, replaces the preceding character with (char) numericConstants[23]; lastKey is
			// then cleared so a third press starts over.
			if (keyCode == numericConstants[22]) {
				if (keyCode == lastKey && repeatTimer < keyRepeatDelays[delayIndex] && caretPos > 0) {
					rawText = rawText.substring(numericConstants[1],
							caretPos - numericConstants[5])
							+ (char) numericConstants[23] + rawText.substring(caretPos, rawText.length());

					displayText = rawText;
					updateMask();
					adjustScroll();
					lastKey = numericConstants[13];
					return numericConstants[1] != 0;
				}
				lastKey = numericConstants[22];
			}
			// With tipShown set, codes from numericConstants[24] up are treated as characters and
			// inserted directly, skipping the multi-tap maps.
			if (keyCode >= numericConstants[24]) {
				insertChar(keyCode);
				return numericConstants[1] != 0;
			}
		}
		// Each press advances caseMode and wraps it back after numericConstants[2]; repeatTimer is
		// set so the next update ends the countdown.
		if (keyCode == repeatKey) {
			caseMode += numericConstants[5];
			if (caseMode > numericConstants[2])
				caseMode = numericConstants[1];
			repeatTimer = numericConstants[5];
			lastKey = keyCode;
			return numericConstants[1] != 0;
		}
		// These two codes are remapped into the multi-tap range so they reach their map slots.
		if (keyCode == numericConstants[25])
			keyCode = numericConstants[26];
		if (keyCode == numericConstants[27])
			keyCode = numericConstants[28];

		if (keyCode >= numericConstants[6] && keyCode <= numericConstants[28]) {
			if (inputMode == 0 || inputMode == numericConstants[3]
					|| inputMode == numericConstants[2]) {
				if (inputMode == numericConstants[3]
						|| inputMode == numericConstants[2])
					k = alphaKeyMap;
				else
					k = symbolKeyMap;
				// Repeat press of the same key: the character left of the caret is replaced and
				// the caret stays put. For a four-character key string with charIndex 3, (3 + 1) %
				// 4 gives 0, so the cycle wraps to the first character.
				if (keyCode == lastKey) {
					charIndex = (charIndex + numericConstants[5])
							% k[keyCode - numericConstants[6]].length();
					newChar = k[keyCode - numericConstants[6]]
							.charAt(charIndex);

					// caseMode 0 lowercases, numericConstants[5] and numericConstants[3]
					// uppercase, and any other mode takes the key string's last character instead
					// of the cycled one.
					if (caseMode == 0)
						newChar = Character.toLowerCase(newChar);
					else if (caseMode == numericConstants[5])
						newChar = Character.toUpperCase(newChar);
					else if (caseMode == numericConstants[3])
						newChar = Character.toUpperCase(newChar);
					else
						newChar = k[keyCode - numericConstants[6]]
								.charAt(k[keyCode - numericConstants[6]]
										.length()
										- numericConstants[5]);
					String seg1 = rawText.substring(numericConstants[1], caretPos
							- numericConstants[5])
							+ newChar;
					if (caretPos < rawText.length()) {
						seg1 += rawText.substring(caretPos, rawText.length());
					}
					rawText = seg1;
					repeatTimer = keyRepeatDelays[delayIndex];
					updateMask();
				} else {
					// A new key inserts at the caret only below maxLength; lastKey is still
					// recorded when the field is full.
					if (rawText.length() < maxLength) {
						if (caseMode == numericConstants[5]
								&& lastKey != numericConstants[13])
							caseMode = numericConstants[1];
						charIndex = numericConstants[1];
						newChar = k[keyCode - numericConstants[6]]
								.charAt(charIndex);

						if (caseMode == 0)
							newChar = Character.toLowerCase(newChar);
						else if (caseMode == numericConstants[5])
							newChar = Character.toUpperCase(newChar);
						else if (caseMode == numericConstants[3])
							newChar = Character.toUpperCase(newChar);
						else
							newChar = k[keyCode - numericConstants[6]]
									.charAt(k[keyCode - numericConstants[6]]
											.length()
											- numericConstants[5]);
						// The first character of the key's string is inserted at the caret and the
						// caret advances; repeatTimer opens the window in which a repeat press
						// replaces it.
						String seg1 = rawText.substring(numericConstants[1], caretPos)
								+ newChar;
						if (caretPos < rawText.length()) {
							seg1 += rawText.substring(caretPos, rawText.length());
						}
						rawText = seg1;
						repeatTimer = keyRepeatDelays[delayIndex];
						caretPos += numericConstants[5];
						updateMask();
						adjustScroll();
					}
					lastKey = keyCode;
				}
			} else if (inputMode == numericConstants[5]) {
				// In this mode the key code itself becomes the character, and repeatTimer is set
				// to the step update subtracts, so the next update commits it.
				insertChar(keyCode);
				repeatTimer = numericConstants[5];
			}
		} else {
			// Any key outside the multi-tap range ends the open sequence before being handled as a
			// caret move, deletion or plain key.
			charIndex = numericConstants[1];
			lastKey = numericConstants[13];

			if (keyCode == numericConstants[29]) {
				if (caretPos > 0) {
					caretPos -= numericConstants[5];
					adjustScroll();
					// The hold timer keeps the caret visible right after a move instead of letting
					// it blink off.
					cursorHoldTimer = numericConstants[14];
					return numericConstants[1] != 0;
				}
			} else if (keyCode == numericConstants[30]) {
				if (caretPos < rawText.length()) {
					caretPos += numericConstants[5];
					adjustScroll();
					cursorHoldTimer = numericConstants[14];
					return numericConstants[1] != 0;
				}
			} else if (keyCode == numericConstants[31]) {
				deleteChar();

				return numericConstants[1] != 0;
			} else {
				lastKey = keyCode;
			}
		}

		return numericConstants[5] != 0;
	}

	/**
	 * Only later insertions are checked against the new limit; existing text is not shortened.
	 */
	public final void setMaxLength(int maxLength2) {
		maxLength = maxLength2;
	}

	/**
	 * Removes the character before the caret; nothing happens at position 0 or on empty text.
	 */
	public final void deleteChar() {
		if (caretPos > 0 && rawText.length() > 0) {
			rawText = rawText.substring(numericConstants[1], caretPos - numericConstants[5])
					+ rawText.substring(caretPos, rawText.length());
			caretPos -= numericConstants[5];
			adjustScroll();
			updateMask();
		}
	}

	/**
	 * Measures the drawn string, masked or raw, so the caret's pixel position matches what paint
	 * shows.
	 */
	private void adjustScroll() {
		if (inputMode == numericConstants[3])
			displayText = maskedText;
		else
			displayText = rawText;
		// When scrolled text no longer fills the field, the offset is pulled back so the text's
		// end sits near the right edge.
		if (scrollX < 0
				&& BitmapFont.fontScore.stringWidth(displayText)
						+ scrollX < width
						- numericConstants[0] - numericConstants[16]) {
			scrollX = width - numericConstants[14] - BitmapFont.fontScore.stringWidth(displayText);
		}
		// If the caret falls at or left of the field's left edge, the text is shifted so the caret
		// lands numericConstants[17] pixels in. For example, a 50-pixel prefix with scrollX -60
		// gives -10, so scrollX becomes -50 plus that margin.
		if (scrollX
				+ BitmapFont.fontScore.stringWidth(this.displayText.substring(
						numericConstants[1], caretPos)) <= 0) {
			scrollX = -BitmapFont.fontScore.stringWidth(this.displayText
					.substring(numericConstants[1], caretPos));
			scrollX += (numericConstants[17]);
		} else if (scrollX
				+ BitmapFont.fontScore.stringWidth(this.displayText.substring(
						numericConstants[1], this.caretPos)) >= width
				- numericConstants[18]) {
			scrollX = width
					- numericConstants[14]
					- BitmapFont.fontScore.stringWidth(this.displayText.substring(
							numericConstants[1], this.caretPos))
					- numericConstants[19];
		}
		// A positive offset would push the text right of its origin, so scrollX is capped at zero.
		if (scrollX > 0)
			scrollX = numericConstants[1];
	}

	/**
	 * Returns the real text even when the field shows asterisks.
	 */
	public final String getText() {
		return rawText;
	}

	/**
	 * In the modes numericConstants[3] and numericConstants[2], only codes within the three ranges
	 * that isInputChar also accepts are inserted. Inserting 'b' into "ace" with the caret at 1
	 * gives "abce" with the caret at 2.
	 */
	private void insertChar(int keyCode) {
		if ((inputMode == numericConstants[3] || inputMode == numericConstants[2])
				&& !(keyCode >= numericConstants[6] && keyCode <= numericConstants[7])
				&& !(keyCode >= numericConstants[8] && keyCode <= numericConstants[9])
				&& !(keyCode >= numericConstants[10] && keyCode <= numericConstants[11]))
			return;
		if (rawText.length() < maxLength) {
			String s0 = rawText.substring(numericConstants[1], caretPos)
					+ (char) keyCode;
			if (caretPos < rawText.length()) {
				s0 += rawText.substring(caretPos, rawText.length());
			}
			rawText = s0;
			caretPos += numericConstants[5];
			updateMask();
			adjustScroll();
		}
	}

	/**
	 * Rebuilds the mask only in the masked mode. While repeatTimer runs, the character left of the
	 * caret stays visible, so "abc" with the caret at 3 shows "**c" until update ends the
	 * countdown.
	 */
	private void updateMask() {
		if (inputMode == numericConstants[3]) {
			maskedText = EMPTY_STRING;
			for (int i = numericConstants[1]; i < rawText.length(); i++)
				maskedText += "*";
			if (repeatTimer > 0) {
				if (caretPos > 0) {
					maskedText = maskedText.substring(numericConstants[1], caretPos
							- numericConstants[5])
							+ rawText.charAt(caretPos - numericConstants[5])
							+ maskedText.substring(caretPos, maskedText.length());
				}
			}
		}
	}

	/**
	 * True when the character lies in any of three inclusive code ranges, the same ones insertChar
	 * accepts in the two filtered modes.
	 */
	public static boolean isInputChar(char s) {
		if ((s >= numericConstants[6] && s <= numericConstants[7])
				|| (s >= numericConstants[8] && s <= numericConstants[9])
				|| (s >= numericConstants[10] && s <= numericConstants[11]))
			return numericConstants[5] != 0;
		return numericConstants[1] != 0;
	}

	/**
	 * Opens a system TextBox pre-filled with rawText and limited to maxLength, with two commands
	 * whose handling goes to CommandHandler. Constraints follow inputMode, and a failing
	 * setConstraints is caught so the box still appears.
	 */
	public final void showTextBox() {
		okCommand = new Command(StringTable.submitLabel, numericConstants[0], numericConstants[1]);
		TextBox textBox = new TextBox(title, "", maxLength, numericConstants[1]);
		textBox.addCommand(okCommand);
		Command discardCmd = new Command(okLabel ,
				numericConstants[2], numericConstants[1]);
		textBox.addCommand(discardCmd);
		textBox.setCommandListener(new CommandHandler(this, textBox));
		try {
			if (inputMode == numericConstants[3])
				textBox.setConstraints(numericConstants[4]);
			else if (inputMode == numericConstants[5])
				textBox.setConstraints(numericConstants[3]);
			else
				textBox.setConstraints(numericConstants[1]);

		} catch (Exception e) {
		}
		textBox.setString(rawText);
		textBox.setMaxSize(maxLength);
		Display.getDisplay(midlet)
				.setCurrent(textBox);
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
	private static final String decodeString(byte[] rawData) {
		int charLen = rawData.length - 2;
		byte[] data = new byte[charLen];
		byte[] key = {};
		for (int i = 0; i < charLen; i++) {
			data[i] = (byte) ((((rawData[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) -
					(key[i & 0xF] & 0xFF)) & 0xFF);
		}
		// The checksum is a 16-bit rolling hash, multiplying by 31 and adding each decoded byte,
		// compared against the last two bytes read most significant first.
		int checksum = 0;
		for (int j = 0; j < charLen; j++) {
			checksum = (checksum * 31 + (data[j] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((rawData[charLen] & 0xFF) << 8) | (rawData[charLen + 1] & 0xFF))) {
			return "";
		}
		// Undecodable UTF-8 yields the empty string, the same result as a checksum mismatch.
		try {
			return new String(data, 0, charLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		okLabel = decodeString(new byte[]{});
		rmsFlagKey = decodeString(new byte[]{});
		keyLabel2 = decodeString(new byte[]{});
		keyLabel3 = decodeString(new byte[]{});
		keyLabel4 = decodeString(new byte[]{});
		keyLabel5 = decodeString(new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56});
		keyLabel6 = decodeString(new byte[]{});
		keyLabel7 = decodeString(new byte[]{});
		keyLabel8 = decodeString(new byte[]{});
		keyLabel9 = decodeString(new byte[]{});
		keyLabel10 = decodeString(new byte[]{});
		keyLabel11 = decodeString(new byte[]{});
		keyLabel12 = decodeString(new byte[]{});
		keyLabel1 = decodeString(new byte[]{68, 80, 62, 0, 101, -116});
		keyLabel13 = decodeString(new byte[]{});
		keyLabel15 = decodeString(new byte[]{});
		keyLabel16 = decodeString(new byte[]{});
		optionLabel1 = decodeString(new byte[]{});
		optionLabel2 = decodeString(new byte[]{110, 90, -60, 0, 66});
		optionLabel3 = decodeString(new byte[]{});
		optionLabel4 = decodeString(new byte[]{});
		// encodedTable is the source read by initNumericConstants in groups of four characters, so
		// its decoded length fixes how many constants exist.
		encodedTable = decodeString(new byte[]{47, -8, -89, 80, 75, -111, 55, -81, 120, 47, -112, -44, 59, -12, 66, -19, -1, 43, 87, -100, 123, -63, 103, -40, 40, 31, 64, -37, -53, 36, 114, -10, -113, 88, 7, -17, -85, 49, -105, 81, 24, 79, 48, -102, -101, 20, -94, -59, 95, -120, 54, 33, -121, 34, 0, -6, -117, -8, -72, 107, -85, 68, -46, 5, 111, -72, -28, -47, -93, 81, -9, 111, -83, -17, -48, -101, 83, -76, 2, 47, 51, -24, -105, 92, 51, -62, -32, 90, 43, -104, -33, -124, -77, -28, 50, -1, 8, -116, 71, 108, 107, 36, 87, -49, 88, -20, 112, 59, -37, -12, 98, -113, -97, 34, 119, -68, -101, -21, -121, -1, 8, 88, 32, 107, -21, -63, -110, 95, -81, 110, 39, -52, -53, -26, -73, 47, -8, -72, 16, 91, -69, 123, -62, -83, -47, 106, 13, -34, -83, 65, -25, 95, -93, -97, -64, -117, 89, -92, -14, 63, 0, -40, -121, 44, 28, -79, 23, -113, -110, -49, -80, -5, 10, -108, 34, -49, -18, 8, -73, 124, -112, -31, 71, -65, 118, 63, 96, 43, 119, -60, 82, -97, -40, 56, 103, -116, 112, -47, 119, -17, 4, 111, 80, 27, -73, 52, -126, -81, -118, 104, 23, -36, 114, 1, -89, 31, -46, 95, 0, 75, -63, 100, -78, 127, 116, -104, -57, -20, 38, 113, -41, 79, -32, -113, -16, -69, 25, 84, -30, 15, 82, -56, -9, 60, 85, 33, 7, 127, -120, -71, 41, -21, 107, -124, 51, -33, 47, -8, 54, 76, 75, -111, 112, -81, 120, 47, 80, -37, 59, -12, -53, -17, -1, 40, 9, -100, 123, -63, -48, -33, 40, 31, 112, 11, -53, 36, 78, -65, -113, 88, -101, 74, 102});
	}
    public String boardTitle;
    public boolean enabled;
    public String caption;
    public int left;
}
