// Stand-in for Firestore's signed-in user: equal by uid.
package auth;

import java.util.Objects;

public final class User {
    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof User && Objects.equals(uid, ((User) other).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }
}
