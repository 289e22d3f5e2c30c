// Stand-in for the platform's remote dispatch service: calls a method of a service that a factory class hands out.
package kd.bos.service;

public interface DispatchService {

    Object invoke(String factoryQualifiedPrefix, String appServiceName, String methodName, Object... paras);
}
