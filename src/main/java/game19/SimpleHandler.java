/*
 * Handler subtype whose constructor takes an effect, a point and two ints, and stores none of
 * them.
 */
package game19;

final class SimpleHandler extends BaseHandler
{
  SimpleHandler(ParticleEffect effect, Point2 point, int first, int second)
  {
  }
}
