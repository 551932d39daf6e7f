/*
 * Plain holder of a count, a limit, a step and a text, linked to a Unit2 parent; text starts
 * empty.
 */
package game6;

public final class Counter {
  public String text = "";
  public int count;
  public int limit;
  public int step;
  public Unit2 parent;

  public Counter() {

  }
}
