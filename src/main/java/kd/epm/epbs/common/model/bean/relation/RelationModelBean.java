/*
 * Builds an in-memory description of a relation model from one header row of the model-specific
 * biz model entity and its field rows from the relation model data entity. The query constructors
 * resolve both entity names through the cached ModelBean, fetch the header with
 * getSimpleSelectProperties(true), then call loadData. loadData loads the field rows in dseq order
 * and fills one FieldBean per field plus the ordered number list, id-to-number map, unique-check
 * list and must-input list. MODEL and DIMLIB fields also pull view ids or member scopes from the
 * model and member caches.
 */
package kd.epm.epbs.common.model.bean.relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.model.DefaultDimMember;
import kd.epm.epbs.common.model.IDimensionMember;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.bean.ModelBean;
import kd.epm.epbs.common.model.cache.EpbsMemberCache;
import kd.epm.epbs.common.model.cache.EpbsMemberCacheHelper;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;
import kd.epm.epbs.common.util.LongUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class RelationModelBean extends RelationBaseEntityObject {

	private static final long serialVersionUID = -4255414016617139586L;

	/**
	 * 0 is passed as the fallback until loadData or setModelId stores a value.
	 */
	public long getModelId() {
		return this.<Long>get(MODELID, 0L);
	}

	public void setModelId(long modelId) {
		put(MODELID, modelId);
	}

	public String getModelNum() {
		return (String) this.get(MODELNUMBER);
	}

	public void setModelNum(String modelNum) {
		this.put(MODELNUMBER, modelNum);
	}

	public long getBizModelDomainId() {
		return this.<Long>get(BIZMODELDOMAINID, 0L);
	}

	protected void setBizModelDomainId(Long bizModelDomainId) {
		this.put(BIZMODELDOMAINID, bizModelDomainId);
	}

	public long getBizDataModelId() {
		return this.<Long>get(DATAMODELID, 0L);
	}

	public void setBizDataModelId(long dataModelId) {
		this.put(DATAMODELID, dataModelId);
	}

	public String getBizModelDomainNum() {
		return (String) this.get(BIZMODELDOMAINNUMBER);
	}

	public void setBizModelDomainNum(String bizModelDomainNum) {
		this.put(BIZMODELDOMAINNUMBER, bizModelDomainNum);
	}

	public List<String> getColFields() {
		return (List<String>) this.get(COLFIELDNUMLIST);
	}

	public void setColFields(List<String> colFields) {
		this.put(COLFIELDNUMLIST, colFields);
	}

	public List<String> getMustInputFields() {
		return (List<String>) this.get(MUSTINPUTFIELDNUMS);
	}

	public void setMustInputFields(List<String> mustInputFields) {
		this.put(MUSTINPUTFIELDNUMS, mustInputFields);
	}

	public Map<String, FieldBean> getFieldBeanMap() {
		return (Map<String, FieldBean>) this.get(COLFIELDBEANMAP);
	}

	public void setFieldBeanMap(Map<String, FieldBean> fieldBeanMap) {
		this.put(COLFIELDBEANMAP, fieldBeanMap);
	}

	public Map<Long, String> getIdToNumMap() {
		return (Map<Long, String>) this.get(COLFIELDIDTONUMBER);
	}

	public void setIdToNumMap(Map<Long, String> map) {
		this.put(COLFIELDIDTONUMBER, map);
	}

	public String getRelationCubeNum() {
		return (String) this.get(RELATIONCUBENUM);
	}

	public void setRelationCubeNum(String relationCubeNum) {
		this.put(RELATIONCUBENUM, relationCubeNum);
	}

	public List<String> getUniqueCheckNums() {
		return (List<String>) this.get(UNIQUECHECK);
	}

	public void setUniqueCheckNums(List<String> nums) {
		this.put(UNIQUECHECK, nums);
	}

	public boolean getStatus() {
		return this.<Boolean>get(STATUS, false);
	}

	public void setStatus(boolean status) {
		this.put(STATUS, status);
	}

	/**
	 * Seeds every collection key with an empty container so the collection getters return non-null
	 * on a bean that was never loaded; the query constructors skip this and rely on loadData to
	 * set them.
	 */
	public RelationModelBean() {
		put(COLFIELDBEANMAP, new HashMap<>(16));
		put(COLFIELDNUMLIST, new ArrayList<>(16));
		put(MUSTINPUTFIELDNUMS, new ArrayList<>(16));
		put(UNIQUECHECK, new ArrayList<>(16));
		put(COLFIELDIDTONUMBER, new HashMap<>(16));
	}

	/**
	 * The header is matched by number within the given model, reading only the properties listed
	 * by getSimpleSelectProperties(true).
	 */
	public RelationModelBean(long modelId, String bizModelNum) {
		ModelBean modelBean = (ModelBean) EpbsModelCacheHelper.getModel(modelId);
		String bizModelEntity = modelBean.getMetaDataEntity("epbs_bizmodel");
		String relaModelDataEntity = modelBean.getMetaDataEntity("epbs_relationmodelentity");
		DynamicObject object = QueryServiceHelper.queryOne(bizModelEntity,
				String.join(",", getSimpleSelectProperties(true)), new QFilter[]{new QFilter(NUMBER, "=", bizModelNum).and(
						"model", "=", modelId)});
		loadData(object, bizModelEntity, relaModelDataEntity);
	}

	/**
	 * Filters by id alone; modelId is used here only to look up the two entity names.
	 */
	public RelationModelBean(long modelId, long id) {
		ModelBean modelBean = (ModelBean) EpbsModelCacheHelper.getModel(modelId);
		String bizModelEntity = modelBean.getMetaDataEntity("epbs_bizmodel");
		String relaModelDataEntity = modelBean.getMetaDataEntity("epbs_relationmodelentity");
		DynamicObject object = QueryServiceHelper.queryOne(bizModelEntity,
				String.join(",", getSimpleSelectProperties(true)), new QFilter[]{new QFilter(ID, "=", id)});
		loadData(object, bizModelEntity, relaModelDataEntity);
	}

	/**
	 * 加载数据
	 */
	public final void loadData(DynamicObject object, String bizModelEntity, String relaModelDataEntity) {

		// Header values are stored first because the field loop reads getModelId and
		// getBizModelDomainId through setDimension, setMemberScopes and the MODEL branch; if these
		// setters ran after the loop, those lookups would get 0.
		loadSimpleDynamicObject(object);
		setRelationCubeNum(object.getString(RELATIONCUBENUM));
		setModelId(object.getLong("model.id"));
		setModelNum(object.getString("model.number"));
		setBizModelDomainId(object.getLong("businessdomainid.id"));
		setBizModelDomainNum(object.getString("businessdomainid.number"));
		setBizDataModelId(object.getLong(DATAMODELID));
		setStatus(object.getBoolean(STATUS));
		// Example: a uniquecheck value of "11,12" gives [11, 12], so a field row with id 12 and
		// number f2 later lands in uniqueCheckNums as f2.
		List<Long> uniqueCheckIds = getUniqueCheckIds(object);

		// Field rows are tied to this header by bizmodel equal to the header id and are sorted by
		// dseq, which sets the order of colFields, uniqueCheckNums and mustInputNums.
		DynamicObject[] fieldDyos = BusinessDataServiceHelper.load(relaModelDataEntity,
				String.join(",", getSimpleSelectProperties(false)), new QFilter[]{new QFilter("bizmodel", "=",
						object.getLong(ID))}, "dseq"
		);

		Map<Long, String> idToNumMap = new HashMap<>(16);
		Map<String, FieldBean> fieldBeanMap = new HashMap<>(16);
		List<String> fieldNums = new ArrayList<>(16);
		List<String> uniqueCheckNums = new ArrayList<>(16);
		List<String> mustInputNums = new ArrayList<>(16);

		// Every row is added to all collections; if two rows share a number, fieldBeanMap keeps
		// the later bean while fieldNums lists the number twice.
		for (DynamicObject dyo : fieldDyos) {
			FieldBean fieldBean = new FieldBean();
			fieldBean.loadSimpleDynamicObject(dyo);
			fieldBean.setDesc(dyo.getString(DESCRIPTION));
			RelationTypeEnum typeEnum = RelationTypeEnum.getEnumByNum(dyo.getString(RELATIONTYPE));
			fieldBean.setTypeEnum(typeEnum);
			fieldBean.setConnect(dyo.getBoolean(ISCONNECT));

			// Only MODEL and DIMLIB fields get a dimension; NOTHING keeps a data type and
			// BASICDATA a base data id.
			switch (typeEnum) {
				case MODEL:
					// The biz model id and domain id are set before setDimension because
					// getViewIdsByFieldBean uses the biz model when its id is nonzero and
					// otherwise uses this relation model's domain.
					long bizModelId = dyo.getLong(SELECTMODELID);
					fieldBean.setBizModelId(bizModelId);
					fieldBean.setBizModelDomainId(getBizModelDomainId());
					setDimension(fieldBean, dyo, true);
					break;
				case NOTHING:
					fieldBean.setDataType(dyo.getString(DATATYPE));
					break;
				case DIMLIB:
					// setDimension must run first, since setMemberScopes reads the field's
					// dimension id to choose the member cache.
					setDimension(fieldBean, dyo, false);
					setMemberScopes(fieldBean, dyo);
					break;
				case BASICDATA:
					fieldBean.setBaseData(dyo.getLong(BASEDATA));
					break;
				default:
					break;
			}
			fieldBean.setIsmustinput(dyo.getBoolean(ISMUSTINPUT));
			fieldBean.setDataEntityNumber(relaModelDataEntity);
			fieldBeanMap.put(dyo.getString(NUMBER), fieldBean);
			idToNumMap.put(dyo.getLong(ID), dyo.getString(NUMBER));
			fieldNums.add(dyo.getString(NUMBER));
			if (uniqueCheckIds.contains(dyo.getLong(ID))) {
				uniqueCheckNums.add(dyo.getString(NUMBER));
			}
			if (fieldBean.isIsmustinput()) {
				mustInputNums.add(dyo.getString(NUMBER));
			}
		}

		setColFields(fieldNums);
		setFieldBeanMap(fieldBeanMap);
		setUniqueCheckNums(uniqueCheckNums);
		setMustInputFields(mustInputNums);
		setIdToNumMap(idToNumMap);
		// The bean itself records the header entity, while each FieldBean records the field
		// entity.
		setDataEntityNumber(bizModelEntity);
	}

	/**
	 * Turns each dimmembers row into a DefaultDimMember, looking members up in the cache for this
	 * model and the field's dimension. The scope is parsed from its string form, and the parent
	 * number falls back to the member's own number when the parent is not found in the cache. An
	 * empty or null collection still yields an empty, non-null list.
	 */
	private void setMemberScopes(FieldBean fieldBean, DynamicObject dyo) {
		DynamicObjectCollection memberScpoes = dyo.getDynamicObjectCollection("dimmembers");//维度成员范围
		List<IDimensionMember> memberList = new ArrayList<>(16);
		EpbsMemberCache memberCache = EpbsMemberCacheHelper.get(getModelId(), fieldBean.getDimension().getId());
		if (CollectionUtils.isNotEmpty(memberScpoes)) {
			memberScpoes.forEach(ms -> {
				long memberId = ms.getLong("memberid");
				MemberBean member = memberCache.getMember(memberId);
				MemberBean parentMem = memberCache.getMember(member.getParentId());
				DynamicObject viewDyo = ms.getDynamicObject("view");
				int scope = Integer.parseInt(ms.getString("scope"));
				String parentNum = parentMem == null ? member.getNumber() : parentMem.getNumber();
				memberList.add(new DefaultDimMember(memberId, member.getNumber(), member.getNumber(), scope, viewDyo.getLong(ID), viewDyo.getString(NUMBER), parentNum));
			});
		}
		fieldBean.setMemberScopes(memberList);
	}

	/**
	 * Copies only id, name and number from the row's dimensionid reference. View ids are filled
	 * only when isBizModel is true, which means for MODEL fields, and that lookup needs the biz
	 * model id and domain id already set on fieldBean.
	 */
	private void setDimension(FieldBean fieldBean, DynamicObject dyo, boolean isBizModel) {
		RelationDimBean dimBean = new RelationDimBean();
		dimBean.setId(dyo.getLong("dimensionid.id"));
		dimBean.setName(dyo.getString("dimensionid.name"));
		dimBean.setNumber(dyo.getString("dimensionid.number"));
		fieldBean.setDimension(dimBean);
		if (isBizModel) {
			dimBean.setViewIds(RelationModelBeanProvider.getViewIdsByFieldBean(getModelId(), fieldBean));
		}
	}

	/**
	 * 获取唯一性检查字段
	 */
	private List<Long> getUniqueCheckIds(DynamicObject object) {
		// An empty or null uniquecheck string gives an empty list; otherwise each comma-separated
		// piece is converted with LongUtil.toLong.
		List<Long> ids = new ArrayList<>(16);
		String uniqueCheckIds = object.getString(UNIQUECHECK);
		if (StringUtils.isNotEmpty(uniqueCheckIds)) {
			for (String s : uniqueCheckIds.split(",")) {
				ids.add(LongUtil.toLong(s));
			}
		}
		return ids;
	}

	//获取查询字段
	private List<String> getSimpleSelectProperties(boolean isBizModel) {
		// true lists the header properties and false the field-row properties, including the
		// dimmembers sub-rows; any property that loadData, setDimension or setMemberScopes reads
		// has to appear in the matching list.
		List<String> selectProperties = new ArrayList<>(16);
		selectProperties.add(ID);
		selectProperties.add(NUMBER);
		selectProperties.add(NAME);
		if (isBizModel) {
			selectProperties.add(STATUS);
			selectProperties.add(RELATIONCUBENUM);
			selectProperties.add("model.id");
			selectProperties.add("model.number");
			selectProperties.add("businessdomainid.id");
			selectProperties.add("businessdomainid.number");
			selectProperties.add(UNIQUECHECK);
			selectProperties.add(DATAMODELID);
		} else {
			selectProperties.add(DESCRIPTION);
			selectProperties.add(RELATIONTYPE);
			selectProperties.add(BASEDATA);
			//关联模型
			selectProperties.add(SELECTMODELID);
			//维度信息
			selectProperties.add("dimensionid.id");
			selectProperties.add("dimensionid.number");
			selectProperties.add("dimensionid.name");
			selectProperties.add(ISMUSTINPUT);
			selectProperties.add(ISCONNECT);
			selectProperties.add(DATATYPE);
			selectProperties.add("accuracy");
			selectProperties.add("dimmembers.memberid");
			selectProperties.add("dimmembers.scope");
			selectProperties.add("dimmembers.view");
		}
		return selectProperties;
	}
}
