// Stand-in for gRPC's header-name characters: 0-9, a-z, '-', '_' and '.'.
package rpc;

import java.util.BitSet;

public final class KeyValidation {
    public static final BitSet VALID_CHARS = new BitSet(0x7f);

    static {
        VALID_CHARS.set('0', '9' + 1);
        VALID_CHARS.set('a', 'z' + 1);
        VALID_CHARS.set('-');
        VALID_CHARS.set('_');
        VALID_CHARS.set('.');
    }
}
