// Stand-in for the platform's save service: stores copies in the in-memory store of ORM, giving new rows ids.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] objects) {
        return ORM.save(objects);
    }

    public static void update(DynamicObject object) {
        ORM.save(new DynamicObject[]{object});
    }
}
