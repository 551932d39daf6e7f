package game22;

import javax.microedition.lcdui.Image;

/**
 * This class holds the tile tables and the rendered image for the current map in static fields. It
 * keeps one map at a time, and building a new map replaces the image and the marker.
 */
public final class AssetTable {
    public static int mapWidth3;
    public static int mapWidth2;
    public static RecordTable records;
    public static short si;
    private static int[] constants;
    private static Object holder;
    public static byte tileSize;
    public static char[] charTable;
    private static Image activeResources;
    private static int markerTile;
    public static Image images;
    public static int pageCount;
    private static int opaqueValue;
    public static int mapHeight;
    public static int[] tileFlags;
    public static int gridRows;

    // Derives the per-tile flags from the map's tile characters for the given layer type,
    // renders the map image and queues the ambient particle effects for the current map.
    public static void buildLayer(int v) {
        if (opaqueValue != opaqueValue) {
            int i = opaqueValue;
        }
        // These are the pixel sizes of the map. For example, 10 rows with a tileSize of 16 give a
        // mapHeight of 160.
        mapHeight = gridRows * tileSize;
        mapWidth3 = mapWidth2 * tileSize;
        try {
            // Tiles are indexed row by row as row * mapWidth2 + column. charTable and tileFlags
            // must hold at least mapWidth2 * gridRows entries, or the loop throws and the catch
            // exits. Flags are only ever OR'ed in here and nothing in this method clears them, so
            // stale bits from an earlier map remain unless the array is reset first.
            for (int i = constants[2]; i < mapWidth2 * gridRows; i++) {
                // The records are keyed by the decimal tile index, so tile 37 is looked up as
                // "37". Any entry sets the same constants[1] bit that the character lists below
                // also set, so a tile can get that bit from either source.
                if ((records != null) && (records.lookup(String.valueOf(i)) != null)) {
                    tileFlags[i] |= constants[1];
                }
                // The v checks are separate ifs, not else-ifs. If two of these constants were
                // equal, both blocks would run on the same tile.
                if (v == constants[5]) {
                    if ((charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[8]) || (charTable[i] == constants[9]) || (charTable[i] == constants[10]) || (charTable[i] == constants[11]) || (charTable[i] == constants[12]) || (charTable[i] == constants[13]) || (charTable[i] == constants[14]) || (charTable[i] == constants[15]) || (charTable[i] == constants[16]) || (charTable[i] == constants[17]) || (charTable[i] == constants[18]) || (charTable[i] == constants[19]) || (charTable[i] == constants[20]) || (charTable[i] == constants[21]) || (charTable[i] == constants[22]) || (charTable[i] == constants[23]) || (charTable[i] == constants[24]) || (charTable[i] == constants[25]) || (charTable[i] == constants[26])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[6]) || (charTable[i] == constants[24])) {
                        tileFlags[i] |= constants[3];
                    }
                    if ((charTable[i] == constants[7]) || (charTable[i] == constants[24])) {
                        tileFlags[i] |= constants[8];
                    }
                    if ((charTable[i] == constants[27]) || (charTable[i] == constants[28])) {
                        tileFlags[i] |= constants[29];
                    }
                    if ((charTable[i] == constants[0]) || (charTable[i] == constants[30])) {
                        tileFlags[i] |= constants[31];
                    }
                }
                if (v == constants[3]) {
                    // The same tile character can set several bits. Each if below adds its own bit
                    // independently of the others.
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[34]) || (charTable[i] == constants[27]) || (charTable[i] == constants[35]) || (charTable[i] == constants[36]) || (charTable[i] == constants[30]) || (charTable[i] == constants[37]) || (charTable[i] == constants[38]) || (charTable[i] == constants[39]) || (charTable[i] == constants[40]) || (charTable[i] == constants[10])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[34]) || (charTable[i] == constants[28])) {
                        tileFlags[i] |= constants[3];
                    }
                    if ((charTable[i] == constants[27]) || (charTable[i] == constants[0])) {
                        tileFlags[i] |= constants[8];
                    }
                    if ((charTable[i] == constants[30]) || (charTable[i] == constants[37])) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[42]) || (charTable[i] == constants[22])) {
                        tileFlags[i] |= constants[31];
                        if ((charTable[i] == constants[23])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                }
                if (v == constants[32]) {
                    if (charTable[i] == constants[44]) {
                        // The marker is stored with the constants[32] offset taken off, the same
                        // offset used for the draw index further down. Later matches overwrite
                        // earlier ones, so the highest-index marker tile in the map wins.
                        markerTile = charTable[i] - constants[32];
                    }
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[46]) || (charTable[i] == constants[47]) || (charTable[i] == constants[48]) || (charTable[i] == constants[49]) || (charTable[i] == constants[50]) || (charTable[i] == constants[19]) || (charTable[i] == constants[20]) || (charTable[i] == constants[51]) || (charTable[i] == constants[52]) || (charTable[i] == constants[53]) || (charTable[i] == constants[24]) || (charTable[i] == constants[25]) || (charTable[i] == constants[54]) || (charTable[i] == constants[55])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[56]) || (charTable[i] == constants[57]) || (charTable[i] == constants[44]) || (charTable[i] == constants[58]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[60]) || (charTable[i] == constants[55])) {
                        tileFlags[i] |= constants[43];
                    }
                    if ((charTable[i] == constants[8]) || (charTable[i] == constants[34]) || (charTable[i] == constants[27]) || (charTable[i] == constants[0]) || (charTable[i] == constants[30]) || (charTable[i] == constants[37]) || (charTable[i] == constants[61])) {
                        tileFlags[i] |= constants[62];
                    }
                    if ((charTable[i] == constants[63])) {
                        tileFlags[i] |= constants[29];
                    }
                    if (charTable[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (((charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[55]))) {
                        tileFlags[i] |= constants[3];
                    }
                    if (((charTable[i] == constants[9]) || (charTable[i] == constants[60]) || (charTable[i] == constants[55]))) {
                        tileFlags[i] |= constants[8];
                    }
                    if (charTable[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // This reads the flags of the tile one row up. The loop runs in ascending
                        // index order, so that tile is already finished in this pass, and its
                        // constants[43] bit carries down through a vertical run of these tiles. A
                        // tile of this kind in the top row gives a negative index, which throws
                        // and ends in the catch below.
                        if (((tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[67]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (charTable[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[29]) || (charTable[i] == constants[69]) || (charTable[i] == constants[70])) {
                        tileFlags[i] |= constants[71];
                    }
                }
                if (v == constants[1]) {
                    if ((charTable[i] == constants[44]) || (charTable[i] == constants[72]) || (charTable[i] == constants[73])) {
                        markerTile = charTable[i] - constants[32];
                    }
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[46]) || (charTable[i] == constants[55]) || (charTable[i] == constants[19]) || (charTable[i] == constants[42]) || (charTable[i] == constants[22]) || (charTable[i] == constants[23]) || (charTable[i] == constants[35]) || (charTable[i] == constants[74]) || (charTable[i] == constants[75]) || (charTable[i] == constants[52]) || (charTable[i] == constants[76]) || (charTable[i] == constants[77]) || (charTable[i] == constants[78]) || (charTable[i] == constants[72]) || (charTable[i] == constants[79]) || (charTable[i] == constants[80]) || (charTable[i] == constants[81]) || (charTable[i] == constants[82]) || (charTable[i] == constants[83]) || (charTable[i] == constants[53]) || (charTable[i] == constants[24]) || (charTable[i] == constants[84]) || (charTable[i] == constants[85]) || (charTable[i] == constants[86]) || (charTable[i] == constants[87]) || (charTable[i] == constants[26])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[56]) || (charTable[i] == constants[57]) || (charTable[i] == constants[44]) || (charTable[i] == constants[58]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[60]) || (charTable[i] == constants[12]) || (charTable[i] == constants[80]) || (charTable[i] == constants[73]) || (charTable[i] == constants[82]) || (charTable[i] == constants[83]) || (charTable[i] == constants[88]) || (charTable[i] == constants[89]) || (charTable[i] == constants[53]) || (charTable[i] == constants[86]) || (charTable[i] == constants[87]) || (charTable[i] == constants[26])) {
                        tileFlags[i] |= constants[43];
                    }
                    if ((charTable[i] == constants[8]) || (charTable[i] == constants[34]) || (charTable[i] == constants[27]) || (charTable[i] == constants[0]) || (charTable[i] == constants[30]) || (charTable[i] == constants[37]) || (charTable[i] == constants[61]) || (charTable[i] == constants[90])) {
                        tileFlags[i] |= constants[62];
                    }
                    if ((charTable[i] == constants[63])) {
                        tileFlags[i] |= constants[29];
                    }
                    if (charTable[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (((charTable[i] == constants[55]) || (charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[86]) || (charTable[i] == constants[26]) || (charTable[i] == constants[91]))) {
                        tileFlags[i] |= constants[3];
                    }
                    if (((charTable[i] == constants[55]) || (charTable[i] == constants[9]) || (charTable[i] == constants[60]) || (charTable[i] == constants[86]) || (charTable[i] == constants[87]) || (charTable[i] == constants[92]))) {
                        tileFlags[i] |= constants[8];
                    }
                    if (charTable[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // This copies the constants[43] bit down from the tile above, the same way
                        // the earlier layer block does, and depends on the same ascending order.
                        // The top row cannot hold this tile.
                        if (((tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[93]) {
                        tileFlags[i] |= constants[31];
                        // This is the same downward copy for the second tile character of this
                        // layer.
                        if (((tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[67]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (charTable[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[29]) || (charTable[i] == constants[69]) || (charTable[i] == constants[70])) {
                        tileFlags[i] |= constants[71];
                    }
                    if ((charTable[i] == constants[55]) || (charTable[i] == constants[86])) {
                        tileFlags[i] |= constants[94];
                    }
                }
                if (v == constants[33]) {
                    if ((charTable[i] == constants[0]) || (charTable[i] == constants[11]) || (charTable[i] == constants[95]) || (charTable[i] == constants[53]) || (charTable[i] == constants[65])) {
                        markerTile = charTable[i] - constants[32];
                    }
                    if ((charTable[i] == constants[80]) || (charTable[i] == constants[81])) {
                        // Unlike the other marker assignments, these two characters are stored
                        // without the constants[32] offset. Code that reads markerTile must allow
                        // for both forms.
                        markerTile = charTable[i];
                    }
                    // This layer has the longest list of characters that set the shared
                    // constants[1] bit. The records lookup above sets that same bit too.
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[28]) || (charTable[i] == constants[37]) || (charTable[i] == constants[63]) || (charTable[i] == constants[38]) || (charTable[i] == constants[11]) || (charTable[i] == constants[96]) || (charTable[i] == constants[97]) || (charTable[i] == constants[98]) || (charTable[i] == constants[17]) || (charTable[i] == constants[99]) || (charTable[i] == constants[100]) || (charTable[i] == constants[75]) || (charTable[i] == constants[101]) || (charTable[i] == constants[102]) || (charTable[i] == constants[103]) || (charTable[i] == constants[47]) || (charTable[i] == constants[50]) || (charTable[i] == constants[51]) || (charTable[i] == constants[52]) || (charTable[i] == constants[104]) || (charTable[i] == constants[105]) || (charTable[i] == constants[73]) || (charTable[i] == constants[83]) || (charTable[i] == constants[24]) || (charTable[i] == constants[25]) || (charTable[i] == constants[106]) || (charTable[i] == constants[84]) || (charTable[i] == constants[85]) || (charTable[i] == constants[87]) || (charTable[i] == constants[26]) || (charTable[i] == constants[91]) || (charTable[i] == constants[107]) || (charTable[i] == constants[108]) || (charTable[i] == constants[109]) || (charTable[i] == constants[110]) || (charTable[i] == constants[111])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[112]) || (charTable[i] == constants[53]) || (charTable[i] == constants[113]) || (charTable[i] == constants[39]) || (charTable[i] == constants[0]) || (charTable[i] == constants[4]) || (charTable[i] == constants[62]) || (charTable[i] == constants[40]) || (charTable[i] == constants[27]) || (charTable[i] == constants[34])) {
                        tileFlags[i] |= constants[43];
                    }
                    if ((charTable[i] == constants[58])) {
                        tileFlags[i] |= constants[29];
                    }
                    if (charTable[i] == constants[114]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (((charTable[i] == constants[6]) || (charTable[i] == constants[4]) || (charTable[i] == constants[11]) || (charTable[i] == constants[115]) || (charTable[i] == constants[51]) || (charTable[i] == constants[104]) || (charTable[i] == constants[73]) || (charTable[i] == constants[113]) || (charTable[i] == constants[84]) || (charTable[i] == constants[109]) || (charTable[i] == constants[116]))) {
                        tileFlags[i] |= constants[3];
                    }
                    if (((charTable[i] == constants[7]) || (charTable[i] == constants[62]) || (charTable[i] == constants[11]) || (charTable[i] == constants[117]) || (charTable[i] == constants[52]) || (charTable[i] == constants[105]) || (charTable[i] == constants[73]) || (charTable[i] == constants[112]) || (charTable[i] == constants[85]) || (charTable[i] == constants[110]) || (charTable[i] == constants[118]))) {
                        tileFlags[i] |= constants[8];
                    }
                    if (charTable[i] == constants[119]) {
                        tileFlags[i] |= constants[31];
                        // This is the same downward copy of the bit from the row above. A matching
                        // tile in the top row gives a negative index and ends in the catch.
                        if (((tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[70]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (charTable[i] == constants[63]) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[69]) || (charTable[i] == constants[72]) || (charTable[i] == constants[120]) || (charTable[i] == constants[121]) || (charTable[i] == constants[122]) || (charTable[i] == constants[69])) {
                        tileFlags[i] |= constants[71];
                    }
                    if ((charTable[i] == constants[11]) || (charTable[i] == constants[73]) || (charTable[i] == constants[17])) {
                        tileFlags[i] |= constants[94];
                    }
                    if ((charTable[i] == constants[74]) || (charTable[i] == constants[81]) || (charTable[i] == constants[123])) {
                        tileFlags[i] |= constants[124];
                    }
                    if ((charTable[i] == constants[83])) {
                        tileFlags[i] |= constants[125];
                    }
                    if ((charTable[i] == constants[111])) {
                        tileFlags[i] |= constants[126];
                    }
                    if ((charTable[i] == constants[127]) || (charTable[i] == constants[128])) {
                        tileFlags[i] |= constants[129];
                    }
                    if ((charTable[i] == constants[81])) {
                        tileFlags[i] |= constants[130];
                    }
                    if ((charTable[i] == constants[123])) {
                        tileFlags[i] |= constants[131];
                    }
                }
            }
            
            // From here the rendered map uses pageCount as the cell size, not tileSize. For
            // example, 20 columns with a pageCount of 8 give a logical width of 160.
            int mainI = mapWidth2 * pageCount;
            int currI = gridRows * pageCount;
            // The backing image is allocated ScaledGraphics.scale times larger than the logical
            // size that the fill and tile draws below use. With a scale of 2, the 160 wide example
            // needs a 320 pixel image.
            images = Image.createImage(mainI * ScaledGraphics.scale, currI * ScaledGraphics.scale);
            ScaledGraphics m = new ScaledGraphics(images.getGraphics());
            
            m.setColor(constants[2]);
            // The fill covers the whole map first, so cells skipped below keep this colour.
            m.fillRect(constants[2], constants[2], mainI, currI);
            
            int itm = 0;
            int oeu = 0;
            
            // The outer loop walks columns and the inner loop walks rows. The index is still the
            // row-major one used for the flags above.
            for (int p = constants[2]; p < mapWidth2; p++) {
                for (int q = constants[2]; q < gridRows; q++) {
                    oeu = q * mapWidth2 + p;
                    // The character minus constants[32] is the tile's cell index in
                    // activeResources. An index equal to constants[132] is left undrawn. The
                    // source offset grows with the index, so every index that does get drawn needs
                    // its own cell in activeResources.
                    if ((itm = (charTable[oeu] - constants[32])) != constants[132]) {
                        m.drawTile(activeResources, constants[2], itm * pageCount, pageCount, pageCount, constants[2], p * pageCount, q * pageCount, constants[2]);
                    }
                }
            }
            
            // In tool builds the flags and the map image are still produced, but no particle
            // effects are queued.
            if (Config.toolset) {
                return;
            }
            // si picks the ambient effects for the current map. The two tests are independent, so
            // a map can queue both fields, one field or neither.
            if (si == 0
                    || si <= constants[3]
                    || (si >= constants[62] && si <= constants[64])
                    || (si >= constants[114] && si <= constants[133])
                    || si == constants[44] || si == constants[69] || si == constants[70]
                    || si == constants[59] || si == constants[14] || si == constants[15] || si == constants[134] || si == constants[17] || (si >= constants[18] && si <= constants[21]) || si == constants[135]) {
                // The boolean argument is computed from a constant, so it is the same on every
                // call.
                Task.tasksE.addElement(new ParticleField((byte) constants[32], (constants[32] != 0), constants[27]));
            }
            if ((si >= constants[60] && si <= constants[39])
                    || (si >= constants[136] && si <= constants[137]) || si == constants[13] || (si >= constants[138] && si <= constants[97])) {
                // The third argument is drawn at random once per build from the range given by the
                // two constants. It does not change while the map is shown.
                Task.tasksE.addElement(new ParticleField((byte) constants[33], (constants[32] != 0), FixedTrig.randomRange(constants[139], constants[140])));
            }
            return;
        } catch (Exception ex) {
            // Nothing is retried or rolled back before the exit.
            GameMidlet.instance.exit();
        }
    }
}
