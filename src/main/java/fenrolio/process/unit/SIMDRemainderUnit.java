/*
 * Takes the remainder of input 0 by each further input in turn, left to right. This happens for
 * scalar inputs, or element by element at this unit's index when any input is an array. The
 * constructor keeps the value type from setValueType and copies the shape of the first array
 * input, and operateArray refreshes that shape. process picks one of five routines by value type:
 * int and double use the % operator, BigInteger and BigDecimal use remainder and report zero
 * divisors through error(), and strings only report an error. getFormula renders the chain with
 * "%" separators.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import fenrolio.process.ProcessCompatibilityException;
import fenrolio.process.ProcessEngine;

/**
 * 剰余算器です。<br>
 * inputUnitの0番の値を、その他のユニットの値で順に剰余します。
 * どれかのユニットが配列ならば、配列の成分ごとに演算します。
 */
public class SIMDRemainderUnit extends ProcessUnit {
	
	/**
	 * コンストラクタです。
	 * @param inputUnit 演算対象のユニット配列
	 * @param processEngine superクラスの実行処理を制御するオブジェクト
	 */
	public SIMDRemainderUnit( final ProcessUnit[] inputUnit , final ProcessEngine processEngine ) {
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		nodeType = OPERATOR;
		// Unlike the power unit, the value type is not widened, so INT inputs stay on the int %
		// path and VARINT on BigInteger.
		setValueType();
		
		//配列情報の成分初期化です
		arrayType = false;
		// Only the first array input supplies dimension, length and capacity; later array inputs
		// are not compared against it.
		for ( int i = 0 ; i < inputUnit.length ; i++ ) {
			if ( inputUnit[i].isArrayType() ) {
				arrayType = true;
				dimension = inputUnit[i].getDimension();
				length = inputUnit[i].getLength();
				capacity = inputUnit[i].getCapacity();
				break;
			}
		}
	}
	
	/**
	 * 正整数の配列要素数の配列を返します。（C言語のようなイメージ）<br>
	 * @return 配列要素数の配列（正整数）。配列のユニットが無ければnull
	 */
	@Override
	public int[] getLength() {
		// The lengths are re-read from the first array input on each call; the result is null when
		// no input is an array.
		for ( int i = 0 ; i < inputUnit.length ; i++ ) {
			if ( inputUnit[i].isArrayType() ) {
				length = inputUnit[i].getLength();
				return length;
			}
		}
		return null;
	}
	
	/**
	 * 配列要素数の配列を再更新します。<br>
	 */
	public void reloadLength() {
		// This relies on arrayType being set, since a null result from getLength would fail at
		// length.length.
		length = getLength();
		dimension = length.length;
		// Capacity is the product of the per-dimension lengths, so lengths {4,2} give a capacity of 8.
		capacity = 1;
		for ( int i = 0 ; i < dimension ; i++ ) {
			capacity *= length[i];
		}
	}
	
	/**
	 * このユニットの配列情報を再更新します。<br>
	 */
	@Override
	public void operateArray() {
		if ( arrayType ) { reloadLength(); }
		for ( int i = 0 ; i < inputUnit.length ; i++ ) { inputUnit[i].operateArray(); }
	}
	
	/**
	 * 演算を実行します<br>
	 */
	@Override
	public void process() {
		// Each array routine computes the single element at this unit's index per call.
		if ( arrayType ) {
			if ( getValueType() == INT ) { integerArrayProcess(); }else
			if ( getValueType() == FLOAT ) { decimalArrayProcess(); }else
			if ( getValueType() == VARINT ) { bigIntegerArrayProcess(); }else
			if ( getValueType() == VARFLOAT ) { bigDecimalArrayProcess(); }else
			if ( getValueType() == STRING ) { stringArrayProcess(); }
		} else {
			if ( getValueType() == INT ) { integerProcess(); }else
			if ( getValueType() == FLOAT ) { decimalProcess(); }else
			if ( getValueType() == VARINT ) { bigIntegerProcess(); }else
			if ( getValueType() == VARFLOAT ) { bigDecimalProcess(); }else
			if ( getValueType() == STRING ) { stringProcess(); }
		}
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void integerArrayProcess() {
		// The index must be copied and setIndexedValue called before each value is read, so every
		// operand is the element at this unit's position.
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		integerValue = inputUnit[0].getIntegerValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			// Java % keeps the dividend's sign: -7 % 3 is -1 and 7 % -3 is 1; a zero divisor
			// throws ArithmeticException, which this routine does not catch.
			integerValue = integerValue % inputUnit[i].getIntegerValue();
		}
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void decimalArrayProcess() {
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		decimalValue = inputUnit[0].getDecimalValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			// Double % also follows the dividend's sign, so 7.5 % 2 is 1.5 and -7.5 % 2 is -1.5; a
			// zero divisor gives NaN instead of throwing.
			decimalValue = decimalValue % inputUnit[i].getDecimalValue();
		}
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void bigIntegerArrayProcess() {
		try {
			
			//初期値を設定します
			inputUnit[0].index = index;
			inputUnit[0].setIndexedValue();
			BigInteger result = inputUnit[0].getBigIntegerValue();
			
			//剰余演算を実行します
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				inputUnit[i].index = index;
				inputUnit[i].setIndexedValue();
				// BigInteger.remainder keeps the dividend's sign, so -7 remainder 3 is -1; a zero
				// divisor throws ArithmeticException, which lands in the catch below.
				result = result.remainder( inputUnit[i].getBigIntegerValue() );
				// The compatibility notice is raised after any step where the running result or
				// the divisor is negative, but only when alert() returns false.
				if ( 
						( 
							result.compareTo( BigInteger.ZERO ) < 0
							|| inputUnit[i].getBigIntegerValue().compareTo( BigInteger.ZERO ) < 0
						)	&& !new ProcessCompatibilityException().alert()
				) {
					error(" 負の数に対する varint型の剰余演算は、バージョン 3.1.12 以前と 3.1.14 以後で挙動が異なります。3.1.12以前に記述されたプログラムは、3.1.12以前のランタイムで実行して下さい。");
				}
			}
			// bigIntegerValue is written only after every divisor has been applied; if an
			// exception occurs, the catch sets it to 0 instead.
			bigIntegerValue = result;
		}
		
		//0による剰余算などで発生するエラーです
		catch ( ArithmeticException e ) {
			// The catch names the first input after index 0 whose current value is zero and sets
			// the result to 0; if none is zero, the generic message is used, also with result 0.
			BigInteger figureCheckZero = new BigInteger("0");
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				if ( inputUnit[i].getBigIntegerValue().compareTo(figureCheckZero) == 0 ) {
					errorMessage += "\t変数「" + inputUnit[i].getName() + "」の値が0になっています。" + System.getProperty("line.separator");
					errorMessage += "\tこの変数で剰余算を実行する事はできません。" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					bigIntegerValue = new BigInteger("0");
					error( errorMessage );
					return;
				}
			}
			errorMessage += "\t任意精度整数演算ユニット" + System.getProperty("line.separator");
			errorMessage += "\t剰余算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			bigIntegerValue = new BigInteger("0");
			error( errorMessage );
		}
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void bigDecimalArrayProcess() {
		try {
			//初期値を設定します
			inputUnit[0].index = index;
			inputUnit[0].setIndexedValue();
			BigDecimal result = inputUnit[0].getBigDecimalValue();
			MathContext mathContext = processEngine.getMathContext();
			
			//剰余演算を実行します
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				inputUnit[i].index = index;
				inputUnit[i].setIndexedValue();
				// remainder with a MathContext also throws when the integer part of the quotient
				// needs more digits than the context precision; then no input is zero, and the
				// catch falls through to the unknown-error message.
				result = result.remainder( inputUnit[i].getBigDecimalValue() , mathContext );
			}
			bigDecimalValue = result;
		}
		
		//0による剰余算などで発生するエラーです
		catch ( ArithmeticException e ) {
			// compareTo ignores scale, so 0, 0.0 and 0.00 all match this zero.
			BigDecimal figureCheckZero = new BigDecimal("0.0");
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				if ( inputUnit[i].getBigDecimalValue().compareTo(figureCheckZero) == 0 ) {
					errorMessage += "\t変数「" + inputUnit[i].getName() + "」の値が0になっています。" + System.getProperty("line.separator");
					errorMessage += "\tこの変数で剰余算を実行する事はできません。" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					bigDecimalValue = new BigDecimal("0.0");
					error( errorMessage );
					return;
				}
			}
			errorMessage += "\t剰余算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			bigDecimalValue = new BigDecimal("0.0");
			error( errorMessage );
		}
	}
	
	/**
	 * strマルチコア演算です<br>
	 * エラーの場合は文字列データを仮回答とします
	 */
	private void stringArrayProcess() {
		// String operands cannot take a remainder, so the message quotes every operand, and
		// stringValue receives the SYSTEM_ERROR_VALUE placeholder.
		errorMessage += "\t演算できません。 ( \"";
		for ( int i = 0 ; i < inputUnit.length - 1 ; i++ ) {
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "/";
		}
		errorMessage += "\"" + inputUnit[inputUnit.length-1].getStringValue() + "\" )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void integerProcess() {
		// This is the scalar form of integerArrayProcess, reading each input's current value
		// directly without setting an index.
		integerValue = inputUnit[0].getIntegerValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			integerValue = integerValue % inputUnit[i].getIntegerValue();
		}
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void decimalProcess() {
		// Same sign rule as the array form: 7.5 % 2 is 1.5, and a zero divisor yields NaN.
		decimalValue = inputUnit[0].getDecimalValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			decimalValue = decimalValue % inputUnit[i].getDecimalValue();
		}
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void bigIntegerProcess() {
		try {
			BigInteger result = inputUnit[0].getBigIntegerValue();
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				// Same sign rule and compatibility check as the array form, so -7 remainder 3
				// gives -1 and triggers the alert test.
				result = result.remainder( inputUnit[i].getBigIntegerValue() );
				if ( 
						( 
							result.compareTo( BigInteger.ZERO ) < 0
							|| inputUnit[i].getBigIntegerValue().compareTo( BigInteger.ZERO ) < 0
						) && !new ProcessCompatibilityException().alert()
				) {
					error(" 負の数に対する varint型の剰余演算は、バージョン 3.1.12 以前と 3.1.14 以後で挙動が異なります。3.1.12以前に記述されたプログラムは、3.1.12以前のランタイムで実行して下さい。");
				}
			}
			bigIntegerValue = result;
			return;
		}
		
		//0による剰余算などで発生するエラーです
		catch ( ArithmeticException e ) {
			BigInteger figureCheckZero = new BigInteger("0");
			// Only divisors are checked, so a zero in input 0 never causes this message; 0
			// remainder 5 is simply 0.
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				if ( inputUnit[i].getBigIntegerValue().compareTo(figureCheckZero) == 0 ) {
					errorMessage += "\t変数「" + inputUnit[i].getName() + "」の値が0になっています。" + System.getProperty("line.separator");
					errorMessage += "\tこの変数で除算を実行する事はできません。" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					bigIntegerValue = new BigInteger("0");
					error( errorMessage );
					return;
				}
			}
			errorMessage += "\t除算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error( errorMessage );
			bigIntegerValue = new BigInteger("0");
		}
	}
	
	/**
	 * inputUnitの0番を初期値にして、その他のユニットの値を剰余します。<br>
	 */
	private void bigDecimalProcess() {
		try {
			BigDecimal result = inputUnit[0].getBigDecimalValue();
			MathContext mathContext = processEngine.getMathContext();
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				// Precision limits apply as in the array form: a quotient whose integer part
				// exceeds the context digits throws and ends in the generic message.
				result = result.remainder( inputUnit[i].getBigDecimalValue() , mathContext );
			}
			bigDecimalValue = result;
		}
		
		//0による剰余算などで発生するエラーです
		catch ( ArithmeticException e ) {
			// A scale-insensitive comparison with 0.0 also catches zero divisors written with
			// other scales.
			BigDecimal figureCheckZero = new BigDecimal("0.0");
			for ( int i = 1 ; i < inputUnit.length ; i++ ) {
				if ( inputUnit[i].getBigDecimalValue().compareTo(figureCheckZero) == 0 ) {
					errorMessage += "\t変数「" + inputUnit[i].getName() + "」の値が0になっています。" + System.getProperty("line.separator");
					errorMessage += "\tこの変数で除算を実行する事はできません。" + System.getProperty("line.separator");
					errorMessage += System.getProperty("line.separator");
					error( errorMessage );
					bigDecimalValue = new BigDecimal("0.0");
					return;
				}
			}
			errorMessage += "\t除算の実行により不明な演算エラーが発生しました。" + System.getProperty("line.separator");
			errorMessage += System.getProperty("line.separator");
			error( errorMessage );
			bigDecimalValue = new BigDecimal("0.0");
		}
	}
	
	/**
	 * strシングルコア演算です<br>
	 * エラーの場合は文字列データを仮回答とします
	 */
	private void stringProcess() {
		// This mirrors the array string routine, reporting every operand and placing the
		// SYSTEM_ERROR_VALUE placeholder in stringValue.
		errorMessage += "\t演算できません。 ( \"";
		for ( int i = 0 ; i < inputUnit.length - 1 ; i++ ) {
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "/";
		}
		errorMessage += "\"" + inputUnit[inputUnit.length-1].getStringValue() + "\" )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
		return;
	}
	
	/**
	 * 演算式を構築します。
	 * @return String 演算式を表す文字列
	 */
	@Override
	public String getFormula() {
		// Integer.MAX_VALUE is passed as the rank limit for expansion.
		return getFormula( Integer.MAX_VALUE );
	}
	
	/**
	 * 演算式を構築します。
	 * @param k 展開するランク
	 * @return String 演算式を表す文字列
	 */
	@Override
	public String getFormula( int k ) {
		
		//既にランクに達しているか確認します
		if ( getRank() == k ) {
			// Unlike the power unit, an array unit shows its elements through getArrayLine instead
			// of a single string value.
			if ( isArrayType() ) {
				return getArrayLine( this );
			} else {
				return getStringValue();
			}
		}
		
		String formula = "";
		// When k is one rank above this unit, the output is bracketed with its value, e.g. "[
		// <input0>%<input1> = <value> ]"; for any other k, only the inputs' formulas are joined.
		if ( k == getRank()+1 ) { formula += "[ "; }
		for ( int i = 0 ; i < inputUnit.length ; i++ ) {
			formula += inputUnit[i].getFormula( k );
			if ( i < inputUnit.length - 1 ) { formula += "%"; }
		}
		if ( k == getRank()+1 ) {
			if ( isArrayType() ) {
				formula += " = "+ getArrayLine( this ) + " ]";
			} else {
				formula += " = "+ getStringValue() + " ]";
			}
		} else {
			formula += "";
		}
		//子要素が１つの場合、表現しやすい結果だけにします
		if ( inputUnit.length == 1 ) {
			// With a single input, the joined text is replaced by getStringValue, even for array
			// units.
			formula = getStringValue();
		}
		
		return formula;
	}
	

}
