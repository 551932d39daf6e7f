package game24;

/** The type of a field of Unit that the package only holds or tests for null; nothing reads its members. */
public final class Shop {
}
