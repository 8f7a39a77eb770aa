package fenrolio.system3d.geometry;

/**
 * A structure is drawn through its model.
 */
public class Structure3DEG {
	/**
	 * Cancelling the structure cancels this model's elements; a null model makes that cancel
	 * throw.
	 */
	public Model3DEG model;
}
