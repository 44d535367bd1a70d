// Stand-in for gRPC's ASCII string marshaller: reads header bytes as ASCII.
package androidx.datastore.preferences.protobuf;

import java.nio.charset.StandardCharsets;

public final class StringMarshaller {
    public Object parseAsciiString(byte[] value) {
        return new String(value, StandardCharsets.US_ASCII);
    }
}
