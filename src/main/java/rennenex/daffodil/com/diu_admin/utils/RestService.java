/*
 * Supplies the base URLs and client secret used for the app's services. Each value is read from a
 * JVM system property, and the built-in default is used when that property is not set.
 */
package rennenex.daffodil.com.diu_admin.utils;

public class RestService {

    /**
     * The lookup uses the exact key. A property that is set but empty is returned as it is, since
     * only a missing key falls back to the default.
     */
    public static String diuCentralApi(){
        return System.getProperty("diuCentralApi", "http://api.campus-portal.example");
    }

    public static String androidApiService(){
        return System.getProperty("androidApiService", "http://apps.campus-portal.example:8680/api/admin-app");
    }

    /**
     * By default this points to an address on a local network rather than a public host.
     */
    public static String androidTestApiService(){
        return System.getProperty("androidTestApiService", "http://192.168.10.21:8093");
    }

    public static String diuOcmService(){
        return System.getProperty("diuOcmService", "http://apps.campus-portal.example:8089");
    }

    public static String authDb(){
        // The user id, password and client secret go here, so only over TLS.
        return System.getProperty("authDb", "https://apps.campus-portal.example:8088");
    }

    /**
     * Returns the built-in default unless the clientSecret system property is set.
     */
    public static String clientSecret(){
        return System.getProperty("clientSecret", "CLIENT_SECRET_PLACEHOLDER");
    }
}
