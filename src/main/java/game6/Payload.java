/*
 * Carries a raw byte array in its public bytes field.
 */
package game6;

public final class Payload
{
    public byte[] bytes;

    public Payload()
    {
        new SyncedList();
        new SyncedList();
    }
}
