/*
 * Inherits everything from StandardProcessDriver: it accepts no code and has no kernels.
 */
package fenrolio.process.driver;

public class FileProcessDriver extends StandardProcessDriver{
}
