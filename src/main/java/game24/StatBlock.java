package game24;

/** The type of a field that no code of the package reads or sets yet. */
public final class StatBlock {
}
