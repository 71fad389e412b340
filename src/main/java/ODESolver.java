import java.util.Vector;

//**************************************************//
////////////////////////////////////////////////////
// ODESolver
////////////////////////////////////////////////////
//**************************************************//
public class ODESolver {
  /**
   * Each code equals the row index of its spellings in algorithmNames, so the constants and the
   * rows must stay in the same order.
   */
  public static final int ILLEGAL = -1;
  public static final int EULER = 0;
  public static final int MODIFIED_EULER = 1;
  public static final int MIDPOINT_RULE = 2;
  public static final int RUNGE_KUTTA_4 = 3;
  public static final int RUNGE_KUTTA_FEHLBERG = 4;
  
  /**
   * The first spelling in each row is the display name. getAlgorithm accepts every spelling,
   * ignoring case.
   */
  private static final String[][] algorithmNames =
  {{"Euler"},
   {"Mod. Euler", "Modified Euler", "ModifiedEuler"},
   {"Midpoint"},
   {"RK4", "Runge-Kutta"},
   {"RKF", "Runge-Kutta-Fehlberg"}
  };
  
  /**
   * Shared by all calls. integrate clears it, and only rungeKuttaFehlberg sets it.
   */
  private static String errorMessage = null;
  private static TrivialConstraints defaultConstraints = new TrivialConstraints();

  //---------------------------------------
  // Static methods
  //---------------------------------------
    
  //-------------------------------------------------
  // Eager stationary methods for solving a system
  // of real 1st order ODEs, str. the dimension is at least 2.
  //-------------------------------------------------
  public static final String getAlgorithmName(int number) {
    // number must be 0 to 4; ILLEGAL or any other value throws ArrayIndexOutOfBoundsException.
    return algorithmNames[number][0];
  }
  
  public static final int getAlgorithmCount() {
    return algorithmNames.length;
  }
  
  /** Get the index of the given integration algorithm
   *  'name', from the set
   *  {"Euler", "ModifiedEuler", "Midpoint", "RK4", "RKF"}
   *  and their alternative spellings.
   *  If 'name' does not match any of these,
   *  ILLEGAL is returned.
   */
  public static final int getAlgorithm(final String name) {
    int result = ILLEGAL;
    for (int i = 0; i < algorithmNames.length; ++i) {
      for (int j = 0; j < algorithmNames[i].length; ++j) {
        // A later match would overwrite an earlier one, but the spellings are distinct, so at most
        // one row matches. A null name throws NullPointerException.
        if (name.equalsIgnoreCase(algorithmNames[i][j])) {
          result = i;
        }
      }
    }
    return result;
  }
  
  /** Calculate a trajectory of the dynamical system defined by 'vf', starting at
   *  point 'initialState', where 'stepSize' is the independent variable's step size.
   *
   * @return 'null' in case of an illegal initial condition,
   * else the trajectory is returned as a Vector containing up to
   * 'numberOfSteps'+1 state vectors, including the 'initialState' vector.
   * 
   * The trajectory is calculated up 'numberOfSteps' or as long as
   * 'constraints' is satisfied, whichever occurs first.
   */
  public static Vector rungeKutta4(VField vf, double[] initialState,
                                   double stepSize, int numberOfSteps,
                                   Constraints constraints)
  {  
    Vector result = new Vector();
    final int dim = initialState.length;
    // Index 0 is the independent variable and indexes 1 to dim-1 are the dependent ones. Only the
    // latter take slopes, so element 0 of each slope array is never read. The clone leaves the
    // caller's array unchanged.
    double   [] X = (double[]) initialState.clone();
    double   [] Y = new double[dim];
    double [] Y_1 = new double[dim];
    double [] Y_2 = new double[dim];
    double [] Y_3 = new double[dim];
    double [] Y_4 = new double[dim];

    int i;
    int k;
    if (constraints.satisfies(X)) {
      // Points are stored as clones because X is updated in place on every step.
      result.addElement(X.clone());
      i = 0;
      // A false from evaluateAt here or at any stage below ends the run and returns the points
      // found so far.
      while (i < numberOfSteps &&
             vf.evaluateAt(X, Y_1))   // Y_1 = f(x_{i}) 
      {
        // Stages 2 and 3 are evaluated half a step ahead, stage 4 a full step ahead.
        Y[0] = X[0] + stepSize / 2.0;  // Y = X + stepSize*Y_1/2
        for (k = 1; k < dim; ++k)
    	  {
   	        Y[k] = X[k] + stepSize * Y_1[k] / 2.0;
	      }    	

        if (!vf.evaluateAt(Y, Y_2)) { // Y_2 = f(Y)
          return result;
        }

        Y[0] = X[0] + stepSize / 2.0;  // Y = X + stepSize*Y_2/2
        for (k = 1; k < dim; ++k)
          {
            Y[k] = X[k] + stepSize * Y_2[k] / 2.0;
          }   

        if (!vf.evaluateAt(Y, Y_3)) { // Y_3 = f(Y)
          return result;
        }

        Y[0] = X[0] + stepSize;  // Y = X + stepSize*Y_3
        for (k = 1; k < dim; ++k)
          {
            Y[k] = X[k] + stepSize * Y_3[k];
          }  

        if (!vf.evaluateAt(Y, Y_4)) { // Y_4 = f(Y)
          return result;
        }

        X[0] += stepSize;               // add stepSize to X[0], and then
        for (k = 1; k < dim; ++k)
          {
            // The weights 1, 2, 2, 1 sum to 6, hence the division by 6.
            X[k] += stepSize / 6.0 *   // X = X + stepSize/6 * (Y1 + 2*Y2 + 2*Y3 + Y4)
              (Y_1[k] + 2.0 * Y_2[k] + 2.0 * Y_3[k] + Y_4[k]);
          }  

        // A point that breaks the constraints is not stored, and the run ends.
        if (!constraints.satisfies(X)) {
          return result;
        }

        result.addElement(X.clone()); // save the new data point
        i += 1;
      }
      return result;
    } else {
      return null;
    }
  }
  
  //---------------------------------------
  /** Adaptive Runge-Kutta-Fehlberg integration over the interval
   *  of length stepSize*numberOfSteps, starting at 'initialState'.
   *  The step size is adapted but never exceeds |stepSize|.
   */
  public static Vector rungeKuttaFehlberg(VField vf, double[] initialState,
                                   double stepSize, int numberOfSteps,
                                   Constraints constraints)
  { 
	  Vector result = new Vector();
	  final int dim = initialState.length;

	  double f_x0s[] = new double[dim];
	  
	  int k;

	    double   [] X = (double[]) initialState.clone();
	    double   [] Y = new double[dim];

	    double k1[] = new double[dim];
	    double k2[] = new double[dim];
	    double k3[] = new double[dim];
	    double k4[] = new double[dim];
	    double k5[] = new double[dim];
	    double k6[] = new double[dim];
	      
	    // stepping parameters:
	    double  tolerance = 1e-06;                           // maximum allowed error per unit step
	    // Example: stepSize 0.1 and numberOfSteps 10 give endX = X[0] + 1.0 and a minimal step of
	    // 0.01. Here numberOfSteps only fixes endX, not the number of points.
	    double  minimalStepSize = Math.abs(stepSize) / 10.0; // below this the integration stops
	    double  endX = X[0] + stepSize*numberOfSteps;                 // when to exit;
	    // This is +1 or -1. stepSize must be nonzero, since 0/0 gives NaN.
	    double signStepSize = stepSize/Math.abs(stepSize);
	    double currentStepSize = Math.abs(stepSize) * signStepSize;
	    boolean isRunning = true;
	    
	    if (constraints.satisfies(X)) {
	      result.addElement(X.clone());
	      
	      // f_x0s is reused by every stage, so each kN must be copied out before the next
	      // evaluation overwrites it.
	      while (isRunning && vf.evaluateAt(X, f_x0s)) {
	        // calculate the new estimate using the current step size:
	        for (k = 1; k < dim; k++)
	          k1[k] = currentStepSize * f_x0s[k];
	        
	        // Stages 2 to 6 are evaluated at offsets h/4, 3h/8, 12h/13, h and h/2 from X[0].
	        Y[0] = X[0] + currentStepSize/4.0;   
	        for (k = 1; k < dim; k++)
	          Y[k] = X[k] + k1[k]/4.0;
	        
	        if (!vf.evaluateAt(Y, f_x0s)) {
		          return result;
		        }
	        
	        for (k = 1; k < dim; k++)
          k2[k] = currentStepSize * f_x0s[k];
	        
	        Y[0] = X[0] + 3.0 * currentStepSize/8.0;
	        
	        for (k = 1; k < dim; k++)
          Y[k] = X[k] +   3.0*k1[k]/32.0
          + 9.0*k2[k]/32.0;
	        
	        if (!vf.evaluateAt(Y, f_x0s)) {
		          return result;
		        }
	        
	        for (k = 1; k < dim; k++)
          k3[k] = currentStepSize * f_x0s[k];
	        
	        Y[0] = X[0] + 12.0 * currentStepSize/13.0;
	        
	        for (k = 1; k < dim; k++)
          Y[k] = X[k] +
          1932.0*k1[k]/2197.0
          - 7200.0*k2[k]/2197.0
          + 7296.0*k3[k]/2197.0;
	        
	        if (!vf.evaluateAt(Y, f_x0s)) {
		          return result;
		        }
	        
	        for (k = 1; k < dim; k++)
          k4[k] = currentStepSize * f_x0s[k];
	        
	        Y[0] = X[0] +  currentStepSize;
	        
	        for (k = 1; k < dim; k++)
          Y[k] = X[k] +
          439.0*k1[k]/216.0
         - 8.0*k2[k]
         + 3680.0*k3[k]/513.0
          - 845.0*k4[k]/4104.0;
	
	        if (!vf.evaluateAt(Y, f_x0s)) {
		          return result;
		        }
	        for (k = 1; k < dim; k++)
          k5[k] = currentStepSize * f_x0s[k];
	        
	        Y[0] = X[0] +  currentStepSize/2.0;
	        
	        for (k = 1; k < dim; k++)
          Y[k] = X[k] -
          8.0*k1[k]/27.0
          + 2.0*k2[k]
          - 3544.0*k3[k]/2565.0
          + 1859.0*k4[k]/4104.0
          - 11.0*k5[k]/40.0;
	        
	        if (!vf.evaluateAt(Y, f_x0s)) {
		          return result;
		        }
	        
	        for (k = 1; k < dim; k++)
          k6[k] = currentStepSize * f_x0s[k];
	        
	      // This is the largest component of the difference between the 4th and 5th order
	      // estimates.
	      double errorEstimate = 0.0;
	        
	        // difference between the 4th and 5th order estimates
	        for (k = 1; k < dim; k++)
          errorEstimate = Math.max(
        		  errorEstimate, 
        		  Math.abs(k1[k]/360.  
					   - k3[k]*128.0/4275.
					   - 2197*k4[k]/75240.
					   + k5[k]/50.
					   + 2.0*k6[k]/55.));
	        // Dividing by |h| gives the error per unit of the independent variable, which is
	        // compared with the 1e-6 tolerance.
	        errorEstimate /= Math.abs(currentStepSize);
	        
	        // Only an accepted step moves X, using the 4th order weights. Otherwise X stays put
	        // and the smaller step below is tried from the same point.
	        if (errorEstimate <= tolerance) {
	          X[0] += currentStepSize;
	          for (k = 1; k < dim; k++)
	        	  X[k] += k1[k]*25.0/216.0
	        	             + k3[k]*1408.0/2565.
	        	             + k4[k]*2197.0/4104.
	        	             - k5[k]/5.0;
	          }
		        
	    	    double s; 
	            // Example: errorEstimate = 16 * tolerance gives s = 0.84 * 0.5 = 0.42. A zero
	            // error gives tolerance/0 = infinity, so the 4.0 cap applies before the |stepSize|
	            // cap.
	            s = 0.84 * Math.pow(tolerance / errorEstimate, 0.25);
	            // keeping the scaling in the range 0.1 <= s <= 4.0
	            if (s <= 0.1) {
	              currentStepSize = currentStepSize * 0.10;
	            } else if (s >= 4.0) {
	              currentStepSize = currentStepSize * 4.00;
	            } else {                           // normal scaling
	              currentStepSize = currentStepSize * s;
	            }
	          
	          // don't let the step grow beyond the given step size
	          if (Math.abs(currentStepSize) > Math.abs(stepSize)) {
	            // The sign is kept, so the step still points toward endX.
	            currentStepSize = Math.abs(stepSize) * signStepSize;
	          } 
	        
	        double currentX = X[0];
	        // The run ends once X[0] reaches or passes endX in the direction of travel.
	        if ((currentStepSize > 0.0 && currentX >= endX) ||
            (currentStepSize < 0.0 && currentX <= endX)) 
	        {
	          isRunning = false;
	        } else if ((currentStepSize > 0.0 &&
	            currentX + currentStepSize > endX) ||
	            (currentStepSize < 0.0 &&
	              currentX + currentStepSize < endX))
	        { // adjust step size so end up exactly at ENDX
	          // This check comes before the minimal-step test, so a short final step that lands
	          // exactly on endX is not reported as too small.
	          currentStepSize = endX - currentX;
	        } else if (Math.abs(currentStepSize) < minimalStepSize) {
	          // A step below |stepSize|/10 stops the run and leaves the reason in errorMessage.
	          // The current point is still saved below.
	          errorMessage =
	          "Runge-Kutta-Fehlberg algorithm: Minimal step reached: "
	        + minimalStepSize;
	          isRunning = false;
	        }
	        
	        // After each pass the point is checked against the constraints; otherwise the
	        // trajectory ends here. Only an accepted step saves it: a rejected one left X as it was.
	        if (constraints.satisfies(X)) {
		        if (errorEstimate <= tolerance)
		          result.addElement(X.clone()); // save the new data point
		      } else { 
		        return result;
		      }
	        } // while (running)

	      return result;

	} else {
	      // errorMessage is set before returning null, so callers can read the reason.
	      String values = "";
	      for (k = 0; k < dim; k++)
	        values += (k == 0 ? "(" : ", ") + X[k];
	      errorMessage =
	        "Initial condition " + values + ") out of range.";
	      return null;
	    }
	}
  
  /** Calculate a trajectory of the dynamical system defined by 'vf', starting at
   *  point 'initialState', where 'stepSize' is the independent variable's step size.
   *
   * @return 'null' in case of an illegal initial condition,
   * else the trajectory is returned as a Vector containing up to
   * 'numberOfSteps'+1 state vectors, including the 'initialState' vector.
   * 
   * The trajectory is calculated up 'numberOfSteps' or as long as
   * 'constraints' is satisfied, whichever occurs first.
   */
  public static Vector euler(VField vf, double[] initialState,
                             double stepSize, int numberOfSteps,
                             Constraints constraints)
  {
    Vector result = new Vector();
    final int dim = initialState.length;
    int i;
    int k;
    double[] X = (double[]) initialState.clone();
    double[] Y = new double[dim];
    if (constraints.satisfies(X)) {
      result.addElement(X.clone()); // save the initial values
      i = 0;
      while (i < numberOfSteps &&
             vf.evaluateAt(X, Y))  // Y = f(x_{i})
      {
        // Explicit Euler uses one slope per step, taken at the start of the step.
        X[0] += stepSize;           // E.g., add stepSize to X[0],
        for (k = 1; k < dim; ++k) { // then add stepSize*Y to (X[1], X[2], ...)
                                    //  i.e. x_{i+1} = x_{i} + h*f_{i}(x_{i}).
          X[k] += stepSize * Y[k];  // (The x_{i} is the vector X).
        }
        if (!constraints.satisfies(X)) {
          return result;
        }
        result.addElement(X.clone()); // save the new data point
        i += 1;
      }
      return result;
    } else {
      return null;
    }
  }
  
  //---------------------------------------
  /** Calculate a trajectory of the dynamical system defined by 'vf', starting at
   *  point 'initialState', where 'stepSize' is the independent variable's step size.
   *
   * @return 'null' in case of an illegal initial condition,
   * else the trajectory is returned as a Vector containing up to
   * 'numberOfSteps'+1 state vectors, including the 'initialState' vector.
   * 
   * The trajectory is calculated up 'numberOfSteps' or as long as
   * 'constraints' is satisfied, whichever occurs first.
   */
  public static Vector modifiedEuler(VField vf, double[] initialState,
                                     double stepSize, int numberOfSteps,
                                     Constraints constraints)
  {
    Vector result = new Vector();
    final int dim = initialState.length;
    double   [] X = (double[]) initialState.clone();
    double   [] Y = new double[dim];
    double [] YX1 = new double[dim];

    int i;
    int k;
    if (constraints.satisfies(X)) {
      result.addElement(X.clone());
      i = 0;
      while (i < numberOfSteps &&
             vf.evaluateAt(X, Y))
      {
        // YX1 is the predictor x + h*f(x). X already takes half of the f(x) step here, because Y
        // is overwritten by the next evaluation.
        YX1[0] = X[0] + stepSize;      // YX1[0] will be x_{i+1}
        for (k = 1; k < dim; ++k) {
          YX1[k] = X[k] + stepSize * Y[k];  // YX1 will be x_{i+1} estimte here
          X[k] += stepSize * Y[k] / 2.0;  // X will be x_{i+1/2} estimte here
        }

        if (!vf.evaluateAt(YX1, Y)) {
          return result;
        }

        // Y now holds f(YX1), so X ends at x + h/2 * (f(x) + f(YX1)).
        X[0] += stepSize;               // i.e., add stepSize to X[0]
        for (k = 1; k < dim; ++k) {     // then X gets (x_1, x_2, ...)
          X[k] += stepSize / 2.0 * Y[k];
        }

        if (!constraints.satisfies(X)) {
          return result;
        }

        result.addElement(X.clone()); // save the new data point
        i += 1;
      }
      return result;
    } else {
      return null;
    }
  }
  
  //---------------------------------------
  /** Calculate a trajectory of the dynamical system defined by 'vf', starting at
   *  point 'initialState', where 'stepSize' is the independent variable's step size.
   *
   * @return 'null' in case of an illegal initial condition,
   * else the trajectory is returned as a Vector containing up to
   * 'numberOfSteps'+1 state vectors, including the 'initialState' vector.
   * 
   * The trajectory is calculated up 'numberOfSteps' or as long as
   * 'constraints' is satisfied, whichever occurs first.
   */
  public static Vector midpointRule(VField vf, double[] initialState,
                                    double stepSize, int numberOfSteps,
                                    Constraints constraints)
  {
    Vector result = new Vector();
    final int dim = initialState.length;
    double   [] X = (double[]) initialState.clone();
    double   [] Y = new double[dim];
    double [] YX2 = new double[dim];

    int i;
    int k;
    if (constraints.satisfies(X)) {
      result.addElement(X.clone());
      i = 0;
      while (i < numberOfSteps &&
             vf.evaluateAt(X, Y))
      {
        YX2[0] = X[0] + stepSize / 2.0;      // YX2[0] will be x_{i+1/2}
        for (k = 1; k < dim; ++k) {
          YX2[k] = X[k] + stepSize / 2.0 * Y[k];  // YX2 will be y_{i+1/2} estimte here
        }
        // Y is overwritten with the midpoint slope, and the full step from X uses only that slope.
        if (!vf.evaluateAt(YX2, Y)) { // Y = f(x_{i+1/2})
          return result;
        }

        X[0] += stepSize;               // i.e., add stepSize to X[0],
        for (k = 1; k < dim; ++k) {     // X will be x_{i+1} estimte
          X[k] += stepSize * Y[k];      // i.e., add stepSize*Y to (X[1], X[2], ...)
        }

        if (!constraints.satisfies(X)) {
          return result;
        }

        result.addElement(X.clone()); // save the new data point
        i += 1;
      }
      return result;
    } else {
      return null;
    }
  }
  
  //---------------------------------------
  public static Vector rungeKutta4(VField vf, double[] initialState,
                                   double stepSize, int numberOfSteps)
  {
    // These overloads pass the shared defaultConstraints instance.
    return rungeKutta4(vf, initialState, stepSize, numberOfSteps,
                       defaultConstraints);
  }
  
  public static Vector euler(VField vf, double[] initialState,
                             double stepSize, int numberOfSteps)
  {
    return euler(vf, initialState, stepSize, numberOfSteps,
                 defaultConstraints);
  }
  
  public static Vector modifiedEuler(VField vf, double[] initialState,
                                     double stepSize, int numberOfSteps)
  {
    return modifiedEuler(vf, initialState, stepSize, numberOfSteps,
                         defaultConstraints);
  }
  
  public static Vector midpointRule(VField vf, double[] initialState,
                                    double stepSize, int numberOfSteps)
  {
    return midpointRule(vf, initialState, stepSize, numberOfSteps,
                        defaultConstraints);
  }
  
  public static Vector rungeKuttaFehlberg(VField vf, double[] initialState,
                                    double stepSize, int numberOfSteps)
  {
    return rungeKuttaFehlberg(vf, initialState, stepSize, numberOfSteps,
                        defaultConstraints);
  }
  
  public static String getErrorMessage() {
    return errorMessage;
  }
  
  //---------------------------------------
  // ODESolver.integrate
  //---------------------------------------
  /** Calculate a trajectory of the dynamical system defined by 'vf', starting at
   *  point 'initialState', where 'stepSize' is the independent variable's step size.
   *
   * @return 'null' in case of an illegal initial condition,
   * else the trajectory is returned as a Vector containing up to
   * 'numberOfSteps'+1 state vectors, including the 'initialState' vector.
   * 
   * The trajectory is calculated up 'numberOfSteps' or as long as
   * 'constraints' is satisfied, whichever occurs first.
   */
  public static Vector integrate(final int methodIndex,
                                 VField vf,
                                 double[] initialState,
                                 double stepSize,
                                 int numberOfSteps,
                                 Constraints constraints)
  {
    // Cleared first so getErrorMessage reflects only this call.
    errorMessage = null;
    switch (methodIndex) {
      case RUNGE_KUTTA_4:
        return rungeKutta4(vf, initialState, stepSize,
                           numberOfSteps, constraints);
      case RUNGE_KUTTA_FEHLBERG:
        return rungeKuttaFehlberg(vf, initialState, stepSize,
                           numberOfSteps, constraints);
      case EULER:
        return euler(vf, initialState, stepSize,
                     numberOfSteps, constraints);
      case MIDPOINT_RULE:
        return midpointRule(vf, initialState, stepSize,
                            numberOfSteps, constraints);
      case MODIFIED_EULER:
        return modifiedEuler(vf, initialState, stepSize,
                             numberOfSteps, constraints);
      default:
        // Any unknown index, including ILLEGAL, falls back to RK4 with a note on standard error.
        System.err.println("ODESOlver::integrate: Method defaults to Runge-Kutta 4");
        return rungeKutta4(vf, initialState, stepSize,
                           numberOfSteps, constraints);
    }
  }
  
  //---------------------------------------
  public static Vector integrate(final int methodIndex,
                                 VField vf,
                                 double[] initialState,
                                 double stepSize,
                                 int numberOfSteps)
  {
    return integrate(methodIndex, vf, initialState, stepSize,
                     numberOfSteps, defaultConstraints);
  }
  
}
