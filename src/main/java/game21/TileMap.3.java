package game21;

import javax.microedition.lcdui.Image;

/**
 * Static holder for the current map: the glyph code of each cell, the flag bits derived from it,
 * the rendered background image, and the sizes used to index and draw them. Every member is
 * static, so there is only one map at a time.
 */
public final class TileMap {

    /**
     * One glyph per cell in row-major order, read as glyphCodes[y * mapWidth2 + x]. It must hold
     * at least mapWidth2 * mapHeight entries before buildMap runs.
     */
    public static char[]        glyphCodes;

    /**
     * Table of values that buildMap uses for flag bits, glyph codes, layer types, loop starts and
     * the effect ranges of nodes. It must be filled before buildMap, because every comparison in
     * it reads this table.
     */
    private static int[]        constants;

    private static Object       lock;

    public static int           height;                 // mapHeight * tileSize
    /**
     * Pixel size of one tile, used both for the source strip and for the background image. It is
     * separate from tileSize, which only feeds height and mapHeight2.
     */
    public static int           tableSize;
    public static byte          tileSize;

    /**
     * Selects which particle fields buildMap queues once the background has been drawn.
     */
    public static short         currentNode;

    // Tile sheet the background is drawn from
    private static Image        currentDetail;

    /**
     * Background rendered by buildMap. It is replaced by a new image on every call.
     */
    public static Image         backImage;

    /**
     * Flag bits per cell, indexed like glyphCodes. buildMap only ORs bits in and never clears any,
     * so a cell keeps whatever bits it held before the call.
     */
    public static int[]         cellFlags;

    public static int           mapWidth2;              // map width in cells
    public static int           mapHeight2;             // mapWidth2 * tileSize

    public static int           mapHeight;

    /**
     * Cells whose decimal index, as a String, is a key here get the constants[1] bit whatever
     * their glyph. A null table is allowed and skips this check.
     */
    public static SyncHashtable mapLayer;

    /**
     * Holds the value from the last cell in scan order that matched a label glyph for the current
     * layer type. It is left unchanged if no cell matches.
     */
    private static int          labelCount;

    private static int          guard;

    /**
     * Derives the per-cell flags from the glyph codes for the given layer type,
     * renders the background image and queues the particle effects of the current node.
     */
    public static void buildMap(final int layerType) {
        if (guard != guard) {
            final int guardCopy = guard;
        }
        // Derived sizes are recomputed on every build, so they follow any change to mapHeight,
        // mapWidth2 or tileSize. For example, mapHeight 12 and tileSize 16 give height 192, and
        // mapWidth2 20 gives mapHeight2 320.
        TileMap.height = TileMap.mapHeight * TileMap.tileSize;
        TileMap.mapHeight2 = TileMap.mapWidth2 * TileMap.tileSize;
        try {
            // Scans the cells in ascending index order, so every cell of the row above is already
            // finished when a cell is visited. The inherit steps further down depend on that
            // order.
            for (int mapIndex = TileMap.constants[2]; mapIndex < TileMap.mapWidth2 * TileMap.mapHeight; ++mapIndex) {
                if (TileMap.mapLayer != null && TileMap.mapLayer.lookup(String
                        .valueOf(mapIndex)) != null) {
                    TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                }
                // Each layer type has its own glyph-to-flag rules. The blocks are separate ifs
                // rather than else-ifs, so each is tested against layerType in turn. Within a
                // block, every matching test ORs in its bit, so one glyph can collect several
                // flags.
                if (layerType == TileMap.constants[5]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[8]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[10]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[12]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[13]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[14]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[15]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[16]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[17]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[18]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[19]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[20]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[21]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[22]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[23]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[25]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[28]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                    }
                }
                if (layerType == TileMap.constants[3]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[35]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[36]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[38]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[39]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[40]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[10]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[28]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[42]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[22]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        if (TileMap.glyphCodes[mapIndex] == TileMap.constants[23]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                }
                if (layerType == TileMap.constants[32]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[44]) {
                        // The label value is the glyph less the same offset used to turn a glyph
                        // into a tile index when drawing. For example, a glyph 5 above
                        // constants[32] stores 5.
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex]
                                - TileMap.constants[32];
                    }
                    // Glyphs in this list get the constants[1] bit. The tests that follow add
                    // further bits to subsets of them.
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[46]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[47]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[48]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[49]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[50]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[19]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[20]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[51]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[25]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[54]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[56]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[57]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[44]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[58]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[8]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[61]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[62];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[63]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[64]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[65];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[66]) {
                        // A cell with this glyph in the first row would index cellFlags at a
                        // negative position. The exception ends in exitGame, so such glyphs must
                        // sit at mapIndex >= mapWidth2.
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        // Inherit the flag from the cell above
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[67]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[68];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[29]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[69]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[70]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[71];
                    }
                }
                if (layerType == TileMap.constants[1]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[44]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[72]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]) {
                        // Several glyphs set the label here. When more than one of them is on the
                        // map, the one with the highest cell index wins.
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex]
                                - TileMap.constants[32];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[46]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[19]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[42]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[22]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[23]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[35]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[74]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[75]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[76]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[77]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[78]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[72]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[79]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[80]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[81]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[82]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[83]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[84]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[85]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[56]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[57]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[44]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[58]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[12]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[80]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[82]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[83]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[88]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[89]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[8]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[30]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[61]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[90]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[62];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[63]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[64]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[65];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[45]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[59]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[91]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[9]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[60]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[92]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    // Same rule as the other inherit step: the cell above must already have its
                    // final constants[43] bit. This holds because rows are scanned top to bottom,
                    // and the glyph must not be in the first row.
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[66]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    // A second glyph with the same inherit rule. Its bits are the constants[31]
                    // flag plus the constants[43] bit copied from the cell above, when that cell
                    // has it.
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[93]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[67]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[68];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[29]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[69]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[70]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[71];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[55]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[86]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                }
                if (layerType == TileMap.constants[33]) {
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[95]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[65]) {
                        // These glyphs store the value less the tile offset. The next test stores
                        // the raw glyph value without subtracting.
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex]
                                - TileMap.constants[32];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[80]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[81]) {
                        // The raw glyph code is kept here, not the offset value. A maintainer
                        // comparing labelCount across layer types must allow for both forms.
                        TileMap.labelCount = TileMap.glyphCodes[mapIndex];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[32]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[1]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[33]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[3]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[5]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[28]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[37]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[63]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[38]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[96]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[97]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[98]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[17]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[99]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[100]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[75]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[101]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[102]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[103]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[47]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[50]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[51]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[104]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[105]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[83]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[24]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[25]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[106]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[84]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[85]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[87]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[26]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[91]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[107]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[108]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[109]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[110]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[111]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[1];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[112]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[53]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[113]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[39]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[0]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[4]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[62]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[40]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[27]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[34]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[58]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[29];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[114]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[65];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[6]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[4]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[115]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[51]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[104]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[113]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[84]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[109]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[116]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[3];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[7]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[62]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[11]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[117]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[52]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[105]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[73]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[112]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[85]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[110]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[118]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[8];
                    }
                    // Inherit step for this layer type, with the same first-row precondition and
                    // the same top-to-bottom dependency as the others.
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[119]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[31];
                        if ((TileMap.cellFlags[mapIndex - TileMap.mapWidth2]
                                & TileMap.constants[43]) == TileMap.constants[43]) {
                            TileMap.cellFlags[mapIndex] |= TileMap.constants[43];
                        }
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[70]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[68];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[63]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[41];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[69]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[72]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[120]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[121]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[122]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[69]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[71];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[11]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[73]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[17]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[94];
                    }
                    // Several separate tests below OR the same bit for different glyphs. Merging
                    // them into one condition would give the same result.
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[74]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[124];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[81]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[124];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[123]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[124];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[83]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[125];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[111]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[126];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[127]
                            || TileMap.glyphCodes[mapIndex] == TileMap.constants[128]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[129];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[81]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[130];
                    }
                    if (TileMap.glyphCodes[mapIndex] == TileMap.constants[123]) {
                        TileMap.cellFlags[mapIndex] |= TileMap.constants[131];
                    }
                }
            }
            // The image is allocated at ScaledGraphics.scale times the logical map size, while the
            // fill and draw calls below pass logical sizes. For example, 20 cells by 12 cells,
            // with tableSize 16 and scale 2, give a 640 by 384 image.
            TileMap.backImage = Image.createImage(TileMap.mapWidth2 * TileMap.tableSize
                    * ScaledGraphics.scale, TileMap.mapHeight * TileMap.tableSize
                    * ScaledGraphics.scale);
            final ScaledGraphics scaledGraphics;
            (scaledGraphics = new ScaledGraphics(TileMap.backImage.getGraphics()))
                    .setColor(TileMap.constants[2]);
            scaledGraphics.fillRect(TileMap.constants[2], TileMap.constants[2], TileMap.mapWidth2
                    * TileMap.tableSize, TileMap.mapHeight * TileMap.tableSize);
            // Drawn column by column, but the glyph index is still row-major. Swapping the loops
            // would change only the drawing order, not the result.
            for (int x = TileMap.constants[2]; x < TileMap.mapWidth2; ++x) {
                for (int y = TileMap.constants[2]; y < TileMap.mapHeight; ++y) {
                    final int tileIndex;
                    // The glyph minus the constants[32] offset gives the tile's position in the
                    // sheet. A result equal to constants[132] means no tile is drawn, and the fill
                    // colour shows through.
                    if ((tileIndex = TileMap.glyphCodes[y * TileMap.mapWidth2 + x] - TileMap.constants[32]) != TileMap.constants[132]) {
                        final Image currentDetail = TileMap.currentDetail;
                        final int sourceX = TileMap.constants[2];
                        // Tiles are stacked vertically in one column of the sheet, with tile n
                        // starting at n * tableSize. For example, tableSize 16 and tileIndex 3
                        // read rows 48 to 63. The sheet must therefore be at least (largest
                        // tileIndex + 1) * tableSize pixels tall.
                        final int sourceY = tileIndex * TileMap.tableSize;
                        final int tableSize = TileMap.tableSize;
                        // Both the source and the destination use tableSize squares, so the sheet
                        // and the background share one tile size. The destination position is the
                        // cell position times tableSize.
                        scaledGraphics.drawRegion(currentDetail, sourceX, sourceY, tableSize, tableSize,
                                TileMap.constants[2], x * TileMap.tableSize, y * TileMap.tableSize,
                                TileMap.constants[2]);
                    }
                }
            }
            // In simple mode the flags and the background are still built, but no particle fields
            // are queued.
            if (GameScreen.isSimpleMode) {
                return;
            }
            // The first effect is queued when currentNode is 0, is at or below constants[3], or
            // falls in any of the listed ranges or single values. The range checks are inclusive
            // at both ends.
            if (TileMap.currentNode == 0
                    || TileMap.currentNode <= TileMap.constants[3]
                    || (TileMap.currentNode >= TileMap.constants[62]
                    && TileMap.currentNode <= TileMap.constants[64])
                    || (TileMap.currentNode >= TileMap.constants[114]
                    && TileMap.currentNode <= TileMap.constants[133])
                    || TileMap.currentNode == TileMap.constants[44]
                    || TileMap.currentNode == TileMap.constants[69]
                    || TileMap.currentNode == TileMap.constants[70]
                    || TileMap.currentNode == TileMap.constants[59]
                    || TileMap.currentNode == TileMap.constants[14]
                    || TileMap.currentNode == TileMap.constants[15]
                    || TileMap.currentNode == TileMap.constants[134]
                    || TileMap.currentNode == TileMap.constants[17]
                    || (TileMap.currentNode >= TileMap.constants[18]
                    && TileMap.currentNode <= TileMap.constants[21])
                    || TileMap.currentNode == TileMap.constants[135]) {
                // Each call appends a new field to the queue. Running buildMap twice for the same
                // node therefore queues the effect twice, unless the queue is cleared elsewhere in
                // between.
                Effect.readyQueue.addElement(new ParticleField(
                        (byte) TileMap.constants[32], TileMap.constants[32] != 0,
                        TileMap.constants[27]));
            }
            // This test is independent of the one above, so a node in both sets queues two
            // particle fields.
            if ((TileMap.currentNode >= TileMap.constants[60] && TileMap.currentNode <= TileMap.constants[39])
                    || (TileMap.currentNode >= TileMap.constants[136]
                    && TileMap.currentNode <= TileMap.constants[137])
                    || TileMap.currentNode == TileMap.constants[13]
                    || (TileMap.currentNode >= TileMap.constants[138]
                    && TileMap.currentNode <= TileMap.constants[97])) {
                Effect.readyQueue.addElement(new ParticleField(
                        (byte) TileMap.constants[33], TileMap.constants[32] != 0,
                        TrigTables.randomRange(TileMap.constants[139],
                                TileMap.constants[140])));
            }
        } catch (Exception ex) {
            // Any exception in the scan, the rendering or the effect setup ends the game. This
            // includes null arrays, too-short arrays, and a first-row inherit glyph. Errors such
            // as OutOfMemoryError from createImage are not Exceptions, so this handler does not
            // catch them.
            GameMidlet.instance.exitGame();
        }
    }
}
