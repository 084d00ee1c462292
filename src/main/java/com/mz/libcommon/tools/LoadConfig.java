/*
 * Loads key-value settings from the assets properties file as UTF-8 and serves them by key.
 * setContext must run before loadConfig, which calls context.getAssets().
 */
package com.mz.libcommon.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 描述：读取assets中的SDK配置文件mz_sdk_config.properties
 */
public class LoadConfig {
    private static final String CONFIG_FILE = "mz_sdk_config.properties";
    private static Context context;
    private static volatile Properties properties = new Properties();

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void loadConfig() {
        // Parses into a fresh object and swaps it into the volatile field only after load
        // succeeds, so readers never see a partial set and a failed read keeps the previous
        // values.
        Properties loaded = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            loaded.load(reader);
            properties = loaded;
        } catch (IOException e) {
            LogUtil.openLog("读取配置文件失败：" + e.getMessage());
        }
    }

    public static String getXh_sdk_plugin() {
        return getValue("xh_sdk_plugin");
    }

    public static String getValue(String key) {
        // A missing key returns "" rather than null, which PluginUtils tests with
        // TextUtils.isEmpty.
        return properties.getProperty(key, "");
    }
}
