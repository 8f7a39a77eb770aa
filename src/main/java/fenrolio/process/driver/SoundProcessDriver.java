/*
 * Inherits StandardProcessDriver unchanged: it processes no code and has no native kernels.
 */
package fenrolio.process.driver;

public class SoundProcessDriver extends StandardProcessDriver{
}
