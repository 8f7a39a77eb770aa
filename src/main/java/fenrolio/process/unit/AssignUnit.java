/*
 * Assigns when evaluated: process() pins left's scalar cell, saves the old value in post form, and
 * calls left.assign(right), which converts to left's type. Outside post form, target() then routes
 * reads to left; in post form, the unit's own fields, filled by store(left) beforehand, give the
 * old value.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 代入器です。左辺へ右辺の値を（左辺の型に変換して）代入し、式の値は代入後の左辺です。<br>
 * 後置の ++ / -- では、式の値は代入前の値です。
 */
public class AssignUnit extends ProcessUnit {
	public ProcessUnit left;
	public ProcessUnit right;
	public boolean post;
	public AssignUnit(ProcessUnit left, ProcessUnit right, boolean post, ProcessEngine processEngine) {
		this.left = left;
		this.right = right;
		this.post = post;
		this.processEngine = processEngine;
		valueType = left.getValueType();
		struct = left.getStruct();
	}
	@Override
	protected ProcessUnit target() {
		return post ? null : left;
	}
	/**
	 * 左辺のスカラーの保持先は 1 度だけ求めます（a[i++] += 1 の添字を読み書きで 2 度評価しないように）。
	 */
	@Override
	public void process() {
		left.pinned = left.isArrayType() ? null : left.cell();
		try {
			if (post) {
				store(left);
			}
			left.assign(right);
		} finally {
			left.pinned = null;
		}
	}
	@Override
	public void operateArray() {
	}
	@Override
	public void setIndexedValue() {
	}
}
