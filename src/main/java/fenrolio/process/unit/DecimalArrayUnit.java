/*
 * Array of float elements, sized and filled with fresh scalar units by the base constructor.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * float の配列ユニットです。
 */
public class DecimalArrayUnit extends ProcessUnit {
	public DecimalArrayUnit(int[] length, ProcessEngine processEngine) {
		super(FLOAT, length, processEngine);
	}
}
