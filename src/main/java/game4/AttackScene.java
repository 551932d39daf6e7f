/*
 * Scene task that works on a target chosen by index. Each update either returns to the entry map,
 * spends matching items while game status is at or below a threshold, or acts on a live actor of
 * the selected type. When no such actor exists, it sends the target's weight instead. start must
 * run first, because it sets the index, the phase and the map that update compares against.
 * selectedId is shared static state that both findTarget and performAction read.
 */
package game4;

public class AttackScene extends GameTask {

	private static int[] flags;
	public static int selectedId;

	private static String textKey;
	private int targetIndex;
	private int phase;
	
	private static String textEmpty;
	
	private static String textMissing;
	
	@Override
	protected void update()
	
	{	
		if (isFinished(Unit.getLocalPlayer())) {
			if(!Unit.featureKappa) {
				return;
			}
			finish(flags[0] != 0);
		} else {
			if(Unit.getLocalPlayer().isHostile && Unit.debugMode2) {
				cancel();
			} else {
				if(savedCellType !=  TileMap.cellType || savedMusicTrack !=  TileMap.musicTrack) {
					// Both coordinates passed are flags[3]; only the cell type and music track
					// come from start.
					moveTo(savedCellType, savedMusicTrack, flags[3], flags[3]);
				} else {
					// While status is at or below flags[2], a tick only spends items, with a 200
					// ms pause, and never reaches the phase logic.
					if(GameState.getStatus() <= flags[2]) {
						if(hasEnemyInRange()) {
							fireAtEnemies();
							GameEngine.sleepQuietly(200L);
						}
						return;
					}
					if(phase == 0 ){
						if(GameState.hasTarget(targetIndex)) {
							Actor actor = findTarget();
							// With no live actor of the selected type, the target's weight is
							// sent, and the loop waits 300 ms before the next tick.
							if(actor == null) {
								PacketSender.getInstance().sendByteO( GameState.getTarget(targetIndex).weight );
								GameEngine.sleepQuietly(300L);
							} else {
								performAction(selectedId, buildTarget(Unit.featureDelta, Unit.debugFlag, Unit.featureIota));
							}
						} else {
							GameScreen.showAlert(textMissing);
							GameState.current = null;	
						}							
					}
					
					if(phase == flags[1]) {
						if(GameState.hasTarget(targetIndex)) {
							PacketSender.getInstance().sendByteO( GameState.getTarget(targetIndex).weight );
							GameEngine.sleepQuietly(25L);
						} else {
							GameScreen.showAlert(textMissing);
							GameState.current = null;
						}
					} 	
				}						
			} 
		}	
	}
	
	@Override
	public String toString()
	
	{
		return textEmpty;
	}	
	
	public void start(final int targetIndex, final int phase) {
		super.reset();
		this.targetIndex = targetIndex;
		savedCellType =  TileMap.cellType;
		savedMusicTrack =  TileMap.musicTrack;
		this.phase = phase;
	}
	
	private static Actor findTarget()
	
	{
		Actor result = null;
		// The loop never breaks, so the last qualifying actor wins. Its state must be neither 0
		// nor flags[1], and its typeId must equal selectedId; otherwise the method returns null.
		for (int i = flags[0]; i < Board.actors.size(); ++i) {
			final Actor actor;
			if ((actor = (Actor) Board.actors.elementAt(i)).state != 0 && actor.state != flags[1] && actor.typeId == AttackScene.selectedId) {
				result = actor;
			}
		} 
		return result;
	}
	
	void fireAtEnemies() {
		Unit attacker = Unit.getLocalPlayer();		
		
		for(int i = flags[0]; i < attacker.itemSlots.length; ++i) {
			Post s = attacker.itemSlots[i];
			for(int j = flags[0]; j < GameState.itemCodes.length; ++j) {				
				// A slot that matches several itemCodes entries is sent once per match, and each
				// send is followed by a 50 ms pause.
				if(s == null || GameState.itemCodes[j] <= 0 || s.category.code != GameState.itemCodes[j] || s.pending) {
					continue;
				}		
				PacketSender.getInstance().sendByteAa( s.weight );
				GameEngine.sleepQuietly(50L);
			}
		}
	}
	
	boolean hasEnemyInRange() {
		Unit attacker = Unit.getLocalPlayer();		
		
		for(int i = flags[0]; i < attacker.itemSlots.length; ++i) {
			Post s = attacker.itemSlots[i];
			for(int j = flags[0]; j < GameState.itemCodes.length; ++j) {				
				if(s != null && GameState.itemCodes[j] > 0 && s.category.code == GameState.itemCodes[j] && !s.pending) {
					// Uses the same slot test as fireAtEnemies: the first match returns flags[1]
					// != 0, and no match returns flags[0] != 0.
					return flags[1] != 0;
				}
			}
		}
		return flags[0] != 0;
	}
	
	static {
		{
			textMissing = Settings.decodeString(new byte[] {});
			textEmpty = Settings.decodeString(new byte[] {});
			
			textKey = Settings.decodeString(new byte[] {});
			
		}{
			// every four characters of the key text form one int
			String text = textKey; 
			int len = text.length() / 4;
			flags = new int[len];
			for (int i = 0; i < len; i++) {
				flags[i] = ((text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3));
			}
		};
		new Initializer();
	}
}
