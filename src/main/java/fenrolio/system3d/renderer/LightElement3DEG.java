package fenrolio.system3d.renderer;

import java.awt.Color;

import fenrolio.system3d.geometry.Element3DEG;
import fenrolio.system3d.geometry.Vector3DEG;

/**
 * Parallel light: vertex[0] points from the scene towards the light, in the frame the light is
 * added to, so the light turns with that frame. A face lit straight on gets power times the light
 * colour.
 */
public class LightElement3DEG extends Element3DEG {
	public double power;

	public LightElement3DEG(double x, double y, double z, double power, Color color) {
		vertex[0] = new Vector3DEG(x, y, z);
		// In render, power 2 with colour (255, 128, 0) gives channel factors 2.0, about 1.0, and
		// 0.
		this.power = power;
		this.color = color;
	}
}
