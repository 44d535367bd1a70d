// Stand-in for App Check's stored token types.
package enums;

public enum TokenType {
    DEFAULT_APP_CHECK_TOKEN, UNKNOWN_APP_CHECK_TOKEN
}
