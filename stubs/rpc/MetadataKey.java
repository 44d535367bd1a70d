// Stand-in for gRPC's Metadata.Key: a lower-case name and how its value is read.
package rpc;

import androidx.datastore.preferences.protobuf.StringMarshaller;

import java.util.Locale;

public final class MetadataKey {
    public final String name;
    public final StringMarshaller marshaller;

    public MetadataKey(String name, StringMarshaller marshaller) {
        this.name = name.toLowerCase(Locale.ROOT);
        this.marshaller = marshaller;
    }
}
