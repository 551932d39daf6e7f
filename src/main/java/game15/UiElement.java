/*
 * A touchable screen element that holds a text or an icon, a position, a touch size, and a
 * listener that gets a constraint code and an id. The static block decodes numberPool and then
 * builds the numbers table; the instance field initializers read that table, which is ready
 * because class initialization runs before any construction. activate runs checkHit and, on a hit,
 * passes the action through fireAction and resets the pointer and highlight state. paint draws
 * either the icon alone, or a button background with the text on top.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class UiElement {
	private static String numberPool;
	/**
	 * Only this constructor clears both icons and re-copies the touch size from ButtonLayout. The
	 * other constructors leave every unset field at its initializer value.
	 */
	public UiElement(String token, Receiver listener, int constraints, Object id, int x, int y) {
		this.text = token;
		this.constraints = constraints;
		this.listener = listener;
		this.id = id;
		this.x = x;
		this.y = y;
		this.touchWidth = ButtonLayout.touchWidth;
		this.touchHeight = ButtonLayout.touchHeight;
		this.touchIcon = null;
		this.altIcon = null;
	}

	public UiElement(String token, Receiver listener, int constraints, Object id) {
		this.text = token;
		this.constraints = constraints;
		this.listener = listener;
		this.id = id;
	}

	public UiElement(String option, int constraints, Object id) {
		this.text = option;
		this.constraints = constraints;
		this.id = id;
	}

	public UiElement(String option, int constraints) {
		this.text = option;
		this.constraints = constraints;
	}

	public UiElement(String option, int constraints, int x, int y) {
		this.text = option;
		this.constraints = constraints;
		this.x = x;
		this.y = y;
	}
	public final void activate() {
		// Only elements with positive x and y respond to activation.
		if ((this.x > 0) && (this.y > 0)) {
			if (this.checkHit()) {
				this.fireAction();
				GameScreen.pointerDown = numbers[0] != 0;
				this.highlighted = numbers[0] != 0;
			}
		}
	}

	private static int[] numbers;
	private static int guard;
	static {
		guard = 1 << 3;
		initFields();
		initConstants();
	}
	public final void fireAction() {
		if (guard == 0)
			return;
		// A constraint of zero or less fires nothing. With no listener, the event goes to the menu
		// screen.
		if (constraints > 0) {
			if (listener != null) {
				listener.handleEvent(constraints, id);
			} else {
				World.getMenuScreen().handleEvent(constraints, id);
			}
		}
	}
	// Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields ""
	private static String decodeString (byte[] buf) {
		if (guard == 0)
			return "";

		int textLen = buf.length - 2;
		byte[] text = new byte[textLen];
		byte[] keyBytes = {};
		for (int i = 0; i < textLen; i++) {
			int decodedByte = buf[i] & 0xFF;
			int keyByte1 = keyBytes[(i * 7 + 3) & 0xF] & 0xFF;
			int keyByte2 = keyBytes[i & 0xF] & 0xFF;
			decodedByte ^= ((i * 13) & 0xFF) ^ keyByte1;
			decodedByte -= keyByte2;
			text[i] = (byte) decodedByte;
		}
		int checksum = 0;
		for (int i = 0; i < textLen; i++) {
			checksum = (checksum * 31 + (text[i] & 0xFF)) & 0xFFFF;
		}
		int receivedChecksum = ((buf[textLen] & 0xFF) << 8) | (buf[textLen + 1] & 0xFF);
		if (checksum != receivedChecksum) {
			return "";
		}
		try {
			return new String(text, 0, textLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void paint(ScaledGraphics g) {
		if (guard == 0)
			return;
		if (this.icon != null) {
			// The icon is offset by its own width and height divided by numbers[1]. The method
			// returns here, so an element with an icon draws no text.
			g.drawImage(this.icon, this.x + ScaledGraphics.getImageWidth(this.icon) / numbers[1], this.y
					+ ScaledGraphics.getImageHeight(this.icon) / numbers[1], numbers[2]);
			return;
		}
		if (this.text != "") {
			if (!this.highlighted) {
				g.drawImage(World.buttonNormal, this.x, this.y, numbers[0]);
			} else {
				g.drawImage(World.buttonHighlight, this.x, this.y, numbers[0]);
			}
		}
		// The text is drawn at offsets numbers[3] and numbers[4] from the element's position.
		BitmapFont.fontVariantE.drawString(g, this.text, this.x + numbers[3], this.y + numbers[4],
				numbers[1]);
	}
	private static void initFields() {
		if (guard == 0)
			return;
		numberPool = decodeString(new byte[]{});
	}

	// Packs every four characters of the pool string into one int
	private static void initConstants () {
		if (guard == 0)
			return;
		String s = numberPool;
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Clears the highlight first, then tests a rectangle that starts numbers[2] left of and above
	 * the element and grows by numbers[4] in both directions. Inside it, a held pointer sets the
	 * highlight, and only an active drag returns numbers[5] != 0.
	 */
	public final boolean checkHit() {
		this.highlighted = numbers[0] != 0;
		if (GameScreen.isPointInAlt(this.x - numbers[2], this.y - numbers[2], this.touchWidth + numbers[4], this.touchHeight
				+ numbers[4])) {
			if (GameScreen.pointerDown) {
				this.highlighted = numbers[5] != 0;
			}
			if (GameScreen.touchActive && GameScreen.dragged) {
				return numbers[5] != 0;
			}
		}
		return numbers[0] != 0;

	}

	/**
	 * Receives constraints and id from fireAction.
	 */
	public Receiver listener;
	public int constraints;
	public Object id;

	public String text;

	public Image icon;
	private Image touchIcon;
	private Image altIcon;
	public boolean highlighted = numbers[0] != 0;
	public int x = numbers[0];
	public int y = numbers[0];
	/**
	 * Copied from ButtonLayout when the element is constructed, so later layout changes do not
	 * reach existing elements.
	 */
	public int touchWidth = ButtonLayout.touchWidth;
	public int touchHeight = ButtonLayout.touchHeight;
	public String options[];

	public int actionId;
	public String[] data;
	public int hitHeight;
	public int hitWidth;
	public int posX;
	public int posY;
}
