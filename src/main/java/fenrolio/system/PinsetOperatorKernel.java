/*
 * Holds one security manager whose checkExit throws SecurityException while exitPermission is
 * false, so an exit checked through it fails; exit is allowed by default. checkPermission is
 * overridden with an empty body, so every other permission check passes.
 */
package fenrolio.system;

import java.security.Permission;

/*### 実行エンジンが参照するカーネル: 終了許可を管理するセキュリティマネージャを持つ */
public class PinsetOperatorKernel {
    public PinsetOperatorSecurityManager pinsetOperatorSecurityManager = new PinsetOperatorSecurityManager();

    /*### 実行中のアプリケーションに System.exit を許すかどうかを持つ */
    public static class PinsetOperatorSecurityManager extends SecurityManager {
        public boolean exitPermission = true;

        public void setExitPermission(boolean exitPermission_p){
            exitPermission = exitPermission_p;
        }

        @Override
        public void checkExit(int status){
            if(!exitPermission){
                throw new SecurityException("exit is not permitted");
            }
        }

        @Override
        public void checkPermission(Permission perm){
        }
    }
}
