/*
 * A Unit subclass for NPCs. Each tick it may pick an effect animation by matching this NPC's
 * SpriteInfo state against the global player unit's row, input state, tile layer progress and
 * World.getCell, then defers to Unit.tick. It draws only while hovered: team 0 NPCs get a fixed
 * frame for three special states, or else a body, head and weapon composite, the cycling effect
 * animation and a name label; other teams use Unit.draw. Every constant comes from intTable, built
 * at class load, and resetAnimations clears the effect on all NPCs.
 */
package game5;

public final class Npc extends Unit
{

	/**
	 * Per-NPC sprite description taken from infos at construction; tick compares its state and
	 * draw reads its part indexes and imageName.
	 */
	public SpriteInfo info;
	private static int opaqueFlag4;
	/**
	 * Shared table indexed by the constructor's last argument, so it must be filled before any Npc
	 * is created or the constructor fails.
	 */
	public static SpriteInfo infos[];
	/**
	 * Static initializers run in textual order, so encodedString is set before initIntTable reads
	 * it.
	 */
	private static String encodedString;   static{   initEncodedString();   }   private static int[] intTable;   static{   initIntTable();   }
	/**
	 * Packs each run of four chars into one big-endian int, e.g. chars 0,0,1,2 give 258. Chars
	 * past the last full group of four are ignored.
	 */
	private static void initIntTable()
	{
	if(opaqueFlag4 != opaqueFlag4) {   opaqueFlag4=0;   }   String intStr = encodedString;   	int count = intStr.length() / 4;   	intTable = new int[count];   	for (int i = 0; i < count; i++)   	{    intTable[i] =(intStr.charAt(i * 4) << 24) | (intStr.charAt(i * 4 + 1) << 16)    | (intStr.charAt(i * 4 + 2) << 8) | intStr.charAt(i * 4 + 3);   	}   }
	/**
	 * The last two bytes hold a 16-bit checksum. Each earlier byte is XORed with (index*13) and
	 * one key byte, then another key byte is subtracted mod 256. A rolling hash (h*31 + byte) mod
	 * 65536 over the result must match, or the method returns "", as it also does on an exception.
	 */
	private static String decodeString(byte str[])
	{
	if(opaqueFlag4 != opaqueFlag4) {   opaqueFlag4=0;   }   int len = str.length - 2;  	byte[] res = new byte[len];  	byte[] xorKey = new byte[16];		xorKey[1] = 48;		xorKey[2] = -100;		xorKey[3] = 124;		xorKey[4] = 31;  xorKey[5] = -116;	xorKey[6] = -100;	xorKey[7] = 111;	xorKey[8] = 37;		xorKey[9] = -39;	xorKey[10] = 111;	xorKey[11] = -116;    xorKey[12] = 81;	   	   	xorKey[14] = 2;		xorKey[15] = 121;
	// Xor data...
	for (int sIdx = 0; sIdx < len; sIdx ++)	{   	res[sIdx] = (byte)((((str[sIdx] & 0xFF) ^ ((sIdx * 13) & 0xFF) ^ (xorKey[(sIdx * 7 + 3) & 15] & 0xFF))    - (xorKey[sIdx & 15] & 0xFF)) & 0xFF); 	}
	// Check checksum at the end...
	int checksumVal = 0;    for (int sIdx = 0; sIdx < len; sIdx++)   	{    checksumVal = (checksumVal * 31 + (res[sIdx] & 0xFF)) & 0xFFFF;   	}  	if (checksumVal != (((str[len] & 0xFF) << 8) | (str[len + 1] & 0xFF)))   	{    return "";   	}
	// Success! Return the decoded string...
	try   	{    return new String(res, 0, len, "UTF-8");   	}   	catch (Exception ex)   	{    return "";   	}   }
	private static void initEncodedString()
{   if(opaqueFlag4 != opaqueFlag4) {   opaqueFlag4=0;   }   encodedString = decodeString(new byte[] { 124,82,-74,126,-81,-106,17,106,12,113,105,-60,-94,-85,56,18,-84,-126,70,-81,98,1,-126,76,-111,0,-28,-47,82,123,8,-66,-36,-14,22,100,-78,-15,114,-105,-95,80,-108,-66,2,75,-40,-74,12,34,38,48,-62,-95,34,121,113,-96,68,58,50,27,-88,-22,60,18,-10,-53,18,-111,17,-74,-27,-16,116,67,-63,-21,120,47,72,66,-122,110,3,65,-62,0,-60,-64,36,19,-81,-69,72,-1,95,58,86,94,114,25,90,-63 });   }   
	/**
	 * A new animation is chosen only while currentAnimation is null, so a chosen one stays until
	 * resetAnimations clears it.
	 */
	@Override
	public final void tick()   {    if(opaqueFlag4 != opaqueFlag4) {   opaqueFlag4=0;   }
		if (currentAnimation == null)
		{
            // Maps an input state index to an NPC state code. It is rebuilt on every call; the
            // seven listed slots are set and all others stay 0.
            byte[] stateTable = new byte[intTable[2]];
            stateTable[intTable[0]] = (byte) intTable[1];
            stateTable[intTable[3]] = (byte) intTable[4];
            stateTable[intTable[5]] = (byte) intTable[4];
            stateTable[intTable[6]] = (byte) intTable[7];
            stateTable[intTable[8]] = (byte) intTable[7];
            stateTable[intTable[9]] = (byte) intTable[10];
            stateTable[intTable[11]] = (byte) intTable[10];
            byte states[] = stateTable;
            // Uses this branch when the player's row lies within a table range and its positive
            // input state index maps to this NPC's state.
            if (Unit.getInstance().row >= intTable[4]
                    && Unit.getInstance().row <= intTable[7]
                    && Unit.getInstance().inputState.index > 0
                    && states[Unit.getInstance().inputState.index] == info.state) {
                // With a tile layer, an animation is chosen only when the layer's position plus a
                // table offset equals its tile count. Otherwise nothing is set and the check
                // repeats next tick.
                if (Unit.getInstance().tileLayer != null) {
                    if (Unit.getInstance().tileLayer != null
                            && Unit.getInstance().tileLayer.position + intTable[3] == Unit.getInstance().tileLayer.tiles.length) {
                        this.currentAnimation = World.animations[intTable[12]];
                        this.pathIndex2 = intTable[0];
                    }
                } else {
                    // With no tile layer, the second animation is used right away.
                    this.currentAnimation = World.animations[intTable[13]];
                    this.pathIndex2 = intTable[0];
                }
            } else {
                // World.getTarget runs before World.getCell, and its result is not used here.
                World.getTarget();
                byte state = World.getCell();
                if (Unit.getInstance().tileLayer == null && state == info.state) {
                    this.currentAnimation = World.animations[intTable[13]];
                    this.pathIndex2 = intTable[0];
                } else if (Unit.getInstance().tileLayer != null && state == info.state) {
                    if (Unit.getInstance().tileLayer.position + intTable[3] == Unit.getInstance().tileLayer.tiles.length) {
                        this.currentAnimation = World.animations[intTable[12]];
                    } else {
                        this.currentAnimation = World.animations[intTable[13]];
                    }
                    // Restarts the frame index so the new animation plays from its table start
                    // frame.
                    this.pathIndex2 = intTable[0];
                }
            }
        }
		// Runs whether or not an animation was chosen.
		super.tick();
	}

	/**
	 * Stores position and action state and looks up info by index i; type is not stored.
	 */
	public Npc(int type, int state, int x, int y, int i)
	{
		posX = x;
		posY = y;
		actionState = state;
		info = infos[i];
	}

	/**
	 * Draws nothing unless hovered and actionState differs from a table value; a null info also
	 * draws nothing.
	 */
	@Override
	public final void draw(ScaledGraphics g)
	{
if(opaqueFlag4 != opaqueFlag4) {   opaqueFlag4=0;   }
		if (isHovered() && actionState != intTable[14])
		{
			if (team == 0)
			{
			    if (info != null)
				{
					// The three special states each draw one fixed frame and return, skipping the
					// composite, the effect and the label. This first one also prints
					// TileMap.musicId above the NPC.
					if (info.state == intTable[15])
					{
						// A marker frame goes above the NPC only when the player's owner equals
						// this NPC.
						if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this))
							SpriteCache.drawFrameAt(g, intTable[16], posX, posY - baseY - intTable[3], intTable[0], intTable[17]);
						SpriteCache.drawFrameAt(g, intTable[18], posX, posY, intTable[0], intTable[17]);
						BitmapFont.iFont.drawString(g, String.valueOf(TileMap.musicId), posX, posY - intTable[7] - intTable[5] - BitmapFont.g3Font.getGlyphHeight(), intTable[5]);
						return;
					}
					else if (info.state == intTable[19])
					{
                        if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this)) {
                            SpriteCache.drawFrameAt(g, intTable[16], posX, posY - baseY - intTable[3], intTable[0], intTable[17]);
                        }
						SpriteCache.drawFrameAt(g, intTable[20], posX, posY, intTable[0], intTable[17]);
						return;
					}
					else if (info.state == intTable[21])
					{
                        if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this)) {
                            SpriteCache.drawFrameAt(g, intTable[16], posX, posY - baseY - intTable[3], intTable[0], intTable[17]);
                        }
						SpriteCache.drawFrameAt(g, intTable[22], posX, posY, intTable[0], intTable[17]);
						return;
					}
					// The three part indexes select CellArrays from World.cellArrays.
					int head = info.part1Index;
					int body = info.part2Index;
					int weap = info.part3Index;
					CellArray ch = World.cellArrays[head];
                    CellArray cb = World.cellArrays[body];
                    CellArray cw = World.cellArrays[weap];
                    // For each part, frameOffsets[animDelay3] gives a cell index, an x offset that
                    // is added and a y offset that is subtracted. Parts are drawn body, then head,
                    // then weapon, so later parts overlay earlier ones.
                    if (facingSign == intTable[3]) {
                        SpriteCache.drawFrameAt(g, cb.cells[frameOffsets[animDelay3][intTable[0]][intTable[0]]].image,
                                posX + frameOffsets[animDelay3][intTable[0]][intTable[3]] + cb.cells[frameOffsets[animDelay3][intTable[0]][intTable[0]]].offsetX,
                                posY - frameOffsets[animDelay3][intTable[0]][intTable[5]] + cb.cells[frameOffsets[animDelay3][intTable[0]][intTable[0]]].offsetY,
                                intTable[0], intTable[0]);
                        SpriteCache.drawFrameAt(g, ch.cells[frameOffsets[animDelay3][intTable[3]][intTable[0]]].image,
                                posX + frameOffsets[animDelay3][intTable[3]][intTable[3]] + ch.cells[frameOffsets[animDelay3][intTable[3]][intTable[0]]].offsetX,
                                posY - frameOffsets[animDelay3][intTable[3]][intTable[5]] + ch.cells[frameOffsets[animDelay3][intTable[3]][intTable[0]]].offsetY,
                                intTable[0], intTable[0]);
                        SpriteCache.drawFrameAt(g, cw.cells[frameOffsets[animDelay3][intTable[5]][intTable[0]]].image,
                                posX + frameOffsets[animDelay3][intTable[5]][intTable[3]] + cw.cells[frameOffsets[animDelay3][intTable[5]][intTable[0]]].offsetX,
                                posY - frameOffsets[animDelay3][intTable[5]][intTable[5]] + cw.cells[frameOffsets[animDelay3][intTable[5]][intTable[0]]].offsetY,
                                intTable[0], intTable[0]);
                    } else {
                        // Other facing: the x offsets, cell offset included, are subtracted
                        // instead, and different last two arguments are passed to drawFrameAt.
                        SpriteCache.drawFrameAt(g, cb.cells[frameOffsets[animDelay3][intTable[0]][intTable[0]]].image,
                                posX - (frameOffsets[animDelay3][intTable[0]][intTable[3]] + cb.cells[frameOffsets[animDelay3][intTable[0]][intTable[0]]].offsetX),
                                posY - frameOffsets[animDelay3][intTable[0]][intTable[5]] + cb.cells[frameOffsets[animDelay3][intTable[0]][intTable[0]]].offsetY,
                                intTable[5], intTable[23]);
                        SpriteCache.drawFrameAt(g, ch.cells[frameOffsets[animDelay3][intTable[3]][intTable[0]]].image,
                                posX - (frameOffsets[animDelay3][intTable[3]][intTable[3]] + ch.cells[frameOffsets[animDelay3][intTable[3]][intTable[0]]].offsetX),
                                posY - frameOffsets[animDelay3][intTable[3]][intTable[5]] + ch.cells[frameOffsets[animDelay3][intTable[3]][intTable[0]]].offsetY,
                                intTable[5], intTable[23]);
                        SpriteCache.drawFrameAt(g, cw.cells[frameOffsets[animDelay3][intTable[5]][intTable[0]]].image,
                                posX - (frameOffsets[animDelay3][intTable[5]][intTable[3]] + cw.cells[frameOffsets[animDelay3][intTable[5]][intTable[0]]].offsetX),
                                posY - frameOffsets[animDelay3][intTable[5]][intTable[5]] + cw.cells[frameOffsets[animDelay3][intTable[5]][intTable[0]]].offsetY,
                                intTable[5], intTable[23]);
                    }
					// The effect is drawn only with an animation and a non-negative frame index.
					if (pathIndex2 >= 0 && currentAnimation != null)
					{
						if (this.team == 0)
						{
                            SpriteCache.drawFrameAt(g, currentAnimation.frames[pathIndex2].image, posX + currentAnimation.frames[pathIndex2].offsetX, posY + currentAnimation.frames[pathIndex2].offsetY, intTable[0], intTable[6]);
                            // Frames advance only on draws where frameCounter divides evenly by a
                            // table value, and they wrap to the start after the last frame.
                            if (GameCanvas.frameCounter % intTable[5] == 0)
                            {
                                pathIndex2 += intTable[3];
                                if (pathIndex2 >= currentAnimation.frames.length)
                                    pathIndex2 = intTable[0];
                            }
                        }
					}
					// When selected, the label sits higher and a marker frame is drawn under it.
					if (Unit.getInstance().owner != null && Unit.getInstance().owner.equals(this))
                    {
                        BitmapFont.jFont.drawStringShadow(g, info.imageName, posX, posY - baseY - BitmapFont.g3Font.getGlyphHeight() - intTable[2], intTable[5], BitmapFont.kFont);
                        SpriteCache.drawFrameAt(g, intTable[16], posX, posY - baseY - intTable[5], intTable[0], intTable[17]);
                    }
					else
						BitmapFont.jFont.drawStringShadow(g, info.imageName, posX, posY - baseY - intTable[6] - BitmapFont.g3Font.getGlyphHeight(), intTable[5], BitmapFont.kFont);
				}

			}
			else super.draw(g);
		}
	}

	/**
	 * Clearing every NPC's animation makes the next tick of each one pick again. Each element is
	 * cast, so World.npcs must hold only Npc objects.
	 */
	public static void resetAnimations()
	{
if(opaqueFlag4 != opaqueFlag4) {   opaqueFlag4=0;   }
		for (int i = intTable[0]; i < World.npcs.size(); i++)
		{
			Npc my = (Npc)World.npcs.elementAt(i);
			my.currentAnimation = null;
			my.pathIndex2 = intTable[1];
	    }
	}
}
