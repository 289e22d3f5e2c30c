/*
 * Writes operation log entries through the platform log service and reads their descriptions back.
 * When the OpLogAppInfo subclass is found by reflection at class load, entries are created as that
 * subclass and get the keyword, the description template with arguments and the operation name
 * through reflective calls. Otherwise, or when those calls fail, the entry receives the plain name
 * and a prebuilt description text. Each writeLog overload ends in the five-argument keyword
 * version, which logs any Exception instead of letting it reach the caller.
 */
package kd.epm.epbs.common.util;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.log.api.AppLogInfo;
import kd.bos.log.api.ILogService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.epm.epbs.common.bean.IOperationTypeInfo;
import kd.epm.epbs.common.cache.model.ModelCacheHelper;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

public class OperationLogUtil {

	private static final Log log = LogFactory.getLog(OperationLogUtil.class);
	/**
	 * Null when OpLogAppInfo cannot be loaded; it selects between the reflective and the plain
	 * path in buildLogInfo and getOpDescription.
	 */
	private static Class<? extends AppLogInfo> clazz = null;
	/**
	 * Parameter type used to find setOpDesc reflectively.
	 */
	public static Class bridgeClazz=null;

	static {
		String className = "kd.bos.log.api.OpLogAppInfo";
		if (ReflectUtils.isClazz(className)) {
			clazz = (Class<? extends AppLogInfo>) ReflectUtils.getClazz(className);
		}
		if(ReflectUtils.isClazz("kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge")){
			bridgeClazz=ReflectUtils.getClazz("kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge");
		}

	}
	private static final String APP_ID = "epbs";

	/**
	 * Passes an empty keyword, so no keyword is set, and on the plain path no description is set
	 * either.
	 */
	@Deprecated
	public static void writeLog(String appId, String formId, IOperationTypeInfo opTypeInfo, MultiLangEnumBridge opDescriotion) {
		writeLog(appId,formId,opTypeInfo,opDescriotion,"");
	}

	/**
	 * The keyword becomes the model's show number when IDUtils.isNotNull accepts modelId;
	 * otherwise it stays null, which the later emptiness checks treat like an empty keyword.
	 */
	public static void writeLog(String appId, String formId, IOperationTypeInfo opTypeInfo, MultiLangEnumBridge opDescriotion,Long modelId) {
		String keyword = null;
		if(IDUtils.isNotNull(modelId)){
			keyword = ModelCacheHelper.getModel(modelId).getShowNumber();
		}
		writeLog(appId,formId,opTypeInfo,opDescriotion,keyword);
	}
	/**
	 * A null appId makes buildLogInfo take the app from the form entity's metadata.
	 */
	@Deprecated
	public static void writeLog(String formId, IOperationTypeInfo opTypeInfo, MultiLangEnumBridge opDescriotion) {
		writeLog(null, formId, opTypeInfo, opDescriotion,"");
	}
		
	/**
	 * Any Exception while building or adding the entry is logged with its message and not
	 * rethrown.
	 */
	public static void writeLog(String appId, String formId, IOperationTypeInfo opTypeInfo, MultiLangEnumBridge opDescriotion,
			String keyword) {
		try {
			
			ILogService logService = (ILogService) ServiceFactory.getService(ILogService.class);
			AppLogInfo logInfo = buildLogInfo(appId,formId, opTypeInfo, opDescriotion,keyword);
			logService.addLog(logInfo);
		} catch (Exception e) {
			log.error("operationLogUtils.writelog fail:" + e.getMessage());
		}
	}

	@Deprecated
	public static void writeLog(String formId, IOperationTypeInfo opTypeInfo, MultiLangEnumBridge opDescriotion, Long modelId) {
		writeLog(null,formId,opTypeInfo,opDescriotion,modelId);
	}
	/**
	 * Fills in user, org, time, client and IP from the current RequestContext; client type and
	 * client name both take rc.getClient().
	 */
	public static AppLogInfo createLogInfo() {
		RequestContext rc = RequestContext.get();
		AppLogInfo logInfo = null;
		if (clazz == null) {
			logInfo = new AppLogInfo();
		} else {
			logInfo = ReflectUtils.newInstance(clazz);
		}
		logInfo.setUserID(rc.getCurrUserId());
		logInfo.setOrgID(rc.getOrgId());
		logInfo.setOpTime(TimeServiceHelper.now());
		logInfo.setClientType(rc.getClient());
		logInfo.setClientIP(rc.getLoginIP());
		logInfo.setClientName(rc.getClient());
		return logInfo;
	}

	/**
	 * A null appId is read from bizEntityNumber's metadata and falls back to "epbs" when that
	 * lookup throws.
	 */
	private static AppLogInfo buildLogInfo(String appId, String bizEntityNumber, IOperationTypeInfo opTypeInfo,
			MultiLangEnumBridge opDescription,String keyword) {
		AppLogInfo logInfo = createLogInfo();
		if(appId==null){
			try {
				MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(bizEntityNumber);
				appId=dataEntityType.getAppId();
			}catch (Exception e){
				appId=APP_ID;
			}
		}
		logInfo.setBizAppID(AppMetadataCache.getAppInfo(appId).getId());
		logInfo.setBizObjID(bizEntityNumber);
		// On success the entry returns from inside this block. A reflective failure is logged and
		// falls through to the plain path below, which also serves when clazz is null.
		if (clazz != null) {
			try {
				if (StringUtils.isNotEmpty(keyword))
					MethodUtils.invokeMethod(logInfo, "setKeyWord", keyword);
				if (opDescription != null) {
					// Arguments become strings through toString while nulls stay null, so {3,
					// null} becomes {"3", null}. With no arguments the array passed is null.
					String[] args = null;
					if (opDescription.getArgs() != null && opDescription.getArgs().length>0) {
						args = new String[opDescription.getArgs().length];
						for (int i = 0; i < opDescription.getArgs().length; i++) {
							Object arg = opDescription.getArgs()[i];
							args[i] = arg == null ? null : arg.toString();
						}
					}
					MethodUtils.invokeMethod(logInfo, "setOpDesc", new Object[] { opDescription.transformBosBridge(), args },
							new Class[] { bridgeClazz, new String[] {}.getClass() });
				}
				// A bridge name is converted to the platform bridge type before being passed; any
				// other name is passed as is.
				if (opTypeInfo.getName() instanceof MultiLangEnumBridge)
					MethodUtils.invokeMethod(logInfo, "setOpName", new Object[] { opTypeInfo.getOpKey(), ((MultiLangEnumBridge) opTypeInfo.getName()).transformBosBridge()});
				else
					MethodUtils.invokeMethod(logInfo, "setOpName", new Object[] { opTypeInfo.getOpKey(), opTypeInfo.getName() });
				return logInfo;
			} catch (Exception e) {
				log.error("operationLogUtils：" + e.getMessage());
			}
		}
		// On this path the keyword is not stored on its own. When non-empty, it is prefixed to the
		// description text, and without both a keyword and a description no description is set.
		logInfo.setOpName(opTypeInfo.getNameString());
		if(StringUtils.isNotEmpty(keyword)&&opDescription!=null)//兼容日志模板占位符
			logInfo.setOpDescription(keyword+" "+opDescription.loadKDString());
		return logInfo;
	}

	public static String getOpDescription(AppLogInfo applogInfo) {
		String opDescription = applogInfo.getOpDescription();
		try {
			// Formatting applies only when the subclass is loaded and the log is an instance of
			// that class. The arguments are stored as a JSON string array.
			if (kd.bos.util.StringUtils.isNotEmpty(opDescription) && clazz != null&& clazz.isInstance(applogInfo)) {
				String opDescArgs = (String) MethodUtils.invokeMethod(applogInfo, "getOpDescArgs", null);
				if (kd.bos.util.StringUtils.isNotEmpty(opDescArgs)) {
					String[] args = (String[]) SerializationUtils.fromJsonString(opDescArgs, new String[] {}.getClass());
					// Example: stored text "Deleted %s" with saved arguments ["A"] returns
					// "Deleted A". If any step throws, the text is returned unformatted.
					opDescription = String.format(opDescription, args);
				}
			}
		} catch (Exception e) {
			log.error("operationLogUtils.getOpDescription：" + e.getMessage());
		}
		return opDescription;
	}
	
}
