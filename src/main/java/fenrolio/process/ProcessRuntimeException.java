/*
 * Unwinds a running script; ProcessEngine.process catches it and only sets the exit flag.
 */
package fenrolio.process;

/**
 * 実行時エラーで実行を終了する例外です。<br>
 * メッセージは送出前にエンジンへ報告されます。
 */
public class ProcessRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public String sourceFile = "???";
	public String sourceLine = "???";
}
