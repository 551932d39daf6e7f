package game14;

import java.util.Vector;

/** A list of units or ids that goes out in one packet (ServerSender.sendMixedLists). */
public class ItemList extends Vector {
}
