package cn.zaltador.api.qweibo.utils;

/**
 * 
 * @ClassName: WeiBoConst
 * @Description: weibo 常量
 */
public class WeiBoConst {
    /**
     * Inner class is non-static, but its constants are still reachable as
     * WeiBoConst.ResultType.ResultType_Xml without an instance.
     */
    public class ResultType {
        /**
         * xml返回数据格式
         */
        public static final String ResultType_Xml = "xml";
        /**
         * json返回数据格式
         */
        public static final String ResultType_Json = "json";
    }
}
