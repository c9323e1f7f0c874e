/*
 * Lowercase entry-point names. Most values mirror their constant names, but NOTICE_BAR is
 * "noticebar" and both result-page values end in "resultpage" with no underscore, so copy them
 * exactly.
 */
package app.constants;

/**
* Clean Entry
*/
public interface EntryPoint {

    String SPLASH = "splash";

    String TOOLKIT = "toolkit";

    String NOTICE = "notice";

    String NOTICE_BAR = "noticebar";

    String HOME_CLEANUP = "home_cleanup";

    String INAPP_RESULT_PAGE = "inapp_resultpage";

    String OUTAPP_RESULT_PAGE = "outapp_resultpage";

    String UNINSTALL = "uninstall";

    String DEEPLINK = "deeplink";

    String CHARGE = "charge";

    String ICON = "icon";

    String ALIVE_STATUS = "alive_status";

    String OTHERS = "others";

    String EXIT_DIALOG = "exit_dialog";

}
