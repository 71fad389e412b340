/**
 * Accepts every point: satisfies returns true without reading the array.
 */
class TrivialConstraints implements Constraints {
    public boolean satisfies(double[] p) {
        return true;
    }
}
