/*
 * Array of varint elements, sized and filled with fresh scalar units by the base constructor.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * varint の配列ユニットです。
 */
public class BigIntegerArrayUnit extends ProcessUnit {
	public BigIntegerArrayUnit(int[] length, ProcessEngine processEngine) {
		super(VARINT, length, processEngine);
	}
}
