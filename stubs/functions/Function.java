// Stand-in for a one-argument function interface.
package functions;

public interface Function {
    Object apply(Object input);
}
