/*
 * Stand-in server (not the real one): login, forgot and change password, version check and
 * dashboard counts, computed from the store.
 */
package stubserver;

public final class CoreApi {
    private CoreApi() { }

    static void register(StubServer s) {
    }
}
