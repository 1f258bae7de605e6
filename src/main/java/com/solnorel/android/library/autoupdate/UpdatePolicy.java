/*
 * Decides how long a user's ignore of a version lasts and whether an automatic check should skip a
 * found version. AppUpdateService reads isIgnorePersistent to choose between a stored ignore
 * record and one kept only for this launch.
 */
package com.solnorel.android.library.autoupdate;

/**
 * 升级策略：用户忽略某个版本后，该忽略在多长时间内有效。
 */
public class UpdatePolicy {

    /** 忽略只在本次启动内有效，下次启动再次提示 */
    public static final int JUST_THIS_LAUNCHER = 1;
    /** 忽略一直有效，直到服务器有更新的版本 */
    public static final int THIS_VERSION = 2;

    /**
     * Defaults to THIS_VERSION; any other value, not just JUST_THIS_LAUNCHER, counts as not
     * persistent.
     */
    private int ignorePolicy = THIS_VERSION;

    public void setIgnorePolicy(int ignorePolicy) {
        this.ignorePolicy = ignorePolicy;
    }

    public int getIgnorePolicy() {
        return ignorePolicy;
    }

    /** 忽略记录是否需要持久化保存 */
    public boolean isIgnorePersistent() {
        return ignorePolicy == THIS_VERSION;
    }

    /**
     * 是否跳过该新版本。手动检查从不跳过；自动检查时，被忽略的版本及更旧的版本被跳过。
     *
     * @param latest 服务器上的新版本
     * @param ignored 用户忽略的版本，没有为null
     * @param isManual 手动检查
     */
    public boolean shouldSkip(Version latest, Version ignored, boolean isManual) {
        // Only codes are compared: ignored 20 with latest 21 gives false, so a newer release is
        // offered again.
        return !isManual && ignored != null && ignored.getCode() >= latest.getCode();
    }
}
