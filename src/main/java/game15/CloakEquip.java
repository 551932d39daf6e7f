package game15;

// generated-skeleton
public class CloakEquip {
	public int[] frames;
}
