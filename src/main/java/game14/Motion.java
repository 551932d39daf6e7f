/*
 * Holds public integer position, speed and kind values and has no behaviour.
 */
package game14;

public final class Motion {
		
	public int x;
	public int speed;
	public int y;
	public int kind;
}
