/*
 * Holds one static string, empty from class load, and returns it through getText; nothing here
 * changes it.
 */
package game18;

public final class TextHolder {
 private static String text;
 private static int opaque;

 static {
  text = "";
 }

 public static String getText() {
  boolean seekNext = opaque != opaque;
  return TextHolder.text;
 }
}
