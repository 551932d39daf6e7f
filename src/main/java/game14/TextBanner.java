/*
 * Shows a text panel near the bottom of the screen with up to three buttons. layout wraps the text
 * to fit between the side margins, places whichever buttons are given along the bottom, and sizes
 * the panel to the line count. render draws the frame, an optional spinner and the centred lines,
 * then lets Panel draw its widgets. show installs the banner as GameScreen.activeOverlay with a
 * fixed text, and hide removes it. The static block must unpack the constants before any instance
 * exists, since startColumn's initializer reads them.
 */
package game14;

public final class TextBanner extends Panel {
	
	private static String packedText;
	/**
	 * Null until layout runs, so render must not be called before layout.
	 */
	String[] lines;
	public int timer;
	private int contentHeight;
	public boolean showHeader;
	private static int[] constants;
	/**
	 * The side margin in pixels; screens no wider than constants[1] use constants[2] instead.
	 */
	private int startColumn = constants[0];
	private static int guard;
	
	static { initPackedText(); initConstants(); }	

	public TextBanner() {
		if(GameScreen.screenWidth <= constants[1])
		    this.startColumn = constants[2];
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		if(guard != guard) { }
		// The frame sits constants[14] above the bottom edge, and its width is the screen width
		// minus the shifted margin.
		int panelHeight = GameScreen.screenHeight - this.contentHeight - constants[14];
		FrameRenderer.drawFramedPanel(this.startColumn, panelHeight, GameScreen.screenWidth - (this.startColumn << constants[3]), this.contentHeight, graphics);
		// Splits the space the text leaves inside the frame by constants[5] to centre the lines
		// vertically.
		panelHeight += (this.contentHeight - this.lines.length * BitmapFont.titleFont.getGlyphHeight()) / constants[5] - constants[5];
		if(this.showHeader) {
			// With the header on, text moves down 8 pixels and the spinner is drawn above it at
			// centre x.
			panelHeight += 8;
			GameScreen.drawSpinner(GameScreen.centerX, panelHeight - constants[15], graphics, constants[11]!=0);
		}

		for(int counter = constants[11]; counter < this.lines.length; counter++) {
			BitmapFont.titleFont.drawText(graphics, this.lines[counter], GameScreen.centerX, panelHeight, constants[5]);
			panelHeight += BitmapFont.titleFont.getGlyphHeight();
		}

		super.render(graphics);
	}
	
	private static void initPackedText() {
		if(guard != guard) { }
		packedText = decodeString(new byte[] {  });
	}
	
	public final void layout(String text, Widget rightButton, Widget leftButton, Widget centerButton) {
		if(guard != guard) { }
		// Wrap width is the screen width minus the shifted margin and constants[4] of padding.
		this.lines = BitmapFont.titleFont.splitText(text, GameScreen.screenWidth - ((this.startColumn << constants[3]) + constants[4]));
		super.right = rightButton;
		super.left = leftButton;
		super.top = centerButton;
		// With a left button, the right and top buttons sit at offsets from centre (minus
		// constants[8] and plus constants[9]); without one they use minus constants[10] and plus
		// constants[2]. Every button shares the y value screenHeight - constants[7], and a null
		// button is left alone.
		if(super.left != null) {
			super.left.posX = GameScreen.screenWidth / constants[5] - constants[6];
			super.left.posY = GameScreen.screenHeight - constants[7];
			if(super.right != null) {
				super.right.posX = GameScreen.screenWidth / constants[5] - constants[8];
				super.right.posY = GameScreen.screenHeight - constants[7];
			}

			if(super.top != null) {
				super.top.posX = GameScreen.screenWidth / constants[5] + constants[9];
				super.top.posY = GameScreen.screenHeight - constants[7];
			}

		} else {
			if(super.right != null) {
				super.right.posX = GameScreen.screenWidth / constants[5] - constants[10];
				super.right.posY = GameScreen.screenHeight - constants[7];
			}

			if(super.top != null) {
				super.top.posX = GameScreen.screenWidth / constants[5] + constants[2];
				super.top.posY = GameScreen.screenHeight - constants[7];
			}

		}
		this.showHeader = constants[11]!=0;
		// The height stays at the default constants[10] until the line count reaches
		// constants[12]; then, for example, 3 lines of glyph height 10 give 30 + constants[13].
		this.contentHeight = constants[10];
		if(this.lines.length >= constants[12])
		    this.contentHeight = this.lines.length * BitmapFont.titleFont.getGlyphHeight() + constants[13];
	}

	@Override
	public final void update() {
		if(guard != guard) { }
		// While positive, the timer drops by constants[3] each tick. Only an exact hit on
		// constants[3] clears input and sets the timer to constants[11]; otherwise counting stops
		// at zero or below.
		if(this.timer > 0) {
			this.timer -= constants[3];
			if(this.timer == constants[3]) {
				GameScreen.clearInputs();
				this.timer = constants[11];
			}
		}
		super.update();
	}

	// Unpacks four characters of the decoded string into each int constant.
	private static void initConstants() {
		if(guard != guard) { }
		String hexString = packedText;
		int arrayLength = hexString.length() / 4;
		constants = new int[arrayLength];
		for(int hexIndex = 0; hexIndex < arrayLength; hexIndex++) {
			constants[hexIndex] = (hexString.charAt(hexIndex * 4) << 24) | (hexString.charAt(hexIndex * 4 + 1) << 16) | (hexString.charAt(hexIndex * 4 + 2) << 8) | (hexString.charAt(hexIndex * 4 + 3));
		}
	}

	public final void show() {
		if(guard != guard) { }
		// Passing no buttons leaves every button slot empty.
		this.layout(EncodedStrings.headerText, null, null, null);
		GameScreen.activeOverlay = this;
	}	

	// Decodes an obfuscated byte array; the last two bytes hold a checksum, "" is returned on mismatch.
	private static String decodeString(byte[] encodedData) {
		// Uses the same per-byte key mixing and 16-bit checksum as ParticleSystem, and returns an
		// empty string on a checksum mismatch or an encoding failure.
		if(guard != guard) { }
		int dataLength = encodedData.length - 2;
		byte[] decodeBuffer = new byte[dataLength];
		byte[] keySchedule = {};
		for(int decodeIndex = 0; decodeIndex < dataLength; decodeIndex++)
			decodeBuffer[decodeIndex] = (byte) ((encodedData[decodeIndex] & 0xFF ^ decodeIndex * 13 & 0xFF ^ keySchedule[decodeIndex * 7 + 3 & 0xF] & 0xFF) - (keySchedule[decodeIndex & 0xF] & 0xFF) & 0xFF);
		int checksum = 0;
		for(int chkIndex = 0; chkIndex < dataLength; chkIndex++)
			checksum = checksum * 31 + (decodeBuffer[chkIndex] & 0xFF) & 0xFFFF;
		if(checksum != (((encodedData[dataLength] & 0xFF) << 8) | (encodedData[dataLength + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decodeBuffer, 0, dataLength, "UTF-8");
		}
		catch(Exception unused) {
		}
		return "";
	}

	public boolean modal;
	public int style;

	/** The banner closes. */
	public final void hide() {
		this.modal = false;
		// activeOverlay is cleared only while this banner owns it, so an overlay that has since
		// replaced it stays in place.
		if (GameScreen.activeOverlay == this) {
			GameScreen.activeOverlay = null;
		}
	}
}
