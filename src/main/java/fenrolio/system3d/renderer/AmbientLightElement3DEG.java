package fenrolio.system3d.renderer;

import java.awt.Color;

/**
 * Light that reaches every face alike, whatever its direction; the direction is not used.
 */
public class AmbientLightElement3DEG extends LightElement3DEG {
	public AmbientLightElement3DEG(int x, int y, int z, int power, Color color) {
		// The position is stored, but render adds this light to the ambient sum without reading
		// it.
		super(x, y, z, power, color);
	}
}
