/*
 * Gathers settings from an option string, the command line and an applet, then builds text fields
 * for each variable's equation and range and plots slope fields, integrated solutions and function
 * graphs. start runs compute, which compiles the field texts with one Calculator and integrates
 * each initial condition backward and forward through ODESolver. It then fills the table window,
 * samples the function graph and calls computeSlopes to sample the field on a grid. draw later
 * maps all of this to pixels. The inner Field and Ranges read the shared calc, addresses,
 * equationCode, min and max, so they mean something only after compute has set them. compute,
 * computeSlopes and draw share the panel's lock.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The main panel: equations, ranges and initial conditions on the sides, and the plot of the slope
 * field, the solutions and the function graphs in the centre. The applet and the program both
 * hold one. Every parameter of ParameterInfo.docstrings is read here.
 */
public class JOde extends Panel implements ActionListener, ItemListener {
    /**
     * Each row is {name, synonym}. The rows from the sixth on are the names of ParameterInfo's
     * "dim=2", which count only when dimension is 1 and autonomous is false.
     */
    private static final String[][] synonyms = {
        {"variable0", "parameter"}, {"equation0", "initcode"}, {"min0", "minparameter"},
        {"max0", "maxparameter"}, {"segments0", "parametersegments"},
        {"min0", "minx"}, {"max0", "maxx"}, {"min1", "miny"}, {"max1", "maxy"},
        {"equation1", "formula"}, {"segments0", "xsegments"}, {"segments1", "ysegments"}
    };
    /**
     * Number of intervals the range of variable 0 is cut into for function graphs, so each graph
     * has 201 samples, j running from 0 to 200 inclusive.
     */
    private static final int GRAPH_POINTS = 200;

    /**
     * Keys are lower-cased on entry, so the all-lower-case names used here match however the
     * setting was typed; the applet's parameters are not copied here but asked on each miss.
     */
    private final Hashtable parameters = new Hashtable();
    private final Applet applet;
    private final Dimension size;
    /**
     * Number of dependent variables; every per-variable array has dimension+1 slots, slot 0 being
     * the independent variable whose derivative Field fixes at 1.
     */
    private final int dimension;
    private final boolean autonomous;
    private final boolean editable;
    private final String[] names;
    private final String[] functions;
    private final int[] segments;
    private final TextField[] equations;
    private final TextField[] mins;
    private final TextField[] maxs;
    private final TextField initconds;
    private final Choice abscissaChoice = new Choice();
    private final Choice ordinateChoice = new Choice();
    private final Button drawButton = new Button("Draw");
    private final Button tableButton = new Button("Table");
    private final Plot plot = new Plot();
    private final MessageConsole table;
    private final String librarycode;
    /**
     * Read once at construction from equation0 or its synonym initcode, and run on every compute
     * before the ranges are evaluated, so it can define names used by the bounds and equations.
     */
    private final String initcode;
    /**
     * Text of the integration step; when null, compute uses a hundredth of the range of variable
     * 0.
     */
    private final String step;
    private final int algorithm;
    private final boolean showslopes;
    private final boolean showsolutions;
    private final boolean showfunctions;
    private final boolean showtickmarks;
    private final boolean showinitconditions;
    private final boolean showlines;
    private final boolean showpoints;
    /**
     * Both field and constraints read this panel's current calc, equationCode, min and max, so
     * ODESolver sees each compute's values without being handed them.
     */
    private final VField field = new Field();
    private final Constraints constraints = new Ranges();

    // What the last compute made. equationCode is null unless it belongs to calc.
    private Calculator calc;
    /**
     * Calculator addresses of names[0..dimension], used to load a point before equation code runs.
     */
    private int[] addresses;
    private int[] equationCode;
    /**
     * Evaluated range ends per variable; they stay null until the first compute whose bounds all
     * evaluate, and draw tests min to skip painting until then.
     */
    private double[] min;
    private double[] max;
    /**
     * Each element is a Vector of double[dimension+1] points in increasing variable 0;
     * initialPoints holds the matching start point at the same index.
     */
    private Vector solutions = new Vector();
    private Vector initialPoints = new Vector();
    /**
     * Function samples; a slot with no function is NaN, except slot 0, which holds the sample
     * point itself, so drawCurve breaks at the NaN slots.
     */
    private Vector graph = new Vector();
    /**
     * Field values on the grid of the plotted variables, indexed by {i, j}; null whenever the
     * equations are not compiled.
     */
    private VectorField slopes;

    // The plot area of the drawing under way.
    private int left, top, width, height, abscissa, ordinate;

    public JOde(String[] args, Applet applet, String options) {
        // Passes no preferred size, so the layout's own computed size is used.
        this(args, applet, options, null);
    }

    /**
     * args is the program's command line and applet the applet holding this panel; either may be
     * null. options and each element of args hold "name = value" settings, options several of
     * them separated by ";". size, when given, is the preferred size.
     */
    public JOde(String[] args, Applet applet, String options, Dimension size) {
        this.applet = applet;
        this.size = size;
        // Options are stored first and args after, so a command-line setting overrides an option
        // of the same name; both override the applet, which is asked only on a miss. A value in
        // options cannot contain ';', though one in an args element can.
        if (options != null) {
            StringTokenizer st = new StringTokenizer(options, ";");
            while (st.hasMoreTokens())
                putParameter(st.nextToken());
        }
        for (int i = 0; args != null && i < args.length; ++i)
            putParameter(args[i]);

        // A dimension or segments value that is not an integer throws NumberFormatException out of
        // the constructor.
        dimension = Integer.parseInt(param("dimension", "1"));
        autonomous = flag("autonomous", false);
        editable = flag("editable", true);
        names = new String[dimension + 1];
        functions = new String[dimension + 1];
        segments = new int[dimension + 1];
        equations = new TextField[dimension + 1];
        mins = new TextField[dimension + 1];
        maxs = new TextField[dimension + 1];
        for (int k = 0; k <= dimension; ++k) {
            // Default names are x, y, z for slots 0 to 2 and x3, x4 and so on beyond them, e.g.
            // dimension 3 gives x, y, z, x3.
            names[k] = param("variable" + k, k < 3 ? "xyz".substring(k, k + 1) : "x" + k);
            functions[k] = param("function" + k, null);
            segments[k] = Integer.parseInt(param("segments" + k, "20"));
            // An equation left unset reads "0", giving that variable a zero derivative.
            equations[k] = new TextField(param("equation" + k, "0"), 30);
            mins[k] = new TextField(param("min" + k, "-5"), 5);
            maxs[k] = new TextField(param("max" + k, "5"), 5);
            // Both lists get every name in slot order, so a selected index is a variable slot.
            abscissaChoice.addItem(names[k]);
            ordinateChoice.addItem(names[k]);
        }
        initconds = new TextField(param("initconds", ""), 30);
        initcode = param("equation0", null);
        librarycode = param("librarycode", null);
        step = param("step", null);
        algorithm = ODESolver.getAlgorithm(param("algorithm", "RK4"));
        // The defaults plot variable 0 against variable 1, or 1 against 2 when autonomous, which
        // keeps the independent variable off both axes.
        abscissaChoice.select(Integer.parseInt(param("abscissa", autonomous ? "1" : "0")));
        ordinateChoice.select(Integer.parseInt(param("ordinate", autonomous ? "2" : "1")));
        showslopes = flag("showslopes", true);
        showsolutions = flag("showsolutions", true);
        showfunctions = flag("showfunctions", true);
        showtickmarks = flag("showtickmarks", true);
        showinitconditions = flag("showinitconditions", true);
        showlines = flag("showlines", true);
        showpoints = flag("showpoints", false);
        table = new MessageConsole("JOde: Table of values", applet);

        String s;
        // Colours are hexadecimal RGB, e.g. background=ffffff gives white.
        if ((s = param("background", null)) != null)
            setBackground(new Color(Integer.parseInt(s, 16)));
        if ((s = param("foreground", null)) != null)
            setForeground(new Color(Integer.parseInt(s, 16)));

        setLayout(new BorderLayout());
        Panel north = new Panel(new GridLayout(0, 1));
        if ((s = param("label", null)) != null)
            north.add(new Label(s, Label.CENTER));
        Panel east = new Panel(new GridLayout(0, 1));
        for (int k = 0; k <= dimension; ++k) {
            equations[k].setEditable(editable);
            mins[k].setEditable(editable);
            maxs[k].setEditable(editable);
            // Only slots 1 to dimension get an equation row, since slot 0's derivative is fixed at
            // 1 and equations[0] is never compiled.
            if (k > 0 && flag("showequations", true))
                north.add(row(new Label(names[k] + "' ="), equations[k], null));
            east.add(row(mins[k], new Label("<= " + names[k] + " <="), maxs[k]));
        }
        add("North", north);
        add("Center", plot);
        // With showranges false the east panel and its min and max fields are never added, but
        // compute still reads those fields' default texts.
        if (flag("showranges", true)) {
            east.add(row(new Label("Abscissa"), abscissaChoice, null));
            east.add(row(new Label("Ordinate"), ordinateChoice, null));
            abscissaChoice.addItemListener(this);
            ordinateChoice.addItemListener(this);
            add("East", east);
        }
        Panel south = new Panel();
        // Without editable there is no way to change the initial conditions or redraw, but Table
        // stays available.
        if (editable) {
            south.add(new Label("Initial conditions"));
            south.add(initconds);
            south.add(drawButton);
            drawButton.addActionListener(this);
        }
        south.add(tableButton);
        tableButton.addActionListener(this);
        add("South", south);
    }

    private void putParameter(String setting) {
        // Splits at the first '=', so a value may itself hold one, e.g. "equation1 = y==0" maps
        // equation1 to y==0; a setting with no '=', or one starting with it, is ignored.
        final int i = setting.indexOf('=');
        if (i > 0)
            parameters.put(setting.substring(0, i).trim().toLowerCase(),
                           setting.substring(i + 1).trim());
    }

    /**
     * Answers from options and args first, then from the applet; null when neither has name.
     */
    public String getParameter(String name) {
        // The lookup is by exact key, and stored keys are lower-case, so a mixed-case name can
        // only be answered by the applet.
        String value = (String) parameters.get(name);
        if (value == null && applet != null)
            value = applet.getParameter(name);
        return value;
    }

    private String param(String name, String defaultValue) {
        String value = getParameter(name);
        // Synonyms are tried only while the name has no value. The first five rows always apply;
        // the later rows apply only to a one-dimensional system that is not autonomous. Rows are
        // scanned in order, so for min0 minparameter is tried before minx.
        for (int i = 0; value == null && i < synonyms.length; ++i)
            if (synonyms[i][0].equals(name) && (i < 5 || (dimension == 1 && !autonomous)))
                value = getParameter(synonyms[i][1]);
        return value == null ? defaultValue : value;
    }

    private boolean flag(String name, boolean defaultValue) {
        final String value = param(name, null);
        // Boolean.valueOf is true only for "true" in any case, so any other given text, e.g.
        // "yes", gives false rather than the default.
        return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
    }

    /**
     * Places two or three components side by side in one Panel with its default flow layout; c may
     * be null.
     */
    private static Panel row(Component a, Component b, Component c) {
        Panel p = new Panel();
        p.add(a);
        p.add(b);
        if (c != null)
            p.add(c);
        return p;
    }

    public Dimension getPreferredSize() {
        return size != null ? size : super.getPreferredSize();
    }

    /**
     * Recomputes everything from the fields' current texts, then asks the canvas to repaint.
     */
    public void start() {
        compute();
        plot.repaint();
    }

    public void stop() {
        table.setVisible(false);
    }

    /**
     * ComponentPrinter moves the plot into a frame of its own, so it is put back here.
     */
    public void printCanvas() {
        new ComponentPrinter(applet).print(plot, "JOde");
        // Adding the canvas takes it back from the printer's frame, since an AWT component has a
        // single parent; validate then redoes this panel's layout.
        add("Center", plot);
        validate();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == drawButton) {
            start();
        } else if (e.getSource() == tableButton) {
            table.show();
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // The slope grid is sampled over the chosen axes, so a new choice needs a new grid;
        // solutions and the graph are not recomputed.
        computeSlopes();
        plot.repaint();
    }

    // **********************************************************************
    // Compute
    // **********************************************************************

    /**
     * Compiles the texts of the fields, integrates each initial condition and fills the table.
     * An error is shown in an OKDialog and ends the compute.
     */
    private synchronized void compute() {
        // Solutions, graph and slopes are dropped first, so after an error no earlier curves
        // remain, though min and max keep their last good values.
        table.clearMessages();
        equationCode = null;
        solutions = new Vector();
        initialPoints = new Vector();
        graph = new Vector();
        slopes = null;
        try {
            // A fresh Calculator on each run, so definitions from earlier runs do not persist;
            // init must come first for constants such as PI to be known.
            calc = new Calculator(new StringReader(""));
            calc.init();
            addresses = new int[dimension + 1];
            for (int k = 0; k <= dimension; ++k)
                addresses[k] = calc.createVariable(names[k]).address;
            // Library code runs before init code, so init code can use what it defines.
            run(librarycode);
            run(initcode);
            // Bounds go into locals and reach min and max together only if every one evaluates, so
            // a bad bound leaves the previous ranges whole.
            final double[] low = new double[dimension + 1];
            final double[] high = new double[dimension + 1];
            for (int k = 0; k <= dimension; ++k) {
                low[k] = evaluate(mins[k].getText());
                high[k] = evaluate(maxs[k].getText());
            }
            min = low;
            max = high;
            // Slot 0 is left unset because Field never runs an equation for it.
            final int[] code = new int[dimension + 1];
            for (int k = 1; k <= dimension; ++k)
                code[k] = compile(equations[k].getText());
            final int[] functionCode = new int[dimension + 1];
            for (int k = 0; k <= dimension; ++k)
                functionCode[k] = functions[k] == null ? -1 : compile(functions[k]);
            // Set only once every equation has compiled, which is what lets computeSlopes and
            // Field run.
            equationCode = code;
            // e.g. min0=-5 and max0=5 give a default step of 0.1. The !(h > 0) test also rejects
            // NaN.
            final double h = step == null ? (max[0] - min[0]) / 100 : Double.valueOf(step).doubleValue();
            if (!(h > 0))
                throw new NumberFormatException("The step must be positive: " + h);

            final Vector points = tuples(initconds.getText());
            for (int i = 0; i < points.size(); ++i) {
                final double[] p = (double[]) points.elementAt(i);
                // Step counts are rounded up, e.g. p0=0.05 with h=0.1 over [-5,5] gives
                // ceil(50.5)=51 steps back and ceil(49.5)=50 forward.
                final Vector back = integrate(p, -h, (int) Math.ceil((p[0] - min[0]) / h));
                final Vector forth = integrate(p, h, (int) Math.ceil((max[0] - p[0]) / h));
                // If either direction fails the whole condition is dropped, and its point is not
                // marked either; integrate has already written the reason to the table.
                if (back == null || forth == null)
                    continue;
                final Vector solution = new Vector();
                // Reversing back puts its points in increasing variable 0, and its element 0 is
                // left out so the start point, from which both directions begin, is not added
                // twice.
                for (int j = back.size() - 1; j > 0; --j)
                    solution.addElement(back.elementAt(j));
                for (int j = 0; j < forth.size(); ++j)
                    solution.addElement(forth.elementAt(j));
                solutions.addElement(solution);
                initialPoints.addElement(p);
            }
            for (int i = 0; i < solutions.size(); ++i) {
                // Each solution gets a header row of variable names, then one tab-separated row
                // per point.
                table.addMessage(join(names));
                final Vector solution = (Vector) solutions.elementAt(i);
                for (int j = 0; j < solution.size(); ++j) {
                    table.addMessage(join(values((double[]) solution.elementAt(j))));
                }
            }

            // Runs only when at least one function was given; the test is repeated on each pass
            // but its answer never changes.
            for (int j = 0; j <= GRAPH_POINTS && functions(functionCode); ++j) {
                // Samples evenly over variable 0, e.g. over [-5,5] j=50 gives t=-5+10*50/200=-2.5.
                final double t = min[0] + (max[0] - min[0]) * j / GRAPH_POINTS;
                final double[] q = new double[dimension + 1];
                // Only variable 0 is assigned, so the other variables keep whatever values earlier
                // code or the integration last gave them.
                calc.assign(addresses[0], t);
                for (int k = 0; k <= dimension; ++k)
                    q[k] = functionCode[k] >= 0 ? value(functionCode[k]) : k == 0 ? t : Double.NaN;
                graph.addElement(q);
            }
            // Inside the try, so the grid is sampled only after everything before it has
            // succeeded; the nested lock on this panel is reentrant.
            computeSlopes();
        } catch (ParseException e) {
            // Any parse, token or number error opens a dialog and ends the compute; messages
            // already in the table stay.
            new OKDialog(e.getMessage());
        } catch (TokenMgrError e) {
            new OKDialog(e.getMessage());
        } catch (NumberFormatException e) {
            new OKDialog("Bad number: " + e.getMessage());
        }
    }

    private static boolean functions(int[] functionCode) {
        for (int k = 0; k < functionCode.length; ++k)
            if (functionCode[k] >= 0)
                return true;
        return false;
    }

    private static String join(String[] values) {
        // values must not be empty; the elements are joined with tabs, e.g. {x, y} gives x, a tab,
        // then y.
        final StringBuffer sb = new StringBuffer(values[0]);
        for (int k = 1; k < values.length; ++k)
            sb.append('\t').append(values[k]);
        return sb.toString();
    }

    private int compile(String code) throws ParseException {
        // Reuses calc, so every handle and variable address made during one compute belongs to the
        // same Calculator.
        calc.ReInit(new StringReader(code));
        return calc.compileStream();
    }

    private void run(String code) throws ParseException {
        if (code != null) {
            // clearStack drops anything the code left behind, so library or init code ending in an
            // expression leaves no value for later pops.
            calc.execute(compile(code));
            calc.clearStack();
        }
    }

    private double evaluate(String code) throws ParseException {
        // Bounds and initial values go through here, so each may be any expression, e.g. 2*PI.
        calc.ReInit(new StringReader(code));
        return calc.evalStream();
    }

    private double value(int code) throws ParseException {
        // Runs compiled code and takes the value it left on top of the stack.
        calc.execute(code);
        return calc.popDouble();
    }

    /**
     * Null, or the solver's message, goes to the table window.
     */
    private Vector integrate(double[] p, double h, int n) {
        // ODESolver reports failure through a message read right after the call; a null trajectory
        // with no message is reported as a start point out of range.
        final Vector trajectory = ODESolver.integrate(algorithm, field, p, h, n, constraints);
        String message = ODESolver.getErrorMessage();
        if (trajectory == null && message == null)
            message = "Initial condition (" + join(values(p)) + ") out of range.";
        if (message != null)
            table.addMessage(message);
        return trajectory;
    }

    private static String[] values(double[] p) {
        final String[] s = new String[p.length];
        for (int k = 0; k < p.length; ++k)
            s[k] = Double.toString(p[k]);
        return s;
    }

    /**
     * Reads "a,b;c,d" or "(a,b),(c,d)": each tuple holds the values of variable0 to
     * variable[dimension], each value an expression.
     */
    private Vector tuples(String text) throws ParseException {
        final Vector result = new Vector();
        final String s = text.trim();
        // The parenthesized form is chosen only when the text starts with '(' and has no ';'
        // outside parentheses, e.g. "(0,1),(0,2)" splits at its top-level commas into two groups.
        final boolean parenthesized = s.startsWith("(") && split(s, ';').size() == 1;
        // In the ';' form "0,1;0,2" gives the groups "0,1" and "0,2".
        final Vector groups = split(s, parenthesized ? ',' : ';');
        for (int i = 0; i < groups.size(); ++i) {
            String t = ((String) groups.elementAt(i)).trim();
            // Empty groups, e.g. from a trailing separator, are skipped, so an empty text yields
            // no conditions.
            if (t.length() == 0)
                continue;
            if (parenthesized) {
                if (!t.startsWith("(") || !t.endsWith(")"))
                    throw new ParseException("Bad initial condition: " + t);
                t = t.substring(1, t.length() - 1);
            }
            // Commas inside parentheses do not split, so max(1,2) counts as one value.
            final Vector values = split(t, ',');
            // A tuple needs exactly dimension+1 values, variable 0's included.
            if (values.size() != dimension + 1)
                throw new ParseException("Initial condition " + t + " needs " + (dimension + 1)
                                         + " values");
            final double[] p = new double[dimension + 1];
            for (int k = 0; k <= dimension; ++k)
                p[k] = evaluate((String) values.elementAt(k));
            result.addElement(p);
        }
        return result;
    }

    /**
     * Splits s at each separator that is not inside parentheses.
     */
    private static Vector split(String s, char separator) {
        final Vector parts = new Vector();
        // depth counts open parentheses; a stray ')' makes it negative, and no separator splits
        // until it is back at zero, e.g. "a),b" stays one part.
        int depth = 0;
        int start = 0;
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c == '(')
                ++depth;
            else if (c == ')')
                --depth;
            else if (c == separator && depth == 0) {
                parts.addElement(s.substring(start, i));
                start = i + 1;
            }
        }
        // The remainder is always added, so n top-level separators give n+1 parts, and an empty
        // string gives one empty part.
        parts.addElement(s.substring(start));
        return parts;
    }

    /**
     * Evaluates the field on the grid of the plotted variables, the others in the middle of their
     * ranges.
     */
    private synchronized void computeSlopes() {
        // Cleared first so a skipped run leaves no stale grid.
        slopes = null;
        if (equationCode == null)
            return;
        final int a = abscissaChoice.getSelectedIndex();
        final int o = ordinateChoice.getSelectedIndex();
        final double[] p = new double[dimension + 1];
        final double[] r = new double[dimension + 1];
        // Every slot starts at the middle of its range, e.g. 0 for [-5,5]; only the two plotted
        // slots then vary, and if both lists pick the same slot, p[o] overwrites p[a].
        for (int k = 0; k <= dimension; ++k)
            p[k] = (min[k] + max[k]) / 2;
        try {
            // One more point than segments on each axis, so both range ends are sampled, e.g. 20
            // segments over [-5,5] give 21 points 0.5 apart.
            final VectorField f = new VectorField(dimension + 1, new int[] {segments[a] + 1, segments[o] + 1});
            for (int i = 0; i <= segments[a]; ++i) {
                for (int j = 0; j <= segments[o]; ++j) {
                    p[a] = min[a] + (max[a] - min[a]) * i / segments[a];
                    p[o] = min[o] + (max[o] - min[o]) * j / segments[o];
                    // A point where the field fails is not set in the grid.
                    if (field.evaluateAt(p, r))
                        f.setElementAt(new int[] {i, j}, r);
                }
            }
            // Published only once the whole grid is filled.
            slopes = f;
        } catch (CloneNotSupportedException e) {
            // arrays are always cloneable
        }
    }

    /**
     * The point's coordinates go to the variables, and each equation's value to result.
     */
    private class Field implements VField {
        public boolean evaluateAt(double[] point, double[] result) {
            try {
                // Every coordinate is loaded, variable 0's included, before any equation runs, so
                // an equation can use all of them.
                for (int k = 0; k <= dimension; ++k)
                    calc.assign(addresses[k], point[k]);
                result[0] = 1;
                for (int k = 1; k <= dimension; ++k) {
                    result[k] = value(equationCode[k]);
                    // Stops at the first NaN or infinite derivative, leaving the later slots of
                    // result as the previous call left them.
                    if (Double.isNaN(result[k]) || Double.isInfinite(result[k]))
                        return false;
                }
                return true;
            } catch (ParseException e) {
                return false;
            }
        }
    }

    /**
     * Holds while every coordinate N lies in [minN, maxN]. A rounding error's width beyond an end
     * still counts, so that a hundred steps of 0.01 from 0 still reach 1.
     */
    private class Ranges implements Constraints {
        public boolean satisfies(double[] p) {
            for (int k = 0; k < p.length; ++k) {
                final double tolerance = 1e-9 * (max[k] - min[k]);
                // The negated test also rejects NaN coordinates, and a zero-width range accepts
                // only the exact value of its end.
                if (!(p[k] >= min[k] - tolerance && p[k] <= max[k] + tolerance))
                    return false;
            }
            return true;
        }
    }

    // **********************************************************************
    // Drawing
    // **********************************************************************

    private class Plot extends Canvas {
        public Dimension getPreferredSize() {
            return new Dimension(400, 300);
        }

        public void paint(Graphics g) {
            // Draws at the canvas's actual size, so the plot grows or shrinks with it.
            draw(g, getSize());
        }
    }

    private int x(double v) {
        // Linear map taking min to left and max to left+width, e.g. over [-5,5] with width 340,
        // v=0 lands at left+170.
        return left + (int) Math.round((v - min[abscissa]) / (max[abscissa] - min[abscissa]) * width);
    }

    private int y(double v) {
        // Inverted because screen y grows downward: min maps to top+height and max to top.
        return top + height - (int) Math.round((v - min[ordinate]) / (max[ordinate] - min[ordinate]) * height);
    }

    private synchronized void draw(Graphics g, Dimension d) {
        // Nothing is drawn before a compute has evaluated every range.
        if (min == null)
            return;
        abscissa = abscissaChoice.getSelectedIndex();
        ordinate = ordinateChoice.getSelectedIndex();
        // The margins leave room for tick labels; e.g. a 400 by 300 canvas gives a 340 by 260
        // area.
        left = 50;
        top = 10;
        width = d.width - 60;
        height = d.height - 40;
        g.setColor(plot.getForeground());
        g.drawRect(left, top, width, height);
        if (showtickmarks) {
            final double[] ticks = ticks(min[abscissa], max[abscissa]);
            for (int i = 0; i < ticks.length; ++i) {
                final int x = x(ticks[i]);
                g.drawLine(x, top + height, x, top + height - 5);
                g.drawString(TickLabel.round(Double.toString(ticks[i])), x - 10, top + height + 15);
            }
            final double[] yticks = ticks(min[ordinate], max[ordinate]);
            for (int i = 0; i < yticks.length; ++i) {
                final int y = y(yticks[i]);
                g.drawLine(left, y, left + 5, y);
                g.drawString(TickLabel.round(Double.toString(yticks[i])), 5, y + 5);
            }
        }
        // The clip is one pixel wider and taller because drawRect covers width+1 by height+1
        // pixels; anything leaving the ranges is cut off there.
        g.clipRect(left, top, width + 1, height + 1);
        if (showslopes && slopes != null) {
            final int sa = segments[abscissa], so = segments[ordinate];
            // Each half-segment is 0.4 of the smaller cell side, e.g. 340/20=17 and 260/20=13 give
            // 5.2 pixels each way.
            final double length = 0.4 * Math.min(width / (double) sa, height / (double) so);
            for (int i = 0; i <= sa; ++i) {
                for (int j = 0; j <= so; ++j) {
                    final double[] r = slopes.elementAt(new int[] {i, j});
                    // Components are scaled to pixels per unit on each axis so the drawn direction
                    // matches the plot, and dy is negated because screen y grows downward.
                    final double dx = r[abscissa] * width / (max[abscissa] - min[abscissa]);
                    final double dy = -r[ordinate] * height / (max[ordinate] - min[ordinate]);
                    final double norm = Math.sqrt(dx * dx + dy * dy);
                    // Skips zero and NaN lengths as well as infinite ones.
                    if (!(norm > 0) || Double.isInfinite(norm))
                        continue;
                    final int cx = left + width * i / sa, cy = top + height - height * j / so;
                    // Normalizing gives every segment the same length, so only the direction is
                    // shown.
                    final int ex = (int) Math.round(dx / norm * length);
                    final int ey = (int) Math.round(dy / norm * length);
                    g.drawLine(cx - ex, cy - ey, cx + ex, cy + ey);
                }
            }
        }
        if (showsolutions) {
            for (int i = 0; i < solutions.size(); ++i)
                drawCurve(g, (Vector) solutions.elementAt(i), showlines, showpoints);
        }
        if (showinitconditions) {
            for (int i = 0; i < initialPoints.size(); ++i) {
                final double[] p = (double[]) initialPoints.elementAt(i);
                final int x = x(p[abscissa]), y = y(p[ordinate]);
                g.drawOval(x - 3, y - 3, 6, 6);
                // Conditions are numbered from 1 in the order they were given.
                g.drawString(Integer.toString(i + 1), x + 4, y - 4);
            }
        }
        if (showfunctions)
            drawCurve(g, graph, true, false);
    }

    /**
     * Joins consecutive points whose plotted coordinates are both given.
     */
    private void drawCurve(Graphics g, Vector curve, boolean lines, boolean points) {
        double[] previous = null;
        for (int j = 0; j < curve.size(); ++j) {
            final double[] p = (double[]) curve.elementAt(j);
            // A NaN on either plotted axis breaks the line, so the next valid point starts a new
            // piece.
            if (Double.isNaN(p[abscissa]) || Double.isNaN(p[ordinate])) {
                previous = null;
                continue;
            }
            final int x = x(p[abscissa]), y = y(p[ordinate]);
            if (lines && previous != null)
                g.drawLine(x(previous[abscissa]), y(previous[ordinate]), x, y);
            if (points)
                g.fillRect(x - 1, y - 1, 3, 3);
            previous = p;
        }
    }

    /**
     * Values in [low, high] at a round step: 1, 2 or 5 times a power of ten.
     */
    private static double[] ticks(double low, double high) {
        // Empty for an empty, reversed, NaN or infinite range.
        if (!(high > low) || Double.isInfinite(high - low))
            return new double[0];
        // Aims at about five intervals: raw is a fifth of the span, power its decade, and step the
        // first of 1, 2, 5 or 10 times power that is not below raw. For [-5,5], raw is 2, power 1
        // and step 2, giving ticks -4, -2, 0, 2 and 4.
        final double raw = (high - low) / 5;
        final double power = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
        final double step = raw <= power ? power : raw <= 2 * power ? 2 * power
                          : raw <= 5 * power ? 5 * power : 10 * power;
        final long first = (long) Math.ceil(low / step);
        // The ticks run from the first to the last multiple of step inside [low, high].
        final double[] result = new double[(int) (Math.floor(high / step) - first + 1)];
        for (int i = 0; i < result.length; ++i)
            result[i] = (first + i) * step;
        return result;
    }

    /**
     * Builds the program's window: java JOde name=value ...
     */
    public static void main(String[] args) {
        // With no applet, only the command line supplies parameters.
        JOde jode = new JOde(args, null, null);
        JOdeFrame frame = new JOdeFrame(jode, jode.getParameter("label"), false);
        frame.add(jode);
        frame.pack();
        frame.show();
        // The first compute happens only here, after the window is shown; until then draw finds
        // min null and paints just the background.
        jode.start();
    }
}
