package game5;

import javax.microedition.lcdui.Image;

public final class TileMap
{
   /**
    * Per-cell bit flags in row-major order, index y * mapCols + x.
    */
   public static int[] tileFlags;
   /**
    * Same layout as tileFlags; each character minus constants[32] gives the tile index used as the
    * source offset.
    */
   public static char[] charBuffer;

   /**
    * Pixel size of one cell, also the divisor in hasFlag.
    */
   public static byte tileSize;

   public static int mapCols;

   public static int layerMode;

   /**
    * Assigned only by loadImages; drawTiles draws most cells from it.
    */
   private static Image cachedTileImage;

   private static Image[] frameImages;
   private static Image[] tileImages;

   public static short actionCode;

   private static int[] lookupIndices;

   private static int offsetX;

   public static final boolean hasFlag(int x, int y, int flag)
   {
      try
      {
         // Pixel coordinates are turned into a cell index by dividing by tileSize; Java division
         // truncates toward zero. Only cells holding every bit of flag match.
         return ((tileFlags[y / TileMap.tileSize * TileMap.mapCols + x / TileMap.tileSize] & flag) == flag) ? (constants[32] != 0x0) :
            (constants[2] != 0x0);
      }
      catch (Exception ex)
      {
         // Any exception from the lookup, including an index outside the array, a null array or a
         // zero tileSize, gives the no-match result.
         return constants[2] != 0x0;
      }
   }

   public static int getGlyphFrame(int code)
   {
      // Codes are mapped only when isActionKey accepts them; any other code, or an accepted code
      // with no case here, returns constants[132].
      if (isActionKey(code))
         switch (code)
         {
            case 96:
               return constants[51];
            case 92:
               return constants[49];
            case 115:
               return constants[53];
            case 91:
               return constants[48];
            case 127:
               return constants[65];
            case 125:
               return constants[85];
            case 126:
               return constants[86];
            case 105:
               return constants[104];
            case 106:
               return constants[105];
            case 107:
               return constants[79];
            case 108:
               return constants[80];
            case 157:
               return constants[157];
            case 158:
               return constants[158];
            case 159:
               return constants[156];
            case 114:
               return constants[89];
            case 94:
               return constants[115];
            case 95:
               return constants[117];
         }
      return constants[132];
   }

   public static boolean isAirTile()
   {
      // Both ranges are inclusive at each end.
      if (TileMap.actionCode == constants[73] ||
         TileMap.actionCode >= constants[54] && TileMap.actionCode <= constants[112] ||
         TileMap.actionCode >= constants[76] && TileMap.actionCode <= constants[72] ||
         TileMap.actionCode == constants[174])
      {
         return constants[32] != 0x0;
      }
      return constants[2] != 0x0;
   }

   public static boolean isSpecialTile(int tile)
   {
      // True only for these exact tile values; every other value, including negative ones, gives
      // the constants[2] result.
      if (tile == constants[27] || tile == constants[63] || tile == constants[44] ||
         tile == constants[29] || tile == constants[59] || tile == constants[38] || tile == constants[137] ||
         tile == constants[109])
         return constants[32] != 0x0;

      return constants[2] != 0x0;
   }

   private static int getTile(int x, int y)
   {
      try
      {
         // This takes cell coordinates, not pixels, unlike hasFlag.
         return TileMap.tileFlags[y * TileMap.mapCols + x];
      }
      catch (Exception ex)
      {
      }
      // Any lookup that throws, such as a row above the top of the map, returns constants[152]
      // instead, so callers' bit tests run on that value.
      return constants[152];
   }



   public static final void drawTiles(ScaledGraphics g)
   {
      // Columns form the outer loop and rows the inner one; a continue skips the general drawing
      // at the end for that cell only.
      for (int x = World.firstCol; x < World.endCol; x++)
         for (int y = World.firstRow; y < World.endRow; y++)
         {
            int tile = TileMap.charBuffer[y * TileMap.mapCols + x] - constants[32];

            // Tiles whose flags contain every bit of constants[71] are never drawn by any branch
            // below.
            if ((getTile(x, y) & constants[71]) != constants[71])
            {
               if (TileMap.layerMode == constants[3] && (getTile(x, y) & constants[31]) == constants[31])
               {
                  // In this layer mode, flagged cells take their graphic from the character in the
                  // row offset by constants[32] rather than from their own.
                  tile = TileMap.charBuffer[(y - constants[32]) * TileMap.mapCols + x] - constants[32];

                  if (tile == constants[4])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[63] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[5])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[7] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[64] ||
                     tile == constants[44] ||
                     tile == constants[4])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[63] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[39] ||
                     tile == constants[141] ||
                     tile == constants[11])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[13] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[114] ||
                     tile == constants[58] ||
                     tile == constants[56] ||
                     tile == constants[57] ||
                     tile == constants[66] || tile == constants[0] || tile == constants[30])
                     continue;
                  else if (tile != constants[132])
                     g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                  else if (tile == constants[132])
                     continue;
               }

               if (TileMap.layerMode == constants[32])
               {
                  if ((getTile(x, y) & constants[29]) == constants[29])
                  {
                     // The source x advances by constants[114] per frame, cycling through
                     // constants[3] frames as frameTime grows.
                     g.drawRegion(TileMap.animImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if ((getTile(x, y) & constants[31]) == constants[31] ||
                     (getTile(x, y) & constants[68]) == constants[68])
                  {
                     if ((getTile(x, y - constants[32]) & constants[29]) == constants[29])
                     {
                        g.drawRegion(TileMap.animImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                     else if ((getTile(x, y - constants[32]) & constants[43]) == constants[43])
                     {
                        g.drawRegion(TileMap.cachedTileImage, constants[2], constants[142], constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                  }
               }

               if (TileMap.layerMode == constants[1])
               {
                  if ((getTile(x, y) & constants[29]) == constants[29])
                  {
                     // The % binds tighter than >>, so this is (frameTime % constants[8]) >>
                     // constants[32], which changes the animation frame more slowly than the plain
                     // modulo used at 173.
                     g.drawRegion(TileMap.animImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[63])
                  {
                     g.drawRegion(TileMap.altImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[107])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[92] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if ((getTile(x, y) & constants[31]) == constants[31] ||
                     (getTile(x, y) & constants[68]) == constants[68])
                  {
                     if ((getTile(x, y - constants[32]) & constants[29]) == constants[29])
                     {
                        g.drawRegion(TileMap.animImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                     else if ((getTile(x, y - constants[32]) & constants[43]) == constants[43])
                     {
                        // The remapped tile depends on the character one row above, and for
                        // constants[66] or constants[67] on the one two rows above.
                        if ((tile = tileAt(x, y - constants[32])) == constants[12])
                           tile = constants[46];
                        else if (tile != constants[66] && tile != constants[67])
                        {
                           if (tile < constants[127])
                              tile = constants[57];
                           else
                              tile = constants[81];
                        }
                        else if ((tile = tileAt(x, y - constants[1])) == constants[12])
                           tile = constants[46];
                        else if (tile < constants[127])
                           tile = constants[57];

                        // The source offset here scales by constants[114], not tileSize.
                        g.drawRegion(TileMap.cachedTileImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                  }
               }

               if (TileMap.layerMode == constants[33])
               {
                  if ((getTile(x, y) & constants[29]) == constants[29])
                  {
                     g.drawRegion(TileMap.animImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[58])
                  {
                     g.drawRegion(TileMap.altImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if ((getTile(x, y) & constants[31]) == constants[31] ||
                     (getTile(x, y) & constants[68]) == constants[68])
                  {
                     if ((getTile(x, y - constants[32]) & constants[29]) == constants[29])
                     {
                        g.drawRegion(TileMap.animImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                     else if ((getTile(x, y - constants[32]) & constants[43]) == constants[43])
                     {
                        if ((tile = tileAt(x, y - constants[32])) == constants[119])
                           tile = tileAt(x, y - constants[1]);

                        if (tile == constants[40])
                           tile = constants[39];

                        // The remapped index is decremented, so the source region starts one cell
                        // earlier in the strip.
                        tile--;
                        g.drawRegion(TileMap.cachedTileImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                  }
               }

               if ((getTile(x, y) & constants[62]) == constants[62])
               {
                  // tiles with this flag scroll slower than the rest of the map
                  TileMap.offsetX = x * TileMap.tileSize - World.cameraX - World.viewOffsetX;
                  // Multiplying before dividing keeps integer precision; the screen offset is
                  // scaled by (tileSize - constants[1]) / tileSize, then viewOffsetX and later
                  // cameraX are added back so the tile is drawn in world space.
                  TileMap.parallaxX = (TileMap.tileSize - constants[1]) * TileMap.offsetX / TileMap.tileSize + World.viewOffsetX;
                  g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], TileMap.parallaxX + World.cameraX, y * TileMap.tileSize, constants[2]);
               }
               else if ((getTile(x, y) & constants[143]) == constants[143])
               {
                  if (tile != constants[132])
                  {
                     // Cells with this flag are drawn twice: a strip of height constants[32] at
                     // the cell's origin, then the full region shifted down by constants[32]
                     // pixels.
                     g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[32], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize + constants[32], constants[2]);
                  }
               }
               else if (tile != constants[132])
               {
                  g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
               }
            }
         }
   }

   public static boolean isInRange(int value)
   {
      // Both bounds are inclusive.
      return value >= constants[93] && value <= constants[109] ? constants[32] != 0x0 : constants[2] != 0x0;
   }

   public static void loadImages()
   {
      // The reference is dropped and a collection requested before the new image is assigned.
      TileMap.cachedTileImage = null;
      System.gc();

      // Both arrays are indexed by layerMode, so it must be a valid index into each. drawTiles
      // reads only cachedTileImage, so this must run after layerMode changes and before the next
      // draw.
      TileMap.cachedTileImage = TileMap.frameImages[TileMap.layerMode];
      fontImage = TileMap.tileImages[TileMap.layerMode];
   }

   private static short[] previous;
   private static int parallaxX;
   private static Image altImage;
   private static Image fontImage;
   private static Image animImage;
   // shared pool of integer constants
   private static int[] constants;

   private static int guard;
}
