/*
 * Pairs a text fragment with a byte marking its kind.
 */
package game13;

public final class Token {
	
	public String text;
	public byte kind;
	
	public Token(String s, byte b) {
		text = s;
		kind = b;
	}
}
