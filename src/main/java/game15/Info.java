package game15;

// generated-skeleton
public class Info {
	public byte[] id;
	public MessageItem type;
}
