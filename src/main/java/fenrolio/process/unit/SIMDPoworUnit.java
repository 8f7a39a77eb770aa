/*
 * Raises the value of input 0 to the value of each further input in turn, left to right. This
 * happens once for scalar inputs, or element by element at this unit's index when any input is an
 * array. The constructor fixes the value type and copies the array shape from the first array
 * input, and operateArray refreshes that shape. Float values use Math.pow, and arbitrary-precision
 * values go through pow with the engine's MathContext. String operands only raise an error, and
 * getFormula renders the chain with "**" separators.
 */
package fenrolio.process.unit;

import java.math.BigDecimal;
import java.math.MathContext;

import fenrolio.process.ProcessEngine;

/**
 * 累乗器です。<br>
 * inputUnitの0番の値を、その他のユニットの値で順に累乗します。
 * どれかのユニットが配列ならば、SIMD方式で配列の成分ごとに演算します。
 */
public class SIMDPoworUnit extends ProcessUnit {
	
	/**
	 * コンストラクタです。<br>
	 * @param inputUnit 演算対象のユニット配列
	 * @param processEngine superクラスの実行処理を制御するオブジェクト
	 */
	public SIMDPoworUnit( final ProcessUnit[] inputUnit , final ProcessEngine processEngine ) {
		this.processEngine = processEngine;
		this.inputUnit = inputUnit;
		nodeType = OPERATOR;
		setValueType();
		
		//値の型を演算用の型に置き換えます
		int valueType = getValueType();
		// Integer kinds are widened because a negative exponent yields a fraction, e.g. 2**-1 is
		// 0.5.
		if ( valueType == INT ) { setValueType( FLOAT ); }
		if ( valueType == VARINT ){ setValueType( VARFLOAT ); }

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
		// The lengths are re-read from the first array input on every call, so a resized input
		// shows up here; the result is null when no input is an array.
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
		// This needs a non-null length, which holds when operateArray calls it because arrayType
		// was set only after finding an array input.
		length = getLength();
		dimension = length.length;
		// Capacity is the product of the per-dimension lengths, so lengths {2,3} give a capacity of 6.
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
		// Array routines compute the single element at this unit's index on each call.
		if ( arrayType ) {
			if ( getValueType() == INT ) { decimalArrayProcess(); }else
			if ( getValueType() == FLOAT ) { decimalArrayProcess(); }else
			if ( getValueType() == VARINT ) { bigDecimalArrayProcess(); }else 
			if ( getValueType() == VARFLOAT ) { bigDecimalArrayProcess(); }else
			if ( getValueType() == STRING ) { stringArrayProcess(); }
		} else {
			if ( getValueType() == INT ) { decimalProcess(); }else
			if ( getValueType() == FLOAT ) { decimalProcess(); }else
			if ( getValueType() == VARINT ) { bigDecimalProcess(); }else 
			if ( getValueType() == VARFLOAT ) { bigDecimalProcess(); }else
			if ( getValueType() == STRING ) { stringProcess(); }
		}
	}
	
	/**
	 * 累乗した値を返します<br>
	 */
	BigDecimal pow( BigDecimal base , BigDecimal exponentValue ) {
		
		//単一オペランドの値を整数値に変換します。失敗したら非整数扱いです。
		long exponent = 0;
		// Integer exponents go through repeated multiplication; a non-integer exponent matches no
		// branch and falls through to 0.
		boolean isInteger = true;
		try {
			// Any integer value is accepted, whatever its scale: "3", "3.000" and "1E+3" give 3, 3
			// and 1000, while "2.5" or anything outside the long range is treated as a non-integer.
			exponent = exponentValue.longValueExact();
		} catch ( ArithmeticException e ) {
			isInteger = false;
		}
		
		MathContext mathContext = processEngine.getMathContext();
		if ( isInteger == true ) {
			if ( exponent == 0 ) {
				return new BigDecimal("1");
			} else if ( 0L < exponent ) {
				BigDecimal result = new BigDecimal("1");
				// Each product is rounded to the MathContext, and the loop runs exponent times;
				// base 2, exponent 3 gives 1*2*2*2 = 8.
				for ( long k = 0L; k < exponent ; k++ ) {
					result = result.multiply( base, mathContext );
				}
				return inputUnit[0].getFixedDigitBigDecimal( result );
			} else if ( 0L > exponent ) {
				
				//累乗計算ですが、指数部が負の数なので、ndpの処理です。
				long newExponent = -( exponent );
				BigDecimal divisor = new BigDecimal("1");
				for ( long k = 0L ; k < newExponent ; k++ ) {
					divisor = divisor.multiply( base , mathContext );
				}
				
				//まず現在の除数を固定桁数化します
				divisor = inputUnit[0].getFixedDigitBigDecimal( divisor );

				BigDecimal multiplicand = new BigDecimal("1");
				
				BigDecimal quotient = multiplicand.divide( divisor , mathContext );
				return inputUnit[0].getFixedDigitBigDecimal( quotient );
			}
		}
		// Reached only for a non-integer exponent, so 2 ** 0.5 gives 0 here.
		return new BigDecimal("0");
	}
	
	/**
	 * decimalマルチコア演算です<br>
	 */
	private void decimalArrayProcess() {
		// Each input's index must be set and setIndexedValue called before its value is read, so
		// every operand is the element at this unit's position.
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		decimalValue = inputUnit[0].getDecimalValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			// Math.pow folds from the left: inputs 2, 3, 2 give (2^3)^2 = 64, not 2^(3^2).
			decimalValue = Math.pow( decimalValue , inputUnit[i].getDecimalValue() );
		}
	}
	
	/**
	 * varintマルチコア演算です<br>
	 */
	private void bigDecimalArrayProcess() {
		inputUnit[0].index = index;
		inputUnit[0].setIndexedValue();
		BigDecimal result = inputUnit[0].getBigDecimalValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			inputUnit[i].index = index;
			inputUnit[i].setIndexedValue();
			result = pow( result , inputUnit[i].getBigDecimalValue() );
		}
		bigDecimalValue = getFixedDigitBigDecimal( result );
	}
	
	/**
	 * strマルチコア演算です<br>
	 * エラーの場合は文字列データを仮回答とします
	 */
	private void stringArrayProcess() {
		// String operands cannot be raised to a power, so the message quotes every operand, and
		// stringValue receives the SYSTEM_ERROR_VALUE placeholder.
		errorMessage += "\t演算できません。 ( \"";
		for ( int i = 0 ; i < inputUnit.length - 1 ; i++ ) {
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "*";
		}
		errorMessage += "\"" + inputUnit[inputUnit.length-1].getStringValue() + "\" )" + System.getProperty("line.separator");
		errorMessage += System.getProperty("line.separator");
		error( errorMessage );
		stringValue = "SYSTEM_ERROR_VALUE";
	}
	
	/**
	 * decimalシングルコア演算です<br>
	 */
	private void decimalProcess() {
		decimalValue = inputUnit[0].getDecimalValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			decimalValue = Math.pow( decimalValue , inputUnit[i].getDecimalValue() );
		}
	}
	
	/**
	 * varintシングルコア演算です<br>
	 */
	private void bigDecimalProcess() {
		BigDecimal result = inputUnit[0].getBigDecimalValue();
		for ( int i = 1 ; i < inputUnit.length ; i++ ) {
			result = pow( result , inputUnit[i].getBigDecimalValue() );
		}
		bigDecimalValue = getFixedDigitBigDecimal( result );
	}
	
	/**
	 * stringシングルコア演算です<br>
	 * エラーの場合は文字列データを仮回答とします
	 */
	private void stringProcess() {
		errorMessage += "\t演算できません。 ( \"";
		for ( int i = 0 ; i < inputUnit.length - 1 ; i++ ) {
			errorMessage += "\"" + inputUnit[i].getStringValue() + "\"";
			errorMessage += "*";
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
		if ( getRank() == k ) { return getStringValue(); }
		
		String formula = "";
		// When k is one rank above this unit, the output is bracketed with its value, e.g. "[
		// <input0>**<input1> = <value> ]"; for any other k, only the inputs' formulas are joined.
		if ( k == getRank()+1 ) { formula += "[ "; }
		for ( int i = 0 ; i < inputUnit.length ; i++ ) {
			formula += inputUnit[i].getFormula( k );
			if ( i < inputUnit.length - 1 ) { formula += "**"; }
		}
		if ( k == getRank()+1 ) {
			formula += " = "+ getStringValue() + " ]";
		} else {
			formula += "";
		}
		
		//子要素が１つの場合、表現しやすい結果だけにします
		if ( inputUnit.length == 1 ) {
			// With a single input, the joined text is discarded and only this unit's value is
			// shown.
			formula = getStringValue();
		}
		
		return formula;
	}
	

}
