/**
 * Builds a small program on a fresh machine and runs it from index 0. test2 pushes 4.0, takes its
 * square root, prints 2.0 and stops, and Stop's pc of -1 ends execute. Subclassing StackMachine
 * lets the inner instruction classes be created directly, and any ParseException goes to standard
 * error.
 */
class StackMachineTest
        extends StackMachine {

    public StackMachineTest() {
        super();
    }

    public static void main(String args[]) {
        StackMachineTest me = new StackMachineTest();
        me.test2();

        try {
            me.execute(0);
        } catch (ParseException e) {
            System.err.println(e.getMessage());
        }
    }

    private void test1() {
        final int varA = allocateVariable();
        

        pushInstruction(new PushConstant(2.0));
        pushInstruction(new PushAddress(varA));
        pushInstruction(new Assign());
        pushInstruction(new Pop());
        pushInstruction(new PushConstant(2.0));
        pushInstruction(new PushVariable(varA));
        pushInstruction(new Add());
        pushInstruction(new Print());
        pushInstruction(null);
    }

    private void test2() {
        allocateVariable();
      
        
        pushInstruction(new PushConstant(4.0));
        pushInstruction(new Sqrt());
        pushInstruction(new Print());
      
        pushInstruction(new Stop());
    }
}
// end of StackMachineTest.java
