/*
 * A singleton map scene where the player types a name and picks two options: an entry from
 * leftLabels, then an entry from the chosen row of rightLabels. It previews three sprites picked
 * by those two indices and sends the result through PacketSender on action 8000. Key and pointer
 * input in handleInput move the focus between three rows and cycle the indices, and render draws
 * whichever row has focus. Labels and buttons built by the scene report to onAction, and onPause
 * repositions them. Every number comes from the constants table, which the static block fills
 * before any instance exists.
 */
package game16;

/**
 * The scene passes itself to each Label it builds, and onAction reacts to ids 8000 through 8003.
 */
public final class GameScreen2 extends MapScene implements ValueListener {
   /**
    * Created lazily by getInstance and never cleared here.
    */
   private static GameScreen2 instance;
   private Label leftLabel;
   /**
    * Indexed as [leftIndex][rightIndex]; the static block gives it constants[3] rows of
    * constants[19] entries each.
    */
   private static int[][] spriteIds;
   /**
    * One entry per leftIndex value, giving the sprite set drawn behind the main preview.
    */
   private static int[] secondSpriteIds;
   private static int[] thirdSpriteIds;
   /**
    * Chooses both the leftLabels entry and the spriteIds row, so it must stay below constants[3].
    */
   private static int leftIndex;
   /**
    * Focused row: literal 0 is the name field, constants[7] the left choice and constants[3] the
    * right choice.
    */
   private static int selectedRow;
   private static int rightIndex;
   /**
    * Reading constants here works because the static block has already filled the table before any
    * constructor runs.
    */
   private int touchedRow = constants[0];
   private static TextInputField nameField;
   private Label rightLabel;
   private static int opaque;
   /**
    * Filled by initConstants and split into ints by unpackConstants.
    */
   private static String encodedConstants;
   /**
    * Every number this class uses is read from fixed positions in this table.
    */
   private static int[] constants;

   public GameScreen2() {
      // When the screen is exactly constants[1] wide, (screenWidth - constants[1]) is 0, so viewX
      // becomes 0; otherwise the view is centred on both axes.
      if (GameScreen.screenWidth == constants[1]) {
         World.setBounds(constants[1], constants[2]);
         World.viewX = (GameScreen.screenWidth - constants[1]) / constants[3];
         World.viewY = constants[0];
      } else {
         World.setBounds(constants[4], constants[5]);
         World.viewX = (GameScreen.screenWidth - constants[4]) / constants[3];
         World.viewY = (GameScreen.screenHeight - constants[6]) / constants[3];
      }

      leftIndex = constants[7];
      nameField = new TextInputField();
      nameField.title = EncodedStrings.titleText;
      nameField.width = constants[8];
      nameField.left = World.viewX + constants[9];
      // Centres the field in the view: half the view width minus half the field width, both
      // divided by constants[3]. This overrides the assignment just above.
      nameField.left = World.viewX + World.viewWidth / constants[3] - nameField.width / constants[3];
      nameField.top = World.viewY + constants[10];
      if (GameScreen.screenWidth == constants[1]) {
         // Width changes after left was computed, but render recomputes left every frame from the
         // current width.
         nameField.width = constants[11];
      }

      nameField.height = constants[12];
      // The field is active whenever constants[7] is nonzero.
      nameField.active = constants[7] != 0;
      nameField.setInputMode(constants[0]);
      leftIndex = constants[7];
      rightIndex = constants[0];
      upUnit = new Label(EncodedStrings.firstLabel, this, constants[13], null);
      leftUnit = new Label(EncodedStrings.secondLabel, this, constants[14], null);
      leftLabel = new Label("", this, constants[15], null, World.viewX + World.viewWidth / constants[3] - panelWidth / constants[3], World.viewY + constants[16] + constants[17]);
      rightLabel = new Label("", this, constants[18], null, World.viewX + World.viewWidth / constants[3] - panelWidth / constants[3], World.viewY + constants[16] + constants[16]);
      // rightUnit shares the name field's key timer; handleInput sets it to null while the left
      // row has focus.
      rightUnit = nameField.keyTimer;
   }

   /**
    * Builds the scene on the first call and returns that same object afterwards.
    */
   public static GameScreen2 getInstance() {
      if (opaque != opaque) {
      }

      if (instance == null) {
         instance = new GameScreen2();
      }

      return instance;
   }

   @Override
   public final void handleInput() {
      if (opaque != opaque) {
      }

      if (GameState.keysDown[constants[3]]) {
         selectedRow -= constants[7];
         if (selectedRow < 0) {
            // Stepping up past row 0 lands on the last row, modeLabels.length - constants[7].
            selectedRow = EncodedStrings.modeLabels.length - constants[7];
         }
      }

      if (GameState.keysDown[constants[25]]) {
         selectedRow += constants[7];
         if (selectedRow >= EncodedStrings.modeLabels.length) {
            selectedRow = constants[0];
         }
      }

      if (selectedRow == 0) {
         rightUnit = nameField.keyTimer;
         // Only the focused name field receives text input each frame.
         nameField.update();
      }

      if (selectedRow == constants[7]) {
         if (GameState.keysDown[constants[19]]) {
            leftIndex -= constants[7];
            if (leftIndex < 0) {
               leftIndex = EncodedStrings.leftLabels.length - constants[7];
            }
         }

         if (GameState.keysDown[constants[26]]) {
            leftIndex += constants[7];
            // Past the last leftLabels entry the index wraps back to constants[0].
            if (leftIndex > EncodedStrings.leftLabels.length - constants[7]) {
               leftIndex = constants[0];
            }
         }

         rightUnit = null;
      }

      if (selectedRow == constants[3]) {
         if (GameState.keysDown[constants[19]]) {
            rightIndex -= constants[7];
            if (rightIndex < 0) {
               // The wrap bound uses the length of rightLabels[constants[0]] whatever leftIndex
               // is.
               rightIndex = EncodedStrings.rightLabels[constants[0]].length - constants[7];
            }
         }

         if (GameState.keysDown[constants[26]]) {
            rightIndex += constants[7];
            if (rightIndex > EncodedStrings.rightLabels[constants[0]].length - constants[7]) {
               rightIndex = constants[0];
            }
         }
      }

      // A press inside this strip of the view returns focus to the name-field row.
      if (GameScreen.pointerDown && GameState.inRegion(World.viewX + constants[27], World.viewY + constants[28], World.viewWidth - constants[27], originX)) {
         selectedRow = constants[0];
      }

      // The base class handles input first; pressed and key state are cleared only after it has
      // seen them.
      super.handleInput();
      GameScreen.clearPressed();
      GameScreen.resetKeys();
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if (opaque != opaque) {
      }

      // Any exception thrown while drawing ends the frame quietly, and the next frame starts over.
      try {
         GameScreen.drawWorld(graphics);
         FrameRenderer.drawFramedRect(World.viewX, World.viewY, World.viewWidth, World.viewHeight, graphics);
         int rowHeight = constants[29];
         if (GameScreen.screenWidth == constants[1]) {
            rowHeight = constants[30];
         }

         // Sprite ids come from the three static tables and index World.spriteSets.
         int mainId = spriteIds[leftIndex][rightIndex];
         int secondId = secondSpriteIds[leftIndex];
         int thirdId = thirdSpriteIds[leftIndex];
         TileMap mainSet = World.spriteSets[mainId];
         TileMap secondSet = World.spriteSets[secondId];
         TileMap thirdSet = World.spriteSets[thirdId];
         int centerX = GameScreen.screenWidth / constants[3];
         int baseY = World.viewY + constants[31];
         // For each part, Unit.offsets[..][part][constants[0]] selects the layout, [constants[7]]
         // adds an x offset and [constants[3]] is subtracted from baseY. The main sprite is drawn
         // last, so it sits on top.
         SpriteCache2.drawFrameSimple(graphics, secondSet.layouts[Unit.offsets[constants[0]][constants[7]][constants[0]]].spriteSheet,
               centerX + Unit.offsets[constants[0]][constants[7]][constants[7]]
               + secondSet.layouts[Unit.offsets[constants[0]][constants[7]][constants[0]]].y,
               baseY - Unit.offsets[constants[0]][constants[7]][constants[3]]
               + secondSet.layouts[Unit.offsets[constants[0]][constants[7]][constants[0]]].height, constants[0], constants[0]);
         SpriteCache2.drawFrameSimple(graphics, thirdSet.layouts[Unit.offsets[constants[0]][constants[3]][constants[0]]].spriteSheet,
               centerX + Unit.offsets[constants[0]][constants[3]][constants[7]]
               + thirdSet.layouts[Unit.offsets[constants[0]][constants[3]][constants[0]]].y,
               baseY - Unit.offsets[constants[0]][constants[3]][constants[3]]
               + thirdSet.layouts[Unit.offsets[constants[0]][constants[3]][constants[0]]].height, constants[0], constants[0]);
         SpriteCache2.drawFrameSimple(graphics, mainSet.layouts[Unit.offsets[constants[0]][constants[0]][constants[0]]].spriteSheet,
               centerX + Unit.offsets[constants[0]][constants[0]][constants[7]]
               + mainSet.layouts[Unit.offsets[constants[0]][constants[0]][constants[0]]].y,
               baseY - Unit.offsets[constants[0]][constants[0]][constants[3]]
               + mainSet.layouts[Unit.offsets[constants[0]][constants[0]][constants[0]]].height, constants[0], constants[0]);
         if (!GameState.menuOpen) {
            for (int row = constants[0]; row < EncodedStrings.modeLabels.length; ++row) {
               if (selectedRow == row) {
                  // Rows after the first are pushed down by an extra constants[32].
                  int rowOffset = row > 0 ? constants[32] : constants[0];
                  // Two markers flank the focused row. They shift by constants[7] whenever
                  // frameCounter % constants[35] exceeds constants[20], which makes them pulse.
                  SpriteCache2.drawFrameSimple(graphics, constants[33], World.viewX + constants[34] + (GameScreen.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]), World.viewY + constants[36] + row * rowHeight + rowOffset, constants[3], StateTable.symbolCount);
                  SpriteCache2.drawFrameSimple(graphics, constants[33], World.viewX + World.viewWidth - constants[37] - (GameScreen.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]), World.viewY + constants[36] + row * rowHeight + rowOffset, constants[0], StateTable.symbolCount);
               }
            }
         }

         // With the menu open, the Label objects draw the text. Otherwise the boxes are drawn by
         // hand, the focused one is filled, and the text is drawn in the mono font.
         if (GameState.menuOpen) {
            leftLabel.text = EncodedStrings.leftLabels[leftIndex];
            leftLabel.draw(graphics);
            rightLabel.text = EncodedStrings.rightLabels[leftIndex][rightIndex];
            rightLabel.draw(graphics);
         } else {
            FrameRenderer.drawBorderedRect(leftLabel.posX, leftLabel.posY, leftLabel.offsetX, leftLabel.offsetY, graphics);
            if (selectedRow == constants[7]) {
               graphics.setColor(FrameRenderer.selectedFillColor);
               graphics.fillRect(leftLabel.posX, leftLabel.posY, leftLabel.offsetX, leftLabel.offsetY);
               FrameRenderer.drawBorderedRect(leftLabel.posX, leftLabel.posY, leftLabel.offsetX, leftLabel.offsetY, graphics);
            }

            FrameRenderer.drawBorderedRect(rightLabel.posX, rightLabel.posY, rightLabel.offsetX, rightLabel.offsetY, graphics);
            if (selectedRow == constants[3]) {
               graphics.setColor(FrameRenderer.selectedFillColor);
               graphics.fillRect(rightLabel.posX, rightLabel.posY, rightLabel.offsetX, rightLabel.offsetY);
               FrameRenderer.drawBorderedRect(rightLabel.posX, rightLabel.posY, rightLabel.offsetX, rightLabel.offsetY, graphics);
            }

            BitmapFont.fontMono.drawString(graphics, EncodedStrings.leftLabels[leftIndex], World.viewX + constants[38], World.viewY + constants[39] + rowHeight, constants[3]);
            // The second line sits at rowHeight shifted left by constants[7].
            BitmapFont.fontMono.drawString(graphics, EncodedStrings.rightLabels[leftIndex][rightIndex], World.viewX + constants[38], World.viewY + constants[39] + (rowHeight << constants[7]), constants[3]);
         }

         // The field is re-centred each frame, so changes to its width or to viewX take effect at
         // once.
         nameField.left = World.viewX + World.viewWidth / constants[3] - nameField.width / constants[3];
         nameField.top = World.viewY + constants[10];
         nameField.defaultText = EncodedStrings.titleText;
         nameField.paintWithCursor(graphics);
         super.render(graphics);
         // The colour is reset after drawing so later drawing does not inherit it.
         graphics.setColor(constants[0]);
         return;
      } catch (Exception e) {
         return;
      }
   }

   @Override
   public final void enter() {
      if (opaque != opaque) {
      }

      leftIndex = GameScreen.frameCounter % constants[3];
      rightIndex = GameScreen.frameCounter % constants[19];
      super.enter();
   }

   @Override
   public final void onAction(int id, Object value) {
      if (opaque != opaque) {
      }

      switch(id) {
      case 8000:
         // Sends the typed name, the left choice and the sprite id picked by both indices.
         PacketSender.getInstance().sendStatus(nameField.getText(), leftIndex, spriteIds[leftIndex][rightIndex]);
         return;
      case 8001:
         // If ListMenu2 already has items, the game returns to menuState; otherwise the list menu
         // is opened.
         if (ListMenu2.getInstance().hasItems) {
            GameState.menuState.enter();
            return;
         }
         ListMenu2.getInstance().enter();
         return;
      case 8002:
         // Focuses the left row and steps leftIndex back, wrapping to the last leftLabels entry.
         touchedRow = constants[7];
         selectedRow = constants[7];
         if (touchedRow == selectedRow && (leftIndex -= constants[7]) < 0) {
            leftIndex = EncodedStrings.leftLabels.length - constants[7];
            return;
         }
         break;
      case 8003:
         // Focuses the right row and steps rightIndex forward, wrapping to constants[0].
         touchedRow = constants[3];
         selectedRow = constants[3];
         if (touchedRow == selectedRow && (rightIndex += constants[7]) > EncodedStrings.rightLabels[constants[0]].length - constants[7]) {
            rightIndex = constants[0];
         }
         break;
      default:
         break;
      }
   }

   static {
      // initConstants must run first because unpackConstants reads the string it produces;
      // everything after indexes the resulting table.
      initConstants();
      unpackConstants();
      // Row firstIndex fills slots constants[0], [7], [3] and [20] of a row constants[19] long,
      // and row secondIndex does the same.
      int[][] ids = new int[constants[3]][];
      int firstIndex = constants[0];
      int[] firstRow = new int[constants[19]];
      firstRow[constants[0]] = constants[40];
      firstRow[constants[7]] = constants[12];
      firstRow[constants[3]] = constants[41];
      firstRow[constants[20]] = constants[42];
      ids[firstIndex] = firstRow;
      int secondIndex = constants[7];
      int[] secondRow = new int[constants[19]];
      secondRow[constants[0]] = constants[3];
      secondRow[constants[7]] = constants[43];
      secondRow[constants[3]] = constants[44];
      secondRow[constants[20]] = constants[45];
      ids[secondIndex] = secondRow;
      spriteIds = ids;
      int[] second = new int[constants[3]];
      second[constants[0]] = constants[46];
      second[constants[7]] = constants[0];
      secondSpriteIds = second;
      int[] third = new int[constants[3]];
      third[constants[0]] = constants[34];
      third[constants[7]] = constants[7];
      thirdSpriteIds = third;
   }

   @Override
   public final void onPause() {
      if (opaque != opaque) {
      }

      // Background scroll advances by constants[7] and wraps to constants[8] once it passes
      // screenWidth * constants[20] + constants[8].
      World.scrollX += constants[7];
      if (World.scrollX > GameScreen.screenWidth * constants[20] + constants[8]) {
         World.scrollX = constants[8];
      }

      // On wide enough screens with the menu open, the three buttons sit on a row constants[12]
      // above the bottom: two left of centre and one right of it.
      if (GameState.menuOpen && GameScreen.screenWidth >= constants[21]) {
         if (leftUnit != null) {
            leftUnit.posX = GameScreen.screenWidth / constants[3] - constants[22];
            leftUnit.posY = GameScreen.screenHeight - constants[12];
         }

         if (upUnit != null) {
            upUnit.posX = GameScreen.screenWidth / constants[3] - constants[23];
            upUnit.posY = GameScreen.screenHeight - constants[12];
         }

         if (rightUnit != null) {
            rightUnit.posX = GameScreen.screenWidth / constants[3] + constants[24];
            rightUnit.posY = GameScreen.screenHeight - constants[12];
         }
      }

      // Each label is polled after the layout update.
      if (rightLabel != null) {
         rightLabel.handleClick();
      }

      if (leftLabel != null) {
         leftLabel.handleClick();
      }
   }

   // Packs every four chars of the encoded string into one int constant.
   private static void unpackConstants() {
      if (opaque != opaque) {
      }

      String encoded = encodedConstants;
      // Trailing characters beyond a multiple of four are ignored.
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         // The first char fills the top byte. For example, the char codes 0, 0, 1, 2 give 1 << 8 |
         // 2 = 258.
         constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }
   }

   // Decodes the payload; the last two bytes hold a checksum, and a mismatch yields an empty string.
   private static String decode(byte[] data) {
      if (opaque != opaque) {
      }

      // The last two bytes are the checksum; input shorter than two bytes makes this negative and
      // the array allocation throws.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with index * 13 and one key byte, then another key byte is
         // subtracted, keeping eight bits.
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash kept to 16 bits; the bytes 1, 2 give 1 * 31 + 2 = 33.
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The checksum is stored big-endian in the final two bytes.
      if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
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
    * Fills encodedConstants from the embedded byte data.
    */
   private static void initConstants() {
      if (opaque != opaque) {
      }

      encodedConstants = decode(new byte[]{});
   }

   @Override
   public final void onResize(int key) {
      if (opaque != opaque) {
      }

      nameField.keyPressed(key);
   }
    /**
     * Read by the constructor to place both labels horizontally; this class never assigns it.
     */
    public int panelWidth;
}
