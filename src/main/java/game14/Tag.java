/*
 * Holds a text together with a one-byte kind; both fields are public.
 */
package game14;

public final class Tag {

	public byte kind;
	public String text;

	public Tag(String text, byte kind) {
		this.text = text;
		this.kind = kind;
	}
}
