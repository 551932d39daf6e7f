/*
 * A Creature placed at a map position whose appearance comes from a TileType chosen by index from
 * the shared typeTable. update picks an overlay animation from World.frameTables by comparing the
 * tile's kind with the player creature's state or the MenuCursor row, then defers to
 * Creature.update. render draws only while the pointer is over the tile. Three special kinds show
 * a single sprite; all other kinds are assembled from three slot-set parts placed by
 * Creature.layoutTable, with the overlay animation, the type name and a target marker on top.
 * resetAnimations clears every tile's overlay so that update chooses again.
 */
package game3;

public final class Tile extends Creature {
   public TileType type;

   /**
    * Must be filled before any Tile is built, since the constructor indexes it with typeIdx.
    */
   public static TileType[] typeTable;

   /**
    * The first argument is ignored; bearing is stored as actionState, which render compares
    * against a table entry to decide whether to draw.
    */
   public Tile(int unusedTeam, int bearing, int px, int py, int typeIdx)
   {
      posX        = px;
      posY        = py;
      actionState = bearing;
      type        = typeTable[typeIdx];
   }

   @Override
   public final void update()
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      // Selection runs only while no overlay is assigned, and a chosen overlay stays until
      // resetAnimations clears it; if no branch below assigns one, the check repeats on the next
      // update.
      if (currentFrame2 == null)
      {
         // Lookup from aiState code to tile kind: a zeroed byte array of intTable[2] entries with
         // a few codes filled in, so any code left unset maps to zero.
         byte[] buf1 = new byte[intTable[2]];
         buf1[intTable[0]] = (byte) intTable[1];
         buf1[intTable[3]] = (byte) intTable[4];
         buf1[intTable[5]] = (byte) intTable[4];
         buf1[intTable[6]] = (byte) intTable[7];
         buf1[intTable[8]] = (byte) intTable[7];
         buf1[intTable[9]] = (byte) intTable[10];
         buf1[intTable[11]] = (byte) intTable[10];
         byte[] binList = buf1;
         // First case: the player's row lies in the inclusive range intTable[4]..intTable[7], and
         // its aiState code is positive and maps to this tile's kind.
         if ((Creature.getInstance().playerRow >= intTable[4]) &&
             (Creature.getInstance().playerRow <= intTable[7]) &&
             (Creature.getInstance().aiState.code > 0) &&
             (binList[Creature.getInstance().aiState.code] == type.kind))
         {
            // With a path, the overlay is set only when the path is on its last step (pathIndex
            // plus intTable[3] equals the step count); without a path, frameTables[intTable[13]]
            // is used at once.
            if (Creature.getInstance().path != null)
            {
               if ((Creature.getInstance().path != null) && (Creature.getInstance().path.pathIndex + intTable[3] == Creature.getInstance().path.steps.length))
               {
                  currentFrame2 = World.frameTables[intTable[12]];
                  idleTicks = intTable[0];
               }
            }
            else
            {
               currentFrame2 = World.frameTables[intTable[13]];
               idleTicks = intTable[0];
            }
         }
         else
         {
            // Otherwise the MenuCursor row is compared with the kind; getCode is called first and
            // its result is dropped.
            MenuCursor.getCode();
            byte curVal = MenuCursor.getRow();
            // No path and a matching row gives frameTables[intTable[13]]; a path and a matching
            // row choose by whether the path is on its last step; a non-matching row assigns
            // nothing.
            if (Creature.getInstance().path != null || curVal != type.kind)
            {
               if ((Creature.getInstance().path != null) && (curVal == type.kind))
               {
                  if (Creature.getInstance().path.pathIndex + intTable[3] == Creature.getInstance().path.steps.length)
                  {
                     currentFrame2 = World.frameTables[intTable[12]];
                  }
                  else
                  {
                     currentFrame2 = World.frameTables[intTable[13]];
                  }

                  // Every assignment restarts the overlay at frame intTable[0].
                  idleTicks = intTable[0];
               }
            }
            else
            {
               currentFrame2 = World.frameTables[intTable[13]];
               idleTicks = intTable[0];
            }
         }
      }

      // The base Creature update runs on every call, whether or not an overlay was chosen.
      super.update();
   }

   @Override
   public final void render(ScaledGraphics gc)
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      
      // Nothing at all is drawn unless the pointer is over the tile and actionState differs from
      // intTable[14].
      if (isPointerOver() && (actionState != intTable[14]))
      {
         // Tiles with a non-zero team use the plain Creature rendering; the drawing below is only
         // for team 0.
         if (team != 0)
         {
            super.render(gc);
         }
         else
         {
            if (type != null)
            {
               // Three special kinds, matched by intTable[15], [19] and [21], each draw one fixed
               // sprite at the position, with the marker sprite intTable[16] above it when the
               // player creature targets this tile.
               if (type.kind == intTable[15])
               {
                  if ((Creature.getInstance().target != null) &&
                      (Creature.getInstance().target.equals(this)))
                  {
                     ImageCache2.drawSpriteSimple(gc, intTable[16], posX, posY - attackRange - intTable[3], intTable[0], intTable[17]);
                  }

                  ImageCache2.drawSpriteSimple(gc, intTable[18], posX, posY, intTable[0], intTable[17]);
                  // Only the first special kind also shows TileMap.difficulty as text, raised by
                  // two table offsets plus one large-font line height.
                  Fonts.fontTitle.drawText(gc, String.valueOf(TileMap.difficulty), posX, posY - intTable[7] - intTable[5] - Fonts.fontLarge.getLineHeight(), intTable[5]);
               }
               else if (type.kind == intTable[19])
               {
                  if ((Creature.getInstance().target != null) &&
                      (Creature.getInstance().target.equals(this)))
                  {
                     ImageCache2.drawSpriteSimple(gc, intTable[16], posX, posY - attackRange - intTable[3], intTable[0], intTable[17]);
                  }

                  ImageCache2.drawSpriteSimple(gc, intTable[20], posX, posY, intTable[0], intTable[17]);
               }
               else if (type.kind == intTable[21])
               {
                  if ((Creature.getInstance().target != null) &&
                      (Creature.getInstance().target.equals(this)))
                  {
                     ImageCache2.drawSpriteSimple(gc, intTable[16], posX, posY - attackRange - intTable[3], intTable[0], intTable[17]);
                  }

                  ImageCache2.drawSpriteSimple(gc, intTable[22], posX, posY, intTable[0], intTable[17]);
               }
               else
               {
                  // Other kinds are built from three parts, each taken from the World slot set
                  // named by one of the type's part indexes.
                  Slots activeGroupL  = World.slotSets[type.partOneIndex];
                  Slots activeGroupC  = World.slotSets[type.partTwoIndex];
                  Slots activeGroupR  = World.slotSets[type.partThreeIndex];

                  // For part p, layoutTable[currentFrame][p] supplies the cell index in element
                  // intTable[0] and the x and y offsets in elements intTable[3] and intTable[5].
                  // When facing2 equals intTable[3] the x offsets are added; otherwise they are
                  // subtracted and different last two arguments are passed, which reflects the
                  // layout about posX.
                  if (facing2 == intTable[3])
                  {
                     ImageCache2.drawSpriteSimple(gc, activeGroupL.cells[Creature.layoutTable[currentFrame][intTable[0]][intTable[0]]].image, posX + Creature.layoutTable[currentFrame][intTable[0]][intTable[3]] + activeGroupL.cells[Creature.layoutTable[currentFrame][intTable[0]][intTable[0]]].offsetX, posY - Creature.layoutTable[currentFrame][intTable[0]][intTable[5]] + activeGroupL.cells[Creature.layoutTable[currentFrame][intTable[0]][intTable[0]]].offsetY, intTable[0], intTable[0]);
                     ImageCache2.drawSpriteSimple(gc, activeGroupC.cells[Creature.layoutTable[currentFrame][intTable[3]][intTable[0]]].image, posX + Creature.layoutTable[currentFrame][intTable[3]][intTable[3]] + activeGroupC.cells[Creature.layoutTable[currentFrame][intTable[3]][intTable[0]]].offsetX, posY - Creature.layoutTable[currentFrame][intTable[3]][intTable[5]] + activeGroupC.cells[Creature.layoutTable[currentFrame][intTable[3]][intTable[0]]].offsetY, intTable[0], intTable[0]);
                     ImageCache2.drawSpriteSimple(gc, activeGroupR.cells[Creature.layoutTable[currentFrame][intTable[5]][intTable[0]]].image, posX + Creature.layoutTable[currentFrame][intTable[5]][intTable[3]] + activeGroupR.cells[Creature.layoutTable[currentFrame][intTable[5]][intTable[0]]].offsetX, posY - Creature.layoutTable[currentFrame][intTable[5]][intTable[5]] + activeGroupR.cells[Creature.layoutTable[currentFrame][intTable[5]][intTable[0]]].offsetY, intTable[0], intTable[0]);
                  }
                  else
                  {
                     ImageCache2.drawSpriteSimple(gc, activeGroupL.cells[Creature.layoutTable[currentFrame][intTable[0]][intTable[0]]].image, posX - Creature.layoutTable[currentFrame][intTable[0]][intTable[3]] - activeGroupL.cells[Creature.layoutTable[currentFrame][intTable[0]][intTable[0]]].offsetX, posY - Creature.layoutTable[currentFrame][intTable[0]][intTable[5]] + activeGroupL.cells[Creature.layoutTable[currentFrame][intTable[0]][intTable[0]]].offsetY, intTable[5], intTable[23]);
                     ImageCache2.drawSpriteSimple(gc, activeGroupC.cells[Creature.layoutTable[currentFrame][intTable[3]][intTable[0]]].image, posX - Creature.layoutTable[currentFrame][intTable[3]][intTable[3]] - activeGroupC.cells[Creature.layoutTable[currentFrame][intTable[3]][intTable[0]]].offsetX, posY - Creature.layoutTable[currentFrame][intTable[3]][intTable[5]] + activeGroupC.cells[Creature.layoutTable[currentFrame][intTable[3]][intTable[0]]].offsetY, intTable[5], intTable[23]);
                     ImageCache2.drawSpriteSimple(gc, activeGroupR.cells[Creature.layoutTable[currentFrame][intTable[5]][intTable[0]]].image, posX - Creature.layoutTable[currentFrame][intTable[5]][intTable[3]] - activeGroupR.cells[Creature.layoutTable[currentFrame][intTable[5]][intTable[0]]].offsetX, posY - Creature.layoutTable[currentFrame][intTable[5]][intTable[5]] + activeGroupR.cells[Creature.layoutTable[currentFrame][intTable[5]][intTable[0]]].offsetY, intTable[5], intTable[23]);
                  }

                  // The overlay is drawn only when an animation is set and idleTicks is
                  // non-negative, so a negative idleTicks keeps it hidden.
                  if ((idleTicks >= 0) &&
                      (currentFrame2 != null) &&
                      (team == 0))
                  {
                     ImageCache2.drawSpriteSimple(gc, currentFrame2.frames[idleTicks].image, posX + currentFrame2.frames[idleTicks].offsetX, posY + currentFrame2.frames[idleTicks].offsetY, intTable[0], intTable[6]);

                     // Steps by intTable[3] only on frames where MainCanvas.frameCounter is a
                     // multiple of intTable[5], and wraps to intTable[0]; for example, with a
                     // four-frame animation, a step that takes idleTicks to 4 or more resets it.
                     if ((MainCanvas.frameCounter % intTable[5]) == 0)
                     {
                        idleTicks += intTable[3];

                        if (idleTicks >= currentFrame2.frames.length)
                        {
                           idleTicks = intTable[0];
                        }
                     }
                  }

                  // When targeted, the name is offset by intTable[2] and the marker is added below
                  // it; otherwise the name alone is offset by intTable[6]. In both cases the name
                  // sits above attackRange plus one large-font line.
                  if ((Creature.getInstance().target != null) &&
                      (Creature.getInstance().target.equals(this)))
                  {
                     Fonts.fontFooter.drawShadowedText(gc, type.imageName, posX, posY - attackRange - Fonts.fontLarge.getLineHeight() - intTable[2], intTable[5], Fonts.fontCaption);
                     ImageCache2.drawSpriteSimple(gc, intTable[16], posX, posY - attackRange - intTable[5], intTable[0], intTable[17]);
                  }
                  else
                  {
                     Fonts.fontFooter.drawShadowedText(gc, type.imageName, posX, posY - attackRange - intTable[6] - Fonts.fontLarge.getLineHeight(), intTable[5], Fonts.fontCaption);
                  }
               }
            }
         }
      }
   }

   public static void resetAnimations()
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }

      // Every element of World.tiles must be a Tile or the cast throws ClassCastException;
      // clearing currentFrame2 makes the next update pick a new overlay, and idleTicks is set to
      // intTable[1].
      for (int i = intTable[0]; i < World.tiles.size(); i++)
      {
         Creature gt      = (Tile) World.tiles.elementAt(i);
         gt.currentFrame2 = null;
         gt.idleTicks     = intTable[1];
      }
   }

   private static int opaqueFlag;
   /**
    * Integer constants used throughout this class, filled by initIntTable from es.
    */
   private static int[] intTable;
   /**
    * Text produced by decodeString during static initialization; it is empty when the checksum
    * fails.
    */
   private static String es;

   /**
    * Packs each four consecutive chars of es into one int, most significant first; chars beyond a
    * multiple of four are ignored, so a 10-char string gives two entries.
    */
   private static void initIntTable()
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      String t = es;
      int    n = t.length() / 4;
      intTable = new int[n];

      for (int i = 0; i < n; i++)
      {
         char c0 = t.charAt(i * 4);
         char c1 = t.charAt(i * 4 + 1);
         char c2 = t.charAt(i * 4 + 2);
         char c3 = t.charAt(i * 4 + 3);
         intTable[i] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
      }
   }

   /**
    * The last two bytes hold a big-endian 16-bit checksum. Each earlier byte i is XORed with (i*13
    * mod 256) and with key byte (i*7+3)&15, then has key byte i&15 subtracted mod 256. If the
    * decoded bytes do not match the checksum, or UTF-8 decoding fails, the result is the empty
    * string.
    */
   private static String decodeString(byte[] b)
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      int len = b.length - 2;
      byte[] d = new byte[len];
      // Sixteen entries suffice because both key indexes are masked with 0xF.
      byte[] k = new byte[16];

      k[1] = (byte) 48;k[2] = (byte) 156;k[3] = (byte) 124;k[4] = (byte) 31;k[5] = (byte) 140;k[6] = (byte) 156;k[7] = (byte) 111;k[8] = (byte) 37;k[9] = (byte) 217;k[10] = (byte) 111;k[11] = (byte) 140;k[12] = (byte) 81;k[14] = (byte) 2;k[15] = (byte) 121;

      for (int i = 0; i < len; i++)
      {
         d[i] = (byte) ((((b[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[i * 7 + 3 & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
      }

      int cs = 0;

      for (int i = 0; i < len; i++)
      {
         // Rolling hash kept to 16 bits: for decoded bytes 1 then 2, cs goes from 0 to 1 and then
         // to 1*31+2 = 33.
         cs = cs * 31 + (d[i] & 0xFF) & 0xFFFF;
      }

      int csb = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);

      // A mismatch returns the empty string instead of throwing, which leaves intTable with no
      // entries.
      if (cs != csb)
      {
         return "";
      }
      try
      {
         return new String(d, 0, len, "UTF-8");
      }
      catch (Exception e)
      {
         return "";
      }
   }

   /**
    * The final two bytes are the checksum that decodeString verifies; indexes not assigned keep
    * Java's default of zero.
    */
   private static void initEncodedString()
   {
      switch (opaqueFlag ^ opaqueFlag) { default: }
      byte[] b = new byte[104];
      b[0] = (byte) 124;
      b[1] = (byte) 82;
      b[2] = (byte) 182;
      b[3] = (byte) 126;
      b[4] = (byte) 175;
      b[5] = (byte) 150;
      b[6] = (byte) 17;
      b[7] = (byte) 106;
      b[8] = (byte) 12;
      b[9] = (byte) 113;
      b[10] = (byte) 105;
      b[11] = (byte) 196;
      b[12] = (byte) 162;
      b[13] = (byte) 171;
      b[14] = (byte) 56;
      b[15] = (byte) 18;
      b[16] = (byte) 172;
      b[17] = (byte) 130;
      b[18] = (byte) 70;
      b[19] = (byte) 175;
      b[20] = (byte) 98;
      b[21] = (byte) 1;
      b[22] = (byte) 130;
      b[23] = (byte) 76;
      b[24] = (byte) 145;
      b[26] = (byte) 228;
      b[27] = (byte) 209;
      b[28] = (byte) 82;
      b[29] = (byte) 123;
      b[30] = (byte) 8;
      b[31] = (byte) 190;
      b[32] = (byte) 220;
      b[33] = (byte) 242;
      b[34] = (byte) 22;
      b[35] = (byte) 100;
      b[36] = (byte) 178;
      b[37] = (byte) 241;
      b[38] = (byte) 114;
      b[39] = (byte) 151;
      b[40] = (byte) 161;
      b[41] = (byte) 80;
      b[42] = (byte) 148;
      b[43] = (byte) 190;
      b[44] = (byte) 2;
      b[45] = (byte) 75;
      b[46] = (byte) 216;
      b[47] = (byte) 182;
      b[48] = (byte) 12;
      b[49] = (byte) 34;
      b[50] = (byte) 38;
      b[51] = (byte) 48;
      b[52] = (byte) 194;
      b[53] = (byte) 161;
      b[54] = (byte) 34;
      b[55] = (byte) 121;
      b[56] = (byte) 113;
      b[57] = (byte) 160;
      b[58] = (byte) 68;
      b[59] = (byte) 58;
      b[60] = (byte) 50;
      b[61] = (byte) 27;
      b[62] = (byte) 168;
      b[63] = (byte) 234;
      b[64] = (byte) 60;
      b[65] = (byte) 18;
      b[66] = (byte) 246;
      b[67] = (byte) 203;
      b[68] = (byte) 18;
      b[69] = (byte) 145;
      b[70] = (byte) 17;
      b[71] = (byte) 182;
      b[72] = (byte) 229;
      b[73] = (byte) 240;
      b[74] = (byte) 116;
      b[75] = (byte) 67;
      b[76] = (byte) 193;
      b[77] = (byte) 235;
      b[78] = (byte) 120;
      b[79] = (byte) 47;
      b[80] = (byte) 72;
      b[81] = (byte) 66;
      b[82] = (byte) 134;
      b[83] = (byte) 110;
      b[84] = (byte) 3;
      b[85] = (byte) 65;
      b[86] = (byte) 194;
      b[88] = (byte) 196;
      b[89] = (byte) 192;
      b[90] = (byte) 36;
      b[91] = (byte) 19;
      b[92] = (byte) 175;
      b[93] = (byte) 187;
      b[94] = (byte) 72;
      b[95] = (byte) 255;
      b[96] = (byte) 95;
      b[97] = (byte) 58;
      b[98] = (byte) 86;
      b[99] = (byte) 94;
      b[100] = (byte) 114;
      b[101] = (byte) 25;
      b[102] = (byte) 90;
      b[103] = (byte) 193;
      es = decodeString(b);
   }

   static
   {
      // Order matters: initIntTable reads es, which is null until initEncodedString sets it.
      initEncodedString();
      initIntTable();
   }
}
