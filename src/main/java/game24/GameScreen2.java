/*
 * A menu screen where the user types text into an editor, picks a row title and an option with
 * keys or on-screen panels, and on event 8000 hands the text, the chosen level and a looked-up id
 * to MessageSender. All numeric constants come from the numbers array, which the static block
 * fills at class load by decoding numberData and then packing it four chars at a time. The static
 * tables spriteMap, bullets and frameId are built from those constants and indexed by level and
 * frameIndex when rendering and sending. handleInput and onEvent change the shared static
 * selection state, and render reads it each frame. The single instance is reached through
 * getInstance.
 */
package game24;

public final class GameScreen2 extends MenuScreen2 implements Callback {
   /**
    * In pointer mode this panel shows the option text for the current level and frameIndex;
    * leftPanel shows the row title.
    */
   private MenuItem rightPanel;
   private MenuItem leftPanel;
   /**
    * Static row index shared by all methods; it selects the rowTitles entry and the rows of
    * spriteMap, bullets and frameId.
    */
   private static int level;
   /**
    * Column index into spriteMap[level] and optionRows[level].
    */
   private static int frameIndex;
   private static GameScreen2 instance;
   /**
    * Shared text editor; its inputHandler is used as thirdSlot while the editor row is focused.
    */
   private static TextEditor player;
   private static int[][] spriteMap;
   private static int[] bullets;
   private static int[] frameId;
   private int mode;
   /**
    * Focused menu row for key input; it wraps within StringTable.menuLabels.length.
    */
   private static int selected;
   /**
    * Every other method reads its constants from here, so this must be filled before the
    * constructor or any screen method runs.
    */
   private static int[] numbers;
   private static int unusedOp;
   private static String numberData;

   // Packs every four chars of the data string into one int.
   private static void initNumbers() {

      String data = numberData;
      // Integer division drops any trailing chars: a 10-char string gives 2 ints and ignores the
      // last 2 chars.
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         // The first char is shifted into the top byte, so chars 0,0,1,2 pack to 1 << 8 | 2 = 258.
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void onEnter() {

      // The scroll offset advances by numbers[7] on each call and jumps back to numbers[8] once it
      // passes a limit scaled from the screen width.
      if ((World.scrollOffset += numbers[7]) > GameScreen.screenWidth * numbers[20] + numbers[8]) {
         World.scrollOffset = numbers[8];
      }

      // Slots are repositioned only on pointer devices with a wide enough screen; they sit at
      // offsets around the horizontal centre, all at the same height above the bottom edge.
      if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= numbers[21]) {
         if (secondSlot != null) {
            secondSlot.posX = GameScreen.screenWidth / numbers[3] - numbers[22];
            secondSlot.posY = GameScreen.screenHeight - numbers[12];
         }

         if (firstSlot != null) {
            firstSlot.posX = GameScreen.screenWidth / numbers[3] - numbers[23];
            firstSlot.posY = GameScreen.screenHeight - numbers[12];
         }

         if (thirdSlot != null) {
            thirdSlot.posX = GameScreen.screenWidth / numbers[3] + numbers[24];
            thirdSlot.posY = GameScreen.screenHeight - numbers[12];
         }
      }

      if (rightPanel != null) {
         rightPanel.activate();
      }

      if (leftPanel != null) {
         leftPanel.activate();
      }

   }

   /**
    * The last two input bytes hold a big-endian check value and the rest is payload. Each payload
    * byte is decoded as (data ^ position byte ^ a second key byte) minus a key byte, kept to 8
    * bits. A failed check or a failed UTF-8 decode returns an empty string.
    */
   private static String decryptString(byte[] encrypted) {

      int length = encrypted.length - 2;
      byte[] decrypted = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         int keyByte = key[i & 15] & 255;
         int ivByte = key[i * 7 + 3 & 15] & 255;
         // The position byte is i * 13 truncated to 8 bits: for i = 20 it is 260 & 255 = 4.
         int posByte = i * 13 & 255;
         int dataByte = encrypted[i] & 255;
         decrypted[i] = (byte)((dataByte ^ posByte ^ ivByte) - keyByte & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // A multiply-by-31 rolling hash masked to 16 bits after each step, so it stays within
         // 0..65535 and can be compared with the two trailing bytes.
         checksum = checksum * 31 + (decrypted[i] & 255) & '\uffff';
      }

      int expectedChecksum = (encrypted[length] & 255) << 8 | encrypted[length + 1] & 255;
      if (checksum != expectedChecksum) {
         return "";
      } else {
         try {
            return new String(decrypted, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {

      // This must run before initNumbers, which reads numberData; the static block keeps that
      // order.
      numberData = decryptString(new byte[0]);
   }

   public GameScreen2() {
      // The world size depends on whether the screen width equals numbers[1]. In that case the
      // origin Y is numbers[0]; otherwise the area is centred vertically using numbers[6].
      if (GameScreen.screenWidth == numbers[1]) {
         World.setSize(numbers[1], numbers[2]);
         World.originX = (GameScreen.screenWidth - numbers[1]) / numbers[3];
         World.originY = numbers[0];
      } else {
         World.setSize(numbers[4], numbers[5]);
         World.originX = (GameScreen.screenWidth - numbers[4]) / numbers[3];
         World.originY = (GameScreen.screenHeight - numbers[6]) / numbers[3];
      }

      this.mode = numbers[0];
      level = numbers[7];
      player = new TextEditor();
      player.title = StringTable.titleText;
      player.width = numbers[8];
      player.left = World.originX + numbers[9];
      // Centres the editor: if areaWidth / numbers[3] is 100 and width / numbers[3] is 40, left
      // becomes originX + 60.
      player.left = World.originX + World.areaWidth / numbers[3] - player.width / numbers[3];
      player.top = World.originY + numbers[10];
      if (GameScreen.screenWidth == numbers[1]) {
         player.width = numbers[11];
      }

      player.height = numbers[12];
      player.editing = numbers[7] != 0;
      player.setInputMode(numbers[0]);
      level = numbers[7];
      frameIndex = numbers[0];
      // The slots and panels are MenuItems with this screen as callback, each carrying an event
      // code from numbers.
      firstSlot = new MenuItem(StringTable.firstLabel, this, numbers[13], (String)null);
      secondSlot = new MenuItem(StringTable.secondLabel, this, numbers[14], (String)null);
      // Both panels are centred horizontally on cellSize and stacked below the origin, with
      // vertical offsets built from numbers[16] and numbers[17].
      this.leftPanel = new MenuItem("", this, numbers[15], (String)null, World.originX + World.areaWidth / numbers[3] - MenuScreen2.cellSize / numbers[3], World.originY + numbers[16] + numbers[17]);
      this.rightPanel = new MenuItem("", this, numbers[18], (String)null, World.originX + World.areaWidth / numbers[3] - MenuScreen2.cellSize / numbers[3], World.originY + numbers[16] + numbers[16]);
      thirdSlot = player.inputHandler;
   }

   @Override
   public final void handleInput() {

      // The key at index numbers[3] moves the focus back one row, wrapping from the first row to
      // the last label.
      if (GameScreen.keyHeld[numbers[3]]) {
         selected -= numbers[7];
         if (selected < 0) {
            selected = StringTable.menuLabels.length - numbers[7];
         }
      }

      if (GameScreen.keyHeld[numbers[25]]) {
         selected += numbers[7];
         if (selected >= StringTable.menuLabels.length) {
            selected = numbers[0];
         }
      }

      // Row 0 gives the editor focus and feeds it this frame's input.
      if (selected == 0) {
         thirdSlot = player.inputHandler;
         player.update();
      }

      // On this row the left and right keys cycle level through rowTitles with wraparound, and the
      // editor slot is removed.
      if (selected == numbers[7]) {
         if (GameScreen.keyHeld[numbers[19]]) {
            level -= numbers[7];
            if (level < 0) {
               level = StringTable.rowTitles.length - numbers[7];
            }
         }

         if (GameScreen.keyHeld[numbers[26]]) {
            level += numbers[7];
            if (level > StringTable.rowTitles.length - numbers[7]) {
               level = numbers[0];
            }
         }

         thirdSlot = null;
      }

      // On this row the left and right keys cycle frameIndex, bounded by the length of
      // optionRows[numbers[0]].
      if (selected == numbers[3]) {
         if (GameScreen.keyHeld[numbers[19]]) {
            frameIndex -= numbers[7];
            if (frameIndex < 0) {
               frameIndex = StringTable.optionRows[numbers[0]].length - numbers[7];
            }
         }

         if (GameScreen.keyHeld[numbers[26]]) {
            frameIndex += numbers[7];
            if (frameIndex > StringTable.optionRows[numbers[0]].length - numbers[7]) {
               frameIndex = numbers[0];
            }
         }
      }

      // A pointer press inside this box returns the focus to the editor row.
      if (GameScreen.inputLocked && GameScreen.isInsideBox(World.originX + numbers[27], World.originY + numbers[28], World.areaWidth - numbers[27], MenuScreen2.screenWidth)) {
         selected = numbers[0];
      }

      // Keys are cleared only after super.handleInput(), so the base class still sees this frame's
      // key state.
      super.handleInput();
      GameScreen.clearKeyEnabled();
      GameScreen.clearKeys();
   }

   @Override
   public final void onEvent(int eventType, Object data) {

      switch(eventType) {
      case 8000:
         // Sends the editor text with the current level and the spriteMap entry for level and
         // frameIndex.
         MessageSender.getInstance().sendStringBytes(player.getText(), level, spriteMap[level][frameIndex]);
         return;
      case 8001:
         // If save slots exist, the main menu is shown; otherwise the save slot screen is shown.
         if (SaveSlotScreen.getInstance().hasSlots) {
            GameScreen.menuScreen.show();
            return;
         }

         SaveSlotScreen.getInstance().show();
         return;
      case 8002:
         // mode and selected get the same value, so the check below holds and level steps back
         // one, wrapping to the last row title.
         this.mode = numbers[7];
         selected = numbers[7];
         if (this.mode == selected) {
            level -= numbers[7];
            if (level < 0) {
               level = StringTable.rowTitles.length - numbers[7];
            }
         }

         return;
      case 8003:
         // This case mirrors 8002 but advances frameIndex with wraparound, then falls into the
         // empty default.
         this.mode = numbers[3];
         selected = numbers[3];
         if (this.mode == selected) {
            frameIndex += numbers[7];
            if (frameIndex > StringTable.optionRows[numbers[0]].length - numbers[7]) {
               frameIndex = numbers[0];
            }
         }
      default:
      }
   }

   @Override
   public final void render(ScaledGraphics g) {

      try {
         GameScreen.paintBackground(g);
         FramePainter.drawFrame(World.originX, World.originY, World.areaWidth, World.areaHeight, g);
         int rowGap = numbers[29];
         if (GameScreen.screenWidth == numbers[1]) {
            rowGap = numbers[30];
         }

         // The three grid ids come from the static tables for the current level and frameIndex.
         int mapId = spriteMap[level][frameIndex];
         int bulletId = bullets[level];
         int frameGridId = frameId[level];
         CellGrid mapGrid = World.cellGrids[mapId];
         CellGrid bulletGrid = World.cellGrids[bulletId];
         CellGrid frameGrid = World.cellGrids[frameGridId];
         int centerX = GameScreen.screenWidth / numbers[3];
         int baseY = World.originY + numbers[31];
         // The three layers are drawn in order: bullet grid, frame grid, then map grid, so the map
         // cell is painted last. Each layer uses a cell index and x/y offsets from
         // Unit.frameOffsets[numbers[0]][k], plus that cell's own offsets.
         SpriteCache.drawFrame(g, bulletGrid.cells[Unit.frameOffsets[numbers[0]][numbers[7]][numbers[0]]].frameId, 
            centerX + Unit.frameOffsets[numbers[0]][numbers[7]][numbers[7]] + bulletGrid.cells[Unit.frameOffsets[numbers[0]][numbers[7]][numbers[0]]].offsetX, 
            baseY - Unit.frameOffsets[numbers[0]][numbers[7]][numbers[3]] + bulletGrid.cells[Unit.frameOffsets[numbers[0]][numbers[7]][numbers[0]]].offsetY, 
            numbers[0], numbers[0]);
         SpriteCache.drawFrame(g, frameGrid.cells[Unit.frameOffsets[numbers[0]][numbers[3]][numbers[0]]].frameId, 
            centerX + Unit.frameOffsets[numbers[0]][numbers[3]][numbers[7]] + frameGrid.cells[Unit.frameOffsets[numbers[0]][numbers[3]][numbers[0]]].offsetX, 
            baseY - Unit.frameOffsets[numbers[0]][numbers[3]][numbers[3]] + frameGrid.cells[Unit.frameOffsets[numbers[0]][numbers[3]][numbers[0]]].offsetY, 
            numbers[0], numbers[0]);
         SpriteCache.drawFrame(g, mapGrid.cells[Unit.frameOffsets[numbers[0]][numbers[0]][numbers[0]]].frameId, 
            centerX + Unit.frameOffsets[numbers[0]][numbers[0]][numbers[7]] + mapGrid.cells[Unit.frameOffsets[numbers[0]][numbers[0]][numbers[0]]].offsetX, 
            baseY - Unit.frameOffsets[numbers[0]][numbers[0]][numbers[3]] + mapGrid.cells[Unit.frameOffsets[numbers[0]][numbers[0]][numbers[0]]].offsetY, 
            numbers[0], numbers[0]);
         if (!GameScreen.hasPointerEvents) {
            for(int row = numbers[0]; row < StringTable.menuLabels.length; ++row) {
               if (selected == row) {
                  int extraGap = row > 0 ? numbers[32] : numbers[0];
                  // Two markers are drawn on either side of the focused row and nudged by
                  // numbers[7] when frameCounter % numbers[35] exceeds numbers[20], which makes
                  // them flicker. Rows after the first are shifted by extraGap.
                  SpriteCache.drawFrame(g, numbers[33], World.originX + numbers[34] + (GameScreen.frameCounter % numbers[35] > numbers[20] ? numbers[7] : numbers[0]), World.originY + numbers[36] + row * rowGap + extraGap, numbers[3], Palette.color);
                  SpriteCache.drawFrame(g, numbers[33], World.originX + World.areaWidth - numbers[37] - (GameScreen.frameCounter % numbers[35] > numbers[20] ? numbers[7] : numbers[0]), World.originY + numbers[36] + row * rowGap + extraGap, numbers[0], Palette.color);
               }
            }
         }

         if (GameScreen.hasPointerEvents) {
            this.leftPanel.text = StringTable.rowTitles[level];
            this.leftPanel.draw(g);
            this.rightPanel.text = StringTable.optionRows[level][frameIndex];
            this.rightPanel.draw(g);
         } else {
            // Both panel boxes get a border; the focused one is also filled with selectColor and
            // bordered again so the outline stays above the fill.
            FramePainter.drawBorder(this.leftPanel.posX, this.leftPanel.posY, this.leftPanel.anchorX, this.leftPanel.anchorY, g);
            if (selected == numbers[7]) {
               g.setColor(FramePainter.selectColor);
               g.fillRect(this.leftPanel.posX, this.leftPanel.posY, this.leftPanel.anchorX, this.leftPanel.anchorY);
               FramePainter.drawBorder(this.leftPanel.posX, this.leftPanel.posY, this.leftPanel.anchorX, this.leftPanel.anchorY, g);
            }

            FramePainter.drawBorder(this.rightPanel.posX, this.rightPanel.posY, this.rightPanel.anchorX, this.rightPanel.anchorY, g);
            if (selected == numbers[3]) {
               g.setColor(FramePainter.selectColor);
               g.fillRect(this.rightPanel.posX, this.rightPanel.posY, this.rightPanel.anchorX, this.rightPanel.anchorY);
               FramePainter.drawBorder(this.rightPanel.posX, this.rightPanel.posY, this.rightPanel.anchorX, this.rightPanel.anchorY, g);
            }

            BitmapFont.fontSymbol.draw(g, StringTable.rowTitles[level], World.originX + numbers[38], World.originY + numbers[39] + rowGap, numbers[3]);
            // The option text is drawn one row below the title, at rowGap shifted left by
            // numbers[7].
            BitmapFont.fontSymbol.draw(g, StringTable.optionRows[level][frameIndex], World.originX + numbers[38], World.originY + numbers[39] + (rowGap << numbers[7]), numbers[3]);
         }

         // The editor is re-centred and retitled every frame before painting.
         player.left = World.originX + World.areaWidth / numbers[3] - player.width / numbers[3];
         player.top = World.originY + numbers[10];
         player.title = StringTable.titleText;
         player.paint(g);
         super.render(g);
         g.setColor(numbers[0]);
      } catch (Exception e) {
         return;
      }
   }

   @Override
   public final void show() {

      // level and frameIndex are seeded from frameCounter. The moduli numbers[3] and numbers[19]
      // match the row count and row length of spriteMap, so both indices stay in range.
      level = GameScreen.frameCounter % numbers[3];
      frameIndex = GameScreen.frameCounter % numbers[19];
      super.show();
   }

   @Override
   public final void onIndexChange(int index) {

      // Index changes from the menu are forwarded to the editor as key input.
      player.handleKey(index);
   }

   static {
      // numberData must be decoded and packed before anything below reads numbers.
      initStrings();
      initNumbers();
      // spriteMap has numbers[3] rows, each holding numbers[19] ints. Only the four positions
      // numbers[0], numbers[7], numbers[3] and numbers[20] are assigned, and any other slot keeps
      // Java's default 0.
      int[][] map = new int[numbers[3]][];
      int rowIndex = numbers[0];
      int[] row = new int[numbers[19]];
      row[numbers[0]] = numbers[40];
      row[numbers[7]] = numbers[12];
      row[numbers[3]] = numbers[41];
      row[numbers[20]] = numbers[42];
      map[rowIndex] = row;
      rowIndex = numbers[7];
      row = new int[numbers[19]];
      row[numbers[0]] = numbers[3];
      row[numbers[7]] = numbers[43];
      row[numbers[3]] = numbers[44];
      row[numbers[20]] = numbers[45];
      map[rowIndex] = row;
      spriteMap = map;
      // bullets and frameId each hold one entry per spriteMap row, indexed by level.
      int[] bulletIds = new int[numbers[3]];
      bulletIds[numbers[0]] = numbers[46];
      bulletIds[numbers[7]] = numbers[0];
      bullets = bulletIds;
      int[] frameIds = new int[numbers[3]];
      frameIds[numbers[0]] = numbers[34];
      frameIds[numbers[7]] = numbers[7];
      frameId = frameIds;
   }

   public static GameScreen2 getInstance() {

      // The instance is created on the first call, which runs the constructor's layout once; later
      // calls return the same object.
      if (instance == null) {
         instance = new GameScreen2();
      }

      return instance;
   }
}
