/*
 * Runs a slot-picker menu screen: a row of framed cells, each showing a layered sprite and labels
 * for one saved entry, chosen by keys or pointer and then loaded. Layout numbers and log text come
 * from class-level tables filled in the static initializer, so the tables exist before any
 * constructor runs. The constructor computes cell geometry from the screen size. handleInput moves
 * selectedIndex or arms pendingLoadTimer, and onEnter counts that timer down and calls
 * loadSelected at zero. render paints the cells and slot details; loadSelected either sends the
 * chosen name through MessageSender and locks input, or switches to GameScreen2.
 */
package game24;

public final class SaveSlotScreen extends MenuScreen2 implements Callback {
   /**
    * Per-slot parallel arrays read with the same slot index; a null name marks an empty slot,
    * which render skips and loadSelected turns into a switch to GameScreen2.
    */
   public String[] slotNames;
   public int[] scores;
   public String[] subtitles;
   public byte[] iconIds;
   /**
    * Indexes into World.cellGrids for the four sprite layers of each slot; render draws them
    * bottom, top, right, left, so later layers paint over earlier ones.
    */
   public int[] leftFrames;
   public int[] topFrames;
   public int[] rightFrames;
   public int[] bottomFrames;
   /**
    * Current slot; loadSelected and onEnter take no load action while it is negative, and
    * handleInput wraps it around the row on key presses.
    */
   public int selectedIndex;
   /**
    * Cell geometry shared by render and handleInput: cell i spans startX + i * (cellWidth + gap)
    * horizontally and baseY to baseY + cellHeight vertically, so the hit box and the painted cells
    * line up only while both read these fields.
    */
   private int startX;
   private int baseY;
   private int cellWidth;
   private int cellHeight;
   private int gap;
   private int originX;
   private MenuItem primaryButton;
   /**
    * Name of the last slot handed to loadSelected; shared across instances and written into the
    * show log line.
    */
   public static String selectedName = "";
   private static SaveSlotScreen instance;
   /**
    * Countdown armed by a pointer drag that ends inside the row; onEnter lowers it and triggers
    * loadSelected when it reaches exactly zero.
    */
   private int pendingLoadTimer;
   private static int opaqueGuard;
   public boolean hasSlots;
   private int centerOffset;
   /**
    * Pieces of the diagnostic lines built in loadSelected and show, filled by initStrings when the
    * class loads.
    */
   private static String textPrefix;
   private static String textLabel;
   private static String textEmpty;
   private static String textMiddle;
   private static String textSeparator;
   private static String textPrefixB;
   private static String textMiddleB;
   private static String textSuffixD;
   // encoded source of the constant pool
   private static String constantData;
   /**
    * Layout, key-index and flag values unpacked from constantData; every numeric choice in this
    * class reads from here, so reordering entries changes behaviour everywhere.
    */
   private static int[] constants;

   public SaveSlotScreen() {
      // Starts from a flag in the table; show may overwrite it when it finds a named slot.
      this.hasSlots = constants[0] != 0;
      this.centerOffset = GameScreen.screenHeight / constants[1] - constants[1];
      this.originX = GameScreen.screenHeight / constants[1] + constants[1];
      this.cellWidth = constants[2];
      this.cellHeight = constants[3];
      // Narrow screens get a different cell width before the strip is centered, because startX
      // below depends on cellWidth.
      if(GameScreen.screenWidth < constants[4]) {
         this.cellWidth = constants[5];
      }

      this.gap = constants[6];
      // Shift binds looser than minus, so the spare width (screenWidth minus the whole strip) is
      // shifted right to split it around the strip, then an offset is subtracted.
      this.startX = (GameScreen.screenWidth - constants[7] * this.cellWidth >> constants[0]) - constants[8];
      this.baseY = GameScreen.halfHeight - (this.cellHeight >> constants[0]) + constants[9];
      // Pointer devices with wide screens get a larger layout with its own width, gap, height and
      // offsets; below a second width threshold the gap is narrowed again and the strip
      // recentered.
      if(GameScreen.hasPointerEvents && GameScreen.screenWidth > constants[10]) {
         this.cellWidth = constants[11];
         this.gap = constants[12];
         this.cellHeight = constants[13];
         this.startX = (GameScreen.screenWidth - constants[7] * this.cellWidth >> constants[0]) - constants[14];
         this.baseY = GameScreen.halfHeight - (this.cellHeight >> constants[0]);
         if(GameScreen.screenWidth < constants[15]) {
            this.gap = constants[16];
            this.startX = (GameScreen.screenWidth - constants[7] * this.cellWidth >> constants[0]) - constants[16];
         }
      }

      this.secondSlot = null;
      // secondSlot is pointed at primaryButton after both are built, so one item is reachable
      // through either field; on pointer devices firstSlot and secondSlot are dropped and
      // thirdSlot remains.
      this.primaryButton = new MenuItem(StringTable.primaryLabel, this, constants[17], (Callback)null);
      this.firstSlot = new MenuItem("", this, constants[17], (Callback)null);
      this.thirdSlot = new MenuItem(StringTable.thirdLabel, this, constants[18], (Callback)null);
      this.secondSlot = this.primaryButton;
      if(GameScreen.hasPointerEvents) {
         this.firstSlot = null;
         this.secondSlot = null;
      }

      // On wide pointer screens thirdSlot is placed relative to the horizontal center and the
      // bottom edge.
      if(GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants[15]) {
         this.thirdSlot.posX = GameScreen.screenWidth / constants[1] + constants[19];
         this.thirdSlot.posY = GameScreen.screenHeight - constants[20];
      }

   }

   /**
    * Payload is every byte but the last two, each transformed by its index and key bytes; an empty
    * string comes back when the checksum does not match or the UTF-8 decode throws. Input shorter
    * than two bytes gives a negative length and the allocation throws.
    */
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)) & 255);
      }

      // checksum over the decoded bytes, compared with the trailing two bytes
      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         // Each step multiplies by 31, adds the unsigned byte and masks to 16 bits, so the sum
         // stays within 0..0xFFFF; for example bytes 1 then 2 give 1, then 31 * 1 + 2 = 33.
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Packs each run of four characters into one int, first character highest; a length not
    * divisible by four leaves the trailing characters unread. Characters are not masked, so a char
    * above 255 spills into neighbouring byte positions; for example chars 0, 0, 1, 2 give 258.
    */
   private static void initConstants() {

      String data = constantData;
      int count = data.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   /**
    * Returning early keeps the array read below from using a negative index.
    */
   private void loadSelected() {

      if(this.selectedIndex < 0) {
         return;
      }
      // Logs the slot, its name when the index is in range, worker state and the active overlay's
      // class before acting.
      Bootstrap.log(new StringBuilder(textPrefix).append(this.selectedIndex).append(textLabel).append(this.selectedIndex >= 0 && this.slotNames != null && this.selectedIndex < this.slotNames.length?this.slotNames[this.selectedIndex]:textEmpty).append(textMiddle).append(Bootstrap.workerRunning).append(textSeparator).append(GameScreen.activeOverlay != null?GameScreen.activeOverlay.getClass().getName():textEmpty).toString());
      // A named slot starts the load: it records selectedName, sends the name, shows a status
      // message, sets the input-lock flag from the table and starts IdleWatchdog; an empty slot
      // opens GameScreen2 instead.
      if(this.slotNames[this.selectedIndex] != null) {
         Bootstrap.stopRequested = constants[21] != 0;
         selectedName = this.slotNames[this.selectedIndex];
         MessageSender.getInstance().sendNotice(this.slotNames[this.selectedIndex]);
         GameScreen.showMessage(StringTable.musicOnLabel);
         GameScreen.inputLocked = constants[0] != 0;
         IdleWatchdog.startWatch();
      } else {
         GameScreen2.getInstance().show();
      }

   }

   /**
    * Event 1000 loads the selected slot; event 1001 shuts the network client down and resumes the
    * turn on GameScreen, then falls into the empty default; other ids are ignored.
    */
   @Override
   public final void onEvent(int eventId, Object payload) {

      switch(eventId) {
      case 1000:
         this.loadSelected();
         return;
      case 1001:
         NetworkClient.getInstance().shutdown();
         GameScreen.instance.continueTurn();
      default:
      }
   }

   /**
    * Logs state, unloads the tile sheet and requests garbage collection before the base show, then
    * scans for a named slot and, when hasSlots ends up true, shows GameScreen2 straight away.
    */
   @Override
   public final void show() {

      Bootstrap.log(new StringBuilder(textPrefixB).append(Bootstrap.workerRunning).append(textSeparator).append(GameScreen.activeOverlay != null?GameScreen.activeOverlay.getClass().getName():textEmpty).append(textMiddleB).append(this.slotNames != null && this.slotNames.length > 0?this.slotNames[constants[21]]:textEmpty).append(textSuffixD).append(selectedName).append("\"").toString());
      TileMap.unloadTileSheet();
      System.gc();
      super.show();

      for(int index = constants[21]; index < this.slotNames.length; ++index) {
         if(this.slotNames[index] != null) {
            // The first non-null name sets hasSlots from the table and stops the scan; with no
            // named slot hasSlots keeps its earlier value.
            this.hasSlots = constants[21] != 0;
            break;
         }
      }

      if(this.hasSlots) {
         GameScreen2.getInstance().show();
      }

   }

   /**
    * While the background worker runs, input is discarded; otherwise keys and pointer adjust the
    * selection, and key state is cleared after reading in both branches.
    */
   @Override
   public final void handleInput() {

      super.handleInput();
      if(Bootstrap.workerRunning) {
         GameScreen.clearKeyEnabled();
         GameScreen.clearKeys();
      } else {
         // One key steps forward and wraps to the first slot past the last index; the other steps
         // back and wraps to the index in constants[1] once below zero.
         if(GameScreen.keyHeld[constants[16]]) {
            this.selectedIndex += constants[0];
            if(this.selectedIndex >= constants[7]) {
               this.selectedIndex = constants[21];
            }
         }

         if(GameScreen.keyHeld[constants[22]]) {
            this.selectedIndex -= constants[0];
            if(this.selectedIndex < 0) {
               this.selectedIndex = constants[1];
            }
         }

         if(GameScreen.pointerDown && GameScreen.isInsideBox(this.startX, this.baseY, constants[7] * (this.cellWidth + this.gap), this.cellHeight)) {
            // Column is the pointer's distance from startX divided by the cell pitch, then clamped
            // to the row; for example startX 10, cellWidth 40, gap 5 and pointerX 100 give 90 / 45
            // = 2.
            int selected = (GameScreen.pointerX - this.startX) / (this.cellWidth + this.gap);
            if(selected > constants[1]) {
               selected = constants[1];
            }

            if(selected < 0) {
               selected = constants[21];
            }

            this.selectedIndex = selected;
         }

         // A drag released over the row arms the delayed load rather than loading at once; one
         // released outside replaces the selection with the table's value.
         if(GameScreen.wasDragged) {
            if(GameScreen.isInsideBox(this.startX, this.baseY, constants[7] * (this.cellWidth + this.gap), this.cellHeight)) {
               this.pendingLoadTimer = constants[8];
            } else {
               this.selectedIndex = constants[23];
            }
         }

         GameScreen.clearKeyEnabled();
         GameScreen.clearKeys();
      }
   }

   /**
    * Advances World.scrollX and wraps it to a start value past a bound tied to screen width, then
    * lets StartupConfig auto-select; the pending load is reset while the worker runs, otherwise
    * counted down.
    */
   @Override
   public final void onEnter() {

      World.scrollX += constants[0];
      if(World.scrollX > GameScreen.screenWidth * constants[7] + constants[24]) {
         World.scrollX = constants[24];
      }

      StartupConfig.autoSelectSlot();
      if(Bootstrap.workerRunning) {
         this.pendingLoadTimer = constants[21];
      } else {
         if(this.pendingLoadTimer > 0) {
            this.pendingLoadTimer -= constants[0];
            // The exact-zero test fires the load once per arming, because the timer only decreases
            // while positive.
            if(this.pendingLoadTimer == 0 && this.selectedIndex >= 0) {
               this.loadSelected();
            }
         }

      }
   }

   /**
    * Fills the log pieces and constantData; must run before initConstants, which parses
    * constantData.
    */
   private static void initStrings() {

      textPrefix = decodeString(new byte[]{});
      textLabel = decodeString(new byte[]{});
      textEmpty = decodeString(new byte[]{});
      textMiddle = decodeString(new byte[]{});
      textSeparator = decodeString(new byte[]{});
      textPrefixB = decodeString(new byte[]{});
      textMiddleB = decodeString(new byte[]{});
      textSuffixD = decodeString(new byte[]{});
      constantData = decodeString(new byte[]{(byte)93, (byte)103, (byte)160, (byte)132, (byte)87, (byte)252, (byte)73, (byte)164, (byte)79, (byte)234, (byte)205, (byte)9, (byte)16, (byte)140, (byte)41, (byte)124, (byte)141, (byte)183, (byte)80, (byte)149, (byte)199, (byte)172, (byte)25, (byte)214, (byte)63, (byte)218, (byte)29, (byte)137, (byte)31, (byte)92, (byte)25, (byte)129, (byte)250, (byte)199, (byte)0, (byte)107, (byte)168, (byte)92, (byte)233, (byte)6, (byte)17, (byte)138, (byte)109, (byte)249, (byte)243, (byte)228, (byte)201, (byte)113, (byte)45, (byte)93, (byte)48, (byte)59, (byte)199, (byte)37, (byte)185, (byte)54, (byte)255, (byte)236, (byte)189, (byte)41, (byte)128, (byte)64, (byte)185, (byte)33, (byte)28, (byte)103, (byte)224, (byte)203, (byte)23, (byte)34, (byte)137, (byte)102, (byte)138, (byte)233, (byte)213, (byte)25, (byte)80, (byte)195, (byte)172, (byte)104, (byte)77, (byte)119, (byte)144, (byte)35, (byte)39, (byte)236, (byte)89, (byte)108, (byte)95, (byte)26, (byte)221, (byte)73, (byte)32, (byte)156, (byte)89, (byte)221, (byte)250, (byte)70, (byte)133, (byte)106, (byte)170, (byte)91, (byte)236, (byte)153, (byte)111, (byte)202, (byte)45, (byte)37, (byte)240, (byte)172, (byte)9, (byte)169, (byte)237, (byte)215, (byte)112, (byte)11, (byte)135, (byte)76, (byte)249, (byte)27, (byte)63, (byte)186, (byte)125, (byte)141, (byte)192, (byte)124, (byte)249, (byte)139, (byte)221, (byte)231, (byte)32, (byte)101, (byte)47, (byte)228});
   }

   /**
    * Creates the screen on the first call and returns that same object afterwards.
    */
   public static SaveSlotScreen getInstance() {

      if(instance == null) {
         instance = new SaveSlotScreen();
      }

      return instance;
   }

   /**
    * Paints the background, every cell frame, the sprites and labels of named slots, then the base
    * menu last so its items sit on top.
    */
   @Override
   public final void render(ScaledGraphics g) {

      GameScreen.paintBackground(g);

      int i;
      for(i = constants[21]; i < constants[7]; ++i) {
         // The selected cell gets the select fill, the others the focus fill, and every cell gets
         // a border.
         if(this.selectedIndex == i) {
            FramePainter.fillSelectRect(this.startX + i * (this.cellWidth + this.gap), this.baseY, this.cellWidth, this.cellHeight, g);
         } else {
            FramePainter.fillFocusRect(this.startX + i * (this.cellWidth + this.gap), this.baseY, this.cellWidth, this.cellHeight, g);
         }

         FramePainter.drawBorder(this.startX + i * (this.cellWidth + this.gap), this.baseY, this.cellWidth, this.cellHeight, g);
      }

      for(i = constants[21]; i < constants[7]; ++i) {
         if(this.slotNames[i] != null) {
            // Only leftGrid is checked and replaced by the unit template; the other three layers
            // are drawn from World.cellGrids as they are.
            CellGrid leftGrid = World.cellGrids[this.leftFrames[i]];
            CellGrid topGrid = World.cellGrids[this.topFrames[i]];
            CellGrid rightGrid = World.cellGrids[this.rightFrames[i]];
            CellGrid bottomGrid = World.cellGrids[this.bottomFrames[i]];
            // fall back to the unit template when the frames are missing or not loaded
            if(leftGrid.cells != null && leftGrid.cells.length >= constants[25]) {
               for(int k = constants[21]; k < leftGrid.cells.length; ++k) {
                  if(leftGrid.cells[k] == null || !SpriteCache.isFrameReady(leftGrid.cells[k].frameId)) {
                     Unit.getInstance();
                     leftGrid = Unit.getResource(this.iconIds[i]);
                     break;
                  }
               }
            } else {
               Unit.getInstance();
               leftGrid = Unit.getResource(this.iconIds[i]);
            }

            // centerX is the middle of cell i; each layer is placed from it plus its
            // Unit.frameOffsets x entry and the grid cell's own offset, with the y entry
            // subtracted.
            int centerX = this.startX + i * (this.cellWidth + this.gap) + this.cellWidth / constants[1];
            // Without pointer events only the selected slot's name, score and subtitle are drawn,
            // centered on screen above the row; with pointer events every named slot shows its
            // name and score under its cell.
            if(!GameScreen.hasPointerEvents) {
               int centerY = this.baseY + this.cellHeight / constants[1] + constants[26];
               // For each layer, one frameOffsets entry picks the grid cell, one is added to x and
               // one is subtracted from y.
               SpriteCache.drawFrame(g, bottomGrid.cells[Unit.frameOffsets[constants[21]][constants[7]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[7]][constants[0]] + bottomGrid.cells[Unit.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[7]][constants[1]] + bottomGrid.cells[Unit.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawFrame(g, topGrid.cells[Unit.frameOffsets[constants[21]][constants[0]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[0]][constants[0]] + topGrid.cells[Unit.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[0]][constants[1]] + topGrid.cells[Unit.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawFrame(g, rightGrid.cells[Unit.frameOffsets[constants[21]][constants[1]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[1]][constants[0]] + rightGrid.cells[Unit.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[1]][constants[1]] + rightGrid.cells[Unit.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawFrame(g, leftGrid.cells[Unit.frameOffsets[constants[21]][constants[21]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[21]][constants[0]] + leftGrid.cells[Unit.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[21]][constants[1]] + leftGrid.cells[Unit.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
               if(this.selectedIndex == i) {
                  BitmapFont.fontLarge.draw(g, StringTable.rowLabels[constants[21]] + ": " + this.slotNames[i], GameScreen.halfWidth, this.baseY - constants[27], constants[1]);
                  BitmapFont.fontSymbol.drawOutlined(g, StringTable.rowLabels[constants[0]] + ": " + this.scores[i], GameScreen.halfWidth, this.baseY - constants[28], constants[1], BitmapFont.fontSmall);
                  BitmapFont.fontSymbol.drawOutlined(g, this.subtitles[i], GameScreen.halfWidth, this.baseY - constants[26], constants[1], BitmapFont.fontSmall);
               }
            } else {
               int centerY = this.baseY + this.cellHeight / constants[1] - constants[8];
               SpriteCache.drawFrame(g, bottomGrid.cells[Unit.frameOffsets[constants[21]][constants[7]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[7]][constants[0]] + bottomGrid.cells[Unit.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[7]][constants[1]] + bottomGrid.cells[Unit.frameOffsets[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawFrame(g, topGrid.cells[Unit.frameOffsets[constants[21]][constants[0]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[0]][constants[0]] + topGrid.cells[Unit.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[0]][constants[1]] + topGrid.cells[Unit.frameOffsets[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawFrame(g, rightGrid.cells[Unit.frameOffsets[constants[21]][constants[1]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[1]][constants[0]] + rightGrid.cells[Unit.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[1]][constants[1]] + rightGrid.cells[Unit.frameOffsets[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawFrame(g, leftGrid.cells[Unit.frameOffsets[constants[21]][constants[21]][constants[21]]].frameId, centerX + Unit.frameOffsets[constants[21]][constants[21]][constants[0]] + leftGrid.cells[Unit.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetX, centerY - Unit.frameOffsets[constants[21]][constants[21]][constants[1]] + leftGrid.cells[Unit.frameOffsets[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
               BitmapFont.fontLarge.draw(g, this.slotNames[i], centerX, this.baseY + this.cellHeight / constants[1] + constants[8], constants[1]);
               BitmapFont.fontSymbol.draw(g, StringTable.rowLabels[constants[0]] + ": " + this.scores[i], centerX, this.baseY + this.cellHeight / constants[1] + constants[29], constants[1]);
               // Subtitles appear under cells only on screens wider than the table threshold.
               if(GameScreen.screenWidth > constants[10]) {
                  BitmapFont.fontSymbol.draw(g, this.subtitles[i], centerX, this.baseY + this.cellHeight / constants[1] + constants[30], constants[1]);
               }
            }
         }
      }

      super.render(g);
   }

   static {
      // Runs at class load, before any constructor, so the constructor's table reads find
      // constants already filled.
      initStrings();
      initConstants();
   }
}
