/*
 * Array unit whose element type is STRING and whose shape comes from length.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * string の配列ユニットです。
 */
public class StringArrayUnit extends ProcessUnit {
	public StringArrayUnit(int[] length, ProcessEngine processEngine) {
		super(STRING, length, processEngine);
	}
}
