// Stand-in for App Check's token base type.
package tokens;

public abstract class BaseToken {
    public abstract String getToken();
}
