// Stand-in for FirebaseApp: its persistence key, from its name and app id.
package platform;

public final class AppInstance {
    public final String name;
    public final String applicationId;

    public AppInstance(String name, String applicationId) {
        this.name = name;
        this.applicationId = applicationId;
    }

    public String getPersistenceKey() {
        // Joins the raw name and id; FirebaseApp Base64-encodes each part first.
        return name + "+" + applicationId;
    }
}
