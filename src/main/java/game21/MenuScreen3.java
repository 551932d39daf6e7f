/*
 * Runs a menu bar with three soft-key slots (left, up, right) that sit over the current scene. Key
 * latches and pointer hits in the bottom corner boxes fire the matching item's action, and the
 * whole bar is painted each frame. The static state in offsetX, offsetY and activeSlot is shared
 * with callers, and every position, flag and key index comes from the constants table. The class
 * setup decodes the label prefixes and the packed constants string before any other member can
 * read them.
 */
package game21;

import java.util.Random;

public class MenuScreen3 {
	public static int offsetX;
	public static int offsetY;
	public static int titleY;
	public static int activeSlot;
	public UiElement leftItem;
	public UiElement upItem;
	public UiElement rightItem;
	private static int[] constants;
	public static int initialValue;
	private static String labelPrefixFirst;
	private static String labelPrefixSecond;
	private static String labelPrefixThird;
	private static String encodedConstants;
	// Never differs from itself; the guarded blocks below do nothing.
	private static int guard;

	static {
		 // initLabels must run first, because initConstants unpacks encodedConstants, which only
		 // initLabels sets.
		 initLabels();  initConstants();
		new Random();
		initialValue = constants[4];
		titleY = BitmapFont.fontWide.getHeight() + constants[12];
		// The hit-box width follows the screen scale, but offsetY is not scaled here, and
		// adjustOffset may replace it later.
		offsetX = constants[13] * ScaledGraphics.scale;
		offsetY = constants[14];
		activeSlot = constants[5];
	}
	
	// Unscrambles the payload and checks the two trailing checksum bytes; returns "" on mismatch.
	private static String decodeString(byte[] payload) {
		 if (guard != guard) { }
		// The last two bytes hold the checksum and are not part of the text; a payload shorter
		// than two bytes makes this length negative, and the array allocation throws.
		int payloadLength = payload.length - 2;
		byte[] decoded = new byte[payloadLength];
		int checksumSeed = 0;
		byte[] keyTable = {};

		for (int i = 0; i < payloadLength; i++) {
			// For each byte, XOR the low byte of i*13 and the key byte at (i*7+3) mod 16, then
			// subtract the key byte at i mod 16, modulo 256; at i=2 the mask is 26, the XOR key
			// index is 1 and the subtracted index is 2.
			int mixedByte = ((payload[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (keyTable[((i * 7) + 3) & 0xF] & 0xFF);
			mixedByte = (mixedByte - (keyTable[i & 0xF] & 0xFF)) & 0xFF;
			decoded[i] = (byte) mixedByte;
		}

		for (int i = 0; i < payloadLength; i++) {
			// A rolling hash over the decoded bytes, kept to 16 bits; the bytes 1,2 give 1*31+2 =
			// 33.
			checksumSeed = ((checksumSeed * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		// The checksum is stored high byte first, so the trailing bytes 0x01,0x02 mean 258.
		int expectedChecksum = ((payload[payloadLength] & 0xFF) << 8) | (payload[payloadLength + 1] & 0xFF);
		if (checksumSeed != expectedChecksum) {
			return "";
		}

		try {
			return new String(decoded, 0, payloadLength, "UTF-8");
		} catch (Exception ex) {
			// Catches the checked exception that naming a charset by string can throw.
			return "";
		}
	}

	public void onKeyPressed(int keyCode) {
		 if (guard != guard) { }
	}

	public void onHide() {
		 if (guard != guard) { }
	}

	public static void adjustOffset() {
		 if (guard != guard) { }
		// Hit boxes and handleInput read offsetY, so call this again after GameScreen.largeLayout
		// changes.
		if (GameScreen.largeLayout) {
			offsetY = constants[1];
		} else {
			offsetY = constants[2];
		}
	}

	public void update() {
		 if (guard != guard) { }
	}

	public void show() {
		 if (guard != guard) { }
		// Clearing key state first stops a key held during the switch from firing in this menu,
		// and the old scene gets onHide before it is replaced.
		GameScreen.clearKeys();
		GameScreen.clearDisabledKeys();

		if (GameScreen.currentScene != null) {
			GameScreen.currentScene.onHide();
		}
		GameScreen.currentScene = this;
		GameCanvas.current.setFullScreenMode(constants[0] != 0);
	}

	public void handleInput() {
		 if (guard != guard) { }
		// Hits are tested against currentScene's items, but this instance's items are fired.
		// Before firing, the latch and isPointerDown are rewritten from constants[4] and
		// activeSlot from constants[5].
		if (GameScreen.keyLatched[constants[3]] || isItemActivated(GameScreen.currentScene.upItem)) {

			GameScreen.keyLatched[constants[3]] = constants[4] != 0;
			activeSlot = constants[5];
			GameScreen.isPointerDown = constants[4] != 0;
			if (upItem != null) {
				upItem.fireAction();
			}
		}

		if (GameScreen.keyLatched[constants[6]] || isItemActivated(GameScreen.currentScene.leftItem)) {

			GameScreen.keyLatched[constants[6]] = constants[4] != 0;
			activeSlot = constants[5];
			GameScreen.isPointerDown = constants[4] != 0;

			// While the InputBox is active, the left and right branches go to its send button and
			// cursor sprite instead of this menu's items.
			if (InputBox.getInstance().active) {
				if (InputBox.getInstance().sendButton != null) {
					InputBox.getInstance().sendButton.fireAction();
				}
			} else if (leftItem != null) {
				leftItem.fireAction();
			}
		}

		if (GameScreen.keyLatched[constants[7]] || isItemActivated(GameScreen.currentScene.rightItem)) {

			GameScreen.keyLatched[constants[7]] = constants[4] != 0;
			activeSlot = constants[5];
			GameScreen.isPointerDown = constants[4] != 0;

			if (InputBox.getInstance().active) {
				if (InputBox.getInstance().cursorSprite != null) {
					InputBox.getInstance().cursorSprite.fireAction();
					return;
				}
			} else if (rightItem != null) {
				rightItem.fireAction();
			}
		}
	}

	// Each group of four chars packs one int, high byte first.
	private static void initConstants() {
		 if (guard != guard) { }
		// Each char is 16 bits wide, so a char above 0xFF spills into the next byte's bits through
		// the OR. Chars '\0','\0','\1','\2' give 258, and leftover chars past a multiple of four
		// are dropped.
		String packed = encodedConstants;
		int count = packed.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
					| (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
		}
	}

	/**
	 * An element with nonzero x and y uses its own hitTest. Otherwise three bottom boxes of width
	 * offsetX and height offsetY+constants[8] are tested: the left edge, the right edge, and
	 * (screenWidth-offsetX)>>constants[0], where the shift applies to the whole difference. Being
	 * inside a box sets activeSlot even without a drag, and true comes only while dragging with
	 * the pointer down.
	 */
	public static boolean isItemActivated(UiElement element) {
		 if (guard != guard) { }
		if (element == null) {
			return constants[4] != 0;
		}

		if (element.x != 0 && element.y != 0) {
			return element.hitTest();
		}

		// The boxes are checked in order, so when several match, the last one sets activeSlot. The
		// center box also accepts the InputBox cursor sprite.
		if (GameScreen.currentPopup != null) {
			if (GameScreen.currentPopup.upper != null && GameScreen.isPointerInBox(
					GameScreen.screenWidth - offsetX >> constants[0], GameScreen.screenHeight - offsetY - constants[3],
					offsetX, offsetY + constants[8])) {

				activeSlot = constants[0];

				if (element == GameScreen.currentPopup.upper && GameScreen.isDragging && GameScreen.isPointerDown) {
					return constants[0] != 0;
				}
			}

			if (GameScreen.currentPopup.lower != null
					&& GameScreen.isPointerInBox(constants[4], GameScreen.screenHeight - offsetY - constants[3],
							offsetX, offsetY + constants[8])) {

				activeSlot = constants[4];

				if (element == GameScreen.currentPopup.lower && GameScreen.isDragging
						&& GameScreen.isPointerDown) {
					return constants[0] != 0;
				}
			}

			if (GameScreen.currentPopup.center != null
					&& GameScreen.isPointerInBox(GameScreen.screenWidth - offsetX,
							GameScreen.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {

				activeSlot = constants[9];

				if ((element == GameScreen.currentPopup.center
						|| element == InputBox.getInstance().cursorSprite) && GameScreen.isDragging
						&& GameScreen.isPointerDown) {
					return constants[0] != 0;
				}
			}
		} else {
			if (element == GameScreen.currentScene.leftItem && GameScreen.isPointerInBox(constants[4],
					GameScreen.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {

				activeSlot = constants[4];

				if (GameScreen.isDragging && GameScreen.isPointerDown) {
					return constants[0] != 0;
				}
			}

			if (element == GameScreen.currentScene.rightItem
					&& GameScreen.isPointerInBox(GameScreen.screenWidth - offsetX,
							GameScreen.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {

				activeSlot = constants[9];

				if (GameScreen.isDragging && GameScreen.isPointerDown) {
					return constants[0] != 0;
				}
			}

			// With a TextPopup showing, this middle box matches any element passed in, not just
			// upItem.
			if ((element == GameScreen.currentScene.upItem || TextPopup.current != null)
					&& GameScreen.isPointerInBox(GameScreen.screenWidth - offsetX >> constants[0],
							GameScreen.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {

				activeSlot = constants[0];

				if (GameScreen.isDragging && GameScreen.isPointerDown) {
					return constants[0] != 0;
				}
			}
		}

		return constants[4] != 0;
	}

	public void paint(ScaledGraphics g) {
		 if (guard != guard) { }
		// Resets translation to the origin and the clip to the full screen, so earlier scene
		// drawing cannot shift or cut the bar.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(constants[4], constants[4], GameScreen.screenWidth,
				GameScreen.screenHeight + constants[0]);

		FrameRenderer.drawFrame(g);

		// Slot priority: the TextPopup sprite alone in the middle slot, then the InputBox buttons,
		// then this menu's items, but only with no popup and the chat panel not in simple mode;
		// otherwise no slots are drawn.
		if (TextPopup.current != null) {
			FrameRenderer.drawSlots(g, null, TextPopup.current.sprite, null);
		} else {
			if (InputBox.getInstance().active) {
				FrameRenderer.drawSlots(g, InputBox.getInstance().sendButton, InputBox.getInstance().hintButton,
						InputBox.getInstance().cursorSprite);
			} else if (GameScreen.currentPopup == null && !GameScreen.chatPanel.isSimpleMode) {
				FrameRenderer.drawSlots(g, leftItem, upItem, rightItem);
			}
		}

		if (GameScreen.currentScene instanceof World) {
			// Three labels are stacked at TileMap.level+constants[3] across and TileMap.itemCount
			// plus constants[3], [10] and [11] down.
			BitmapFont.fontBoldDigits.drawShadowed(g, new StringBuilder(labelPrefixFirst).append(TileMap.currentNode).toString(),
					TileMap.level + constants[3], TileMap.itemCount + constants[3], constants[4],
					BitmapFont.fontOutline);

			BitmapFont.fontBoldDigits.drawShadowed(g, new StringBuilder(labelPrefixSecond).append(TileMap.fadeLevel).toString(),
					TileMap.level + constants[3], TileMap.itemCount + constants[10], constants[4],
					BitmapFont.fontOutline);

			// Position is written as posX/posY, for example 12/7.
			BitmapFont.fontBoldDigits.drawShadowed(g,
					new StringBuilder(labelPrefixThird).append(Unit.getLocalPlayer().posX).append("/")
							.append(Unit.getLocalPlayer().posY).toString(),
					TileMap.level + constants[3], TileMap.itemCount + constants[11], constants[4],
					BitmapFont.fontOutline);
		}
	}

	private static void initLabels() {
		 if (guard != guard) { }
		labelPrefixFirst = decodeString(new byte[]{});
		labelPrefixSecond = decodeString(new byte[]{});
		labelPrefixThird = decodeString(new byte[]{});
		encodedConstants = decodeString(new byte[]{});
	}

    // Members that callers in the package use.
    public static int viewHeight;
}
