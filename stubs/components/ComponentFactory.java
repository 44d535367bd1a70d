// Stand-in for Firebase's component factory.
package components;

import common.ComponentContainer;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
