// Stand-in for a supplier interface.
package functions;

public interface Supplier {
    Object get();
}
