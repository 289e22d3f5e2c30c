/*
 * Preset data models, each with a numeric id, an entity, a form id and a table-style number;
 * T_BCM_MDDATA has no entity or form id. Constants can be looked up by id, or by number only
 * inside the EPM_BUSINESS catalog.
 */
package kd.epm.epdm.common.enums;

public enum DataModelPresetEnum {
    T_EPM_BALANCE(1920358994577206272L, "epdm_dm_balance", "epdm_balance", "T_EPM_BALANCE@EPM.EPDM"),
    T_EPM_VOUCHER(1920444439638072320L, "epdm_dm_voucher", "epdm_voucher", "T_EPM_VOUCHER@EPM.EPDM"),
    T_EPM_CASHFLOW(2012456999710628864L, "epdm_dm_cashflow", "epml_cashflow", "T_EPM_CASHFLOW@EPM.EPDM"),
    T_BCM_MDDATA(1947250159737910272L, null, null, "T_BCM_MDDATA@FI");

    private final Long id;
    private final String entity;
    private final String formId;
    private final String number;

    private DataModelPresetEnum(Long id, String entity, String formId, String number) {
        this.id = id;
        this.entity = entity;
        this.formId = formId;
        this.number = number;
    }

    public Long getId() {
        return id;
    }

    public String getEntity() {
        return entity;
    }

    public String getFormId() {
        return formId;
    }

    public String getNumber() {
        return number;
    }

    public static DataModelPresetEnum getDataModelPreset(Long id) {
        try {
            for (DataModelPresetEnum value : values()) {
                // Long.equals compares by value, and a null argument matches nothing, so the
                // method returns null.
                if (value.id.equals(id)) {
                    return value;
                }
            }
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static DataModelPresetEnum getDataModelPreset(String number, String cataLogNumber) {
        // A catalog number other than EPM_BUSINESS's, null included, returns null before any
        // search.
        if(!CataLogPresetEnum.EPM_BUSINESS.getNumber().equals(cataLogNumber)){
            return null;
        }
        try {
            for (DataModelPresetEnum value : values()) {
                if (value.number.equals(number)) {
                    return value;
                }
            }
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
