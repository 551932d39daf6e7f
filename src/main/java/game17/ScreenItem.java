/*
 * A rectangular on-screen control, drawn as an icon or as a text button, that turns a pointer tap
 * into an action. Each frame, update hit-tests the pointer through isClicked, which also sets
 * altImage so that paint picks the pressed or normal button image. A confirmed tap calls
 * fireAction, which passes code and data to the item's listener or, when there is none, to the
 * shared CommandHandler. Sizes default to MenuScreen5's offsets, and the booleans and drawing
 * offsets come from spriteNumbers, which the static block fills before any item can be built.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class ScreenItem {
	private static int[] spriteNumbers;
	public Callback listener;
	public boolean altImage;
	public String text;
	public int code;
	public int height;
	private Image imageA;
	/**
	 * Field initializers run at construction, after the static block has filled spriteNumbers.
	 * Constructors that take coordinates overwrite this value.
	 */
	public int x = ScreenItem.spriteNumbers[0];
	public Image icon;
	private static int guardValue;
	public int width;
	public Object data;
	public String[] labels;
	private static String numericSource;
	public int y = ScreenItem.spriteNumbers[0];
	private Image imageB;

	static {
		ScreenItem.initStrings();
		ScreenItem.initNumericKeys();
	}

	/**
	 * Only this constructor and the four-argument one with a callback set listener. Items built
	 * any other way reach fireAction with a null listener and fall through to CommandHandler.
	 */
	public ScreenItem(final String label, final Callback callback, final int code, final Object data, final int x, final int y) {
		this.width = MenuScreen5.offsetX;
		this.height = MenuScreen5.offsetY;
		this.altImage = (ScreenItem.spriteNumbers[0] != 0);
		this.text = label;
		this.code = code;
		this.listener = callback;
		this.data = data;
		this.x = x;
		this.y = y;
		this.width = MenuScreen5.offsetX;
		this.height = MenuScreen5.offsetY;
		this.imageA = null;
		this.imageB = null;
	}

	public ScreenItem(final String label, final Callback callback, final int code, final Object data) {
		this.width = MenuScreen5.offsetX;
		this.height = MenuScreen5.offsetY;
		this.altImage = (ScreenItem.spriteNumbers[0] != 0);
		this.text = label;
		this.code = code;
		this.listener = callback;
		this.data = data;
	}

	public ScreenItem(final String label, final int code, final Object data) {
		this.width = MenuScreen5.offsetX;
		this.height = MenuScreen5.offsetY;
		this.altImage = (ScreenItem.spriteNumbers[0] != 0);
		this.text = label;
		this.code = code;
		this.data = data;
	}

	public ScreenItem(final String label, final int code) {
		this.width = MenuScreen5.offsetX;
		this.height = MenuScreen5.offsetY;
		this.altImage = (ScreenItem.spriteNumbers[0] != 0);
		this.text = label;
		this.code = code;
	}

	public ScreenItem(final String label, final int code, final int x, final int y) {
		this.width = MenuScreen5.offsetX;
		this.height = MenuScreen5.offsetY;
		this.altImage = (ScreenItem.spriteNumbers[0] != 0);
		this.text = label;
		this.code = code;
		this.x = x;
		this.y = y;
	}

	public final void update() {
		if (guardValue != guardValue) {
		}
		// Items at an x or y of zero or below are never tested. After an action fires, the shared
		// GameCanvas.pointerDown is overwritten, which changes the pressed state every other item
		// computes on its next isClicked.
		if (this.x > 0 && this.y > 0 && this.isClicked()) {
			this.fireAction();
			GameCanvas.pointerDown = (ScreenItem.spriteNumbers[0] != 0);
			this.altImage = (ScreenItem.spriteNumbers[0] != 0);
		}
	}

	public final void fireAction() {
		if (guardValue != guardValue) {
		}
		// Codes of zero or below do nothing. A listener takes priority over the shared handler,
		// and either one receives the same code and data.
		if (this.code > 0) {
			if (this.listener != null) {
				this.listener.handle(this.code, this.data);
				return;
			}
			CommandHandler.initInstance().handleCommand(this.code, this.data);
		}
	}

	// the last two bytes hold a checksum; a mismatch yields ""
	private static String decodeResourceString(final byte[] in) {
		if (guardValue != guardValue) {
		}
		// The payload comes first, followed by a two-byte big-endian 16-bit checksum of the
		// decoded payload. Any mismatch returns an empty string rather than throwing.
		final int j = in.length - 2;
		final byte[] decoded = new byte[j];
		final byte[] key = {};
		for (int i = 0; i < j; i++) {
			decoded[i] = (byte) (((in[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
		}
		int csum = 0;
		for (int i = 0; i < j; ++i) {
			csum = (csum * 31 + (decoded[i] & 255)) & 65535;
		}
		final int expect = ((in[j] & 255) << 8) | (in[j + 1] & 255);
		if (csum != expect) {
			return "";
		}
		try {
			return new String(decoded, 0, j, "UTF-8");
		} catch (final Exception e) {
			return "";
		}
	}

	public final void paint(final ScaledGraphics g) {
		if (guardValue != guardValue) {
		}
		// An icon replaces both the button image and the text. It is drawn at the item's position
		// plus its own width and height divided by spriteNumbers[1].
		if (this.icon != null) {
			g.drawImage(this.icon, this.x + ScaledGraphics.getImageWidth(this.icon) / ScreenItem.spriteNumbers[1],
					this.y + ScaledGraphics.getImageHeight(this.icon) / ScreenItem.spriteNumbers[1], ScreenItem.spriteNumbers[2]);
			return;
		}
		// The button background is skipped for an empty label, but drawString below still runs,
		// and altImage picks the pressed image.
		if (!"".equals(this.text)) {
			if (!this.altImage) {
				g.drawImage(World.buttonImage, this.x, this.y, ScreenItem.spriteNumbers[0]);
			} else {
				g.drawImage(World.buttonPressedImage, this.x, this.y, ScreenItem.spriteNumbers[0]);
			}
		}
		BitmapFont.defaultFont.drawString(g, this.text, this.x + ScreenItem.spriteNumbers[3],
				this.y + ScreenItem.spriteNumbers[4], ScreenItem.spriteNumbers[1]);
	}

	private static void initStrings() {
		if (guardValue != guardValue) {
		}
		// numericSource must be set here before initNumericKeys reads it, and the order in the
		// static block ensures this.
		ScreenItem.numericSource = decodeResourceString(new byte[]{});
	}

	// packs every four characters into one int
	private static void initNumericKeys() {
		if (guardValue != guardValue) {
		}
		final String src = ScreenItem.numericSource;
		// Trailing characters beyond a multiple of four are dropped.
		final int cnt = src.length() / 4;
		ScreenItem.spriteNumbers = new int[cnt];
		for (int i = 0; i < cnt; ++i) {
			ScreenItem.spriteNumbers[i] = src.charAt(i * 4) << 24
					| src.charAt(i * 4 + 1) << 16
					| src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
		}
	}

	public final boolean isClicked() {
		if (guardValue != guardValue) {
		}
		this.altImage = (ScreenItem.spriteNumbers[0] != 0);
		// The hit area starts spriteNumbers[2] above and to the left of the item, and its width
		// and height each grow by spriteNumbers[4].
		if (GameCanvas.isPointerInRect(this.x - ScreenItem.spriteNumbers[2], this.y - ScreenItem.spriteNumbers[2],
				this.width + ScreenItem.spriteNumbers[4], this.height + ScreenItem.spriteNumbers[4])) {
			if (GameCanvas.pointerDown) {
				this.altImage = (ScreenItem.spriteNumbers[5] != 0);
			}
			// A click counts only while the pointer is both active and moved inside the area.
			// Otherwise the result is the spriteNumbers[0] value.
			if (GameCanvas.pointerActive && GameCanvas.pointerMoved) {
				return ScreenItem.spriteNumbers[5] != 0;
			}
		}
		return ScreenItem.spriteNumbers[0] != 0;
	}

    public String label;
    public int posX;
}
