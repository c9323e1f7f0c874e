/*
 * Constant order matters: numeric category strings are mapped by their index.
 */
package url.category;

public enum BasicCategory {

    Unknown,
    Malware,
    Adult,
    Abortion,
    Storage,
    Weapon,
    Game,
    Proxy,
    Spam,
    Social;
}
