/*
 * A one-list selection screen. enter sizes and positions a panel from the screen dimensions, picks
 * a pseudo-random TileMap.volume and builds two soft-key items. render draws the title box and the
 * option rows, and handleInput maps four GameCanvas.loadedFlags entries and touch drags onto
 * selectedIndex. Confirming through event 1000 reads the value for the chosen index, clears the
 * active screen, deletes stored resources, writes the value to the save slot and exits the VM.
 */
package game5;

/**
 * 选择界面
 * <p>
 * 显示标题、选项列表及软键按钮。
 * 确认后清除资源、写入所选值并退出程序。
 */
public final class TownScreen extends BaseScreen implements EventHandler {
    private int rowHeight;
    private int originX5;
    private int originY;
    private int panelWidth;
    /**
     * constants17 is already filled here, since static initialisation completes before any
     * instance is built.
     */
    private int selectedIndex = constants17[0];
	private static String labelFallback;
	private static String labelA;
	private static String labelItemB;
	private static String labelItemC;
	private static String labelTitle;
	private static String labelButtonA;
	private static String labelButtonB;
	private static String saveFileName;
	private static String constantSource;

	private static int[] constants17;
	private static int opaqueZero;

	static {
	    initStrings();
	    initConstants();
	}

	/**
	 * Each byte is XORed with (i*13)&0xFF and key byte (i*7+3)&15, then key byte i&15 is
	 * subtracted. The final two bytes, read big-endian, must equal h = (h*31 + b) & 0xFFFF over
	 * the result; otherwise the empty string comes back.
	 */
	private static String decryptString(byte[] data) {
	    // 解码密钥
	    byte[] xorKeyData = new byte[16];

	    int length = data.length - 2;
	    byte[] recordStore = new byte[length];
	    for (int i = 0; i < length; i++) {
	        byte a = data[i];
	        byte b = (byte) (i * 13 & 0xFF);
	        byte c = xorKeyData[i * 7 + 3 & 0xF];
	        byte d = xorKeyData[i & 0xF];
	        recordStore[i] = (byte) ((a ^ b ^ c) - d);
	    }

	    int accum = 0;
	    for (int i = 0; i < length; i++) {
	        byte value = recordStore[i];
	        accum = (accum * 31) + (value & 0xFF);
	        accum &= 0xFFFF;
	    }

	    int h0 = data[length] & 0xFF;
	    int h1 = data[length + 1] & 0xFF;
	    int check = (h0 << 8) | h1;
	    if (accum != check) {
	        return "";
	    }

	    try {
	        return new String(recordStore, 0, length, "UTF-8");
	    } catch (Exception e) {
	        return "";
	    }
	}

	private static void initConstants() {

		String k = constantSource;
		// One int per four chars, most significant first, so a source of 4n chars yields n
		// constants.
		constants17 = new int[k.length() / 4];
		for (int i = 0; i < constants17.length; ++i) {
			int j = i * 4;
			int b = k.charAt(j) << 24;
			b |= (k.charAt(j + 1) << 16);
			b |= (k.charAt(j + 2) << 8);
			b |= k.charAt(j + 3);
			constants17[i] = b;
		}
	}


    /**
     * 推进计数器后调用基类更新
     */
    @Override
    public final void update() {
        // Advances World.tickCounter by constants17[6] on each update and resets it to
        // constants17[7] once it passes screenWidth * constants17[22] + constants17[7], so the
        // cycle length grows with screen width.
        if ((World.tickCounter += constants17[6]) > GameCanvas.screenWidth * constants17[22] + constants17[7]) {
            World.tickCounter = constants17[7];
        }
        super.update();
    }

    /**
     * 处理按键与触摸输入
     */
    @Override
    public final void handleInput() {
        final int[] viewVolumes = new int[constants17[6]];
        viewVolumes[constants17[2]] = constants17[2];
        final int length = viewVolumes.length;
        // Any of these four flags moves the selection to constants17[2].
        if (GameCanvas.loadedFlags[constants17[1]] || GameCanvas.loadedFlags[constants17[5]] || GameCanvas.loadedFlags[constants17[4]] || GameCanvas.loadedFlags[constants17[28]]) {
            this.selectedIndex = constants17[2];
        }
        if (GameCanvas.isTouchDown && GameCanvas.isDragging) {
            // Only pointer offsets in [0, constants17[30]) count. Dividing such an offset by
            // constants17[30] always gives 0 (e.g. 7 / 12 = 0), and the confirm event is sent
            // straight after.
            final int offset = GameCanvas.pointerY - (this.originY + constants17[29]);
            if (offset >= 0 && offset < constants17[30]) {
                this.selectedIndex = offset / constants17[30];
                this.handleEvent(constants17[31], null);
            }
        }
        super.handleInput();
    }

    private static void initStrings() {
        labelButtonA = decryptString(new byte[]{});
        labelButtonB = decryptString(new byte[]{});
        labelTitle = decryptString(new byte[]{});
        labelA = decryptString(new byte[]{});
        labelItemB = decryptString(new byte[]{});
        labelItemC = decryptString(new byte[]{});
        labelFallback = decryptString(new byte[]{});
        saveFileName = decryptString(new byte[]{});
        constantSource = decryptString(new byte[]{});
    }



    /**
     * 事件处理
     *
     * @param event 事件类型
     * @param data 事件数据
     */
    @Override
    public final void handleEvent(final int event, final Object data) {
        switch (event) {
            case 1000: {
                final int[] viewVolumes = new int[constants17[6]];
                viewVolumes[constants17[2]] = constants17[2];
                final int[] array = viewVolumes;
                // An index outside the values array makes the confirm do nothing.
                if (this.selectedIndex >= 0 && this.selectedIndex < array.length) {
                    final int currentLevel = array[this.selectedIndex];
					// The active screen is dropped and stored resources are deleted before the
					// chosen value is written to the slot named saveFileName. System.exit then
					// ends the VM, so the break below is not reached.
					GameCanvas.activeScreen = null;
					RMS.deleteAllResInNso();
					RMS.writeSlot(TownScreen.saveFileName, currentLevel);
					System.exit(constants17[0]);
                    break;
                }
                break;
            }
        }
    }

    /**
     * 进入场景时的初始化
     */
    @Override
    public final void enter() {
        World.viewHeight = GameCanvas.screenHeight;
        // When the current level differs from constants17[1], the existing TileMap.volume picks
        // the layout, before it is replaced below.
        if (GameCanvas.currentLevel == constants17[1]) {
            GameCanvas.loadLevelLayout(constants17[2]);
        }
        else {
            GameCanvas.loadLevelLayout(TileMap.volume);
        }
        super.enter();
        if (World.cellCosts != null) {
            World.cellCosts = null;
        }
        // currentTimeMillis is positive, so the remainder is 0 to 8; for example, 1234 ms gives
        // 1234 % 9 = 1. Results equal to constants17[3] or constants17[4] become constants17[5].
        TileMap.volume = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.volume == constants17[3] || TileMap.volume == constants17[4]) {
            TileMap.volume = (byte)constants17[5];
        }
        World.setFlag(constants17[6] != 0);
        World.tickCounter = constants17[7];
        this.panelWidth = constants17[8];
        this.rowHeight = constants17[9];
        // A screen width equal to constants17[10], or a height of at most constants17[11],
        // switches to the alternate panel and row sizes.
        if (GameCanvas.screenWidth == constants17[10] || GameCanvas.screenHeight <= constants17[11]) {
            this.panelWidth = constants17[12];
            this.rowHeight = constants17[13];
        }
        // Subtracts panelWidth / constants17[1] from screenWidth / constants17[1]; each division
        // truncates before the difference is taken.
        this.originX5 = GameCanvas.screenWidth / constants17[1] - this.panelWidth / constants17[1];
        this.originY = GameCanvas.screenHeight / constants17[1] - this.rowHeight / constants17[1];
        if (GameCanvas.screenHeight <= constants17[14]) {
            this.originY -= constants17[15];
        }
        this.leftUnit = new MenuItem(labelButtonA, GameCanvas.instance, constants17[16], null);
        this.rightUnit = new MenuItem(labelButtonB, GameCanvas.instance, constants17[17], null);
        this.selectedIndex = constants17[0];
        // Without pointer support, the selection starts at constants17[2] rather than
        // constants17[0].
        if (!GameCanvas.hasPointerEvents) {
            this.selectedIndex = constants17[2];
        }
    }

    /**
     * 渲染界面
     * 绘制背景、标题、列表及按钮
     */
    @Override
    public final void render(final ScaledGraphics g) {
        g.setColor(constants17[2]);
        g.fillRect(constants17[2], constants17[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.drawBackground(g);
        FrameRenderer.drawPanel(this.originX5, this.originY, this.panelWidth, this.rowHeight, g);
        final String labelTitle = TownScreen.labelTitle;
        g.setColor(FrameRenderer.highlightColor);
        // The title box is the large-font title width plus constants17[20] wide. Its left edge is
        // centerX minus the text width divided by constants17[1], minus constants17[18]. The
        // outline below reuses the same geometry.
        g.fillRoundRect(GameCanvas.centerX - BitmapFont.largeFont.stringWidth(labelTitle) / constants17[1] - constants17[18], this.originY + constants17[19], BitmapFont.largeFont.stringWidth(labelTitle) + constants17[20], constants17[21], constants17[4], constants17[4]);
        g.setColor(FrameRenderer.focusColor);
        g.drawRoundRect(GameCanvas.centerX - BitmapFont.largeFont.stringWidth(labelTitle) / constants17[1] - constants17[18], this.originY + constants17[19], BitmapFont.largeFont.stringWidth(labelTitle) + constants17[20], constants17[21], constants17[4], constants17[4]);
        BitmapFont.largeFont.drawString(g, labelTitle, GameCanvas.centerX, this.originY + constants17[18], constants17[1]);
        // Option labels are indexed by value; a value outside this array shows labelFallback
        // instead.
        final String[] array = new String[constants17[22]];
        array[constants17[2]] = TownScreen.labelA;
        array[constants17[6]] = TownScreen.labelItemB;
        array[constants17[1]] = TownScreen.labelItemC;
        final String[] array2 = array;
        final int[] viewVolumes = new int[constants17[6]];
        viewVolumes[constants17[2]] = constants17[2];
        final int[] array3 = viewVolumes;
        int originY = this.originY + constants17[23];
        int i = constants17[2];
        while (i < array3.length) {
            // Each row's label comes from the value at index constants17[2] of the values array.
            final String s = (array3[constants17[2]] >= 0 && array3[constants17[2]] < array2.length) ? array2[array3[constants17[2]]] : TownScreen.labelFallback;
            g.setColor(FrameRenderer.highlightColor);
            g.fillRect(this.originX5 + constants17[15], originY, this.panelWidth - constants17[24], constants17[25]);
            g.setColor(constants17[26]);
            g.drawRect(this.originX5 + constants17[15], originY, this.panelWidth - constants17[24], constants17[25]);
            // The row is redrawn in the focus colours when selectedIndex is 0.
            if (this.selectedIndex == 0) {
                g.setColor(FrameRenderer.focusColor);
                g.fillRect(this.originX5 + constants17[15], originY, this.panelWidth - constants17[24], constants17[25]);
                g.setColor(constants17[27]);
                g.drawRect(this.originX5 + constants17[15], originY, this.panelWidth - constants17[24], constants17[25]);
            }
            BitmapFont.smallFont.drawString(g, s, this.originX5 + this.panelWidth / constants17[1], originY + constants17[28], constants17[1]);
            ++i;
        }
        super.render(g);
        FrameRenderer.drawSoftKeyLabels(g, this.leftUnit, this.centerUnit, this.rightUnit);
    }
}
