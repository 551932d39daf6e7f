/*
 * Screen subclass whose constructor takes a layer, origin and tile size but stores none of them.
 */
package game4;

final class FrameHandler extends BaseScreen
{
	FrameHandler(ParticleEmitter layer, Point2 origin, int tileWidth, int tileHeight)
	{
	}
}
