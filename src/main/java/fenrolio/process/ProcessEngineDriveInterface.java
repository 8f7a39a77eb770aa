package fenrolio.process;

/**
 * エンジンの進行状況を受け取るインターフェースです。
 */
public interface ProcessEngineDriveInterface {
	/**
	 * コンパイルの進行情報を受け取ります。
	 */
	public void processFunctionDecoded(String info);
}
