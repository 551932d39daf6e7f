/*
 * Event type with no state or behavior beyond its empty constructor.
 */
package game16;

public class Marker2 implements Event {

    public Marker2() {
    }
}
