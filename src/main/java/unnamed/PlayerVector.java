package unnamed;

import java.util.Vector;

/** A list of players (the ones invited or listed with a party request). */
public class PlayerVector extends Vector {
}
