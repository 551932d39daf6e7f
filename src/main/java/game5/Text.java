/*
 * Pairs a template string with an int code; ItemLabel fills in the text and branches on the code.
 */
package game5;

public final class Text {
  public String text;
  public int code;
}
