package backend;

import java.lang.reflect.Method;

/**
 * The back end for tests, started once per JVM on a free port.
 * Use: call {@code TestServer.url()} from {@code @BeforeClass}, before anything touches NetURL; it starts
 * the server if needed and points the system property caiduoduo.server (which NetURL reads once) at it.
 * {@code TestServer.smsCode(phone)} gives the code that auth/phone last issued for a phone;
 * {@code TestServer.newUser(nickname)} adds a user of the test's own.
 * Robolectric loads test classes in a sandbox class loader of its own, so BackEnd is reached through the
 * system class loader: every sandbox then shares the one server.
 */
public final class TestServer {

    private TestServer() {
    }

    public static String url() {
        String url = "http://localhost:" + call("shared") + "/";
        System.setProperty("caiduoduo.server", url);
        return url;
    }

    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    /** A new user on the server (phone 139..., password 123456); returns its id. */
    public static String newUser(String nickname) {
        return (String) call("newUser", nickname);
    }

    private static Object call(String name, String... args) {
        try {
            Class<?> backEnd = Class.forName("backend.BackEnd", true, ClassLoader.getSystemClassLoader());
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method method = backEnd.getMethod(name, types);
            return method.invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
