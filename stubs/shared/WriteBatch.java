// Stand-in for Firestore's WriteBatch: the mutations it gathered.
package shared;

import java.util.ArrayList;

public final class WriteBatch {
    public final ArrayList mutations = new ArrayList();
}
