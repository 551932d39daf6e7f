package game4;

/** A list of entries (menu items, players, messages) as the screens and packets hand them on. */
public class ItemList extends SyncVector {
}
