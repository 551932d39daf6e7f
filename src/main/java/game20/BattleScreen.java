/*
 * Runs a battle screen's three-slot soft-key bar: it turns key presses or pointer touches into
 * actions on three menu items, draws those slots, and on a World screen draws status text. The
 * static initializer decodes text fields first and then unpacks them into an int table that
 * supplies layout sizes, key indices and boolean flags used throughout. handleInput asks canTarget
 * whether a touch hits a slot rectangle, and canTarget also records which slot was touched in the
 * shared direction field. onShow makes this instance the active screen after calling onExit on the
 * previous one.
 */
package game20;

import java.util.Random;

public class BattleScreen {
	/**
	 * handleInput fires these three items, and draw shows them as slots when no other screen, chat
	 * or speech bubble owns the bar.
	 */
	public MenuItem primaryTarget, secondaryTarget, tertiaryTarget;
	public static int cursorX;
	public static int offsetX;
	public static int offsetY;
	public static int direction;
	public static int mode;
	private static String nameText;
	private static String labelText;
	private static String coordsText;
	private static String constantsText;
	/**
	 * Filled by initConstants. Entries 3, 6 and 7 are used as key indices, and entries 0 and 4 are
	 * tested against zero as boolean flags.
	 */
	private static int[] constants;
	private static int allocCounter;
	/**
	 * Chooses the bar height from table entry 1 on pointer devices and entry 2 otherwise.
	 * canTarget's hit rectangles depend on this height.
	 */
	public static void updateLayout() {
		if (MainCanvas.hasPointer) {
			offsetY = constants[1];
		} else {
			offsetY = constants[2];
		}
	}
	static {
		// initStrings must run before initConstants, which reads constantsText. Both must run
		// before the lines below, which index the table.
		initStrings();
		initConstants();
		new Random();
		mode = constants[4];
		cursorX = BitmapFont.fontWide.getLineHeight() + constants[12];
		// Multiplied by the display scale so the slot width follows the scaled drawing size.
		offsetX = constants[13] * ScaledGraphics.scale;
		offsetY = constants[14];
		direction = constants[5];
	}
	// Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {  };
		for (int i = 0; i < len; i++) {
			// Because & binds tighter than ^, each byte is XORed with (i*13)&0xFF and with one key
			// byte, then has a second key byte subtracted, masked back to 0..255.
			decoded[i] = (byte) (((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			// Polynomial hash kept to 16 bits. For decoded bytes 65, 66 it gives 65, then 65*31+66
			// = 2081 (0x0821).
			checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
		}
		// The stored checksum is big-endian. A mismatch or a failed UTF-8 conversion yields an
		// empty string instead of an exception.
		if (checksum != ((encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF)) {
			return "";
		}
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	public void onTick(int deltaTime) {
	}
	public void onExit() {
	}
	public void onHide() {
	}
	public void onShow() {
		// Input flags are reset before the previous screen's onExit runs, so no press carries
		// over.
		MainCanvas.clearFlags();
		MainCanvas.resetFlags();
		if (MainCanvas.activeScreen != null) {
			MainCanvas.activeScreen.onExit();
		}
		MainCanvas.activeScreen = this;
		GameCanvas.instance.setFullScreenMode(constants[0] != 0);
	}
	public void handleInput() {
		// A slot fires either from its key flag or from a touch on the active screen's matching
		// target. The key flag and pointer hold are then overwritten with the entry-4 flag.
		if (MainCanvas.keyAllowed[constants[3]] || canTarget(MainCanvas.activeScreen.primaryTarget)) {
			MainCanvas.keyAllowed[constants[3]] = constants[4] != 0;
			direction = constants[5];
			MainCanvas.pointerHeld = constants[4] != 0;
			if (primaryTarget != null) {
				primaryTarget.fireAction();
			}
		}
		if (MainCanvas.keyAllowed[constants[6]] || canTarget(MainCanvas.activeScreen.secondaryTarget)) {
			MainCanvas.keyAllowed[constants[6]] = constants[4] != 0;
			direction = constants[5];
			MainCanvas.pointerHeld = constants[4] != 0;
			// While chat is visible, the second and third slots drive the chat's send and toggle
			// buttons instead of this screen's own targets.
			if (ChatController.getInstance().visible) {
				if (ChatController.getInstance().sendButton != null) {
					ChatController.getInstance().sendButton.fireAction();
				}
			} else if (secondaryTarget != null) {
				secondaryTarget.fireAction();
			}
		}
		if (MainCanvas.keyAllowed[constants[7]] || canTarget(MainCanvas.activeScreen.tertiaryTarget)) {
			MainCanvas.keyAllowed[constants[7]] = constants[4] != 0;
			direction = constants[5];
			MainCanvas.pointerHeld = constants[4] != 0;
			if (ChatController.getInstance().visible) {
				if (ChatController.getInstance().toggleButton != null) {
					ChatController.getInstance().toggleButton.fireAction();
				}
			} else if (tertiaryTarget != null) {
				tertiaryTarget.fireAction();
			}
		}
	}
	// Unpacks the constant table: every four characters form one int.
	private static void initConstants() {
		String text = constantsText;
		int count = text.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// Packs four characters big-endian. For example, characters 0, 0, 1, 44 give 256+44 =
			// 300. Leftover characters past a multiple of four are ignored.
			constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
		}
	}
	public static boolean canTarget(MenuItem target) {
		if (target == null) {
			return constants[4] != 0;
		}
		// A target with its own nonzero position does its own hit test. Otherwise one of three
		// bottom-edge rectangles is tested, each offsetY plus entry 8 high.
		if (target.x != 0 && target.y != 0) {
			return target.isHit();
		}
		if (MainCanvas.currentScreen != null) {
			if (MainCanvas.currentScreen.fireKey != null && MainCanvas.isPointerInRect(MainCanvas.screenWidth - offsetX >> constants[0], MainCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {
				// direction is updated on any rectangle hit, even when the target does not match.
				// A later rectangle in the sequence can overwrite it.
				direction = constants[0];
				if (target == MainCanvas.currentScreen.fireKey && MainCanvas.touchMoved && MainCanvas.pointerHeld) {
					return constants[0] != 0;
				}
			}
			if (MainCanvas.currentScreen.rightKey != null && MainCanvas.isPointerInRect(constants[4], MainCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {
				direction = constants[4];
				if (target == MainCanvas.currentScreen.rightKey && MainCanvas.touchMoved && MainCanvas.pointerHeld) {
					return constants[0] != 0;
				}
			}
			if (MainCanvas.currentScreen.fireKey != null && MainCanvas.isPointerInRect(MainCanvas.screenWidth - offsetX, MainCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {
				direction = constants[9];
				if ((target == MainCanvas.currentScreen.fireKey || target == ChatController.getInstance().toggleButton) && MainCanvas.touchMoved && MainCanvas.pointerHeld) {
					return constants[0] != 0;
				}
			}
		} else {
			if (target == MainCanvas.activeScreen.secondaryTarget && MainCanvas.isPointerInRect(constants[4], MainCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {
				direction = constants[4];
				if (MainCanvas.touchMoved && MainCanvas.pointerHeld) {
					return constants[0] != 0;
				}
			}
			if (target == MainCanvas.activeScreen.tertiaryTarget && MainCanvas.isPointerInRect(MainCanvas.screenWidth - offsetX, MainCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {
				direction = constants[9];
				if (MainCanvas.touchMoved && MainCanvas.pointerHeld) {
					return constants[0] != 0;
				}
			}
			// An open speech bubble lets this rectangle accept any target.
			if ((target == MainCanvas.activeScreen.primaryTarget || SpeechBubble.current != null) && MainCanvas.isPointerInRect(MainCanvas.screenWidth - offsetX >> constants[0], MainCanvas.screenHeight - offsetY - constants[3], offsetX, offsetY + constants[8])) {
				direction = constants[0];
				if (MainCanvas.touchMoved && MainCanvas.pointerHeld) {
					return constants[0] != 0;
				}
			}
		}
		return constants[4] != 0;
	}
	public void draw(ScaledGraphics gfx) {
		// Cancels the current translation so the bar is drawn in screen coordinates.
		gfx.translate(-gfx.getOffsetX(), -gfx.getOffsetY());
		gfx.setClip(constants[4], constants[4], MainCanvas.screenWidth, MainCanvas.screenHeight + constants[0]);
		FrameRenderer.drawDividers(gfx);
		// Slot priority: speech bubble first, then chat, then this screen's own targets.
		if (SpeechBubble.current != null) {
			FrameRenderer.drawItemSlots(gfx, null, SpeechBubble.current.image, null);
		} else if (ChatController.getInstance().visible) {
			FrameRenderer.drawItemSlots(gfx, ChatController.getInstance().sendButton, ChatController.getInstance().popup, ChatController.getInstance().toggleButton);
		} else if (MainCanvas.currentScreen == null && !ChatController.getInstance().input.active) {
			FrameRenderer.drawItemSlots(gfx, secondaryTarget, primaryTarget, tertiaryTarget);
		}
		if (MainCanvas.activeScreen instanceof World) {
			// The three status rows share an x position and are spaced by table entries 3, 10 and
			// 11 below TileMap2.spawnDelay.
			BitmapFont.fontCaption.drawTextOutlined(gfx, nameText + TileMap2.cameraOffset, TileMap2.lastTick + constants[3], TileMap2.spawnDelay + constants[3], constants[4], BitmapFont.fontLabel);
			BitmapFont.fontCaption.drawTextOutlined(gfx, labelText + TileMap2.direction, TileMap2.lastTick + constants[3], TileMap2.spawnDelay + constants[10], constants[4], BitmapFont.fontLabel);
			BitmapFont.fontCaption.drawTextOutlined(gfx, coordsText + Actor.getLocalPlayer().tileX + "/" + Actor.getLocalPlayer().tileY, TileMap2.lastTick + constants[3], TileMap2.spawnDelay + constants[11], constants[4], BitmapFont.fontLabel);
		}
	}
	private static void initStrings() {
		nameText = decodeString(new byte[] {});
		labelText = decodeString(new byte[] {});
		coordsText = decodeString(new byte[] {});
		constantsText = decodeString(new byte[] {});
	}
}
