// Stand-in for a compiler-made switch map: the case number of each token type.
package enums;

public final class EnumOrdinals {
    public static int ordinal(TokenType type) {
        return type.ordinal();
    }
}
