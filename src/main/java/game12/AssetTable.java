package game12;

import java.io.InputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AssetTable {
    public static int pixelWidth;
    private static int[] colors;
    public static int mapWidth;
    public static Engine engine;
    public static int itemCount;
    public static short animState;
    private static int[] constants;
    public static int viewHeight;
    private static Object lock;
    private static Image[] images;
    private static int focusIndex;
    public static char[] tiles;
    public static boolean paused;
    private static short[] shortData;
    public static int viewWidth;
    public static int energy;
    private static int mapIndex;
    public static Image mapImage;
    private static boolean[] flags;
    private static byte[][] chunks;
    // Only ever compared with itself, so the checks on it never fire.
    private static int guardValue;
    public static int pixelHeight;
    public static Vector messages;
    public static int[] cellFlags;
    public static int mapHeight;

    // Tile at the given column and row; out-of-range lookups fall back to a fixed value.
    private static int tileAt(int x, int y) {
      if (guardValue != guardValue) {
      }
      try {
        // Only an index outside the whole array reaches the fallback; a column past the row width
        // reads into the next row instead.
        return tiles[y * mapWidth + x];
      } catch (Exception e) {
        return constants[152];
      }
    }

    public static final void drawMinimap(ScaledGraphics g) {
      if (guardValue != guardValue) {
      }
      if (GameView.screenWidth > constants[144]) {
        TrigLookup.recenter(g);
        g.translate(energy + constants[32], itemCount + constants[1]);
        g.setColor(constants[2]);
        g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
        g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
        int i = constants[2];
        for (; i < constants[1]; i++) {
          g.setColor(colors[i]);
          g.drawRect(i - constants[1], i - constants[1], viewWidth + constants[1] - (i << constants[32]), viewHeight - (i << constants[32]));
        }
        
        g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
        // The map is shifted to the focus offset only when the image is larger than the view; a
        // smaller image is drawn at the origin.
        if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || 
          ScaledGraphics.getImageHeight(mapImage) > viewHeight)
          g.translate(-focusIndex, -mapIndex); 
        g.drawImage(mapImage, constants[2], constants[2], constants[2]);
        i = constants[2];
        for (; i < Selection.items.size(); i++) {
          Creature creature = (Creature)Selection.items.elementAt(i);
          // World positions are divided by the same scale as the map image so markers line up with
          // it.
          int x = creature.posX / constants[0];
          int y = creature.posY / constants[0];
          // Markers outside the shown part of the map are pinned to its nearest edge rather than
          // dropped.
          if (x < focusIndex)
            x = focusIndex; 
          if (y < mapIndex)
            y = mapIndex; 
          if (x > focusIndex + viewWidth)
            x = focusIndex + viewWidth; 
          if (y > mapIndex + viewHeight)
            y = mapIndex + viewHeight; 
          // Markers show for only part of each frameTick cycle, which makes them blink.
          if (GameView.frameTick % constants[27] < constants[8]) {
            g.setColor(constants[146]);
            g.fillRect(x - constants[1] , y - constants[1]  , constants[5], constants[5]);
            g.setColor((creature.iconType == constants[32]) ? constants[147] : (
              (creature.iconType == constants[1]) ? constants[148] : constants[149]));
            g.fillRect(x - constants[32] , y - constants[32]  , constants[33], constants[33]);
          } 
        } 
        // The local player's marker is drawn on every frame, without the blink.
        int j = (Player.getLocalPlayer()).posX / constants[0];
        int k = (Player.getLocalPlayer()).posY / constants[0];
        g.setColor(constants[146]);
        g.fillRect(j - constants[1]  , k - constants[1]  , constants[5], constants[5]);
        g.setColor(constants[150]);
        g.fillRect(j - constants[32]  , k - constants[32]  , constants[33], constants[33]);
        if (Settings2.enabled)
          for (i = constants[2]; i < (Settings2.xs[animState]).size(); i++) {
            int x = ((Integer)Settings2.xs[animState].elementAt(i)).intValue() / constants[0];
            int y = ((Integer)Settings2.ys[animState].elementAt(i)).intValue() / constants[0];
            if (Settings2.selectedIndex == i) {
              g.setColor(constants[146]);
              g.fillRect(x - constants[1] , y - constants[1] , constants[5], constants[5]);
            } 
            g.setColor(constants[146]);
            g.fillRect(x - constants[32] , y - constants[32] , constants[33], constants[33]);
          }  
        i = constants[2];
        for (; i < World.units.size(); i++) {
          Unit unit = (Unit)World.units.elementAt(i);
          if (unit.home != null && unit.home != Player.getLocalPlayer()) {
            int x = unit.home.posX / constants[0];
            int y = unit.home.posY / constants[0];
            if (x < focusIndex)
              x = focusIndex; 
            if (y < mapIndex)
              y = mapIndex; 
            if (x > focusIndex + viewWidth)
              x = focusIndex + viewWidth; 
            if (y > mapIndex + viewHeight)
              y = mapIndex + viewHeight; 
            if (GameView.frameTick % constants[27] < constants[8]) {
              g.setColor(constants[146]);
              g.fillRect(x - constants[1] , y - constants[1] , constants[5], constants[5]);
              g.setColor(constants[151]);
              g.fillRect(x - constants[32] , y - constants[32] , constants[33], constants[33]);
            } 
          } 
        } 
        // The transform is reset again so the cell overlay is placed in screen coordinates, not
        // shifted with the map.
        TrigLookup.recenter(g);
        if (GameView.showCells)
          g.drawImage(World.overlayImage, energy - constants[32], itemCount, constants[2]);
      } 
    }
    
    public static int adjustY(int x, int y) {
      if (guardValue != guardValue) {
      }
      if ((
        tileValueAt(x, y - constants[62])
        & constants[172]) != 0)  {
        // Once the spot above is blocked, rows are tried upward first in 24-pixel steps, then
        // downward; y is returned unchanged if neither finds a free tile.
        y = snapToGrid(y);
        for (int i = constants[114]; i < constants[173]; i += 24) {
          int j = tileValueAt(x, y - i);
          if (y - i > 0 && (j & constants[172]) == 0)
            return y - i + constants[114]; 
        } 
        for (int k = constants[114]; k < constants[54]; k += 24) {
          int j = tileValueAt(x, y + k);
          if (y + k < pixelHeight && (j & constants[172]) == 0)
            return y + k; 
        } 
      } 
      return y;
    }
    
    public static boolean isMovementKey(int key) {
      if (guardValue != guardValue) {
      }
      if (key == constants[47]|| 
        key == constants[48]
        || key == constants[49]
        || key == constants[50]
        || key == constants[115]
        || key == constants[117]|| 
        key == constants[51]
        || key == constants[121]
        || key == constants[104]
        || key == constants[105]|| 
        key == constants[79]
        || key == constants[80]
        || key == constants[88]
        || key == constants[89]|| 
        key == constants[53]
        || key == constants[84]
        || key == constants[85]
        || key == constants[86]|| 
        key == constants[65]
        || key == constants[156]
        || key == constants[157]
        || key == constants[158])
        return (constants[32] != 0);
      return (constants[2] != 0);
    }
    
    public static void pauseBriefly() {
      if (guardValue != guardValue) {
      }
      // paused is set but not cleared here; the wait ends after the timeout or an earlier notify
      // on lock, and an interrupt just ends it early.
      synchronized (lock) {
        paused = (constants[32] != 0);
        try {
          lock.wait(5000L);
        } catch (InterruptedException interruptedException) {}
      } 
    }
    
    public static void setViewport(int x, int y, int width, int height) {
      if (guardValue != guardValue) {
      }
      viewWidth = width;
      viewHeight = height;
      // energy and itemCount hold the viewport origin that drawMinimap translates by.
      energy = x;
      itemCount = y;
    }
    
    public static void moveToNode(int nodeIndex) {
      if (guardValue != guardValue) {
      }
      Rect rect = (Rect)messages.elementAt(nodeIndex);
      int i = rect.x;
      int j = rect.y;
      // The target point is chosen from the rectangle's position relative to the middle of the
      // map, so the player approaches from the nearer side.
      if (rect.y != 0 && rect.height < pixelHeight - constants[114]) {
        if (rect.width <= pixelWidth / constants[1]) {
          i = rect.width + constants[0];
          j = rect.height;
        } else if (rect.x >= pixelWidth / constants[1]) {
          i = rect.x - constants[0];
          j = rect.height;
        } 
      } else if (rect.height <= pixelHeight / constants[1]) {
        i = (rect.width + rect.x) / constants[1];
        j = rect.height + constants[114];
      } else if (rect.y >= pixelHeight / constants[1]) {
        i = (rect.width + rect.x) / constants[1] + constants[114];
        j = rect.height - constants[137];
      } 
      // In these states the player walks rather than using the normal move.
      if (animState == constants[88]
        || animState == constants[89]
        || animState == constants[53]) {
        Player.walkTo(i, j);
      } else {
        Player.moveTo(i, j);
      } 
      // The short sleep comes before the flush so the move is queued when the buffered network
      // data is sent.
      GameSession.sleepMillis(10L);
      NetSender.getInstance().flush();
    }
    
    // Searches rows outward from startY and columns alternately right and left of startX.
    private static boolean findOpenTile(int startX, int startY, int step, int[] result) {
      if (guardValue != guardValue) {
      }
      for (int i = constants[2]; i < constants[5]; i++) {
        // The sign of step decides whether rows are searched downward or upward.
        int y = startY + step * i * constants[114];
        if (y >= 0 && y < pixelHeight) {
          for (int j = constants[2]; j < constants[5]; j++) {
            // Even j steps right and odd j steps left, so j of zero tests startX itself and later
            // tries widen on both sides.
            int x; if (j % constants[1] == 0) {
              x = startX + j * constants[114];
            } else {
              x = startX - j * constants[114];
            } 
            // Columns too close to either map edge are skipped.
            if (x > constants[114] && x < pixelWidth - constants[114] && cellHasFlag(x, y, constants[1])) {
              // result is written only on success; on failure it keeps its previous contents.
              result[constants[2]] = x;
              result[constants[32]] = y;
              return (constants[32] != 0);
            } 
          } 
        } 
      } 
      return (constants[2] != 0);
    }
    
    public static void pauseFor(long millis) {
      if (guardValue != guardValue) {
      }
      // Same as pauseBriefly, but with a caller-given timeout in milliseconds.
      synchronized (lock) {
        paused = (constants[32] != 0);
        try {
          lock.wait(millis);
        } catch (InterruptedException interruptedException) {}
      } 
    }
    
    public static void loadLevel() {
      if (guardValue != guardValue) {
      }
      // The level data is picked by animState, so it must be set before loading.
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
          chunks[animState]);
      try {
        DataInputStream dataInputStream = new DataInputStream(
            byteArrayInputStream);
        // The first two bytes are the map width and height; every later byte is one tile in
        // row-major order.
        mapWidth = (char)dataInputStream.readUnsignedByte();
        mapHeight = (char)dataInputStream.readUnsignedByte();
        // The tile array takes its size from the bytes left in the chunk, not from width times
        // height, so extra trailing bytes stay allocated but unread.
        tiles = new char[dataInputStream.available()];
        for (int i = constants[2]; i < mapWidth * mapHeight; i++)
          tiles[i] = (char)dataInputStream.readUnsignedByte(); 
        // Flags are kept per tile, so this array must match the tile array length for cellHasFlag
        // lookups.
        cellFlags = new int[tiles.length];
      } catch (IOException iOException) {}
    }
    
    public static void handleTileEvent() {
      if (guardValue != guardValue) {
      }
      // Runs only on frames where frameTick is a multiple of the interval, and never in the listed
      // states.
      if (
        GameView.frameTick % constants[154] != 0 || 
        animState == 0 || animState <= constants[3] || ((
        animState >= constants[62] && animState <= constants[64])
        || (animState >= constants[114] && 
        animState <= constants[133]))
        || animState == constants[44]
        || animState == constants[69]
        || animState == constants[70]
        || animState == constants[59]
        || animState == constants[14]
        || animState == constants[15]
        || animState == constants[134]
        || animState == constants[17]
        || (animState >= constants[18] && 
        animState <= constants[21]
        ) || animState == constants[135])
      {
        return;
      }
      if ((animState >= constants[60] && animState <= constants[39])
        || (animState >= constants[136] && animState <= constants[137])
        || animState == constants[13] || (
        animState >= constants[138] && animState <= constants[97]))
        return; 
      if (animState == constants[155]
        || animState == constants[67])
        return; 
      if (animState == constants[10]
        || animState == constants[11]
        || animState == constants[141])
        return; 
      if (animState == constants[31]) {
        if (TrigLookup.randomRange(constants[2], constants[8]) % constants[1] == 0) {
          return;
        } 
        return;
      } 
    }

    public static SyncTable currentLevel;
    public static byte tileSize;
    private static Image backgroundImage;
    private static int spriteSheetIndex;
    public static int tileSize2;
    private static int guard;

    // Sets the flags of every map cell for the given tileset, draws the map image
    // and queues the level's ambient effects.
    public static void renderMap(int detailTier) {
        // never true
        if (guard != guard) {
        }
        // Pixel size is the cell count times tileSize. For example, 20 cells of 16 pixels span 320
        // pixels.
        pixelHeight = mapHeight * tileSize;
        pixelWidth = mapWidth * tileSize;
        try {
            // Visits every cell in the same row-major order as tiles. All tier blocks below run in
            // this single pass.
            for (int k = constants[2]; k < mapWidth * mapHeight; k++) {
                // Level entries are keyed by the cell index as a decimal string, so cell 37 is
                // looked up under "37". With no current level, only the tile-based flags apply.
                if (currentLevel != null && currentLevel.lookup(String.valueOf(k)) != null) {
                    cellFlags[k] |= constants[1];
                }
                // Each block applies only when detailTier equals its value. A tier that matches no
                // block leaves only the level-table bits set.
                if (detailTier == constants[5]) {
                    if (tiles[k] == constants[6] || tiles[k] == constants[7] || tiles[k] == constants[8]
                            || tiles[k] == constants[9] || tiles[k] == constants[10] || tiles[k] == constants[11]
                            || tiles[k] == constants[12] || tiles[k] == constants[13] || tiles[k] == constants[14]
                            || tiles[k] == constants[15] || tiles[k] == constants[16] || tiles[k] == constants[17]
                            || tiles[k] == constants[18] || tiles[k] == constants[19] || tiles[k] == constants[20]
                            || tiles[k] == constants[21] || tiles[k] == constants[22] || tiles[k] == constants[23]
                            || tiles[k] == constants[24] || tiles[k] == constants[25] || tiles[k] == constants[26]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[6] || tiles[k] == constants[24]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[7] || tiles[k] == constants[24]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[27] || tiles[k] == constants[28]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[0] || tiles[k] == constants[30]) {
                        cellFlags[k] |= constants[31];
                    }
                }
                if (detailTier == constants[3]) {
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[34] || tiles[k] == constants[27] || tiles[k] == constants[35]
                            || tiles[k] == constants[36] || tiles[k] == constants[30] || tiles[k] == constants[37]
                            || tiles[k] == constants[38] || tiles[k] == constants[39] || tiles[k] == constants[40]
                            || tiles[k] == constants[10]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[34] || tiles[k] == constants[28]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[27] || tiles[k] == constants[0]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[30] || tiles[k] == constants[37]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[42] || tiles[k] == constants[22]) {
                        cellFlags[k] |= constants[31];
                        if (tiles[k] == constants[23]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                }
                if (detailTier == constants[32]) {
                    if (tiles[k] == constants[44]) {
                        // The sprite sheet index is the tile code minus the same offset used for
                        // drawing below. When several cells match, the last one in scan order sets
                        // the value.
                        spriteSheetIndex = tiles[k] - constants[32];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[7] || tiles[k] == constants[9] || tiles[k] == constants[45]
                            || tiles[k] == constants[46] || tiles[k] == constants[47] || tiles[k] == constants[48]
                            || tiles[k] == constants[49] || tiles[k] == constants[50] || tiles[k] == constants[19]
                            || tiles[k] == constants[20] || tiles[k] == constants[51] || tiles[k] == constants[52]
                            || tiles[k] == constants[53] || tiles[k] == constants[24] || tiles[k] == constants[25]
                            || tiles[k] == constants[54] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[1] || tiles[k] == constants[33] || tiles[k] == constants[3]
                            || tiles[k] == constants[5] || tiles[k] == constants[6] || tiles[k] == constants[56]
                            || tiles[k] == constants[57] || tiles[k] == constants[44] || tiles[k] == constants[58]
                            || tiles[k] == constants[9] || tiles[k] == constants[45] || tiles[k] == constants[59]
                            || tiles[k] == constants[60] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[43];
                    }
                    if (tiles[k] == constants[8] || tiles[k] == constants[34] || tiles[k] == constants[27]
                            || tiles[k] == constants[0] || tiles[k] == constants[30] || tiles[k] == constants[37]
                            || tiles[k] == constants[61]) {
                        cellFlags[k] |= constants[62];
                    }
                    if (tiles[k] == constants[63]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[64]) {
                        cellFlags[k] |= constants[65];
                    }
                    if (tiles[k] == constants[45] || tiles[k] == constants[59] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[9] || tiles[k] == constants[60] || tiles[k] == constants[55]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[66]) {
                        cellFlags[k] |= constants[31];
                        // Copies the flag from the cell one row up. That cell has a lower index,
                        // so this pass has already set its bits. This tile must not be in the top
                        // row: there k - mapWidth is negative, and the exception goes to the
                        // fatal-error handler.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[67]) {
                        cellFlags[k] |= constants[68];
                    }
                    if (tiles[k] == constants[7]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[29] || tiles[k] == constants[69] || tiles[k] == constants[70]) {
                        cellFlags[k] |= constants[71];
                    }
                }
                if (detailTier == constants[1]) {
                    if (tiles[k] == constants[44] || tiles[k] == constants[72] || tiles[k] == constants[73]) {
                        spriteSheetIndex = tiles[k] - constants[32];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[7] || tiles[k] == constants[9] || tiles[k] == constants[45]
                            || tiles[k] == constants[46] || tiles[k] == constants[55] || tiles[k] == constants[19]
                            || tiles[k] == constants[42] || tiles[k] == constants[22] || tiles[k] == constants[23]
                            || tiles[k] == constants[35] || tiles[k] == constants[74] || tiles[k] == constants[75]
                            || tiles[k] == constants[52] || tiles[k] == constants[76] || tiles[k] == constants[77]
                            || tiles[k] == constants[78] || tiles[k] == constants[72] || tiles[k] == constants[79]
                            || tiles[k] == constants[80] || tiles[k] == constants[81] || tiles[k] == constants[82]
                            || tiles[k] == constants[83] || tiles[k] == constants[53] || tiles[k] == constants[24]
                            || tiles[k] == constants[84] || tiles[k] == constants[85] || tiles[k] == constants[86]
                            || tiles[k] == constants[87] || tiles[k] == constants[26]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[33] || tiles[k] == constants[3]
                            || tiles[k] == constants[5] || tiles[k] == constants[6] || tiles[k] == constants[56]
                            || tiles[k] == constants[57] || tiles[k] == constants[44] || tiles[k] == constants[58]
                            || tiles[k] == constants[9] || tiles[k] == constants[45] || tiles[k] == constants[59]
                            || tiles[k] == constants[60] || tiles[k] == constants[12] || tiles[k] == constants[80]
                            || tiles[k] == constants[73] || tiles[k] == constants[82] || tiles[k] == constants[83]
                            || tiles[k] == constants[88] || tiles[k] == constants[89] || tiles[k] == constants[53]
                            || tiles[k] == constants[86] || tiles[k] == constants[87] || tiles[k] == constants[26]) {
                        cellFlags[k] |= constants[43];
                    }
                    if (tiles[k] == constants[8] || tiles[k] == constants[34] || tiles[k] == constants[27]
                            || tiles[k] == constants[0] || tiles[k] == constants[30] || tiles[k] == constants[37]
                            || tiles[k] == constants[61] || tiles[k] == constants[90]) {
                        cellFlags[k] |= constants[62];
                    }
                    if (tiles[k] == constants[63]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[64]) {
                        cellFlags[k] |= constants[65];
                    }
                    if (tiles[k] == constants[55] || tiles[k] == constants[45] || tiles[k] == constants[59]
                            || tiles[k] == constants[86] || tiles[k] == constants[26] || tiles[k] == constants[91]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[55] || tiles[k] == constants[9] || tiles[k] == constants[60]
                            || tiles[k] == constants[86] || tiles[k] == constants[87] || tiles[k] == constants[92]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[66]) {
                        cellFlags[k] |= constants[31];
                        // Same upward copy as above, with the same top-row restriction.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[93]) {
                        cellFlags[k] |= constants[31];
                        // Same upward copy and top-row restriction for a second tile code.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[67]) {
                        cellFlags[k] |= constants[68];
                    }
                    if (tiles[k] == constants[7]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[29] || tiles[k] == constants[69] || tiles[k] == constants[70]) {
                        cellFlags[k] |= constants[71];
                    }
                    if (tiles[k] == constants[55] || tiles[k] == constants[86]) {
                        cellFlags[k] |= constants[94];
                    }
                }
                if (detailTier == constants[33]) {
                    if (tiles[k] == constants[0] || tiles[k] == constants[11] || tiles[k] == constants[95]
                            || tiles[k] == constants[53] || tiles[k] == constants[65]) {
                        spriteSheetIndex = tiles[k] - constants[32];
                    }
                    if (tiles[k] == constants[80] || tiles[k] == constants[81]) {
                        // These codes are stored without the offset that the other assignments
                        // subtract. Whichever assignment runs last for the scan wins.
                        spriteSheetIndex = tiles[k];
                    }
                    if (tiles[k] == constants[32] || tiles[k] == constants[1] || tiles[k] == constants[33]
                            || tiles[k] == constants[3] || tiles[k] == constants[5] || tiles[k] == constants[6]
                            || tiles[k] == constants[7] || tiles[k] == constants[28] || tiles[k] == constants[37]
                            || tiles[k] == constants[63] || tiles[k] == constants[38] || tiles[k] == constants[11]
                            || tiles[k] == constants[96] || tiles[k] == constants[97] || tiles[k] == constants[98]
                            || tiles[k] == constants[17] || tiles[k] == constants[99] || tiles[k] == constants[100]
                            || tiles[k] == constants[75] || tiles[k] == constants[101] || tiles[k] == constants[102]
                            || tiles[k] == constants[103] || tiles[k] == constants[47] || tiles[k] == constants[50]
                            || tiles[k] == constants[51] || tiles[k] == constants[52] || tiles[k] == constants[104]
                            || tiles[k] == constants[105] || tiles[k] == constants[73] || tiles[k] == constants[83]
                            || tiles[k] == constants[24] || tiles[k] == constants[25] || tiles[k] == constants[106]
                            || tiles[k] == constants[84] || tiles[k] == constants[85] || tiles[k] == constants[87]
                            || tiles[k] == constants[26] || tiles[k] == constants[91] || tiles[k] == constants[107]
                            || tiles[k] == constants[108] || tiles[k] == constants[109] || tiles[k] == constants[110]
                            || tiles[k] == constants[111]) {
                        cellFlags[k] |= constants[1];
                    }
                    if (tiles[k] == constants[112] || tiles[k] == constants[53] || tiles[k] == constants[113]
                            || tiles[k] == constants[39] || tiles[k] == constants[0] || tiles[k] == constants[4]
                            || tiles[k] == constants[62] || tiles[k] == constants[40] || tiles[k] == constants[27]
                            || tiles[k] == constants[34]) {
                        cellFlags[k] |= constants[43];
                    }
                    if (tiles[k] == constants[58]) {
                        cellFlags[k] |= constants[29];
                    }
                    if (tiles[k] == constants[114]) {
                        cellFlags[k] |= constants[65];
                    }
                    if (tiles[k] == constants[6] || tiles[k] == constants[4] || tiles[k] == constants[11]
                            || tiles[k] == constants[115] || tiles[k] == constants[51] || tiles[k] == constants[104]
                            || tiles[k] == constants[73] || tiles[k] == constants[113] || tiles[k] == constants[84]
                            || tiles[k] == constants[109] || tiles[k] == constants[116]) {
                        cellFlags[k] |= constants[3];
                    }
                    if (tiles[k] == constants[7] || tiles[k] == constants[62] || tiles[k] == constants[11]
                            || tiles[k] == constants[117] || tiles[k] == constants[52] || tiles[k] == constants[105]
                            || tiles[k] == constants[73] || tiles[k] == constants[112] || tiles[k] == constants[85]
                            || tiles[k] == constants[110] || tiles[k] == constants[118]) {
                        cellFlags[k] |= constants[8];
                    }
                    if (tiles[k] == constants[119]) {
                        cellFlags[k] |= constants[31];
                        // Same upward copy as in the other tiers, with the same top-row
                        // restriction.
                        if ((cellFlags[k - mapWidth] & constants[43]) == constants[43]) {
                            cellFlags[k] |= constants[43];
                        }
                    }
                    if (tiles[k] == constants[70]) {
                        cellFlags[k] |= constants[68];
                    }
                    if (tiles[k] == constants[63]) {
                        cellFlags[k] |= constants[41];
                    }
                    if (tiles[k] == constants[69] || tiles[k] == constants[72] || tiles[k] == constants[120]
                            || tiles[k] == constants[121] || tiles[k] == constants[122] || tiles[k] == constants[69]) {
                        cellFlags[k] |= constants[71];
                    }
                    if (tiles[k] == constants[11] || tiles[k] == constants[73] || tiles[k] == constants[17]) {
                        cellFlags[k] |= constants[94];
                    }
                    if (tiles[k] == constants[74] || tiles[k] == constants[81] || tiles[k] == constants[123]) {
                        cellFlags[k] |= constants[124];
                    }
                    if (tiles[k] == constants[83]) {
                        cellFlags[k] |= constants[125];
                    }
                    if (tiles[k] == constants[111]) {
                        cellFlags[k] |= constants[126];
                    }
                    if (tiles[k] == constants[127] || tiles[k] == constants[128]) {
                        cellFlags[k] |= constants[129];
                    }
                    if (tiles[k] == constants[81]) {
                        cellFlags[k] |= constants[130];
                    }
                    if (tiles[k] == constants[123]) {
                        cellFlags[k] |= constants[131];
                    }
                }
            }
            // The image is allocated scale times larger in each direction, while all drawing below
            // uses unscaled units of tileSize2 per cell. An empty map gives a zero dimension,
            // which createImage rejects with an exception, ending in the fatal-error path.
            // mapImage is assigned before drawing, so after a later failure it holds a partly
            // drawn image.
            mapImage = Image.createImage(mapWidth * tileSize2 * ScaledGraphics.scale, mapHeight * tileSize2 * ScaledGraphics.scale);
            ScaledGraphics processFx;
            (processFx = new ScaledGraphics(mapImage.getGraphics())).setColor(constants[2]);
            // A mutable image starts with its own default contents. This fill gives cells that are
            // skipped below a known background.
            processFx.fillRect(constants[2], constants[2], mapWidth * tileSize2, mapHeight * tileSize2);
            for (int i = constants[2]; i < mapWidth; i++) {
                for (int j = constants[2]; j < mapHeight; j++) {
                    int spriteIndex;
                    // The tile code minus the offset gives the sprite row. The value compared
                    // against marks a cell left as plain background.
                    if ((spriteIndex = tiles[j * mapWidth + i] - constants[32]) != constants[132]) {
                        // The sprite sheet is one column of square tiles, so the source y is the
                        // row times tileSize2. For example, row 3 with 16-pixel tiles is read from
                        // y = 48. Each cell is drawn at its own position, so column-by-column
                        // order does not change the result.
                        processFx.drawRegion(backgroundImage, constants[2], spriteIndex * tileSize2, tileSize2, tileSize2, constants[2], i * tileSize2, j * tileSize2, constants[2]);
                    }
                }
            }
            // The map and flags are complete at this point. Only the ambient effects are skipped.
            if (GameView.effectsDisabled) {
                return;
            }
            // The first effect is queued for the listed animStates. This check does not end the
            // method, so a state can also get the second effect.
            if (animState == 0 || animState <= constants[3] || animState >= constants[62] && animState <= constants[64]
                    || animState >= constants[114] && animState <= constants[133] || animState == constants[44]
                    || animState == constants[69] || animState == constants[70] || animState == constants[59] || animState == constants[14]
                    || animState == constants[15] || animState == constants[134] || animState == constants[17]
                    || animState >= constants[18] && animState <= constants[21] || animState == constants[135]) {
                Task.deferredTasks.addElement(new ParticleEffect((byte) constants[32], constants[32] != 0, constants[27]));
            }
            // The second effect is queued only for animStates inside these ranges or equal to the
            // single listed value. Every other state returns here.
            if ((animState < constants[60] || animState > constants[39]) && (animState < constants[136] || animState > constants[137])
                    && animState != constants[13] && (animState < constants[138] || animState > constants[97])) {
                return;
            }
            // The last argument is drawn from TrigLookup, so it varies between calls.
            Task.deferredTasks.addElement(new ParticleEffect((byte) constants[33], constants[32] != 0, TrigLookup.randomRange(constants[139], constants[140])));
            return;
        } catch (Exception e) {
            GameMidlet.instance.handleFatalError();
            return;
        }
    }
    public static byte mode;
    public static TileSet secondaryRegion;

    /** Target node of the last route request */
    public static int gameState;

    public static boolean routeActive;

    /** Shortest known distance per node during the route search */
    private static int[] counters;
    /**
     * neighbors[n] lists the nodes one step from n. A position in this list is what moveToNode
     * receives.
     */
    private static short[][] neighbors;
    /** Previous node per node on the computed route */
    private static short[] frameData;
    /** True for nodes the route search has not visited yet */
    private static boolean[] visited;
    private static Image[] pageImages;
    private static Image[] backgroundImages;

    private static String  debugText;

    private static String  resourceNameB;

    private static String  hintText;

    public static final void clearTileFlag(int x, int y, int flag) {
        // Never true
        if (guardValue != guardValue) {
        }
        // The index is row-major. For example, with tileSize 16 and mapWidth 40, pixel (35, 50)
        // is row 3, column 2, index 122. Pixels outside the map index outside cellFlags. The mask
        // comes from the constants table, not from flag.
        cellFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int flag) {
        if (guardValue != guardValue) {
        }
        // This uses the same cell index as clearTileFlag, and the mask again comes from the
        // constants table rather than flag.
        cellFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
    }

    /**
     * Rows are scanned outermost, stepping down from startY, and columns step from startX in
     * direction stepX by the same constant. The first flagged cell wins and is written to closest.
     * Rows outside the map and columns near either edge are skipped.
     */
    private static boolean findFreeCell(int startX, int startY, int stepX, int[] closest) {
        if (guardValue != guardValue) {
        }
        for (int row = constants[2]; row < constants[33]; row++) {
            int py = startY + row * constants[114];
            if (py >= 0 && py < pixelHeight) {
                int px;
                for (int col = constants[2]; col < constants[5]; col++) {
                    px = startX + stepX * col * constants[114];
                    if (px > constants[114] && px < pixelWidth - constants[114]) {
                        if (cellHasFlag(px, py, constants[1])) {
                            closest[constants[2]] = px;
                            closest[constants[32]] = py;
                            return constants[32] != 0;
                        }
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void loadImages() {
        if (guardValue != guardValue) {
        }
        // File names are prefix + index + suffix. Slots below constants[32] are not loaded.
        for (int i = constants[32]; i < pageImages.length; i++) {
            pageImages[i] = GameView.loadImage(new StringBuilder(debugText).append(i).append(hintText).toString());
            backgroundImages[i] = GameView.loadImage(new StringBuilder(resourceNameB).append(i).append(hintText).toString());
        }
    }

    public static void wakeThread() {
        if (guardValue != guardValue) {
        }
        // The flag is cleared before notifyAll so a woken waiter sees it cleared. notifyAll needs
        // the lock's monitor held.
        synchronized (lock) {
            if (paused) {
                paused = constants[2] != 0;
                lock.notifyAll();
            }
        }
    }

    /**
     * y is snapped first. The point itself is tried, then findOpenTile in two directions, then
     * findFreeCell from one step above in two directions. The first success fills target.
     */
    public static boolean findTarget(int x, int y, int[] target) {
        if (guardValue != guardValue) {
        }
        y = snapToGrid(y);
        if (cellHasFlag(x, y, constants[1])) {
            target[constants[2]] = x;
            target[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findOpenTile(x, y, constants[32], target)) {
            return constants[32] != 0;
        }
        if (findOpenTile(x, y, constants[132], target)) {
            return constants[32] != 0;
        }
        if (findFreeCell(x, y - constants[114], constants[132], target)) {
            return constants[32] != 0;
        }
        if (findFreeCell(x, y - constants[114], constants[32], target)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static boolean isBridgeTile(int nodeId) {
        if (guardValue != guardValue) {
        }
        // This is true only for these three node ids.
        if (nodeId != constants[32] && nodeId != constants[133] && nodeId != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Calculates a route between the current node and targetNode
     * using Dijkstra's shortest-path algorithm, then walks along it.
     *
     * @param targetNode - Target node to go to.
     * @return True if the target node was reached, otherwise false.
     */
    public static boolean computeRoute(int targetNode)
    {
        if (guardValue != guardValue)
        {
        }

        // Start position
        short S = animState;

        // The requested target is recorded even when the search fails.
        gameState = targetNode;

        SyncVector path;

        // Both nodes must be valid indices and the start must have at least one edge. Otherwise no
        // search runs.
        if (S >= 0
                && S < neighbors.length
                && targetNode >= 0
                && targetNode < neighbors.length
                && neighbors[S].length > 0)
        {
            // The previous node of each node on the path
            short[] P = frameData;

            // The graph
            short[][] G = neighbors;

            // Unknown distance
            final int U = constants[132];

            // Unvisited set
            final boolean[] Q = visited;

            // Shortest distances
            final int[] D = counters;

            // This may be null. Its maxLength is used as a node id reachable from any bridge node.
            ItemInfo weaponInfoS = Actor.findById(constants[2]);

            // Set distances to unknown
            for (int i = constants[2]; i < Q.length; ++i)
            {
                // Unvisited node
                Q[i] = constants[32] != 0;

                // Distance unknown
                D[i] = U;

                // No previous node in path
                P[i] = (short) U;
            }

            // Distance from source to source is zero
            D[S] = constants[2];

            // This is Dijkstra with a linear scan for the minimum, so it costs O(n²) in the node
            // count. Every edge costs one, so D ends up as a hop count. The loop ends only when
            // the target is visited or no reachable unvisited node remains.
            while (true)
            {
                // Target visited: build the path back from the target
                if (!Q[targetNode])
                {
                    SyncVector reversed = new SyncVector();
                    reversed.addElement(targetNode);
                    // The back-walk relies on every node on the chain having P set. P[S] stays U,
                    // which is why the loop stops at S.
                    for (int node = targetNode; node != S; node = P[node])
                    {
                        // Each step holds the previous node; high bits describe the kind of move
                        int step;
                        // Each step starts as the previous node id, and the flag bits ORed in
                        // describe the move into node. The walk later treats a negative step as a
                        // portal and recovers node ids with the constants[149] mask, so node ids
                        // must fit inside that mask.
                        if (isBonusTile(step = P[node]))
                        {
                            if (isBonusTile(node) && node != constants[109])
                            {
                                int level = constants[32];
                                if (node == constants[27])
                                {
                                    level = constants[32];
                                } else if (node == constants[63])
                                {
                                    level = constants[1];
                                } else if (node == constants[44])
                                {
                                    level = constants[33];
                                } else if (node == constants[29])
                                {
                                    level = constants[3];
                                } else if (node == constants[59])
                                {
                                    level = constants[5];
                                } else if (node == constants[38])
                                {
                                    level = constants[6];
                                } else if (node == constants[137])
                                {
                                    level = constants[7];
                                }
                                // Java precedence makes this step | a | b | ((level <<
                                // constants[56]) & constants[161]), because << binds tighter than
                                // &, and & binds tighter than |. The masked level therefore cannot
                                // spill into the other flag bits.
                                step = step | constants[159] | constants[160] | level << constants[56] & constants[161];
                            } else if (node == constants[110])
                            {
                                step = step | constants[159] | constants[162] | constants[163];
                            }
                        } else if (isBridgeTile(step))
                        {
                            if (isBridgeTile(node))
                            {
                                int level = constants[2];
                                if (node == constants[32])
                                {
                                    level = constants[2];
                                } else if (node == constants[133])
                                {
                                    level = constants[32];
                                } else if (node == constants[100])
                                {
                                    level = constants[1];
                                }
                                step = step | constants[159] | constants[164] | level << constants[56] & constants[161];
                            } else if (weaponInfoS != null && node == weaponInfoS.maxLength)
                            {
                                // The stage is read while the path is built, not when the move is
                                // made.
                                int stage = World.stage;
                                step = step | constants[159] | constants[165] | stage << constants[56] & constants[161]
                                        | constants[166];
                            } else
                            {
                                // These case labels compare against literal node ids rather than
                                // the constants table.
                                switch (node)
                                {
                                    case 80:
                                        step = step | constants[159] | constants[167] | constants[125];
                                        break;
                                    case 91:
                                        step = step | constants[159] | constants[163] | constants[125];
                                        break;
                                    case 94:
                                        step = step | constants[159] | constants[163] | constants[129];
                                        break;
                                    case 98:
                                    {
                                        int stage = World.stage + constants[1];
                                        step = step | constants[159] | constants[165]
                                                | stage << constants[56] & constants[161];
                                        break;
                                    }
                                    case 104:
                                    {
                                        int stage = World.stage + constants[1];
                                        step = step | constants[159] | constants[165]
                                                | stage << constants[56] & constants[161] | constants[125];
                                        break;
                                    }
                                    case 105:
                                        step = step | constants[159] | constants[163] | constants[166];
                                        break;
                                    case 113:
                                    {
                                        int stage = World.stage + constants[33];
                                        step = step | constants[159] | constants[165]
                                                | stage << constants[56] & constants[161];
                                        break;
                                    }
                                    case 114:
                                        step = step | constants[159] | constants[163] | constants[130];
                                        break;
                                    case 125:
                                        step = step | constants[159] | constants[163] | constants[168];
                                        break;
                                    case 139:
                                        step = step | constants[159] | constants[162] | constants[163];
                                        break;
                                    case 157:
                                        step = step | constants[159] | constants[163] | constants[169];
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        reversed.addElement(step);
                    }

                    // Put the steps in walking order
                    SyncVector ordered = new SyncVector();
                    // Reversing puts the source's step first and the plain target id last. Each
                    // element's flags therefore describe the move to the element after it.
                    for (int i = reversed.size() - constants[32]; i >= 0; i--)
                    {
                        ordered.addElement(reversed.elementAt(i));
                    }
                    path = ordered;
                    break;
                }

                // Keep track of node with the shortest distance so far
                int minimum = U;
                int current = U;

                // Loop through unvisited nodes
                for (int i = constants[2]; i < G.length; i++)
                {
                    // The D[i] != U test skips nodes not yet reached, and minimum == U accepts the
                    // first candidate. On equal distances the lowest index wins.
                    if (Q[i] && D[i] != U && (D[i] < minimum || minimum == U))
                    {
                        minimum = D[i];
                        current = (short) i;
                    }
                }

                // Target is not reachable from source
                if (current == U)
                {
                    path = null;
                    break;
                }

                // Mark node visited
                Q[current] = constants[2] != 0;
                boolean bridge = isBridgeTile(current);
                short[] edges = G[current];

                // Loop through neighbouring unvisited nodes
                for (int i = constants[2]; i < edges.length; i++)
                {
                    short k = edges[i];

                    // Check neighbour is unvisited
                    if (Q[k])
                    {
                        boolean activeDistance;
                        // Token minimums only apply when the local player's useAltFont is set.
                        // Otherwise every unvisited neighbour may be relaxed.
                        if (Actor.getLocalPlayer().useAltFont)
                        {
                            int tokenCount = Actor.getLocalPlayer().tokenCount;

                            // Some nodes need a minimum token count
                            if ((k == constants[32] || k == constants[133] || k == constants[100]) && tokenCount < constants[6])
                            {
                                activeDistance = constants[2] != 0;
                            } else if ((k == constants[27] || k == constants[29] || k == constants[137]) && tokenCount < constants[63])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[59] && tokenCount < constants[170])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[38] && tokenCount < constants[69])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[63] && tokenCount < constants[59])
                            {
                                activeDistance = constants[2] != 0;
                            } else if (k == constants[7] && tokenCount < constants[4])
                            {
                                activeDistance = constants[2] != 0;
                            } else
                            {
                                activeDistance = constants[32] != 0;
                            }
                        } else
                        {
                            activeDistance = constants[32] != 0;
                        }

                        if (activeDistance)
                        {
                            // A move between two bridge nodes also needs at least constants[34]
                            // tokens, whatever useAltFont says.
                            if (bridge && isBridgeTile(k))
                            {
                                if (Actor.getLocalPlayer().tokenCount < constants[34])
                                    activeDistance = constants[2] != 0;
                            }
                        }

                        // New possible distance
                        if (activeDistance &&
                                (D[k] == U || D[k] > D[current] + constants[32]))
                        {
                            D[k] = D[current] + constants[32];
                            P[k] = (short) current;
                        }
                    }
                }

                // This is an extra edge from any bridge node to weaponInfoS.maxLength that is not
                // in neighbors and skips the token checks.
                if (
                        bridge

                        && weaponInfoS != null

                        // End tile not visited yet
                        && Q[weaponInfoS.maxLength]

                        // Not seen yet, or shorter than the known distance
                        && (D[weaponInfoS.maxLength] == U || D[weaponInfoS.maxLength] > D[current] + constants[32])
                )
                {
                    D[weaponInfoS.maxLength] = D[current] + constants[32];
                    P[weaponInfoS.maxLength] = (short) current;
                }

                // From a bridge the exit node can be reached directly
                if (bridge)
                {
                    // No visited check is needed here: a node visited earlier has a distance no
                    // larger than D[current], so the comparison below never changes it.
                    final short lastCellmcp = (short) (World.altExit ? constants[52] : constants[120]);
                    if (D[lastCellmcp] == U || D[lastCellmcp] > D[current] + constants[32])
                    {
                        D[lastCellmcp] = D[current] + constants[32];
                        P[lastCellmcp] = (short) current;
                    }
                }

                // When the flag is set, this end node is reachable from every node
                if (Actor.flagR &&
                        (D[constants[109]] == U || D[constants[109]] > D[current] + constants[32]))
                {
                    D[constants[109]] = D[current] + constants[32];
                    P[constants[109]] = (short) (current);
                }
            }
        } else
        {
            path = null;
        }

        SyncVector found = path;
        if (path == null)
        {
            // Failure
            return constants[2] != 0;
        }

        // routeActive is set only once a path exists. An invalid start or an unreachable target
        // returns false without touching it.
        routeActive = constants[32] != 0;
        try
        {
            // Start from source node
            int lastNode = animState;

            // Counting starts at 1 because each pass reads the previous element as from. The walk
            // stops when routeActive is cleared elsewhere or when animState no longer matches the
            // node last moved to.
            for (int i = constants[32];
                 i < found.size() && routeActive && lastNode == animState;
                 ++i)
            {
                // Step data of the node to move from
                int from = ((Integer) found.elementAt(i - constants[32])).intValue();

                // Node to move to
                lastNode = ((Integer) found.elementAt(i)).intValue() & constants[149];

                // No extra move wait by default
                boolean mcpExtraWait = constants[2] != 0;

                int j = constants[132];

                // A negative step is handled as a portal: x, y and a third value are unpacked from
                // its bit fields and passed to World.teleport.
                if (from < 0)
                {
                    int pX = (from >> constants[114]) & constants[86];
                    int pY = (from >> constants[56]) & constants[4];

                    // this is portal.
                    World.teleport(pX, pY, (from >> constants[62]) & constants[4]);
                } else if (from >= constants[93] && from <= constants[109] || lastNode != constants[109])
                {
                    // Here from is a plain node id. The move is sent as the position of lastNode
                    // within neighbors[from], which is what moveToNode expects.
                    if (from != 0 && from != constants[13] && from != constants[19])
                    {
                        // Find the index of the next node among the neighbours of the current one
                        int index = constants[132];
                        for (int k = constants[2]; k < neighbors[from].length; ++k)
                        {
                            if (neighbors[from][k] == lastNode)
                            {
                                index = k;
                                break;
                            }
                        }

                        // Check the next node is a neighbour
                        if (index == constants[132])
                        {
                            // Failure
                            return constants[2] != 0;
                        }

                        mcpExtraWait = constants[32] != 0;
                        j = index;
                        moveToNode(index);
                    } else
                    {
                        // This branch only looks at the first crate. An empty crates vector
                        // throws, the catch turns that into false, and a crate whose state equals
                        // constants[4] is skipped.
                        Piece crate;
                        if ((crate = (Piece) World.crates.elementAt(constants[2])) != null
                                && crate.state != constants[4])
                        {
                            Actor.moveTo(crate.posX, crate.posY);

                            Actor.getLocalPlayer().sprite = crate;

                            NetSender.getInstance().claimItem(crate.def.id);

                            NetSender.getInstance().sendPickup((byte) constants[2], crate.def.id,
                                    constants[2], constants[2]);

                            NetSender.getInstance().sendUpdate(crate.def.id,
                                    constants[2], constants[2]);
                        }
                    }
                } else
                {
                    // This branch handles moves into node constants[109] from outside the
                    // constants[93]..constants[109] range. The walk aborts when the player's
                    // direction is positive or when Notifier has no matching item.
                    if (Actor.getLocalPlayer().direction > 0)
                    {
                        return constants[2] != 0;
                    }

                    Track track;
                    if ((track = Notifier.findItem(constants[171])) == null)
                    {
                        if (Actor.flyFallback && Actor.getLocalPlayer().baseRow >= constants[27])
                        {
                            GameSession.refreshEntities();
                            // This waits before reporting failure.
                            pauseFor(1000L);
                            return constants[2] != 0;
                        }

                        return constants[2] != 0;
                    }
                    NetSender.getInstance().useItem(track.index);
                }

                // Milliseconds at the start of the move
                long startMs = System.currentTimeMillis();

                // When already on lastNode, the loop only sleeps 100 ms before the next step.
                if (animState != lastNode)
                {
                    boolean mcp = isMovementKey(lastNode);

                    if (mcp)
                    {
                        pauseWait();
                    } else
                    {
                        pauseBriefly();
                    }

                    // Retry the move a few times while the node has not changed
                    if (mcpExtraWait)
                    {
                        int count = constants[2];
                        // Retries only happen for neighbour moves. With mcp set there are up to
                        // constants[1] retries 1 s apart; otherwise up to constants[5] retries 3 s
                        // apart.
                        int max = mcp ? constants[1] : constants[5];
                        while (animState != lastNode && count < max)
                        {
                            ++count;

                            int randomValue = GameView.randomValue;

                            // An InterruptedException from sleep is caught below, and the route
                            // then returns false.
                            Thread.sleep(mcp ? 1000L : 3000L);

                            moveToNode(j);
                            if (mcp)
                            {
                                pauseWait();
                                continue;
                            }
                            pauseBriefly();
                        }
                    }

                    // Wait out the rest of the move time
                    if (animState == lastNode)
                    {
                        // This pads the whole move to Notifier.moveDelay ms. For example, with
                        // moveDelay 1500 and 400 ms elapsed it sleeps 1100 ms, and it skips the
                        // sleep once the delay is already exceeded.
                        long elapsedMs = System.currentTimeMillis() - startMs;
                        long waitMs;
                        if ((waitMs = Notifier.moveDelay - elapsedMs) > 0L)
                        {
                            Thread.sleep(waitMs);
                        }
                    }
                } else
                {
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e)
        {
            // Failure at this stage
            return constants[2] != 0;
        }

        // routeActive is cleared only on this normal exit, not on the early returns inside the
        // walk.
        routeActive = constants[2] != 0;
        // Success is judged by the final position, not by reaching the end of the path, since the
        // walk can stop early.
        return animState == targetNode;
    }
    public static void pauseWait() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            paused = constants[32] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public static final void render(ScaledGraphics graphics) {
        if (guardValue != guardValue) {
        }

        boolean hidden = GameView.hideMap;
        if (hidden)
            return;
        for (int col = Viewport.firstCol; col < Viewport.endCol; ++col)
            for (int row = Viewport.firstRow; row < Viewport.endRow; ++row) {
                Image tileImage = layer == constants[3] ? altTileImage2 : altTileImage;
                if ((cellFlagsAt(col, row) & constants[68]) == constants[68])
                    graphics.drawImage(cursorImage, col * tileSize, row * tileSize, constants[2]);
                if ((cellFlagsAt(col, row) & constants[31]) == constants[31])
                    graphics.drawRegion(tileImage, constants[2],
                            (GameView.frameTick % constants[8] >> constants[1]) * constants[114], constants[114],
                            constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                if ((cellFlagsAt(col, row) & constants[71]) == constants[71])
                    graphics.drawRegion(blockImage, constants[2],
                            (tiles[row * mapWidth + col] - constants[32]) * tileSize, constants[114],
                            constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
            }
        if (layer != constants[3] && GameView.edgeEnabled && GameView.edgeVisible
                && Viewport.endRow >= mapHeight - constants[1]) {
            for (int col = Viewport.firstCol; col < Viewport.endCol; col++) {
                int pY = mapHeight - constants[1];
                int tileIndex = tiles[pY * mapWidth + col] - constants[32];
                if ((cellFlagsAt(col, pY) & constants[29]) == constants[29]) {
                    for (int i = constants[32]; i <= constants[3]; i++)
                        graphics.drawRegion(iconImage, constants[2], constants[114] * (GameView.frameTick % constants[3]),
                                constants[114], constants[114], constants[2], col * tileSize, (pY + i) * tileSize,
                                constants[2]);
                } else {
                    if (animState == constants[31])
                        defaultTileIndex = constants[89];
                    if ((cellFlagsAt(col, pY) & constants[1]) == constants[1]
                            || (cellFlagsAt(col, pY) & constants[31]) == constants[31])
                        tileIndex = defaultTileIndex;
                    if (tileIndex >= 0)
                        for (int i = constants[32]; i <= constants[3]; i++)
                            graphics.drawRegion(blockImage, constants[2], tileIndex * tileSize, constants[114],
                                    constants[114], constants[2], col * tileSize, (pY + i) * tileSize,
                                    constants[2]);
                }
            }
        }
    }

    private static Image blockImage;
    private static Image cursorImage;
    private static Image iconImage;
    private static Image altTileImage;
    private static Image altTileImage2;
    private static Image screenImage;

    private static String cursorImageName;
    private static String markerImageName;
    private static String edgeImageName;
    private static String resourceNameE;
    private static String constantsString;
    private static String altMarkerName;
    private static String errorText;

    static {
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        byte[] vA = {};
        byte[] vB = {};
        byte[] vC = {};
        byte[] vD = {};
        byte[] vE = {};
        byte[] vF = {};
        byte[] vG = {};
        byte[] vH = {};
        byte[] vI = {};
        byte[] vJ = {};
        cursorImageName = decodeString(vA);
        markerImageName = decodeString(vB);
        edgeImageName = decodeString(vC);
        errorText = decodeString(vD);
        altMarkerName = decodeString(vE);
        debugText = decodeString(vF);
        hintText = decodeString(vG);
        resourceNameB = decodeString(vH);
        resourceNameE = decodeString(vI);
        constantsString = decodeString(vJ);
    }

    public static void loadChunk(int index, InputStream stream) {
        if (guardValue != guardValue) {
        }
        try {
            if (chunks.length <= index) {
                byte[][] grown = new byte[index + constants[27]][];
                System.arraycopy(chunks, constants[2], grown, constants[2], chunks.length);
                chunks = grown;
            }
            chunks[index] = new byte[stream.available()];
            new DataInputStream(stream).readFully(chunks[index]);
        } catch (Exception e) {
        }
    }

    public static int findSafePosition(int x, int pY) {
        if (guardValue != guardValue) {
        }
        int fY = snapToGrid(pY);
        if (!cellHasFlag(x, fY, constants[1])) {
            for (int i = constants[2]; i < constants[7]; i++) {
                int sY = fY - constants[137] + i * constants[114];
                if (sY > 0 && sY < pixelHeight && cellHasFlag(x, sY, constants[1]))
                    return sY;
            }
        }
        return fY;
    }

    public static final int snapToGrid(int p) {
        if (guardValue != guardValue) {
        }
        return p / tileSize * tileSize;
    }

    public static void releaseBuffer() {
        if (guardValue != guardValue) {
        }
        blockImage = null;
        System.gc();
    }

    public static final int snapToTile(int p) {
        if (guardValue != guardValue) {
        }
        return p / tileSize * tileSize;
    }

    public static final int tileValueAt(int px, int py) {
        if (guardValue != guardValue) {
        }
        try {
            return cellFlags[py / tileSize * mapWidth + px / tileSize];
        } catch (Exception e) {
            return constants[152];
        }
    }

    public static int defaultTileIndex;

    public static int layer;

    static final void loadImages2() {
        if (guardValue != guardValue) {
        }

        if (cursorImage == null)
            cursorImage = GameView.loadImage(cursorImageName);
        if (iconImage == null)
            iconImage = GameView.loadImage(markerImageName);
        if (screenImage == null)
            screenImage = GameView.loadImage(edgeImageName);
        if (altTileImage == null)
            altTileImage = GameView.loadImage(errorText);
        if (altTileImage2 == null)
            altTileImage2 = GameView.loadImage(altMarkerName);
        System.gc();
    }

    private static int menuIndex;

    private static int targetY;

    private static int frameIndex;

    private static int cursorX;

    private static void initConstants() {
        if (guardValue != guardValue) {
        }
        String qL = constantsString;
        int q = qL.length() / 4;
        constants = new int[q];
        for (int n = 0; n < q; n++) {
            constants[n] = qL.charAt(n * 4) << 24 | qL.charAt(n * 4 + 1) << 16 | qL.charAt(n * 4 + 2) << 8
                    | qL.charAt(n * 4 + 3);
        }
    }

    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        // the last two bytes hold a checksum of the decoded text
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int n = 0; n < length; n++) {
            plain[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int n = 0; n < length; n++) {
            checksum = checksum * 31 + (plain[n] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void updateCamera() {
        if (guardValue != guardValue) {
        }
        if (mapWidth * tileSize2 >= viewWidth || mapHeight * tileSize2 >= viewHeight) {
            if (mapIndex != targetY) {
                bufferOffset = targetY - mapIndex << constants[1];
                frameIndex += bufferOffset;
                mapIndex += frameIndex >> constants[3];
                frameIndex &= constants[4];
            }
            if (focusIndex != menuIndex) {
                deltaX = menuIndex - focusIndex << constants[1];
                cursorX += deltaX;
                focusIndex += cursorX >> constants[3];
                cursorX &= constants[4];
            }
        }
    }

    private static int bufferOffset;

    private static int deltaX;

    public static void updateScroll() {
        if (guardValue != guardValue) {
        }

        menuIndex = Player.current().posX / constants[0];
        targetY = Player.current().posY / constants[0];

        if (menuIndex > mapWidth * tileSize2 - viewWidth / constants[1])
            menuIndex = mapWidth * tileSize2 - viewWidth;
        else {
            if (menuIndex < viewWidth / constants[1])
                menuIndex = constants[2];
            else
                menuIndex = menuIndex - viewWidth / constants[1];
        }

        if (targetY < viewHeight / constants[1])
            targetY = constants[2];
        else
            targetY = targetY - viewHeight / constants[1];

        if (targetY > mapHeight * tileSize2 - viewHeight)
            targetY = mapHeight * tileSize2 - viewHeight;

    }
    private static int[] auxTable;
    private static int parallaxOffset;
    private static Image tileSet;
    public static short currentTileCode;
    private static Image overlayImage;
    private static Image animatedTiles;
    private static short[] tileExtras;
    private static Image layerImage;
    private static int opaqueKey;
    public static int theme;
    private static int parallaxX;

    public static final boolean cellHasFlag(int x, int y, int flag) {
        if (opaqueKey != opaqueKey) {
        }
        try {
            // x and y are pixels, converted to cells by integer division. The test needs every bit
            // of flag to be set. A negative pixel coordinate smaller than one tile truncates to
            // cell 0; with a tileSize of 16, x = -5 gives column 0.
            if ((cellFlags[y / tileSize * mapWidth + x / tileSize] & flag) == flag) {
                // Results come from the number pool: true only when the selected entry is nonzero.
                return constants[32] != 0;
            }
            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    public static int mapTileCode(int n) {
        if (opaqueKey != opaqueKey) {
        }
        // Any code that isMovementKey rejects, or that is not listed in the switch, maps to
        // constants[132].
        if (isMovementKey(n)) {
            switch (n) {
                case 91:
                    return constants[48];
                case 92:
                    return constants[49];
                case 94:
                    return constants[115];
                case 95:
                    return constants[117];
                case 96:
                    return constants[51];
                case 105:
                    return constants[104];
                case 106:
                    return constants[105];
                case 107:
                    return constants[79];
                case 108:
                    return constants[80];
                case 114:
                    return constants[89];
                case 115:
                    return constants[53];
                case 125:
                    return constants[85];
                case 126:
                    return constants[86];
                case 127:
                    return constants[65];
                case 157:
                    return constants[157];
                case 158:
                    return constants[158];
                case 159:
                    return constants[156];
                default:
                    break;
            }
        }
        return constants[132];
    }

    public static boolean isBlockedTile() {
        if (opaqueKey != opaqueKey) {
        }
        // Blocked when the code equals constants[73] or constants[174], or lies in either inclusive
        // range.
        if (currentTileCode != constants[73] && (currentTileCode < constants[54] || currentTileCode > constants[112])
                && (currentTileCode < constants[76] || currentTileCode > constants[72]) && currentTileCode != constants[174]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    public static boolean isBonusTile(int n) {
        if (opaqueKey != opaqueKey) {
        }
        // True only for the eight listed codes.
        if (n != constants[27] && n != constants[63] && n != constants[44] && n != constants[29]
                && n != constants[59] && n != constants[38] && n != constants[137] && n != constants[109]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    private static int cellFlagsAt(int x, int y) {
        if (opaqueKey != opaqueKey) {
        }
        try {
            // Takes cell coordinates, not pixels. Only the flat index is range-checked, so a
            // column at or past mapWidth reads a cell on the next row instead of failing.
            return cellFlags[y * mapWidth + x];
        } catch (Exception e) {
            // Any failure, such as an index outside the array or a null array, yields constants[152]
            // as the flags.
            return constants[152];
        }
    }

    // Draws the visible tile range, with per-theme animated and overlay tiles
    public static final void paintTiles(ScaledGraphics scaledGraphics) {
        if (opaqueKey != opaqueKey) {
        }
        // Walks column by column. The visibleEnd bounds are exclusive.
        for (int col = World.visibleStartX; col < World.visibleEndX; col++) {
            for (int row = World.visibleStartY; row < World.visibleEndY; row++) {
                int tile = tiles[row * mapWidth + col] - constants[32];
                // A cell whose flags contain every bit of constants[71] is skipped entirely.
                if ((cellFlagsAt(col, row) & constants[71]) != constants[71]) {
                    if (theme == constants[3] && (cellFlagsAt(col, row) & constants[31]) == constants[31]) {
                        // Like cellFlagsAt, tileAt falls back to constants[152] when the row above
                        // lies outside the map.
                        int rowAbove = row - constants[32];
                        // This reads the tile of the row above and overwrites tile. If none of the
                        // checks below ends the cell with continue, the later theme branches and
                        // the final draw use that tile instead of this cell's own.
                        if ((tile = tileAt(col, rowAbove) - constants[32]) == constants[4]) {
                            scaledGraphics.drawRegion(tileSet, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[5]) {
                            scaledGraphics.drawRegion(tileSet, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2],
                                    col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[64] || tile == constants[44] || tile == constants[4]) {
                            scaledGraphics.drawRegion(tileSet, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[39] || tile == constants[141] || tile == constants[11]) {
                            scaledGraphics.drawRegion(tileSet, constants[2], constants[13] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[114] || tile == constants[58] || tile == constants[56] || tile == constants[57]
                                || tile == constants[66] || tile == constants[0] || tile == constants[30]) {
                            continue;
                        }
                        // constants[132] marks a tile with nothing to draw, the same value
                        // mapTileCode returns for unmapped codes.
                        if (tile != constants[132]) {
                            scaledGraphics.drawRegion(tileSet, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize,
                                    row * tileSize, constants[2]);
                        } else if (tile == constants[132]) {
                            continue;
                        }
                    }
                    if (theme == constants[32]) {
                        if ((cellFlagsAt(col, row) & constants[29]) == constants[29]) {
                            // The source x steps by one region width per frame, cycling through
                            // frameTime % constants[3] frames.
                            scaledGraphics.drawRegion(animatedTiles, constants[2], constants[114] * (GameView.frameTime % constants[3]), constants[114],
                                    constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((cellFlagsAt(col, row) & constants[31]) == constants[31]
                                || (cellFlagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((cellFlagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                scaledGraphics.drawRegion(animatedTiles, constants[2], constants[114] * (GameView.frameTime % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                            if ((cellFlagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                scaledGraphics.drawRegion(tileSet, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (theme == constants[1]) {
                        if ((cellFlagsAt(col, row) & constants[29]) == constants[29]) {
                            // % binds tighter than >>, so the frame is (frameTime % constants[8]) >>
                            // constants[32].
                            scaledGraphics.drawRegion(animatedTiles, constants[2], constants[114] * (GameView.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[63]) {
                            scaledGraphics.drawRegion(overlayImage, constants[2], constants[114] * (GameView.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[107]) {
                            scaledGraphics.drawRegion(tileSet, constants[2], constants[92] * tileSize, constants[114], constants[114],
                                    constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((cellFlagsAt(col, row) & constants[31]) == constants[31]
                                || (cellFlagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((cellFlagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                scaledGraphics.drawRegion(animatedTiles, constants[2], constants[114] * (GameView.frameTime % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                            if ((cellFlagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int above;
                                int frame;
                                if ((above = tileAt(col, row - constants[32])) == constants[12]) {
                                    frame = constants[46];
                                } else if (above != constants[66] && above != constants[67]) {
                                    if (above < constants[127]) {
                                        frame = constants[57];
                                    } else {
                                        frame = constants[81];
                                    }
                                } else if ((frame = tileAt(col, row - constants[1])) == constants[12]) {
                                    frame = constants[46];
                                } else if (frame < constants[127]) {
                                    frame = constants[57];
                                }
                                // The source offset is scaled by constants[114], not tileSize,
                                // unlike the plain tile draws.
                                scaledGraphics.drawRegion(tileSet, constants[2], frame * constants[114], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if (theme == constants[33]) {
                        if ((cellFlagsAt(col, row) & constants[29]) == constants[29]) {
                            scaledGraphics.drawRegion(animatedTiles, constants[2], constants[114] * (GameView.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[58]) {
                            scaledGraphics.drawRegion(overlayImage, constants[2], constants[114] * (GameView.frameTime % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                        if ((cellFlagsAt(col, row) & constants[31]) == constants[31]
                                || (cellFlagsAt(col, row) & constants[68]) == constants[68]) {
                            if ((cellFlagsAt(col, row - constants[32]) & constants[29]) == constants[29]) {
                                scaledGraphics.drawRegion(animatedTiles, constants[2], constants[114] * (GameView.frameTime % constants[3]), constants[114],
                                        constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                            if ((cellFlagsAt(col, row - constants[32]) & constants[43]) == constants[43]) {
                                int above;
                                if ((above = tileAt(col, row - constants[32])) == constants[119]) {
                                    above = tileAt(col, row - constants[1]);
                                }
                                if (above == constants[40]) {
                                    above = constants[39];
                                }
                                // The chosen tile code is reduced by one before it is used as a
                                // frame index.
                                above--;
                                scaledGraphics.drawRegion(tileSet, constants[2], above * constants[114], constants[114], constants[114],
                                        constants[2], col * tileSize, row * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }
                    if ((cellFlagsAt(col, row) & constants[62]) == constants[62]) {
                        // parallaxOffset and parallaxX are shared static scratch fields, rewritten
                        // for every flagged cell.
                        parallaxOffset = col * tileSize - World.cameraX - World.viewOffsetX;
                        // Multiplying before dividing keeps the precision that dividing first
                        // would lose. Java division truncates toward zero, so negative offsets
                        // round toward the view origin.
                        parallaxX = (tileSize - constants[1]) * parallaxOffset / tileSize + World.viewOffsetX;
                        // cameraX was subtracted to get the view-relative offset and is added back
                        // here, so only the scaled part shifts the tile.
                        scaledGraphics.drawRegion(tileSet, constants[2], tile * tileSize, constants[114], constants[114], constants[2], parallaxX + World.cameraX,
                                row * tileSize, constants[2]);
                    } else if ((cellFlagsAt(col, row) & constants[143]) == constants[143]) {
                        if (tile != constants[132]) {
                            // Draws a strip constants[32] high at the cell top. The second call
                            // repeats the region shifted down by constants[32] pixels.
                            scaledGraphics.drawRegion(tileSet, constants[2], tile * tileSize, constants[114], constants[32], constants[2], col * tileSize,
                                    row * tileSize, constants[2]);
                            scaledGraphics.drawRegion(tileSet, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize,
                                    row * tileSize + constants[32], constants[2]);
                        }
                    } else if (tile != constants[132]) {
                        scaledGraphics.drawRegion(tileSet, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize,
                                row * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    public static boolean isDecorTile(int n) {
        if (opaqueKey != opaqueKey) {
        }
        // Both bounds are inclusive.
        if (n >= constants[93] && n <= constants[109]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static void swapLayerImage() {
        if (opaqueKey != opaqueKey) {
        }
        // The field reference is dropped before the collection request, so this field no longer
        // holds the old tile set. System.gc is only a hint.
        tileSet = null;
        System.gc();
        // theme must be a valid index into both pageImages and backgroundImages.
        tileSet = pageImages[theme];
        layerImage = backgroundImages[theme];
    }    public static int difficulty;
    public static byte tileType;
    public static int speed;
    public static String currentText;
    public static String[] names;
    public static String pendingText;
    public static boolean walking;

}
