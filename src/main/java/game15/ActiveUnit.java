package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class ActiveUnit {

	// After each map item AppController.refreshEntities uses, the view is put over the player again (the
	// camera centres on the local player), as game12's entity refresh steps its camera at that spot.
	// Nothing calls refreshEntities: its counterparts' callers (the route walk in game20/game24's TileMap)
	// have no file in game15.
	public static void crouchOffset() {
		World.prepareCamera();
	}
}
