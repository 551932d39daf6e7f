package game7;

import javax.microedition.lcdui.Image;

/**
 *
 * Map Renderer
 *
 */
public final class MapRenderer {

    /**
     * Selects which effects buildLayer queues after drawing the map.
     */
    public static short animationPhase;

    /**
     * Pixels per tile, used only to derive mapWidth2 and mapHeight2.
     */
    public static byte tileSize;

    /** Dimensions of the map in tiles. */
    public static int mapWidth, mapHeight;

    /** Dimensions of the map in pixels. */
    public static int mapWidth2, mapHeight2;

    /**
     * One flag word per tile, parallel to tiles and indexed the same way. buildLayer only adds
     * bits to it.
     */
    public static int[] tileFlags;

    /** The pre-rendered map image. */
    public static Image mapImage;

    /**
     * Source strip that buildLayer copies tile images from.
     */
    private static Image secondaryImage;

    /**
     * Tile codes in row-major order: the tile at column x, row y is at y * mapWidth + x.
     */
    public static char[] tiles;

    /**
     * Edge length of one tile, both in secondaryImage and in the unscaled drawing units of
     * mapImage.
     */
    public static int scale;

    /**
     * Optional. When null, the per-tile lookup in buildLayer is skipped.
     */
    public static TileSet host;

    private static int guard;

    /** Table of constant values used by this class. */
    private static int[] constants;

    private static Object sharedObject;

    /**
     * Set by buildLayer from the last tile matching its layer's list.
     */
    private static int currentTile;

    /**
     * Sets per-tile flag bits for the given layer type, renders the whole map into a new mapImage
     * and, except in low-res mode, queues ambient effects chosen by animationPhase. tiles and
     * tileFlags must each hold at least mapWidth * mapHeight entries.
     */
    public static void buildLayer(int layerType) {
        if (guard != guard) {
            int value = guard;
        }
        // Pixel size from tileSize, e.g. 20 tiles × 16 gives 320. This is independent of scale,
        // which sizes mapImage below.
        mapHeight2 = mapHeight * tileSize;
        mapWidth2 = mapWidth * tileSize;

        try {
            // set the flags of each tile for the given layer type
            for (int idx = constants[2]; idx < mapWidth * mapHeight; idx++) {

                // Per-tile lookup keyed by the decimal index, e.g. tile 37 is looked up as "37". A
                // null host skips this for every tile. Any non-null value marks the tile the same
                // way the layer tables below do.
                if (host != null && host.getValue(String.valueOf(idx)) != null) {
                    // Flags are only ever OR'd in, never cleared, so bits from an earlier call
                    // stay set unless tileFlags is reset or replaced before calling again.
                    tileFlags[idx] |= constants[1];
                }

                // The layer sections are separate ifs, not else-ifs. Each tests layerType against
                // its own table entry, and every one that matches runs.
                if (layerType == constants[5]) {
                    if (tiles[idx] == constants[6] || tiles[idx] == constants[7] || tiles[idx] == constants[8] ||
                            tiles[idx] == constants[9] || tiles[idx] == constants[10] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[12] || tiles[idx] == constants[13] || tiles[idx] == constants[14] ||
                            tiles[idx] == constants[15] || tiles[idx] == constants[16] || tiles[idx] == constants[17] ||
                            tiles[idx] == constants[18] || tiles[idx] == constants[19] || tiles[idx] == constants[20] ||
                            tiles[idx] == constants[21] || tiles[idx] == constants[22] || tiles[idx] == constants[23] ||
                            tiles[idx] == constants[24] || tiles[idx] == constants[25] || tiles[idx] == constants[26]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[6] || tiles[idx] == constants[24]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[7] || tiles[idx] == constants[24]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[27] || tiles[idx] == constants[28]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[0] || tiles[idx] == constants[30]) {
                        tileFlags[idx] |= constants[31];
                    }
                }

                if (layerType == constants[3]) {
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[34] || tiles[idx] == constants[27] || tiles[idx] == constants[35] ||
                            tiles[idx] == constants[36] || tiles[idx] == constants[30] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[38] || tiles[idx] == constants[39] || tiles[idx] == constants[40] ||
                            tiles[idx] == constants[10]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[34] || tiles[idx] == constants[28]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[27] || tiles[idx] == constants[0]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[30] || tiles[idx] == constants[37]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[42] || tiles[idx] == constants[22]) {
                        tileFlags[idx] |= constants[31];
                        if (tiles[idx] == constants[23]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                }

                if (layerType == constants[32]) {
                    if (tiles[idx] == constants[44]) {
                        // currentTile is overwritten on every match, so after the scan it holds
                        // the value from the last matching tile in row-major order.
                        currentTile = (tiles[idx] - constants[32]);
                    }

                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[7] || tiles[idx] == constants[9] || tiles[idx] == constants[45] ||
                            tiles[idx] == constants[46] || tiles[idx] == constants[47] || tiles[idx] == constants[48] ||
                            tiles[idx] == constants[49] || tiles[idx] == constants[50] || tiles[idx] == constants[19] ||
                            tiles[idx] == constants[20] || tiles[idx] == constants[51] || tiles[idx] == constants[52] ||
                            tiles[idx] == constants[53] || tiles[idx] == constants[24] || tiles[idx] == constants[25] ||
                            tiles[idx] == constants[54] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[1] || tiles[idx] == constants[33] || tiles[idx] == constants[3] ||
                            tiles[idx] == constants[5] || tiles[idx] == constants[6] || tiles[idx] == constants[56] ||
                            tiles[idx] == constants[57] || tiles[idx] == constants[44] || tiles[idx] == constants[58] ||
                            tiles[idx] == constants[9] || tiles[idx] == constants[45] || tiles[idx] == constants[59] ||
                            tiles[idx] == constants[60] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[43];
                    }
                    if (tiles[idx] == constants[8] || tiles[idx] == constants[34] || tiles[idx] == constants[27] ||
                            tiles[idx] == constants[0] || tiles[idx] == constants[30] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[61]) {
                        tileFlags[idx] |= constants[62];
                    }
                    if (tiles[idx] == constants[63]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[64]) {
                        tileFlags[idx] |= constants[65];
                    }
                    if (tiles[idx] == constants[45] || tiles[idx] == constants[59] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[9] || tiles[idx] == constants[60] || tiles[idx] == constants[55]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[66]) {
                        tileFlags[idx] |= constants[31];
                        // Reads the flags of the tile directly above (one row back in row-major
                        // order). This only works because idx ascends, so that tile's flags for
                        // this pass are already final. A matching tile in the top row gives a
                        // negative index, which throws, and the catch below then aborts the whole
                        // build.
                        if ((tileFlags[idx - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[67]) {
                        tileFlags[idx] |= constants[68];
                    }
                    if (tiles[idx] == constants[7]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[29] || tiles[idx] == constants[69] || tiles[idx] == constants[70]) {
                        tileFlags[idx] |= constants[71];
                    }
                }

                if (layerType == constants[1]) {
                    if (tiles[idx] == constants[44] || tiles[idx] == constants[72] || tiles[idx] == constants[73]) {
                        currentTile = (tiles[idx] - constants[32]);
                    }
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[7] || tiles[idx] == constants[9] || tiles[idx] == constants[45] ||
                            tiles[idx] == constants[46] || tiles[idx] == constants[55] || tiles[idx] == constants[19] ||
                            tiles[idx] == constants[42] || tiles[idx] == constants[22] || tiles[idx] == constants[23] ||
                            tiles[idx] == constants[35] || tiles[idx] == constants[74] || tiles[idx] == constants[75] ||
                            tiles[idx] == constants[52] || tiles[idx] == constants[76] || tiles[idx] == constants[77] ||
                            tiles[idx] == constants[78] || tiles[idx] == constants[72] || tiles[idx] == constants[79] ||
                            tiles[idx] == constants[80] || tiles[idx] == constants[81] || tiles[idx] == constants[82] ||
                            tiles[idx] == constants[83] || tiles[idx] == constants[53] || tiles[idx] == constants[24] ||
                            tiles[idx] == constants[84] || tiles[idx] == constants[85] || tiles[idx] == constants[86] ||
                            tiles[idx] == constants[87] || tiles[idx] == constants[26]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[33] || tiles[idx] == constants[3] ||
                            tiles[idx] == constants[5] || tiles[idx] == constants[6] || tiles[idx] == constants[56] ||
                            tiles[idx] == constants[57] || tiles[idx] == constants[44] || tiles[idx] == constants[58] ||
                            tiles[idx] == constants[9] || tiles[idx] == constants[45] || tiles[idx] == constants[59] ||
                            tiles[idx] == constants[60] || tiles[idx] == constants[12] || tiles[idx] == constants[80] ||
                            tiles[idx] == constants[73] || tiles[idx] == constants[82] || tiles[idx] == constants[83] ||
                            tiles[idx] == constants[88] || tiles[idx] == constants[89] || tiles[idx] == constants[53] ||
                            tiles[idx] == constants[86] || tiles[idx] == constants[87] || tiles[idx] == constants[26]) {
                        tileFlags[idx] |= constants[43];
                    }
                    if (tiles[idx] == constants[8] || tiles[idx] == constants[34] || tiles[idx] == constants[27] ||
                            tiles[idx] == constants[0] || tiles[idx] == constants[30] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[61] || tiles[idx] == constants[90]) {
                        tileFlags[idx] |= constants[62];
                    }
                    if (tiles[idx] == constants[63]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[64]) {
                        tileFlags[idx] |= constants[65];
                    }
                    if (tiles[idx] == constants[55] || tiles[idx] == constants[45] || tiles[idx] == constants[59] ||
                            tiles[idx] == constants[86] || tiles[idx] == constants[26] || tiles[idx] == constants[91]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[55] || tiles[idx] == constants[9] || tiles[idx] == constants[60] ||
                            tiles[idx] == constants[86] || tiles[idx] == constants[87] || tiles[idx] == constants[92]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[66]) {
                        tileFlags[idx] |= constants[31];
                        // Same rule as the other "copy from the tile above" checks: it depends on
                        // the ascending scan, and a match in the top row throws into the catch.
                        if ((tileFlags[idx - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[93]) {
                        tileFlags[idx] |= constants[31];
                        // Depends on the ascending scan like the check above; this tile code must
                        // not sit in the top row.
                        if ((tileFlags[idx - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[67]) {
                        tileFlags[idx] |= constants[68];
                    }
                    if (tiles[idx] == constants[7]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[29] || tiles[idx] == constants[69] || tiles[idx] == constants[70]) {
                        tileFlags[idx] |= constants[71];
                    }
                    if (tiles[idx] == constants[55] || tiles[idx] == constants[86]) {
                        tileFlags[idx] |= constants[94];
                    }
                }

                if (layerType == constants[33]) {
                    if (tiles[idx] == constants[0] || tiles[idx] == constants[11] || tiles[idx] == constants[95] ||
                            tiles[idx] == constants[53] || tiles[idx] == constants[65]) {
                        currentTile = (tiles[idx] - constants[32]);
                    }
                    if (tiles[idx] == constants[80] || tiles[idx] == constants[81]) {
                        // Unlike the other currentTile assignments, this stores the raw tile code
                        // without subtracting the offset.
                        currentTile = tiles[idx];
                    }
                    if (tiles[idx] == constants[32] || tiles[idx] == constants[1] || tiles[idx] == constants[33] ||
                            tiles[idx] == constants[3] || tiles[idx] == constants[5] || tiles[idx] == constants[6] ||
                            tiles[idx] == constants[7] || tiles[idx] == constants[28] || tiles[idx] == constants[37] ||
                            tiles[idx] == constants[63] || tiles[idx] == constants[38] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[96] || tiles[idx] == constants[97] || tiles[idx] == constants[98] ||
                            tiles[idx] == constants[17] || tiles[idx] == constants[99] || tiles[idx] == constants[100] ||
                            tiles[idx] == constants[75] || tiles[idx] == constants[101] || tiles[idx] == constants[102] ||
                            tiles[idx] == constants[103] || tiles[idx] == constants[47] || tiles[idx] == constants[50] ||
                            tiles[idx] == constants[51] || tiles[idx] == constants[52] || tiles[idx] == constants[104] ||
                            tiles[idx] == constants[105] || tiles[idx] == constants[73] || tiles[idx] == constants[83] ||
                            tiles[idx] == constants[24] || tiles[idx] == constants[25] || tiles[idx] == constants[106] ||
                            tiles[idx] == constants[84] || tiles[idx] == constants[85] || tiles[idx] == constants[87] ||
                            tiles[idx] == constants[26] || tiles[idx] == constants[91] || tiles[idx] == constants[107] ||
                            tiles[idx] == constants[108] || tiles[idx] == constants[109] || tiles[idx] == constants[110] ||
                            tiles[idx] == constants[111]) {
                        tileFlags[idx] |= constants[1];
                    }
                    if (tiles[idx] == constants[112] || tiles[idx] == constants[53] || tiles[idx] == constants[113] ||
                            tiles[idx] == constants[39] || tiles[idx] == constants[0] || tiles[idx] == constants[4] ||
                            tiles[idx] == constants[62] || tiles[idx] == constants[40] || tiles[idx] == constants[27] ||
                            tiles[idx] == constants[34]) {
                        tileFlags[idx] |= constants[43];
                    }
                    if (tiles[idx] == constants[58]) {
                        tileFlags[idx] |= constants[29];
                    }
                    if (tiles[idx] == constants[114]) {
                        tileFlags[idx] |= constants[65];
                    }
                    if (tiles[idx] == constants[6] || tiles[idx] == constants[4] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[115] || tiles[idx] == constants[51] || tiles[idx] == constants[104] ||
                            tiles[idx] == constants[73] || tiles[idx] == constants[113] || tiles[idx] == constants[84] ||
                            tiles[idx] == constants[109] || tiles[idx] == constants[116]) {
                        tileFlags[idx] |= constants[3];
                    }
                    if (tiles[idx] == constants[7] || tiles[idx] == constants[62] || tiles[idx] == constants[11] ||
                            tiles[idx] == constants[117] || tiles[idx] == constants[52] || tiles[idx] == constants[105] ||
                            tiles[idx] == constants[73] || tiles[idx] == constants[112] || tiles[idx] == constants[85] ||
                            tiles[idx] == constants[110] || tiles[idx] == constants[118]) {
                        tileFlags[idx] |= constants[8];
                    }
                    if (tiles[idx] == constants[119]) {
                        tileFlags[idx] |= constants[31];
                        // Inherits a bit from the tile directly above, so it relies on the
                        // ascending scan, and the tile must not be in the top row.
                        if ((tileFlags[idx - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[idx] |= constants[43];
                        }
                    }
                    if (tiles[idx] == constants[70]) {
                        tileFlags[idx] |= constants[68];
                    }
                    if (tiles[idx] == constants[63]) {
                        tileFlags[idx] |= constants[41];
                    }
                    if (tiles[idx] == constants[69] || tiles[idx] == constants[72] || tiles[idx] == constants[120] ||
                            tiles[idx] == constants[121] || tiles[idx] == constants[122] || tiles[idx] == constants[69]) {
                        tileFlags[idx] |= constants[71];
                    }
                    if (tiles[idx] == constants[11] || tiles[idx] == constants[73] || tiles[idx] == constants[17]) {
                        tileFlags[idx] |= constants[94];
                    }
                    if (tiles[idx] == constants[74] || tiles[idx] == constants[81] || tiles[idx] == constants[123]) {
                        tileFlags[idx] |= constants[124];
                    }
                    if (tiles[idx] == constants[83]) {
                        tileFlags[idx] |= constants[125];
                    }
                    if (tiles[idx] == constants[111]) {
                        tileFlags[idx] |= constants[126];
                    }
                    if (tiles[idx] == constants[127] || tiles[idx] == constants[128]) {
                        tileFlags[idx] |= constants[129];
                    }
                    if (tiles[idx] == constants[81]) {
                        tileFlags[idx] |= constants[130];
                    }
                    if (tiles[idx] == constants[123]) {
                        tileFlags[idx] |= constants[131];
                    }
                }
            }

            // The image is sized in device pixels, while all drawing below uses unscaled units
            // through ScaledGraphics. For example, 20 tiles × scale 8 × ScaledGraphics.scale 2
            // gives a width of 320.
            mapImage = Image.createImage(
                    mapWidth * scale * ScaledGraphics.scale,
                    mapHeight * scale * ScaledGraphics.scale);

            ScaledGraphics mapGraphics = new ScaledGraphics(mapImage.getGraphics());
            mapGraphics.setColor(constants[2]);
            // Clears the whole map area in unscaled units before drawing. Tiles skipped below
            // therefore show this fill colour, not leftover pixels.
            mapGraphics.fillRect(constants[2], constants[2], mapWidth * scale, mapHeight * scale);

            int mytileId;
            for (int idx0 = constants[2]; idx0 < mapWidth; idx0++) {
                for (int idx1 = constants[2]; idx1 < mapHeight; idx1++) {

                    // tiles is row-major even though this loop walks column by column. The
                    // subtraction turns the stored code into a row number in secondaryImage.
                    mytileId = tiles[(idx1 * mapWidth) + idx0] - constants[32];

                    // draw the tile
                    if (mytileId != constants[132]) {
                        // secondaryImage is read as a vertical strip of scale-by-scale tiles: row
                        // mytileId starts at y = mytileId * scale. For example, id 3 with scale 8
                        // reads from y 24.
                        mapGraphics.drawRegion(
                                secondaryImage,
                                constants[2],
                                mytileId * scale,
                                scale,
                                scale,
                                constants[2],
                                idx0 * scale,
                                idx1 * scale,
                                constants[2]);
                    }
                }
            }

            // Low-res mode keeps the finished flags and map image but adds no effects.
            if (Game.isLowRes) {
                return;
            }

            // The first effect is added only for the listed animationPhase values and ranges. Zero
            // always qualifies.
            if (animationPhase == 0 || animationPhase <= constants[3] ||
                    (animationPhase >= constants[62] && animationPhase <= constants[64]) ||
                    (animationPhase >= constants[114] && animationPhase <= constants[133]) ||
                    animationPhase == constants[44] || animationPhase == constants[69] ||
                    animationPhase == constants[70] || animationPhase == constants[59] ||
                    animationPhase == constants[14] || animationPhase == constants[15] ||
                    animationPhase == constants[134] || animationPhase == constants[17] ||
                    (animationPhase >= constants[18] && animationPhase <= constants[21]) ||
                    animationPhase == constants[135]) {
                GameObject.effects.addElement(new Context((byte) constants[32], constants[32] != 0, constants[27]));
            }
            // Returns early unless animationPhase falls in one of these ranges or equals the
            // single listed value. Only then is the second effect added.
            if ((animationPhase < constants[60] || animationPhase > constants[39]) &&
                    (animationPhase < constants[136] || animationPhase > constants[137]) &&
                    animationPhase != constants[13] &&
                    (animationPhase < constants[138] || animationPhase > constants[97])) {
                return;
            }
            // Its last argument is picked at random on each build, so rebuilding the same map can
            // give a different effect.
            GameObject.effects.addElement(new Context((byte) constants[33], constants[32] != 0,
                    TrigTables.randomInRange(constants[139], constants[140])));
            return;
        } catch (Exception ex) {

            // Any failure ends up here, including an index past the end of tiles or tileFlags, a
            // missing secondaryImage, or a failed image allocation. By then tileFlags and mapImage
            // may already be partly updated.
            GameMidlet.instance.handleError();
            return;
        }
    }

}
