/*
 * Shows a centred menu panel with a prompt box and selectable rows. When a row is confirmed, it
 * stores the chosen value under a saved key and ends the process. activate() sets the board
 * geometry, the buttons, a clock-derived TileMap.modeFlag and the starting selection.
 * handleButtons() and pointer drags update selectedIndex15, and dispatch() acts on it. render()
 * draws from the geometry that activate() computed, so activate() must run before render(). Labels
 * and most constants come from the static tables built in the class initializer.
 */
package unnamed;

public final class GameScreen2 extends GameMenu2 implements Callback
{
    /**
     * Reading numericTable here works because static initialization finishes before any instance
     * field initializer runs.
     */
    private int selectedIndex15 = numericTable[0];
    /**
     * Panel position and cell size are set in activate() and read by both pointer hit-testing and
     * render().
     */
    private int boardX;
    private int boardY;
    private int cellWidth;
    private int cellHeight;
    /**
     * Labels are decoded once in initStrings(), and a failed checksum leaves a label as an empty
     * string rather than null.
     */
    private static String buttonLabelA;
    private static String buttonLabelB;
    private static String scoreLabel;
    private static String labelA;
    private static String labelD;
    private static String labelC;
    private static String fallbackLabel;
    private static String exitStorageKey;
    private static String numericTableSource;
    /**
     * Built from numericTableSource by initNumericTable(); most constants in this class are read
     * from it by index.
     */
    private static int[] numericTable;

    static
    {
        // Order matters: initNumericTable() parses the string that initStrings() decodes, so
        // reversing these calls would leave the source unset.
        initStrings();
        initNumericTable();
    }

    private static void initNumericTable()
    {
        final String table = numericTableSource;
        // Characters beyond the last multiple of four are ignored, so a 10-character source yields
        // two entries.
        final int count = table.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            // Four consecutive characters are packed big-endian into one int; for example, the
            // characters 0, 0, 1, 44 give 1*256 + 44 = 300.
            numericTable[i] = (table.charAt(i * 4) << 24)
                    | (table.charAt(i * 4 + 1) << 16)
                    | (table.charAt(i * 4 + 2) << 8)
                    | table.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void onEnter()
    {
        // Each entry advances the shared scroll offset by one step and snaps it back to its start
        // value once it passes a bound scaled by the screen width.
        if( (Game.scrollOffset += numericTable[6]) > GameCanvas.screenWidth * numericTable[22] + numericTable[7] )
        {
            Game.scrollOffset = numericTable[7];
        }
        super.onEnter();
    }
    
    @Override
    public final void handleButtons()
    {
        // The option list is rebuilt on each call, in the same way as in dispatch() and render(),
        // so all three see the same options only while they build it identically.
        int[] selections = new int[numericTable[6]]; selections[numericTable[2]] = numericTable[2];
        final int menuLength = selections.length;
        // Any of these keys resets the selection to the same table entry that activate() uses on
        // screens that are not large.
        if(GameCanvas.keyPressed[numericTable[1]] || GameCanvas.keyPressed[numericTable[5]] || GameCanvas.keyPressed[numericTable[4]] || GameCanvas.keyPressed[numericTable[28]])
        {
            selectedIndex15 = numericTable[2];
        }
        if(GameCanvas.pointerHeld && GameCanvas.pointerMoved)
        {
            // The pointer position is made relative to the top of the row area. The band height
            // and the divisor are the same table entry, so any hit inside the band yields row 0,
            // which is then confirmed at once through dispatch().
            final int relY = GameCanvas.pointerY - (boardY + numericTable[29]);
            if(relY >= 0 && relY < numericTable[30])
            {
                selectedIndex15 = relY / numericTable[30];
                dispatch(numericTable[31], null);
            }
        }
        super.handleButtons();
    }
    
    @Override
    public final void dispatch(int messageType, Object payload)
    {
        switch(messageType)
        {
            // Message 1000 confirms the current selection; every other message type is ignored.
            case 1000:
                int[] selections = new int[numericTable[6]]; selections[numericTable[2]] = numericTable[2];
                int[] gotoScreens = selections;
                // A selection outside the option array, such as a negative index, falls through
                // without saving or exiting.
                if(selectedIndex15 >= 0 && selectedIndex15 < gotoScreens.length)
                {
                    final int newScene = gotoScreens[selectedIndex15];
                    GameCanvas.activeScreen = null;
                    RMS.deleteAllResInNso();
                    // The chosen value must be saved before System.exit, because exit ends the
                    // process and nothing after it in this case runs.
                    RMS.saveInt(exitStorageKey, newScene);
                    System.exit(numericTable[0]);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void activate()
    {
        Game.viewHeight = GameCanvas.screenHeight;
        // One particular stage index loads a fixed stage. Otherwise the modeFlag picked at the end
        // of the previous activate() is reused as the stage to load.
        if(GameCanvas.stageIndex == numericTable[1])
        {
            GameCanvas.loadStage(numericTable[2]);
        }
        else
        {
            GameCanvas.loadStage(TileMap.modeFlag);
        }
        super.activate();
        if(Game.cachedData != null)
        {
            Game.cachedData = null;
        }
        // The new mode comes from the clock: seed % 9 gives 0 to 8, for example 1234567 ms gives
        // 1. Two table values are then remapped to a third, so they are never stored.
        final long seed = System.currentTimeMillis();
        TileMap.modeFlag = (byte)(seed % 9L);
        if(TileMap.modeFlag == numericTable[3] || TileMap.modeFlag == numericTable[4])
        {
            TileMap.modeFlag = (byte) numericTable[5];
        }
        Game.setEnabled(numericTable[6] != 0);
        Game.scrollOffset = numericTable[7];
        cellWidth = numericTable[8];
        cellHeight = numericTable[9];
        // Smaller cell sizes are used for one specific screen width or for short screens.
        if(GameCanvas.screenWidth == numericTable[10] || GameCanvas.screenHeight <= numericTable[11])
        {
            cellWidth = numericTable[12];
            cellHeight = numericTable[13];
        }
        // Both axes subtract the same fraction of the cell size from the same fraction of the
        // screen size, so the panel moves with both the screen and the chosen cell size.
        boardX = GameCanvas.screenWidth / numericTable[1] - cellWidth / numericTable[1];
        boardY = GameCanvas.screenHeight / numericTable[1] - cellHeight / numericTable[1];
        if(GameCanvas.screenHeight <= numericTable[14])
        {
            boardY -= numericTable[15];
        }
        prevButton = new Button(buttonLabelA, GameCanvas.instance, numericTable[16], null);
        backButton = new Button(buttonLabelB, GameCanvas.instance, numericTable[17], null);
        selectedIndex15 = numericTable[0];
        // On screens that are not large, the selection starts at the same entry the key handler
        // sets, not at the initial one.
        if(!GameCanvas.largeScreen)
        {
            selectedIndex15 = numericTable[2];
        }
    }
    
    @Override
    public final void render(ScaledGraphics artid)
    {
        artid.setColor(numericTable[2]);
        // The clip is reset to the full screen first, because the row loop below narrows it.
        artid.setClip(numericTable[2], numericTable[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.drawBackground(artid);
        UiChrome.drawPanel(boardX, boardY, cellWidth, cellHeight, artid);
        final String prompt = scoreLabel;
        artid.setColor(UiChrome.highlightColor);
        // The prompt box width follows the text width measured with fontO, so it grows with the
        // label and stays centred on halfWidth. The fill and the outline use identical geometry.
        artid.fillRoundRect(GameCanvas.halfWidth - BitmapFont.fontO.measureWidth(prompt) / numericTable[1] - numericTable[18], boardY + numericTable[19], BitmapFont.fontO.measureWidth(prompt) + numericTable[20], numericTable[21], numericTable[4], numericTable[4]);
        artid.setColor(UiChrome.shadowColor);
        artid.drawRoundRect(GameCanvas.halfWidth - BitmapFont.fontO.measureWidth(prompt) / numericTable[1] - numericTable[18], boardY + numericTable[19], BitmapFont.fontO.measureWidth(prompt) + numericTable[20], numericTable[21], numericTable[4], numericTable[4]);
        BitmapFont.fontO.drawString(artid, prompt, GameCanvas.halfWidth, boardY + numericTable[18], numericTable[1]);
        String[] gotoScreenName = new String[numericTable[22]];
        gotoScreenName[numericTable[2]] = labelA;
        gotoScreenName[numericTable[6]] = labelC;
        gotoScreenName[numericTable[1]] = labelD;
        int[] allChoices = new int[numericTable[6]]; allChoices[numericTable[2]] = numericTable[2];
        int textY = boardY + numericTable[23];
        for(int j = numericTable[2]; j < allChoices.length; j++)
        {
            // A choice outside the name array falls back to fallbackLabel instead of indexing out
            // of bounds.
            String scrName = allChoices[numericTable[2]] < 0 || allChoices[numericTable[2]] >= gotoScreenName.length ? fallbackLabel : gotoScreenName[allChoices[numericTable[2]]];
            artid.setColor(UiChrome.highlightColor);
            artid.setClip(boardX + numericTable[15], textY, cellWidth - numericTable[24], numericTable[25]);
            artid.setColor(numericTable[26]);
            artid.fillRect(boardX + numericTable[15], textY, cellWidth - numericTable[24], numericTable[25]);
            // The highlight is drawn only when selectedIndex15 is 0, over the same clipped
            // rectangle as the base fill.
            if(selectedIndex15 == 0)
            {
                artid.setColor(UiChrome.shadowColor);
                artid.setClip(boardX + numericTable[15], textY, cellWidth - numericTable[24], numericTable[25]);
                artid.setColor(numericTable[27]);
                artid.fillRect(boardX + numericTable[15], textY, cellWidth - numericTable[24], numericTable[25]);
            }
            BitmapFont.fontF.drawString(artid, scrName, boardX + cellWidth / numericTable[1], textY + numericTable[28], numericTable[1]);
        }
        // The superclass output and the item icons are drawn after the rows, so they sit on top.
        super.render(artid);
        UiChrome.drawItemIcons(artid, prevButton, nextButton, backButton);
    }
    
    // Returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] encoded)
    {
        byte[] key = new byte[] { 28, -103, 75, 63, 108, 72, -38, -16, 93, -72, -19, 5, 0, 83, -14, 1 };
        
        // The last two bytes are a big-endian checksum, so msgLen excludes them.
        final int msgLen = encoded.length - 2;
        final byte[] decoded = new byte[msgLen];
        
        for(int i = 0; i < msgLen; i++)
        {
            // Each byte is XORed with a position mask and the key byte at (i*7+3)&15, then the key
            // byte at i&15 is subtracted modulo 256. Masking to 0..15 keeps both indices within
            // this 16-byte key.
            decoded[i] = (byte)((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            decoded[i] = (byte)((decoded[i] - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        
        int hash = 0;
        for(int i = 0; i < msgLen; i++)
        {
            // This is a 16-bit rolling hash: for decoded bytes {1, 2} it goes 1, then 1*31+2 = 33,
            // so the trailer must be 0x00 0x21.
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        
        int expected = ((encoded[msgLen] & 0xFF) << 8) | (encoded[msgLen + 1] & 0xFF);
        if(hash != expected)
        {
            return "";
        }
        
        try
        {
            // A decoding failure also returns an empty string, so this method never returns null.
            return new String(decoded, 0, msgLen, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }
    
    /**
     * Must run before initNumericTable(), which parses numericTableSource.
     */
    private static void initStrings()
    {
        buttonLabelA = decodeString(new byte[] { });
        buttonLabelB = decodeString(new byte[] { });
        scoreLabel = decodeString(new byte[] { });
        labelA = decodeString(new byte[] { });
        labelC = decodeString(new byte[] { });
        labelD = decodeString(new byte[] { });
        fallbackLabel = decodeString(new byte[] { });
        exitStorageKey = decodeString(new byte[] { });
        numericTableSource = decodeString(new byte[] { });
    }
    public static int scrollPos;
}
