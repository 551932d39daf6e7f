/*
 * Base screen for three soft-key menu slots: a static block fills a shared int table and label
 * strings, then works out layout values from them. show() makes a screen current, and
 * handleInput() fires a slot when its key is held or canSelect() reports a pointer hit on its box.
 * render() draws the slots, or chat or speech-bubble items in their place. The statics selection,
 * offsetY and cellSize are shared by every screen and read by canSelect().
 */
package game24;

import java.util.Random;

public class MenuScreen2
{

	/**
	 * Table of ints unpacked from packedConstants by initConstants(); every position and flag in
	 * this class reads it, so it must be filled before any other static use.
	 */
	private static int[] OPAQUE = null;
	public MenuItem firstSlot, thirdSlot, secondSlot;
	/**
	 * Index of the slot box the pointer was last found in; canSelect() writes it, and
	 * handleInput() resets it after firing a slot.
	 */
	public static int selection = 0;
	public static int screenWidth = 0;
	public static int cellSize = 0;
	public static int opaqueFlag = 0;

	/**
	 * offsetY sets both the y position and the height of the slot hit boxes in canSelect();
	 * resetOffset() chooses it by input type.
	 */
	public static int offsetY = 0, baseX = 0;

	static
	{
		// initLabels() must run first, because initConstants() reads the packedConstants string
		// that it sets.
		initLabels();
		initConstants();
		new Random();

		MenuScreen2.baseX = OPAQUE[4];
		MenuScreen2.screenWidth = BitmapFont.fontLarge.getHeight() + OPAQUE[12];
		MenuScreen2.cellSize = OPAQUE[13] * ScaledGraphics.scale;
		MenuScreen2.offsetY = OPAQUE[14];
		MenuScreen2.selection = OPAQUE[5];
	}

	public MenuScreen2()
	{

	}

	/**
	 * Decodes an obfuscated byte array into a string.
	 * The last two bytes hold a checksum of the decoded text; an empty string is returned when it does not match.
	 */
	private static String decodeString(byte[] dataToDecode)
	{
		// The last two bytes are not text, so the output is two bytes shorter than the input.
		int decodedLength = dataToDecode.length - 2;
		byte[] decodedChars = new byte[decodedLength];

		byte[] masks = new byte[0]; // decoding key

		for (int j = 0; j < decodedLength; j++)
		{
			decodedChars[j] = (byte) (((dataToDecode[j] & 255) ^ ((j * 13) & 255) ^ (masks[(j * 7 + 3) & 15] & 255)) - (masks[j & 15] & 255) & 255);
		}

		int checksum = 0;
		for (int k = 0; k < decodedLength; k++)
		{
			// Rolling hash of the decoded bytes kept to 16 bits; for the bytes 65 and 66 it goes
			// 65, then 65*31+66 = 2081, which must equal the stored pair 8 and 33 (8*256+33).
			checksum = checksum * 31 + (decodedChars[k] & 255) & 65535;
		}

		if (checksum != ((dataToDecode[decodedLength] & 255) << 8 | dataToDecode[decodedLength + 1] & 255))
		{
			return "";
		}

		try
		{
			return new String(decodedChars, 0, decodedLength, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public void onExit()
	{

	}

	public void onIndexChange(int index)
	{

	}

	/**
	 * Pointer devices and key-only devices get different offsets, which changes the size of the
	 * bottom hit boxes.
	 */
	public static void resetOffset()
	{
		if (GameScreen.hasPointerEvents)
		{
			MenuScreen2.offsetY = OPAQUE[1];
		}
		else
		{
			MenuScreen2.offsetY = OPAQUE[2];
		}
	}

	public void onEnter()
	{

	}

	/** Builds the screen again after what it shows has changed, as on entering it. */
	public void refresh()
	{
		onEnter();
	}

	/** Hands the command code to the screen's own handler, as its items do. */
	public void sendCommand(int code)
	{
		// Screens that don't implement Callback ignore the command; the event carries no object.
		if (this instanceof Callback)
		{
			((Callback) this).onEvent(code, null);
		}
	}

	/** Shows the text under the title in the input dialog (the flag lets it be edited). */
	public void showText(String title, String text, boolean editable)
	{
		// The boolean becomes mode 1 when editable and 0 when not; the text is put into the panel
		// after the form is shown.
		GameScreen.inputForm.show(title, null, editable ? 1 : 0);
		GameScreen.inputForm.panel.setText(text);
	}

	public void show()
	{
		// Key state is cleared before switching, so a key still held from the old screen isn't
		// read by the new one.
		GameScreen.clearKeys();
		GameScreen.clearKeyEnabled();
		if (GameScreen.currentScreen != null)
		{
			// The outgoing screen gets onExit() before it stops being current.
			GameScreen.currentScreen.onExit();
		}
		GameScreen.currentScreen = this;
		GameCanvas.instance.setFullScreenMode(OPAQUE[0] != 0);
	}

	public void handleInput()
	{
		// The pointer check uses the current screen's slots but fires this object's slot; each
		// branch clears its key and the lock so one press fires once.
		if (GameScreen.keyHeld[OPAQUE[3]] || canSelect(GameScreen.currentScreen.firstSlot))
		{
			GameScreen.keyHeld[OPAQUE[3]] = (OPAQUE[4] != 0);
			selection = OPAQUE[5];
			GameScreen.inputLocked = (OPAQUE[4] != 0);
			if (firstSlot != null)
			{
				firstSlot.fire();
			}
		}

		if (GameScreen.keyHeld[OPAQUE[6]] || canSelect(GameScreen.currentScreen.secondSlot))
		{
			GameScreen.keyHeld[OPAQUE[6]] = (OPAQUE[4] != 0);
			selection = OPAQUE[5];
			GameScreen.inputLocked = (OPAQUE[4] != 0);
			// While chat input is active, the second and third keys act on the chat's send and
			// cancel buttons instead of this screen's slots.
			if (ChatInput.getInstance().active)
			{
				if (ChatInput.getInstance().sendButton != null)
				{
					ChatInput.getInstance().sendButton.fire();
				}
			}
			else if (secondSlot != null)
			{
				secondSlot.fire();
			}
		}

		if (GameScreen.keyHeld[OPAQUE[7]] || canSelect(GameScreen.currentScreen.thirdSlot))
		{
			GameScreen.keyHeld[OPAQUE[7]] = (OPAQUE[4] != 0);
			selection = OPAQUE[5];
			GameScreen.inputLocked = (OPAQUE[4] != 0);
			if (ChatInput.getInstance().active)
			{
				if (ChatInput.getInstance().cancelButton != null)
				{
					ChatInput.getInstance().cancelButton.fire();
				}
			}
			else if (thirdSlot != null)
			{
				thirdSlot.fire();
			}
		}
	}

	private static void initConstants()
	{
		String encodedData = packedConstants;

		// every four chars form one big-endian int
		int count = encodedData.length() / 4;
		OPAQUE = new int[count];
		for (int i = 0; i < count; i++)
		{
			// Each char gives one byte, so chars 0,0,1,2 give (1<<8)|2 = 258; a char above 255
			// would overlap the byte next to it.
			OPAQUE[i] = (encodedData.charAt(i * 4) << 24) | (encodedData.charAt(i * 4 + 1) << 16) | (encodedData.charAt(i * 4 + 2) << 8) | (encodedData.charAt(i * 4 + 3));
		}
	}

	public static boolean canSelect(MenuItem menuItem)
	{
		// A null item always gets the table-derived default.
		if (menuItem == null)
		{
			return OPAQUE[4] != 0;
		}
		// Items with their own position use their own hit test instead of the shared bottom boxes.
		if (menuItem.posX != 0 && menuItem.posY != 0)
		{
			return menuItem.checkHit();
		}
		// With an overlay shown, its upper, lower and middle items take the three boxes, and a hit
		// in the middle box also counts for the chat cancel button.
		if (GameScreen.activeOverlay != null)
		{
			// A pointer inside a box marks it as the selection at once; the hit result is returned
			// only once the pointer was dragged and input is locked.
			if (GameScreen.activeOverlay.upperItem != null && GameScreen.isInsideBox((GameScreen.screenWidth - cellSize) >> OPAQUE[0], (GameScreen.screenHeight - offsetY - OPAQUE[3]), cellSize, (offsetY + OPAQUE[8])))
			{
				selection = OPAQUE[0];
				if (menuItem == GameScreen.activeOverlay.upperItem && GameScreen.wasDragged && GameScreen.inputLocked)
				{
					return OPAQUE[0] != 0;
				}
			}
			if ((GameScreen.activeOverlay).lowerItem != null && GameScreen.isInsideBox(OPAQUE[4], (GameScreen.screenHeight - offsetY - OPAQUE[3]), cellSize, (offsetY + OPAQUE[8])))
			{
				selection = OPAQUE[4];
				if (menuItem == (GameScreen.activeOverlay).lowerItem && GameScreen.wasDragged && GameScreen.inputLocked)
				{
					return OPAQUE[0] != 0;
				}
			}
			if ((GameScreen.activeOverlay).middleItem != null && GameScreen.isInsideBox((GameScreen.screenWidth - cellSize), (GameScreen.screenHeight - offsetY - OPAQUE[3]), cellSize, (offsetY + OPAQUE[8])))
			{
				selection = OPAQUE[9];
				if ((menuItem == (GameScreen.activeOverlay).middleItem || menuItem == ChatInput.getInstance().cancelButton) && GameScreen.wasDragged && GameScreen.inputLocked)
				{
					return OPAQUE[0] != 0;
				}
			}
		}
		else
		{
			if (menuItem == GameScreen.currentScreen.secondSlot && GameScreen.isInsideBox(OPAQUE[4], (GameScreen.screenHeight - offsetY - OPAQUE[3]), cellSize, (offsetY + OPAQUE[8])))
			{
				selection = OPAQUE[4];
				if (GameScreen.wasDragged && GameScreen.inputLocked)
				{
					return OPAQUE[0] != 0;
				}
			}
			if (menuItem == GameScreen.currentScreen.thirdSlot && GameScreen.isInsideBox((GameScreen.screenWidth - cellSize), (GameScreen.screenHeight - offsetY - OPAQUE[3]), cellSize, (offsetY + OPAQUE[8])))
			{
				selection = OPAQUE[9];
				if (GameScreen.wasDragged && GameScreen.inputLocked)
				{
					return OPAQUE[0] != 0;
				}
			}
			// While a speech bubble is current this box is tested whatever item was passed.
			if ((menuItem == GameScreen.currentScreen.firstSlot || SpeechBubble.current != null))
			{
				if (GameScreen.isInsideBox((GameScreen.screenWidth - cellSize) >> OPAQUE[0], (GameScreen.screenHeight - offsetY - OPAQUE[3]), cellSize, (offsetY + OPAQUE[8])))
				{
					selection = OPAQUE[0];
					if (GameScreen.wasDragged && GameScreen.inputLocked)
					{
						return OPAQUE[0] != 0;
					}
				}
			}
		}
		// Reached when the pointer is in none of the boxes, or when a box holds it but the drag
		// and lock conditions fail.
		return OPAQUE[4] != 0;
	}

	public void render(ScaledGraphics g)
	{
		// Undoes any translation left by earlier drawing, so the coordinates below are relative to
		// the screen.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip((OPAQUE[4]), OPAQUE[4], GameScreen.screenWidth, (GameScreen.screenHeight + OPAQUE[0]));
		FramePainter.drawScrollMarks(g);
		// Only one set of items is drawn: a speech bubble comes first, then chat input, and this
		// screen's own slots are drawn only when no overlay or message box is showing.
		if (SpeechBubble.current != null)
		{
			FramePainter.drawMenuItems(g, null, SpeechBubble.current.pointer, null);
		}
		else if (ChatInput.getInstance().active)
		{
			FramePainter.drawMenuItems(g, ChatInput.getInstance().sendButton, ChatInput.getInstance().popup, ChatInput.getInstance().cancelButton);
		}
		else if (GameScreen.activeOverlay == null && !GameScreen.messageBox.active)
		{
			FramePainter.drawMenuItems(g, secondSlot, firstSlot, thirdSlot);
		}
		if (GameScreen.currentScreen instanceof World)
		{
			// On World screens, three lines are drawn down from the map offsets: the current
			// index, the current layer, and the unit position as x/y.
			BitmapFont.fontTitle.drawOutlined(g, new StringBuilder(labelX).append(TileMap.currentIndex).toString(), TileMap.coinCount + OPAQUE[3], TileMap.frameDelay + OPAQUE[3], OPAQUE[4], BitmapFont.fontDigits);
			BitmapFont.fontTitle.drawOutlined(g, new StringBuilder(labelAh).append(TileMap.currentLayer).toString(), TileMap.coinCount + OPAQUE[3], TileMap.frameDelay + OPAQUE[10], OPAQUE[4], BitmapFont.fontDigits);
			BitmapFont.fontTitle.drawOutlined(g, new StringBuilder(labelMeta).append(Unit.getInstance().posX).append("/").append(Unit.getInstance().posY).toString(), TileMap.coinCount + OPAQUE[3], TileMap.frameDelay + OPAQUE[11], OPAQUE[4], BitmapFont.fontDigits);
		}
	}

	private static void initLabels()
	{
		// Each call returns an empty string when the stored checksum doesn't match.
		labelX = decodeString(new byte[]{});
		labelAh = decodeString(new byte[]{});
		labelMeta = decodeString(new byte[]{});
		packedConstants = decodeString(new byte[]{});
	}

	private static String labelX;
	private static String labelAh;
	private static String labelMeta;
	private static String packedConstants;

}
