/*
 * Views the trailing dimensions of an array as a smaller array. The leading indices fix a
 * row-major start offset, and elementAt adds its argument to that offset. target() returns null,
 * so the unit acts as an array itself rather than as a single element.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 多次元配列の一部 m[i] を、次元の低い配列として表すユニットです。
 */
public class ArrayReduceUnit extends ArrayAccessUnit {
	public ArrayReduceUnit(ProcessUnit array, ProcessUnit[] indexUnit, ProcessEngine processEngine) {
		super(array, indexUnit, processEngine);
		dimension = array.getDimension() - indexUnit.length;
	}
	@Override
	protected ProcessUnit target() {
		return null;
	}
	@Override
	public boolean isArrayType() {
		return true;
	}
	@Override
	public int[] getLength() {
		// Keeps the last dimension entries, e.g. lengths {3,4} reduced by one index give {4}, and
		// for m[2] elementAt(1) reaches flat element 9.
		int[] l = array.getLength();
		int[] r = new int[dimension];
		System.arraycopy(l, l.length - dimension, r, 0, dimension);
		return r;
	}
	@Override
	public int getCapacity() {
		return product(getLength());
	}
	@Override
	public int getDimension() {
		return dimension;
	}
	@Override
	public void setLength(int[] l) {
		// Only a reshape with the same element count passes, and even then the shape is left
		// unchanged; any other count ends the run.
		if (product(l) != getCapacity()) {
			error("配列「" + array.name + "」の一部の要素数は変更できません。");
		}
	}
	@Override
	public ProcessUnit elementAt(int i) {
		return array.elementAt(flatIndex(indexUnit.length) + i);
	}
	@Override
	public ProcessUnit cell() {
		return elementAt(index).cell();
	}
	@Override
	public void operateArray() {
		process();
	}
}
