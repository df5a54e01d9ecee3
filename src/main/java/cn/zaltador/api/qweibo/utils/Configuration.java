package cn.zaltador.api.qweibo.utils;

/**
 * 
 * @ClassName: Configuration
 * @Description: 腾讯API配置
 */
public class Configuration {

    /**
     * Mutable static shared by every caller; any assignment changes the value seen by all later
     * readers in the process.
     */
    public static String wifiIp = "127.0.0.1";
}
