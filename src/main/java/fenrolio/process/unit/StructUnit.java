/*
 * Struct value holding one unit per member, built by the definition's createMember. clear() swaps
 * in fresh members instead of resetting the old ones, and a null definition gives an empty member
 * array.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;
import fenrolio.process.object.ProcessStruct;

/**
 * 構造体の値ユニットです。メンバごとのユニットを member に保持します。
 */
public class StructUnit extends ReferenceUnit {
	public ProcessUnit[] member;
	public StructUnit(ProcessStruct struct, ProcessEngine processEngine) {
		valueType = STRUCT;
		this.struct = struct;
		this.processEngine = processEngine;
		member = struct == null ? new ProcessUnit[0] : struct.createMember(processEngine);
	}
	@Override
	public void clear() {
		member = struct == null ? new ProcessUnit[0] : struct.createMember(processEngine);
	}
}
