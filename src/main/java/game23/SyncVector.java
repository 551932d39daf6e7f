/*
 * Vector whose overridden element access, insertion and removal methods each delegate to Vector
 * while holding the instance lock, so no two of these calls interleave on the same vector. Methods
 * that are not overridden keep Vector's own behavior.
 */
package game23;

import java.util.Vector;

public final class SyncVector extends Vector {
	private static int opGuard;
	
	@Override
	public final synchronized Object elementAt(int index) {
		return super.elementAt(index);
	}
	
	@Override
	public final synchronized void removeElementAt(int index) {
		super.removeElementAt(index);
	}
	
	@Override
	public final synchronized void removeAllElements() {
		super.removeAllElements();
	}
	
	@Override
	public final synchronized boolean removeElement(Object obj) {
		return super.removeElement(obj);
	}
	
	@Override
	public final synchronized void insertElementAt(Object obj, int index) {
		super.insertElementAt(obj, index);
	}
	
	@Override
	public final synchronized void addElement(Object obj) {
		super.addElement(obj);
	}
}
