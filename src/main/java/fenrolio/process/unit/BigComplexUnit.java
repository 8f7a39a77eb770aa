/*
 * Holds one varcomplex scalar: bigDecimalValue is the real part and bigImaginaryValue the
 * imaginary part, both starting at zero.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * varcomplex の値ユニットです。
 */
public class BigComplexUnit extends ProcessUnit {
	public BigComplexUnit(ProcessEngine processEngine) {
		this.processEngine = processEngine;
		valueType = VARCOMPLEX;
	}
}
