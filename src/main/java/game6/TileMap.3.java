package game6;

import javax.microedition.lcdui.Image;

/**
 * Static holder for the current map: its glyphs, derived per-cell flags, prerendered image and
 * sizes. There are no instances; renderLayer rebuilds the derived state from glyphChars.
 */
public final class TileMap {
  private static Image bgImage;
  public static char[] glyphChars;
  public static byte tileSize;
  public static short animState;
  public static Image mapImage;
  public static int mapWidth;
  public static int mapHeight;
  public static int[] tileFlags;
  public static StringCache camera;
  private static int animFrame;
  private static int[] constants;
  private static int guard;
  public static int pixelHeight;
  public static int cellPixels;
  public static int pixelWidth;

  // Derives per-tile flags from the glyph map for the given layer, prerenders the map image
  // and queues the layer's particle effects.
  public static void renderLayer(int layer) {
    if (guard != guard) {
      int copy = guard;
    }
    // These pixel sizes use tileSize, while the prerendered image below is sized from cellPixels.
    pixelHeight = mapHeight * tileSize;
    pixelWidth = mapWidth * tileSize;
    try {
      // Cells are scanned in row-major order, index = y * mapWidth + x, the same layout the
      // drawing loop reads. Flags are only ever ORed in here and never cleared. A second call on
      // the same tileFlags therefore adds to the earlier bits instead of replacing them.
      for (int index = constants[2]; index < mapWidth * mapHeight; index++) {
        // The camera cache is keyed by the cell index written as a decimal string, such as "57". A
        // hit sets the constants[1] flag for every layer. When camera is null this step is
        // skipped.
        if (camera != null && camera.lookup(String.valueOf(index)) != null) {
          tileFlags[index] |= constants[1];
        }
        // The layer value picks which glyph tables apply. Within a branch the tests are
        // independent, so one glyph can pick up several flag bits.
        if (layer == constants[5]) {
          if (glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[8] || glyphChars[index] == constants[9] || glyphChars[index] == constants[10] || glyphChars[index] == constants[11] || glyphChars[index] == constants[12] || glyphChars[index] == constants[13] || glyphChars[index] == constants[14] || glyphChars[index] == constants[15] || glyphChars[index] == constants[16] || glyphChars[index] == constants[17] || glyphChars[index] == constants[18] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[21] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[26]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[6] || glyphChars[index] == constants[24]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[7] || glyphChars[index] == constants[24]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[27] || glyphChars[index] == constants[28]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[0] || glyphChars[index] == constants[30]) {
            tileFlags[index] |= constants[31];
          }
        }
        if (layer == constants[3]) {
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[35] || glyphChars[index] == constants[36] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[38] || glyphChars[index] == constants[39] || glyphChars[index] == constants[40] || glyphChars[index] == constants[10]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[34] || glyphChars[index] == constants[28]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[27] || glyphChars[index] == constants[0]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[30] || glyphChars[index] == constants[37]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[42] || glyphChars[index] == constants[22]) {
            tileFlags[index] |= constants[31];
            if (glyphChars[index] == constants[23]) {
              tileFlags[index] |= constants[43];
            }
          }
        }
        if (layer == constants[32]) {
          if (glyphChars[index] == constants[44]) {
            // Each matching cell overwrites animFrame, so the last match in scan order wins.
            animFrame = glyphChars[index] - constants[32];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[47] || glyphChars[index] == constants[48] || glyphChars[index] == constants[49] || glyphChars[index] == constants[50] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[54] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[43];
          }
          if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61]) {
            tileFlags[index] |= constants[62];
          }
          if (glyphChars[index] == constants[63]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[64]) {
            tileFlags[index] |= constants[65];
          }
          if (glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[8];
          }
          // The flag copy from the cell above depends on the scan order. Cells are visited in
          // ascending row-major order, so the cell at index - mapWidth has already had all its
          // flags set in this pass. In the top row that index is negative, and the resulting
          // exception is reported through onError by the catch below.
          if (glyphChars[index] == constants[66]) {
            tileFlags[index] |= constants[31];
            // inherit the flag from the tile directly above
            if ((tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[67]) {
            tileFlags[index] |= constants[68];
          }
          if (glyphChars[index] == constants[7]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
            tileFlags[index] |= constants[71];
          }
        }
        if (layer == constants[1]) {
          if (glyphChars[index] == constants[44] || glyphChars[index] == constants[72] || glyphChars[index] == constants[73]) {
            animFrame = glyphChars[index] - constants[32];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[55] || glyphChars[index] == constants[19] || glyphChars[index] == constants[42] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[35] || glyphChars[index] == constants[74] || glyphChars[index] == constants[75] || glyphChars[index] == constants[52] || glyphChars[index] == constants[76] || glyphChars[index] == constants[77] || glyphChars[index] == constants[78] || glyphChars[index] == constants[72] || glyphChars[index] == constants[79] || glyphChars[index] == constants[80] || glyphChars[index] == constants[81] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[12] || glyphChars[index] == constants[80] || glyphChars[index] == constants[73] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[88] || glyphChars[index] == constants[89] || glyphChars[index] == constants[53] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
            tileFlags[index] |= constants[43];
          }
          if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61] || glyphChars[index] == constants[90]) {
            tileFlags[index] |= constants[62];
          }
          if (glyphChars[index] == constants[63]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[64]) {
            tileFlags[index] |= constants[65];
          }
          if (glyphChars[index] == constants[55] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[86] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[55] || glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[92]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[66]) {
            tileFlags[index] |= constants[31];
            // Same rule as the layer above: the cell one row up is already finished because the
            // scan is row-major and ascending.
            if ((tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[93]) {
            tileFlags[index] |= constants[31];
            if ((tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[67]) {
            tileFlags[index] |= constants[68];
          }
          if (glyphChars[index] == constants[7]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
            tileFlags[index] |= constants[71];
          }
          if (glyphChars[index] == constants[55] || glyphChars[index] == constants[86]) {
            tileFlags[index] |= constants[94];
          }
        }
        if (layer == constants[33]) {
          if (glyphChars[index] == constants[0] || glyphChars[index] == constants[11] || glyphChars[index] == constants[95] || glyphChars[index] == constants[53] || glyphChars[index] == constants[65]) {
            animFrame = glyphChars[index] - constants[32];
          }
          if (glyphChars[index] == constants[80] || glyphChars[index] == constants[81]) {
            // Unlike the other animFrame assignments, this stores the glyph without subtracting
            // constants[32].
            animFrame = glyphChars[index];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[28] || glyphChars[index] == constants[37] || glyphChars[index] == constants[63] || glyphChars[index] == constants[38] || glyphChars[index] == constants[11] || glyphChars[index] == constants[96] || glyphChars[index] == constants[97] || glyphChars[index] == constants[98] || glyphChars[index] == constants[17] || glyphChars[index] == constants[99] || glyphChars[index] == constants[100] || glyphChars[index] == constants[75] || glyphChars[index] == constants[101] || glyphChars[index] == constants[102] || glyphChars[index] == constants[103] || glyphChars[index] == constants[47] || glyphChars[index] == constants[50] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[104] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[83] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[106] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91] || glyphChars[index] == constants[107] || glyphChars[index] == constants[108] || glyphChars[index] == constants[109] || glyphChars[index] == constants[110] || glyphChars[index] == constants[111]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[112] || glyphChars[index] == constants[53] || glyphChars[index] == constants[113] || glyphChars[index] == constants[39] || glyphChars[index] == constants[0] || glyphChars[index] == constants[4] || glyphChars[index] == constants[62] || glyphChars[index] == constants[40] || glyphChars[index] == constants[27] || glyphChars[index] == constants[34]) {
            tileFlags[index] |= constants[43];
          }
          if (glyphChars[index] == constants[58]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[114]) {
            tileFlags[index] |= constants[65];
          }
          if (glyphChars[index] == constants[6] || glyphChars[index] == constants[4] || glyphChars[index] == constants[11] || glyphChars[index] == constants[115] || glyphChars[index] == constants[51] || glyphChars[index] == constants[104] || glyphChars[index] == constants[73] || glyphChars[index] == constants[113] || glyphChars[index] == constants[84] || glyphChars[index] == constants[109] || glyphChars[index] == constants[116]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[7] || glyphChars[index] == constants[62] || glyphChars[index] == constants[11] || glyphChars[index] == constants[117] || glyphChars[index] == constants[52] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[112] || glyphChars[index] == constants[85] || glyphChars[index] == constants[110] || glyphChars[index] == constants[118]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[119]) {
            tileFlags[index] |= constants[31];
            // The cell above is read after it was fully flagged earlier in this same pass, so
            // changing the loop order would change the result.
            if ((tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[70]) {
            tileFlags[index] |= constants[68];
          }
          if (glyphChars[index] == constants[63]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[69] || glyphChars[index] == constants[72] || glyphChars[index] == constants[120] || glyphChars[index] == constants[121] || glyphChars[index] == constants[122] || glyphChars[index] == constants[69]) {
            tileFlags[index] |= constants[71];
          }
          if (glyphChars[index] == constants[11] || glyphChars[index] == constants[73] || glyphChars[index] == constants[17]) {
            tileFlags[index] |= constants[94];
          }
          if (glyphChars[index] == constants[74] || glyphChars[index] == constants[81] || glyphChars[index] == constants[123]) {
            tileFlags[index] |= constants[124];
          }
          if (glyphChars[index] == constants[83]) {
            tileFlags[index] |= constants[125];
          }
          if (glyphChars[index] == constants[111]) {
            tileFlags[index] |= constants[126];
          }
          if (glyphChars[index] == constants[127] || glyphChars[index] == constants[128]) {
            tileFlags[index] |= constants[129];
          }
          if (glyphChars[index] == constants[81]) {
            tileFlags[index] |= constants[130];
          }
          if (glyphChars[index] == constants[123]) {
            tileFlags[index] |= constants[131];
          }
        }
      }
      // The image is allocated in device pixels, but drawing goes through ScaledGraphics in
      // unscaled cell units. For example, mapWidth 20, cellPixels 8 and scale 2 give an image 320
      // pixels wide, filled and drawn as 160 units. cellPixels is separate from tileSize, which
      // only feeds pixelWidth and pixelHeight.
      mapImage = Image.createImage(mapWidth * cellPixels * ScaledGraphics.scale, mapHeight * cellPixels * ScaledGraphics.scale);
      ScaledGraphics scaled = new ScaledGraphics(mapImage.getGraphics());
      scaled.setColor(constants[2]);
      // The whole map area is cleared first so that skipped empty cells show this fill color
      // rather than whatever the new image held.
      scaled.fillRect(constants[2], constants[2], mapWidth * cellPixels, mapHeight * cellPixels);
      // draw every non-empty tile from the vertical tile strip
      for (int x = constants[2]; x < mapWidth; x++) {
        for (int y = constants[2]; y < mapHeight; y++) {
          int tileIndex;
          // The glyph minus constants[32] gives the tile number, and a result equal to
          // constants[132] means nothing is drawn. Tiles are stacked vertically in bgImage, so
          // tile n starts at srcY = n * cellPixels. For example, tile 3 with cellPixels 8 is read
          // from y 24.
          if ((tileIndex = glyphChars[y * mapWidth + x] - constants[32]) != constants[132]) {
            Image tileImage = bgImage;
            int srcX = constants[2];
            int srcY = tileIndex * cellPixels;
            int cellSize = cellPixels;
            scaled.drawRegion(tileImage, srcX, srcY, cellSize, cellSize, constants[2], x * cellPixels, y * cellPixels, constants[2]);
          }
        }
      }
      // In reduced mode the flags and map image are still built; only the particle layers are left
      // out.
      if (GameCanvas.reducedMode) {
        return;
      }
      // The first particle layer is queued when animState falls in any of these values or ranges.
      // This check does not return, so a state may also receive the second layer below.
      if (animState == 0 || animState <= constants[3] || animState >= constants[62] && animState <= constants[64] || animState >= constants[114] && animState <= constants[133] || animState == constants[44] || animState == constants[69] || animState == constants[70] || animState == constants[59] || animState == constants[14] || animState == constants[15] || animState == constants[134] || animState == constants[17] || animState >= constants[18] && animState <= constants[21] || animState == constants[135]) {
        Behavior.lateList.addElement(new ParticleLayer((byte)constants[32], constants[32] != 0, constants[27]));
      }
      // Returns unless animState lies in one of these ranges or equals constants[13]. Only states
      // that pass get the second layer, with a random value drawn from Trig.randomRange.
      if ((animState < constants[60] || animState > constants[39]) && (animState < constants[136] || animState > constants[137]) && animState != constants[13] && (animState < constants[138] || animState > constants[97])) {
        return;
      }
      Behavior.lateList.addElement(new ParticleLayer((byte)constants[33], constants[32] != 0, Trig.randomRange(constants[139], constants[140])));
      return;
    }
    catch (Exception e) {
      GameMidlet.instance.onError();
      return;
    }
  }
}
