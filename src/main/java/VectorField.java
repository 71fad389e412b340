/**
 * Stores one vector of fixed length at each point of a multi-dimensional grid, kept in a flat
 * array of rows in row-major order.
 */
public class VectorField {
    private double[][] store;
    private int[] gridSizes;
    public VectorField(int length, int[] sizes) throws CloneNotSupportedException{
        // The copy keeps later edits to the caller's sizes from changing the indexing.
        this.gridSizes = (int[]) sizes.clone();
        this.store = new double[size()][];
        for (int i = 0; i < size(); i++) {
            this.store[i] = new double[length];
        }
    }
    private int size() {
        // Product of the grid sizes; an empty sizes array gives one cell.
        int size = 1;
        for (int i = 0; i < gridSizes.length; i++) {
            size *= gridSizes[i];
        }
        return size;
    }
    // Row-major index of a grid point in the flat store.
    private int arrayRef(int [] point) {
        int n = point[0];
        for (int i = 1; i < point.length; i++) {
            // For sizes {3,3}, point {2,2} gives 2*3+2 = 8, the last cell.
            n = n * gridSizes[i] + point[i];
        }
        return n;
    }
    public double [] elementAt(int[] point) {
        // Returns the stored row itself, so writes to it change the field.
        return this.store[arrayRef(point)];
    }
    public void setElementAt(int[] point, double[] value) throws CloneNotSupportedException {
        // Stores a copy, so later edits to value are not seen.
        this.store[arrayRef(point)] = (double[]) value.clone();
    }
    public static void main(String[] args) throws CloneNotSupportedException{
        VectorField f;
        f  = new VectorField(2,new int[]{3,3});
        f.setElementAt(new int[]{2,2}, new double[]{3.0,4.0});
        System.out.println(f);
    }
}
