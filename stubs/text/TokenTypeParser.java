// Stand-in for App Check's token type lookup: IllegalArgumentException for an unknown name.
package text;

import enums.TokenType;

public final class TokenTypeParser {
    public static TokenType parse(String name) {
        return TokenType.valueOf(name);
    }
}
