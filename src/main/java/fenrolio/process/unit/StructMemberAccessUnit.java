/*
 * Names one member, by index, of whatever struct base yields. Type, struct, array flag and
 * dimension are copied once from the definition's member. The member unit itself is looked up
 * through base.cell() on every access, so an access such as p[i].x follows the current element.
 * Constness and the parent kernel come from base, and the name reads like base.x.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 構造体のメンバ p.x を表すユニットです。
 */
public class StructMemberAccessUnit extends ProcessUnit {
	public ProcessUnit base;
	public int memberIndex;
	/**
	 * @param prototype 構造体定義上のメンバ（型と形状を写します）
	 */
	public StructMemberAccessUnit(ProcessUnit base, int memberIndex, ProcessUnit prototype, ProcessEngine processEngine) {
		this.base = base;
		this.memberIndex = memberIndex;
		this.processEngine = processEngine;
		valueType = prototype.getValueType();
		struct = prototype.getStruct();
		arrayType = prototype.arrayType;
		dimension = prototype.dimension;
		name = base.name + "." + prototype.name;
		constant = base.isConst();
		parentKernel = base.parentKernel;
	}
	@Override
	protected ProcessUnit target() {
		ProcessUnit c = base.cell();
		return ((StructUnit) c).member[memberIndex];
	}
	/**
	 * 形状のうち配列かどうかと次元は構造体定義で決まるため、コンパイル時にも要素を探さずに答えます。
	 */
	@Override
	public boolean isArrayType() {
		return arrayType;
	}
	@Override
	public int getDimension() {
		return dimension;
	}
	@Override
	public void process() {
		base.process();
	}
	/**
	 * 配列の要素を経由したメンバアクセスであれば true を返します。
	 */
	public boolean hasArrayAncestor() {
		// Walks down through nested member accesses: for p[1].a.b it finds the ArrayAccessUnit
		// under p[1].a and returns true, while for p.a.b it returns false.
		if (base instanceof ArrayAccessUnit) {
			return true;
		}
		return base instanceof StructMemberAccessUnit && ((StructMemberAccessUnit) base).hasArrayAncestor();
	}
}
