/*
 * Runs a level or character select screen that shows a row of numericConstants[7] slots, each
 * drawn from four layered sprite parts, and lets the player pick one with keys or the pointer.
 * handleInput moves selectedIndex, and a held pointer arms idleTimer. onHide counts that timer
 * down and calls activateSelection. activateSelection sends the chosen entry through PacketSender
 * and pauses the canvas. onEvent routes menu-item callbacks to the same activation or to a
 * connection reset. All layout sizes, key indexes and limits come from numericConstants, which the
 * static initializer fills before any instance exists.
 */
package game20;

public final class LevelSelectScreen extends BattleScreen implements Callback2
{
	/**
	 * Lazily created by getInstance and reused after that, so the selection state persists between
	 * visits to the screen.
	 */
	private static LevelSelectScreen instance;
	/**
	 * Parallel per-slot arrays. entries[i] is the slot name, and a null entry marks an empty slot.
	 * labels[i] is an extra caption drawn under or above it.
	 */
	public String[] entries, labels;
	/**
	 * values[i] is shown after the second item label. partIdsA to partIdsD index World.frameSets
	 * and supply the four sprite layers for slot i.
	 */
	public int[] values, partIdsA, partIdsB, partIdsC, partIdsD;
	/**
	 * Per-slot mode passed to Actor.getSpriteByMode when part A's frames cannot be used.
	 */
	public byte[] partIndex;
	/**
	 * A negative value means nothing is selected. activateSelection and the idle countdown both
	 * refuse to act on it.
	 */
	public int selectedIndex;
	/**
	 * Slot-row geometry set once in the constructor. Slot i starts at startX + i * (itemWidth +
	 * gap).
	 */
	private int startX, rowY, itemWidth, itemHeight, gap;
	/**
	 * Countdown armed by a held pointer inside the row and decremented once per onHide call;
	 * reaching zero activates the selection.
	 */
	private int idleTimer;
	/**
	 * Holds the entry most recently activated, and onShow's log line reads it back.
	 */
	public static String selectedName = "";
	public static String selectedValue = "";
	/**
	 * Menu item built in the constructor. On wide pointer screens its position is set explicitly
	 * near the bottom of the screen.
	 */
	public MenuItem rightArrow;
	/**
	 * Evaluated per instance, which is safe only because the static block has already filled
	 * numericConstants.
	 */
	public boolean hasEntries = numericConstants[0] != 0;
	private static int guardFlag;
	/**
	 * Becomes tertiaryTarget on keypad devices, where it acts as the selection soft key.
	 */
	private MenuItem primaryTarget;

	// --- 이 클래스에서만 사용하는 문자열 ---
	private static String logPrefix, logIndexSeparator, emptyText, logFieldSeparator,
	                      logClassLabel, exitLogPrefix, exitLogSeparator;
	private static String exitLogSuffix;
	/**
	 * Packed source of numericConstants. Each group of four characters becomes one int.
	 */
	private static String encodedTable;
	/**
	 * Shared layout, key and limit table used by every method. Indexes into it stand as the code's
	 * parameters.
	 */
	private static int[] numericConstants;

	/**
	 * Splits the input into a payload and a trailing two-byte big-endian checksum. Each payload
	 * byte is unmasked with a position-dependent XOR and a key subtraction. The result is returned
	 * only if a 31-multiplier rolling hash, truncated to 16 bits, matches that checksum. A
	 * mismatch or an encoding failure yields the empty string.
	 */
	private static String decodeString183(byte[] bytes)
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		int len = bytes.length - 2;
		byte[] buffer = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++)
			buffer[i] = (byte) ((bytes[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 15] & 0xFF)
			                     - (key[i & 15] & 0xFF) & 0xFF);
		// Rolling hash over the unmasked bytes. Masking with 0xFFFF keeps it within the 16 bits
		// available in the stored checksum.
		int sum = 0;
		for (int i = 0; i < len; i++)
			sum = sum * 31 + (buffer[i] & 0xFF) & 0xFFFF;
		int expected = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
		if (sum != expected) return "";
		try
        { return new String(buffer, 0, len, "UTF-8");
         } catch (Exception e)
        { return "";
        }
	}

	/**
	 * Must run before initNumericConstants, which reads encodedTable.
	 */
	private static void initEncodedData()
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		logPrefix = decodeString183(new byte[]{});
		logIndexSeparator = decodeString183(new byte[]{});
		emptyText = decodeString183(new byte[]{});
		logFieldSeparator = decodeString183(new byte[]{});
		logClassLabel = decodeString183(new byte[]{});
		exitLogPrefix = decodeString183(new byte[]{});
		exitLogSeparator = decodeString183(new byte[]{});
		exitLogSuffix = decodeString183(new byte[]{});
		encodedTable = decodeString183(new byte[]{
            0x5D, 0x67, (byte) 0xA0, (byte) 0x84, 0x57, (byte) 0xFC, 0x49, (byte) 0xA4, 0x4F, (byte) 0xEA,
            (byte) 0xCD, 0x09, 0x10, (byte) 0x8C, 0x29, 0x7C, (byte) 0x8D, (byte) 0xB7, 0x50, (byte) 0x95,
            (byte) 0xC7, (byte) 0xAC, 0x19, (byte) 0xD6, 0x3F, (byte) 0xDA, 0x1D, (byte) 0x89, 0x1F, 0x5C,
            0x19, (byte) 0x81, (byte) 0xFA, (byte) 0xC7, 0x00, 0x6B, (byte) 0xA8, 0x5C, (byte) 0xE9, 0x06,
            0x11, (byte) 0x8A, 0x6D, (byte) 0xF9, (byte) 0xF3, (byte) 0xE4, (byte) 0xC9, 0x71, 0x2D, 0x5D,
            0x30, 0x3B, (byte) 0xC7, 0x25, (byte) 0xB9, 0x36, (byte) 0xFF, (byte) 0xEC, (byte) 0xBD, 0x29,
            (byte) 0x80, 0x40, (byte) 0xB9, 0x21, 0x1C, 0x67, (byte) 0xE0, (byte) 0xCB, 0x17, 0x22,
            (byte) 0x89, 0x66, (byte) 0x8A, (byte) 0xE9, (byte) 0xD5, 0x19, 0x50, (byte) 0xC3, (byte) 0xAC, 0x68,
            0x4D, 0x77, (byte) 0x90, 0x23, 0x27, (byte) 0xEC, 0x59, 0x6C, 0x5F, 0x1A,
            (byte) 0xDD, 0x49, 0x20, (byte) 0x9C, 0x59, (byte) 0xDD, (byte) 0xFA, 0x46, (byte) 0x85, 0x6A,
            (byte) 0xAA, 0x5B, (byte) 0xEC, (byte) 0x99, 0x6F, (byte) 0xCA, 0x2D, 0x25, (byte) 0xF0, (byte) 0xAC,
            0x09, (byte) 0xA9, (byte) 0xED, (byte) 0xD7, 0x70, 0x0B, (byte) 0x87, 0x4C, (byte) 0xF9, 0x1B,
            0x3F, (byte) 0xBA, 0x7D, (byte) 0x8D, (byte) 0xC0, 0x7C, (byte) 0xF9, (byte) 0x8B, (byte) 0xDD, (byte) 0xE7,
            0x20, 0x65, 0x2F, (byte) 0xE4,
        });
	}

	/**
	 * Commits the current slot. A null entry hands control to MazeScreen instead. Otherwise the
	 * canvas is paused and the idle watchdog is started after the chat message goes out.
	 */
	private void activateSelection()
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		if (selectedIndex < 0)
			return;
		// The log expression guards the index and a null array itself, falling back to emptyText,
		// so building the message does not depend on the checks that follow.
		AppController.ignore(logPrefix + selectedIndex + logIndexSeparator
		                     + (selectedIndex >= 0 && entries != null && selectedIndex < entries.length
		                     ? entries[selectedIndex] : emptyText)
		                     + logFieldSeparator + AppController.started + logClassLabel + (MainCanvas.currentScreen != null ? MainCanvas.currentScreen.getClass().getName() : emptyText));
		if (entries[selectedIndex] == null)
		{
			MazeScreen.getInstance().onShow();
			return;
		}
		AppController.stopRequested = numericConstants[21] != 0;
		// Recorded before sending so that onShow can report which entry was last chosen.
		selectedName = entries[selectedIndex];
		PacketSender.getInstance().sendChatMessage(entries[selectedIndex]);
		MainCanvas.showInfo(StringConstants.gameStartedText);
		MainCanvas.paused = numericConstants[0] != 0;
		IdleWatchdog.startWatch();
	}

	/**
	 * Callback from the MenuItems created in the constructor. Reason codes other than 1000 and
	 * 1001 are ignored.
	 */
	@Override
	public final void onEvent(int reason, Object value)
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		switch (reason)
        {
		case 1001:
			// The connection is reset before the canvas resumes, so play does not continue on the
			// old connection state.
			ServerConnection.getInstance().reset();
			MainCanvas.getInstance().resume();
			return;
		case 1000:
			activateSelection();
			return;
		}
	}

	/**
	 * Runs when the screen becomes visible. entries must already be assigned, because the loop
	 * below reads entries.length without a null check.
	 */
	@Override
	public final void onShow()
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		AppController.ignore(exitLogPrefix + AppController.started + logClassLabel + (MainCanvas.currentScreen != null ? MainCanvas.currentScreen.getClass().getName() : emptyText)
		                     + exitLogSeparator + ((entries != null && entries.length > 0) ? entries[numericConstants[21]] : emptyText)
		                     + exitLogSuffix + selectedName + "\"");
		// Tile images are released and a collection requested before super.onShow, so the memory
		// is freed before this screen's drawing starts.
		TileMap2.releaseImages();
		System.gc();
		super.onShow();
		// Stops at the first non-null entry and sets hasEntries from numericConstants[21]. If
		// every entry is null, hasEntries keeps its earlier value.
		for (int i = numericConstants[21]; i < entries.length; i++)
			if (entries[i] != null)
			{
				hasEntries = numericConstants[21] != 0;
				break;
			}
		if (hasEntries) MazeScreen.getInstance().onShow();
	}

	// --- 입력 처리 ---
	@Override
	public final void handleInput()
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		// While AppController.started is set, input is consumed without touching the selection, so
		// a started game cannot be reselected.
		super.handleInput();
		if (AppController.started)
        {
			MainCanvas.resetFlags();
			MainCanvas.clearFlags();
			return;
		}
		// Moves right and wraps from the slot count numericConstants[7] back to
		// numericConstants[21].
		if (MainCanvas.keyAllowed[numericConstants[16]])
		{
			selectedIndex += numericConstants[0];
			if (selectedIndex >= numericConstants[7])
            { selectedIndex = numericConstants[21];
             }
		}
		// Moves left and wraps below zero to numericConstants[1].
		if (MainCanvas.keyAllowed[numericConstants[22]])
        {
			selectedIndex -= numericConstants[0];
			if (selectedIndex < 0)
            { selectedIndex = numericConstants[1];
            }
		}
		// The hit rectangle spans all slots including their gaps, so a tap in a gap still selects
		// the slot to its left.
		if (MainCanvas.pointerDown && MainCanvas.isPointerInRect(startX, rowY,
		                numericConstants[7] * (itemWidth + gap), itemHeight))
        {
			// Integer division picks the column. For example, with startX 10, itemWidth 40 and gap
			// 5, pointerX 100 gives (100 - 10) / 45 = 2. The result is then clamped into the valid
			// range.
			int idx = (MainCanvas.pointerX - startX) / (itemWidth + gap);
			if (idx > numericConstants[1]) idx = numericConstants[1];
			if (idx < 0) idx = numericConstants[21];
			selectedIndex = idx;
		}
		// A pointer held inside the row reloads idleTimer on every call, so onHide's countdown can
		// only finish after calls stop reloading it. A hold outside the row resets selectedIndex
		// to numericConstants[23].
		if (MainCanvas.pointerHeld)
        {
			if (MainCanvas.isPointerInRect(startX, rowY, numericConstants[7]
			                * (itemWidth + gap), itemHeight))
				idleTimer = numericConstants[8];
			else
            { selectedIndex = numericConstants[23];
            }
		}
		// Input flags are cleared on this path and on the early-return path above, so a press is
		// not processed again on a later call.
		MainCanvas.resetFlags();
		MainCanvas.clearFlags();
	}

	@Override
	public final void onHide()
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		// Advances the shared background scroll and wraps it once it passes screenWidth *
		// numericConstants[7] + numericConstants[24].
		World.scrollX += numericConstants[0];
		if (World.scrollX > MainCanvas.screenWidth * numericConstants[7]
		+ numericConstants[24])
			World.scrollX = numericConstants[24];
		Watchdog.selectFirstEntry();
		// Once started, the pending countdown is cancelled so a queued auto-activation cannot fire
		// after the game has begun.
		if (AppController.started)
        {
			idleTimer = numericConstants[21];
			return;
		}
		if (idleTimer > 0)
		{
			idleTimer -= numericConstants[0];
			// Fires only on the exact step down to zero, so activation happens once per arming
			// rather than every call.
			if (idleTimer == 0 && selectedIndex >= 0)
            {
				activateSelection();
			}
		}
	}

	/**
	 * Packs four characters per int, with the first character in the top byte. For example,
	 * characters 0x00, 0x00, 0x01, 0x02 give 0x00000102, which is 258. Characters beyond the last
	 * full group of four are dropped.
	 */
	private static void initNumericConstants()
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
        final String s = encodedTable;
		int count = s.length() / 4;
		numericConstants = new int[count];
		for (int i = 0; i < count; i++)
			numericConstants[i] = (s.charAt(i * 4) << 24)
			                      | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
			                      | s.charAt(i * 4 + 3);
	}

	/**
	 * Runs at class initialization, ahead of any constructor, so instance field initializers and
	 * the constructor can read numericConstants.
	 */
	static
	{
        initEncodedData();
        initNumericConstants();
	}

	/**
	 * Creates the instance on first call. Later calls return the same object and keep its slot
	 * arrays and selection.
	 */
	public static LevelSelectScreen getInstance()
	{
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		if (instance == null) instance = new LevelSelectScreen();
		return instance;
	}
	
	private int margin = MainCanvas.screenHeight / numericConstants[1] - numericConstants[1];
    
	private int columnX;
	
	/**
	 * Computes a keypad layout first, using a narrower itemWidth on small screens. Pointer devices
	 * wider than numericConstants[10] then replace every size, with a smaller gap below width
	 * numericConstants[15].
	 */
	public LevelSelectScreen()
    {
		columnX = MainCanvas.screenHeight / numericConstants[1] + numericConstants[1];
		itemWidth = numericConstants[2];
		itemHeight = numericConstants[3];
		if (MainCanvas.screenWidth < numericConstants[4])
        {
			itemWidth = numericConstants[5];
		}
		gap = numericConstants[6];
		// Centres numericConstants[7] items of itemWidth across the screen by halving the spare
		// width with a shift. The gaps are not part of this width, and the result is shifted left
		// by numericConstants[8].
		startX = ((MainCanvas.screenWidth - numericConstants[7] * itemWidth) >> numericConstants[0]) - numericConstants[8];
		rowY = MainCanvas.centerY
		       - (itemHeight >> numericConstants[0]) + numericConstants[9];
		if (MainCanvas.hasPointer && MainCanvas.screenWidth > numericConstants[10])
        {
			itemWidth = numericConstants[11];
			gap = numericConstants[12];
			itemHeight = numericConstants[13];
			startX = ((MainCanvas.screenWidth - numericConstants[7] * itemWidth) >> numericConstants[0])
			          - numericConstants[14];
			rowY = MainCanvas.centerY - (itemHeight >> numericConstants[0]);
			if (MainCanvas.screenWidth < numericConstants[15])
            {
				gap = numericConstants[16];
				startX = ((MainCanvas.screenWidth - numericConstants[7] * itemWidth) >> numericConstants[0])
				          - numericConstants[16];
			}
		}
		// Soft-key targets: keypad devices keep primaryTarget as tertiaryTarget. Pointer devices
		// clear both secondaryTarget and tertiaryTarget, because taps select slots directly.
		tertiaryTarget = null;
		primaryTarget = new MenuItem(StringConstants.firstLabel, this, numericConstants[17], null);
		secondaryTarget = new MenuItem("", this, numericConstants[17], null);
		rightArrow = new MenuItem(StringConstants.secondLabel, this, numericConstants[18], null);
		tertiaryTarget = primaryTarget;
		if (MainCanvas.hasPointer)
        {
			secondaryTarget = null;
			tertiaryTarget = null;
		}
		if (MainCanvas.hasPointer && MainCanvas.screenWidth >= numericConstants[15])
        {
			rightArrow.x = MainCanvas.screenWidth / numericConstants[1] + numericConstants[19];
			rightArrow.y = MainCanvas.screenHeight - numericConstants[20];
		}
	}
	
    @Override
    public final void draw(final ScaledGraphics ctx)
    {
        if(guardFlag != guardFlag) guardFlag = guardFlag;
        // The scene is drawn first so that the slot frames and sprites paint over it.
        MainCanvas.drawScene(ctx);
        
        // First pass draws every slot frame, even for empty entries. The selected slot gets the
        // light border and the others a dark fill, and every slot gets a bevel on top.
        int i = numericConstants[21];
        while(i < numericConstants[7])
        {
            if(selectedIndex == i)
            {
                FrameRenderer.drawLightBorder(startX + i * (itemWidth + gap), rowY, itemWidth, itemHeight, ctx);
            }
            else
            {
                FrameRenderer.drawDarkBorderFill(startX + i * (itemWidth + gap), rowY, itemWidth, itemHeight, ctx);
            }
            FrameRenderer.drawBevelFrame(startX + i * (itemWidth + gap), rowY, itemWidth, itemHeight, ctx);
            i++;
        }
        
        // Second pass draws sprites and text only for non-null entries. It reads all the parallel
        // arrays at index i, so each must hold at least numericConstants[7] elements.
        i = numericConstants[21];
        while(i < numericConstants[7])
        {
            if(entries[i] != null)
            {
                CellGrid palette = World.frameSets[partIdsA[i]];
                CellGrid palette2 = World.frameSets[partIdsB[i]];
                CellGrid palette3 = World.frameSets[partIdsC[i]];
                CellGrid palette4 = World.frameSets[partIdsD[i]];
                // If part A has no cells or fewer than numericConstants[25] cells, the local
                // player's sprite for partIndex[i] is drawn in its place.
                if(palette.cells == null || palette.cells.length < numericConstants[25])
                {
                    Actor.getLocalPlayer();
                    palette = Actor.getSpriteByMode(partIndex[i]);
                }
                else
                {
                    int j = numericConstants[21];
                    while(j < palette.cells.length)
                    {
                        if(palette.cells[j] == null || !ImageFrameCache.isFrameMissing(palette.cells[j].frameId))
                        {
                            Actor.getLocalPlayer();
                            palette = Actor.getSpriteByMode(partIndex[i]);
                            break;
                        }
                        j++;
                    }
                }
                // xPos is the horizontal centre of slot i and anchors all four layers and, on
                // pointer devices, the text.
                int xPos = startX + i * (itemWidth + gap) + itemWidth / numericConstants[1];
                int yPos;
                if(!MainCanvas.hasPointer)
                {
                    yPos = rowY + itemHeight / numericConstants[1] + numericConstants[26];
                    
                    // Layers are drawn in the order D, B, C, then A, so part A ends up on top. For
                    // each layer, the matching Actor.maxMoves row supplies the cell index, an x
                    // shift that is added and a y shift that is subtracted, and the cell's own
                    // offsets are added after that.
                    ImageFrameCache.drawFrameSimple(ctx, palette4.cells[Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[0]] + palette4.cells[Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[1]] + palette4.cells[Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    ImageFrameCache.drawFrameSimple(ctx, palette2.cells[Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[0]] + palette2.cells[Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[1]] + palette2.cells[Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    ImageFrameCache.drawFrameSimple(ctx, palette3.cells[Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[0]] + palette3.cells[Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[1]] + palette3.cells[Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    ImageFrameCache.drawFrameSimple(ctx, palette.cells[Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[0]] + palette.cells[Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[1]] + palette.cells[Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    
                    // On keypad devices only the selected slot's name, value and label are shown,
                    // centred above the row.
                    if(selectedIndex == i)
                    {
                        BitmapFont.fontWide.drawText(ctx, StringConstants.itemLabels[numericConstants[21]] + ": " + entries[i], MainCanvas.centerX, rowY - numericConstants[27], numericConstants[1]);
                        BitmapFont.fontSmall.drawTextOutlined(ctx, StringConstants.itemLabels[numericConstants[0]] + ": " + values[i], MainCanvas.centerX, rowY - numericConstants[28], numericConstants[1], BitmapFont.fontBold);
                        BitmapFont.fontSmall.drawTextOutlined(ctx, labels[i], MainCanvas.centerX, rowY - numericConstants[26], numericConstants[1], BitmapFont.fontBold);
                    }
                }
                else
                {
                    // Pointer layout: every filled slot shows its own name and value beneath it.
                    yPos = rowY + itemHeight / numericConstants[1] - numericConstants[8];
                    
                    ImageFrameCache.drawFrameSimple(ctx, palette4.cells[Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[0]] + palette4.cells[Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[1]] + palette4.cells[Actor.maxMoves[numericConstants[21]][numericConstants[7]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    ImageFrameCache.drawFrameSimple(ctx, palette2.cells[Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[0]] + palette2.cells[Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[1]] + palette2.cells[Actor.maxMoves[numericConstants[21]][numericConstants[0]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    ImageFrameCache.drawFrameSimple(ctx, palette3.cells[Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[0]] + palette3.cells[Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[1]] + palette3.cells[Actor.maxMoves[numericConstants[21]][numericConstants[1]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    ImageFrameCache.drawFrameSimple(ctx, palette.cells[Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[21]]].frameId, xPos + Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[0]] + palette.cells[Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[21]]].xOffset, yPos - Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[1]] + palette.cells[Actor.maxMoves[numericConstants[21]][numericConstants[21]][numericConstants[21]]].yOffset, numericConstants[21], numericConstants[21]);
                    
                    BitmapFont.fontWide.drawText(ctx, entries[i], xPos, rowY + itemHeight / numericConstants[1] + numericConstants[8], numericConstants[1]);
                    BitmapFont.fontSmall.drawText(ctx, StringConstants.itemLabels[numericConstants[0]] + ": " + values[i], xPos, rowY + itemHeight / numericConstants[1] + numericConstants[29], numericConstants[1]);
                    
                    // Labels are shown only on screens wider than numericConstants[10], the same
                    // threshold used for the pointer layout.
                    if(MainCanvas.screenWidth > numericConstants[10])
                    {
                        BitmapFont.fontSmall.drawText(ctx, labels[i], xPos, rowY + itemHeight / numericConstants[1] + numericConstants[30], numericConstants[1]);
                    }
                }
            }
            i++;
        }
        
        // Drawn last, so whatever the superclass paints lands over the slots.
        super.draw(ctx);
    }
}
