package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Burst {

	public Burst() {
	}

	public Burst(SpriteSwarm a0, GridPoint a1, int a2, int a3) {
	}
}
