/*
 * Shows wrapped text inside a panel near the bottom of the screen, with up to three buttons placed
 * in a row below it. setContent splits the text, positions the buttons and picks the panel height.
 * activate installs the default message as GameCanvas.activeDialog, and close removes it only
 * while it is still the active one. update counts a timer down and clears selections when the
 * timer reaches its end value. The static block decodes labelText into numericConstants before any
 * instance can be made.
 */
package game6;

public final class ScrollingLabel extends Widget {

	private int height;

	public int timer;
	private static String labelText;
	String[] lines;
	private static int opaqueCheck;
	public boolean centered;
	// set by the canvas for waiting and progress messages
	public int mode;
	public boolean blocking;
	
	private int baseX = numericConstants[0];
	private static int[] numericConstants;
	static {
		initStatics();
		initNumbers();
	}

	/**
	 * On screens no wider than numericConstants[1], the panel inset baseX gets a different value.
	 */
	public ScrollingLabel() {
		if (GameCanvas.screenWidth <= numericConstants[1])
			this.baseX = numericConstants[2];
	}

	@Override
	public final void render(ScaledGraphics g) {

        
		// The panel sits height plus numericConstants[14] above the bottom edge. Its width is the
		// screen width minus baseX shifted by numericConstants[3].
		int top = World.screenHeight - this.height - numericConstants[14];
		MenuChrome.drawPanel(this.baseX, top, GameCanvas.screenWidth
				- (this.baseX << numericConstants[3]), this.height, g);

		// Starts the text at the panel's free height (height minus all lines) divided by
		// numericConstants[5], then moved by numericConstants[5]. lines is null until setContent
		// runs, so setContent or activate must come before the first render.
		int y = top
				+ (this.height - this.lines.length * BitmapFont.fontO.getLineHeight())
				/ numericConstants[5] - numericConstants[5];

		// When centered is set, the text moves down 8 pixels and a status line is drawn above it.
		if (this.centered) {
			y += 8;
			World.drawStatus(World.width, y
					- numericConstants[15], g, numericConstants[11] != 0);
		}
	

		for (int row = numericConstants[11]; row < this.lines.length; row++) {
			BitmapFont.fontO.drawText(g, this.lines[row], World.width, y, numericConstants[5]);
			y += BitmapFont.fontO.getLineHeight();
		}
		super.render(g);
	}

	private static void initStatics() {
        
        
		labelText = decodeString(new byte[] {});
	}

	/**
	 * Wraps the text to the panel width minus numericConstants[4]. The buttons are placed around
	 * the screen's horizontal middle: with a first button, one layout for all three; without one,
	 * another layout for the second and third. Every placed button gets the same posY. Null
	 * buttons are skipped but are still stored in their slots.
	 */
	public final void setContent(String content, Button second, Button first,
			Button third) {

        
		
		this.lines = BitmapFont.fontO.splitLines(content, GameCanvas.screenWidth
				- (this.baseX << numericConstants[3]) - numericConstants[4]);
		this.secondSlot = second;
		this.firstSlot = first;
		this.thirdSlot = third;
		if (first != null) {
			this.firstSlot.posX = GameCanvas.screenWidth / numericConstants[5] - numericConstants[6];
			this.firstSlot.posY = World.screenHeight - numericConstants[7];
			if (second != null) {
				this.secondSlot.posX = GameCanvas.screenWidth / numericConstants[5] - numericConstants[8];
				this.secondSlot.posY = World.screenHeight - numericConstants[7];
			}
			if (third != null) {
				this.thirdSlot.posX = GameCanvas.screenWidth / numericConstants[5] + numericConstants[9];
				this.thirdSlot.posY = World.screenHeight- numericConstants[7];
			}
		} else {
			if (second != null) {
				this.secondSlot.posX = GameCanvas.screenWidth / numericConstants[5] - numericConstants[10];
				this.secondSlot.posY = World.screenHeight - numericConstants[7];
			}

			if (third != null) {
				this.thirdSlot.posX = GameCanvas.screenWidth / numericConstants[5] + numericConstants[2];
				this.thirdSlot.posY = World.screenHeight - numericConstants[7];
			}
		}
		// Resets centered on every call, so a flag set earlier does not carry over to new content.
		this.centered = numericConstants[11] != 0;
		this.height = numericConstants[10];
		// Short texts keep the fixed height numericConstants[10]. At numericConstants[12] lines or
		// more, the height becomes the lines times the line height plus numericConstants[13].
		if (this.lines.length >= numericConstants[12])
			this.height = this.lines.length
					* BitmapFont.fontO.getLineHeight() + numericConstants[13];
	}

	@Override
	public final void update() {
        
		// Counts down by numericConstants[3] per tick. When the timer lands exactly on that step,
		// selections are cleared and the timer resets.
		if (this.timer > 0) {
			this.timer -= numericConstants[3];
			if (this.timer == numericConstants[3]) {
				World.clearSelections();
				this.timer = numericConstants[11];
			}
		}
		super.update();
	}

	
	// Unpacks four chars of the decoded string into each int.
	private static void initNumbers() {
        
        
        String __s = labelText;
        int __count = __s.length() / 4;
        numericConstants = new int[__count];
        for (int __i = 0; __i < __count; __i++) {
            int __offset = __i * 4;
            numericConstants[__i] = (__s.charAt(__offset) << 24) | 
                                (__s.charAt(__offset + 1) << 16) | 
                                (__s.charAt(__offset + 2) << 8) | 
                                __s.charAt(__offset + 3);
        }
    }

	/**
	 * Shows the default message with no buttons and makes this widget the dialog that GameCanvas
	 * shows.
	 */
	public final void activate() {
		
        
		this.setContent(StringTable.defaultMessage, null, null, null);
		GameCanvas.activeDialog = this;
	}

	// Decodes the data; the last two bytes hold a checksum, a mismatch gives "".
	private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] plain = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = ((sum * 31 + (plain[i] & 0xFF)) & 0xFFFF);
        }
        int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != stored)
            return "";
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	// Takes the message off the screen if it is the one shown.
	public final void close() {
		if (GameCanvas.activeDialog == this) {
			GameCanvas.activeDialog = null;
		}
	}
}
