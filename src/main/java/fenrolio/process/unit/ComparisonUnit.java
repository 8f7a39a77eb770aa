/*
 * Compares two operands in two steps. First it reduces them to a sign c, using one rule picked
 * from their types. Then it maps c through the operator string, and any unknown operator falls to
 * >=.
 */
package fenrolio.process.unit;

import fenrolio.process.ProcessEngine;

/**
 * 比較演算器です（== != < > <= >=）。結果は bool です。
 */
public class ComparisonUnit extends ProcessUnit {
	public String operator;
	public ComparisonUnit(ProcessUnit[] inputUnit, String operator, ProcessEngine processEngine) {
		super(inputUnit, processEngine);
		this.operator = operator;
		valueType = BOOL;
	}
	@Override
	public void process() {
		ProcessUnit a = in(0);
		ProcessUnit b = in(1);
		int ta = a.getValueType();
		int tb = b.getValueType();
		int c;
		// Strings beat all other types, so 2 compared with "10" is greater, since '2' sorts after
		// '1'.
		if (ta == STRING || tb == STRING) {
			c = a.getStringValue().compareTo(b.getStringValue());
		} else if (ta == BOOL || tb == BOOL) {
			// Bool and complex give only equal (0) or unequal (1), so for unequal values < and <=
			// are false while > and >= are true.
			c = a.getBooleanValue() == b.getBooleanValue() ? 0 : 1;
		} else if (ta == COMPLEX || tb == COMPLEX || ta == VARCOMPLEX || tb == VARCOMPLEX) {
			java.math.BigDecimal[] x = a.getBigComplexValue();
			java.math.BigDecimal[] y = b.getBigComplexValue();
			c = x[0].compareTo(y[0]) == 0 && x[1].compareTo(y[1]) == 0 ? 0 : 1;
		} else if (ta == INT && tb == INT) {
			c = Long.compare(a.getIntegerValue(), b.getIntegerValue());
		} else if (ta == FLOAT || tb == FLOAT) {
			c = Double.compare(a.getDecimalValue(), b.getDecimalValue());
		} else {
			// Other mixes, such as int with varint, use BigDecimal.compareTo, which ignores scale,
			// so 2.0 equals 2.00.
			c = a.getBigDecimalValue().compareTo(b.getBigDecimalValue());
		}
		switch (operator) {
		case "==": booleanValue = c == 0; break;
		case "!=": booleanValue = c != 0; break;
		case "<": booleanValue = c < 0; break;
		case ">": booleanValue = c > 0; break;
		case "<=": booleanValue = c <= 0; break;
		default: booleanValue = c >= 0;
		}
	}
}
