package game10;

public final class GameScreen4
   extends MenuScreen3
   implements Listener
{
   private        int      originX;                                                                                           // The x-coordinate of the panel.
   private        int      originY;                                                                                           // The y-coordinate of the panel.
   private        int      cellWidth;                                                                                         // The width of the panel.
   private        int      cellHeight;                                                                                        // The height of the panel.
   private        int      selectedIndex = intTable[0];                                                                     // The index of the selected list entry.

   private static String   labelOne;                                                                                          // The first entry label.
   private static String   labelTwo;                                                                                          // The second entry label.
   private static String   labelThree;                                                                                        // The third entry label.
   private static int      opaqueFlag;
   private static String   leftButtonText;
   private static String   rightButtonText;
   private static String   titleString;
   private static String   fallbackLabel;
   private static String   recordStoreKey;
   private static int[]    intTable;
   private static String   encodedTable;

   private static String decryptString(byte[] data)
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      int length = data.length - 2;
      byte[] buf = new byte[length];

      // Key bytes (placeholder).
      byte[] key = new byte[]
         {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
         };

      for (int i = 0; i < length; i = i + 1)
      {
         int x = data[i] & 0xFF;
         int y = (i * 0xD) & 0xFF;
         int p = key[(i * 0x7 + 0x3) & 0xF] & 0xFF;
         int q = key[i & 0xF] & 0xFF;

         buf[i] = (byte)((x ^ y ^ p) - q);
      }

      int checksum = 0;
      for (int j = 0; j < length; j = j + 1)
         checksum = (checksum * 31 + (buf[j] & 0xFF)) & 0xFFFF;

      if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)))
         return "";

      try
      {
         return new String(buf, 0, length, "UTF-8");
      }
      catch (Exception ignored)
      {
         return "";
      }
   }

   private static void initIntTable()
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      String s = encodedTable;
      int count = s.length() / 4;
      intTable = new int[count];
      for (int i = 0; i < count; i = i + 1)
      {

         int value = (s.charAt(i * 4    ) << 24) |
               (s.charAt(i * 4 + 1) << 16) |
               (s.charAt(i * 4 + 2) <<  8) |
               (s.charAt(i * 4 + 3)      );
         intTable[i] = value;
      }
   }

   static
   {
      initLabels();
      initIntTable();
   }

   private static void initLabels()
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      leftButtonText = decryptString(new byte[]{});
      rightButtonText = decryptString(new byte[]{});
      titleString = decryptString(new byte[]{});
      labelOne = decryptString(new byte[]{});
      labelTwo = decryptString(new byte[]{});
      labelThree = decryptString(new byte[]{});
      fallbackLabel = decryptString(new byte[]{});
      recordStoreKey = decryptString(new byte[]{});
      encodedTable = decryptString(new byte[]{});

   }

   @Override
   public final void handleInput()
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};

      int[] controls = new int[intTable[6]];
      controls[intTable[2]] = intTable[2];
      int n = controls.length;


      if (GameCanvas.keyLatched[intTable[1]] ||
            GameCanvas.keyLatched[intTable[5]] || GameCanvas.keyLatched[intTable[4]] ||
            GameCanvas.keyLatched[intTable[28]])
      {
         // Previous selection.
         int lastSelectedButton = selectedIndex;

         // Reset the selection on a key press.
         selectedIndex = intTable[2];
      }


      // Check for a pointer selection inside the list.
      if (GameCanvas.keyPressed && GameCanvas.pointerDragged)
      {
         int i = GameCanvas.pointerY - (originY + intTable[29]);
         if (i >= 0 && i < intTable[30])
         {
            // Select the entry in the current row.
            selectedIndex = i / intTable[30];

            // Confirm the selection.
            onEvent(intTable[31], null);
         }
      }

      super.handleInput();
   }

   @Override
   public final void cleanup()
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      // Update the background position.
      if ((Board.scrollX += intTable[6]) > GameCanvas.screenWidth * intTable[22] + intTable[7])
         Board.scrollX = intTable[7];

      super.cleanup();
   }

   @Override
   public final void onEvent(int eventId, Object source)
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};

      switch (eventId)
      {
         case 1000:
         {
            // Value of each list entry.
            int[] controls = new int[intTable[6]];
            controls[intTable[2]] = intTable[2];


            // Save the selected value and exit if the selection is valid.
            if (selectedIndex >= 0 && selectedIndex < controls.length)
            {
               int i = controls[selectedIndex];

               // Clear the current screen.
               GameCanvas.currentScreen = null;

               RMS.deleteAllResInNso();
               RMS.saveRecord(recordStoreKey, i);
               System.exit(intTable[0]);
            }
         }
         break;
      }
   }

   @Override
   public final void show()
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};

      // Resize the game board.
      Board.boardHeight = GameCanvas.screenHeight;

      // Load the stage layout.
      if (GameCanvas.stageId == intTable[1])
         GameCanvas.loadStageLayout(intTable[2]);
      else
         GameCanvas.loadStageLayout(TileMap.mode);

      // Show the screen.
      super.show();

      // Release the base stats.
      if (Board.baseStats != null)
         Board.baseStats = null;

      // Pick a mode from the current time.
      {
         TileMap.mode = (byte)(System.currentTimeMillis() % 9);

         // Replace two excluded modes.
         if (TileMap.mode == intTable[3] ||
                 TileMap.mode == intTable[4])
         {
            TileMap.mode = (byte)intTable[5];
         }
      }

      Board.setTimed(intTable[6] != 0);
      {Board.scrollX = intTable[7];}

      cellWidth = intTable[8];
      cellHeight = intTable[9];

      if (GameCanvas.screenWidth == intTable[10] || GameCanvas.screenHeight <= intTable[11])
      {
         // Resize the panel for smaller screens.
         cellWidth = intTable[12];
         cellHeight = intTable[13];
      }

      originX = GameCanvas.screenWidth / intTable[1] - cellWidth / intTable[1];
      originY = GameCanvas.screenHeight  / intTable[1] - cellHeight / intTable[1];

      // Adjust the panel position for small screens.
      if (GameCanvas.screenHeight <= intTable[14])
         originY -= intTable[15];

      // Create the left menu item.
      leftItem = new MenuItem(leftButtonText, GameCanvas.instance, intTable[16], null);

      // Create the right menu item.
      rightItem = new MenuItem(rightButtonText, GameCanvas.instance, intTable[17], null);

      // Default selection.
      selectedIndex = intTable[0];

      if (!GameCanvas.hasPointer)
         // Without a pointer, select the first entry.
         selectedIndex = intTable[2];
   }

   /**
    * Renders the contents of this screen.
    *
    * @param g The graphics buffer.
    */
   @Override
   public final void render(ScaledGraphics g)
   {
      {if (opaqueFlag != opaqueFlag) opaqueFlag++;};

      g.setColor(intTable[2]);
      g.setClip(intTable[2], intTable[2], GameCanvas.screenWidth, GameCanvas.screenHeight);

      GameCanvas.drawBackground(g);

      // Panel
      MenuRenderer.drawPanel(originX, originY, cellWidth, cellHeight, g);

      // Panel title
      {
         String title = titleString;

         // Panel title background
         g.setColor(MenuRenderer.itemSpacing);
         g.fillRoundRect(GameCanvas.centerX - BitmapFont.fontOutline.measureWidth(title) / intTable[1] - intTable[18],
                originY + intTable[19], BitmapFont.fontOutline.measureWidth(title) + intTable[20],
                intTable[21], intTable[4], intTable[4]);

         // Panel title border
         g.setColor(MenuRenderer.focusColor);
         g.drawRoundRect(GameCanvas.centerX - BitmapFont.fontOutline.measureWidth(title) / intTable[1] - intTable[18],
                originY + intTable[19], BitmapFont.fontOutline.measureWidth(title) + intTable[20],
                intTable[21], intTable[4], intTable[4]);

         // Panel title text
         BitmapFont.fontOutline.drawText(g, title, GameCanvas.centerX, originY + intTable[18], intTable[1]);
      }

      // Entry labels.
      {
         String[] controls = new String[intTable[22]];
         controls[intTable[2]] = labelOne;
         controls[intTable[6]] = labelTwo;
         controls[intTable[1]] = labelThree;

         String[] alphabets = controls;


         // Label index of each list entry.
         int[] controls2 = new int[intTable[6]];
         controls2[intTable[2]] = intTable[2];


         // Draw every list entry.
         for (int y = originY + intTable[23], i = intTable[2]; i < controls2.length; i = i + 1)
         {
            // Pick the entry label.
            String label = (controls2[intTable[2]] >= 0 && controls2[intTable[2]] < alphabets.length) ?
                  alphabets[controls2[intTable[2]]] : fallbackLabel;

            // Set list background
            g.setColor(MenuRenderer.itemSpacing);
            g.setClip(originX + intTable[15], y, cellWidth - intTable[24], intTable[25]);
            g.setColor(intTable[26]);
            g.fillRect(originX + intTable[15], y, cellWidth - intTable[24], intTable[25]);

            // Draw the focus overlay.
            if (selectedIndex == 0)
            {
               g.setColor(MenuRenderer.focusColor);
               g.setClip(originX + intTable[15], y, cellWidth - intTable[24], intTable[25]);
               g.setColor(intTable[27]);
               g.fillRect(originX + intTable[15], y, cellWidth - intTable[24], intTable[25]);
            }

            // Draw the entry label.
            BitmapFont.fontMono.drawText(g, label, originX + cellWidth / intTable[1], y + intTable[28], intTable[1]);
         }
      }

      super.render(g);

      // Icons
      MenuRenderer.drawItemIcons(g, leftItem, topItem, rightItem);
   }
}
