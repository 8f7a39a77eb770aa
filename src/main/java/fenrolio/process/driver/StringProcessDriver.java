/*
 * Identical to StandardProcessDriver: it accepts no code and offers no kernels.
 */
package fenrolio.process.driver;

public class StringProcessDriver extends StandardProcessDriver{
}
