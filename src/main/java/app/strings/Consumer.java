/*
 * Callback interface whose single method receives an int and an Object.
 */
package app.strings;

public interface Consumer
{
    void accept(final int n, final Object value);
}
