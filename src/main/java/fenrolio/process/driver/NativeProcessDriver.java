/*
 * Adds nothing to StandardProcessDriver, so it takes no command and offers no kernels.
 */
package fenrolio.process.driver;

public class NativeProcessDriver extends StandardProcessDriver{
}
