/*
 * A processing unit that can receive an error message.
 */
package fenrolio.process;

/**
 * エラーを報告できる処理単位（カーネル）です。
 */
public interface ProcessCircuit {
	public void error(String message);
}
