/*
 * Static shared playback state: an on flag, a volume and a start time.
 */
package game9;

public final class PlaybackSettings
{
    public static boolean enabled;
    public static int volume;
    public static long startTime;
}
