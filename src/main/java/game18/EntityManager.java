/*
 * Keeps one shared list of game entities and runs update and drawing passes over it. The two
 * update passes (pruneEntities and resetEntities) call update on each non-null entity and drop any
 * that end up flagged removed. After that, they may clear the whole list when the type/id pair
 * matches values from intTable. The two drawing passes give each entity the map shift, and shift
 * entities that follow the player down by the player's Y plus an intTable offset. The static block
 * fills intTable by decoding a byte array into a string and packing its characters four to an int.
 */
package game18;

public class EntityManager {
	/**
	 * Walked by index in every pass, and shrunk in place by the update passes.
	 */
	public SyncVector entities = new SyncVector();

	public final void pruneEntities(byte type, int id)
	{
		for(int i = intTable[0]; i < entities.size(); i++)
		{
			Entity entity;
			// Null slots are skipped, not removed, so they stay in the list.
			if((entity = (Entity)entities.elementAt(i)) != null)
			{
				entity.update();
				if(entity.removed)
				{
					entities.removeElement(entity);
					// Removal shifts later elements down one slot, so the index steps back;
					// without this the entity after a removed one would miss its update this pass.
					i--;
				}
			}
		}
		
		// The clear runs only after the per-entity updates, so each entity still gets its update
		// first.
		if(type == 0 && id == intTable[2])
			entities.removeAllElements();
		
		if(type == intTable[3] && id == 0)
			entities.removeAllElements();
	}
	
	public final void paintEntities(ScaledGraphics g, int mapShiftX, int mapShiftY, int playerY)
	{
		for(int i = intTable[0]; i < entities.size(); i++)
		{
			Entity entity;
			if((entity = (Entity)entities.elementAt(i)) != null)
			{
				// For example, with mapShiftY 10 and playerY 50, a player-following entity gets y
				// = 60 + intTable[1], while the others get 10.
				int y = mapShiftY;
				if(entity.followsPlayer)
					y += playerY + intTable[1];
				
				entity.paint(g, mapShiftX, y);
			}
		}
	}
	
	public final void resetEntities(byte type, int id)
	{
		// Same update, removal and clearing steps as pruneEntities.
		for(int i = intTable[0]; i < entities.size(); i++)
		{
			Entity entity;
			if((entity = (Entity)entities.elementAt(i)) != null)
			{
				entity.update();
				if(entity.removed)
				{
					entities.removeElement(entity);
					i--;
				}
			}
		}
		
		if(type == 0 && id == intTable[2])
			entities.removeAllElements();
		
		if(type == intTable[3] && id == 0)
			entities.removeAllElements();
	}
	
	public final void renderEntities(ScaledGraphics g, int mapShiftX, int mapShiftY, int playerY)
	{
		// Same offset rule as paintEntities, but calls render instead of paint.
		for(int i = intTable[0]; i < entities.size(); i++)
		{
			Entity entity;
			if((entity = (Entity)entities.elementAt(i)) != null)
			{
				int y = mapShiftY;
				if(entity.followsPlayer)
					y += playerY + intTable[1];
				
				entity.render(g, mapShiftX, y);
			}
		}
	}
	
	
	// -------------------------------------------
	// String encoding
	// -------------------------------------------
	
	
	private static int opaqueFlag = 0;
	private static String encodedTable;
	private static int[] intTable = null;
	
	static { 
		// initIntTable reads encodedTable, so this order must hold.
		initEncodedTable();
		initIntTable();
	
	}
	
	/**
	 * The last two bytes of data are a big-endian 16-bit checksum of the decoded bytes, and each
	 * earlier byte is decoded using its position x and two key bytes.
	 */
	private static String decodeString(byte[] data) {
		int keyIndex = opaqueFlag == opaqueFlag ? 0 : opaqueFlag;
		int length = data.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = {
			
		};
		
		for (int x = keyIndex; x < length; x++) {
			buffer[x] = (byte) ((((data[x] & 0xFF) ^ (x * 13 & 0xFF)) ^ (key[(x * 7 + 3) & 0xF] & 0xFF)) - (key[x & 0xF] & 0xFF) & 0xFF);
		}
		
		int checksum = keyIndex;
		
		for (int x = 0; x < length; x++) {
			// Rolling hash kept to 16 bits; decoded bytes 1 then 2 give 0*31+1 = 1, then 1*31+2 =
			// 33.
			checksum = (checksum * 31 + (buffer[x] & 0xFF)) & 0xFFFF;
		}
		
		// A checksum mismatch or a failed UTF-8 conversion gives an empty string, not an
		// exception.
		if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
			return "";
		}
		
		try {
			String result = new String(buffer, 0, length, "UTF-8");
			return result;
		} catch (Exception e) {
			return "";
		}
	}
	
	private static void initEncodedTable() {
		int keyIndex = opaqueFlag == opaqueFlag ? 0 : opaqueFlag;
		encodedTable = decodeString(new byte[] {
		
		});
	}
	
	// Packs every four characters of the decoded string into one int
	private static void initIntTable() {
		int keyIndex = opaqueFlag == opaqueFlag ? 0 : opaqueFlag;
		String string = encodedTable;
		// Characters past the last full group of four are ignored; a 10-character string gives 2
		// entries.
		int size = string.length()/4;
		intTable = new int[size];
		
		int charIndex = keyIndex;
		for (; charIndex < size; ++charIndex) {
			intTable[charIndex] = ((string.charAt(charIndex * 4)) << 24) | ((string.charAt(charIndex * 4 + 1)) << 16) | ((string.charAt(charIndex * 4 + 2)) << 8) | (string.charAt(charIndex * 4 + 3));
		}
	}
}
