/*
 * Draws a centered main menu with a framed title and a vertical list of Texts.menuItems rows, and
 * moves the highlight between those rows by key or pointer. Layout sizes, offsets, colors and key
 * indices all come from numericConstants, which the static initializer builds once from a decoded
 * string before any instance exists. activate computes the panel rectangle and soft-key slots,
 * render draws from that state, and handleInput updates selectedIndex and forwards a table-coded
 * action to handle. Static helpers pass recordStoreName to RMS for counting and writing records.
 */
package game22;

public final class MainMenuScreen extends BattleHud implements Listener {
    /**
     * Decoded text that initNumbers slices into ints, four chars per value.
     */
    private static String encodedConstants;
    /**
     * Table read by nearly every method; it must be filled before any instance field initializer
     * or method runs, which class initialization guarantees.
     */
    private static int[] numericConstants;
    /**
     * Highlighted row; compared with each row index in render and reset in activate.
     */
    private int selectedIndex = numericConstants[0];
    /**
     * Panel rectangle set in activate; render draws from it and handleInput uses it for the
     * pointer hit test.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Record store name given to RMS by both static helpers; set in initStrings.
     */
    private static String recordStoreName;
    private static int unusedGuard;

    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decryptString(byte[] data) {
        // The last two bytes are a big-endian 16-bit checksum, so only the first len bytes are
        // payload.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; ++i) {
            // For byte i: XOR with the low byte of i*13, XOR with the key byte at (3+7i)&15, then
            // subtract the key byte at i&15, wrapping mod 256; for i=2 that uses 26 and key
            // indices 1 and 2.
            result[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[(3 + i * 7) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; ++i) {
            // Rolling hash: multiply by 31, add the decoded byte, keep the low 16 bits at each
            // step.
            checksum = checksum * 31 + (result[i] & 0xFF) & 0xFFFF;
        }
        // Any mismatch discards the whole result instead of returning partial text.
        if (checksum != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Delegates to RMS.count using the decoded store name.
     */
    public static int getRecordCount() {
        return RMS.count(recordStoreName);
    }

    public static void saveRecord(int index) {
        RMS.writeRecord(recordStoreName, index);
    }

    @Override
    public final void activate() {
        // The view height is synced to the screen before a layout is loaded and before
        // super.activate runs.
        SpriteTable.viewHeight = GameCanvas.screenHeight;
        if (GameCanvas.layoutMode == numericConstants[1]) {
            GameCanvas.loadLayout(numericConstants[2]);
        } else {
            GameCanvas.loadLayout(Palette.colorIndex);
        }
        super.activate();
        if (SpriteTable.cache != null) {
            SpriteTable.cache = null;
        }
        // currentTimeMillis is positive, so the remainder is 0..8; for example 1234567 % 9 gives
        // 4.
        Palette.colorIndex = (byte) (int) (System.currentTimeMillis() % 9L);
        // Two table values are never kept as the color index; both are replaced by a third table
        // value.
        if (Palette.colorIndex == numericConstants[3] || Palette.colorIndex == numericConstants[4]) {
            Palette.colorIndex = (byte) numericConstants[5];
        }
        SpriteTable.setActive(numericConstants[6] != 0);
        SpriteTable.cameraX = numericConstants[7];
        width = numericConstants[8];
        height = numericConstants[9];
        // A second, alternate panel size is used for one exact screen width or for screens at or
        // below a height limit.
        if (GameCanvas.screenWidth == numericConstants[10] || GameCanvas.screenHeight <= numericConstants[11]) {
            width = numericConstants[12];
            height = numericConstants[13];
        }
        // Screen and panel extents are divided by the same table divisor before subtracting, so
        // left and top depend only on those two extents.
        left = GameCanvas.screenWidth / numericConstants[1] - width / numericConstants[1];
        top = GameCanvas.screenHeight / numericConstants[1] - height / numericConstants[1];
        if (GameCanvas.screenHeight <= numericConstants[14]) {
            top -= numericConstants[15];
        }
        // On pointer devices the top slot gets an empty label; the exit slot routes its action to
        // GameCanvas.instance.
        topSlot = new MenuItem(GameCanvas.hasPointer ? "" : Texts.continueLabel, this, numericConstants[16], null);
        rightSlot = new MenuItem(Texts.exitLabel, GameCanvas.instance, numericConstants[17], null);
        selectedIndex = numericConstants[0];
        // Key-only devices start on a different row than pointer devices.
        if (!GameCanvas.hasPointer) {
            selectedIndex = numericConstants[2];
        }
        // Only wide pointer screens move both slots beside the horizontal center at a shared
        // height above the bottom edge.
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= numericConstants[18]) {
            topSlot.x = GameCanvas.screenWidth / numericConstants[1] - numericConstants[19];
            rightSlot.x = GameCanvas.screenWidth / numericConstants[1] + numericConstants[20];
            topSlot.y = rightSlot.y = GameCanvas.screenHeight - numericConstants[21];
        }
    }

    @Override
    public final void onExit() {
        // Each exit advances the camera; once it passes a multiple of the screen width plus the
        // start offset it wraps back to that start offset.
        SpriteTable.cameraX += numericConstants[6];
        if (SpriteTable.cameraX > GameCanvas.screenWidth * numericConstants[32] + numericConstants[7]) {
            SpriteTable.cameraX = numericConstants[7];
        }
        super.onExit();
    }

    @Override
    public final void render(ScaledGraphics g) {
        // The whole screen is cleared before the background and panel are drawn over it.
        g.setColor(numericConstants[2]);
        g.fillRect(numericConstants[2], numericConstants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.drawBackground(g);
        WidgetRenderer.drawPanel(left, top, width, height, g);
        g.setColor(WidgetRenderer.shadowColor);
        // The title box width is the title text width plus padding, centered on centerX; the same
        // rectangle is filled and then outlined.
        g.fillRoundRect(GameCanvas.centerX - BitmapFont.largeFont.getStringWidth(Texts.titleText) / numericConstants[1] - numericConstants[22],
                top + numericConstants[23],
                BitmapFont.largeFont.getStringWidth(Texts.titleText) + numericConstants[24],
                numericConstants[25],
                numericConstants[4], numericConstants[4]);
        g.setColor(WidgetRenderer.normalColor);
        g.drawRoundRect(GameCanvas.centerX - BitmapFont.largeFont.getStringWidth(Texts.titleText) / numericConstants[1] - numericConstants[22],
                top + numericConstants[23],
                BitmapFont.largeFont.getStringWidth(Texts.titleText) + numericConstants[24],
                numericConstants[25],
                numericConstants[4], numericConstants[4]);
        BitmapFont.largeFont.drawString(g, Texts.titleText, GameCanvas.centerX, top + numericConstants[22], numericConstants[1]);
        String[] items = Texts.menuItems;
        int y = top + numericConstants[26];
        // Row i sits at y + i times a fixed step; every row gets a shadow fill and outline, and
        // the selected row is repainted in the highlight colors.
        for (int i = numericConstants[2]; i < items.length; ++i) {
            g.setColor(WidgetRenderer.shadowColor);
            g.fillRect(left + numericConstants[15], y + i * numericConstants[19], width - numericConstants[27], numericConstants[28]);
            g.setColor(numericConstants[29]);
            g.drawRect(left + numericConstants[15], y + i * numericConstants[19], width - numericConstants[27], numericConstants[28]);
            if (i == selectedIndex) {
                g.setColor(WidgetRenderer.normalColor);
                g.fillRect(left + numericConstants[15], y + i * numericConstants[19], width - numericConstants[27], numericConstants[28]);
                g.setColor(numericConstants[30]);
                g.drawRect(left + numericConstants[15], y + i * numericConstants[19], width - numericConstants[27], numericConstants[28]);
            }
            // Labels are drawn at the panel's horizontal middle with an alignment flag from the
            // table.
            BitmapFont.smallFont.drawString(g, items[i], left + width / numericConstants[1], y + i * numericConstants[19] + numericConstants[31], numericConstants[1]);
        }
        // The inherited HUD and the soft-key slots are drawn last so they stay on top of the menu.
        super.render(g);
        WidgetRenderer.drawSlots(g, leftSlot, topSlot, rightSlot);
    }

    @Override
    public final void handle(int action, Object data) {
        switch (action) {
            // Action 1000 clears any popup, resets RMS, rebuilds scenes, picks a save slot and
            // activates the overlay, in that order; all other actions are ignored.
            case 1000:
                GameCanvas.activePopup = null;
                RMS.reset();
                GameCanvas.initScenes();
                SlotMenu.chooseSlot(numericConstants[2]);
                GameCanvas.sceneOverlay.activate();
                break;
        }
    }

    @Override
    public final void handleInput() {
        // Any of four key flags toggles the selection: row 0 goes to one table value and every
        // other row to another, so keys reach only two rows.
        if (GameCanvas.keyPressedFlags[numericConstants[1]] || GameCanvas.keyPressedFlags[numericConstants[5]]
                || GameCanvas.keyPressedFlags[numericConstants[4]] || GameCanvas.keyPressedFlags[numericConstants[31]]) {
            selectedIndex = selectedIndex == 0 ? numericConstants[6] : numericConstants[2];
        }
        // The hit rectangle covers the list area below the title, not the whole panel.
        if (GameCanvas.anyPressed && GameCanvas.isPointerInRect(left + numericConstants[15], top + numericConstants[33],
                width - numericConstants[15], numericConstants[34])) {
            if (GameCanvas.touchMoved) {
                // The row is the pointer's distance below the list top divided by the row step;
                // with a step of 20, a pointer 45 pixels down selects row 2.
                selectedIndex = (GameCanvas.pointerY - (top + numericConstants[33])) / numericConstants[19];
            }
            // The action fires on any press inside the list, whether or not the pointer moved.
            handle(numericConstants[16], null);
        }
        super.handleInput();
        // Keys are cleared after the parent handler runs, so each press is seen once per frame.
        GameCanvas.resetKeys();
    }

    static {
        // initStrings must run first because initNumbers reads encodedConstants.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        // 155 payload bytes followed by the two checksum bytes that decryptString checks.
        byte[] encoded = new byte[157];
        encoded[0]=35;encoded[1]=65;encoded[2]=-57;encoded[3]=-127;encoded[4]=-15;encoded[5]=-112;encoded[6]=40;encoded[7]=121;encoded[8]=-53;encoded[9]=102;encoded[10]=24;encoded[11]=43;encoded[12]=-86;encoded[13]=-1;encoded[14]=75;encoded[15]=-108;encoded[16]=-74;encoded[17]=-42;encoded[18]=104;encoded[19]=-101;encoded[20]=-122;encoded[21]=-127;encoded[22]=37;encoded[23]=-50;encoded[24]=-101;encoded[25]=86;encoded[26]=-56;encoded[27]=-7;encoded[28]=90;encoded[29]=47;encoded[30]=123;encoded[31]=-59;encoded[32]=-58;encoded[33]=-90;encoded[34]=56;encoded[35]=-52;encoded[36]=86;encoded[37]=113;encoded[38]=-43;encoded[39]=-38;encoded[40]=-63;encoded[41]=6;encoded[42]=-72;encoded[43]=-115;encoded[44]=-60;encoded[45]=72;encoded[46]=-85;encoded[47]=52;encoded[48]=22;encoded[49]=52;encoded[50]=-120;encoded[51]=-16;encoded[52]=38;encoded[53]=33;encoded[54]=-40;encoded[55]=-40;encoded[56]=123;encoded[57]=-10;encoded[58]=104;encoded[59]=-33;encoded[60]=58;encoded[61]=79;encoded[62]=-37;encoded[63]=38;encoded[64]=70;encoded[65]=70;encoded[66]=-40;encoded[68]=-79;encoded[69]=87;encoded[70]=-75;encoded[71]=120;encoded[72]=11;encoded[73]=92;encoded[74]=88;encoded[75]=109;encoded[76]=-25;encoded[77]=-4;encoded[78]=-29;encoded[79]=84;encoded[80]=118;encoded[81]=-12;encoded[82]=-10;encoded[83]=-21;encoded[84]=-58;encoded[85]=-63;encoded[86]=122;encoded[87]=-56;encoded[88]=-37;encoded[89]=-106;encoded[90]=8;encoded[91]=24;encoded[92]=-102;encoded[93]=-17;encoded[94]=59;encoded[95]=124;encoded[96]=-122;encoded[97]=-26;encoded[98]=120;encoded[99]=70;encoded[100]=-106;encoded[101]=-79;encoded[102]=21;encoded[103]=-44;encoded[104]=-21;encoded[105]=70;encoded[106]=-8;encoded[107]=-60;encoded[108]=74;encoded[109]=-33;encoded[110]=107;encoded[111]=-62;encoded[112]=-42;encoded[113]=-74;encoded[114]=72;encoded[115]=-88;encoded[116]=102;encoded[117]=97;encoded[118]=-59;encoded[119]=-70;encoded[120]=-69;encoded[121]=54;encoded[122]=-88;encoded[123]=-119;encoded[124]=122;encoded[125]=15;encoded[126]=-101;encoded[127]=24;encoded[128]=-26;encoded[129]=41;encoded[130]=-63;encoded[131]=-105;encoded[132]=54;encoded[133]=47;encoded[134]=77;encoded[135]=-6;encoded[136]=35;encoded[137]=-92;encoded[138]=-16;encoded[139]=-83;encoded[140]=42;encoded[141]=127;encoded[142]=-61;encoded[143]=20;encoded[144]=54;encoded[145]=86;encoded[146]=-9;encoded[147]=16;encoded[148]=6;encoded[149]=1;encoded[150]=-106;encoded[151]=72;encoded[152]=27;encoded[153]=-42;encoded[154]=-126;encoded[155]=72;encoded[156]=-70;
        recordStoreName = decryptString(new byte[]{});
        encodedConstants = decryptString(encoded);
    }

    // Unpacks four chars of the decoded string into each int constant.
    private static void initNumbers() {
        String s = encodedConstants;
        // Integer division drops up to three trailing chars.
        int count = s.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // The four chars are ORed in big-endian order, so chars 0, 0, 1, 44 give 300; a char
            // above 255 would overlap the bits of its neighbors.
            numericConstants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }
}
