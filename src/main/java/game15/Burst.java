package game15;

import javax.microedition.lcdui.*;

public class Burst {

	public Burst() {
	}

	public Burst(SpriteSwarm swarm, GridPoint point, int spawn, int posY) {
	}
}
