/*
 * Callback that AdConfigManager runs on its work handler after each load.
 */
package com.apps.power.clean.security.master;

public interface ConfigListener {
    /**
     * 配置加载或更新后的回调函数。
     */
    void onConfigUpdated();
}
