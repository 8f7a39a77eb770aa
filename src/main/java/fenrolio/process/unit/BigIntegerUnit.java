/*
 * Holds one varint scalar in bigIntegerValue. The value constructor also sets the engine; the
 * no-argument one leaves it null.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * varint の値ユニットです。
 */
public class BigIntegerUnit extends ProcessUnit {
	public BigIntegerUnit() {
		valueType = VARINT;
	}
	public BigIntegerUnit(java.math.BigInteger value, ProcessEngine processEngine) {
		this();
		bigIntegerValue = value;
		this.processEngine = processEngine;
	}
}
