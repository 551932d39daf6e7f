package game15;

// The world's image controller: after a map change the sprite cache starts afresh.
public class Controller {

	public static void refresh() {
		SpriteCache.preload();
	}
}
