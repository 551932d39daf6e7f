/*
 * Draws the game's shared interface chrome through ScaledGraphics: soft-key labels and icons along
 * the bottom edge, bars at the bottom of the screen, framed and bevelled panels, tiled buttons and
 * text blocks. Every offset, colour and anchor comes from packedConstants, which the static
 * initializer fills once by decoding packedText from a byte table and splitting it into ints. It
 * then copies six entries into the public colour and size fields. Because the methods index that
 * array, none may be called before class initialization completes; each also returns at once when
 * junkGuard is nonzero, which the shown code never assigns.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class UiChrome {
	private static int junkGuard;
	/**
	 * Filled by unpackConstants with one int per four decoded chars; the drawing methods read it
	 * by fixed index, so reordering the packed text shifts every use at once.
	 */
	private static int[] packedConstants;

	/**
	 * Copied from packedConstants[22] at class load; drawFrame and drawPanel fill with it.
	 */
	public static int frameColor;

	/**
	 * Copied from packedConstants[23]; drawHighlightFrame fills with it.
	 */
	public static int highlightColor;

	/**
	 * Copied from packedConstants[24]; this class sets it but does not read it.
	 */
	public static int shadowColor;

	/**
	 * Copied from packedConstants[25]; set here but not read in this class.
	 */
	public static int cornerRadius;

	/**
	 * Copied from packedConstants[26]; set here but not read in this class.
	 */
	public static int focusColor;

	/**
	 * Copied from packedConstants[27]; drawDividers uses it for the height of the bottom band.
	 */
	public static int borderWidth;

	private static String packedText;

	/**
	 * Must run before unpackConstants, which reads packedText; a failed checksum in decodeText
	 * leaves packedText as the empty string.
	 */
	private static void initPackedText() {
		if (0 != junkGuard)
			return;
		byte[] buf = new byte[] { -118, 0, -62, 77, 88, -2, 18, 80, -25, -67, -97, -30, -3, -34, 34, -58, 90, -48, 50,
				-104, 104, -82, 66, 33, -73, -115, 79, 56, 13, 14, 18, -100, 42, -96, 98, -51, -72, 94, -78, 62, -121,
				-109, -121, 7, -43, -4, -70, 98, -6, 112, 3, -8, -56, 14, -35, -57, 87, 45, -62, -107, 109, 110, -12,
				-69, -54, 64, -126, -92, 24, 62, -46, 73, 39, 125, -33, -109, -67, -98, 98, 54, -102, 16, -14, 59, 40,
				-79, -74, 34, 91, 2, 59, -11, -74, -107, -21, -46, -50, -50, 34, 104, 70, -16, -96, 55, -57, 89, 75, 5,
				29, 35, 90, -45, 58, -80, -51, 121, -75, 13, -25, 70, -105, -19, 47, 77, -121, 121 };
		packedText = decodeText(buf);
	}

	/**
	 * Draws the three bottom-edge soft-key slots; any null button is skipped, and the layout
	 * depends on GameCanvas.largeScreen.
	 */
	public static void drawItemIcons(ScaledGraphics g, Button left, Button center, Button right) {
		if (0 != junkGuard)
			return;
		BitmapFont font = GameCanvas.largeScreen ? BitmapFont.fontE : BitmapFont.fontO;
		// The padding is added to each label's baseline, so large and small screens use a
		// different vertical gap.
		int padding = GameCanvas.largeScreen ? packedConstants[0] : packedConstants[1];
		// Small screens draw only text, placing the labels at a fixed inset from the left edge, at
		// halfWidth, and at the same inset from the right edge.
		if (!GameCanvas.largeScreen) {
			if (left != null)
				font.drawString(g, left.text, packedConstants[2],
						GameCanvas.screenHeight - GameMenu2.offsetY + packedConstants[3] + padding, packedConstants[4]);
			if (center != null)
				font.drawString(g, center.text, GameCanvas.halfWidth,
						GameCanvas.screenHeight - GameMenu2.offsetY + packedConstants[3] + padding, packedConstants[5]);
			if (right != null) {
				// A right button with an icon draws the image instead of its text, positioned from
				// the screen bottom without GameMenu2.offsetY.
				if (right.icon != null) {
					g.drawImage(right.icon, GameCanvas.screenWidth - packedConstants[2],
							GameCanvas.screenHeight - packedConstants[6], packedConstants[7]);
				} else {
					font.drawString(g, right.text, GameCanvas.screenWidth - packedConstants[2],
							GameCanvas.screenHeight - GameMenu2.offsetY + packedConstants[3] + padding,
							packedConstants[1]);
				}
			}
		} else {
			// On large screens a label whose measured width is zero is skipped entirely, its icon
			// included.
			if (left != null && font.measureWidth(left.text) > 0) {
				// A button given a positive x and y paints itself at its own position; otherwise
				// it is drawn in its fixed slot here.
				if (left.x > 0 && left.y > 0) {
					left.paint(g);
				} else {
					// The slot shows the active or inactive icon by comparing
					// GameMenu2.selectedIndex with the slot's index: 0 here, packedConstants[1]
					// for center, packedConstants[5] for right.
					if (GameMenu2.selectedIndex == 0) {
						g.drawImage(Game.activeIcon, packedConstants[1], GameCanvas.screenHeight
								- GameMenu2.offsetY + packedConstants[1], packedConstants[4]);
					} else {
						g.drawImage(Game.inactiveIcon, packedConstants[1], GameCanvas.screenHeight
								- GameMenu2.offsetY + packedConstants[1], packedConstants[4]);
					}
					font.drawString(g, left.text, packedConstants[8], GameCanvas.screenHeight
							- GameMenu2.offsetY + packedConstants[3] + padding, packedConstants[5]);
				}
			}
			if (center != null && font.measureWidth(center.text) > 0) {
				if (center.x > 0 && center.y > 0) {
					center.paint(g);
				} else {
					if (GameMenu2.selectedIndex == packedConstants[1]) {
						g.drawImage(Game.activeIcon,
								GameCanvas.halfWidth - packedConstants[8], GameCanvas.screenHeight
										- GameMenu2.offsetY + packedConstants[1], packedConstants[4]);
					} else {
						g.drawImage(Game.inactiveIcon,
								GameCanvas.halfWidth - packedConstants[8], GameCanvas.screenHeight
										- GameMenu2.offsetY + packedConstants[1], packedConstants[4]);
					}
					font.drawString(g, center.text, GameCanvas.halfWidth,
							GameCanvas.screenHeight - GameMenu2.offsetY + packedConstants[3] + padding,
							packedConstants[5]);
				}
			}
			if (right != null && font.measureWidth(right.text) > 0) {
				if (right.x > 0 && right.y > 0) {
					right.paint(g);
				} else {
					if (GameMenu2.selectedIndex == packedConstants[5]) {
						g.drawImage(Game.activeIcon, GameCanvas.screenWidth - packedConstants[9],
								GameCanvas.screenHeight - GameMenu2.offsetY + packedConstants[1], packedConstants[4]);
					} else {
						g.drawImage(Game.inactiveIcon, GameCanvas.screenWidth - packedConstants[9],
								GameCanvas.screenHeight - GameMenu2.offsetY + packedConstants[1], packedConstants[4]);
					}
					font.drawString(g, right.text, GameCanvas.screenWidth - packedConstants[8],
							GameCanvas.screenHeight - GameMenu2.offsetY + packedConstants[3] + padding,
							packedConstants[5]);
				}
			}
		}
	}

	/**
	 * Only small screens get these bars; on large screens nothing is drawn.
	 */
	public static void drawDividers(ScaledGraphics g) {
		if (0 != junkGuard)
			return;
		if (!GameCanvas.largeScreen) {
			g.setColor(packedConstants[4]);
			// The first fill covers a band borderWidth plus packedConstants[1] tall at the bottom,
			// and the second, drawn after it in another colour, paints a thin line inside that
			// band, so the order matters.
			g.fillRect(packedConstants[4], GameCanvas.screenHeight - borderWidth, GameCanvas.screenWidth,
					borderWidth + packedConstants[1]);
			g.setColor(packedConstants[10]);
			g.fillRect(packedConstants[4], GameCanvas.screenHeight - (borderWidth - packedConstants[1]),
					GameCanvas.screenWidth, packedConstants[1]);
		}
	}

	// Each constant is stored as four chars of the decoded text, high byte first.
	private static void unpackConstants() {
		if (0 != junkGuard)
			return;
		String s = packedText;
		// Integer division drops up to three trailing chars, and text shorter than four chars
		// yields an empty array.
		int count = s.length() / 4;
		packedConstants = new int[count];
		for (int i = 0; i < count; i++) {
			// For example, chars with codes 0, 0, 1 and 44 combine to 0x0000012C, which is 300.
			packedConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	/**
	 * A plain fill with no outline, unlike drawPanel.
	 */
	public static void drawFrame(int x, int y, int w, int h, ScaledGraphics g) {
		if (0 != junkGuard)
			return;
		g.setColor(frameColor);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Draws three nested outlines from the outside in, each in its own colour, without filling the
	 * inside.
	 */
	public static void drawBevelBox(int x, int y, int w, int h, ScaledGraphics g) {
		if (0 != junkGuard)
			return;
		g.setColor(packedConstants[4]);
		g.drawRect(x - packedConstants[5], y - packedConstants[5], w + packedConstants[0], h + packedConstants[0]);
		g.setColor(packedConstants[20]);
		g.drawRect(x - packedConstants[1], y - packedConstants[1], w + packedConstants[1], h + packedConstants[1]);
		g.setColor(packedConstants[21]);
		g.drawRect(x, y, w - packedConstants[1], h - packedConstants[1]);
		// Large screens add frame images at the corners, anchored so they sit outside the
		// outlines, plus one image at x plus w divided by packedConstants[5] above the top edge.
		if (GameCanvas.largeScreen) {
			g.drawImage(GameCanvas.frameImages[packedConstants[4]], x - packedConstants[3], y - packedConstants[0],
					packedConstants[18]);
			g.drawRegion(GameCanvas.frameImages[packedConstants[4]], packedConstants[4], packedConstants[4],
					GameCanvas.topBarY, GameCanvas.pageWidth, packedConstants[5], x + w + packedConstants[3],
					y - packedConstants[0], FrameAnchors.topRight);
			g.drawRegion(GameCanvas.frameImages[packedConstants[4]], packedConstants[4], packedConstants[4],
					GameCanvas.topBarY, GameCanvas.pageWidth, packedConstants[1], x - packedConstants[3],
					y + h + packedConstants[0], FrameAnchors.bottomLeft);
			g.drawRegion(GameCanvas.frameImages[packedConstants[4]], packedConstants[4], packedConstants[4],
					GameCanvas.topBarY, GameCanvas.pageWidth, packedConstants[0], x + w + packedConstants[3],
					y + h + packedConstants[0], FrameAnchors.bottomRight);
			g.drawImage(GameCanvas.frameImages[packedConstants[1]], x + w / packedConstants[5],
					y - packedConstants[3], FrameAnchors.topCenter);
		}
	}

	/**
	 * Same outline and corner drawing as drawBevelBox, but the fill comes first so the outlines
	 * land on top of it; a change to one shape should be mirrored in the other.
	 */
	public static void drawPanel(int x, int y, int w, int h, ScaledGraphics g) {
		if (0 != junkGuard)
			return;
		g.setColor(frameColor);
		g.fillRect(x, y, w, h);
		g.setColor(packedConstants[4]);
		g.drawRect(x - packedConstants[5], y - packedConstants[5], w + packedConstants[0], h + packedConstants[0]);
		g.setColor(packedConstants[20]);
		g.drawRect(x - packedConstants[1], y - packedConstants[1], w + packedConstants[1], h + packedConstants[1]);
		g.setColor(packedConstants[21]);
		g.drawRect(x, y, w - packedConstants[1], h - packedConstants[1]);
		if (GameCanvas.largeScreen) {
			g.drawImage(GameCanvas.frameImages[packedConstants[4]], x - packedConstants[3], y - packedConstants[0],
					packedConstants[18]);
			g.drawRegion(GameCanvas.frameImages[packedConstants[4]], packedConstants[4], packedConstants[4],
					GameCanvas.topBarY, GameCanvas.pageWidth, packedConstants[5], x + w + packedConstants[3],
					y - packedConstants[0], FrameAnchors.topRight);
			g.drawRegion(GameCanvas.frameImages[packedConstants[4]], packedConstants[4], packedConstants[4],
					GameCanvas.topBarY, GameCanvas.pageWidth, packedConstants[1], x - packedConstants[3],
					y + h + packedConstants[0], FrameAnchors.bottomLeft);
			g.drawRegion(GameCanvas.frameImages[packedConstants[4]], packedConstants[4], packedConstants[4],
					GameCanvas.topBarY, GameCanvas.pageWidth, packedConstants[0], x + w + packedConstants[3],
					y + h + packedConstants[0], FrameAnchors.bottomRight);
			g.drawImage(GameCanvas.frameImages[packedConstants[1]], x + w / packedConstants[5],
					y - packedConstants[3], FrameAnchors.topCenter);
		}
	}

	public static void drawHighlightFrame(int x, int y, int w, int h, ScaledGraphics g) {
		if (0 != junkGuard)
			return;
		g.setColor(highlightColor);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Builds a button from tiles in Game.frameSheet: a left cap, two right pieces and repeated
	 * middle tiles, with active and inactive choosing different source rows.
	 */
	public static void drawLabeledButton(ScaledGraphics g, boolean active, int x, int y, int w, int h, int cx, int cy,
			String label) {
		if (0 != junkGuard)
			return;
		g.setColor(packedConstants[4]);
		if (active) {
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[11], packedConstants[12],
					packedConstants[13], packedConstants[4], x, y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[14], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[12], y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[15], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[16], y, packedConstants[4]);
			// The tile count uses integer division; for example, were w minus packedConstants[16]
			// equal to 50 and packedConstants[12] equal to 16, three tiles would go at x+16, x+32
			// and x+48.
			for (int i = packedConstants[4]; i < (w - packedConstants[16]) / packedConstants[12]; i++) {
				g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[15], packedConstants[12],
						packedConstants[13], packedConstants[4], x + packedConstants[12] + i * packedConstants[12], y,
						packedConstants[4]);
			}
		} else {
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[4], packedConstants[12],
					packedConstants[13], packedConstants[4], x, y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[17], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[12], y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[13], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[16], y, packedConstants[4]);
			for (int i = packedConstants[4]; i < (w - packedConstants[16]) / packedConstants[12]; i++) {
				g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[13], packedConstants[12],
						packedConstants[13], packedConstants[4], x + packedConstants[12] + i * packedConstants[12], y,
						packedConstants[4]);
			}
		}
		// The label is clipped to a rectangle inset from the button; the clip is not restored, so
		// later drawing with the same graphics inherits it.
		g.setClip(x + packedConstants[0], y + packedConstants[1], w - packedConstants[3], h - packedConstants[3]);
		BitmapFont.fontO.drawString(g, label, cx, cy, packedConstants[4]);
	}

	/**
	 * Same tile layout as drawLabeledButton, but takes no height and draws the label without
	 * setting a clip.
	 */
	public static void drawSimpleButton(ScaledGraphics g, boolean active, int x, int y, int w, int cx, int cy,
			String label) {
		if (0 != junkGuard)
			return;
		g.setColor(packedConstants[4]);
		if (active) {
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[11], packedConstants[12],
					packedConstants[13], packedConstants[4], x, y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[14], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[12], y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[15], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[16], y, packedConstants[4]);
			for (int i = packedConstants[4]; i < (w - packedConstants[16]) / packedConstants[12]; i++) {
				g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[15], packedConstants[12],
						packedConstants[13], packedConstants[4], x + packedConstants[12] + i * packedConstants[12], y,
						packedConstants[4]);
			}
		} else {
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[4], packedConstants[12],
					packedConstants[13], packedConstants[4], x, y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[17], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[12], y, packedConstants[4]);
			g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[13], packedConstants[12],
					packedConstants[13], packedConstants[4], x + w - packedConstants[16], y, packedConstants[4]);
			for (int i = packedConstants[4]; i < (w - packedConstants[16]) / packedConstants[12]; i++) {
				g.drawRegion(Game.frameSheet, packedConstants[4], packedConstants[13], packedConstants[12],
						packedConstants[13], packedConstants[4], x + packedConstants[12] + i * packedConstants[12], y,
						packedConstants[4]);
			}
		}
		BitmapFont.fontO.drawString(g, label, cx, cy, packedConstants[4]);
	}

	/**
	 * Unlike the other drawing methods this one is an instance method, so it needs a UiChrome
	 * object.
	 */
	public final void drawTextBlock(ScaledGraphics g, int x, int y, int w, int h, java.lang.String[] lines, Image icon) {
		if (0 != junkGuard)
			return;
		int ty;
		if (icon == null) {
			drawPanel(x, y, w, h, g);
			// The first line's baseline starts packedConstants[18] below y, less one font height,
			// and each line then moves down by one font height; an empty array draws only the
			// panel.
			ty = y + packedConstants[18] - BitmapFont.fontO.getHeight();
			for (int i = packedConstants[4]; i < lines.length; i++) {
				BitmapFont.fontO.drawString(g, lines[i], x + w / packedConstants[5], ty, packedConstants[5]);
				ty += BitmapFont.fontO.getHeight();
			}
		} else {
			// With an icon the panel grows upward by the icon's height, and every text line is
			// shifted up by the same amount.
			drawPanel(x, y - icon.getHeight(), w, h + icon.getHeight(), g);
			g.drawImage(icon, x + w / packedConstants[5], y + h / packedConstants[5] - packedConstants[3],
					packedConstants[19]);
			ty = y + packedConstants[18] - BitmapFont.fontO.getHeight();
			for (int i = packedConstants[4]; i < lines.length; i++) {
				BitmapFont.fontO.drawString(g, lines[i], x + w / packedConstants[5], ty - icon.getHeight(),
						packedConstants[5]);
				ty += BitmapFont.fontO.getHeight();
			}
		}
	}

	// The last two bytes hold a checksum of the decoded payload; a mismatch yields "".
	private static String decodeText(byte[] buf) {
		if (0 != junkGuard)
			return "";
		// The payload excludes the two checksum bytes at the end.
		int payloadLen = buf.length - 2;
		byte[] pt = new byte[payloadLen];
		byte[] ek = new byte[] {};
		for (int i = 0; i < payloadLen; i++) {
			// Each byte is XORed with the low byte of i times 13 and one key byte, then has a
			// second key byte subtracted; the result keeps only its low eight bits.
			int b = ((buf[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (ek[(i * 7 + 3) & 0x0F] & 0xFF)) - (ek[i & 0x0F] & 0xFF);
			pt[i] = (byte) (b & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < payloadLen; i++) {
			// The running checksum is sum times 31 plus the byte, kept to 16 bits; for payload
			// bytes 1 and 2 it goes 1, then 33.
			sum = (sum * 31 + (pt[i] & 0xFF)) & 0xFFFF;
		}
		// The stored checksum is read high byte first, so trailing bytes 0x00 and 0x21 give 33.
		int expected = ((buf[payloadLen] & 0xFF) << 8) | (buf[payloadLen + 1] & 0xFF);
		if (sum != expected) {
			return "";
		}
		try {
			// A decoding error also yields the empty string, the same as a checksum mismatch.
			return new String(pt, 0, payloadLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		// The order is required: packedText must exist before unpacking, and the public fields
		// read from the filled array.
		initPackedText();
		unpackConstants();
		frameColor = packedConstants[22];
		highlightColor = packedConstants[23];
		shadowColor = packedConstants[24];
		cornerRadius = packedConstants[25];
		focusColor = packedConstants[26];
		borderWidth = packedConstants[27];
	}
}
