/*
 * Array of int elements, sized and filled with fresh scalar units by the base constructor.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * int の配列ユニットです。
 */
public class IntegerArrayUnit extends ProcessUnit {
	public IntegerArrayUnit(int[] length, ProcessEngine processEngine) {
		super(INT, length, processEngine);
	}
}
