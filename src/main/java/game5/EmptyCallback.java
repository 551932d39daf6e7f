/*
 * A Marker implementation with no fields and no behaviour beyond its public no-argument
 * constructor.
 */
package game5;

public class EmptyCallback
  implements Marker {
  public EmptyCallback() {
  }
}
