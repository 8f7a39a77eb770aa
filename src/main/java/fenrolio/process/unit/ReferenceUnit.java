/*
 * Stands in for another unit. Until setReference binds one, reference is null, and checkReference
 * reports an error naming the unit; a StructUnit is exempt because it holds its own members. Once
 * bound, target() passes every access to the bound unit. A unit of UNDEFINED type reports the
 * bound unit's type, and getStruct always prefers the bound unit's struct.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 他のユニットを参照するユニットです（参照渡しの仮引数、型未定義のマクロ仮引数）。<br>
 * 結び付けた後の読み書きは、すべて参照先に対して行います。
 */
public class ReferenceUnit extends ProcessUnit {
	public ProcessUnit reference;
	public ReferenceUnit() {
	}
	/**
	 * 宣言された型と形状（length が null ならスカラー）の参照ユニットを生成します。
	 */
	public ReferenceUnit(int type, int[] length, ProcessEngine processEngine) {
		valueType = type;
		this.processEngine = processEngine;
		if (length != null) {
			arrayType = true;
			this.length = length;
			// dimension is the number of entries in length, so {3, 4} makes a two-dimensional
			// reference.
			dimension = length.length;
		}
	}
	@Override
	protected ProcessUnit target() {
		return reference;
	}
	@Override
	public void setReference(ProcessUnit unit) {
		reference = unit;
	}
	/**
	 * 参照先が結び付いているか検査し、無ければエラーにします。
	 */
	public void checkReference() {
		if (reference == null && !(this instanceof StructUnit)) {
			error("参照「" + name + "」の参照先がありません。");
		}
	}
	/**
	 * 型未定義（マクロ）の仮引数なら true を返します。
	 */
	public boolean isUndefinedType() {
		return valueType == UNDEFINED;
	}
	/**
	 * 型未定義の仮引数は、結び付いている間は参照先の型を返します。
	 */
	@Override
	public int getValueType() {
		if (valueType == UNDEFINED && reference != null) {
			return reference.getValueType();
		}
		return valueType;
	}
	@Override
	public fenrolio.process.object.ProcessStruct getStruct() {
		return reference != null ? reference.getStruct() : struct;
	}
}
