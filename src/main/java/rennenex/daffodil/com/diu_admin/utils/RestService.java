package rennenex.daffodil.com.diu_admin.utils;

public class RestService {

    public static String diuCentralApi(){
        return "http://api.campus-portal.example";
    }

    public static String androidApiService(){
        return "http://apps.campus-portal.example:8680/api/admin-app";
    }

    public static String androidTestApiService(){
        return "http://192.168.10.21:8093";
    }

    public static String diuOcmService(){
        return "http://apps.campus-portal.example:8089";
    }

    public static String authDb(){
        return "http://apps.campus-portal.example:8088";
    }

    public static String clientSecret(){
        return "CLIENT_SECRET_PLACEHOLDER";
    }
}
