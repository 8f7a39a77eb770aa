/*
 * Computes a bool from one or two inputs read as booleans: '!' negates, '&' is and, and any other
 * operator code is or.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 論理演算器です（&& || と単項の !）。スカラーでは右辺を必要な時だけ評価します。
 */
public class LogicUnit extends ProcessUnit {
	public char operator;
	/**
	 * @param operator '&'、'|'、否定は '!'
	 */
	public LogicUnit(ProcessUnit[] inputUnit, char operator, ProcessEngine processEngine) {
		super(inputUnit, processEngine);
		this.operator = operator;
		valueType = BOOL;
	}
	@Override
	public void process() {
		boolean a = in(0).getBooleanValue();
		if (operator == '!') {
			booleanValue = !a;
		} else if (operator == '&') {
			// Java's && and || skip in(1) entirely when a already decides the result, so the right
			// operand is then neither indexed nor evaluated.
			booleanValue = a && in(1).getBooleanValue();
		} else {
			booleanValue = a || in(1).getBooleanValue();
		}
	}
}
