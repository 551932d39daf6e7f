/*
 * Holds a text label paired with a one-byte kind; both fields are public and mutable.
 */
package game16;

public final class Token {
	public byte kind;
	public String label;

	public Token(String label, byte kind) {
		this.label = label;
		this.kind = kind;
	}
}
