package app.constants;

/**
 * 常量标记接口
 */
public interface ConstantsMarker {

}
