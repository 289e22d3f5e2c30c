/*
 * Sample classes for the service scan, each set up to hit one naming rule: a given alias, the
 * single interface's name, an upgrade service, two interfaces, an @SDKIgnore skip and no
 * annotation at all.
 */
package kd.epm.epbs.common.mservice.sample;

import kd.bos.service.upgrade.IUpgradeService;
import kd.epm.epbs.common.annotation.SDKIgnore;
import kd.epm.epbs.common.annotation.SDKMsService;

/** Service classes that the S5 scan reads (ServiceFactoryHelperTest). */
public interface MsgServices {
}

@SDKMsService(alias = "msgNamed")
class MsgNamedImpl implements MsgServices {
}

@SDKMsService
class MsgServicesImpl implements MsgServices {
}

@SDKMsService
class MsgUpgradeService implements IUpgradeService {
}

@SDKMsService
class MsgTwoFaces implements MsgServices, Runnable {
    public void run() {
    }
}

@SDKMsService(alias = "msgIgnored")
@SDKIgnore
class MsgIgnoredImpl implements MsgServices {
}

class MsgPlain implements MsgServices {
}
