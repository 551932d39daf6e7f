/*
 * A single-method listener that receives an integer event code and a parameter of any type.
 */
package game18;

public interface Callback {
	public void onEvent(int event, Object param);
}
