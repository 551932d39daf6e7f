/*
 * An empty base class with no fields or methods; PanelView extends it.
 */
package game5;

public class ViewBase {
}
