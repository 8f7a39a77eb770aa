/*
 * Array of bool elements, sized and filled with fresh scalar units by the base constructor.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * bool の配列ユニットです。
 */
public class BooleanArrayUnit extends ProcessUnit {
	public BooleanArrayUnit(int[] length, ProcessEngine processEngine) {
		super(BOOL, length, processEngine);
	}
}
