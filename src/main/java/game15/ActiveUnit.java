package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class ActiveUnit {

	// The step of AppController.refreshEntities, which nothing calls: its counterparts' callers (the route
	// walk in game6/game11/game14/game21's TileMap) have no file in game15, and no first commit holds the
	// body of that step.
	public static void crouchOffset() {
	}
}
