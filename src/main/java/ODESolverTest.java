/*
 * Runs each fixed-step integrator on a Pendulum field from state {0, 1} with step 0.1 for 10
 * steps, then prints every trajectory. The last run goes through integrate with RK4 and default
 * constraints, so its output should match the first.
 */
import java.util.Enumeration;
import java.util.Vector;

/**
 * General purpose ODE Solver test, run from main().
 */

public class ODESolverTest {

  public ODESolverTest() {
  }
  
  public static void main(String[] args) {
    Vector trajRK4  = ODESolver.rungeKutta4(
    new Pendulum(), new double[]{0, 1}, 0.1, 10);
    Vector trajEuler = ODESolver.euler(
    new Pendulum(), new double[]{0, 1}, 0.1, 10);
    Vector trajMidpoint = ODESolver.midpointRule(
    new Pendulum(), new double[]{0, 1}, 0.1, 10);
    Vector trajModEuler = ODESolver.modifiedEuler(
    new Pendulum(), new double[]{0, 1}, 0.1, 10);
    Vector trajIntegrate = ODESolver.integrate(ODESolver.RUNGE_KUTTA_4,
    new Pendulum(), new double[]{0, 1}, 0.1, 10);
    output(trajRK4);
    output(trajEuler);
    output(trajMidpoint);
    output(trajModEuler);
    output(trajIntegrate);
  }
  
  // Output the trajectory
  public static void output(Vector trajectory) {
    double[] aState;
    Enumeration e = trajectory.elements();
    while (e.hasMoreElements()) {
      // Each state prints one component per line, with no separator between states or
      // trajectories.
      aState = (double[]) e.nextElement();
      for (int i=0; i<aState.length; ++i) {
        System.out.println(aState[i]);
      }
    }
  }
  
}
