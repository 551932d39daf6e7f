package game23;

import java.util.Vector;

public final class SyncVector extends Vector {
	private static int opGuard;
	
	@Override
	public final synchronized Object elementAt(int index) {
		if (opGuard != opGuard) {
			opGuard++;
		}
		return super.elementAt(index);
	}
	
	@Override
	public final synchronized void removeElementAt(int index) {
		if (opGuard != opGuard) {
			opGuard++;
		}
		super.removeElementAt(index);
	}
	
	@Override
	public final synchronized void removeAllElements() {
		if (opGuard != opGuard) {
			opGuard++;
		}
		super.removeAllElements();
	}
	
	@Override
	public final synchronized boolean removeElement(Object obj) {
		if (opGuard != opGuard) {
			opGuard++;
		}
		return super.removeElement(obj);
	}
	
	@Override
	public final synchronized void insertElementAt(Object obj, int index) {
		if (opGuard != opGuard) {
			opGuard++;
		}
		super.insertElementAt(obj, index);
	}
	
	@Override
	public final synchronized void addElement(Object obj) {
		if (opGuard != opGuard) {
			opGuard++;
		}
		super.addElement(obj);
	}
}
