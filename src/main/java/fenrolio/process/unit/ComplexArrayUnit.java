/*
 * Array of complex elements, sized and filled with fresh scalar units by the base constructor.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * complex の配列ユニットです。
 */
public class ComplexArrayUnit extends ProcessUnit {
	public ComplexArrayUnit(int[] length, ProcessEngine processEngine) {
		super(COMPLEX, length, processEngine);
	}
}
