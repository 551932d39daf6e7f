package game20;

/** A character of the game's own on the map, listed in World.npcs apart from the players. */
public class Npc extends Actor {
}
