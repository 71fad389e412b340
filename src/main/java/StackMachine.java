/*
 * Compiles and runs arithmetic programs on a stack machine. A front end appends Instruction
 * objects to the program vector, registers names in the symbol tables, and then calls execute with
 * a start index. Instructions are inner classes, so each one works on its own machine's operand
 * stack, return stack, data array and program counter. Every execute call must move pc, and the
 * run ends once pc falls outside the program, as Stop does by setting it to -1. Operands share one
 * stack as boxed Double values or Integer addresses, and data memory is a growable double array
 * handed out by a bump pointer. Function calls copy arguments into fixed data slots and save the
 * return index on a separate stack, and names resolve through the local table, while local scope
 * is on, then the global one.
 */
import java.io.PrintStream;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

class StackMachine {
    
    private static final boolean debug = false;
    /**
     * Initial number of data slots; allocateVariable grows the array past this when it fills.
     */
    private static final int DATA_SIZE = 128;
    /**
     * Slots added per growth: the 129th allocation gets ptr 128, which equals the length, so the
     * array grows from 128 to 144 slots.
     */
    private static final int DATA_INCREMENT = 16;
    
    
    // stack for calculation
    private final Stack s = new Stack();
    
    // instructions for execution
    private final Vector program = new Vector();
    
    
    /**
     * Holds entries made outside local scope; createConstant and createFunction always write here,
     * whatever the scope.
     */
    private final Hashtable globalSymbolTable = new Hashtable();
    
    // used for local variables
    private final Hashtable localSymbolTable = new Hashtable();
    
    // stack for return pc's
    private final Stack ret = new Stack();
    
    // data memory
    private double data[] = new double[DATA_SIZE];
    // program counter
    private int pc = -1;
    // last allocated data location
    private int ptr = -1;
    
    /**
     * Chooses the table that createVariable and removeSymbol use, and whether lookup searches the
     * local table first.
     */
    private boolean localScope = false;
    
    
    /**
     * The program size is the index the next pushed instruction will get, so a caller can read it
     * before emitting a function body and use it as progbase.
     */
    public final int getProgramBase() {
    	return program.size();
    }
    
    public final boolean scopeIsLocal() { return localScope; }
    
    /**
     * Only one level of local scope exists: entering while already local throws.
     */
    public final void enterLocalScope() throws ParseException {
    	if (localScope)
	    throw new ParseException("Entering local scope while in local scope.");
    	
    	localScope = true;
    }
    
    /**
     * Clears the local table on the way out, so local names vanish, but their data slots stay
     * allocated because ptr is not rolled back.
     */
    public final synchronized void exitLocalScope() throws ParseException {
    	if (!localScope)
	    throw new ParseException("Exiting local scope while in global scope.");
    	
    	localScope = false;
    	
    	clearLocalSymbolTable();
    }
    
    /**
     * Unlike exitLocalScope, this never throws and leaves the local table's entries in place.
     */
    public final synchronized void globalScope() {
    	if (localScope)
	    localScope = false;
    }
    
    
    // **********************************************************************
    // Initialization
    // **********************************************************************
    
    public final synchronized void initMathConstants() {
        // These entries go to the global table, and lookup returns them as Constant entries, which
        // isConstant detects.
        createConstant("PI", Math.PI);
        createConstant("E", Math.E);
        createConstant("Infinity", Double.POSITIVE_INFINITY);
    }
    
    
    // **********************************************************************
    // Clear
    // **********************************************************************
    
    public final synchronized void clearProgram() {
        program.removeAllElements();
    }
    
    public final synchronized void clearProgram(final int size) {
        // Vector.setSize keeps only the first size instructions when size is below the current
        // count.
        program.setSize(size);
    }
    
    public final synchronized void clearStack() {
        s.removeAllElements();
    }
    
    public final synchronized void clearReturnStack() {
    	ret.removeAllElements();
    }
    
    public final synchronized void clearGlobalSymbolTable() {
        globalSymbolTable.clear();
    }
    
    public final synchronized void clearLocalSymbolTable() {
    	localSymbolTable.clear();
    }
    
    /**
     * Resets every store and leaves global scope, but does not reload the math constants:
     * initMathConstants must run again for PI, E and Infinity to resolve.
     */
    public final synchronized void clear() {
        clearStack();
        clearProgram();
        clearReturnStack();
        clearData();
        clearLocalSymbolTable();
        clearGlobalSymbolTable();
        
        localScope = false;
    }
    
    
    // **********************************************************************
    // Useful misc. functions
    // **********************************************************************
    
    public final synchronized void dumpStack() {
        System.out.println("Dumping stack...");
        // Printing pops each item, top first, so the operand stack is empty afterwards.
        while (!s.empty())
            System.out.println(s.pop());
        System.out.println("End of stack dump.");
    }
    
    
    // **********************************************************************
    // Symbol table manipulation
    // **********************************************************************
    
    public final synchronized boolean isConstant(final String name) {
        // Goes through the scoped lookup, so a local variable with the same name hides a global
        // constant and gives false.
        final SymbolTableEntry e = lookup(name);
        
        return (e != null && e instanceof StackMachine.Constant);
    }
    
    /**
     * Each call takes a fresh data slot. Reusing a name replaces the table entry, but the earlier
     * slot stays allocated.
     */
    private final synchronized Variable createVariable(final String name, Hashtable st) {
        final int address = allocateVariable();
        
        final Variable v = new Variable(name, address);
        st.put(name, v);
        return v;
    }

    /**
     * Sets a new name for the symbol.
     */
    private final synchronized void renameSymbol(String oldName, String newName, Hashtable st) throws ParseException {
    	// The entry is removed and put back because the table key and the entry's name must stay
    	// equal. An existing entry under newName is replaced.
    	SymbolTableEntry entry = (SymbolTableEntry)st.remove(oldName);
    	if (entry != null) {
    	    entry.rename(newName);
	    st.put(newName, entry);
    	}
    	else
    	    throw new ParseException("Renaming non-existent symbol: " + oldName);
    }
    
    /**
     * Works only on the global table, whatever the scope, so a local name cannot be renamed
     * through this method.
     */
    public final synchronized void renameSymbol(String oldName, String newName) throws ParseException {
    	renameSymbol(oldName, newName, globalSymbolTable);
    }

    /**
     * Returns the removed entry, or null if the name is absent. A removed variable's data slot is
     * not freed.
     */
    private final synchronized Object removeSymbol(String name, Hashtable st) {
    	return st.remove(name);
    }
    
    /**
     * Same as the other private overload, except that the new slot starts with the given value
     * instead of whatever the array held there.
     */
    private final synchronized Variable createVariable(final String name, Hashtable st, final double value) {
        final int address = allocateVariable(value);
        
        final Variable v = new Variable(name, address);
        st.put(name, v);
        return v;
    }
    
    /**
     * The table follows the current scope, so inside local scope the new variable shadows any
     * global of the same name.
     */
    public final synchronized Variable createVariable(final String name) {
        return createVariable(name, localScope ? localSymbolTable : globalSymbolTable);
    }
    
    public final synchronized Variable createVariable(final String name, final double value) {
        return createVariable(name, localScope ? localSymbolTable : globalSymbolTable, value);
    }
    
    public final synchronized Object removeSymbol(String name) {
        return removeSymbol(name, localScope ? localSymbolTable : globalSymbolTable);
    }

    public final synchronized void createConstant(final String name, final double value) {
        globalSymbolTable.put(name, new Constant(name, value));
    }

    /**
     * Stores the same three values a Call instruction takes: start index of the body, first
     * argument slot and argument count.
     */
    public final synchronized void createFunction(final String name, int progbase, int argbase, int nargs) {
        globalSymbolTable.put(name, new Function(name, progbase, argbase, nargs));
    }

    /**
     * Gives null when the name is absent from this table.
     */
    private synchronized SymbolTableEntry lookup(final String name, Hashtable st) {
    	if (st.containsKey(name))
    	    return (SymbolTableEntry)st.get(name);
    	else
    	    return null;
    }
    
    /**
     * Local entries win: with localScope on, a name found locally is returned without checking
     * globals, and the global table is searched only when that finds nothing.
     */
    public synchronized SymbolTableEntry lookup(final String name) {
    	SymbolTableEntry e = null;
    	
    	if (localScope)
	    e = lookup(name, localSymbolTable);
    	
    	if (e == null)
    	    e = lookup(name, globalSymbolTable);
    	
    	return e;
    }
    
    
    // **********************************************************************
    // Data memory access
    // **********************************************************************
    
    public final synchronized double getData(final int addr) throws ParseException {
        // Only indexes outside the array raise the error. An address past ptr but inside the
        // array, or one left from before clearData, returns whatever value is stored there.
        try {
            return data[addr];
        } catch (ArrayIndexOutOfBoundsException e) {
            // an address nobody knows about, so...
            throw new ParseException("Accessing undefined variable @ " + addr);
        }
    }
    
    
    // **********************************************************************
    // Program memory access
    // **********************************************************************
    
    private final synchronized void writeInstruction(PrintStream p, final Instruction si, final int i) {
        // Prefixes the program index as a label, giving lines such as "1: Sqrt".
        p.print(i + ": ");
        
        writeInstruction(p, si);
    }
    
    private final void writeInstruction(PrintStream p, final Instruction si) {
        // A null program slot prints as (Null) instead of having write called on it.
        if (si == null)
	    p.println("(Null)");
        else
	    si.write(p);
    }
    
    public final synchronized void pushInstruction(final Instruction si) {
        // Appends at index program.size(), the value getProgramBase reported just before.
        program.addElement(si);
    }
    
    public final synchronized void setInstructionAt(Instruction ins, int idx) {
        // idx must be below the program size, or Vector throws ArrayIndexOutOfBoundsException.
        program.setElementAt(ins, idx);
    }
    
    
    // **********************************************************************
    // Data memory access
    // **********************************************************************
    
    public final synchronized int allocateVariable() {
        // Bump allocation: addresses are handed out in order from 0. The array grows only when the
        // new address reaches its length, and the old values are copied over.
        ++ptr;
        
        if (ptr >= data.length) {
            final double temp[] = data;
            
            data = new double[temp.length + DATA_INCREMENT];
            System.arraycopy(temp, 0, data, 0, temp.length);
        }
        
        return ptr;
    }
    
    public final synchronized void clearData() {
        // Only rewinds the pointer; values stay in the array, and the next allocations reuse
        // addresses from 0.
        ptr = -1;
    }
    
    public final synchronized int allocateVariable(final double value) {
        final int address = allocateVariable();
        data[address] = value;
        
        // ptr equals the address just allocated, so this is that address.
        return ptr;
    }
    
    public final synchronized void assign(final int address, final double value) throws ParseException {
        // As in getData, only addresses outside the array are rejected.
        try {
            data[address] = value;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParseException("Assigning to undefined variable: " + address);
        }
    }
    
    
    // **********************************************************************
    // Complex operations
    // **********************************************************************
    
    public final synchronized void pushInstruction(Instruction si, final String name, final int arity) throws ParseException {
        // A checked emit: the instruction's arity must match the argument count given, so Sqrt
        // with 2 arguments gives "Function \"name\" of arity 1 called with 2 arguments". A null
        // instruction raises Error rather than a ParseException.
        if (si == null)
            throw new Error("Asked to push null instruction.");

            if (si.arity() != arity) {
            throw new ParseException("Function \"" + name +
                    "\" of arity " + si.arity() +
                    " called with " + arity +
                    " arguments");
        }

        pushInstruction(si);


    }
    
    
    // **********************************************************************
    // Stack manipulation
    // **********************************************************************
    
    public final synchronized Object pop() throws ParseException {
        // Turns the library's EmptyStackException into a ParseException, so an underflow during
        // execute reaches the caller as a ParseException.
        try {
            return s.pop();
        } catch(EmptyStackException e) {
            throw new ParseException("Poping empty stack.");
        }
    }
    
    public final synchronized int popReturn() throws ParseException {
        // Return indexes are boxed as Integer on their own stack, apart from the operands, so
        // pushes and pops of values do not move them.
        if (!ret.empty())
            return ((Integer)ret.pop()).intValue();
        else
            throw new ParseException("Return without call pending.");
    }

    public final synchronized void pushReturn(final int address) {
    	ret.push(new Integer(address));
    }
    
    public final synchronized Object peek() throws ParseException {
        try {
            return s.peek();
        } catch(EmptyStackException e) {
            throw new ParseException("Peeking empty stack.");
        }
    }
    
    public final synchronized int popInt() throws ParseException {
        // The top must be an Integer, as PushAddress leaves; a Double there makes the cast throw
        // ClassCastException.
        return ((Integer) pop()).intValue();
    }
    
    public final synchronized int peekInt() throws ParseException {
        return ((Integer) peek()).intValue();
    }
    
    public final double peekDouble() throws ParseException {
        return ((Double) peek()).doubleValue();
    }
    
    public final synchronized double popDouble() throws ParseException {
        // The top must be a Double, as pushDouble leaves; an Integer address there makes the cast
        // throw ClassCastException.
        return ((Double) pop()).doubleValue();
    }
    
    public final synchronized void pushInt(final int i) {
        s.push(new Integer(i));
    }
    
    public final synchronized void pushDouble(final double d) {
        s.push(new Double(d));
    }
    
    
    // **********************************************************************
    // Run some code
    // **********************************************************************
    
    public final synchronized void execute(int start) throws ParseException {
        pc = start;
        
        // Each instruction sets pc itself, by ++pc or a jump. The loop ends only when pc leaves
        // [0, size), for example Stop's -1 or stepping past the last instruction.
        while (pc >= 0 && pc < program.size()) {
            ((Instruction) program.elementAt(pc)).execute();
        }
    }
    
    
    // **********************************************************************
    // Instructions
    // **********************************************************************
    
    public interface Instruction {
        /**
         * The number of stack operands the instruction consumes; pushInstruction compares it with
         * a call's argument count.
         */
        public int arity();
        
        public void execute() throws ParseException;
        
        public void write(PrintStream ps);
    }
    
    public abstract class MathFunction implements Instruction {
        
        public abstract String getName();
        
        public void write(final PrintStream ps) {
            // Every math instruction lists as just its name.
            ps.println(getName());
        }
        
        public abstract int arity();
        public abstract void execute() throws ParseException;
    }
    
    public abstract class UnaryMathFunction extends MathFunction {
        public abstract double eval(final double x);
        
        public int arity() { return 1; }
        public void execute() throws ParseException {
            // Replaces the top double with eval of it, then advances to the next instruction.
            pushDouble(eval(popDouble()));
            ++pc;
        }
    }
    
    public abstract class BinaryMathFunction extends MathFunction {
        // operands come off the stack in reverse order
        public abstract double eval(final double y, final double x);
        
        public int arity() { return 2; }
        public void execute() throws ParseException {
            // x is the top (pushed last) and y the item beneath it, and eval gets y first. So a
            // subclass's first parameter is the left operand: pushing 5 then 3 and running Sub
            // gives eval(5, 3) = 2.
            final double x = popDouble();
            final double y = popDouble();
            pushDouble(eval(y, x));
            ++pc;
        }
    }
    
    public abstract class TernaryMathFunction extends MathFunction {
        public abstract double eval(final double a, final double b, final double c);
        
        public int arity() { return 3; }
        public void execute() throws ParseException {
            // c is the top and a the deepest, so eval gets operands in the order they were pushed.
            // For If that means the condition first, then the two choices.
            final double c = popDouble();
            final double b = popDouble();
            final double a = popDouble();
            pushDouble(eval(a, b, c));
            ++pc;
        }
    }
    
    public class Abs extends UnaryMathFunction {
        
        public String getName() { return "Abs"; }
        
        public double eval(final double x) {
            return Math.abs(x);
        }
    }

    public class Add extends BinaryMathFunction {
        
        public String getName() { return "Add"; }
        
        public double eval(final double x, final double y) {
            return x + y;
        }
    }
    
    public class And extends BinaryMathFunction {
        
        public String getName() { return "And"; }
        
        public double eval(final double x, final double y) {
            // Any nonzero value counts as true, NaN included, since NaN != 0 holds.
            return (x != 0 && y != 0) ? 1.0 : 0.0;
        }
    }
    
    public class Asin extends UnaryMathFunction {
        
        public String getName() { return "Asin"; }
        
        public double eval(final double x) {
            return Math.asin(x);
        }
    }
    
    public class Atan extends UnaryMathFunction {
        
        public String getName() { return "Atan"; }
        
        public double eval(final double x) {
            return Math.atan(x);
        }
    }
    
    public class Cos extends UnaryMathFunction {
        
        public String getName() { return "Cos"; }
        
        public double eval(final double x) {
            return Math.cos(x);
        }
    }
    
    public class Div extends BinaryMathFunction {
        
        public String getName() { return "Div"; }
        
        public double eval(final double x, final double y) {
            // IEEE division: 1/0 gives Infinity and 0/0 gives NaN, with no exception.
            return x / y;
        }
    }
    
    public class Eq extends BinaryMathFunction {
        
        public String getName() { return "Eq"; }
        
        public double eval(final double x, final double y) {
            // NaN is unequal to every value, itself included, so Eq gives 0.0 and Ne gives 1.0
            // when either operand is NaN.
            return (x == y) ? 1.0 : 0.0;
        }
    }
    
    public class Exp extends UnaryMathFunction {
        
        public String getName() { return "Exp"; }
        
        public double eval(final double x) {
            return Math.exp(x);
        }
    }
    
    public class Ge extends BinaryMathFunction {
        
        public String getName() { return "Ge"; }
        
        public double eval(final double x, final double y) {
            return (x >= y) ? 1.0 : 0.0;
        }
    }
    
    public class Gt extends BinaryMathFunction {
        
        public String getName() { return "Gt"; }
        
        public double eval(final double x, final double y) {
            return (x > y) ? 1.0 : 0.0;
        }
    }
    
    public class If extends TernaryMathFunction {
        
        public String getName() { return "Iffun"; }
        
        public double eval(final double x, final double y, final double z) {
            // Both choices are already evaluated on the stack before this runs; a nonzero x picks
            // y, otherwise z.
            return (x != 0) ? y : z;
        }
    }
    
    public class Le extends BinaryMathFunction {
        
        public String getName() { return "Le"; }
        
        public double eval(final double x, final double y) {
            return (x <= y) ? 1.0 : 0.0;
        }
    }
    
    public class Ln extends UnaryMathFunction {
        
        public String getName() { return "Log"; }
        
        public double eval(final double x) {
            return Math.log(x);
        }
    }
    
    public class Lt extends BinaryMathFunction {
        
        public String getName() { return "Lt"; }
        
        public double eval(final double x, final double y) {
            return (x < y) ? 1.0 : 0.0;
        }
    }
    
    public class Max extends BinaryMathFunction {
        
        public String getName() { return "Max"; }
        
        public double eval(final double x, final double y) {
            return Math.max(x, y);
        }
    }
    
    public class Min extends BinaryMathFunction {
        
        public String getName() { return "Min"; }
        
        public double eval(final double x, final double y) {
            return Math.min(x, y);
        }
    }
    
    public class Mul extends BinaryMathFunction {
        
        public String getName() { return "Mul"; }
        
        public double eval(final double x, final double y) {
            return x * y;
        }
    }
    
    public class Ne extends BinaryMathFunction {
        
        public String getName() { return "Ne"; }
        
        public double eval(final double x, final double y) {
            return (x != y) ? 1.0 : 0.0;
        }
    }
    
    public class Negate extends UnaryMathFunction {
        
        public String getName() { return "Negate"; }
        
        public double eval(final double x) {
            return -x;
        }
    }
    
    public class Or extends BinaryMathFunction {
        
        public String getName() { return "Or"; }
        
        public double eval(final double x, final double y) {
            // Gives 0.0 only when both are zero; -0.0 counts as zero too, because -0.0 == 0 holds
            // in Java.
            return (x == 0 && y == 0) ? 0.0 : 1.0;
        }
    }
    
    public class Pow extends BinaryMathFunction {
        
        public String getName() { return "Pow"; }
        
        public double eval(final double x, final double y) {
            return Math.pow(x, y);
        }
    }
    
    public class Sgn extends UnaryMathFunction {
        
        public String getName() { return "Sgn"; }
        
        public double eval(final double x) {
            // NaN fails both comparisons and maps to 0.0.
            return (x > 0) ? 1.0 : (x < 0) ? -1.0 : 0.0;
        }
    }
    
    public class Sin extends UnaryMathFunction {
        
        public String getName() { return "Sin"; }
        
        public double eval(final double x) {
            return Math.sin(x);
        }
    }
    
    public class Sqrt extends UnaryMathFunction {
        
        public String getName() { return "Sqrt"; }
        
        public double eval(final double x) {
            return Math.sqrt(x);
        }
    }
    
    public class Step extends UnaryMathFunction {
        
        public String getName() { return "Step"; }
        
        public double eval(final double x) {
            // Gives 1.0 from 0 upward, including -0.0, since -0.0 >= 0 holds; NaN gives 0.0.
            return (x >= 0) ? 1.0 : 0.0;
        }
    }
    
    public class Sub extends BinaryMathFunction {
        
        public String getName() { return "Sub"; }
        
        public double eval(final double x, final double y) {
            return x - y;
        }
    }
    
    public class Tan extends UnaryMathFunction {
        
        public String getName() { return "Tan"; }
        
        public double eval(final double x) {
            return Math.tan(x);
        }
    }
    
    
    public class Assign implements Instruction {
        // top of stack is address, second item is value
        public int arity() {
            return 2;
        }
        
        public void execute() throws ParseException {
            final int address = popInt();
            // The value is peeked, not popped, so it stays on the stack as the expression's
            // result. A statement that discards it needs a Pop afterwards, as test1 in
            // StackMachineTest does.
            assign(address, peekDouble());
            
            ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("Assign");
        }
    }
    
    public class PushConstant implements Instruction {
        private final double value;
        
        public PushConstant(final double value) {
            this.value = value;
        }
        
        public int arity() {
            return 0;
        }
        
        public void execute() throws ParseException {
            pushDouble(value);
            ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("PushConstant " + value);
        }
    }
    
    public class PushVariable implements Instruction {
        
        private final int address;
        
        public PushVariable(final int address) {
            this.address = address;
        }
        
        public int arity() {
            return 0;
        }
        
        public void execute() throws ParseException {
            // Reads the slot when the instruction runs, not when it is built, so it sees any
            // earlier Assign to the same address.
            pushDouble(getData(address));
            ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("PushVariable " + address);
        }
    }
    
    public class PushAddress implements Instruction {
        
        private final int address;
        
        public PushAddress(final int address) {
            this.address = address;
        }
        
        public int arity() {
            return 0;
        }
        
        public void execute() throws ParseException {
            // Pushes the address as an Integer, the form Assign's popInt expects, rather than the
            // slot's value.
            pushInt(address);
            ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("PushAddress " + address);
        }
    }
    
    public class Return implements Instruction {
    	public int arity() { return 0; };
    	
    	public void execute() throws ParseException {
    	    // Jumps to the index Call saved, which is the instruction after that Call; with no
    	    // call pending, popReturn throws.
    	    pc = popReturn();
    	}
    	
    	public void write(final PrintStream p) {
    	    p.println("Return");
    	}
    }
    
    public class GoTo implements Instruction {
    	public final int location;
    	
    	public int arity() { return 0; };
    	
    	public GoTo(final int location) {
    	    this.location = location;
    	}
    	
    	
    	public void execute() {
    	    // An absolute jump; a location outside the program ends execute's loop.
    	    pc = location;
    	}
    	
    	public void write(final PrintStream p) {
    	    p.println("GoTo " + location);
    	}
    }
    
    public class Call implements Instruction {
        public final int progbase;
        public final int argbase;
        public final int nargs;
        
        public Call(final int progbase, final int argbase, final int nargs) {
            this.progbase = progbase;
            this.argbase = argbase;
            this.nargs = nargs;
        }
        
        /**
         * A call consumes one operand per argument, which lets pushInstruction check the argument
         * count.
         */
        public int arity() { return nargs; };
        
        /**
         * Arguments were pushed in order, so the last one is on top and goes into the highest
         * slot. With nargs 2 and a stack ending in 1.0, 2.0, data[argbase+1] gets 2.0 and
         * data[argbase] gets 1.0.
         */
        public void execute() throws ParseException {
            // push return address on the return stack
            pushReturn(pc + 1);
            
            // move all the args to the appropriate data locations
            for (int i = nargs - 1; i >= 0; --i)
                assign(argbase + i, popDouble());
            
            // Control passes to the function body; its Return later resumes at the saved pc + 1.
            pc = progbase;
        }
        
        public void write(final PrintStream p) {
            p.println("Call " + progbase + " " + argbase + " " + nargs);
        }
    }
    
    public class Pop implements Instruction {
        
        public int arity() {
            return 0;
        }
        
        public void execute() throws ParseException {
            // Discards the top item, whether it is a Double or an Integer.
            pop();
            ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("Pop");
        }
    }
    
    public class Stop implements Instruction {
        
        public int arity() {
            return 0;
        }
        
        public void execute() throws ParseException {
            pc = -1;
        }
        
        public void write(final PrintStream p) {
            p.println("Stop");
        }
    }
    
    public class Branch implements Instruction {
        // top of stack is boolean expression
        public int arity() {
            return 1;
        }
        
        public void execute() throws ParseException {
            // A nonzero condition skips the single instruction that follows; zero runs it. With a
            // GoTo in that slot, zero takes the jump and nonzero falls through to the code after
            // it.
            if (popDouble() != 0)
                pc += 2;
            else
                ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("Branch");
        }
    }
    
    public class PopPrint implements Instruction {
        
        public int arity() {
            return 1;
        }
        
        public void execute() throws ParseException {
            // Prints and removes the top item, while Print leaves it in place.
            System.out.println(pop());
            ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("PopPrint");
        }
    }
    
    public class Print implements Instruction {
        
        public int arity() {
            return 1;
        }
        
        public void execute() throws ParseException {
            // Prints the top item's toString, such as 2.0 for a Double, and leaves it for later
            // instructions.
            System.out.println(peek());
            ++pc;
        }
        
        public void write(final PrintStream p) {
            p.println("Print");
        }
    }
    
    public class DumpStack implements Instruction {
        
        public int arity() {
            return 0;
        }
        
        public void execute() {
            // Empties the operand stack while printing, so a later instruction that pops will fail
            // with an underflow.
            dumpStack();
            ++pc;
        }
        
        public void write(final PrintStream ps) {
            ps.println("DumpStack");
        }
    }
    
    
    
    // **********************************************************************
    // Symbol table entries
    // **********************************************************************
    
    public class SymbolTableEntry {
    	/**
    	 * Kept equal to the key under which the entry is stored; renameSymbol re-keys the table
    	 * when it changes this.
    	 */
    	private String name;
    	
    	public SymbolTableEntry(String n) {
    	    name = n;
    	}
    	
	public void rename(String n) {
	    name = n;
	}
	
    	public String getName() {
    	    return name;
    	}
    }

    /**
     * Holds the same three values a Call instruction takes: start index of the body, first
     * argument slot and argument count.
     */
    public class Function extends SymbolTableEntry {
    	public final int progbase;
    	public final int argbase;
    	public final int nargs;
    	
    	public Function(final String name, int pb, int ab, int arity) {
    	    super(name);
    	    progbase = pb;
    	    argbase = ab;
    	    nargs = arity;
    	}
    }

    /**
     * Holds its value directly, with no data slot, so no Assign can change it.
     */
    public class Constant extends SymbolTableEntry {
    	public final double value;
    	
    	public Constant(final String name, double v) {
    	    super(name);
    	    value = v;
    	}
    	
    	public double getValue() { return value; }
    }
    
    /**
     * Stores only an address: the value lives in the machine's data array, and getValue reads it
     * at the moment of the call.
     */
    public class Variable extends SymbolTableEntry {
        public final int address;
        
        public Variable(final String name, int addr) {
            super(name);
            address = addr;
        }
        
        public int getAddress() { return address; }
        
        public double getValue() throws ParseException {
            return getData(address);
        }
    }
    
}
// end of StackMachine.java
