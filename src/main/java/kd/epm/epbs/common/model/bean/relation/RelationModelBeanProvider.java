/*
 * Static helpers around relation model beans. The two getters hand EpbsThreadCache a key and a
 * supplier that builds a RelationModelBean through its querying constructor. The other two methods
 * resolve a field's dimension views or members through the model cache. Both of those branch on
 * the field's biz model id: a nonzero id means that biz model, and zero means the business domain
 * copied from the relation model.
 */
package kd.epm.epbs.common.model.bean.relation;

import java.util.ArrayList;
import java.util.List;

import kd.epm.epbs.common.cache.EpbsThreadCache;
import kd.epm.epbs.common.model.bean.BizModelBean;
import kd.epm.epbs.common.model.bean.BizModelDimBean;
import kd.epm.epbs.common.model.bean.BizModelDomainBean;
import kd.epm.epbs.common.model.bean.DimensionBean;
import kd.epm.epbs.common.model.bean.MemberBean;
import kd.epm.epbs.common.model.cache.EpbsModelCache;
import kd.epm.epbs.common.model.cache.EpbsModelCacheHelper;

public class RelationModelBeanProvider {

	//根据关系模型编码来获取RelationModelBean
	public static RelationModelBean getRelationModelBeanByNum(long modelId, String bizNum) {
		// The key is modelId, the label getRelationModelBeanByNum and the number; the supplier
		// runs the database query when EpbsThreadCache invokes it.
		return EpbsThreadCache.get(modelId, "getRelationModelBeanByNum", bizNum, () -> new RelationModelBean(modelId, bizNum));
	}

	//根据关系模型ID来获取RelationModelBean
	public static RelationModelBean getRelationModelBeanById(long modelId, long id) {
		return EpbsThreadCache.get(modelId, "getRelationModelBeanById", id, () -> new RelationModelBean(modelId, id));
	}

	/**
	 * 获取关联字段会使用到的业务模型视图
	 */
	public static List<Long> getViewIdsByFieldBean(long modelId, FieldBean fieldBean) {
		// The result starts empty, so a field without a dimension, a dimension number unknown to
		// the model cache, or a missing biz model or dimension entry leaves it empty.
		List<Long> viewIds = new ArrayList<>(16);
		if (fieldBean.getDimension() != null) {
			String dimNum = fieldBean.getDimension().getNumber();
			EpbsModelCache modelCache = EpbsModelCacheHelper.get(modelId);
			DimensionBean dimension = modelCache.getDimension(dimNum);
			if (dimension != null) {
				// Example: bizModelId 0 sends the field to the domain branch, which takes the
				// dimension's view list from the domain given by getBizModelDomainId.
				if (fieldBean.getBizModelId() != 0) {
					BizModelBean bizModelBean = modelCache.getBizModelById(fieldBean.getBizModelId());
					if (bizModelBean != null) {
						BizModelDimBean bizModelDimBean = bizModelBean.getDimMap().get(dimension.getId());
						if (bizModelDimBean != null) {
							viewIds.addAll(bizModelDimBean.getViewIds());
						}
					}
				} else {
					BizModelDomainBean modelDomainBean = modelCache.getBizModelDomainById(fieldBean.getBizModelDomainId());
					if (modelDomainBean != null) {
						viewIds.addAll(modelDomainBean.getDimViewMap().get(dimension.getId()));
					}
				}
			}
		}
		return viewIds;
	}

	/**
	 * 通过关联模型字段信息获取成员信息
	 */
	public static MemberBean getMemberBean(FieldBean fieldBean, long modelId, String number) {
		MemberBean memberBean;
		// Both branches need a non-null dimension on fieldBean; with bizModelId 0 the member is
		// searched in the domain, and the domain id takes the biz model id's place in the cache
		// key.
		if (fieldBean.getBizModelId() != 0) {
			memberBean = EpbsThreadCache.get(modelId, fieldBean.getBizModelId(), fieldBean.getDimension().getNumber(), number,
					() -> EpbsModelCacheHelper.get(modelId)
							.getMemberByBizModel(fieldBean.getBizModelId(), fieldBean.getDimension().getNumber(), null, number));
		} else {
			memberBean = EpbsThreadCache.get(modelId, fieldBean.getBizModelDomainId(), fieldBean.getDimension().getNumber(), number,
					() -> EpbsModelCacheHelper.get(modelId)
							.getMemberByBizModelDomainId(fieldBean.getBizModelDomainId(), fieldBean.getDimension().getNumber(), null, number));
		}
		return memberBean;
	}

}
