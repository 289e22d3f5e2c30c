/*
 * Builds an app's configuration map from two classpath files in a folder named after the app code:
 * epbs.properties, then epbs_sdk.properties. readFileProps turns each file into a trimmed
 * key/value map.
 */
package kd.epm.epbs.common.configuration.factory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class ConfigurationFactory implements IConfigurationFactory {

    private static final Log LOG = LogFactory.getLog(ConfigurationFactory.class);

    protected static final ConfigurationFactory INSTANCE = new ConfigurationFactory();

    private ConfigurationFactory(){

    }

    @Override
    public Map<String,String> init(String appNum) {
        String property = "epbs.properties";
        String baseFileForApp = appNum + "/" + property;

        //1. 读取应用默认配置
        Map<String, String> map = readFileProps(baseFileForApp);

        //2. 读取默认配置-SDK
        String fileForSDK = appNum + "/" + "epbs_sdk.properties";
        Map<String, String> sdkMap = readFileProps(fileForSDK);
        // SDK entries are applied second, so a key found in both files takes the SDK value.
        map.putAll(sdkMap);


        // Read-only, so the map ConfigurationContext caches cannot be changed through it.
        return Collections.unmodifiableMap(map);
    }

    /**
     * A missing resource yields an empty map. An IOException is logged and whatever was read is
     * returned, with no exception raised. Content is decoded as UTF-8.
     */
    public static Map<String, String> readFileProps(String path){
        Map<String, String> map = new HashMap<>(16);
        try {
            try (InputStream in = ConfigurationFactory.class.getClassLoader().getResourceAsStream(path)) {
                if (in!=null) {
                    Properties props = new Properties();
                    props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    props.forEach((k, v) -> {
                        map.put(k.toString().trim(), v.toString().trim());
                    });
                }
            }
        } catch (IOException e) {
            LOG.error("", e);
        }
        return map;
    }

}
