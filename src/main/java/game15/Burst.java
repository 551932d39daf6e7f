package game15;

// generated-skeleton
public class Burst {

	public Burst() {
	}

	public Burst(SpriteSwarm a0, GridPoint a1, int a2, int a3) {
	}
}
