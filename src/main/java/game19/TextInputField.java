/*
 * Provides a text entry field that turns keypad codes into characters by multi-tap cycling over
 * per-key character tables, inserts them at a caret, and draws the result with a horizontal scroll
 * offset and a blinking caret. handleKey edits the text and starts a hold timer. tick, called
 * repeatedly, counts that timer down, which commits the cycled character and re-hides it in
 * password mode. On a touch inside the field, tick opens a TextBox screen instead. Text, caret,
 * mask and scroll state belong to each instance, while the character tables, hold delays, font
 * height and hint flag are static and shared by every field.
 */
package game19;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

public final class TextInputField implements Listener {

	/**
	 * Every numeric setting of the class is read from here, so the static initializer must unpack
	 * it before any table, field initializer or constructor uses it.
	 */
	private static int[] constants;
	/**
	 * Selects which entry of holdDelays sets the multi-tap timeout; the same index is used on
	 * every key press.
	 */
	private static int holdDelayIndex;
	/**
	 * Multi-tap character cycles for normal mode, indexed by key code minus constants[6].
	 */
	private static String[] keyChars;
	/**
	 * Multi-tap cycles for the modes selected by constants[3] and constants[2], indexed the same
	 * way as keyChars.
	 */
	private static String[] digitChars;
	/**
	 * Caret height, shared by all fields and recomputed from the bold font by each constructor.
	 */
	private static int fontHeight;
	public boolean active;
	private boolean editing = constants[1] != 0;
	private String text;
	private String maskedText;
	private String displayText;
	/**
	 * Index in text before which new characters go; kept between 0 and text.length().
	 */
	private int caretPos;
	/**
	 * Frame counter that only paces the caret blink.
	 */
	private int tickCount;
	private int maxLength;
	/**
	 * Horizontal pixel offset of the text, kept at zero or below by updateScroll so that long text
	 * slides left.
	 */
	private int scrollX;
	/**
	 * Key of the previous press, or constants[13] when no multi-tap cycle is open; a repeat of the
	 * same key cycles the pending character instead of inserting a new one.
	 */
	private int lastKey;
	/**
	 * Frames left before the pending multi-tap character is committed; while it is above zero the
	 * caret is hidden and the password mask shows that character.
	 */
	private int holdTimer;
	/**
	 * Case state cycled by modeKey: 0 gives lower case, constants[5] and constants[3] give upper
	 * case, any other value takes the last character of the key's cycle.
	 */
	private int caseMode;
	/**
	 * Position inside the current key's cycle string.
	 */
	private int cycleIndex;
	/**
	 * Frames during which the caret is drawn solid after a caret move.
	 */
	private int repeatDelay;
	/**
	 * Chooses between keyChars and digitChars, password masking and the TextBox constraints;
	 * constants[5] inserts key codes directly.
	 */
	private int inputMode;
	public String title;
	public static GameMidlet midlet;
	public static GameCanvas canvas;
	public int x;
	public int y;
	public int width;
	public int height;
	public String label;
	public boolean dirty;
	public String hint;
	public MenuButton inputHelper;
	/**
	 * Becomes set once a key in the constants[8]..constants[11] range arrives, and is persisted
	 * through RMS, so direct character input stays enabled on later runs.
	 */
	public static boolean hintShown;
	public boolean enabled;
	/**
	 * Key that advances caseMode instead of inserting a character.
	 */
	private static int modeKey;
	/**
	 * Multi-tap timeouts in frames; only the entry at holdDelayIndex is read.
	 */
	private static final int[] holdDelays;
	private Command confirmCommand;
	private static String secondCommandLabel;
	private static String hintFlagKey;
	private static String textKey1Chars;
	private static String textKey2Chars;
	private static String textKey3Chars;
	private static String textKey4Chars;
	private static String key5Chars;
	private static String textKey6Chars;
	private static String key7Chars;
	private static String textKey8Chars;
	private static String textKey9Chars;
	private static String digitKey2Chars;
	private static String digitKey3Chars;
	private static String digitKey4Chars;
	private static String digitKey6Chars;
	private static String digitKey8Chars;
	private static String digitKey9Chars;
	private static String extraText0;
	private static String extraText1;
	private static String extraText2;
	private static String extraText3;
	private static String packedConstants;

	/**
	 * Fills every string field by passing its byte table through decode; packedConstants must be
	 * set here before initConstants can unpack it.
	 */
	private static void initStrings() {
		secondCommandLabel = decode(new byte[] {});
		hintFlagKey = decode(new byte[] {});
		textKey1Chars = decode(new byte[] {});
		textKey2Chars = decode(new byte[] {});
		textKey3Chars = decode(new byte[] {});
		textKey4Chars = decode(new byte[] {(byte) 0x44, (byte) 0x50, (byte) 0x3e, (byte) 0x0, (byte) 0x6, (byte) 0xc4, (byte) 0xf4, (byte) 0x43, (byte) 0x19, (byte) 0x90, (byte) 0x19, (byte) 0x97, (byte) 0x92, (byte) 0x97, (byte) 0x89, (byte) 0x74, (byte) 0xcb, (byte) 0x5e, (byte) 0x38});
		key5Chars = decode(new byte[] {});
		textKey6Chars = decode(new byte[] {});
		key7Chars = decode(new byte[] {});
		textKey8Chars = decode(new byte[] {});
		textKey9Chars = decode(new byte[] {});
		digitKey2Chars = decode(new byte[] {});
		digitKey3Chars = decode(new byte[] {});
		digitKey4Chars = decode(new byte[] {(byte) 0x44, (byte) 0x50, (byte) 0x3e, (byte) 0x0, (byte) 0x65, (byte) 0x8c});
		digitKey6Chars = decode(new byte[] {});
		digitKey8Chars = decode(new byte[] {});
		digitKey9Chars = decode(new byte[] {});
		extraText0 = decode(new byte[] {});
		extraText1 = decode(new byte[] {(byte) 0x6e, (byte) 0x5a, (byte) 0xc4, (byte) 0x0, (byte) 0x42});
		extraText2 = decode(new byte[] {});
		extraText3 = decode(new byte[] {});
		packedConstants = decode(new byte[] {
				(byte) 0x2f, (byte) 0xf8, (byte) 0xa7, (byte) 0x50, (byte) 0x4b, (byte) 0x91, (byte) 0x37, (byte) 0xaf, (byte) 0x78, (byte) 0x2f, (byte) 0x90, (byte) 0xd4, (byte) 0x3b, (byte) 0xf4, (byte) 0x42, (byte) 0xed,
				(byte) 0xff, (byte) 0x2b, (byte) 0x57, (byte) 0x9c, (byte) 0x7b, (byte) 0xc1, (byte) 0x67, (byte) 0xd8, (byte) 0x28, (byte) 0x1f, (byte) 0x40, (byte) 0xdb, (byte) 0xcb, (byte) 0x24, (byte) 0x72, (byte) 0xf6,
				(byte) 0x8f, (byte) 0x58, (byte) 0x7, (byte) 0xef, (byte) 0xab, (byte) 0x31, (byte) 0x97, (byte) 0x51, (byte) 0x18, (byte) 0x4f, (byte) 0x30, (byte) 0x9a, (byte) 0x9b, (byte) 0x14, (byte) 0xa2, (byte) 0xc5,
				(byte) 0x5f, (byte) 0x88, (byte) 0x36, (byte) 0x21, (byte) 0x87, (byte) 0x22, (byte) 0x0, (byte) 0xfa, (byte) 0x8b, (byte) 0xf8, (byte) 0xb8, (byte) 0x6b, (byte) 0xab, (byte) 0x44, (byte) 0xd2, (byte) 0x5,
				(byte) 0x6f, (byte) 0xb8, (byte) 0xe4, (byte) 0xd1, (byte) 0xa3, (byte) 0x51, (byte) 0xf7, (byte) 0x6f, (byte) 0xad, (byte) 0xef, (byte) 0xd0, (byte) 0x9b, (byte) 0x53, (byte) 0xb4, (byte) 0x2, (byte) 0x2f,
				(byte) 0x33, (byte) 0xe8, (byte) 0x97, (byte) 0x5c, (byte) 0x33, (byte) 0xc2, (byte) 0xe0, (byte) 0x5a, (byte) 0x2b, (byte) 0x98, (byte) 0xdf, (byte) 0x84, (byte) 0xb3, (byte) 0xe4, (byte) 0x32, (byte) 0xff,
				(byte) 0x8, (byte) 0x8c, (byte) 0x47, (byte) 0x6c, (byte) 0x6b, (byte) 0x24, (byte) 0x57, (byte) 0xcf, (byte) 0x58, (byte) 0xec, (byte) 0x70, (byte) 0x3b, (byte) 0xdb, (byte) 0xf4, (byte) 0x62, (byte) 0x8f,
				(byte) 0x9f, (byte) 0x22, (byte) 0x77, (byte) 0xbc, (byte) 0x9b, (byte) 0xeb, (byte) 0x87, (byte) 0xff, (byte) 0x8, (byte) 0x58, (byte) 0x20, (byte) 0x6b, (byte) 0xeb, (byte) 0xc1, (byte) 0x92, (byte) 0x5f,
				(byte) 0xaf, (byte) 0x6e, (byte) 0x27, (byte) 0xcc, (byte) 0xcb, (byte) 0xe6, (byte) 0xb7, (byte) 0x2f, (byte) 0xf8, (byte) 0xb8, (byte) 0x10, (byte) 0x5b, (byte) 0xbb, (byte) 0x7b, (byte) 0xc2, (byte) 0xad,
				(byte) 0xd1, (byte) 0x6a, (byte) 0xd, (byte) 0xde, (byte) 0xad, (byte) 0x41, (byte) 0xe7, (byte) 0x5f, (byte) 0xa3, (byte) 0x9f, (byte) 0xc0, (byte) 0x8b, (byte) 0x59, (byte) 0xa4, (byte) 0xf2, (byte) 0x3f,
				(byte) 0x0, (byte) 0xd8, (byte) 0x87, (byte) 0x2c, (byte) 0x1c, (byte) 0xb1, (byte) 0x17, (byte) 0x8f, (byte) 0x92, (byte) 0xcf, (byte) 0xb0, (byte) 0xfb, (byte) 0xa, (byte) 0x94, (byte) 0x22, (byte) 0xcf,
				(byte) 0xee, (byte) 0x8, (byte) 0xb7, (byte) 0x7c, (byte) 0x90, (byte) 0xe1, (byte) 0x47, (byte) 0xbf, (byte) 0x76, (byte) 0x3f, (byte) 0x60, (byte) 0x2b, (byte) 0x77, (byte) 0xc4, (byte) 0x52, (byte) 0x9f,
				(byte) 0xd8, (byte) 0x38, (byte) 0x67, (byte) 0x8c, (byte) 0x70, (byte) 0xd1, (byte) 0x77, (byte) 0xef, (byte) 0x4, (byte) 0x6f, (byte) 0x50, (byte) 0x1b, (byte) 0xb7, (byte) 0x34, (byte) 0x82, (byte) 0xaf,
				(byte) 0x8a, (byte) 0x68, (byte) 0x17, (byte) 0xdc, (byte) 0x72, (byte) 0x1, (byte) 0xa7, (byte) 0x1f, (byte) 0xd2, (byte) 0x5f, (byte) 0x0, (byte) 0x4b, (byte) 0xc1, (byte) 0x64, (byte) 0xb2, (byte) 0x7f,
				(byte) 0x74, (byte) 0x98, (byte) 0xc7, (byte) 0xec, (byte) 0x26, (byte) 0x71, (byte) 0xd7, (byte) 0x4f, (byte) 0xe0, (byte) 0x8f, (byte) 0xf0, (byte) 0xbb, (byte) 0x19, (byte) 0x54, (byte) 0xe2, (byte) 0xf,
				(byte) 0x52, (byte) 0xc8, (byte) 0xf7, (byte) 0x3c, (byte) 0x55, (byte) 0x21, (byte) 0x7, (byte) 0x7f, (byte) 0x88, (byte) 0xb9, (byte) 0x29, (byte) 0xeb, (byte) 0x6b, (byte) 0x84, (byte) 0x33, (byte) 0xdf,
				(byte) 0x2f, (byte) 0xf8, (byte) 0x36, (byte) 0x4c, (byte) 0x4b, (byte) 0x91, (byte) 0x70, (byte) 0xaf, (byte) 0x78, (byte) 0x2f, (byte) 0x50, (byte) 0xdb, (byte) 0x3b, (byte) 0xf4, (byte) 0xcb, (byte) 0xef,
				(byte) 0xff, (byte) 0x28, (byte) 0x9, (byte) 0x9c, (byte) 0x7b, (byte) 0xc1, (byte) 0xd0, (byte) 0xdf, (byte) 0x28, (byte) 0x1f, (byte) 0x70, (byte) 0xb, (byte) 0xcb, (byte) 0x24, (byte) 0x4e, (byte) 0xbf,
				(byte) 0x8f, (byte) 0x58, (byte) 0x9b, (byte) 0x4a, (byte) 0x66});
	}

	static {
		// The order matters: packedConstants is produced by initStrings, and every line after
		// initConstants indexes the constants table.
		initStrings();
		initConstants();
		holdDelayIndex = constants[3];
		holdDelays = new int[constants[34]];
		holdDelays[constants[1]] = constants[35];
		holdDelays[constants[5]] = constants[29];
		holdDelays[constants[3]] = constants[36];
		holdDelays[constants[2]] = constants[37];
		holdDelays[constants[0]] = constants[38];
		holdDelays[constants[32]] = constants[0];
		holdDelays[constants[38]] = constants[3];
		fontHeight = constants[1];
		// keyChars and digitChars each hold one cycle string per key code from constants[6]
		// upward, including the two keys that handleKey remaps onto the top of that range.
		keyChars = new String[constants[18]];
		keyChars[constants[1]] = " 0";
		keyChars[constants[5]] = textKey1Chars;
		keyChars[constants[3]] = textKey2Chars;
		keyChars[constants[2]] = textKey3Chars;
		keyChars[constants[0]] = textKey4Chars;
		keyChars[constants[32]] = key5Chars;
		keyChars[constants[38]] = textKey6Chars;
		keyChars[constants[34]] = key7Chars;
		keyChars[constants[19]] = textKey8Chars;
		keyChars[constants[37]] = textKey9Chars;
		keyChars[constants[14]] = "*";
		keyChars[constants[36]] = "#";
		digitChars = new String[constants[18]];
		digitChars[constants[1]] = "0";
		digitChars[constants[5]] = "1";
		digitChars[constants[3]] = digitKey2Chars;
		digitChars[constants[2]] = digitKey3Chars;
		digitChars[constants[0]] = digitKey4Chars;
		digitChars[constants[32]] = key5Chars;
		digitChars[constants[38]] = digitKey6Chars;
		digitChars[constants[34]] = key7Chars;
		digitChars[constants[19]] = digitKey8Chars;
		digitChars[constants[37]] = digitKey9Chars;
		digitChars[constants[14]] = "0";
		digitChars[constants[36]] = "0";
		String[] extraTexts = new String[constants[0]];
		extraTexts[constants[1]] = extraText0;
		extraTexts[constants[5]] = extraText1;
		extraTexts[constants[3]] = extraText2;
		extraTexts[constants[2]] = extraText3;
		modeKey = constants[36];
		int[][] commandDefs = new int[constants[39]][];
		commandDefs[constants[1]] = new int[] {constants[24], constants[6]};
		commandDefs[constants[5]] = new int[] {constants[40], constants[41]};
		commandDefs[constants[3]] = new int[] {constants[42], constants[43]};
		commandDefs[constants[2]] = new int[] {constants[44], constants[45]};
		commandDefs[constants[0]] = new int[] {constants[46], constants[47]};
		commandDefs[constants[32]] = new int[] {constants[48], constants[49]};
		commandDefs[constants[38]] = new int[] {constants[50], constants[51]};
		commandDefs[constants[34]] = new int[] {constants[52], constants[53]};
		commandDefs[constants[19]] = new int[] {constants[54], constants[55]};
		commandDefs[constants[37]] = new int[] {constants[7], constants[56]};
		commandDefs[constants[14]] = new int[] {constants[25], constants[57]};
		commandDefs[constants[36]] = new int[] {constants[27], constants[58]};
		commandDefs[constants[18]] = new int[] {constants[59], constants[60]};
		commandDefs[constants[16]] = new int[] {constants[61], constants[10]};
		commandDefs[constants[29]] = new int[] {constants[62], constants[63], constants[11]};
		commandDefs[constants[30]] = new int[] {constants[64], constants[65]};
		commandDefs[constants[66]] = new int[] {constants[67], constants[68]};
	}

	/**
	 * Starts empty in normal mode with no open multi-tap cycle; maxLength defaults to
	 * constants[12] until setMaxLength changes it.
	 */
	public TextInputField() {
		this.text = "";
		this.maskedText = "";
		this.displayText = "";
		this.caretPos = constants[1];
		this.tickCount = constants[1];
		this.maxLength = constants[12];
		this.scrollX = constants[1];
		this.lastKey = constants[13];
		this.holdTimer = constants[1];
		this.cycleIndex = constants[1];
		this.repeatDelay = constants[14];
		this.inputMode = constants[1];
		this.caseMode = constants[1];
		this.label = "";
		this.hint = "";
		this.title = "";
		// Rewrites the shared fontHeight, so every field draws its caret with the height of the
		// last constructed field's font.
		fontHeight = BitmapFont.fontBold.getGlyphHeight() + constants[5];
		// The button is given this field as its listener, so its events reach accept.
		this.inputHelper = new MenuButton(EncodedStrings.inputButtonLabel, this, constants[15], null);
		// A stored hint flag equal to constants[5] restores hintShown; the flag is never cleared
		// here, so it only ever turns on.
		if (RMS.readInt(hintFlagKey) == constants[5]) {
			hintShown = (constants[5] != 0);
		}
	}

	public final void setInputMode(int mode) {
		this.inputMode = mode;
	}

	/**
	 * Clips to the whole screen for the framed tab, then narrows the clip to the field interior so
	 * the scrolled text and caret cannot draw over the border.
	 */
	public final void paint(ScaledGraphics g) {
		g.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
		boolean focused = this.active;
		String inputDisplay = this.inputMode == constants[3] ? this.maskedText : this.text;
		this.displayText = inputDisplay;
		// An empty field shows the hint instead; the caret is still measured against it, which
		// works because caretPos is 0 whenever text is empty.
		if (this.displayText.equals("")) {
			this.displayText = this.hint;
		}
		BorderRenderer.drawClippedTab(g, focused, this.x, this.y, this.width, this.height, constants[0] + this.scrollX + this.x, this.y + (this.height - BitmapFont.fontBold.getGlyphHeight()) / constants[3], this.displayText);
		g.setClip(this.x + constants[2], this.y + constants[5], this.width - constants[0], this.height - constants[0]);
		g.setColor(constants[1]);
		// The caret is hidden while a multi-tap character is pending, is solid while repeatDelay
		// runs after a caret move, and otherwise shows during alternate spans of constants[32]
		// ticks.
		if (this.active && this.holdTimer == 0 && (this.repeatDelay > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
			g.setColor(constants[33]);
			g.fillRect(constants[32] + this.scrollX + this.x + BitmapFont.fontBold.getTextWidth(this.displayText.substring(constants[1], this.caretPos)) - constants[5], this.y + (this.height - fontHeight) / constants[3] + constants[5], constants[5], fontHeight);
		}
	}

	// unpacks four chars of the packed table into each int constant
	private static void initConstants() {
		// The character count is divided by four with truncation, so up to three trailing
		// characters are dropped; for example, chars 0, 0, 1, 2 yield (1<<8)|2 = 258.
		String encoded = packedConstants;
		int count = encoded.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
		}
	}

	/**
	 * Null is ignored. Any other value closes the multi-tap cycle, puts the caret at the end and
	 * recomputes the mask and scroll.
	 */
	public final void setText(String text) {
		if (text != null) {
			this.lastKey = constants[13];
			this.holdTimer = constants[1];
			this.cycleIndex = constants[1];
			this.text = text;
			this.displayText = text;
			updateMask();
			this.caretPos = text.length();
			updateScroll();
		}
	}

	/**
	 * Draws the same content as paint without changing the clip, for callers that have already set
	 * it.
	 */
	public final void paintText(ScaledGraphics g) {
		boolean focused = this.active;
		String inputDisplay = this.inputMode == constants[3] ? this.maskedText : this.text;
		this.displayText = inputDisplay;
		if (this.displayText.equals("")) {
			this.displayText = this.hint;
		}
		BorderRenderer.drawTab(g, focused, this.x, this.y, this.width, constants[0] + this.scrollX + this.x, this.y + (this.height - BitmapFont.fontBold.getGlyphHeight()) / constants[3], this.displayText);
		g.setColor(constants[1]);
		if (this.active && this.holdTimer == 0 && (this.repeatDelay > 0 || this.tickCount / constants[32] % constants[3] == 0)) {
			g.setColor(constants[33]);
			g.fillRect(constants[32] + this.scrollX + this.x + BitmapFont.fontBold.getTextWidth(this.displayText.substring(constants[1], this.caretPos)) - constants[5], this.y + (this.height - fontHeight) / constants[3] + constants[5], constants[5], fontHeight);
		}
	}

	/**
	 * Meant to run once per frame; both timers count frames.
	 */
	public final void tick() {
		this.tickCount += constants[5];
		if (this.holdTimer > 0) {
			this.holdTimer -= constants[5];
			// Expiry commits the pending character: the cycle closes, a one-shot upper case
			// (caseMode constants[5]) falls back unless the mode key was the last press, and the
			// mask hides the character again.
			if (this.holdTimer == 0) {
				this.cycleIndex = constants[1];
				if (this.caseMode == constants[5] && this.lastKey != modeKey) {
					this.caseMode = constants[1];
				}
				this.lastKey = constants[13];
				updateMask();
			}
		}
		if (this.repeatDelay > 0) {
			this.repeatDelay -= constants[5];
		}
		if (MainCanvas.pointerHeld) {
			// On MenuScreen2 the field scrolls with that screen, so the hit test subtracts the
			// scroll bar's offset from y.
			if (MainCanvas.activeScene == MenuScreen2.instance) {
				if (MenuScreen2.instance == null) MenuScreen2.instance = new MenuScreen2();
				int hy = MenuScreen2.instance.scrollBar.offsetY;
				// A touch outside the field only deactivates it; a touch inside opens the TextBox
				// screen without changing active.
				if (!MainCanvas.isTouchIn(this.x, this.y - hy, this.width, this.height)) {
					this.active = (constants[1] != 0);
					return;
				}
				this.showTextBox();
				return;
			}
			if (MainCanvas.isTouchIn(this.x, this.y, this.width, this.height)) {
				this.showTextBox();
			} else {
				this.active = (constants[1] != 0);
			}
		}
	}

	@Override
	public final void accept(int code, Object param) {
		// Only code 1000 acts, deleting the character before the caret; every other code is
		// ignored.
		switch (code) {
			case 1000:
				this.deleteChar();
				return;
			default:
				return;
		}
	}

	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Inserts the key code itself as a character at the caret; text already at maxLength drops the
	 * key silently.
	 */
	private void insertChar(int key) {
		// In the modes constants[3] and constants[2], only codes in the three ranges that
		// isAllowedChar also accepts get through; other modes take any code.
		if (this.inputMode != constants[3] && this.inputMode != constants[2] || key >= constants[6] && key <= constants[7] || key >= constants[8] && key <= constants[9] || key >= constants[10] && key <= constants[11]) {
			if (this.text.length() < this.maxLength) {
				String updated = this.text.substring(constants[1], this.caretPos) + (char) key;
				if (this.caretPos < this.text.length()) {
					updated += this.text.substring(this.caretPos, this.text.length());
				}
				this.text = updated;
				this.caretPos += constants[5];
				updateMask();
				updateScroll();
			}
		}
	}

	/**
	 * Paths that edit or move the caret return constants[1] != 0, while the delete keys and the
	 * fall-through return constants[5] != 0.
	 */
	public final boolean handleKey(int key) {
		// Any of these three codes deletes before the other checks run, so they never reach the
		// hint or multi-tap logic.
		if (key == constants[19] || key == constants[20] || key == constants[21]) {
			this.deleteChar();
			return constants[5] != 0;
		}
		if (key >= constants[8] && key <= constants[11] && !hintShown) {
			hintShown = (constants[5] != 0);
			RMS.writeInt(hintFlagKey, constants[5]);
		}
		if (hintShown) {
			// Two presses of constants[22] in a row, with holdTimer below the full delay and a
			// character before the caret, replace that character with constants[23] and close the
			// cycle.
			if (key == constants[22]) {
				if (key == this.lastKey && this.holdTimer < holdDelays[holdDelayIndex] && this.caretPos > 0) {
					this.text = this.text.substring(constants[1], this.caretPos - constants[5]) + (char) constants[23] + this.text.substring(this.caretPos);
					this.displayText = this.text;
					updateMask();
					updateScroll();
					this.lastKey = constants[13];
					return constants[1] != 0;
				}
				this.lastKey = constants[22];
			}
			// Once the hint flag is set, codes from constants[24] upward are treated as ready
			// characters and bypass multi-tap.
			if (key >= constants[24]) {
				this.insertChar(key);
				return constants[1] != 0;
			}
		}
		if (key == modeKey) {
			this.caseMode += constants[5];
			if (this.caseMode > constants[2]) {
				this.caseMode = constants[1];
			}
			// A hold of constants[5] frames makes tick close the cycle on the next frame; because
			// lastKey is then modeKey, the one-shot case survives that expiry.
			this.holdTimer = constants[5];
			this.lastKey = key;
			return constants[1] != 0;
		}
		// Both remapped keys land at the top of the multi-tap range, so their cycle strings sit at
		// the last table indexes.
		if (key == constants[25]) key = constants[26];
		if (key == constants[27]) key = constants[28];
		if (key >= constants[6] && key <= constants[28]) {
			if (this.inputMode == 0 || this.inputMode == constants[3] || this.inputMode == constants[2]) {
				String[] cycleChars = this.inputMode != constants[3] && this.inputMode != constants[2] ? keyChars : digitChars;
				// The same key again rewrites the character before the caret instead of adding
				// one. The caret stays put and the hold timer restarts, so only a pause lets tick
				// commit it. With the two-character entry " 0", cycleIndex steps by constants[5]
				// modulo 2.
				if (key == this.lastKey) {
					this.cycleIndex = (this.cycleIndex + constants[5]) % cycleChars[key - constants[6]].length();
					char ch = cycleChars[key - constants[6]].charAt(this.cycleIndex);
					if (this.caseMode == 0) {
						ch = Character.toLowerCase(ch);
					} else if (this.caseMode == constants[5]) {
						ch = Character.toUpperCase(ch);
					} else if (this.caseMode == constants[3]) {
						ch = Character.toUpperCase(ch);
					} else {
						ch = cycleChars[key - constants[6]].charAt(cycleChars[key - constants[6]].length() - constants[5]);
					}
					String updated = this.text.substring(constants[1], this.caretPos - constants[5]) + ch;
					if (this.caretPos < this.text.length()) {
						updated += this.text.substring(this.caretPos, this.text.length());
					}
					this.text = updated;
					this.holdTimer = holdDelays[holdDelayIndex];
					updateMask();
				} else if (this.text.length() < this.maxLength) {
					// A pending one-shot upper case is spent when a new key follows an open cycle.
					if (this.caseMode == constants[5] && this.lastKey != constants[13]) {
						this.caseMode = constants[1];
					}
					this.cycleIndex = constants[1];
					char ch = cycleChars[key - constants[6]].charAt(this.cycleIndex);
					if (this.caseMode == 0) {
						ch = Character.toLowerCase(ch);
					} else if (this.caseMode == constants[5]) {
						ch = Character.toUpperCase(ch);
					} else if (this.caseMode == constants[3]) {
						ch = Character.toUpperCase(ch);
					} else {
						ch = cycleChars[key - constants[6]].charAt(cycleChars[key - constants[6]].length() - constants[5]);
					}
					String updated = this.text.substring(constants[1], this.caretPos) + ch;
					if (this.caretPos < this.text.length()) {
						updated += this.text.substring(this.caretPos, this.text.length());
					}
					this.text = updated;
					this.holdTimer = holdDelays[holdDelayIndex];
					this.caretPos += constants[5];
					updateMask();
					updateScroll();
				}
				this.lastKey = key;
			} else if (this.inputMode == constants[5]) {
				this.insertChar(key);
				this.holdTimer = constants[5];
			}
		} else {
			this.cycleIndex = constants[1];
			this.lastKey = constants[13];
			if (key == constants[29]) {
				if (this.caretPos > 0) {
					this.caretPos -= constants[5];
					updateScroll();
					// Setting repeatDelay keeps the caret drawn solid while it moves.
					this.repeatDelay = constants[14];
					return constants[1] != 0;
				}
			} else if (key == constants[30]) {
				if (this.caretPos < this.text.length()) {
					this.caretPos += constants[5];
					updateScroll();
					this.repeatDelay = constants[14];
					return constants[1] != 0;
				}
			} else {
				if (key == constants[31]) {
					this.deleteChar();
					return constants[1] != 0;
				}
				this.lastKey = key;
			}
		}
		return constants[5] != 0;
	}

	// returns an empty string when the trailing checksum does not match
	private static String decode(byte[] enc) {
		// Each byte is unmasked with a value derived from its index and the table, then reduced by
		// another table entry. The final two bytes hold a big-endian 16-bit check, h = h * 31 +
		// byte modulo 65536, over the decoded bytes.
		int len = enc.length - 2;
		byte[] dec = new byte[len];
		byte[] tab = {};
		for (int i = 0; i < len; i++) {
			int v = enc[i] & 0xff;
			dec[i] = (byte) ((v ^ (i * 13 & 0xff) ^ ((tab[i * 7 + 3 & 0xF]) & 0xff)) - (tab[i & 0xF] & 0xff));
		}
		int h = 0;
		for (int i = 0; i < len; i++) h = (h * 31 + (dec[i] & 0xff)) & 0xffff;
		if (h != (((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff))) return "";
		try {
			return new String(dec, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Empties the field and sets its input mode.
	public final void clear(int mode) {
		// setText recomputes the mask and scroll under the previous mode, before the new mode
		// takes effect.
		setText("");
		setInputMode(mode);
	}

	public final String getText() {
		return this.text;
	}

	/**
	 * Opens a TextBox screen for editing; TextBoxListener receives its commands with references to
	 * both this field and the box.
	 */
	public final void showTextBox() {
		this.confirmCommand = new Command(EncodedStrings.confirmCommandLabel, constants[0], constants[1]);
		final TextBox tb;
		(tb = new TextBox(this.title, "", this.maxLength, constants[1])).addCommand(this.confirmCommand);
		tb.addCommand(new Command(secondCommandLabel, constants[2], constants[1]));
		tb.setCommandListener(new TextBoxListener(this, tb));
		// The constraints are chosen from inputMode while the box is still empty, and any
		// exception there is swallowed so the box opens unconstrained. The current text is loaded
		// only afterwards.
		try {
			if (this.inputMode == constants[3]) {
				tb.setConstraints(constants[4]);
			} else if (this.inputMode == constants[5]) {
				tb.setConstraints(constants[3]);
			} else {
				tb.setConstraints(constants[1]);
			}
		} catch (Exception e) {
		}
		tb.setString(this.text);
		tb.setMaxSize(this.maxLength);
		Display.getDisplay(midlet).setCurrent(tb);
	}

	/**
	 * Removes the character before the caret and moves the caret back one; at position 0 nothing
	 * changes.
	 */
	public final void deleteChar() {
		if (this.caretPos > 0 && this.text.length() > 0) {
			this.text = this.text.substring(constants[1], this.caretPos - constants[5]) + this.text.substring(this.caretPos, this.text.length());
			this.caretPos -= constants[5];
			updateScroll();
			updateMask();
		}
	}

	// in password mode shows only the character just typed while the hold timer runs
	private void updateMask() {
		// Leaves maskedText untouched outside password mode. For example, text "abc" with the
		// caret at 3 and the hold timer running gives "**c".
		if (this.inputMode == constants[3]) {
			this.maskedText = "";
			for (int i = constants[1]; i < this.text.length(); i++) {
				this.maskedText += "*";
			}
			if (this.holdTimer > 0 && this.caretPos > 0) {
				this.maskedText = this.maskedText.substring(constants[1], this.caretPos - constants[5]) + this.text.charAt(this.caretPos - constants[5]) + this.maskedText.substring(this.caretPos, this.maskedText.length());
			}
		}
	}

	/**
	 * Uses the same three ranges that insertChar applies in the restricted modes.
	 */
	public static boolean isAllowedChar(char ch) {
		return ch >= constants[6] && ch <= constants[7] || ch >= constants[8] && ch <= constants[9] || ch >= constants[10] && ch <= constants[11] ? constants[5] != 0 : constants[1] != 0;
	}

	// keeps the caret inside the visible part of the field
	private void updateScroll() {
		if (this.inputMode == constants[3]) {
			this.displayText = this.maskedText;
		} else {
			this.displayText = this.text;
		}
		// When the text is scrolled but its end now sits left of the right margin (after deletion,
		// say), the view slides back so the end meets width - constants[14].
		if (this.scrollX < 0 && BitmapFont.fontBold.getTextWidth(this.displayText) + this.scrollX < this.width - constants[0] - constants[16]) {
			this.scrollX = this.width - constants[14] - BitmapFont.fontBold.getTextWidth(this.displayText);
		}
		// A caret at or left of the left edge is brought constants[17] pixels into view. A caret
		// past width - constants[18] is pulled back to width - constants[14] - constants[19].
		if (this.scrollX + BitmapFont.fontBold.getTextWidth(this.displayText.substring(constants[1], this.caretPos)) <= 0) {
			this.scrollX = -BitmapFont.fontBold.getTextWidth(this.displayText.substring(constants[1], this.caretPos));
			this.scrollX += constants[17];
		} else if (this.scrollX + BitmapFont.fontBold.getTextWidth(this.displayText.substring(constants[1], this.caretPos)) >= this.width - constants[18]) {
			this.scrollX = this.width - constants[14] - BitmapFont.fontBold.getTextWidth(this.displayText.substring(constants[1], this.caretPos)) - constants[19];
		}
		// A positive offset would indent short text, so the offset is clamped to zero and short
		// text stays left-aligned.
		if (this.scrollX > 0) {
			this.scrollX = constants[1];
		}
	}

}
