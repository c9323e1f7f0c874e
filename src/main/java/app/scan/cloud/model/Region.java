package app.scan.cloud.model;

/**
 * The cloud-scan service region; each has its own server.
 */
public enum Region {
    INTL,
    CHN
}
