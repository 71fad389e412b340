// Stand-in for the Netscape browser's netscape.security.ForbiddenTargetException, thrown there
// when the user refuses a privilege. Nothing outside that browser throws it.
package netscape.security;

public class ForbiddenTargetException extends RuntimeException {
}
