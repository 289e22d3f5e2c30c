// Stand-in for the platform's operation service: runs "save" (with the basedata number-unique check) and "delete"
// on the in-memory store, all or nothing, and reports errors in the OperationResult.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class OperationServiceHelper {

    /**
     * Only "save" and "delete" are run, and save checks just number uniqueness; option is ignored.
     * The platform instead runs the operation's configured validators and plugins, and it supports
     * other operation keys.
     */
    public static OperationResult executeOperate(String operationKey, String entityNumber, DynamicObject[] dataEntities,
            OperateOption option) {
        OperationResult result = new OperationResult();
        MainEntityType type = MetadataServiceHelper.getDataEntityType(entityNumber);
        if ("save".equals(operationKey)) {
            String numberProperty = type instanceof BasedataEntityType ? ((BasedataEntityType) type).getNumberProperty() : null;
            if (numberProperty != null) {
                ValidateResult unique = new ValidateResult("number must be unique.");
                for (DynamicObject o : dataEntities) {
                    QFilter filter = new QFilter(numberProperty, "=", o.getString(numberProperty));
                    if (o.getPkValue() != null) {
                        filter.and("id", "!=", o.getPkValue());
                    }
                    if (o.getString(numberProperty) != null && QueryServiceHelper.exists(entityNumber, filter.toArray())) {
                        unique.getAllErrorInfo().add(new OperateErrorInfo("number " + o.getString(numberProperty) + " already exists."));
                    }
                }
                if (!unique.getAllErrorInfo().isEmpty()) {
                    result.getValidateResult().getValidateErrors().add(unique);
                }
            }
        } else if ("delete".equals(operationKey)) {
            for (DynamicObject o : dataEntities) {
                if (!QueryServiceHelper.exists(entityNumber, new QFilter("id", "=", o.getPkValue()).toArray())) {
                    result.getAllErrorInfo().add(new OperateErrorInfo("data " + o.getPkValue() + " does not exist."));
                }
            }
        } else {
            result.getAllErrorInfo().add(new OperateErrorInfo("operation " + operationKey + " is not supported."));
        }
        if (!result.getValidateResult().getValidateErrors().isEmpty() || !result.getAllErrorInfo().isEmpty()) {
            result.setSuccess(false);
            result.setMessage(operationKey + " failed.");
            return result;
        }
        if ("save".equals(operationKey)) {
            SaveServiceHelper.save(dataEntities);
        } else {
            for (DynamicObject o : dataEntities) {
                DeleteServiceHelper.delete(entityNumber, new QFilter("id", "=", o.getPkValue()).toArray());
            }
        }
        result.setMessage(operationKey + " succeeded.");
        return result;
    }
}
