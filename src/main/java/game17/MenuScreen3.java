/*
 * Shows a row of selectable slots, each drawn from four layered board sprites with a name, a value
 * and a description, and starts the chosen one. The selection index n moves with keys or a pointer
 * tap. A pointer release inside the row starts a countdown in selectDelay, and onEnter runs
 * launchSelected when it reaches zero. launchSelected either sends the slot's entry through
 * PacketSender and shows a confirm dialog, or switches to GameScreen when the slot is empty. The
 * screen is a lazily built singleton, so n, entries and the layout fields persist between
 * activations. All tuning numbers come from constants42, decoded in the static initializer before
 * any instance exists.
 */
package game17;

public final class MenuScreen3 extends MenuScreen5 implements Callback {
    // Cleared once any entry is present; when it stays set, activate() falls through to the game screen
    public boolean hasEntries = constants42[0] != 0;
    /**
     * Per-slot names. A null element marks an empty slot: paint skips it and launchSelected sends
     * the player to GameScreen instead of starting it.
     */
    public String[] entries;
    /**
     * Per-slot numbers shown after the second group label in paint; indexed by the same slot as
     * entries.
     */
    public int[] values;
    public String[] descriptions;
    /**
     * Per-slot id passed to Actor.getBoard when the slot's first board cannot be drawn, so each
     * slot has its own fallback look.
     */
    public byte[] spriteIds;
    /**
     * Four parallel arrays of indexes into World.boards, one per drawn layer; paint reads each one
     * at the slot index, so every array must be at least as long as the slot count.
     */
    public int[] frameIndexA;
    public int[] frameIndexB;
    public int[] frameIndexC;
    public int[] frameIndexD;
    /**
     * Selected slot. A negative value means nothing is selected: launchSelected returns early and
     * onEnter will not launch.
     */
    public int n;
    /**
     * Ticks left before an automatic launch; zero means no launch is pending. handleKeys sets it
     * on a pointer release inside the row and onEnter counts it down.
     */
    private int selectDelay;
    private int titleY = GameCanvas.screenHeight / constants42[1] - constants42[1];
    private int centerX;
    private int startX;
    private int itemWidth;
    private int itemHeight;
    private int itemGap;
    private int itemY;
    /**
     * Kept so the constructor can assign it to leftItem after the other soft buttons exist.
     */
    private ScreenItem primaryButton;
    /**
     * Entry name of the last slot launched; activate writes it into its log line.
     */
    public static String selectedTitle;
    private static String logPrefix;
    private static String logSeparatorA;
    private static String emptyText;
    private static String logSeparatorB;
    private static String logSeparatorC;
    private static String finishPrefix;
    private static String finishSeparator;
    private static String finishSuffix;
    private static MenuScreen3 instance;
    private static String constantsEncoded3;
    /**
     * Tuning table shared by layout, input and painting; it must be filled before the first
     * instance is built, because field initializers and the constructor read it.
     */
    private static int[] constants42;

    static {
        // Strings first: the constant table is itself decoded from one of them
        initStrings();
        initConstants50();
        selectedTitle = "";
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes
    private static String decodeString154(byte[] encoded) {
      // The output is two bytes shorter than the input because the last two bytes carry the
      // checksum, not text.
      byte[] decoded = new byte[encoded.length - 2];
      byte[] key = new byte[]{};
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int j = 0; j < decoded.length; j++) {
         // Rolling hash: multiply by 31, add the unsigned byte and keep the low 16 bits. For bytes
         // 1 and 2 it gives 1*31 + 2 = 33.
         checksum = checksum * 31 + (decoded[j] & 255) & 65535;
      }

      // The stored checksum is read big-endian from the two trailing bytes; for example bytes 0
      // and 33 give 33.
      int expected = (encoded[decoded.length] & 255) << 8 | encoded[decoded.length + 1] & 255;
      // On a checksum mismatch or a failed UTF-8 conversion the result is the empty string rather
      // than an exception, so callers always get a non-null String.
      if (checksum == expected) {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   // Each constant is packed into four characters, high byte first
   private static void initConstants50() {
      String encoded = constantsEncoded3;
      // Integer division drops any trailing chars that do not fill a group of four.
      constants42 = new int[encoded.length() / 4];

      for (int index = 0; index < constants42.length; index++) {
         // For example, the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
         constants42[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }
   }

    private static void initStrings() {
      logPrefix = decodeString154(new byte[]{});
      logSeparatorA = decodeString154(new byte[]{});
      emptyText = decodeString154(new byte[]{});
      logSeparatorB = decodeString154(new byte[]{});
      logSeparatorC = decodeString154(new byte[]{});
      finishPrefix = decodeString154(new byte[]{});
      finishSeparator = decodeString154(new byte[]{});
      finishSuffix = decodeString154(new byte[]{});
      constantsEncoded3 = decodeString154(new byte[]{93, 103, -96, -124, 87, -4, 73, -92, 79, -22, -51, 9, 16, -116, 41, 124, -115, -73, 80, -107, -57, -84, 25, -42, 63, -38, 29, -119, 31, 92, 25, -127, -6, -57, 0, 107, -88, 92, -23, 6, 17, -118, 109, -7, -13, -28, -55, 113, 45, 93, 48, 59, -57, 37, -71, 54, -1, -20, -67, 41, -128, 64, -71, 33, 28, 103, -32, -53, 23, 34, -119, 102, -118, -23, -43, 25, 80, -61, -84, 104, 77, 119, -112, 35, 39, -20, 89, 108, 95, 26, -35, 73, 32, -100, 89, -35, -6, 70, -123, 106, -86, 91, -20, -103, 111, -54, 45, 37, -16, -84, 9, -87, -19, -41, 112, 11, -121, 76, -7, 27, 63, -70, 125, -115, -64, 124, -7, -117, -35, -25, 32, 101, 47, -28});
   }
    /**
     * Lazily creates the single screen on first call and returns the same object afterwards.
     */
    public static MenuScreen3 getInstance() {
        if (instance == null) {
            instance = new MenuScreen3();
        }
        return instance;
    }

    public MenuScreen3() {
        this.centerX = GameCanvas.screenHeight / constants42[1] + constants42[1];
        this.itemWidth = constants42[2];
        this.itemHeight = constants42[3];
        if (GameCanvas.screenWidth < constants42[4]) {
            this.itemWidth = constants42[5];
        }

        this.itemGap = constants42[6];
        // Centres the row: total width of all slots is subtracted from the screen width, shifted
        // right, and then nudged by a further offset.
        this.startX = (GameCanvas.screenWidth - this.itemWidth * constants42[7] >> constants42[0]) - constants42[8];
        // Places the row vertically around the middle of the screen, measured from half the item
        // height.
        this.itemY = GameCanvas.halfHeight - (this.itemHeight >> constants42[0]) + constants42[9];
        // The large layout replaces the size, gap and both positions, and uses a narrower gap and
        // offset again on screens below constants42[15].
        if (GameCanvas.largeLayout && GameCanvas.screenWidth > constants42[10]) {
            this.itemWidth = constants42[11];
            this.itemGap = constants42[12];
            this.itemHeight = constants42[13];
            this.startX = (GameCanvas.screenWidth - this.itemWidth * constants42[7] >> constants42[0]) - constants42[14];
            this.itemY = GameCanvas.halfHeight - (this.itemHeight >> constants42[0]);
            if (GameCanvas.screenWidth < constants42[15]) {
                this.itemGap = constants42[16];
                this.startX = (GameCanvas.screenWidth - this.itemWidth * constants42[7] >> constants42[0]) - constants42[16];
            }
        }

        this.leftItem = null;
        this.primaryButton = new ScreenItem(StringConstants.continueLabel, this, constants42[17], null);
        this.upItem = new ScreenItem("", this, constants42[17], null);
        this.rightItem = new ScreenItem(StringConstants.secondaryLabel, this, constants42[18], null);
        // leftItem is nulled above and only set here after all three buttons exist, so it always
        // ends up as primaryButton unless the large layout clears it below.
        this.leftItem = this.primaryButton;
        // In the large layout only rightItem remains as a soft button, because selection happens
        // by tapping the slots.
        if (GameCanvas.largeLayout) {
            this.upItem = null;
            this.leftItem = null;
        }

        // On wide large-layout screens rightItem is moved relative to the horizontal centre and
        // the bottom edge instead of keeping its default spot.
        if (GameCanvas.largeLayout && GameCanvas.screenWidth >= constants42[15]) {
            this.rightItem.x = GameCanvas.screenWidth / constants42[1] + constants42[19];
            this.rightItem.y = GameCanvas.screenHeight - constants42[20];
        }
   }

   @Override
   public final void activate() {
      // Logs the start flag, the current screen class, the first entry and the last launched
      // title; the ternaries avoid a null screen or an empty entries array in the message.
      AppController.logMessage(finishPrefix + AppController.started + logSeparatorC + (GameCanvas.currentScreen != null ? GameCanvas.currentScreen.getClass().getName() : emptyText) + finishSeparator + (this.entries != null && this.entries.length > 0 ? this.entries[constants42[21]] : emptyText) + finishSuffix + selectedTitle + "\"");
      // Frees the map tile image and requests a collection before the menu takes over.
      TileMap.releaseTileImage();
      System.gc();
      super.activate();

      // Any non-null entry sets hasEntries from constants42[21], and the loop stops at the first
      // one found.
      for (int index = constants42[21]; index < this.entries.length; index++) {
         if (this.entries[index] != null) {
            this.hasEntries = constants42[21] != 0;
            break;
         }
      }

      // When no entry was found the menu is skipped and the game screen is activated straight
      // away.
      if (this.hasEntries) {
         GameScreen.getInstance().activate();
      }
   }

    @Override
    public final void handleKeys() {
      super.handleKeys();
      // While AppController.started is set, input is discarded every frame so nothing can change
      // the selection.
      if (AppController.started) {
         GameCanvas.clearHeldKeys();
         GameCanvas.clearKeyStates();
      } else {
         // Forward key: moves the selection one step and wraps back to the first slot once it
         // passes the slot count.
         if (GameCanvas.keyStates[constants42[16]]) {
            this.n = this.n + constants42[0];
            if (this.n >= constants42[7]) {
               this.n = constants42[21];
            }
         }

         // Backward key: moves the selection back one step and wraps to the slot at constants42[1]
         // when it drops below zero.
         if (GameCanvas.keyStates[constants42[22]]) {
            this.n -= constants42[0];
            if (this.n < 0) {
               this.n = constants42[1];
            }
         }

         // The hit rectangle spans the full row, including each slot's trailing gap.
         if (GameCanvas.pointerDown && GameCanvas.isPointerInRect(this.startX, this.itemY, constants42[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
            int slot;
            // The column is found by dividing the distance from startX by one slot pitch; with
            // startX 20, width 60 and gap 10, pointerX 165 gives 145 / 70 = 2. It is then clamped
            // to the valid slot range.
            if ((slot = (GameCanvas.pointerX - this.startX) / (this.itemWidth + this.itemGap)) > constants42[1]) {
               slot = constants42[1];
            }

            if (slot < 0) {
               slot = constants42[21];
            }

            this.n = slot;
         }

         // A release inside the row arms the launch countdown; a release outside sets the
         // selection to constants42[23].
         if (GameCanvas.pointerActive) {
            if (GameCanvas.isPointerInRect(this.startX, this.itemY, constants42[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
               this.selectDelay = constants42[8];
            } else {
               this.n = constants42[23];
            }
         }

         // Key states are cleared after reading, so a held key moves the selection only once.
         GameCanvas.clearHeldKeys();
         GameCanvas.clearKeyStates();
      }
   }

   @Override
   public final void onEnter() {
      // Advances the shared scroll counter and wraps it once it passes a length based on screen
      // width times the slot count.
      if ((World.scrollTicks += constants42[0]) > GameCanvas.screenWidth * constants42[7] + constants42[24]) {
         World.scrollTicks = constants42[24];
      }

      SessionManager.pickFirstSlot();
      // While AppController.started is set any pending launch is cancelled.
      if (AppController.started) {
         this.selectDelay = constants42[21];
      } else if (this.selectDelay > 0) {
         this.selectDelay -= constants42[0];
         // Launches only on the tick the countdown reaches exactly zero, and only if a slot is
         // still selected.
         if (this.selectDelay == 0 && this.n >= 0) {
            this.launchSelected();
         }
      }
   }

    void launchSelected() {
      if (this.n < 0) {
         return;
      }
      // The bounds checks here keep the log line from failing; the lookup below does not repeat
      // them.
      AppController.logMessage(logPrefix + this.n + logSeparatorA + (this.n >= 0 && this.entries != null && this.n < this.entries.length ? this.entries[this.n] : emptyText) + logSeparatorB + AppController.started + logSeparatorC + (GameCanvas.currentScreen != null ? GameCanvas.currentScreen.getClass().getName() : emptyText));
      if (this.entries[this.n] != null) {
         // Pauses the controller, records the title, sends the entry name to the server and opens
         // the confirm dialog with the idle watcher running.
         AppController.paused = constants42[21] != 0;
         selectedTitle = this.entries[this.n];
         PacketSender.getInstance().sendChatText(this.entries[this.n]);
         GameCanvas.showConfirm(StringConstants.confirmLabel);
         GameCanvas.inMenu = constants42[0] != 0;
         IdleWatcher.startWatch();
      } else {
         // An empty slot leads to the game screen instead.
         GameScreen.getInstance().activate();
      }
    }

    @Override
    public final void paint(ScaledGraphics graphics) {
        GameCanvas.paintBackground(graphics);

        // First pass draws every slot frame, filled as a highlight only for the selected one, with
        // a border on all of them.
        for (int slot = constants42[21]; slot < constants42[7]; slot++) {
            if (this.n == slot) {
                PanelRenderer.fillHighlight(this.startX + slot * (this.itemWidth + this.itemGap), this.itemY, this.itemWidth, this.itemHeight, graphics);
            } else {
                PanelRenderer.fillFrame(this.startX + slot * (this.itemWidth + this.itemGap), this.itemY, this.itemWidth, this.itemHeight, graphics);
            }

            PanelRenderer.drawPanelBorder(this.startX + slot * (this.itemWidth + this.itemGap), this.itemY, this.itemWidth, this.itemHeight, graphics);
        }

        // Second pass draws the content of occupied slots on top of the frames.
        for (int slot = constants42[21]; slot < constants42[7]; slot++) {
            if (this.entries[slot] != null) {
                Board boardA = World.boards[this.frameIndexA[slot]];
                Board boardB = World.boards[this.frameIndexB[slot]];
                Board boardC = World.boards[this.frameIndexC[slot]];
                Board boardD = World.boards[this.frameIndexD[slot]];
                // Fall back to the default frame when the board is incomplete or its sprites are not loaded
                if (boardA.cells == null || boardA.cells.length < constants42[25]) {
                    Actor.getInstance();
                    boardA = Actor.getBoard(this.spriteIds[slot]);
                } else {
                    for (int cell = constants42[21]; cell < boardA.cells.length; cell++) {
                        if (boardA.cells[cell] == null || !SpriteCache.isSpriteReady(boardA.cells[cell].spriteId)) {
                            Actor.getInstance();
                            boardA = Actor.getBoard(this.spriteIds[slot]);
                            break;
                        }
                    }
                }

                // Horizontal centre of this slot, the anchor for both sprites and text.
                int slotCenterX = this.startX + slot * (this.itemWidth + this.itemGap) + this.itemWidth / constants42[1];
                if (!GameCanvas.largeLayout) {
                    int baseY = this.itemY + this.itemHeight / constants42[1] + constants42[26];
                    // Layers are drawn in the order D, B, C, A, so later ones cover earlier ones.
                    // For each layer one frame-table entry picks the board cell, a second is added
                    // to x and a third is subtracted from baseY, plus the cell's own offsets.
                    SpriteCache.drawSpriteAt(
                            graphics, boardD.cells[Actor.frameTable[constants42[21]][constants42[7]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[7]][constants42[0]] + boardD.cells[Actor.frameTable[constants42[21]][constants42[7]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[7]][constants42[1]] + boardD.cells[Actor.frameTable[constants42[21]][constants42[7]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    SpriteCache.drawSpriteAt(
                            graphics, boardB.cells[Actor.frameTable[constants42[21]][constants42[0]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[0]][constants42[0]] + boardB.cells[Actor.frameTable[constants42[21]][constants42[0]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[0]][constants42[1]] + boardB.cells[Actor.frameTable[constants42[21]][constants42[0]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    SpriteCache.drawSpriteAt(
                            graphics, boardC.cells[Actor.frameTable[constants42[21]][constants42[1]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[1]][constants42[0]] + boardC.cells[Actor.frameTable[constants42[21]][constants42[1]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[1]][constants42[1]] + boardC.cells[Actor.frameTable[constants42[21]][constants42[1]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    SpriteCache.drawSpriteAt(
                            graphics, boardA.cells[Actor.frameTable[constants42[21]][constants42[21]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[21]][constants42[0]] + boardA.cells[Actor.frameTable[constants42[21]][constants42[21]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[21]][constants42[1]] + boardA.cells[Actor.frameTable[constants42[21]][constants42[21]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    // In the small layout the texts for the selected slot only are drawn above the
                    // row, centred on the screen.
                    if (this.n == slot) {
                        BitmapFont.oFont
                                .drawString(graphics, StringConstants.groupLabels[constants42[21]] + ": " + this.entries[slot], GameCanvas.halfWidth, this.itemY - constants42[27], constants42[1]);
                        BitmapFont.fontF
                                .drawString(
                                        graphics,
                                        StringConstants.groupLabels[constants42[0]] + ": " + this.values[slot],
                                        GameCanvas.halfWidth,
                                        this.itemY - constants42[28],
                                        constants42[1],
                                        BitmapFont.bFont
                                );
                        BitmapFont.fontF
                                .drawString(graphics, this.descriptions[slot], GameCanvas.halfWidth, this.itemY - constants42[26], constants42[1], BitmapFont.bFont);
                    }
                } else {
                    // The large layout uses its own baseline and writes the texts under each slot
                    // instead of only for the selection.
                    int baseY = this.itemY + this.itemHeight / constants42[1] - constants42[8];
                    SpriteCache.drawSpriteAt(
                            graphics, boardD.cells[Actor.frameTable[constants42[21]][constants42[7]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[7]][constants42[0]] + boardD.cells[Actor.frameTable[constants42[21]][constants42[7]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[7]][constants42[1]] + boardD.cells[Actor.frameTable[constants42[21]][constants42[7]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    SpriteCache.drawSpriteAt(
                            graphics, boardB.cells[Actor.frameTable[constants42[21]][constants42[0]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[0]][constants42[0]] + boardB.cells[Actor.frameTable[constants42[21]][constants42[0]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[0]][constants42[1]] + boardB.cells[Actor.frameTable[constants42[21]][constants42[0]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    SpriteCache.drawSpriteAt(
                            graphics, boardC.cells[Actor.frameTable[constants42[21]][constants42[1]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[1]][constants42[0]] + boardC.cells[Actor.frameTable[constants42[21]][constants42[1]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[1]][constants42[1]] + boardC.cells[Actor.frameTable[constants42[21]][constants42[1]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    SpriteCache.drawSpriteAt(
                            graphics, boardA.cells[Actor.frameTable[constants42[21]][constants42[21]][constants42[21]]].spriteId, slotCenterX + Actor.frameTable[constants42[21]][constants42[21]][constants42[0]] + boardA.cells[Actor.frameTable[constants42[21]][constants42[21]][constants42[21]]].offsetX, baseY - Actor.frameTable[constants42[21]][constants42[21]][constants42[1]] + boardA.cells[Actor.frameTable[constants42[21]][constants42[21]][constants42[21]]].offsetY, constants42[21], constants42[21]
                    );
                    BitmapFont.oFont.drawString(graphics, this.entries[slot], slotCenterX, this.itemY + this.itemHeight / constants42[1] + constants42[8], constants42[1]);
                    BitmapFont.fontF
                            .drawString(
                                    graphics,
                                    StringConstants.groupLabels[constants42[0]] + ": " + this.values[slot],
                                    slotCenterX,
                                    this.itemY + this.itemHeight / constants42[1] + constants42[29],
                                    constants42[1]
                            );
                    // The description line is dropped on screens at or below constants42[10] wide.
                    if (GameCanvas.screenWidth > constants42[10]) {
                        BitmapFont.fontF
                                .drawString(graphics, this.descriptions[slot], slotCenterX, this.itemY + this.itemHeight / constants42[1] + constants42[30], constants42[1]);
                    }
                }
            }
        }

        // Painted last so the soft buttons drawn by the parent appear over the slots.
        super.paint(graphics);
    }

    @Override
    public final void handle(int buttonCode, Object data) {
      switch (buttonCode) {
         // Code 1000 launches the current selection right away, bypassing the countdown.
         case 1000:
            this.launchSelected();
            break;
         // Code 1001 drops the server connection and then runs the canvas focus-lost handling.
         case 1001:
            ServerConnection.getInstance().disconnect();
            GameCanvas.instance.onFocusLost();
      }
   }
}
