/*
 * Serves both as a value holder and as an expression node. Each scalar keeps its value in the
 * field for its valueType; getters convert on read through value(), and setters and store convert
 * on write into the unit that cell() returns. Array units keep a flat row-major element array and
 * pick an element with index, and operation nodes follow index through in() and setIndexedValue.
 * Units standing for another unit override target(), so shape, value and element calls are
 * forwarded. Reads evaluate operation nodes first unless processPermission is false, and error()
 * reports and always throws.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessRuntimeException;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.object.ProcessStruct;

/**
 * 値と演算式のノードを兼ねるユニットです。<br>
 * 値の型ごとに固有のフィールド（int は integerValue、varfloat は bigDecimalValue ...）に値を保持し、
 * getXxxValue は要求された型に変換して返します。配列は要素ごとのユニットを element に保持し、
 * index で選んだ要素を読み書きします。参照や配列要素のように他のユニットへ委譲するユニットは
 * target() を上書きします。
 */
public class ProcessUnit {

	/**
	 * setValueType widens by flags, not by the numeric order of these codes.
	 */
	public static final int FLOAT = 100;
	public static final int INT = 101;
	public static final int STRING = 102;
	public static final int VARFLOAT = 103;
	public static final int VARINT = 104;
	public static final int BOOL = 105;
	public static final int UNDEFINED = 106;
	public static final int COMPLEX = 140;
	public static final int VARCOMPLEX = 141;
	public static final int STRUCT = 200;
	public static final int OPERATOR = 201;

	public String name = "";
	public String id = "";
	/**
	 * Current element of an array unit or array operation, in flat row-major order. Callers set it
	 * before cell(), in() or setIndexedValue, and it keeps its last value afterwards.
	 */
	public int index;
	public boolean arrayType;
	public int dimension;
	public int[] length;
	public int capacity;
	/**
	 * When false, value() skips process(). assign and getArrayLine clear it after setIndexedValue
	 * has computed the current element, so reading that element does not compute it again.
	 */
	public boolean processPermission = true;
	/**
	 * Set to OPERATOR by the operation constructor; setIndexedValue recomputes only such nodes.
	 */
	public int nodeType;
	public ProcessUnit[] inputUnit;
	public ProcessEngine processEngine;
	public ProcessKernel parentKernel;
	public String errorMessage = "";
	/**
	 * Element units in flat row-major order, one per capacity slot; null for scalars.
	 */
	public ProcessUnit[] element;
	public ProcessStruct struct;
	public boolean constant;
	public int accessPermission = ProcessKernel.PUBLIC;
	protected int valueType;
	/** 代入の間だけ固定した、値を保持するユニットです（AssignUnit が左辺の添字を 1 度だけ評価するため）。 */
	ProcessUnit pinned;

	public long integerValue;
	public double decimalValue;
	public double imaginaryValue;
	public String stringValue = "";
	public boolean booleanValue;
	public BigInteger bigIntegerValue = BigInteger.ZERO;
	public BigDecimal bigDecimalValue = BigDecimal.ZERO;
	public BigDecimal bigImaginaryValue = BigDecimal.ZERO;

	public ProcessUnit() {
	}

	/**
	 * 配列ユニットを生成します。
	 */
	protected ProcessUnit(int type, int[] length, ProcessEngine e) {
		valueType = type;
		processEngine = e;
		arrayType = true;
		// setLength creates the element units from valueType, so valueType must be set before this
		// call.
		setLength(length);
	}

	/**
	 * 演算ユニットを生成します。入力のいずれかが配列なら配列演算になります。
	 */
	protected ProcessUnit(ProcessUnit[] inputUnit, ProcessEngine e) {
		this.inputUnit = inputUnit;
		processEngine = e;
		nodeType = OPERATOR;
		// Shape comes from the first array input, so an operation on an array is itself an array.
		scanArrayInput();
	}

	/**
	 * 型コードから値ユニットを生成します。length が null ならスカラーです。
	 */
	public static ProcessUnit create(int type, int[] length, ProcessStruct struct, ProcessEngine e) {
		if (length != null) {
			int[] l = length.clone();
			switch (type) {
			case INT: return new IntegerArrayUnit(l, e);
			case FLOAT: return new DecimalArrayUnit(l, e);
			case STRING: return new StringArrayUnit(l, e);
			case BOOL: return new BooleanArrayUnit(l, e);
			case VARINT: return new BigIntegerArrayUnit(l, e);
			case VARFLOAT: return new BigDecimalArrayUnit(l, e);
			case COMPLEX: return new ComplexArrayUnit(l, e);
			case VARCOMPLEX: return new BigComplexArrayUnit(l, e);
			case STRUCT: return new StructArrayUnit(l, struct, e);
			}
			// An unknown type code gives null.
			return null;
		}
		ProcessUnit u;
		switch (type) {
		case INT: u = new IntegerUnit(); break;
		case FLOAT: u = new DecimalUnit(); break;
		case STRING: u = new StringUnit(); break;
		case BOOL: u = new BooleanUnit(); break;
		case VARINT: u = new BigIntegerUnit(); break;
		// These constructors take the engine themselves; the others get it after the switch.
		case VARFLOAT: return new BigDecimalUnit(e);
		case COMPLEX: u = new ComplexUnit(); break;
		case VARCOMPLEX: return new BigComplexUnit(e);
		case STRUCT: return new StructUnit(struct, e);
		default: return null;
		}
		u.processEngine = e;
		return u;
	}

	/**
	 * 値を委譲する先のユニットです。委譲しないユニットは null を返します。
	 */
	protected ProcessUnit target() {
		return null;
	}

	/**
	 * 現在の値を実際に保持するユニット（配列なら index の要素、参照なら参照先）を返します。
	 */
	public ProcessUnit cell() {
		// Resolution order: an assignment's pinned unit first, then the delegate with this index
		// forwarded, then the indexed element, else this unit. For example, an ArrayAccessUnit
		// resolves to array.elementAt(flat) and then to that element's own cell.
		if (pinned != null) {
			return pinned;
		}
		ProcessUnit t = target();
		if (t != null) {
			t.index = index;
			return t.cell();
		}
		if (arrayType && element != null) {
			return elementAt(index);
		}
		return this;
	}

	/**
	 * 配列の i 番目（平坦化した番号）の要素ユニットを返します。
	 */
	public ProcessUnit elementAt(int i) {
		ProcessUnit t = target();
		if (t != null) {
			return t.elementAt(i);
		}
		// An out-of-range index, or no element array at all, ends the run, since error() throws.
		if (element == null || i < 0 || element.length <= i) {
			error("配列「" + name + "」の範囲外の要素 [ " + i + " ] にアクセスしました（要素数 " + (element == null ? 0 : element.length) + "）。");
		}
		return element[i];
	}

	/**
	 * 読み出し前の評価を行い、値を保持するユニットを返します。
	 */
	private ProcessUnit value() {
		// Only scalars are evaluated here, and only while processPermission is true.
		if (processPermission && !isArrayType()) {
			process();
		}
		ProcessUnit c = cell();
		// Follows delegation until a unit is its own cell, calling value() on each, so a
		// delegated-to operation is evaluated before its fields are read.
		return c == this ? this : c.value();
	}

	public void process() {
	}

	public void setIndexedValue() {
		// Forwards index down a delegation chain. An operation node computes its scalar result for
		// that index, with in() indexing its array inputs; plain values do nothing.
		ProcessUnit t = target();
		if (t != null) {
			t.index = index;
			t.setIndexedValue();
		} else if (nodeType == OPERATOR) {
			process();
		}
	}

	/**
	 * 配列演算の前に、式の木を通して配列の形状を更新します。
	 */
	public void operateArray() {
		ProcessUnit t = target();
		if (t != null) {
			t.operateArray();
			return;
		}
		if (inputUnit == null) {
			return;
		}
		// Every input refreshes its own shape first, then the first array input's shape is
		// adopted, so shapes that change at run time flow up the tree.
		int[] l = null;
		for (int i = 0; i < inputUnit.length; i++) {
			inputUnit[i].operateArray();
			if (l == null && inputUnit[i].isArrayType()) {
				l = inputUnit[i].getLength();
			}
		}
		if (arrayType && l != null) {
			length = l;
			dimension = l.length;
			capacity = product(l);
		}
	}

	static int product(int[] l) {
		// An empty length array gives 1.
		int c = 1;
		for (int i = 0; i < l.length; i++) {
			c *= l[i];
		}
		return c;
	}

	/**
	 * 入力 k を、配列演算中なら現在の index の要素に合わせて返します。
	 */
	protected ProcessUnit in(int k) {
		ProcessUnit u = inputUnit[k];
		// Only an array operation moves its array inputs; scalar inputs are returned as they are
		// and so apply to every element.
		if (arrayType && u.isArrayType()) {
			u.index = index;
			u.setIndexedValue();
		}
		return u;
	}

	/**
	 * 入力のいずれかが配列なら、その形状を演算ユニットの配列情報にします。
	 */
	protected void scanArrayInput() {
		arrayType = false;
		for (int i = 0; i < inputUnit.length; i++) {
			if (inputUnit[i].isArrayType()) {
				arrayType = true;
				dimension = inputUnit[i].getDimension();
				length = inputUnit[i].getLength();
				capacity = inputUnit[i].getCapacity();
				break;
			}
		}
	}

	// ---- 型と形状 ----

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int type) {
		valueType = type;
	}

	/**
	 * 入力ユニットの型から演算結果の型を決めます（int < float < complex、int < varint < varfloat
	 * < varcomplex の広い方。文字列があれば文字列）。
	 */
	public void setValueType() {
		// Example: int with varfloat sets flt and big, giving VARFLOAT; float with varint also
		// gives VARFLOAT; complex with varint gives VARCOMPLEX. A string input wins over
		// everything, then an UNDEFINED one.
		boolean str = false, cpx = false, flt = false, big = false, undef = false;
		for (int i = 0; i < inputUnit.length; i++) {
			int t = inputUnit[i].getValueType();
			str |= t == STRING;
			undef |= t == UNDEFINED;
			cpx |= t == COMPLEX || t == VARCOMPLEX;
			flt |= t == FLOAT || t == VARFLOAT;
			big |= t == VARINT || t == VARFLOAT || t == VARCOMPLEX;
		}
		valueType = str ? STRING : undef ? UNDEFINED : cpx ? (big ? VARCOMPLEX : COMPLEX)
				: flt ? (big ? VARFLOAT : FLOAT) : big ? VARINT : INT;
	}

	public boolean isArrayType() {
		ProcessUnit t = target();
		return t != null ? t.isArrayType() : arrayType;
	}

	public int[] getLength() {
		ProcessUnit t = target();
		return t != null ? t.getLength() : length;
	}

	public int getCapacity() {
		ProcessUnit t = target();
		return t != null ? t.getCapacity() : capacity;
	}

	public int getDimension() {
		ProcessUnit t = target();
		return t != null ? t.getDimension() : dimension;
	}

	/**
	 * 配列の形状を変えます。要素数が変わる場合、残る要素は値を保ちます。
	 */
	public void setLength(int[] l) {
		ProcessUnit t = target();
		if (t != null) {
			t.setLength(l);
			return;
		}
		length = l.clone();
		dimension = l.length;
		capacity = product(l);
		// A reshape with the same count keeps the element array, e.g. {2,3} to {3,2} leaves every
		// value at its flat position.
		if (element != null && element.length == capacity) {
			return;
		}
		ProcessUnit[] e = new ProcessUnit[capacity];
		for (int i = 0; i < capacity; i++) {
			// Existing elements are reused by flat position and new slots get fresh units, e.g.
			// {2,3} to {3,3} keeps elements 0..5 and creates 6..8; shrinking drops the tail.
			e[i] = (element != null && i < element.length) ? element[i] : newElement();
		}
		element = e;
	}

	/**
	 * 配列の要素ユニットを 1 つ生成します。
	 */
	protected ProcessUnit newElement() {
		ProcessUnit u = create(valueType, null, struct, processEngine);
		// Elements take the array's name, so their error messages mention it.
		u.name = name;
		return u;
	}

	/**
	 * 値を初期値に戻します（配列は全要素）。
	 */
	public void clear() {
		if (arrayType && element != null) {
			for (int i = 0; i < element.length; i++) {
				// Arrays get fresh element units; the array unit's own scalar fields are not
				// reset.
				element[i] = newElement();
			}
			return;
		}
		integerValue = 0;
		decimalValue = 0;
		imaginaryValue = 0;
		stringValue = "";
		booleanValue = false;
		bigIntegerValue = BigInteger.ZERO;
		bigDecimalValue = BigDecimal.ZERO;
		bigImaginaryValue = BigDecimal.ZERO;
	}

	public ProcessStruct getStruct() {
		return struct;
	}

	// ---- 値の読み出し ----

	public long getIntegerValue() {
		ProcessUnit u = value();
		switch (u.valueType) {
		case INT: return u.integerValue;
		// The cast truncates toward zero, e.g. -2.7 gives -2; complex values give their real part.
		case FLOAT: case COMPLEX: return (long) u.decimalValue;
		case VARINT: return u.bigIntegerValue.longValue();
		case VARFLOAT: case VARCOMPLEX: return u.bigDecimalValue.longValue();
		case BOOL: return u.booleanValue ? 1 : 0;
		case STRING:
			try {
				return Long.parseLong(u.stringValue.trim());
			} catch (NumberFormatException e) {
				// Non-integer text goes through the double parse, so " 3.9 " gives 3, and text
				// that neither parse accepts gives 0.
				return (long) u.getDecimalValue();
			}
		}
		return 0;
	}

	public double getDecimalValue() {
		ProcessUnit u = value();
		switch (u.valueType) {
		case INT: return u.integerValue;
		case FLOAT: case COMPLEX: return u.decimalValue;
		case VARINT: return u.bigIntegerValue.doubleValue();
		case VARFLOAT: case VARCOMPLEX: return u.bigDecimalValue.doubleValue();
		case BOOL: return u.booleanValue ? 1 : 0;
		case STRING:
			try {
				return Double.parseDouble(u.stringValue.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public BigDecimal getBigDecimalValue() {
		ProcessUnit u = value();
		switch (u.valueType) {
		case INT: return BigDecimal.valueOf(u.integerValue);
		case FLOAT: case COMPLEX:
			// NaN and infinities have no BigDecimal form and become 0. BigDecimal.valueOf uses the
			// double's shortest decimal string, so 0.1 gives exactly 0.1.
			return Double.isNaN(u.decimalValue) || Double.isInfinite(u.decimalValue) ? BigDecimal.ZERO : BigDecimal.valueOf(u.decimalValue);
		case VARINT: return new BigDecimal(u.bigIntegerValue);
		case VARFLOAT: case VARCOMPLEX: return u.bigDecimalValue;
		case BOOL: return u.booleanValue ? BigDecimal.ONE : BigDecimal.ZERO;
		case STRING:
			try {
				return new BigDecimal(u.stringValue.trim());
			} catch (NumberFormatException e) {
				return BigDecimal.ZERO;
			}
		}
		return BigDecimal.ZERO;
	}

	public BigInteger getBigIntegerValue() {
		ProcessUnit u = value();
		switch (u.valueType) {
		case INT: return BigInteger.valueOf(u.integerValue);
		case VARINT: return u.bigIntegerValue;
		case BOOL: return u.booleanValue ? BigInteger.ONE : BigInteger.ZERO;
		}
		// All other types go through getBigDecimalValue, and toBigInteger drops the fraction, e.g.
		// -2.7 gives -2.
		return u.getBigDecimalValue().toBigInteger();
	}

	public String getStringValue() {
		ProcessUnit u = value();
		switch (u.valueType) {
		case INT: return Long.toString(u.integerValue);
		case FLOAT: return Double.toString(u.decimalValue);
		case VARINT: return u.bigIntegerValue.toString();
		case VARFLOAT: return u.bigDecimalValue.toPlainString();
		case BOOL: return u.booleanValue ? "true" : "false";
		case STRING: return u.stringValue;
		// The plus sign is added only for a non-negative imaginary part, since a negative one
		// prints its own minus, e.g. 1.0-2.0i.
		case COMPLEX: return u.decimalValue + (u.imaginaryValue < 0 ? "" : "+") + u.imaginaryValue + "i";
		case VARCOMPLEX: return u.bigDecimalValue.toPlainString() + (u.bigImaginaryValue.signum() < 0 ? "" : "+") + u.bigImaginaryValue.toPlainString() + "i";
		case STRUCT: return u.struct == null ? "struct" : u.struct.getType();
		}
		return "";
	}

	public boolean getBooleanValue() {
		ProcessUnit u = value();
		switch (u.valueType) {
		case BOOL: return u.booleanValue;
		// Only the exact text "true" is true; the other numeric types are true when nonzero.
		case STRING: return "true".equals(u.stringValue);
		case INT: return u.integerValue != 0;
		case FLOAT: return u.decimalValue != 0;
		}
		return u.getDecimalValue() != 0;
	}

	/**
	 * 複素数値を { 実部, 虚部 } で返します。
	 */
	public double[] getComplexValue() {
		ProcessUnit u = value();
		if (u.valueType == COMPLEX) {
			return new double[] { u.decimalValue, u.imaginaryValue };
		}
		if (u.valueType == VARCOMPLEX) {
			return new double[] { u.bigDecimalValue.doubleValue(), u.bigImaginaryValue.doubleValue() };
		}
		// Non-complex values become a real number with imaginary part 0.
		return new double[] { u.getDecimalValue(), 0 };
	}

	/**
	 * 任意精度複素数値を { 実部, 虚部 } で返します。
	 */
	public BigDecimal[] getBigComplexValue() {
		ProcessUnit u = value();
		if (u.valueType == VARCOMPLEX) {
			return new BigDecimal[] { u.bigDecimalValue, u.bigImaginaryValue };
		}
		if (u.valueType == COMPLEX) {
			return new BigDecimal[] { BigDecimal.valueOf(u.decimalValue), BigDecimal.valueOf(u.imaginaryValue) };
		}
		return new BigDecimal[] { u.getBigDecimalValue(), BigDecimal.ZERO };
	}

	/**
	 * 構造体の値としてメンバのユニット配列を返します。
	 */
	public ProcessUnit[] getStructValue() {
		ProcessUnit u = value();
		return u instanceof StructUnit ? ((StructUnit) u).member : null;
	}

	// ---- 値の書き込み ----

	public void setIntegerValue(long v) {
		ProcessUnit c = cell();
		// The fast path writes the field directly. Any other cell type converts through store with
		// a temporary unit.
		if (c.valueType == INT) {
			c.integerValue = v;
		} else {
			c.store(new IntegerUnit(v, null));
		}
	}

	public void setDecimalValue(double v) {
		ProcessUnit c = cell();
		if (c.valueType == FLOAT) {
			c.decimalValue = v;
		} else {
			c.store(new DecimalUnit(v, null));
		}
	}

	public void setStringValue(String v) {
		cell().store(new StringUnit(v, null));
	}

	public void setBooleanValue(boolean v) {
		cell().store(new BooleanUnit(v, null));
	}

	public void setBigIntegerValue(BigInteger v) {
		cell().store(new BigIntegerUnit(v, null));
	}

	public void setBigDecimalValue(BigDecimal v) {
		ProcessUnit c = cell();
		// The temporary unit has no engine, but store on c rounds with c's engine, so the value
		// still gets the fixed varfloat scale.
		BigDecimalUnit s = new BigDecimalUnit(null);
		s.bigDecimalValue = v;
		c.store(s);
	}

	public void setComplexValue(double[] v) {
		cell().store(new ComplexUnit(v[0], v[1], null));
	}

	public void setBigComplexValue(BigDecimal[] v) {
		ProcessUnit c = cell();
		BigComplexUnit s = new BigComplexUnit(null);
		s.bigDecimalValue = v[0];
		s.bigImaginaryValue = v[1];
		c.store(s);
	}

	/**
	 * 構造体のメンバの値を、与えられたメンバ配列から複写します。
	 */
	public void setStructValue(ProcessUnit[] v) {
		ProcessUnit c = cell();
		// Members are copied pairwise up to the shorter of the two arrays; a non-struct cell or
		// null input leaves everything unchanged.
		if (c instanceof StructUnit && v != null) {
			ProcessUnit[] m = ((StructUnit) c).member;
			for (int i = 0; i < m.length && i < v.length; i++) {
				m[i].assign(v[i]);
			}
		}
	}

	/**
	 * s の値をこのユニットの型に変換して保持します（スカラーのみ）。
	 */
	public void store(ProcessUnit s) {
		// Converts by this unit's type, not by s's type; UNDEFINED and codes not listed store
		// nothing.
		switch (valueType) {
		case INT: integerValue = s.getIntegerValue(); break;
		case FLOAT: decimalValue = s.getDecimalValue(); break;
		case STRING: stringValue = s.getStringValue(); break;
		case BOOL: booleanValue = s.getBooleanValue(); break;
		case VARINT: bigIntegerValue = s.getBigIntegerValue(); break;
		case VARFLOAT: bigDecimalValue = getFixedDigitBigDecimal(s.getBigDecimalValue()); break;
		case COMPLEX:
			double[] c = s.getComplexValue();
			decimalValue = c[0];
			imaginaryValue = c[1];
			break;
		case VARCOMPLEX:
			BigDecimal[] b = s.getBigComplexValue();
			bigDecimalValue = getFixedDigitBigDecimal(b[0]);
			bigImaginaryValue = getFixedDigitBigDecimal(b[1]);
			break;
		case STRUCT: setStructValue(s.getStructValue()); break;
		}
	}

	/**
	 * src の値を代入します。配列どうしは形状ごと要素を複写し、配列にスカラーを代入すると全要素に入れます。
	 */
	public void assign(ProcessUnit src) {
		if (!isArrayType()) {
			cell().store(src);
			return;
		}
		if (src.isArrayType()) {
			src.operateArray();
			int[] l = src.getLength();
			// An array source with no shape is skipped, leaving this unit unchanged.
			if (l == null) {
				return;
			}
			// The target takes the source shape, so assigning a 3-element array to a 5-element one
			// leaves 3 elements.
			setLength(l);
		}
		int n = getCapacity();
		for (int i = 0; i < n; i++) {
			if (src.isArrayType()) {
				// setIndexedValue computes element i once, and clearing processPermission keeps
				// store's reads from computing it again. For a = b + 1 with b = {1,2}, index 0
				// stores 2 and index 1 stores 3. A scalar source keeps the permission and is
				// evaluated for each element.
				src.index = i;
				src.setIndexedValue();
				src.processPermission = false;
			}
			index = i;
			cell().store(src);
			// Reset on every pass, so the source is evaluated normally after the loop.
			src.processPermission = true;
		}
	}

	// ---- 任意精度 ----

	/**
	 * エンジンの varfloat 桁数（小数点以下）に丸めた値を返します。
	 */
	public BigDecimal getFixedDigitBigDecimal(BigDecimal value) {
		if (processEngine == null) {
			return value;
		}
		// Rounds HALF_EVEN at the engine's digit count, e.g. with 2 digits 1.005 becomes 1.00 and
		// 1.015 becomes 1.02; without an engine the value is returned as is.
		return value.setScale(processEngine.getProcessDigit(), RoundingMode.HALF_EVEN);
	}

	protected MathContext getMathContext() {
		// Without an engine, DECIMAL128 (34 significant digits) is used.
		return processEngine == null ? MathContext.DECIMAL128 : processEngine.getMathContext();
	}

	// ---- 式の表示 ----

	public int getRank() {
		// Depth of the operation tree: leaves are 0 and each node is one more than its deepest
		// input, e.g. a+b*c gives 2.
		int r = 0;
		if (inputUnit != null) {
			for (int i = 0; i < inputUnit.length; i++) {
				r = Math.max(r, inputUnit[i].getRank() + 1);
			}
		}
		return r;
	}

	public String getFormula() {
		return getFormula(Integer.MAX_VALUE);
	}

	public String getFormula(int k) {
		// Plain units ignore k; an array prints all its elements.
		return isArrayType() ? getArrayLine(this) : getStringValue();
	}

	/**
	 * 配列の全要素を { a, b, ... } の形の文字列にします。
	 */
	public String getArrayLine(ProcessUnit u) {
		// Moves u.index through every element and leaves it at the last one; an empty array prints
		// "{  }".
		String s = "{ ";
		int n = u.getCapacity();
		for (int i = 0; i < n; i++) {
			u.index = i;
			u.setIndexedValue();
			u.processPermission = false;
			s += u.getStringValue() + (i < n - 1 ? ", " : "");
			u.processPermission = true;
		}
		return s + " }";
	}

	// ---- エラーと属性 ----

	/**
	 * このユニットを持つ行の位置でエラーを報告し、実行を終了します。
	 */
	public void error(String message) {
		// Source file and line are attached only when a kernel is known. The exception is thrown
		// in every case, so callers can treat error() as never returning.
		ProcessRuntimeException pre = new ProcessRuntimeException();
		if (parentKernel != null) {
			parentKernel.error(message);
			pre.sourceFile = parentKernel.fileName;
			pre.sourceLine = parentKernel.getLineIndex();
		} else if (processEngine != null) {
			processEngine.error(message);
		}
		throw pre;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setID(String id) {
		this.id = id;
	}

	public boolean isConst() {
		return constant;
	}

	public int getAccessPermission() {
		return accessPermission;
	}

	/**
	 * 参照ユニットを他のユニットに結び付けます（参照ユニット以外では何もしません）。
	 */
	public void setReference(ProcessUnit unit) {
	}

	public void disposeResource() {
		element = null;
		inputUnit = null;
		parentKernel = null;
	}
}
