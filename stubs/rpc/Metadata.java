// Stand-in for gRPC's Metadata: header names and values, as ASCII.
package rpc;

import androidx.datastore.preferences.protobuf.StringMarshaller;

import java.nio.charset.StandardCharsets;

public final class Metadata {
    public static final StringMarshaller ASCII_MARSHALLER = new StringMarshaller();
    public final int size;
    public final String[] namesAndValues;

    public Metadata(String... namesAndValues) {
        this.namesAndValues = namesAndValues;
        this.size = namesAndValues.length / 2;
    }

    public byte[] name(int index) {
        return namesAndValues[2 * index].getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Returns the first match, where gRPC returns the last.
     */
    public Object get(MetadataKey key) {
        for (int i = 0; i < size; i++) {
            if (namesAndValues[2 * i].equalsIgnoreCase(key.name)) {
                return key.marshaller.parseAsciiString(namesAndValues[2 * i + 1].getBytes(StandardCharsets.US_ASCII));
            }
        }
        return null;
    }
}
