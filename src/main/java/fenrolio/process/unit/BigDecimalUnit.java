/*
 * Holds one varfloat scalar in bigDecimalValue; stores round it with the engine given here.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * varfloat の値ユニットです。
 */
public class BigDecimalUnit extends ProcessUnit {
	public BigDecimalUnit(ProcessEngine processEngine) {
		this.processEngine = processEngine;
		valueType = VARFLOAT;
	}
}
