package game15;

// generated-skeleton
public class Profile {
	public byte[] id;
	public int value;
}
