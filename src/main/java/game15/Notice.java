/*
 * Mutable record for one notice, holding its owner, kind, width and timer. text starts as an empty
 * string rather than null.
 */
package game15;

public final class Notice {
   public String text = "";
   public int kind;
   public int width;
   public int timer;
   public MessageItem owner;
}
