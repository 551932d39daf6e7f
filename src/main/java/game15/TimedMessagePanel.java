/*
 * Shows a wrapped message in a panel near the bottom of the screen, with up to three UiElement
 * buttons on one row. Static setup decodes one string and unpacks it into intTable, which drives
 * all sizes and positions, so initStrings must run before initIntTable. setContent must be called
 * before paint: it wraps the text, places the buttons and picks the height that paint uses to draw
 * the panel, an optional header and the lines. update counts timeLeft down before the Widget
 * update, and some show methods also make the panel the active screen.
 */
package game15;

public final class TimedMessagePanel extends Widget {
    private static int[] intTable;
    private int height;
    /** Countdown lowered on each update; input is cleared as it runs out. */
    public int timeLeft;
    private static String initialString;
    String[] lines;
    private static int opaqueCheck;
    public boolean showHeader;

    /**
     * The static block has filled intTable before any instance field initializer runs.
     */
    private int margin = intTable[0];

    static {
        initStrings();
        initIntTable();
    }

	// Packs every four chars of the decoded string into one int.
	private static void initIntTable() {
		String str = initialString;
		int numInts = str.length() / 0x4;
		intTable = new int[numInts];
		int i = 0x0;
		while (i < numInts) {
			intTable[i] = (str.charAt(i*0x4) << 0x18) | (str.charAt(i*0x4+0x1) << 0x10) | (str.charAt(i*0x4+0x2) << 0x8) | str.charAt(i*0x4+0x3);
			i++;
		}
	}
	
    /**
     * Screens at most intTable[1] wide get the alternate margin intTable[2].
     */
    public TimedMessagePanel() {
        if (GameScreen.screenWidth <= intTable[1])
            margin = intTable[2];
    }

    private static void initStrings() {
        initialString = decodeString133(new byte[]{});
    }

	// The last two bytes hold a checksum; a mismatch yields an empty string.
	private static String decodeString133(byte[] src) {
		// Same scheme as SpriteSwarm's decoder: XOR with (index*13)&0xFF and one key byte,
		// subtract another, then check a 16-bit base-31 hash.
		int len = src.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = new byte[]{};
		for (int x = 0; x < len; x++) {
			decoded[x] = (byte)(((src[x] & 0xFF) ^ ((x * 0xD) & 0xFF) ^ (key[(x * 0x7 + 0x3) & 0xF] & 0xFF)) - (key[x & 0xF] & 0xFF));
		}
		int hash = 0;
		for (int x = 0; x < len; x++) { hash = (hash * 0x1F + (decoded[x] & 0xFF)) & 0xFFFF; }
		int stored = ((src[len] & 0xFF) << 0x8) | (src[len+1] & 0xFF);
		if (hash != stored) {
			return "";
		}
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

    @Override
    public final void paint(ScaledGraphics graphics) {

		int x = margin;
		// The panel sits intTable[14] above the screen bottom, and its width loses margin shifted
		// left by intTable[3].
		int y = GameScreen.screenHeight - height - intTable[14];
		int w = GameScreen.screenWidth - (margin << intTable[3]);
		int h = height;
		int xcenter = GameScreen.halfWidth;

        WidgetRenderer.drawPanel(x, y, w, h, graphics);

        // The text block is centred in the panel by dividing the spare height by intTable[5], then
        // raised by intTable[5]; lines is null until setContent runs.
        int ypos = y + (h - (lines.length * BitmapFont.fontVariantO6.getHeight())) / intTable[5] - intTable[5];

        if (showHeader)
            ypos += 8;

        // The header frame sits intTable[15] above the first line, which has already been moved
        // down 8 pixels to make room.
        if (showHeader) {
			int firstLineTop = ypos - intTable[15];
			
            GameScreen.drawFrame(xcenter, firstLineTop, graphics, intTable[11] != 0);
		}

		for (int i = intTable[11]; i < lines.length; i++) {
			BitmapFont.fontVariantO6.drawString(graphics, lines[i], GameScreen.halfWidth, ypos, intTable[5]);
			ypos += BitmapFont.fontVariantO6.getHeight();
		}

		super.paint(graphics);
    }

    public final void setContent(String message, UiElement secondary, UiElement primary, UiElement tertiary) {

        // Wrap width is the screen width less the shifted margin and intTable[4].
        lines = BitmapFont.fontVariantO6.wrapText(message, GameScreen.screenWidth - ((margin << intTable[3]) + intTable[4]));

        super.secondary = secondary;
        this.primary    = primary;
        this.tertiary   = tertiary;

        // With a primary element, it sits at screenWidth/intTable[5] minus intTable[6], with
        // secondary left by intTable[8] and tertiary right by intTable[9]. Without one, the others
        // use intTable[10] and intTable[2]. Every row is intTable[7] above the bottom.
        if (primary != null) {
            this.primary.posX = GameScreen.screenWidth/intTable[5] - intTable[6];
            this.primary.posY = GameScreen.screenHeight - intTable[7];

            if (secondary != null) {
                super.secondary.posX = GameScreen.screenWidth/intTable[5] - intTable[8];
                super.secondary.posY = GameScreen.screenHeight - intTable[7];
            }

            if (tertiary != null) {
                this.tertiary.posX = GameScreen.screenWidth/intTable[5] + intTable[9];
                this.tertiary.posY = GameScreen.screenHeight - intTable[7];
            }
        } else {
            if (secondary != null) {
                super.secondary.posX = GameScreen.screenWidth/intTable[5] - intTable[10];
                super.secondary.posY = GameScreen.screenHeight - intTable[7];
            }

            if (tertiary != null) {
                this.tertiary.posX = GameScreen.screenWidth/intTable[5] + intTable[2];
                this.tertiary.posY = GameScreen.screenHeight - intTable[7];
            }
        }

        showHeader = intTable[11] != 0;
        height     = intTable[10];

        // Messages shorter than intTable[12] lines keep the fixed height intTable[10]; longer ones
        // get their line height total plus intTable[13].
        if (lines.length >= intTable[12])
            height = (lines.length * BitmapFont.fontVariantO6.getHeight())+intTable[13];
    }

    @Override
    public final void update() {
        // A timer starting exactly at intTable[3] drops to 0 without clearing input. The clear and
        // the reset to intTable[11] happen only when a step lands exactly on intTable[3].
        if (timeLeft > 0) {
            timeLeft -= intTable[3];
            if (timeLeft == intTable[3]) {
                GameScreen.clearInputs();
                timeLeft = intTable[11];
            }
        }

        super.update();
    }

    public final void show() {
        // Shows EncodedStrings.messageKey with no buttons and makes the panel active.
        setContent(EncodedStrings.messageKey, null, null, null);
        GameScreen.activeScreen = this;
    }

	public boolean modal;
	public int mode;

	// The prompt is dismissed.
	public void clearPrompt() {
		// Another screen that has since become active is left in place.
		if (GameScreen.activeScreen == this) {
			GameScreen.activeScreen = null;
		}
	}

	// The message with its buttons, as setContent lays them out; the caller makes it the active screen.
	public void show(String message, Object secondary, Object primary, Object tertiary) {
		setContent(message, (UiElement) secondary, (UiElement) primary, (UiElement) tertiary);
	}

	public void show(String message, Object secondary, UiElement primary, Object tertiary) {
		setContent(message, (UiElement) secondary, primary, (UiElement) tertiary);
	}

	/**
	 * Casts throw ClassCastException for non-UiElement arguments, and both int-returning overloads
	 * return 0 in every case.
	 */
	public int show(String message, UiElement secondary, Object primary, UiElement tertiary) {
		setContent(message, secondary, (UiElement) primary, tertiary);
		return 0;
	}

	public int show(String message, UiElement secondary, UiElement primary, UiElement tertiary) {
		setContent(message, secondary, primary, tertiary);
		return 0;
	}

	/**
	 * Unlike the message-taking show overloads, this also makes the panel the active screen.
	 */
	public void showOptions(String message, UiElement secondary, UiElement primary, UiElement tertiary) {
		setContent(message, secondary, primary, tertiary);
		GameScreen.activeScreen = this;
	}
}
