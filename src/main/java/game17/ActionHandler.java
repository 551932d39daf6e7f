/*
 * Subclass of ActionBase whose only constructor accepts four arguments and does nothing with them.
 */
package game17;

final class ActionHandler extends ActionBase {
    ActionHandler(Snowfall snowfall, Position position, int i, int j) {
    }
}
