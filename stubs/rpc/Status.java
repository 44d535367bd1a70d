// Stand-in for gRPC's Status: code 0 is OK.
package rpc;

public final class Status {
    public final int code;
    public final String description;

    public Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean isOk() {
        return code == 0;
    }

    /**
     * Just code and description, unlike gRPC's labelled string.
     */
    @Override
    public String toString() {
        return code + " " + description;
    }
}
