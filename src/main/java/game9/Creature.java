/*
 * Represents a board creature: a Unit whose type record comes from the shared sprites table.
 * updateUnit picks a hit animation only while none is set, using the selected row, the AI cell
 * index, the current path and the World's current kind, and then always hands off to
 * Unit.updateUnit. resetAnimations clears that choice for every creature, so the next update picks
 * again. render draws team 0 creatures itself, as one tile for three special kinds or as three
 * layered parts otherwise, and passes other teams to Unit.render. Every numeric value comes from
 * constants26, which is built when the class loads.
 */
package game9;

public final class Creature extends Unit
{
	/**
	 * Shared type table, indexed by the constructor's last argument; it must be filled before any
	 * Creature is built, or the lookup fails.
	 */
	public static FrameData[] sprites;

	public FrameData info;

	/**
	 * n_ID is not stored; n_Kind becomes state, which render compares against constants26[14] to
	 * hide the creature.
	 */
	public Creature(int n_ID, int n_Kind, int n_PosX, int n_PosY, int n_CurrentType0)
	{
		posX = n_PosX;
		posY = n_PosY;
		state = n_Kind;
		info = sprites[n_CurrentType0];
	}
	
	@Override
	public final void updateUnit()// 选择动画数据后更新精灵
	{
		if (hitAnimation == null)// 动画数据为空时
		{			
			// 按格子索引查找对应的种类
			byte[] setTeam = new byte[constants26[2]];
			setTeam[constants26[0]] = (byte) constants26[1];
			setTeam[constants26[3]] = (byte) constants26[4];
			setTeam[constants26[5]] = (byte) constants26[4];
			setTeam[constants26[6]] = (byte) constants26[7];
			setTeam[constants26[8]] = (byte) constants26[7];
			setTeam[constants26[9]] = (byte) constants26[10];
			setTeam[constants26[11]] = (byte) constants26[10];
			// The first branch needs all three: the selected row lies in the inclusive range
			// constants26[4]..constants26[7], the AI has a positive cell, and that cell maps to
			// this creature's kind.
			if (getInstance().selectedRow >= constants26[4] && getInstance().selectedRow <= constants26[7] && getInstance().ai.cellIndex > 0 && setTeam[getInstance().ai.cellIndex] == info.kind)
			{
				if (getInstance().path != null)
				{
					// While a path exists, an animation is chosen only on its last step, when
					// pathIndex plus constants26[3] equals steps.length. Before that hitAnimation
					// stays null, so the check runs again on the next update.
					if (getInstance().path != null &&
					    getInstance().path.pathIndex + constants26[3] == getInstance().path.steps.length)
					{
						hitAnimation = World.animations[constants26[12]];
						cycleLength = constants26[0];
					}
				}
				else
				{
					hitAnimation = World.animations[constants26[13]];
					cycleLength = constants26[0];
				}
			}
			else
			{
			    // World.advanceTurn runs on every update that reaches this branch with no
			    // animation set, so the current kind can change between calls.
			    World.advanceTurn();
			    
				byte kind = World.currentKind();
				// Three cases follow. A matching kind with a path uses entry 12 on the last step
				// and entry 13 otherwise. A matching kind with no path uses entry 13. A different
				// kind leaves hitAnimation null.
				if (getInstance().path != null || kind != info.kind)
				{
					if (getInstance().path != null && kind == info.kind)
					{
						if (getInstance().path.pathIndex + constants26[3] == getInstance().path.steps.length)
						{
							hitAnimation = World.animations[constants26[12]];
						}
						else
						{
							hitAnimation = World.animations[constants26[13]];
						}
						// cycleLength doubles as the frame index, so each newly chosen animation
						// starts from frame constants26[0].
						cycleLength = constants26[0];
					}
				}
				else
				{
					hitAnimation = World.animations[constants26[13]];
					cycleLength = constants26[0];
				}
			}
		}
		// Runs on every call, whether or not an animation was chosen above.
		super.updateUnit();
	}
	
	@Override
	public final void render(ScaledGraphics graphics)// 根据精灵的位置和状态绘制精灵的一帧动画
	{
		// Nothing is drawn outside the view or while state equals constants26[14]; for team 0 a
		// null info also draws nothing.
		if (MainCanvas.isInsideView(posX, posY) && state != constants26[14])
			if (team == 0)
			{
				if (info != null)
				{
					// Kinds constants26[15], [19] and [21] each draw one fixed tile. When this
					// creature is the instance's selected sprite, a marker tile is drawn first,
					// above it by attackRange2. Only the first kind also prints TileMap.flagByte
					// above itself.
					if (info.kind == constants26[15])
					{

						 if (getInstance().sprite != null && getInstance().sprite.equals(this)) 
							   	 TileSheet2.drawTileAt(graphics, constants26[16], posX, posY - attackRange2 - constants26[3], constants26[0], constants26[17]);
						 

						TileSheet2.drawTileAt(graphics, constants26[18], posX, posY, constants26[0], constants26[17]);
						BitmapFont.fontCondensed.drawText(graphics,
							String.valueOf(TileMap.flagByte),
							posX,
							posY - constants26[7] - constants26[5] - BitmapFont.fontItalic.getLineHeight(),
							constants26[5]);
					}
					else if (info.kind == constants26[19])
					{

						 if (getInstance().sprite != null && getInstance().sprite.equals(this)) 
							   	 TileSheet2.drawTileAt(graphics, constants26[16], posX, posY - attackRange2 - constants26[3], constants26[0], constants26[17]);
						 

						TileSheet2.drawTileAt(graphics, constants26[20], posX, posY, constants26[0], constants26[17]);
					}
					else if (info.kind == constants26[21])
					{
						 if (getInstance().sprite != null && getInstance().sprite.equals(this)) 
							   	 TileSheet2.drawTileAt(graphics, constants26[16], posX, posY - attackRange2 - constants26[3], constants26[0], constants26[17]);
						 

						TileSheet2.drawTileAt(graphics, constants26[22], posX, posY, constants26[0], constants26[17]);
					}
					else
					{
						// Other kinds are built from three parts chosen by partA, partB and partC.
						// Each limbLayout[pose] row gives, at entries constants26[0], [3] and [5],
						// the part index, the x offset and the y offset, and the part's own dx and
						// dy are added to these.
						PartSet partSet1 = World.partSets[info.partA];
						PartSet partSet2 = World.partSets[info.partB];
						PartSet partSet3 = World.partSets[info.partC];
						if (facing == constants26[3])
						{
							TileSheet2.drawTileAt(graphics, partSet1.parts[limbLayout[pose][constants26[0]][constants26[0]]].image,
								posX + limbLayout[pose][constants26[0]][constants26[3]]
								+ partSet1.parts[limbLayout[pose][constants26[0]][constants26[0]]].dx,
								posY - limbLayout[pose][constants26[0]][constants26[5]]
								+ partSet1.parts[limbLayout[pose][constants26[0]][constants26[0]]].dy, constants26[0], constants26[0]);
							TileSheet2.drawTileAt(graphics, partSet2.parts[limbLayout[pose][constants26[3]][constants26[0]]].image,
								posX + limbLayout[pose][constants26[3]][constants26[3]]
								+ partSet2.parts[limbLayout[pose][constants26[3]][constants26[0]]].dx,
								posY - limbLayout[pose][constants26[3]][constants26[5]]
								+ partSet2.parts[limbLayout[pose][constants26[3]][constants26[0]]].dy, constants26[0], constants26[0]);
							TileSheet2.drawTileAt(graphics, partSet3.parts[limbLayout[pose][constants26[5]][constants26[0]]].image,
								posX + limbLayout[pose][constants26[5]][constants26[3]]
								+ partSet3.parts[limbLayout[pose][constants26[5]][constants26[0]]].dx,
								posY - limbLayout[pose][constants26[5]][constants26[5]]
								+ partSet3.parts[limbLayout[pose][constants26[5]][constants26[0]]].dy, constants26[0], constants26[0]);
						}
						else
						{
							// When facing is not constants26[3], the x offsets are subtracted
							// instead of added, mirroring the parts about posX, and the tiles are
							// drawn with different last two arguments.
							TileSheet2.drawTileAt(graphics, partSet1.parts[limbLayout[pose][constants26[0]][constants26[0]]].image,
								posX - limbLayout[pose][constants26[0]][constants26[3]]
								- partSet1.parts[limbLayout[pose][constants26[0]][constants26[0]]].dx,
								posY - limbLayout[pose][constants26[0]][constants26[5]]
								+ partSet1.parts[limbLayout[pose][constants26[0]][constants26[0]]].dy, constants26[5], constants26[23]);
							TileSheet2.drawTileAt(graphics, partSet2.parts[limbLayout[pose][constants26[3]][constants26[0]]].image,
								posX - limbLayout[pose][constants26[3]][constants26[3]]
								- partSet2.parts[limbLayout[pose][constants26[3]][constants26[0]]].dx,
								posY - limbLayout[pose][constants26[3]][constants26[5]]
								+ partSet2.parts[limbLayout[pose][constants26[3]][constants26[0]]].dy, constants26[5], constants26[23]);
							TileSheet2.drawTileAt(graphics, partSet3.parts[limbLayout[pose][constants26[5]][constants26[0]]].image,
								posX - limbLayout[pose][constants26[5]][constants26[3]]
								- partSet3.parts[limbLayout[pose][constants26[5]][constants26[0]]].dx,
								posY - limbLayout[pose][constants26[5]][constants26[5]]
								+ partSet3.parts[limbLayout[pose][constants26[5]][constants26[0]]].dy, constants26[5], constants26[23]);
						}
						// A negative cycleLength or a null animation skips the overlay, which is
						// drawn at the current frame's tile and offsets.
						if (cycleLength >= 0 && hitAnimation != null && team == 0)
						{
							TileSheet2.drawTileAt(graphics, hitAnimation.frames[cycleLength].tile,
								posX + hitAnimation.frames[cycleLength].offsetX,
								posY + hitAnimation.frames[cycleLength].offsetY, constants26[0], constants26[6]);
							// 每隔若干帧推进一次动画
							if (MainCanvas.frameCount % constants26[5] == 0)
							{
								cycleLength += constants26[3];
								if (cycleLength >= hitAnimation.frames.length)
								{
									cycleLength = constants26[0];
								}
							}
						}
						// The selected creature's name is drawn higher, with a marker under it;
						// unselected creatures get only the name, at a lower offset.
						if (getInstance().sprite != null && getInstance().sprite.equals(this))
						{
							BitmapFont.fontOutline.drawOutlinedText(graphics, info.imageName, posX,
								posY - attackRange2 - BitmapFont.fontItalic.getLineHeight() - constants26[2], constants26[5], BitmapFont.fontShadow);
							TileSheet2.drawTileAt(graphics, constants26[16], posX, posY - attackRange2 - constants26[5], constants26[0], constants26[17]);
						}
						else
						{
							BitmapFont.fontOutline.drawOutlinedText(graphics, info.imageName, posX,
								posY - attackRange2 - constants26[6] - BitmapFont.fontItalic.getLineHeight(), constants26[5], BitmapFont.fontShadow);
						}
					}
				}
			}
			else
			{
			    super.render(graphics);
			}
	}
	
	/**
	 * Every element of World.creatureList is cast to Creature, so any other type there throws
	 * ClassCastException. Clearing hitAnimation makes each creature's next updateUnit choose
	 * again, and cycleLength is set to constants26[1].
	 */
	public static void resetAnimations()// 复位所有角色的动画数据
	{
		int i = constants26[0];
		for(; i < World.creatureList.size(); i++)
		{
			Unit unit = (Creature)World.creatureList.elementAt(i);
			unit.hitAnimation = null;
			unit.cycleLength = constants26[1];
		}
	}

    // encoded strings
    private static String decodedStrings;
    private static int opaqueFlag;
    /**
     * All numeric literals in this class index into this table, so each index used must be below
     * its length.
     */
    private static int[] constants26;


    /**
     * The order matters: initConstants reads decodedStrings, so it must run after
     * initDecodedStrings.
     */
    static
    {
    	initDecodedStrings();
    	initConstants();
    }


    /**
     * Packs each group of four chars into one int, big-endian. For example, the chars 0, 0, 1, 2
     * give 258. Trailing chars beyond a multiple of four are ignored, and an empty string gives an
     * empty table.
     */
    private static void initConstants()
    {
    	if (opaqueFlag != opaqueFlag) { int flag = opaqueFlag; } // never true
    	String s = decodedStrings;
    	int count = (s.length()) / 4;
    	constants26 = new int[count];
    	for (int i = 0; i < count; i++)
    	{
    		constants26[i] = ((s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3)));
    	}
    }



    /**
     * The last two bytes hold a big-endian 16-bit checksum. Each earlier byte is XORed with
     * (i*13)&0xff and with one key byte, then another key byte is subtracted, masked to 8 bits.
     * The checksum is a rolling hash*31+byte kept to 16 bits, so outputs 1, 2 give 33. A mismatch
     * or a failed UTF-8 decode returns the empty string.
     */
    private static String decryptString(byte[] data)
    {
    	if (opaqueFlag != opaqueFlag) { int flag = opaqueFlag; } // never true
    	int length = data.length - 2;
    	byte[] output = new byte[length];
    	byte[] key = new byte[16]; // placeholder key
    	for (int i = 0; i < length; i++)
    	{
    		output[i] = (byte)((((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
    	}
    	int checksum = 0;
    	for (int i = 0; i < length; i++)
    	{
    		checksum = (checksum * 31 + (output[i] & 0xff)) & 0xffff;
    	}
    	if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff)))
    	{
    		return "";
    	}
    	try
    	{
    		return new String(output, 0, length, "UTF-8");
    	}
    	catch(Exception ex)
    	{
    		return "";
    	}
    }


    /**
     * The buffer's final two bytes are the checksum, so 102 bytes are decoded.
     */
    private static void initDecodedStrings()
    {
    	if (opaqueFlag != opaqueFlag) { int flag = opaqueFlag; } // never true
    	byte[] data = new byte[104];
		data[0] = (byte)(0x7C);
		data[1] = (byte)(0x52);
		data[2] = (byte)(0xB6);
		data[3] = (byte)(0x7E);
		data[4] = (byte)(0xAF);
		data[5] = (byte)(0x96);
		data[6] = (byte)(0x11);
		data[7] = (byte)(0x6A);
		data[8] = (byte)(0x0C);
		data[9] = (byte)(0x71);
		data[10] = (byte)(0x69);
		data[11] = (byte)(0xC4);
		data[12] = (byte)(0xA2);
		data[13] = (byte)(0xAB);
		data[14] = (byte)(0x38);
		data[15] = (byte)(0x12);
		data[16] = (byte)(0xAC);
		data[17] = (byte)(0x82);
		data[18] = (byte)(0x46);
		data[19] = (byte)(0xAF);
		data[20] = (byte)(0x62);
		data[21] = (byte)(0x01);
		data[22] = (byte)(0x82);
		data[23] = (byte)(0x4C);
		data[24] = (byte)(0x91);
		data[26] = (byte)(0xE4);
		data[27] = (byte)(0xD1);
		data[28] = (byte)(0x52);
		data[29] = (byte)(0x7B);
		data[30] = (byte)(0x08);
		data[31] = (byte)(0xBE);
		data[32] = (byte)(0xDC);
		data[33] = (byte)(0xF2);
		data[34] = (byte)(0x16);
		data[35] = (byte)(0x64);
		data[36] = (byte)(0xB2);
		data[37] = (byte)(0xF1);
		data[38] = (byte)(0x72);
		data[39] = (byte)(0x97);
		data[40] = (byte)(0xA1);
		data[41] = (byte)(0x50);
		data[42] = (byte)(0x94);
		data[43] = (byte)(0xBE);
		data[44] = (byte)(0x02);
		data[45] = (byte)(0x4B);
		data[46] = (byte)(0xD8);
		data[47] = (byte)(0xB6);
		data[48] = (byte)(0x0C);
		data[49] = (byte)(0x22);
		data[50] = (byte)(0x26);
		data[51] = (byte)(0x30);
		data[52] = (byte)(0xC2);
		data[53] = (byte)(0xA1);
		data[54] = (byte)(0x22);
		data[55] = (byte)(0x79);
		data[56] = (byte)(0x71);
		data[57] = (byte)(0xA0);
		data[58] = (byte)(0x44);
		data[59] = (byte)(0x3A);
		data[60] = (byte)(0x32);
		data[61] = (byte)(0x1B);
		data[62] = (byte)(0xA8);
		data[63] = (byte)(0xEA);
		data[64] = (byte)(0x3C);
		data[65] = (byte)(0x12);
		data[66] = (byte)(0xF6);
		data[67] = (byte)(0xCB);
		data[68] = (byte)(0x12);
		data[69] = (byte)(0x91);
		data[70] = (byte)(0x11);
		data[71] = (byte)(0xB6);
		data[72] = (byte)(0xE5);
		data[73] = (byte)(0xF0);
		data[74] = (byte)(0x74);
		data[75] = (byte)(0x43);
		data[76] = (byte)(0xC1);
		data[77] = (byte)(0xEB);
		data[78] = (byte)(0x78);
		data[79] = (byte)(0x2F);
		data[80] = (byte)(0x48);
		data[81] = (byte)(0x42);
		data[82] = (byte)(0x86);
		data[83] = (byte)(0x6E);
		data[84] = (byte)(0x03);
		data[85] = (byte)(0x41);
		data[86] = (byte)(0xC2);
		data[88] = (byte)(0xC4);
		data[89] = (byte)(0xC0);
		data[90] = (byte)(0x24);
		data[91] = (byte)(0x13);
		data[92] = (byte)(0xAF);
		data[93] = (byte)(0xBB);
		data[94] = (byte)(0x48);
		data[95] = (byte)(0xFF);
		data[96] = (byte)(0x5F);
		data[97] = (byte)(0x3A);
		data[98] = (byte)(0x56);
		data[99] = (byte)(0x5E);
		data[100] = (byte)(0x72);
		data[101] = (byte)(0x19);
		data[102] = (byte)(0x5A);
		data[103] = (byte)(0xC1);
    	// Stored for initConstants, which runs next in the static block.
    	decodedStrings = decryptString(data);
    }


}
