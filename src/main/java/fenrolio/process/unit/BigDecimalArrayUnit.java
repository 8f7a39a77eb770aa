/*
 * Array of varfloat elements; the base array constructor sizes it and creates one scalar unit per
 * slot.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * varfloat の配列ユニットです。
 */
public class BigDecimalArrayUnit extends ProcessUnit {
	public BigDecimalArrayUnit(int[] length, ProcessEngine processEngine) {
		super(VARFLOAT, length, processEngine);
	}
}
