package game11;

import javax.microedition.lcdui.Image;

/**
 * Holds the loaded map as static state; renderMap turns the per-tile chars into flag bits and
 * draws the whole map once into backdrop.
 */
public final class TileMap {
    public static short animState;
    private static int cursorCol;
    /**
     * One char per tile in row-major order, so the tile at column c and row r sits at r*mapWidth +
     * c; it must hold at least mapWidth*heightInTiles entries.
     */
    public static char[] charTable;
    public static byte tileSize;
    public static int heightInTiles;
    /**
     * Parallel to charTable with the same indexing. renderMap only ORs bits in and never clears
     * them, so flags from an earlier call stay set.
     */
    public static int[] tileFlags;
    public static int mapWidth;
    public static int mapWidth2;
    public static int mapHeight;
    public static SyncTable cache;
    public static int stateCount;
    private static Image currentAltImage;
    public static Image backdrop;
    /**
     * Every constant in renderMap is read from this array, up to index 140. An index past its end
     * throws inside the try and ends in onError.
     */
    private static int[] actionCodes;
    private static Object sharedObject;
    private static int guardValue;

    //this method takes a mapCode and, depending on it, sets the flags of every tile of the map.
    //it then draws the whole map into the backdrop image.
    public static void renderMap(int mapCode){
        if (guardValue != guardValue) {
            int unusedValue = guardValue;
        }
        // k is reused: first as the tile index in the flag pass, then as the tileset row in the
        // draw pass.
        int i = 0;
        int j = 0;
        int k = 0;

        //firstly, we compute the pixel height and width of the map from the tile size.

        mapHeight = heightInTiles * tileSize;
        mapWidth2 = mapWidth * tileSize;

        try{
            // Scans tiles in increasing index order, row by row, so every tile in the row above k
            // already has its flags for this call.
            for (k = actionCodes[2]; k<mapWidth*heightInTiles;k++){
                // The cache key is the tile index as a decimal string. A hit sets this bit
                // whatever mapCode is, and a null cache skips the lookup.
                if (cache != null && cache.lookup(String.valueOf(k)) != null) tileFlags[k] |= actionCodes[1];

                // These mapCode checks are separate ifs, not else-ifs. A mapCode that matches none
                // of them gets only the cache-based bits.
                if(mapCode == actionCodes[5]){
                    if (charTable[k]==actionCodes[6]||charTable[k]==actionCodes[7]||charTable[k]==actionCodes[8]||charTable[k]==actionCodes[9]||charTable[k]==actionCodes[10]||charTable[k]==actionCodes[11]||charTable[k]==actionCodes[12]||charTable[k]==actionCodes[13]||charTable[k]==actionCodes[14]||charTable[k]==actionCodes[15]||charTable[k]==actionCodes[16]||charTable[k]==actionCodes[17]||charTable[k]==actionCodes[18]||charTable[k]==actionCodes[19]||charTable[k]==actionCodes[20]||charTable[k]==actionCodes[21]||charTable[k]==actionCodes[22]||charTable[k]==actionCodes[23]||charTable[k]==actionCodes[24]||charTable[k]==actionCodes[25]||charTable[k]==actionCodes[26]){
                        tileFlags[k] |= actionCodes[1];
                    }
                    // These ORs come on top of the bit set just above, so one char can carry
                    // several flag bits at once.
                    if (charTable[k]==actionCodes[6] || charTable[k]==actionCodes[24]) tileFlags[k] |= actionCodes[3];
                    if (charTable[k]==actionCodes[7] || charTable[k]==actionCodes[24]) tileFlags[k] |= actionCodes[8];
                    if (charTable[k]==actionCodes[27] || charTable[k]==actionCodes[28]) tileFlags[k] |= actionCodes[29];
                    if (charTable[k]==actionCodes[0] || charTable[k]==actionCodes[30]) tileFlags[k] |= actionCodes[31];
                }
                if(mapCode == actionCodes[3]){
                    if(charTable[k]==actionCodes[32]||charTable[k]==actionCodes[1]||charTable[k]==actionCodes[33]||charTable[k]==actionCodes[3]||charTable[k]==actionCodes[5]||charTable[k]==actionCodes[6]||charTable[k]==actionCodes[34]||charTable[k]==actionCodes[27]||charTable[k]==actionCodes[35]||charTable[k]==actionCodes[36]||charTable[k]==actionCodes[30]||charTable[k]==actionCodes[37]||charTable[k]==actionCodes[38]||charTable[k]==actionCodes[39]||charTable[k]==actionCodes[40]||charTable[k]==actionCodes[10]){
                        tileFlags[k] |= actionCodes[1];
                    }
                    if(charTable[k]== actionCodes[34] || charTable[k]== actionCodes[28]) tileFlags[k] |= actionCodes[3];
                    if(charTable[k]== actionCodes[27] || charTable[k]== actionCodes[0]) tileFlags[k] |= actionCodes[8];
                    if(charTable[k]== actionCodes[30] || charTable[k]== actionCodes[37]) tileFlags[k] |= actionCodes[41];
                    if(charTable[k]== actionCodes[42] || charTable[k]== actionCodes[22]){
                        tileFlags[k] |= actionCodes[31];
                        if(charTable[k]== actionCodes[23]) tileFlags[k] |= actionCodes[43];
                    }
                }
                if(mapCode == actionCodes[32]){
                    if(charTable[k]== actionCodes[44]){
                        // cursorCol is overwritten on every match, so the last matching tile in
                        // scan order decides its value.
                        cursorCol = (charTable[k]-actionCodes[32]);
                    }
                    if(charTable[k]==actionCodes[32]||charTable[k]==actionCodes[1]||charTable[k]==actionCodes[33]||charTable[k]==actionCodes[3]||charTable[k]==actionCodes[5]||charTable[k]==actionCodes[6]||charTable[k]==actionCodes[7]||charTable[k]==actionCodes[9]||charTable[k]== actionCodes[45] ||charTable[k]==actionCodes[46]||charTable[k]== actionCodes[47]||charTable[k]== actionCodes[48]||charTable[k]== actionCodes[49]||charTable[k]== actionCodes[50]||charTable[k]== actionCodes[19]||charTable[k]== actionCodes[20]||charTable[k]== actionCodes[51] ||charTable[k]== actionCodes[52] ||charTable[k]==actionCodes[53]||charTable[k]==actionCodes[24]||charTable[k]==actionCodes[25]||charTable[k]==actionCodes[54] ||charTable[k]==actionCodes[55]){
                        tileFlags[k] |= actionCodes[1];
                    }
                    if(charTable[k]== actionCodes[1] ||charTable[k]== actionCodes[33]||charTable[k]==actionCodes[3]||charTable[k]==actionCodes[5]||charTable[k]==actionCodes[6]||charTable[k]==actionCodes[56]||charTable[k]==actionCodes[57]||charTable[k]==actionCodes[44]||charTable[k]== actionCodes[58] || charTable[k]==actionCodes[9]||charTable[k]== actionCodes[45]||charTable[k]== actionCodes[59] || charTable[k]== actionCodes[60]||charTable[k]==actionCodes[55]) {
                        tileFlags[k] |= actionCodes[43];
                    }
                    if(charTable[k]== actionCodes[8] ||charTable[k]==actionCodes[34]||charTable[k]==actionCodes[27]||charTable[k]==actionCodes[0]||charTable[k]==actionCodes[30]||charTable[k]==actionCodes[37]||charTable[k]==actionCodes[61]){
                        tileFlags[k] |= actionCodes[62];
                    }
                    if(charTable[k]== actionCodes[63]) tileFlags[k] |= actionCodes[29];
                    if(charTable[k]==actionCodes[64]) tileFlags[k] |= actionCodes[65];
                    if(charTable[k]==actionCodes[45]||charTable[k]== actionCodes[59] ||charTable[k]== actionCodes[55]) tileFlags[k] |= actionCodes[3];
                    if(charTable[k]== actionCodes[9] || charTable[k]==actionCodes[60]||charTable[k]==actionCodes[55]) tileFlags[k] |= actionCodes[8];
                    if(charTable[k]== actionCodes[66]){
                        tileFlags[k] |= actionCodes[31];
                        // Copies the bit from the tile directly above (k - mapWidth). A tile of
                        // this kind in the first row gives a negative index, throws, and the rest
                        // of the method is skipped through onError.
                        if((tileFlags[k-(mapWidth)]&actionCodes[43])==actionCodes[43]) tileFlags[k] |= actionCodes[43];
                    }
                    if(charTable[k]==actionCodes[67]) tileFlags[k] |= actionCodes[68];
                    if(charTable[k]==actionCodes[7]) tileFlags[k] |= actionCodes[41];
                    if(charTable[k]== actionCodes[29] || charTable[k]==actionCodes[69] || charTable[k]== actionCodes[70]) tileFlags[k] |= actionCodes[71];
                }
                if(mapCode == actionCodes[1]){
                    if(charTable[k]==actionCodes[44]|| charTable[k]==actionCodes[72] ||charTable[k]==actionCodes[73]){
                        cursorCol = (charTable[k]-actionCodes[32]);
                    }
                    if(charTable[k]==actionCodes[32]||charTable[k]==actionCodes[1]||charTable[k]==actionCodes[33]||charTable[k]==actionCodes[3]||charTable[k]==actionCodes[5]||charTable[k]==actionCodes[6]||charTable[k]==actionCodes[7]||charTable[k]==actionCodes[9]||charTable[k]== actionCodes[45] ||charTable[k]==actionCodes[46]||charTable[k]== actionCodes[55] ||charTable[k]== actionCodes[19]||charTable[k]== actionCodes[42]||charTable[k]== actionCodes[22]||charTable[k]== actionCodes[23]||charTable[k]== actionCodes[35] || charTable[k]== actionCodes[74] || charTable[k]== actionCodes[75] || charTable[k]== actionCodes[52] || charTable[k]== actionCodes[76] || charTable[k]==actionCodes[77] || charTable[k]== actionCodes[78] || charTable[k]==actionCodes[72] || charTable[k]==actionCodes[79] || charTable[k]==actionCodes[80] || charTable[k]==actionCodes[81] || charTable[k]==actionCodes[82] || charTable[k]==actionCodes[83] || charTable[k]== actionCodes[53] || charTable[k]== actionCodes[24]|| charTable[k]==actionCodes[84] || charTable[k]==actionCodes[85] || charTable[k]==actionCodes[86] || charTable[k]== actionCodes[87]|| charTable[k]== actionCodes[26]){
                        tileFlags[k] |= actionCodes[1];
                    }
                    if(charTable[k]==actionCodes[32] || charTable[k]==actionCodes[33]||charTable[k]==actionCodes[3]||charTable[k]==actionCodes[5]||charTable[k]==actionCodes[6]||charTable[k]==actionCodes[56]||charTable[k]==actionCodes[57]||charTable[k]==actionCodes[44]||charTable[k]== actionCodes[58] || charTable[k]==actionCodes[9]||charTable[k]== actionCodes[45]||charTable[k]== actionCodes[59] || charTable[k]== actionCodes[60] || charTable[k]== actionCodes[12] || charTable[k]==actionCodes[80] || charTable[k]==actionCodes[73] || charTable[k]==actionCodes[82] || charTable[k]==actionCodes[83] || charTable[k]== actionCodes[88] || charTable[k]==actionCodes[89] || charTable[k]== actionCodes[53] || charTable[k]==actionCodes[86] || charTable[k]==actionCodes[87] || charTable[k]== actionCodes[26]){
                        tileFlags[k] |= actionCodes[43];
                    }
                    if(charTable[k]== actionCodes[8] ||charTable[k]==actionCodes[34]||charTable[k]==actionCodes[27]||charTable[k]==actionCodes[0]||charTable[k]==actionCodes[30]||charTable[k]==actionCodes[37]||charTable[k]==actionCodes[61]|| charTable[k]== actionCodes[90]){
                        tileFlags[k] |= actionCodes[62];
                    }
                    if(charTable[k]== actionCodes[63]) tileFlags[k] |= actionCodes[29];
                    if(charTable[k]==actionCodes[64]) tileFlags[k] |= actionCodes[65];
                    if(charTable[k]==actionCodes[55]|| charTable[k]==actionCodes[45]|| charTable[k]== actionCodes[59]|| charTable[k]== actionCodes[86]||charTable[k]== actionCodes[26]||charTable[k]==actionCodes[91]) tileFlags[k] |= actionCodes[3];
                    if(charTable[k]== actionCodes[55]|| charTable[k]== actionCodes[9]|| charTable[k]== actionCodes[60]|| charTable[k]== actionCodes[86]||charTable[k]== actionCodes[87]||charTable[k]==actionCodes[92]) tileFlags[k] |= actionCodes[8];
                    if(charTable[k]== actionCodes[66]){
                        tileFlags[k] |= actionCodes[31];
                        if((tileFlags[k-(mapWidth)]&actionCodes[43])==actionCodes[43]) tileFlags[k] |= actionCodes[43];
                    }
                    if(charTable[k]==actionCodes[93]) {
                        tileFlags[k] |= actionCodes[31];
                        if((tileFlags[k-(mapWidth)]&actionCodes[43])==actionCodes[43]) tileFlags[k] |= actionCodes[43];
                    }
                    if(charTable[k]==actionCodes[67]) tileFlags[k] |= actionCodes[68];
                    if(charTable[k]==actionCodes[7]) tileFlags[k] |= actionCodes[41];
                    if(charTable[k]== actionCodes[29] || charTable[k]==actionCodes[69] || charTable[k]== actionCodes[70]) tileFlags[k] |= actionCodes[71];
                    if(charTable[k]== actionCodes[55] || charTable[k]== actionCodes[86]) tileFlags[k] |= actionCodes[94];
                }
                if(mapCode == actionCodes[33]){
                    if(charTable[k]==actionCodes[0]||charTable[k]==actionCodes[11]||charTable[k]==actionCodes[95]||charTable[k]==actionCodes[53]||charTable[k]==actionCodes[65]){
                        cursorCol = (charTable[k]-actionCodes[32]);
                    }
                    if(charTable[k]==actionCodes[80]||charTable[k]==actionCodes[81]){
                        // Unlike the other cursorCol assignments, this one stores the raw char
                        // without subtracting the actionCodes[32] offset.
                        cursorCol = (charTable[k]);
                    }
                    if(charTable[k]==actionCodes[32]||charTable[k]==actionCodes[1]||charTable[k]==actionCodes[33]||charTable[k]==actionCodes[3]||charTable[k]==actionCodes[5]||charTable[k]==actionCodes[6]||charTable[k]==actionCodes[7]||charTable[k]== actionCodes[28]|| charTable[k]==actionCodes[37]||charTable[k]==actionCodes[63]||charTable[k]==actionCodes[38]||charTable[k]==actionCodes[11]||charTable[k]==actionCodes[96]|| charTable[k]==actionCodes[97]|| charTable[k]== actionCodes[98]|| charTable[k]== actionCodes[17]|| charTable[k]== actionCodes[99]|| charTable[k]== actionCodes[100]|| charTable[k]==actionCodes[75]|| charTable[k]== actionCodes[101]|| charTable[k]==actionCodes[102]|| charTable[k]== actionCodes[103]|| charTable[k]== actionCodes[47] || charTable[k]== actionCodes[50]|| charTable[k]== actionCodes[51]|| charTable[k]== actionCodes[52]|| charTable[k]==actionCodes[104] || charTable[k]==actionCodes[105] || charTable[k]==actionCodes[73] || charTable[k]==actionCodes[83]|| charTable[k]== actionCodes[24]||charTable[k]== actionCodes[25]|| charTable[k]== actionCodes[106] || charTable[k]==actionCodes[84] || charTable[k]== actionCodes[85]|| charTable[k]== actionCodes[87] || charTable[k]== actionCodes[26]|| charTable[k]== actionCodes[91]|| charTable[k]== actionCodes[107]|| charTable[k]== actionCodes[108]|| charTable[k]==  actionCodes[109]|| charTable[k]== actionCodes[110]|| charTable[k]== actionCodes[111]){
                        tileFlags[k] |= actionCodes[1];
                    }
                    if(charTable[k]==actionCodes[112]||charTable[k]==actionCodes[53]||charTable[k]== actionCodes[113]|| charTable[k]== actionCodes[39]|| charTable[k]==actionCodes[0]||charTable[k]== actionCodes[4] ||charTable[k]==  actionCodes[62] ||charTable[k]== actionCodes[40]||charTable[k]== actionCodes[27]|| charTable[k]== actionCodes[34] ) {
                        tileFlags[k] |= actionCodes[43];
                    }
                    if(charTable[k]== actionCodes[58]) tileFlags[k] |= actionCodes[29];
                    if(charTable[k]== actionCodes[114]) tileFlags[k] |= actionCodes[65];
                    if(charTable[k]== actionCodes[6]||charTable[k]== actionCodes[4]||charTable[k]== actionCodes[11]|| charTable[k]==actionCodes[115]|| charTable[k]== actionCodes[51]|| charTable[k]==actionCodes[104] || charTable[k]==actionCodes[73] || charTable[k]==actionCodes[113]||charTable[k]== actionCodes[84] || charTable[k]== actionCodes[109]|| charTable[k]== actionCodes[116]) tileFlags[k] |= actionCodes[3];
                    if(charTable[k]== actionCodes[7]||charTable[k]==actionCodes[62] || charTable[k]==actionCodes[11] || charTable[k]== actionCodes[117] || charTable[k]== actionCodes[52]|| charTable[k]==actionCodes[105]  || charTable[k]==actionCodes[73] || charTable[k]== actionCodes[112]|| charTable[k]== actionCodes[85]|| charTable[k]== actionCodes[110]|| charTable[k]==actionCodes[118]) tileFlags[k] |= actionCodes[8];
                    if(charTable[k]==actionCodes[119]){
                        tileFlags[k] |= actionCodes[31];
                        if((tileFlags[k-(mapWidth)]&actionCodes[43])==actionCodes[43]) tileFlags[k] |= actionCodes[43];
                    }
                    if(charTable[k]==actionCodes[70]) tileFlags[k] |= actionCodes[68];
                    if(charTable[k]==actionCodes[63]) tileFlags[k] |= actionCodes[41];
                    if(charTable[k]== actionCodes[69] || charTable[k]==actionCodes[72] || charTable[k]== actionCodes[120] || charTable[k]== actionCodes[121]|| charTable[k]== actionCodes[122] || charTable[k]== actionCodes[69]) tileFlags[k] |= actionCodes[71];
                    if(charTable[k]== actionCodes[11] || charTable[k]==actionCodes[73] || charTable[k]== actionCodes[17]) tileFlags[k] |= actionCodes[94];
                    if(charTable[k]== actionCodes[74] || charTable[k]==actionCodes[81]|| charTable[k]==actionCodes[123]) tileFlags[k] |= actionCodes[124];
                    if(charTable[k]== actionCodes[83]) tileFlags[k] |= actionCodes[125];
                    if(charTable[k]== actionCodes[111]) tileFlags[k] |= actionCodes[126];
                    if(charTable[k]== actionCodes[127]||charTable[k]== actionCodes[128]) tileFlags[k] |= actionCodes[129];
                    if(charTable[k]==actionCodes[81]) tileFlags[k] |= actionCodes[130];
                    if(charTable[k]==actionCodes[123]) tileFlags[k] |= actionCodes[131];
                }
            }

            //with everything set, we create the image that holds the whole map
            backdrop =	Image.createImage(mapWidth*stateCount*ScaledGraphics.scale,heightInTiles*stateCount*ScaledGraphics.scale);

            //we create a scaledgraphics object to handle the drawing of the map
            ScaledGraphics tempG = new ScaledGraphics(backdrop
                    .getGraphics());

            //we fill the backdrop image with a solid colour before the tiles are drawn on it
            tempG.setColor(actionCodes[2]);
            // The rectangle is given in unscaled units, matching the drawRegion coordinates below,
            // while the image itself was created with the scale factor.
            tempG.fillRect(actionCodes[2],actionCodes[2],mapWidth*TileMap.stateCount,heightInTiles*TileMap.stateCount);


            // Columns are the outer loop. Tiles don't overlap, so the drawing order doesn't change
            // the result.
            for(i=actionCodes[2];i<mapWidth;i++){
                for(j=actionCodes[2];j<heightInTiles;j++){
                    //k is the index of the tile inside the tileset image; one tile index is skipped

                    if ((k = ((charTable[(j*mapWidth)+i])-actionCodes[32])) == actionCodes[132]) {
    					continue;
    				}

    			    //compose the image
    				tempG.drawRegion(currentAltImage, actionCodes[2],k*TileMap.stateCount,TileMap.stateCount,TileMap.stateCount,actionCodes[2],
    						(i*TileMap.stateCount),
    						(j*TileMap.stateCount),
    				actionCodes[2]);
                }

            }

            // In headless mode the flags and backdrop are still built, but no background
            // SpriteFields are added.
            if (MainCanvas.headless)
                return;
            
            // animState picks which background fields this map gets. The list is not cleared here,
            // so each call appends more entries.
            if (animState==0 || animState<=actionCodes[3] || (animState>=actionCodes[62] && animState<=actionCodes[64])
                    || (animState>=actionCodes[114] && animState<=actionCodes[133])
                    || animState==actionCodes[44] || animState==actionCodes[69]  || animState==actionCodes[70] || animState==actionCodes[59]
                    || animState==actionCodes[14]  || animState==actionCodes[15] || animState==actionCodes[134] || animState==actionCodes[17]
                    || (animState>=actionCodes[18] && animState<=actionCodes[21]) || animState==actionCodes[135]) {
                Actor3.backgroundList.addElement(new SpriteField((byte)actionCodes[32], actionCodes[32] != 0, actionCodes[27]));
            }
            // This condition is independent of the one above, so one animState can add both kinds
            // of field.
            if ((animState>=actionCodes[60] && animState<=actionCodes[39]) || (animState>=actionCodes[136] && animState<=actionCodes[137]) || animState==actionCodes[13] || (animState>=actionCodes[138] && animState<=actionCodes[97])) {
                // The last argument is drawn at random on each call, so re-rendering the same map
                // gives a different value.
                Actor3.backgroundList.addElement(new SpriteField((byte)actionCodes[33], actionCodes[32] != 0, TrigTables.randomRange(actionCodes[139],actionCodes[140])));
            }
        }catch(Exception e){
        	// Only Exceptions are caught. Errors such as OutOfMemoryError from createImage pass
        	// through. Flags set before the failure stay in tileFlags.
        	GameMidlet.instance.onError();
        }
    }
}
