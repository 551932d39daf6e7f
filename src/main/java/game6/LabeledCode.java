/*
 * Holds a text label paired with a one-byte code.
 */
package game6;

public final class LabeledCode {
  public String label;
  public byte code;

  public LabeledCode(String text, byte code) {
    this.label = text;
    this.code = code;
  }
}
