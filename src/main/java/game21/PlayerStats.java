/*
 * Holds a player's name, level, health, gold and weapon.
 */
package game21;

public final class PlayerStats
{
	public String name;
	public int level;
	public int health;
	public int gold;
	public Unit4 weapon;

	public PlayerStats() {
		super();
		this.name = "";
	}
}
