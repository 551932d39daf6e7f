package game15;

import javax.microedition.lcdui.*;

public class Burst {

	public Burst() {
	}

	public Burst(SpriteSwarm a0, GridPoint a1, int a2, int a3) {
	}
}
