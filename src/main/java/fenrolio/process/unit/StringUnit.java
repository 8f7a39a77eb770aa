/*
 * Scalar string unit; the no-argument form leaves stringValue and processEngine unset, while the
 * other form sets both.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * string の値ユニットです。
 */
public class StringUnit extends ProcessUnit {
	public StringUnit() {
		valueType = STRING;
	}
	public StringUnit(String value, ProcessEngine processEngine) {
		this();
		stringValue = value;
		this.processEngine = processEngine;
	}
}
