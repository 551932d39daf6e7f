package game15;

import javax.microedition.lcdui.*;

public class ActiveUnit {

	// After each map item AppController.refreshEntities uses, the view is put over the player again (the
	// camera centres on the local player).
	public static void crouchOffset() {
		World.prepareCamera();
	}
}
