package game15;

// generated-skeleton
public class Abilities {
	public static int animState;
	public static int gridSize;
}
