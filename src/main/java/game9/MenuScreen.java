/*
 * Draws and drives a menu screen: a bordered box with a title pill and a column of labelled rows
 * over the running game picture, with one row highlighted. Most sizes, offsets, colours and key
 * indexes come from the numbers table. The static block fills that table by decoding tableData and
 * packing it into ints before any instance exists, so even the selectedIndex initializer can read
 * it. activate must run before render or handleInput, since it computes the box origin and size
 * and creates both commands those methods use. saveScore and loadScore keep one int under
 * storeName.
 */
package game9;

public final class MenuScreen extends GameMenu implements Callback {
    private int originX;
    private int originY;
    private int boxWidth;
    private int boxHeight;
    
    /**
     * Index of the highlighted row in StringTable.menuItems; activate resets it, and without touch
     * support sets it to numbers[2], the same value render starts its row loop from.
     */
    private int selectedIndex = numbers[0];
    
    /**
     * Record key under which saveScore writes and loadScore reads the single score int.
     */
    private static String storeName;
    /**
     * Decoded text that initTable packs into numbers at class load.
     */
    private static String tableData;
    /**
     * Packed int table built by initTable; its entries supply the layout constants, colours and
     * key indexes used throughout this class.
     */
    private static int[] numbers;
    private static int guard;
    
    static {
        // Decode string data at static initialization
        MenuScreen.initStrings();
        // Convert the decoded string to integer array, this only needs to happen once
        MenuScreen.initTable();
    }
    
    @Override
    public final void update() {
        if (guard != guard) guard = ~guard;
        // Scroll the backdrop and wrap around once it passes its limit
        if ((World.scrollX += numbers[6]) > MainCanvas.screenWidth * numbers[32] + numbers[7]) {
            // Resetting to numbers[7] matches the start value activate sets, so the scroll
            // restarts from the same point.
            World.scrollX = numbers[7];
        }
        super.update();
    }
    
    /**
     * Lays out the menu box and its commands.
     */
    @Override
    public final void activate() {
        if (guard != guard) guard = ~guard;
        World.viewHeight = MainCanvas.screenHeight;
        // When the current layout id equals numbers[1], the fixed layout numbers[2] is loaded.
        // Otherwise the layout comes from TileMap.volume as left by the previous activation,
        // because the new value is picked only further down.
        if (MainCanvas.layoutId == numbers[1]) {
            MainCanvas.loadLayout(numbers[2]);
        } else { MainCanvas.loadLayout(TileMap.volume);
        }
        
        super.activate();
        
        if (World.backdrop != null) {
            World.backdrop = null;
        }
        
        // currentTimeMillis % 9 gives a value from 0 to 8; for example a time of 1234 ms yields
        // 1234 % 9 = 1. Results equal to numbers[3] or numbers[4] are then replaced by numbers[5].
        TileMap.volume = (byte) (System.currentTimeMillis() % 9);
        if (TileMap.volume == numbers[3] || TileMap.volume == numbers[4]) {
            TileMap.volume = (byte) numbers[5];
        }
        
        World.setFlag(numbers[6] != 0);
        World.scrollX = numbers[7];
        
        boxWidth = numbers[8];
        boxHeight = numbers[9];
        // Screens whose width equals numbers[10] or whose height is at most numbers[11] get the
        // alternate box size.
        if (MainCanvas.screenWidth == numbers[10] 
            || MainCanvas.screenHeight <= numbers[11]) {
            boxWidth = numbers[12];
            boxHeight = numbers[13];
        }
        
        // The screen size and the box size are each divided by numbers[1] and subtracted to place
        // the box's top-left corner. originY is raised by numbers[15] on screens no taller than
        // numbers[14].
        originX = MainCanvas.screenWidth / numbers[1] - boxWidth / numbers[1];
        originY = MainCanvas.screenHeight / numbers[1] - boxHeight / numbers[1];
        if (MainCanvas.screenHeight <= numbers[14]) {
            originY -= numbers[15];
        }
        // On touch screens the OK command gets an empty label. leftCommand is built with this
        // screen as its callback and id numbers[16], and rightCommand with MainCanvas.instance and
        // id numbers[17].
        leftCommand = new MenuItem(MainCanvas.touchSupported ? "" : StringTable.okLabel,
                this, numbers[16], null);
        rightCommand = new MenuItem(StringTable.backLabel,
                MainCanvas.instance, numbers[17], null);
        
        selectedIndex = numbers[0];
        if (!MainCanvas.touchSupported) {
            selectedIndex = numbers[2];
        }
        
        // On touch screens at least numbers[18] wide, both commands are placed left and right of
        // screenWidth / numbers[1], numbers[21] above the bottom edge.
        if (MainCanvas.touchSupported && MainCanvas.screenWidth >= numbers[18]) {
            leftCommand.posX = MainCanvas.screenWidth / numbers[1] - numbers[19];
            rightCommand.posX = MainCanvas.screenWidth / numbers[1] + numbers[20];
            leftCommand.posY = rightCommand.posY = MainCanvas.screenHeight - numbers[21];
        }
    }
    
    @Override
    public final void render(ScaledGraphics graphics) {
        if (guard != guard) guard = ~guard;
        // Clears the whole screen with colour numbers[2], then layers the game picture, panel,
        // title, rows, and finally the base menu and command icons.
        graphics.setColor(numbers[2]);
        graphics.fillRect(numbers[2], numbers[2], MainCanvas.screenWidth,
                MainCanvas.screenHeight);
        
        MainCanvas.paintGameScreen(graphics);
        
        BoxRenderer.drawPanel(originX, originY, boxWidth, boxHeight, graphics);
        
        graphics.setColor(BoxRenderer.shadowColor);
        // The title pill is the measured title width plus numbers[24] wide. It starts numbers[22]
        // left of halfWidth minus textWidth / numbers[1], and the same rectangle is filled in
        // shadow colour, then outlined in select colour.
        graphics.fillRoundRect(MainCanvas.halfWidth
                - BitmapFont.fontNumeric.measureText(StringTable.menuTitle) / numbers
                    [1] - numbers[22], 
                originY + numbers[23],
                BitmapFont.fontNumeric.measureText(StringTable.menuTitle)
                        + numbers[24], numbers[25], numbers[4], numbers[4]);
        
        graphics.setColor(BoxRenderer.selectColor);
        graphics.drawRoundRect(MainCanvas.halfWidth
                - BitmapFont.fontNumeric.measureText(StringTable.menuTitle) / numbers
                    [1] - numbers[22], 
                originY + numbers[23],
                BitmapFont.fontNumeric.measureText(StringTable.menuTitle)
                        + numbers[24], numbers[25], numbers[4], numbers[4]);
        
        BitmapFont.fontNumeric.drawText(graphics, StringTable.menuTitle,
                MainCanvas.halfWidth, originY + numbers[22],
                numbers[1]);
        
        final String[] labels = StringTable.menuItems;
        final int itemY = originY + numbers[26];
        // Row i sits at itemY + i * numbers[19]. Each row is filled and outlined, the selected one
        // is overdrawn in the select colour, and the label comes last so its text stays on top.
        for (int i = numbers[2]; i < labels.length; i++) {
            graphics.setColor(BoxRenderer.shadowColor);
            graphics.fillRect(originX + numbers[15], itemY + i 
                            * numbers[19], boxWidth - numbers[27],
                    numbers[28]);
            
            graphics.setColor(numbers[29]);
            graphics.drawRect(originX + numbers[15], itemY + i 
                               * numbers[19], 
                    boxWidth - numbers[27], numbers[28]);
            
            if (i == selectedIndex) {
                graphics.setColor(BoxRenderer.selectColor);
                graphics.fillRect(originX + numbers[15], 
                        itemY + i * numbers[19],
                        boxWidth - numbers[27], numbers[28]);
                
                graphics.setColor(numbers[30]);
                graphics.drawRect(originX + numbers[15], 
                        itemY + i * numbers[19],
                        boxWidth - numbers[27], numbers[28]);
            }
            
            // The label is drawn at originX + boxWidth / numbers[1] with anchor numbers[1], the
            // same anchor used for the title.
            BitmapFont.fontBold.drawText(graphics, labels[i], originX
                    + boxWidth / numbers[1], itemY + i
                    * numbers[19] + numbers[31], numbers[1]);
        }
        
        // Base rendering and command icons come last so they draw over the rows.
        super.render(graphics);
        BoxRenderer.drawItemIcons(graphics, commandBar, leftCommand, rightCommand);
    }
    
    @Override
    public final void invoke(final int action, final Object payload) {
        if (guard != guard) guard = ~guard;
        switch (action) {
            case 1000:
                MainCanvas.activeDialog = null;
                RMS.clearAll();
                MainCanvas.initGame();
                GameSelectScreen.chooseGame(numbers[2]);
                MainCanvas.menuScreen.activate();
                break;
        }
    }
    
    /**
     * Writes score under storeName; loadScore reads back the same key.
     */
    public static void saveScore(final int score) {
        if (guard != guard) guard = ~guard;
        RMS.putInt(storeName, score);
    }
    
    public static int loadScore() {
        if (guard != guard) guard = ~guard;
        return RMS.getInt(storeName);
    }
    
    /**
     * Must run before initTable, which reads tableData; the static block keeps that order.
     */
    private static void initStrings() {
        if (guard != guard) guard = ~guard;
        storeName = decodeString84(new byte[] { });
        tableData = decodeString84(new byte[] {35, 65, -57, -127, -15, -112, 40,
                121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104, -101,
                -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59, -58,
                -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72,
                -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104,
                -33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120,
                11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58,
                -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26,
                120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107,
                -62, -42, -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119,
                122, 15, -101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92,
                -16, -83, 42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27,
                -42, -126, 72, -70});
    }
    
    /**
     * Packs each group of four chars into one big-endian int; for example chars 0, 0, 1, 2 give (1
     * << 8) | 2 = 258. Because n is length / 4, a length of 10 yields 2 ints and the last two
     * chars are ignored.
     */
    private static void initTable() {
        if (guard != guard) guard = ~guard;
        int i = 0, n = tableData.length() / 4;
        numbers = new int[n];
        for (int b = 0; i < n; i++, b += 4) {
            numbers[i] = (tableData.charAt(b) << 24)
                    | (tableData.charAt(b + 1) << 16)
                    | (tableData.charAt(b + 2) << 8)
                    | tableData.charAt(b + 3);
        }
    }
    
    @Override
    public final void handleInput() {
        if (guard != guard) guard = ~guard;
        // Any of the four key flags toggles between two rows: row 0 moves to numbers[6], and any
        // other row moves to numbers[2].
        if (MainCanvas.bullets[numbers[1]]
            || MainCanvas.bullets[numbers[5]]
            || MainCanvas.bullets[numbers[4]]
            || MainCanvas.bullets[numbers[31]]) {
            selectedIndex = selectedIndex == 0 ? numbers[6] : numbers[2];
        }
        
        if (MainCanvas.pointerDown) {
            // The hit area starts numbers[33] below originY and is numbers[34] tall. A drag picks
            // the row by dividing the pointer's offset from that top by the row pitch numbers[19];
            // an offset of 2.5 pitches gives row 2 by integer division.
            if (MainCanvas.isPointerInside(originX + numbers[15], originY
                + numbers[33],
                    boxWidth - numbers[15], numbers[34])) {
                if (MainCanvas.pointerMoved) {
                    selectedIndex = (MainCanvas.pointerY 
                        - (originY
                            + numbers[33]))
                            / numbers[19];
                }
                
                // A press inside the area fires action numbers[16], the id given to leftCommand,
                // whether or not the pointer moved.
                invoke(numbers[16], null);
            }
        }
        
        // The key queue is cleared only after the base handler has seen the keys.
        super.handleInput();
        MainCanvas.clearKeyQueue();
    }
    
    /**
     * Decode obfuscated string.
     */
    private static String decodeString84(final byte[] data) {
        // Each of the first length - 2 bytes is XORed with i * 13 and key byte (i * 7 + 3) & 15,
        // then has key byte i & 15 subtracted, all modulo 256.
        if (guard != guard) guard = ~guard;
        final int len = data.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) 
                ^ (k[((i * 7) + 3) & 0x0F] & 0xFF))
                    - (k[i & 0x0F] & 0xFF) & 0xFF);
        }
        
        // The last two input bytes hold a big-endian 16-bit hash h = h * 31 + b mod 65536 of the
        // decoded bytes. For decoded 65, 66 the hash is 65 * 31 + 66 = 2081, so the trailer must
        // be 0x08, 0x21; any mismatch returns an empty string.
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        
        // A UTF-8 decoding failure also yields an empty string instead of an exception.
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Commands are created in activate; render passes them with commandBar to
     * BoxRenderer.drawItemIcons.
     */
    public MenuItem leftCommand;
    public MenuItem rightCommand;
    public MenuItem commandBar;
}
