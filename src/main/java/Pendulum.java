/**
 * Writes into dy the undamped pendulum equations, where dy[0]=y[1] and dy[1]=-sin(y[0]), and
 * always returns true.
 */
public class Pendulum implements VField
{
  public boolean evaluateAt(double[] y, double[] dy)
  {
    dy[0] = y[1];
    dy[1] = -Math.sin(y[0]);
    return true;
  }
}
