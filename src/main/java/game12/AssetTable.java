package game12;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AssetTable {
    public static int pixelWidth;
    private static int[] colors;
    public static int mapWidth2;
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
        int unused = guardValue;
      }
      try {
        // Only an index outside the whole array reaches the fallback; a column past the row width
        // reads into the next row instead.
        return tiles[y * mapWidth2 + x];
      } catch (Exception e) {
        return constants[152];
      }
    }

    public static final void drawMinimap(ScaledGraphics g) {
      if (guardValue != guardValue) {
        int unused = guardValue;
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
        int unused = guardValue;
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
        int unused = guardValue;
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
        int unused = guardValue;
      }
      // paused is set but not cleared here; the wait ends after the timeout or an earlier notify
      // on lock, and an interrupt just ends it early.
      paused = (constants[32] != 0);
      synchronized (lock) {
        try {
          lock.wait(5000L);
        } catch (InterruptedException interruptedException) {}
      } 
    }
    
    public static void setViewport(int x, int y, int width, int height) {
      if (guardValue != guardValue) {
        int unused = guardValue;
      }
      viewWidth = width;
      viewHeight = height;
      // energy and itemCount hold the viewport origin that drawMinimap translates by.
      energy = x;
      itemCount = y;
    }
    
    public static void moveToNode(int nodeIndex) {
      if (guardValue != guardValue) {
        int unused = guardValue;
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
        int unused = guardValue;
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
        int unused = guardValue;
      }
      // Same as pauseBriefly, but with a caller-given timeout in milliseconds.
      paused = (constants[32] != 0);
      synchronized (lock) {
        try {
          lock.wait(millis);
        } catch (InterruptedException interruptedException) {}
      } 
    }
    
    public static void loadLevel() {
      if (guardValue != guardValue) {
        int unused = guardValue;
      }
      // The level data is picked by animState, so it must be set before loading.
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
          chunks[animState]);
      try {
        DataInputStream dataInputStream = new DataInputStream(
            byteArrayInputStream);
        // The first two bytes are the map width and height; every later byte is one tile in
        // row-major order.
        mapWidth2 = (char)dataInputStream.readUnsignedByte();
        mapHeight = (char)dataInputStream.readUnsignedByte();
        // The tile array takes its size from the bytes left in the chunk, not from width times
        // height, so extra trailing bytes stay allocated but unread.
        tiles = new char[dataInputStream.available()];
        for (int i = constants[2]; i < mapWidth2 * mapHeight; i++)
          tiles[i] = (char)dataInputStream.readUnsignedByte(); 
        // Flags are kept per tile, so this array must match the tile array length for cellHasFlag
        // lookups.
        cellFlags = new int[tiles.length];
      } catch (IOException iOException) {}
    }
    
    public static void handleTileEvent() {
      if (guardValue != guardValue) {
        int unused = guardValue;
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
}
