/*
 * Pairs a text string with a one-byte flag, both public and mutable.
 */
package game3;

public final class NameCode {
	public String text;

	public byte flag;

	public NameCode(String pText, byte pFlag) {
		text = pText;
		flag = pFlag;
	}
}
