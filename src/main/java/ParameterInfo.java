/*
 * Holds a fixed table of applet parameters and writes it out as an HTML 3.2 page. Each table row
 * gives a parameter name, its value type and a description. The three dump overloads all lead into
 * the PrintStream version: the no-argument form writes to standard output and the String form
 * writes to a file it opens. Rows appear in the output in the same order as in the array.
 */
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

class ParameterInfo
{
  /**
   * Each row must hold at least three strings: name, value type and description, because dump
   * prints columns 0 to 2 of every row. A name ending in N stands for a family of indexed
   * parameters, such as variable0, variable1 and so on.
   */
  public static final String[][] docstrings =
  {
    {"label", "String","Label string to be displayed at the top of the applet"},
    {"editable", "boolean","If true, the applet allows editing equations, initial conditions, etc."},
    {"background", "String","Background color, format \"rrggbb\""},
    {"foreground", "String","Foreground color, format \"rrggbb\""},
    {"dimension", "int","Number of ODE's"},
    {"parameter", "String","Parameter (indep. variable) of ODE's, same as variable0"},  
    {"variableN", "String","Name of variable #N, N=0,1,..., dimension (variable0 is the indep. variable)"},  
    {"equationN", "String","Expression of equation #N, N=0,...,dimension; equation0 is synonymous with \"initcode\"."},
    {"functionN", "String","Expression of function #N, N=0,...,dimension"},
    {"initcode", "String","Expression of equation #0; this expression is evaluated only once; can be used to define constants, functions, etc."},
    {"minN", "double/expression","Low limit for variableN, N=0,1,...,dimension"},
    {"maxN", "double/expression","High limit for variableN, N=0,1,...,dimension"},
    {"segmentsN", "int","Number of segments in the grid for variable #N"},
    {"parametersegments", "int","Number of segments in the grid of the parameter, i.e. variable0"},
    {"initconds", "String","List of init. coonditions, e.g \"0,0;1.2,1;1,2\" or \"(0,0),(1.2,1),(1,2)\""},
    {"showslopes", "boolean","If set, display slope field"},
    {"showtickmarks", "boolean","If set, display tick marks around the plot"},
    {"showsolutions", "boolean","If set, display solutions specified by initconds"},
    {"showfunctions", "boolean","If set, display graphs of functions"},
    {"showequations", "boolean","If set, display equations"},
    {"showranges", "boolean","If set, display ranges of variables and axis selection tools near the border of the phase diagram"},
    {"showinitconditions", "boolean","If set, display and label init. conditions"},    
    {"showlines", "boolean","If set, show segments of lines joining two consecutive calculated points in solutions"},   
    {"showpoints", "boolean","If set, show calculated points of solutions"}, 
    {"algorithm", "String","Sets the numerical algorithm. Known: Euler, ModifiedEuler, Midpoint, RK4 (Runge-Kutta 4), RKF (Runge-Kutta-Fehlberg)"}, 
    {"isframed", "boolean","If set, the applet runs in a frame."}, 
    {"autonomous", "boolean","If set, the system is autonomous, the paramater (variable0) does not appear in ODE's"},
    {"minparameter", "double/expression","Low limit for the time parameter"},
    {"maxparameter", "double/expression","High limit for the time parameter"},
    {"minx", "double","Low end of x-range (when dim=2, autonomous=false only)"},
    {"maxx", "double","High end of x-range (dim=2, autonomous=false only)"},
    {"miny", "double","Low end of y-range (dim=2, autonomous=false only)"},
    {"maxy", "double","High end of y-range (dim=2, autonomous=false only)"},
    {"formula", "String","Right-hand side of ODE y'=f(x,y) (dim=2, autonomous=false only)"},
    {"xsegments", "int","Number of segments in the x-direction (dim=2, autonomous=false only)"},
    {"ysegments", "int","Number of segments in the y-direction (dim=2, autonomous=false only)"},
    {"abscissa", "int","Index of variable to be used as abscissa of the plot (default 0 if autonomous = false, 1 otherwise)."},
    {"ordinate", "int","Index of variable to be used as ordinate of the plot (default 1 if autonomous = false, 2 otherwise)."},
    {"step", "double","Step of integration."},
    {"librarycode", "String","Library of code which will be evaluated once when the applet is started."},
    {"options", "String","A sequence of parameter=value assignments with \";\" as "+
       "separator, e.g \"dimension = 2; isframed = true\". Trailing blanks and tabs in value "+
       " and around \"=\" are discarded. This option is an alternative to all other options, " +
       "and is espectially convenient if the settings to the applet are generated " +
       "automatically by running an external program."} 
  };

  /**
   * Writes one complete HTML document: the page header, a table heading row, then one table row of
   * three cells per docstrings entry, and the closing tags. The stream is neither flushed nor
   * closed here, so the caller owns it.
   */
  public static void dump (PrintStream stream)
  {
    int j;
    stream.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2//EN\">"+
      "<HTML><HEAD><TITLE>List of parameters of the JOde Applet</TITLE></HEAD>"+
      "<BODY BGCOLOR=\"#ffffff\">");
    stream.println("<TABLE BORDER=\"2\" BGCOLOR=\"#FFFFFF\">");
    stream.println("<TR>");
    stream.println("<TH>Parameter</TH>");
    stream.println("<TH>Value type</TH>");
    stream.println("<TH>Description</TH>");
    stream.println("</TR>");
    for (int i = 0; i < docstrings.length; ++i)
    {
      stream.println("<TR>");
      // The index j only goes from 0 to 2. Any strings past the third in a row are ignored, and a
      // row with fewer than three strings would throw ArrayIndexOutOfBoundsException.
      for (j = 0; j < 3; ++j)
        stream.println("<TD>"+docstrings[i][j]+"</TD>");
      // If docstrings were empty, the table would hold only the heading row.
      stream.println("</TR>");
    };
    stream.println("</TABLE>");
    stream.println("</BODY>");
    stream.println("</HTML>");
  }
  
  public static void dump ()
  {
    // Standard output is left open after the dump, since it is shared with the rest of the
    // program.
    dump(System.out);
  }
  
  /**
   * FileOutputStream creates the named file or truncates an existing one. If the file cannot be
   * opened, the stack trace is printed, nothing is written and no exception reaches the caller.
   */
  public static void dump (String fileName)
  {
    try {
      PrintStream stream = new PrintStream(new FileOutputStream(fileName));
      dump(stream);
      // Closing flushes the buffered output. This stream has no autoflush, so without the close
      // the written text might never reach the file. PrintStream methods do not throw IOException,
      // so this line is reached whenever the file was opened.
      stream.close();
    } catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
  }
}
