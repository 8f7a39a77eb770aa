/*
 * Holds one complex scalar, with the real part in decimalValue and the imaginary part in
 * imaginaryValue; the value constructor also sets the engine.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * complex の値ユニットです。
 */
public class ComplexUnit extends ProcessUnit {
	public ComplexUnit() {
		valueType = COMPLEX;
	}
	public ComplexUnit(double real, double imaginary, ProcessEngine processEngine) {
		this();
		decimalValue = real;
		imaginaryValue = imaginary;
		this.processEngine = processEngine;
	}
}
