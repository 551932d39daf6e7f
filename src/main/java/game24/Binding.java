package game24;

/** What the local unit is bound to; it points back at the unit until the unit releases it. */
public final class Binding {
    public Unit target;
}
