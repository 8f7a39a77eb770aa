/*
 * Identical to StandardProcessDriver: it processes no code and offers no native kernels.
 */
package fenrolio.process.driver;

public class GraphProcessDriver extends StandardProcessDriver{
}
