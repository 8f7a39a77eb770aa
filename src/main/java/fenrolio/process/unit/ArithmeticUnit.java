/*
 * Evaluates one arithmetic node. process() picks a branch from valueType, which setValueType sets
 * to the widest input type. It reads operands through in(), which in array mode first moves them
 * to the current element, and writes the result into that type's field. Unary negation is chosen
 * by having a single input, not by the operator code. A zero divisor in int, varint, varfloat and
 * varcomplex ends the run through zeroError, since error() always throws.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

/**
 * 四則演算器です（+ - * / と単項の -）。<br>
 * どれかのユニットが配列ならば、配列の成分ごとに演算します。文字列の + は連結です。
 */
public class ArithmeticUnit extends ProcessUnit {
	public char operator;
	private boolean dynamic;
	/**
	 * @param operator '+' '-' '*' '/'、単項のマイナスは 'n'
	 */
	public ArithmeticUnit(ProcessUnit[] inputUnit, char operator, ProcessEngine processEngine) {
		super(inputUnit, processEngine);
		this.operator = operator;
		setValueType();
		// If an input's type is still UNDEFINED at build time, the result type is computed again
		// on every process() call from the inputs' types at that moment.
		dynamic = valueType == UNDEFINED;
	}
	@Override
	public void process() {
		if (dynamic) {
			setValueType();
		}
		ProcessUnit a = in(0);
		ProcessUnit b = inputUnit.length < 2 ? null : in(1);
		switch (valueType) {
		case INT:
			long x = a.getIntegerValue();
			if (b == null) {
				integerValue = -x;
				return;
			}
			long y = b.getIntegerValue();
			if (operator == '/' && y == 0) {
				zeroError(b);
			}
			// Any operator other than + - * divides. Long arithmetic wraps on overflow, and
			// division truncates toward zero, e.g. -7 / 2 gives -3.
			integerValue = operator == '+' ? x + y : operator == '-' ? x - y : operator == '*' ? x * y : x / y;
			return;
		case FLOAT:
			double p = a.getDecimalValue();
			if (b == null) {
				decimalValue = -p;
				return;
			}
			double q = b.getDecimalValue();
			// Double division follows IEEE rules, e.g. 1.0 / 0.0 gives Infinity.
			decimalValue = operator == '+' ? p + q : operator == '-' ? p - q : operator == '*' ? p * q : p / q;
			return;
		case VARINT:
			BigInteger bx = a.getBigIntegerValue();
			if (b == null) {
				bigIntegerValue = bx.negate();
				return;
			}
			BigInteger by = b.getBigIntegerValue();
			if (operator == '/' && by.signum() == 0) {
				zeroError(b);
			}
			bigIntegerValue = operator == '+' ? bx.add(by) : operator == '-' ? bx.subtract(by) : operator == '*' ? bx.multiply(by) : bx.divide(by);
			return;
		case VARFLOAT:
			BigDecimal dx = a.getBigDecimalValue();
			// Both branches are rounded to the engine's fixed varfloat scale, so the stored result
			// keeps no more fraction digits than that setting.
			bigDecimalValue = getFixedDigitBigDecimal(b == null ? dx.negate() : big(dx, b.getBigDecimalValue(), b));
			return;
		case COMPLEX:
			double[] c = a.getComplexValue();
			double[] d = b == null ? null : b.getComplexValue();
			if (d == null) {
				decimalValue = -c[0];
				imaginaryValue = -c[1];
			} else if (operator == '+' || operator == '-') {
				int s = operator == '+' ? 1 : -1;
				decimalValue = c[0] + s * d[0];
				imaginaryValue = c[1] + s * d[1];
			} else if (operator == '*') {
				decimalValue = c[0] * d[0] - c[1] * d[1];
				imaginaryValue = c[0] * d[1] + c[1] * d[0];
			} else {
				// Division multiplies by the conjugate, e.g. (1+2i)/(1+1i): n = 2, re =
				// (1*1+2*1)/2 = 1.5, im = (2*1-1*1)/2 = 0.5.
				double n = d[0] * d[0] + d[1] * d[1];
				decimalValue = (c[0] * d[0] + c[1] * d[1]) / n;
				imaginaryValue = (c[1] * d[0] - c[0] * d[1]) / n;
			}
			return;
		case VARCOMPLEX:
			BigDecimal[] e = a.getBigComplexValue();
			BigDecimal[] f = b == null ? null : b.getBigComplexValue();
			MathContext mc = getMathContext();
			BigDecimal re, im;
			if (f == null) {
				re = e[0].negate();
				im = e[1].negate();
			} else if (operator == '+') {
				re = e[0].add(f[0]);
				im = e[1].add(f[1]);
			} else if (operator == '-') {
				re = e[0].subtract(f[0]);
				im = e[1].subtract(f[1]);
			} else if (operator == '*') {
				// Multiplication and division round each product to the engine MathContext;
				// addition and subtraction stay exact until the final rounding to fixed digits.
				re = e[0].multiply(f[0], mc).subtract(e[1].multiply(f[1], mc));
				im = e[0].multiply(f[1], mc).add(e[1].multiply(f[0], mc));
			} else {
				BigDecimal n = f[0].multiply(f[0], mc).add(f[1].multiply(f[1], mc));
				if (n.signum() == 0) {
					zeroError(b);
				}
				re = e[0].multiply(f[0], mc).add(e[1].multiply(f[1], mc)).divide(n, mc);
				im = e[1].multiply(f[0], mc).subtract(e[0].multiply(f[1], mc)).divide(n, mc);
			}
			bigDecimalValue = getFixedDigitBigDecimal(re);
			bigImaginaryValue = getFixedDigitBigDecimal(im);
			return;
		case STRING:
			if (operator == '+') {
				// Non-string operands are converted by getStringValue, so "a" + 1 gives "a1".
				stringValue = a.getStringValue() + b.getStringValue();
				return;
			}
			error("\t文字列に対して演算「" + operator + "」はできません。 ( \"" + a.getStringValue() + "\" )");
		}
	}
	/**
	 * Addition and subtraction are exact; multiplication and division use the engine MathContext,
	 * which keeps a non-terminating quotient such as 1/3 from throwing ArithmeticException.
	 */
	private BigDecimal big(BigDecimal x, BigDecimal y, ProcessUnit b) {
		switch (operator) {
		case '+': return x.add(y);
		case '-': return x.subtract(y);
		case '*': return x.multiply(y, getMathContext());
		}
		if (y.signum() == 0) {
			zeroError(b);
		}
		return x.divide(y, getMathContext());
	}
	private void zeroError(ProcessUnit b) {
		// Builds the message with the platform line separator; because error() throws, callers
		// never reach the division after this call.
		String ls = System.getProperty("line.separator");
		error("\t変数「" + b.getName() + "」の値が0になっています。" + ls + "\tこの変数で除算を実行する事はできません。" + ls);
	}
	@Override
	public String getFormula(int k) {
		if (inputUnit.length == 1) {
			return "-" + inputUnit[0].getFormula(k);
		}
		return inputUnit[0].getFormula(k) + operator + inputUnit[1].getFormula(k);
	}
}
