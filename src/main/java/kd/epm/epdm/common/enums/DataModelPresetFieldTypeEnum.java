/*
 * Plain marker constants for the kind of a preset field, carrying no data or behaviour.
 */
package kd.epm.epdm.common.enums;

public enum DataModelPresetFieldTypeEnum {
    Title,
    Line,
    IT,
    Other
}
