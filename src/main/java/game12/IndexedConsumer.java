/*
 * Callback that receives each value together with its integer position.
 */
package game12;

public interface IndexedConsumer {
    public void accept(int index, Object value);
}
