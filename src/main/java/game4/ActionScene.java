/*
 * Scene task that remembers where it was entered and, on each update, finishes, walks back to that
 * spot, or repeats one configured action. Its numeric settings come from a flag table unpacked
 * from decoded text when the class loads.
 */
package game4;

public class ActionScene extends GameTask
{
	private static int[] flags;
	private static String textLabel;
	private static String textKey;
	
	@Override
	public final String toString() 
	
	{
		return textLabel;
	}
	
	/**
	 * Call this before update, which compares against the cell type, music track and player
	 * position captured here.
	 */
	public final void enter()
	
	{
		super.reset();
		savedCellType  = TileMap.cellType;
		savedMusicTrack  = TileMap.musicTrack;
		savedX  = Unit.getLocalPlayer().posX;
		savedY  = Unit.getLocalPlayer().posY;
	}

	@Override
	protected final Actor findPath(final Unit source, int mode, int targetId, final Unit target, final boolean force) 
	{	
		// handleTarget runs only in auto mode when the current cell type's list is non-empty;
		// either way the result is the actor at the source's own position.
		if (GameState.autoMode && GameState.cellLists[TileMap.cellType]
				.size() > 0 ) {
				handleTarget(targetId, force);
				return GameTask.actorAt(source.posX, source.posY);
		}
		return GameTask.actorAt(source.posX, source.posY);
	}		

	@Override
	public final void update() 
	
	{
		if (isFinished(Unit.getLocalPlayer())) {
			if(!Unit.featureKappa) {
				return;
			}
			finish(flags[0] != 0);
		} else {
			// A changed cell type or music track means the player left the entry map, so it moves
			// back instead of acting.
			if(Unit.featureKappa && (savedCellType != TileMap.cellType || savedMusicTrack != TileMap.musicTrack)) {
		  		moveTo(savedCellType, savedMusicTrack, savedX, savedY);
			} else {
				performAction(flags[1], buildTarget(Unit.featureDelta, Unit.debugFlag, Unit.featureIota));
				complete(flags[1]); 
			} 	
		}
		
	}
	
	static { 
		{
			textLabel = Settings.decodeString(new byte[] {});
			textKey = Settings.decodeString(new byte[] {});
		} {
			// every four characters of the key text form one int
			String text = textKey; 
			int len = text.length() / 4;
			flags = new int[len];
			for (int i = 0; i < len; i++) {
				flags[i] = ((text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3));
			}
		};
	}
}
