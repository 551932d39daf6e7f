/*
 * Pairs a display label with a one-byte code, both public and changeable after construction.
 */
package game15;

public final class LabeledCode {

	public String label;
	public byte   code;

	public LabeledCode(String label, byte code) {
		this.label = label;
		this.code = code;
	}

}
