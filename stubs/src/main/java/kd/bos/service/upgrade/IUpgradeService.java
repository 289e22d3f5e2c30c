// Stand-in for the platform's upgrade-service interface: a type only, which service classes implement.
package kd.bos.service.upgrade;

public interface IUpgradeService {
}
