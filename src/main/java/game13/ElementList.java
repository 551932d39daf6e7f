package game13;

import java.util.Vector;

/** A growing list of the parts split from a text. */
public class ElementList extends Vector {
}
