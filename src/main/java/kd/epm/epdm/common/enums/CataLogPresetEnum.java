/*
 * Preset catalog nodes, each with a short number and a slash-separated long number that gives its
 * path from the INDUSTRY root. The paths nest: SOURCE, TARGET, COMMON and EPM_THEME sit directly
 * under EPM_ROOT, EPM_DIM under COMMON, and EPM_BUSINESS under EPM_THEME.
 */
package kd.epm.epdm.common.enums;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum CataLogPresetEnum {

    EPM_ROOT("EPM_759F7B55",
            "INDUSTRY/EPM_759F7B55"),
    SOURCE("EPM_3A24B13B",
            "INDUSTRY/EPM_759F7B55/EPM_3A24B13B"),
    TARGET("EPM_656BE9A9",
            "INDUSTRY/EPM_759F7B55/EPM_656BE9A9"),
    COMMON("EPM_ACB96881",
            "INDUSTRY/EPM_759F7B55/EPM_ACB96881"),
    EPM_DIM("EPM_3B330926",
            "INDUSTRY/EPM_759F7B55/EPM_ACB96881/EPM_3B330926"),
    EPM_BUSINESS("EPM_FD318130",
            "INDUSTRY/EPM_759F7B55/EPM_B3F1E4D0/EPM_FD318130"),
    EPM_THEME("EPM_B3F1E4D0","INDUSTRY/EPM_759F7B55/EPM_B3F1E4D0");

    private String number;
    private String longNumber;

    CataLogPresetEnum(String number, String longNumber) {
        this.number = number;
        this.longNumber = longNumber;
    }

    /**
     * Builds a new list of the short numbers in declaration order, one per constant, so it holds
     * seven entries.
     */
    public static List<String> allNumbers() {
        return Arrays.stream(values()).map(o -> o.number).collect(Collectors.toList());
    }

    public String getNumber() {
        return number;
    }

    public String getLongNumber() {
        return longNumber;
    }
}
