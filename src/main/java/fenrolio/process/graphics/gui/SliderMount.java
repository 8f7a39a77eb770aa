package fenrolio.process.graphics.gui;

import javax.swing.JSlider;

/**
 * A slider over min..max. An int range moves in steps of one; a float range (0..1 unless given)
 * moves in STEPS steps. Values outside the range stop at its ends.
 */
public class SliderMount extends SwingMount {

	public static final int VERTICAL = JSlider.VERTICAL;

	public static final int HORIZONTAL = JSlider.HORIZONTAL;

	static final int STEPS = 1000;

	double max;

	double min;

	public SliderMount(int orientation) {
		this(orientation, 1.0, 0.0);
	}

	public SliderMount(int orientation, double max, double min) {
		// A float range maps min..max onto 0..STEPS. For example, over 0..1 the value 0.25 becomes
		// 250.
		this(new JSlider(orientation, 0, STEPS, 0), max, min);
	}

	public SliderMount(int orientation, int max, int min) {
		// An int range uses its own bounds, so each step is one unit. JSlider throws if min
		// exceeds max.
		this(new JSlider(orientation, min, max, min), max, min);
	}

	private SliderMount(JSlider s, double max, double min) {
		super(s, SLIDER_TYPE);
		this.max = max;
		this.min = min;
	}

	public void setDoubleValue(double v) {
		JSlider s = (JSlider) component;
		// The value is rounded to the nearest step, so 0.3333 over 0..1 becomes 333. JSlider
		// clamps results outside its range.
		s.setValue((int) Math.round(s.getMinimum() + (v - min) * (s.getMaximum() - s.getMinimum()) / (max - min)));
	}

	public double getDoubleValue() {
		JSlider s = (JSlider) component;
		return min + (s.getValue() - s.getMinimum()) * (max - min) / (s.getMaximum() - s.getMinimum());
	}

	public void setIntValue(int v) {
		setDoubleValue(v);
	}

	public int getIntValue() {
		// Rounded, so a float range of 0..10 at step 250 reads 2.5 and gives 3.
		return (int) Math.round(getDoubleValue());
	}
}
