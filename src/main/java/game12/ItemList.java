package game12;

import java.util.Vector;

/** A list of the items a menu or form offers. */
public class ItemList extends Vector {
}
