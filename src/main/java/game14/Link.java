package game14;

/** A link a creature keeps to another; the creature holds it and reads nothing from it. */
public class Link {
}
