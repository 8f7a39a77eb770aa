/*
 * Array unit whose elements all share one struct definition. Type, definition, engine and the
 * array flag are set before setLength applies the shape.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.object.ProcessStruct;

/**
 * 構造体の配列ユニットです。要素は StructUnit です。
 */
public class StructArrayUnit extends ProcessUnit {
	public StructArrayUnit(int[] length, ProcessStruct struct, ProcessEngine processEngine) {
		valueType = STRUCT;
		this.struct = struct;
		this.processEngine = processEngine;
		arrayType = true;
		setLength(length);
	}
}
