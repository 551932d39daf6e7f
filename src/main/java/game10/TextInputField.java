/*
 * A text entry field for keypad and touch input. It keeps the typed text, an insertion caret and a
 * horizontal scroll offset. Characters are built by multi-tap, cycling through per-key strings
 * until a repeat timer runs out. In one mode the text is masked with asterisks. The static
 * initializer must run `initStrings`, then `initConstants`, before anything indexes `constants`.
 * Callers run `update` once per tick, forward key codes to `handleKey`, and draw with `drawPanel`
 * or `drawBar`. A pointer press inside the field hands editing to a native `TextBox`.
 */
package game10;

import javax.microedition.lcdui.Command;

import lib.Display;
import lib.TextBox;

/**
 * The `MenuItem` built in the constructor gets this object as its listener. `onEvent` reacts only
 * to id 1000, by deleting the character before the caret.
 */
public final class TextInputField implements Listener
{
	/**
	 * Shared by every field. It is set the first time a key in the constants[8]..constants[11]
	 * range is pressed and is stored through `RMS` under `hintRecordKey`. Once set, `handleKey`
	 * inserts keys at or above constants[24] directly instead of by multi-tap.
	 */
	public static boolean hintShown;
	public int left;
	public int top;
	public int width;
	public int height;
	/**
	 * Selects how a multi-tap character is cased. The literal 0 gives lower case, constants[5] or
	 * constants[3] give upper case, and any other value takes the key string's last character. The
	 * case toggle key steps it and wraps past constants[2].
	 */
	private int caseMode;
	private String text;
	/**
	 * Position inside the current key's character string while the same key is tapped repeatedly.
	 * It is reset whenever the repeat timer expires or a different key starts a character.
	 */
	private int charIndex;
	/**
	 * Countdown for the pending multi-tap character. While it is above zero, the caret is hidden
	 * and, in masked mode, the character before the caret is shown unmasked.
	 */
	private int repeatTicks;
	/**
	 * The key whose character is still pending. constants[13] marks that no key is pending.
	 */
	private int pendingKey;
	private static int repeatIndex;
	/**
	 * Timeout lengths for a pending character; `repeatIndex` picks the one used by `handleKey`.
	 */
	private static final int[] repeatDelays;
	public boolean enabled;
	/**
	 * One asterisk per character of `text`, rebuilt by `updateMask`. It is used for display only
	 * when `inputMode` equals constants[3].
	 */
	private String maskedText;
	private int inputMode;
	/**
	 * Horizontal shift added to the text's x position. `updateScroll` keeps it at or below zero so
	 * the caret stays inside the field.
	 */
	private int scrollOffset;
	/**
	 * Insertion index into `text`, kept between 0 and `text.length()` by every method that moves
	 * it.
	 */
	private int cursorPos;
	/**
	 * After the caret moves, this keeps the caret drawn steadily until it counts down to zero,
	 * overriding the blink phase.
	 */
	private int cursorBlinkTicks;
	private int maxLength;
	/**
	 * Drives the blink: the caret is drawn when tickCount / constants[32] % constants[3] is zero.
	 */
	private int tickCount;
	/**
	 * Per-key character strings, indexed by key code minus constants[6]. `numericKeys` is used in
	 * the two restricted modes and `symbolKeys` otherwise.
	 */
	private static String[] symbolKeys;
	private static String[] numericKeys;
	private static int caseToggleKey;
	/**
	 * Caret height, shared by all fields. Each constructor overwrites it with the outline font's
	 * line height plus constants[5].
	 */
	private static int lineHeight;
	public String title;
	public String defaultText;
	/**
	 * Scratch string recomputed by both draw methods and `updateScroll` from `maskedText` or
	 * `text`. The draw methods substitute `defaultText` when it is empty.
	 */
	private String displayText;
	public MenuItem menu;
	/**
	 * Focus flag passed to the renderers as `focused`. The caret is drawn only while it is set,
	 * and a pointer press outside the field clears it.
	 */
	public boolean caretVisible;
	public String hintText;
	private Command okCommand;
	private boolean editLocked = constants[1] != 0;
	public static Controller controller;
	public static GameMidlet midlet;
	private static int[] constants;
	private static int unusedFlag;
	private static String cancelLabel;
	private static String hintRecordKey;
	private static String textKey1;
	private static String textKey2;
	private static String textKey3;
	private static String textKey4;
	private static String sharedKey5;
	private static String textKey6;
	private static String sharedKey7;
	private static String textKey8;
	private static String textKey9;
	private static String numericKey2;
	private static String numericKey3;
	private static String numericKey4;
	private static String numericKey6;
	private static String numericKey8;
	private static String numericKey9;
	private static String caseLabel0;
	private static String caseLabel1;
	private static String caseLabel2;
	private static String caseLabel3;
	private static String packedConstants;

	/**
	 * `initStrings` must come first because `initConstants` parses `packedConstants`, and every
	 * later line indexes `constants`.
	 */
	static
	{
		initStrings();
		initConstants();
		TextInputField.repeatIndex = constants[3];
		// Builds the repeat-delay table from constants; `handleKey` reads it through
		// `repeatIndex`.
		int[] delays = new int[constants[34]];
		delays[constants[1]] = constants[35];
		delays[constants[5]] = constants[29];
		delays[constants[3]] = constants[36];
		delays[constants[2]] = constants[37];
		delays[constants[0]] = constants[38];
		delays[constants[32]] = constants[0];
		delays[constants[38]] = constants[3];
		repeatDelays = delays;
		TextInputField.lineHeight = constants[1];
		// Twelve key strings per table; the symbol and numeric tables share `sharedKey5` and
		// `sharedKey7`.
		String[] textKeys = new String[constants[18]];
		textKeys[constants[1]] = " 0";
		textKeys[constants[5]] = textKey1;
		textKeys[constants[3]] = textKey2;
		textKeys[constants[2]] = textKey3;
		textKeys[constants[0]] = textKey4;
		textKeys[constants[32]] = sharedKey5;
		textKeys[constants[38]] = textKey6;
		textKeys[constants[34]] = sharedKey7;
		textKeys[constants[19]] = textKey8;
		textKeys[constants[37]] = textKey9;
		textKeys[constants[14]] = "*";
		textKeys[constants[36]] = "#";
		TextInputField.symbolKeys = textKeys;
		String[] digitKeys = new String[constants[18]];
		digitKeys[constants[1]] = "0";
		digitKeys[constants[5]] = "1";
		digitKeys[constants[3]] = numericKey2;
		digitKeys[constants[2]] = numericKey3;
		digitKeys[constants[0]] = numericKey4;
		digitKeys[constants[32]] = sharedKey5;
		digitKeys[constants[38]] = numericKey6;
		digitKeys[constants[34]] = sharedKey7;
		digitKeys[constants[19]] = numericKey8;
		digitKeys[constants[37]] = numericKey9;
		digitKeys[constants[14]] = "0";
		digitKeys[constants[36]] = "0";
		TextInputField.numericKeys = digitKeys;
		String[] caseLabels = new String[constants[0]];
		caseLabels[constants[1]] = caseLabel0;
		caseLabels[constants[5]] = caseLabel1;
		caseLabels[constants[3]] = caseLabel2;
		caseLabels[constants[2]] = caseLabel3;
		TextInputField.caseToggleKey = constants[36];
		int[][] keyRanges = new int[constants[39]][];
		int row0 = constants[1];
		int[] range0 = new int[constants[3]];
		range0[constants[1]] = constants[24];
		range0[constants[5]] = constants[6];
		keyRanges[row0] = range0;
		int row1 = constants[5];
		int[] range1 = new int[constants[3]];
		range1[constants[1]] = constants[40];
		range1[constants[5]] = constants[41];
		keyRanges[row1] = range1;
		int row2 = constants[3];
		int[] range2 = new int[constants[3]];
		range2[constants[1]] = constants[42];
		range2[constants[5]] = constants[43];
		keyRanges[row2] = range2;
		int row3 = constants[2];
		int[] range3 = new int[constants[3]];
		range3[constants[1]] = constants[44];
		range3[constants[5]] = constants[45];
		keyRanges[row3] = range3;
		int row4 = constants[0];
		int[] range4 = new int[constants[3]];
		range4[constants[1]] = constants[46];
		range4[constants[5]] = constants[47];
		keyRanges[row4] = range4;
		int row5 = constants[32];
		int[] range5 = new int[constants[3]];
		range5[constants[1]] = constants[48];
		range5[constants[5]] = constants[49];
		keyRanges[row5] = range5;
		int row6 = constants[38];
		int[] range6 = new int[constants[3]];
		range6[constants[1]] = constants[50];
		range6[constants[5]] = constants[51];
		keyRanges[row6] = range6;
		int row7 = constants[34];
		int[] range7 = new int[constants[3]];
		range7[constants[1]] = constants[52];
		range7[constants[5]] = constants[53];
		keyRanges[row7] = range7;
		int row8 = constants[19];
		int[] range8 = new int[constants[3]];
		range8[constants[1]] = constants[54];
		range8[constants[5]] = constants[55];
		keyRanges[row8] = range8;
		int row9 = constants[37];
		int[] range9 = new int[constants[3]];
		range9[constants[1]] = constants[7];
		range9[constants[5]] = constants[56];
		keyRanges[row9] = range9;
		int row10 = constants[14];
		int[] range10 = new int[constants[3]];
		range10[constants[1]] = constants[25];
		range10[constants[5]] = constants[57];
		keyRanges[row10] = range10;
		int row11 = constants[36];
		int[] range11 = new int[constants[3]];
		range11[constants[1]] = constants[27];
		range11[constants[5]] = constants[58];
		keyRanges[row11] = range11;
		int row12 = constants[18];
		int[] range12 = new int[constants[3]];
		range12[constants[1]] = constants[59];
		range12[constants[5]] = constants[60];
		keyRanges[row12] = range12;
		int row13 = constants[16];
		int[] range13 = new int[constants[3]];
		range13[constants[1]] = constants[61];
		range13[constants[5]] = constants[10];
		keyRanges[row13] = range13;
		int row14 = constants[29];
		int[] range14 = new int[constants[2]];
		range14[constants[1]] = constants[62];
		range14[constants[5]] = constants[63];
		range14[constants[3]] = constants[11];
		keyRanges[row14] = range14;
		int row15 = constants[30];
		int[] range15 = new int[constants[3]];
		range15[constants[1]] = constants[64];
		range15[constants[5]] = constants[65];
		keyRanges[row15] = range15;
		int row16 = constants[66];
		int[] range16 = new int[constants[3]];
		range16[constants[1]] = constants[67];
		range16[constants[5]] = constants[68];
		keyRanges[row16] = range16;
	}

	/**
	 * Starts with empty text, the caret at zero and a length limit of constants[12]. It wires a
	 * delete `MenuItem` back to this field.
	 */
	public TextInputField()
	{
		hintText = "";
		defaultText = "";
		maskedText = "";
		displayText = "";
		cursorPos = constants[1];
		tickCount = constants[1];
		maxLength = constants[12];
		scrollOffset = constants[1];
		pendingKey = constants[13];
		repeatTicks = constants[1];
		charIndex = constants[1];
		cursorBlinkTicks = constants[14];
		inputMode = constants[1];
		caseMode = constants[1];
		title = "";
		text = "";
		TextInputField.lineHeight = BitmapFont.fontOutline.getLineHeight() + constants[5];
		menu = new MenuItem(StringTable.deleteLabel, this, constants[15], null);
		// Only ever raises `hintShown` from stored data; it never clears a flag that is already
		// set.
		if (RMS.readInt(hintRecordKey) == constants[5])
		{
			TextInputField.hintShown = constants[5] != 0;
		}
	}

	/**
	 * Called once per tick. It advances the blink counter and runs the multi-tap timeout, then
	 * handles a pointer press.
	 */
	public final void update()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		this.tickCount += constants[5];
		if (this.repeatTicks > 0)
		{
			this.repeatTicks -= constants[5];
			// When the timeout ends, the pending character is committed. Upper case for one
			// character (caseMode constants[5]) is dropped unless the pending key was the case
			// toggle itself. The mask is rebuilt so the revealed character becomes an asterisk.
			if (this.repeatTicks == 0)
			{
				charIndex = constants[1];
				if (this.caseMode == constants[5] && this.pendingKey != TextInputField.caseToggleKey)
				{
					this.caseMode = constants[1];
				}
				this.pendingKey = constants[13];
				this.updateMask();
			}
		}
		if (this.cursorBlinkTicks > 0)
		{
			this.cursorBlinkTicks -= constants[5];
		}
		// On the main menu the hit box is shifted up by the renderer's `focusColor`. A press
		// inside opens the native `TextBox`, and a press outside removes focus.
		if (GameCanvas.keyPressed)
		{
			if (GameCanvas.gameScreen == MainMenu.instance)
			{
				if (MainMenu.instance == null)
				{
					MainMenu.instance = new MainMenu();
				}
				int offset = MainMenu.instance.renderer.focusColor;
				if (GameCanvas.isPointerInside(left, this.top - offset, this.width, height))
				{
					this.showTextBox();
					return;
				}
				this.caretVisible = constants[1] != 0;
				return;
			}
			if (GameCanvas.isPointerInside(left, this.top, this.width, height))
			{
				this.showTextBox();
				return;
			}
			this.caretVisible = constants[1] != 0;
		}
	}

	@Override
	public final void onEvent(int id, Object data)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		switch (id)
		{
			case 1000:
			{
				this.deleteChar();
				return;
			}
		}
	}

	/**
	 * Decodes each label and key string with `decodeString`. The final `packedConstants` string
	 * feeds `initConstants`.
	 */
	private static void initStrings()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		TextInputField.cancelLabel = decodeString(new byte[]{});
		TextInputField.hintRecordKey = decodeString(new byte[]{});
		TextInputField.textKey1 = decodeString(new byte[]{});
		TextInputField.textKey2 = decodeString(new byte[]{});
		TextInputField.textKey3 = decodeString(new byte[]{});
		byte[] key4Data = new byte[]{68, 80, 62, 0, 6, -60, -12, 67, 25, -112, 25, -105, -110, -105, -119, 116, -53, 94, 56};
		TextInputField.textKey4 = decodeString(key4Data);
		TextInputField.sharedKey5 = decodeString(new byte[]{});
		TextInputField.textKey6 = decodeString(new byte[]{});
		TextInputField.sharedKey7 = decodeString(new byte[]{});
		TextInputField.textKey8 = decodeString(new byte[]{});
		TextInputField.textKey9 = decodeString(new byte[]{});
		TextInputField.numericKey2 = decodeString(new byte[]{});
		TextInputField.numericKey3 = decodeString(new byte[]{});
		byte[] numericKey4Data = new byte[]{68, 80, 62, 0, 101, -116};
		TextInputField.numericKey4 = decodeString(numericKey4Data);
		TextInputField.numericKey6 = decodeString(new byte[]{});
		TextInputField.numericKey8 = decodeString(new byte[]{});
		TextInputField.numericKey9 = decodeString(new byte[]{});
		TextInputField.caseLabel0 = decodeString(new byte[]{});
		byte[] caseLabel1Data = new byte[]{110, 90, -60, 0, 66};
		TextInputField.caseLabel1 = decodeString(caseLabel1Data);
		TextInputField.caseLabel2 = decodeString(new byte[]{});
		TextInputField.caseLabel3 = decodeString(new byte[]{});
		byte[] constantsData = new byte[]{
			47, -8, -89, 80, 75, -111, 55, -81, 120, 47, -112, -44, 59, -12, 66, -19, -1, 43, 87, -100,
			123, -63, 103, -40, 40, 31, 64, -37, -53, 36, 114, -10, -113, 88, 7, -17, -85, 49, -105, 81,
			24, 79, 48, -102, -101, 20, -94, -59, 95, -120, 54, 33, -121, 34, 0, -6, -117, -8, -72, 107,
			-85, 68, -46, 5, 111, -72, -28, -47, -93, 81, -9, 111, -83, -17, -48, -101, 83, -76, 2, 47,
			51, -24, -105, 92, 51, -62, -32, 90, 43, -104, -33, -124, -77, -28, 50, -1, 8, -116, 71, 108,
			107, 36, 87, -49, 88, -20, 112, 59, -37, -12, 98, -113, -97, 34, 119, -68, -101, -21, -121, -1,
			8, 88, 32, 107, -21, -63, -110, 95, -81, 110, 39, -52, -53, -26, -73, 47, -8, -72, 16, 91,
			-69, 123, -62, -83, -47, 106, 13, -34, -83, 65, -25, 95, -93, -97, -64, -117, 89, -92, -14, 63,
			0, -40, -121, 44, 28, -79, 23, -113, -110, -49, -80, -5, 10, -108, 34, -49, -18, 8, -73, 124,
			-112, -31, 71, -65, 118, 63, 96, 43, 119, -60, 82, -97, -40, 56, 103, -116, 112, -47, 119, -17,
			4, 111, 80, 27, -73, 52, -126, -81, -118, 104, 23, -36, 114, 1, -89, 31, -46, 95, 0, 75,
			-63, 100, -78, 127, 116, -104, -57, -20, 38, 113, -41, 79, -32, -113, -16, -69, 25, 84, -30, 15,
			82, -56, -9, 60, 85, 33, 7, 127, -120, -71, 41, -21, 107, -124, 51, -33, 47, -8, 54, 76,
			75, -111, 112, -81, 120, 47, 80, -37, 59, -12, -53, -17, -1, 40, 9, -100, 123, -63, -48, -33,
			40, 31, 112, 11, -53, 36, 78, -65, -113, 88, -101, 74, 102};
		TextInputField.packedConstants = decodeString(constantsData);
	}

	// Each group of four characters of the packed string forms one int, high byte first.
	private static void initConstants()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		String packed = packedConstants;
		int count = packed.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++)
		{
			// For example, four characters with codes 0, 0, 1 and 2 give (1 << 8) | 2 = 258.
			constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3);
		}
	}

	/**
	 * A null value is ignored. Otherwise pending multi-tap state is cleared, the caret moves to
	 * the end of the new text and the scroll is recomputed.
	 */
	public final void setText(String value)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		if (value != null)
		{
			this.pendingKey = constants[13];
			this.repeatTicks = constants[1];
			charIndex = constants[1];
			this.text = value;
			this.displayText = text;
			this.updateMask();
			this.cursorPos = text.length();
			this.updateScroll();
		}
	}

	public final String getText()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		return this.text;
	}

	/**
	 * Resets the clip to the whole screen for the panel. It then clips to the interior so the
	 * caret cannot spill over the border. Text starts at left + constants[0] + scrollOffset and is
	 * centred vertically with (height - line height) / constants[3].
	 */
	public final void drawPanel(ScaledGraphics scaledGraphics)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		scaledGraphics.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
		boolean focused = this.caretVisible;
		if (this.inputMode == constants[3])
		{
			this.displayText = maskedText;
		}
		else
		{
			this.displayText = text;
		}
		if (this.displayText.equals(""))
		{
			this.displayText = defaultText;
		}
		MenuRenderer.drawCaptionPanel(scaledGraphics, focused, left, top, this.width, height, constants[0] + this.scrollOffset + left, this.top + (height - BitmapFont.fontOutline.getLineHeight()) / constants[3], this.displayText);
		scaledGraphics.setClip(left + constants[2], top + constants[5], this.width - constants[0], height - constants[0]);
		scaledGraphics.setColor(constants[1]);
		// The caret is drawn only when focused, with no character pending, and either just moved
		// or in the on phase of the blink.
		if (this.caretVisible && this.repeatTicks == 0 && (this.cursorBlinkTicks > 0 || this.tickCount / constants[32] % constants[3] == 0))
		{
			scaledGraphics.setColor(constants[33]);
			// The caret's x comes from the font width of `displayText` up to `cursorPos`, so it
			// follows the scroll offset.
			scaledGraphics.fillRect(constants[32] + this.scrollOffset + left + BitmapFont.fontOutline.measureWidth(this.displayText.substring(constants[1], cursorPos)) - constants[5], this.top + (height - TextInputField.lineHeight) / constants[3] + constants[5], constants[5], TextInputField.lineHeight);
		}
	}

	/**
	 * Same text and caret layout as `drawPanel`, but drawn as a bar with no clipping.
	 */
	public final void drawBar(ScaledGraphics scaledGraphics)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		boolean focused = this.caretVisible;
		if (this.inputMode == constants[3])
		{
			this.displayText = maskedText;
		}
		else
		{
			this.displayText = text;
		}
		if (this.displayText.equals(""))
		{
			this.displayText = defaultText;
		}
		MenuRenderer.drawCaptionBar(scaledGraphics, focused, left, top, this.width, constants[0] + this.scrollOffset + left, this.top + (height - BitmapFont.fontOutline.getLineHeight()) / constants[3], this.displayText);
		scaledGraphics.setColor(constants[1]);
		if (this.caretVisible && this.repeatTicks == 0 && (this.cursorBlinkTicks > 0 || this.tickCount / constants[32] % constants[3] == 0))
		{
			scaledGraphics.setColor(constants[33]);
			scaledGraphics.fillRect(constants[32] + this.scrollOffset + left + BitmapFont.fontOutline.measureWidth(this.displayText.substring(constants[1], cursorPos)) - constants[5], this.top + (height - TextInputField.lineHeight) / constants[3] + constants[5], constants[5], TextInputField.lineHeight);
		}
	}

	public final void setMaxLength(int maxLength)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		this.maxLength = maxLength;
	}

	public final void setInputMode(int inputMode)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		this.inputMode = inputMode;
	}

	/**
	 * In modes other than constants[3] and constants[2] any code is accepted. In those two modes
	 * only codes in the three ranges tested by `isAllowedChar` are accepted. Text never grows past
	 * `maxLength`. The character goes in at the caret, for example "ab" with the caret after 'a'
	 * becomes "axb". The caret then advances and the mask and scroll are refreshed.
	 */
	private void insertChar(int c)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		if ((this.inputMode != constants[3] && this.inputMode != constants[2] || c >= constants[6] && c <= constants[7] || c >= constants[8] && c <= constants[9] || c >= constants[10] && c <= constants[11]) && this.text.length() < this.maxLength)
		{
			String result = this.text.substring(constants[1], cursorPos) + (char)c;
			if (cursorPos < this.text.length())
			{
				result += this.text.substring(cursorPos, this.text.length());
			}
			this.text = result;
			cursorPos += constants[5];
			this.updateMask();
			this.updateScroll();
		}
	}

	/**
	 * Processes one key code and returns `constants[5] != 0` or `constants[1] != 0` depending on
	 * the branch taken. Three delete codes remove a character first; caret movement and character
	 * keys follow.
	 */
	public final boolean handleKey(int key)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		if (key == constants[19] || key == constants[20] || key == constants[21])
		{
			this.deleteChar();
			return constants[5] != 0;
		}
		if (key >= constants[8] && key <= constants[11] && !TextInputField.hintShown)
		{
			TextInputField.hintShown = constants[5] != 0;
			RMS.writeInt(hintRecordKey, constants[5]);
		}
		// Once `hintShown` is set, tapping constants[22] twice within the repeat delay, with a
		// character before the caret, replaces that character with constants[23]. Keys at or above
		// constants[24] go straight to `insertChar`.
		if (TextInputField.hintShown)
		{
			if (key == constants[22])
			{
				if (key == this.pendingKey && this.repeatTicks < repeatDelays[repeatIndex] && cursorPos > 0)
				{
					this.text = this.text.substring(constants[1], cursorPos - constants[5]) + (char)constants[23] + this.text.substring(cursorPos);
					this.displayText = this.text;
					this.updateMask();
					this.updateScroll();
					this.pendingKey = constants[13];
					return constants[1] != 0;
				}
				this.pendingKey = constants[22];
			}
			if (key >= constants[24])
			{
				this.insertChar(key);
				return constants[1] != 0;
			}
		}
		// Steps the case mode and sets `repeatTicks` to constants[5]. On the next `update` the
		// timer reaches zero, which clears `pendingKey`. Because the pending key was the toggle,
		// one-shot upper case survives.
		if (key == TextInputField.caseToggleKey)
		{
			this.caseMode += constants[5];
			if (this.caseMode > constants[2])
			{
				this.caseMode = constants[1];
			}
			this.repeatTicks = constants[5];
			this.pendingKey = key;
			return constants[1] != 0;
		}
		// Remaps these two codes to constants[26] and constants[28], placing them at the top of
		// the multi-tap key range.
		if (key == constants[25])
		{
			key = constants[26];
		}
		if (key == constants[27])
		{
			key = constants[28];
		}
		if (key >= constants[6] && key <= constants[28])
		{
			if (this.inputMode == 0 || this.inputMode == constants[3] || this.inputMode == constants[2])
			{
				String[] keys;
				if (this.inputMode != constants[3] && this.inputMode != constants[2])
				{
					keys = TextInputField.symbolKeys;
				}
				else
				{
					keys = TextInputField.numericKeys;
				}
				// Same key again: `charIndex` advances and wraps at the key string's length. The
				// character before the caret is replaced without moving the caret, and the timeout
				// restarts.
				if (key == this.pendingKey)
				{
					charIndex = (charIndex + constants[5]) % keys[key - constants[6]].length();
					char c = keys[key - constants[6]].charAt(charIndex);
					c = this.caseMode == 0 ? Character.toLowerCase(c) : (this.caseMode == constants[5] ? Character.toUpperCase(c) : (this.caseMode == constants[3] ? Character.toUpperCase(c) : keys[key - constants[6]].charAt(keys[key - constants[6]].length() - constants[5])));
					String result = this.text.substring(constants[1], cursorPos - constants[5]) + c;
					if (cursorPos < this.text.length())
					{
						result += this.text.substring(cursorPos, this.text.length());
					}
					this.text = result;
					this.repeatTicks = repeatDelays[repeatIndex];
					this.updateMask();
				}
				else if (this.text.length() < this.maxLength)
				{
					if (this.caseMode == constants[5] && this.pendingKey != constants[13])
					{
						this.caseMode = constants[1];
					}
					charIndex = constants[1];
					char c = keys[key - constants[6]].charAt(charIndex);
					c = this.caseMode == 0 ? Character.toLowerCase(c) : (this.caseMode == constants[5] ? Character.toUpperCase(c) : (this.caseMode == constants[3] ? Character.toUpperCase(c) : keys[key - constants[6]].charAt(keys[key - constants[6]].length() - constants[5])));
					String result = this.text.substring(constants[1], cursorPos) + c;
					if (cursorPos < this.text.length())
					{
						result += this.text.substring(cursorPos, this.text.length());
					}
					this.text = result;
					this.repeatTicks = repeatDelays[repeatIndex];
					cursorPos += constants[5];
					this.updateMask();
					this.updateScroll();
				}
				this.pendingKey = key;
			}
			else if (this.inputMode == constants[5])
			{
				this.insertChar(key);
				this.repeatTicks = constants[5];
			}
		}
		else
		{
			// A non-character key ends any multi-tap. Codes constants[29] and constants[30] move
			// the caret left or right and hold it visible. Code constants[31] deletes; any other
			// code is recorded as `pendingKey`.
			charIndex = constants[1];
			this.pendingKey = constants[13];
			if (key == constants[29])
			{
				if (cursorPos > 0)
				{
					cursorPos -= constants[5];
					this.updateScroll();
					this.cursorBlinkTicks = constants[14];
					return constants[1] != 0;
				}
			}
			else if (key == constants[30])
			{
				if (cursorPos < this.text.length())
				{
					cursorPos += constants[5];
					this.updateScroll();
					this.cursorBlinkTicks = constants[14];
					return constants[1] != 0;
				}
			}
			else
			{
				if (key == constants[31])
				{
					this.deleteChar();
					return constants[1] != 0;
				}
				this.pendingKey = key;
			}
		}
		return constants[5] != 0;
	}

	// Returns an empty string when the trailing checksum does not match.
	private static String decodeString(byte[] data)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; ++i)
		{
			int mixed = (data[i] & 255 ^ i * 13 & 255) & 255;
			decoded[i] = (byte)((mixed ^ (key[i * 7 + 3 & 15] & 255) & 255) - (key[i & 15] & 255) & 255);
		}
		int hash = 0;
		for (int i = 0; i < length; ++i)
		{
			hash = hash * 31 + (decoded[i] & 255) & 65535;
		}
		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if (hash != expected)
		{
			return "";
		}
		try
		{
			return new String(decoded, 0, length, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	/**
	 * Builds a native `TextBox` titled with `title` and limited to `maxLength`, with OK and cancel
	 * commands routed to a `TextBoxListener`. It is then shown on the `Display` of the static
	 * `midlet`, which must be set before this call.
	 */
	public final void showTextBox()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		this.okCommand = new Command(StringTable.okLabel, constants[0], constants[1]);
		final TextBox textBox = new TextBox(this.title, "", this.maxLength, constants[1]);
		textBox.addCommand(this.okCommand);
		textBox.addCommand(new Command(cancelLabel, constants[2], constants[1]));
		textBox.setCommandListener(new TextBoxListener(this, textBox));
		// Input constraints follow `inputMode`. A device that rejects a constraint throws, and the
		// exception is swallowed so the box keeps its default constraint.
		try
		{
			if (this.inputMode == constants[3])
			{
				textBox.setConstraints(constants[4]);
			}
			else if (this.inputMode == constants[5])
			{
				textBox.setConstraints(constants[3]);
			}
			else
			{
				textBox.setConstraints(constants[1]);
			}
		}
		catch (Exception e)
		{
		}
		textBox.setString(this.text);
		textBox.setMaxSize(this.maxLength);
		Display.getDisplay(TextInputField.midlet).setCurrent(textBox);
	}

	/**
	 * Removes the character before the caret and steps the caret back; at the start of the text it
	 * does nothing.
	 */
	public final void deleteChar()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		if (cursorPos > 0 && this.text.length() > 0)
		{
			this.text = this.text.substring(constants[1], cursorPos - constants[5]) + this.text.substring(cursorPos, this.text.length());
			cursorPos -= constants[5];
			this.updateScroll();
			this.updateMask();
		}
	}

	/**
	 * Only in masked mode: rebuilds one asterisk per character.
	 */
	private void updateMask()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		if (this.inputMode == constants[3])
		{
			this.maskedText = "";
			for (int i = constants[1]; i < this.text.length(); ++i)
			{
				this.maskedText += "*";
			}
			if (this.repeatTicks > 0 && cursorPos > 0)
			{
				// While a character is pending, the one before the caret is shown plainly, for
				// example "abc" with the caret at the end gives "**c".
				this.maskedText = this.maskedText.substring(constants[1], cursorPos - constants[5]) + this.text.charAt(cursorPos - constants[5]) + this.maskedText.substring(cursorPos, this.maskedText.length());
			}
		}
	}

	/**
	 * The same three code ranges that `insertChar` enforces in the restricted modes.
	 */
	public static boolean isAllowedChar(char c)
	{
		if (unusedFlag != unusedFlag)
		{
		}
		if (c >= constants[6] && c <= constants[7] || c >= constants[8] && c <= constants[9] || c >= constants[10] && c <= constants[11])
		{
			return constants[5] != 0;
		}
		return constants[1] != 0;
	}

	/**
	 * Adjusts `scrollOffset` so the caret stays visible. For example, with width 100, offset 0 and
	 * text up to the caret measuring 130, the caret is past the right margin. The offset becomes
	 * 100 - constants[14] - 130 - constants[19], which shifts the text left.
	 */
	private void updateScroll()
	{
		if (unusedFlag != unusedFlag)
		{
		}
		if (this.inputMode == constants[3])
		{
			this.displayText = maskedText;
		}
		else
		{
			this.displayText = text;
		}
		// If the field is scrolled but the text now ends short of the interior width, the offset
		// is pulled back so the text's end sits at the right edge.
		if (this.scrollOffset < 0 && BitmapFont.fontOutline.measureWidth(this.displayText) + this.scrollOffset < this.width - constants[0] - constants[16])
		{
			this.scrollOffset = this.width - constants[14] - BitmapFont.fontOutline.measureWidth(this.displayText);
		}
		// A caret at or left of the visible start makes the view jump so the caret sits
		// constants[17] in from the left.
		if (this.scrollOffset + BitmapFont.fontOutline.measureWidth(this.displayText.substring(constants[1], cursorPos)) <= 0)
		{
			this.scrollOffset = -BitmapFont.fontOutline.measureWidth(this.displayText.substring(constants[1], cursorPos));
			this.scrollOffset += constants[17];
		}
		else if (this.scrollOffset + BitmapFont.fontOutline.measureWidth(this.displayText.substring(constants[1], cursorPos)) >= this.width - constants[18])
		{
			this.scrollOffset = this.width - constants[14] - BitmapFont.fontOutline.measureWidth(this.displayText.substring(constants[1], cursorPos)) - constants[19];
		}
		// The text never starts right of its resting position.
		if (this.scrollOffset > 0)
		{
			this.scrollOffset = constants[1];
		}
	}
    public static javax.microedition.lcdui.Displayable canvas;
}
