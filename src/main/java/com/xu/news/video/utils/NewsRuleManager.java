/*
 * Provides a shared rule configuration that Gson builds from the NEWS_RULE preference string.
 * getInstance uses double-checked locking on a volatile field. When the preference is empty, it
 * returns null and leaves the field null, so later calls read the preference again until a value
 * is stored.
 */
package com.xu.news.video.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;

public class NewsRuleManager {

    private static volatile NewsRuleManager instance;

    private NewsRuleConfig ruleConfig;

    public static NewsRuleManager getInstance() {
        if (instance == null) {
            synchronized (NewsRuleManager.class) {
                if (instance == null) {
                    Gson gson = new Gson();
                    String config = PreferenceHelper.getString("NEWS_RULE","");
                    if(!TextUtils.isEmpty(config)){
                        // Gson fills ruleConfig from the stored JSON, so a ruleConfig object with
                        // value 3 gives a getRuleConfig().value of 3.
                        instance = gson.fromJson(config,NewsRuleManager.class);
                    } else {
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }

    private NewsRuleManager(){
        ruleConfig = new NewsRuleConfig();
    }

    public NewsRuleConfig getRuleConfig() {
        return ruleConfig;
    }

    public static class NewsRuleConfig {
        public int value;
    }
}
