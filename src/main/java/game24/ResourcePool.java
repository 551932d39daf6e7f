package game24;

/** The pool of resources the monsters share (Monster keeps one; nothing is taken from it yet). */
public final class ResourcePool {
}
