package kd.epm.epbs.common.model;

/**
 * Checks a model before deletion; the returned text is the warning.
 */
public interface IModelDeleteRule {
	/**
	 * @return warn info
	 */
	String checkModel(long modelId, boolean forceDelete);
}
