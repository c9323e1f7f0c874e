/*
 * String keys used to put and read values in parameter maps, such as the ParamKeys.FROM entry that
 * PersuadeDialog puts in its analytics parameters. Every value is lowercase. ID is the only one
 * that starts with an underscore, and TYPE_MINE and TYPE_CHILD are the only ones with a hyphen.
 */
package app.constants;

/**
 * 参数key
 */
public interface ParamKeys {


    String ID = "_id";


    String FUNCTION = "function";
    /**
     * 标题
     */
    String TITLE = "title";
    /**
     * 路径
     */
    String PATH = "path";
    /**
     * 传递数据
     */
    String DATA = "data";
    /**
     * 分类
     */
    String CATEGORY = "category";

    /**
     * 类型
     */
    String TYPE_MINE = "type-mine";

    /**
     * 类型
     */
    String TYPE_CHILD = "type-child";
    /**
     * 体积
     */
    String SIZE = "size";
    /**
     * 数量
     */
    String COUNT = "count";

    String TOTAL = "total";


    String FIELDS = "fields";

    String CONNECTION_ID = "connection_id";

    /**
     * 来自哪个流程
     */
    String FROM = "from";


    String TO_RESULT_TYPE = "to_result_type";
    /**
     * 通知设置参数key
     */
    String NOTIFY_SETTING = "notify_setting";
    /**
     * 是否显示广告
     */
    String SHOW_AD = "show_ad";
    String FIRST_OPEN = "first_open";
}
