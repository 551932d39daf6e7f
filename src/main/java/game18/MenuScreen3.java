/*
 * Draws a bottom bar of three menu buttons and fires their actions when a pressed-key flag or a
 * touch selects them. A static initializer decodes the label strings and a table of packed
 * integers. Every layout offset, flag index and boolean result in the class is read from that
 * table. handleInput checks the back, prev and next slots in turn. canSelect decides whether a
 * touch hits a button, using the button's own hit test or fixed strips along the bottom edge.
 * render draws whichever button set is current, plus level, track and position text over a World.
 */
package game18;

import java.util.Random;

public class MenuScreen3 extends Screen {
	private static String levelLabelPrefix;
	private static String trackLabelPrefix;
	private static String positionLabelPrefix;
	private static String constantsSource;
	private static int[] constants;

	public static int baseX;

	public static int offsetX;

	public static int offsetY;

	public static int startX;

	public static int selectedIndex;

	public MenuScreen3() {
	}

	// Decodes an encoded string; the last two bytes hold a checksum of the decoded data.
	private static String decodeString(byte[] src) {
		int dataLen = src.length - 2;
		byte[] decoded = new byte[dataLen];
		byte[] xorKey = {};
		for (int i = 0; i < dataLen; ++i) {
			int a = src[i] & 255;
			int b = (i * 13) & 255;
			int c = xorKey[(i * 7 + 3) & 15] & 255;
			int d = xorKey[i & 15] & 255;
			// Each byte is XORed with a position-dependent value and two key bytes, then a key
			// byte is subtracted, all kept modulo 256.
			decoded[i] = (byte) (((a ^ b ^ c) - d) & 255);
		}
		int hash = 0;
		for (int i = 0; i < dataLen; ++i) {
			// A 16-bit rolling hash with multiplier 31: decoded bytes 1 then 2 give 1, then 1*31+2
			// = 33.
			hash = (hash * 31 + (decoded[i] & 255)) & 65535;
		}
		int stored = ((src[dataLen] & 255) << 8) | (src[dataLen + 1] & 255);
		// A checksum mismatch yields an empty string rather than an exception.
		if (hash != stored) {
			return "";
		}
		try {
			return new String(decoded, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		// initStrings must run first because initConstants reads constantsSource, and the
		// assignments below read constants.
		initStrings();
		initConstants();
		new Random();
		baseX = constants[4];
		// Depends on BitmapFont.defaultFont already being initialized when this class loads.
		startX = BitmapFont.defaultFont.getLineHeight() + constants[12];
		offsetX = constants[13] * ScaledGraphics.scale;
		offsetY = constants[14];
		selectedIndex = constants[5];
	}

	public ActionItem backButton;
	public ActionItem prevButton;
	public ActionItem nextButton;

	// Each constant is packed into four consecutive chars of the source string.
	private static void initConstants() {
		String src = constantsSource;
		// Characters left over beyond a multiple of four are ignored.
		int count = src.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; ++i) {
			// Four chars are shifted by 24, 16, 8 and 0 and ORed, so chars 0,0,1,2 give 258; a
			// char above 255 would overlap the neighbouring byte.
			constants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8)
					| src.charAt(i * 4 + 3);
		}
	}

	/** shows the screen */
	public void show() {
		activate();
	}

	public void activate() {
		MainGameCanvas.resetTouchFlags();
		MainGameCanvas.clearDrawFlags();
		// The outgoing screen gets onHide before currentScreen is replaced, so it is never called
		// on this screen for its own activation.
		if (MainGameCanvas.currentScreen != null) {
			MainGameCanvas.currentScreen.onHide();
		}
		MainGameCanvas.currentScreen = this;
		GameCanvas.instance.setFullScreenMode(constants[0] != 0);
	}

	public void handleInput() {
		// The cast requires currentScreen to be a MenuScreen3. Either the stored key flag or a
		// touch hit on the back button triggers the slot.
		if (MainGameCanvas.screenVisited[constants[3]] || canSelect(((MenuScreen3) MainGameCanvas.currentScreen).backButton)) {
			// The flag, selectedIndex and isInteracting are reset from the table before the action
			// fires, so the action sees the reset state.
			MainGameCanvas.screenVisited[constants[3]] = constants[4] != 0;
			selectedIndex = constants[5];
			MainGameCanvas.isInteracting = constants[4] != 0;
			if (backButton != null) {
				backButton.fireAction();
			}
		}
		if (MainGameCanvas.screenVisited[constants[6]] || canSelect(((MenuScreen3) MainGameCanvas.currentScreen).prevButton)) {
			MainGameCanvas.screenVisited[constants[6]] = constants[4] != 0;
			selectedIndex = constants[5];
			MainGameCanvas.isInteracting = constants[4] != 0;
			// While the chat input is open, this slot fires its send button instead of prevButton;
			// the next slot does the same with its close button.
			if (ChatInput.getInstance().open) {
				if (ChatInput.getInstance().sendButton != null) {
					ChatInput.getInstance().sendButton.fireAction();
				}
			} else if (prevButton != null) {
				prevButton.fireAction();
			}
		}
		if (MainGameCanvas.screenVisited[constants[7]] || canSelect(((MenuScreen3) MainGameCanvas.currentScreen).nextButton)) {
			MainGameCanvas.screenVisited[constants[7]] = constants[4] != 0;
			selectedIndex = constants[5];
			MainGameCanvas.isInteracting = constants[4] != 0;
			if (ChatInput.getInstance().open) {
				if (ChatInput.getInstance().closeButton != null) {
					ChatInput.getInstance().closeButton.fireAction();
				}
			} else if (nextButton != null) {
				nextButton.fireAction();
			}
		}
	}

	/**
	 * canSelect derives every strip's height from offsetY, so this must run before touches are
	 * tested.
	 */
	public static void updateOffset() {
		if (MainGameCanvas.hasPointer) {
			offsetY = constants[1];
		} else {
			offsetY = constants[2];
		}
	}

	public static boolean canSelect(ActionItem button) {
		// A null button returns the table flag; a button with both coordinates nonzero uses its
		// own hitTest; either coordinate zero falls through to the strip tests.
		if (button == null) {
			return constants[4] != 0;
		} else if (button.posX != 0 && button.posY != 0) {
			return button.hitTest();
		} else {
			if (MainGameCanvas.activeScreen != null) {
				// All three strips share one band of height offsetY + constants[8] and width
				// offsetX. The shift applies to the difference, so width 240, offsetX 60 and a
				// shift of 1 give x = 90.
				if (MainGameCanvas.activeScreen.rightButton != null
						&& MainGameCanvas.isInsideRect(MainGameCanvas.screenWidth - offsetX >> constants[0],
								MainGameCanvas.screenHeight - offsetY - constants[3], offsetX,
								offsetY + constants[8])) {
					// selectedIndex records the strip under the touch even when this button does
					// not match and the method falls through.
					selectedIndex = constants[0];
					// A match returns true only while the touch is both dragged and interacting.
					if (button == MainGameCanvas.activeScreen.rightButton && MainGameCanvas.isDragged
							&& MainGameCanvas.isInteracting) {
						return constants[0] != 0;
					}
				}
				if (MainGameCanvas.activeScreen.leftButton != null
						&& MainGameCanvas.isInsideRect(constants[4],
								MainGameCanvas.screenHeight - offsetY - constants[3], offsetX,
								offsetY + constants[8])) {
					selectedIndex = constants[4];
					if (button == MainGameCanvas.activeScreen.leftButton && MainGameCanvas.isDragged
							&& MainGameCanvas.isInteracting) {
						return constants[0] != 0;
					}
				}
				if (MainGameCanvas.activeScreen.centerButton != null
						&& MainGameCanvas.isInsideRect(MainGameCanvas.screenWidth - offsetX,
								MainGameCanvas.screenHeight - offsetY - constants[3], offsetX,
								offsetY + constants[8])) {
					// The right strip also accepts the chat input's close button.
					selectedIndex = constants[9];
					if ((button == MainGameCanvas.activeScreen.centerButton
							|| button == ChatInput.getInstance().closeButton) && MainGameCanvas.isDragged
							&& MainGameCanvas.isInteracting) {
						return constants[0] != 0;
					}
				}
			} else {
				// With no active screen, the strips test this screen's own buttons; the back strip
				// matches any button while a speech bubble exists.
				if (button == ((MenuScreen3) MainGameCanvas.currentScreen).prevButton
						&& MainGameCanvas.isInsideRect(constants[4],
								MainGameCanvas.screenHeight - offsetY - constants[3], offsetX,
								offsetY + constants[8])) {
					selectedIndex = constants[4];
					if (MainGameCanvas.isDragged && MainGameCanvas.isInteracting) {
						return constants[0] != 0;
					}
				}
				if (button == ((MenuScreen3) MainGameCanvas.currentScreen).nextButton
						&& MainGameCanvas.isInsideRect(MainGameCanvas.screenWidth - offsetX,
								MainGameCanvas.screenHeight - offsetY - constants[3], offsetX,
								offsetY + constants[8])) {
					selectedIndex = constants[9];
					if (MainGameCanvas.isDragged && MainGameCanvas.isInteracting) {
						return constants[0] != 0;
					}
				}
				if ((button == ((MenuScreen3) MainGameCanvas.currentScreen).backButton
						|| SpeechBubble.current != null) && MainGameCanvas.isInsideRect(
								MainGameCanvas.screenWidth - offsetX >> constants[0],
								MainGameCanvas.screenHeight - offsetY - constants[3], offsetX,
								offsetY + constants[8])) {
					selectedIndex = constants[0];
					if (MainGameCanvas.isDragged && MainGameCanvas.isInteracting) {
						return constants[0] != 0;
					}
				}
			}
			return constants[4] != 0;
		}
	}

	public void render(ScaledGraphics g) {
		// Translation is reset to the origin first so the clip rectangle is in absolute screen
		// coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(constants[4], constants[4], MainGameCanvas.screenWidth,
				MainGameCanvas.screenHeight + constants[0]);
		WidgetRenderer.drawSeparators(g);
		// A speech bubble has priority, then the chat input; this screen's own buttons draw only
		// with no active screen and no low-memory state.
		if (SpeechBubble.current != null) {
			WidgetRenderer.drawMenuItems(g, null, SpeechBubble.current.frame, null);
		} else if (ChatInput.getInstance().open) {
			WidgetRenderer.drawMenuItems(g, ChatInput.getInstance().sendButton, ChatInput.getInstance().hoverButton,
					ChatInput.getInstance().closeButton);
		} else if (MainGameCanvas.activeScreen == null && !MainGameCanvas.messageList.isLowMemory) {
			WidgetRenderer.drawMenuItems(g, prevButton, backButton, nextButton);
		}
		if (MainGameCanvas.currentScreen instanceof World) {
			// The three info lines share one x and are stacked by the table offsets at indices 3,
			// 10 and 11.
			BitmapFont.infoFont.drawString(g, levelLabelPrefix + TileMap.levelIndex,
					TileMap.energy + constants[3], TileMap.scoreBoost + constants[3],
					constants[4], BitmapFont.infoColor);
			BitmapFont.infoFont.drawString(g, trackLabelPrefix + TileMap.musicTrack,
					TileMap.energy + constants[3], TileMap.scoreBoost + constants[10],
					constants[4], BitmapFont.infoColor);
			BitmapFont.infoFont.drawString(g,
					positionLabelPrefix + Player.getLocalPlayer().posX + "/" + Player.getLocalPlayer().posY,
					TileMap.energy + constants[3], TileMap.scoreBoost + constants[11],
					constants[4], BitmapFont.infoColor);
		}
	}

	private static void initStrings() {
		levelLabelPrefix = decodeString(new byte[]{});
		trackLabelPrefix = decodeString(new byte[]{});
		positionLabelPrefix = decodeString(new byte[]{});
		constantsSource = decodeString(new byte[]{});
	}

	public void onShow() {
	}

	/**
	 * activate calls this on the screen being replaced; nothing is released here.
	 */
	public void onHide() {
	}

	public void onKey(int key) {
	}
}
