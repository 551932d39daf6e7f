/*
 * Runs a setup screen where the player types a name, picks a category and a variant, and sees a
 * three-sprite preview of that choice. The static fields row, col and phase hold the selection and
 * the focused control; they are shared by the input, render and event methods. handleInput moves
 * focus and changes the selection, and render draws the preview from the id tables at [row][col].
 * onEvent sends the name with the chosen ids. The static initializer must decode the constants
 * before any id table or instance is built.
 */
package game10;

public final class GameScreen extends MenuScreen3 implements Listener
{

    /**
     * Menu item centred under the board: it paints the category name on pointer devices, otherwise
     * only its bounds are used as a focus frame.
     */
    private MenuItem leftCursor;     
    
    /**
     * Filled by initConstants in the static initializer, which runs before the mode field
     * initializer and the constructor read it.
     */
    private static int[] constants;      // init @ clinit
    
    /**
     * row indexes categoryNames and the id tables, col indexes the variant within a row, and phase
     * picks the focused control; phase 0 is the name field.
     */
    private static int guard = 0, row, col, phase;
    
    private static TextInputField player; 
    /**
     * Indexed [row][col] and gives an index into Board.slotArrays; secondIds and thirdIds are
     * indexed by row only.
     */
    private static int[][] firstIds;

    private static int[] secondIds; 
    private static int[] thirdIds;

    private int mode = constants[0] ;
    private MenuItem rightCursor;
    private static GameScreen instance;
    private static String constantStrings;

    /**
     * Board size and origin are set first because the name field and cursor positions are derived
     * from Board.boardX and Board.boardY.
     */
    public GameScreen()
    {
        // At one exact screen width the board is only centred horizontally; any other width uses
        // the alternate size, centred on both axes.
        if (GameCanvas.screenWidth == constants[1])
        {
            Board.setSize(constants[1], constants[2]);
            Board.boardX = (GameCanvas.screenWidth - constants[1]) / constants[3];
             Board.boardY = constants[0];
        }
        else
        {
            Board.setSize(constants[4], constants[5]);
            Board.boardX = (GameCanvas.screenWidth - constants[4]) / constants[3];
            Board.boardY = (GameCanvas.screenHeight - constants[6]) / constants[3];
        }

        row = constants[7];
        
        player = new TextInputField();
        player.title = StringTable.namePrompt;
        player.width = constants[8];
         player.left = Board.boardX + constants[9];

         // Overrides the left set just above, centring the field on the board with the same
         // divisor used for the board offsets.
         player.left = Board.boardX + Board.boardWidth / constants[3] - player.width / constants[3];
         player.top = Board.boardY + constants[10];
        // This width change comes after left was computed; render recomputes left every frame, so
        // it is centred there.
        if (GameCanvas.screenWidth == constants[1])
        {
            player.width = constants[11];
        }
        player.height = constants[12];

        player.caretVisible = constants[7] != 0; 

        player.setInputMode(constants[0]);

        row = constants[7] ; col = constants[0];
        
        topItem = new MenuItem(StringTable.topItemLabel, this, constants[13], null);     
        leftItem = new MenuItem(StringTable.leftItemLabel, this, constants[14], null);

        // Both cursors share one x, centred on the board using the inherited itemWidth, and differ
        // only in their vertical offset.
        leftCursor = new MenuItem("", this, constants[15], null, Board.boardX + Board.boardWidth / constants[3] - itemWidth / constants[3], Board.boardY + constants[16] + constants[17] );

        rightCursor = new MenuItem("", this, constants[18], null, Board.boardX + Board.boardWidth / constants[3] - itemWidth / constants[3], Board.boardY + constants[16] + constants[16]);
        // Binds the right soft item to the text field's own menu while the name field has focus.
        rightItem = player.menu;
    }

    @Override
    public final void cleanup() 
    {
        // Advances the scroll offset each call and wraps it back once it passes a bound scaled
        // from the screen width.
        if ((Board.scrollOffset += constants[7] ) > GameCanvas.screenWidth * constants[20]  + constants[8] )
            Board.scrollOffset = constants[8];

        // On pointer devices with wide enough screens the three soft items are placed along the
        // bottom edge, around the horizontal centre.
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= constants[21])
        {
            if (leftItem != null)
            {
                leftItem.x = GameCanvas.screenWidth / constants[3] - constants[22];
                leftItem.y = GameCanvas.screenHeight - constants[12];
            }

            if (topItem != null)
            {
                topItem.x = GameCanvas.screenWidth / constants[3] - constants[23];
                topItem.y = GameCanvas.screenHeight - constants[12];
            }

            if (rightItem != null)
            {
                rightItem.x = GameCanvas.screenWidth / constants[3] + constants[24];
                rightItem.y = GameCanvas.screenHeight - constants[12];
            }
        }

        if (rightCursor != null) rightCursor.tryActivate();
        if (leftCursor != null) leftCursor.tryActivate();

    }

    @Override
    public final void handleInput() 
    {
        // Two latched keys step focus through setupRows with wraparound in both directions.
        if (GameCanvas.keyLatched[constants[3]]) if ((phase -= constants[7] ) < 0) phase = StringTable.setupRows.length - constants[7];
        if (GameCanvas.keyLatched[constants[25]]) if ((phase += constants[7] ) >= StringTable.setupRows.length) phase = constants[0] ;

        if (phase == 0)
        {
            rightItem = player.menu;
            player.update();
        }

        if (phase == constants[7])
        {
            // row wraps within 0..categoryNames.length-1; with three names, stepping up from 0
            // gives 2.
            if (GameCanvas.keyLatched[constants[19]]) if ((row -= constants[7] ) < 0) row = StringTable.categoryNames.length - constants[7];
            if (GameCanvas.keyLatched[constants[26]]) if ((row += constants[7] ) > StringTable.categoryNames.length - constants[7]) row = constants[0] ;

            rightItem = null;
        }

        if (phase == constants[3])
        {
            // The wrap bound is the length of one fixed entry of variantNames, while render reads
            // variantNames[row][col].
            if (GameCanvas.keyLatched[constants[19]]) if ((col -= constants[7] ) < 0) col = StringTable.variantNames[constants[0] ].length - constants[7];
            if (GameCanvas.keyLatched[constants[26]]) if ((col += constants[7] ) > StringTable.variantNames[constants[0] ].length - constants[7]) col = constants[0] ;
        }

        // A press inside the board area above the menu line returns focus to the name field.
        if (GameCanvas.keyPressed && GameCanvas.isPointerInside(Board.boardX + constants[27], Board.boardY + constants[28], Board.boardWidth - constants[27], menuY)) 
            phase = constants[0] ;

        // The superclass handles this frame's keys before all key and action flags are cleared, so
        // no key is seen again on the next frame.
        super.handleInput();

        GameCanvas.clearActionFlags();
        GameCanvas.clearKeys();
    }

    @Override
    public final void render(ScaledGraphics graphics) 
    {
        try
        {
            GameCanvas.drawBackground(graphics);

            MenuRenderer.drawPanel(Board.boardX, Board.boardY, Board.boardWidth, Board.boardHeight, graphics);

            int spacing = constants[29];
            if (GameCanvas.screenWidth == constants[1]) spacing = constants[30];

            // The ids come from the current selection; the three sprites are drawn in second,
            // third, first order, so the first one ends up on top.
            int firstId = firstIds[row][col], secondId = secondIds[row], thirdId = thirdIds[row];
            SlotArray firstSlots = Board.slotArrays[firstId];
            SlotArray secondSlots = Board.slotArrays[secondId];
            SlotArray thirdSlots = Board.slotArrays[thirdId];

            int centerX = GameCanvas.screenWidth / constants[3], baseY = Board.boardY + constants[31];

            // Each frameTable entry gives a slot index, an x offset and a y offset: x is centerX
            // plus the table x plus the slot offsetX, and y is baseY minus the table y plus the
            // slot offsetY.
            SpriteCache.drawFrameAt(graphics, secondSlots.slots[Unit.frameTable[constants[0] ][constants[7] ][constants[0] ]].frame, centerX + Unit.frameTable[constants[0] ][constants[7] ][constants[7] ] + secondSlots.slots[Unit.frameTable[constants[0] ][constants[7] ][constants[0] ]].offsetX, baseY - Unit.frameTable[constants[0] ][constants[7] ][constants[3] ] + secondSlots.slots[Unit.frameTable[constants[0] ][constants[7] ][constants[0] ]].offsetY, constants[0] , constants[0] );
            SpriteCache.drawFrameAt(graphics, thirdSlots.slots[Unit.frameTable[constants[0] ][constants[3] ][constants[0] ]].frame, centerX + Unit.frameTable[constants[0] ][constants[3] ][constants[7] ] + thirdSlots.slots[Unit.frameTable[constants[0] ][constants[3] ][constants[0] ]].offsetX, baseY - Unit.frameTable[constants[0] ][constants[3] ][constants[3] ] + thirdSlots.slots[Unit.frameTable[constants[0] ][constants[3] ][constants[0] ]].offsetY, constants[0] , constants[0] );
            SpriteCache.drawFrameAt(graphics, firstSlots.slots[Unit.frameTable[constants[0] ][constants[0] ][constants[0] ]].frame, centerX + Unit.frameTable[constants[0] ][constants[0] ][constants[7] ] + firstSlots.slots[Unit.frameTable[constants[0] ][constants[0] ][constants[0] ]].offsetX, baseY - Unit.frameTable[constants[0] ][constants[0] ][constants[3] ] + firstSlots.slots[Unit.frameTable[constants[0] ][constants[0] ][constants[0] ]].offsetY, constants[0] , constants[0] );

            // Without a pointer, blinking markers bracket the focused setup row; their x shifts
            // while frameTick modulo the period is above the threshold.
            if (!GameCanvas.hasPointer)
                for (int item = constants[0]; item < StringTable.setupRows.length; item++)
                {
                    if (phase == item)
                    {
                        // Every row after the first gets an extra downward offset.
                        int offset = item > 0 ? constants[32] : constants[0] ;
                        SpriteCache.drawFrameAt(graphics, constants[33], Board.boardX + constants[34] + (GameCanvas.frameTick % constants[35] > constants[20]  ? constants[7] : constants[0]),
                                            Board.boardY + constants[36] + item * spacing + offset, constants[3], StateTable.maxSymbols);
                        SpriteCache.drawFrameAt(graphics, constants[33], Board.boardX + Board.boardWidth - constants[37] - (GameCanvas.frameTick % constants[35] > constants[20]  ? constants[7] : constants[0]),
                                            Board.boardY + constants[36] + item * spacing + offset, constants[0] , StateTable.maxSymbols);
                    }
                }

            // Pointer devices let the cursor items draw their own labels; otherwise the frames and
            // text are drawn by hand, with a filled highlight on the focused one.
            if (GameCanvas.hasPointer)
            {
                    leftCursor.text = StringTable.categoryNames[row]; leftCursor.paint(graphics);
                    rightCursor.text =  StringTable.variantNames[row][col]; rightCursor.paint(graphics);
            }
            else
            {
                MenuRenderer.drawFrame(leftCursor.x, leftCursor.y, leftCursor.width, leftCursor.height, graphics);
                if (phase == constants[7])
                {
                    graphics.setColor(MenuRenderer.focusColor);
                    graphics.fillRect(leftCursor.x, leftCursor.y, leftCursor.width, leftCursor.height);
                    MenuRenderer.drawFrame(leftCursor.x, leftCursor.y, leftCursor.width, leftCursor.height, graphics);
                }

                MenuRenderer.drawFrame(rightCursor.x, rightCursor.y, rightCursor.width, rightCursor.height, graphics);
                if (phase == constants[3])
                {
                    graphics.setColor(MenuRenderer.focusColor);
                    graphics.fillRect(rightCursor.x, rightCursor.y, rightCursor.width, rightCursor.height);
                    MenuRenderer.drawFrame(rightCursor.x, rightCursor.y, rightCursor.width, rightCursor.height, graphics);
                }

                BitmapFont.fontMono.drawText(graphics, StringTable.categoryNames[row], Board.boardX + constants[38], Board.boardY + constants[39] + spacing, constants[3]);
                BitmapFont.fontMono.drawText(graphics, StringTable.variantNames[row][col] , Board.boardX + constants[38], Board.boardY + constants[39] + (spacing << constants[7]), constants[3]);
            }

            // The field is repositioned every frame, so its centring follows any change to the
            // board or to the field width.
            player.left = Board.boardX + Board.boardWidth / constants[3] - player.width / constants[3];
            player.top = Board.boardY + constants[10];
            player.defaultText = StringTable.namePrompt;
            player.drawPanel(graphics);

            super.render(graphics);
            graphics.setColor(constants[0] );
        }
        catch(Exception e) {}
            
    }
        
    /**
     * Each byte is combined with a position-dependent value and key bytes. The last two input
     * bytes hold a big-endian 16-bit checksum of the decoded bytes, computed as checksum*31+byte
     * mod 65536. For decoded bytes 65,66 that is 65, then 65*31+66=2081, stored as 0x08 0x21. A
     * mismatch or a failed UTF-8 conversion yields an empty string. Input must hold at least the
     * two checksum bytes.
     */
    private static String decodeString(byte[] data)
    {

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        
        byte[] key = {};
        
        for (int i = 0; i < length; i++)
            decoded[i]= (byte)(((int)(data[i] & 0xFF) ^ ((int) (13 * i) & 0xFF) ^ ((int)(key[(7 * i + 3) & 15]) & 0xFF)) - ((int)(key[(i) & 15]) & 0xFF) & 0xFF);
        
        int checksum = 0;
        
        for (int i = 0; i < length; i++) 
            checksum = (checksum * 31 + ((int)(decoded[i]) & 0xFF)) & 0xFFFF;
    
        if (checksum != (((data[length]&0xFF) << 8) | (data[length + 1]&0xFF)))
        {
            return "";
        }
        
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }

    }

    /**
     * Trailing characters that do not fill a group of four are ignored. A group of characters
     * 0,0,0,5 gives 5; characters above 0xFF would overlap the neighbouring byte.
     */
    private static void initConstants() {
        // Each constant is packed into four chars, most significant first
        String s = constantStrings;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                      | (s.charAt(i * 4 + 1) << 16)
                      | (s.charAt(i * 4 + 2) << 8)
                      | s.charAt(i * 4 + 3);
        }
    }

    private static void initStatics() {
        constantStrings = decodeString(new byte[]{});
    }

    static {
        initStatics();
        initConstants();
        // Must follow initConstants, since every table size, index and value below is read from
        // constants.
        firstIds = new int[constants[3]][];
        firstIds[constants[0]] = new int[constants[19]];
        firstIds[constants[0]][constants[0]] = constants[40];
        firstIds[constants[0]][constants[7]] = constants[12];
        firstIds[constants[0]][constants[3]] = constants[41];
        firstIds[constants[0]][constants[20]] = constants[42];
        firstIds[constants[7]] = new int[constants[19]];
        firstIds[constants[7]][constants[0]] = constants[3];
        firstIds[constants[7]][constants[7]] = constants[43];
        firstIds[constants[7]][constants[3]] = constants[44];
        firstIds[constants[7]][constants[20]] = constants[45];

        secondIds = new int[constants[3]];
        secondIds[constants[0]] = constants[46];
        secondIds[constants[7]] = constants[0];

        thirdIds = new int[constants[3]];
        thirdIds[constants[0]] = constants[34];
        thirdIds[constants[7]] = constants[7];
    }

    @Override
    public final void show() 
    {

        // Seeds the selection from the frame counter; with a divisor of 4, tick 10 would give 2.
        row = GameCanvas.frameTick % constants[3];
        col = GameCanvas.frameTick % constants[19];

        super.show();
    }

    @Override
    public final void onEvent(int event, Object param)
    {

        switch(event)
        {
            // Sends the typed name together with the category index and the id for the current
            // category and variant.
            case 8000:
                
                GameSender.getInstance().sendStringTwoBytes(player.getText(), row, firstIds[row][col]); 
                break;

            // Goes back to the main menu if the list screen already has entries, otherwise opens
            // the list screen.
            case 8001:

                if (ListMenuScreen.getInstance().hasEntries)
                    GameCanvas.menuScreen.show();
                else ListMenuScreen.getInstance().show();
                break;

            case 8002:

                // mode and phase are assigned the same value, so the comparison always holds and
                // row is always stepped back, wrapping to the last category.
                if ((mode = constants[7] ) == (phase = constants[7] ) && (row -= constants[7] ) < 0)
                    row = StringTable.categoryNames.length - constants[7];
                break;

            case 8003:
                
                // As in the case above, the comparison always holds, so col always advances and
                // wraps to 0 past the fixed variant bound.
                if ((mode = constants[3] ) == (phase = constants[3] ) && (col += constants[7] ) > StringTable.variantNames[constants[0] ].length - constants[7])
                    col = constants[0] ;

                break;
        };
    }

    @Override
    public final void handleKey(int keyCode)
    {

        // Every key is forwarded to the name field, whatever control currently has focus.
        player.handleKey(keyCode);
    }

    /**
     * Built lazily on first call; afterwards every caller shares the same screen.
     */
    public static GameScreen getInstance()
    {
        if (instance == null)
            instance = new GameScreen();
        return instance;
    }

}
