/*
 * Contract for building one app's configuration map from its code.
 */
package kd.epm.epbs.common.configuration.factory;

import java.util.Map;

public interface IConfigurationFactory {

    Map<String,String> init(String appNum);

}
