package fenrolio.process;

/**
 * エンジンに渡す実行権限の設定です（現在は制限項目を持ちません）。
 */
public class ProcessSecurity {
}
