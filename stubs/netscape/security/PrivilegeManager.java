// Stand-in for the Netscape browser's netscape.security.PrivilegeManager. Outside that browser
// there is no privilege to ask for, so enablePrivilege returns and grants nothing.
package netscape.security;

public class PrivilegeManager {
    public static void enablePrivilege(String target) {
    }
}
