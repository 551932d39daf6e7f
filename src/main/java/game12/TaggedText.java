package game12;

/**
 * A pairing of a text string with a byte code.
 */
public final class TaggedText
{
	public String text;
	public byte code;

	public TaggedText(String text, byte code)
	{
		this.text = text;
		this.code = code;
	}
}
