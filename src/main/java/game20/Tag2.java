/*
 * Plain holder pairing an int priority with title and body strings.
 */
package game20;

public final class Tag2 {
  public int priority;

  public String title;

  public String body;
}
