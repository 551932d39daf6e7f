package game18;

import java.util.Vector;

/** A list of texts (a Vector). */
public class ItemList extends Vector {
}
