/*
 * Builds the per-cell flag bits and the prerendered picture of the current tile map, then queues
 * ambient particle effects. All state is static and shared. Callers fill tiles, mapWidth,
 * mapHeight, cellSize, tileSize, the overlay picture and the constants table, then call renderMap
 * with a map type. renderMap first ORs bits into tileFlags based on each cell's tile code and the
 * map type, recording edgeTile along the way. It then paints every cell's tile from the overlay
 * strip into a new mapImage and picks effects from currentNode. Any Exception along the way ends
 * the game.
 */
package game9;

import javax.microedition.lcdui.Image;

/**
 * Holds only static state and one static method, so there is one map at a time and every caller
 * shares these fields.
 */
public final class TileMap 
{
	/**
	 * Source picture for drawing: tiles stacked vertically, each cellSize by cellSize, with tile n
	 * starting at y = n * cellSize. It must be loaded before renderMap draws.
	 */
	private static Image overlayImage; 
	
	/**
	 * Replaced by a new image on every renderMap call. Its pixel size is the map size in cells
	 * times cellSize times ScaledGraphics.scale.
	 */
	public static Image mapImage; 
	
	/**
	 * Keyed by the decimal string of a cell index, so cell 43 is looked up as "43". Any cell with
	 * an entry gets the constants[1] bit whatever its tile. When null, no cell is marked this way.
	 */
	public static SyncHashtable cellMarks; 
	
    /**
     * Pixel size per cell used only to derive mapWidth2 and mapHeight2. It is separate from
     * cellSize, which drives the drawing.
     */
    public static byte tileSize; 
    
    /**
     * Derived on each renderMap call as the map size in cells times tileSize.
     */
    public static int mapWidth2; 
    public static int mapHeight2; 
    /**
     * Map size in cells. tiles and tileFlags are indexed row-major as y * mapWidth + x, so both
     * must hold at least mapWidth * mapHeight entries.
     */
    public static int mapWidth;
    public static int mapHeight; 
    
    /**
     * Side of one cell in the drawing calls, and the height of one tile in overlayImage.
     */
    public static int cellSize;
    
    /**
     * Chooses which particle effects renderMap queues after drawing; it is only read here.
     */
    public static short currentNode;
    
    /**
     * One tile code per cell. The flag rules compare codes with entries of constants, and drawing
     * subtracts constants[32] to get the row in overlayImage.
     */
    public static char[] tiles;
    
    /**
     * Bit set per cell that renderMap only ORs into. Bits left from a previous map stay unless the
     * caller clears the array first.
     */
    public static int[] tileFlags; 
    
    /**
     * Lookup table supplying every number renderMap uses: loop starts, the fill colour, tile
     * codes, flag bits and effect arguments. It must be filled before renderMap runs, and indexes
     * up to 140 are read.
     */
    private static int[] constants; 
    
    private static Object storedObject;
    
    /**
     * Written while flagging for three of the map types. When several cells match, the last one in
     * index order wins. For the other map types it keeps its previous value.
     */
    private static int edgeTile; 
    
    private static int opState; 
    
    
    /**
     * Must run after tiles, tileFlags, mapWidth, mapHeight, cellSize, tileSize, overlayImage and
     * constants are set. mapType picks which block of tile rules applies; a value matching none of
     * them leaves only the cellMarks bits.
     */
    public static void renderMap(int mapType)
	  {
		  if (opState != opState)
		  {
			  int value = opState;
	    }
	  
	      // Recomputed on every call so the pixel extents follow the current mapHeight and
	      // tileSize; for example, 15 rows at 16 gives mapHeight2 = 240.
	      mapHeight2 = (mapHeight * tileSize);
	      mapWidth2 = (mapWidth * tileSize);
	      try 
	      {
	        // set the flags of every cell from its tile, depending on the map type
	        for ( int cell = constants[2]; cell < mapWidth * mapHeight; cell++) 
	        {
	          
	          // The cellMarks bit is applied before the tile rules, and since every rule only ORs,
	          // no later rule can remove it.
	          if (
	            cellMarks != null && 
	            cellMarks.lookup(String.valueOf(cell)) != null) 
	          {
	            tileFlags[cell] |= constants[1]; 
	          }
	          
	          // The map-type blocks are separate if statements, not else-if, so each is tested on
	          // every cell. Within a block every rule is also independent, so a tile code listed
	          // in several rules gets all of their bits.
	          if (mapType == constants[5]) 
	          {
	            // Tile codes in this list get the constants[1] bit, the same bit cellMarks sets.
	            if (
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[8]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[10]) || 
	              (tiles[cell] == constants[11]) || 
	              (tiles[cell] == constants[12]) || 
	              (tiles[cell] == constants[13]) || 
	              (tiles[cell] == constants[14]) || 
	              (tiles[cell] == constants[15]) || 
	              (tiles[cell] == constants[16]) || 
	              (tiles[cell] == constants[17]) || 
	              (tiles[cell] == constants[18]) || 
	              (tiles[cell] == constants[19]) || 
	              (tiles[cell] == constants[20]) || 
	              (tiles[cell] == constants[21]) || 
	              (tiles[cell] == constants[22]) || 
	              (tiles[cell] == constants[23]) || 
	              (tiles[cell] == constants[24]) || 
	              (tiles[cell] == constants[25]) || 
	              (tiles[cell] == constants[26])) 
	              {
	              tileFlags[cell] |= constants[1]; 
	            }
	            // constants[24] is listed in this rule and the next, so such a tile receives both
	            // the constants[3] and the constants[8] bit.
	            if ((tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[24])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if ((tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[24])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            if ((tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[28])) 
	            {
	              tileFlags[cell] |= constants[29]; 
	            }
	            if ((tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[30])) 
	            {
	              tileFlags[cell] |= constants[31]; 
	            }
	          }
	          // Uses the same constants[1], constants[3] and constants[8] bits as the block above,
	          // but with its own lists of tile codes and a constants[41] bit.
	          if (mapType == constants[3]) 
	          {
	            // Table entries here act as tile codes although the same indexes serve elsewhere
	            // as flag bits and map types; one entry can fill several roles.
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[35]) || 
	              (tiles[cell] == constants[36]) || 
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37]) || 
	              (tiles[cell] == constants[38]) || 
	              (tiles[cell] == constants[39]) || 
	              (tiles[cell] == constants[40]) || 
	              (tiles[cell] == constants[10])) 
	              {
	              tileFlags[cell] |= constants[1]; 
	            }
	            if (
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[28])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[0])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37])) 
	            {
	              tileFlags[cell] |= constants[41]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[42]) || 
	              (tiles[cell] == constants[22])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              if (tiles[cell] == constants[23])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	          }
	          // Besides its own code lists, this block records edgeTile and adds a rule that
	          // copies a bit from the cell above.
	          if (mapType == constants[32]) 
	          {
	                
		  			// edgeTile stores the code minus constants[32], the same offset drawing uses,
		  			// so it holds an overlay row number rather than a raw code.
		  			if (tiles[cell] == constants[44])
		  			{
		  				edgeTile = (tiles[cell] - constants[32]);
		  			}
	        
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[46]) || 
	              (tiles[cell] == constants[47]) || 
	              (tiles[cell] == constants[48]) || 
	              (tiles[cell] == constants[49]) || 
	              (tiles[cell] == constants[50]) || 
	              (tiles[cell] == constants[19]) || 
	              (tiles[cell] == constants[20]) || 
	              (tiles[cell] == constants[51]) || 
	              (tiles[cell] == constants[52]) || 
	              (tiles[cell] == constants[53]) || 
	              (tiles[cell] == constants[24]) || 
	              (tiles[cell] == constants[25]) || 
	              (tiles[cell] == constants[54]) || 
	              (tiles[cell] == constants[55])) 
	              {
	              tileFlags[cell] |= constants[1]; 
	            }
	            // Second independent list for this map type; codes here get the constants[43] bit
	            // that the neighbour rule below tests for.
	            if (
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[56]) || 
	              (tiles[cell] == constants[57]) || 
	              (tiles[cell] == constants[44]) || 
	              (tiles[cell] == constants[58]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[59]) || 
	              (tiles[cell] == constants[60]) || 
	              (tiles[cell] == constants[55])) 
	              {
	              tileFlags[cell] |= constants[43]; 
	            }
	            if (
	              (tiles[cell] == constants[8]) || 
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37]) || 
	              (tiles[cell] == constants[61])) 
	              {
	              // Another independent bit, constants[62], for a separate set of codes; a tile
	              // can carry it together with the bits above.
	              tileFlags[cell] |= constants[62]; 
	            }
	             
	  			if (
	  	              (tiles[cell] == constants[63])) 
	  	            {
	  	            	tileFlags[cell] |= constants[29];
	  	            }
	            
	            if (
	              (tiles[cell] == constants[64])) 
	            {
	              tileFlags[cell] |= constants[65]; 
	            }
	              
	            // constants[55] appears here, in the next rule and in the first two lists, so such
	            // a tile collects the constants[1], constants[43], constants[3] and constants[8]
	            // bits.
	            if (
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[59]) || 
	              (tiles[cell] == constants[55])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[60]) || 
	              (tiles[cell] == constants[55])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[66])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              // Copies the constants[43] bit from the cell directly above, at index cell -
	              // mapWidth. For example, with mapWidth 20, cell 43 looks at cell 23. The test
	              // requires every bit of constants[43] to be present, not just any of them.
	              if ((tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	            
	  			if (
	  	              (tiles[cell] == constants[67])) 
	  	            {
	  	              tileFlags[cell] |= constants[68]; 
	  	            }
	    			
	  			if (tiles[cell] == constants[7])
	            {
	              tileFlags[cell] |= constants[41];
	            }
	            
	  			if (
				  (tiles[cell] == constants[29]) || 
				  (tiles[cell] == constants[69]) ||
				  (tiles[cell] == constants[70])) 
				{
					tileFlags[cell] |= constants[71]; 
				}
	            
	          }
	          // The largest rule set. It extends the lists of the previous block with more codes
	          // and adds a second bit-inheriting tile and the constants[94] bit.
	          if (mapType == constants[1]) 
	          {
	        	  
	  			// Three codes set edgeTile here, each offset by constants[32] as in the block
	  			// above.
	  			if ((tiles[cell] == constants[44]) || 
	  				  (tiles[cell] == constants[72]) || 
	  				  (tiles[cell] == constants[73]))
	  			  {
	  				  edgeTile = (tiles[cell] - constants[32]);
	  			  }
	        	  
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[46]) ||
	              (tiles[cell] == constants[55]) || 
				  (tiles[cell] == constants[19]) ||
				  (tiles[cell] == constants[42]) ||
				  (tiles[cell] == constants[22]) || 
				  (tiles[cell] == constants[23]) ||
				  (tiles[cell] == constants[35]) || 
				  (tiles[cell] == constants[74]) || 
				  (tiles[cell] == constants[75]) || 
				  (tiles[cell] == constants[52]) || 
				  (tiles[cell] == constants[76]) || 
				  (tiles[cell] == constants[77]) || 
				  (tiles[cell] == constants[78]) ||
				  (tiles[cell] == constants[72]) ||
				  (tiles[cell] == constants[79]) || 
				  (tiles[cell] == constants[80]) || 
				  (tiles[cell] == constants[81]) || 
				  (tiles[cell] == constants[82]) || 
				  (tiles[cell] == constants[83]) || 
				  (tiles[cell] == constants[53]) || 
				  (tiles[cell] == constants[24]) || 
				  (tiles[cell] == constants[84]) || 
				  (tiles[cell] == constants[85]) || 
				  (tiles[cell] == constants[86]) || 
				  (tiles[cell] == constants[87]) || 
				  (tiles[cell] == constants[26])) 
	              {
	              tileFlags[cell] |= constants[1];
	            }
	            if ((tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[33]) || 
	 			  (tiles[cell] == constants[3]) || 
	                (tiles[cell] == constants[5]) || 
	                (tiles[cell] == constants[6]) || 
	                (tiles[cell] == constants[56]) || 
	                (tiles[cell] == constants[57]) || 
	                (tiles[cell] == constants[44]) || 
	                (tiles[cell] == constants[58]) || 
	                (tiles[cell] == constants[9]) || 
	                (tiles[cell] == constants[45]) || 
	                (tiles[cell] == constants[59]) || 
	                (tiles[cell] == constants[60]) || 
	                (tiles[cell] == constants[12]) || 
	                (tiles[cell] == constants[80]) || 
	              (tiles[cell] == constants[73]) || 
	                (tiles[cell] == constants[82]) || 
	                (tiles[cell] == constants[83]) ||
	                (tiles[cell] == constants[88]) || 
					(tiles[cell] == constants[89]) || 
					(tiles[cell] == constants[53]) || 
					(tiles[cell] == constants[86]) || 
					(tiles[cell] == constants[87]) || 
					(tiles[cell] == constants[26])) 
	              {
	              tileFlags[cell] |= constants[43]; 
	            }
	            if (
	              (tiles[cell] == constants[8]) || 
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37]) || 
	              (tiles[cell] == constants[61]) ||
	              (tiles[cell] == constants[90])) 
	              {
	              tileFlags[cell] |= constants[62]; 
	            }
	             
	  			if (
	  	              (tiles[cell] == constants[63])) 
	  	            {
	  	            	tileFlags[cell] |= constants[29];
	  	            }
	            
	            if (
	              (tiles[cell] == constants[64])) 
	            {
	              tileFlags[cell] |= constants[65]; 
	            }
	              
	            if (
	              (tiles[cell] == constants[55]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[59]) || 
				  (tiles[cell] == constants[86]) || 
				  (tiles[cell] == constants[26]) || 
				  (tiles[cell] == constants[91])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (					  
	              (tiles[cell] == constants[55]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[60]) || 
	              (tiles[cell] == constants[86]) ||
				  (tiles[cell] == constants[87]) ||
				  (tiles[cell] == constants[92])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[66])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              // Same upward copy of the constants[43] bit as in the previous block, relying on
	              // the same ascending loop order.
	              if ((tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	            
	            // A second tile code gets the same treatment as the one above: it takes
	            // constants[31] and inherits constants[43] from the row above.
	            if (
	              (tiles[cell] == constants[93])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              if ((tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	            
	  			if (
	  	              (tiles[cell] == constants[67])) 
	  	            {
	  	              tileFlags[cell] |= constants[68]; 
	  	            }
	    			
	  			if (tiles[cell] == constants[7])
	            {
	              tileFlags[cell] |= constants[41];
	            }
	            
	  			if (
				  (tiles[cell] == constants[29]) || 
				  (tiles[cell] == constants[69]) ||
				  (tiles[cell] == constants[70])) 
				{
					tileFlags[cell] |= constants[71]; 
				}
	  			
				// constants[55] and constants[86] also carry the constants[3] and constants[8]
				// bits from the rules above; here they gain constants[94] as well.
				if ((tiles[cell] == constants[55]) || 
					 (tiles[cell] == constants[86])) { 
					tileFlags[cell] |= constants[94];
				}
			
	          }
	          // The last map type. It keeps edgeTile in two different forms and adds several bits
	          // the other blocks never set.
	          if (mapType == constants[33]) 
	          {
	  			
	  			if ((tiles[cell] == constants[0]) || 
					  (tiles[cell] == constants[11]) || 
					  (tiles[cell] == constants[95]) ||
					  (tiles[cell] == constants[53]) || 
				  (tiles[cell] == constants[65]))
				{
					edgeTile = (tiles[cell] - constants[32]);
				}

				// Unlike the rule just above, these codes are stored without subtracting
				// constants[32]. edgeTile can therefore hold either a raw code or an offset one,
				// depending on which tile matched last.
				if ((tiles[cell] == constants[80]) || 
					(tiles[cell] == constants[81]))
				{
					edgeTile = (tiles[cell]);
				}
			
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	                (tiles[cell] == constants[28]) || 
	                (tiles[cell] == constants[37]) || 
	                (tiles[cell] == constants[63]) || 
	                (tiles[cell] == constants[38]) || 
	                (tiles[cell] == constants[11]) || 
	                (tiles[cell] == constants[96]) || 
	                (tiles[cell] == constants[97]) || 
	                (tiles[cell] == constants[98]) || 
					(tiles[cell] == constants[17]) || 
					(tiles[cell] == constants[99]) || 
					(tiles[cell] == constants[100]) || 
					(tiles[cell] == constants[75]) || 
					(tiles[cell] == constants[101]) || 
					(tiles[cell] == constants[102]) || 
	                (tiles[cell] == constants[103]) || 
					(tiles[cell] == constants[47]) || 
					(tiles[cell] == constants[50]) || 
					(tiles[cell] == constants[51]) || 
					(tiles[cell] == constants[52]) || 
					(tiles[cell] == constants[104]) || 
					(tiles[cell] == constants[105]) || 
	              (tiles[cell] == constants[73]) || 
					  (tiles[cell] == constants[83]) || 
					  (tiles[cell] == constants[24]) ||
					  (tiles[cell] == constants[25]) ||
					  (tiles[cell] == constants[106]) ||
					  (tiles[cell] == constants[84]) ||
					  (tiles[cell] == constants[85]) ||
					  (tiles[cell] == constants[87]) ||
					  (tiles[cell] == constants[26]) ||
					  (tiles[cell] == constants[91]) ||
					  (tiles[cell] == constants[107]) ||
					  (tiles[cell] == constants[108]) ||
					  (tiles[cell] == constants[109]) ||
					  (tiles[cell] == constants[110]) ||
					  (tiles[cell] == constants[111])
					  ) 
				{
					tileFlags[cell] |= constants[1];
				}
	            if (
	              (tiles[cell] == constants[112]) || 
	              (tiles[cell] == constants[53]) || 
	              (tiles[cell] == constants[113]) || 
	              (tiles[cell] == constants[39]) || 
	              (tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[4]) || 
	              (tiles[cell] == constants[62]) || 
	              (tiles[cell] == constants[40]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[34])) 
	              {
	              tileFlags[cell] |= constants[43]; 
	            }
	            if (
	                (tiles[cell] == constants[58])) 
	            {
	                tileFlags[cell] |= constants[29];
	            }     
	            if (
	              (tiles[cell] == constants[114])) 
	            {
	              tileFlags[cell] |= constants[65]; 
	            }
	              
	            // Sets the constants[3] bit for this block's own list. constants[73] is also in
	            // the next list, so it gets both constants[3] and constants[8].
	            if (
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[4]) || 
	              (tiles[cell] == constants[11]) || 
	              (tiles[cell] == constants[115]) || 
	              (tiles[cell] == constants[51]) || 
	              (tiles[cell] == constants[104]) || 
				  (tiles[cell] == constants[73]) ||  
				  (tiles[cell] == constants[113]) ||  
				  (tiles[cell] == constants[84]) || 
				  (tiles[cell] == constants[109]) ||
				  (tiles[cell] == constants[116])
				  ) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (
	              (tiles[cell] == constants[7]) || 
					  (tiles[cell] == constants[62]) || 
					  (tiles[cell] == constants[11]) || 
					  (tiles[cell] == constants[117]) || 
	              (tiles[cell] == constants[52]) || 
					  (tiles[cell] == constants[105]) || 
					  (tiles[cell] == constants[73]) ||  
	                (tiles[cell] == constants[112]) || 
					(tiles[cell] == constants[85]) || 
					(tiles[cell] == constants[110]) ||
	              (tiles[cell] == constants[118])
					) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            // Only this block uses constants[119] as its inheriting tile; the copy from the
	            // row above works as in the earlier blocks.
	            if (tiles[cell] == constants[119])
	            {
	              tileFlags[cell] |= constants[31];
	              
	              if ((tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }

	  			if (
	  	              (tiles[cell] == constants[70])) 
	  	            {
	  	              tileFlags[cell] |= constants[68]; 
	  	            }
	    			
	  			if (tiles[cell] == constants[63])
	            {
	              tileFlags[cell] |= constants[41];
	            }
	            
	  			if ((tiles[cell] == constants[69]) || 
					(tiles[cell] == constants[72]) || 
					(tiles[cell] == constants[120]) || 
					(tiles[cell] == constants[121]) || 
					(tiles[cell] == constants[122]) || 
					(tiles[cell] == constants[69])
					) 
				{
					tileFlags[cell] |= constants[71]; 
				}

				if ((tiles[cell] == constants[11]) || 
					(tiles[cell] == constants[73]) ||
					(tiles[cell] == constants[17])) 
				{
					tileFlags[cell] |= constants[94]; 
				}
	  			
				// constants[81] is also matched below, so it gets both constants[124] and
				// constants[130]. constants[123] likewise gets constants[124] and constants[131].
				if ((tiles[cell] == constants[74]) ||
					(tiles[cell] == constants[81]) ||
					(tiles[cell] == constants[123]))
				{
					tileFlags[cell] |= constants[124]; 
				}
	  			
				if (tiles[cell] == constants[83])
				{
					tileFlags[cell] |= constants[125]; 
				}
	  			
				if (tiles[cell] == constants[111])
				{
					tileFlags[cell] |= constants[126]; 
				}
	  			
				if ((tiles[cell] == constants[127]) ||
					(tiles[cell] == constants[128]))
				{
					tileFlags[cell] |= constants[129]; 
				}
	  			
				if (tiles[cell] == constants[81])
				{
					tileFlags[cell] |= constants[130]; 
				}
	  			
				if (tiles[cell] == constants[123])
				{
					tileFlags[cell] |= constants[131]; 
				}
			}      
	      }
      
	      // Allocated at the scaled size, while every drawing call below passes unscaled
	      // coordinates through ScaledGraphics; for example, 20 cells of 8 pixels at scale 2 gives
	      // an image 320 pixels wide. A zero width or height makes createImage throw
	      // IllegalArgumentException, which the catch turns into exitGame.
	      mapImage = Image.createImage(mapWidth * cellSize * ScaledGraphics.scale, 
	        mapHeight * cellSize * ScaledGraphics.scale);
	      ScaledGraphics mapGraphics = new ScaledGraphics(mapImage.getGraphics());
	      // The whole image is first filled with the constants[2] colour, which is what remains
	      // visible in cells that are skipped below.
	      mapGraphics.setColor(constants[2]);
	      mapGraphics.fillRect(constants[2], constants[2], mapWidth * cellSize, 
	        mapHeight * cellSize);
	      // x is outer and y inner, so drawing goes column by column. The order does not change
	      // the result, because each cell writes only its own square.
	      for ( int x = constants[2]; x < mapWidth; x++) 
	      {
	        for ( int y = constants[2]; y < mapHeight; y++) 
	        {
	          int i = y * mapWidth + x;
	          // Subtracting constants[32] turns the tile code into a row of overlayImage. For
	          // example, tileID 5 with cellSize 8 copies the square at source y 40 to x * 8, y *
	          // 8.
	          int tileID = tiles[i] - constants[32];
	          // Cells whose tileID equals constants[132] are not drawn and keep the fill colour.
	          if (tileID != constants[132]) 
	          {
	            mapGraphics.drawRegion(overlayImage, constants[2], 
	              tileID * cellSize, cellSize, cellSize,constants[2], 
	              x * cellSize, y * cellSize, constants[2]);
	          }
	        }
	      }
	      // When noImages is set, the flags and the map image are still built but no particle
	      // effects are queued.
	      if (MainCanvas.noImages) 
	      {
	     	return;
	      }
       
        // The first chain is else-if, so at most one of its effects is queued. Every branch adds
        // the same effect and differs only in which currentNode values reach it.
        if (
          (currentNode == 0) || 
          (currentNode <= constants[3])) 
          {
          EffectManager.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        else if ((currentNode >= constants[62]) && 
          (currentNode <= constants[64])) 
        {
          EffectManager.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        else if ((currentNode >= constants[114]) && 
          (currentNode <= constants[133])) 
        {
          EffectManager.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        } 
        else if (
          (currentNode == (constants[44])) || 
          (currentNode == constants[69]) || 
          (currentNode == constants[70]) || 
          (currentNode == constants[59]) || 
          (currentNode == constants[14]) || 
          (currentNode == constants[15]) || 
          (currentNode == constants[134]) ||
          (currentNode == constants[17]))
        {
          EffectManager.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        else if (((currentNode >= constants[18]) && 
          (currentNode <= constants[21])) || 
          (currentNode == constants[135])) 
        {
          EffectManager.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        // This test is separate from the chain above, so one node can receive an effect from each.
        // Because && binds tighter than ||, it reads as three ranges plus one single value.
        if (
          (currentNode >= constants[60]) && 
          (currentNode <= constants[39]) || 
          (currentNode >= constants[136]) && 
          (currentNode <= constants[137]) || 
          (currentNode == constants[13]) || 
          (currentNode >= constants[138]) && 
          (currentNode <= constants[97])) 
        {
          // This effect takes constants[33] as its first argument, and a value from
          // Trig.randomRange(constants[139], constants[140]) in place of the fixed constants[27].
          EffectManager.queuedList.addElement(new ParticleEffect(
            (byte)constants[33], 
            constants[32] != 0, Trig.randomRange(constants[139], constants[140])));
        }
	    	  
	    }
	    catch (Exception exception)
	    {
	    	// Any Exception from flagging, image creation or drawing ends the game rather than
	    	// leaving a half-built map. Errors such as OutOfMemoryError from createImage are not
	    	// Exceptions, so they are not caught here.
	    	GameMidlet.instance.exitGame();
	    }
	    
	  }
}
