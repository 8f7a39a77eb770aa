package fenrolio.process;

/**
 * プロセス システムの実行環境の設定。
 */
public class ProcessEnvironmentProperty
{
	/**
	 * Online, drivers read files through VirtualizedIOServer instead of opening them themselves.
	 * Offline unless the system property fenrolio.process.online is "true".
	 */
	public static boolean isOnline(){
		// Boolean.getBoolean ignores case, so TRUE also counts; a missing property gives false.
		return Boolean.getBoolean("fenrolio.process.online");
	}
}
