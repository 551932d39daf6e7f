package game24;

/**
 * Pairs a string label with a single byte tag.
 */
public final class TaggedByte {
	public String label;
	public byte tag;

	public TaggedByte(String label, byte tag) {
		this.label = label;
		this.tag = tag;
	}
}
