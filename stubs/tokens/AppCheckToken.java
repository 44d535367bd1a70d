// Stand-in for App Check's public token type.
package tokens;

public abstract class AppCheckToken extends BaseToken {}
