/*
 * A driver that the engine's dispatch asks, in registration order, whether it handles a command
 * code, and then calls.
 */
package fenrolio.process.connection;

/**
 * エンジンにコマンドコードで接続するドライバのインターフェースです。
 */
public interface GeneralProcessConnectionInterface {
	public void init();
	public void dispose();
	/**
	 * このドライバがコマンドコードを処理できる場合に true を返します。
	 */
	public boolean isProcessable(String code);
	/**
	 * コマンドを処理し、結果の文字列配列を返します。
	 */
	public String[] process(String code, String[] input);
}
