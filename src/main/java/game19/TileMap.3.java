package game19;

import javax.microedition.lcdui.Image;

/**
 * Holds the map state as static fields. renderLayer derives per-cell flags from the tile codes and
 * then rebuilds mapImage from them, so every field it reads must be set before it is called.
 */
public final class TileMap
{
    /**
     * Every code, flag bit, loop start and comparison bound used in renderLayer is read from this
     * table. It must be filled before the first call, or the first access throws and the game
     * exits through the catch.
     */
    private static int[] constantTable;
    public static int pixelHeight;
    public static int mapHeight;
    public static int pixelWidth;
    public static int mapWidth;
    public static byte tileSize;
    public static int tileCount;
    private static Image currentOverlay;
    public static Image mapImage;
    private static Object lock;
    /**
     * One tile code per cell in row-major order, so cell (x, y) is at y*mapWidth+x. It must hold
     * at least mapWidth*mapHeight entries.
     */
    public static char[] charBuffer;
    public static short cellCode;
    public static ResourceMap mapView;
    /**
     * Parallel to charBuffer, one flag word per cell. renderLayer only ORs bits in and never
     * clears them, so bits set before the call survive it.
     */
    public static int[] tileFlags;
    /**
     * Overwritten by every matching cell during the scan, so the last match in row-major order
     * wins.
     */
    private static int bodyTypeIndex;
    private static int sentinel;

    /**
     * Adds flag bits for one layer's tile codes and redraws the map image. On some cell codes it
     * also queues particle effects. Any exception inside, from a short array, a null image or a
     * bad index, ends the game through exitGame.
     */
    public static void renderLayer(int layer)
    {
        if (sentinel != sentinel)
        {
            int copy = sentinel;
        }
        // Both sizes use tileSize, while the image built below uses tileCount. For example, 20
        // cells times a tileSize of 16 gives 320 pixels.
        pixelHeight= mapHeight*tileSize;
        pixelWidth= mapWidth*tileSize;
        try
        {
            // Set the per-cell flags from the tile codes of the given layer
            for (int idx = constantTable[2]; idx< mapWidth * mapHeight; idx++)
            {
                // Overlay entries are keyed by the cell index as a decimal string, so cell 42 is
                // looked up as "42". This runs for every layer. A null mapView skips it.
                if(mapView!=null&&mapView.lookup(String.valueOf(idx))!=null)
                    tileFlags[idx]|=constantTable[1];
                // Each layer block is tested on its own rather than with else-if, so one cell can
                // collect bits from several checks within a block.
                if (layer == constantTable[5])
                {
                    if (charBuffer[idx] == constantTable[6] || charBuffer[idx] == constantTable[7]|| charBuffer[idx] == constantTable[8]|| charBuffer[idx] == constantTable[9]|| charBuffer[idx] == constantTable[10] || charBuffer[idx] == constantTable[11]|| charBuffer[idx] == constantTable[12] || charBuffer[idx] == constantTable[13]|| charBuffer[idx] == constantTable[14] || charBuffer[idx] == constantTable[15] || charBuffer[idx] == constantTable[16] || charBuffer[idx] == constantTable[17] || charBuffer[idx] == constantTable[18] || charBuffer[idx] == constantTable[19] || charBuffer[idx] == constantTable[20] || charBuffer[idx] == constantTable[21] || charBuffer[idx] == constantTable[22] || charBuffer[idx] == constantTable[23] || charBuffer[idx] == constantTable[24] || charBuffer[idx] == constantTable[25] || charBuffer[idx] == constantTable[26])
                        tileFlags[idx] |= constantTable[1];
                    if (charBuffer[idx] == constantTable[6] || charBuffer[idx] == constantTable[24]) tileFlags[idx] |= constantTable[3];
                    if (charBuffer[idx] == constantTable[7] || charBuffer[idx] == constantTable[24]) tileFlags[idx] |= constantTable[8];
                    if (charBuffer[idx] == constantTable[27] || charBuffer[idx] == constantTable[28]) tileFlags[idx] |= constantTable[29];
                    if (charBuffer[idx] == constantTable[0] || charBuffer[idx] == constantTable[30]) tileFlags[idx] |= constantTable[31];
                }
            if (layer == constantTable[3])
            {
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx] == constantTable[1]||charBuffer[idx] == constantTable[33]
                        ||charBuffer[idx] == constantTable[3]||charBuffer[idx] == constantTable[5]||charBuffer[idx] == constantTable[6]
                        ||charBuffer[idx] == constantTable[34]||charBuffer[idx] == constantTable[27]||charBuffer[idx] == constantTable[35]
                        ||charBuffer[idx] == constantTable[36]||charBuffer[idx] == constantTable[30]||charBuffer[idx] == constantTable[37]
                        ||charBuffer[idx] == constantTable[38]||charBuffer[idx] == constantTable[39]||charBuffer[idx] == constantTable[40]
                        ||charBuffer[idx] == constantTable[10])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[34] || charBuffer[idx] == constantTable[28]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[27] || charBuffer[idx] == constantTable[0]) tileFlags[idx] |= constantTable[8];
                if (charBuffer[idx] == constantTable[30] || charBuffer[idx] == constantTable[37]) tileFlags[idx] |= constantTable[41];
                if (charBuffer[idx] == constantTable[42] ||charBuffer[idx] == constantTable[22])
                {
                    tileFlags[idx] |= constantTable[31];
                    if(charBuffer[idx]==constantTable[23]) tileFlags[idx] |= constantTable[43];
                }
            }
            if (layer == constantTable[32])
            {
                // The stored value is the code minus the base offset constantTable[32]. Line 184
                // stores the raw code instead.
                if(charBuffer[idx] == constantTable[44]) bodyTypeIndex = charBuffer[idx] - constantTable[32];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[1]||charBuffer[idx]==constantTable[33]
                        ||charBuffer[idx]==constantTable[3]||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]
                        ||charBuffer[idx]==constantTable[7]||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]
                        ||charBuffer[idx]==constantTable[46]||charBuffer[idx]==constantTable[47]||charBuffer[idx]==constantTable[48]
                        ||charBuffer[idx]==constantTable[49]||charBuffer[idx]==constantTable[50]||charBuffer[idx]==constantTable[19]
                        ||charBuffer[idx]==constantTable[20]||charBuffer[idx]==constantTable[51]||charBuffer[idx]==constantTable[52]
                        ||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[24]||charBuffer[idx]==constantTable[25]
                        ||charBuffer[idx]==constantTable[54]||charBuffer[idx]==constantTable[55])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[1]||charBuffer[idx]==constantTable[33]||charBuffer[idx]==constantTable[3]
                        ||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]||charBuffer[idx]==constantTable[56]
                        ||charBuffer[idx]==constantTable[57]||charBuffer[idx]==constantTable[44]||charBuffer[idx]==constantTable[58]
                        ||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]||charBuffer[idx]==constantTable[59]
                        ||charBuffer[idx]==constantTable[60]||charBuffer[idx]==constantTable[55])
                    tileFlags[idx] |= constantTable[43];
                if (
                                charBuffer[idx]== constantTable[8]
                                        ||charBuffer[idx]==constantTable[34]
                                        ||charBuffer[idx]==constantTable[27]
                                        ||charBuffer[idx]==constantTable[0]
                                        ||charBuffer[idx]==constantTable[30]
                                        ||charBuffer[idx]==constantTable[37]
                                        ||charBuffer[idx]==constantTable[61])
                    tileFlags[idx] |= constantTable[62];
                if (charBuffer[idx] == constantTable[63])tileFlags[idx]|=(constantTable[29]);
                if (charBuffer[idx] == constantTable[64])tileFlags[idx]|=(constantTable[65]);
                if (charBuffer[idx] == constantTable[45]||charBuffer[idx]==constantTable[59] ||charBuffer[idx]==constantTable[55]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[9]||charBuffer[idx]==constantTable[60] ||charBuffer[idx]==constantTable[55]) tileFlags[idx] |= constantTable[8];
                // Inherit the flag from the cell above
                if (charBuffer[idx] == constantTable[66])
                {
                    tileFlags[idx] |= constantTable[31];
                    // idx - mapWidth is the same column one row up. For a cell in row 0 this index
                    // is negative, the access throws, and the catch exits the game.
                    if ((tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[67])
                {
                    tileFlags[idx] |= constantTable[68];
                }
                if (charBuffer[idx] == constantTable[7])
                {
                    tileFlags[idx] |= constantTable[41];
                }
                if (charBuffer[idx]==constantTable[29]||charBuffer[idx]==constantTable[69] ||charBuffer[idx]==constantTable[70])
                    tileFlags[idx] |= constantTable[71];
            }
            if (layer == constantTable[1])
            {
                if(charBuffer[idx] == constantTable[44]||charBuffer[idx]==constantTable[72]||charBuffer[idx]==constantTable[73]) bodyTypeIndex = charBuffer[idx] - constantTable[32];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[1]||charBuffer[idx]==constantTable[33]
                        ||charBuffer[idx]==constantTable[3]||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]
                        ||charBuffer[idx]==constantTable[7]||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]
                        ||charBuffer[idx]==constantTable[46]||charBuffer[idx]==constantTable[55]||charBuffer[idx]==constantTable[19]
                        ||charBuffer[idx]==constantTable[42]||charBuffer[idx]==constantTable[22]||charBuffer[idx]==constantTable[23]
                        ||charBuffer[idx]==constantTable[35]||charBuffer[idx]==constantTable[74]||charBuffer[idx]==constantTable[75]
                        ||charBuffer[idx]==constantTable[52]||charBuffer[idx]==constantTable[76]||charBuffer[idx]==constantTable[77]
                        ||charBuffer[idx]==constantTable[78]||charBuffer[idx]==constantTable[72]||charBuffer[idx]==constantTable[79]
                        ||charBuffer[idx]==constantTable[80]||charBuffer[idx]==constantTable[81]||charBuffer[idx]==constantTable[82]
                        ||charBuffer[idx]==constantTable[83]||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[24]
                        ||charBuffer[idx]==constantTable[84]||charBuffer[idx]==constantTable[85]||charBuffer[idx]==constantTable[86]
                        ||charBuffer[idx]==constantTable[87]||charBuffer[idx]==constantTable[26])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[33]||charBuffer[idx]==constantTable[3]
                        ||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]||charBuffer[idx]==constantTable[56]
                        ||charBuffer[idx]==constantTable[57]||charBuffer[idx]==constantTable[44]||charBuffer[idx]==constantTable[58]
                        ||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]||charBuffer[idx]==constantTable[59]
                        ||charBuffer[idx]==constantTable[60]||charBuffer[idx]==constantTable[12]||charBuffer[idx]==constantTable[80]
                        ||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[82]||charBuffer[idx]==constantTable[83]
                        ||charBuffer[idx]==constantTable[88]||charBuffer[idx]==constantTable[89]||charBuffer[idx]==constantTable[53]
                        ||charBuffer[idx]==constantTable[86]||charBuffer[idx]==constantTable[87]||charBuffer[idx]==constantTable[26])
                    tileFlags[idx] |= constantTable[43];
                if (
                                charBuffer[idx]== constantTable[8]
                                        ||charBuffer[idx]==constantTable[34]
                                        ||charBuffer[idx]==constantTable[27]
                                        ||charBuffer[idx]==constantTable[0]
                                        ||charBuffer[idx]==constantTable[30]
                                        ||charBuffer[idx]==constantTable[37]
                                        ||charBuffer[idx]==constantTable[61]
                                        ||charBuffer[idx]==constantTable[90])
                    tileFlags[idx] |= constantTable[62];
                if (charBuffer[idx] == constantTable[63])tileFlags[idx]|=(constantTable[29]);
                if (charBuffer[idx] == constantTable[64])tileFlags[idx]|=(constantTable[65]);
                if (charBuffer[idx] == constantTable[55]||charBuffer[idx]==constantTable[45]||charBuffer[idx]==constantTable[59]
                        ||charBuffer[idx]==constantTable[86]||charBuffer[idx]==constantTable[26]||charBuffer[idx]==constantTable[91]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[55]||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[60]
                        ||charBuffer[idx]==constantTable[86]||charBuffer[idx]==constantTable[87]||charBuffer[idx]==constantTable[92]) tileFlags[idx] |= constantTable[8];
                // Inherit the flag from the cell above
                if (charBuffer[idx] == constantTable[66])
                {
                    tileFlags[idx] |= constantTable[31];
                    // The same rule as the first inherit step. The bit is copied only when the
                    // whole constantTable[43] mask is set on the cell above, not just any part of
                    // it.
                    if ((tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[93])
                {
                    tileFlags[idx] |= constantTable[31];
                    if ((tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[67])
                {
                    tileFlags[idx] |= constantTable[68];
                }
                if (charBuffer[idx] == constantTable[7])
                {
                    tileFlags[idx] |= constantTable[41];
                }
                if (charBuffer[idx]==constantTable[29]||charBuffer[idx]==constantTable[69] ||charBuffer[idx]==constantTable[70])
                    tileFlags[idx] |= constantTable[71];
                if (charBuffer[idx]==constantTable[55]||charBuffer[idx]==constantTable[86])
                    tileFlags[idx] |= constantTable[94];
            }
            if (layer == constantTable[33])
            {
                if(charBuffer[idx] == constantTable[0]||charBuffer[idx]==constantTable[11]||charBuffer[idx]==constantTable[95]
                        ||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[65]) bodyTypeIndex = charBuffer[idx] - constantTable[32];
                // Unlike the other assignments, these two codes are stored without subtracting
                // constantTable[32].
                if(charBuffer[idx] == constantTable[80]||charBuffer[idx]==constantTable[81]) bodyTypeIndex = charBuffer[idx];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[1]||charBuffer[idx]==constantTable[33]
                        ||charBuffer[idx]==constantTable[3]||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]
                        ||charBuffer[idx]==constantTable[7]||charBuffer[idx]==constantTable[28]||charBuffer[idx]==constantTable[37]
                        ||charBuffer[idx]==constantTable[63]||charBuffer[idx]==constantTable[38]||charBuffer[idx]==constantTable[11]
                        ||charBuffer[idx]==constantTable[96]||charBuffer[idx]==constantTable[97]||charBuffer[idx]==constantTable[98]
                        ||charBuffer[idx]==constantTable[17]||charBuffer[idx]==constantTable[99]||charBuffer[idx]==constantTable[100]
                        ||charBuffer[idx]==constantTable[75]||charBuffer[idx]==constantTable[101]||charBuffer[idx]==constantTable[102]
                        ||charBuffer[idx]==constantTable[103]||charBuffer[idx]==constantTable[47]||charBuffer[idx]==constantTable[50]
                        ||charBuffer[idx]==constantTable[51]||charBuffer[idx]==constantTable[52]||charBuffer[idx]==constantTable[104]
                        ||charBuffer[idx]==constantTable[105]||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[83]
                        ||charBuffer[idx]==constantTable[24]||charBuffer[idx]==constantTable[25]||charBuffer[idx]==constantTable[106]
                        ||charBuffer[idx]==constantTable[84]||charBuffer[idx]==constantTable[85]||charBuffer[idx]==constantTable[87]
                        ||charBuffer[idx]==constantTable[26]||charBuffer[idx]==constantTable[91]||charBuffer[idx]==constantTable[107]
                        ||charBuffer[idx]==constantTable[108]||charBuffer[idx]==constantTable[109]||charBuffer[idx]==constantTable[110]
                        ||charBuffer[idx]==constantTable[111])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[112]||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[113]
                        ||charBuffer[idx]==constantTable[39]||charBuffer[idx]==constantTable[0]||charBuffer[idx]==constantTable[4]
                        ||charBuffer[idx]==constantTable[62]||charBuffer[idx]==constantTable[40]||charBuffer[idx]==constantTable[27]
                        ||charBuffer[idx]==constantTable[34])
                    tileFlags[idx] |= constantTable[43];
                if (charBuffer[idx] == constantTable[58])tileFlags[idx]|=(constantTable[29]);
                if (charBuffer[idx] == constantTable[114])tileFlags[idx]|=(constantTable[65]);
                if (charBuffer[idx] == constantTable[6]||charBuffer[idx]==constantTable[4]||charBuffer[idx]==constantTable[11]
                        ||charBuffer[idx]==constantTable[115]||charBuffer[idx]==constantTable[51]||charBuffer[idx]==constantTable[104]
                        ||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[113]||charBuffer[idx]==constantTable[84]
                        ||charBuffer[idx]==constantTable[109]||charBuffer[idx]==constantTable[116]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[7]||charBuffer[idx]==constantTable[62]||charBuffer[idx]==constantTable[11]
                        ||charBuffer[idx]==constantTable[117]||charBuffer[idx]==constantTable[52]||charBuffer[idx]==constantTable[105]
                        ||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[112]||charBuffer[idx]==constantTable[85]
                        ||charBuffer[idx]==constantTable[110]||charBuffer[idx]==constantTable[118]) tileFlags[idx] |= constantTable[8];
                // Inherit the flag from the cell above
                if (charBuffer[idx] == constantTable[119])
                {
                    tileFlags[idx] |= constantTable[31];
                    if ((tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[70])
                {
                    tileFlags[idx] |= constantTable[68];
                }
                if (charBuffer[idx] == constantTable[63])
                {
                    tileFlags[idx] |= constantTable[41];
                }
                if (charBuffer[idx]==constantTable[69]||charBuffer[idx]==constantTable[72]||charBuffer[idx]==constantTable[120]
                        ||charBuffer[idx]==constantTable[121]||charBuffer[idx]==constantTable[122]||charBuffer[idx]==constantTable[69])
                    tileFlags[idx] |= constantTable[71];
                if (charBuffer[idx]==constantTable[11]||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[17])
                    tileFlags[idx] |= constantTable[94];
                if (charBuffer[idx]==constantTable[74]||charBuffer[idx]==constantTable[81]||charBuffer[idx]==constantTable[123])
                    tileFlags[idx] |= constantTable[124];
                if (charBuffer[idx]==constantTable[83]) tileFlags[idx] |= constantTable[125];
                if (charBuffer[idx]==constantTable[111]) tileFlags[idx] |= constantTable[126];
                if (charBuffer[idx]==constantTable[127]||charBuffer[idx]==constantTable[128]) tileFlags[idx] |= constantTable[129];
                if (charBuffer[idx]==constantTable[81]) tileFlags[idx] |= constantTable[130];
                if (charBuffer[idx]==constantTable[123]) tileFlags[idx] |= constantTable[131];
            }
        }
        // Draw the tiles of the layer into the map image
        mapImage=Image.createImage(mapWidth*tileCount*ScaledGraphics.scale,mapHeight*tileCount*ScaledGraphics.scale);
        ScaledGraphics g=new ScaledGraphics(mapImage.getGraphics());
        g.setColor(constantTable[2]);
        // The clear covers mapWidth*tileCount by mapHeight*tileCount in the same unscaled units as
        // the tile draws.
        g.fillRect(constantTable[2],constantTable[2],mapWidth*tileCount,mapHeight*tileCount);
        // The outer loop runs over columns. The draw order does not change the result, because
        // tiles do not overlap.
        for(int x = constantTable[2]; x< mapWidth; x++) for(int y = constantTable[2]; y< mapHeight; y++)
        {
            // The code minus the base offset selects the tile. For example, a code 5 above the
            // base becomes tileNum 5.
            int tileNum=charBuffer[y*mapWidth+x]-constantTable[32];

            // Source tiles are stacked in one column of currentOverlay, so tile n starts at y =
            // n*tileCount. currentOverlay must hold that strip before this runs. A tileNum equal
            // to constantTable[132] leaves that cell at the fill colour.
            if(tileNum!=constantTable[132])g.drawRegion(currentOverlay,constantTable[2],tileNum*tileCount,tileCount,tileCount,constantTable[2],x*tileCount,y*tileCount,constantTable[2]);
        }

        // The map image and flags are already complete at this point. Only the particle effects
        // are skipped.
        if(MainCanvas.imagesDisabled) return;
        // cellCode selects the effect. Ranges are inclusive on both ends, and && binds tighter
        // than ||, so each range pair stands as one alternative.
        if(cellCode== 0||cellCode<=constantTable[3]
                ||cellCode>= constantTable[62]&&cellCode<= constantTable[64]
                ||cellCode>= constantTable[114]&&cellCode<= constantTable[133]
                ||cellCode== constantTable[44]||cellCode== constantTable[69]
                ||cellCode== constantTable[70]||cellCode== constantTable[59]
                ||cellCode== constantTable[14]||cellCode== constantTable[15]
                ||cellCode== constantTable[134]||cellCode== constantTable[17]
                ||cellCode>= constantTable[18]&&cellCode<= constantTable[21]
                ||cellCode== constantTable[135])
            Effect.queueB.addElement(new ParticleEffect((byte) constantTable[32],constantTable[32]!=0,constantTable[27]));
        // This check is independent of the one above, so a code that matches both queues two
        // effects. The last argument is randomised per call between constantTable[139] and
        // constantTable[140].
        if ((cellCode >= constantTable[60] && cellCode <= constantTable[39]) || (cellCode>=constantTable[136] && cellCode<=constantTable[137]) || cellCode== constantTable[13] || (cellCode >= constantTable[138] && cellCode <= constantTable[97]))
            Effect.queueB.addElement(new ParticleEffect((byte) constantTable[33],constantTable[32]!=0, TrigMath.randomRange(constantTable[139], constantTable[140])));
        }
        catch(Exception e){
            // Any failure in the scan, the drawing or the effect setup ends the game rather than
            // leaving a partly built map on screen.
            GameMidlet.instance.exitGame();
        }
    }


}
