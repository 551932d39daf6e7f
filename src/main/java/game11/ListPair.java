/*
 * Holds two SyncVector lists side by side; the constructor keeps the given references, so passing
 * null leaves that field null.
 */
package game11;

public final class ListPair
{
  public SyncVector leftList;
  public SyncVector rightList;
  
  public ListPair(SyncVector newLeftList, SyncVector newRightList) {
    leftList = new SyncVector();
    rightList = new SyncVector();
    leftList = newLeftList;
    rightList = newRightList;
  }
}
