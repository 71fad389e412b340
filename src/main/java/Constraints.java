/**
   This is an interface which specifies constraints for the component values.
   A component value is a set of numbers (coordinates) corresponding to a single 
   geometric component of a vector field. In dimension 1 it is just a single number.
   In general it is an N-tuple of component scalars.
*/
public interface Constraints {
    /**
     * Returns true when this tuple meets the constraint. Its length is the number of component
     * scalars.
     */
    boolean satisfies(double[] data);
}
