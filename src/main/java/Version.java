/**
 * Holds a single constant identification string, readable without an instance.
 */
class Version {
    public static final String string = "$Id: Version.java,v 3.2 2002/03/20 01:59:40 devuser Exp $";
}
