package game15;

// generated-skeleton
public class PlayerProfile {
	public static byte[] id;
}
