/*
 * Stands for one element of an array: on each access it turns its index expressions into a
 * row-major flat position and forwards reads and writes to that element through target(). Type,
 * struct, name, constant flag and kernel are copied from the array at construction.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 配列の 1 要素 a[i][j] を表すユニットです。添字は読み書きのたびに評価します。
 */
public class ArrayAccessUnit extends ProcessUnit {
	public ProcessUnit array;
	public ProcessUnit[] indexUnit;
	public ArrayAccessUnit(ProcessUnit array, ProcessUnit[] indexUnit, ProcessEngine processEngine) {
		this.array = array;
		this.indexUnit = indexUnit;
		this.processEngine = processEngine;
		valueType = array.getValueType();
		struct = array.getStruct();
		name = array.name;
		constant = array.isConst();
		parentKernel = array.parentKernel;
	}
	/**
	 * 添字から平坦化した要素番号を求めます。先頭の count 個の添字だけを使い、残りの次元は 0 とします。
	 */
	int flatIndex(int count) {
		// Row-major: with lengths {3,4} and indices {2,1}, flat = (0*3+2)*4+1 = 9. With count 1
		// the missing index is 0, so the result 8 is the start of row 2. An index outside
		// 0..length-1 ends the run through error().
		int[] l = array.getLength();
		int flat = 0;
		for (int d = 0; d < l.length; d++) {
			int i = 0;
			if (d < count) {
				i = (int) indexUnit[d].getIntegerValue();
				if (i < 0 || l[d] <= i) {
					error("配列「" + array.name + "」の " + (d + 1) + " 次元目の添字 " + i + " が範囲外です（要素数 " + l[d] + "）。");
				}
			}
			flat = flat * l[d] + i;
		}
		return flat;
	}
	@Override
	protected ProcessUnit target() {
		return array.elementAt(flatIndex(indexUnit.length));
	}
	@Override
	public boolean isArrayType() {
		return false;
	}
	/**
	 * 型未定義（マクロ）の配列の要素は、実行時に結び付いた配列の型を返します。
	 */
	@Override
	public int getValueType() {
		return valueType == UNDEFINED ? array.getValueType() : valueType;
	}
	@Override
	public void process() {
		// Evaluation is forwarded to the array unit; the index expressions are read later, in
		// target().
		array.process();
	}
}
