package fenrolio.process;

/**
 * 旧版との互換動作についての警告です。<br>
 * alert() が true を返す場合のみ警告を省略しますが、このランタイムには互換動作が無いため常に false です。
 */
public class ProcessCompatibilityException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/**
	 * Always false here, so the warning is never skipped.
	 */
	public boolean alert() {
		return false;
	}
}
