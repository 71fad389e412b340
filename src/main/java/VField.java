/**
 * The caller supplies the result array, so one buffer can be reused across evaluations.
 */
public interface VField {
    /**
     * Evaluate the vector field at a given point and return boolean
     * indicating whether or not the result is "exact".  The meaning
     * of "exact" is up to the implementation.  The result of the
     * evaluation is stored in a passed in array.
     * The dimensionality of a vector field is determined by the length of
     * the input (and output) vector.
     */
    boolean evaluateAt(double[] point, double[] result);
}
