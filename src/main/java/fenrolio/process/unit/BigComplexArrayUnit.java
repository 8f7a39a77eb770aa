/*
 * Array of varcomplex elements; the base array constructor sizes it and fills each slot with a
 * fresh scalar unit.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * varcomplex の配列ユニットです。
 */
public class BigComplexArrayUnit extends ProcessUnit {
	public BigComplexArrayUnit(int[] length, ProcessEngine processEngine) {
		super(VARCOMPLEX, length, processEngine);
	}
}
